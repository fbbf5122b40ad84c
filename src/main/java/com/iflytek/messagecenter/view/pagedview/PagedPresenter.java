/*
 * Drives paged loading for a list. Each request hands a 1-based page number, with this object as
 * callback, to the supplied loader, and results are appended to a list shared with the adapter. A
 * small State object tracks the current page and whether the progress view is suppressed. It is
 * saved on success and rolled back on failure. Reload and pull-to-refresh reset to page zero
 * before loading, while load-more continues from the current page. The view must be set before
 * start, since setup and every callback use it.
 */
package com.iflytek.messagecenter.view.pagedview;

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
 * 列表类Presenter基类
 */
public class PagedPresenter<T> extends INetOut<IPagedResult<T>> implements PagedContract.Presenter {

    private PagedContract.View view;
    private PagedAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private PagedDataLoader<T> mLoader;
    private List<T> dataList;
    private State state;
    private CompositeDisposable mCompositeDisposable;
    //重新加载时是否保留旧数据
    private boolean isCacheMode;
    //是否需要在下次加载后滑动到顶部
    private boolean needScrollToTop = false;
    private DataFilter<T> mDataFilter;

    /**
     * The adapter is given the same list instance, so changes made here are what it displays.
     */
    public PagedPresenter(PagedAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter, PagedDataLoader<T> mLoader) {
        this.mAdapter = mAdapter;
        this.mLoader = mLoader;
        // Cache mode is on by default, so a plain reload keeps the old rows on screen until the
        // first page arrives.
        isCacheMode = true;
        state = new State();
        dataList = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        this.mAdapter.setDataList(dataList);
    }

    public void setCacheMode(boolean cacheMode) {
        isCacheMode = cacheMode;
    }


    public void setDataFilter(DataFilter<T> dataFilter) {
        mDataFilter = dataFilter;
    }

    private void loadData(boolean needClearCache) {
        // Page zero means a reload, so pending requests are disposed before the new one starts.
        if (state.curPage == 0) {
            mCompositeDisposable.clear();
            boolean usecacheData = isCacheMode && !needClearCache;
            if (!usecacheData) {
                dataList.clear();
            }
            //本地不加载，只显示空
            if(mLoader == null){
                view.showEmptyView();
            }
        }
        if (dataList.isEmpty()) {
            mAdapter.setShowBottomView(false);
        }
        if (mLoader != null) {
            if (state.curPage == 0) {
                if (dataList.isEmpty() && !state.hideLoading) {
                    view.showProgressView();
                }
            }
            // The pre-increment makes requests 1-based: after a reload, page 0 becomes a request
            // for page 1, and a load-more after that asks for page 2.
            Disposable disposable = mLoader.loadData(++state.curPage, this);
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
        }
    }

    /**
     * 接口加载成功的回调-基于列表
     *
     * @param resultList 分页结果
     */
    @Override
    public void onSuccess(IPagedResult<T> resultList) {

        // Page 1 is a reload result, so rows kept in cache mode are replaced here rather than in
        // loadData.
        if (state.curPage <= 1) {
            needScrollToTop = true;
            if (!dataList.isEmpty()) {
                dataList.clear();
            }
        }
        view.showContentView();
        boolean isLastPage = resultList.getPage().isLastPage();

        // Runs before the items are appended, so a filter can change the result's list in place.
        if (mDataFilter != null) {
            mDataFilter.filter(resultList);
        }
        dataList.addAll(resultList.getList());
        //首页数据加载完成时通知adapter
        if (!dataList.isEmpty() && dataList.size() == resultList.getList().size()) {
            mAdapter.onDataRefresh();
        }
        // The bottom row appears only on the last page; this call also triggers the adapter's
        // redraw.
        mAdapter.setShowBottomView(isLastPage);
        view.getSwipeRefreshLayout().finishRefresh();
        view.getSwipeRefreshLayout().finishLoadMore();
        view.getSwipeRefreshLayout().setEnableLoadMore(!isLastPage);
        if (mAdapter.getItemCount() == 0) {
            view.showEmptyView();
        } else {
            //滑动到顶部
            if (needScrollToTop) {
                view.getRecyclerView().scrollToPosition(0);
                needScrollToTop = false;
            }
        }
        // Commits this page as the point onFailure rolls back to.
        state.save();
    }

    /**
     * 接口加载失败的回调-基于列表
     *
     * @param status 状态码
     * @param msg    错误信息
     */
    @Override
    public void onFailure(int status, String msg) {
        // Rolling back lets the failed page be requested again. With page 2 saved, load-more asks
        // for 3; a failure returns to 2, and the next load-more asks for 3 again.
        state.restore();
        if (dataList.isEmpty()) {
            view.showRemindView(status, msg);
        } else {
            view.showContentView();
            view.showToast(msg);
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
            //默认有数据显示内容界面
            view.showContentView();
        }
    }

    @Override
    public void setView(PagedContract.View view) {
        this.view = view;
    }

    public void reLoad() {
        reLoad(false);
    }

    //从第一页重新加载
    @Override
    public void reLoad(boolean needClearCache) {
        state.saveAndReset();
        loadData(needClearCache);
    }

    //刷新
    public void reLoadOnFresh() {
        // Hidden loading makes a pull-to-refresh skip the progress view, and old rows stay because
        // the cache is not forced clear.
        state.saveAndReset(true);
        loadData(false);
    }

    private OnRefreshListener refreshListener = refreshLayout -> {
        reLoadOnFresh();
    };
    private OnLoadMoreListener loadMoreListener = refreshLayout -> {
        // With no reset, the page-zero branch is skipped and the next page is requested.
        loadData(false);
    };

    public interface PagedDataLoader<T> {
        /**
         * May return null, in which case nothing is tracked for disposal.
         */
        Disposable loadData(int page, INetOut<IPagedResult<T>> netOut);
    }

    public interface DataFilter<T> {
        void filter(IPagedResult<T> resultList);
    }

    @Override
    public Disposable getDisposable() {
        return mCompositeDisposable;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public PagedAdapter getAdapter() {
        return mAdapter;
    }

    private static class State {
        private int curPage = 0;
        private int oldPage = 0;

        private boolean hideLoading = false;
        private boolean oldShowLoading = false;

        void save() {
            oldPage = curPage;
            oldShowLoading = hideLoading;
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
            hideLoading = oldShowLoading;
        }

    }
}
