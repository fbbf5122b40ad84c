/*
 * Shows a homework result summary: the rounded score with a star rating, the rank, the time spent,
 * and the averages for score and time. init inflates the layout, makes this LinearLayout vertical,
 * caches the child views and fills both averages with "--" until their setters run. setScore
 * writes the rounded number and then uses ScoreLevel to pick star images, leaves, star lights,
 * background colours and whether the light image spins. The spin repeats forever, so it is cleared
 * for the default level and again on detach. The score and time setters, including the average
 * ones, share formatScore and formatTime.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ScoreLevel;

/**
 * description:作业报告得分 view
 */
public class HomeworkReportScoreView extends LinearLayout {
    private TextView mTvScore;
    private TextView mTvRank;
    private TextView mTvSpendTime;
    private TextView mTvUseTime;
    private TextView mTvAverageScore;
    private TextView mTvAverageSpendTime;
    private ImageView mIvLight;
    private ImageView mIvScoreBg;
    private ImageView mIvLeaveLeft;
    private ImageView mIvLeaveRight;
    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;
    private ImageView mIvStarLight1;
    private ImageView mIvStarLight2;
    private ImageView mIvStarLight3;
    private View mStarContainer;

    public HomeworkReportScoreView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkReportScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkReportScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeworkReportScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * description: 刷新得分
     */
    public void setScore(double score) {
        // The text is the score rounded by formatScore, while the level below is computed from the
        // unrounded value; for example, 89.6 displays as 90 but is classified as 89.6.
        mTvScore.setText(formatScore(score));
        ScoreLevel level = ScoreLevel.valueOf(score);
        // The named levels fill three yellow stars for YOU_XIU, two for LIANG_HAO and one for
        // HE_GE, with gray images in the remaining positions. All three keep the leaves, red
        // backgrounds and spinning light, and only YOU_XIU shows the star lights. Case order does
        // not matter, since each branch ends in break.
        switch (level) {
            case YOU_XIU:
                // 优秀 3颗星
                mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvStarRight.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);

                mIvStarLight1.setVisibility(View.VISIBLE);
                mIvStarLight2.setVisibility(View.VISIBLE);
                mIvStarLight3.setVisibility(View.VISIBLE);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvScoreBg.setImageResource(R.drawable.student_icon_score);
                CommonUtils.setViewBackground(mStarContainer, R.drawable.student_shape_red);
                break;
            case HE_GE:
                // 合格 1颗星
                mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvScoreBg.setImageResource(R.drawable.student_icon_score);
                CommonUtils.setViewBackground(mStarContainer, R.drawable.student_shape_red);
                break;
            case LIANG_HAO:
                // 良好 2颗星
                mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
                mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvScoreBg.setImageResource(R.drawable.student_icon_score);
                CommonUtils.setViewBackground(mStarContainer, R.drawable.student_shape_red);
                break;
            // Any other level grays every star, hides the leaves and star lights, and uses the
            // blue score image and container shape. The light is made INVISIBLE rather than GONE,
            // so it still takes its space in the layout, and its endless animation is cleared.
            default:
                mIvStarLeft.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
                mIvLeaveLeft.setVisibility(GONE);
                mIvLeaveRight.setVisibility(GONE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);
                mIvLight.setVisibility(INVISIBLE);
                stopLightAnimation();
                mIvScoreBg.setImageResource(R.drawable.student_icon_score_blue);
                CommonUtils.setViewBackground(mStarContainer, R.drawable.student_shape_blue);
                break;
        }
    }

    /**
     * description: 刷新排名
     */
    public void setRank(int ranking) {
        // Shown as the bare integer, so 3 becomes "3", with no suffix.
        mTvRank.setText(String.valueOf(ranking));
    }

    /**
     * description: 刷新用时
     */
    public void setSpendTime(int spendTime) {
        // formatTime treats the value as seconds, so 125 shows as 2'05".
        mTvUseTime.setText(formatTime(spendTime));
    }

    /**
     * description: 刷新平均分
     */
    public void setAverageScore(double averageScore) {
        // Puts the rounded average into the string resource's format argument, replacing the "--"
        // placeholder set in init.
        mTvAverageScore.setText(getResources().getString(R.string.student_homework_report_average_score, formatScore(averageScore)));
    }

    /**
     * description: 刷新平均时间
     */
    public void setAverageSpendTime(int averageSpendTime) {
        // Follows the same pattern as the average score: formatTime output replaces the "--"
        // placeholder in the resource's format argument.
        mTvAverageSpendTime.setText(getResources().getString(R.string.student_homework_report_average_spend_time, formatTime(averageSpendTime)));
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.student_view_homework_reoprt_score, this);
        // Set after the superclass constructor has read attrs, so vertical orientation wins over
        // any orientation given in XML.
        setOrientation(LinearLayout.VERTICAL);
        mTvScore = findViewById(R.id.tv_score);
        mTvRank = findViewById(R.id.tv_rank);
        mTvSpendTime = findViewById(R.id.tv_time);
        mTvUseTime = findViewById(R.id.tv_use_time);
        mTvAverageScore = findViewById(R.id.tv_avg_score);
        mTvAverageSpendTime = findViewById(R.id.tv_avg_time);
        mIvLight = findViewById(R.id.iv_light);
        mIvScoreBg = findViewById(R.id.iv_score_bg);
        mIvLeaveLeft = findViewById(R.id.iv_leaf_left);
        mIvLeaveRight = findViewById(R.id.iv_leaf_right);
        mIvStarLight1 = findViewById(R.id.iv_star_light_01);
        mIvStarLight2 = findViewById(R.id.iv_star_light_02);
        mIvStarLight3 = findViewById(R.id.iv_star_light_03);
        mStarContainer = findViewById(R.id.ll_star_container);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarRight = findViewById(R.id.iv_star_right);

        // 默认
        mTvAverageScore.setText(getResources().getString(R.string.student_homework_report_average_score, "--"));
        mTvAverageSpendTime.setText(getResources().getString(R.string.student_homework_report_average_spend_time, "--"));

    }

    /**
     * 得分去小数点
     */
    private String formatScore(double score) {
        // Math.round rounds half up to a long, so 89.5 gives "90" and 89.49 gives "89".
        return String.valueOf(Math.round(score));
    }

    /**
     * 用时格式为 m'ss"
     */
    private String formatTime(long useTime) {
        // Integer division and remainder split the seconds into minutes and seconds. Minutes are
        // not capped at 59, so 3700 gives 61'40".
        long min = useTime / 60;
        long sec = useTime % 60;
        // Seconds under 10 get a leading zero; for example, 65 gives 1'05" rather than 1'5".
        return min + "'" + (sec < 10 ? "0" + sec : String.valueOf(sec)) + "\"";
    }

    /**
     * 开始光效动画
     */
    private void startLightAnimation() {
        RotateAnimation animation = new RotateAnimation(00, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(4000);
        // With INFINITE repeats and a 4000 ms duration, the light makes one turn every four
        // seconds until stopLightAnimation clears it.
        animation.setRepeatCount(Animation.INFINITE);
        // setAnimation replaces any earlier animation, so repeated setScore calls do not stack
        // spins. It does not invalidate the view, so rotation begins on the view's next draw.
        mIvLight.setAnimation(animation);
    }

    /**
     * 停止光效动画
     */
    private void stopLightAnimation() {
        mIvLight.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing here ends the endless rotation when the view leaves the window, before the
        // superclass detach runs.
        stopLightAnimation();
        super.onDetachedFromWindow();
    }
}
