/*
 * Draws a four-axis radar chart on a plain View: a circle outline, spokes from the center, then
 * one or two translucent data polygons scaled against maxValue. The radius and center depend on
 * the view's size, so onSizeChanged computes them and every draw helper called from onDraw reads
 * them; the order of those calls puts the grid under the data. The second data set is drawn only
 * when showSecondItem is true and second data was supplied, and the five-argument constructor
 * leaves it null. A data set with exactly one nonzero value is drawn as a single thick spoke
 * instead of a polygon.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

@SuppressLint("ViewConstructor")
public class RadarBackView extends View {

    private float radius;//半径
    private int centerX;//圈中心X
    private int centerY;//圈中心Y
    /**
     * Number of axes; the data loops read indices 0 to count - 1, so each data array needs at
     * least count entries.
     */
    private int count = 4;//数据个数
    /**
     * Set to 2π / count radians, which is π/2 for four axes; because Android's y axis points down,
     * index 0 points right, 1 down, 2 left and 3 up.
     */
    private float angle;//每份所占角度

    private float maxValue;

    private boolean mShowSecondItem;
    private int[] mFirstData;
    private int[] mSecondData;

    private int mFirstColor;
    private int mSecondColor;

    public RadarBackView(Context context, boolean showSecondItem, float maxValue, int firstColor, int[]firstData, int secondColor, int[]secondData) {
        super(context);
        angle = (float) (Math.PI * 2 / count);
        this.maxValue = maxValue;
        mShowSecondItem = showSecondItem;

        mFirstColor = firstColor;
        mFirstData = firstData;

        mSecondColor = secondColor;
        mSecondData = secondData;
    }

    public RadarBackView(Context context, boolean showSecondItem, float maxValue, int firstColor, int[]firstData) {
        super(context);
        angle = (float) (Math.PI * 2 / count);
        this.maxValue = maxValue;
        mShowSecondItem = showSecondItem;

        mFirstColor = firstColor;
        mFirstData = firstData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is 90% of half the shorter side; e.g. a 200 by 100 view gives a radius of 45 and
        // a center of (100, 50).
        radius = Math.min(h, w) / 2f * 0.9f;
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawLines(canvas);
        drawRegionFirst(canvas);
        if (mShowSecondItem) {
            drawRegionSecond(canvas);
        }
    }

    private void drawCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        int color = Color.parseColor("#C7D7DC");
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // radius / count * count equals radius, so only the outer ring is drawn.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / count * count, paint);
    }

    private void drawLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        int color = Color.parseColor("#C7D7DC");
        paint.setColor(color);
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            path.reset();
            path.moveTo(centerX, centerY);

            path.lineTo((float) (centerX + radius * Math.cos(angle * i)), (float) (centerY + radius * Math.sin(angle * i)));
            canvas.drawPath(path, paint);
        }
    }

    private void drawRegionFirst(Canvas canvas) {
        if (mFirstData == null || mFirstData.length <= 0) {
            return;
        }
        Path path = new Path();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mFirstColor);
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        boolean isOnlyOneValue = onlyOneValue(mFirstData);

        float lastX = 0;
        float lastY = 0;

        for (int i = 0; i < count; i++) {
            // Each value is scaled by maxValue; e.g. with radius 45, center (100, 50) and maxValue
            // 100, a value of 50 at index 0 lands at x = 122.5, y = 50.
            double percent = mFirstData[i] / maxValue;
            float x = (float) (centerX + radius * Math.cos(angle * i) * (percent));
            float y = (float) (centerY + radius * Math.sin(angle * i) * (percent));

            // When only one value is nonzero, its point becomes the end of the spoke drawn below.
            if (isOnlyOneValue && mFirstData[i] != 0) {
                lastX = x;
                lastY = y;
            }

            if (i == 0) {
                // At index 0 the sine is 0, so centerY is the same y the formula would give.
                path.moveTo(x, centerY);
            } else {
                path.lineTo(x, y);
            }

            if (i == count - 1) {
                path.close();
            }
        }

        // Single-value sets get a 5 px line from the center; otherwise the polygon is filled at
        // half alpha and then outlined with a 4 px stroke using the same paint.
        if (isOnlyOneValue) {
            paint.setStrokeWidth(5);
            canvas.drawLine(centerX, centerY, lastX, lastY, paint);
        } else {
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawPath(path, paint);
        }
    }

    private void drawRegionSecond(Canvas canvas) {
        if (mSecondData == null || mSecondData.length <= 0) {
            return;
        }
        Path path = new Path();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mSecondColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha(127);

        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(mSecondColor);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setAlpha(127);
        paintLine.setStrokeWidth(4);

        boolean isOnlyOneValue = onlyOneValue(mSecondData);

        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            // Uses the same mapping and single-value handling as drawRegionFirst, with mSecondData
            // and mSecondColor.
            double percent = mSecondData[i] / maxValue;
            float x = (float) (centerX + radius * Math.cos(angle * i) * (percent));
            float y = (float) (centerY + radius * Math.sin(angle * i) * (percent));

            if (isOnlyOneValue && mSecondData[i] != 0) {
                lastX = x;
                lastY = y;
            }

            if (i == 0) {
                path.moveTo(x, centerY);
            } else {
                path.lineTo(x, y);
            }

            if (i == count - 1) {
                path.close();
            }
        }

        if (isOnlyOneValue) {
            paint.setStrokeWidth(5);
            canvas.drawLine(centerX, centerY, lastX, lastY, paint);
        } else {
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawPath(path, paint);
        }
    }

    private boolean onlyOneValue(int[] data) {
        int count = 0;
        if (data.length > 0) {
            for (int value: data) {
                if (value == 0) {
                    count++;
                }
            }
        }

        // True when the zeros number length - 1, i.e. exactly one entry is nonzero; e.g. {0, 7, 0,
        // 0} has 3 zeros out of 4 and returns true, while {0, 0, 0, 0} returns false.
        return count == data.length - 1;
    }
}
