/*
 * A ListView that, by default, measures itself tall enough to hold every row instead of taking the
 * height its parent offers. Calling setHaveScrollbar(true) restores the usual measuring.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AllSizeListView extends ListView {

    private boolean haveScrollbar = false;

    public AllSizeListView(Context context) {
        super(context);
    }

    public AllSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // Measure with an unbounded height so the list shows all of its items
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec has for size,
            // because its top two bits hold the mode. AT_MOST lets the list size to its content up
            // to that bound.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
