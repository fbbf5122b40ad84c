/*
 * Renders a score as a level badge: setScore asks ScoreLevel to classify the number, writes the
 * level's name into the text view, and then, for that level, swaps the three star images, the
 * ribbon background and the visibility of each decorative image. The child views are inflated and
 * looked up once in init, which every constructor calls, so setScore can be called any time after
 * construction and as often as needed. A single rotation of the light image is attached for the
 * three named levels, and it is cleared for any other level and when the view is detached from the
 * window.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ScoreLevel;

/**
 * description: 作业报告详情- 得分 view
 */
public class HomeworkDetailReportScoreView extends RelativeLayout {

    /**
     * Holds the level name rather than a number, since setScore writes level.getName() here.
     */
    private TextView mTvScore;
    private ImageView mIvLight;
    private ImageView mIvLine;
    private View mReSiDaiBg;
    private ImageView mIvLeaveLeft;
    private ImageView mIvLeaveRight;
    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;
    private ImageView mIvStarLight1;
    private ImageView mIvStarLight2;
    private ImageView mIvStarLight3;
    private ImageView mIvSnow1;
    private ImageView mIvSnow2;
    private ImageView mIvSnow3;
    private ImageView mIvDot;
    private ImageView mIvWuYa;

    public HomeworkDetailReportScoreView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkDetailReportScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkDetailReportScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeworkDetailReportScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * description: 刷新得分
     */
    public void setScore(double score) {
        // Only the level drives the display and the raw score is never shown, so two scores that
        // map to the same level render identically.
        ScoreLevel level = ScoreLevel.valueOf(score);
        mTvScore.setText(level.getName());

        // Every branch sets all three stars, the ribbon and each decoration's visibility, so a
        // later call fully overrides an earlier one with nothing left over. YOU_XIU, LIANG_HAO and
        // HE_GE share the red ribbon, light and leaves and differ only in their stars: all three
        // faces coloured, then the right one gray, then the center and right gray. Only YOU_XIU
        // shows the three star lights.
        switch (level) {
            case YOU_XIU:
                //优
                mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_center);
                mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);
                mIvStarRight.setImageResource(R.drawable.student_icon_star_face_right);
                CommonUtils.setViewBackground(mReSiDaiBg, R.drawable.student_icon_sidai_red, true);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);
                mIvStarLight1.setVisibility(View.VISIBLE);
                mIvStarLight2.setVisibility(View.VISIBLE);
                mIvStarLight3.setVisibility(View.VISIBLE);

                mIvSnow1.setVisibility(GONE);
                mIvSnow2.setVisibility(GONE);
                mIvSnow3.setVisibility(GONE);
                mIvLine.setVisibility(GONE);
                mIvDot.setVisibility(GONE);
                mIvWuYa.setVisibility(GONE);

                break;
            case LIANG_HAO:
                mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_center);
                mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);
                mIvStarRight.setImageResource(R.drawable.student_icon_star_face_gray_right);
                CommonUtils.setViewBackground(mReSiDaiBg, R.drawable.student_icon_sidai_red, true);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);

                mIvSnow1.setVisibility(GONE);
                mIvSnow2.setVisibility(GONE);
                mIvSnow3.setVisibility(GONE);
                mIvLine.setVisibility(GONE);
                mIvDot.setVisibility(GONE);
                mIvWuYa.setVisibility(GONE);

                break;
            case HE_GE:
                mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_gray_center);
                mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);
                mIvStarRight.setImageResource(R.drawable.student_icon_star_face_gray_right);
                CommonUtils.setViewBackground(mReSiDaiBg, R.drawable.student_icon_sidai_red, true);
                mIvLight.setVisibility(VISIBLE);
                startLightAnimation();
                mIvLeaveLeft.setVisibility(VISIBLE);
                mIvLeaveRight.setVisibility(VISIBLE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);

                mIvSnow1.setVisibility(GONE);
                mIvSnow2.setVisibility(GONE);
                mIvSnow3.setVisibility(GONE);
                mIvLine.setVisibility(GONE);
                mIvDot.setVisibility(GONE);
                mIvWuYa.setVisibility(GONE);
                break;
            // Any level not named above switches to the gray faces and blue ribbon, hides the
            // light and leaves, and shows the snow, line, dot and WuYa images instead. The light's
            // animation is cleared so it does not keep rotating while hidden.
            default:
                mIvStarCenter.setImageResource(R.drawable.student_icon_face_gray_center);
                mIvStarLeft.setImageResource(R.drawable.student_icon_face_gray_left);
                mIvStarRight.setImageResource(R.drawable.student_icon_face_gray_right);
                CommonUtils.setViewBackground(mReSiDaiBg, R.drawable.student_icon_sidai_blue, true);
                mIvLight.setVisibility(GONE);
                stopLightAnimation();
                mIvLeaveLeft.setVisibility(GONE);
                mIvLeaveRight.setVisibility(GONE);

                mIvStarLight1.setVisibility(View.GONE);
                mIvStarLight2.setVisibility(View.GONE);
                mIvStarLight3.setVisibility(View.GONE);

                mIvSnow1.setVisibility(VISIBLE);
                mIvSnow2.setVisibility(VISIBLE);
                mIvSnow3.setVisibility(VISIBLE);
                mIvLine.setVisibility(VISIBLE);
                mIvDot.setVisibility(VISIBLE);
                mIvWuYa.setVisibility(VISIBLE);
                break;
        }
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout. It must run before the findViewById calls below, which search those
        // children.
        LayoutInflater.from(context).inflate(R.layout.student_view_homework_reoprt_detail_score, this);
        // The view's own background is fixed here, while the ribbon background is chosen per level
        // in setScore.
        CommonUtils.setViewBackground(HomeworkDetailReportScoreView.this, R.drawable.student_report_bg_top, true);
        // 顶部
        mTvScore = findViewById(R.id.tv_score);
        mIvLight = findViewById(R.id.iv_light);
        mIvLine = findViewById(R.id.iv_line);
        mReSiDaiBg = findViewById(R.id.re_sidai);
        mIvLeaveLeft = findViewById(R.id.iv_leaf_left);
        mIvLeaveRight = findViewById(R.id.iv_leaf_right);
        mIvStarLeft = findViewById(R.id.iv_star_left);
        mIvStarCenter = findViewById(R.id.iv_star_center);
        mIvStarRight = findViewById(R.id.iv_star_right);
        mIvStarLight1 = findViewById(R.id.iv_star_light_01);
        mIvStarLight2 = findViewById(R.id.iv_star_light_02);
        mIvStarLight3 = findViewById(R.id.iv_star_light_03);
        mIvSnow1 = findViewById(R.id.iv_snow_01);
        mIvSnow2 = findViewById(R.id.iv_snow_02);
        mIvSnow3 = findViewById(R.id.iv_snow_03);
        mIvDot = findViewById(R.id.iv_dot);
        mIvWuYa = findViewById(R.id.iv_wu_ya);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the light rotation before handing off to the superclass, so no animation stays
        // attached to a view that is leaving the window.
        mIvLight.clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 开始光效动画
     */
    private void startLightAnimation() {
        // Rotates from 0 to 360 degrees about the image's own center (0.5 of its width and
        // height), at constant speed because of the linear interpolator.
        RotateAnimation animation = new RotateAnimation(00, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(3000);
        // A repeat count of 0 means one 3000 ms turn per setScore call, not a continuous spin.
        animation.setRepeatCount(0);
        // setAnimation replaces any previously attached animation. Unlike startAnimation it does
        // not invalidate the view, so the turn runs when the view is next drawn.
        mIvLight.setAnimation(animation);
    }

    /**
     * 停止光效动画
     */
    private void stopLightAnimation() {
        mIvLight.clearAnimation();
    }
}
