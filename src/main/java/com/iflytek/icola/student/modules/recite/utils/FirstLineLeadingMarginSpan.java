/*
 * Paragraph style that indents by mLeadingMargin pixels, 70 by default, where Android asks for the
 * first-line margin and by 0 elsewhere; it draws nothing in the margin.
 */
package com.iflytek.icola.student.modules.recite.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class FirstLineLeadingMarginSpan  implements LeadingMarginSpan.LeadingMarginSpan2 {

    public static final int DEFAULT_LEADING_MARGIN = 70;

    private int mLeadingMargin = DEFAULT_LEADING_MARGIN;;

    public FirstLineLeadingMarginSpan() {

    }

    public FirstLineLeadingMarginSpan(int mLeadingMargin) {
        this.mLeadingMargin = mLeadingMargin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? mLeadingMargin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

    }

    @Override
    public int getLeadingMarginLineCount() {
        // Tells the layout that the first-line margin applies to one line.
        return 1;
    }
}
