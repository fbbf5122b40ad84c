/*
 * Renders the question-hint row of the answer card list: onCreateViewHolder inflates the hint
 * layout for each new row, and onBindViewHolder hands off to the holder's bindData without passing
 * the model along.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesHintModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 题目提示
 */
public class AnswerCardQuesHintBinder extends ItemViewBinder<AnswerCardQuesHintModel, AnswerCardQuesHintBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row and apply the
        // parent's layout params itself.
        View view = inflater.inflate(R.layout.student_item_answer_card_ques_hint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerCardQuesHintModel answerCardQuesHint) {
        holder.bindData();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData() {

        }
    }
}
