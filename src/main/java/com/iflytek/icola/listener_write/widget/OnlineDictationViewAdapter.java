/*
 * Feeds a RecyclerView with one handwriting cell per dictated word, padded with empty cells so
 * that the count is a multiple of four. setData stores the cell count, the word data list and the
 * touch mode. getItemViewType picks the empty layout for positions past the end of the data list.
 * Each real cell redraws its word's stored handwriting after a short delay.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.handwrite.view.SingleWordWriteAreaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineDictationViewAdapter extends RecyclerView.Adapter<OnlineDictationViewAdapter.ItemHolder> {

    private final Context mContext;
    private Map<Integer, SingleWordWriteAreaView> mSingleWordWriteAreaViews = new HashMap<>();
    private List<SingleWordProcessDataUnit> mDataUnitList = new ArrayList<>();
    /**
     * Requested cell count before padding, set by setData.
     */
    private int mViewCount;
    private int mCurrentPosition = 0;
    /**
     * Applied to each write area when its holder is created, so a holder keeps whatever mode was
     * in force at that moment.
     */
    private int mWriteMode;

    public OnlineDictationViewAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for padding positions. It uses a layout whose write
        // area may be absent.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.student_item_dictation_online_null, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.student_item_dictation_online, parent, false);
        }
        return new ItemHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against the data list size, not mViewCount. For example, with 9 cells and 7
        // data units, positions 7 to 11 are type 1.
        if (position > mDataUnitList.size() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Rounds up to the next multiple of four. For example, 9 gives remain 1 and a count of 12,
        // 8 stays 8, and 0 gives 0.
        int remain = mViewCount % 4;
        return mViewCount + (remain == 0 ? 0 : 4 - remain);
    }

    public void setData(int viewCount, DictationOnLineItemUIBean uiBean, int writeMode) {
        mViewCount = viewCount;
        mDataUnitList = uiBean.dataUnitList;
        mWriteMode = writeMode;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final SingleWordWriteAreaView mSingleWordWriteAreaView;

        public ItemHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            mSingleWordWriteAreaView = itemView.findViewById(R.id.swa_write_area_view);
            if (mSingleWordWriteAreaView != null) {
                mSingleWordWriteAreaView.setTouchMode(mWriteMode);
            }
        }

        public void bindData(final int position) {
            // Padding positions return here. This also keeps the write area of the empty layout,
            // which may be null, from being touched.
            if (position > mDataUnitList.size() - 1) {
               return;
            }
            // The index shown is one-based, so position 0 displays 1.
            mSingleWordWriteAreaView.setIndex(position + 1);

            if (!ListUtils.isEmpty(mDataUnitList)) {
                // Drawing is deferred by 30 ms, and the runnable reads mDataUnitList only when it
                // runs. A word with no handwriting gets its area cleared, which removes any path
                // left from an earlier bind of this recycled view.
                mSingleWordWriteAreaView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDataUnitList.get(position).handWriteRect == null) {
                            mSingleWordWriteAreaView.clearPath();
                        } else {
                            mSingleWordWriteAreaView.drawHandWriteRect(mDataUnitList.get(position).handWriteRect);
                            if (mDataUnitList.get(position).handWriteRect != null) {
                                Logcat.e("SingleWordWriteAreaData", "left" + mDataUnitList.get(position).handWriteRect.getRectF().left + "targetWord:" + mSingleWordWriteAreaView.targetWord + "position" + position);
                            }
                        }
                        mSingleWordWriteAreaView.setClearIcon();
                    }
                }, 30);
            }
        }
    }
}
