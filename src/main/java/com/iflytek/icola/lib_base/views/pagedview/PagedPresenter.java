/*
 * Drives page-by-page loading. Refresh and load-more events from the view call loadData, which
 * advances the page counter and asks the PagedDataLoader for that page, passing this object as the
 * receiver. onSuccess merges the page into the list shared with the adapter, then updates the
 * footer and load-more state and records the page. onFailure rolls the counter back to the last
 * recorded page. setView must be called before start, because each of these steps writes to the
 * view.
 */
package com.iflytek.icola.lib_base.views.pagedview;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页逻辑处理
 */
public class PagedPresenter<T> extends INetOut<IPagedResult<T>> implements PagedContract.Presenter {

    private PagedAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private PagedContract.View view;
    private List<T> dataList;
    private boolean needScrollToTop;
    /**
     * Pull-to-refresh restarts from page one without the full-screen progress view.
     */
    private OnRefreshListener refreshListener = refreshLayout -> reLoadOnFresh();
    /**
     * Load-more fetches the next page and keeps the current data.
     */
    private OnLoadMoreListener loadMoreListener = refreshLayout -> loadData(false);
    private PagedDataLoader<T> mLoader;
    private CompositeDisposable mCompositeDisposable;
    private DataFilter<T> mDataFilter;

    /**
     * Receives a 1-based page number and must report to netReceiver.
     */
    public interface PagedDataLoader<T> {
        void loadData(int page, INetOut<IPagedResult<T>> netReceiver);
    }

    /**
     * In cache mode, data held from before stays on screen until the first page replaces it;
     * otherwise it is cleared on every restart.
     */
    private boolean isCacheMode;
    private State state;

    public PagedPresenter(PagedAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter, PagedDataLoader<T> loader) {
        needScrollToTop = false;
        this.mAdapter = mAdapter;
        this.mLoader = loader;
        isCacheMode = true;
        state = new State();
        dataList = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        // The adapter shares this list instance, so every clear and addAll here changes what it
        // displays.
        this.mAdapter.setDataList(dataList);
    }

    public void setCacheMode(boolean isCacheMode) {
        this.isCacheMode = isCacheMode;
    }

    public void setDataFilter(DataFilter<T> dataFilter) {
        mDataFilter = dataFilter;
    }

    private void loadData(boolean clearData) {
        // Only a restart reaches page zero; it first disposes any subscriptions collected in the
        // composite.
        if (state.curPage == 0) {
            mCompositeDisposable.clear();
            if (!isCacheMode || clearData) {
                dataList.clear();
            }

            if (null == mLoader) {
                view.showEmptyView();
            }
        }

        if (dataList.isEmpty()) {
            //没数据时隐藏底部“没有更多”提示
            mAdapter.setShowBottomView(false);
        }
        if (null != mLoader) {
            // hideLoading is set only through reLoadOnFresh.
            if (state.curPage == 0 && dataList.isEmpty() && !state.hideLoading) {
                //如果加载第一页，没数据，缓存也没数据，那么显示加载页面
                view.showProgressView();
            }
            // The counter is advanced before the request, so the loader receives 1 for the first
            // page.
            state.curPage++;
            mLoader.loadData(state.curPage, this);
        }
    }

    @Override
    public void onSuccess(IPagedResult<T> result) {
        // curPage 1 means the first page, so data kept by cache mode is replaced rather than
        // appended to.
        if (state.curPage <= 1 && !dataList.isEmpty()) {
            dataList.clear();
        }
        // A first-page response also scrolls the list back to the top.
        if (state.curPage <= 1) {
            needScrollToTop = true;
        }
        view.showContentView();
        boolean isLastPage = result.getPage().isLastPage();
        //数据过滤
        if (null != mDataFilter) {
            mDataFilter.filter(result);
        }
        dataList.addAll(result.getList());
        // True when the list held nothing before this page, for example a first page of 20 after a
        // clear; the adapter then gets its refresh hook.
        if (!dataList.isEmpty() && dataList.size() == result.getList().size()) {
            mAdapter.onDataRefresh();
        }
        // The footer appears only on the last page, and load-more is turned off there.
        mAdapter.setShowBottomView(isLastPage);
        view.getSwipeRefreshLayout().finishRefresh();
        view.getSwipeRefreshLayout().finishLoadMore();
        view.getSwipeRefreshLayout().setEnableLoadMore(!isLastPage);
        // The count includes head views, so a list with head views but no data does not reach the
        // empty view.
        if (mAdapter.getItemCount() == 0) {
            view.showEmptyView();
        } else if (needScrollToTop) {
            view.getRecyclerView().scrollToPosition(0);
            needScrollToTop = false;
        }
        // Records the accepted page so that a later failure rolls back to it.
        state.save();
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public void onFailure(int code, String e) {
        // Example: after page 2 succeeds, oldPage is 2; load-more sets curPage to 3 and fails,
        // this returns it to 2, and the next load-more asks for page 3 again.
        state.restore();
        if (dataList.isEmpty()) {
            view.showRemindView(code, e);
        } else {
            //已有数据时只吐司提示错误信息
            view.showContentView();
            view.showToast(e);
        }
    }

    @Override
    public void start() {
        setup();
        startLoadData();
    }

    @Override
    public void setup() {
        view.setAdapter(mAdapter);
        view.setRefreshListener(refreshListener);
        view.setLoadMoreListener(loadMoreListener);
    }

    @Override
    public void startLoadData() {
        if (dataList.isEmpty()) {
            reLoad();
        } else {
            view.showContentView();
        }
    }

    @Override
    public void setView(PagedContract.View v) {
        view = v;
    }

    public boolean isNotInit() {
        return view == null;
    }

    public void reLoad() {
        reLoad(false);
    }

    @Override
    public void reLoad(boolean clearData) {
        // The current page is saved before the reset, so if the restart fails, onFailure puts
        // paging back where it stood, for example page 3.
        state.saveAndReset();
        loadData(clearData);
    }

    public void reLoadOnFresh() {
        state.saveAndReset(true);
        loadData(false);
    }

    /**
     * Holds the current page and loading flag, plus the copies last saved, so a failed request can
     * be undone.
     */
    private static class State {

        private int curPage = 0;
        private int oldPage = 0;

        private boolean hideLoading = false;
        private boolean oldHideLoading = false;

        void save() {
            oldPage = curPage;
            oldHideLoading = hideLoading;
        }

        void saveAndReset() {
            saveAndReset(false);
        }

        void saveAndReset(boolean hideLoading) {
            save();
            curPage = 0;
            this.hideLoading = hideLoading;
        }

        void restore() {
            curPage = oldPage;
            hideLoading = oldHideLoading;
        }
    }

    @Override
    public Disposable getDisposable() {
        return mCompositeDisposable;
    }

    public interface DataFilter<T> {
        void filter(IPagedResult<T> t);
    }

    @Override
    public PagedAdapter getAdapter() {
        return mAdapter;
    }
}
