/*
 * Shows a numeric speech score together with a grade badge. The badge is one of four images chosen
 * by score band, each in a landscape or portrait variant picked from the current orientation.
 * setValue shows both views and reSetValue hides them.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;

public class SpeechScoreRankView extends RelativeLayout{

    private TextView mTvScoreResult;//分数
    private ImageView mIvResult;    //评分


    public SpeechScoreRankView(Context context) {
        this(context,null);
    }

    public SpeechScoreRankView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * In the layout editor only inflation happens, so the fields stay null in previews.
     */
    public SpeechScoreRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.student_layout_evaluate_score_rank_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView(){
        mTvScoreResult = findViewById(R.id.tv_score_result);
        mIvResult = findViewById(R.id.iv_result);
    }



    public void setValue(int score){
        mTvScoreResult.setVisibility(View.VISIBLE);
        mIvResult.setVisibility(View.VISIBLE);
        mTvScoreResult.setText(String.valueOf(score));
        // The bands are below 60, 60 to 69, 70 to 84 and 85 to 100, and a negative score falls in
        // the first. A score of 72 gets the third badge. A score above 100 still shows its number
        // but keeps whatever badge background was already set.
        if (score<60){
            // Orientation is read on each call, so after a rotation the badge keeps its old
            // variant until setValue runs again.
            if (TDevice.isLandscape()){
                mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge_land);
            }else {
                mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge);
            }

        }else if(score<70){
            if (TDevice.isLandscape()){
                mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge_land);
            }else {
                mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge);
            }

        }else if(score<85){
            if (TDevice.isLandscape()){
                mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao_land);
            }else {
                mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao);
            }
        }else if(score<=100){
            if (TDevice.isLandscape()){
                mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu_land);
            }else {
                mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu);
            }
        }
    }

    /**
     * Hides the score and the badge; setValue shows them again.
     */
    public void reSetValue(){
        mTvScoreResult.setVisibility(View.GONE);
        mIvResult.setVisibility(View.GONE);
    }



}
