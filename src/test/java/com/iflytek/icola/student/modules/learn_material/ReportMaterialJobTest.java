/*
 * Logs in, opens the clock answer card and backs out of the material list it shows first. It then
 * answers the choice with B and submits through the confirm dialog. The report must count three
 * materials and open a list showing all three. The private helpers search a view tree by class and
 * check the latest dialog's text; MATERIALS names the list screen, which is compared by class name
 * throughout.
 */
package com.iflytek.icola.student.modules.learn_material;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.view.small_question.AnswerCardSelectQuestionView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The answer card's report lists the homework's learning material as its report answer gives it,
 * and opens the material list from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportMaterialJobTest extends LoginTestBase {
    private static final String MATERIALS = PKG + "student.modules.learn_material.CheckLearnMaterialStuActivity";

    private View screen() {
        return mHost.top().getWindow().getDecorView();
    }

    @Test
    public void theReportOpensTheHomeworksMaterial() {
        loginAs("stu014", "circle1414");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && tapHomework(mHost, list, "答题卡：认识钟表"), 60000);
        // the card opens its material first; back to the card, answered and submitted
        mHost.runUntil(() -> MATERIALS.equals(mHost.top().getClass().getName()), 60000);
        assertTop(MATERIALS, mHost.top());
        // Backing out of the material list is what brings up the card screen checked below.
        mHost.top().onBackPressed();
        // The wait needs both the choice view and its option B, since the tap below uses both.
        mHost.runUntil(() -> find(screen(), AnswerCardSelectQuestionView.class) != null
                && findByText(find(screen(), AnswerCardSelectQuestionView.class), "B") != null, 60000);
        Activity card = mHost.top();
        assertTop(PKG + "student.modules.answer_card.activity.DoAnswerCardActivity", card);
        // The tap goes to the view two parents above the B label.
        mHost.tap((View) findByText(find(screen(), AnswerCardSelectQuestionView.class), "B").getParent().getParent());
        mHost.run(300);
        mHost.click(R.id.tv_submit);
        // Submitting asks for confirmation: the wait holds until the latest dialog shows 提交, and
        // that same text is then tapped.
        mHost.runUntil(() -> asks("提交"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交"));

        // the report counts the material and opens its list
        mHost.runUntil(() -> mHost.top() != card && AppHost.seen(mHost.top().findViewById(R.id.show_learn_material_layout)), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.NewAnswerCardReportActivity", mHost.top());
        // The heading carries the material count, 3, matching the three names checked below.
        assertNotNull(findByText(screen(), "学习资料（3）"));
        mHost.click(R.id.show_learn_material_layout);
        mHost.runUntil(() -> MATERIALS.equals(mHost.top().getClass().getName()), 60000);
        assertTop(MATERIALS, mHost.top());
        // Waits for the last name before asserting all three, so the list has been filled.
        mHost.runUntil(() -> findByText(screen(), "钟表图.png") != null, 60000);
        for (String name : new String[] {"认识钟表.mp4", "整时与半时.mp4", "钟表图.png"}) {
            assertTrue(mHost.describe(), findByText(screen(), name) != null);
        }
    }

    /** Whether the dialog shown last shows that text. */
    private static boolean asks(String text) {
        // Only the newest dialog is checked, and it must be showing; null means no dialog has been
        // made yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first, parent before children: returns the view itself if it is of that class,
     * otherwise the first match in child order, or null; a view that is not a group has no
     * children to search.
     */
    private static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
