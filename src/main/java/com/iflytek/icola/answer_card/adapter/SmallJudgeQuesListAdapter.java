package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardJudgeCheckView;

import java.util.List;

/**
 * Judge-question version of the small-question adapter. The base class handles not-done rows, and
 * this class creates an AnswerCardJudgeCheckView in code for every other row. Binding gives the
 * view its SmallJudgeQuesModel and, when one is set, the content-change listener kept by the base
 * class.
 */
public class SmallJudgeQuesListAdapter extends BaseSmallQuesListAdapter<SmallJudgeQuesModel, SmallJudgeQuesListAdapter.SmallJudgeQuesListViewHolder> {

    public SmallJudgeQuesListAdapter(Context mContext, List<SmallJudgeQuesModel> mSmallQuesModelList) {
        super(mContext, mSmallQuesModelList);
    }

    @Override
    protected SmallJudgeQuesListViewHolder onCreateQuesViewHolder(@NonNull ViewGroup parent) {
        // The parent is not used, and the view is built with the adapter's context.
        return new SmallJudgeQuesListViewHolder(new AnswerCardJudgeCheckView(mContext));
    }

    @Override
    protected void onBindQuesViewHolder(@NonNull SmallJudgeQuesListViewHolder holder, int position) {
        holder.bindData(position);
    }

    class SmallJudgeQuesListViewHolder extends RecyclerView.ViewHolder {
        private AnswerCardJudgeCheckView mQuesView;

        private SmallJudgeQuesListViewHolder(View itemView) {
            super(itemView);
            mQuesView = (AnswerCardJudgeCheckView) itemView;
        }

        void bindData(int position) {
            // Read from the base class's list at bind time, so the model follows the current
            // position.
            SmallJudgeQuesModel smallJudgeQuesModel = mSmallQuesModelList.get(position);
            mQuesView.initData(smallJudgeQuesModel);
            if (null != mContentChangeNotifyListener) {
                // Skipped while the listener is null.
                mQuesView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }
    }
}
