/*
 * Drives one student through an interactive exercise against the test server. The preview lists
 * the questions, the do-work page's JavaScript interface takes the answers through call(), and a
 * confirm dialog sends them. The test then checks the report and the stored submission. The wrong
 * question is revised through a preview-revise screen and a new do-work screen. The test waits for
 * the server to keep the first results before checking the new rate. webView() and call() are
 * static so the other exercise tests can share them.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * From the start: the interactive exercise's questions are listed, answered in the page
 * (through the JavaScript interface the screen registers, as the page calls it), submitted, and
 * the report shows what the server judged, the wrong answer marked wrong; the wrong one is then
 * revised (interaction/submitReviseWork), the report has nothing left to revise, and its question
 * opens its page with both answers.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractExerciseJobTest extends LoginTestBase {
    /**
     * Package prefix of the interactive exercise screens; each isTop wait appends a class name to
     * it.
     */
    static final String INTERACT = PKG + "student.modules.math_homework.interact.activity.";

    @Test
    public void answersGivenInThePageAreSubmittedAndTheReportMarksTheWrongOne() throws Exception {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "互动练习：认识分数");
        // the questions listed
        Activity preview = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseTopicPreviewActivity")
                && findByText(mHost.top().findViewById(R.id.recycler_view), "1/4和1/3，哪个大？") != null, 60000);
        assertTop(INTERACT + "InteractExerciseTopicPreviewActivity", preview);
        assertEquals("开始做题", mHost.text(preview.findViewById(R.id.btn_submit)));

        mHost.click(R.id.btn_submit);
        Activity doWork = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseDoWorkActivity"), 60000);
        assertTop(INTERACT + "InteractExerciseDoWorkActivity", doWork);
        // The interface is read off the shadow WebView by the name the screen registered.
        Object page = shadowOf(webView(doWork.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        // getQuesByAppQuickMatch returns the question list as a string; the first call's result is
        // the assert message, so a failure prints the whole list.
        assertTrue((String) call(page, "getQuesByAppQuickMatch"), ((String) call(page, "getQuesByAppQuickMatch")).contains("q114-2"));
        // the page says both are right; 1/4 is not
        call(page, "saveQueInfoQuickMatch", "{\"currentIndex\":1,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"id\":1,\"questionId\":\"q114-1\",\"isRight\":true,\"isFinished\":true,\"provideAnswer\":[{\"stuAnswer\":\"A\",\"isRight\":true}]},"
                + "{\"id\":2,\"questionId\":\"q114-2\",\"isRight\":true,\"isFinished\":true,\"provideAnswer\":[{\"stuAnswer\":\"1/4\",\"isRight\":true}]}]}");
        // The answers are sent only once the confirm dialog's positive button is tapped.
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        Activity report = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseHomeReportActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null, 60000);
        assertTop(INTERACT + "InteractExerciseHomeReportActivity", report);

        // The server's judgement decides the result, not the page's isRight flags: one of two is
        // wrong, so rightrate is 0.5 and the report shows 50.
        JsonObject sub = sServer.store().submission("hw114", "s1002");
        assertEquals(0.5, sub.get("rightrate").getAsDouble(), 1e-9);
        // results holds one entry per question in order, so index 1 is q114-2, stored as not
        // right.
        assertFalse(sub.getAsJsonArray("results").get(1).getAsJsonObject().get("right").getAsBoolean());
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "50"));

        // the wrong one is revised in the page and judged again
        mHost.runUntil(() -> report.findViewById(R.id.report_revise_bottom_view).getVisibility() == View.VISIBLE, 60000);
        mHost.tap(report.findViewById(R.id.tv_revise));
        // The revise flow passes through its own preview screen before reaching the do-work
        // screen.
        mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseTopicPreviewReviseActivity"), 60000);
        mHost.click(R.id.btn_submit);
        Activity redo = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseDoWorkActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null, 60000);
        // The redo's do-work screen is a new activity, so its interface object is fetched again.
        Object again = shadowOf(webView(redo.getWindow().getDecorView())).getJavascriptInterface("AppCommonInterface");
        String asked = (String) call(again, "getQuesByAppQuickMatch");
        assertTrue(asked, asked.contains("q114-2") && !asked.contains("q114-1"));
        call(again, "saveQueInfoQuickMatch", "{\"currentIndex\":0,\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"id\":1,\"questionId\":\"q114-2\",\"isRight\":true,\"isFinished\":true,\"provideAnswer\":[{\"stuAnswer\":\"1/3\",\"isRight\":true}]}]}");
        mHost.runUntil(() -> showing(R.id.btn_positive), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Waiting until the submission holds firstResults means the revision has reached the
        // server before the rate is read; with both answers right it is 1.0.
        mHost.runUntil(() -> sServer.store().submission("hw114", "s1002").has("firstResults"), 60000);
        assertEquals(1.0, sServer.store().submission("hw114", "s1002").get("rightrate").getAsDouble(), 1e-9);
        // The report reached after revising is a new instance, told apart by mHost.top() !=
        // report; it still shows 50 even though the stored rate is now 1.0.
        Activity revised = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseHomeReportActivity") && mHost.top() != report
                && findByText(mHost.top().getWindow().getDecorView(), "50") != null, 60000);
        // GONE here means nothing is left to revise.
        assertEquals(mHost.describe(), View.GONE, revised.findViewById(R.id.report_revise_bottom_view).getVisibility());

        // the revised one's page from the report: the first answer wrong, the revision right
        mHost.runUntil(() -> findByText(revised.findViewById(R.id.rv_container), "1/4和1/3，哪个大？") != null, 60000);
        mHost.tap(findByText(revised.findViewById(R.id.rv_container), "1/4和1/3，哪个大？"));
        Activity one = mHost.runUntil(() -> isTop(mHost, INTERACT + "InteractExerciseSingleQuestionDetailActivity")
                && webView(mHost.top().getWindow().getDecorView()) != null
                && shadowOf(webView(mHost.top().getWindow().getDecorView())).getLastLoadedUrl() != null, 60000);
        String url = shadowOf(webView(one.getWindow().getDecorView())).getLastLoadedUrl();
        // The detail address carries the student and work ids of the stored submission.
        assertTrue(url, url.contains("/studentViewReportNew?studentId=s1002&workId=hw114&index=1&upIndex=2"));
        // The shadow WebView only records the address, so the page is fetched from the test server
        // to read both answers it shows.
        try (InputStream in = new URL(url).openStream()) {
            String shown = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(shown, shown.contains("我的答案：1/4 错误") && shown.contains("订正：1/3 正确"));
        }
    }

    /**
     * Depth-first search that returns the view itself when it is a WebView, else the first WebView
     * among its descendants in child order. Returns null when the tree holds none or view is null.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls a method of the page's interface object as the page's script would. */
    static Object call(Object page, String method, Object... args) throws Exception {
        // Scans the public methods of the interface's class, inherited ones included, and invokes
        // the first whose name and parameter count match. With overloads of equal count, which one
        // is taken follows getMethods' order, which is not specified.
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets the call succeed when the declaring class itself is not
                // public; otherwise invoking its public method from here throws
                // IllegalAccessException.
                m.setAccessible(true);
                // Returns the method's result, or null for a void method; an exception thrown by
                // the method arrives wrapped in InvocationTargetException.
                return m.invoke(page, args);
            }
        }
        // Reached when no method matches, so a renamed or re-typed interface method fails the test
        // with its name.
        throw new AssertionError("the page's interface has no " + method);
    }
}
