/*
 * Custom FrameLayout that builds its own list UI: a RecyclerView with a vertical linear layout
 * inside a SmartRefreshLayout, and a loading, empty and error widget stacked above it. It
 * implements the paged view contract, so its state methods end any pending refresh or load-more
 * before they show or hide the status widget. setPresenter binds the presenter to this view,
 * starts it, and makes the widget's action reload from scratch.
 */
package com.iflytek.icola.lib_base.views.pagedview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.util.ErrorHelper;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PagedView extends FrameLayout implements PagedContract.View {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private InternalLoadingWidget mEmptyViewManager;

    public PagedView(@NonNull Context context) {
        this(context, null);
    }

    public PagedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PagedView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mSmartRefreshLayout = new SmartRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list sits inside the refresh layout, which receives the refresh and load-more
        // listeners.
        mSmartRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mEmptyViewManager = new InternalLoadingWidget(getContext());
        mEmptyViewManager.setContentView(mSmartRefreshLayout);

        // Without XML attributes, no custom status images or texts are set on the widget.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagedView);
            // A missing image attribute yields 0 and a missing text yields null; both are passed
            // on as they are.
            int errorRes = array.getResourceId(R.styleable.PagedView_pvErrorImage, 0);
            int emptyRes = array.getResourceId(R.styleable.PagedView_pvEmptyImage, 0);
            String emptyText = array.getString(R.styleable.PagedView_pvEmptyText);
            String errorText = array.getString(R.styleable.PagedView_pvErrorText);
            // 状态 1：空数据，0：出错
            mEmptyViewManager.setStatus(ErrorHelper.ERR_EMPTY, emptyText, emptyRes);
            mEmptyViewManager.setStatus(ErrorHelper.ERR_DEFAULT, errorText, errorRes);
            // The TypedArray is recycled once all values have been read.
            array.recycle();
        }

        addView(mSmartRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added second, so the status widget draws above the refresh layout.
        addView(mEmptyViewManager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setPresenter(PagedContract.Presenter presenter) {
        // The view is set before start, because start already calls setAdapter and may show the
        // progress view here.
        presenter.setView(this);
        presenter.start();
        // Retry from the status screen shows loading and reloads page one, dropping any data held.
        mEmptyViewManager.setActionListener(() -> {
            mEmptyViewManager.showLoading();
            presenter.reLoad(true);
        });
    }

    @Override
    public void showContentView() {
        // Ends both gestures as successful before the status widget is hidden to reveal the list.
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore();
        mEmptyViewManager.hide();
    }

    @Override
    public void showProgressView() {
        mEmptyViewManager.showLoading();
    }

    @Override
    public void showEmptyView() {
        mSmartRefreshLayout.finishRefresh(true);
        // Load-more ends as failed while refresh ends as successful, and then the empty screen is
        // shown.
        mSmartRefreshLayout.finishLoadMore(false);
        mEmptyViewManager.showEmpty();
    }

    @Override
    public void showRemindView(int code, String message) {
        // Both gestures end as failed before the status for this code and message is shown.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
        mEmptyViewManager.showStatus(code, message);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAdapter(PagedAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshListener(OnRefreshListener refreshListener) {
        mSmartRefreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mSmartRefreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public SmartRefreshLayout getSwipeRefreshLayout() {
        return mSmartRefreshLayout;
    }

    public InternalLoadingWidget getEmptyViewManager() {
        return mEmptyViewManager;
    }
}
