/*
 * Draws an endless loading spinner: a faint full ring with a coloured arc running around it. An
 * infinite ValueAnimator sweeps an int from 1 to 450; each update stores it in angle and requests
 * a redraw, and onDraw turns that value into the arc's start and sweep. The animator starts when
 * the view is attached. On detach it is cancelled and its listeners are removed. Colours, stroke
 * width and cycle duration come from the AppProgressView XML attributes.
 */
package com.iflytek.icola.lib_base.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;

/**
 * Description: 基于线条的通用App Loading控件
 */
public class AppProgressView extends View {

    // 背景
    private Paint mBgPaint;
    // 前景Progress
    private Paint mFgPaint;
    // 动画角度
    private float angle;
    // 动画渐变效果
    private ValueAnimator mAnimator;
    // 圆环区域
    private RectF mRectF;

    public AppProgressView(Context context) {
        this(context, null);
    }

    public AppProgressView(Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppProgressView(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppProgressView(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mBgPaint = new Paint();
        mFgPaint = new Paint();
        mRectF = new RectF();
        // 默认大小
        int defaultStoke = context.getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // 默认进度色
        int defaultFgColor = ContextCompat.getColor(context, R.color.common_blue);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppProgressView);
        mBgPaint.setColor(typedArray.getColor(R.styleable.AppProgressView_apvBackgroundColor, 0x18000000));
        mFgPaint.setColor(typedArray.getColor(R.styleable.AppProgressView_apvProgressColor, defaultFgColor));
        int progressStoke = typedArray.getDimensionPixelSize(R.styleable.AppProgressView_apvProgressWidth, defaultStoke);
        int duration = typedArray.getInt(R.styleable.AppProgressView_apvDuration, 2500);
        typedArray.recycle();

        mFgPaint.setStrokeWidth(progressStoke);
        mBgPaint.setStrokeWidth(progressStoke);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setAntiAlias(true);
        mFgPaint.setStyle(Paint.Style.STROKE);

        mAnimator = ValueAnimator.ofInt(1, 450);
        // Configured durations below 1000 ms are replaced with 2500 ms, so a cycle never runs
        // faster than one second.
        mAnimator.setDuration(duration < 1000 ? 2500 : duration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on every attach and removed on detach, so repeated attach and
        // detach cycles never stack listeners.
        mAnimator.addUpdateListener(valueAnimator -> {
            angle = (int) valueAnimator.getAnimatedValue();
            postInvalidate();
        });
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        mAnimator.removeAllUpdateListeners();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float sweepAngle;
        float startAngle = angle;
        // Values up to 180 grow the arc from angle with a sweep of 1.5 times angle, so 180 gives
        // start 180 and sweep 270. Above 180 the sweep is negative and shrinks to zero: 300 gives
        // start (300+270)%360 = 210 and sweep -150, covering 60° to 210°. At 450 both start and
        // sweep are 0, so the loop that restarts at 1 looks continuous.
        if (startAngle > 180) {
            sweepAngle = startAngle - 450;
            startAngle = (startAngle + 270) % 360;
        } else {
            sweepAngle = startAngle * 1.5F;
        }

        int strokeWidth = (int) Math.ceil(mFgPaint.getStrokeWidth());
        // Subtracting the stroke keeps the ring inside the view: a 100×80 view with a 6 px stroke
        // gives radius (80-6)/2 = 37.
        int radius = (Math.min(width, height) - strokeWidth) / 2;
        mRectF.set(
                width / 2F - radius,
                height / 2F - radius,
                width / 2F + radius,
                height / 2F + radius
        );

        canvas.drawCircle(width / 2F, height / 2F, radius, mBgPaint);
        canvas.save();
        // Rotating by -90° moves angle 0 from the 3 o'clock position that drawArc uses to the top;
        // save and restore keep the rotation out of later drawing.
        canvas.rotate(-90, width / 2F, height / 2F);
        canvas.drawArc(mRectF, startAngle, sweepAngle, false, mFgPaint);
        canvas.restore();
    }

    public void startAnim() {
        mAnimator.start();
    }

    public void stopAnim() {
        // Cancelling only a running animator makes repeated calls do nothing.
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }


}
