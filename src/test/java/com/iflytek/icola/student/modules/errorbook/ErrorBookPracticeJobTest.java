/*
 * Drives the error book through the app host: it reads the maths subject's unmastered and mastered
 * counts, opens the statistics screen, and opens one wrong question by calling the page's
 * JavaScript bridge. It then runs the similar-question practice through the practice page's bridge
 * and confirms mastery in a dialog. Finally it returns to the book and checks that each count
 * moved by one. The helpers call, find, text and unMasteredPage come from the browse test, and
 * each wait has a limit of 60000.
 */
package com.iflytek.icola.student.modules.errorbook;

import static com.iflytek.icola.student.modules.errorbook.ErrorBookBrowseJobTest.call;
import static com.iflytek.icola.student.modules.errorbook.ErrorBookBrowseJobTest.find;
import static com.iflytek.icola.student.modules.errorbook.ErrorBookBrowseJobTest.text;
import static com.iflytek.icola.student.modules.errorbook.ErrorBookBrowseJobTest.unMasteredPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A maths wrong question of the error book practised with a similar one: the server gives the
 * other questions of its knowledge point, the student answers them in the page and says the
 * question is mastered, which the book then counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookPracticeJobTest extends LoginTestBase {

    @Test
    public void aSimilarQuestionIsPractisedAndTheWrongOneMarkedMastered() throws Exception {
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.bm_xue_tang);
        mHost.run(100);
        mHost.click(R.id.tv_error_book);
        // stu002's book holds a maths question of the 时间的计算 knowledge point, beside those its
        // homework got wrong
        Activity book = mHost.runUntil(() -> String.valueOf(text(mHost, R.id.sub_math, R.id.tv_un_mastered)).matches("未掌握[1-9][0-9]*"), 60000);
        // substring(3) drops the three-character prefix 未掌握: for example 未掌握4 gives 4, the number
        // later expected to fall by one.
        int unmastered = Integer.parseInt(text(mHost, R.id.sub_math, R.id.tv_un_mastered).substring(3));
        String masteredBefore = text(mHost, R.id.sub_math, R.id.tv_mastered);
        mHost.tap(book.findViewById(R.id.sub_math));
        Activity detail = mHost.runUntil(() -> mHost.top() instanceof ErrorBookStatisticActivity && unMasteredPage(mHost) != null, 60000);
        // Calls the bridge method as the page would, to open question hw19b-q4 as not yet mastered
        // (masterFlag 0); the wait below then looks for the practice button on the statistics
        // screen.
        call(shadowOf(unMasteredPage(mHost)).getJavascriptInterface("AppCommonInterface"), "comeIntoSingleQuesDetail",
                "{\"queId\":\"hw19b-q4\",\"masterFlag\":0,\"workType\":20000}");
        mHost.runUntil(() -> AppHost.seen(detail.findViewById(R.id.tv_practice)), 60000);
        assertTrue(AppHost.seen(detail.findViewById(R.id.tv_practice)));

        mHost.click(R.id.tv_practice);
        // the practice makes its questions for a few seconds, then shows them in the page
        mHost.runUntil(() -> mHost.top() instanceof ErrorBookPracticeActivity && find(mHost.top().getWindow().getDecorView()) != null, 60000);
        WebView pageView = find(mHost.top().getWindow().getDecorView());
        Object page = shadowOf(pageView).getJavascriptInterface("AppCommonInterface");
        // The practice bridge must offer exactly one unconfirmed similar question, hw19b-q5, and
        // the answer saved next names that same id as complete and right.
        assertEquals("[{\"isConfirm\":false,\"id\":1,\"questionId\":\"hw19b-q5\"}]", call(page, "getQuesByAppQuickMatch"));
        call(page, "saveQueInfoQuickMatch", "{\"isSubmit\":true,\"isChangedAnswer\":true,\"queAnswerArray\":["
                + "{\"questionId\":\"hw19b-q5\",\"isComplete\":true,\"isRight\":true,\"provideAnswer\":[{\"answer\":[{\"isRight\":true}]}]}]}");
        // The dialog button text comes from resources so the wait matches what the app shows; the
        // dialog must also be showing, not just created.
        String mastered = mApp.getString(R.string.student_mastered_text);
        mHost.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findByText(d.getWindow().getDecorView(), mastered) != null;
        }, 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mastered));

        // After mastery the detail's label shows the text for marking the question unmastered
        // again, which is how the test sees the new state.
        String unmark = detail.getString(R.string.student_sign_un_mastered);
        mHost.runUntil(() -> mHost.top() == detail && AppHost.seen(detail.findViewById(R.id.tv_mastered))
                && unmark.equals(mHost.text(R.id.tv_mastered)), 60000);
        assertEquals(unmark, mHost.text(R.id.tv_mastered));
        // Two back presses lead from the statistics screen to the book, whose counts are then read
        // again.
        mHost.click(R.id.v_left);
        mHost.click(R.id.v_left);
        mHost.runUntil(() -> mHost.top() == book && ("未掌握" + (unmastered - 1)).equals(text(mHost, R.id.sub_math, R.id.tv_un_mastered)), 60000);
        assertEquals("未掌握" + (unmastered - 1), text(mHost, R.id.sub_math, R.id.tv_un_mastered));
        // Only the digits of the old mastered label are kept: a label carrying 2 yields 2, and the
        // expected label is student_mastered_count formatted with 3.
        assertEquals(mApp.getString(R.string.student_mastered_count, Integer.parseInt(masteredBefore.replaceAll("\\D", "")) + 1),
                text(mHost, R.id.sub_math, R.id.tv_mastered));
    }
}
