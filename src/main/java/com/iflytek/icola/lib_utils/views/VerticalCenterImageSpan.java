/*
 * Draws the span's drawable so that its vertical centre lines up with the midpoint between the
 * font's ascent and descent around the baseline.
 */
package com.iflytek.icola.lib_utils.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                               int bottom, Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // For example, with y=100, ascent=-30 and descent=10, the midpoint is 90; subtracting half
        // of a bounds bottom of 40 gives 70.
        int transY = (((y + metricsInt.descent) + (y + metricsInt.ascent)) / 2) - getDrawable().getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
