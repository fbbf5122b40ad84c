package com.iflytek.icola.lib_utils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base library's pager that turns swiping off until setScroll(true).
 */
public class NoScrollViewPager extends com.iflytek.base.ui.view.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
