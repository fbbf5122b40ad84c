/*
 * Logs a student in through the real screens against LoginTestBase's server, opens the learning
 * tab and checks where its entries lead. openLearningTab works both after a fresh start and when
 * the app kept an earlier login. tapAndGoBack opens one entry, waits for its activity by class
 * name and returns to the main screen. The second test edits the server's self-study permits in
 * place and puts them back in finally, so that later tests see the original list.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learning tab from the start: each entry opens its module; self-learning only when the
 * server permits it to the student's class.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTabJobTest extends LoginTestBase {
    private static final String MAIN = StudentMainActivity.class.getName();

    /** Logs stu002 in (in this class's second test the app still holds that user and goes straight on). */
    private void openLearningTab() {
        acceptAgreement();
        if (mHost.top().findViewById(R.id.et_account) != null) {
            mHost.type(R.id.et_account, "stu002");
            mHost.type(R.id.et_pwd, "xyz67890");
            mHost.click(R.id.tv_login);
        }
        // Either screen may come first. AuthorizationActivity shows while authorisation still
        // needs agreeing, and assertTop then checks that agreeToAuthorisation ends on the main
        // screen.
        mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity || mHost.top() instanceof AuthorizationActivity, 60000);
        assertTop(MAIN, agreeToAuthorisation(mHost));
        mHost.click(R.id.bm_xue_tang);
        mHost.runUntil(() -> AppHost.seen(mHost.top().findViewById(R.id.ll_xue_tang)), 60000);
        assertTrue(AppHost.seen(mHost.top().findViewById(R.id.ll_xue_tang)));
    }

    private void tapAndGoBack(int entry, String screen) {
        mHost.click(entry);
        // Screens are matched by class name, so screens from other modules can be named without
        // importing their classes.
        assertTop(screen, mHost.runUntil(() -> screen.equals(mHost.top().getClass().getName()), 60000));
        mHost.top().onBackPressed();
        assertTop(MAIN, mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity, 60000));
    }

    @Test
    public void eachEntryOpensItsModule() {
        openLearningTab();
        tapAndGoBack(R.id.tv_error_book, PKG + "student.modules.errorbook.ErrorBookMainActivity");
        tapAndGoBack(R.id.tv_rapid_calc, PKG + "module_math.modules.auto_assess.MathIntroductionActivity");
        mHost.click(R.id.tv_self_learning);
        String subjectsScreen = PKG + "student.modules.self_learning.activity.SelfLearningShowSubjectActivity";
        // The adapter can be null or empty when the subjects screen first becomes top, so the wait
        // also requires three items before reading them.
        assertTop(subjectsScreen, mHost.runUntil(() -> subjectsScreen.equals(mHost.top().getClass().getName())
                && ((RecyclerView) mHost.top().findViewById(R.id.rcy_subject)).getAdapter() != null
                && ((RecyclerView) mHost.top().findViewById(R.id.rcy_subject)).getAdapter().getItemCount() == 3, 60000));
        RecyclerView subjects = mHost.top().findViewById(R.id.rcy_subject);
        assertEquals(3, subjects.getAdapter().getItemCount());
    }

    @Test
    public void selfLearningNotPermittedToTheClassStaysOnTheTab() {
        JsonArray classes = sServer.store().data.getAsJsonObject("selfStudy")
                .getAsJsonObject("permits").getAsJsonArray("01");
        // This takes cls301 out of the classes permitted under key "01"; the finally block adds it
        // back even if an assertion fails.
        classes.remove(new JsonPrimitive("cls301"));
        try {
            openLearningTab();
            mHost.click(R.id.tv_self_learning);
            // the refusal closes the progress that the tap opened
            Dialog progress = ShadowDialog.getLatestDialog();
            mHost.runUntil(() -> !progress.isShowing(), 60000);
            // Running 300 ms more and still finding the main screen shows that the refusal did not
            // go on to the subjects screen.
            assertTop(MAIN, mHost.run(300));
        } finally {
            classes.add("cls301");
        }
    }
}
