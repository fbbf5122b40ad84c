/*
 * A ScrollView that decides for each touch event whether to scroll, based on the input device's
 * name and on how many pointers are down, so that one kind of input can reach the child while
 * other touches go to the scroller. dispatchTouchEvent records whether a second pointer is down
 * before the intercept and touch handlers run. Those handlers let multi-pointer gestures scroll,
 * and keep events from a device matching the PEN or FINGER mode with the child. All scrolling
 * stops while the setCanScroll flag is false or the optional CanScrollListener answers false.
 */
package com.iflytek.icola.lib_common.handwrite.view.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.iflytek.icola.lib_common.handwrite.view.model.DeviceName;
import com.iflytek.icola.lib_common.handwrite.view.plate.TouchMode;

public class HandWriteScrollView extends ScrollView implements IHandWriteScroll {

    private static final String TAG = "HandWriteScrollView";

    private TouchMode mTouchMode = TouchMode.PEN;
    private CanScrollListener mCanScrollListener;

    private boolean mCanScroll = true; // 是否可以滚动，设置为false之后直接屏蔽所有的属性
    /**
     * Set when a secondary pointer goes down; cleared when any pointer lifts or a new gesture
     * starts with ACTION_DOWN.
     */
    private boolean mIsPointers = false;

    public HandWriteScrollView(Context context) {
        super(context);
    }

    public HandWriteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandWriteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HandWriteScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置可不可以滚动的监听
     *
     * @param canScrollListener
     */
    public void setCanScrollListener(CanScrollListener canScrollListener) {
        this.mCanScrollListener = canScrollListener;
    }

    /**
     * Both must hold: the flag from setCanScroll and, when a listener is set, its canScroll
     * answer, which is queried again on every call.
     */
    private boolean isCanScrollFlag() {
        if (mCanScrollListener == null) {
            return mCanScroll;
        }
        return mCanScroll && mCanScrollListener.canScroll();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isCanScrollFlag()) {
            return false;
        }
        // Events whose source device is unknown are not handled, the same as in
        // onInterceptTouchEvent.
        if (ev.getDevice() == null) {
            return false;
        }

        if (mIsPointers) {
            return super.onTouchEvent(ev);
        }

        // Single-pointer events are consumed but never passed to the ScrollView, so they do not
        // move the content.
        return true;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the intercept and touch handlers, so both see the pointer state for the
        // current event; ACTION_DOWN clears state left over from the previous gesture.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            mIsPointers = true;
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                || (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            mIsPointers = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!isCanScrollFlag()) {
            return false;
        }

        InputDevice currentDevice = ev.getDevice();
        if (currentDevice == null) {
            return false;
        }

        if (mIsPointers) {
            // The super call still runs so the ScrollView's own drag tracking stays updated, but
            // interception is forced so multi-pointer moves always go to this view.
            super.onInterceptTouchEvent(ev);
            return true;
        }

        // A device that matches the current mode is never intercepted, so its events reach the
        // child; other devices fall through to the ScrollView's normal decision.
        if (mTouchMode == TouchMode.PEN) {
            if (DeviceName.isPen(currentDevice.getName())) {
                super.onInterceptTouchEvent(ev);
                return false;
            }
        } else if (mTouchMode == TouchMode.FINGER) {
            if (DeviceName.isFinger(currentDevice.getName())) {
                super.onInterceptTouchEvent(ev);
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchMode(TouchMode mTouchMode) {
        this.mTouchMode = mTouchMode;
    }


    @Override
    public void setCanScroll(boolean mCanScroll) {
        this.mCanScroll = mCanScroll;
    }

    @Override
    public void setShowScrollbar(boolean whether) {
        setVerticalScrollBarEnabled(whether);
    }


    /**
     * Extra veto consulted on every touch event; returning false blocks scrolling even while the
     * flag is true.
     */
    public interface CanScrollListener {
        boolean canScroll();
    }

}
