/*
 * A collapsible tip panel for a report, with a header above it that shows the right rate against
 * the previous attempt. Its background switches on a 60 percent threshold. Below the header are
 * whichever tip parts are present: text, an audio clip, an image grid and a video cover. The views
 * are looked up once at construction. setHeadData fills the header, and showTipsInfo shows or
 * hides each tip part and asks the expand layout to re-measure. Tapping the title row toggles the
 * expanded state, and the audio methods pass through to the embedded player.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.RapidReportPicsTipsAdapter;
import com.iflytek.speech.media.AudioPlayView;

import java.util.List;

/**
 * 描述：报告中可展开的提示信息View（文字、音频、图片、视频），带RapidCalcCorrectingHeaderView头部
 */
public class RapidWorkReportTipView extends RelativeLayout {
    private TextView mTvTips;
    private AudioPlayView mAudioPlayView;
    private RecyclerView mTipsRecyclerView;
    private View mTipVideoContainer;
    private ImageView mIvVideoCover;
    private RapidCalcCorrectingHeaderView mRapidCalcCorrectingHeaderView;
    private RapidReportPicsTipsAdapter mColorfulPicsTipsAdapter;
    private LinearLayout mLlTipsContainer;
    /**
     * Kept from construction because the video click casts it to Activity, so this view must be
     * created with an Activity context.
     */
    private Context mContext;
    private ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener mAudioPlayViewListener;
    private ImageView mIvJudgeOp;
    /**
     * True while the tip body is expanded. It starts false, so the first tap on the title expands
     * the panel.
     */
    private boolean mIsStuStatusShowing = false;
    private UMExpandLayout mExpandLayout;



    public RapidWorkReportTipView(Context context) {
        this(context, null);
    }

