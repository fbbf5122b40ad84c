/*
 * Renders the header of an answer-card report: the rounded score, time used, class average rate
 * and time, an optional after-revision rate, and a star rating chosen from the score. setData
 * turns the model's ratios into whole percentages and feeds them to showView for the texts and to
 * showStarView for the stars. startAnimations is separate; it attaches a spinning light and three
 * pulsing stars, so callers decide when the motion begins. Times are whole seconds, shown as
 * minutes and seconds.
 */
package com.iflytek.icola.student.modules.answer_card.view;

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
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardReportHeadModel;

public class AnswerCardReportHeadView extends RelativeLayout {

    private ImageView mIvLight;
    private TextView mTvCorrectHint;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStar02;
    private ImageView mIvStar03;
    private ImageView mIvStar04;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    private TextView mTvCorrectRate;
    private TextView mTvRank;
    private TextView mTvTime;
    private TextView mTvAvgRate;
    private TextView mTvReviseRate;
    private TextView mTvAvgTime;

    public AnswerCardReportHeadView(Context context) {
        this(context, null);
    }

    public AnswerCardReportHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardReportHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_answer_card_report_head, this);
        // Sets full-width, content-height layout params in the constructor, so the view has params
        // even before it is added to a parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In the layout editor the child views stay unbound, so setData would fail there.
        if (isInEditMode()) return;
        initView();
    }

    private void initView() {
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mTvCorrectHint = (TextView) findViewById(R.id.tv_correct);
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
        mTvTime = (TextView) findViewById(R.id.tv_use_time);
        mTvAvgRate = (TextView) findViewById(R.id.tv_avg_rate);
        mTvAvgTime = (TextView) findViewById(R.id.tv_avg_time);
    }

    public void setData(AnswerCardReportHeadModel dataModel) {
        double correctRatio = dataModel.getRightrate();
        int avgScoreTime = dataModel.getClassAvgtime();
        double avgCorrectRatio = dataModel.getClassrightra();
        double afterReviseCorrectRatio = dataModel.getRevirightrat();
        int executeTime = dataModel.getExcutetime();
        // A ratio becomes a rounded percent: 0.856 × 100 = 85.6, which rounds to 86. This single
        // value feeds both the score text and the star choice.
        int score = (int) Math.round(correctRatio * 100);
        showView(score, executeTime, avgCorrectRatio, avgScoreTime, afterReviseCorrectRatio, dataModel.getReviseCount());
        showStarView(score);
    }

    private void showView(int score, int executeTime, double avgCorrectRatio, int avgScoreTime,
                          double afterReviseCorrectRatio,
                          int reviseCount) {
        mTvCorrectRate.setText(String.valueOf(score));
        mTvTime.setText(getMinuteAndSecond(executeTime));
        // The class average is also rounded to a whole percent; for example, 0.734 gives 73,
        // placed between the two label strings.
        mTvAvgRate.setText(getResources().getString(R.string.student_homework_answer_card_report_average_rate)
                                   + (int) Math.round(avgCorrectRatio * 100)
                                   + getResources().getString(R.string.student_homework_answer_card_report_percent));
        mTvAvgTime.setText(getResources().getString(R.string.student_homework_answer_card_report_average_time)
                                   + getMinuteAndSecond(avgScoreTime));
        // The after-revision rate shows only after at least one revision, but its text is set even
        // while hidden.
        mTvReviseRate.setVisibility(reviseCount == 0 ? GONE : VISIBLE);
        mTvReviseRate.setText(getResources().getString(R.string.student_homework_answer_card_report_revise_rate)
                                      + String.valueOf((int) Math.round(afterReviseCorrectRatio * 100))
                                      + getResources().getString(R.string.student_homework_answer_card_report_percent));
        // With revisions, the big number is labelled as the first-answer result; otherwise it is
        // labelled as the correct rate.
        mTvCorrectHint.setText(reviseCount > 0 ?
                                       getResources().getString(R.string.student_new_rapid_calc_first_answer) :
                                       getResources().getString(R.string.student_text_correct_rate));
    }

    /**
     * Bands: under 60, all three stars are gray and the olive branches are hidden. From 60 to 79
     * the left star is yellow, from 80 to 89 the centre and left stars are yellow, and from 90 to
     * 100 all three are yellow. The branches show from 60 up. A score above 100 matches no branch
     * and leaves the stars as they were.
     */
    private void showStarView(int correctRatePercent) {
        if (correctRatePercent < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
        } else if (correctRatePercent < 80) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (correctRatePercent < 90) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        } else if (correctRatePercent <= 100) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
        }
    }

    /**
     * The three small stars get start offsets of 300, 200 and 100 ms, so they pulse out of step
     * with each other.
     */
    public void startAnimations() {
        startRotateAnimation();
        setScaleAnimation(mIvStar02, 300);
        setScaleAnimation(mIvStar03, 200);
        setScaleAnimation(mIvStar04, 100);
    }

    public void startRotateAnimation() {  // 图片旋转动画
        // Spins the light about its own centre at constant speed, once every 4 seconds.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                                                              Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(4000);//动画的执行时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//动画重复执行次数
        mIvLight.setAnimation(rotateAnimation);
    }

    private void setScaleAnimation(View view, int offset) {
        // Shrinks the view about its centre from full size to a tenth over one second, starting
        // again at full size on each repeat.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                                           Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);//动画的执行时间
        scaleAnimation.setRepeatCount(Animation.INFINITE);//动画重复执行次数
        scaleAnimation.setStartOffset(offset);
        view.setAnimation(scaleAnimation);
    }

    /**
     * Formats seconds as minutes, an apostrophe, two-digit seconds, a space and a double quote.
     * For example, 125 gives minute 2 and second 5, shown as 2'05 followed by the space and the
     * quote.
     */
    private String getMinuteAndSecond(int seconds) {
        int second = seconds % 60;
        String minte = "" + seconds / 60;
        if (second < 10) {
            // Seconds under 10 get a leading zero, so the seconds part always has two digits.
            return minte + "'0" + second + " \"";
        } else {
            return minte + "'" + second + " \"";
        }
    }
}
