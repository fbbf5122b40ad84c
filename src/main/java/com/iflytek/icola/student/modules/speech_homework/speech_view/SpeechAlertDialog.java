/*
 * Full-screen dialog that turns a numeric score into a rating label, three star images and an
 * emoji, then animates them. The constructors inflate the layout and look up the views once;
 * showEvaRank sets the images and starts an entrance animation on the rating container, and when
 * that ends a light image begins rotating endlessly. show() expands the window to the whole screen
 * after the dialog appears.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.iflytek.icola.student.R;

public class SpeechAlertDialog extends Dialog {
    private View mReRankContainer;
    private TextView mTvRank;
    private ImageView mIvStarCenter;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvEmoji;
    private ImageView mIvLight;
    private Context mContext;

    /**
     * Uses the AlertDialogStyle theme when no theme is given.
     */
    public SpeechAlertDialog(@NonNull Context context) {
        this(context, R.style.AlertDialogStyle);
        mContext = context;
    }

    public SpeechAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.student_layout_sentence_rank);
        initUI();
    }

    public void initUI() {
        mReRankContainer = findViewById(R.id.re_rank_container);
        mTvRank = (TextView) findViewById(R.id.tv_rank);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);
        mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mIvLight = (ImageView) findViewById(R.id.iv_light);
        mTvRank = (TextView) findViewById(R.id.tv_rank);
    }

    /**
     * 按分数显示评价等级、星星和表情
     */
    public void showEvaRank(int score) {
        // Bands: below 60 gives 待合格 with all stars gray; 60 to 69 lights the left star; 70 to 84
        // lights left and center; 85 and up lights all three. For example 72 gives 良好 with two
        // yellow stars, and any negative score falls into the first band.
        mReRankContainer.setVisibility(View.VISIBLE);
        // The entrance animation is started before the images are set, in the same call on the UI
        // thread.
        rankAnim();
        if (score < 60) {
            mTvRank.setText("待合格");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_gray_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_no_standard_bg);
        } else if (score < 70) {
            mTvRank.setText("合格");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_standard_read_bg);
        } else if (score < 85) {
            mTvRank.setText("良好");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_gray_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_good_read_bg);
        } else {
            mTvRank.setText("优秀");
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_xing_yellow_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_xing_yellow_right);
            mIvEmoji.setBackgroundResource(R.drawable.student_icon_excellent_read_bg);
        }
    }

    private void rankAnim() {
        // The rotating light starts only from onAnimationEnd, so it follows the entrance animation
        // instead of running with it.
        Animation rankAnim = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        rankAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startRotateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mReRankContainer.startAnimation(rankAnim);
    }


    public void startRotateAnimation() {
        // Pivot type 1 is relative to the view itself, so with 0.5 on both axes the light turns
        // about its own center.
        final RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F,
                1, 0.5F,
                1, 0.5F);
        // A linear interpolator keeps the speed constant, so each 4-second turn flows into the
        // next without easing.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4 * 1000); // 设置动画持续时间
        rotateAnimation.setRepeatCount(-1); // 设置无限重复
        mIvLight.setAnimation(rotateAnimation);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() so the window being shown takes full width and height; the
        // decor view's padding is removed so the content reaches the screen edges.
        setFullScreen();
    }

    /**
     * 全屏设置
     */
    private void setFullScreen() {
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(mParams);
    }
}
