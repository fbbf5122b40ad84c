/*
 * Full-screen video player screen that plays either a local file or an online video and lets the
 * user save an online video to the media library. Setup reads the cover and video paths from the
 * launching Intent. It then checks the external cache directory: under the limit it plays at once,
 * otherwise a presenter clears the cache and its callbacks start playback. Playback picks the
 * system player for local files, or for online videos already downloaded, and the ijkplayer engine
 * through a caching proxy for streams. Saving asks for storage permission, downloads the file,
 * inserts a MediaStore row, then switches playback to the downloaded copy when it exists.
 */
package com.iflytek.icola.primary.lib_video_play.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZDataSource;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaIjkplayer;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaSystem;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JzvdStd;
import com.iflytek.icola.primary.lib_video_play.iview.IClearVideoCacheSizeView;
import com.iflytek.icola.primary.lib_video_play.presenter.ClearVideoCacheSizePresenter;
import com.iflytek.icola.primary.lib_video_play.util.SpHelper;
import com.iflytek.icola.primary.lib_video_play.util.VideoCacheUtil;
import com.iflytek.icola.primary.lib_video_play.util.VideoDownLoadUtil;
import com.iflytek.icola.primary.lib_video_play.view.MyJzvdStd;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoPlayActivity extends BaseMvpActivity implements IClearVideoCacheSizeView {


    /**
     * Cache threshold in bytes: 500 × 1024 × 1024 = 524,288,000, which still fits in an int before
     * widening to long.
     */
    private static final long MAX_VIDEO_CACHE_FILE_SIZE = 500 * 1024 * 1024;
    private static final String EXTRA_COVER_PATH = "extra_cover_path";
    private static final String EXTRA_VIDEO_PATH = "extra_video_path";

    /**
     * Launch entry point; either path may be a web URL or a local file path, and initData reads
     * them back under the same two extra keys.
     */
    public static void startPlay(Activity context, String coverPath, String videoPath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_COVER_PATH, coverPath);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        context.startActivity(intent);
    }

    private MyJzvdStd myJZVideoPlayerStandard;
    private View mIvRecordClose;
    private String mCoverPath;
    private String mVideoPath;
    private View mLoadingContainer;
    private View mIvAsk;
    private MediaPlayer mediaPlayer;
    private ClearVideoCacheSizePresenter mClearVideoCacheSizePresenter;

    private String mLocalVideoPathByOnLineUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is added before super.onCreate runs, so it is already on the window
        // when the base class continues setup.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏设置
        super.onCreate(savedInstanceState);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_video_play;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mCoverPath = intent.getStringExtra(EXTRA_COVER_PATH);
        mVideoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
    }

    @Override
    public void initView() {
        myJZVideoPlayerStandard = $(R.id.jz_video);
        mIvRecordClose = $(R.id.iv_record_close);
        mLoadingContainer = $(R.id.loading_container);
        mIvAsk = $(R.id.iv_ask);

        // Only web URLs show the help icon and get a mapped local download path; for local files
        // mLocalVideoPathByOnLineUrl stays null.
        boolean isNetUrl = StringUtils.isWebUrlString(mVideoPath);
        mIvAsk.setVisibility(isNetUrl ? View.VISIBLE : View.GONE);
        if (isNetUrl) {
            //是网络链接才需要
            mLocalVideoPathByOnLineUrl = VideoDownLoadUtil.getLocalPath(mVideoPath);
        }

        File cacheVideoDirFile = FileUtil.getExternalCacheDir(this, null);
        // Playback starts now only if the cache directory is missing or holds at most the
        // threshold; for example 600 MiB exceeds 524,288,000 bytes, so the cache is cleared first
        // and the presenter callbacks call showVideo.
        if (!cacheVideoDirFile.exists()
                || FileUtil.getDirSize(cacheVideoDirFile) <= MAX_VIDEO_CACHE_FILE_SIZE) {
            showVideo();
        } else {
            //清空视频缓存文件
            clearVideoCache();
        }
    }

    @Override
    public void initEvent() {
        mIvRecordClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myJZVideoPlayerStandard.setOnSurfaceContainerClickListener(new JzvdStd.OnSurfaceContainerClickListener() {
            @Override
            public void onSurfaceContainerClicked(View v) {
                // A tap on the video surface resumes only a paused video by simulating the start
                // button; taps in any other state do nothing here.
                if (myJZVideoPlayerStandard.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                    myJZVideoPlayerStandard.startButton.performClick();
                }
            }
        });

        myJZVideoPlayerStandard.thumbImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press is handled only for web URLs; returning false for local files leaves
                // the event unconsumed.
                if (!StringUtils.isWebUrlString(mVideoPath)) {
                    return false;
                }
                showDownLoadHintDialog();
                return true;
            }
        });

        myJZVideoPlayerStandard.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isWebUrlString(mVideoPath)) {
                    return false;
                }
                showDownLoadHintDialog();
                return true;
            }
        });

        mIvAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog's positive button leads to the same save sheet as a long press.
                new CommonAlertDialog.Builder(VideoPlayActivity.this)
                        .setTitle(getResources().getString(R.string.video_play_help))
                        .setMessage(getResources().getString(R.string.video_play_message))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setPositiveText(getResources().getString(R.string.video_play_down), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDownLoadHintDialog();
                            }
                        })
                        .build().show();
            }
        });
    }

    /**
     * 清空视频缓存
     */
    private void clearVideoCache() {
        // A new presenter is created when none exists or the old one is detached, so
        // clearCacheSize is never called on a detached presenter.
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
        // After the cache is cleared, playback starts 1000 ms later, posted through the loading
        // container's handler.
        mLoadingContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                showVideo();
            }
        }, 1000);
    }

    @Override
    public void onClearVideoCacheSizeError(Throwable e) {
        // A failed clear still falls through to playback, so the screen is never left without a
        // video.
        MyLogUtil.d("onClearVideoCacheSizeError", "onClearVideoCacheSizeError" + e.getMessage());
        showVideo();
    }

    /**
     * 下载、长按对话框事件
     */
    private void showDownLoadHintDialog() {
        // Playback is passed to Jzvd.goOnPlayOnPause while the save sheet is open, unless the
        // video has already finished.
        if (!myJZVideoPlayerStandard.mIsPlayComplete) {
            Jzvd.goOnPlayOnPause();
        }

        try {
            new BottomDialogFragment.Builder()
                    .addDialogItem(new BottomDialogFragment.DialogItem<>(
                            getResources().getString(R.string.save_pic_video_into_album),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With storage permission already granted the download starts
                                    // at once; otherwise a runtime request runs, and its granted
                                    // branch also downloads.
                                    if (AndPermission.hasPermissions(_this(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                        DownLoadAndSaveVideo();
                                    } else {
                                        AndPermission.with(_this())
                                                .runtime()
                                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .onGranted(new Action<List<String>>() {
                                                    @Override
                                                    public void onAction(List<String> permissions) {
                                                        DownLoadAndSaveVideo();
                                                    }
                                                }).onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // When the user chose never to be asked again, a
                                                // dialog offers the app settings screen; the result
                                                // returns to onActivityResult under
                                                // REQ_CODE_PERMISSION_WRITE_STORAGE.
                                                if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                                    new CommonAlertDialog.Builder(_this())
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
                                                                    AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                }
                                                            })
                                                            .build().show();
                                                } else {
                                                    // A plain denial closes the whole player screen
                                                    // rather than only the sheet.
                                                    _this().finish();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            })).build().show(getSupportFragmentManager(), "BottomDialogFragment");
        } catch (Exception e) {

        }

    }

    //下载视频
    private void DownLoadAndSaveVideo() {
        // Downloads mVideoPath through the shared VideoDownLoadUtil instance; the loading overlay
        // is shown at start and hidden on success or failure.
        VideoDownLoadUtil.getInstance().loadVideo(mVideoPath, new VideoDownLoadUtil.OnGetVideoListener() {
            @Override
            public void onGetVideoStart() {
                mLoadingContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGetVideoProgress(int percent) {
            }

            @Override
            public void onGetVideoSuccess(final String videoLocalPath) {
                // The success work is posted to the UI thread because it touches views and shows a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //保存视频到相册
                        ContentResolver resolver = _this().getContentResolver();
                        // The row uses the current time in milliseconds for its dates and the
                        // duration read by preparing the file; a -1 duration leaves that column
                        // out.
                        ContentValues values = getVideoContentValues(new File(videoLocalPath), System.currentTimeMillis(), getMediaTimeLength(videoLocalPath));
                        // The MediaStore row is inserted first; the scanner broadcast carries the
                        // saved file's uri.
                        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoLocalPath))));
                        //更新ui
                        mLoadingContainer.setVisibility(View.GONE);
                        // The local path is looked up again from mVideoPath, so the replay below
                        // uses the download's mapped location, not the callback argument.
                        String videoLocalPath = VideoDownLoadUtil.getLocalPath(mVideoPath);
                        //未播放完成则暂停播放
                        if (!myJZVideoPlayerStandard.mIsPlayComplete) {
                            Jzvd.goOnPlayOnPause();
                        }
                        //说明已经有本地的了
                        if (FileUtil.isFileExist(videoLocalPath)) {
                            Jzvd.releaseAllVideos();
                            playLocalVideo(videoLocalPath);
                        } else if (!myJZVideoPlayerStandard.mIsPlayComplete) {//判断当前播放完成状态
                            myJZVideoPlayerStandard.startButton.performClick();
                        }

                        ToastHelper.showCommonToast(_this(), R.string.save_video_success);
                    }
                });
            }

            @Override
            public void onGetVideoFailed(Throwable mResponseException) {
                mLoadingContainer.setVisibility(View.GONE);
                // On failure an unfinished video is restarted through the start button, so
                // playback goes on after the sheet hid it.
                if (!myJZVideoPlayerStandard.mIsPlayComplete) {
                    myJZVideoPlayerStandard.startButton.performClick();
                }
                ToastHelper.showCommonToast(_this(), R.string.save_video_failed);
            }
        });

    }

    /**
     * 获得视频时长
     */
    private long getMediaTimeLength(String videoLocalPath) {

        // Any player left from an earlier call is released first, so at most one MediaPlayer is
        // held at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        long duration = -1;
        try {
            // prepare() runs synchronously on the calling thread; getDuration reports
            // milliseconds, and an IOException leaves the -1 sentinel.
            mediaPlayer.setDataSource(videoLocalPath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The player is released right after reading, so mediaPlayer is null again once the method
        // returns.
        mediaPlayer.release();
        mediaPlayer = null;
        return duration;
    }

    /**
     * Builds the MediaStore video row: the file name serves as both title and display name, the
     * MIME type is fixed to video/mp4, all three date columns share one timestamp, DATA holds the
     * absolute path and SIZE the length in bytes.
     */
    private ContentValues getVideoContentValues(File file, long time, long mediaTimeLength) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // Duration is written only when non-negative, so a failed probe leaves the column unset
        // instead of storing -1.
        if (mediaTimeLength >= 0) {
            values.put(MediaStore.Video.Media.DURATION, mediaTimeLength);
        }
        return values;
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the screen stays open and the download keeps
        // running.
        if (Jzvd.backPress()) {
            return;
        }
        // Leaving the screen stops any running download before the activity closes.
        VideoDownLoadUtil.getInstance().stopDownLoad();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        // The progress-saving flag is turned off before all players are released.
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    private void showVideo() {

        SpHelper.savePlayOrientation(this, false);

        //如果是缓存到本地的视频
        if (!TextUtils.isEmpty(mVideoPath) && !mVideoPath.startsWith("http://") && !mVideoPath.startsWith("https://")) {
            playLocalVideo(mVideoPath);
            return;
        }

        //说明已经有本地的了，直接播放
        if (FileUtil.isFileExist(mLocalVideoPathByOnLineUrl)) {
            playLocalVideo(mLocalVideoPathByOnLineUrl);
        } else {
            // Streaming uses the ijkplayer engine, and the player view is looked up again so the
            // field points at the view being set up.
            Jzvd.setMediaInterface(new JZMediaIjkplayer());
            myJZVideoPlayerStandard = findViewById(R.id.jz_video);

            //本地的url可以进行缓存，防止快速滑动的时候重复加载网络
            LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();

            // Network URLs are swapped for the caching proxy's URL, so repeated plays read from
            // the local cache; other strings pass through unchanged.
            headerMap.put("", URLUtil.isNetworkUrl(mVideoPath) ? VideoCacheUtil.getProxy(this).getProxyUrl(mVideoPath) : mVideoPath);

            JZDataSource jzDataSource = new JZDataSource(headerMap, "");
            // Looping makes the stream restart at its end, and index 0 selects the map's single
            // URL entry.
            jzDataSource.looping = true;
            jzDataSource.currentUrlIndex = 0;

            jzDataSource.headerMap.put("key", "value");
            myJZVideoPlayerStandard.setUp(jzDataSource, 0);
            ImgLoader.INSTANCE.loadImage(mCoverPath, myJZVideoPlayerStandard.thumbImageView);

            // Autoplay is done by simulating a start-button press, then the control-hiding timer
            // is started.
            myJZVideoPlayerStandard.startButton.performClick();
            myJZVideoPlayerStandard.startDismissControlViewTimer();
        }
    }

    private void playLocalVideo(String videoUrl) {
        //播放本地的
        Jzvd.setMediaInterface(new JZMediaSystem());
        myJZVideoPlayerStandard = findViewById(R.id.jz_video);
        myJZVideoPlayerStandard.setUp(videoUrl, "", 0);

        //不设置封面，设置null
        ImgLoader.INSTANCE.loadImage(null, myJZVideoPlayerStandard.thumbImageView);

        // The progress display is enabled for local playback only; streaming does not call this.
        myJZVideoPlayerStandard.setProgressIsShow(true);
        myJZVideoPlayerStandard.startButton.performClick();
        myJZVideoPlayerStandard.startDismissControlViewTimer();
    }

    /**
     * Request code shared by the settings launch in the save sheet and the check in
     * onActivityResult.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_PERMISSION_WRITE_STORAGE: {
                // Permission is checked again on return from settings: if granted the download
                // starts, otherwise the screen closes, as after a plain denial.
                if (AndPermission.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    DownLoadAndSaveVideo();
                } else {
                    _this().finish();
                }
                break;
            }
        }
    }

}
