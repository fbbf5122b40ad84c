/*
 * Pairs a drawing strategy with its own paint and source stroke so the stroke can be replayed onto
 * a canvas later.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.IDrawStroke;

class DrawingStroke {
    private Paint mPaint;
    private IDrawStroke mDrawStroke;
    HandWriteStroke mHandWritePoints;

    DrawingStroke(IDrawStroke strokeLine, Paint paint, HandWriteStroke handWritePoints) {
        mDrawStroke = strokeLine;
        // Copies the paint so later changes to the caller's paint do not alter this stroke's
        // replay.
        mPaint = new Paint(paint);
        mHandWritePoints = handWritePoints;
    }

    /**
     * Delegates to the index-based redraw; for EraseDrawStroke, eraseSize picks which stored path
     * is drawn.
     */
    void redraw(Canvas canvas, Bitmap bitmap, int eraseSize) {
        mDrawStroke.redraw(canvas, bitmap, mPaint, eraseSize);
    }

    public IDrawStroke getDrawStroke() {
        return mDrawStroke;
    }
}
