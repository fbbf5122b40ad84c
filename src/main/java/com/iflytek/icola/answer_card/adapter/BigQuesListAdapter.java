/*
 * Shows the big questions of an answer card, each in an AnswerCardBigQuesView built in code.
 * Binding gives the view its model, the edit/delete flag, a flag that is false only for the first
 * row, the teacher flag and a callback. Edit goes to OnBigQuesAdapterListener. Delete asks for
 * confirmation in a CommonAlertDialog, then removes the model from the caller's list, notifies
 * RecyclerView and tells the listener.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.AnswerCardBigQuesModel;
import com.iflytek.icola.answer_card.view.big_question.AnswerCardBigQuesView;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class BigQuesListAdapter extends RecyclerView.Adapter<BigQuesListAdapter.BigQuesViewHolder> {

    private Context mContext;
    private List<AnswerCardBigQuesModel> mBigQuesModelList;

    private OnBigQuesAdapterListener mOnBigQuesAdapterListener;

    private boolean isShowEditDelete;
    private boolean isTeacher;
    /**
     * Set only by the five-argument constructor. With the four-argument constructor it stays null
     * and row views get no listener.
     */
    private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;

    public BigQuesListAdapter(Context mContext, List<AnswerCardBigQuesModel> mBigQuesModelList, boolean isShowEditDelete, boolean isTeacher) {
        this.mContext = mContext;
        this.mBigQuesModelList = mBigQuesModelList;
        this.isShowEditDelete = isShowEditDelete;
        this.isTeacher = isTeacher;
    }

    public BigQuesListAdapter(Context mContext, List<AnswerCardBigQuesModel> mBigQuesModelList, boolean isShowEditDelete, boolean isTeacher,BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener) {
        this.mContext = mContext;
        this.mBigQuesModelList = mBigQuesModelList;
        this.isShowEditDelete = isShowEditDelete;
        this.isTeacher = isTeacher;
        this.mContentChangeNotifyListener = mContentChangeNotifyListener;
    }

    @NonNull
    @Override
    public BigQuesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BigQuesViewHolder(new AnswerCardBigQuesView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull BigQuesViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mBigQuesModelList);
    }

    public void setOnBigQuesAdapterListener(OnBigQuesAdapterListener mOnBigQuesAdapterListener) {
        this.mOnBigQuesAdapterListener = mOnBigQuesAdapterListener;
    }

    class BigQuesViewHolder extends RecyclerView.ViewHolder {
        private AnswerCardBigQuesView mQuesView;

        private BigQuesViewHolder(View itemView) {
            super(itemView);
            mQuesView = (AnswerCardBigQuesView) itemView;
        }

        public void bindData(final int position) {
            // The callbacks capture the position at bind time. They stay correct after a delete
            // only because deleteQues rebinds every row after the removed one.
            mQuesView.setOnAnswerCardBigQuesSetListener(new AnswerCardBigQuesView.OnAnswerCardBigQuesSetListener() {
                @Override
                public void onEditQues() {
                    if (null != mOnBigQuesAdapterListener) {
                        // Nothing happens when no listener is set.
                        mOnBigQuesAdapterListener.onEditUpdate(mBigQuesModelList.get(position), position);
                    }
                }

                @Override
                public void onDeleteQues() {
                    clickDeleteQues(position);
                }
            });
            // The third argument is false only for the first big question.
            mQuesView.initData(mBigQuesModelList.get(position), isShowEditDelete, position != 0, isTeacher);
            if (mContentChangeNotifyListener != null) {
                // Set again on every bind, after initData.
                mQuesView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }

        /**
         * Cancelling the dialog changes nothing. Only the positive button deletes.
         */
        void clickDeleteQues(final int position) {
            new CommonAlertDialog.Builder(mContext)
                    .setTitle(R.string.delete_big_ques_title)
                    .setMessage(R.string.delete_big_ques_message)
                    .setNegativeText(R.string.cancel_text)
                    .setPositiveText(R.string.label_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteQues(position);
                        }
                    })
                    .build()
                    .show();
        }

        void deleteQues(int position) {
            // The count is taken before removal. With 5 items and position 2, position 2 is
            // reported as removed and the 2 rows after it as changed, so they are bound again with
            // their new positions.
            int notifyCount = getItemCount();
            // The list is the same object the caller passed in, because no copy is made, so the
            // caller's list shrinks as well.
            mBigQuesModelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, notifyCount - position - 1);
            if (null != mOnBigQuesAdapterListener) {
                // Called after the notifications, so the listener sees the list already shortened.
                mOnBigQuesAdapterListener.onDeleteUpdate();
            }
        }
    }

    public interface OnBigQuesAdapterListener {
        void onDeleteUpdate();

        void onEditUpdate(AnswerCardBigQuesModel model, int position);
    }

}
