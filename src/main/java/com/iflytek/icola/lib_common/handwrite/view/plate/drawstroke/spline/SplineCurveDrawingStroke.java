/*
 * Draws a variable-width stroke. Each input point joins a sliding window of four, and every full
 * window becomes a B-spline segment whose sample count and allowed width change are chosen from
 * the speed between its middle points. The new width, blended from pressure and the previous
 * width, is passed with the old one to a SplineCurveStrategy. That strategy receives this object
 * and, sharing the package, can reach package-private fields such as strokesPath and mTempPoints.
 * moveTo seeds the window and the starting width; upTo feeds the end point, closes strokesPath and
 * saves the stroke's paths for redraw by index.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.spline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.StrokeCounter;
import com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.IDrawStroke;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 基于样条曲线的笔迹绘制方法。依赖于 [SplineCurve]、[SplineCurveStrategy]。
 * 根据滑动速度值调节笔锋：速度越快，笔锋越尖锐；速度越慢，笔锋越圆滑
 */
public class SplineCurveDrawingStroke implements IDrawStroke {
    /**
     * Its draw-line count decides at which index upTo stores the finished stroke in mPaths.
     */
    private final StrokeCounter mStrokeCounter;
    /**
     * 计算速度所需的点
     */
    Vector<HandWritePoint> mDrawPoint = new Vector<>();
    /**
     * 是否被按下
     */
    boolean isDown = false;
    /**
     * 是否结束
     */
    boolean isUp = false;
    /**
     * 画笔
     */
    Paint mPaint;
    /**
     * 缓存Bitmap的Canvas
     */
    Canvas mBufferCanvas;
    /**
     * 上次宽度
     */
    float mLastWidth;
    /**
     * 上次K值
     */
    float mLastK = 0;
    /**
     * 最大宽度
     */
    private float maxWidth = 5f;
    /**
     * 记录每一个笔画的Path
     */
    private List<List<Path>> mPaths = new ArrayList<>();
    /**
     * 当前笔画的Path集合
     */
    private List<Path> mPath = new ArrayList<>();
    /**
     * 当前笔画的主要路径
     */
    Path strokesPath = new Path();
    //辅助计算的变量
    //上个点(x,y)
    float mLastX;
    float mLastY;
    /**
     * 存储主要路径中点的临时集合
     */
    List<HandWritePoint> mTempPoints = new ArrayList<>();
    private SplineCurveStrategy splineCurveStrategy;
    // 上上个点
    float mLLastX, mLLastY;

    public SplineCurveDrawingStroke(Paint paint, Canvas bufferCanvas, StrokeCounter strokeCounter) {
        mPaint = paint;
        mBufferCanvas = bufferCanvas;
        mStrokeCounter = strokeCounter;
    }

