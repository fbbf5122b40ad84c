package com.iflytek.icola.lib_common.widget;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 首页作业列表等处的吸顶日期头：同一 getHeaderId 的相邻项共用一个头（负的 id 表示没有头），
 * 头视图由 HeaderViewCacheProvider 按 id 缓存。
 */
public class StickyHeadersDecoration extends StickyRecyclerHeadersDecoration {

    public StickyHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
