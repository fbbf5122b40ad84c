/*
 * Builds a report header with a recognition text plus star, sparkle, olive, score-background and
 * ribbon images whose drawables depend on a rank. Each constructor inflates one layout into the
 * view itself, then initView caches the children that setRecognizeResultData and showStarView
 * later restyle. switchLayout repeats the inflate-and-bind steps so the cached fields point at the
 * new children.
 */
package com.iflytek.icola.ai_paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;

public class PaperReportResultHeaderView extends RelativeLayout {
    private ImageView mIvScoreBg;
    /**
     * Container whose background switches between the blue ribbon for rank 4 and the default
     * ribbon for ranks 1 to 3.
     */
    private View mReStarContainer;
    private TextView mRecognizeResultTv;
    private ImageView mIvStarBig;
    private ImageView mIvStarCenter;
    private ImageView mIvStarMiddle;
    private ImageView mIvStarLeft;
    private ImageView mIvStarRight;
    private ImageView mIvStarSmall;
    private ImageView mIvOliveLeft;
    private ImageView mIvOliveRight;

    public PaperReportResultHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public PaperReportResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperReportResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_paper_report_result_header_view, this);
        // In the layout editor the constructor returns before initView, so every cached view field
        // stays null there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Clears the current children, inflates the same layout again and rebinds the fields; without
     * initView the fields would still refer to the removed views. The new children carry the
     * layout's default drawables, so an earlier rank is not kept until setRecognizeResultData is
     * called again.
     */
    public void switchLayout(){
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.phcmn_layout_paper_report_result_header_view, this);
        initView();
    }

    private void initView(){
        mIvScoreBg = findViewById(R.id.iv_score_bg);
        mReStarContainer=findViewById(R.id.re_star_container);
        mRecognizeResultTv = findViewById(R.id.tv_recognize_result);
        mIvOliveLeft=findViewById(R.id.iv_olive_left);
        mIvOliveRight=findViewById(R.id.iv_olive_right);
        mIvStarCenter=findViewById(R.id.iv_star_center);
        mIvStarLeft=findViewById(R.id.iv_star_left);
        mIvStarRight=findViewById(R.id.iv_star_right);
        mIvStarBig=findViewById(R.id.iv_star_big);
        mIvStarMiddle=findViewById(R.id.iv_star_middle);
        mIvStarSmall=findViewById(R.id.iv_star_small);
    }

    /**
     * Sets the text and restyles the decorations for rank; a rank outside 1 to 4 changes only the
     * text.
     */
    public void setRecognizeResultData(String desStr, int rank){
        mRecognizeResultTv.setText(desStr);
        showStarView(rank);
    }


    /**
     * Maps rank to how many of the three stars are yellow: 1 gives all three, 2 gives center and
     * left, 3 gives left only, and 4 gives none. Rank 4 also swaps the sparkle images for snow
     * ones, hides both olive images and uses the gray score and blue ribbon drawables. Any other
     * rank returns without touching the views, leaving whatever the layout or an earlier call set.
     */
    private void showStarView(int rank){
        if (rank==4){
            mIvStarCenter.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarRight.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.phcmn_icon_student_report_snow_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.phcmn_icon_student_report_snow_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.phcmn_icon_student_report_snow_small);
            mIvOliveLeft.setVisibility(GONE);
            mIvOliveRight.setVisibility(GONE);
            mIvScoreBg.setImageResource(R.drawable.phcmn_icon_student_report_score_bg_gray);
            mReStarContainer.setBackgroundResource(R.drawable.phcmn_icon_student_report_si_dai_blue);
        }else if (rank==3){
            mIvStarCenter.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_small);
            // Ranks 1 to 3 make the olive images visible again because an earlier rank 4 call may
            // have hidden them; they likewise restore the normal score and ribbon drawables.
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.phcmn_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.phcmn_icon_student_report_si_dai);
        }else if (rank==2){
            mIvStarCenter.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.phcmn_icon_xing_gray_center);
            mIvStarBig.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_small);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.phcmn_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.phcmn_icon_student_report_si_dai);
        }else if (rank==1){
            mIvStarCenter.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarLeft.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarRight.setBackgroundResource(R.drawable.phcmn_icon_xing_yellow_center);
            mIvStarBig.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_big);
            mIvStarMiddle.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_middle);
            mIvStarSmall.setBackgroundResource(R.drawable.phcmn_icon_student_report_star_small);
            mIvOliveLeft.setVisibility(VISIBLE);
            mIvOliveRight.setVisibility(VISIBLE);
            mIvScoreBg.setImageResource(R.drawable.phcmn_icon_student_report_score_bg);
            mReStarContainer.setBackgroundResource(R.drawable.phcmn_icon_student_report_si_dai);
        }
    }

}
