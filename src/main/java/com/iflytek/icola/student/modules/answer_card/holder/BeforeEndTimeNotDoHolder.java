/*
 * ViewHolder for the row of a question the student did not do. It shows only the question's order
 * number and a divider that is hidden when the model says so.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

public class BeforeEndTimeNotDoHolder extends RecyclerView.ViewHolder {
    private TextView sortTextView;
    private View lineView;

    public BeforeEndTimeNotDoHolder(View itemView) {
        super(itemView);
        sortTextView = itemView.findViewById(R.id.single_student_answer_detail_item_not_do_sort);
        lineView = itemView.findViewById(R.id.single_student_answer_detail_item_not_do_line);
    }

    public void bindData(SingleAnswerModel model) {
        // Unlike the other rows, this one adds no "、" suffix. Starting from "" turns the sort
        // value into text; for example, 3 becomes "3".
        String sortText = "";
        sortText += model.getQuesEntry().getQueSort();
        sortTextView.setText(sortText);
        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }

}
