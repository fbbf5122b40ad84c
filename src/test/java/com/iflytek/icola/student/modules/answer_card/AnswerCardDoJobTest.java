/*
 * Drives the answer-card flow under Robolectric as stu002. The test loads a second page of the
 * homework list and opens the card. It answers the choice and the judgement, then cancels the
 * confirm dialog that appears while two questions are still blank. Next it gives the blank a wrong
 * value and the photo question an album picture, and submits. The report's cell colours, the
 * answer detail and the revision are then checked against the screen and against the stub server's
 * store. The static helpers loaded, asks and find are package-visible so other tests can use them.
 * row scrolls the question list so that a row is bound before it searches that row.
 */
package com.iflytek.icola.student.modules.answer_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.view.small_question.AnswerCardJudgeCheckView;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardSelectQuestionView;
import com.iflytek.icola.answer_card.view.SingleBlankSpaceView;
import com.iflytek.icola.answer_card.view.SingleSelectQuestionView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.view.SubjectiveView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start: an answer card (94) opened from the list, answered with a choice, a
 * judgement, a blank and a photo, submitted; the report marks the wrong blank, one question opens
 * the student's answers, and the revision puts it right.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardDoJobTest extends LoginTestBase {

    @Test
    public void answeredCardIsMarkedAndTheWrongAnswerRevised() throws Exception {
        albumPicture("answer.jpg");
        loginAs("stu002", "xyz67890");
        Activity main = mHost.runUntil(() -> loaded(mHost, R.id.rcv_homework_list), 60000);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        // The count before autoLoadMore is kept so that the wait below holds until the adapter has
        // grown, and the title search then runs over rows from both pages.
        int firstPage = list.getAdapter().getItemCount();
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > firstPage, 60000);
        // tapHomework returns false when no row shows the title; the title goes into the failure
        // message.
        assertTrue("no list item " + "答题卡：第四单元练习", tapHomework(mHost, list, "答题卡：第四单元练习"));
        Activity card = mHost.runUntil(() -> loaded(mHost, R.id.rv_question), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.DoAnswerCardActivity", card);
        RecyclerView questions = card.findViewById(R.id.rv_question);

        // choice B (right), judgement "right" (right)
        RecyclerView options = row(questions, AnswerCardSelectQuestionView.class).findViewById(R.id.rv_select_ques_view);
        mHost.run(300);
        // The tap is aimed at the option view two levels above the letter, and this check fails
        // clearly if the layout no longer nests it that way.
        assertTrue(findByText(options, "B").getParent().getParent() instanceof SingleSelectQuestionView);
        // the option's letter lies on the option, which takes the tap
        mHost.tap((View) findByText(options, "B").getParent().getParent());
        mHost.tap(row(questions, AnswerCardJudgeCheckView.class).findViewById(R.id.judge_check_right_view));
        mHost.run(300);
        // two left blank: the code asks before submitting
        mHost.click(R.id.tv_submit);
        // With the choice and the judgement answered, 2 of the 4 questions are done, and the
        // confirm text carries both counts; cancelling keeps the card open for the remaining
        // answers.
        mHost.runUntil(() -> asks("共4题，已完成2题，确定提交吗？"), 60000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(mHost.describe(), findByText(ask.getWindow().getDecorView(), "共4题，已完成2题，确定提交吗？"));
        mHost.tap(findByText(ask.getWindow().getDecorView(), "取消"));
        mHost.run(300);

        // the blank wrong, a photo from the album
        mHost.type((EditText) row(questions, SingleBlankSpaceView.class).findViewById(R.id.et_blank), "36");
        SubjectiveView photo = (SubjectiveView) row(questions, SubjectiveView.class);
        mHost.run(300);
        // The first child of the photo list holds the add container that starts the picker; the
        // short run beforehand lets the list bind that child.
        mHost.tap(((RecyclerView) photo.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.add_container));
        mHost.run(300);
        pickFromAlbum();
        assertEquals(card, mHost.runUntil(() -> mHost.top() == card, 60000));
        // the photo's thumbnail shows whole, beside its question's number and inside the screen
        View number = row(questions, SubjectiveView.class).findViewById(R.id.tv_number);
        View thumb = ((RecyclerView) ((View) number.getParent()).findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_picture);
        assertEquals("4、", mHost.text(number));
        assertTrue(AppHost.seen(thumb));
        int[] numberAt = new int[2];
        int[] thumbAt = new int[2];
        number.getLocationOnScreen(numberAt);
        thumb.getLocationOnScreen(thumbAt);
        // The thumbnail's left edge must be at or right of the end of the number's text, and its
        // right edge within the window's width, so it sits beside the number and on screen.
        assertTrue(numberAt[0] + number.getWidth() <= thumbAt[0] && thumbAt[0] + thumb.getWidth() <= card.getWindow().getDecorView().getWidth());

        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> asks("提交"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交"));
        Activity report = mHost.runUntil(() -> loaded(mHost, R.id.rv_container), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.NewAnswerCardReportActivity", report);
        // the server holds the answers, the photo uploaded
        JsonObject sent = sServer.store().submission("hw18a", "s1002");
        assertEquals("36", sent.getAsJsonObject("answers").get("q18a-3").getAsString());
        String photoUrl = sent.getAsJsonObject("answers").get("q18a-4").getAsString();
        // The photo answer and a stored object key may each be a suffix of the other, so both
        // directions are tried; an empty answer is excluded first, because endsWith("") is true
        // for every key.
        assertTrue(photoUrl, sServer.store().objects.keySet().stream().anyMatch(key -> !photoUrl.isEmpty() && (photoUrl.endsWith(key) || key.endsWith(photoUrl))));
        // one wrong of four: the revise bar counts it, the blank's cell is red
        assertNotNull(findByText(report.getWindow().getDecorView(), "订正"));
        RecyclerView marks = report.findViewById(R.id.rv_container);
        View blank = findByText(marks, "3");
        // The shadow reports which drawable resource the background was created from; the red
        // shape marks the cell of the wrong blank.
        assertEquals(R.drawable.student_shape_math_small_question_red, shadowOf(blank.getBackground()).getCreatedFromResId());

        // the student's answers
        mHost.tap(blank);
        // The detail screen is taken as loaded once "B", the answer chosen earlier, shows on the
        // front screen.
        Activity detail = mHost.runUntil(() -> findByText(mHost.top().getWindow().getDecorView(), "B") != null, 60000);
        assertTop(PKG + "student.modules.answer_card.activity.SingleStudentAnswerDetailStuActivity", detail);
        // the first answer given shows
        assertNotNull(findByText(detail.getWindow().getDecorView(), "B"));
        mHost.click(R.id.student_title_layout_back_img);
        assertEquals(report, mHost.runUntil(() -> mHost.top() == report, 60000));

        // revise the wrong blank
        mHost.click(R.id.tv_revise);
        Activity revise = mHost.runUntil(() -> loaded(mHost, R.id.rv_question), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.ReviseAnswerCardActivity", revise);
        mHost.type((EditText) row(revise.findViewById(R.id.rv_question), SingleBlankSpaceView.class).findViewById(R.id.et_blank), "35");
        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> asks("提交"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交"));
        // Both conditions are needed so that the wait waits for the screen that replaces the
        // revise screen and has loaded its marks list, rather than passing on the revise screen
        // itself.
        Activity revised = mHost.runUntil(() -> mHost.top() != revise && loaded(mHost, R.id.rv_container), 60000);
        assertTop(PKG + "student.modules.answer_card.activity.NewAnswerCardReportActivity", revised);
        View blankAgain = findByText(revised.findViewById(R.id.rv_container), "3");
        // After the revision with "35", the same cell's background comes from the green shape.
        assertEquals(R.drawable.student_shape_math_small_question_green, shadowOf(blankAgain.getBackground()).getCreatedFromResId());
    }

    /** Whether the dialog shown last shows that text. */
    static boolean asks(String text) {
        // Returns false for no dialog, a dismissed one, or one without the text, so callers can
        // wait on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Whether the screen in front shows a list of that id with rows in it. */
    static boolean loaded(AppHost host, int listId) {
        // False until the front screen has a RecyclerView with that id, with an adapter and at
        // least one item, so waits hold until rows are bound.
        View list = host.top().findViewById(listId);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null && ((RecyclerView) list).getAdapter().getItemCount() > 0;
    }

    /** The question list's first row that holds a view of the given class, scrolled into view. */
    private View row(RecyclerView questions, Class<?> cls) {
        // Positions are tried in order; scrolling and then running the main looper once lets the
        // list bind the holder, and an unbound position gives a null holder and is skipped.
        for (int pos = 0; pos < questions.getAdapter().getItemCount(); pos++) {
            questions.scrollToPosition(pos);
            mHost.run(0);
            RecyclerView.ViewHolder holder = questions.findViewHolderForAdapterPosition(pos);
            View found = holder == null ? null : find(holder.itemView, cls);
            if (found != null) {
                return found;
            }
        }
        // No adapter position held a view of the class, so the test fails with the class's simple
        // name.
        throw new AssertionError("no row with " + cls.getSimpleName());
    }

    /**
     * Depth-first search in which a view is checked before its children, so the root itself can
     * match; it returns the first match found, or null when there is none.
     */
    static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
