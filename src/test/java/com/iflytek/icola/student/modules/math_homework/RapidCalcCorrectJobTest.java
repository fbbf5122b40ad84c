package com.iflytek.icola.student.modules.math_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.math_homework.interact.activity.InteractExerciseTopicPreviewActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo-correcting homework (105) from the start: a page of sums is photographed,
 * corrected by the server page by page, submitted, and the report shows what the server judged;
 * back on the list, the list is asked of the server again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcCorrectJobTest extends LoginTestBase {
    static final String TITLE = "口算批改：两位数乘一位数";
    static final String CORRECTING = PKG + "student.modules.math_homework.rapid_calc_correcting.activity.";

    @Test
    public void aPhotographedPageIsCorrectedSubmittedAndReportedWithTheWrongSumMarked() throws Exception {
        DeviceCamera.holdPage("23\\times3=69", "42\\times2=86");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        openFromList(mHost, TITLE);
        Activity preview = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity")
                && ((TextView) mHost.top().findViewById(R.id.tv_tip)).getText().length() > 0, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectingPreviewActivity", preview);
        assertEquals("23×3=\n42×2=", mHost.text(preview.findViewById(R.id.tv_tip)));

        shootOnePage(mHost, preview);
        Activity correcting = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "有1题存疑，点红框改判") != null
                && findByText(mHost.top().findViewById(R.id.recyclerView), "识别2题") != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectingActivity", correcting);
        assertNotNull(mHost.describe(), findByText(correcting.getWindow().getDecorView(), "有1题存疑，点红框改判"));
        RecyclerView thumbs = correcting.findViewById(R.id.recyclerView);
        assertNotNull(findByText(thumbs, "识别2题"));
        assertTrue(correcting.findViewById(R.id.tv_submit).isEnabled());

        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        Activity report = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectReportStuActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectReportStuActivity", report);
        JsonObject sub = sServer.store().submission("hw116", "s1002");
        assertEquals(1, sub.get("rightQues").getAsInt());
        assertEquals(2, sub.get("sumQues").getAsInt());
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));

        // back on the list, which asks the server again (the row shows its rate), closes its
        // header and lets the rows below be tapped
        report.onBackPressed();
        Activity main = mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity, 60000);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        mHost.runUntil(() -> refresh.getState() == RefreshState.None && "正确率50%".equals(shownRate(list, TITLE)), 60000);
        assertEquals(mHost.describe(), "正确率50%", shownRate(list, TITLE));
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(tapHomework(mHost, list, "互动练习：认识分数"));
        assertTop(InteractExerciseTopicPreviewActivity.class.getName(),
                mHost.runUntil(() -> mHost.top() instanceof InteractExerciseTopicPreviewActivity, 60000));
    }

    /** The rate that the shown row of title reads, or null while none is seen. */
    private static String shownRate(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), title) != null) {
                return AppHost.shownText(list.getChildAt(i).findViewById(R.id.tv_right_rate));
            }
        }
        return null;
    }

    /** From the homework's first screen, photographs the page held in front of the camera and takes it on. */
    static void shootOnePage(AppHost host, Activity preview) {
        shoot(host, openCamera(host, preview), 1);
        host.click(R.id.tv_take_ok);
    }

    /** From the homework's first screen, opens the camera screen. */
    static Activity openCamera(AppHost host, Activity preview) {
        host.click(R.id.tv_start_do_home_work);
        Activity camera = host.runUntil(() -> host.top() != preview, 60000);
        if (!camera.getClass().getSimpleName().equals("TakePhotoMultipleActivity")) {
            // the first time, the example of a good photo is shown over the camera
            camera.onBackPressed();
            camera = host.runUntil(() -> isTop(host, CORRECTING + "TakePhotoMultipleActivity"), 60000);
        }
        assertTop(CORRECTING + "TakePhotoMultipleActivity", camera);
        return camera;
    }

    /** Photographs the page held in front of the camera and takes it on as the given page count. */
    static void shoot(AppHost host, Activity camera, int pages) {
        DeviceCamera.showSurface(camera, R.id.preview_view);
        // the screen takes one tap a second
        host.run(1000);
        host.click(R.id.iv_take_photo);
        host.runUntil(() -> isTop(host, "com.dralelor.activity.TakePhotoShowActivity"), 60000);
        assertTop("com.dralelor.activity.TakePhotoShowActivity", host.top());
        host.click(R.id.iv_take_sure);
        TextView count = camera.findViewById(R.id.tv_pic_count);
        host.runUntil(() -> String.valueOf(pages).contentEquals(count.getText()), 60000);
        assertEquals(String.valueOf(pages), host.text(count));
    }

    /** Taps the homework's item in the main screen's list, scrolling to it and loading the next page. */
    static void openFromList(AppHost host, String title) {
        host.runUntil(() -> items(host.top().findViewById(R.id.rcv_homework_list)) > 0, 60000);
        RecyclerView list = host.top().findViewById(R.id.rcv_homework_list);
        assertNotNull(host.describe(), list);
        for (int page = 0; page < 2; page++) {
            if (tapHomework(host, list, title)) {
                return;
            }
            // the next page of the list
            int shown = items(list);
            ((RefreshLayout) list.getParent()).autoLoadMore();
            host.runUntil(() -> items(list) > shown, 60000);
        }
        throw new AssertionError("no list item " + title + "\n" + host.describe());
    }

    private static int items(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static boolean isTop(AppHost host, String className) {
        return host.top() != null && host.top().getClass().getName().equals(className);
    }

    /** Whether the latest dialog shows, with the given view where a user sees it. */
    static boolean showing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppHost.seen(dialog.findViewById(id));
    }
}
