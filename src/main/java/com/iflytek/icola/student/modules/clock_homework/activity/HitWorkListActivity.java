/*
 * Shows the student's homework list in pages, with pull-to-refresh, load-more and a sticky-header
 * layout. On start it fills the list from the disk cache, then starts a refresh that resets mPage
 * to 1 and asks the presenter for the first page. Results come back through the IHitWorkListView
 * callbacks, and showHitWorkList merges each page into mDatas and the adapter. mPage is the shared
 * state: it decides whether a response replaces or extends the list, and it moves forward only
 * after network data reaches showHitWorkList. Status changes for single items arrive over EventBus
 * and are applied in place. On back, the number of status-1 items is posted on EventBus.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.adapter.HitWorkListAdapter;
import com.iflytek.icola.student.modules.clock_homework.event.ChangeHitWorkListItemStateEvent;
import com.iflytek.icola.student.modules.clock_homework.event.NeedHitCardCountChangedEvent;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkListView;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;
import com.iflytek.icola.student.modules.clock_homework.presenter.HitWorkListPresenter;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HitWorkListActivity extends StudentBaseMvpActivity implements IHitWorkListView {
    /**
     * Sent as the page size with each request, and also used to judge whether a further page can
     * exist.
     */
    private static final int PAGE_SIZE = 50;
    private HitWorkListPresenter mHitWorkListPresenter;
    private InternalLoadingWidget mInternalLoadingWidget;
    private SmartRefreshLayout mRefreshLayout;
    private HitWorkListAdapter mHitWorkListAdapter;
    private ArrayList<HitWorkListResponse.DataBeanX.DataBean> mDatas;
    private RecyclerView mRvHitWork;
    private View mEmptyView;
    /**
     * Next page to request; while it is 1 the next response replaces the list. showHitWorkList
     * increments it after each network result, and refresh resets it.
     */
    private int mPage = 1;

    public static void start(Context aContext) {
        Intent hitWorkListIntent = new Intent(aContext, HitWorkListActivity.class);
        aContext.startActivity(hitWorkListIntent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_hit_work_list;
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        // The left icon goes through onBackPressed so the pending-count event is still posted.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mEmptyView = $(R.id.empty_view);
        mRvHitWork = $(R.id.rv_hit_work_list);

        // 加载中控件
        mInternalLoadingWidget = $(R.id.loading_widget);
        // Retrying from the loading widget requests the current mPage again, because a failure
        // never advanced it.
        mInternalLoadingWidget.setActionListener(this::getHitWorkList);

        mRefreshLayout = $(R.id.refresh_layout);
        // Load-more stays off until the list fills the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(layout -> loadMore());
        // 先读一遍磁盘缓存内容
        HitWorkListResponse hitWorkListResponse = DiskCacheManager.getInstance().getCacheData(HitWorkListResponse.class);
        if (hitWorkListResponse != null) {
            // Cached data is passed as not-from-network, so mPage stays 1, the list is replaced
            // and nothing is written back to the cache.
            showHitWorkList(hitWorkListResponse, false);
        }

        // When the cache produced items, the refresh starts after a 500 ms delay so the cached
        // list shows first; otherwise it starts at once.
        if (mPage == 1 &&
                !CollectionUtil.isEmpty(mDatas) &&
                !isRefreshing()) {
            mRefreshLayout.autoRefresh(500);
        } else {
            mRefreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Posting before super keeps the count based on the list as it was shown.
        postNeedHitCardItemCountEvent();
        super.onBackPressed();
    }

    // 统计未打卡(状态为 1)的作业数并发送事件
    private void postNeedHitCardItemCountEvent() {
        // A null or empty list posts no event at all, rather than a count of zero.
        if (CollectionUtil.isEmpty(mDatas)) {
            return;
        }
        int needHitItemCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(i);
            if (dataBean == null) {
                continue;
            }

            // Example: items with statuses 1, 2 and 1 plus one null entry give a count of 2.
            if (1 == dataBean.getNewWorkStatus()) {
                needHitItemCount++;
            }
        }
        final NeedHitCardCountChangedEvent event = new NeedHitCardCountChangedEvent(needHitItemCount);
        EventBus.getDefault().post(event);
    }

    public void getHitWorkList() {
        // The presenter is rebuilt when it is missing or detached, so a request can still be made
        // afterwards.
        if (mHitWorkListPresenter == null || mHitWorkListPresenter.isDetached()) {
            mHitWorkListPresenter = new HitWorkListPresenter(HitWorkListActivity.this);
        }
        // Requests page mPage with PAGE_SIZE items; the first two arguments are fixed values.
        mHitWorkListPresenter.hitWorkList(-1, 97, mPage, PAGE_SIZE);
    }

    @Override
    public void onHitWorkListStart() {
        // The full-screen loading state is used only for the first load or a retry; pull gestures
        // rely on the refresh layout's own indicator.
        if (!isRefreshing() && !isLoadingMore()) {
            mInternalLoadingWidget.showLoading(R.string.student_get_hit_work_list_ing);
        }
    }

    @Override
    public void onHitWorkListReturned(HitWorkListResponse aHitWorkListResponse) {
        // A failed response leaves mPage and mDatas unchanged, so the next refresh or retry asks
        // for the same page.
        if (!aHitWorkListResponse.isOK()) {
            if (!isRefreshing() && !isLoadingMore()) {
                mInternalLoadingWidget.showError(R.string.student_get_hit_work_list_fail);
            }
            // 错误码
            int code = aHitWorkListResponse.code;
            // 服务端返回错误提示
            String msg = aHitWorkListResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                // With no server message, the generic text is shown with the numeric code
                // appended.
                ToastHelper.showCommonToast(HitWorkListActivity.this, getString(R.string.student_get_hit_work_list_unknown_error) + code);
            } else {
                ToastHelper.showCommonToast(HitWorkListActivity.this, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        stopRefreshingAndLoadMore();

        mInternalLoadingWidget.hide();

        // Marked as network data so the page advances and a first page is cached.
        showHitWorkList(aHitWorkListResponse, true);

    }

    @Override
    public void onHitWorkListError(ApiException aE) {
        // mPage is not advanced. Outside a pull gesture the loading widget shows its error state.
        if (!isRefreshing() && !isLoadingMore()) {
            mInternalLoadingWidget.showError(R.string.student_get_hit_work_list_fail);
        }
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(HitWorkListActivity.this, aE.getDisplayMessage());
    }

    /**
     * Replaces or extends mDatas depending on mPage, then sets load-more availability and shows
     * either the list or the empty view.
     */
    private void showHitWorkList(HitWorkListResponse aHitWorkListResponse, boolean aIsFromNetwork) {
        HitWorkListResponse.DataBeanX data = aHitWorkListResponse.getData();
        int totalSize = data.getTotalCount();
        List<HitWorkListResponse.DataBeanX.DataBean> hitWorkList = data.getData();

        boolean isLoadMore = false;
        // Replace-or-append must be decided before mPage is advanced. Example: first network page
        // with mPage 1 replaces the list and mPage becomes 2; the next load-more sees 2, appends,
        // and mPage becomes 3.
        if (mPage > 1) {
            isLoadMore = true;
        }

        if (aIsFromNetwork) {
            // 分页增加
            mPage++;
        }
        // Captured before any change; 0 when the list does not exist yet.
        int originSize = CollectionUtil.size(mDatas);
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        // Only a network first page is written to the disk cache, so the cache always holds a
        // first page.
        if (!isLoadMore) {
            mDatas.clear();
            if (aIsFromNetwork) { // 第一页的网络数据写入磁盘缓存
                DiskCacheManager.getInstance().saveCacheData(aHitWorkListResponse);
            }
        }

        if (!CollectionUtil.isEmpty(hitWorkList)) {
            mDatas.addAll(hitWorkList);
        }

        int currentSize = CollectionUtil.size(mDatas);
        boolean enableLoadMore = false;
        // Another page is possible only when the server total exceeds what is loaded and the last
        // page was full. Example: total 120, after page 1 with 50 items 120 > 50 and 50 >= 50
        // enables it; after page 3 with 20 items 120 is not greater than 120, so it is disabled.
        if (totalSize > currentSize && CollectionUtil.size(hitWorkList) >= PAGE_SIZE) {
            enableLoadMore = true;
        }

        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        if (currentSize > 0) {

            listIsVisibleOrGone(true);

            if (mHitWorkListAdapter == null) {
                // The adapter and its sticky-header decoration are built once, on the first
                // non-empty result; later results update the same adapter.
                mHitWorkListAdapter = new HitWorkListAdapter(HitWorkListActivity.this, mDatas, !enableLoadMore);
                mRvHitWork.setAdapter(mHitWorkListAdapter);
                // 当前页为两段式布局
                mHeadersDecor = new StickyRecyclerHeadersDecoration(mHitWorkListAdapter);
                mRvHitWork.addItemDecoration(mHeadersDecor);

                // 数据变化时刷新悬浮头部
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
                // An appended page calls the three-argument update and notifies the inserted
                // range; a replaced list calls the two-argument update.
                if (isLoadMore) {
                    mHitWorkListAdapter.updateData(mDatas, !enableLoadMore, false);
                    mHitWorkListAdapter.notifyItemRangeInserted(originSize + 1, CollectionUtil.size(hitWorkList));
                } else {
                    mHitWorkListAdapter.updateData(mDatas, !enableLoadMore);
                }
            }
        } else {
            // An empty result hides the list and shows the empty view.
            listIsVisibleOrGone(false);
        }
    }

    public void refresh() {
        // Resetting before the request makes the response replace the list.
        mPage = 1; // 置为第一页
        getHitWorkList();
    }

    private void loadMore() {
        // Uses the mPage already advanced by the last successful page.
        getHitWorkList();
    }

    /**
     * Null until the adapter is first built, which is why mInvalidateHeader checks it.
     */
    private StickyRecyclerHeadersDecoration mHeadersDecor;

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopRefreshingAndLoadMore() {
        // Each indicator is finished only if it is running.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    private final Runnable mInvalidateHeader = new Runnable() {
        @Override
        public void run() {
            if (mHeadersDecor != null) {
                mHeadersDecor.invalidateHeaders();
            }
        }
    };

    private void listIsVisibleOrGone(boolean visible) {
        if (visible) {
            mEmptyView.setVisibility(View.GONE);
            mRvHitWork.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRvHitWork.setVisibility(View.GONE);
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
        for (int i = 0; i < mDatas.size(); i++) {
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(i);
            if (dataBean == null) {
                continue;
            }
            String curWorkId = dataBean.getWorkId();
            if (TextUtils.isEmpty(curWorkId)) {
                continue;
            }
            if (workId.equals(curWorkId)) {
                int itemState = event.getItemState();
                // A state of -1 leaves the status as it is, but the adapter is still notified.
                if (itemState != -1) {
                    dataBean.setNewWorkStatus(itemState);
                }
                mHitWorkListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
