/*
 * Displays a text-tip row in the answer card: the binder inflates the tip layout, the holder
 * caches its AnswerCardTextTipView, and each bind passes the TipsModel's tip content to that
 * view's setTips.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.TipsModel;
import com.iflytek.icola.student.modules.answer_card.view.AnswerCardTextTipView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文本提示
 */
public class AnswerCardTextTipViewBinder extends ItemViewBinder<TipsModel, AnswerCardTextTipViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.student_item_answer_card_text_tip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TipsModel tips) {
        holder.bindData(tips);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final AnswerCardTextTipView mAnswerCardTextTipView;

        ViewHolder(View itemView) {
            super(itemView);
            // Found once per holder; later binds only update the tip text.
            mAnswerCardTextTipView = itemView.findViewById(R.id.answer_card_text_tip_view);
        }

        public void bindData(TipsModel tips) {
            // Runs on every bind, so a recycled row is given the current model's tips.
            mAnswerCardTextTipView.setTips(tips.getTipContent());
        }
    }
}
