/*
 * Binds a section title row, putting the text of the model's title entry into a single TextView.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

public class StuAnswerTitleHolder extends RecyclerView.ViewHolder {
    private TextView titleTextView;

    public StuAnswerTitleHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.single_student_answer_detail_item_title_text);
    }

    public void bindData(SingleAnswerModel model) {
        // A null title is shown as empty text so a reused row does not keep an older title.
        // getTitleEntry() is dereferenced twice, so a null entry throws.
        String title = model.getTitleEntry().getTitle() == null ? "" : model.getTitleEntry().getTitle();
        titleTextView.setText(title);
    }
}
