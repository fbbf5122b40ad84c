/*
 * Defines how a paged list is split: a presenter that loads pages, and a view that shows progress,
 * empty, error and content states and exposes its refresh layout and list.
 */
package com.iflytek.messagecenter.view.pagedview;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

// 分页列表的View与Presenter契约
public interface PagedContract {

    /**
     * MVP主持者，负责分页数据的加载，并通过View接口更新UI
     */
    interface Presenter extends MvpPresenter {


        /**
         * 为View设置适配器与刷新、加载更多监听
         */
        void setup();

        /**
         * 开始加载数据
         */
        void startLoadData();

        void setView(View view);

        PagedAdapter getAdapter();

        /**
         * Restarts from the first page; true drops the data kept from earlier loads.
         */
        void reLoad(boolean needClearCache);

        /**
         * Holds the load subscriptions, so the caller can dispose them to stop pending loads.
         */
        Disposable getDisposable();
    }


    /**
     * MVP视图，数据内容和操作的展示
     */
    interface View extends MvpView<Presenter> {

        //显示加载界面
        void showProgressView();

        //显示空界面
        void showEmptyView();

        //显示提醒状态
        void showRemindView(int status, String msg);

        //显示内容界面
        void showContentView();

        //提示信息
        void showToast(String success);

        //适配数据
        void setAdapter(PagedAdapter adapter);

        void setRefreshListener(OnRefreshListener refreshListener);

        void setLoadMoreListener(OnLoadMoreListener loadMoreListener);



        /**
         * The presenter calls these directly to finish refresh and load-more and to scroll the
         * list.
         */
        RecyclerView getRecyclerView();

        SmartRefreshLayout getSwipeRefreshLayout();
    }
}
