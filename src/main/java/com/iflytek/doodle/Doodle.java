/*
 * Keeps one fit matrix and its inverse. Drawing concatenates the matrix so the picture and the
 * strokes share picture coordinates, and each touch goes through the inverse before joining the
 * current Path. fit runs on setBitmap, setImageMode and size changes, and also recomputes mScale,
 * which sets the pen width. Each gesture adds one Path to a list that lasts until it is cleared.
 * After recycle nothing is drawn until a new picture is set.
 */
package com.iflytek.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted into the view and lets a finger draw red strokes on it. Strokes are kept
 * in picture coordinates, so {@link #getSaveBitmap()} draws them onto the picture at its own size.
 */
public class Doodle extends View {
    private static final int PEN_COLOR = Color.RED;
    /**
     * Pen width on screen, in dp. drawStrokes divides it by mScale because it draws under the fit
     * matrix.
     */
    private static final float PEN_WIDTH_DP = 3f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> mPaths = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private Bitmap mBitmap;
    private Path mCurrentPath;
    /**
     * Picture-to-view scale; it is 1 while there is no picture or no size.
     */
    private float mScale = 1f;

    public Doodle(Context context) {
        this(context, null);
    }

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPenPaint.setColor(PEN_COLOR);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Shows the picture; clearStrokes drops the strokes drawn on the previous one.
     */
    public void setBitmap(Bitmap bitmap, boolean clearStrokes) {
        // Strokes are in the old picture's coordinates, so kept strokes land at the same pixel
        // positions on the new picture.
        mBitmap = bitmap;
        if (clearStrokes) {
            mPaths.clear();
        }
        fit();
        invalidate();
    }

    /**
     * Back to the whole picture fitted and centred in the view.
     */
    public void setImageMode() {
        fit();
        invalidate();
    }

    public void onClearAll() {
        mPaths.clear();
        mCurrentPath = null;
        invalidate();
    }

    /**
     * True once a stroke has been drawn on the picture.
     */
    public boolean isOperateBitmap() {
        return !mPaths.isEmpty();
    }

    /**
     * A new picture of the original size with the strokes on it, or null without a picture.
     */
    public Bitmap getSaveBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy, so the shown picture is left without strokes.
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawStrokes(canvas);
        return result;
    }

    public void recycle() {
        mPaths.clear();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    private void fit() {
        mMatrix.reset();
        // Before layout the width is 0, so the identity matrix stays until onSizeChanged calls fit
        // again.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            mScale = 1f;
        } else {
            mScale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mMatrix.postScale(mScale, mScale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * mScale) / 2f,
                    (getHeight() - mBitmap.getHeight() * mScale) / 2f);
        }
        // The inverse is refreshed together with the matrix, so touch mapping matches what is
        // drawn.
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void drawStrokes(Canvas canvas) {
        // Set on each draw because mScale changes with the view. For example, 3 dp at density 2
        // with mScale 0.5 gives 12 picture px, which the matrix shows as 6 screen px.
        // getSaveBitmap uses the same width, so the saved stroke matches what was seen.
        mPenPaint.setStrokeWidth(PEN_WIDTH_DP * getResources().getDisplayMetrics().density / mScale);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPenPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // Under the matrix, both the picture at 0,0 and the stored strokes land where the fit puts
        // them.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a picture leaves the touch to other views, and the rest of that
        // gesture is not delivered here.
        if (mBitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Converts from view to picture coordinates, the space the strokes are stored in.
        mInverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(point[0], point[1]);
                // Added at once, so the stroke shows while it is being drawn.
                mPaths.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(point[0], point[1]);
                }
                break;
            default:
                // Up, cancel and any other action end the stroke, and further moves are ignored
                // until the next down.
                mCurrentPath = null;
                break;
        }
        invalidate();
        return true;
    }
}
