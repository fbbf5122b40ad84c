/*
 * Lists the blanks of one fill-in-the-blank question, each in a SingleBlankSpaceView built in
 * code. Each bound view gets its model, whether more than one blank exists, the teacher flag and a
 * delete callback. A delete removes the model from the caller's list and renumbers the later
 * blanks down by one. It then notifies RecyclerView and tells OnDeleteBlankSpaceListener.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.view.SingleBlankSpaceView;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class FillBlankBlankListAdapter extends RecyclerView.Adapter<FillBlankBlankListAdapter.BlankListViewHolder> {

    private Context mContext;
    private List<SingleBlankSpaceModel> mBlankModelList;
    private OnDeleteBlankSpaceListener mOnDeleteBlankSpaceListener;
    private boolean isTeacher;
    /**
     * Null until setContentChangeNotifyListener is called. Rows already shown get it only when
     * they are bound again.
     */
    private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;

    public FillBlankBlankListAdapter(Context mContext, List<SingleBlankSpaceModel> mBlankModelList, boolean isTeacher) {
        this.mContext = mContext;
        this.mBlankModelList = mBlankModelList;
        this.isTeacher = isTeacher;
    }

    @NonNull
    @Override
    public BlankListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlankListViewHolder(new SingleBlankSpaceView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull BlankListViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mBlankModelList);
    }

    public void setOnDeleteBlankSpaceListener(OnDeleteBlankSpaceListener mOnDeleteBlankSpaceListener) {
        this.mOnDeleteBlankSpaceListener = mOnDeleteBlankSpaceListener;
    }

    public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener) {
        this.mContentChangeNotifyListener = mContentChangeNotifyListener;
    }

    class BlankListViewHolder extends RecyclerView.ViewHolder {
        private SingleBlankSpaceView mBlankSpaceView;

        private BlankListViewHolder(View itemView) {
            super(itemView);
            mBlankSpaceView = (SingleBlankSpaceView) itemView;
        }

        void bindData(final int position) {
            SingleBlankSpaceModel model = mBlankModelList.get(position);
            mBlankSpaceView.setSingleBlankSpaceDeleteListener(new SingleBlankSpaceView.SingleBlankSpaceDeleteListener() {
                @Override
                public void onDeleteSingleBlankSpace() {
                    // Taken before removal because the range notification below needs the old
                    // count.
                    int notifyCount = getItemCount();
                    // The position is the one captured at bind time. It matches the row because
                    // rows after a deleted blank are rebound with their new positions.
                    mBlankModelList.remove(position);
                    // The count is read again after removal, so the loop covers exactly the blanks
                    // that moved up. Example: blanks numbered 1, 2, 3, 4 and a delete at position
                    // 1 leave 1, 3, 4, which become 1, 2, 3.
                    for (int i = position; i < getItemCount(); i++) {
                        SingleBlankSpaceModel model = mBlankModelList.get(i);
                        model.setBlankNum(model.getBlankNum() - 1);
                    }
                    // When one blank remains, a full refresh rebinds it so initData receives false
                    // from getItemCount() > 1. A range notification would leave that row bound
                    // with true. Otherwise the one removed row is reported, and the renumbered
                    // rows after it are bound again.
                    if (getItemCount() == 1) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, notifyCount - position - 1);
                    }
                    // Called only after the list, numbering and notifications are done.
                    if (null != mOnDeleteBlankSpaceListener) {
                        mOnDeleteBlankSpaceListener.onDeleteBlankSpace();
                    }
                }
            });
            // The second argument is computed at bind time and is true only while more than one
            // blank exists.
            mBlankSpaceView.initData(model, getItemCount() > 1, isTeacher);
            if(null!=mContentChangeNotifyListener){
                mBlankSpaceView.setContentChangeNotifyListener(mContentChangeNotifyListener);
            }
        }
    }


    public interface OnDeleteBlankSpaceListener {
        void onDeleteBlankSpace();
    }
}
