/*
 * Logs in, opens the clock homework's material list and taps the local lesson. It then checks that
 * the video player reaches the playing state and was given the lesson's own video and cover paths
 * as intent extras.
 */
package com.iflytek.icola.student.modules.learn_material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A homework's local recorded lesson (material type "01"): no address is asked for, the video
 * the lesson names plays, with its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLessonJobTest extends LoginTestBase {

    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    @Test
    public void theLocalLessonPlaysFromTheAddressItNames() {
        loginAs("stu014", "circle1414");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        // tapHomework is retried inside the wait until it reports that it tapped the named item,
        // which needs the adapter to hold it.
        mHost.runUntil(() -> list.getAdapter() != null && tapHomework(mHost, list, "答题卡：认识钟表"), 60000);
        mHost.runUntil(() -> findByText(screen(), "整时与半时.mp4") != null, 60000);
        assertTop(PKG + "student.modules.learn_material.CheckLearnMaterialStuActivity", mHost.top());
        assertTrue(mHost.describe(), findByText(screen(), "整时与半时.mp4") != null);

        // The tap goes to the parent of the name's text view, the row that reacts to taps.
        mHost.tap((View) findByText(screen(), "整时与半时.mp4").getParent());
        mHost.runUntil(() -> mHost.top().findViewById(R.id.jz_video) != null
                && ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState == Jzvd.CURRENT_STATE_PLAYING, 60000);
        assertTop(PKG + "primary.lib_video_play.activity.VideoPlayActivity", mHost.top());
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, ((Jzvd) mHost.top().findViewById(R.id.jz_video)).currentState);
        // endsWith checks only the tail of each path, so the check holds whatever base the path
        // starts with.
        assertTrue(mHost.top().getIntent().getStringExtra("extra_video_path").endsWith("/circle14/weike/wk14c01.mp4"));
        assertTrue(mHost.top().getIntent().getStringExtra("extra_cover_path").endsWith("/static/hw14b-clock.png"));
    }
}
