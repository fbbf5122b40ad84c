/*
 * Draws a plain stroke with no pressure or width change. moveTo starts a path, and each lineTo
 * adds a quadratic curve whose control point is the previous raw point and whose end is the
 * midpoint to the current point; every step repaints the growing path onto the constructor's
 * canvas. upTo ends the curve and stores a copy in a list trimmed to the StrokeCounter's count, so
 * redraw by index can repaint a finished stroke later. Calls must run moveTo, any number of
 * lineTo, then upTo, because the current path and last-point fields are shared between them.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.simple;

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

/**
 * 简单类，用于绘制最朴实的笔迹
 * 1、不具备压感属性
 * 2、无特殊渲染效果
 */
public class SimpleDrawStroke implements IDrawStroke {
    private static final int POINTS_VALID_DISTANCE = 0;
    /**
     * 画笔
     */
    private final Paint mPaint;
    /**
     * 画布
     */
    private final Canvas mCanvas;

    /**
     * Its draw-line count decides at which index upTo stores the finished path in mPaths.
     */
    private final StrokeCounter mStrokeCounter;
    /**
     * 上次有效点坐标
     */
    private float mLastValidX;
    private float mLastValidY;
    /**
     * 绘制的每一个笔画
     */
    private List<Path> mPaths = new ArrayList<>();
    /**
     * 路径
     */
    private Path mPath = new Path();

    public SimpleDrawStroke(Paint paint, Canvas canvas, StrokeCounter strokeCounter) {
        mPaint = paint;
        mCanvas = canvas;
        mStrokeCounter = strokeCounter;
    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap bufferBitmap, @NonNull Paint paint, @NonNull HandWriteStroke stroke) {
        // Replays the stored points through moveTo, lineTo and upTo as if drawn live, with the
        // earlier point as the quadratic control. These calls draw onto the constructor's canvas
        // with its paint, and upTo also appends to mPaths.
        for (int i = 0; i < stroke.getPoints().size(); i++) {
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
        canvas.drawPath(mPath, paint);
        mPath.reset();
    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap bitmap, @NonNull Paint paint, int index) {
        // Indexes at or past the end of the stored list draw nothing.
        if (mPaths.size() > index) {
            canvas.drawPath(mPaths.get(index), paint);
        }
    }

    @Override
    public void moveTo(float x, float y, float pressure) {
        mPath.moveTo(x, y);
        mLastValidX = x;
        mLastValidY = y;
    }

    @Override
    public boolean lineTo(float x, float y, float pressure, float previousX, float previousY) {
        // 与上次有效点距离过近则忽略
        if ((float) (Math.pow(x - mLastValidX, 2) + Math.pow(y - mLastValidY, 2)) < POINTS_VALID_DISTANCE) {
            return false;
        }
        mLastValidX = x;
        mLastValidY = y;
        // Ending at the midpoint keeps consecutive curves joined smoothly: previous (10,0) and
        // current (20,10) give a curve bent toward (10,0) that ends at (15,5).
        mPath.quadTo(previousX, previousY, (x + previousX) / 2, (y + previousY) / 2);
        mCanvas.drawPath(mPath, mPaint);
        return true;
    }

    @Override
    public void upTo(float x, float y, float pressure, float previousX, float previousY) {
        mPath.quadTo(previousX, previousY, (x + previousX) / 2, (y + previousY) / 2);
        mCanvas.drawPath(mPath, mPaint);
        // 当前落笔次数
        int size = mStrokeCounter.getDrawLineCount();
        // 回退后，落笔的id不变。重新绘制时，相同id的笔画会覆盖
        if (size < mPaths.size()) {
            // With a count of 3 and five stored paths, entries 3 and 4 are dropped, so the new
            // path lands at index 3.
            mPaths.subList(size, mPaths.size()).clear();
        }
        // A copy is stored because mPath is reset on the next line and reused for the next stroke.
        mPaths.add(new Path(mPath));
        mPath.reset();
    }

    @Override
    public void setMaxWidth(int maxWidth) {

    }

    @Override
    public boolean isErase() {
        return false;
    }

    @Override
    public boolean isNeedHistoryPoint() {
        return false;
    }
}
