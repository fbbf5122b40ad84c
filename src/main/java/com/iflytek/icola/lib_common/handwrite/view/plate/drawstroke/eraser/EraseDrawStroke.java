/*
 * Draws eraser strokes live onto a supplied canvas and keeps a copy of each finished path for
 * replay. A touch runs moveTo, then lineTo for each sample, then upTo. upTo stores the path after
 * trimming any stored paths beyond the StrokeCounter's erase count. The index-based redraw later
 * paints one stored path with a given paint.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.eraser;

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

public class EraseDrawStroke implements IDrawStroke {

    /**
     * Paint and canvas are used as given, so live strokes follow any later change the caller makes
     * to them.
     */
    private final Paint mPaint;
    private final Canvas mCanvas;
    private Path mPath = new Path();
    /**
     * Holds finished paths in order, one per upTo; redraw with an int takes an index into this
     * list.
     */
    private List<Path> mPaths = new ArrayList<>();
    private final StrokeCounter mStrokeCounter;
    private static final int POINTS_VALID_DISTANCE = 0;

    public EraseDrawStroke(Paint paint, Canvas canvas, StrokeCounter strokeCounter) {
        mPaint = paint;
        mCanvas = canvas;
        mStrokeCounter = strokeCounter;
    }

    @Override
    public void moveTo(float toX, float toY, float pressure) {
        mPath.moveTo(toX, toY);
    }

    @Override
    public boolean lineTo(float toX, float toY, float pressure, float controlX, float controlY) {
        float distance = (float) (Math.pow(toX - controlX, 2) + Math.pow(toY - controlY, 2));
        //距离平方小于 0 时不绘制
        if (distance < 0) return false;
        // Curves toward the midpoint between the previous and current samples, using the previous
        // sample as control. For example, previous (0,0) and current (10,4) end the curve at
        // (5,2). The whole path so far is then drawn again.
        mPath.quadTo(controlX, controlY, (toX + controlX) / 2, (toY + controlY) / 2);
        mCanvas.drawPath(mPath, mPaint);
        return true;
    }

    @Override
    public void upTo(float toX, float toY, float pressure, float controlX, float controlY) {
        mPath.quadTo(controlX, controlY, (toX + controlX) / 2, (toY + controlY) / 2);
        mCanvas.drawPath(mPath, mPaint);
        int count = mStrokeCounter.getEraseLineCount();
        // Drops stored paths at or after the erase count. When the count is not above the list
        // size, the new path therefore lands at index count.
        if (count < mPaths.size()) {
            mPaths.subList(count, mPaths.size()).clear();
        }
        // Stores a copy because mPath is reset and reused for the next stroke.
        mPaths.add(new Path(mPath));
        mPath.reset();


    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap canvasBitmap, @NonNull Paint paint, @NonNull HandWriteStroke handWriteStroke) {
        // Replays points as a live touch: the first point goes to moveTo, the last to upTo, and
        // the others to lineTo, each using the previous point as control. With two or more points
        // this also draws on mCanvas and appends to mPaths.
        for (int i = 0; i < handWriteStroke.getPoints().size(); i++) {
            HandWritePoint point = handWriteStroke.getPoints().get(i);
            if (i == 0) {
                moveTo(point.getX(), point.getY(), point.getP());
            } else if (i == handWriteStroke.getPoints().size() - 1) {
                HandWritePoint before = handWriteStroke.getPoints().get(i - 1);
                upTo(point.getX(), point.getY(), point.getP(), before.getX(), before.getY());
            } else {
                HandWritePoint before = handWriteStroke.getPoints().get(i - 1);
                lineTo(point.getX(), point.getY(), point.getP(), before.getX(), before.getY());
            }
        }
        canvas.drawPath(mPath, paint);
        mPath.reset();
    }

    @Override
    public void redraw(@NonNull Canvas canvas, Bitmap canvasBitmap, @NonNull Paint paint, int eraserWeight) {
        // An index out of range draws nothing; for example, with 3 stored paths an index of 3 is
        // ignored.
        if (mPaths.size() > eraserWeight) {
            canvas.drawPath(mPaths.get(eraserWeight), paint);
        }
    }

    @Override
    public boolean isErase() {
        return true;
    }

    @Override
    public void setMaxWidth(int maxWidth) {

    }

    @Override
    public boolean isNeedHistoryPoint() {
        return false;
    }
}
