/*
 * Report card that inflates its own layout and shows a student's correct rate, rank and correct
 * count beside the class averages, under a rotating halo and blinking star lights. init runs from
 * every constructor; it binds the child views and fills both average fields with placeholders
 * until their setters run. setCorrectRate picks star images and leaf visibility by score band and
 * then starts the animations, which onDetachedFromWindow clears. The other setters only format
 * text, enlarging parts of it with AbsoluteSizeSpan at the positions of '/' and the full-width
 * colon in the formatted string.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.view;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.student.R;

public class RapidCalcHomeworkReportScoreView extends LinearLayout {

    /**
     * 轮盘转动动画时间
     */
    private static final int ANIMATION_DURATION = 4000;

    /**
     * 小光点闪烁动画的时间
     */
    private static final int ANIMATION_STAR_DURATION = 1000;

    /**
     * 小光点与大光点闪烁动画的时间差
     */
    private static final int ANIMATION_OFFSET_BTW_STAR_IMAGES = 100;

    /**
     * 展示正确率的 TextView
     */
    private TextView mTvCorrectRate;

    /**
     * 展示排名的 TextView
     */
    private TextView mTvRank;

    /**
     * 展示口算做对题目数的 TextView
     */
    private TextView mTvCorrectCount;

    /**
     * 班级平均正确率
     */
    private TextView mTvAverageCorrectRate;

    /**
     * 班级平均做对的
     */
    private TextView mTvAverageCorrectCount;

    /**
     * 光环
     */
    private ImageView mIvLight;

    /**
     * 树叶（左）
     */
    private ImageView mIvLeaveLeft;

    /**
     * 树叶（右）
     */
    private ImageView mIvLeaveRight;

    /**
     * 小星星-2
     */
    private ImageView mIvStarLight2;

    /**
     * 小星星-3
     */
    private ImageView mIvStarLight3;

    /**
     * 小星星-4
     */
    private ImageView mIvStarLight4;

    /**
     * 大星星-1
     */
    private ImageView mIvStarLeft;

    /**
     * 大星星-2
     */
    private ImageView mIvStarCenter;

    /**
     * 大星星-3
     */
    private ImageView mIvStarRight;

    /**
     * All four constructors end in init, so the children are inflated and bound whether the view
     * is built in code or from XML.
     */
    public RapidCalcHomeworkReportScoreView(Context context) {
        super(context);
        init(context);
    }

    public RapidCalcHomeworkReportScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RapidCalcHomeworkReportScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21, so this one needs that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RapidCalcHomeworkReportScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 设置正确率
     */
    public void setCorrectRate(double rate) {
        // Rounds half up to a whole percent and takes the input as already on a 0–100 scale, so
        // 89.5 becomes 90. setAverageCorrectRate differs: it scales a fraction by 100.
        int rateNew =(int) Math.round(rate);
        mTvCorrectRate.setText(String.valueOf(rateNew));
        // Bands use the rounded value: 90 and up lights all three big stars, 80–89 lights two,
        // 60–79 lights one, and below 60 lights none. Leaves show from 60 up; below that they are
        // INVISIBLE, so they keep their space in the layout.
        if (rateNew >= 90){
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvLeaveLeft.setVisibility(VISIBLE);
            mIvLeaveRight.setVisibility(VISIBLE);
        }else if (rateNew >= 80){
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvLeaveLeft.setVisibility(VISIBLE);
            mIvLeaveRight.setVisibility(VISIBLE);
        }else if (rateNew >= 60){
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvLeaveLeft.setVisibility(VISIBLE);
            mIvLeaveRight.setVisibility(VISIBLE);
        }else {
            mIvStarLeft.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarCenter.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_xing_gray_center);
            mIvLeaveLeft.setVisibility(INVISIBLE);
            mIvLeaveRight.setVisibility(INVISIBLE);
        }
        // Runs on every rate update, so each call sets the animations again and replaces those
        // already on the views.
        startLightAnimation();
        startStarAnimation();
    }

    /**
     * 设置学生排名
     *
     * @param rank 学生排名
     */
    public void setRank(int rank) {
        // Shown as the bare number with no range check, so 0 or a negative value displays as
        // given.
        mTvRank.setText(String.valueOf(rank));
    }

    /**
     * 设置学生做对题目个数
     */
    public void setCorrectCount(int correctCount, int totalCount) {
        // The template takes the correct and total counts, and the spans below need a '/' in the
        // result; for example, with 18/20, "18" gets font_36 and "/20" gets font_24.
        String correctResult = getResources().getString(R.string.student_rapid_calc_homework_report_correct_count, correctCount, totalCount);
        SpannableString spannableString = new SpannableString(correctResult);
        // The text before the first '/' is large and the rest is small. The string must contain
        // '/', because indexOf would return -1 and setSpan rejects a negative end.
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_36)), 0, correctResult.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_24)), correctResult.indexOf("/"), correctResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCorrectCount.setText(spannableString);
    }

    /**
     * 班级平均正确率
     */
    public void setAverageCorrectRate(double rate) {
        // The input is a fraction here: 0.856 × 100 = 85.6 rounds to 86 and displays as "86%".
        int rateNew =(int) Math.round(rate * 100);
        String averageCorrectRate = getResources().getString(R.string.student_rapid_calc_homework_report_average_rate, rateNew + "%");
        SpannableString spannableString = new SpannableString(averageCorrectRate);
        // Enlarges everything after the first full-width colon '：'. If the template had no such
        // colon, indexOf gives -1, the start becomes 0, and the whole text is enlarged.
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_28)), averageCorrectRate.indexOf("：") + 1, averageCorrectRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAverageCorrectRate.setText(spannableString);
    }

    /**
     * 班级平均做对
     */
    public void setAverageCorrectCount(int correctCount, int totalCount) {
        // Reuses the student's count format, for example "15/20", and then embeds it in the
        // average template.
        String correctResult = getResources().getString(R.string.student_rapid_calc_homework_report_correct_count, correctCount, totalCount);
        String averageCount = getResources().getString(R.string.student_rapid_calc_homework_report_average_correct_count, correctResult);
        SpannableString spannableString = new SpannableString(averageCount);
        // Only the part between the colon and the first '/', the average correct count, gets
        // font_28. The "/total" part keeps the TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_28)), averageCount.indexOf("：") + 1, averageCount.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAverageCorrectCount.setText(spannableString);
    }

    /**
     * 在从 Window 上移除前，清除动画
     */
    @Override
    protected void onDetachedFromWindow() {
        // The halo and star animations repeat forever, so they are cleared here before super
        // detaches the view.
        stopLightAnimation();
        stopStarAnimation();
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // With this view as root, the layout's children are added straight into this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.student_view_rapid_calc_homework_reoprt_score, this);
        // Set after super has read any XML attributes, so the children always stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        mTvCorrectRate = (TextView) findViewById(R.id.tv_correct_rate);
        mTvRank = (TextView) findViewById(R.id.tv_rank);
        mTvCorrectCount = (TextView) findViewById(R.id.tv_correct_count);

        mTvAverageCorrectRate = (TextView) findViewById(R.id.tv_avg_correct_rate);
        mTvAverageCorrectCount = (TextView) findViewById(R.id.tv_avg_correct_count);

        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mIvLeaveLeft = (ImageView) findViewById(R.id.iv_leaf_left);
        mIvLeaveRight = (ImageView) findViewById(R.id.iv_leaf_right);

        mIvStarLight2 = (ImageView) findViewById(R.id.iv_star_light_02);
        mIvStarLight3 = (ImageView) findViewById(R.id.iv_star_light_03);
        mIvStarLight4 = (ImageView) findViewById(R.id.iv_star_light_04);

        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);

        // Placeholders, "--" for the rate and "-/-" for the count, stay until the average setters
        // run; they are plain strings with no size spans.
        mTvAverageCorrectRate.setText(getResources().getString(R.string.student_rapid_calc_homework_report_average_rate, "--"));
        mTvAverageCorrectCount.setText(getResources().getString(R.string.student_rapid_calc_homework_report_average_correct_count, "-/-"));
    }

    /**
     * 最外圈旋转动画
     */
    private void startLightAnimation() {
        // The pivot sits at the view's centre (0.5 of its own width and height), so the halo spins
        // in place. Linear interpolation keeps the speed even, so each 4000 ms turn runs into the
        // next without easing.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mIvLight.setAnimation(rotateAnimation);
    }

    /**
     * Star 組標閃動動畫
     */
    private void startStarAnimation() {
        // The offsets stagger the starts: star 2 waits 300 ms, star 3 200 ms and star 4 100 ms, so
        // the blink runs from star 4 to star 2.
        setScaleAnimation(mIvStarLight2, ANIMATION_OFFSET_BTW_STAR_IMAGES * 3);
        setScaleAnimation(mIvStarLight3, ANIMATION_OFFSET_BTW_STAR_IMAGES * 2);
        setScaleAnimation(mIvStarLight4, ANIMATION_OFFSET_BTW_STAR_IMAGES * 1);
    }

    private void setScaleAnimation(View v, int offset) {
        // Shrinks from full size to 10% around the view's centre over 1000 ms; in the default
        // RESTART repeat mode each cycle jumps back to full size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIMATION_STAR_DURATION);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setStartOffset(offset);
        v.setAnimation(scaleAnimation);
    }

    /**
     * 停止轮盘的动画
     */
    private void stopLightAnimation() {
        mIvLight.clearAnimation();
    }

    /**
     * 停止星星的动画
     */
    private void stopStarAnimation() {
        // Only the three small star lights are animated; the big stars only change image, so they
        // need no clearing.
        mIvStarLight2.clearAnimation();
        mIvStarLight3.clearAnimation();
        mIvStarLight4.clearAnimation();
    }
}
