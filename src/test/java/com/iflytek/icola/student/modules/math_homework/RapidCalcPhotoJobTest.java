/*
 * Runs rapid calculation from the homework list through photo check, background submission and
 * report. The held page has three sums, two right and one wrong. The test checks the tick marks
 * the check screen draws, the confirm text's counts, the answers and score stored by the stub
 * server, the bean claim, and the marks redrawn on the report's photo. The submit service is not
 * run by Robolectric on its own, so the test builds it and feeds it the intents the screen
 * started. The MATH and RAPID prefixes and listed are shared with the sibling tests.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.icola.student.view.ReceiveBeanDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Rapid calculation (101) from the start: a page of sums is photographed, checked by the
 * photo-maths service (each line judged, the wrong one boxed), submitted in the
 * background, and the report shows the score the server computed from the recognised answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcPhotoJobTest extends LoginTestBase {
    private static final String TITLE = "口算练习：两位数加减";
    /**
     * Package prefixes built on PKG from the base class, which the sibling photo-check test
     * imports for its own isTop checks.
     */
    static final String MATH = PKG + "module_math.";
    static final String RAPID = PKG + "student.modules.math_homework.rapidcalculation.activity.";

    @Test
    public void aPhotographedPageIsCheckedSubmittedAndReported() throws Exception {
        // 36+47=83 and 92-58=34 are right while 45+38 is 83, not 73, so one of the three is wrong;
        // this gives the confirm text's 3 and 2 below.
        DeviceCamera.holdPage("36+47=83", "92-58=34", "45+38=73");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        // the tutorial opens over the work the first time
        mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathIntroductionActivity"), 60000);
        mHost.click(R.id.v_back);
        Activity work = mHost.runUntil(() -> isTop(mHost, RAPID + "MathDoWorkActivity"), 60000);
        // nothing photographed yet: the code's own message
        mHost.click(R.id.btn_submit);
        // Submitting before any photo is blocked with this toast, and nothing is stored.
        mHost.runUntil(() -> "请先完成练习再提交哦~".equals(AppHost.latestToast()), 60000);
        assertEquals("请先完成练习再提交哦~", AppHost.latestToast());

        RecyclerView pics = work.findViewById(R.id.recycler_view);
        mHost.tap(pics.getChildAt(0).findViewById(R.id.iv_img));
        Activity camera = mHost.runUntil(() -> isTop(mHost, "com.dralelor.activity.TakePhotoActivity"), 60000);
        DeviceCamera.showSurface(camera, R.id.preview_view);
        mHost.click(R.id.iv_take_photo);
        mHost.runUntil(() -> isTop(mHost, "com.dralelor.activity.TakePhotoShowActivity"), 60000);
        mHost.click(R.id.iv_take_sure);
        // The photo is checked on its own screen before the test returns to the work screen.
        Activity check = mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathAutoAssessActivity"), 60000);
        // the photo and its scan line, then one mark a recognised line: ticks on the right ones
        ViewGroup marks = check.findViewById(R.id.touch_layout);
        // Five children: the photo and its scan line, then one per recognised sum, so indexes 2 to
        // 4 hold the three sums in the held order.
        mHost.runUntil(() -> marks.getChildCount() == 5, 60000);
        assertEquals(mHost.describe(), 5, marks.getChildCount());
        assertEquals(View.VISIBLE, marks.getChildAt(2).findViewById(R.id.iv_correct).getVisibility());
        assertEquals(View.VISIBLE, marks.getChildAt(3).findViewById(R.id.iv_correct).getVisibility());
        // Index 4 is 45+38=73, the wrong sum, so its tick is hidden.
        assertEquals(View.GONE, marks.getChildAt(4).findViewById(R.id.iv_correct).getVisibility());
        // rl_state leaves the check screen and returns to the work screen.
        mHost.click(R.id.rl_state);
        mHost.runUntil(() -> mHost.top() == work, 60000);

        mHost.click(R.id.btn_submit);
        // 3 sums photographed and 2 judged right, as traced from the held page.
        String confirm = "你一共拍了3题，正确2题，确定提交吗？";
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm) != null, 60000);
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm));
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // After the confirmation, the work screen leaves the top before the submission is stored.
        mHost.runUntil(() -> mHost.top() != work, 60000);
        // the system runs the submit service the screen started
        ServiceController<HomeworkSubmitService> service = Robolectric.buildService(HomeworkSubmitService.class).create();
        // The start ids passed to startCommand count up from 1.
        int id = 0;
        // Drains the queue of started services; intents for other components are skipped.
        for (Intent i = shadowOf(mApp).getNextStartedService(); i != null; i = shadowOf(mApp).getNextStartedService()) {
            if (HomeworkSubmitService.class.getName().equals(i.getComponent().getClassName())) {
                service.withIntent(i).startCommand(0, ++id);
            }
        }
        // The submission is stored by the service, not by the screen.
        mHost.runUntil(() -> sServer.store().submission("hw103", "s1002") != null, 60000);
        // the list shows the rate the answer brought
        mHost.runUntil(() -> listed(mHost, TITLE) != null && listed(mHost, TITLE).findViewById(R.id.tv_right_rate).isShown(), 60000);
        // Destroyed only after the list reflects the stored result.
        service.destroy();
        JsonObject sub = sServer.store().submission("hw103", "s1002");
        assertNotNull(sub);
        // The stored answer is the recognised 73, not the correct 83, so the server scores what
        // was written.
        assertEquals("73", Store.str(sub.getAsJsonObject("answers"), "q103-3"));
        // The total score comes from the server and must match the 40 the report shows.
        assertEquals(40.0, sub.get("totalscore").getAsDouble(), 0.001);

        // Opening the submitted homework from the list now leads to its report instead of the work
        // screen.
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        Activity report = mHost.runUntil(() -> isTop(mHost, RAPID + "RapidCalcDetailActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "40") != null, 60000);
        assertTop(RAPID + "RapidCalcDetailActivity", report);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "40"));
        // The report also shows 2/5 alongside the 40.
        assertNotNull(findByText(report.getWindow().getDecorView(), "2/5"));
        mHost.click(R.id.tv_get_bean);
        // Tapping the bean button must set beansReceived on the stored submission.
        mHost.runUntil(() -> Store.bool(sServer.store().submission("hw103", "s1002"), "beansReceived"), 60000);
        assertTrue(Store.bool(sServer.store().submission("hw103", "s1002"), "beansReceived"));
        // the beans' dialog goes by itself
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ReceiveBeanDialog && !ShadowDialog.getLatestDialog().isShowing(), 60000);

        // the checked photo again, marked where the check boxed each sum
        RecyclerView reportPics = report.findViewById(R.id.rv_container);
        // The first cell of the report's grid opens the checked photo again.
        mHost.tap(reportPics.getChildAt(0).findViewById(R.id.iv_img));
        Activity review = mHost.runUntil(() -> isTop(mHost, MATH + "RapidCalcDetailShowActivity"), 60000);
        ViewGroup reviewMarks = review.findViewById(R.id.touch_layout);
        // Four children here, one fewer than on the check screen, so the last sum's mark sits at
        // index 3.
        mHost.runUntil(() -> reviewMarks.getChildCount() == 4, 60000);
        assertEquals(mHost.describe(), 4, reviewMarks.getChildCount());
        assertEquals(View.VISIBLE, reviewMarks.getChildAt(1).findViewById(R.id.iv_correct).getVisibility());
        // Index 3 is again 45+38=73, so its tick stays hidden as it was on the check screen.
        assertEquals(View.GONE, reviewMarks.getChildAt(3).findViewById(R.id.iv_correct).getVisibility());
    }

    /** The main list's item that shows title, while the list shows it; else null. */
    static View listed(AppHost host, String title) {
        // Null when no activity is on top or the top screen has no homework list, so listed
        // returns null there.
        RecyclerView list = host.top() == null ? null : host.top().findViewById(R.id.rcv_homework_list);
        // Only laid-out children are searched, so an item scrolled out of view is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
