/*
 * Contract between the paged list view and its presenter. The view switches between content,
 * progress, empty and message states and exposes its refresh layout and list. The presenter wires
 * an adapter and the refresh and load-more listeners into the view and drives the loading.
 */
package com.iflytek.icola.lib_base.views.pagedview;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

public interface PagedContract {
    interface View extends MvpView<Presenter> {
        /**
         * 显示内容
         */
        void showContentView();

        /**
         * 显示进度条
         */
        void showProgressView();

        /**
         * 显示空视图
         */
        void showEmptyView();

        /**
         * 显示提示信息
         */
        void showRemindView(int code, String message);

        /**
         * 显示 toast
         */
        void showToast(String msg);

        /**
         * 设置 Adapter
         *
         * @param adapter      要设置的适配器
         */
        void setAdapter(PagedAdapter adapter);

        /**
         * 设置 按需求加载more
         */
        void setLoadMoreListener(OnLoadMoreListener loadMoreListener);

        /**
         * 设置 下拉刷新
         */
        void setRefreshListener(OnRefreshListener refreshListener);

        /**
         * The presenter uses this layout to end refresh and load-more and to turn load-more off
         * after a page arrives.
         */
        SmartRefreshLayout getSwipeRefreshLayout();

        RecyclerView getRecyclerView();
    }

    interface Presenter extends MvpPresenter {
        /**
         * 绑定适配器及刷新、加载更多监听
         */
        void setup();

        /**
         * 开始加载数据，没数据时重新请求，否则显示本地数据
         */
        void startLoadData();

        /**
         * 设置承载接口
         */
        void setView(View v);


        /**
         * Restarts from the first page; clear decides whether the data already held is dropped
         * before the request.
         */
        void reLoad(boolean clear);

        /**
         * Handle to the presenter's collected subscriptions.
         */
        Disposable getDisposable();

        PagedAdapter getAdapter();
    }
}
