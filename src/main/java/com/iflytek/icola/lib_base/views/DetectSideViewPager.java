/*
 * A ViewPager that reports when the user drags outward past its first or last page, and whose
 * paging can be switched off. dispatchTouchEvent records the x of every ACTION_DOWN and clears
 * sideFired. onTouchEvent then compares each ACTION_MOVE against that origin, and calls the
 * listener at most once per gesture when the distance passes criticalValue on an edge page.
 * setScroll(false) stops the pager from intercepting and makes it consume its own touches without
 * paging.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class DetectSideViewPager extends ViewPager {

    private boolean isScroll = true;
    private int startX;
    /**
     * True once a side callback has fired in the current gesture, and reset on the next
     * ACTION_DOWN.
     */
    private boolean sideFired;
    private onSideListener mOnSideListener;
    /**
     * Drag distance, in the same pixel units as MotionEvent.getX, that must be exceeded before an
     * edge callback fires.
     */
    private int criticalValue = 200;

    public DetectSideViewPager(@NonNull Context context) {
        super(context);
    }

    public DetectSideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSideListener(onSideListener onSideListener){
        this.mOnSideListener = onSideListener;
    }

    public void setCriticalValue(int criticalValue){
        this.criticalValue = criticalValue;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Captured here rather than in onTouchEvent, so the origin is recorded even when a child
        // handles the down and the pager only receives moves after intercepting.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            startX = (int) ev.getX();
            sideFired = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isScroll){
            switch (ev.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    // 向左滑到头
                    if(!sideFired && startX - ev.getX() > criticalValue && getCurrentItem() == getAdapter().getCount() - 1){
                        // Set before notifying, so one drag fires at most one callback; with
                        // criticalValue 200, a drag from x=600 on the last page fires onRightSide
                        // once when it reaches x=399, since 600-399=201.
                        sideFired = true;
                        if(mOnSideListener != null){
                            mOnSideListener.onRightSide();
                        }
                    }

                    // 向右滑到头
                    if(!sideFired && ev.getX() - startX > criticalValue && getCurrentItem() == 0 ){
                        sideFired = true;
                        if(mOnSideListener != null){
                            mOnSideListener.onLeftSide();
                        }
                    }
                    break;

                default:
                    break;
            }

            return super.onTouchEvent(ev);
        }else{
            // While disabled, returning true consumes the touch without passing it to the pager's
            // paging logic.
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Never intercepting while disabled lets the children keep receiving the whole
            // gesture.
            return false;
        }
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public interface onSideListener{

        void onLeftSide();

        void onRightSide();
    }
}
