/*
 * Shows one class's circle feed. It loads the class's student roster first, then requests pages of
 * posts, optionally filtered to one type, and renders them through ClassCircleAdapter with
 * pull-to-refresh and load-more. A cached first page for the class id is displayed at start and is
 * then replaced by a network refresh. mPage, mClassCircleList and mTotalStuList are the shared
 * state: the roster is set before a list response is shown, each network page advances mPage, and
 * page 0 replaces the list while later pages append. Deletion goes through a confirm dialog and a
 * presenter, then an EventBus broadcast removes the post from this list and from the disk cache.
 */
package com.iflytek.icola.class_circle.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.adapter.ClassCircleAdapter;
import com.iflytek.icola.class_circle.event.ClassCircleUnknownTypeTipEvent;
import com.iflytek.icola.class_circle.event.RemoveClassCircleSuccessEvent;
import com.iflytek.icola.class_circle.iview.IGetClassCircleListView;
import com.iflytek.icola.class_circle.iview.IGetStuListByClassIdView;
import com.iflytek.icola.class_circle.iview.IRemoveClassCircleView;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.MaterialClassCircleDataModel;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.PeriodicalClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse.DataBean;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse.DataBean.DataBeanX;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse.DataBean.DataBeanX.StuBean;
import com.iflytek.icola.class_circle.model.response.RemoveClassCircleResponse;
import com.iflytek.icola.class_circle.presenter.GetClassCircleListPresenter;
import com.iflytek.icola.class_circle.presenter.GetStuListByClassIdPresenter;
import com.iflytek.icola.class_circle.presenter.RemoveClassCirclePresenter;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesLinearLayoutItemDecoration;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.model.response.GetStuListByClassIdResponse;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleClassCircleFragment extends BaseMvpFragment implements IGetClassCircleListView, ClassCircleAdapter.CallBack, IRemoveClassCircleView, View.OnClickListener, IGetStuListByClassIdView {

    /**
     * Key of the single argument entry written by newInstance and read back in initData.
     */
    protected static final String EXTRA_CLASS_ID = "classId";

    protected EmptyView mEmptyView;
    protected String mClassId;

    private InternalLoadingWidget mInternalLoadingWidget;

    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRvClassCircle;
    private ClassCircleAdapter mClassCircleAdapter;
    private List<GetClassCircleListResponse.DataBean.DataBeanX> mClassCircleList;
    private LinearLayout mLlUnknownTypeTip;

    private Button mBtnNotification;
    private Button mBtnShare;
    private Button mBtnMaterial;
    private Button mBtnPeriodical;
    /**
     * Null means no filter; otherwise one of the ClassCircleType constants, sent with every list
     * request. Each change to it restarts loading from page 0.
     */
    protected Integer mCurType;
    private static final int PAGE_SIZE = 10;
    /**
     * Count of network pages received since the last refresh; while it is 0 the next response
     * replaces the list and the request carries no latest-id list.
     */
    private int mPage = 0;

    private GetClassCircleListPresenter mGetClassCircleListPresenter;
    private GetStuListByClassIdPresenter mGetStuListPresenter;
    private RemoveClassCirclePresenter mRemoveClassCirclePresenter;
    /**
     * Roster built from the student-list response; once non-empty, later refreshes skip the roster
     * request. The same list reference is handed to every post through setTotalstu.
     */
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mTotalStuList;

    private Context mContext;

    //删除班级圈相关
    private Dialog mDelDialog;
    /**
     * Message resource the current mDelDialog was built with, compared to decide whether the
     * dialog can be reused.
     */
    private int mDelDialogMessageId;
    /**
     * Set by onDeleteClicked and read later by the dialog action, the remove callbacks and the
     * cache cleanup; a newer delete request overwrites it.
     */
    private String mRemoveCircleId;
    /**
     * Selects the dialog, progress and failure texts: 0 maps to notification strings, 1 to share
     * strings, any other value to material strings.
     */
    private int mRemoveType;

    /**
     * Stores classId in the arguments bundle so it is kept when the fragment is recreated;
     * initData reads it back.
     */
    public static SingleClassCircleFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CLASS_ID, classId);
        SingleClassCircleFragment singleClassCircleFragment = new SingleClassCircleFragment();
        singleClassCircleFragment.setArguments(bundle);
        return singleClassCircleFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_single_class_circle;
    }

    @Override
    public void initData() {
        // mClassId stays null when no arguments were set, and that null is then used as both the
        // cache key and the request class id.
        Bundle bundle = getArguments();
        mContext = getActivity();
        if (bundle != null) {
            mClassId = bundle.getString(EXTRA_CLASS_ID);
        }
    }

    @Override
    public void initView() {
        // Views are bound before the cache is read because showClassCircleData writes to the
        // refresh layout, the RecyclerView and the empty view.
        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Retrying from the error state restarts at the roster step, which falls straight
                // through to the list request when the roster is already loaded.
                getStuListByClassId();
            }
        });
        mSmartRefreshLayout = $(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves mPage as it is, so the request asks for the page after the ones
                // already shown.
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();

                //下拉刷新时，隐藏文本复制弹框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        initUnknownTypeTip();
        initFilterQueryButton();

        mRvClassCircle = $(R.id.rv_class_circle);
        mRvClassCircle.addItemDecoration(new SpacesLinearLayoutItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), true, true));
        mEmptyView = $(R.id.empty_view);
        //先读取缓存数据，缓存数据存在,立马显示在列表中
        GetClassCircleListResponse.DataBean cacheDataBean = DiskCacheManager.getInstance().getCacheData(DataBean.class, mClassId);
        if (cacheDataBean != null) {
            showClassCircleData(cacheDataBean, true);
        }

        //有缓存数据时，触发下拉刷新
        if (mPage == 0 && !CollectionUtil.isEmpty(mClassCircleList) && !isRefreshing()) {
            mSmartRefreshLayout.autoRefresh(0);
        } else {
            //获取该班级的学生姓名列表
            getStuListByClassId();
        }
    }

    private void initUnknownTypeTip() {
        mLlUnknownTypeTip = $(R.id.ll_unknown_type_tip);
        mLlUnknownTypeTip.setVisibility(View.GONE);
        $(R.id.tv_upgrade).setOnClickListener(this);
    }

    private void initFilterQueryButton() {
        mBtnNotification = $(R.id.btn_notification);
        mBtnShare = $(R.id.btn_share);
        mBtnMaterial = $(R.id.btn_material);
        mBtnPeriodical = $(R.id.btn_periodical);
        mBtnNotification.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnMaterial.setOnClickListener(this);
        mBtnPeriodical.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each filter button toggles its type, which reloads the list, and then calls the
        // clickLabel hook; the upgrade link only calls clickUpgrade.
        int i = v.getId();
        if (i == R.id.btn_notification) {
            clickNotificationQuery();
            clickLabel();

        } else if (i == R.id.btn_share) {
            clickShareQuery();
            clickLabel();

        } else if (i == R.id.btn_material) {
            clickMaterialQuery();
            clickLabel();

        } else if (i == R.id.btn_periodical) {
            clickPeriodicalQuery();
            clickLabel();

        } else if (i == R.id.tv_upgrade) {
            clickUpgrade();
        }

        //点击之后，隐藏文本复制弹框
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    /**
     * Hook for subclasses, called after a filter toggle has already started a reload.
     */
    protected void clickLabel() {

    }

    /**
     * Hook for subclasses, called when the upgrade link in the unknown-type tip is clicked.
     */
    protected void clickUpgrade() {

    }

    /**
     * Pressing the selected type clears the filter; pressing another type selects it and deselects
     * the other three, so at most one button is selected. For example, with SHARE active, tapping
     * notification sets mCurType to NOTIFICATION and only btn_notification stays selected. Both
     * branches reload from page 0.
     */
    private void clickNotificationQuery() {
        if (mCurType != null && mCurType == CommonAppConst.ClassCircleType.NOTIFICATION) {
            mCurType = null;
            mBtnNotification.setSelected(false);
        } else {
            mCurType = CommonAppConst.ClassCircleType.NOTIFICATION;
            mBtnNotification.setSelected(true);
            mBtnShare.setSelected(false);
            mBtnMaterial.setSelected(false);
            mBtnPeriodical.setSelected(false);
        }
        refresh();
    }

    /**
     * Same toggle as the notification button, applied to the share type.
     */
    private void clickShareQuery() {
        if (mCurType != null && mCurType == CommonAppConst.ClassCircleType.SHARE) {
            mCurType = null;
            mBtnShare.setSelected(false);
        } else {
            mCurType = CommonAppConst.ClassCircleType.SHARE;
            mBtnNotification.setSelected(false);
            mBtnShare.setSelected(true);
            mBtnMaterial.setSelected(false);
            mBtnPeriodical.setSelected(false);
        }
        refresh();
    }

    /**
     * Same toggle as the notification button, applied to the material type.
     */
    private void clickMaterialQuery() {
        if (mCurType != null && mCurType == CommonAppConst.ClassCircleType.MATERIAL) {
            mCurType = null;
            mBtnMaterial.setSelected(false);
        } else {
            mCurType = CommonAppConst.ClassCircleType.MATERIAL;
            mBtnNotification.setSelected(false);
            mBtnShare.setSelected(false);
            mBtnMaterial.setSelected(true);
            mBtnPeriodical.setSelected(false);
        }
        refresh();
    }

    /**
     * Same toggle as the notification button, applied to the periodical type.
     */
    private void clickPeriodicalQuery() {
        if (mCurType != null && mCurType == CommonAppConst.ClassCircleType.PERIODICAL) {
            mCurType = null;
            mBtnPeriodical.setSelected(false);
        } else {
            mCurType = CommonAppConst.ClassCircleType.PERIODICAL;
            mBtnNotification.setSelected(false);
            mBtnShare.setSelected(false);
            mBtnMaterial.setSelected(false);
            mBtnPeriodical.setSelected(true);
        }
        refresh();
    }

    @Override
    public void initEvent() {
        // Registered here and unregistered in onDestroyView, so the two subscribers, which write
        // to views, only run while the view hierarchy exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only after the first non-empty list has been displayed, hence the
        // null check here and in the visibility callbacks.
        if (mClassCircleAdapter != null) {
            mClassCircleAdapter.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the adapter is paused and set again on the same RecyclerView so its rows
        // are rebound; when shown again, any active filter is dropped and the list reloads.
        if (hidden) {
            //隐藏时通知adapter暂停
            if (mClassCircleAdapter != null) {
                mClassCircleAdapter.onPause();
            }
            //重新设置adapter，刷新列表视图
            mRvClassCircle.setAdapter(mClassCircleAdapter);
        } else {
            clearFilterQuery();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same pause-or-reset handling as onHiddenChanged, driven by the user-visible hint instead
        // of the hidden state.
        if (!isVisibleToUser) {
            //不可见时通知adapter暂停
            if (mClassCircleAdapter != null) {
                mClassCircleAdapter.onPause();
            }
        } else {
            clearFilterQuery();
        }
    }

    /**
     * Entry point for hosts: starts the pull animation, whose listener calls refresh(). It does
     * nothing before initView has bound the layout or while a refresh is already running.
     */
    public void autoRefresh() {
        if (mSmartRefreshLayout != null && !isRefreshing()) {
            mSmartRefreshLayout.autoRefresh(0);
        }
    }

    /**
     * Only resets paging; the displayed list is replaced when the first-page response arrives, not
     * here.
     */
    public void refresh() {
        mPage = 0;
        getStuListByClassId();
    }

    /**
     * Returns early when no filter is set, so becoming visible does not trigger a reload by
     * itself.
     */
    public void clearFilterQuery() {
        if (mCurType == null) {
            return;
        }
        mCurType = null;
        mBtnNotification.setSelected(false);
        mBtnShare.setSelected(false);
        mBtnMaterial.setSelected(false);
        mBtnPeriodical.setSelected(false);
        refresh();
    }

    private void loadMore() {
        getClassCircleList();
    }

    private void getClassCircleList() {
        // The presenter is created lazily and recreated once it reports being detached.
        if (mGetClassCircleListPresenter == null || mGetClassCircleListPresenter.isDetached()) {
            mGetClassCircleListPresenter = new GetClassCircleListPresenter(this);
        }

        mGetClassCircleListPresenter.getClassCircleList(mClassId, mCurType, mPage, PAGE_SIZE, getLatestCircleIdList());
    }

    /**
     * Page 0 sends null. Later pages send up to PAGE_SIZE circle ids read from the end of the
     * current list backwards. For example, with 25 posts loaded and mPage 3, the ids of items 24
     * down to 15 are sent, ten in all. An empty list gives an empty list rather than null.
     */
    private List<String> getLatestCircleIdList() {
        if (mPage == 0) {
            return null;
        }
        List<String> latestCircleIdList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mClassCircleList)) {
            int listSize = mClassCircleList.size();
            int i, num = 0;
            for (i = listSize - 1; i >= 0; i--) {
                latestCircleIdList.add(mClassCircleList.get(i).getCircleId());
                num++;
                if (num == PAGE_SIZE) {
                    break;
                }
            }
        }
        return latestCircleIdList;
    }

    /**
     * Attaches the roster to every post, advances paging for network data, replaces or extends
     * mClassCircleList, and then creates or updates the adapter and toggles the empty view.
     */
    protected void showClassCircleData(DataBean dataBean, boolean fromCache) {
        if (dataBean == null) {
            return;
        }
        List<DataBeanX> data = dataBean.getData();

        //将所有的学生列表信息添加到每条班级圈信息里面
        for (DataBeanX dataBeanX : data) {
            dataBeanX.setTotalstu(mTotalStuList);
        }
        int totalCount = dataBean.getTotalCount();
        // Computed before mPage is incremented so that it describes the page that was requested.
        // For the first network response mPage is 0, so isLoadMore is false, and mPage then
        // becomes 1.
        boolean isLoadMore = mPage > 0 ? true : false;

        //只有非缓存数据才增加页码
        if (!fromCache) {
            mPage++;
        }

        if (mClassCircleList == null) {
            mClassCircleList = new ArrayList<>();
        }
        // A first page clears the list. It is written to the cache only when it came from the
        // network with no filter, so the cache holds the unfiltered first page.
        if (!isLoadMore) {
            mClassCircleList.clear();
            //只有刷新最新的数据才需要缓存
            if (!fromCache && mCurType == null) {
                DiskCacheManager.getInstance().saveCacheData(dataBean, mClassId);
            }
        }
        if (!CollectionUtil.isEmpty(data)) {
            mClassCircleList.addAll(data);
        }
        int localSize = CollectionUtil.size(mClassCircleList);
        // Compares the server total with the local count. With totalCount 23, two pages give 20
        // local items, so load-more stays enabled; after the third page there are 23, load-more is
        // turned off, and the adapter receives true for its last flag.
        boolean hasMore = totalCount > localSize;
        mSmartRefreshLayout.setEnableLoadMore(hasMore);
        if (localSize > 0) {
            // The adapter is created once around mClassCircleList; afterwards appends pass only
            // the new page, while refreshes pass the whole list again.
            if (mClassCircleAdapter == null) {
                mClassCircleAdapter = new ClassCircleAdapter(mContext, getChildFragmentManager(), mClassCircleList, isTeacher(), !hasMore);
                mClassCircleAdapter.setCallBack(this);
                mRvClassCircle.setAdapter(mClassCircleAdapter);
            } else {
                if (isLoadMore) {
                    mClassCircleAdapter.addClassCircleList(data, !hasMore);
                } else {
                    mClassCircleAdapter.setClassCircleList(mClassCircleList, !hasMore);
                }
            }
            mEmptyView.hide();

            if (!isLoadMore) {
                // The scroll to the top after a refresh is delayed 100 ms so it runs after the
                // adapter update has been laid out.
                mRvClassCircle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRvClassCircle.scrollToPosition(0);
                    }
                }, 100);
            }
        } else {
            // With nothing to show, an existing adapter is given the now empty list before the
            // empty view is shown.
            if (mClassCircleAdapter != null) {
                mClassCircleAdapter.setClassCircleList(mClassCircleList, !hasMore);
            }
            mEmptyView.show();
        }
    }

    private void getStuListByClassId() {
        // The roster is fetched once. A non-empty roster goes straight to the list request, while
        // an empty roster response leaves mTotalStuList empty, so the roster is requested again on
        // the next refresh.
        if (!CollectionUtil.isEmpty(mTotalStuList)) {
            getClassCircleList();
            return;
        }
        if (mGetStuListPresenter == null || mGetStuListPresenter.isDetached()) {
            mGetStuListPresenter = new GetStuListByClassIdPresenter(this);
        }

        mGetStuListPresenter.getStuListByClassId(mClassId);
    }

    @Override
    public void onGetStuListStart() {
        //如果是下拉刷新的话，就不用再显示Loading了
        if (isRefreshing()) {
            return;
        }
        mInternalLoadingWidget.showLoading(R.string.get_class_circle_list_ing);
    }

    @Override
    public void onGetStuListSuc(GetStuListByClassIdResponse response) {
        // On a failing response, either the pull animation stops or the error state with retry is
        // shown, then the server message is toasted, or a fallback text followed by the code when
        // the message is empty. No list request follows.
        if (!response.isOK()) {
            if (isRefreshing()) {
                stopRefreshing();
            } else {
                mInternalLoadingWidget.showError(R.string.get_class_circle_list_fail);
            }
            int code = response.code;
            String message = response.msg;
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(mContext, message);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.get_class_circle_list_unknown_error) + code);
            }
            return;
        }
        List<GetStuListByClassIdResponse.DataBean> data = response.getData();
        // A new list is built on each success, with one StuBean of user id and name per roster
        // entry.
        mTotalStuList = new ArrayList<>();
        for (GetStuListByClassIdResponse.DataBean dataBean : data) {
            StuBean stuBean = new StuBean(dataBean.getUserid(), dataBean.getUsername());
            mTotalStuList.add(stuBean);
        }
        // The list request starts only after the roster is set, so showClassCircleData attaches
        // the fresh roster to the network page.
        getClassCircleList();
    }

    @Override
    public void onGetStuListFai(ApiException e) {
        // Network failure: the message is toasted, then either the pull animation stops or the
        // error state with retry is shown.
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
        if (isRefreshing()) {
            stopRefreshing();
            return;
        }
        mInternalLoadingWidget.showError(R.string.get_class_circle_list_fail);
    }

    /**
     * Used after a post is removed through the event to switch between the list and the empty
     * view.
     */
    private void checkShouldShowEmpty() {
        if (CollectionUtil.isEmpty(mClassCircleList)) {
            mEmptyView.show();
        } else {
            mEmptyView.hide();
        }
    }

    /**
     * Returns false before initView has bound the layout, so the early callbacks do not depend on
     * it.
     */
    private boolean isRefreshing() {
        if (mSmartRefreshLayout == null) {
            return false;
        }
        return mSmartRefreshLayout.isRefreshing();
    }

    /**
     * Stops the pull animation only when it is running.
     */
    private void stopRefreshing() {
        if (mSmartRefreshLayout != null) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
        }
    }

    private boolean isLoadingMore() {
        return mSmartRefreshLayout.isLoading();
    }

    /**
     * Stops the load-more footer only when it is running.
     */
    private void finishLoadMore() {
        if (mSmartRefreshLayout != null) {
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onGetClassCircleListStart() {
        // The full-screen loading widget is used only when neither the pull header nor the
        // load-more footer already shows progress.
        if (!isRefreshing() && !isLoadingMore()) {
            mInternalLoadingWidget.showLoading(R.string.get_class_circle_list_ing);
        }
    }

    @Override
    public void onGetClassCircleListReturned(GetClassCircleListResponse response) {
        // On a failed response, the error state is shown only outside pull and load-more, and both
        // indicators are then stopped so they do not keep spinning. mPage is left unchanged, so
        // the next attempt asks for the same page.
        if (!response.isOK()) {
            if (!isRefreshing() && !isLoadingMore()) {
                mInternalLoadingWidget.showError(R.string.get_class_circle_list_fail);
            }
            int code = response.code;
            String message = response.msg;
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(mContext, message);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.get_class_circle_list_unknown_error) + code);
            }
            stopRefreshing();
            finishLoadMore();
            return;
        }
        // On student devices the response is replaced by a copy with some link-type items removed
        // before anything is displayed.
        if (LauncherUtil.isStudentMachine(mContext)) {
            response = blockWeiXinLinks(response);
        }
        // Indicators are stopped and the loading widget hidden before rendering;
        // showClassCircleData decides between replace and append from mPage, not from the
        // indicator state.
        stopRefreshing();
        finishLoadMore();
        mInternalLoadingWidget.hide();
        showClassCircleData(response.getData(), false);

    }

    @Override
    public void onGetClassCircleListError(ApiException e) {
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        if (!isRefreshing() && !isLoadingMore()) {
            mInternalLoadingWidget.showError(R.string.get_class_circle_list_fail);
        }
        stopRefreshing();
        finishLoadMore();
    }

    /**
     * Builds a new response that copies page, pageSize, totalCount and skip, and keeps every
     * non-null item whose subType is not one of the three link constants. Because totalCount is
     * copied unchanged, removed items still count toward it. For example, with totalCount 12 and a
     * first page of 10 that loses 2 items, 8 items are shown and load-more stays enabled.
     */
    private GetClassCircleListResponse blockWeiXinLinks(GetClassCircleListResponse response) {
        GetClassCircleListResponse responseNew = new GetClassCircleListResponse();
        DataBean dataBeanNew = new DataBean();

        DataBean dataBean = response.getData();
        if (dataBean != null) {
            dataBeanNew.setPage(dataBean.getPage());
            dataBeanNew.setPageSize(dataBean.getPageSize());
            dataBeanNew.setTotalCount(dataBean.getTotalCount());
            dataBeanNew.setSkip(dataBean.getSkip());
            List<DataBeanX> classCircleList = dataBean.getData();
            List<DataBeanX> classCircleListNew = new ArrayList<>();
            if (CollectionUtil.notEmpty(classCircleList)) {
                DataBeanX classCircleItem;
                for (int i = 0; i < classCircleList.size(); i++) {
                    classCircleItem = classCircleList.get(i);
                    if (classCircleItem != null) {
                        int subType = classCircleItem.getSubType();
                        //过滤掉子类型为0、2、6的班级圈
                        switch (subType) {
                            case CommonAppConst.ClassCircleItemType.NOTIFICATION_LINK_WEIXIN:
                            case CommonAppConst.ClassCircleItemType.SHARE_LINK_WEIXIN:
                            case CommonAppConst.ClassCircleItemType.PERIODICAL_LINK_WEIXIN:
                                break;

                            default:
                                classCircleListNew.add(classCircleItem);
                                break;
                        }
                    }
                }
            }
            dataBeanNew.setData(classCircleListNew);
        }
        responseNew.setData(dataBeanNew);
        return responseNew;
    }

    @Override
    public void onDeleteClicked(String classCircleId, int position, int type) {
        mRemoveCircleId = classCircleId;
        mRemoveType = type;
        showRemoveClassCircleConfirmDialog();
    }

    private void showRemoveClassCircleConfirmDialog() {
        int messageId = mRemoveType == 0 ? R.string.delete_notification : mRemoveType == 1 ? R.string.delete_share : R.string.delete_material;
        // Rebuilt when the message changes, otherwise reused. The delete button reads
        // mRemoveCircleId when pressed, so it acts on the item last chosen in onDeleteClicked.
        if (mDelDialog == null || mDelDialogMessageId != messageId) {
            mDelDialogMessageId = messageId;
            mDelDialog = new CommonAlertDialog.Builder(getActivity())
                    .setTitle(R.string.warm_hint)
                    .setMessage(messageId)
                    .setNegativeText(R.string.cancel_text)
                    .setPositiveText(R.string.delete_str, view -> {
                        removeClassCircle();
                    }).build();
        }
        mDelDialog.show();
    }

    /**
     * Sends mRemoveCircleId as it is when the delete button is pressed; the presenter is recreated
     * after it detaches.
     */
    private void removeClassCircle() {
        if (mRemoveClassCirclePresenter == null || mRemoveClassCirclePresenter.isDetached()) {
            mRemoveClassCirclePresenter = new RemoveClassCirclePresenter(this);
        }
        mRemoveClassCirclePresenter.removeClassCircle(mRemoveCircleId);
    }

    @Override
    public void onRemoveClassCircleStart() {
        // Uses the same type-to-text mapping as the dialog to choose the progress text.
        int messageId = mRemoveType == 0 ? R.string.delete_notification_ing : mRemoveType == 1 ? R.string.delete_share_ing : R.string.delete_material_ing;
        showDefaultLoadingDialog(getString(messageId));
    }

    @Override
    public void onRemoveClassCircleReturned(RemoveClassCircleResponse response) {
        // The progress dialog is dismissed first on every path, before the result is checked.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String message = response.msg;
            //如果在这里处理了两种特殊情况，则直接返回
            if (handleRemoveClassCircleError(code, message)) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(getActivity(), message);
            } else {
                int failId = mRemoveType == 0 ? R.string.delete_notification_fail : mRemoveType == 1 ? R.string.delete_share_fail : R.string.delete_material_fail;
                ToastHelper.showCommonToast(getActivity(), getString(failId) + code);
            }
            return;
        }
        // The success broadcast reaches this fragment's own subscriber, which drops the row, and
        // any other registered subscriber; the cached first page is then edited to match.
        EventBus.getDefault().post(new RemoveClassCircleSuccessEvent(mRemoveCircleId));
        ToastHelper.showCommonToast(getActivity(), R.string.delete_success, 2);
        removeCacheByCircleId();
    }

    //把缓存中被删除的数据去掉
    private void removeCacheByCircleId() {
        // Removes the first cached item with the deleted id, lowers totalCount by one (for example
        // 10 to 9) and saves the result again. Nothing is written when the cache is absent, empty
        // or does not contain the id.
        GetClassCircleListResponse.DataBean cacheDataBean = DiskCacheManager.getInstance().getCacheData(DataBean.class, mClassId);
        if (cacheDataBean == null) {
            return;
        }
        List<GetClassCircleListResponse.DataBean.DataBeanX> classCircleList = cacheDataBean.getData();
        if (CollectionUtil.isEmpty(classCircleList)) {
            return;
        }
        boolean hasRemoved = false;
        for (Iterator<GetClassCircleListResponse.DataBean.DataBeanX> iterator = classCircleList.iterator(); iterator.hasNext(); ) {
            DataBeanX circleItem = iterator.next();
            if (TextUtils.equals(mRemoveCircleId, circleItem.getCircleId())) {
                iterator.remove();
                hasRemoved = true;
                break;
            }
        }
        if (hasRemoved) {
            cacheDataBean.setTotalCount(cacheDataBean.getTotalCount() - 1);
            cacheDataBean.setData(classCircleList);
            DiskCacheManager.getInstance().saveCacheData(cacheDataBean, mClassId);
        }
    }

    @Override
    public void onRemoveClassCircleError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Network errors pass through the same special-code check as failed responses before the
        // generic toast.
        if (handleRemoveClassCircleError(e.getCode(), e.getDisplayMessage())) {
            return;
        }
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    /**
     * 删除班级圈返回错误的时候，错误码-1136和-1137按照删除成功处理
     *
     * @param code    错误码
     * @param message 错误信息
     * @return 是否已处理
     */
    private boolean handleRemoveClassCircleError(int code, String message) {
        // Both codes get the same broadcast and cache cleanup as a success, but the server's
        // message is toasted instead of the success text.
        if (code == RemoveClassCircleResponse.ERROR_CODE_CLASS_CIRCLE_HAS_DELETED || code == RemoveClassCircleResponse.ERROR_CODE_CLASS_CIRCLE_NOT_EXIST) {
            EventBus.getDefault().post(new RemoveClassCircleSuccessEvent(mRemoveCircleId));
            ToastHelper.showCommonToast(getActivity(), message);
            removeCacheByCircleId();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveClassCircleSuccessEvent(RemoveClassCircleSuccessEvent event) {
        // Runs on the main thread. It removes the first item with the broadcast id from the list
        // and the adapter, updates the empty view and stops; an id that is not in the list changes
        // nothing.
        if (CollectionUtil.isEmpty(mClassCircleList)) {
            return;
        }
        String circleId = event.getClassCircleId();
        int size = mClassCircleList.size();
        for (int i = 0; i < size; i++) {
            DataBeanX singleClassCircle = mClassCircleList.get(i);
            String classCircleId = singleClassCircle.getCircleId();
            if (TextUtils.equals(circleId, classCircleId)) {
                mClassCircleList.remove(i);
                if (mClassCircleAdapter != null) {
                    mClassCircleAdapter.removeClassCircleItem(circleId);
                }
                checkShouldShowEmpty();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnknownTypeTipEvent(ClassCircleUnknownTypeTipEvent event){
        // Shows the upgrade tip when any unknown-type event arrives; nothing in this class hides
        // it again.
        mLlUnknownTypeTip.setVisibility(View.VISIBLE);
    }

    /**
     * Passed to the adapter when it is created; subclasses override it to change the adapter's
     * behaviour for teachers.
     */
    protected boolean isTeacher() {
        return false;
    }

    /**
     * Item-click callbacks from the adapter are no-ops here, left for subclasses to override.
     */
    @Override
    public void onMaterialItemClicked(MaterialClassCircleDataModel dataModel) {
    }

    @Override
    public void onNotificationItemClicked(NotificationShareClassCircleDataModel dataModel, List<StuBean> totalStuBeanList, List<StuBean> readedStuBeanList) {

    }

    @Override
    public void onPeriodicalItemClicked(PeriodicalClassCircleDataModel dataModel) {
    }

    @Override
    public void onShareItemClicked(NotificationShareClassCircleDataModel dataModel, int type, List<CommentBean> commentList, List<StuBean> totalStuBeanList, boolean isCollapse, int itemCount) {

    }
}
