/*
 * Binds a true/false question row in a multi-type list. Each row hosts an AnswerCardJudgeCheckView
 * fed with the item's small judge question, and shows a divider under the last question of each
 * type. When the student marks an answer, the row forwards the check view's current model to the
 * listener given in the constructor or through the setter.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardJudgeCheckView;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerJudgeModel;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardJudgeViewBinder extends ItemViewBinder<AnswerJudgeModel, AnswerCardJudgeViewBinder.ViewHolder> {
    private OnClickQuesItemListener mOnClickQuesItemListener;

    public AnswerCardJudgeViewBinder(OnClickQuesItemListener onClickQuesItemListener) {
        this.mOnClickQuesItemListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_answer_card_judge_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerJudgeModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final AnswerCardJudgeCheckView answerCardJudgeCheckView;
        private final View viewLine;

        ViewHolder(View itemView) {
            super(itemView);
            answerCardJudgeCheckView = itemView.findViewById(R.id.answer_card_judge_check_view);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void bindData(AnswerJudgeModel answerJudgeModel) {
            // The divider is visible only for the item flagged as the last of its question type;
            // otherwise it is GONE and takes no space.
            viewLine.setVisibility(answerJudgeModel.isEveryQueTypeLastPosition() ? View.VISIBLE : View.GONE);
            answerCardJudgeCheckView.initData(answerJudgeModel.getSmallJudgeQuesModel());
            // A new callback replaces the previous one on every bind, so a recycled holder reports
            // clicks for the item it currently shows.
            answerCardJudgeCheckView.setOnClickQuesItemListener(new AnswerCardJudgeCheckView.OnClickJudgeListener() {
                @Override
                public void clickJudgeItem() {
                    if (mOnClickQuesItemListener != null) {
                        // The field is read at click time, so a listener set later through the
                        // setter also applies to rows already bound, and a null listener makes the
                        // click do nothing.
                        mOnClickQuesItemListener.clickQuesItem(answerCardJudgeCheckView.getSmallQuesModel());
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
        void clickQuesItem(SmallJudgeQuesModel smallJudgeQuesModel);
    }
}
