/*
 * Fill-in-the-blank version of the small-question adapter. The base class handles not-done rows,
 * and this class creates an AnswerCardFillBlankView in code for every other row. Binding passes
 * the view its SmallFillBlankQuesModel together with the teacher flag given at construction, then
 * the base class's content-change listener when one is set.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SmallFillBlankQuesModel;
import com.iflytek.icola.answer_card.view.small_question.AnswerCardFillBlankView;

import java.util.List;

public class SmallFillBlankQuesListAdapter extends BaseSmallQuesListAdapter<SmallFillBlankQuesModel, SmallFillBlankQuesListAdapter.SmallFillBlankQuesListViewHolder> {

    /**
     * Fixed at construction and passed unchanged to every bound row.
     */
    private boolean isTeacher;

    public SmallFillBlankQuesListAdapter(Context mContext, List<SmallFillBlankQuesModel> mSmallQuesModelList, boolean isTeacher) {
        super(mContext, mSmallQuesModelList);
        this.isTeacher = isTeacher;
    }

    @Override
    protected SmallFillBlankQuesListViewHolder onCreateQuesViewHolder(@NonNull ViewGroup parent) {
        // The parent is not used, and the view is built with the adapter's context.
        return new SmallFillBlankQuesListViewHolder(new AnswerCardFillBlankView(mContext));
    }

    @Override
    protected void onBindQuesViewHolder(@NonNull SmallFillBlankQuesListViewHolder holder, int position) {
        holder.bindData(position);
    }

    class SmallFillBlankQuesListViewHolder extends RecyclerView.ViewHolder {
        private AnswerCardFillBlankView mQuesView;

        private SmallFillBlankQuesListViewHolder(View itemView) {
            super(itemView);
            mQuesView = (AnswerCardFillBlankView) itemView;
        }

        void bindData(int position) {
            // Read from the base class's list at bind time, so the model follows the current
            // position.
            SmallFillBlankQuesModel model = mSmallQuesModelList.get(position);
            mQuesView.initData(model, isTeacher);
            if (null != mContentChangeNotifyListener) {
                mQuesView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }
    }
}
