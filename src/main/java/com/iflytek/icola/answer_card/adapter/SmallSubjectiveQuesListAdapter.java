/*
 * Subjective-question version of the small-question adapter. The base class handles not-done rows,
 * and this class creates an AnswerCardSubjectiveView in code for every other row. Binding gives
 * the view its SmallSubjectiveQuesModel and, when one is set, the content-change listener kept by
 * the base class.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallSubjectiveQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardSubjectiveView;

import java.util.List;

public class SmallSubjectiveQuesListAdapter extends BaseSmallQuesListAdapter<SmallSubjectiveQuesModel, SmallSubjectiveQuesListAdapter.SmallSubjectiveQuesListViewHolder> {


    public SmallSubjectiveQuesListAdapter(Context mContext, List<SmallSubjectiveQuesModel> mSmallQuesModelList) {
        super(mContext, mSmallQuesModelList);
    }

    @Override
    protected SmallSubjectiveQuesListViewHolder onCreateQuesViewHolder(@NonNull ViewGroup parent) {
        // The parent is not used, and the view is built with the adapter's context.
        return new SmallSubjectiveQuesListViewHolder(new AnswerCardSubjectiveView(mContext));
    }

    @Override
    protected void onBindQuesViewHolder(@NonNull SmallSubjectiveQuesListViewHolder holder, int position) {
        holder.bindData(position);
    }

    class SmallSubjectiveQuesListViewHolder extends RecyclerView.ViewHolder {
        private AnswerCardSubjectiveView mQuesView;

        private SmallSubjectiveQuesListViewHolder(View itemView) {
            super(itemView);
            mQuesView = (AnswerCardSubjectiveView) itemView;
        }

        void bindData(int position) {
            // Read from the base class's list at bind time, so the model follows the current
            // position.
            SmallSubjectiveQuesModel smallSubjectiveQuesModel = mSmallQuesModelList.get(position);
            mQuesView.initData(smallSubjectiveQuesModel);
            if (null != mContentChangeNotifyListener) {
                // Skipped while the listener is null.
                mQuesView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }
    }
}
