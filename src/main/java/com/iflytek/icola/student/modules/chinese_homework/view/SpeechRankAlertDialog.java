/*
 * Full-screen score popup that shows a numeric score with zero to three stars and a background
 * chosen by score band. The constructor applies the theme, inflates the layout, turns off dimming
 * behind the window and looks up the views once. Callers fill it with showEvaRank and display it
 * with show. show then stretches the window to cover the screen. The star and background drawables
 * are applied through CommonUtils.setViewBackground.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

/**
 * <pre>
 *     作业系统答题页面 评测分展示
 * </pre>
 */

public class SpeechRankAlertDialog extends Dialog {

    private Context mContext;
    private View mReScoreContainer;
    private TextView mTvScore;
    private ImageView mIvStarCenter, mIvStarLeft, mIvStarRight;
    /**
     * Passed as the extra argument when setting the score background. It is not reassigned
     * anywhere in this class.
     */
    private boolean isNeedRotate = true;

    public SpeechRankAlertDialog(@NonNull Context context) {
        // The one-argument constructor uses AlertDialogStyle as the theme.
        this(context, R.style.AlertDialogStyle);
        this.mContext = context;
    }

    public SpeechRankAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setContentView(R.layout.student_layout_chinese_sentence_rank);
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        getWindow().setDimAmount(0);
        initUI();
    }

    public void initUI() {
        mReScoreContainer = findViewById(R.id.re_score_bg);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mIvStarCenter = (ImageView) findViewById(R.id.iv_star_center);
        mIvStarLeft = (ImageView) findViewById(R.id.iv_star_left);
        mIvStarRight = (ImageView) findViewById(R.id.iv_star_right);
    }

    /**
     * Bands: below 60 no stars, 60–69 one star on the left, 70–84 two stars on the left and
     * center, 85 and above all three. For example, 72 fails the < 70 test and passes < 85, giving
     * two stars and the good background. Values below 0 or above 100 fall into the lowest or
     * highest band.
     */
    public void showEvaRank(int score) {
        mTvScore.setText(String.valueOf(score));

        if (score < 60) { // 未獲得星星
            // All three star positions use the same center-named drawables. Only gray versus
            // yellow changes.
            CommonUtils.setViewBackground(mIvStarCenter, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mIvStarLeft, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mIvStarRight, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mReScoreContainer, R.drawable.student_bg_score_bad, isNeedRotate);
        } else if (score < 70) { // 获得一颗星星
            CommonUtils.setViewBackground(mIvStarCenter, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mIvStarLeft, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mIvStarRight, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mReScoreContainer, R.drawable.student_bg_score_hege, isNeedRotate);
        } else if (score < 85) { // 获得两颗星星
            CommonUtils.setViewBackground(mIvStarCenter, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mIvStarLeft, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mIvStarRight, R.drawable.student_icon_xing_gray_center);
            CommonUtils.setViewBackground(mReScoreContainer, R.drawable.student_bg_score_good, isNeedRotate);
        } else { // 获得三颗星星
            CommonUtils.setViewBackground(mIvStarCenter, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mIvStarLeft, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mIvStarRight, R.drawable.student_icon_xing_yellow_center);
            CommonUtils.setViewBackground(mReScoreContainer, R.drawable.student_bg_score_excellent, isNeedRotate);
        }
    }

    @Override
    public void show() {
        // Sizing is applied after super.show(), so every show reapplies the full-screen size to
        // the live window.
        super.show();
        setFullScreen();
    }

    private void setFullScreen() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Zeroing the decor view's padding lets the MATCH_PARENT content reach the window edges
        // without an inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }
}
