/*
 * Renders the strokes of a recognition Page into an offscreen ARGB bitmap and copies that bitmap
 * to the screen in onDraw, so the drawing persists between frames and can be read back through
 * getBufferBitmap. setData outlines the page rectangle, then draws each stroke found at
 * page.content.get(0).content.get(0) as a chain of quadratic segments, choosing colour by stroke
 * type and width per point. clear erases the bitmap and restores the default paint.
 */
package com.iflytek.icola.lib_common.handwrite.view.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Page;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Stroke;
import com.iflytek.icola.lib_common.handwrite.util.DimenUtils;

import java.util.List;

public class ShowHandWriteView extends View {
    private Paint mPaint;
    /**
     * SRC makes each drawn pixel replace what lies under it instead of blending with it.
     */
    private Xfermode mXferModeDraw;
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    private Path mPath = new Path();
    /**
     * Default stroke width of one dp in pixels, restored by clear.
     */
    private int mDrawSize = DimenUtils.dp2pxInt(1.0f);


    public ShowHandWriteView(Context context) {
        this(context, null);
    }

    public ShowHandWriteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowHandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShowHandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDrawingCacheEnabled(true);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mDrawSize);
        mPaint.setColor(Color.BLACK);
        mXferModeDraw = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        mPaint.setXfermode(mXferModeDraw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The buffer is created once, at the first measure with a non-zero size, and keeps that size afterwards.
        // setData and clear need a measured view.
        if (mBufferBitmap == null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mBufferBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBufferBitmap);
        }
    }

    /**
     * Needs the buffer canvas created in onMeasure, and expects page.content and the content of
     * its first element to be non-empty. A null page does nothing. New strokes are drawn over what
     * the buffer already holds, so call clear first to replace earlier content.
     */
    public void setData(Page page) {
        if (page == null) {
            return;
        }
        // Paint style is STROKE, so the rectangle is outlined using the colour and width left by
        // the previous call, or the defaults after construction or clear.
        mBufferCanvas.drawRect(page.rect.x, page.rect.y, page.rect.x + page.rect.w, page.rect.y + page.rect.h, mPaint);

        List<Stroke> lines = page.content.get(0).content.get(0).content;
        // 画笔画
        for (Stroke line : lines) {
            // Type 0 draws red and type 1 draws black; any other type keeps the colour of the
            // previous stroke.
            if (line.content.type == 0) {
                mPaint.setColor(Color.RED);
            } else if (line.content.type == 1) {
                mPaint.setColor(Color.BLACK);
            }

            float x0 = 0;
            float y0 = 0;
            for (int i = 0; i < line.content.X.size(); i++) {
                // Each drawPath repaints the whole path built so far at the current width, so
                // earlier segments are painted again at later widths.
                float curw = line.content.W.get(i).floatValue();
                mPaint.setStrokeWidth(curw);
                float x1 = line.content.X.get(i).floatValue();
                float y1 = line.content.Y.get(i).floatValue();
                if (i == 0) {
                    mPath.moveTo(x1, y1);
                } else {
                    // Each segment uses the previous point as its control point and ends midway to
                    // the current point. With points (0,0), (10,0), (10,10), the second point adds
                    // quadTo(0,0,5,0) and the third adds quadTo(10,0,10,5). A single-point stroke
                    // only moves and draws nothing.
                    float endX = (x1 + x0) / 2.0f;
                    float endY = (y1 + y0) / 2.0f;
                    mPath.quadTo(x0, y0, endX, endY);
                    mBufferCanvas.drawPath(mPath, mPaint);
                }
                x0 = x1;
                y0 = y1;
            }

            invalidate();
            // Reset after each stroke so the next stroke starts a new path instead of extending
            // this one.
            mPath.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    /**
     * Returns the live buffer, which is null until the first non-zero measure and changes with
     * later draws.
     */
    public Bitmap getBufferBitmap() {
        return mBufferBitmap;
    }

    /**
     * Needs the buffer from onMeasure. Restores the default width and black so the next setData
     * starts from them.
     */
    public void clear() {
        mBufferBitmap.eraseColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mDrawSize);
        mPaint.setColor(Color.BLACK);
        invalidate();
    }
}
