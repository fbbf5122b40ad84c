/*
 * Binds a separator row in a recycler list, showing its divider line except when the row is at the
 * last position of the list.
 */
package com.iflytek.icola.question_answer_detail.widget.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;

import java.util.List;

public class StuAnswerEmptyHolder extends RecyclerView.ViewHolder {
    private View emptyView;

    public StuAnswerEmptyHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.single_student_answer_detail_item_empty_line);
    }

    public void bindData(int pos, List<SingleAnswerModel> list) {
        // Example: with 5 items only pos 4 hides the line. An empty list gives -1, which no
        // position matches.
        boolean lastFlag = (pos == list.size() - 1);
        emptyView.setVisibility((lastFlag) ? View.GONE : View.VISIBLE);
    }
}
