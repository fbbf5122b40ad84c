/*
 * Folds and unfolds the frame by animating its layout height to zero or to its content's measured
 * height. expand and collapse record the wanted state in mExpanded, which invalidateHeight later
 * reads to snap the height without animation. Only one animator is kept, and each new animation or
 * snap cancels it first.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame that folds its content away and unfolds it again, animating its height over 300 ms
 * (the report's tip view swaps its arrow icon after the same delay). It starts unfolded;
 * invalidateHeight re-measures the content after it changed, keeping a folded frame folded.
 */
public class UMExpandLayout extends FrameLayout {
    private static final long DURATION = 300;

    private boolean mExpanded = true;
    private ValueAnimator mAnimator;

    public UMExpandLayout(Context context) {
        super(context);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void expand() {
        mExpanded = true;
        // The animator needs a number to end on, so the content is measured instead of using
        // wrap-content. The frame keeps that fixed height until invalidateHeight sets wrap-content
        // again.
        animateTo(measureContentHeight());
    }

    public void collapse() {
        mExpanded = false;
        animateTo(0);
    }

    public void invalidateHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        if (mAnimator != null) {
            // Cancelling first stops a running animation's listener from overwriting the height
            // set below.
            mAnimator.cancel();
        }
        lp.height = mExpanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        setLayoutParams(lp);
    }

    private int measureContentHeight() {
        // Before the first layout the width is 0, so the content is measured against the screen's
        // width instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(widthSpec, heightSpec);
            // Frame children overlap, so the content height is that of the tallest visible child:
            // children of 120 and 80 px give 120 plus padding.
            height = Math.max(height, child.getMeasuredHeight());
        }
        return height + getPaddingTop() + getPaddingBottom();
    }

    private void animateTo(int target) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current height means a collapse stopped at 60 px turns back from 60
        // instead of jumping.
        mAnimator = ValueAnimator.ofInt(getHeight(), target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            setLayoutParams(lp);
        });
        mAnimator.start();
    }
}
