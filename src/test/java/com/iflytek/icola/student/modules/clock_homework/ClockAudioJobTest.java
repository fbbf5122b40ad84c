/*
 * Runs a full clock-in with an audio chosen from the device. A real file in the music folder and a
 * fake MediaStore provider are set up before login, so the picker has something to list. The test
 * then goes through the clock-in dialogs, picks the row, submits, and waits for the day screen to
 * show an audio widget on the student's own record. Finally it checks that the server's last
 * stored record for the task carries the audio's length in seconds and a URL that matches an
 * uploaded object.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * From the start: a local audio picked in the media picker is handed back to the
 * clock-in, uploaded and submitted; the day then lists the record with its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockAudioJobTest extends LoginTestBase {

    @Test
    public void aPickedAudioIsClockedInAndListedOnTheDay() throws Exception {
        // The 3000 ms duration matches the 00:03 the picker row must show and the 3 seconds
        // checked on the stored record.
        deviceAudio("reading.mp3", 3000);
        loginAs("stu002", "xyz67890");
        ClockInJobTest.openClockInTask(mHost);
        mHost.click(R.id.tv_bottom_function);
        mHost.tap(ClockInJobTest.inDialog(mHost, "音频"));
        mHost.tap(ClockInJobTest.inDialog(mHost, "上传本地音频"));
        // The picker is matched by class-name suffix and must also show the row, so the wait ends
        // only once the query results are listed.
        Activity picker = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".MediaSelectActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "reading.mp3  00:03") != null, 60000);
        View row = findByText(picker.getWindow().getDecorView(), "reading.mp3  00:03");
        assertNotNull(mHost.describe(), row);
        mHost.tap(row);

        Activity doClock = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".DoClockHomeWorkActivity")
                && AppHost.seen(mHost.top().findViewById(R.id.my_audio_play)), 60000);
        assertTrue(mHost.describe(), AppHost.seen(doClock.findViewById(R.id.my_audio_play)));
        mHost.click(R.id.tv_right);
        mHost.tap(ClockInJobTest.inDialog(mHost, "提交"));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        mHost.runUntil(() -> mine.getChildAt(0) != null
                && AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_audio_content_widget)), 60000);
        assertTrue(mHost.describe(), AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_audio_content_widget)));
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        // The last entry of the task's records is taken as the one just submitted.
        JsonObject audio = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("audio").get(0).getAsJsonObject();
        assertEquals(3, audio.get("time").getAsInt());
        String url = audio.get("url").getAsString();
        // The stored URL and the object keys may differ in prefix, so a match in either direction
        // counts as the upload having reached the server's store.
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));
    }

    /** An audio file on the device, which the media picker lists from MediaStore. */
    private void deviceAudio(String name, long millis) throws Exception {
        // Both storage permissions are granted on the shadow application up front, so no runtime
        // request stands between the picker and the file.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File audio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            // 4096 zero bytes give the file a nonzero length, which the cursor reports as its
            // SIZE.
            out.write(new byte[4096]);
        }
        // Registered under MediaStore.AUTHORITY, the provider answers every query on that
        // authority with the same single row, whatever the URI, selection or order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Built on the caller's projection, so adding by column name fills only the
                // columns the caller asked for and leaves the rest out.
                MatrixCursor cursor = new MatrixCursor(projection);
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Files.FileColumns.DATA, audio.getPath()).add(MediaStore.Files.FileColumns.DISPLAY_NAME, name)
                        .add(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                        .add(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
                        .add(MediaStore.Files.FileColumns.SIZE, audio.length()).add(MediaStore.Files.FileColumns._ID, 1)
                        .add(MediaStore.Files.FileColumns.PARENT, 0).add(MediaStore.MediaColumns.DURATION, millis);
                return cursor;
            }
            @Override public String getType(Uri uri) { return "audio/mpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }
}
