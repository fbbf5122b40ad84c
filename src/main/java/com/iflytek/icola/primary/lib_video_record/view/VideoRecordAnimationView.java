/*
 * Draws a single blue ring and, while recording, pulses its stroke thickness. The animator writes
 * strokeWidth and calls invalidate; onDraw copies that value onto the paint on every frame.
 * Stopping puts the width back to its idle value and discards the animator.
 */
package com.iflytek.icola.primary.lib_video_record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iflytek.icola.common.R;

public class VideoRecordAnimationView extends View {

    private Paint mPaint;
    private ValueAnimator mValueAnimator;
    /**
     * Stroke thickness in pixels, written by the animator and read by onDraw; 4 is the idle width.
     */
    private float strokeWidth = 4f;


    public VideoRecordAnimationView(Context context) {
        this(context, null);
    }

    public VideoRecordAnimationView(Context context, AttributeSet attrs) {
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
        // Width is used for both coordinates, so the ring is vertically centred only when the view
        // is as tall as it is wide.
        int center = getWidth() / 2;
        int radius = getResources().getDimensionPixelOffset(R.dimen.dimen_90);
        // Re-applied on every draw because the animator changes only this field, not the paint.
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, radius, mPaint);

        super.onDraw(canvas);
    }

    public void startRecordAnimation() {
        // Pulses the ring's stroke width back and forth until stopped
        mValueAnimator = ValueAnimator.ofFloat(6f, 20.0f);
        // Each frame stores the current value (6 to 20) and redraws. With REVERSE and 1000 ms, one
        // 6→20→6 cycle takes 2 seconds.
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                strokeWidth = (float) animation.getAnimatedValue();
                Log.d("strokeWidth========", strokeWidth + "");
                invalidate();
            }
        });
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setDuration(1000);
        mValueAnimator.start();
    }

    public void stopRecordAnimation() {
        // The reset and redraw run before the null check, so the ring returns to 4 pixels even
        // when no animator exists.
        strokeWidth = 4f;
        invalidate();
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
    }
}
