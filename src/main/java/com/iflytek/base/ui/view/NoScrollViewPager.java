/*
 * ViewPager whose swipe paging stays off until setScroll(true), and whose single-argument
 * setCurrentItem jumps to the page without animation.
 */
package com.iflytek.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isScroll starts false, so by default this returns false and child views still receive
        // their touches.
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true consumes the event, so the pager does not page by swiping.
            return true;
        }
    }

    /**
     * 确定是否滚动
     * @param scroll false禁止滚动
     */
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    /**
     * 设置当前页面，无滚动效果
     * @param item
     */
    @Override
    public void setCurrentItem(int item) {
        // The two-argument form below still animates if the caller asks for it.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
