package com.iflytek.icola.student.modules.math_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1 of the photo-correcting homework (105) from the start: a page of sums is photographed,
 * corrected by the server page by page, submitted, and the report shows what the server judged.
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
        mHost.run(1000);
        openFromList(mHost, TITLE);
        Activity preview = mHost.run(1500);
        assertTop(CORRECTING + "RapidCalcCorrectingPreviewActivity", preview);
        assertEquals("23×3=\n42×2=", ((TextView) preview.findViewById(R.id.tv_tip)).getText().toString());

        mHost.click(R.id.tv_start_do_home_work);
        Activity camera = mHost.run(500);
        if (!camera.getClass().getSimpleName().equals("TakePhotoMultipleActivity")) {
            // the first time, the example of a good photo is shown over the camera
            camera.onBackPressed();
            camera = mHost.run(300);
        }
        assertTop(CORRECTING + "TakePhotoMultipleActivity", camera);
        DeviceCamera.showSurface(camera, R.id.preview_view);
        // the screen takes one tap a second
        mHost.run(1000);
        mHost.click(R.id.iv_take_photo);
        mHost.run(500);
        assertTop("com.dralelor.activity.TakePhotoShowActivity", mHost.top());
        mHost.click(R.id.iv_take_sure);
        mHost.run(500);
        assertEquals("1", ((TextView) camera.findViewById(R.id.tv_pic_count)).getText().toString());

        mHost.click(R.id.tv_take_ok);
        Activity correcting = mHost.run(3000);
        assertTop(CORRECTING + "RapidCalcCorrectingActivity", correcting);
        assertNotNull(mHost.describe(), findByText(correcting.getWindow().getDecorView(), "有1题存疑，点红框改判"));
        RecyclerView thumbs = correcting.findViewById(R.id.recyclerView);
        assertNotNull(findByText(thumbs, "识别2题"));
        assertTrue(correcting.findViewById(R.id.tv_submit).isEnabled());

        mHost.click(R.id.tv_submit);
        mHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Activity report = mHost.run(5000);
        assertTop(CORRECTING + "RapidCalcCorrectReportStuActivity", report);
        JsonObject sub = sServer.store().submission("hw116", "s1002");
        assertEquals(1, sub.get("rightQues").getAsInt());
        assertEquals(2, sub.get("sumQues").getAsInt());
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));
    }

    /** Taps the homework's item in the main screen's list, scrolling to it and loading the next page. */
    static void openFromList(AppHost host, String title) {
        RecyclerView list = host.top().findViewById(R.id.rcv_homework_list);
        assertNotNull(host.describe(), list);
        for (int page = 0; page < 2; page++) {
            for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                list.scrollToPosition(pos);
                host.run(0);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
                if (holder != null && findByText(holder.itemView, title) != null) {
                    holder.itemView.findViewById(R.id.cv_item_container).performClick();
                    return;
                }
            }
            // the next page of the list
            ((RefreshLayout) list.getParent()).autoLoadMore();
            host.run(3000);
        }
        throw new AssertionError("no list item " + title + "\n" + host.describe());
    }
}
