/*
 * Fills one recycled list row for a true/false question with the question number, the student's
 * first answer as a tick or cross icon, an optional revision section, the standard answer and a
 * divider. bindData reads everything from the model's QuesEntry. On each call it sets the
 * visibility of every view it toggles, so a recycled row does not keep the previous item's state.
 * An answer counts as a tick only when it equals "true" exactly; any other non-empty text shows as
 * a cross.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

/**
 * Views are looked up once in the constructor and reused on every bindData call as RecyclerView
 * recycles the row.
 */
public class StuAnswerWrongJudgeHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView, answerTextView, reviseTextView;
    private LinearLayout reviseLinearLayout, standardLinearLayout;
    private ImageView answerImageView, reviseImageView, reviseTagImageView, standardImageView;
    private View lineView;

    /**
     * The comparison uses case-sensitive equals, so "True" or " true" draws the cross icon.
     */
    private static final String RIGHT_ANSWER = "true";


    public StuAnswerWrongJudgeHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.answer_wrong_judge_sort);
        answerTextView = itemView.findViewById(R.id.answer_wrong_judge_answer_text);
        answerImageView = itemView.findViewById(R.id.answer_wrong_judge_answer_img);
        reviseLinearLayout = itemView.findViewById(R.id.answer_wrong_judge_revise_layout);
        reviseTextView = itemView.findViewById(R.id.answer_wrong_judge_revise_text);
        reviseImageView = itemView.findViewById(R.id.answer_wrong_judge_revise_answer);
        reviseTagImageView = itemView.findViewById(R.id.answer_wrong_judge_revise_img);
        standardLinearLayout = itemView.findViewById(R.id.answer_wrong_judge_standard_layout);
        standardImageView = itemView.findViewById(R.id.answer_wrong_judge_standard_answer);
        lineView = itemView.findViewById(R.id.answer_wrong_judge_line);
    }

    public void bindData(SingleAnswerModel answerModel) {
        final SingleAnswerModel.QuesEntry quesEntry = answerModel.getQuesEntry();
        // Appends the ideographic comma to the sort number, so 5 becomes "5、".
        String sort = quesEntry.getQueSort() + "、";
        sortTextView.setText(sort);
        //answer
        String answer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        int answerLength = answer.length();
        // A null or empty answer shows the did-not-answer text instead of an icon. Both views are
        // set each time because the holder is reused.
        if (answerLength <= 0) {
            answerImageView.setVisibility(View.GONE);
            answerTextView.setVisibility(View.VISIBLE);
            answerTextView.setText(R.string.did_not_answer);

        } else {
            answerTextView.setVisibility(View.GONE);
            answerImageView.setVisibility(View.VISIBLE);
            boolean judgeAnswer = RIGHT_ANSWER.equals(answer);
            if (judgeAnswer) {
                answerImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_red);
            } else {
                answerImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red_2);
            }
        }

        String reviseAnswer = quesEntry.getReviseAnswer() == null ? "" : quesEntry.getReviseAnswer();
        // The revision section appears only for revise status 3. Any other status hides the whole
        // layout.
        if (quesEntry.getReviseStatus() == 3) {
            final boolean reviseRightFlag = quesEntry.isReviseRightFlag();
            reviseLinearLayout.setVisibility(View.VISIBLE);
            if (reviseAnswer.length() <= 0) {
                reviseImageView.setVisibility(View.GONE);
                reviseTextView.setVisibility(View.VISIBLE);
                reviseTextView.setText(R.string.did_not_answer);
            } else {
                reviseTextView.setVisibility(View.GONE);
                reviseImageView.setVisibility(View.VISIBLE);
                // Icon colour follows the revise right flag (black when flagged right, red
                // otherwise). The tick or cross shape follows the revised answer text, so a
                // revised "true" that is flagged wrong draws a red tick.
                if (reviseRightFlag) {// 订正对勾
                    boolean reviseJudgeAnswer = RIGHT_ANSWER.equals(reviseAnswer);
                    if (reviseJudgeAnswer) {// 订正答案 对
                        reviseImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_black);
                    } else {// 订正答案 错
                        reviseImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_black);
                    }
                } else {// 订正X
                    boolean reviseJudgeAnswer = RIGHT_ANSWER.equals(reviseAnswer);
                    if (reviseJudgeAnswer) {// 订正答案 对
                        reviseImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_red);
                    } else {// 订正答案 错
                        reviseImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red_2);
                    }
                }
            }
            // The tag icon depends only on the flag, not on the revision text, so it is set even
            // when the revision is empty and the text label is showing.
            if (reviseRightFlag) {// 订正对
                reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_green);
            } else {// 订正错
                reviseTagImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_red);
            }
        } else {
            reviseLinearLayout.setVisibility(View.GONE);
        }
        //standard answer
        String standardAnswer = quesEntry.getStandardAnswer() == null ? "" : quesEntry.getStandardAnswer();
        // With no standard answer, the whole standard layout is hidden rather than showing
        // placeholder text.
        if (standardAnswer.length() <= 0) {
            standardLinearLayout.setVisibility(View.GONE);
        } else {
            standardLinearLayout.setVisibility(View.VISIBLE);
            boolean standardJudgeAnswer = RIGHT_ANSWER.equals(standardAnswer);
            if (standardJudgeAnswer) {
                standardImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_black);
            } else {
                standardImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_black);
            }
        }
        boolean hide = answerModel.isHideLineView();
        // The model decides whether the divider shows; the holder itself has no notion of its
        // position in the list.
        lineView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
