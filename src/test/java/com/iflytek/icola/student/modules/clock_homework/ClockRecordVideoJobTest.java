/*
 * Records a video with the record screen's camera, hands it back to the clock-in, submits it, and
 * checks both the day's list and the stub server's stored record. The device is set up before
 * login with permissions, a back camera, a 480p camcorder profile, and a MediaStore provider that
 * accepts inserts. Because no real recorder writes data, the test fills the recording file itself
 * and gives it a first frame after the timer shows one second. Only then does it stop the
 * recording.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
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
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.primary.lib_video_record.view.MovieRecorderView;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * From the start: a video recorded on the record screen is handed back to the
 * clock-in, compressed, uploaded with its cover and submitted; the day then lists it with its video.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockRecordVideoJobTest extends LoginTestBase {

    @Test
    public void aRecordedVideoIsHandedBackAndClockedIn() throws Exception {
        // the device: a back camera that records 480p, its decoder showing the recording's first frame
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera id 0 is registered as back-facing, the camera the record screen opens.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The 480p profile for camera 0 is 30 s long, MPEG-4 with H.264 at 2 000 000 bps and 30
        // fps, 720x480, with AAC audio at 96 000 bps, 44 100 Hz, one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2_000_000, 30,
                720, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
        // the device's media store, which takes the recording in
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Queries get an empty cursor with the caller's columns, so a lookup succeeds but
            // finds nothing.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
            @Override public String getType(Uri uri) { return "video/mp4"; }
            // An insert answers with row 1 under the given URI, so registering the recording gets
            // back a non-null URI.
            @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Login comes after every device shadow is set, so each screen opened later sees them.
        loginAs("stu002", "xyz67890");
        ClockInJobTest.openClockInTask(mHost);
        mHost.click(R.id.tv_bottom_function);
        mHost.tap(ClockInJobTest.inDialog(mHost, "视频"));
        Activity recorder = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".VideoRecordActivity"), 60000);
        assertTrue(mHost.describe(), recorder.getClass().getName().endsWith(".VideoRecordActivity"));

        // Recording starts here. The wait below needs both the recorder's output file to exist and
        // the timer to read 00:01.
        mHost.click(R.id.iv_record_start);
        MovieRecorderView camera = recorder.findViewById(R.id.movie_recorder_view);
        TextView time = recorder.findViewById(R.id.tv_time);
        mHost.runUntil(() -> camera.getmVecordFile() != null && "00:01".contentEquals(time.getText()), 60000);
        assertEquals(mHost.describe(), "00:01", mHost.text(time));
        File recording = camera.getmVecordFile();
        // The shadowed recorder leaves the output file without media data, so 8192 zero bytes are
        // written there before the app reads it back.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[8192]); // what the device's recorder wrote
        }
        // The frame at time 0 on the recording's own path is what the app can read as the video's
        // cover.
        ShadowMediaMetadataRetriever.addFrame(recording.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Stopping follows the file write and frame setup, so what the app reads after the stop is
        // already in place.
        mHost.click(R.id.re_stop_container);
        View finish = recorder.findViewById(R.id.iv_record_finish);
        // The finish button appears only after stopping, so it is waited for rather than tapped at
        // once.
        mHost.runUntil(() -> AppHost.seen(finish), 60000);
        mHost.tap(finish);

        // handed back, it shows and is compressed (its play button then shows)
        Activity doClock = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".DoClockHomeWorkActivity")
                && AppHost.seen(mHost.top().findViewById(R.id.re_video_container))
                && AppHost.seen(mHost.top().findViewById(R.id.iv_video_play)), 60000);
        // The container and the play button are checked separately: the container shows when the
        // video is handed back, and the play button after compression.
        assertTrue(mHost.describe(), AppHost.seen(doClock.findViewById(R.id.re_video_container)));
        assertTrue(AppHost.seen(doClock.findViewById(R.id.iv_video_play)));
        // Submitting is the bottom bar's right button, then the dialog's confirm entry.
        mHost.click(R.id.tv_right);
        mHost.tap(ClockInJobTest.inDialog(mHost, "提交"));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        mHost.runUntil(() -> mine.getChildAt(0) != null
                && AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_video_content_widget)), 60000);
        assertTrue(mHost.describe(), AppHost.seen(mine.getChildAt(0).findViewById(R.id.class_circle_video_content_widget)));
        // The last entry of records is the one just submitted, and its first video item is
        // checked.
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        JsonObject video = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("video").get(0).getAsJsonObject();
        String url = video.get("url").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));
        // A non-empty coverUrl shows that the frame added for the recording was used for a cover.
        assertTrue(video.toString(), !video.get("coverUrl").getAsString().isEmpty());
    }
}
