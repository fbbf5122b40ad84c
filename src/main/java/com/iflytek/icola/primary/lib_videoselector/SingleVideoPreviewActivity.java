/*
 * Shows one chosen video full-screen and lets the user confirm or dismiss it. The launcher passes
 * paths and metadata as intent extras, and onCreate copies them into fields. It then sets up the
 * player and starts playback at once by simulating a tap on its start button. Confirming returns
 * the same values with RESULT_OK, while resetting just closes the screen. Both buttons and
 * onDestroy release the shared media player first, and pause, resume and back are forwarded to the
 * player's static hooks so playback follows the activity lifecycle.
 */
package com.iflytek.icola.primary.lib_videoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaManager;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JZMediaSystem;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.Jzvd;
import com.iflytek.icola.primary.lib_video_play.cn_jzd.JzvdStd;
import com.iflytek.icola.primary.lib_video_play.util.SpHelper;
import com.iflytek.icola.primary.lib_video_play.view.MyJzvdStd;

public class SingleVideoPreviewActivity extends AppCompatActivity {

    public final static String EXTRA_SELECT_VIDEO_PATH = "extra_select_video_path";
    public final static String EXTRA_SELECT_VIDEO_PIC_PATH = "extra_select_video_pic_path";
    public final static String EXTRA_VIDEO_TIME_LENGTH = "extra_video_time_length";
    public final static String EXTRA_VIDEO_SIZE = "extra_video_size";
    public final static String EXTRA_VIDEO_TIME = "extra_video_time";
    public final static String EXTRA_VIDEO_NAME = "extra_video_name";

    /**
     * Request code for start(); VideoSelectorActivity matches it in onActivityResult to forward
     * the confirmed video to its own caller.
     */
    public final static int REQUEST_CODE_CODE_RECORD_VIDEO = 0x1005;

    private String mExtraCoverPath;
    private String mExtraVideoPath;

    private MyJzvdStd myJZVideoPlayerStandard;
    private View mTvVideoSelectReset;
    private View mVideoSelectFinish;
    private int mTimeLength;
    private long mVideoSize;
    private long mVideoTime;
    private String mViewName;


    /**
     * Launches for a result, so the caller gets the same extras back only if the user confirms.
     */
    public static void start(Activity activity, String coverPath, String videoPath, int timeLength, long videoSize, long videoTime,String videoName) {
        Intent intent = new Intent(activity, SingleVideoPreviewActivity.class);
        intent.putExtra(EXTRA_SELECT_VIDEO_PIC_PATH, coverPath);
        intent.putExtra(EXTRA_SELECT_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_VIDEO_TIME_LENGTH, timeLength);
        intent.putExtra(EXTRA_VIDEO_SIZE, videoSize);
        intent.putExtra(EXTRA_VIDEO_TIME, videoTime);
        intent.putExtra(EXTRA_VIDEO_NAME, videoName);
        activity.startActivityForResult(intent, REQUEST_CODE_CODE_RECORD_VIDEO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView so the window is full-screen
        // from the first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_activity_layout_single_video_preview);
        // initData must run before initView, because initView calls playVideo, which reads
        // mExtraVideoPath and mExtraCoverPath.
        initData();
        initView();
        initEvent();
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mExtraCoverPath = intent.getStringExtra(EXTRA_SELECT_VIDEO_PIC_PATH);
            mExtraVideoPath = intent.getStringExtra(EXTRA_SELECT_VIDEO_PATH);
            // Missing numeric extras fall back to 0, while missing string extras leave the fields
            // null.
            mTimeLength = intent.getIntExtra(EXTRA_VIDEO_TIME_LENGTH, 0);
            mVideoSize = intent.getLongExtra(EXTRA_VIDEO_SIZE,0);
            mVideoTime = intent.getLongExtra(EXTRA_VIDEO_TIME,0);
            mViewName = intent.getStringExtra(EXTRA_VIDEO_NAME);
        }
    }

    public void initView() {
        mVideoSelectFinish = findViewById(R.id.iv_select_finish);
        mTvVideoSelectReset = findViewById(R.id.tv_video_select_reset);
        myJZVideoPlayerStandard = (MyJzvdStd) findViewById(R.id.jz_video);

        playVideo();

    }

    public void initEvent() {

        // Releases playback, then returns every field unchanged, so the receiver reads back
        // exactly what start() sent.
        mVideoSelectFinish.setOnClickListener(v -> {
            stopPlay();
            Intent result = new Intent();
            result.putExtra(EXTRA_SELECT_VIDEO_PIC_PATH, mExtraCoverPath);
            result.putExtra(EXTRA_SELECT_VIDEO_PATH, mExtraVideoPath);
            result.putExtra(EXTRA_VIDEO_TIME_LENGTH, mTimeLength);
            result.putExtra(EXTRA_VIDEO_SIZE, mVideoSize);
            result.putExtra(EXTRA_VIDEO_TIME, mVideoTime);
            result.putExtra(EXTRA_VIDEO_NAME, mViewName);
            setResult(RESULT_OK, result);
            finish();
        });

        // No setResult here, so the caller receives the default RESULT_CANCELED with no data.
        mTvVideoSelectReset.setOnClickListener(v -> {
            stopPlay();
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has handled the key and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    private void stopPlay() {
        // Resets the start button icon to the play image before the shared media player is
        // released.
        myJZVideoPlayerStandard.startButton.setImageResource(R.drawable.ic_video_play);
        JZMediaManager.instance().releaseMediaPlayer();
    }

    private void playVideo() {
        SpHelper.savePlayOrientation(this, true);
        //视频播放
        Jzvd.setMediaInterface(new JZMediaSystem());
        myJZVideoPlayerStandard = (MyJzvdStd) findViewById(R.id.jz_video);
        myJZVideoPlayerStandard.setUp(mExtraVideoPath, "", 0);
        ImgLoader.INSTANCE.loadImage(mExtraCoverPath, myJZVideoPlayerStandard.thumbImageView);

        myJZVideoPlayerStandard.setProgressIsShow(false);
        // Simulating a click starts playback immediately, with no tap from the user.
        myJZVideoPlayerStandard.startButton.performClick();
    }

    @Override
    protected void onDestroy() {
        // Guarded because stopPlay touches the player view and the shared manager; any exception
        // is logged as JSON so super.onDestroy still runs.
        try {
            stopPlay();
        } catch (Exception e) {
            MyLogUtil.i(getClass().getName(), GsonUtils.toJson(e));
        }
        super.onDestroy();
    }
}
