/*
 * An image span that centres its bitmap in the text line. getSize reshapes the line's font metrics
 * around the image, and draw places the image midway between the line's top and bottom.
 */
package com.iflytek.icola.lib_base.math.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            //计算行高的1/4
            int topDiff = fontHeight / 4;
            int drDiff = drHeight / 2 - topDiff;
            fm.ascent = -(drHeight / 2 + topDiff);
            fm.top = fm.ascent;
            fm.bottom = drDiff;
            fm.descent = drDiff;
        }
        // The returned width is the right edge of the bounds, which is the image width when the
        // bounds start at zero.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For top 0, bottom 80 and an image bottom of 60, transY is (80 - 60) / 2 + 0 = 10.
        int transY = ((bottom - top) - drawable.getBounds().bottom);
        transY = transY / 2 + top;

        canvas.translate(x, transY);

        drawable.draw(canvas);
        canvas.restore();
    }

}
