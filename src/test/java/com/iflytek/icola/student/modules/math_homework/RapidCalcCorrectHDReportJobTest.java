/*
 * Logs in as a student, opens a photo-corrected homework from the main list and waits on a
 * landscape screen until the HD student report shows both the rate text and, inside its subject
 * pager, the one-page summary line. Each later assertion searches views already loaded, and
 * mHost.describe() supplies the failure message.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo-correcting homework (105) on a landscape screen: the HD report shows the
 * judged rate, and its first tab the student's own work as the server judged it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RapidCalcCorrectHDReportJobTest extends LoginTestBase {
    /**
     * Shared by the wait and the final check, so both look for the same summary text.
     */
    private static final String SUMMARY = "共1页，发现2题，有1道错题。有0道改判。";

    @Test
    public void aLandscapeScreenShowsTheHDReportWithTheJudgedRateAndOnesOwnWork() {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "口算批改：表内除法");
        // The summary is looked for inside vp_subject rather than the whole window, so the wait
        // ends only once the pager's first tab, the student's own work, has loaded, not just the
        // header rate.
        Activity report = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectHDReportStuActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null
                && findByText(mHost.top().findViewById(R.id.vp_subject), SUMMARY) != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectHDReportStuActivity", report);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));
        View mine = report.findViewById(R.id.vp_subject);
        assertNotNull(mHost.describe(), findByText(mine, SUMMARY));
        assertNotNull(mHost.describe(), findByText(mine, "王芳"));
    }
}
