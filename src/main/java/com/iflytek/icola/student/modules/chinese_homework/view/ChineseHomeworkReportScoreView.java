/*
 * Shows a report summary: the rounded score with a level-based star row and background, a rank,
 * time spent and average values. Each setter fills its own views independently. setScore alone
 * decides the decoration: at pass or above it shows a red score background, the star container and
 * the leaves, and starts an endlessly repeating halo rotation; below pass it shows a green
 * background and the snow container. Averages read "--" until their setters are called, and the
 * rotation is cleared before the view leaves the window.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ScoreLevel;

/**
 * 汉字一直报告的总分
 */
public class ChineseHomeworkReportScoreView extends FrameLayout {

    private ImageView mIvLight;
    private TextView mTvScore;
    private ImageView mIvScoreBg;
    private ImageView mIvLeaveLeft;
    private ImageView mIvLeaveRight;
    private TextView mTvRank;
    private TextView mTvSpendTime;
    private TextView mTvAverageScore;
    private TextView mTvAverageSpendTime;
    private TextView mTvUseTime;

    private View mStarContainer;
    private View mSnowContainer;

    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;

    public ChineseHomeworkReportScoreView(Context context) {
        super(context);
        init(context);
    }

    public ChineseHomeworkReportScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChineseHomeworkReportScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChineseHomeworkReportScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The level comes from the rounded score, so the shown number and the stars are taken from
     * the same value.
     */
    public void setScore(double score) {
        // formatScore rounds half up, so 89.5 shows as 90 and 89.4 as 89.
        mTvScore.setText(formatScore(score));
        ScoreLevel scoreLevel = ScoreLevel.valueOf(Math.round(score));
        setupStar(scoreLevel);
        if (scoreLevel != ScoreLevel.DAI_JI_GE) {//及格以上
            // Nothing set here is reset by a later call, so repeated calls with different levels
            // leave both sets of decorations visible.
            startLightAnimation();
            mIvScoreBg.setImageResource(R.drawable.student_bg_new_chinese_report_score_red);

            mStarContainer.setVisibility(View.VISIBLE);

            mIvLeaveLeft.setVisibility(View.VISIBLE);
            mIvLeaveRight.setVisibility(View.VISIBLE);

        } else {//不及格
            mIvScoreBg.setImageResource(R.drawable.student_bg_new_chinese_report_score_green);
            mSnowContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRank(int rank) {
        // The rank is shown as a bare number with no formatting.
        mTvRank.setText(String.valueOf(rank));
    }

    public void setSpendTime(int seconds) {
        // Fills mTvUseTime; e.g. 125 seconds shows as 2'05".
        mTvUseTime.setText(formatTime(seconds));
    }

    public void setAverageScore(double averageScore) {
        // The average is rounded the same way as the score before it goes into the format string.
        mTvAverageScore.setText(getResources().getString(R.string.student_homework_report_average_score, formatScore(averageScore)));
    }

    public void setAverageSpendTime(int seconds) {
        mTvAverageSpendTime.setText(getResources().getString(R.string.student_homework_report_average_spend_time, formatTime(seconds)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinitely repeating rotation has no end of its own, so it is cleared here before the
        // superclass detach runs.
        stopLightAnimation();
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // Inflated directly under this FrameLayout, so the lookups below find the layout's views.
        LayoutInflater.from(context).inflate(R.layout.student_view_chinese_homework_reoprt_score, this);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvRank = (TextView) findViewById(R.id.tv_rank);
        mTvSpendTime = (TextView) findViewById(R.id.tv_time);
        mTvUseTime = (TextView) findViewById(R.id.tv_use_time);
        mTvAverageScore = (TextView) findViewById(R.id.tv_avg_score);
        mTvAverageSpendTime = (TextView) findViewById(R.id.tv_avg_time);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mIvScoreBg = findViewById(R.id.iv_score_bg);
        mIvLeaveLeft = findViewById(R.id.iv_leaf_left);
        mIvLeaveRight = findViewById(R.id.iv_leaf_right);
        mStarContainer = findViewById(R.id.rl_star_container);
        mSnowContainer = findViewById(R.id.rl_snow_container);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarRight = findViewById(R.id.iv_star_right);

        // Placeholders shown until setAverageScore and setAverageSpendTime supply real values.
        mTvAverageScore.setText(getResources().getString(R.string.student_homework_report_average_score, "--"));
        mTvAverageSpendTime.setText(getResources().getString(R.string.student_homework_report_average_spend_time, "--"));
    }

    private String formatScore(double score) {
        return String.valueOf(Math.round(score));
    }

    private String formatTime(long second) {
        // Integer division splits the total: 125 gives min 2 and sec 5, and seconds below 10 get a
        // leading zero, giving 2'05".
        long min = second / 60;
        long sec = second % 60;
        return min + "'" + (sec < 10 ? "0" + sec : String.valueOf(sec)) + "\"";
    }

    /**
     * All three stars use one image in yellow or gray: YOU_XIU gets three yellow, LIANG_HAO two,
     * HE_GE one, and any other level none.
     */
    private void setupStar(ScoreLevel level) {
        if (level == ScoreLevel.YOU_XIU) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_yellow_center);
        } else if (level == ScoreLevel.LIANG_HAO) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
        } else if (level == ScoreLevel.HE_GE) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
        } else {//不及格
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
        }
    }

    private void startLightAnimation() {
        Animation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                , 0.5f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000 * 4);
        // 4000 ms per turn about the image centre, repeated without limit until stopLightAnimation
        // clears it.
        animation.setRepeatCount(Animation.INFINITE);
        mIvLight.setAnimation(animation);
    }

    private void stopLightAnimation() {
        mIvLight.clearAnimation();
    }
}
