/*
 * Drives one student through a personalized exercise against the test server, on the same H5
 * screens H5ExerciseJobTest uses. Those screens are the answer card, the do-work page fed through
 * its JavaScript interface with call(), the confirm dialog and the report. The revise pass opens a
 * second answer card and do-work screen, told apart from the first ones by instance. The test
 * waits for the server to keep the first results before the new rate is checked.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.H5ExerciseJobTest.H5HW;
import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.call;
import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.webView;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start: the personalized exercise (95), which the list opens on the H5 exercise's
 * screens, fetched and sent on its own paths (personalWork/doWork, submitWork): answered in the
 * page (through the JavaScript interface the do-work screen registers, as the page calls it),
 * submitted, the report marks the wrong answer wrong; the wrong one revised
 * (personalWork/submitReviseWork) and the report shows the revision.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedExerciseJobTest extends LoginTestBase {

    @Test
    public void theWrongAnswerIsMarkedWrongAndThenRevised() throws Exception {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "个性化练习：进位加法");
        // Waiting for the section heading as well means the card has loaded its questions before
        // the button text is read.
        Activity card = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwAnswerCardActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "一、填空题") != null, 60000);
        assertEquals("开始做题", mHost.text(card.findViewById(R.id.btn_submit)));

        mHost.click(R.id.btn_submit);
        Activity doWork = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwDoWorkActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null, 60000);
        // The page's address must carry workType=95, even though the screen is the H5 exercise's
        // do-work screen.
        assertTrue(shadowOf(webView(doWork.getWindow().getDecorView())).getLastLoadedUrl().contains("workType=95"));
        Object page = shadowOf(webView(doWork.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        // the page says both are right; 139+46 is 185, not 175
        call(page, "saveQueInfoQuickMatch", "{\"currentIndex\":2,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"q111-1\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"85\",\"isRight\":true}]}]},"
                + "{\"questionId\":\"q111-2\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"175\",\"isRight\":true}]}]}]}");
        // Answers are sent only after the confirm dialog's positive button is tapped.
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // The server judges one of the two answers wrong, so rightrate is 0.5 and the report's
        // rate text reads 50.
        Activity report = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwReportActivity")
                && "50".equals(((TextView) mHost.top().findViewById(R.id.tv_correct_rate)).getText().toString()), 60000);
        assertEquals(0.5, sServer.store().submission("hw111", "s1002").get("rightrate").getAsDouble(), 1e-9);
        // The cells are waited for before they are read; question 1 must be selected as right and
        // question 2 unselected as wrong.
        mHost.runUntil(() -> findByText(report.findViewById(R.id.rv_container), "2") != null, 60000);
        assertTrue(findByText(report.findViewById(R.id.rv_container), "1").isSelected());
        assertFalse(findByText(report.findViewById(R.id.rv_container), "2").isSelected());

        // the wrong one revised
        mHost.runUntil(() -> report.findViewById(R.id.report_revise_bottom_view).getVisibility() == View.VISIBLE, 60000);
        mHost.tap(report.findViewById(R.id.tv_revise));
        // mHost.top() != card tells the revise card from the first answer card; its button reads
        // 开始订正 where the first read 开始做题.
        Activity revise = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwAnswerCardActivity") && mHost.top() != card, 60000);
        assertEquals("开始订正", mHost.text(revise.findViewById(R.id.btn_submit)));
        mHost.click(R.id.btn_submit);
        // mHost.top() != doWork likewise waits for a new do-work screen rather than the first one.
        Activity again = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwDoWorkActivity") && mHost.top() != doWork
                && webView(mHost.top().getWindow().getDecorView()) != null, 60000);
        Object revisePage = shadowOf(webView(again.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        // the revise card holds the wrong question alone
        assertEquals("[{\"isConfirm\":false,\"id\":1,\"questionId\":\"q111-2\"}]", call(revisePage, "getQuesByAppQuickMatch"));
        call(revisePage, "saveQueInfoQuickMatch", "{\"currentIndex\":1,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"q111-2\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"185\",\"isRight\":true}]}]}]}");
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Waiting for firstResults means the revision reached the server; with both answers now
        // right, the stored rate is 2 of 2 = 1.0.
        mHost.runUntil(() -> sServer.store().submission("hw111", "s1002").has("firstResults"), 60000);
        assertEquals(1.0, sServer.store().submission("hw111", "s1002").get("rightrate").getAsDouble(), 1e-9);
        // A new report instance, waited for until cell 2 is bound; its revise bar being GONE means
        // nothing is left to revise.
        Activity revised = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwReportActivity") && mHost.top() != report
                && findByText(mHost.top().findViewById(R.id.rv_container), "2") != null, 60000);
        assertEquals(View.GONE, revised.findViewById(R.id.report_revise_bottom_view).getVisibility());
    }
}
