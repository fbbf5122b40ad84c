package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.call;
import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.webView;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: the competition in its H5 paper (104). After the countdown the paper's
 * page answers its sums through the screen's JavaScript interface, as the page would call it, and
 * submits; the report shows the rate the server computed and hands its page the wrong sum; the
 * wrong sum revised shows in the report as revised.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRapidCalcCompetitionJobTest extends LoginTestBase {
    private static final String TITLE = "速算比赛：乘法口诀";
    private static final String PAPER = PKG + "student.modules.math_homework.rapid_calc_competition_new.activity.";

    @Test
    public void answersGivenInThePaperAreSubmittedReportedAndRevised() throws Exception {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        Object page = paper("NewDoRapidCalcCompetitionActivity", "/susuanPaper?workId=hw105");
        assertTrue(((String) call(page, "getQuesByAppQuickMatch")).contains("q105-4"));
        call(page, "startWorkTimerQuickMatch");
        // 7×8, 6×9, 8×4 right; 9×9 answered 80
        String[] given = {"56", "54", "32", "80"};
        for (int i = 0; i < given.length; i++) {
            call(page, "saveQueInfoQuickMatch", answer(i + 1, given[i]));
        }
        call(page, "submitWorkQuickMatch");
        Activity report = report("75");
        JsonObject sub = sServer.store().submission("hw105", "s1002");
        assertEquals("80", sub.getAsJsonObject("answers").get("q105-4").getAsString());
        assertEquals(0.75, sub.get("rightrate").getAsDouble(), 1e-9);
        // the report's page gets each sum, the last one wrong
        String detail = (String) call(shadowOf(webView(report.findViewById(R.id.view_detail))).getJavascriptInterface("AppCommonInterface"), "getWorkDetailSSRep");
        assertTrue(detail, detail.contains("{\"rightFlag\":true,\"queId\":\"q105-3\""));
        assertTrue(detail, detail.contains("{\"rightFlag\":false,\"queId\":\"q105-4\""));
        assertTrue(detail, detail.contains("\"stuAnswer\":[{\"value\":\"80\",\"isRight\":false}]"));

        // the wrong one revised: only it is on the revision's paper
        mHost.tap(report.findViewById(R.id.tv_revise));
        Object revision = paper("NewDoReviseRapidCalcCompetitionActivity", "/susuanPaper?workId=hw105");
        String ques = (String) call(revision, "getQuesByAppQuickMatch");
        assertTrue(ques, ques.contains("q105-4") && !ques.contains("q105-3"));
        call(revision, "saveQueInfoQuickMatch", answer(4, "81"));
        call(revision, "submitWorkQuickMatch");
        Activity revised = report("75");
        assertEquals("订正后正确率：100%", mHost.text(revised.findViewById(R.id.tv_revise_rate)));
        assertEquals(1.0, sServer.store().submission("hw105", "s1002").get("rightrate").getAsDouble(), 1e-9);
    }

    /** The paper's page once the countdown is over: its address and the interface it calls. */
    private Object paper(String screen, String address) {
        Activity work = mHost.runUntil(() -> isTop(mHost, PAPER + screen) && webView(mHost.top().findViewById(R.id.fl_webview_container)) != null, 60000);
        WebView web = webView(work.findViewById(R.id.fl_webview_container));
        assertTrue(mHost.describe(), shadowOf(web).getLastLoadedUrl().endsWith(address));
        return shadowOf(web).getJavascriptInterface("AppCommonInterface");
    }

    private Activity report(String rate) {
        Activity report = mHost.runUntil(() -> isTop(mHost, PAPER + "NewRapidCalcCompetitionReportActivity")
                && rate.contentEquals(((TextView) mHost.top().findViewById(R.id.tv_correct_rate)).getText()), 60000);
        assertTop(PAPER + "NewRapidCalcCompetitionReportActivity", report);
        assertEquals(mHost.describe(), rate, mHost.text(report.findViewById(R.id.tv_correct_rate)));
        return report;
    }

    private static String answer(int id, String value) {
        return "{\"id\":" + id + ",\"queId\":\"q105-" + id + "\",\"answer\":[{\"value\":\"" + value + "\",\"isRight\":true}],\"isRight\":true,\"isConfirm\":true}";
    }
}
