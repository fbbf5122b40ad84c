/*
 * Runs a full-screen portrait screen that records a video, plays it back in an embedded player,
 * and returns the clip's path, cover image path and length in seconds to the caller; instead of
 * recording, the user can pick an existing video, and the picker's result is passed on under the
 * same keys. Camera permission is requested as the screen opens, and audio and storage permission
 * when the start button is pressed. The recorder's start callback starts a one-second Timer that
 * counts timeLength and stops the recording once it passes the maximum. stopRecord switches the UI
 * to the finished state, extracts a cover in the background and registers the clip in MediaStore;
 * playAudio then swaps the camera preview for the player. The flags mIsRecord, mIsOpenLight,
 * mIsPressHome and mIsBack, plus timeLength and localVideoPicPath, are shared between click
 * handlers, recorder callbacks, the timer and the lifecycle methods.
 */
package com.iflytek.icola.primary.lib_video_record.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.VideoColumns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaManager;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaSystem;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JzvdStd;
import com.iflytek.icola.primary.lib_video_play.util.SpHelper;
import com.iflytek.icola.primary.lib_video_play.view.MyJzvdStd;
import com.iflytek.icola.primary.lib_video_record.uitl.MediaUtils;
import com.iflytek.icola.primary.lib_video_record.view.MovieRecorderView;
import com.iflytek.icola.primary.lib_video_record.view.VideoRecordAnimationView;
import com.iflytek.icola.primary.lib_videoselector.MediaConfig;
import com.iflytek.icola.primary.lib_videoselector.utils.VideoSelectUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The base class supplies the layoutId, initData, initView and initEvent hooks and the $ view
 * lookup. setMaxTimeText in initView reads mExtraMaxTime, which initData sets, so initData has to
 * run before initView.
 */
public class VideoRecordActivity extends BaseMvpActivity {

    /**
     * Intent extra holding the maximum recording length in seconds; initData reads it, falling
     * back to RECORD_MAX_TIME when it is missing.
     */
    private static final String EXTRA_RECORD_VIDEO_MAX_TIME = "extra_record_video_max_time";

    /**
     * Request code for the system settings screen opened after the camera permission was
     * permanently denied; onActivityResult checks the camera permission again when this code comes
     * back.
     */
    private static final int REQ_CODE_PERMISSION_CAMERA = 160;

    /**
     * Request code for the settings screen opened after audio or storage permission was
     * permanently denied; onActivityResult has no branch of its own for it.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_VIDEO = 170;


    /**
     * Result extra keys. The finish button and the video picker branch of onActivityResult use the
     * same three keys, so the caller reads a recorded clip and a selected clip the same way.
     */
    public static final String RECORD_VIDEO_PATH = "record_video_path";
    public static final String RECORD_VIDEO_PIC_PATH = "record_video_pic_path";
    public static final String RECORD_VIDEO_TIME_LENGTH = "record_video_time_length";

    /**
     * Default maximum in seconds. It is also the threshold at which the hint switches from a
     * seconds wording to a minutes wording.
     */
    private static final int RECORD_MAX_TIME = 60;
    /**
     * 关闭
     */
    private View mIvRecordClose;

    /**
     * 闪光灯开关
     */
    private ImageView mIvRecordLight;
    /**
     * 视频显示区域
     */
    private MovieRecorderView mMovieRecorderView;
    /**
     * 录制开始
     */
    private ImageView mIvRecordStart;
    /**
     * 停止录制
     */
    private View mViewStopContainer;

    /**
     * 视频录制动画模块
     */
    private VideoRecordAnimationView mVideoRecordAnimationView;

    /**
     * 录制完成
     */
    private ImageView mVideoRecordFinish;

    /**
     * 视频重录
     */
    private TextView mTvVideoReset;

    /**
     * 时间
     */
    private View mReTimeContainer;
    /**
     * 进度
     */
    private TextView mTvTime;

    /**
     * 提示
     */
    private TextView mTvRecordHint;

    /**
     * 播放控件
     */
    private View mVideoPlayContainer;

    /** 是否在录制中 */
    private boolean mIsRecord = false;

    /** 闪光灯是否开启 */
    private boolean mIsOpenLight = false;

    /** 是否按home */
    private boolean mIsPressHome = false;

