/*
 * Shows a question-title row in the answer card: the binder inflates the title layout, the holder
 * looks up its TextView once at creation, and each bind writes the model's title name into it,
 * replacing whatever a recycled row showed before.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesTitleModel;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardQuesTitleViewBinder extends ItemViewBinder<AnswerCardQuesTitleModel, AnswerCardQuesTitleViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_item_answer_card_ques_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerCardQuesTitleModel quesTitle) {
        holder.bindData(quesTitle);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvQuesTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so repeated binds of recycled rows skip the view search.
            tvQuesTitle = itemView.findViewById(R.id.tv_ques_title);
        }

        public void bindData(AnswerCardQuesTitleModel quesTitle) {
            // Runs on every bind, so the text matches the current model even after the row is
            // recycled.
            tvQuesTitle.setText(quesTitle.getQuesTitleName());
        }
    }
}
