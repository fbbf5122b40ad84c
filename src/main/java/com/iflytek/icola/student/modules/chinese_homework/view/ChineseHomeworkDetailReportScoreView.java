/*
 * Shows a graded score as a decorated card. showScore maps the score to a ScoreLevel, writes the
 * level's name and picks star faces through showStar. It then takes one of two branches: at pass
 * or above it shows a rotating halo, the red mIvSiDai image, leaves, and sparkles for YOU_XIU;
 * below pass it shows the green mIvSiDai image, snow, line, dot and mIvWuYa. In both branches a
 * positive lowScoreCounts reveals a container whose button click is passed on to the
 * ActionListener, and posts a taller height. All views come from one layout inflated and looked up
 * once in init, and the halo animation is cleared when the view leaves the window.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 作业详情里面展示的分数动态view
 */
public class ChineseHomeworkDetailReportScoreView extends RelativeLayout {
    private TextView mTvScore;
    private ImageView mIvLight;

    private ImageView mIvLine;
    private ImageView mIvDot;

    private ImageView mIvSiDai;

    private ImageView mIvLeafLeft;
    private ImageView mIvLeafRight;

    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;

    private ImageView mIvStarLight1;
    private ImageView mIvStarLight2;
    private ImageView mIvStarLight3;

    private ImageView mIvSnow1;
    private ImageView mIvSnow2;
    private ImageView mIvSnow3;

    private ImageView mIvWuYa;

    //“一键去除不会重做题目”
    private View mLowScoreContainer;
    private TextView mTvLowScore;

    /**
     * May stay null; a click on the low-score button is then ignored.
     */
    private ActionListener mActionListener;

    public ChineseHomeworkDetailReportScoreView(Context context) {
        super(context);
        init(context);
    }

    public ChineseHomeworkDetailReportScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChineseHomeworkDetailReportScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChineseHomeworkDetailReportScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the halo rotation started by showScore; nothing else is undone here.
        stopLightAnimation();
    }

    public void setActionListener(ActionListener listener) {
        this.mActionListener = listener;
    }

    public void showScore(double score) {
        // With zero the low-score container stays hidden and the height and background stay as
        // init set them, except below pass, where the plain fail background is still applied.
        showScore(score, 0);
    }

    /**
     * Views are only ever switched to VISIBLE, never back, so if this is called again with another
     * level the decorations from the earlier call remain shown.
     */
    public void showScore(double score, int lowScoreCounts) {
        // The level comes from the raw score; no rounding happens here.
        ScoreLevel scoreLevel = ScoreLevel.valueOf(score);
        mTvScore.setText(scoreLevel.getName());

        showStar(scoreLevel);

        if (scoreLevel != ScoreLevel.DAI_JI_GE) {        //及格以上，显示光环和四代红色
            mIvLight.setVisibility(VISIBLE);
            // The rotation is set up each time this branch runs and is cleared only on detach.
            startLightAnimation();

            mIvSiDai.setImageResource(R.drawable.student_icon_sidai_red);

            //树叶
            mIvLeafLeft.setVisibility(VISIBLE);
            mIvLeafRight.setVisibility(VISIBLE);

            // Sparkles are added only for the top level; LIANG_HAO and HE_GE get leaves but no
            // sparkles.
            if (scoreLevel == ScoreLevel.YOU_XIU) {
                mIvStarLight1.setVisibility(VISIBLE);
                mIvStarLight2.setVisibility(VISIBLE);
                mIvStarLight3.setVisibility(VISIBLE);
            }

            //有不会做的题目时，需要显示一键去除不会重做题目
            if (lowScoreCounts > 0) {
                mLowScoreContainer.setVisibility(VISIBLE);
                // The count fills the format argument of the string resource, e.g. 3 when three
                // such items exist.
                mTvLowScore.setText(getResources().getString(R.string.student_do_homework_alert_info_low_score, lowScoreCounts));

                // Height and leaf margins are applied through posted runnables, so they take
                // effect after this method returns, while the background below is set at once.
                updateViewHeight();
                updateLeafLocation();

                // Only this pass case with low-score items swaps the background; a pass without
                // them keeps the one set in init.
                CommonUtils.setViewBackground(this, R.drawable.student_bg_ch_report_high, true);
            }
        } else {                      //不及格的时候显示四代绿色，雪花，一键去除不会做的题目
            mIvSiDai.setImageResource(R.drawable.student_icon_sidai_green);

            mIvSnow1.setVisibility(VISIBLE);
            mIvSnow2.setVisibility(VISIBLE);
            mIvSnow3.setVisibility(VISIBLE);
            mIvLine.setVisibility(VISIBLE);
            mIvDot.setVisibility(VISIBLE);

            mIvWuYa.setVisibility(VISIBLE);

            if (lowScoreCounts > 0) {
                mLowScoreContainer.setVisibility(VISIBLE);
                mTvLowScore.setText(getResources().getString(R.string.student_do_homework_alert_info_low_score, lowScoreCounts));

                updateViewHeight();

                // Below pass the background is always replaced, using the taller variant when the
                // low-score container is shown.
                CommonUtils.setViewBackground(this, R.drawable.student_bg_ch_report_low_socre_high, true);
            } else {
                CommonUtils.setViewBackground(this, R.drawable.student_bg_ch_report_low_socre, true);
            }

        }
    }

    private void init(Context context) {
        // The two-argument inflate attaches the layout's views directly under this view, which is
        // why the findViewById calls below work right after it.
        LayoutInflater.from(context).inflate(R.layout.student_view_chinese_homework_reoprt_detail_score, this);
        // Default background; showScore may replace it depending on the level and the low-score
        // count.
        setBackgroundResource(R.drawable.student_bg_ch_report);

        mTvScore = (TextView) findViewById(R.id.tv_score);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mIvLine = (ImageView) findViewById(R.id.iv_line);
        mIvSiDai = (ImageView) findViewById(R.id.iv_sidai);
        mIvLeafLeft = (ImageView) findViewById(R.id.iv_leaf_left);
        mIvLeafRight = (ImageView) findViewById(R.id.iv_leaf_right);

        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);

        mIvStarLight1 = (ImageView) findViewById(R.id.iv_star_light_01);
        mIvStarLight2 = (ImageView) findViewById(R.id.iv_star_light_02);
        mIvStarLight3 = (ImageView) findViewById(R.id.iv_star_light_03);

        mIvSnow1 = (ImageView) findViewById(R.id.iv_snow_01);
        mIvSnow2 = (ImageView) findViewById(R.id.iv_snow_02);
        mIvSnow3 = (ImageView) findViewById(R.id.iv_snow_03);

        mIvDot = (ImageView) findViewById(R.id.iv_dot);
        mIvWuYa = (ImageView) findViewById(R.id.iv_wu_ya);

        mLowScoreContainer = findViewById(R.id.ll_kill_low_score);
        mTvLowScore = (TextView) findViewById(R.id.tv_low_score);
        findViewById(R.id.tv_btn_low_score).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onKillLowScoreClicked();
                }
            }
        });
    }

    private void startLightAnimation() {
        // Pivot at the image's centre (0.5 of its own width and height), one full turn from 0 to
        // 360 degrees.
        Animation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                , 0.5f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000 * 3);
        // Repeat count 0 means a single 3000 ms turn at constant speed, after which it stops.
        animation.setRepeatCount(0);
        // setAnimation attaches the animation so it starts on the image's next draw rather than
        // immediately.
        mIvLight.setAnimation(animation);
    }

    /**
     * Three images show the level: YOU_XIU colours all three, LIANG_HAO the left and centre with a
     * gray right, HE_GE only the left; any other level, including DAI_JI_GE, gets the gray face
     * set.
     */
    private void showStar(ScoreLevel scoreLevel) {
        if (scoreLevel == ScoreLevel.YOU_XIU) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);
            mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_star_face_right);
        } else if (scoreLevel == ScoreLevel.LIANG_HAO) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);
            mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_center);

            mIvStarRight.setImageResource(R.drawable.student_icon_star_face_gray_right);
        } else if (scoreLevel == ScoreLevel.HE_GE) {
            mIvStarLeft.setImageResource(R.drawable.student_icon_star_face_left);

            mIvStarCenter.setImageResource(R.drawable.student_icon_star_face_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_star_face_gray_right);
        } else {            //不及格
            mIvStarLeft.setImageResource(R.drawable.student_icon_face_gray_left);
            mIvStarCenter.setImageResource(R.drawable.student_icon_face_gray_center);
            mIvStarRight.setImageResource(R.drawable.student_icon_face_gray_right);
        }
    }

    private void updateViewHeight() {
        //重新设置layoutParams
        mLowScoreContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_440);
                setLayoutParams(layoutParams);
            }
        });
    }

    private void updateLeafLocation() {
        mIvLeafLeft.post(new Runnable() {
            @Override
            public void run() {
                // The cast holds because children of a RelativeLayout carry
                // RelativeLayout.LayoutParams, which extend MarginLayoutParams; both leaves get
                // the same dimen_249 top margin.
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mIvLeafLeft.getLayoutParams();
                lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_249);
                mIvLeafLeft.setLayoutParams(lp);

                ViewGroup.MarginLayoutParams lpRight = (MarginLayoutParams) mIvLeafRight.getLayoutParams();
                lpRight.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_249);
                mIvLeafRight.setLayoutParams(lpRight);
            }
        });
    }

    private void stopLightAnimation() {
        mIvLight.clearAnimation();
    }

    /**
     * Callback for the low-score button in the inflated layout, invoked on each click with no
     * arguments.
     */
    public interface ActionListener {
        void onKillLowScoreClicked();
    }
}
