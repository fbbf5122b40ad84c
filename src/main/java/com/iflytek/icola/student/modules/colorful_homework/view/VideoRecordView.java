/*
 * Draws one stroked circle whose line width pulses while recording. startRecordAnimation animates
 * strokeWidth between 6 and 20 and redraws on every frame. stoptRecordAnimation resets it to 4 and
 * cancels the animator.
 */
package com.iflytek.icola.student.modules.colorful_homework.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iflytek.icola.student.R;

/**
 *   录制时转圈的view
 */
public class VideoRecordView extends View {

    private float strokeWidth = 4;
    private Paint mPaint;

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#00BAFF"));
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth()/ 2;
        // The centre's y equals its x, so the circle is centred only in a square view; a 200 px
        // wide view puts it at (100, 100), with a radius taken from dimen_90 whatever the view's
        // size.
        int cy = cx;
        int radius = getResources().getDimensionPixelOffset(R.dimen.dimen_90);
        // Applies the current animated width before drawing, since the listener only changes the
        // field.
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, radius, mPaint);

        super.onDraw(canvas);
    }

    private ValueAnimator mValueAnimator;
    public void startRecordAnimation() {
        mValueAnimator = ValueAnimator.ofFloat(6,20);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                strokeWidth = (float)animation.getAnimatedValue();
                Log.d("strokeWidth========",strokeWidth+"");
                invalidate();
            }
        });
        // With REVERSE and INFINITE, the width goes from 6 to 20 over 1000 ms, then back to 6, and
        // keeps repeating until it is cancelled.
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setDuration(1000);
        mValueAnimator.start();
    }

    public void stoptRecordAnimation() {
        // Resetting the width before invalidate means the redraw shows the resting 4 px stroke.
        strokeWidth = 4;
        invalidate();
        // The animator is only cancelled and released while it is running.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
    }
}
