/*
 * Renders a homework report header from an H5HwStats: correct rate, rank, time used, class
 * averages, revise rate, and a three-star grade with olive branches, plus looping decorative
 * animations. The constructor inflates the layout, and initView binds the child views. setData
 * then stores the stats and flags and calls showView for the text and showStarView for the stars.
 * setOpenAnswer repeats those two steps from the stored stats, so it only redraws after setData
 * has run. startAnimations does not depend on the data and can be called on its own.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.h5hw.data.bean.H5HwStats;
import com.iflytek.icola.student.R;

public class SynchronousExerciseReportHeadView extends RelativeLayout {

    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;

    private ImageView mIvLight;
    private ImageView mIvStarCenter, mIvStarLeft, mIvStarRight;
    private ImageView mIvStar02, mIvStarRight04, mIvStar04;
    private TextView mTvCorrectHint;
    private TextView mTvCorrectRate;
    private TextView mTvRank;
    private TextView mTvTime;
    private TextView mTvAvgRate;
    private TextView mTvAvgTime;
    private TextView mTvReviseRate;
    private TextView mTvUseTime;
    /**
     * Last stats passed to setData, kept so setOpenAnswer can redraw without new data; null until
     * setData is first called.
     */
    private H5HwStats h5HwStats;
    /**
     * When false, class average values show as "--"; changed only through setData.
     */
    private boolean showAvgNum = true;
    /**
     * When false, the correct rate and class average rate are masked and every star is gray, while
     * rank and time used still show.
     */
    private boolean openAnswer = false;

    public SynchronousExerciseReportHeadView(Context context) {
        this(context, null);
    }

    public SynchronousExerciseReportHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynchronousExerciseReportHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_rapidcalc_competition_report_head, this);
        // Width fills the parent and height wraps content, unless a parent later assigns its own
        // layout params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // In the layout editor preview the views are never bound, so the fields stay null and the
        // data methods must not run there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }


    private void initView() {
        mIvLight = findViewById(R.id.iv_light);

        mTvCorrectHint = findViewById(R.id.tv_correct);
        mTvCorrectRate = findViewById(R.id.tv_correct_rate);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarRight = findViewById(R.id.iv_star_right);

        mIvStar02 = findViewById(R.id.iv_star02);
        mIvStarRight04 = findViewById(R.id.iv_star03);
        mIvStar04 = findViewById(R.id.iv_star04);

        mIvOliveLeft = findViewById(R.id.iv_olive_left);
        mIvOliveRight = findViewById(R.id.iv_olive_right);

        mTvReviseRate = findViewById(R.id.tv_revise_rate);
        mTvRank = findViewById(R.id.tv_rank);
        mTvTime = findViewById(R.id.tv_time);

        mTvAvgRate = findViewById(R.id.tv_avg_rate);
        mTvAvgTime = findViewById(R.id.tv_avg_time);
        mTvUseTime = findViewById(R.id.tv_use_time);

    }

    /**
     * If no stats have arrived yet, only the flag is stored, and the next setData overwrites it
     * with its own openAnswer argument.
     */
    public void setOpenAnswer(boolean openAnswer) {
        this.openAnswer = openAnswer;
        if (h5HwStats == null) {
            return;
        }
        // rightRate is a fraction; for example, 0.876 becomes Math.round(87.6) = 88.
        int correctRate = (int) Math.round(h5HwStats.rightRate * 100.0);
        showView(correctRate, h5HwStats.rank, h5HwStats.executeTime, h5HwStats.classRightRate, h5HwStats.avgTime, h5HwStats.reviseRightRate, h5HwStats.reviseCount);
        showStarView(openAnswer, correctRate);
    }

    /**
     * h5HwStats must be non-null because its fields are read directly; each call replaces any
     * earlier stats and both flags.
     */
    public void setData(H5HwStats h5HwStats, boolean showAvgNum, boolean openAnswer) {
        this.h5HwStats = h5HwStats;
        int correctRate = (int) Math.round(h5HwStats.rightRate * 100.0);
        this.showAvgNum = showAvgNum;
        this.openAnswer = openAnswer;
        showView(correctRate, h5HwStats.rank, h5HwStats.executeTime, h5HwStats.classRightRate, h5HwStats.avgTime, h5HwStats.reviseRightRate, h5HwStats.reviseCount);
        showStarView(openAnswer, correctRate);
    }

    /**
     * Looks the average row up by id on each call and does nothing if the layout lacks it; a later
     * setData does not make the row visible again.
     */
    public void hideClassAvg() {
        View view = findViewById(R.id.ll_avg);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * Defaults to showing class averages and revealing answers.
     */
    public void setData(H5HwStats h5HwStats) {
        setData(h5HwStats, true, true);
    }

    /**
     * Both branches show rank and the student's own time and pick the hint label from reviseCount.
     * Only the open branch shows the correct rate, the class average rate and the revise rate.
     */
    private void showView(int correctRate, int rank, int time, double avgCorrectRate, int avgTime, double reviseRightRate, int reviseCount) {
        if (openAnswer) {
            mTvCorrectRate.setText(String.valueOf(correctRate));
            mTvRank.setText(String.valueOf(rank));
            mTvUseTime.setText(getMinuteAndSecond(time, true));

            String avgRate = "--";
            if (showAvgNum) {
                // For example, an avgCorrectRate of 0.734 gives 73 followed by the percent string.
                avgRate = String.valueOf((int) Math.round(avgCorrectRate * 100)) + getResources().getString(R.string.student_homework_rapidcalc_report_percent);
            }
            mTvAvgRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_rate) + avgRate);
            // Average time follows showAvgNum in both branches, whatever openAnswer is.
            mTvAvgTime.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_time) + getMinuteAndSecond(avgTime, showAvgNum));

            // Hidden only when reviseCount is exactly zero; the rate is scaled from a fraction to
            // a whole percent, just like the correct rate.
            mTvReviseRate.setVisibility(reviseCount == 0 ? GONE : VISIBLE);
            mTvReviseRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_revise_rate) + String.valueOf((int) Math.round(reviseRightRate * 100)) + getResources().getString(R.string.student_homework_rapidcalc_report_percent));

            // A positive reviseCount switches the label to the first-answer string; otherwise the
            // plain correct-rate string is used.
            mTvCorrectHint.setText(reviseCount > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));
        } else {
            mTvCorrectRate.setText("--");
            mTvRank.setText(String.valueOf(rank));
            mTvUseTime.setText(getMinuteAndSecond(time, true));

            mTvAvgRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_rate) + "--");
            mTvAvgTime.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_time) + getMinuteAndSecond(avgTime, showAvgNum));

            mTvReviseRate.setVisibility(GONE);
            mTvCorrectHint.setText(reviseCount > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));
        }

    }

    /**
     * Grades correctRate: below 60 all stars are gray, 60 to 79 lights only the left, 80 to 89
     * left and center, 90 to 100 all three, with olives shown from 60 up. Hidden answers get the
     * lowest grade. A rate above 100 matches no branch and leaves the previous drawables and olive
     * visibility as they were.
     */
    private void showStarView(boolean openAnswer, int correctRate) {
        if (!openAnswer) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
        } else if (correctRate < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
        } else if (correctRate < 80) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (correctRate < 90) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (correctRate <= 100) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts the rotating light and three shrinking star pulses; start offsets of 300, 200 and 100
     * ms stagger the stars so their pulses stay out of step.
     */
    public void startAnimations() {
        startRotateAnimation();
        setScaleAnimation(mIvStar02, 300);
        setScaleAnimation(mIvStarRight04, 200);
        setScaleAnimation(mIvStar04, 100);
    }

    /**
     * One full turn about the view's center every 4000 ms at constant speed, repeating forever.
     * setAnimation attaches the animation instead of starting it at once, so it runs from the next
     * time the view is drawn.
     */
    public void startRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mIvLight.setAnimation(rotateAnimation);
    }

    /**
     * Shrinks the view from full size to 10% about its center over 1000 ms, then restarts from
     * full size indefinitely; the parameter named duration is used as the start delay, not as the
     * length.
     */
    private void setScaleAnimation(View view, int duration) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setStartOffset(duration);
        view.setAnimation(scaleAnimation);
    }

    /**
     * Formats seconds as minutes, an apostrophe, two-digit seconds and a closing space and double
     * quote. For example, 125 gives 125/60 = 2 and 125%60 = 5, so 2'05 ". When the flag is false
     * it returns "--" whatever the time.
     */
    private String getMinuteAndSecond(int time, boolean showAvgNum) {
        if (!showAvgNum) {
            return "--";
        }
        int secondTemp = time % 60;
        String minuteAndSecondTemp = time / 60 + "'";
        // Pads single-digit seconds with a zero, so 65 reads 1'05 rather than 1'5.
        if (secondTemp < 10) {
            minuteAndSecondTemp = minuteAndSecondTemp + "0" + secondTemp + " \"";
        } else {
            minuteAndSecondTemp = minuteAndSecondTemp + secondTemp + " \"";
        }
        return minuteAndSecondTemp;
    }
}
