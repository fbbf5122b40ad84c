/*
 * Shows a homework tip with up to four parts: text, an audio clip, a picture grid and a video
 * cover. The constructor inflates the layout and looks up the child views. showTipsInfo reads the
 * tip model from a report model and shows or hides each part by whether its data is present. The
 * picture adapter and grid are built on the first call and refilled on later ones. Audio playback
 * belongs to the embedded AudioPlayView, which callers pause, release or give a play/pause
 * listener through this view.
 */
package com.iflytek.icola.student.modules.colorful_homework.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.adapter.ColorfulReportPicsTipsAdapter;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.speech.media.AudioPlayView;

import java.util.List;

/**
 * @des 用于展示提示信息（文字、音频、图片、视频）的ui
 */
public class ColorfulWorkReportTipView extends RelativeLayout {
    private TextView mTvTips;
    private AudioPlayView mAudioPlayView;
    private ColorfulReportPicsTipsAdapter mColorfulPicsTipsAdapter;
    private RecyclerView mTipsRecyclerView;
    /**
     * Kept for building the adapter, reading the window size and starting video playback, so it
     * must be an Activity before a video tip is tapped.
     */
    private Context mContext;
    private ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener mAudioPlayViewListener;
    private View mTipVideoContainer;//tip视频父容器
    /**
     * Filled with the video cover image; tapping its container starts playback.
     */
    private ImageView mIvVideoCover;//视频封面

    public ColorfulWorkReportTipView(Context context) {
        this(context, null);
    }

    public ColorfulWorkReportTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulWorkReportTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_layout_colorful_work_report_tips_view,
                this);
        // In the layout editor the view lookups are skipped, so every child field stays null;
        // pausePlayingAudio and releaseAudio check for that.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tip);
        mAudioPlayView = (AudioPlayView) findViewById(R.id.audio_play);
        mTipsRecyclerView = (RecyclerView) findViewById(R.id.tips_recycler_view);
        mTipVideoContainer = findViewById(R.id.tips_video_container);
        mIvVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
        // The delete control of the audio view is hidden, so the tip audio can only be played.
        mAudioPlayView.setDeleteAudioPlayViewVisible(false);
    }

    /**
     * 展示数据
     *
     * @param position
     * @param colorfulReportModel
     * @param bReload 是否需要重新调用releaseAudio，请保证从 一开始 到 结束都传一样的值
     */
    public void showTipsInfo(int position, final ColorfulReportModel colorfulReportModel, boolean bReload) {
        // The report model and its tip model are dereferenced directly, so neither may be null.
        ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = colorfulReportModel.getColorfulHomeWorkTipModel();
        String tipText = colorfulHomeWorkTipModel.getTipText();
        final AudioInfo tipAudioInfo = colorfulHomeWorkTipModel.getTipAudio();
        List<ImageItem> tipImageList = colorfulHomeWorkTipModel.getTipImageList();
        final VideoModel videoModel = colorfulHomeWorkTipModel.getVideoModel();
        // Each of the four parts below is shown only when its data exists and hidden otherwise, so
        // a reused view never keeps an earlier tip's part.
        if(TextUtils.isEmpty(tipText)) {
            mTvTips.setVisibility(View.GONE);
        } else {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(tipText);
        }

        if(tipAudioInfo != null) {
            mAudioPlayView.setVisibility(View.VISIBLE);
            // With bReload set, earlier audio is released before the new clip is loaded.
            if(bReload){
                mAudioPlayView.releaseAudio();
            }
            // The time length is in seconds and is scaled to milliseconds as a long; 12 becomes
            // 12000.
            mAudioPlayView.initData(tipAudioInfo.getTimeLength() * 1000L,
                    tipAudioInfo.getAudioPath());
        } else {
            mAudioPlayView.setVisibility(View.GONE);
        }

        if(CollectionUtil.isEmpty(tipImageList)) {
            mTipsRecyclerView.setVisibility(View.GONE);
        } else {
            mTipsRecyclerView.setVisibility(View.VISIBLE);
            showPicInfors(tipImageList);
        }

        if (videoModel != null) {
            mTipVideoContainer.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(videoModel.getmVideoCoverPath(), mIvVideoCover);//封面
            // A new listener is set on each call and replaces the one from the previous tip, so a
            // tap always plays the current video.
            mTipVideoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity here, which throws if the view was built
                    // with any other context.
                    VideoPlayActivity.startPlay((Activity) mContext,  videoModel.getmVideoCoverPath(),videoModel.getmVideoPath());
                }
            });
        }else{
            mTipVideoContainer.setVisibility(View.GONE);

        }
    }

    private void showPicInfors(List<ImageItem> tipImages) {
        // The first call creates the adapter and sets up the grid once; later calls only swap the
        // list, so the item decoration is never added twice.
        if (mColorfulPicsTipsAdapter == null) {
            mColorfulPicsTipsAdapter = new ColorfulReportPicsTipsAdapter(mContext, tipImages);
            autoFitItem();
            mTipsRecyclerView.setAdapter(mColorfulPicsTipsAdapter);
        } else {
            mColorfulPicsTipsAdapter.setList(tipImages);
        }
    }

    /**
     * Fits the picture grid to the screen width minus a fixed horizontal padding. With a 1080 px
     * screen, 100 px padding and 148 px items, 980 px remain, 980 / 148 gives 6 columns using 888
     * px, and the leftover 92 px split into 7 gaps gives 13 px of spacing. The grid is then given
     * column - 1 spans, 5 in this case.
     */
    private void autoFitItem() {
        WindowManager windowManager =
            (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Reads the default display's width in pixels once, at adapter creation.
        int screenWidth = display.getWidth();
        int horPadding = getResources().getDimensionPixelSize(R.dimen.dimen_100);
        screenWidth = screenWidth - horPadding;
        int allWidth = getResources().getDimensionPixelSize(R.dimen.dimen_148);//item 宽度
        int column = screenWidth / allWidth;//一排可以放几个item
        int nColumnMarginHor = (screenWidth - (allWidth * column)) / (column + 1);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, column - 1, GridLayoutManager.VERTICAL, false);
        mTipsRecyclerView.setLayoutManager(gridLayoutManager);
        mTipsRecyclerView.addItemDecoration(
            new GridSpacingItemDecoration(column - 1, nColumnMarginHor, true));
        mTipsRecyclerView.setHasFixedSize(true);
    }

    /**
     * Does nothing when the child views were never looked up.
     */
    public void pausePlayingAudio() {
        if(mAudioPlayView != null){
            mAudioPlayView.pauseAudio();
        }
    }

    public void releaseAudio() {
        if(mAudioPlayView != null){
            mAudioPlayView.releaseAudio();
        }
    }

    public void setAudioPlayViewListener(ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener listener){
        this.mAudioPlayViewListener = listener;
    }

    public void setIPlayOrPauseListener(AudioPlayView.IPlayOrPauseClickListener listener) {
        if(mAudioPlayView == null){
            return;
        }
        mAudioPlayView.setIPlayOrPauseClickListener(listener);
        // Setting the listener also hides any copy/select-all dialog opened through
        // SelectableTextUtil.
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }
}
