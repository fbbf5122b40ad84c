/*
 * Caps a RecyclerView's height. A positive cap, from android:maxHeight or setMaxHeight, replaces
 * the parent's height spec with an AT_MOST bound, so the list grows with its content up to the cap
 * and scrolls beyond it. A cap of zero or less leaves measuring as the parent asks.
 */
package com.iflytek.icola.lib_utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;

/**
 * A RecyclerView that grows with its items up to android:maxHeight, then scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_android_maxHeight, 0);
            a.recycle();
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Remeasures so a new cap takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The parent's own spec is dropped. With a 400px cap and a parent allowing 300px, the
            // list may still measure 400px.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
