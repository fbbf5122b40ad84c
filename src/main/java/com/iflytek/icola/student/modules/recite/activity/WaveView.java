package com.iflytek.icola.student.modules.recite.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the latest recording volumes as a scrolling row of bars, newest on the right.
 */
public class WaveView extends View {
    private static final int MAX_BARS = 100;

    private final short[] values = new short[MAX_BARS];
    private int count;
    private int next;
    private short maxValue = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /** Adds one volume value and redraws; the oldest value drops out when the row is full. */
    public void addData(short value) {
        values[next] = value;
        next = (next + 1) % MAX_BARS;
        if (count < MAX_BARS) {
            count++;
        }
        if (Math.abs(value) > maxValue) {
            maxValue = (short) Math.min(Short.MAX_VALUE, Math.abs(value));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (count == 0 || width == 0 || height == 0) {
            return;
        }
        float barWidth = (float) width / MAX_BARS;
        float centerY = height / 2f;
        paint.setStrokeWidth(Math.max(1f, barWidth * 0.6f));
        for (int i = 0; i < count; i++) {
            short v = values[(next - count + i + MAX_BARS) % MAX_BARS];
            float half = Math.max(1f, Math.abs(v) * centerY / maxValue);
            float x = width - (count - i - 0.5f) * barWidth;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
