package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit.DictationResultState;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A classmate's dictation answer, on a landscape tablet: from stu016's report of hw21d01 the
 * others' tab lists 陈晓雨 (the data file's submission); her answer opens on its own page with her
 * rates and words, and her AI report there shows her characters: 山 and 日 right, 月 left blank.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationClassmateAnswerJobTest extends OnlineDictationReportTestBase {

    @Test
    public void aClassmatesAnswerOpensWithHerOwnAiReport() {
        Activity report = openReport();
        openOthersTab(report);
        mHost.tap(row(report, "陈晓雨"));
        Activity single = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuSingleActivity
                && findByText(mHost.top().getWindow().getDecorView(), "需注意的字词：日月") != null, 60000);
        assertNotNull(mHost.describe(), findByText(single.getWindow().getDecorView(), "陈晓雨"));
        assertNotNull(findByText(single.getWindow().getDecorView(), "AI批改正确率：50%"));
        mHost.tap(single.findViewById(R.id.tv_to_ai_report));
        Activity ai = awaitAiReport("陈晓雨-A.I.智批报告");
        assertGrades(ai, DictationResultState.RIGHT, DictationResultState.RIGHT, DictationResultState.UN_WRITE);
    }
}
