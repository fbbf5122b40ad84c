/*
 * Copies every touch event that reaches this pager's own onTouchEvent to an optional
 * GestureDetector, then lets normal paging handle it. The detector's return value is ignored, so
 * it can observe gestures but never change paging.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述 ViewPager的touch事件同时交给GestureDetector处理
 */
public class ViewPagerWithGestureDetector extends ViewPager {

    private GestureDetector mGestureDetector;
    public ViewPagerWithGestureDetector(Context context) {
        super(context);
    }

    public ViewPagerWithGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // Events consumed by child views never reach this method, so the detector does not see
            // them.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
