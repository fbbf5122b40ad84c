/*
 * Binds a choice-question row in a multi-type list. Each row hosts an AnswerCardSelectQuestionView
 * fed with the item's small question, and shows a divider under the last question of each type.
 * When the student picks an option, the row forwards that view's current small-question data to
 * the listener given in the constructor or through the setter.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardSelectQuestionView;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerChoiceModel;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardChoiceViewBinder extends ItemViewBinder<AnswerChoiceModel, AnswerCardChoiceViewBinder.ViewHolder> {
    private OnClickQuesItemListener mOnClickQuesItemListener;

    public AnswerCardChoiceViewBinder(OnClickQuesItemListener mOnClickQuesItemListener) {
        this.mOnClickQuesItemListener = mOnClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_answer_card_choice_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerChoiceModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final AnswerCardSelectQuestionView answerCardSelectQuestionView;
        private final View viewLine;

        ViewHolder(View itemView) {
            super(itemView);
            answerCardSelectQuestionView = itemView.findViewById(R.id.answer_card_select_question_view);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void bindData(AnswerChoiceModel choiceModel) {
            // The divider is visible only for the item flagged as the last of its question type;
            // otherwise it is GONE and takes no space.
            viewLine.setVisibility(choiceModel.isEveryQueTypeLastPosition() ? View.VISIBLE : View.GONE);
            answerCardSelectQuestionView.initData(choiceModel.getSmallChoiceQuesModel());
            // A new callback is set on every bind, replacing the one left by the item this
            // recycled holder showed before, so clicks report for the current item.
            answerCardSelectQuestionView.setOnOnClickChoiceListener(new AnswerCardSelectQuestionView.OnClickChoiceListener() {
                @Override
                public void clickChoiceItem() {
                    if (mOnClickQuesItemListener != null) {
                        // The field is read at click time, so a listener set later through the
                        // setter also applies to rows already bound, and a null listener makes the
                        // click do nothing.
                        mOnClickQuesItemListener.clickQuesItem(answerCardSelectQuestionView.getSmallQuesData());
                    }
                }
            });
        }
    }

    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        this.mOnClickQuesItemListener = onClickQuesItemListener;
    }

    /**
     * 点击对应的小题事件
     */

    public interface OnClickQuesItemListener {
        void clickQuesItem(SmallChoiceQuesModel smallChoiceQuesModel);
    }
}
