/*
 * ViewHolder for a section title row that shows the text of the model's title entry.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

public class BeforeEndTimeTitleHolder extends RecyclerView.ViewHolder {
    private TextView titleTextView;

    public BeforeEndTimeTitleHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.single_student_answer_detail_item_title_text);
    }

    public void bindData(SingleAnswerModel model) {
        // A null title is shown as an empty string. getTitleEntry must not return null, because it
        // is called without a check.
        String title = null == model.getTitleEntry().getTitle() ? "" : model.getTitleEntry().getTitle();
        titleTextView.setText(title);
    }
}
