/*
 * One matrix maps the picture into the view, scaled to fit and centred. mImageRect holds the
 * picture's on-screen bounds, and mFrame holds the crop frame, both in view coordinates.
 * layoutImage sets both only once the view has a size and a picture, so a setImage before layout
 * waits for onSizeChanged. Touches keep the frame inside mImageRect. getCroppedBitmap maps the
 * frame back through the inverse matrix into picture pixels.
 */
package com.iflytek.crop_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame on it. Dragging inside the frame moves
 * it; dragging near its lower right corner resizes it, keeping the aspect ratio when one is set.
 */
public class CropImageView extends View {
    /**
     * Colour drawn over the four strips outside the frame.
     */
    private static final int SHADE = 0x99000000;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    private Bitmap mBitmap;
    private int mAspectX;
    private int mAspectY;
    /**
     * Last touch point, updated on every event, so a move uses the step since the previous event.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean mResizing;

    public CropImageView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mShadePaint.setColor(SHADE);
    }

    /**
     * The picture and the frame's aspect ratio; 0 for either side leaves the frame free.
     */
    public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
        mBitmap = bitmap;
        mAspectX = aspectX;
        mAspectY = aspectY;
        layoutImage();
        invalidate();
    }

    private boolean fixedAspect() {
        return mAspectX > 0 && mAspectY > 0;
    }

    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio keeps the whole picture visible. For example, a 1080x1920 view and a
        // 2000x1000 picture give min(0.54, 1.92) = 0.54, so the picture shows as 1080x540 with 690
        // px above and below.
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);
        // The frame starts at 80% of the shown picture, then one side is cut to match the ratio.
        // With the 1080x540 picture and 1:1, w=864 and h=432; since 864/432 = 2 > 1, w becomes
        // 432, giving a centred 432x432 frame.
        float w = mImageRect.width() * 0.8f;
        float h = mImageRect.height() * 0.8f;
        if (fixedAspect()) {
            if (w / h > mAspectX / (float) mAspectY) {
                w = h * mAspectX / mAspectY;
            } else {
                h = w * mAspectY / mAspectX;
            }
        }
        mFrame.set(mImageRect.centerX() - w / 2, mImageRect.centerY() - h / 2, mImageRect.centerX() + w / 2, mImageRect.centerY() + h / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab zone reaches 32 dp either side of the lower right corner. A touch
                // anywhere else, even outside the frame, drags the frame.
                float corner = 32 * getResources().getDisplayMetrics().density;
                mResizing = Math.abs(x - mFrame.right) < corner && Math.abs(y - mFrame.bottom) < corner;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mResizing) {
                    resize(x, y);
                } else {
                    move(x - mLastX, y - mLastY);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Stored after the switch, so the first move's delta is measured from the ACTION_DOWN
        // point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void move(float dx, float dy) {
        // Clamps the step so the frame stays inside the picture. dx lies between the gap to the
        // left edge (at most 0) and the gap to the right edge (at least 0). For example, a frame
        // 10 px from the right edge with dx 25 moves 10.
        dx = Math.max(mImageRect.left - mFrame.left, Math.min(dx, mImageRect.right - mFrame.right));
        dy = Math.max(mImageRect.top - mFrame.top, Math.min(dy, mImageRect.bottom - mFrame.bottom));
        mFrame.offset(dx, dy);
    }

    private void resize(float x, float y) {
        // The top left corner stays put. Each side is at least 48 dp, and the dragged corner stops
        // at the picture's right and bottom edges.
        float min = 48 * getResources().getDisplayMetrics().density;
        float w = Math.max(min, Math.min(x, mImageRect.right) - mFrame.left);
        float h = Math.max(min, Math.min(y, mImageRect.bottom) - mFrame.top);
        if (fixedAspect()) {
            // With a ratio, height follows width; if that passes the picture's bottom, height is
            // cut to fit and width recomputed. For example, with 3:4, top 1200, bottom 1500 and w
            // 300, h would be 400, which is too tall, so h becomes 300 and w becomes 225.
            h = w * mAspectY / mAspectX;
            if (mFrame.top + h > mImageRect.bottom) {
                h = mImageRect.bottom - mFrame.top;
                w = h * mAspectX / mAspectY;
            }
        }
        mFrame.right = mFrame.left + w;
        mFrame.bottom = mFrame.top + h;
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // The inverted fit matrix turns view coordinates back into picture pixels.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF source = new RectF(mFrame);
        inverse.mapRect(source);
        // Rounding can put edges outside the picture, so left and top are clamped at 0. Width and
        // height get a floor of 1, then are capped at what remains past left and top.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.max(1, Math.round(source.width())));
        int height = Math.min(mBitmap.getHeight() - top, Math.max(1, Math.round(source.height())));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }
}
