/*
 * Fills the app's cache with a sparse 501 MB file under video-cache, then plays a classmate's
 * served video from the third calendar day. The test checks three things: the player reaches the
 * playing state, the oversized file is gone by then, and playback reaches at least 90%. The media
 * info for the served URL is registered before login, so the player already knows the video's 3000
 * ms length when it opens it.
 */
package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaManager;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * From the start: a classmate's clock-in video plays from the day's list to its end, the
 * player first clearing the video cache that has grown past its limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockVideoJobTest extends LoginTestBase {

    @Test
    public void aRecordsVideoPlaysToItsEndAfterTheOversizedCacheIsCleared() throws Exception {
        // The external cache is used when the app has one, and the internal cache otherwise, so
        // the file lands in the directory the test expects the player to clear.
        File base = mApp.getExternalCacheDir() != null ? mApp.getExternalCacheDir() : mApp.getCacheDir();
        // mkdirs on the parent creates video-cache if needed, since RandomAccessFile does not
        // create directories.
        File cached = new File(base, "video-cache/earlier.mp4");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(501L * 1024 * 1024); // sparse: past the player's 500 MB limit, on no disk
        }
        // the device's player knows the served video: 3 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sServer.url() + "/hitwork/video/hr3.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The cache file and the media info are both in place before login, so nothing the app
        // does earlier can run ahead of them.
        loginAs("stu002", "xyz67890");
        Activity detail = ClockInJobTest.openClockInTask(mHost);
        // Child 2 of the calendar is the third day, whose first classmate record carries the
        // video.
        mHost.tap(((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildAt(2));
        Activity day = ClockInJobTest.await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView others = day.findViewById(R.id.recycler_view_other);
        mHost.runUntil(() -> others.getChildAt(0) != null, 60000);
        // The first row is checked by its text before the video is tapped, so the tap cannot land
        // on the wrong record.
        View card = others.getChildAt(0);
        assertNotNull(mHost.describe(), findByText(card, "朗读《静夜思》。"));

        mHost.tap(card.findViewById(R.id.class_circle_video_content_widget));
        // runUntil returns the top activity only once it is the player and its video view is in
        // the playing state.
        Activity player = mHost.runUntil(() -> mHost.top() instanceof VideoPlayActivity
                && ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState == Jzvd.CURRENT_STATE_PLAYING, 60000);
        assertTrue(mHost.describe(), player instanceof VideoPlayActivity);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, ((Jzvd) player.findViewById(R.id.jz_video)).currentState);
        // The cached file is checked right after playing starts, so its removal must happen by
        // then.
        assertFalse("the cache past its limit is cleared before playing", cached.exists());
        // The 3000 ms length makes reaching 90% a short wait, and progressPercent is read from the
        // shared media manager rather than from the view.
        mHost.runUntil(() -> JZMediaManager.instance().progressPercent() >= 90, 60000);
        assertTrue(JZMediaManager.instance().progressPercent() >= 90);
    }
}
