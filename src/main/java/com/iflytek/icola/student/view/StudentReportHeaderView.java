/*
 * Binds a report header layout and fills its score, time and star views from four public setters,
 * which take times in seconds. Three setters multiply a 0–1 rate by 100 and round it to a whole
 * percent, while the four-argument setHeadData passes its rate through CommonUtils.getNumber
 * instead. Every setter except the six-argument setHeadData ends in showStarView, which picks
 * star, snow, olive, ribbon and score-background drawables by rate band. switchLayout swaps in a
 * second layout and rebinds all fields, so it has to run before any setter whose output should
 * appear in that layout.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.listener_write.widget.StudentReportHeadModel;
import com.iflytek.icola.student.R;

import java.text.DecimalFormat;

public class StudentReportHeaderView extends RelativeLayout {

    private ImageView mIvScoreBg;
    private View mReStarContainer;
    private TextView mTvCorrectHint;
    private TextView mTvCorrectRate;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStarBig;
    private ImageView mIvStarMiddle;
    private ImageView mIvStarSmall;
    private TextView mTvReviseRate;
    private TextView mTvExecuteTime;
    private TextView mTvClassAvgExecuteTime;
    private TextView mTvClassAvgRightRate;
    /**
     * Stored by the two setters that take isWorkBackByTeacher; when true they put "--" in the
     * class average time and rate cells instead of values.
     */
    private boolean mIsWorkBackByTeacher;
    private TextView tv_class_avg_execute_time_lable;
    /**
     * True once switchLayout has run; showStarView then also repaints the parent view, which must
     * be a LinearLayout because getParent() is cast to it.
     */
    boolean isHd = false;

    public StudentReportHeaderView(@NonNull Context context) {
        this(context, null);
    }
    public StudentReportHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StudentReportHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_student_report_header_view, this);
        // In the layout editor preview binding is skipped, so the fields stay null and the setters
        // cannot be used there.
        if (isInEditMode()) return;
        initView();
    }

    public void switchLayout() {
        // Children of the first layout are dropped before the second is inflated, so values shown
        // earlier are lost and a setter must be called again.
        removeAllViews();
        // Set before inflating so every later showStarView call also paints the parent background.
        isHd = true;
        LayoutInflater.from(getContext()).inflate(R.layout.student_layout_student_report_header_view2, this);
        initView();
    }

    /**
     * Looks up each child by id in whichever layout is currently inflated. An id absent from that
     * layout leaves its field null, and the setters use the fields without null checks.
     */
    private void initView() {
        mIvScoreBg = (ImageView) findViewById(R.id.iv_score_bg);
        mReStarContainer = findViewById(R.id.re_star_container);
        mTvCorrectHint = (TextView) findViewById(R.id.tv_correct_hint);
        mTvCorrectRate = (TextView) findViewById(R.id.tv_correct_rate);
        mIvOliveLeft = (ImageView) findViewById(R.id.iv_olive_left);
        mIvOliveRight = (ImageView) findViewById(R.id.iv_olive_right);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);
        mIvStarBig = (ImageView) findViewById(R.id.iv_star_big);
        mIvStarMiddle = (ImageView) findViewById(R.id.iv_star_middle);
        mIvStarSmall = (ImageView) findViewById(R.id.iv_star_small);
        mTvReviseRate = (TextView) findViewById(R.id.tv_revise_rate);
        mTvExecuteTime = (TextView) findViewById(R.id.tv_execute_time);
        mTvClassAvgExecuteTime = (TextView) findViewById(R.id.tv_class_avg_execute_time);
        mTvClassAvgRightRate = (TextView) findViewById(R.id.tv_class_avg_right_rate);
        tv_class_avg_execute_time_lable = (TextView) findViewById(R.id.tv_class_avg_execute_time_lable);
    }

    /**
     * Fills the times and the class rate cell but does not call showStarView. Instead it resets
     * every star view to the fixed gray-star, sparkle and olive set, whatever the rate.
     */
    public void setHeadData(boolean isWorkBackByTeacher, int executeTime, int classAvgExecuteTime, double correctRate, boolean isHasClassData, int reviseCount) {
        mIsWorkBackByTeacher = isWorkBackByTeacher;
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        if (mIsWorkBackByTeacher) {
            mTvClassAvgExecuteTime.setText("--");
        } else {
            mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classAvgExecuteTime));
        }
        // correctRate is a fraction: 0.876 becomes 87.6, which Math.round turns into 88.
        int correctRateInt = (int) (Math.round(correctRate * 100));
        if (!mIsWorkBackByTeacher && isHasClassData) {
            // The percent is shown only when nothing needs revising. With reviseCount 2 the cell
            // reads "--" followed by the percent string.
            mTvClassAvgRightRate.setText(((reviseCount <= 0)? correctRateInt : "--") + getResources().getString(R.string.student_homework_answer_card_report_percent));
        } else {
            mTvClassAvgRightRate.setText("--" + getResources().getString(R.string.student_homework_answer_card_report_percent));
        }
        mTvReviseRate.setVisibility(GONE);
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
     * Score variant: it relabels the cells as scores and hides the percent sign. Both numbers are
     * formatted with the "##" pattern, which prints no fraction digits.
     */
    public void setHeadData(int executeTime, int classAvgExecuteTime, double correctRate, double classCorrectRate) {
        ((TextView) findViewById(R.id.tv_class_right_rate)).setText(R.string.student_student_report_class_avg_score);
        mTvCorrectHint.setText(R.string.student_homework_report_score);
        DecimalFormat df = new DecimalFormat("##");
        mTvCorrectRate.setText(String.valueOf(df.format(CommonUtils.getNumber(correctRate, 0))));
        findViewById(R.id.tv_percent).setVisibility(GONE);
        mTvReviseRate.setVisibility(GONE);
        mTvClassAvgRightRate.setText(String.valueOf(df.format(CommonUtils.getNumber(classCorrectRate, 0))));
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classAvgExecuteTime));
        // correctRate reaches showStarView unscaled, so the 60/80/90/100 bands apply to it as
        // given.
        showStarView(correctRate);

    }

    public void setHeadData(boolean isWorkBackByTeacher, StudentReportHeadModel headModel) {
        mIsWorkBackByTeacher = isWorkBackByTeacher;
        // Each 0–1 rate from the model becomes a rounded whole percent. For example, 0.75 gives
        // 75, which falls in showStarView's 60–79 band and lights only the left star.
        int rightRate = (int) (Math.round(headModel.getRightRate() * 100));
        int classRightRate = (int) (Math.round(headModel.getClassRightRate() * 100));
        int reviseRightRate = (int) (Math.round(headModel.getReviseRightRate() * 100));
        int executeTime = headModel.getExecuteTime();
        int classAvgTime = headModel.getClassAvgTime();
        int reviseCount = headModel.getReviseCount();
        showView(rightRate, classRightRate, reviseRightRate, executeTime, classAvgTime, reviseCount);
    }

    /**
     * Swaps the two class columns. The execute-time label gets the class average rate caption, the
     * class-rate label gets the class average time caption, and the values are written crosswise
     * to match.
     */
    public void setHeadDataForWriteLister(int executeTime, int classAvgExecuteTime, double rightRate, double classRightRate) {
        int rightRatePercent = (int) (Math.round(rightRate * 100));
        int classRightRatePercent = (int) (Math.round(classRightRate * 100));
        mTvCorrectHint.setText(getResources().getString(R.string.student_text_correct_rate));
        mTvCorrectRate.setText(String.valueOf(rightRatePercent));
        tv_class_avg_execute_time_lable.setText("班级平均正确率");
        ((TextView) findViewById(R.id.tv_class_right_rate)).setText("班级平均用时");
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        mTvClassAvgRightRate.setText(getMinuteAndSecond(classAvgExecuteTime));
        mTvClassAvgExecuteTime.setText(classRightRatePercent + "%");
        mTvReviseRate.setVisibility(GONE);
        // The rounded percent, not the 0–1 rate, drives the star bands.
        showStarView(rightRatePercent);
    }

    /**
     * Rates arrive here already as whole percents from the model-based setter.
     */
    private void showView(int rightRate, int classRightRate, int reviseRightRate, int executeTime, int classAvgTime, int reviseCount) {

        // If any question was revised, the headline is labelled as the first-answer rate;
        // otherwise it is labelled as the plain correct rate.
        mTvCorrectHint.setText(getResources().getString((reviseCount > 0) ? R.string.student_new_rapid_calc_first_answer : R.string.student_text_correct_rate));

        mTvCorrectRate.setText(String.valueOf(rightRate));
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        if (mIsWorkBackByTeacher) {
            mTvClassAvgExecuteTime.setText("--");
            mTvClassAvgRightRate.setText("--%");
        } else {
            mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classAvgTime));
            mTvClassAvgRightRate.setText(classRightRate + getResources().getString(R.string.student_homework_answer_card_report_percent));
        }
        // Shown for any reviseCount other than 0. The text is refreshed even when the view stays
        // hidden.
        mTvReviseRate.setVisibility((reviseCount == 0) ? GONE : VISIBLE);
        mTvReviseRate.setText(getResources().getString(R.string.student_student_report_revise_right_rate) + reviseRightRate + getResources().getString(R.string.student_homework_rapidcalc_report_percent));
        showStarView(rightRate);

    }

    /**
     * Bands: below 60 gives gray stars, snow icons, hidden olives and gray/blue backgrounds; 60–79
     * lights the left star; 80–89 lights left and center; 90–100 lights all three. A rate above
     * 100 matches no branch and leaves the previous drawables in place.
     */
    private void showStarView(double rightRate) {
        LinearLayout parent = null;
        // In hd mode the parent first gets the normal background, and the below-60 branch replaces
        // it further down.
        if (isHd) {
            parent = (LinearLayout) getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.drawable.bg_left_socre);
            }
        }

        if (rightRate < 60) {
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_center);

            mIvStarBig.setBackgroundResource(R.drawable.student_icon_student_report_snow_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.student_icon_student_report_snow_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.student_icon_student_report_snow_small);

            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);

            mIvScoreBg.setImageResource(R.drawable.student_icon_student_report_score_bg_gray);

            mReStarContainer.setBackgroundResource(R.drawable.student_icon_student_report_si_dai_blue);

            // Overrides the parent background set at the top of the method when the rate fails.
            if (parent != null && isHd) {
                parent.setBackgroundResource(R.drawable.ll_left_bg);
            }
        } else if (rightRate < 80) {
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
        } else if (rightRate < 90) {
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
        } else if (rightRate <= 100) {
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

    /**
     * Formats seconds as minutes, an apostrophe, two-digit seconds, a space and a double quote.
     * For 125, 125 % 60 = 5 and 125 / 60 = 2, giving 2'05 "; 75 gives 1'15 ". Minutes are not
     * capped, so 3700 gives 61'40 ".
     */
    private String getMinuteAndSecond(int second) {
        int outputTime = 0;

        outputTime = second % 60;

        String minuteStr = second / 60 + "";

        // Single-digit seconds get a leading zero so the seconds part is always two characters.
        if (outputTime < 10) {
            minuteStr += "'0";
        } else {
            minuteStr += "'";
        }
        minuteStr += outputTime;

        minuteStr += " \"";

        return minuteStr;
    }

}
