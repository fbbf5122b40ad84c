/*
 * Binds a row for a question with no answer. The constructor looks up the sort-number text and the
 * divider once, and bindData fills them from the model's question entry and its hide-line flag.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

public class StuAnswerNotDoHolder extends RecyclerView.ViewHolder {

    private TextView sortTextView;
    private View lineView;

    public StuAnswerNotDoHolder(View itemView) {
        super(itemView);
        sortTextView = (TextView) itemView.findViewById(R.id.single_student_answer_detail_item_not_do_sort);
        lineView = itemView.findViewById(R.id.single_student_answer_detail_item_not_do_line);
    }

    public void bindData(SingleAnswerModel model) {
        // Unlike the answered rows, the sort number is shown without a trailing 、 mark.
        String sortNum = String.valueOf(model.getQuesEntry().getQueSort());
        sortTextView.setText(sortNum);

        boolean isHideLineView = model.isHideLineView();
        lineView.setVisibility(isHideLineView ? View.GONE : View.VISIBLE);
    }
}
