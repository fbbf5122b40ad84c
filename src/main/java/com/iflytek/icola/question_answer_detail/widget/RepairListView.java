/*
 * Gives a ListView whose height is always measured with the largest AT_MOST size, so it grows to
 * wrap all its items instead of showing a scrolling window, whatever height its parent offers.
 */
package com.iflytek.icola.question_answer_detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RepairListView extends ListView {

    public RepairListView(Context context) {
        super(context);
    }

    public RepairListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepairListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's height spec is discarded while its width spec is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so all items are laid out at full height
        super.onMeasure(widthMeasureSpec, heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
    }
}
