/*
 * Base RecyclerView adapter for a paged list that can append a footer row reading that there is no
 * more data. Subclasses supply the item holders and the binding. The row count is the head count
 * plus the data size, plus one when the footer is enabled and data exists. The footer is
 * recognised by its position equalling the data size plus the head count. Creation and binding
 * branch on the reserved BOTTOM_VIEW type, so the subclass wraps the footer in a holder but never
 * binds it.
 */
package com.iflytek.icola.lib_base.views.pagedview;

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

import com.iflytek.icola.common.R;

import java.util.List;

public abstract class PagedAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    /**
     * Reserved view type of the footer row; an item type returning the same value would be treated
     * as the footer.
     */
    private static final int BOTTOM_VIEW = -999;
    protected List<T> dataList;
    protected Context mContext;
    private boolean showBottomView;

    public PagedAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Only the reference is kept and no notify is sent, so later changes to the caller's list show
     * up in the counts.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void onDataRefresh() {}

    public abstract S onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract S onCreateBottomViewHolder(ViewGroup parent, View bottomView, int viewType);

    public abstract void onBindItemViewHolder(@NonNull S holder, int position);

    /**
     * dataList must be set before this runs. With 3 items and no head views, position 3 returns
     * BOTTOM_VIEW, and positions 0 to 2 fall through to getPagedItemViewType.
     */
    public int getItemViewType(int position, int headCount) {
        if (position == (dataList.size() + headCount)) {
            return BOTTOM_VIEW;
        }
        return getPagedItemViewType(position);
    }

    public int getPagedItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, getHeadViewCount());
    }

    @NonNull
    @Override
    public S onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer view is built here and handed to the subclass, which only has to wrap it in
        // its holder type.
        if (isBottomView(viewType)) {
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            int textColor = ContextCompat.getColor(mContext, R.color.text_BFBFBF);

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText("没有更多了哦～");
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_28));
            textView.setPadding(0, padding, 0, padding);
            textView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            );
            return onCreateBottomViewHolder(parent, textView, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull S holder, int position) {
        // Footer holders are left unbound, so only data rows reach onBindItemViewHolder.
        if (!isBottomView(getItemViewType(position))) {
            onBindItemViewHolder(holder, position);
        }
    }

    public static boolean sIsBottomView(int viewType) {
        return viewType == BOTTOM_VIEW;
    }

    protected boolean isBottomView(int viewType) {
        return viewType == BOTTOM_VIEW;
    }

    @Override
    public int getItemCount() {
        return getItemCount(getHeadViewCount());
    }

    public int getItemCount(int headCount) {
        // Null or empty data leaves out the footer whatever showBottomView is, so only head rows
        // remain.
        if (dataList == null || dataList.isEmpty()) {
            return headCount;
        }
        // For example, 10 items, 1 head view and the footer on give 12 rows.
        return dataList.size() + headCount + (showBottomView ? 1 : 0);
    }

    protected int getHeadViewCount() {
        return 0;
    }
}
