/*
 * Drives the full pick-a-video clock-in against the stub server and checks that the submitted
 * record is stored there with an uploaded video and a cover. The test reaches the record screen
 * through ClockInJobTest's shared steps, picks the video in the selector, confirms it in the
 * preview, and submits. deviceVideo must run before any screen opens. It grants the permissions,
 * adds a back camera, writes the file and its first frame, and registers a MediaStore provider
 * that lists only that file.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * From the start: on the record screen the student picks a video of the device's
 * media store (the selector, then its preview), which is handed back to the clock-in, uploaded
 * with its cover and submitted; the day then lists it with its video.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockPickVideoJobTest extends LoginTestBase {

    @Test
    public void aPickedVideoIsHandedBackAndClockedIn() throws Exception {
        // The 5000 ms passed here reappears in the selector cell's label as 00:05, which is how
        // the cell is found below.
        File video = deviceVideo("clip.mp4", 5000);
        loginAs("stu002", "xyz67890");
        ClockInJobTest.openClockInTask(mHost);
        mHost.click(R.id.tv_bottom_function);
        mHost.tap(ClockInJobTest.inDialog(mHost, "视频"));
        // runUntil returns the top activity once the condition holds, so the next assert only
        // reports a class name that is wrong after the 60 s wait.
        Activity recorder = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".VideoRecordActivity"), 60000);
        assertTrue(mHost.describe(), recorder.getClass().getName().endsWith(".VideoRecordActivity"));
        mHost.click(R.id.iv_select_video);

        // Both the selector class and its single cell must be present, because the provider's row
        // can be listed after the activity itself is on top.
        Activity selector = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".VideoSelectorActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "clip.mp4  00:05") != null, 60000);
        View cell = findByText(selector.getWindow().getDecorView(), "clip.mp4  00:05");
        assertNotNull(mHost.describe(), cell);
        // Tapping the cell opens the preview rather than returning straight away, so the finish
        // button below belongs to the preview screen.
        mHost.tap(cell);
        Activity preview = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".SingleVideoPreviewActivity"), 60000);
        assertTrue(mHost.describe(), preview.getClass().getName().endsWith(".SingleVideoPreviewActivity"));
        mHost.click(R.id.iv_select_finish);

        // handed back through the selector and the record screen, it shows and is compressed
        Activity doClock = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".DoClockHomeWorkActivity")
                && AppHost.seen(mHost.top().findViewById(R.id.iv_video_play)), 60000);
        // The play icon on the clock-in screen showing is the sign that the picked video came back
        // through both the selector and the record screen.
        assertTrue(mHost.describe(), AppHost.seen(doClock.findViewById(R.id.iv_video_play)));
        // Submitting takes two steps: the bottom bar's right button, then the dialog entry that
        // confirms it.
        mHost.click(R.id.tv_right);
        mHost.tap(ClockInJobTest.inDialog(mHost, "提交"));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        mHost.runUntil(() -> mine.getChildAt(0) != null
                && AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_video_content_widget)), 60000);
        assertTrue(mHost.describe(), AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_video_content_widget)));
        // The newest record is taken as the last entry of records, which assumes the submission
        // was appended to the end.
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        JsonObject sent = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("video").get(0).getAsJsonObject();
        String url = sent.get("url").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));
        assertTrue(video.getPath(), !sent.get("coverUrl").getAsString().isEmpty());
    }

    /** A video on the device (with a back camera for the record screen), listed by MediaStore. */
    private File deviceVideo(String name, long millis) throws Exception {
        // The record screen, selector and preview need camera, audio and both storage permissions
        // granted up front, since no permission dialog is answered during the run.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing so that the record screen finds a camera to
        // open before the student switches to picking.
        ShadowCamera.addCameraInfo(0, back);
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file holds 8192 zero bytes, and video.length() then reports 8192 as the SIZE
            // column.
            out.write(new byte[8192]);
        }
        // A 64x48 frame at time 0 lets the app read a first frame from this path, which is what
        // gives the upload a cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // This provider replaces the MediaStore authority for the whole test, so every media query
        // the app makes sees this one video.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor takes the caller's projection, and add(column, value) drops any
                // column not in it, so one row suits every query. DATE_ADDED is in seconds, hence
                // the division by 1000.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.newRow().add(MediaStore.Files.FileColumns.DATA, video.getPath()).add(MediaStore.Files.FileColumns.DISPLAY_NAME, name)
                        .add(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                        .add(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                        .add(MediaStore.Files.FileColumns.SIZE, video.length()).add(MediaStore.Files.FileColumns._ID, 1)
                        .add(MediaStore.Files.FileColumns.PARENT, 0).add(MediaStore.MediaColumns.DURATION, millis);
                return cursor;
            }
            @Override public String getType(Uri uri) { return "video/mp4"; }
            // An insert reports row 1 under the given URI and stores nothing, and delete and
            // update change no rows.
            @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return video;
    }
}
