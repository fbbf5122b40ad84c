/*
 * Plays one video, local or network, full screen with the Aliyun player, and lets a long press
 * save it to the device's video library. initData reads the paths from the intent, then initView
 * binds views and initPlayer builds the player, registers its callbacks, applies source, network,
 * buffer and cache settings and prepares it with auto-play. Player callbacks update shared state
 * fields and a bottom seek bar counted in whole seconds. Two Timers post countdowns to the UI
 * thread: one hides the play button, the other turns a held touch into the save dialog.
 */
package com.iflytek.icola.primary.lib_video_play.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.primary.lib_video_play.iview.IClearVideoCacheSizeView;
import com.iflytek.icola.primary.lib_video_play.model.VideoOrientationModel;
import com.iflytek.icola.primary.lib_video_play.presenter.ClearVideoCacheSizePresenter;
import com.iflytek.icola.primary.lib_video_play.util.VideoDownLoadUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AliVideoPlayActivity extends BaseMvpActivity implements IClearVideoCacheSizeView {

    /**
     * Play-button states kept in mCurrentPlayStatus. START means playback is paused and the icon
     * offers play; STOP means it is playing and the icon offers pause.
     */
    public static final int CURRENT_PLAY_BTN_START = 0;
    public static final int CURRENT_PLAY_BTN_STOP = 1;
    /**
     * Loading states passed to setPlayBtnVisible. INIT and LOADING have the same values as the two
     * play-button constants (0 and 1), so either pair selects the same branches there.
     */
    public static final int CURRENT_PLay_INIT = 0;
    public static final int CURRENT_PLay_LOADING = 1;
    public static final int CURRENT_PLay_LOADING_FINISH = 2;
    public static final int CURRENT_PLay_DOWNLOADING = 3;
    public static final int CURRENT_PLay_DOWNLOAD_FINISH = 4;



    /**
     * Number of one-second timer ticks before the play button hides or a held touch counts as a
     * long press, so about three seconds.
     */
    private static final int AUTO_HIDE_LENGTH = 3;
    /**
     * Request code used when opening the permission settings screen; onActivityResult matches it
     * to retry the save.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    private static final String EXTRA_COVER_PATH = "extra_cover_path";
    private static final String EXTRA_VIDEO_PATH = "extra_video_path";
    private ProgressBar mBottomProgress;
    private SeekBar mBottomSeekProgress;
    private ImageView mStart;
    private View mStartLayout;
    private TextView mTvCurrent;
    private TextView mTvTotal;
    private SurfaceView mSfPlayView;
    private SurfaceHolder mSfHolder;
    private View mIvRecordClose;
    private AliPlayer mAliYunVodPlayer;
    /**
     * Switched by the play/pause button, by the player's auto-play start and completion callbacks,
     * by onPause and when the save dialog opens.
     */
    private int mCurrentPlayStatus = CURRENT_PLAY_BTN_START; //默认开始按钮
    private int mCurrentLoadingStatus = CURRENT_PLay_INIT; //默认初始化状态
    private String mCoverPath;
    private String mVideoPath;
    /**
     * True from the first loading state until loading finishes. While it is true, touches on the
     * video surface are ignored.
     */
    private boolean isInitData = false; //是否正在初始化
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Rotation reported by the player. When nothing is cached for this video it is saved as the
     * degree value in the orientation cache on back.
     */
    private int mRotation;
    /**
     * Set when playback reaches the end. The next play press then rewinds the seek bar and the
     * player to 0, and a tap does not start the auto-hide countdown.
     */
    private boolean mIsPlayComplete;

    private Timer mTimer;
    /**
     * Countdown for MyTimerTask. Each tick takes one off it, and cancelTimer resets it to
     * AUTO_HIDE_LENGTH.
     */
    private int mTimeLength = AUTO_HIDE_LENGTH;

    private Timer mLongClickTimer;
    /**
     * Countdown for LongClickTimerTask, reset by cancelLongClickTimer when the finger lifts or the
     * dialog closes.
     */
    private int mLongClickTimeLength = AUTO_HIDE_LENGTH;
    /**
     * Set once the long-press countdown runs out, so the following ACTION_UP does not start the
     * auto-hide timer. It is cleared when the save dialog is dismissed.
     */
    private boolean isLongClick = false;
    private TextView mTvHint;
    private View mLoadingContainer;
    private View mBottomProgressContainer;
    /**
     * True while the video is being saved. Touches on the surface are ignored during that time.
     */
    private boolean mIsDownLoading;
    /**
     * Duration in milliseconds from onPrepared. It sizes both progress bars and is written as the
     * duration of the saved video.
     */
    private long mTotalDuration;
    /**
     * Last seek bar position in seconds. It is applied only when the user lets go of the bar.
     */
    private int mSeekIndex;
    /**
     * Set by the player's CacheSuccess info event. onBackPressed uses it to choose between saving
     * the orientation and clearing the cache.
     */
    private boolean isCacheSuccess;
    private ClearVideoCacheSizePresenter mClearVideoCacheSizePresenter;

    /**
     * @param activity
     * @param coverPath 视频封面路径
     * @param videoPath 视频播放路径
     */
    public static void startPlay(Activity activity, String coverPath, String videoPath) {
        // Both extras may be null. initPlayer then hands a null URL to the player, whose error
        // callback would close the screen.
        Intent intent = new Intent(activity, AliVideoPlayActivity.class);
        intent.putExtra(EXTRA_COVER_PATH, coverPath);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_aliyun_video_play;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The paths are read here, before initView calls initPlayer, which needs mVideoPath
            // for both the network check and the data source.
            mCoverPath = intent.getStringExtra(EXTRA_COVER_PATH);
            mVideoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        }
    }

    @Override
    public void initView() {
        mIvRecordClose = $(R.id.iv_record_close);
        mSfPlayView = $(R.id.play_view);
        mSfHolder = mSfPlayView.getHolder();
        mTvCurrent = $(R.id.current);
        mBottomSeekProgress = $(R.id.bottom_seek_progress);
        mTvTotal = $(R.id.total);
        mStartLayout = $(R.id.start_layout);
        mTvHint = $(R.id.tv_hint);
        mStart = $(R.id.start);
        mBottomProgressContainer = $(R.id.bottom_container);
        mLoadingContainer = $(R.id.loading_container);
        mBottomProgress = $(R.id.bottom_progress);
        // The player is created only after every view is bound, because its callbacks and
        // setPlaySource touch these fields at once.
        initPlayer();
    }


    @Override
    public void initEvent() {
        mIvRecordClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button stops and releases the player before leaving, so playback ends
                // even before onDestroy runs.
                if (mAliYunVodPlayer != null) {
                    mAliYunVodPlayer.stop();
                    mAliYunVodPlayer.release();
                }
                onBackPressed();
            }
        });
        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAliYunVodPlayer == null) {
                    return;
                }
                // Play branch. It starts the auto-hide countdown before resuming, and after a
                // completed run it seeks to 0 so the video replays from the start.
                if (mCurrentPlayStatus == CURRENT_PLAY_BTN_START) {
                    autoVisibleOrHidePlayBtn();
                    mStart.setImageResource(R.drawable.ic_video_stop);
                    mAliYunVodPlayer.start();
                    mCurrentPlayStatus = CURRENT_PLAY_BTN_STOP;
                    if (mIsPlayComplete) {
                        mBottomSeekProgress.setProgress(0);
                        if (mAliYunVodPlayer != null) {
                            mAliYunVodPlayer.seekTo(0);
                        }
                        mIsPlayComplete = false;
                    }
                } else if (mCurrentPlayStatus == CURRENT_PLAY_BTN_STOP) { //如果是暂停状态下 不需要自动隐藏，所以去掉隐藏定时器
                    // Pause branch. The countdown is cancelled so the button stays visible while
                    // paused.
                    cancelTimer();
                    mStart.setImageResource(R.drawable.ic_video_play);
                    mAliYunVodPlayer.pause();
                    mCurrentPlayStatus = CURRENT_PLAY_BTN_START;
                }
            }
        });


        mBottomSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("seekBar", progress + "------" + fromUser);
                // Progress is only recorded here, including programmatic changes from the position
                // callback; the actual seek waits for onStopTrackingTouch.
                mSeekIndex = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsPlayComplete = false;
                // The position is converted to milliseconds for the player. For example, a drag
                // released at 61 seeks to 61000 ms.
                seekBar.setProgress(mSeekIndex);
                if (mAliYunVodPlayer != null) {
                    mAliYunVodPlayer.seekTo(mSeekIndex * 1000);
                }
            }
        });

        mSfPlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the event pass on, so nothing here reacts while loading or
                // saving.
                if (mIsDownLoading || isInitData) { //如果是初始化状态 或者是正在下载的时候不能任何交互
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
                    // Pressing starts the long-press countdown, shows the play button and stops
                    // any pending auto-hide, so the button stays up while the finger is down.
                    longClickTimer();
                    MyLogUtil.d("longClickTimer", "ACTION_DOWN");
                    mStartLayout.setVisibility(View.VISIBLE);
                    cancelTimer();
                } else if (event.getAction() == MotionEvent.ACTION_UP) { //抬起
                    // Lifting before three ticks cancels the long press. A tap during playback
                    // then restarts the auto-hide countdown.
                    cancelLongClickTimer();
                    if (!mIsPlayComplete && !isLongClick) { //只有在播放时的单击才自动隐藏，暂停和长按的时候不需要自动隐藏
                        autoVisibleOrHidePlayBtn();
                    }
                }
                return true;
            }
        });

    }


    /**
     *
     * 播放界面back键触发逻辑
     */
    @Override
    public void onBackPressed() {

        // Only a video the player has cached has anything to keep. When cacheOri returns false (a
        // local path, an entry that already exists or a failed save), the player cache is cleared
        // before leaving.
        if (isCacheSuccess) {
            if (cacheOri()) { //视频方向缓存成功
                super.onBackPressed();
            } else { //未保存视频方向时清理视频缓存
                clearVideoCache();
                super.onBackPressed();
            }



        } else {
            super.onBackPressed();
        }
    }

    private void clearVideoCache() {
        // The presenter is rebuilt if it was never made or has been detached, so each clear has a
        // live view to report to.
        if (mClearVideoCacheSizePresenter == null || mClearVideoCacheSizePresenter.isDetached()) {
            mClearVideoCacheSizePresenter = new ClearVideoCacheSizePresenter(this);
        }
        mClearVideoCacheSizePresenter.clearCacheSize(_this());
    }

    @Override
    public void onClearVideoCacheSizeStart() {

    }

    @Override
    public void onClearVideoCacheSizeReturn() {
            MyLogUtil.d("onClearVideoCacheSizeError","onClearVideoCacheSuccess");
    }

    @Override
    public void onClearVideoCacheSizeError(Throwable e) {
        MyLogUtil.d("onClearVideoCacheSizeError","onClearVideoCacheSizeError"+e.getMessage());
    }

    private void initPlayer() {
        // A network URL with no connection cannot play, so the screen shows a toast and closes
        // before a player is created.
        if (StringUtils.isWebUrlString(mVideoPath) && !NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.check_net_available));
            finish();
            return;
        }
        if (mAliYunVodPlayer == null) {
            // The application context is used, so the player does not hold a reference to this
            // Activity.
            mAliYunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
            mAliYunVodPlayer.enableHardwareDecoder(true);
        }
        mAliYunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // At the end, the player is paused and the controls are reset to their paused
                // look, with no auto-hide. mIsPlayComplete makes the next play press rewind.
                if (mAliYunVodPlayer != null) {
                    //设置播放完成并暂停后不会自动隐藏播放栏
                    cancelTimer();
                    setPlayBtnVisible(CURRENT_PLay_LOADING_FINISH);
                    mStart.setImageResource(R.drawable.ic_video_play);
                    mCurrentPlayStatus = CURRENT_PLAY_BTN_START;
                    mAliYunVodPlayer.pause();
                    mIsPlayComplete = true;
                }
            }
        });
        mAliYunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Any player error shows its message and closes the screen. No retry is made here.
                ToastHelper.showCommonToast(AliVideoPlayActivity.this, errorInfo.getMsg());
                MyLogUtil.d("onError", "onError" + errorInfo.getMsg());
                finish();
            }
        });

        mAliYunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Duration is in milliseconds and the bars use whole seconds. For example, 125400
                // ms divides to 125 (the integer division drops the fraction before Math.round),
                // so both maxima become 125.
                setPlayBtnVisible(CURRENT_PLay_LOADING_FINISH);
                mTotalDuration = mAliYunVodPlayer.getDuration();
                mTvTotal.setText(TimeUtils.getFormatDeadLineTime(mTotalDuration));
                mBottomSeekProgress.setMax(Math.round(mTotalDuration / 1000));
                mBottomProgress.setMax(Math.round(mTotalDuration / 1000));
                autoVisibleOrHidePlayBtn();
            }
        });

        mAliYunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                MyLogUtil.d("onRendering", "onRenderingStart");
                if (mAliYunVodPlayer == null) {
                    return;
                }
                // The orientation is applied at the first frame, after the player can report its
                // rotation.
                mAliYunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                mRotation = mAliYunVodPlayer.getVideoRotation(); //获取rotation

                // The cache key is the file name without its extension, so two URLs with the same
                // final name share one key. The path check below guards against that.
                VideoOrientationModel cacheData = DiskCacheManager.getInstance().getCacheData(VideoOrientationModel.class, getFileName());
                if (cacheData != null) {
                    String path = cacheData.getPath();
                    int degree = cacheData.getDegree();
                    if (TextUtils.equals(path, mVideoPath)) { //如果是同一个视频地址 根据角度判断
                        // Only 90 and 270 map to a rotation. Any other cached degree, including 0
                        // and 180, renders unrotated, and a key whose path differs leaves the mode
                        // unchanged.
                        if (degree == 90) {
                            mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_90);
                        } else if (degree == 270) {
                            mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_270);
                        } else {
                            mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
                        }
                    }
                } else {
                    // Without a cached entry each branch sets ROTATE_0, so the width, height and
                    // rotation checks end the same way.
                    if (mVideoWidth > mVideoHeight && mRotation == 270) {
                        mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
                    } else if (mVideoWidth > mVideoHeight && mRotation == 90) {
                        mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
                    } else {
                        mAliYunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
                    }
                }
            }
        });

        mAliYunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                // Size and rotation are stored here, before the first frame, so onRenderingStart
                // and cacheOri can read them.
                mRotation = mAliYunVodPlayer.getVideoRotation(); //获取rotation
                MyLogUtil.d("OnVideoSizeChangedListener", "width====" + width + "height====" + height + "rotation===" + mRotation);

            }
        });

        mAliYunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Position values come in milliseconds. For example, 61999 ms shows 61 on the seek
                // bar and is formatted for the current-time label.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    long value = infoBean.getExtraValue();
                    mBottomSeekProgress.setProgress(Math.round(value / 1000));
                    mTvCurrent.setText(TimeUtils.getFormatDeadLineTime(value));
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    long value = infoBean.getExtraValue();
                    mBottomProgress.setProgress(Math.round(value / 1000));
                }else if( infoBean.getCode() == InfoCode.AutoPlayStart){ //开始播放
                    mStart.setImageResource(R.drawable.ic_video_stop);
                    mCurrentPlayStatus = CURRENT_PLAY_BTN_STOP;
                }
                else if( infoBean.getCode() == InfoCode.CacheSuccess){ //缓存成功
                    MyLogUtil.d("CacheSuccess","CacheSuccess");
                    isCacheSuccess = true;
                }
            }
        });


        mAliYunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Buffering hides the controls and shows the loading view with the percentage
                // starting at 0.
                setPlayBtnVisible(CURRENT_PLay_LOADING);
                mTvHint.setText(getResources().getString(R.string.buffer_percent, 0) + "%");
                MyLogUtil.d("onLoadingBegin", "start");
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                MyLogUtil.d("onLoadingProgress", i + "");
                //加载进度回调
                mTvHint.setText(getResources().getString(R.string.buffer_percent, i) + "%");
            }

            @Override
            public void onLoadingEnd() {
                //结束缓冲可以开始播放的回调
                setPlayBtnVisible(CURRENT_PLay_LOADING_FINISH);
                MyLogUtil.d("onLoadingEnd", "end");
            }
        });

        mAliYunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
               //无需处理 进度条seek监听里已处理
            }
        });
        // The source and cache settings must be in place before prepare, which setPlaySource calls
        // last. The surface callback is added afterwards and attaches the display once the surface
        // exists.
        setPlaySource();
        setDisPlayView();
    }

    //缓存网络视频的方向
    private boolean cacheOri() {
        //网络视频且本地没有方向缓存时，缓存视频地址及对应的方向
        if (StringUtils.isWebUrlString(mVideoPath)) {
            // An existing entry is not overwritten, and in that case false is returned, which
            // makes onBackPressed clear the cache.
            VideoOrientationModel cacheData = DiskCacheManager.getInstance().getCacheData(VideoOrientationModel.class, getFileName());
            if (cacheData == null) { //如果没缓存 缓存视频地址及对应的方向
               return DiskCacheManager.getInstance().saveCacheData(new VideoOrientationModel(mVideoPath, mRotation),getFileName());
            }
        }
        return false;
    }

    private String getFileName() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return null;
        }
        // Takes the last path segment. For example, "dir/sub/clip.v1.mp4" gives "clip.v1.mp4", and
        // the last dot leaves "clip.v1". A trailing slash is harmless because split drops trailing
        // empty strings.
        String[] split = mVideoPath.split("/");

        // A path made only of slashes, such as "/", splits to an empty array and gets null.
        if(split == null || split.length == 0){
            return null;
        }
        String s = split[split.length-1];
        int dotIndex = s.lastIndexOf(".");
        if (dotIndex < 0) { //没有扩展名时直接使用文件名
            return s;
        }
        return s.substring(0, dotIndex);
    }

    private void setDisPlayView() {
        if (mSfHolder == null) {
            finish();
            return;
        }
        // The player can render only while the surface lives. It is attached on creation, redrawn
        // on resize and detached on destruction so it never draws to a dead surface.
        mSfHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliYunVodPlayer != null) {
                    mAliYunVodPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int h) {
                if (mAliYunVodPlayer != null) {
                    mAliYunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliYunVodPlayer != null) {
                    mAliYunVodPlayer.setDisplay(null);
                }
            }
        });
    }


    /**
     * 设置播放按钮显示状态
     *
     * @param loadingStatus
     */
    private void setPlayBtnVisible(int loadingStatus) {

        // START (0) is also the value of CURRENT_PLay_INIT, so the first call from setPlaySource
        // enters this branch and blocks touch input until loading ends.
        if (loadingStatus == CURRENT_PLAY_BTN_START) { //开始加载
            isInitData = true;
            mStartLayout.setVisibility(View.GONE);
            mBottomProgressContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
        } else if (loadingStatus == CURRENT_PLAY_BTN_STOP) { //缓冲中 显示加载界面
            mStartLayout.setVisibility(View.GONE);
            mBottomProgressContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
        } else if (loadingStatus == CURRENT_PLay_LOADING_FINISH || loadingStatus == CURRENT_PLay_DOWNLOAD_FINISH) {//加载结束
            // Both ends of loading and of saving restore the controls and reset the hint text for
            // the next loading phase.
            isInitData = false;
            mStartLayout.setVisibility(View.VISIBLE);
            mBottomProgressContainer.setVisibility(View.VISIBLE);
            mLoadingContainer.setVisibility(View.GONE);
            mTvHint.setText(getResources().getString(R.string.init_player));
        } else if (loadingStatus == CURRENT_PLay_DOWNLOADING) { //保存开始
            // Saving clears isInitData, but touches stay blocked by mIsDownLoading, which is set
            // just before this call.
            isInitData = false;
            mStartLayout.setVisibility(View.GONE);
            mBottomProgressContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mTvHint.setText(getResources().getString(R.string.save_video_loading));
        }
    }


    private void setPlaySource() {
        // mCurrentLoadingStatus is never changed after its INIT default, so this always shows the
        // initial loading view.
        setPlayBtnVisible(mCurrentLoadingStatus);
        if (mAliYunVodPlayer == null) {
            return;
        }
        setVideoUrl();
        setNetTimeAndCount();
        setBufferDelay();
        setCache();
        // With auto-play on, playback starts once prepared, and the AutoPlayStart info event then
        // switches the button state.
        mAliYunVodPlayer.setAutoPlay(true);
        mAliYunVodPlayer.prepare();
    }

    //设置播放地址
    private void setVideoUrl() {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(mVideoPath);
        mAliYunVodPlayer.setDataSource(urlSource);
    }

    //设置缓冲区最近及最远延迟 单位ms
    private void setBufferDelay() {
        if (mAliYunVodPlayer == null) {
            return;
        }
        // The config is read from the player, edited and written back. This lets
        // setNetTimeAndCount and this method each keep the fields the other changed.
        PlayerConfig config = mAliYunVodPlayer.getConfig();
        //最大延迟
        config.mMaxDelayTime = 50000;
        //最大缓冲区时长
        config.mMaxBufferDuration = 600000;
        //高缓冲时长
        config.mHighBufferDuration = 30000;
        //起播缓冲区时长
        config.mStartBufferDuration = 2500;
        mAliYunVodPlayer.setConfig(config);
    }

    //设置网络超时时间及后续重试次数 单位ms
    private void setNetTimeAndCount() {
        if (mAliYunVodPlayer == null) {
            return;
        }
        // A 30000 ms timeout with 2 retries is applied before prepare.
        PlayerConfig config = mAliYunVodPlayer.getConfig();
        //网络超时时间。
        config.mNetworkTimeout = 30000;
        //网络超时后的重试次数。
        config.mNetworkRetryCount = 2;
        mAliYunVodPlayer.setConfig(config);
    }

    //设置缓存数据
    private void setCache() {

        if (mAliYunVodPlayer == null) {
            return;
        }
        // Videos longer than 600 seconds are not cached. The cache lives in the app's external
        // cache folder, and a successful cache raises the CacheSuccess event that sets
        // isCacheSuccess.
        CacheConfig mCacheConfig = new CacheConfig();
        //开启缓存功能
        mCacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        mCacheConfig.mMaxDurationS = 10 * 60;
        //缓存目录
        mCacheConfig.mDir = FileUtil.getExternalCacheDir(this, "").getAbsolutePath();

        mCacheConfig.mMaxSizeMB = 500;
        mAliYunVodPlayer.setCacheConfig(mCacheConfig);
    }

    /**
     * 自动隐藏或显示播放按钮
     */
    private void autoVisibleOrHidePlayBtn() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick comes after 1000 ms and then every 1000 ms. With mTimeLength at 3, the
        // button hides after about 3 s. Each call adds another task to the same Timer, all sharing
        // the one counter.
        mTimer.schedule(new MyTimerTask(), 1000, 1000);
    }

    private void cancelTimer() {
        // Resetting the counter here means the next countdown starts again from three ticks.
        mTimeLength = AUTO_HIDE_LENGTH;
        if (mTimer != null) {
            // Timer.cancel makes the Timer unusable, so the field is cleared and a new Timer is
            // made on the next schedule.
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void longClickTimer() {
        if (mLongClickTimer == null) {
            mLongClickTimer = new Timer();
        }
        // After three ticks, about 3 s of holding, LongClickTimerTask opens the save dialog.
        mLongClickTimer.schedule(new LongClickTimerTask(), 1000, 1000);
    }

    private void cancelLongClickTimer() {
        mLongClickTimeLength = AUTO_HIDE_LENGTH;
        if (mLongClickTimer != null) {
            mLongClickTimer.cancel();
            mLongClickTimer = null;
        }
    }

    /**
     * 长按弹起弹窗
     */
    private void showDownLoadHintDialog() {

        // Playback is paused and the controls stay visible while the dialog is open.
        if (mAliYunVodPlayer != null) {
            //暂停播放，且不自动隐藏播放栏
            cancelTimer();
            setPlayBtnVisible(CURRENT_PLay_LOADING_FINISH);
            mStart.setImageResource(R.drawable.ic_video_play);
            mCurrentPlayStatus = CURRENT_PLAY_BTN_START;
            mAliYunVodPlayer.pause();
        }

        try {
            BottomDialogFragment fragment = new BottomDialogFragment.Builder()
                    .addDialogItem(new BottomDialogFragment.DialogItem<>(getResources().getString(R.string.save_pic_video_into_album), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With permission already granted the save starts at once. Otherwise a
                            // runtime request is made, and its grant callback starts the save.
                            if (AndPermission.hasPermissions(AliVideoPlayActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                DownLoadAndSaveVideo();
                            } else {
                                AndPermission.with(AliVideoPlayActivity.this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        DownLoadAndSaveVideo();
                                    }
                                }).onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // A permanent denial offers the settings screen, whose
                                        // result comes back to onActivityResult. Any other denial
                                        // closes the screen.
                                        if (AndPermission.hasAlwaysDeniedPermission(AliVideoPlayActivity.this, permissions)) {
                                            //提示跳转到设置界面开启权限
                                            CommonAlertDialog.Builder myAlertDialog = new CommonAlertDialog.Builder(AliVideoPlayActivity.this)
                                                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                    .setMessage(getResources().getString(R.string.permission_write_read))
                                                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    })
                                                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            AndPermission.with(AliVideoPlayActivity.this).runtime().setting().start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                        }
                                                    });
                                            myAlertDialog.build().show();
                                        } else {
                                            finish();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }))
                    .build();
            // The dismiss listener is set after show. It resets the long-press flag and timer so
            // the next press starts a new countdown.
            fragment.show(getSupportFragmentManager(), "BottomDialogFragment");

            //设置消失监听
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isLongClick = false;
                    cancelLongClickTimer();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * 下载视频到本地相册
     */
    private void DownLoadAndSaveVideo() {
        VideoDownLoadUtil.getInstance().loadVideo(mVideoPath, new VideoDownLoadUtil.OnGetVideoListener() {
            @Override
            public void onGetVideoStart() {
                // Marks the save as running and shows the saving view, which blocks touches on the
                // surface.
                mIsDownLoading = true;
                setPlayBtnVisible(CURRENT_PLay_DOWNLOADING);
            }

            @Override
            public void onGetVideoProgress(int pro) {

            }

            @Override
            public void onGetVideoSuccess(final String mSaveUrl) {
                // The success work goes to the UI thread because it changes views and shows a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsDownLoading = false;
                        setPlayBtnVisible(CURRENT_PLay_DOWNLOAD_FINISH);
                        ContentResolver localContentResolver = getContentResolver();
                        File file = new File(mSaveUrl);
                        ContentValues localContentValues = getVideoContentValues(file, System.currentTimeMillis(), mTotalDuration);
                        // The row records the saved file's path, size and the player's duration,
                        // so the file appears in the device's video library.
                        localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                        // The scan broadcast uses the file URI of the saved video.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        ToastHelper.showCommonToast(AliVideoPlayActivity.this, R.string.save_video_success);
                    }
                });

            }

            @Override
            public void onGetVideoFailed(Throwable tr) {
                mIsDownLoading = false;
                setPlayBtnVisible(CURRENT_PLay_DOWNLOAD_FINISH);
                ToastHelper.showCommonToast(AliVideoPlayActivity.this, R.string.save_video_failed);
            }
        });
    }

    private ContentValues getVideoContentValues(File file, long time, long duration) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", file.getName());
        localContentValues.put("_display_name", file.getName());
        localContentValues.put("mime_type", "video/mp4");
        // The same millisecond timestamp fills the taken, modified and added fields.
        localContentValues.put("datetaken", time);
        localContentValues.put("date_modified", time);
        localContentValues.put("date_added", time);
        localContentValues.put("_data", file.getAbsolutePath());
        localContentValues.put("_size", file.length());
        localContentValues.put("duration", duration);
        return localContentValues;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings round trip for this request code is handled. The permission is checked
        // again, and the save runs or the screen closes.
        if (requestCode == REQ_CODE_PERMISSION_WRITE_STORAGE) {
            if (AndPermission.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                DownLoadAndSaveVideo();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play button, so returning shows a
        // paused, visible control.
        if (mAliYunVodPlayer != null) {
            mStartLayout.setVisibility(View.VISIBLE);
            mStart.setImageResource(R.drawable.ic_video_play);
            mAliYunVodPlayer.pause();
            mCurrentPlayStatus = CURRENT_PLAY_BTN_START;
        }
        // Both Timers are stopped so no posted task changes the views while the screen is in the
        // background.
        cancelTimer();
        cancelLongClickTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAliYunVodPlayer != null) {
            // The player is released last. Every player callback that uses it checks for null, but
            // the field itself is not cleared here.
            mAliYunVodPlayer.stop(); //停止播放
            mAliYunVodPlayer.release(); //销毁播放器
        }
        cancelTimer();
        cancelLongClickTimer();
        if (mTimer != null) {
            mTimer = null;
        }

    }

    /**
     * Each Timer tick posts to the UI thread, because the counter and views are changed there. The
     * button hides when the counter reaches zero.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            //将任务发布到主线程执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When several tasks share the Timer, each one takes a tick off this counter,
                    // so the button hides sooner.
                    mTimeLength--;
                    if (mTimeLength <= 0) {
                        //结束定时
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        mStartLayout.setVisibility(View.GONE);
                    }

                }
            });
        }

    }

    /**
     * Counts the held touch on the UI thread. When it reaches zero it stops its Timer, marks a
     * long press and opens the save dialog.
     */
    class LongClickTimerTask extends TimerTask {

        @Override
        public void run() {
            //将任务发布到主线程执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLongClickTimeLength--;
                    if (mLongClickTimeLength <= 0) {
                        //结束定时
                        if (mLongClickTimer != null) {
                            mLongClickTimer.cancel();
                            mLongClickTimer = null;
                        }
                        // The flag is set before the dialog opens, so the following ACTION_UP
                        // skips the auto-hide countdown.
                        isLongClick = true;
                        showDownLoadHintDialog();
                    }

                }
            });
        }

    }
}
