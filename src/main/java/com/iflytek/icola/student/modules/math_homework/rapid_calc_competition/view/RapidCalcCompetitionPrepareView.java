/*
 * Runs a pre-start countdown over two cloud images. countDown shows one timer image per second,
 * each popping in with a fade and scale, and reschedules itself on mTimeHandler until the count
 * reaches zero. At zero it hides the timer and calls hideCloudAnimation, which fades the clouds
 * while sliding the top one up and the bottom one down, then hides them and notifies the listener.
 * The handler is created in initView and again on attach; detaching drops pending steps and
 * cancels the slide animators.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

/**
 * 速算练习比赛等待页面
 */
public class RapidCalcCompetitionPrepareView extends RelativeLayout {

    private ImageView mIvTime;

    private View mImageCloudTop;
    private View mImageCloudBottom;

    /**
     * Drives the one-second countdown steps. It is null between detach and the next attach.
     */
    private Handler mTimeHandler;
    private AnimationListenerCallBack mAnimationListener;


    private ObjectAnimator mViewAnimatorTop;
    private ObjectAnimator mViewAnimatorBottom;

    public RapidCalcCompetitionPrepareView(Context context) {
        this(context, null);
    }

    public RapidCalcCompetitionPrepareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcCompetitionPrepareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_rapidcalc_prepare_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the handler, so a view attached again needs a new one for
        // countDown.
        if (mTimeHandler == null && !isInEditMode()) {
            mTimeHandler = new Handler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimeHandler != null) {
            // Passing null removes every pending countdown step posted through this handler.
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }

        if (mViewAnimatorTop != null) {
            mViewAnimatorTop.cancel();
            mViewAnimatorTop = null;
        }

        if (mViewAnimatorBottom != null) {
            mViewAnimatorBottom.cancel();
            mViewAnimatorBottom = null;
        }
        super.onDetachedFromWindow();
    }

    private void initView() {
        mTimeHandler = new Handler();

        mIvTime = (ImageView) findViewById(R.id.iv_time);
        mImageCloudTop = findViewById(R.id.image_cloud_top);
        mImageCloudBottom = findViewById(R.id.image_cloud_bottom);

        mImageCloudTop.setVisibility(View.VISIBLE);
        mImageCloudBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 倒数计时
     */
    public void countDown(final int count) {
        // Each step with a count above zero animates and sets the image, then posts count - 1
        // after 1000 ms. countDown(3) shows 3 at 0 ms, 2 at 1000 ms, 1 at 2000 ms and starts the
        // cloud exit at 3000 ms. A positive count needs mTimeHandler, so it must be called while
        // attached, and each call starts its own chain.
        mIvTime.setVisibility(VISIBLE);
        if (count <= 0) {
            mIvTime.setVisibility(GONE);
            hideCloudAnimation();
        } else {
            showTimeAnimation();
            // Counts above 3 match no case, so the image keeps its previous background during
            // those steps.
            setIvTimeBackground(count);
            mTimeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown(count - 1);
                }
            }, 1000);
        }
    }

    private void setIvTimeBackground(int count) {
        switch (count) {
            case 3:
                mIvTime.setBackgroundResource(R.drawable.student_icon_time_03);
                break;

            case 2:
                mIvTime.setBackgroundResource(R.drawable.student_icon_time_02);
                break;

            case 1:
                mIvTime.setBackgroundResource(R.drawable.student_icon_time_01);
                break;

            default:
                break;
        }
    }

    /**
     * 显示时间倒数动画
     */
    public void showTimeAnimation() {
        // Each step fades in from transparent and grows from half size about its center over 400
        // ms. The set shares one interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);


        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        mIvTime.startAnimation(animationSet);

    }

    /**
     * 隐藏云朵动画
     */
    public void hideCloudAnimation() {

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        // setFillAfter keeps the clouds transparent after the fade ends, until the end callback
        // hides them.
        alphaAnimation.setFillAfter(true);

        // One animation instance is started on both clouds, and the listener attached to it
        // handles the end for both.
        mImageCloudTop.startAnimation(alphaAnimation);
        mImageCloudBottom.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageCloudTop.setVisibility(GONE);
                mImageCloudBottom.setVisibility(GONE);
                if (mAnimationListener != null) {
                    mAnimationListener.AnimationEndCallBack();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slides run in parallel with the 1000 ms fade and move each cloud 400 px from its
        // place, the top one upward and the bottom one downward. The animators are kept in fields
        // so detach can cancel them.
        mViewAnimatorTop = ObjectAnimator.ofFloat(mImageCloudTop, "translationY", 0.0f, -400f);
        mViewAnimatorTop.setDuration(1000);
        mViewAnimatorTop.start();

        mViewAnimatorBottom = ObjectAnimator.ofFloat(mImageCloudBottom, "translationY", 0.0f, 400f);
        mViewAnimatorBottom.setDuration(1000);
        mViewAnimatorBottom.start();

    }

    /**
     * Holds one listener, replaced by later calls. It is told when the cloud fade ends.
     */
    public void setOnAnimationListenerCallBack(AnimationListenerCallBack animationListener) {
        this.mAnimationListener = animationListener;
    }

    public interface AnimationListenerCallBack {
        void AnimationEndCallBack();
    }
}
