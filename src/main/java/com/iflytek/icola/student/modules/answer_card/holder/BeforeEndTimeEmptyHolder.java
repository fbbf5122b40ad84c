/*
 * ViewHolder for a spacer row that hides its line on the last item of the list and shows it on
 * every other item.
 */
package com.iflytek.icola.student.modules.answer_card.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.student.R;

import java.util.List;

public class BeforeEndTimeEmptyHolder extends RecyclerView.ViewHolder {

    private View emptyView;

    public BeforeEndTimeEmptyHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.single_student_answer_detail_item_empty_line);
    }

    public void bindData(int position, List<SingleAnswerModel> dataList) {
        // Example: with 5 items, position 4 hides the line and positions 0 to 3 show it. dataList
        // must not be null.
        boolean isLastPosition = position == dataList.size() - 1;
        emptyView.setVisibility(isLastPosition ? View.GONE : View.VISIBLE);
    }
}
