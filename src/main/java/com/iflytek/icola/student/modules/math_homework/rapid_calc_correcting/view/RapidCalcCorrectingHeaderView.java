/*
 * Header panel for a homework report that inflates a fixed layout. It shows the student's result
 * next to class averages and formatted times, plus a decoration made of three ranking stars, star
 * or snow images, olive branches, a score background and a ribbon. Each public setter fills the
 * same views for a different kind of report. All setters except the six-argument setHeadData end
 * in showStarView, which picks the decoration from a 0–100 value. Views are bound once in the
 * constructor. The score label, the hidden percent sign and the swapped labels set by one variant
 * are not restored by the others.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

import java.text.DecimalFormat;

public class RapidCalcCorrectingHeaderView extends RelativeLayout {
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStarBig;
    private ImageView mIvStarMiddle;
    private ImageView mIvStarSmall;
    private ImageView mIvScoreBg;
    private View mReStarContainer;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    private TextView mTvCorrectRate;
    private TextView mTvCorrectHint;
    private TextView mTvClassAvgRightRate;
    private TextView mTvReviseRate;
    private TextView mTvExecuteTime;
    private TextView mTvClassAvgExecuteTime;
    /**
     * Holds the last teacher-return flag passed to the six-argument setHeadData; only that method
     * reads it.
     */
    private boolean mIsWorkBackByTeacher;
    /**
     * Label above the class-average time value; setHeadDataForWriteLister relabels it for
     * class-average accuracy.
     */
    private TextView tv_class_avg_execute_time_lable;

    public RapidCalcCorrectingHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public RapidCalcCorrectingHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcCorrectingHeaderView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(R.layout.student_layout_student_rapid_calc_header_view, this);
        // In a layout-editor preview the inflated layout is drawn but no views are bound, so every
        // field stays null in that mode and the setters cannot be used.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Binds each field once. An id missing from the inflated layout leaves its field null, and the
     * first setter that touches that field throws.
     */
    private void initView() {
        mIvScoreBg = findViewById(R.id.iv_score_bg);
        mReStarContainer = findViewById(R.id.re_star_container);
        mTvCorrectHint = findViewById(R.id.tv_correct_hint);
        mTvCorrectRate = findViewById(R.id.tv_correct_rate);
        mIvOliveLeft = findViewById(R.id.iv_olive_left);
        mIvOliveRight = findViewById(R.id.iv_olive_right);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarRight = findViewById(R.id.iv_star_right);
        mIvStarBig = findViewById(R.id.iv_star_big);
        mIvStarMiddle = findViewById(R.id.iv_star_middle);
        mIvStarSmall = findViewById(R.id.iv_star_small);
        mTvReviseRate = findViewById(R.id.tv_revise_rate);
        mTvExecuteTime = findViewById(R.id.tv_execute_time);
        mTvClassAvgExecuteTime = findViewById(R.id.tv_class_avg_execute_time);
        mTvClassAvgRightRate = findViewById(R.id.tv_class_avg_right_rate);
        tv_class_avg_execute_time_lable = findViewById(R.id.tv_class_avg_execute_time_lable);
    }

    /**
     * Fills the header for an ordinary or teacher-returned rapid-calculation result. Times are in
     * seconds and accuracy is a fraction, so 0.876 becomes rayRate 88. It does not call
     * showStarView: the decoration is reset to the base look with gray ranking stars whatever the
     * accuracy, and mTvCorrectRate is left as it was.
     */
    public void setHeadData(
            boolean isWorkBackByTeacher,
            int rapidCalcUsedTime,
            int classAvgUsedTime,
            double accuracy,
            boolean isTeacherRevise,
            int totalHomeworkTime) {
        mIsWorkBackByTeacher = isWorkBackByTeacher;
        mTvExecuteTime.setText(getMinuteAndSecond(rapidCalcUsedTime));
        // A work sent back by the teacher shows a dash placeholder instead of the class average
        // time.
        if (mIsWorkBackByTeacher) {
            mTvClassAvgExecuteTime.setText("--");
        } else {
            mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classAvgUsedTime));
        }

        int rayRate = (int) Math.round(accuracy * 100);
        // Teacher return or teacher revision replaces the value with "--" and keeps only the
        // percent suffix from the string resource.
        if (mIsWorkBackByTeacher || isTeacherRevise) {
            mTvClassAvgRightRate.setText(
                    "--"
                            + getResources()
                                    .getString(R.string.student_homework_answer_card_report_percent));
        } else {
            // A positive totalHomeworkTime also shows "--". Otherwise the rounded accuracy, for
            // example 88, is shown with the percent suffix.
            mTvClassAvgRightRate.setText(
                    (totalHomeworkTime > 0 ? "--" : rayRate)
                            + getResources()
                                    .getString(R.string.student_homework_answer_card_report_percent));
        }
        mTvReviseRate.setVisibility(View.GONE);

        mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
        mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
        mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
        mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_star_big);
        mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_star_middle);
        mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_star_small);
        mIvOliveLeft.setVisibility(VISIBLE);
        mIvOliveRight.setVisibility(VISIBLE);
        mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg);
        mReStarContainer.setBackgroundResource(R.drawable.student_icon_student_report_si_dai);
    }

    /**
     * Score-style report: the labels switch to score and class-average score, the percent sign is
     * hidden, and both scores are printed with a pattern that has no fraction digits. correntScore
     * is passed to showStarView unscaled, so the star thresholds apply to the score itself; a
     * score of 85 lights two stars.
     */
    public void setHeadData(
            int executeTime, int classTime, double correntScore, double classScore) {
        TextView mClassRightRate = findViewById(R.id.tv_class_right_rate);
        mClassRightRate.setText(R.string.student_student_report_class_avg_score);
        mTvCorrectHint.setText(R.string.student_homework_report_score);
        DecimalFormat df = new DecimalFormat("##");
        mTvCorrectRate.setText(String.valueOf(df.format(CommonUtils.getNumber(correntScore, 0))));
        findViewById(R.id.tv_percent).setVisibility(GONE);
        mTvReviseRate.setVisibility(GONE);
        mTvClassAvgRightRate.setText(
                String.valueOf(df.format(CommonUtils.getNumber(classScore, 0))));
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classTime));
        showStarView(correntScore);
    }

    /**
     * Turns the fractions into whole percentages before display, so 0.876 gives 88 and lights two
     * stars; showView then writes both values.
     */
    public void setHeadData(double accuracy, double classAccuracy) {
        int rate = (int) Math.round(accuracy * 100);
        int classRate = (int) Math.round(classAccuracy * 100);
        showView(rate, classRate);
    }

    /**
     * The two class-average rows swap roles here. The row under tv_class_avg_execute_time_lable
     * now shows the class accuracy, and the row under tv_class_right_rate shows the class time.
     * That is why mTvClassAvgRightRate receives a time and mTvClassAvgExecuteTime a percentage.
     * Fractions are rounded to whole percentages as in the other variants.
     */
    public void setHeadDataForWriteLister(
            int executeTime, int classTime, double actionRate, double classRate) {

        int rayRate = (int) Math.round(actionRate * 100);
        int classAvgRate = (int) Math.round(classRate * 100);
        mTvCorrectHint.setText(getResources().getString(R.string.student_text_correct_rate));
        mTvCorrectRate.setText(String.valueOf(rayRate));

        tv_class_avg_execute_time_lable.setText("班级平均正确率");
        TextView mClassRightRate = findViewById(R.id.tv_class_right_rate);
        mClassRightRate.setText("班级平均用时");
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        mTvClassAvgRightRate.setText(getMinuteAndSecond(classTime));
        // Unlike the other variants, the percent sign is appended as a literal here rather than
        // taken from the string resource.
        mTvClassAvgExecuteTime.setText(classAvgRate + "%");
        mTvReviseRate.setVisibility(GONE);
        showStarView(rayRate);
    }

    /**
     * Writes the student rate and the class rate, both whole percentages, and forces the class
     * value visible because another path may have hidden it. It then picks the decoration from the
     * student rate.
     */
    private void showView(int rayRate, int classAvgRate) {
        mTvCorrectRate.setText(String.valueOf(rayRate));
        mTvClassAvgRightRate.setVisibility(View.VISIBLE);
        mTvClassAvgRightRate.setText(
                classAvgRate
                        + getResources()
                                .getString(R.string.student_homework_answer_card_report_percent));
        showStarView(rayRate);
    }

    /**
     * Formats seconds as minutes, a single quote, zero-padded seconds, a space and a double quote.
     * For example, 125 gives minute 2 and second 5, shown as 2'05 followed by a space and a double
     * quote, and 600 gives 10'00. Minutes are not capped at 59.
     */
    private String getMinuteAndSecond(int rapidCalcUsedTime) {
        String timeStr;
        int second = rapidCalcUsedTime % 60;
        String minute = "" + rapidCalcUsedTime / 60;
        if (second < 10) {
            timeStr = minute + "'0" + second + " \"";
        } else {
            timeStr = minute + "'" + second + " \"";
        }
        return timeStr;
    }

    /**
     * Chooses the decoration from a value on a 0–100 scale. Below 60 the stars stay gray, the
     * images switch to snow, the olive branches hide, the background turns gray and the ribbon
     * turns blue. From 60 the left star turns yellow, from 80 the center and left stars do, and
     * from 90 up to 100 all three do; 72 lights only the left star. Each branch sets every
     * decorated view again. A value above 100, or NaN, matches no branch and leaves the previous
     * decoration in place.
     */
    private void showStarView(double accuracy) {
        if (accuracy < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_snow_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_snow_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_snow_small);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
            mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg_gray);
            mReStarContainer.setBackgroundResource(
                    R.drawable.student_icon_student_report_si_dai_blue);
        } else if (accuracy < 80) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_star_small);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.student_icon_student_report_si_dai);
        } else if (accuracy < 90) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_star_small);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.student_icon_student_report_si_dai);
        } else if (accuracy <= 100) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_star_small);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.student_icon_student_report_si_dai);
        }
    }
}
