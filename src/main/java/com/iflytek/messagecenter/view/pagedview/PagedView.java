/*
 * Android view that stacks a pull-to-refresh layout around a vertical list, with a loading widget
 * added above it for progress, empty and error states. Most view methods finish any refresh or
 * load-more in progress and then switch the widget; hiding the widget reveals the list. XML
 * attributes can give the empty and error texts and images. setPresenter links the presenter,
 * starts it and adds a retry action.
 */
package com.iflytek.messagecenter.view.pagedview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.messagecenter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PagedView extends FrameLayout implements PagedContract.View {

    private InternalLoadingWidget mEmptyViewManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends in init, which builds the child views.
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PagedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mSmartRefreshLayout = new SmartRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSmartRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mEmptyViewManager = new InternalLoadingWidget(getContext());
        mEmptyViewManager.setContentView(mSmartRefreshLayout);

        // Absent attributes leave resource ids at 0 and texts null; the array is recycled after
        // reading.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.student_PagedView);
            int errorImage = typedArray.getResourceId(R.styleable.student_PagedView_errorImage, 0);
            int emptyImage = typedArray.getResourceId(R.styleable.student_PagedView_emptyImage, 0);
            String emptyText = typedArray.getString(R.styleable.student_PagedView_emptyText);
            String errorText = typedArray.getString(R.styleable.student_PagedView_errorText);
            //状态1为空，状态0为错误
            mEmptyViewManager.setStatus(1, emptyText, emptyImage);
            mEmptyViewManager.setStatus(0, errorText, errorImage);
            typedArray.recycle();
        }


        addView(mSmartRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last, so the widget is drawn over the refresh layout and covers it until hidden.
        addView(mEmptyViewManager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    @Override
    public void setPresenter(PagedContract.Presenter presenter) {
        // The view is attached before start, because start runs setup and the first load, which
        // call back into this view.
        presenter.setView(this);
        presenter.start();
        // Retry from the empty or error state shows loading and reloads from page 1 with kept data
        // dropped.
        mEmptyViewManager.setActionListener(() -> {
            mEmptyViewManager.showLoading();
            presenter.reLoad(true);
        });
    }

    @Override
    public void showProgressView() {
        mEmptyViewManager.showLoading();
    }

    @Override
    public void showEmptyView() {
        // Refresh is reported as finished successfully and load-more as failed before the empty
        // state shows.
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore(false);
        mEmptyViewManager.showEmpty();
    }

    @Override
    public void showRemindView(int status, String msg) {
        // Both are finished as failed; status and msg come from the presenter's onFailure.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
        mEmptyViewManager.showStatus(status, msg);
    }


    @Override
    public void showContentView() {
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore();
        // Hiding the widget uncovers the refresh layout and its list.
        mEmptyViewManager.hide();
    }

    @Override
    public void showToast(String errorMsg) {
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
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

    /**
     * Not part of the view contract; gives direct access to the state widget.
     */
    public InternalLoadingWidget getEmptyViewManager() {
        return mEmptyViewManager;
    }
}
