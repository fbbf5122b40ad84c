/*
 * Renders the header of a student report: the level name and rounded correct rate, the class
 * average rate, and the student's and class average times as minutes and seconds. A star
 * decoration is picked from the level. setHeadData is the single entry point: it writes all the
 * text, then showStarView maps the same correct rate through ScoreLevel again to choose drawables.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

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
import com.iflytek.icola.student.utils.ScoreLevel;

import java.text.DecimalFormat;

public class ChineseEnglishStudentReportHeaderView extends RelativeLayout {
    /**
     * Backdrop behind the rate; showStarView sets it to the gray image for DAI_JI_GE and to the
     * normal one for the other levels.
     */
    private ImageView mIvScoreBg;
    private View mReStarContainer;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStarBig;
    private ImageView mIvStarMiddle;
    private ImageView mIvStarSmall;
    private TextView mTvCorrectHint;
    private TextView mTvCorrectRate;
    private TextView mTvExecuteTime;
    private TextView mTvClassAvgExecuteTime;
    private TextView mTvClassAvgRightRate;

    public ChineseEnglishStudentReportHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ChineseEnglishStudentReportHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseEnglishStudentReportHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_student_chinese_english_report_header_view, this);
        // In edit mode initView is skipped, so the fields stay null and only the inflated layout
        // is previewed.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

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
        mTvExecuteTime = findViewById(R.id.tv_execute_time);
        mTvClassAvgExecuteTime = findViewById(R.id.tv_class_avg_execute_time);
        mTvClassAvgRightRate = findViewById(R.id.tv_class_avg_right_rate);
    }

    public void setHeadData(int executeTime, int classAvgExecuteTime, double correctRate, double classAvgRightRate) {
        // The hint text is the name of the level that ScoreLevel assigns to the raw correct rate.
        mTvCorrectHint.setText(ScoreLevel.valueOf(correctRate).getName());
        // Pattern "##" prints no fraction digits and no grouping, so 86.0 shows as "86". Any
        // fraction still left after CommonUtils.getNumber is rounded with DecimalFormat's default
        // half-even mode, e.g. 86.5 shows as "86".
        DecimalFormat decimalFormat = new DecimalFormat("##");
        mTvCorrectRate.setText(String.valueOf(decimalFormat.format(CommonUtils.getNumber(correctRate, 0))));
        mTvClassAvgRightRate.setText(String.valueOf(decimalFormat.format(CommonUtils.getNumber(classAvgRightRate, 0))));

        // Both times are treated as whole seconds and rendered by getMinuteAndSecond.
        mTvExecuteTime.setText(getMinuteAndSecond(executeTime));
        mTvClassAvgExecuteTime.setText(getMinuteAndSecond(classAvgExecuteTime));
        showStarView(correctRate);
    }

    /**
     * The four levels differ in how many of the three center stars are yellow: DAI_JI_GE none,
     * HE_GE only the left, LIANG_HAO left and center, YOU_XIU all three. DAI_JI_GE also uses snow
     * drawables instead of star ones, hides both olive images and uses the gray score and blue
     * si_dai backgrounds. A level outside these four leaves every image as it was.
     */
    private void showStarView(double correctRate) {
        ScoreLevel scoreLevel = ScoreLevel.valueOf(correctRate);
        if (scoreLevel == ScoreLevel.DAI_JI_GE) {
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
        } else if (scoreLevel == ScoreLevel.HE_GE) {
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

        } else if (scoreLevel == ScoreLevel.LIANG_HAO) {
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
        } else if (scoreLevel == ScoreLevel.YOU_XIU) {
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
     * Formats whole seconds as minutes, an apostrophe, two-digit seconds, then a space and a
     * double quote: 125 gives minute 2 and second 5, so 2'05 ". Minutes are not capped at 59, so
     * 3725 gives 62'05 ".
     */
    private String getMinuteAndSecond(int time) {
        int second = time % 60;
        int minute = time / 60;
        String mm = "";
        mm += minute;
        String ss = "";
        // Pads single-digit seconds with a leading zero, so 5 becomes 05.
        if (second < 10) {
            ss += "0" + second + " \"";
        } else {
            ss += second + " \"";
        }
        mm = mm + "'" + ss;
        return mm;
    }
}
