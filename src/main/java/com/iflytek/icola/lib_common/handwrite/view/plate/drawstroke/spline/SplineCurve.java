/*
 * Holds the four control points of one uniform cubic B-spline segment and estimates its length by
 * sampling steps+1 points and summing the straight chords between them. Callers may change steps
 * before calling length to make the estimate coarser or finer.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.spline;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;

/**
 * 样条曲线，每两个点之间根据速度值，计算出需要插值的个数。
 */
class SplineCurve {

    /**
     * Must be at least 1, since each sample parameter is c divided by steps; addPoint in the
     * drawing class sets it between 1 and 4 by speed.
     */
    int steps = 10;

    HandWritePoint point1;
    HandWritePoint point2;
    HandWritePoint point3;
    HandWritePoint point4;

    SplineCurve(HandWritePoint point1, HandWritePoint point2, HandWritePoint point3, HandWritePoint point4) {
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.point4 = point4;
    }

    float length() {
        int c;
        double total = 0, length = 0;
        double x0 = 0, y0 = 0, x, y;
        for (c = 0; c <= steps; c++) {
            float x1 = point1.getX(), x2 = point2.getX(), x3 = point3.getX(), x4 = point4.getX();
            // t runs from 0 to 1 in equal parts, so steps 2 samples at 0, 0.5 and 1.
            float step = (float) c / steps;
            // 三次均匀B样条
            x = point(step, x1, x2, x3, x4);
            y = point(step, point1.getY(), point2.getY(), point3.getY(), point4.getY());
            // 直线勾股定理
            if (c > 0) {
                // The running total keeps fractional parts. Two pieces of 1.6 give 1.6, then 3.2.
                total = total + Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0));
                length = total;
            }
            x0 = x;
            y0 = y;
        }
        return (float) length;
    }

    // 样条曲线计算公式
    private double point(float t, float start, float c1, float c2, float end) {
        // At t=0 this gives (start+4·c1+c2)/6 and at t=1 it gives (c1+4·c2+end)/6, so x values 0,
        // 6, 12, 18 trace from 6 to 12. The segment runs near the middle two points, not through
        // the outer ones.
        return (double) start * (1.0 - t) * (1.0 - t) * (1.0 - t) / 6.0 + (double) (c1 * (3 * t * t * t - 6 * t * t + 4)) / 6.0 + (double) (c2 * (-3 * t * t * t + 3 * t * t + 3 * t + 1)) / 6.0 + (double) (end * t * t * t) / 6.0;
    }

}
