/*
 * A custom Android view that captures stylus or finger input into an off-screen ARGB_4444 bitmap
 * and shows it on screen. Touch events flow from onTouchEvent to drawStroke and handlePoint. These
 * feed an IDrawStroke renderer, either a spline pen or an eraser, that paints into the shared
 * buffer canvas while each accepted point is recorded as a HandWritePoint. On up, the recorded
 * points become a DrawingStroke in mDrawingList; undo moves the last one to mRemovedList and
 * replays the rest, while redo moves it back and paints only that stroke. onDraw copies the
 * buffer, clipped to a dirty rectangle grown from the touched bounds, and overlays guide lines and
 * an eraser cursor; stored strokes can be exported as a HandWriteRect or cropped bitmap and
 * replayed with drawHandWriteRect.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.forward.androids.utils.LogUtil;

import com.iflytek.icola.lib_common.handwrite.util.DimenUtils;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_common.handwrite.view.model.DeviceName;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteMode;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.IDrawStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.eraser.EraseDrawStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke.spline.SplineCurveDrawingStroke;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.CountChangedList;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnCountChangeListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnDrawTouchEventListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnStateChangeListener;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IHandWrite for callers and StrokeCounter for the renderers, which receive this view
 * as an argument in initDrawStroke.
 */
public class HandWritePlate extends View implements IHandWrite, StrokeCounter {

    /**
     * Padding in pixels around the touched bounds when building mDirtyRect: subtracted once from
     * left and top, added twice to right and bottom.
     */
    public static final int DRAW_DIRTY_RECT_GAP = 100;
    /**
     * How long, in milliseconds, isInPenTouchUpSlience stays true after a pen-mode up event.
     */
    public static final int TOUCH_UP_SLIENCE_TIME_LENGTH = 1000;

    private OnCountChangeListener mOnPointCountListener;
    private OnDrawTouchEventListener mDrawTouchEventListener;

    private OnStateChangeListener mUndoStateChangeListener;
    private OnStateChangeListener mRedoStateChangeListener;

    /**
     * True from a pen-mode up until mResetSlienceRunnable runs or the next down event arrives.
     */
    private boolean mInPenTouchUpSlience;

    /**
     * Posted with a delay by enterPenTouchSliencePeriod and cancelled by
     * exitPenTouchSliencePeriod, so the next down cancels a timer that is still pending.
     */
    private Runnable mResetSlienceRunnable = new Runnable() {
        @Override
        public void run() {
            mInPenTouchUpSlience = false;
        }
    };

    private static final String TAG = "HandWritePlate_";
    /**
     * 缓冲x步操作
     */
    private static final int MAX_CACHE_STEP = 20000;

    /**
     * When true, every recorded pressure is replaced with 1.0, in both drawStroke and handlePoint.
     */
    private boolean mIsFixed;

    /**
     * Created lazily by initBuffer at the view's current size; every renderer paints into this
     * canvas, and onDraw copies the bitmap to the screen.
     */
    private Canvas mBufferCanvas;
    private Bitmap mBufferBitmap;
    private Paint mPaint;
    private Paint mEraserPaint;

    private Paint mCirclePaint;
    private Paint mLinePaint;

    /**
     * Eraser cursor circle: mRadius is half the eraser size while the eraser touches and 0
     * otherwise, which hides the circle in onDraw.
     */
    private int mRadius;
    private float mRadiusX;
    private float mRadiusY;

    private int mEraserSize = DimenUtils.dp2pxInt(20);
    /**
     * Running count of recorded points across all strokes; it only goes up through
     * changePointCount until clear resets it to 0.
     */
    private int mPointCount = 0;
    private IDrawStroke mDrawStroke;
    private IDrawStroke mEraserStroke;
    /**
     * Points of the stroke in progress; saveDrawingPath copies them into a HandWriteStroke and
     * then empties this list.
     */
    private final List<HandWritePoint> mHandWritePoints = new ArrayList<>();
    /**
     * Strokes on the plate in drawing order act as the undo stack, and mRemovedList is the redo
     * stack; their change listeners, set in init, drive the undo and redo state listeners.
     */
    private final CountChangedList<DrawingStroke> mDrawingList = new CountChangedList<>();
    private final CountChangedList<DrawingStroke> mRemovedList = new CountChangedList<>();
    private int mDrawSize = DimenUtils.dp2pxInt(2);
    /**
     * Most recent recorded point; lineTo and upTo receive its coordinates as the previous point.
     */
    private HandWritePoint mLastPoint;
    private HandWriteMode mMode = HandWriteMode.DRAW;
    private TouchMode mTouchMode = TouchMode.PEN;

