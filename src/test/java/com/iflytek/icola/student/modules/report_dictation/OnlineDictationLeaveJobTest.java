/*
 * Holds the stub server's stroke-order reply until the student has left the result screen, so the
 * late reply has to be handled with the screen already destroyed. The flow up to the result screen
 * reuses OnlineDictationJobTest's static helpers writeAndComplete, collect and dialogShows, so it
 * follows the same path as that test. The request handler and the test thread share two things: a
 * latch that releases the reply, and a one-slot array holding the requested URL. Success means the
 * reply reached the disk cache under the MD5 of that URL while the result activity stayed
 * destroyed.
 */
package com.iflytek.icola.student.modules.report_dictation;

import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.collect;
import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.dialogShows;
import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.writeAndComplete;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_common.chinese.CharacterStrokeModel;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.listener_write.widget.WordView;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictationActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictionAIResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Reply;

/**
 * The on-screen dictation's result (hw21d01 as in OnlineDictationJobTest): the student taps 山 and,
 * while its stroke order is still on its way, leaves the unfinished task; the stroke order that
 * arrives afterwards finds the screen gone, and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OnlineDictationLeaveJobTest extends LoginTestBase {

    @Test
    public void leavingWhileTheStrokeOrderLoadsClosesTheScreen() {
        // the stroke order is held back until the student has left
        CountDownLatch left = new CountDownLatch(1);
        // The one-slot array lets the handler lambda write a value back, since a lambda can only
        // capture effectively final locals. Once it is set, the test knows the request has started
        // and which cache key to look for.
        String[] track = new String[1];
        sServer.raw("/chinese/strokes/", r -> {
            track[0] = sServer.url() + r.path;
            // This blocks the server's handler for up to 60 seconds; if the latch is never counted
            // down, the reply still goes out when the wait runs out.
            left.await(60, TimeUnit.SECONDS);
            return Reply.text(200, "text/plain;charset=UTF-8", "M50 15 L50 80\nM20 35 L20 85 L80 85\nM80 35 L80 85\n");
        });
        loginAs("stu015", "circle1515");
        OnlineDictationReportTestBase.closeRealNameNotice(mHost);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && findByText(list, "默写：山 日月") != null, 60000);
        assertTrue(mHost.describe(), tapHomework(mHost, list, "默写：山 日月"));
        mHost.runUntil(() -> findByText(mHost.top().getWindow().getDecorView(), "共2题") != null, 60000);
        mHost.click(R.id.tv_start_dictation);
        writeAndComplete(mHost, mHost.runUntil(() -> mHost.top() instanceof OnlineDictationActivity, 60000));
        Activity result = mHost.runUntil(() -> mHost.top() instanceof OnlineDictionAIResultActivity
                && findByText(mHost.top().getWindow().getDecorView(), "日月") != null, 60000);
        List<WordView> characters = new ArrayList<>();
        collect(result.getWindow().getDecorView(), characters);

        mHost.tap(characters.get(0));
        // Waiting until the request is recorded makes sure the fetch is already in flight before
        // the back press, so its reply cannot arrive before the screen closes.
        mHost.runUntil(() -> track[0] != null, 60000);
        result.onBackPressed();
        // Leaving a result that has not been submitted asks for confirmation first; only tapping
        // 确定 lets the activity finish.
        mHost.runUntil(() -> dialogShows("任务尚未完成，确定离开吗？"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        mHost.runUntil(() -> mHost.top() != result, 60000);
        // The latch is released only after another activity is on top, which puts the reply after
        // the departure.
        left.countDown();
        // the stroke order arrives (it is kept for next time) after the screen is gone
        mHost.runUntil(() -> DiskCacheManager.getInstance().getCacheData(CharacterStrokeModel.class, MD5.getMD5Code(track[0])) != null, 60000);
        // isDestroyed rules out a result screen that is only paused or still on the back stack.
        assertTrue(mHost.describe(), result.isDestroyed() && !(mHost.top() instanceof OnlineDictionAIResultActivity));
    }
}
