/*
 * Fills the header of a synchronous exercise report: correct rate, time spent, revise rate, class
 * averages and a star rating, plus looping decorative animations. The constructor inflates the
 * layout into this view and looks up the children. In layout-editor mode it skips the lookup, so
 * setData and the animations need a real runtime. setData turns fractional rates into whole
 * percentages, fills the texts through showView, then picks the stars from the rounded correct
 * rate. startAnimations runs separately, spinning the light image and pulsing three small stars
 * with staggered delays.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.widget;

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
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseReportHeadModel;

/**
 * 同步练习报告头部
 */
public class ChineseSynchronousExerciseReportHeadView extends RelativeLayout {

    private ImageView mIvLight;
    private TextView mTvCorrectRate;
    private TextView mTvCorrectHint;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStar02;
    private ImageView mIvStar03;
    private ImageView mIvStar04;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    private TextView mTvReviseRate;
    private TextView mTvTime;
    private TextView mTvAvgRate;
    private TextView mTvAvgTime;
    /**
     * When false, the class average rate and average time display "--".
     */
    private boolean showAvgNum = true;

    public ChineseSynchronousExerciseReportHeadView(Context context) {
        this(context, null);
    }

    public ChineseSynchronousExerciseReportHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseSynchronousExerciseReportHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.student_layout_chinese_synchronous_exercise_report_head, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Returning here in edit mode leaves every view field null.
        if (isInEditMode()) return;
        initView();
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
        mTvTime = findViewById(R.id.tv_use_time);
        mTvAvgRate = findViewById(R.id.tv_avg_rate);
        mTvAvgTime = findViewById(R.id.tv_avg_time);
    }


    public void setData(ChinesSynchronousExerciseReportHeadModel reportModel, boolean showAvgNum) {

        double correctRate = reportModel.getRightrate();
        double reviseRate = reportModel.getRevirightrat();
        int cost = reportModel.getExcutetime();
        // Rates arrive as fractions. For example, 0.856 becomes 85.6 and rounds to 86.
        int correct = (int) Math.round(correctRate * 100);
        // The revise count, not the revise rate, decides whether the revise rate shows and which
        // hint label is used.
        int revise = reportModel.getReviseCount();
        int avgCost = reportModel.getAvgtime();
        double avgCorrectRate = reportModel.getClassrightrate();
        this.showAvgNum = showAvgNum;
        showView(correct, cost, reviseRate, revise, avgCorrectRate, avgCost);
        // 计算星星的个数
        showStarView(correct);

    }

    private void showView(int correct, int cost, double reviseRate, int revise, double avgCorrectRate, int avgCost) {
        mTvCorrectRate.setText(String.valueOf(correct));
        mTvTime.setText(getMinuteAndSecond(cost, true));
        // The revise rate is hidden when there are no revised questions.
        mTvReviseRate.setVisibility(revise == 0 ? GONE : VISIBLE);
        //班级均摊正确率
        String avgRate = !showAvgNum ? "--" : (int) Math.round(avgCorrectRate * 100) + getResources().getString(R.string.student_homework_rapidcalc_report_percent);

        mTvReviseRate.setText(getResources().getString(R.string.student_homework_answer_card_report_revise_rate) + String.valueOf((int) Math.round(reviseRate * 100)) + getResources().getString(R.string.student_homework_answer_card_report_percent));
        // With revisions, the main figure is labelled as the first-answer rate; without them, as
        // the plain correct rate.
        mTvCorrectHint.setText(revise > 0 ? getResources().getString(R.string.student_new_rapid_calc_first_answer) : getResources().getString(R.string.student_text_correct_rate));
        mTvAvgRate.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_rate) + avgRate);
        // The student's own time always shows (true is passed for it), while the class average
        // time follows showAvgNum.
        mTvAvgTime.setText(getResources().getString(R.string.student_homework_rapidcalc_report_average_time) + getMinuteAndSecond(avgCost, showAvgNum));
    }

    private void showStarView(int correct) {
        // Below 60 no star is yellow and the olive leaves are hidden. From 60 to 79 only the left
        // star is yellow, 80 to 89 the centre and left, 90 to 100 all three; 85 gives two. A value
        // above 100 matches no branch and keeps the previous state.
        if (correct < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            //隐藏橄榄叶
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
            return;
        } else if (correct < 80) {
            //一颗星星
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            //显示橄榄叶
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            return;
        } else if (correct < 90) {
            //两颗星星
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            //显示橄榄叶
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            return;
        } else if (correct <= 100) {
            //三颗星星
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            //显示橄榄叶
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        }

    }

    public void startAnimations() {

        startRotateAnimation();
        // Offsets of 300, 200 and 100 ms stagger the pulses so star 04 starts first and star 02
        // last.
        setScaleAnimation(mIvStar02, 300);
        setScaleAnimation(mIvStar03, 200);
        setScaleAnimation(mIvStar04, 100);
    }

    public void startRotateAnimation() {

        // Pivots on the image centre for a full 360-degree turn.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Each linear turn takes 4 seconds, and a repeat count of -1 loops it forever.
        rotateAnimation.setDuration(1000 * 4);
        rotateAnimation.setRepeatCount(-1);
        // setAnimation attaches the animation to run when the view is next drawn, unlike
        // startAnimation, which starts it at once.
        mIvLight.setAnimation(rotateAnimation);
    }


    private void setScaleAnimation(View view, int startOffset) {

        // Shrinks the view from full size to 10% about its centre over one second, looping
        // forever. The start offset only delays the first run.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setStartOffset(startOffset);
        view.setAnimation(animation);
    }

    /**
     * Formats seconds as minutes, an apostrophe, two-digit seconds, then a space and a double
     * quote. For example, 125 gives 2 minutes and 5 seconds, padded to 2'05 ". When showAvgNum is
     * false it returns "--" instead.
     */
    private String getMinuteAndSecond(int second, boolean showAvgNum) {
        if (!showAvgNum) {
            return "--";
        }
        int ss = second % 60;
        String mm = second / 60 + "";
        if (ss < 10) {
            return mm + "'0" + ss + " \"";
        } else {
            return mm + "'" + ss + " \"";
        }
    }

}
