/*
 * Draws a horizontal bar as a rounded track in one color with a rounded filled part in a second
 * color on top, its length set by a progress value read as a percentage of the view width. Sizes
 * and colors come from styled attributes or dp defaults in init. setProgress and setProgressColor
 * store their values and call invalidate. onDraw turns the stored percentage into pixels for that
 * one frame, then puts the raw progress back so the next draw scales from the percentage again.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import com.iflytek.icola.common.R;

public class HorizontalProgressBar extends ProgressBar
{
    /**
     * This is the fallback stroke width, used when the border width attribute is absent. dp2px can
     * reach resources here because field initializers run after the superclass constructor.
     */
    private final int DEFAULT_BOARD_WIDTH = dp2px(15);
    private final int DEFAULT_PROGRESS_HEIGHT = dp2px(10);
    private Paint mPaint;
    private int mProColor;
    private int mUnProColor;

    private int mProHeight;

    public HorizontalProgressBar(Context context)
    {
        super(context);
        init(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // attrs is null when the one-argument constructor is used, and then every value read below
        // takes its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);

        int boardSize = typedArray.getDimensionPixelOffset(R.styleable.HorizontalProgressBar_horizontalBorderWidth, DEFAULT_BOARD_WIDTH);
        mProHeight = typedArray.getDimensionPixelOffset(R.styleable.HorizontalProgressBar_horizontalProgressHeight, DEFAULT_PROGRESS_HEIGHT);
        mProColor = typedArray.getColor(R.styleable.HorizontalProgressBar_horizontalProgressColor, 0xFF00CC56);
        mUnProColor =  typedArray.getColor(R.styleable.HorizontalProgressBar_horizontalUnProgressColor, 0xFFF0F1F4);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The paint both fills and strokes, so this stroke width widens every rounded rectangle
        // past its bounds by half the width on each side.
        mPaint.setStrokeWidth(boardSize);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The array is recycled only after all four values have been read from it.
        typedArray.recycle();

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The sizes are taken straight from the specs and the mode is ignored, so wrap_content
        // receives the full limit the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    float start;

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        canvas.save();
        // The origin moves right by the left padding and down to 2dp above the vertical middle, so
        // both bars start there.
        canvas.translate(getPaddingLeft(), getHeight() / 2 - dp2px(2));
        int progressWidth = getMeasuredWidth();
        // progress percentage converted to pixels
        mPaintedWidth = mPaintedWidth / 100f * progressWidth;
        // Zero progress skips the filled part and falls through to draw only the track.
        if (mPaintedWidth != 0)
        {
            start = mPaintedWidth;
            mPaint.setColor(mUnProColor);
            // The track is inset 10 px at each end, is mProHeight tall and has 20 px corner radii.
            RectF oval = new RectF(10, 0, progressWidth - 10, mProHeight);
            canvas.drawRoundRect(oval, 20, 20, mPaint);

            mPaint.setColor(mProColor);

            // The filled part ends 10 px before the computed width, e.g. 200 px gives a right edge
            // at 190.
            RectF oval1 = new RectF(10, 0, mPaintedWidth - 10, mProHeight);

            canvas.drawRoundRect(oval1, 20, 20, mPaint);

            canvas.restore();

            // The raw progress is put back here; otherwise the next draw would scale an already
            // scaled pixel value a second time.
            mPaintedWidth = saveProgress;
            return;
        }

        mPaint.setColor(mUnProColor);
        RectF oval = new RectF(10, 0, progressWidth - 10, mProHeight);
        canvas.drawRoundRect(oval, 20, 20, mPaint);
        canvas.restore();
    }

    /**
     * This holds the progress percentage between draws, and holds a pixel width only while onDraw
     * runs.
     */
    private float mPaintedWidth;
    private int saveProgress;

    @Override
    public void setProgress(int progress)
    {
        // The stored percentage is compared, so setting the same value again skips the redraw.
        if (mPaintedWidth != progress)
        {
            mPaintedWidth = progress;
            saveProgress = progress;
            invalidate();
        }
    }

    public void setProgressColor(@ColorInt int proColor)
    {
        if (mProColor != proColor)
        {
            mProColor = proColor;
            invalidate();
        }
    }

    protected int dp2px(int dp)
    {
        // The pixel result is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
