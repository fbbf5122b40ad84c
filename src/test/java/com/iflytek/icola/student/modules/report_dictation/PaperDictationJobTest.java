package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.DoReportDictationWorkActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationCheckActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4 from the start, as far as marking: the paper dictation that the server holds (hw102) opens
 * from the list with its word count, the app reads the words out one page after another by itself,
 * and completing it opens the check screen (the marking itself is not joined yet).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperDictationJobTest extends LoginTestBase {

    @Test
    public void theWordsAreReadOutPageByPageThenTheCheckScreenOpens() {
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
        Activity work = mHost.runUntil(() -> mHost.top() instanceof DoReportDictationWorkActivity, 30000);
        ViewPager pages = work.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());
        // each word is read its passes with a pause after each, then the next page comes by itself
        mHost.runUntil(() -> pages.getCurrentItem() == 3, 120000);
        assertEquals(3, pages.getCurrentItem());

        mHost.click(R.id.tv_complete);
        Activity check = mHost.runUntil(() -> mHost.top() instanceof ReportDictationCheckActivity, 30000);
        assertTrue(mHost.describe(), check instanceof ReportDictationCheckActivity);
    }
}
