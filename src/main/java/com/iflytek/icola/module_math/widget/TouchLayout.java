/*
 * A RelativeLayout that lets the user drag and pinch-zoom all of its children as one picture, and
 * still delivers taps to them. Drags and pinches change mSuppMatrix, which is combined with
 * mBaseMatrix in getImageViewMatrix. dispatchDraw applies that combined matrix to the canvas
 * before the children draw. After each change, center pulls the content back so it fills or stays
 * centred in the view. When a second finger lifts, the zoom is pulled back into the range 1 to
 * SCALE_MAX. A tap without scrolling calls the click listener of the first clickable child whose
 * on-screen bounds hold the touch point.
 */
package com.iflytek.icola.module_math.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TouchLayout extends RelativeLayout {

    private final static String TAG = "TouchLayout";
    /**
     * Upper limit of the zoom ratio, enforced only when a second finger lifts.
     */
    private final static int SCALE_MAX = 3;
    /**
     * Position of the previous event; pan deltas are measured from it, and it is moved to the
     * finger midpoint during pinches.
     */
    private float mLastMotionX, mLastMotionY;
    /**
     * Finger distance at the last applied scale step, not at the start of the pinch.
     */
    private float oldDist;
    /**
     * isScrolling is set once a drag passes the touch slop or a pinch moves, and it stops the tap
     * from clicking a child on ACTION_UP. isZoom marks a pinch in progress.
     */
    private boolean isScrolling, isZoom = false;
    /**
     * Pivot for all scaling in one gesture, captured once at ACTION_POINTER_DOWN.
     */
    private PointF midPoint = new PointF();

    private Matrix mBaseMatrix = new Matrix();
    /**
     * Holds every pan and zoom; all gesture handling edits only this matrix.
     */
    private Matrix mSuppMatrix = new Matrix();
    /**
     * Reused buffer that getImageViewMatrix rebuilds and returns on every call.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private Matrix mBitmapOriginMatrix = new Matrix();
    /**
     * Scratch array that each getValue call overwrites.
     */
    private final float[] mMatrixValues = new float[9];

    /**
     * Current finger midpoint during a pinch.
     */
    private PointF tempMidPoint = new PointF();
    private Bitmap mBitmap = null;
    /**
     * Starts as an empty rect; sendZoom maps a copy of it.
     */
    private RectF mBitmapRect = null;
    /**
     * Read only at ACTION_POINTER_DOWN, so a change takes effect at the next pinch.
     */
    private boolean mCanZoom = true;

    public TouchLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public TouchLayout(Context context) {
        this(context, null);
    }

    public TouchLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void init(Context context) {
        mBitmapRect = new RectF();
    }

    /**
     * Converts the child's layout bounds into screen coordinates by scaling them by the current
     * ratio and adding the mSuppMatrix translation, then tests the event point with strict bounds.
     * For example, with ratio 2, translation -100, a child left of 80 and a width of 50, left is
     * 60 and right is 160, so x = 100 hits it.
     */
    private boolean inRangeOfView(View view, MotionEvent ev, int index) {
        float ratio = getRatio();
        float smImgLeft = getValue(mSuppMatrix, Matrix.MTRANS_X);
        float smImgTop = getValue(mSuppMatrix, Matrix.MTRANS_Y);
        int left = (int) ((int) (view.getLeft() * ratio) + smImgLeft);
        int top = (int) ((int) (view.getTop() * ratio) + smImgTop);
        int right = left + (int) (view.getWidth() * ratio);
        int bottom = top + (int) (view.getHeight() * ratio);

        float x = ev.getX();
        float y = ev.getY();
        if (x > left && x < right && y > top && y < bottom) {
            Log.d(TAG, "dispatchTouchEvent: 点击的位置在子view上" + view.toString().substring(view.toString().length() - 5, view.toString().length() - 1));
            return true;
        }
        return false;
    }

    /**
     * Returns true for DOWN, MOVE and UP without calling super, so children never get those
     * events. Only pointer down and up are passed on, and taps reach children through callOnClick.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // set when the matrix was rescaled and the layout needs redrawing
        boolean done = false;
        boolean result = true;
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                isScrolling = false;
                // Integer start point used only for the touch-slop test that decides when a drag
                // begins.
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isZoom) {
                    isScrolling = true;
                    // Keeps the old distance if fewer than two pointers are down.
                    float nDist = spacing(event, oldDist);
                    midPoint(tempMidPoint, event);
                    // A 10-pixel dead band leaves small finger jitter unapplied. For example, with
                    // oldDist 200 and nDist 215, the scale is 1.075 and oldDist becomes 215.
                    if (nDist > oldDist + 10) {
                        float scale = nDist / oldDist;
                        // Scales about the pivot saved at pointer down, not the current midpoint,
                        // so the fixed point stays where the pinch began.
                        mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        center(true, true);
                        oldDist = nDist;
                        done = true;
                    } else if (nDist + 10 < oldDist) {
                        float scale = nDist / oldDist;
                        mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        center(true, true);
                        oldDist = nDist;
                        done = true;
                    }
                    mLastMotionX = tempMidPoint.x;
                    mLastMotionY = tempMidPoint.y;

                } else if (isScrolling || Math.abs(touchDownX - event.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(touchDownY - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isScrolling = true;
                    // panBy already invalidates, so done is not set here.
                    panBy(x - mLastMotionX, y - mLastMotionY);
                    center(true, true);

                    mLastMotionX = x;
                    mLastMotionY = y;
                } else {
                    isScrolling = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starting distance for the dead-band comparisons in ACTION_MOVE.
                oldDist = spacing(event, oldDist);
                midPoint(midPoint, event);
                // With zoom disabled, a two-finger move falls through to the pan branch.
                isZoom = mCanZoom;

                mLastMotionX = midPoint.x;
                mLastMotionY = midPoint.y;
                result = super.dispatchTouchEvent(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                done = true;
                // Pulls the zoom back into range. A ratio of 4 gives a scale of 0.75, bringing it
                // to 3; a ratio of 0.5 gives 2, bringing it to 1.
                float scale = 1.0f;
                float ratio = getRatio();
                if (ratio > SCALE_MAX) {
                    scale = (float) SCALE_MAX / ratio;
                    mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    center(true, true);
                } else if (ratio < 1.0f)// from max to normal or min to normal
                {
                    scale = 1.0f / ratio;
                    mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    center(true, true);
                } else {
                    // Ratio already in range, so no redraw is needed.
                    done = false;
                }
                sendZoom();
                isZoom = false;
                // Continues the pan from the finger that stays down. Lifting index 0 leaves index
                // 1, and any other index leaves 0, so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastMotionX = event.getX(remaining);
                mLastMotionY = event.getY(remaining);
                result = super.dispatchTouchEvent(event);
                break;

            case MotionEvent.ACTION_UP:
                isZoom = false;
                sendZoom();

                // 判断点击想获取的事件
                if (!isScrolling) {
                    // Children are checked in index order and the first hit wins. Hidden or
                    // overlapping children are not skipped.
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = getChildAt(i);
                        if (inRangeOfView(childAt, event, i) && childAt.hasOnClickListeners() && childAt.isClickable()) {
                            result = childAt.callOnClick();
                            break;
                        }
                    }
                }

                isScrolling = false;
                break;
        }

        // Redraws only after a rescale; pans invalidate through panBy.
        if (done) {
            invalidate();
        }
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The matrix is applied to the canvas only, so child layout bounds stay unscaled;
        // inRangeOfView maps them itself.
        canvas.concat(getImageViewMatrix());
        super.dispatchDraw(canvas);
    }

    /**
     * Maps a view point into unscaled content coordinates by subtracting the mapped origin and
     * dividing by the scale. With scale 2 and mapped left -100, x = 100 gives 100.
     */
    private PointF getScalePoint(float x, float y) {
        float scale = getRatio();
        PointF point = new PointF();
        scale = 1.0f / scale;
        RectF mSupportRect = new RectF(0, 0, getWidth(), getHeight());
        mDisplayMatrix.mapRect(mSupportRect);

        point.x = (x - mSupportRect.left) * scale;
        point.y = (y - mSupportRect.top) * scale;
        return point;
    }

    /**
     * Only the X scale entry is read. The shown code always scales X and Y equally, so this is the
     * zoom ratio.
     */
    public float getRatio() {
        final Matrix imageViewMatrix = getImageViewMatrix();
        final RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        imageViewMatrix.mapRect(rectF);
        float newRatio = getScale(imageViewMatrix);
        return newRatio;
    }

    public float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    private float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Returns the shared mDisplayMatrix, which the next call rebuilds, so callers should not keep
     * it.
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * Maps the full view rect through the matrix. In each axis, smaller content is centred;
     * otherwise a gap at the leading or trailing edge is closed. For a 1000-high view, a mapped
     * rect from 50 to 2050 gives deltaY -50, and a rect 500 high at top 0 gives deltaY 250.
     */
    public void center(boolean horizontal, boolean vertical) {
        final Matrix m = getImageViewMatrix();

        float deltaX = 0;
        float deltaY = 0;

        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        m.mapRect(rect);

        final float height = rect.height();
        final float width = rect.width();
        if (vertical) {
            final int screenHeight = getHeight();
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final int screenWidth = getWidth();
            if (width < screenWidth) {
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        // Only edits the matrix; callers handle the redraw.
        postTranslate(deltaX, deltaY);
    }

    private void postTranslate(float deltaX, float deltaY) {
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Needs two pointers; callers check the pointer count first.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps a copy of mBitmapRect through the current display matrix into a local rect.
     */
    public void sendZoom() {
        RectF mSupportRect = new RectF();
        mSupportRect.set(mBitmapRect);
        Matrix matrix = getImageViewMatrix();
        if (null != matrix) {
            matrix.mapRect(mSupportRect);
        }
    }

    private float spacing(MotionEvent event, float oldDist) {
        if (event.getPointerCount() >= 2) {
            float newDist = spacing(event);
            return newDist;
        }
        return oldDist;
    }

    /**
     * Leaves point unchanged when fewer than two pointers are down.
     */
    private void midPoint(PointF point, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Touch-down position in whole pixels, set on ACTION_DOWN.
     */
    private int touchDownX;
    private int touchDownY;

    public void setCanZoom(boolean canZoom) {
        mCanZoom = canZoom;
    }

}
