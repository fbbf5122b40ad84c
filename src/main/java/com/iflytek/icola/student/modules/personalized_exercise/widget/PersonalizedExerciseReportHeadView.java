/*
 * Builds the header of a personalized-exercise report: a correct-rate figure, a corrected-rate
 * line, the time used, a row of three stars with olive branches, and looping animations. The
 * constructor inflates the layout and looks up the child views, then a caller passes a report
 * model to setData. setData stores the openAnswer flag first, because showView and showStarView
 * both read it to choose between real figures and a placeholder with gray stars. startAnimations
 * is separate from setData and can be called on its own to start the rotating light and the
 * pulsing gray stars.
 */
package com.iflytek.icola.student.modules.personalized_exercise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseReportHeadModel;

public class PersonalizedExerciseReportHeadView extends RelativeLayout {
    private ImageView mIvLight;
    //正确率
    private TextView mTvCorrectRate;
    //正确/首次订正正确
    private TextView mTvCorrectHint;
    //黄色居中的五角星
    private ImageView mIvStarCenter;
    //黄色左边五角星
    private ImageView mIvStarLeft;
    //黄色右边五角星
    private ImageView mIvStarRight;
    //灰色暗的星，左边
    private ImageView mIvStar02;
    //灰色暗的星，右边
    private ImageView mIvStar03;
    //灰色暗的星，正下方
    private ImageView mIvStar04;
    //橄榄
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    //订正率
    private TextView mTvReviseRate;
    //排名
    private TextView mTvRank;
    //用时
    private TextView mTvTime;

    //是否是公布答案之后的报告
    private boolean openAnswer = false;

    public PersonalizedExerciseReportHeadView(Context context) {
        this(context, null);
    }

    public PersonalizedExerciseReportHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalizedExerciseReportHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view directly means the children returned by findViewById in initView
        // belong to this layout. The layout params make the header full width and as tall as its
        // content.
        LayoutInflater.from(context).inflate(R.layout.student_layout_personalized_exercise_report_head, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // In the layout editor the view lookups are skipped, so only the inflated layout is drawn
        // there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public void setData(PersonalizedExerciseReportHeadModel data, boolean openAnswer) {
        this.openAnswer = openAnswer;
        double rightrate = data.getRightrate();
        double revirightrat = data.getRevirightrat();
        int excutetime = data.getExcutetime();
        // Converts the 0–1 fraction to a whole percent, rounding halves up. For example, 0.875
        // gives Math.round(87.5) = 88. The same integer is shown as text and drives the star
        // thresholds.
        int correctRate = (int) Math.round(rightrate * 100);

        // The model's revise count is passed in as level. It decides whether the corrected-rate
        // line is shown and which hint label goes under the rate.
        showView(correctRate, excutetime, revirightrat, data.getReviseCount());
        showStarView(correctRate);
    }

    private void initView() {
        mIvLight = findViewById(R.id.iv_light);
        mTvCorrectRate = findViewById(R.id.tv_correct_rate);
        mTvCorrectHint = findViewById(R.id.tv_correct);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarRight = findViewById(R.id.iv_star_right);
        mIvStar02 = findViewById(R.id.iv_star02);
        mIvStar03 = findViewById(R.id.iv_star03);
        mIvStar04 = findViewById(R.id.iv_star04);
        mIvOliveLeft = findViewById(R.id.iv_olive_left);
        mIvOliveRight = findViewById(R.id.iv_olive_right);
        mTvReviseRate = findViewById(R.id.tv_revise_rate);
        mTvRank = findViewById(R.id.tv_rank);
        mTvTime = findViewById(R.id.tv_use_time);
    }

    private void showView(int correctRate, int time, double reviRate, int level) {
        if (openAnswer) {
            mTvCorrectRate.setText(String.valueOf(correctRate));
            mTvTime.setText(getMinuteAndSecond(time));
            // The corrected-rate line shows for any non-zero count, but the first-answer hint
            // below requires a count above zero.
            mTvReviseRate.setVisibility(level != 0 ? VISIBLE : GONE);
            // Builds a label, then the percent, then a suffix, from string resources. For example,
            // 0.5 becomes 50 between the two strings.
            mTvReviseRate.setText(getResources().getString(R.string.student_homework_answer_card_report_revise_rate) + String.valueOf((int) Math.round(reviRate * 100)) + getResources().getString(R.string.student_homework_answer_card_report_percent));
            mTvCorrectHint.setText(level > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));
        } else {
            // Before answers are published only the time is real; the corrected-rate line is
            // hidden.
            mTvCorrectRate.setText("--");
            mTvTime.setText(getMinuteAndSecond(time));
            mTvReviseRate.setVisibility(GONE);
            mTvCorrectHint.setText(level > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));
        }
    }

    /**
     * Bands by percent: below 60 all stars are gray and both olives hidden; 60–79 lights the left
     * star; 80–89 lights the left and center stars; 90–100 lights all three. From 60 up the olives
     * show. For example, 88 falls in the 80–89 band. A percent above 100 matches no branch and
     * leaves the views as they were. The stars are set as backgrounds, not image sources.
     */
    private void showStarView(int percent) {
        if (!openAnswer) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
        } else if (percent < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
        } else if (percent < 80) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (percent < 90) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (percent <= 100){
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        }
    }

    /**
     * The offsets of 300, 200 and 100 ms stagger the three gray stars, so they pulse out of step
     * with one another.
     */
    public void startAnimations() {
        startRotateAnimation();
        setScaleAnimation(mIvStar02, 300);
        setScaleAnimation(mIvStar03, 200);
        setScaleAnimation(mIvStar04, 100);
    }

    /**
     * 开启旋转动画
     */
    public void startRotateAnimation() {
        // Spins a full turn about the view's own center. The linear interpolator keeps the speed
        // constant, so there is no slowdown each time a loop restarts.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        //设置动画执行时间
        animation.setDuration(4 * 1000);
        //设置无限次数  这里如果写-1为无限旋转  但是动画是圆形执行的，也就是第一个执行点就在最上方
        animation.setRepeatCount(RotateAnimation.INFINITE);
        // setAnimation attaches the animation instead of starting it at once, so it takes effect
        // as the view is drawn.
        mIvLight.setAnimation(animation);
    }

    private void setScaleAnimation(View view, int starTime) {
        // Shrinks the view from full size to 10% about its center over one second, and repeats
        // without end after the given start offset.
        ScaleAnimation animation = new ScaleAnimation(1F, 0.1F, 1F, 0.1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1000);
        //设置无限次数   -1 为无限
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setStartOffset(starTime);
        view.setAnimation(animation);
    }

    /**
     * Formats seconds as minutes, an apostrophe, two-digit seconds, a space and a double quote.
     * For example, 125 gives m = 2 and s = 5, so the result is 2'05 ". Minutes are not capped, so
     * 3600 gives 60'00 ".
     */
    private String getMinuteAndSecond(int second) {
        int s = second % 60;
        int m = second / 60;
        String end = "" + m + "'";

        if (s < 10) {
            end = end + "0" + s + " \"";
        } else {
            end = end + s + " \"";
        }

        return end;
    }
}
