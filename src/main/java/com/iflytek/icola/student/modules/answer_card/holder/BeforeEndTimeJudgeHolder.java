/*
 * ViewHolder for one true/false row. It shows the order number, then either a text view for an
 * empty answer or an image of a check or cross mark, plus a divider line.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

public class BeforeEndTimeJudgeHolder extends RecyclerView.ViewHolder {
    private TextView sortTextView, answerTextView;
    private ImageView answerImageView;
    private View lineView;

    /**
     * The answer is compared exactly and case-sensitively against this value, and only that value
     * shows the right mark.
     */
    private static final String RIGHT_ANSWER = "true";

    public BeforeEndTimeJudgeHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.before_end_time_judge_sort);
        answerTextView = itemView.findViewById(R.id.before_end_time_judge_answer_text);
        answerImageView = itemView.findViewById(R.id.before_end_time_judge_answer);
        lineView = itemView.findViewById(R.id.before_end_time_judge_line);
    }

    public void bindData(SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortText = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortText);
        String answerStr = null == quesEntry.getAnswer() ? "" : quesEntry.getAnswer();
        // A null or empty answer shows the text view and hides the image. The text comes from the
        // layout, because this holder never sets it.
        if (answerStr.length() == 0) {
            answerTextView.setVisibility(View.VISIBLE);
            answerImageView.setVisibility(View.GONE);
        } else {
            answerTextView.setVisibility(View.GONE);
            answerImageView.setVisibility(View.VISIBLE);
            // Any other non-empty value, such as "false" or "TRUE", shows the wrong mark. The mark
            // is set as the image view's background, not as its source.
            if (RIGHT_ANSWER.equals(answerStr)) {
                answerImageView.setBackgroundResource(com.iflytek.icola.common.R.drawable.img_single_student_answer_detail_right_black);
            } else {
                answerImageView.setBackgroundResource(com.iflytek.icola.common.R.drawable.img_single_student_answer_detail_wrong_black);
            }
        }
        // Each bind sets the divider's visibility in both directions, so a recycled row never
        // keeps a stale setting.
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
