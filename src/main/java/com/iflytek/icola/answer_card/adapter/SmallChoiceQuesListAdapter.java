/*
 * Choice-question version of the small-question adapter. The base class handles not-done rows, and
 * this class supplies an AnswerCardSelectQuestionView, built in code, for every other row. Binding
 * gives the view its SmallChoiceQuesModel and, when one is set, the content-change listener kept
 * by the base class.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardSelectQuestionView;

import java.util.List;

public class SmallChoiceQuesListAdapter extends BaseSmallQuesListAdapter<SmallChoiceQuesModel, SmallChoiceQuesListAdapter.SmallChoiceQuesListViewHolder> {


    public SmallChoiceQuesListAdapter(Context mContext, List<SmallChoiceQuesModel> mSmallQuesModelList) {
        super(mContext, mSmallQuesModelList);
    }

    @Override
    protected SmallChoiceQuesListViewHolder onCreateQuesViewHolder(@NonNull ViewGroup parent) {
        // The parent is not used, and the view is created with the adapter's context.
        return new SmallChoiceQuesListViewHolder(new AnswerCardSelectQuestionView(mContext));
    }

    @Override
    protected void onBindQuesViewHolder(@NonNull SmallChoiceQuesListViewHolder holder, int position) {
        holder.bindData(position);
    }

    class SmallChoiceQuesListViewHolder extends RecyclerView.ViewHolder {
        private AnswerCardSelectQuestionView mSmallQuesView;

        private SmallChoiceQuesListViewHolder(View itemView) {
            super(itemView);
            mSmallQuesView = (AnswerCardSelectQuestionView) itemView;
        }

        void bindData(int position) {
            // Read from the base class's list at bind time, so the model follows the current
            // position.
            SmallChoiceQuesModel smallChoiceQuesModel = mSmallQuesModelList.get(position);
            mSmallQuesView.initData(smallChoiceQuesModel);
            if (null != mContentChangeNotifyListener) {
                mSmallQuesView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }
    }
}
