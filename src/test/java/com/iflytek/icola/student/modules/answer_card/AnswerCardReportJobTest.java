/*
 * Logs in as stu002, loads one more page of the homework list and opens the answer card for
 * 第二单元测验, then answers each row and submits through the confirm dialog. The check then runs two
 * ways: the stub server's stored submission must hold the answers sent, and the report screen must
 * show the rate and per-question marks. Each step waits on mHost.runUntil until the screen or list
 * it needs has loaded.
 */
package com.iflytek.icola.student.modules.answer_card;

import static com.iflytek.icola.student.modules.answer_card.AnswerCardDoJobTest.asks;
import static com.iflytek.icola.student.modules.answer_card.AnswerCardDoJobTest.find;
import static com.iflytek.icola.student.modules.answer_card.AnswerCardDoJobTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.view.small_question.AnswerCardSelectQuestionView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.activity.AnswerCardReportActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;
import java.util.List;

/**
 * The other answer card (96) from the start: answered with three choices and a judgement,
 * one choice wrong, and submitted; its report (AnswerCardReportActivity) shows the rate that the
 * server marked and the wrong question's mark.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardReportJobTest extends LoginTestBase {

    @Test
    public void submittedCardReportsItsRateAndMarksTheWrongChoice() {
        loginAs("stu002", "xyz67890");
        Activity main = mHost.runUntil(() -> loaded(mHost, R.id.rcv_homework_list), 60000);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        // The count before loading more is kept so the next wait passes only once at least one
        // more item has arrived.
        int firstPage = list.getAdapter().getItemCount();
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > firstPage, 60000);
        assertTrue("no list item 答题卡：第二单元测验", tapHomework(mHost, list, "答题卡：第二单元测验"));
        Activity card = mHost.runUntil(() -> loaded(mHost, R.id.rv_question), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.DoAnswerCardActivity", card);

        // the key is A, C, D and right: the third choice is wrong
        Iterator<String> choices = List.of("A", "C", "B").iterator();
        RecyclerView questions = card.findViewById(R.id.rv_question);
        // Each row is scrolled to and the host run once, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        for (int pos = 0; pos < questions.getAdapter().getItemCount(); pos++) {
            questions.scrollToPosition(pos);
            mHost.run(0);
            View row = questions.findViewHolderForAdapterPosition(pos).itemView;
            View choice = find(row, AnswerCardSelectQuestionView.class);
            // Choice rows take the next letter in order, so more than three choice rows would make
            // choices.next() throw NoSuchElementException.
            if (choice != null) {
                // the option's letter lies on the option, which takes the tap
                mHost.tap((View) findByText(choice, choices.next()).getParent().getParent());
            } else if (row.findViewById(R.id.judge_check_right_view) != null) {
                // Judgement rows are always answered right.
                mHost.tap(row.findViewById(R.id.judge_check_right_view));
            }
            mHost.run(0);
        }
        mHost.click(R.id.tv_submit);
        // Submitting first asks for confirmation; the dialog's 提交 must be tapped before anything
        // is sent.
        mHost.runUntil(() -> asks("提交"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交"));

        // Both conditions are needed: the report must be in front and its list loaded before its
        // views are read.
        Activity report = mHost.runUntil(() -> mHost.top() instanceof AnswerCardReportActivity && loaded(mHost, R.id.rv_container), 60000);
        assertTop(AnswerCardReportActivity.class.getName(), report);
        // The server keeps the submission under homework hw108 and student s1002; answers maps
        // question ids to what was sent.
        JsonObject sent = sServer.store().submission("hw108", "s1002").getAsJsonObject("answers");
        assertEquals("B", sent.get("q108-3").getAsString());
        assertEquals("T", sent.get("q108-4").getAsString());
        // three of four right
        assertEquals("75", mHost.text(R.id.tv_correct_rate));
        assertTrue(AppHost.seen(report.findViewById(R.id.report_revise_bottom_view)));
        RecyclerView marks = report.findViewById(R.id.rv_container);
        // Question 2 (the answer C) gets the right mark; question 3 (B, wrong) gets the error
        // mark.
        assertEquals(R.drawable.student_icon_shell_complete_right, mark(marks, "2"));
        assertEquals(R.drawable.student_icon_shell_complete_error, mark(marks, "3"));
    }

    /** The mark drawn under the question numbered sort. */
    private static int mark(RecyclerView marks, String sort) {
        View number = findByText(marks, sort);
        // Goes from the number's text view to its parent, then to that row's iv_ques image, and
        // returns the resource id the drawable was created from.
        return shadowOf(((ImageView) ((View) number.getParent()).findViewById(R.id.iv_ques)).getDrawable()).getCreatedFromResId();
    }
}
