/*
 * Binds a row for a correctly answered choice question: the sort number followed by 、, the answer
 * text converted by AnswerHelp.getAnswerRightChoice, and a divider whose visibility follows the
 * model's hide-line flag.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

public class StuAnswerRightChoiceHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private TextView answerTextView;
    private View lineView;

    public StuAnswerRightChoiceHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.answer_right_choice_sort);
        answerTextView = (TextView) itemView.findViewById(R.id.answer_right_choice_answer);
        lineView = itemView.findViewById(R.id.answer_right_choice_line);
    }

    public void bindData(SingleAnswerModel model) {
        SingleAnswerModel.QuesEntry quesEntry = model.getQuesEntry();
        String sortNum = quesEntry.getQueSort() + "、";
        sortTextView.setText(sortNum);

        // Null is treated as empty, and an empty answer clears answerTextView.
        String strAnswer = quesEntry.getAnswer() == null ? "" : quesEntry.getAnswer();
        if (strAnswer.length() > 0) {
            // A new AnswerHelp is built on each bind that has an answer; the else branch sets an
            // explicit empty text so a reused holder drops the previous row's answer.
            AnswerHelp answerHelp = new AnswerHelp();
            String answerOption = answerHelp.getAnswerRightChoice(strAnswer);
            answerTextView.setText(answerOption);
        } else {
            answerTextView.setText("");
        }

        // Visibility is set in both directions on every bind, since the holder may be reused for a
        // row with a different flag.
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
