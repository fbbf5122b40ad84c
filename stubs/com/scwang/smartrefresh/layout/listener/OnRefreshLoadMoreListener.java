// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshLoadMoreListener (both 1.x callbacks).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
