package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralelor.activity.TakePhotoActivity;
import com.dralelor.activity.TakePhotoShowActivity;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.DoReportDictationWorkActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationCheckActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * From the start: the paper dictation that the server holds (hw102) opens from the list with
 * its word count, the app reads the words out one page after another by itself, the student marks
 * the word written wrong (uploading with none marked gets the code's own message), photographs the
 * paper and submits; the server keeps the marks and the report shows the rate they give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class PaperDictationJobTest extends LoginTestBase {

    @Test
    public void theWordsAreReadOutMarkedPhotographedSubmittedAndReported() throws Exception {
        DeviceCamera.holdPage("钥匙 清香 温柔 宾纷");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue("no list item " + "听写：第三单元生字", tapHomework(mHost, list, "听写：第三单元生字"));
        mHost.runUntil(() -> mHost.top() instanceof ReportDictationPrepareActivity
                && findByText(mHost.top().getWindow().getDecorView(), "共4题") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "共4题"));

        mHost.click(R.id.tv_start_dictation);
        Activity work = mHost.runUntil(() -> mHost.top() instanceof DoReportDictationWorkActivity, 60000);
        ViewPager pages = work.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());
        // each word is read its passes with a pause after each, then the next page comes by itself
        mHost.runUntil(() -> pages.getCurrentItem() == 3, 120000);
        assertEquals(3, pages.getCurrentItem());

        mHost.click(R.id.tv_complete);
        Activity check = mHost.runUntil(() -> mHost.top() instanceof ReportDictationCheckActivity
                && findByText(mHost.top().getWindow().getDecorView(), "缤纷") != null, 60000);
        assertNotNull(mHost.describe(), findByText(check.getWindow().getDecorView(), "钥匙"));
        mHost.click(R.id.rl_upload_results);
        assertEquals("the code's own check", "请先标出写错的字词，或选择全对", AppHost.latestToast());
        mHost.tap(findByText(check.getWindow().getDecorView(), "缤纷"));
        mHost.click(R.id.rl_upload_results);

        // the results screen opens the camera at once: one page photographed and confirmed
        Activity camera = mHost.runUntil(() -> mHost.top() instanceof TakePhotoActivity, 60000);
        DeviceCamera.showSurface(camera, R.id.preview_view);
        mHost.click(R.id.iv_take_photo);
        mHost.runUntil(() -> mHost.top() instanceof TakePhotoShowActivity, 60000);
        mHost.click(R.id.iv_take_sure);
        mHost.runUntil(() -> !(mHost.top() instanceof TakePhotoActivity) && !(mHost.top() instanceof TakePhotoShowActivity)
                && ((RecyclerView) mHost.top().findViewById(R.id.pic_recycler_view)).getAdapter().getItemCount() == 2, 60000);
        mHost.click(R.id.tv_submit_work);
        mHost.runUntil(() -> sServer.store().submission("hw102", "s1002") != null, 60000);

        JsonObject sub = sServer.store().submission("hw102", "s1002");
        assertNotNull(sub);
        assertEquals(0.75, sub.get("rightrate").getAsDouble(), 1e-9);
        assertEquals("", Store.str(sub.getAsJsonObject("answers"), "q102-4"));
        assertEquals(1, sub.getAsJsonArray("pages").size());

        // the report: the student's own rate and the word to look at again, in the row below the class's figures
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuActivity, 60000);
        RecyclerView rows = report.findViewById(R.id.listener_write_report_stu_list);
        mHost.runUntil(() -> {
            if (rows.getAdapter().getItemCount() > 1) {
                rows.scrollToPosition(1);
            }
            return findByText(rows, "正确率：75%") != null;
        }, 60000);
        assertNotNull(mHost.describe(), findByText(rows, "正确率：75%"));
        assertNotNull(findByText(rows, "需注意的字词：缤纷"));
    }
}
