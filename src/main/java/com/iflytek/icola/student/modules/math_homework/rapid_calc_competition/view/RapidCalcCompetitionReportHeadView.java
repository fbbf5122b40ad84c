/*
 * Fills the report header with the student's correct rate, rank and used time next to the class
 * average rate and time, plus a revise rate shown only when revisions exist. setData turns the
 * fractional rates into rounded percentages and picks the title by revise count. Then showView
 * writes the texts and showStarView colors three stars by percentage tier. startAnimations is
 * called separately to spin the back light and pulse three small stars without end.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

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

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;

public class RapidCalcCompetitionReportHeadView extends RelativeLayout {

   
    /**
     * 标题 动态
     */
    private TextView mTvTitle;
    /**
     * 整体正确率
     */
    private TextView mTvCorrectRate;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStar02;
    private ImageView mIvStar03;
    private ImageView mIvStar04;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    
    private TextView mTvRank;
    private TextView mTvTime;
    /**
     * 用时
     */
    private TextView mTvUseTime;
    /**
     * 平均正确率
     */
    private TextView mTvAvgRate;
    /**
     * 平均用时
     */
    private TextView mTvAvgTime;
    /**
     * 订正正确率
     */
    private TextView mTvReviseRate;
    
    private ImageView mIvLight;

    public RapidCalcCompetitionReportHeadView(Context context) {
        this(context, null);
    }

    public RapidCalcCompetitionReportHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcCompetitionReportHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_rapidcalc_competition_report_head, this);
        // Gives the header full width and content height even when it is created in code without
        // layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In edit mode no views are bound, so setData and startAnimations need a runtime instance.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mTvTitle = (TextView) findViewById(R.id.tv_correct);
        mTvCorrectRate = (TextView) findViewById(R.id.tv_correct_rate);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);
        mIvStar02 = (ImageView) findViewById(R.id.iv_star02);
        mIvStar03 = (ImageView) findViewById(R.id.iv_star03);
        mIvStar04 = (ImageView) findViewById(R.id.iv_star04);
        mIvOliveLeft = (ImageView) findViewById(R.id.iv_olive_left);
        mIvOliveRight = (ImageView) findViewById(R.id.iv_olive_right);
        mTvReviseRate = (TextView) findViewById(R.id.tv_revise_rate);
        mTvRank = (TextView) findViewById(R.id.tv_rank);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvUseTime = (TextView) findViewById(R.id.tv_use_time);
        mTvAvgRate = (TextView) findViewById(R.id.tv_avg_rate);
        mTvAvgTime = (TextView) findViewById(R.id.tv_avg_time);
    }

    public void setData(GetRapidCalcCompetitionWorkHeadResponse.DataBean value, boolean isFirstAnswer) {
        double correctRate = value.getRightrate();
        int rank = value.getRank();
        // Times are whole seconds, formatted later by getMinuteAndSecond.
        int useTime = value.getExcutetime();
        double avgCorrectRate = value.getClassrightrate();
        double reviseRate = value.getRevirightrate();
        int avgTime = value.getAvgtime();

        // Math.round gives the nearest whole percent: 0.875 becomes 88 and 0.874 becomes 87. This
        // value also selects the star tier.
        int correctRateInt = (int) Math.round(correctRate * 100);
        //需要考虑第一答案模式
        int counts = value.getReviseCount();
        // A positive revise count switches the title from the plain correct-rate text to the
        // first-answer text.
        mTvTitle.setText(counts > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));

        showView(correctRateInt, rank, useTime, avgCorrectRate, avgTime, reviseRate,counts);
        showStarView(correctRateInt);
    }

    private void showView(int correctRate, int rank, int useTime, double avgCorrectRate, int avgTime, double reviseRate,int counts) {
        mTvCorrectRate.setText(String.valueOf(correctRate));
        mTvRank.setText(String.valueOf(rank));
        mTvUseTime.setText(getMinuteAndSecond(useTime));
        // The class average rate is rounded to a whole percent the same way, so 0.756 gives 76,
        // placed between the average-rate label and the percent string.
        mTvAvgRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_rate) + (int) Math.round(avgCorrectRate * 100) + getResources().getString(R.string.student_homework_rapidcalc_report_percent));
        mTvAvgTime.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_time) + getMinuteAndSecond(avgTime));

        // The revise rate line is hidden when the revise count is zero, though its text is still
        // filled below.
        mTvReviseRate.setVisibility(counts == 0 ? View.GONE : View.VISIBLE);
        mTvReviseRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_revise_rate) + String.valueOf((int) Math.round(reviseRate * 100)) + getResources().getString(R.string.student_homework_rapidcalc_report_percent));
    }

    /**
     * 1、如果正确率小于60分，所有星星都是灰色，隐藏橄榄枝
     * 2、如果正确率小于80分，左边的星星有颜色
     * 3、如果正确率小于90分，中间和左边的星星有颜色
     * 4、如果正确率不大于100分，全部都有颜色
     */
    private void showStarView(int correctRate) {
        // Tiers are checked from the bottom up, so 88 lands in the third branch: center and left
        // stars yellow, right star gray, olive branches shown. A value above 100 matches no branch
        // and leaves the stars and branches as they were.
        if (correctRate < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(View.GONE);
            mIvOliveRight.setVisibility(View.GONE);
        } else if (correctRate < 80) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(View.VISIBLE);
            mIvOliveRight.setVisibility(View.VISIBLE);
        } else if (correctRate < 90) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(View.VISIBLE);
            mIvOliveRight.setVisibility(View.VISIBLE);
        } else if (correctRate <= 100) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvOliveLeft.setVisibility(View.VISIBLE);
            mIvOliveRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimations() {
        // The light rotation starts at once. The star pulses are offset by 300, 200 and 100 ms, so
        // star04 moves first and star02 last.
        startRotateAnimation();
        setScaleAnimation(mIvStar02, 300);
        setScaleAnimation(mIvStar03, 200);
        setScaleAnimation(mIvStar04, 100);
    }

    /**
     * 启动最背后的光圈动画
     */
    public void startRotateAnimation() {
        // One full turn about the center every 4000 ms at constant speed. A repeat count of -1 is
        // Animation.INFINITE, so it never stops on its own.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        rotate.setDuration(4000);
        rotate.setRepeatCount(-1);
        // setAnimation attaches the animation rather than starting it. With the default start
        // time, it runs from the view's next drawn frame.
        mIvLight.setAnimation(rotate);
    }

    /**
     * 星星动画
     */
    private void setScaleAnimation(View view, int offset) {
        // Shrinks from full size to a tenth about the center over 1000 ms and repeats without end,
        // restarting at full size each time. The offset delays the start.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setStartOffset(offset);
        view.setAnimation(scaleAnimation);
    }


    /**
     * Formats whole seconds as minutes, an apostrophe, two-digit seconds and a spaced double
     * quote: 125 gives 2'05 " and 70 gives 1'10 ".
     */
    private String getMinuteAndSecond(int senconds) {
        int ss = senconds % 60;
        String min = "" + (senconds / 60);
        // Seconds below 10 get a leading zero so they always take two digits.
        if (ss < 10) {
            min += "'" + "0" + ss + " \"";
        } else {
            min += "'" + ss + " \"";
        }
        return min;
    }

}
