/*
 * Draws span text inside a ring: a filled circle in the given background color, a white circle 3
 * pixels smaller on top of it, then the text in the given text color.
 */
package com.iflytek.icola.ai_paper.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * 用于自定义显示红圈效果
 */
public class RedCircleSpan extends ReplacementSpan {

    private int backgroundColor = 0;

    private int textColor = 0;

    public RedCircleSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        // Centers the circle horizontally on the span's text and vertically between the line's top
        // and bottom.
        float _x = (x + x + measureText(paint, text, start, end)) / 2;
        float _y = (top + bottom) / 2;
        // Radius is half the width of one wide character plus 6; for example, a 40-pixel glyph
        // gives radius 26 and an inner radius of 23, leaving a 3-pixel colored ring.
        float radius = paint.measureText("字") / 2 + 6;
        canvas.drawCircle(_x, _y, radius,paint);

        //画内圈白色
        paint.setColor(Color.WHITE);
        canvas.drawCircle(_x, _y, radius - 3, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves only the text width and leaves fm untouched, so the circle can extend past the
        // span's advance and line height.
        return Math.round(paint.measureText(text, start, end));
    }

    /**
     * 测量字符串text从start到end的长度
     */
    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return (paint.measureText(text, start, end));
    }
}