    public RapidWorkReportTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidWorkReportTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_layout_rapid_work_report_tips_view, this);
        // In the layout editor preview, lookup and listener setup are skipped, so every view
        // field, including the header, stays null.
        if(isInEditMode()) {
            return ;
        }
        initView();
    }
    private void initView() {
        mTvTips = (TextView) findViewById(R.id.dl_tv_tip);
        mAudioPlayView = (AudioPlayView) findViewById(R.id.dl_audio_play);
        mTipsRecyclerView = (RecyclerView) findViewById(R.id.dl_tips_recycler_view);

        mTipVideoContainer = findViewById(R.id.dl_tips_video_container);
        mIvVideoCover = (ImageView) findViewById(R.id.dl_iv_video_cover);
        mRapidCalcCorrectingHeaderView = (RapidCalcCorrectingHeaderView) findViewById(R.id.dl_head_view);
        mAudioPlayView.setDeleteAudioPlayViewVisible(false);
        mLlTipsContainer = (LinearLayout) findViewById(R.id.dl_tips_container);

        mExpandLayout = (UMExpandLayout) findViewById(R.id.dl_expandLayout);
        mIvJudgeOp = (ImageView) findViewById(R.id.dl_iv_judge_op);
        findViewById(R.id.dl_rl_title).setOnClickListener(view -> judgeOpenTips());
    }

    /**
     * Chooses expand or collapse from mIsStuStatusShowing and posts the matching arrow icon 300 ms
     * later.
     */
    private void judgeOpenTips() {
        if (mIsStuStatusShowing) {
            mExpandLayout.collapse();
            // The icon swap is delayed by 300 ms after collapse() starts instead of being applied
            // at once.
            mExpandLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvJudgeOp.setImageResource(R.drawable.student_ic_g_collapse);
                }
            }, 300);
        } else {
            mExpandLayout.expand();
            mExpandLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvJudgeOp.setImageResource(R.drawable.student_ic_g_expand);
                }
            }, 300);
        }
        // The flag flips immediately, not when the posted icon change runs, so a quick second tap
        // already goes the other way.
        mIsStuStatusShowing =  !mIsStuStatusShowing;
    }

    /**
     * rightRate is read as a fraction. For example, 0.55 gives 55, which is under 60, so the bad
     * background is used, while 0.75 gives 75 and keeps the normal one. Both rates are handed to
     * the header unchanged, and nothing happens when the header view was not found.
     */
    public void setHeadData(double rightRate, double rightRateInLastTime) {
        if (mRapidCalcCorrectingHeaderView != null) {
            mRapidCalcCorrectingHeaderView.setHeadData(rightRate, rightRateInLastTime);

            mRapidCalcCorrectingHeaderView.setBackgroundResource(rightRate * 100 < 60
                    ? R.drawable.student_bg_report_header_bad
                    : R.drawable.student_bg_report_header);
        }
    }

    /**
     * Each tip part is shown only when its data exists and is hidden otherwise, so rebinding with
     * another model leaves nothing stale. The model's tip must be non-null.
     */
    public void showTipsInfo(ColorfulReportModel colorfulReportModel, boolean hasPause) {
        ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = colorfulReportModel.getColorfulHomeWorkTipModel();
        String tipText = colorfulHomeWorkTipModel.getTipText();
        AudioInfo tipAudio = colorfulHomeWorkTipModel.getTipAudio();
        List<ImageItem> tipImageList = colorfulHomeWorkTipModel.getTipImageList();
        VideoModel videoModel = colorfulHomeWorkTipModel.getVideoModel();

        if(TextUtils.isEmpty(tipText)) {
            mTvTips.setVisibility(GONE);
        } else {
            mTvTips.setVisibility(VISIBLE);
            mTvTips.setText(tipText);
        }
        if (null != tipAudio) {
            mAudioPlayView.setVisibility(VISIBLE);
            // When the caller has paused, the previous player state is released before new audio
            // data is loaded.
            if (hasPause) {
                mAudioPlayView.releaseAudio();
            }
            // The time length is multiplied by 1000 as a long, turning a seconds value into
            // milliseconds without int overflow.
            mAudioPlayView.initData(tipAudio.getTimeLength() * 1000L, tipAudio.getAudioPath());
        } else {
            mAudioPlayView.setVisibility(GONE);
        }
        if(!CollectionUtil.isEmpty(tipImageList)) {
            mTipsRecyclerView.setVisibility(VISIBLE);
            showPicInfors(tipImageList);
        } else {
            mTipsRecyclerView.setVisibility(GONE);
        }
        if (null != videoModel) {
            mTipVideoContainer.setVisibility(VISIBLE);
            ImgLoader.INSTANCE.loadImage(videoModel.getmVideoCoverPath(), mIvVideoCover);
            // The listener is set again on every call, so a tap opens the video from the latest
            // model.
            mTipVideoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayActivity.startPlay((Activity) mContext, videoModel.getmVideoCoverPath(), videoModel.getmVideoPath());
                }
            });
        } else {
            mTipVideoContainer.setVisibility(GONE);
        }
        invalidate();

        // This is called after the visibility changes so the expand layout can pick up the new
        // content height.
        mExpandLayout.invalidateHeight();
    }

    /**
     * The first non-empty list creates the adapter and configures the grid, and later lists only
     * replace the adapter data. Column count and spacing therefore stay as measured by the
     * orientation at the first call.
     */
    private void showPicInfors(List<ImageItem> imageList) {
        if(mColorfulPicsTipsAdapter == null) {
            mColorfulPicsTipsAdapter = new RapidReportPicsTipsAdapter(mContext, imageList);
            autoFitItem();
            mTipsRecyclerView.setAdapter(mColorfulPicsTipsAdapter);
        } else {
            mColorfulPicsTipsAdapter.setList(imageList);
        }
    }

    private void autoFitItem() {
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // In landscape, a fixed dimension is subtracted from the display width before the padding
        // is removed. In portrait, the full display width is used.
        int sw = TDevice.isLandscape() ? wm.getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_600) : wm.getDefaultDisplay().getWidth();
        int rightPadding = TDevice.isLandscape() ? getResources().getDimensionPixelSize(R.dimen.dimen_15) : getResources().getDimensionPixelSize(R.dimen.dimen_52);
        sw -= rightPadding;
        int itemWidth = TDevice.isLandscape() ? getResources().getDimensionPixelSize(R.dimen.dimen_202) : getResources().getDimensionPixelSize(R.dimen.dimen_162);
        int dimen100 = TDevice.isLandscape() ? 6 : 4;
        // As a worked example with assumed pixel sizes, take a landscape width of 2000 minus 600,
        // minus padding 15, giving sw = 1385. With item width 202 and 6 columns, the spacing is
        // (1385 − 1212) / 7 = 24 px after integer division.
        int horizontal = (sw - itemWidth * dimen100) / (dimen100 + 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, dimen100, GridLayoutManager.VERTICAL, false);
        mTipsRecyclerView.setLayoutManager(gridLayoutManager);
        mTipsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(dimen100, horizontal, true));
        mTipsRecyclerView.setHasFixedSize(true);
    }

    public void pausePlayingAudio() {
        // This null check covers edit mode, where the player view is never looked up.
        if (null != mAudioPlayView){
            mAudioPlayView.pauseAudio();
        }
    }

    public void releaseAudio() {
        if(null != mAudioPlayView) {
            mAudioPlayView.releaseAudio();
        }
    }

    public void setAudioPlayViewListener(ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener audioPlayViewListener) {
        mAudioPlayViewListener = audioPlayViewListener;
    }

    /**
     * Along with setting the player's play/pause callback, this also dismisses any open text
     * copy/select popup.
     */
    public void setIPlayOrPauseListener(AudioPlayView.IPlayOrPauseClickListener listener) {
        if (null == mAudioPlayView) {
            return;
        }
        mAudioPlayView.setIPlayOrPauseClickListener(listener);
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

}
