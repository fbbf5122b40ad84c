/*
 * Drives one student through an H5 exercise from start to finish against the test server. The
 * student opens it from the list and starts from the answer card. Answers are fed to the do-work
 * page's JavaScript interface through call(), and the submit dialog is confirmed. The test then
 * checks the report and the server's stored submission. Report cells come from cell(), which
 * scrolls the list so each row is bound before it is searched. The redo pass repeats the
 * answer-and-confirm steps and checks that the stored rate rises to 1.0.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.call;
import static com.iflytek.icola.student.modules.math_homework.InteractExerciseJobTest.webView;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * From the start: the H5 exercise's answer card lists its questions, they are answered in
 * the page (through the JavaScript interface the do-work screen registers, as the page calls it)
 * and submitted, and the report shows what the server judged, the wrong answer marked wrong, and
 * opens that question's page; redone from the report, the wrong one answered right is right there.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ExerciseJobTest extends LoginTestBase {
    /**
     * Package prefix of the H5 exercise screens; each isTop wait appends a class name to it, and
     * PersonalizedExerciseJobTest reuses it because its work opens on the same screens.
     */
    static final String H5HW = PKG + "student.modules.math_homework.synchronous_exercise.activity.";

    @Test
    public void answersGivenInThePageAreSubmittedAndTheReportMarksTheWrongOne() throws Exception {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "同步练习：长方形和正方形");
        // Waiting for a section heading as well as the screen means the card has loaded its
        // questions before they are checked.
        Activity card = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwAnswerCardActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "一、选择题") != null, 60000);
        assertNotNull(mHost.describe(), findByText(card.getWindow().getDecorView(), "二、填空题"));
        assertEquals("开始做题", mHost.text(card.findViewById(R.id.btn_submit)));

        mHost.click(R.id.btn_submit);
        Activity doWork = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwDoWorkActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null, 60000);
        assertTrue(shadowOf(webView(doWork.getWindow().getDecorView())).getLastLoadedUrl().contains("/doSyncPracticeWorkForHD?workType=103"));
        // The interface object is read off the shadow WebView by the name the screen registered;
        // call() then invokes its methods by reflection, as the page's script would.
        Object page = shadowOf(webView(doWork.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        assertTrue(((String) call(page, "getQuesByAppQuickMatch")).contains("q17b-1-2"));
        // the page says both are right; a square of side 4 has a perimeter of 16, not 12
        call(page, "saveQueInfoQuickMatch", "{\"currentIndex\":2,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"q17b-1-1\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"C\",\"isRight\":true}]}]},"
                + "{\"questionId\":\"q17b-1-2\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"12\",\"isRight\":true}]}]}]}");
        // The answers go through only once the confirm dialog's positive button is tapped, so the
        // test waits for that button and taps it on the latest dialog.
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // The wait also needs cell "2", so the report's list is bound before any cell is read.
        Activity report = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwReportActivity")
                && cell(mHost.top(), "2") != null, 60000);
        assertTop(H5HW + "H5HwReportActivity", report);

        // The server judges the answers itself: one of the two is wrong, so the stored rightrate
        // is 1 of 2 = 0.5, which the report shows as 50.
        JsonObject sub = sServer.store().submission("hw17b-1", "s1002");
        assertEquals(0.5, sub.get("rightrate").getAsDouble(), 1e-9);
        assertEquals("50", mHost.text(report.findViewById(R.id.tv_correct_rate)));
        // the report's cells: the right one selected, the wrong one not
        View right = cell(report, "1");
        View wrong = cell(report, "2");
        assertNotNull(mHost.describe(), right);
        assertTrue(right.isSelected());
        assertFalse(wrong.isSelected());
        // The revise bar shows because one answer is wrong; after the redo it is expected to be
        // GONE.
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_revise_bottom_view).getVisibility());

        // the wrong one's page: the answer given, marked wrong
        mHost.tap(wrong);
        Activity one = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwWorkDetailActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null
                && shadowOf(webView(mHost.top().getWindow().getDecorView())).getLastLoadedUrl() != null, 60000);
        String url = shadowOf(webView(one.getWindow().getDecorView())).getLastLoadedUrl();
        // The detail address carries the same student and work ids, s1002 and hw17b-1, that the
        // stored submission is looked up by.
        assertTrue(url, url.contains("/studentViewReportNew?studentId=s1002&workId=hw17b-1&index=1&upIndex=2"));
        // The shadow WebView only records the address it was given, so the page is fetched
        // directly from the test server to read what it shows.
        try (InputStream in = new URL(url).openStream()) {
            String shown = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(shown, shown.contains("我的答案：12 错误"));
        }

        // redone from the report: the revise card holds the wrong one alone, answered right now
        one.onBackPressed();
        // Back must return to the same report instance, so the revise pass starts from the first
        // report.
        mHost.runUntil(() -> mHost.top() == report, 60000);
        mHost.tap(report.findViewById(R.id.tv_revise));
        mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwAnswerCardActivity"), 60000);
        mHost.click(R.id.btn_submit);
        Activity redo = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwDoWorkActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null, 60000);
        // The redo's do-work screen is a new activity with its own interface object, so the
        // interface is fetched again rather than reusing the first one.
        page = shadowOf(webView(redo.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        String asked = (String) call(page, "getQuesByAppQuickMatch");
        assertTrue(asked, asked.contains("q17b-1-2") && !asked.contains("q17b-1-1"));
        call(page, "saveQueInfoQuickMatch", "{\"currentIndex\":1,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"q17b-1-2\",\"isFinished\":true,\"provideAnswer\":[{\"answer\":[{\"stuAnswer\":\"16\",\"isRight\":true}]}]}]}");
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // mHost.top() != report tells the new report from the first one, and waiting for cell 2 to
        // be selected means the revised answer was judged right.
        Activity redone = mHost.runUntil(() -> isTop(mHost, H5HW + "H5HwReportActivity") && mHost.top() != report
                && cell(mHost.top(), "2") != null && cell(mHost.top(), "2").isSelected(), 60000);
        assertTrue(mHost.describe(), cell(redone, "2").isSelected());
        // With both answers now right, the stored rate is 2 of 2 = 1.0.
        assertEquals(1.0, sServer.store().submission("hw17b-1", "s1002").get("rightrate").getAsDouble(), 1e-9);
        assertEquals(View.GONE, redone.findViewById(R.id.report_revise_bottom_view).getVisibility());
    }

    /** The report's question cell with this number, scrolling the report's list to it. */
    private View cell(Activity report, String number) {
        RecyclerView list = report.findViewById(R.id.rv_container);
        // Walks the adapter positions in order and scrolls to each, because the RecyclerView only
        // binds rows near the visible area. It stops at the first row whose item view holds the
        // number's text, and returns null when the adapter is unset or no row matches.
        for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            // Running the host for zero lets the scroll and layout take effect before the holder
            // is looked up; a holder that is still null counts as no match.
            mHost.run(0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            View found = holder == null ? null : findByText(holder.itemView, number);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
