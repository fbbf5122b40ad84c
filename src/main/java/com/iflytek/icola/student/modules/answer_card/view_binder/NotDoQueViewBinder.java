/*
 * Lists questions left undone in the answer card: each NotDoQueModel becomes a row whose title
 * text is the model's question name, with a divider shown only under the last entry of each
 * question type. The holder finds both views once, and each bind sets both, so recycled rows carry
 * no state from a previous model.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.NotDoQueModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 未做的题
 */
public class NotDoQueViewBinder extends ItemViewBinder<NotDoQueModel, NotDoQueViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_item_not_do_que, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NotDoQueModel notDoQue) {
        holder.bindData(notDoQue);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSmallQueTitle;
        private final View viewLine;

        ViewHolder(View itemView) {
            super(itemView);

            tvSmallQueTitle = itemView.findViewById(R.id.tv_small_que_title);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void bindData(NotDoQueModel notDoQue) {
            // Both visibility states are set explicitly; only an item flagged as its type's last
            // position shows the line.
            viewLine.setVisibility(notDoQue.isEveryQueTypeLastPosition() ? View.VISIBLE : View.GONE);
            tvSmallQueTitle.setText(notDoQue.getQueName());
        }
    }
}
