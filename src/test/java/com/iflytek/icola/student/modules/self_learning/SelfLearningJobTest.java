package com.iflytek.icola.student.modules.self_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Self-learning from the start: maths, the bound book's unit, its first knowledge point, the
 * practice answered in the page (through the page's interface) and submitted; the server counts
 * its stars from the right rate and keeps the practice, the wrong question reaches the error book,
 * and going on opens the next knowledge point's questions.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfLearningJobTest extends LoginTestBase {

    @Test
    public void practiceIsAnsweredAndSubmittedWithItsStars() throws Exception {
        // the server's open hours cover the whole day in this run, whenever it runs
        JsonArray hours = sServer.store().data.getAsJsonObject("selfStudy").getAsJsonArray("openHours");
        hours.set(0, new com.google.gson.JsonPrimitive(0));
        hours.set(1, new com.google.gson.JsonPrimitive(24));
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.bm_xue_tang);
        mHost.runUntil(() -> AppHost.seen(mHost.top().findViewById(R.id.tv_self_learning)), 60000);
        mHost.click(R.id.tv_self_learning);
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningShowSubjectActivity")
                && ((RecyclerView) mHost.top().findViewById(R.id.rcy_subject)).getAdapter() != null, 60000);
        RecyclerView subjects = mHost.top().findViewById(R.id.rcy_subject);
        // Chinese, maths, English: maths
        subjects.scrollToPosition(1);
        mHost.runUntil(() -> subjects.findViewHolderForAdapterPosition(1) != null, 60000);
        mHost.tap(subjects.findViewHolderForAdapterPosition(1).itemView);
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningShowUnitActivity"), 60000);
        tapRow(R.id.rcy_unit_list, "时、分、秒", 0);
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningShowKnowledgePointActivity"), 60000);
        tapRow(R.id.rcy_pass, "秒的认识", R.id.rl_container_small);
        Object page = pageInterface();
        assertEquals("[\"hw19b-q1\",\"hw19b-q2\",\"hw19b-q3\"]", questionsOf(page));

        // two of the three questions right, as the page reports them on submit
        String answers = "{\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"hw19b-q1\",\"isComplete\":true,\"isRight\":true,\"provideAnswer\":[{\"answer\":[{\"isRight\":true}]}]},"
                + "{\"questionId\":\"hw19b-q2\",\"isComplete\":true,\"isRight\":false,\"provideAnswer\":[{\"answer\":[{\"isRight\":false}]}]},"
                + "{\"questionId\":\"hw19b-q3\",\"isComplete\":true,\"isRight\":true,\"provideAnswer\":[{\"answer\":[{\"isRight\":true}]}]}]}";
        call(page, "saveQueInfoQuickMatch", answers);
        String unlocked = mApp.getString(R.string.student_self_learning_knowledge_lock_tip_title);
        mHost.runUntil(() -> dialogShows(unlocked), 60000);
        JsonObject practice = null;
        for (JsonElement e : sServer.store().data.getAsJsonObject("selfStudy").getAsJsonArray("practices")) {
            if ("s1002".equals(e.getAsJsonObject().get("studentId").getAsString())) {
                practice = e.getAsJsonObject();
            }
        }
        assertNotNull(practice);
        assertEquals("u1_k1", practice.get("unitCode").getAsString());
        assertEquals(2, practice.get("stars").getAsInt());
        JsonObject book = sServer.store().data.getAsJsonObject("savedWrong").getAsJsonObject("s1002");
        mHost.runUntil(() -> book.has("hw19b-q2"), 60000);
        assertEquals("02", book.get("hw19b-q2").getAsString());
        assertEquals("the right ones stay out", null, book.get("hw19b-q1"));

        // going on: the day's allowance still has practices, and the next knowledge point loads
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mApp.getString(R.string.student_self_learning_continue)));
        mHost.runUntil(() -> webView() != null && webView() != shown(page), 60000);
        assertEquals("[\"hw19b-q4\",\"hw19b-q5\"]", questionsOf(pageInterface()));
    }

    /** Taps the row of the list that shows the text (the view of the given id in it, or the row). */
    private void tapRow(int list, String text, int target) {
        mHost.runUntil(() -> {
            RecyclerView rv = mHost.top().findViewById(list);
            return rv != null && findByText(rv, text) != null;
        }, 60000);
        RecyclerView rv = mHost.top().findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (findByText(row, text) != null) {
                mHost.tap(target == 0 ? row : row.findViewById(target));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + mHost.describe());
    }

    private WebView mLastPage;
    private Object mLastInterface;

    /** The JavaScript interface that the practice page in front registered, once it shows. */
    private Object pageInterface() {
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningDoWorkActivity") && webView() != null, 60000);
        mLastPage = webView();
        assertNotNull(mHost.describe(), mLastPage);
        mLastInterface = shadowOf(mLastPage).getJavascriptInterface("AppCommonInterface");
        assertNotNull(mLastInterface);
        return mLastInterface;
    }

    private WebView shown(Object pageInterface) {
        return pageInterface == mLastInterface ? mLastPage : null;
    }

    private static String questionIds(String questions) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : com.google.gson.JsonParser.parseString(questions).getAsJsonArray()) {
            ids.add(e.getAsJsonObject().get("questionId"));
        }
        return ids.toString();
    }

    private static String questionsOf(Object page) throws Exception {
        return questionIds((String) call(page, "getQuesByAppQuickMatch"));
    }

    /** Calls the interface's method as the page does (the interface's class is the fragment's own). */
    private static Object call(Object page, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(page, args);
            }
        }
        throw new AssertionError("the page's interface has no " + method);
    }

    private WebView webView() {
        ViewGroup container = mHost.top().findViewById(R.id.fl_webview_container);
        return container == null ? null : (WebView) find(container, WebView.class);
    }

    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            View found = type.isInstance(v) ? v : v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && findByText(d.getWindow().getDecorView(), text) != null;
    }
}
