/*
 * Base RecyclerView adapter for a list made of optional head rows, the data rows and, when
 * enabled, one trailing "no more" row. The item count and each row's view type come from the head
 * count, the list size and the bottom flag. The trailing row is recognised by a reserved type.
 * Subclasses supply the item holders, item binding and a holder that wraps the bottom view. The
 * base class builds that bottom view and never binds it.
 */
package com.iflytek.messagecenter.view.pagedview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.messagecenter.R;

import java.util.List;

/**
 * desc   :  recyclerView基类adapter
 */
public abstract class PagedAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    protected Context mContext;
    protected List<T> dataList;
    /**
     * Reserved view type for the trailing row; types returned from getPagedItemViewType must
     * differ from it.
     */
    private static final int BOTTOM_VIEW = -999;
    private boolean showBottomView;

    public PagedAdapter(Context context) {
        mContext = context;
    }

    /**
     * Also sends a full data-change notification, which is how the list gets redrawn when callers
     * set this after editing the list.
     */
    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list by reference and sends no change notification.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        int headCount = getHeadViewCount();
        return getItemViewType(position, headCount);
    }

    /**
     * The trailing row sits right after the head rows and data. For example, head count 0 and 10
     * items put it at position 10, which exists only when the bottom flag adds an eleventh item.
     */
    public int getItemViewType(int position, int headCount) {
        //如果当前计算的type是底部，返回底部类型
        if (position == headCount + dataList.size()) {
            return BOTTOM_VIEW;
        }
        //否则返回页面真实的类型
        return getPagedItemViewType(position);
    }

    /**
     * Defaults to the base adapter's type, 0, for every row.
     */
    public int getPagedItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    @NonNull
    public S onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isBottomView(viewType)) {
            //底部“没有更多”提示视图
            int dimen_30 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            int mNoMoreColor = ContextCompat.getColor(mContext, R.color.text_BFBFBF);
            TextView mLlBottom = new TextView(mContext);
            mLlBottom.setGravity(Gravity.CENTER);
            mLlBottom.setText("没有更多了哦～");
            mLlBottom.setTextColor(mNoMoreColor);
            // The size is read in pixels and applied with the pixel unit, so it is not scaled a
            // second time.
            mLlBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_28));
            mLlBottom.setPadding(0, dimen_30, 0, dimen_30);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLlBottom.setLayoutParams(layoutParams);
            return onCreateBottomViewHolder(parent, mLlBottom, viewType);
        }
        //创建子视图
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull S holder, int position) {
        //如果不是底部视图则绑定数据
        int type = getItemViewType(position);
        if (!isBottomView(type)) {
            // Position is the raw adapter position, with head rows included.
            onBindItemViewHolder(holder, position);
        }
    }

    public abstract S onCreateBottomViewHolder(ViewGroup parent, View bottomView, int viewType);

    public abstract S onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(@NonNull S holder, int position);

    @Override
    public int getItemCount() {
        return getItemCount(getHeadViewCount());
    }

    /**
     * 首页数据加载完成时的回调
     */
    public void onDataRefresh(){};

    /**
     * A null or empty list yields only the head rows, with no trailing row even if the flag is on.
     * Otherwise the flag adds one row: 10 items, no head rows and the flag on give 11.
     */
    public int getItemCount(int headViewCount) {
        if (dataList == null || dataList.isEmpty()) {
            return headViewCount;
        }
        return dataList.size() + headViewCount + (showBottomView ? 1 : 0);
    }

    protected int getHeadViewCount() {
        return 0;
    }

    protected boolean isBottomView(int viewType) {
        //底部视图不绑定数据
        return viewType == BOTTOM_VIEW;
    }
}
