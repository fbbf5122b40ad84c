/*
 * Shows a paged, pull-to-refresh list of clock-in homework filtered by the status argument,
 * loading pages through HitWorkListPresenter and displaying them with HitWorkListAdapter under
 * sticky day headers. mPage drives paging: refresh resets it to 1, each successful response
 * increments it, and showHitWorkList either replaces or extends mDatas, the list the adapter also
 * reads. When status is negative, the first page is saved to the disk cache and shown from it at
 * start-up before the automatic refresh. Errors fill the loading widget when nothing is on screen
 * and otherwise appear as toasts. An EventBus handler updates one row's status in place.
 */
package com.iflytek.icola.student.modules.clock_homework.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.adapter.HitWorkListAdapter;
import com.iflytek.icola.student.modules.clock_homework.event.ChangeHitWorkListItemStateEvent;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkListView;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;
import com.iflytek.icola.student.modules.clock_homework.presenter.HitWorkListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HitWorkListFragment extends BaseMvpFragment implements IHitWorkListView {
    /**
     * Number of items requested per page; a reply with fewer items than this also ends paging.
     */
    private static final int PAGE_SIZE = 50;
    private static final String EXTRA_STATUS = "extraCommitStatus";
    /**
     * The same instance is given to the adapter, and it is cleared and refilled rather than
     * replaced, so the adapter always reads current rows.
     */
    private ArrayList<HitWorkListResponse.DataBeanX.DataBean> mDatas;
    private RecyclerView mRvHitWork;
    private InternalLoadingWidget mInternalLoadingWidget;
    private HitWorkListPresenter mHitWorkListPresenter;
    private HitWorkListAdapter mHitWorkListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 页码，从1开始
     */
    private int mPage = 1;
    private StickyRecyclerHeadersDecoration mHeadersDecor;
    /**
     * Stays -1 when there is no argument; a negative status turns on the disk cache for the first
     * page.
     */
    private int status = -1;
    /**
     * Posted after every adapter change so the sticky decoration drops its cached header views and
     * redraws day labels for the new data; the null check covers a post that runs before any
     * decoration exists.
     */
    private final Runnable mInvalidateHeader = new Runnable() {
        @Override
        public void run() {
            if (null != mHeadersDecor) {
                mHeadersDecor.invalidateHeaders();
            }
        }
    };

    public static HitWorkListFragment getInstance(int status) {
        HitWorkListFragment hitWorkListFragment = new HitWorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        hitWorkListFragment.setArguments(bundle);
        return hitWorkListFragment;
    }

    /**
     * Builds the same arguments as getInstance, for hosts that create the fragment themselves.
     */
    public static Bundle buildArgument(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        return bundle;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_hit_work_list;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // initView reads status to decide whether to show cached data, so it relies on this having
        // run first.
        status = args.getInt(EXTRA_STATUS, -1);
    }

    @Override
    public void initView() {
        mRvHitWork = $(R.id.rv_hit_work_list);
        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(this::getHitWorkList);
        mRefreshLayout = $(R.id.refresh_layout);
        mInternalLoadingWidget.setContentView(mRefreshLayout);
        mInternalLoadingWidget.hide();
        // The retry action shows a loading message and starts again from page one.
        mInternalLoadingWidget.setActionListener(() -> {
            mInternalLoadingWidget.showLoading("加载中...");
            refresh();
        });
        // Load-more is disabled while the rows do not fill the screen, so a short list never fires
        // loadMore on its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        if (status < 0) {
            // Showing the cache passes needCheckCache as false so the same data is not written
            // back; like any response, it also advances mPage.
            HitWorkListResponse hitWorkListCacheData = DiskCacheManager.getInstance().getCacheData(HitWorkListResponse.class);
            if (hitWorkListCacheData != null) {
                showHitWorkList(hitWorkListCacheData, false);
            }
        }

        // Both branches start an automatic refresh, whose listener calls refresh() and so requests
        // page one whatever mPage holds now.
        if (mPage == 1 &&
                !CollectionUtil.isEmpty(mDatas) &&
                !isRefreshing()) {
            // 延迟一点再自动刷新
            mRefreshLayout.autoRefresh(500);
        } else {
            mRefreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void initEvent() {

    }

    //获取作业列表
    public void getHitWorkList() {
        // A new presenter is created when none exists or the old one has detached from this view.
        if (mHitWorkListPresenter == null || mHitWorkListPresenter.isDetached()) {
            mHitWorkListPresenter = new HitWorkListPresenter(this);
        }
        mHitWorkListPresenter.hitWorkList(status, 97, mPage, PAGE_SIZE);
    }

    @Override
    public void onHitWorkListReturned(HitWorkListResponse hitWorkListResponse) {
        // For a reply that is not OK, the full-page error appears only when no pull gesture is
        // running, and the toast shows the server message or a generic text followed by the code.
        // mPage is not advanced, so a retry asks for the same page.
        if (!hitWorkListResponse.isOK()) {
            if (!isRefreshing() && !isLoadingMore()) {
                mInternalLoadingWidget.showError(R.string.student_get_hit_work_list_fail);
            }
            int statusCode = hitWorkListResponse.code;
            String msg = hitWorkListResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getContext(), getString(R.string.student_get_hit_work_list_unknown_error) + statusCode);
            } else {
                ToastHelper.showCommonToast(getContext(), msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }
        stopRefreshingAndLoadMore();
        mInternalLoadingWidget.hide();
        // Only a successful reply reaches here; the cache is written only for unfiltered lists
        // with a negative status.
        showHitWorkList(hitWorkListResponse, status < 0);
    }

    @Override
    public void onHitWorkListStart() {

    }

    @Override
    public void onHitWorkListError(ApiException e) {
        stopRefreshingAndLoadMore();
        // A network error covers the page only when there is nothing to show, so rows already
        // loaded stay visible with a toast.
        if (mDatas == null || mDatas.isEmpty()) {
            mInternalLoadingWidget.showStatus(e.getCode(), e.getDisplayMessage());
        } else {
            ToastHelper.showCommonToast(getContext(), e.getDisplayMessage());
        }
    }

    private void showHitWorkList(HitWorkListResponse response, boolean needCheckCache) {
        HitWorkListResponse.DataBeanX data = response.getData();
        int totalCount = data.getTotalCount();
        List<HitWorkListResponse.DataBeanX.DataBean> newDatas = data.getData();

        // Decided before mPage is incremented. For example, refresh sets mPage to 1, so the reply
        // replaces the list and mPage becomes 2; the next loadMore asks for page 2, the reply is
        // appended, and mPage becomes 3.
        boolean isLoadMore = mPage > 1;
        mPage++;

        int oldDataSize = CollectionUtil.size(mDatas);

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (!isLoadMore) {
            mDatas.clear();
            // Only first-page replies are cached, so the cache never holds a partial later page.
            if (needCheckCache) {
                DiskCacheManager.getInstance().saveCacheData(response);
            }
        }
        if (!CollectionUtil.isEmpty(newDatas)) {
            mDatas.addAll(newDatas);
        }

        int newTotalDataSize = CollectionUtil.size(mDatas);

        // Example with totalCount 120: pages of 50 leave load-more on after 50 and 100 rows, and
        // at 120 rows it turns off because the total is reached. A short page also ends paging
        // even if the total is larger.
        boolean loadMoreEnable = totalCount > newTotalDataSize && CollectionUtil.size(newDatas) >= PAGE_SIZE;
        mRefreshLayout.setEnableLoadMore(loadMoreEnable);

        // Shows the empty state when the list is empty after merging, including a first page with
        // no items.
        if (newTotalDataSize <= 0) {
            mInternalLoadingWidget.showEmpty();
        } else {
            // The first non-empty reply creates the adapter, the sticky header decoration and an
            // observer; the footer hint shows only when paging has ended.
            if (mHitWorkListAdapter == null) {
                mHitWorkListAdapter = new HitWorkListAdapter(getContext(), mDatas, !loadMoreEnable);
                mRvHitWork.setAdapter(mHitWorkListAdapter);
                mHeadersDecor = new StickyRecyclerHeadersDecoration(mHitWorkListAdapter);
                mRvHitWork.addItemDecoration(mHeadersDecor);
                // Each kind of change posts the header invalidation, so the headers are recomputed
                // after the RecyclerView applies the change.
                mHitWorkListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        mRvHitWork.post(mInvalidateHeader);
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        mRvHitWork.post(mInvalidateHeader);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        mRvHitWork.post(mInvalidateHeader);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        mRvHitWork.post(mInvalidateHeader);
                    }
                });
            } else {
                if (!isLoadMore) {
                    mHitWorkListAdapter.updateData(mDatas, !loadMoreEnable);
                } else {
                    // When appending, the adapter only takes the new footer flag and is notified
                    // of the inserted range, so existing rows are not rebound.
                    mHitWorkListAdapter.updateData(mDatas, !loadMoreEnable, false);
                    mHitWorkListAdapter.notifyItemRangeInserted(oldDataSize + 1, CollectionUtil.size(newDatas));
                }
            }
        }
    }

    public void refresh() {
        mPage = 1;
        getHitWorkList();
    }

    /**
     * Uses the current mPage, which already points past the last page loaded successfully.
     */
    private void loadMore() {
        getHitWorkList();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Finishes whichever indicator is active so neither keeps spinning after a reply or error.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeHitWorkListItemStateEvent(ChangeHitWorkListItemStateEvent event) {
        if (event == null) {
            return;
        }
        String workId = event.getWorkId();
        if (TextUtils.isEmpty(workId)) {
            return;
        }
        // the list may not be loaded yet
        if (mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(i);
            if (dataBean == null) {
                continue;
            }
            String localWorkId = dataBean.getWorkId();
            if (TextUtils.isEmpty(localWorkId)) {
                continue;
            }
            if (workId.equals(localWorkId)) {
                int itemState = event.getItemState();
                if (itemState != -1) {
                    dataBean.setNewWorkStatus(itemState);
                }
                mHitWorkListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected boolean setMotionEventSplittingEnabled() {
        return true;
    }

    /**
     * Opts this fragment into EventBus so the subscriber above can receive item state changes.
     */
    @Override
    protected boolean enableEventBus() {
        return true;
    }
}
