/*
 * Turns one curve segment and its start and end widths into drawn line pieces and outline points,
 * reading and advancing the per-stroke state kept on SplineCurveDrawingStroke: last point,
 * first-move flag, paint and buffer canvas. updateData lets one instance be reused for another
 * segment, and draw uses whatever it last set. Each draw continues from the stroke's mLastX and
 * mLastY, which it leaves at its own final sample.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.spline;

import android.graphics.Paint;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;

/**
 * 绘制一段样条曲线：在 [SplineCurve] 的第二、三个点之间按 steps 取样，笔宽从上一段的宽度线性过渡到这一段的宽度，
 * 画到缓存画布上，并把笔迹的两侧轮廓记进 SplineCurveDrawingStroke（一侧进 strokesPath，另一侧进 mTempPoints，抬笔时倒序接回）。
 */
class SplineCurveStrategy {

    private SplineCurve mCurve;
    private float mStartWidth;
    private float mEndWidth;

    SplineCurveStrategy(SplineCurve curve, float startWidth, float endWidth) {
        updateData(startWidth, endWidth, curve);
    }

    void updateData(float startWidth, float endWidth, SplineCurve curve) {
        mCurve = curve;
        mStartWidth = startWidth;
        mEndWidth = endWidth;
    }

    void draw(SplineCurveDrawingStroke stroke) {
        Paint paint = stroke.mPaint;
        float oldWidth = paint.getStrokeWidth();
        Paint.Cap oldCap = paint.getStrokeCap();
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Starts at i = 1, so t = 0 is never sampled and the first piece runs from the stroke's
        // last point; with steps 4, t runs 0.25, 0.5, 0.75, 1.0, and with steps 0 nothing is
        // drawn.
        for (int i = 1; i <= mCurve.steps; i++) {
            float t = (float) i / mCurve.steps;
            float x = point(t, mCurve.point1.getX(), mCurve.point2.getX(), mCurve.point3.getX(), mCurve.point4.getX());
            float y = point(t, mCurve.point1.getY(), mCurve.point2.getY(), mCurve.point3.getY(), mCurve.point4.getY());
            // The width grows linearly along the segment: start 2, end 6 and t 0.25 give 2 + 4 *
            // 0.25 = 3.
            float width = mStartWidth + (mEndWidth - mStartWidth) * t;
            float dx = x - stroke.mLastX;
            float dy = y - stroke.mLastY;
            float length = (float) Math.hypot(dx, dy);
            // A repeated point has zero length and no direction, so no outline point is added for
            // it and the division below is avoided; the canvas line and the last-point update
            // still run.
            if (length > 0) {
                // (nx, ny) is the unit normal scaled to half the width: a move from (0,0) to (3,4)
                // with width 10 has length 5 and gives the normal (-4, 3), so the two edges lie 5
                // px on either side.
                float nx = -dy / length * width / 2;
                float ny = dx / length * width / 2;
                // The stroke's first outline point also needs the offset start point, so the path
                // begins there once and isDown is cleared.
                if (stroke.isDown) {
                    stroke.strokesPath.moveTo(stroke.mLastX + nx, stroke.mLastY + ny);
                    stroke.isDown = false;
                }
                stroke.strokesPath.lineTo(x + nx, y + ny);
                stroke.mTempPoints.add(new HandWritePoint(x - nx, y - ny));
                // A vertical move stores slope 0 instead of dividing by zero.
                stroke.mLastK = dx == 0 ? 0 : dy / dx;
            }
            if (stroke.mBufferCanvas != null) {
                paint.setStrokeWidth(width);
                stroke.mBufferCanvas.drawLine(stroke.mLastX, stroke.mLastY, x, y, paint);
            }
            stroke.mLLastX = stroke.mLastX;
            stroke.mLLastY = stroke.mLastY;
            stroke.mLastX = x;
            stroke.mLastY = y;
        }
        // Restoring the width and cap leaves the shared paint as it was for other drawing;
        // mLastWidth records this segment's end width on the stroke.
        paint.setStrokeWidth(oldWidth);
        paint.setStrokeCap(oldCap);
        stroke.mLastWidth = mEndWidth;
    }

    // 三次均匀B样条，与 SplineCurve 的取样公式相同
    private static float point(float t, float start, float c1, float c2, float end) {
        // Computed in double and cast back; at t = 0 it gives (start + 4*c1 + c2)/6 and at t = 1
        // it gives (c1 + 4*c2 + end)/6, so the segment starts and ends at weighted averages rather
        // than at the control points.
        return (float) ((double) start * (1.0 - t) * (1.0 - t) * (1.0 - t) / 6.0
                + (double) (c1 * (3 * t * t * t - 6 * t * t + 4)) / 6.0
                + (double) (c2 * (-3 * t * t * t + 3 * t * t + 3 * t + 1)) / 6.0
                + (double) (end * t * t * t) / 6.0);
    }
}
