/*
 * Records audio through the Microphone helper and submits it with the shared
 * submitInTheBackground. It then goes from the class report into the student's own detail screen
 * to add a comment and delete it. The helpers plays, mine and first locate work items with a
 * depth-first search of the view tree for the first shown ColorfulHomeworkClassCircleItemWidget,
 * so every screen is checked against whichever item it lays out first. Server state is read back
 * through sServer.store() after each step. The comment view found before deletion is kept so the
 * test can assert that this same view stops being shown.
 */
package com.iflytek.icola.student.modules.colorful_homework;

import static com.iflytek.icola.student.modules.clock_homework.ClockInJobTest.inDialog;
import static com.iflytek.icola.student.modules.clock_homework.ClockInJobTest.leave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start: a recording made on the microphone is submitted with the colourful work
 * and the class report plays it; the student's own work opened from there takes a comment
 * (homeWork/sendComment), which shows when the work is opened again, and is deleted there
 * (homeWork/delComment).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorfulRecordingCommentJobTest extends LoginTestBase {

    @Test
    public void aRecordingIsReportedAndACommentShowsWhenTheWorkIsOpenedAgain() throws Exception {
        // Both permissions are granted on the application's shadow before any screen asks for
        // them.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Microphone.hears(new double[] {3, 1});
        loginAs("stu002", "xyz67890");
        Activity main = ColorfulHomeworkJobTest.open(mHost);
        Activity work = mHost.runUntil(() -> mHost.top() instanceof ColorfulHomeWorkActivity, 60000);
        mHost.click(R.id.iv_add_audio);
        mHost.tap(inDialog(mHost, "录音"));
        // The record dialog is found by its hint text. Its root view holds one media button, which
        // is tapped twice: once to start recording and once to stop.
        View button = inDialog(mHost, "最长可录制30分钟").getRootView().findViewById(R.id.iv_media_button);
        mHost.tap(button);
        // The second tap on the button comes only after this wait on the helper. The submitted
        // timelength is later required to be at least 2.
        Microphone.awaitHeard(mHost, 2.5);
        mHost.tap(button);
        // The play control appearing on the work screen shows the recording was attached before
        // the submit begins.
        mHost.runUntil(() -> mHost.top() == work && AppHost.seen(work.findViewById(R.id.my_audio_play)), 60000);
        ColorfulHomeworkJobTest.submitInTheBackground(mHost, mApp, () -> sServer.store().submission("hw107", "s1002") != null);
        // Item 0 is the audio, because this test adds no text or picture to the work.
        JsonObject audio = sServer.store().submission("hw107", "s1002").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(audio.toString(), 1, audio.get("type").getAsInt());
        assertTrue(audio.toString(), audio.get("timelength").getAsInt() >= 2);
        String url = audio.get("resourceUrl").getAsString();
        // The URL and the stored object key are matched by suffix in either direction, so a prefix
        // on either side still counts as the same object.
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith(url)));

        // the class report plays it
        mHost.runUntil(() -> mHost.top() == main, 60000);
        assertTrue(tapHomework(mHost, main.findViewById(R.id.rcv_homework_list), "七彩作业：画一画秋天"));
        // plays needs a first item, the expected display name inside it and a seen audio widget.
        // Waiting on it therefore waits for both the screen and its loaded data.
        Activity report = mHost.runUntil(() -> mHost.top() instanceof StudentColorfulHomeWorkReportActivity
                && plays(mHost.top()), 60000);
        assertTrue(mHost.describe(), plays(report));

        // my work, commented on
        mHost.tap(mine(report));
        Activity detail = mHost.runUntil(() -> mHost.top() instanceof SingleStuColorfulHomeworkDetailActivity
                && plays(mHost.top()), 60000);
        assertTrue(mHost.describe(), plays(detail));
        // The comment control is looked up inside the student's own item, as found by mine, rather
        // than anywhere on the screen.
        mHost.tap(mine(detail).findViewById(R.id.comment_icon_and_number));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content)), 60000);
        mHost.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content), "这段录音读得真清楚！");
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The wait ends when the stored submission gains a comments array, which only the comment
        // request adds.
        mHost.runUntil(() -> sServer.store().submission("hw107", "s1002").has("comments"), 60000);
        assertEquals("这段录音读得真清楚！", sServer.store().submission("hw107", "s1002").getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("content").getAsString());

        // opened again
        leave(mHost, detail);
        // mine is evaluated again on every poll, because the report may rebuild its items after
        // the detail screen closes.
        mHost.runUntil(() -> mHost.top() == report && mine(report) != null, 60000);
        mHost.tap(mine(report));
        // The shown line joins the commenter's display name and the comment text with a full-width
        // colon.
        String shown = "王芳：这段录音读得真清楚！";
        // top() != detail requires a newly opened detail screen, not the one that was just left.
        Activity again = mHost.runUntil(() -> mHost.top() instanceof SingleStuColorfulHomeworkDetailActivity && mHost.top() != detail
                && findByText(mHost.top().getWindow().getDecorView(), shown) != null, 60000);
        View comment = findByText(again.getWindow().getDecorView(), shown);
        assertNotNull(mHost.describe(), comment);

        // and deleted: my own comment, held down
        mHost.touch(comment, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The ACTION_DOWN press sent at the comment's local point (1, 1) should raise a popup,
        // which is read from the application shadow's latest popup window.
        mHost.runUntil(() -> shadowOf(mApp).getLatestPopupWindow() != null && shadowOf(mApp).getLatestPopupWindow().isShowing()
                && AppHost.seen(shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_window_delete)), 60000);
        mHost.tap(shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_window_delete));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // This wait needs the comments array to remain on the submission once it is empty; if the
        // key were gone, getAsJsonArray would return null here.
        mHost.runUntil(() -> sServer.store().submission("hw107", "s1002").getAsJsonArray("comments").isEmpty(), 60000);
        assertEquals(0, sServer.store().submission("hw107", "s1002").getAsJsonArray("comments").size());
        // The view captured before deletion is polled here, so the check is that this exact row
        // stops being shown.
        mHost.runUntil(() -> !comment.isShown(), 60000);
        assertFalse(mHost.describe(), comment.isShown());
    }

    /**
     * Returns true only when all three hold: a first item exists, it contains the expected name as
     * text, and its audio widget is seen.
     */
    private static boolean plays(Activity screen) {
        return mine(screen) != null && findByText(mine(screen), "王芳") != null
                && AppHost.seen(mine(screen).findViewById(R.id.class_circle_audio_content_widget));
    }

    /** The first work item the screen shows (the student's own). */
    private static View mine(Activity screen) {
        // The search starts from the activity window's decor view, so items inside dialogs or
        // popups are not searched, and the first match in layout order wins.
        return first(screen.getWindow().getDecorView());
    }

    private static View first(View view) {
        // A widget that is not shown is never returned, but when it is a ViewGroup its children
        // are still searched.
        if (view instanceof ColorfulHomeworkClassCircleItemWidget && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = first(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when there is no shown item, which plays and the waits treat as not ready
        // yet.
        return null;
    }
}
