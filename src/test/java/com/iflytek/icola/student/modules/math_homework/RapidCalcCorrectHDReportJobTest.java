package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.iflytek.icola.module_user_student.LoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2 of the photo-correcting homework (105) on a landscape screen: the HD report shows the judged rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RapidCalcCorrectHDReportJobTest extends LoginTestBase {

    @Test
    public void aLandscapeScreenShowsTheHDReportWithTheJudgedRate() {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "口算批改：表内除法");
        Activity report = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectHDReportStuActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null, 60000);
        assertTop(CORRECTING + "RapidCalcCorrectHDReportStuActivity", report);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));
    }
}
