package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start: a paper dictation that the student has submitted (hw102, stu001's marks in
 * the data file) opens its report from the list, with the class's figures and the student's own
 * rate and words to look at, on the report and on the answer's own page; redoing it withdraws the
 * submission and opens the dictation again.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationReportJobTest extends LoginTestBase {

    @Test
    public void theReportShowsTheMarksAndRedoWithdrawsIt() {
        RecyclerView list = loginStu001ToList();
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue(tapHomework(mHost, list, "听写：第三单元生字"));

        Activity report = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuActivity
                && findByText(mHost.top().getWindow().getDecorView(), "班级平均正确率") != null, 60000);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "班级平均正确率"));
        RecyclerView rows = report.findViewById(R.id.listener_write_report_stu_list);
        mHost.runUntil(() -> {
            rows.scrollToPosition(1);
            return findByText(rows, "正确率：75%") != null;
        }, 60000);
        assertNotNull(mHost.describe(), findByText(rows, "正确率：75%"));
        assertNotNull(findByText(rows, "需注意的字词：缤纷"));

        // the answer opens on its own page, where classmates' answers open too, with the same marks
        mHost.tap(rows.findViewById(R.id.class_circle_item_widget));
        Activity single = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuSingleActivity
                && findByText(mHost.top().getWindow().getDecorView(), "正确率：75%") != null, 60000);
        assertNotNull(mHost.describe(), findByText(single.getWindow().getDecorView(), "正确率：75%"));
        single.onBackPressed();
        mHost.runUntil(() -> mHost.top() == report, 60000);

        mHost.tap(((LeftIconRightTextHeader) report.findViewById(R.id.header)).getTvRight());
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回作业") != null, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回作业"));
        mHost.runUntil(() -> mHost.top() instanceof ReportDictationPrepareActivity
                && findByText(mHost.top().getWindow().getDecorView(), "共4题") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "共4题"));
        assertNull(sServer.store().submission("hw102", "s1001"));
    }
}