    /**
     * Embedded player. playAudio assigns it again from findViewById with the same id, and the
     * cover callback in stopRecord null-checks it before binding a thumbnail.
     */
    private MyJzvdStd myJZVideoPlayerStandard;

    /** 定时器 时间 */
    private Timer mTimer;

    /**
     * Elapsed recording time in whole seconds. startTime resets it to 0 and the Timer thread
     * increments it; the UI thread reads it. It is returned as RECORD_VIDEO_TIME_LENGTH and
     * becomes the MediaStore duration.
     */
    private int timeLength = 0;

    /** 本地视频封面 */
    private String localVideoPicPath;

    /**
     * Button that opens the video picker. It is hidden while recording and shown again by the
     * reset handler.
     */
    private View mIvSelectVideo;

    /**
     * Front/back camera switch. It is only visible when the device has a front camera, and it is
     * hidden while recording.
     */
    private View mIvRevertCamera;

    /** 录制视频最大时长，默认1分钟 */
    private int mExtraMaxTime;

    /**
     * Time in milliseconds of the last accepted click on the select-video button; the click
     * handler uses it to debounce within 1000 ms.
     */
    private long startClickTime = 0L;

    /**
     * Starts the recorder for a result from an Activity. The caller receives RESULT_OK with the
     * RECORD_VIDEO_* extras, or no result if the user backs out.
     */
    public static void start(Activity activity, int requestCode, int extraMaxTime) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_VIDEO_MAX_TIME, extraMaxTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant of start; the result is delivered to the fragment's onActivityResult
     * instead of the activity's.
     */
    public static void startForResult(Fragment fragment, int requestCode, int extraMaxTime) {
        Intent intent = new Intent(fragment.getActivity(), VideoRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_VIDEO_MAX_TIME, extraMaxTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen and keep-screen-on flags are added before super.onCreate; onDestroy
        // clears the keep-screen-on flag again.
        Window window = getWindow();
        //全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //不自动锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait so the recorder preview and the player layout never rotate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_main;
    }

    @Override
    public void initData() {
        // A missing extra yields 60 seconds. Any value passed, including 0, is used as is for the
        // timer limit and the recorder.
        mExtraMaxTime = getIntent().getIntExtra(EXTRA_RECORD_VIDEO_MAX_TIME, RECORD_MAX_TIME);
    }

    @Override
    public void initView() {
        mIvRecordClose =  $(R.id.iv_record_close);
        mIvRecordLight = (ImageView) $(R.id.iv_record_light);
        mMovieRecorderView = (MovieRecorderView) $(R.id.movie_recorder_view);
        mIvRecordStart = (ImageView) $(R.id.iv_record_start);
        mViewStopContainer = $(R.id.re_stop_container);
        mVideoRecordAnimationView = (VideoRecordAnimationView) $(R.id.video_record_view);
        mVideoRecordFinish = (ImageView) $(R.id.iv_record_finish);
        mTvVideoReset = (TextView) $(R.id.tv_video_reset);
        mReTimeContainer = $(R.id.re_time_container);
        mTvTime = (TextView) $(R.id.tv_time);
        mTvRecordHint = (TextView) $(R.id.tv_record_hint);
        mVideoPlayContainer =  $(R.id.video_play_container);
        myJZVideoPlayerStandard = (MyJzvdStd) $(R.id.jz_video);
        mIvSelectVideo = $(R.id.iv_select_video);
        mIvRevertCamera = $(R.id.iv_revert_camera);
        // The same front-camera check is repeated in the reset handler, because startRecord hides
        // this button.
        mIvRevertCamera.setVisibility(TDevice.hasFrontCamera(_this())? View.VISIBLE:View.GONE);
        // false selects the smaller idle bottom margin (dimen_206) for the hint text; startRecord
        // switches it to the larger recording margin.
        setTvRecordFinishPaddingBottom(false);

        setMaxTimeText();

        // If the camera permission is already granted, nothing is called here. initCamera runs
        // only in the granted callback of a fresh request.
        checkHasCameraPermission();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before Jzvd.backPress. When the player consumes the back press, the
        // flag is cleared again before we return early. While true, it stops a late cover
        // callback in stopRecord from binding a thumbnail.
        mIsBack = true;
        if (Jzvd.backPress()) {
            mIsBack = false;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Leaving the screen mid-recording ends the clip right away. mIsPressHome tells onResume
        // to open playback of that clip instead of resuming an earlier one.
        super.onPause();
        MobclickAgent.onPause(this);
        if (mIsRecord) {
            this.stopRecord();
            this.setTvRecordFinishPaddingBottom(false);
            this.mIsPressHome = true;
        }
        // Pauses the player only when a recorded file exists on disk, so an idle camera screen
        // never touches the player.
        if (mMovieRecorderView != null) {
            File mVecordFile = mMovieRecorderView.getmVecordFile();
            if (mVecordFile != null && FileUtil.isFileExist(mVecordFile.getAbsolutePath())) {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A recording cut short by onPause is played from the start through playAudio. Otherwise
        // an existing clip resumes where the player stopped.
        if (mIsPressHome) {
            this.playAudio();
            this.mIsPressHome = false;
        }else{
            if (mMovieRecorderView != null) {
                File mVecordFile = mMovieRecorderView.getmVecordFile();
                if (mVecordFile != null && FileUtil.isFileExist(mVecordFile.getAbsolutePath())) {
                    JzvdStd.goOnPlayOnResume();
                }
            }
        }
    }

    /**
     * Example: mExtraMaxTime 90 is at least 60, so the minutes template gets "1分钟30秒";
     * mExtraMaxTime 45 uses the seconds template with 45.
     */
    private void setMaxTimeText(){
        if (mExtraMaxTime >= RECORD_MAX_TIME) {
            mTvRecordHint.setText(getString(R.string.record_video_time_tip_minute, getDisplayMaxTime()));
        } else {
            mTvRecordHint.setText(getString(R.string.record_video_time_tip_second, mExtraMaxTime));
        }
    }

    /**
     * Splits the seconds into minutes and seconds and adds the seconds part only when it is
     * non-zero. For example, 120 gives "2分钟" and 150 gives "2分钟30秒".
     */
    private String getDisplayMaxTime(){
        int minute = mExtraMaxTime / 60;
        int second = mExtraMaxTime % 60;
        if (second > 0) {
            return minute + "分钟" + second + "秒";
        } else {
            return minute + "分钟";
        }
    }

    @Override
    public void initEvent() {
        // The close button goes through onBackPressed rather than finish, so a playing full-screen
        // player handles the press first and mIsBack is set for the cover callback.
        mIvRecordClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoRecordActivity.this.onBackPressed();
            }
        });

        // Recording needs audio plus external storage read and write permissions; the camera
        // permission was already handled by checkHasCameraPermission.
        mIvRecordStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndPermission.hasPermissions(_this(), Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startRecord();
                } else {
                    AndPermission.with(_this())
                            .runtime()
                            .permission(Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    startRecord();
                                }
                            }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On a permanent denial, a dialog offers the settings screen. Its
                            // cancel button only closes the dialog and leaves the screen open
                            // without recording.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                //永久拒绝，需要设置中打开权限
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_camera_record_write_read))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        AndPermission.with(_this())
                                                                .runtime()
                                                                .setting()
                                                                .start(REQ_CODE_PERMISSION_RECORD_VIDEO);
                                                    }
                                                })
                                        .build()
                                        .show();
                            } else {
                                // A denial that is not permanent closes the recorder screen with
                                // no result.
                                finish();
                            }
                        }
                    }).start();
                }

            }
        });

        mViewStopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timeLength stays 0 until the first timer tick 1000 ms after recording starts, so
                // a stop tapped within the first second only shows the too-short toast and
                // recording goes on.
                if (timeLength < 1) {
                    ToastHelper.showCommonToast(VideoRecordActivity.this, "录制时间不能太短哦");
                } else {
                    stopRecord();
                    VideoRecordActivity.this.setTvRecordFinishPaddingBottom(false);
                    playAudio();
                }
            }
        });

        // Toggles the torch and keeps mIsOpenLight and the icon in step; turnOffLight handles the
        // off direction so stopRecord can reuse it.
        mIvRecordLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsOpenLight) {
                    mMovieRecorderView.switchTorch(true);
                    mIvRecordLight.setImageResource(R.drawable.video_record_light_on);
                    mIsOpenLight = true;
                } else {
                    turnOffLight();
                }
            }
        });

        // Returns whatever localVideoPicPath holds at that moment. That value is filled in
        // asynchronously by the cover callback in stopRecord, or by its fallback image.
        mVideoRecordFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(RECORD_VIDEO_PIC_PATH, localVideoPicPath);
                intent.putExtra(RECORD_VIDEO_PATH, mMovieRecorderView.getmVecordFile().getAbsolutePath());
                intent.putExtra(RECORD_VIDEO_TIME_LENGTH, timeLength);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Throws away the finished clip and returns to the idle camera state: the player is
        // released, the cover path is cleared and the camera is set up again.
        mTvVideoReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myJZVideoPlayerStandard.startButton.setImageResource(R.drawable.ic_video_play);
                Jzvd.releaseAllVideos();
                localVideoPicPath = null;
                //绑定相机并监听
                try {
                    // Clearing the file makes onPause and onResume stop treating the discarded
                    // clip as something to pause or resume.
                    mMovieRecorderView.setmVecordFile(null);
                    // Sets the current camera type back onto the view, so the camera is set up
                    // again with the lens that was in use before the reset.
                    mMovieRecorderView.setCurrentCameraType(mMovieRecorderView.getCurrentCameraType());
                    mMovieRecorderView.initCamera();
                }catch (Exception e){
                    MyLogUtil.e(TAG, "mMovieRecorderView====" + e.getMessage());
                }

                setTvRecordFinishPaddingBottom(false);
                mIvRevertCamera.setVisibility(TDevice.hasFrontCamera(_this())? View.VISIBLE:View.GONE);
                mIvSelectVideo.setVisibility(View.VISIBLE);
                mMovieRecorderView.setVisibility(View.VISIBLE);
                mVideoPlayContainer.setVisibility(View.GONE);
                mIvRecordStart.setVisibility(View.VISIBLE);
                mViewStopContainer.setVisibility(View.GONE);
                mVideoRecordFinish.setVisibility(View.GONE);
                mTvVideoReset.setVisibility(View.GONE);
                mReTimeContainer.setVisibility(View.GONE);
                mTvRecordHint.setText(R.string.video_record_hint);
            }
        });

        // Example: a second tap 600 ms after an accepted one is logged and ignored. startClickTime
        // only moves on accepted taps, so the window is measured from the last tap that opened the
        // picker.
        mIvSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long endClickTime = System.currentTimeMillis();
                if (endClickTime - startClickTime < 1000) {
                    MyLogUtil.d("endClickTime", endClickTime - startClickTime + "");
                    return;
                }
                startClickTime = System.currentTimeMillis();
                // The picker's result comes back through onActivityResult under
                // MediaConfig.REQUEST_CODE and is passed on as this screen's result.
                VideoSelectUtil.openVideo(_this(), MediaConfig.PICKER_VIDEO, true, 1);
            }
        });

        // Exceptions from switching cameras are only logged, so a failed switch leaves the current
        // preview in place.
        mIvRevertCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mMovieRecorderView.changeCamera();
                } catch (Exception e) {
                    MyLogUtil.d("mIvRevertCamera", e.getMessage());
                }
            }
        });
    }

    /**
     * Requests the camera permission only when it is missing. A grant sets up the camera; a
     * temporary denial closes the screen, and a permanent one offers settings or closes.
     */
    private void checkHasCameraPermission() {
        if (!AndPermission.hasPermissions(_this(), Manifest.permission.CAMERA)) {
            AndPermission.with(_this())
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //有权限
                            try {
                                mMovieRecorderView.initCamera();
                            } catch (Exception e) {
                                MyLogUtil.e(TAG, "mMovieRecorderView====" + e.getMessage());
                            }
                        }
                    }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                        //永久拒绝，需要设置中打开权限
                        new CommonAlertDialog.Builder(_this())
                                .setTitle(getResources().getString(R.string.dialog_hint_text))
                                .setMessage(getResources().getString(R.string.permission_camera_write_read))
                                .setNegativeText(getResources().getString(R.string.dialog_cancel_text),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Without the camera the screen cannot work, so
                                                // cancelling the settings prompt shows a hint toast
                                                // and closes it.
                                                Toast.makeText(_this(), R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        })
                                .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AndPermission.with(_this())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_CAMERA);
                                            }
                                        })
                                .build()
                                .show();
                    } else {
                        // A denial that is not permanent closes the screen at once without
                        // explaining why.
                        finish();
                    }
                }
            }).start();
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffLight() {
        // Returns early when onDestroy has already set the recorder view to null. The mIsOpenLight
        // check makes repeated calls harmless.
        if (mMovieRecorderView == null) {
            return;
        }

        if (mIsOpenLight) {
            mMovieRecorderView.switchTorch(false);
            mIvRecordLight.setImageResource(R.drawable.video_record_light_off);
            mIsOpenLight = false;
        }
    }

    /**
     * Read only by the cover callback in stopRecord; onBackPressed is the only place that sets or
     * clears it.
     */
    private boolean mIsBack = false;

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Switches the controls to the finished state: close, finish and reset are shown; flash,
        // stop and timer are hidden.
        mIvRecordClose.setVisibility(View.VISIBLE);
        mVideoRecordFinish.setVisibility(View.VISIBLE);
        mTvVideoReset.setVisibility(View.VISIBLE);
        mIvRecordLight.setVisibility(View.GONE);
        mViewStopContainer.setVisibility(View.GONE);
        mReTimeContainer.setVisibility(View.GONE);
        mTvRecordHint.setText(R.string.video_record_finish);
        if (mVideoRecordAnimationView != null) {
            mVideoRecordAnimationView.stopRecordAnimation();
        }
        turnOffLight();
        mIsRecord = false;
        // The torch is turned off before the recorder stops, so the torch is never left on after
        // the camera is released.
        mMovieRecorderView.stop();

        // A cancelled Timer cannot be scheduled again. Setting the field to null makes startTime
        // create a fresh Timer for the next recording.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The cover extraction and the MediaStore entry only happen when the recorder actually
        // wrote a file.
        String videoPath = mMovieRecorderView.getmVecordFile().getPath();
        if (FileUtil.isFileExist(videoPath)) {
            // The cover is produced asynchronously, so the callback can arrive after the user has
            // left; it checks isFinishing and isDestroyed before touching state.
            MediaUtils.getImageForVideo(mMovieRecorderView.getmVecordFile().getPath(), new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(File file) {
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            localVideoPicPath = file.getAbsolutePath();
                            // The cover path is still saved for the result, but no thumbnail is
                            // bound while leaving or when the player or its thumbnail view is
                            // gone.
                            if (mIsBack || isFinishing() || myJZVideoPlayerStandard == null || myJZVideoPlayerStandard.thumbImageView == null) {
                                return;
                            }
                            ImgLoader.INSTANCE.loadImage(localVideoPicPath, myJZVideoPlayerStandard.thumbImageView, new ImageLoadListener() {
                                @Override
                                public void onLoadingStarted() {
                                    MyLogUtil.d("load_cover", "onLoadingStarted");
                                }

                                @Override
                                public void onLoadingFailed(Exception error) {
                                    MyLogUtil.d("load_cover", "onLoadingFailed");
                                    Bitmap decodeFile = BitmapFactory.decodeResource(getResources(), R.drawable.icon_local_video_cover);
                                    File startupFile = FileUtil.getExternalFilesDir(_this(), "temp");
                                    Bitmap bitmap = BitmapUtil.getBitmapNewSize(decodeFile, 640, 480, false);
                                    File cacherFile = new File(startupFile, "video_cover_cache180.jpg");
                                    String absolutePath = cacherFile.getAbsolutePath();
                                    BitmapUtil.saveBitmap(bitmap, absolutePath);
                                    localVideoPicPath = absolutePath;
                                    ImgLoader.INSTANCE.loadImage(localVideoPicPath, myJZVideoPlayerStandard.thumbImageView);
                                }

                                @Override
                                public void onLoadingComplete(Bitmap bitmap) {
                                    MyLogUtil.d("load_cover", "onLoadingComplete");
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        if (FileUtil.isFileExist(videoPath)) {
            // Registers the finished clip in MediaStore and sends a scan broadcast for the
            // clip's file uri, so gallery apps can list it.
            ContentResolver mContentResolver = getContentResolver();

            File file = new File(videoPath);
            // One timestamp fills the taken, modified and added columns alike.
            long dateTaken = System.currentTimeMillis();
            ContentValues values = getVideoContentValues(file, dateTaken);
            mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

    }

    /**
     * Builds the MediaStore row for a finished clip. The MIME type is fixed to video/mp4, and
     * DURATION is in milliseconds derived from timeLength, so 12 seconds becomes 12000.
     */
    public ContentValues getVideoContentValues(File file, long time) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(VideoColumns.TITLE, file.getName());
        localContentValues.put(VideoColumns.DISPLAY_NAME, file.getName());
        localContentValues.put(VideoColumns.MIME_TYPE, "video/mp4");
        localContentValues.put(VideoColumns.DATE_TAKEN, time);
        localContentValues.put(VideoColumns.DATE_MODIFIED, time);
        localContentValues.put(VideoColumns.DATE_ADDED, time);
        localContentValues.put(VideoColumns.DATA, file.getAbsolutePath());
        localContentValues.put(VideoColumns.SIZE, file.length());
        localContentValues.put(VideoColumns.DURATION, timeLength * 1000L);
        return localContentValues;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the recorder, stop the animation, cancel the timer, reset the play
        // icon, then destroy the shared media manager before clearing the keep-screen-on flag.
        if (null != mMovieRecorderView){
            mMovieRecorderView.stop();
            mMovieRecorderView = null;
        }

        if (null != mVideoRecordAnimationView) {
            mVideoRecordAnimationView.stopRecordAnimation();
            mVideoRecordAnimationView = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        myJZVideoPlayerStandard.startButton.setImageResource(R.drawable.ic_video_play);

        JZMediaManager.instance().destroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // The camera type is read once here; type 1 hides the flash switch in the check below.
        int cameraCurrentType = mMovieRecorderView.getCurrentCameraType();
        // 设备支持闪光灯且不是前置摄像头时显示闪光灯开关
        if (TDevice.isSupportFlash() && cameraCurrentType != 1) {
            mIvRecordLight.setVisibility(View.VISIBLE);
        } else {
            mIvRecordLight.setVisibility(View.GONE);
        }

        // The time bar appears after 1000 ms with empty text, which matches the first timer tick
        // that writes "00:01".
        mReTimeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReTimeContainer.setVisibility(View.VISIBLE);
                mTvTime.setText("");
            }
        }, 1000);

        // true selects the larger bottom margin (dimen_254) for the hint while recording.
        setTvRecordFinishPaddingBottom(true);
        mIvRecordClose.setVisibility(View.GONE);
        mIvSelectVideo.setVisibility(View.GONE);
        mIvRevertCamera.setVisibility(View.GONE);

        mVideoPlayContainer.setVisibility(View.GONE);
        mMovieRecorderView.setVisibility(View.VISIBLE);
        mTvRecordHint.setText(R.string.video_recording);
        myJZVideoPlayerStandard.startButton.setImageResource(R.drawable.ic_video_play);
        // The shared media player is released so no earlier playback runs alongside the new
        // recording.
        JZMediaManager.instance().releaseMediaPlayer();

        // Passes mExtraMaxTime to the recorder as its limit. onRecordStart starts the seconds
        // counter and shows the stop control.
        mMovieRecorderView.record(new MovieRecorderView.OnRecordStateListener() {
            @Override
            public void onRecordStart() {
                startTime();
                mViewStopContainer.setVisibility(View.VISIBLE);
                mVideoRecordFinish.setVisibility(View.GONE);
                mIvRecordStart.setVisibility(View.GONE);
                mTvVideoReset.setVisibility(View.GONE);
                // The flag check makes the animation start only once per recording, even if
                // onRecordStart is delivered again.
                if (!mIsRecord) {
                    mVideoRecordAnimationView.startRecordAnimation();
                    mIsRecord = true;
                }

                MyLogUtil.d("onRecordStart=====", "onRecordStart");
            }

            @Override
            public void onRecordFinish() {
                // UI updates go through runOnUiThread, so they run on the main thread whatever
                // thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvRecordHint.setText(R.string.video_record_finish);
                        setTvRecordFinishPaddingBottom(false);
                        if (mVideoRecordAnimationView != null) {
                            mVideoRecordAnimationView.stopRecordAnimation();
                        }

                        turnOffLight();
                    }
                });

                mIsRecord = false;

                MyLogUtil.d("onRecordFinish=====", "onRecordFinish");
            }
        }, mExtraMaxTime);
    }

    /**
     * Moves the hint text between two bottom margins: dimen_254 while recording and dimen_206
     * otherwise.
     */
    private void setTvRecordFinishPaddingBottom(boolean isBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvRecordHint.getLayoutParams();
        layoutParams.bottomMargin = isBottom ?
                getResources().getDimensionPixelOffset(R.dimen.dimen_254) :
                getResources().getDimensionPixelOffset(R.dimen.dimen_206);
        mTvRecordHint.setLayoutParams(layoutParams);
    }

    /**
     * The first tick comes 1000 ms after scheduling, then one every 1000 ms, so timeLength tracks
     * whole seconds since recording began.
     */
    private void startTime() {
        timeLength = 0;
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count is incremented on the Timer thread; the check and the display run in
                // the posted UI task.
                timeLength++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example with a limit of 60: tick 61 makes timeLength 61, which is above
                        // 60, so stopRecord cancels the timer and playback starts. The label is
                        // still set once more after the stop.
                        if (timeLength > mExtraMaxTime) {
                            stopRecord();
                            playAudio();
                            mReTimeContainer.setVisibility(View.GONE);
                        }
                        mTvTime.setText(getDisplayCurrentTime());
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Formats as mm:ss. For example, 5 gives "00:05", 75 gives "01:15" and 120 gives "02:00"; the
     * minute part is not capped.
     */
    private String getDisplayCurrentTime() {
        if (timeLength >= 60) {
            long minute = timeLength / 60;
            long second = timeLength % 60;
            if (second > 0) {
                return getDisplayTime(minute) + ":" + getDisplayTime(second);
            } else {
                return getDisplayTime(minute) + ":00";
            }
        } else {
            return "00:" + getDisplayTime(timeLength);
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 gives "07" and 12 gives "12".
     */
    private String getDisplayTime(long time) {
        if (time >= 10) {
            return String.valueOf(time);
        } else {
            return "0" + time;
        }
    }

    /**
     * 播放视频
     */
    private void playAudio() {
        // Saves a play-orientation flag and sets the system media engine before the player is set
        // up, then swaps the camera preview for the player container.
        SpHelper.savePlayOrientation(this, true);
        Jzvd.setMediaInterface(new JZMediaSystem());
        mMovieRecorderView.setVisibility(View.GONE);
        mVideoPlayContainer.setVisibility(View.VISIBLE);
        myJZVideoPlayerStandard.startButton.setVisibility(View.VISIBLE);

        // Looked up again by id before use, so setup below runs on the view that is in the current
        // layout.
        myJZVideoPlayerStandard = (MyJzvdStd) findViewById(R.id.jz_video);
        File mVecordFile = mMovieRecorderView.getmVecordFile();
        // Only an existing file reference is loaded. The cover may still be null if extraction has
        // not finished. performClick on the start button begins playback at once with the progress
        // bar hidden.
        if (mVecordFile != null) {
            myJZVideoPlayerStandard.setUp(mVecordFile.getAbsolutePath(), "", 0);
            ImgLoader.INSTANCE.loadImage(localVideoPicPath, myJZVideoPlayerStandard.thumbImageView);
            myJZVideoPlayerStandard.setProgressIsShow(false);
            myJZVideoPlayerStandard.startButton.performClick();
        }
    }

    /**
     * The camera request code is checked before the resultCode test, because the permission is
     * read again directly rather than taken from the settings screen's result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
                //未获取权限
                Toast.makeText(_this(), R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Any cancelled or failed result, including the picker being closed, leaves the recorder
        // screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Copies the picker's video path, cover path and length under this screen's result keys
        // and closes; a missing length becomes 0.
        if (requestCode == MediaConfig.REQUEST_CODE) {
            Intent intent = new Intent();
            intent.putExtra(RECORD_VIDEO_PIC_PATH, data.getStringExtra("extra_select_video_pic_path"));
            intent.putExtra(RECORD_VIDEO_PATH, data.getStringExtra("extra_select_video_path"));
            intent.putExtra(RECORD_VIDEO_TIME_LENGTH, data.getIntExtra("extra_video_time_length", 0));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