    /**
     * 计算笔的粗细 毛笔的效果（根据速度调节笔锋）
     *
     * @param pressure    压力值0~1（越大 笔锋越粗）
     * @param velocityFix 相对上一个宽度允许变化的最大值
     */
    private float strokeWidth(float pressure, float velocityFix) {
        // Pressure 0 to 1 maps linearly to a target from 0.1 to maxWidth, capped at maxWidth. The
        // target is blended 90/10 with the last width: maxWidth 5, pressure 0.5 and last width 3
        // give 2.55·0.9+0.3 = 2.595.
        float width = (Math.min(maxWidth,
                ((10 * maxWidth - 1) * (pressure) + 1) * .1f) * .9f) + mLastWidth * .1f;
        // The change is then clamped to velocityFix: in that example, fix 0.2 gives max(2.595,
        // 2.8) = 2.8, while fix 1 keeps 2.595.
        if (width > mLastWidth) {
            return Math.min(width, mLastWidth + velocityFix);
        } else {
            return Math.max(width, mLastWidth - velocityFix);
        }
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    /**
     * 添加点
     */
    private void addPoint(HandWritePoint point, float p) {
        mDrawPoint.add(point);
        // 点积累4个才绘制
        if (mDrawPoint.size() > 3) {
            // Once four points are buffered, each further point yields one segment from the oldest
            // four.
            SplineCurve splineCurve = new SplineCurve(
                    mDrawPoint.get(0), mDrawPoint.get(1),
                    mDrawPoint.get(2), mDrawPoint.get(3));
            float velocity = splineCurve.point3.velocityFrom(splineCurve.point2);
            float fix;
            // Faster movement gives more samples per segment and a larger allowed width change:
            // from 3 down to 0.2 per segment at the slowest speeds.
            if (velocity > 3) {
                splineCurve.steps = 4;
                fix = 3f;
            } else if (velocity > 2) {
                splineCurve.steps = 3;
                fix = 2f;
            } else if (velocity > 1) {
                splineCurve.steps = 3;
                fix = 1f;
            } else if (velocity > 0.5) {
                splineCurve.steps = 2;
                fix = .8f;
            } else if (velocity > 0.2) {
                splineCurve.steps = 2;
                fix = .6f;
            } else if (velocity > 0.1) {
                splineCurve.steps = 1;
                fix = .3f;
            } else {
                splineCurve.steps = 1;
                fix = .2f;
            }
            //笔画的宽度
            float width = strokeWidth(p, fix);
            // A NaN width, for example from a NaN pressure, falls back to the last width so the
            // stroke is not broken.
            if (Float.isNaN(width)) {
                width = mLastWidth;
            }
            // The strategy is created once and then refilled for each segment with the previous
            // width, the new width and the curve.
            if (splineCurveStrategy == null) {
                splineCurveStrategy = new SplineCurveStrategy(splineCurve, mLastWidth, width);
            } else {
                splineCurveStrategy.updateData(mLastWidth, width, splineCurve);
            }

            // After drawing, the oldest point is dropped so the window slides by one.
            splineCurveStrategy.draw(this);
            //画完之后移除最早的点
            mDrawPoint.remove(0);
        }
    }

    private void lineTo(float x, float y, float p, boolean isUp) {
        if (isUp) {
            // The end point is added twice, with isUp switched on before the second call, so the
            // final segment reaches the end while the strategy can tell the stroke is finishing.
            addPoint(new HandWritePoint(x, y), p);
            this.isUp = true;
            addPoint(new HandWritePoint(x, y), p);
            //Path轨迹也尾部链接
            for (int i = mTempPoints.size() - 1; i >= 0; --i) {
                // Walks mTempPoints from last to first, extending strokesPath through them in
                // reverse, then clears them for the next stroke.
                strokesPath.lineTo(mTempPoints.get(i).getX(), mTempPoints.get(i).getY());
            }
            mTempPoints.clear();
            // A copy is stored because moveTo resets strokesPath at the next stroke.
            mPath.add(new Path(strokesPath));
        } else {
            addPoint(new HandWritePoint(x, y), p);
        }
    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap bitmap, @NonNull Paint paint, @NonNull HandWriteStroke stroke) {
        // Replay draws through the buffer canvas and paint fields, so they are replaced by the
        // given ones and stay replaced after the call.
        mBufferCanvas = canvas;
        mPaint = paint;
        for (int i = 0; i < stroke.getPoints().size(); ++i) {
            HandWritePoint point = stroke.getPoints().get(i);
            if (i == 0) {
                moveTo(point.getX(), point.getY(), point.getP());
            } else if (i == stroke.getPoints().size() - 1) {
                HandWritePoint prev = stroke.getPoints().get(i - 1);
                upTo(point.getX(), point.getY(), point.getP(), prev.getX(), prev.getY());
            } else {
                HandWritePoint prev = stroke.getPoints().get(i - 1);
                lineTo(point.getX(), point.getY(), point.getP(), prev.getX(), prev.getY());
            }
        }
        // After replay, the given bitmap is drawn onto the canvas at the origin.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap bitmap, @NonNull Paint paint, int index) {
        // Stored paths are drawn filled; copying the paint leaves the caller's paint style
        // unchanged.
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.FILL);
        if (mPaths.size() > index) {
            for (Path path : mPaths.get(index)) {
                canvas.drawPath(path, p);
            }
        }
    }

    /**
     * 第一次触屏初始化参数，初始化画笔的宽度，绘制第一个点 Point(x,y)
     */
    @Override
    public void moveTo(float x, float y, float p) {
        strokesPath.reset();
        mDrawPoint.clear();
        isDown = true;
        isUp = false;
        mLLastX = x;
        mLLastY = y;
        mLastX = x;
        mLastY = y;
        // Pressure is raised by 0.2 for the first width: maxWidth 5 and pressure 0.5 give
        // (49·0.7+1)·0.1 = 3.53, while pressure 0.8 or more reaches the cap of 5.
        mLastWidth = Math.min(maxWidth, ((10 * maxWidth - 1) * (p + 0.2f) + 1) * .1f);
        mLastK = 0;
        // Adding the start point twice fills half the window, so the first segment is drawn after
        // two more accepted points.
        addPoint(new HandWritePoint(x, y), p);
        addPoint(new HandWritePoint(x, y), p);
    }

    /**
     * 绘制下一个样条曲线的段，并根据落笔点，计算下一段样条参数
     */
    @Override
    public boolean lineTo(float x, float y, float p, float previousX, float previousY) {
        float intervalX = x - previousX;
        float intervalY = y - previousY;
        // Moves whose squared distance from the previous raw point is at most 0.04 (under 0.2
        // units) are dropped and return false. A move of (0.1, 0.1) gives 0.02 and is ignored.
        if (intervalX * intervalX + intervalY * intervalY > 0.04) {
            lineTo(x, y, p, false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void upTo(float x, float y, float p, float previousX, float previousY) {
        lineTo(x, y, p, true);
        // 当前落笔次数
        int size = mStrokeCounter.getDrawLineCount();
        // With a count of 2 and four stored strokes, entries 2 and 3 are removed, so the new
        // stroke takes index 2.
        if (size < mPaths.size()) {
            List<List<Path>> removed = mPaths.subList(size, mPaths.size());
            removed.clear();
        }
        // A new list is needed because mPath is cleared next. The copy holds the same Path
        // objects, not copies of them.
        mPaths.add(new ArrayList<>(mPath));
        mPath.clear();
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // This takes effect from the next moveTo and the next width calculation.
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean isErase() {
        return false;
    }

    @Override
    public boolean isNeedHistoryPoint() {
        return true;
    }
}