    /**
     * Clip area for onDraw; null means the whole buffer is drawn.
     */
    private Rect mDirtyRect = null;

    private boolean mShowLine = false;

    private boolean mSupportEraser = true;

    private boolean mHasConsumeTime = true;

    /**
     * Timestamp taken at the end of the first touch event after each onDraw, used only for the
     * latency log.
     */
    private long mOnTouchEventEndTime;

    /**
     * Bounds of the touched points, starting at opposite extremes so the first call of the two-int
     * setVisibleBound replaces all four values.
     */
    private int mLeft = Integer.MAX_VALUE;
    private int mTop = Integer.MAX_VALUE;
    private int mRight = Integer.MIN_VALUE;
    private int mBottom = Integer.MIN_VALUE;

    public HandWritePlate(Context context) {
        this(context, null);
    }

    public HandWritePlate(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritePlate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HandWritePlate(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public int getPenColor() {
        return mPaint.getColor();
    }

    @Override
    public int getPenSize() {
        return mDrawSize;
    }

    /**
     * 设置画笔尺寸
     */
    @Override
    public void setPenRawSize(int size) {
        // The renderer is updated only if it already exists; otherwise initDrawStroke passes
        // mDrawSize when it creates it.
        mDrawSize = size;

        if(mDrawStroke!=null)
            mDrawStroke.setMaxWidth(mDrawSize);

        mPaint.setStrokeWidth(mDrawSize);
    }

    @Override
    public void setEraserSize(int size) {
        mEraserSize = size;
        mEraserPaint.setStrokeWidth(mEraserSize);
    }

    @Override
    public int getEraserSize() {
        return mEraserSize;
    }

    @Override
    public void setMode(@NonNull HandWriteMode mode) {
        // The next down event in onTouchEvent sets the mode to ERASER or DRAW again, so a mode set
        // here other than SHOW lasts only until the next touch starts.
        if (mode != mMode) {
            mMode = mode;
        }
    }

    @NonNull
    @Override
    public HandWriteMode getMode() {
        return mMode;
    }

    @Override
    public void setTouchMode(@NonNull TouchMode touchMode) {
        this.mTouchMode = touchMode;
    }

    @NonNull
    @Override
    public TouchMode getTouchMode() {
        return mTouchMode;
    }

    @Override
    public boolean canUndo() {
        return mDrawingList.size() > 0;
    }

    /**
     * 撤销
     */
    @Override
    public void undo() {
        // The buffer is rebuilt from scratch, since the removed stroke's pixels are merged into
        // the bitmap and cannot be taken out alone.
        final int listSize = mDrawingList.size();
        if (listSize > 0) {
            final DrawingStroke pathData = mDrawingList.remove(listSize - 1);
            mRemovedList.add(pathData);


            reDraw();
        }
    }

    @Override
    public void setUndoStateChangeListener(OnStateChangeListener undoStateChangeListener) {
        this.mUndoStateChangeListener = undoStateChangeListener;
    }

    @Override
    public boolean canRedo() {
        return mRemovedList.size() > 0;
    }

    /**
     * 恢复
     */
    @Override
    public void redo() {
        // The restored stroke goes back at the end of the list, so painting only it over the
        // current buffer gives the same result as a full replay.
        final int listSize = mRemovedList.size();
        if (listSize > 0) {
            final DrawingStroke pathData = mRemovedList.remove(listSize - 1);
            mDrawingList.add(pathData);

            reDraw(pathData);
        }
    }

    @Override
    public void setRedoStateChangeListener(OnStateChangeListener undoRedoStateChangeListener) {
        this.mRedoStateChangeListener = undoRedoStateChangeListener;
    }

    @Override
    public void setOnPointCountChangeListener(OnCountChangeListener onPointCountListener) {
        this.mOnPointCountListener = onPointCountListener;
    }

    @Override
    public void setDrawTouchEventListener(OnDrawTouchEventListener drawTouchEventListener) {
        this.mDrawTouchEventListener = drawTouchEventListener;
    }

    public boolean isInPenTouchUpSlience() {
        return mInPenTouchUpSlience;
    }

    /**
     * Stores the count and reports it to the listener, if one is set, on every call, even when the
     * value is unchanged.
     */
    void changePointCount(int pointCount) {
        mPointCount = pointCount;

        if (mOnPointCountListener != null) {
            mOnPointCountListener.onChange(mPointCount);
        }
    }

    @Override
    public void clear() {
        // Nothing is reset until the buffer exists; once it does, bounds, dirty clip, point count
        // and both stacks are reset and the bitmap is made fully transparent.
        if (mBufferBitmap != null) {
            mLeft = Integer.MAX_VALUE;
            mTop = Integer.MAX_VALUE;
            mRight = Integer.MIN_VALUE;
            mBottom = Integer.MIN_VALUE;

            mDirtyRect = null;
            changePointCount(0);
            mDrawingList.clear();
            mRemovedList.clear();
            mBufferBitmap.eraseColor(Color.TRANSPARENT);

            invalidate();
        }
    }

    @Override
    public Bitmap getCompleteHandWriteBitmap() {
        // Returns the live buffer itself, so later strokes change it; it is null until the first
        // stroke or replay creates it.
        return mBufferBitmap;
    }

    @Nullable
    @Override
    public Bitmap getHandWriteBitmap() {
        return getHandWriteBitmap(null);
    }

    @Nullable
    @Override
    public Bitmap getHandWriteBitmap(@Nullable Rect bounds) {

        // Returns null when no stroke is on the plate or when the padded, bounded crop has no
        // width or height; otherwise a new bitmap cut from the buffer.
        HandWriteRect handWriteRect = getHandWriteRect(bounds);
        if (handWriteRect == null) {
            return null;
        }
        Rect bitmapBounds = getHandWriteBitmapRect(bounds);

        // Check for bitmap with non-zero width and height
        int width = bitmapBounds.width();
        int height = bitmapBounds.height();

        return width > 0 && height > 0
                ? Bitmap.createBitmap(mBufferBitmap, bitmapBounds.left, bitmapBounds.top, width, height) : null;
    }

    @Override
    public Rect getHandWriteBitmapRect() {
        return getHandWriteBitmapRect(null);
    }


    /**
     * Pads the ink bounds by 40 px on every side and clamps them to the view. Example: ink left
     * 10.4, top 120.7, width 200.2, height 50.1 gives left 10, top 120, width 201, height 51;
     * padding makes top 80 and height 131, left becomes -30 and is clamped to 0 while width stays
     * 281, then width is capped at getWidth(). Returns null with no strokes.
     */
    public Rect getHandWriteBitmapRect(@Nullable Rect bounds) {
        HandWriteRect handWriteRect = getHandWriteRect(bounds);
        if (handWriteRect == null) {
            return null;
        }
        RectF rectF = handWriteRect.getRectF();

        int left = (int) Math.floor(rectF.left);
        int top = (int) Math.floor(rectF.top);

        // Round up some min/max values
        int width = (int) Math.ceil(rectF.width());
        int height = (int) Math.ceil(rectF.height());

        int pix = 40;

        top = top - pix;
        height = height + 2 * pix;

        if (top < 0) {
            top = 0;
        }

        // Caps the height so that top plus height never passes getHeight().
        if (height > getHeight() - top) {
            height = getHeight() - top;
        } else if (height < 0) {
            height = 0;
        }

        left = left - pix;
        width = width + 2 * pix;

        if (left < 0) {
            left = 0;
        }

        if (width > getWidth() - left) {
            width = getWidth() - left;
        } else if (width < 0) {
            width = 0;
        }

        // With bounds, the padded rectangle is intersected with them; if they do not overlap, the
        // result has zero or negative size, which getHandWriteBitmap turns into null.
        if (bounds == null) {
            return new Rect(left, top, left + width, top + height);
        } else {
            // 不超出指定范围
            return new Rect(
                    Math.max(left, bounds.left),
                    Math.max(top, bounds.top),
                    Math.min(left + width, bounds.right),
                    Math.min(top + height, bounds.bottom));
        }
    }

    @Nullable
    @Override
    public HandWriteRect getHandWriteRect() {
        return getHandWriteRect(null);
    }

    @Nullable
    @Override
    public HandWriteRect getHandWriteRect(@Nullable Rect bounds) {
        // Returns null only when no stroke is on the plate; undone strokes are never exported, and
        // bounds that exclude every point still give a HandWriteRect with no strokes.
        if (mDrawingList.isEmpty()) {
            return null;
        }

        List<HandWriteStroke> handWriteStrokeList = new ArrayList<>();

        for (DrawingStroke stroke : mDrawingList.getList()) {

            HandWriteStroke handWriteStroke = new HandWriteStroke(stroke.mHandWritePoints);

            // Points outside bounds are removed from each exported stroke, with points on the
            // edges kept, and a stroke left with no points is skipped.
            if (bounds != null) {

                Iterator<HandWritePoint> iterator = handWriteStroke.getPoints().iterator();

                while (iterator.hasNext()) {
                    if (isOutOfBound(iterator.next(), bounds)) {
                        iterator.remove();
                    }
                }

                if (handWriteStroke.getPoints().isEmpty()) {
                    // 如果这一笔全部超出范围，直接舍去
                    continue;
                }
            }

            handWriteStrokeList.add(handWriteStroke);

        }

        return new HandWriteRect(handWriteStrokeList);
    }

    private static boolean isOutOfBound(HandWritePoint point, Rect bounds) {
        float x = point.getX();
        float y = point.getY();

        return x < bounds.left
                || x > bounds.right
                || y < bounds.top
                || y > bounds.bottom;
    }

    @Override
    public void drawHandWriteRect(@Nullable HandWriteRect handWriteRect) {
        if (handWriteRect == null) {
            return;
        }

        // Replaces the plate's content: clear empties the buffer and both stacks, then each stroke
        // is painted and saved as a new undo entry.
        clear();

        for (HandWriteStroke stroke : handWriteRect.getStrokes()) {
            // Renderers and the buffer are created on first need; initDrawStroke also allocates
            // the buffer, so the view must already have a non-zero size.
            if (mEraserStroke == null || mDrawStroke == null) {
                initDrawStroke();
            }

            IDrawStroke drawStroke;
            Paint paint;

            // Only ERASER and DRAW strokes are replayed. The stroke's size also becomes the
            // plate's current eraser or pen size, and a pen stroke's color becomes the pen color.
            if (stroke.getMode() == HandWriteMode.ERASER) {
                mEraserSize = stroke.getStrokeSize();
                drawStroke = mEraserStroke;
                paint = mEraserPaint;
            } else if (stroke.getMode() == HandWriteMode.DRAW) {
                mDrawSize = stroke.getStrokeSize();
                drawStroke = mDrawStroke;
                paint = mPaint;
                paint.setColor(stroke.getColor());
            } else {
                continue;
            }

            paint.setStrokeWidth(stroke.getStrokeSize());

            // The points are staged in mHandWritePoints so saveDrawingPath records them exactly as
            // it does for live input.
            mHandWritePoints.addAll(stroke.getPoints());
            drawStroke.redraw(mBufferCanvas, mBufferBitmap, paint, stroke);

            // Bounds are set to the rectangle of all strokes together rather than grown per
            // stroke, so each pass writes the same values.
            setVisibleBound((int) handWriteRect.getRectF().left, (int) handWriteRect.getRectF().top, (int) handWriteRect.getRectF().right, (int) handWriteRect.getRectF().bottom);
            saveDrawingPath(paint, drawStroke);
        }

        invalidate();
    }

    @Override
    public void setFixed(boolean isFixed) {
        this.mIsFixed = isFixed;
    }

    @Override
    public void showLine(boolean show) {
        this.mShowLine = show;
        invalidate();
    }

    @Override
    public boolean isEmpty() {
        return mDrawingList == null || mDrawingList.size() == 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Draw order is guide lines, then the buffer clipped to mDirtyRect, then the eraser cursor
        // on top; the elapsed times are only logged.
        long start = SystemClock.elapsedRealtime();

        super.onDraw(canvas);

        try {

            if (mShowLine) {
                drawLine(canvas);
            }

            // On one device type, reported by TDevice.getPhoneType(), each frame waits 50 ms; the
            // InterruptedException from this sleep is the only exception caught here.
            if(TDevice.getPhoneType().equals("CB-C6-STU")){
                Thread.sleep(50);
            }

            if (mBufferBitmap != null) {
                canvas.save();
                // The clip is applied between save and restore so it does not affect anything
                // drawn afterwards, such as the eraser circle.
                if (mDirtyRect != null) {
                    canvas.clipRect(mDirtyRect);
                }
                canvas.drawBitmap(mBufferBitmap, 0, 0, null);
                canvas.restore();
            }

            if (mRadius != 0) {
                canvas.drawCircle(mRadiusX, mRadiusY, mRadius, mCirclePaint);
            }

            LogUtil.d(TAG + "onDraw耗时", String.valueOf(SystemClock.elapsedRealtime() - start));
            LogUtil.d(TAG + "onTouch结束到onDraw结束", String.valueOf(SystemClock.elapsedRealtime() - mOnTouchEventEndTime));
            // Marks the frame as done, letting the next touch event record a new start time for
            // the latency log.
            mHasConsumeTime = true;
        }catch (InterruptedException e){
            MyLogUtil.e(GsonUtils.toJson(e));
        }
    }

    /**
     * Horizontal guide lines every 112 px starting at y = 112, inset 40 px from both sides, drawn
     * while y stays below the view height. Example: a height of 400 gives lines at 112, 224 and
     * 336.
     */
    private void drawLine(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        int pix = 40;
        int hestroke = 112;

        int tempY = hestroke;
        float drawY = hestroke;
        float startX = pix;
        float endX = width - pix;

        while (tempY < height) {
            canvas.drawLine(startX, drawY, endX, drawY, mLinePaint);

            tempY = tempY + hestroke;

            drawY += hestroke;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false for the down event when disabled, in SHOW mode or with no input device
        // means the view receives none of the rest of that gesture.
        if (!isEnabled()) {
            return false;
        }

        if (mMode == HandWriteMode.SHOW) {
            return false;
        }

        long start = SystemClock.elapsedRealtime();

        InputDevice device = event.getDevice();

        if (device == null) {
            return false;
        }

        if (mTouchMode == TouchMode.PEN) {
            DeviceName.isPen(device.getName());
        } else if (mTouchMode == TouchMode.FINGER) {
            DeviceName.isFinger(device.getName());
        }

        // Masking drops the pointer index bits, so multi-pointer actions compare as their base
        // action; only the first pointer's coordinates are used.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        final float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {

            // A new down ends any pending silence window before the mode is chosen.
            exitPenTouchSliencePeriod();

            // The mode is chosen per gesture: the stylus primary button with eraser support
            // selects ERASER; anything else selects DRAW and tells the listener that a drawing
            // touch began.
            if (event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY && mSupportEraser) {
                // 橡皮擦
                mMode = HandWriteMode.ERASER;
            } else {
                // 画笔
                mMode = HandWriteMode.DRAW;

                if (mDrawTouchEventListener != null) {
                    mDrawTouchEventListener.onDrawTouchDown();
                }
            }
        }

        if (mMode == HandWriteMode.DRAW && action == MotionEvent.ACTION_UP) {
            // 如果是画笔，手指抬起的时候要把记录的动作结束
            if (mDrawTouchEventListener != null) {
                mDrawTouchEventListener.onDrawTouchUp();
            }
        }

        if (mMode == HandWriteMode.ERASER
                || mMode == HandWriteMode.ERASER_LINE) {

            // The cursor follows the last historical sample of the batch; an event with no history
            // leaves the radius and position as they were.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                final int N = event.getHistorySize();
                for (int i = 0; i < N; i++) {
                    mRadius = mEraserSize / 2;
                    mRadiusX = event.getHistoricalX(i);
                    mRadiusY = event.getHistoricalY(i);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                mRadius = 0;
            }

            invalidate();
        }


        // handle stays true on every path, because drawStroke returns true on each of its
        // branches.
        boolean handle = true;

        // Whole-stroke eraser: any stroke with a point within half the eraser size of the touch
        // point moves to the redo stack, at most once thanks to the break, and the buffer is then
        // rebuilt. Example: an eraser size of 41 gives a radius of 20, since the division is on
        // ints. onChanged is called after each removal to refresh the undo and redo listeners.
        if (mMode == HandWriteMode.ERASER_LINE) {

            Iterator<DrawingStroke> iterator = mDrawingList.getList().iterator();
            while (iterator.hasNext()) {
                DrawingStroke stroke = iterator.next();
                HandWriteStroke handWriteStroke = stroke.mHandWritePoints;
                List<HandWritePoint> list = handWriteStroke.getPoints();

                for (HandWritePoint point : list) {
                    double distance = Math.sqrt(Math.pow((point.getX() - x), 2) + Math.pow((point.getY() - y), 2));
                    if (distance <= mEraserSize / 2) {
                        mRemovedList.add(stroke);
                        iterator.remove();

                        mDrawingList.onChanged();
                        mRemovedList.onChanged();
                        break;
                    }
                }
            }

            reDraw();

        } else if (mMode == HandWriteMode.ERASER) {

            if (mEraserStroke == null) {
                initDrawStroke();
            }

            handle = drawStroke(event, mEraserStroke, mEraserPaint);

        } else if (mMode == HandWriteMode.DRAW) {

            if (mDrawStroke == null) {
                initDrawStroke();
            }

            handle = drawStroke(event, mDrawStroke, mPaint);
        }


        // A pen-mode up starts the silence window after the stroke has been saved by drawStroke.
        if (mTouchMode == TouchMode.PEN && action == MotionEvent.ACTION_UP) {
            enterPenTouchSliencePeriod();
        }

        LogUtil.d(TAG + "ouTouchEvent耗时", String.valueOf(SystemClock.elapsedRealtime() - start));

        if (mHasConsumeTime) {
            mHasConsumeTime = false;
            mOnTouchEventEndTime = SystemClock.elapsedRealtime();
        }

        return handle;
    }

    /**
     * Sets the flag and schedules its reset after TOUCH_UP_SLIENCE_TIME_LENGTH ms on the view's
     * message queue.
     */
    private void enterPenTouchSliencePeriod() {
        mInPenTouchUpSlience = true;
        postDelayed(mResetSlienceRunnable, TOUCH_UP_SLIENCE_TIME_LENGTH);
    }

    /**
     * Clears the flag and cancels the pending reset.
     */
    private void exitPenTouchSliencePeriod() {
        mInPenTouchUpSlience = false;
        removeCallbacks(mResetSlienceRunnable);
    }

    /**
     * Feeds one motion event to a renderer and records points. Down clears the redo stack, because
     * a new stroke ends the chance to redo, starts the path and records the first point; move
     * records accepted points and repaints the dirty area; up finishes the path, records the last
     * point and saves the stroke.
     */
    private boolean drawStroke(MotionEvent event, IDrawStroke drawStroke, Paint paint) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        final float y = event.getY();
        float pressure = event.getPressure();
        if (mIsFixed) {
            pressure = 1.0f;
        }


        if (action == MotionEvent.ACTION_DOWN) {
            // 开始画
            LogUtil.d(TAG + "轨迹绘制", "开始，x:" + x + ",y:" + y + ",p:" + pressure);
            mRemovedList.clear();
            drawStroke.moveTo(x, y, pressure);

            changePointCount(++mPointCount);
            mLastPoint = new HandWritePoint(mPointCount, x, y, pressure, getDrawingPathWidth(), mMode);
            mHandWritePoints.add(mLastPoint);
        } else if (action == MotionEvent.ACTION_MOVE) {

            // Renderers that want history get every batched sample, and samples rejected by lineTo
            // are skipped silently. Otherwise only the newest sample is used, and a rejected one
            // ends the event before any repaint.
            if (drawStroke.isNeedHistoryPoint()) {
                final int N = event.getHistorySize();
                for (int i = 0; i < N; i++) {
                    handlePoint(drawStroke,
                            event.getHistoricalX(i),
                            event.getHistoricalY(i),
                            event.getHistoricalPressure(i));
                }
            } else {
                // 不需要历史点，处理当前点
                if (!handlePoint(drawStroke, x, y, pressure)) {
                    return true;
                }
            }

            // Example: bounds 300,50 to 500,400 in a 1080 by 1920 view give a clip of 200,0 to
            // 700,600, since the top is clamped at 0.
            mDirtyRect = new Rect(
                    Math.max(mLeft - DRAW_DIRTY_RECT_GAP, 0),
                    Math.max(mTop - DRAW_DIRTY_RECT_GAP, 0),
                    Math.min(mRight + DRAW_DIRTY_RECT_GAP * 2, getWidth()),
                    Math.min(mBottom + DRAW_DIRTY_RECT_GAP * 2, getHeight()));
            invalidate();


        } else if (action == MotionEvent.ACTION_UP) {
            // 结束画
            drawStroke.upTo(x, y, pressure, mLastPoint.getX(), mLastPoint.getY());

            mDirtyRect = new Rect(
                    Math.max(mLeft - DRAW_DIRTY_RECT_GAP, 0),
                    Math.max(mTop - DRAW_DIRTY_RECT_GAP, 0),
                    Math.min(mRight + DRAW_DIRTY_RECT_GAP * 2, getWidth()),
                    Math.min(mBottom + DRAW_DIRTY_RECT_GAP * 2, getHeight()));
            invalidate();

            // The up point is counted and staged before saveDrawingPath copies the staged points.
            changePointCount(++mPointCount);
            mLastPoint = new HandWritePoint(mPointCount, x, y, pressure, getDrawingPathWidth(), mMode);
            mHandWritePoints.add(mLastPoint);

            saveDrawingPath(paint, drawStroke);
        }

        return true;
    }

    /**
     * 处理一个点
     */
    private boolean handlePoint(IDrawStroke drawStroke, float x, float y, float pressure) {
        setVisibleBound((int) x, (int) y);

        if (mIsFixed) {
            pressure = 1.0f;
        }

        if (!drawStroke.lineTo(x, y, pressure, mLastPoint.getX(), mLastPoint.getY())) {
            return false;
        }

        changePointCount(++mPointCount);
        mLastPoint = new HandWritePoint(mPointCount, x, y, pressure, getDrawingPathWidth(), mMode);
        mHandWritePoints.add(mLastPoint);

        return true;
    }

    /**
     * Grows the bounds to include one point.
     */
    private void setVisibleBound(int x, int y) {

        mLeft = Math.min(mLeft, x);
        mTop = Math.min(mTop, y);
        mRight = Math.max(mRight, x);
        mBottom = Math.max(mBottom, y);
    }

    /**
     * Overwrites the bounds with a whole rectangle, used when replaying stored strokes.
     */
    private void setVisibleBound(int left, int top, int right, int bottom) {

        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }


    /**
     * The pen paint uses SRC so new ink replaces buffer pixels, alpha included, instead of
     * blending; the eraser paint uses CLEAR so its strokes make buffer pixels transparent.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mDrawSize);
        mPaint.setColor(0xFF000000);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        mPaint.setXfermode(xfermode);

        mEraserPaint = new Paint();
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setFilterBitmap(true);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(mEraserSize);
        PorterDuffXfermode eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mEraserPaint.setXfermode(eraserXfermode);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.GRAY);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#EEEEEE"));
        mLinePaint.setStrokeWidth(1);

        // Each listener keeps the last state it reported and calls the outside listener only when
        // canUndo() or canRedo() differs from it, giving one callback per transition. The state is
        // not tracked while no outside listener is set.
        mDrawingList.setChangeListener(new OnCountChangeListener() {
            boolean mCanUndo = false;

            @Override
            public void onChange(int count) {
                LogUtil.d(TAG, "笔画队列数量：" + count);
                if (mUndoStateChangeListener != null) {
                    if (mCanUndo ^ canUndo()) {
                        mCanUndo = !mCanUndo;
                        mUndoStateChangeListener.onChange(mCanUndo);
                    }
                }
            }
        });

        mRemovedList.setChangeListener(new OnCountChangeListener() {
            boolean mCanReDo = false;

            @Override
            public void onChange(int count) {
                LogUtil.d(TAG, "删除队列数量：" + count);
                if (mRedoStateChangeListener != null) {
                    if (mCanReDo ^ canRedo()) {
                        mCanReDo = !mCanReDo;
                        mRedoStateChangeListener.onChange(mCanReDo);
                    }
                }
            }
        });

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Sized to the view at call time; Bitmap.createBitmap throws for a zero width or height, so
     * this needs a laid-out view. ARGB_4444 uses 2 bytes per pixel.
     */
    private void initBuffer() {
        mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    /**
     * Allocates the buffer if needed and creates both renderers anew on each call, bound to the
     * buffer canvas.
     */
    private void initDrawStroke() {
        if (mBufferBitmap == null) {
            initBuffer();
        }

        mDrawStroke = new SplineCurveDrawingStroke(mPaint, mBufferCanvas, this);
        mDrawStroke.setMaxWidth(mDrawSize);

        mEraserStroke = new EraseDrawStroke(mEraserPaint, mBufferCanvas, this);
        mEraserStroke.setMaxWidth(mEraserSize);
    }

    /**
     * Clears the buffer and replays every stroke in order. Each stroke gets, as its index, the
     * count of earlier strokes of its own kind: for pen, eraser, pen the indices are 0, 0 and 1.
     * Does nothing before the buffer exists.
     */
    private void reDraw() {
        if (mBufferBitmap != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);


            int eraseIndex = 0;
            int drawIndex = 0;

            for (int i = 0; i < mDrawingList.getList().size(); i++) {
                DrawingStroke drawingStroke = mDrawingList.get(i);
                IDrawStroke drawStroke = drawingStroke.getDrawStroke();
                if (drawStroke.isErase()) {
                    drawingStroke.redraw(mBufferCanvas, mBufferBitmap, eraseIndex);
                    eraseIndex++;
                } else {
                    drawingStroke.redraw(mBufferCanvas, mBufferBitmap, drawIndex);
                    drawIndex++;
                }
            }

            invalidate();
        }
    }

    /**
     * 重画指定的某一笔
     */
    private void reDraw(DrawingStroke pathData) {

        int drawIndex = 0;
        int eraseIndex = 0;

        for (DrawingStroke data : mDrawingList.getList()) {
            if (pathData == data) {
                break;
            }

            IDrawStroke drawStroke = data.getDrawStroke();
            if (drawStroke.isErase()) {
                eraseIndex++;
            } else {
                drawIndex++;
            }
        }

        if (pathData.getDrawStroke().isErase()) {
            pathData.redraw(mBufferCanvas, mBufferBitmap, eraseIndex);
        } else {
            pathData.redraw(mBufferCanvas, mBufferBitmap, drawIndex);
        }

        invalidate();
    }

    /**
     * 根据现有条件缓存笔画和橡皮擦的参数
     */
    private void saveDrawingPath(Paint paint, IDrawStroke drawStroke) {

        // At the cap the oldest entry is dropped before the new one is added, keeping the size at
        // MAX_CACHE_STEP; its ink stays in the buffer until the next full reDraw.
        if (mDrawingList.size() == MAX_CACHE_STEP) {
            mDrawingList.remove(0);
        }

        // The stroke records the current mode, the paint's width and color and a copy of the
        // staged points, and the entry keeps the renderer and paint for later replays.
        final HandWriteStroke stroke = new HandWriteStroke(mMode, (int) paint.getStrokeWidth(),
                paint.getColor(), new ArrayList<>(mHandWritePoints));
        final DrawingStroke pathData = new DrawingStroke(drawStroke, paint, stroke);

        // Clearing the staging list here makes the next stroke start empty.
        mHandWritePoints.clear();

        mDrawingList.add(pathData);
    }

    /**
     * ERASER_LINE and SHOW give 0, but drawStroke, which records points with this width, runs only
     * in DRAW and ERASER.
     */
    private float getDrawingPathWidth() {
        if (mMode == HandWriteMode.DRAW) {
            return mDrawSize;
        } else if (mMode == HandWriteMode.ERASER) {
            return mEraserSize;
        }

        return 0;
    }

    @Override
    public int getDrawLineCount() {
        // Counts pen strokes both on the plate and on the redo stack; getEraseLineCount does the
        // same for eraser strokes.
        int count = 0;

        for (DrawingStroke stroke : mDrawingList.getList()) {
            if (!stroke.getDrawStroke().isErase()) {
                count++;
            }
        }

        for (DrawingStroke stroke : mRemovedList.getList()) {
            if (!stroke.getDrawStroke().isErase()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public int getEraseLineCount() {
        int count = 0;
        for (DrawingStroke stroke : mDrawingList.getList()) {
            if (stroke.getDrawStroke().isErase()) {
                count++;
            }
        }

        for (DrawingStroke stroke : mRemovedList.getList()) {
            if (stroke.getDrawStroke().isErase()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void setSupportEraser(boolean supportEraser) {
        this.mSupportEraser = supportEraser;
    }
}
