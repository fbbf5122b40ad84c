/*
 * A frame layout whose height is capped during measurement. The cap comes from two optional XML
 * attributes, a screen-height ratio (default 0.6) and a fixed dimension, and is resolved once in
 * the constructor. onMeasure then clamps the incoming height spec to that cap.
 */
package com.iflytek.icola.question_answer_detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.icola.common.R;
import com.iflytek.icola.primary.lib_videoselector.utils.ScreenUtils;

public class MaxHeightView extends FrameLayout {

    private final static float DEFAULT_MAX_RATIO = 0.6f;
    /**
     * Zero means no fixed dimension was given, so the ratio alone sets the cap.
     */
    private final static float DEFAULT_MAX_HEIGHT = 0f;

    /* max height ratio */
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    /* max height dimen */
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // Iterates only the attributes actually present in XML, so absent ones keep their
        // defaults.
        final int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int index = ta.getIndex(i);
            if (index == R.styleable.MaxHeightView_mhv_HeightRatio) {
                mMaxRatio = ta.getFloat(index, DEFAULT_MAX_RATIO);
            } else if (index == R.styleable.MaxHeightView_mhv_HeightDimen) {
                mMaxHeight = ta.getDimension(index, DEFAULT_MAX_HEIGHT);
            }
        }
        ta.recycle();
    }

    /**
     * Example with a 1921 px screen and the default ratio: no dimension gives 0.6 × 1921 = 1152.6.
     * A dimension of 800 gives min(800, 1152.6) = 800, and 1500 gives 1152.6. So a fixed dimension
     * can lower the cap but never raise it above the ratio-based height.
     */
    private void init() {
        if (mMaxHeight <= 0) {
            mMaxHeight = mMaxRatio * ScreenUtils.getScreenHeight(getContext());
        } else {
            mMaxHeight = Math.min(mMaxHeight, mMaxRatio * ScreenUtils.getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            if (size > mMaxHeight) {
                size = (int) mMaxHeight;
            }
        }
        // Without a parent limit the view would size freely, so it is given the cap as an upper
        // bound instead.
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = (int) mMaxHeight;
            mode = MeasureSpec.AT_MOST;
        }
        if (mode == MeasureSpec.AT_MOST) {
            if (size > mMaxHeight) {
                size = (int) mMaxHeight;
            }
        }
        // EXACTLY and AT_MOST keep their mode and only the size is clamped; UNSPECIFIED becomes
        // AT_MOST with the cap as its size. The cast truncates, e.g. 1152.6
        // becomes 1152.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
