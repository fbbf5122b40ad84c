/*
 * Binds a row for a correctly answered true/false question: the sort number followed by 、, a black
 * tick or cross image chosen from the answer string, and a divider controlled by the model's
 * hide-line flag.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

public class StuAnswerRightJudgeHolder extends RecyclerView.ViewHolder {

    /**
     * Only this exact lowercase string selects the tick, because the comparison below is
     * case-sensitive.
     */
    private static final String RIGHT_ANSWER = "true";

    private TextView sortTextView;
    private ImageView answerImageView;
    private View lineView;

    public StuAnswerRightJudgeHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.answer_right_judge_sort);
        answerImageView = (ImageView) itemView.findViewById(R.id.answer_right_judge_answer);
        lineView = itemView.findViewById(R.id.answer_right_judge_line);
    }

    public void bindData(SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        // Any other value selects the cross image, including null (turned into empty), "True" and
        // "false".
        if (RIGHT_ANSWER.equals(strAnswer)) {
            // The image is set as the view's background, not as its source drawable.
            answerImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_right_black);
        } else {
            answerImageView.setBackgroundResource(R.drawable.img_single_student_answer_detail_wrong_black);
        }

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
