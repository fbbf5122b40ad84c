/*
 * Draws a wavy line along the bottom of each text line that overlaps the character range from
 * start to end. The paint is built once in the constructor and the path is reused across draws.
 * drawBackground clips the range to the current line, measures where it begins and how wide it is,
 * and strokes a sine curve across that width.
 */
package com.iflytek.icola.ai_paper.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.LineBackgroundSpan;

import com.iflytek.base.utils.SizeUtils;

public class WavyUnderlineSpan implements LineBackgroundSpan {
    private Paint mPaint;
    private int color;
    private int lineWidth;
    private int waveSize;
    int start; // 起始位置
    int end;   // 结束位置
    private Path mPath;


    public WavyUnderlineSpan(int color, int lineWidth, int waveSize, int start, int end) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.waveSize = waveSize;
        this.start = start;
        this.end = end;
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int lineStart, int lineEnd, int lineNum) {
        // Lines wholly before or after the range draw nothing; a line ending exactly at start
        // still passes this test.
        if (end < lineStart || start > lineEnd) return;

        // Without characters before the range on this line, the wave starts at x = 0.
        int spanStart = 0;
        if (start > lineStart) {
            // 波浪线在本行中的起始横坐标
            String pre = text.subSequence(lineStart, start).toString();
            spanStart = (int) paint.measureText(pre);
        }

        // Clipping to the line's bounds keeps the measured width to the part of the range on this
        // line.
        CharSequence cs = text.subSequence(Math.max(lineStart, start), Math.min(lineEnd, end));
        int wavyWidth = (int) paint.measureText(cs.toString());
        float textLineBase = bottom - 5;
        mPath.reset();
        mPath.moveTo(spanStart, textLineBase);
        // One path point per pixel; with a half-period of 30 px from SizeUtils, i = 15 reaches the
        // crest waveSize above the base line.
        for (int i = 0; i <= wavyWidth; i++) {
            double line = Math.sin(Math.PI * i / SizeUtils.dp2px(10.0F)) * waveSize;// 周期越小越密
            mPath.lineTo(spanStart + i, textLineBase - (float) line);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
