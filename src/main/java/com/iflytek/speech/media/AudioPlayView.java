/*
 * A FrameLayout widget that plays one audio source, either a local path or a web URL, with a
 * play/pause button, a seek bar, elapsed and total time labels, a loading spinner and an optional
 * delete icon. initData stores the source and duration, and a click runs playOrPauseAudio. For a
 * web URL, that method reuses a cached copy in the app's external files directory only when a
 * marker file named from the copy's MD5 exists; otherwise it downloads through DownloadUtil and
 * replays through a handler message. AudioPlay reports prepare, completion, error and buffering
 * back to this view as its listener, and a view that starts playing first asks the listener
 * currently registered on its AudioPlay to release. While playing, a handler runnable moves the
 * seek bar every 500 ms and a Timer advances the elapsed label every 100 ms; endPlay and stopTimer
 * reset both.
 */
package com.iflytek.speech.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.record.AudioUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 语音播放控件
 */
public class AudioPlayView extends FrameLayout implements View.OnClickListener, AudioPlay.IAudioPlayListener, IAudioPlayViewListener {
    public static final String TAG = AudioPlayView.class.getName();
    /**
     * Subdirectory of the app's external files dir that holds cached downloads and their marker
     * files.
     */
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    /**
     * Appended to a cached file's content MD5 to name the marker that proves the download
     * finished.
     */
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";

    /**
     * Handled by AudioPlayViewHandler: MSG_PLAY_PAUSE reruns playOrPauseAudio and
     * MSG_DOWNLOAD_AUDIO runs downloadAudio.
     */
    private static final int MSG_PLAY_PAUSE = 1;
    private static final int MSG_DOWNLOAD_AUDIO = 2;
    /**
     * 刷新播放进度间隔
     */
    private static final long REFRESH_SEEK_BAR_PROGRESS_INTERVAL = 500;
    /**
     * 刷新已播放时间interval
     */
    private static final long UPDATE_PLAYED_TIME_INTERVAL = 100;
    /**
     * 相应控件
     */
    private ImageView mIvDeleteAudioPlayView;
    private ImageButton mBtnPlayPause;
    private SeekBar mSeekBarAudio;
    private TextView mTvAudioDuration;
    private ImageView mIvLoadingAudio;
    private TextView mTvAudioStart;

    /**
     * 待播放多媒体资源、在线资源下载后的本地文件path
     */
    private AudioPlay mAudioPlay;
    /**
     * The value passed to initData, either a web URL or a local path; the download cache name is
     * derived from it.
     */
    private String mSourceDataUrl;
    /**
     * Local file actually handed to AudioPlay. It is cleared while a download or cache check is
     * pending, so startPlayAudio does nothing until it is set.
     */
    private String mAudioFilePath;
    /**
     * Non-null only while the 100 ms tick timer runs; the tick handler checks it so ticks queued
     * before a cancel are ignored.
     */
    private Timer mTimerStart;
    /**
     * 该对象是否为当前播放对象、是否为在线资源
     */
    private boolean mIsCurrentObject = false;
    /**
     * True for web URLs, set in initData; flipped to false after a download finishes, so the next
     * play takes the local branch and skips the network check.
     */
    private boolean mIsOnline = false;
    /**
     * 是否显示刷新播放进度
     */
    private boolean mIsSimulateView = true;
    /**
     * 是否为录音文件
     */
    private boolean mIsRecordFile = true;
    private Context mContext;
    /**
     * 音频总时长、已播放时常
     */
    private long mDuration;
    /**
     * Elapsed time in ms. The timer advances it, seek-bar drags set it, pause keeps it, and
     * stopTimer zeroes it.
     */
    private long mPlayedTime;

    private DownloadUtil mDownloadUtil;

    /**
     * 删除语音控件回调
     */
    private IDeleteAudioPlayViewClickListener mDeleteAudioPlayViewClickListener;

    /**
     * 播放语音、暂停语音回调
     */
    private IPlayOrPauseClickListener mIPlayOrPauseClickListener;

    /**
     * Runs on the main thread; the refresh runnable and the download/replay messages all go
     * through it.
     */
    private Handler mHandler = new AudioPlayViewHandler(this);

    /**
     * Holds the view through the base class's weak reference and routes the two message types to
     * the view's methods.
     */
    private static class AudioPlayViewHandler extends BaseComponentWeakHandler<AudioPlayView> {

        public AudioPlayViewHandler(AudioPlayView view) {
            super(view);
        }

        @Override
        public void dealWithMessage(Message msg) {
            AudioPlayView v = weak.get();

            switch (msg.what) {
                case MSG_PLAY_PAUSE:
                    v.playOrPauseAudio();
                    break;
                case MSG_DOWNLOAD_AUDIO:
                    v.downloadAudio();
                    break;
            }
        }
    }

    public AudioPlayView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Every constructor ends here, so each view owns its own AudioPlay instance, created before
     * the layout is inflated.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        mAudioPlay = new AudioPlay(context);
        initUI();
    }

    /**
     * Subclasses may swap the layout, but it must keep every id that initUI looks up, because the
     * results are used without null checks.
     */
    protected int layoutId() {
        return R.layout.phcmn_audio_single_view;
    }

    /**
     * The seek bar starts disabled; playOrPauseAudio enables it and endPlay disables it again.
     */
    protected void initUI() {
        LayoutInflater.from(mContext).inflate(layoutId(), this);

        mIvDeleteAudioPlayView = findViewById(R.id.iv_delete_audio_play_view);
        // Raises the delete icon so it draws above the other inflated children.
        mIvDeleteAudioPlayView.bringToFront();
        mIvDeleteAudioPlayView.setOnClickListener(this);

        mBtnPlayPause = findViewById(R.id.btn_play);
        mSeekBarAudio = findViewById(R.id.seekbar_audio);
        mTvAudioDuration = findViewById(R.id.tv_audio_duration);
        mIvLoadingAudio = findViewById(R.id.iv_audio_loading);
        mTvAudioStart = findViewById(R.id.tv_audio_start);

        mBtnPlayPause.setOnClickListener(this);
        mSeekBarAudio.setEnabled(false);
        mSeekBarAudio.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    /**
     * 删除语音控件可见性
     *
     * @param visible
     */
    public void setDeleteAudioPlayViewVisible(boolean visible) {
        if (visible) {
            mIvDeleteAudioPlayView.setVisibility(VISIBLE);
            mIvDeleteAudioPlayView.bringToFront();
        } else {
            mIvDeleteAudioPlayView.setVisibility(GONE);
        }
    }

    /**
     * 删除语音控件点击回调
     *
     * @param deleteAudioPlayViewClickListener
     */
    public void setDeleteAudioPlayViewClickListener(IDeleteAudioPlayViewClickListener deleteAudioPlayViewClickListener) {
        mDeleteAudioPlayViewClickListener = deleteAudioPlayViewClickListener;
    }

    /**
     * 播放语音、暂停语音回调
     *
     * @param IPlayOrPauseClickListener
     */
    public void setIPlayOrPauseClickListener(IPlayOrPauseClickListener IPlayOrPauseClickListener) {
        mIPlayOrPauseClickListener = IPlayOrPauseClickListener;
    }

    /**
     * 开始SeekBar进度条刷新
     *
     * @param duration
     */
    private void startSeekBarProgress(int duration) {
        mSeekBarAudio.setMax(duration);
        mHandler.removeCallbacks(mRefreshSeekBarProgress);
        mHandler.postDelayed(mRefreshSeekBarProgress, REFRESH_SEEK_BAR_PROGRESS_INTERVAL);
        startTimer();
    }

    private void setDuration(long duration) {
        mTvAudioDuration.setText(formatTime(duration));
    }

    /**
     * Clamps anything under one second up to one second, so a short clip shows 00:01. Example:
     * 65,000 ms gives "01:05", and 3,725,000 ms gives h=1, m=02, s=05, so "1:02:05".
     */
    private String formatTime(long currentDuration) {
        if (currentDuration < DateUtils.SECOND_IN_MILLIS) {
            currentDuration = DateUtils.SECOND_IN_MILLIS;
        }

        String h = String.valueOf(TimeUnit.MILLISECONDS.toHours(currentDuration));
        String m = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(currentDuration) % 60);
        String s = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(currentDuration) % 60);

        String result = h + ":" + m + ":" + s;
        // The hour part is dropped when it is zero, giving mm:ss.
        if (Long.valueOf(h) == 0) {
            result = m + ":" + s;
        }

        return result;
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Whether audio was playing when the drag began. onProgressChanged pauses playback during
        // the drag, so isPlaying alone would read false by the time onStopTrackingTouch runs.
        private boolean mIsPlayingTracked = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // Scales the position into the duration. Example: progress 30000 of max 60000 with
            // mDuration 60000 gives 30000 ms; after onPrepared the max equals the duration, so
            // this is the progress itself.
            mPlayedTime = (long) (((double) progress / seekBar.getMax()) * (mDuration));
            mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
            // Pauses and cancels the tick timer during the drag so the label stays on the dragged
            // position; the refresh runnable stops reposting once playback is not running.
            if (mAudioPlay.isPlaying()) {
                mAudioPlay.pause();
                if (mTimerStart != null) {
                    mTimerStart.cancel();
                    mTimerStart = null;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsPlayingTracked = mAudioPlay.isPlaying();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int audioMax = seekBar.getMax();
            int progress = seekBar.getProgress();
            // Only the view that owns playback moves the player. A view that is not current just
            // restarts the refresh loop, which returns at once because mIsCurrentObject is false.
            if (mIsCurrentObject) {
                // Resumes at the dropped position if audio was playing before the drag; a paused
                // player only has its position moved.
                if (mAudioPlay.isPlaying() || mIsPlayingTracked) {
                    mAudioPlay.seekTo(progress);
                    // 刷新播放进度
                    startSeekBarProgress(audioMax);
                } else if (mAudioPlay.isPaused()) {
                    mAudioPlay.pauseSeekTo(progress);
                }

                //设置已播放时间
                mPlayedTime = (long) (((double) progress / seekBar.getMax()) * (mDuration));
                mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
            } else {
                startSeekBarProgress(audioMax);
            }
        }
    };

    /**
     * Runs every 500 ms on the main thread while this view is current and audio plays, and stops
     * reposting as soon as playback stops. It shows the timer-driven mPlayedTime rather than the
     * raw player position.
     */
    Runnable mRefreshSeekBarProgress = new Runnable() {
        @Override
        public void run() {
            if (!mIsCurrentObject) {
                MyLogUtil.d(TAG, "isCurrentObject is false");
                return;
            }
            if (mAudioPlay.isPlaying()) {
                // The seek bar is being pressed, or the icon shows paused: the bar is reset to 0,
                // the timer is stopped and the loop ends.
                if (mSeekBarAudio.isPressed() || !mIsSimulateView) {
                    mSeekBarAudio.setProgress(0);
                    stopTimer();
                } else {
                    int currentPosition = mAudioPlay.getCurrentProgress();
                    // If the player is ahead, its position is adopted. If the timer is at least
                    // 500 ms ahead, the player is moved forward: played 3000 and position 2400
                    // give diff 600, so seekTo(3000).
                    if (mPlayedTime < currentPosition) {
                        mPlayedTime = currentPosition;
                    } else {
                        long diff = mPlayedTime - currentPosition;
                        if (diff >= REFRESH_SEEK_BAR_PROGRESS_INTERVAL) {
                            mAudioPlay.seekTo((int) mPlayedTime);
                        }
                    }
                    mSeekBarAudio.setProgress((int) mPlayedTime);
                    mHandler.postDelayed(this, REFRESH_SEEK_BAR_PROGRESS_INTERVAL);
                }
            }
        }
    };

    /**
     * 匹配播放、暂停ICON
     *
     * @param isPlaying
     */
    private void playIcon(boolean isPlaying) {
        mIsSimulateView = isPlaying;
        if (mIsSimulateView) {
            mBtnPlayPause.setImageResource(pauseResId());
        } else {
            mBtnPlayPause.setImageResource(playResId());
            mBtnPlayPause.setEnabled(true);
            if (mIvLoadingAudio.getVisibility() == VISIBLE) {
                mIvLoadingAudio.clearAnimation();
                mIvLoadingAudio.setVisibility(GONE);
            }
        }
    }

    /**
     * Overridable icon shown while playing, which offers pause.
     */
    protected int pauseResId() {
        return R.drawable.audio_pause_btn_np_s;
    }

    /**
     * Overridable icon shown while stopped or paused, which offers play.
     */
    protected int playResId() {
        return R.drawable.audio_play_btn_np_s;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play) { // 播放、暂停
            playOrPauseAudio();
        } else if (id == R.id.iv_delete_audio_play_view) { // 删除
            setVisibility(GONE);
            endPlay();
            if (mDeleteAudioPlayViewClickListener != null) {
                mDeleteAudioPlayViewClickListener.onDeleteAudioPlayViewClicked(v, this);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mAudioPlay.isPlaying();
    }

    /**
     * Set for the span between downloadAudio starting and the download succeeding, failing or
     * being stopped.
     */
    public boolean isDownloading() {
        return mIsDownLoading;
    }

    /**
     * 播放、暂停点击按钮方针，外部提供此方法
     */
    @Override
    public void playOrPauseAudio() {
        // Refuses before any state changes when a web source has no network.
        if (mIsOnline && !NetUtils.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
            return;
        }
        mIsCurrentObject = true;

        // 调用另一个audioPlayView的释放方法
        AudioPlay.IAudioPlayListener listener = mAudioPlay.getAudioPlayListener();
        if (listener != null && listener != this) {
            listener.releaseAudio();
        }

        boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);

        if (mIPlayOrPauseClickListener != null) {
            // Reports the action about to happen: true means play starts. The time passed is the
            // elapsed time kept from the last pause.
            mIPlayOrPauseClickListener.onPlayOrPauseClicked(!isPlaying, mPlayedTime);
        }
        mSeekBarAudio.setEnabled(true);

        // When AudioPlay reports itself initialized, the click releases it and stops, instead of
        // taking the play or pause branch.
        if (mAudioPlay.isInitialized()) {                   // 停止播放
            mAudioPlay.release();
            playIcon(false);
            stopTimer();
            return;
        }

        if (!isPlaying) {                               // 播放
            playIcon(true);
            if (mIsOnline) {
                // The cache file name comes from the MD5 of the URL, so the same URL always maps
                // to the same file.
                String downloadFilePath = getDownloadFilePath();
                if (!FileUtil.isFileExist(downloadFilePath)) {
                    go2DownLoadAudio();
                } else {
                    mAudioFilePath = null;
                    // The marker name needs the cached file's content MD5, so the check runs on
                    // the io scheduler and the result comes back on the main thread.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean isExist) {
                                    // A cached file without its marker is treated as incomplete
                                    // and downloaded again.
                                    if (isExist) {
                                        mAudioFilePath = downloadFilePath;
                                        startPlayAudio();
                                    } else {
                                        go2DownLoadAudio();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);

                                    go2DownLoadAudio();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            } else {
                //非网络音频播放
                boolean isWebUrl = StringUtils.isWebUrlString(mSourceDataUrl);
                if (isWebUrl || !FileUtil.isFileExist(mSourceDataUrl)) {
                    if (!isWebUrl || !FileUtil.isFileExist(mAudioFilePath)) {
                        ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                        playIcon(false);
                        return;
                    }
                } else {
                    mAudioFilePath = mSourceDataUrl;
                }
            }
            startPlayAudio();
        } else {                                    // 暂停播放
            // Pause keeps mPlayedTime for resuming: the timer is cancelled directly, not through
            // stopTimer, which would zero it.
            playIcon(false);
            mAudioPlay.pause();
            if (mTimerStart != null) {
                mTimerStart.cancel();
                mTimerStart = null;
            }
            // 仅仅清除刷新SeekBar进度
            mHandler.removeCallbacks(mRefreshSeekBarProgress);
        }
    }

    /**
     * The download starts through a handler message. The spinner shows and the button is disabled
     * until onPrepared or a download failure re-enables it.
     */
    private void go2DownLoadAudio() {
        mAudioFilePath = null;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);

        mIvLoadingAudio.setVisibility(VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        mBtnPlayPause.setEnabled(false);
    }

    /**
     * END releases at once. A state other than PAUSED or STARTED disables the button until
     * onPrepared; STARTED starts both clocks immediately.
     */
    private void startPlayAudio() {
        if (TextUtils.isEmpty(mAudioFilePath)) {
            return;
        }

        AudioPlay.PLAYER_STATE playerState = mAudioPlay.play(mAudioFilePath, this);
        if (playerState == AudioPlay.PLAYER_STATE.END) {
            releaseAudio();
            return;
        }
        if (playerState != AudioPlay.PLAYER_STATE.PAUSED && playerState != AudioPlay.PLAYER_STATE.STARTED) {
            mBtnPlayPause.setEnabled(false);
        }
        if (playerState == AudioPlay.PLAYER_STATE.STARTED) {
            mHandler.removeCallbacks(mRefreshSeekBarProgress);
            mHandler.postDelayed(mRefreshSeekBarProgress, REFRESH_SEEK_BAR_PROGRESS_INTERVAL);
            startTimer();
        }
    }


    /**
     * Guards downloadAudio against starting a second download for this view while one runs.
     */
    private boolean mIsDownLoading = false;

    /**
     * Example: a URL ending in ".mp3" maps to "<md5 of url>.mp3" inside the download directory.
     */
    private String getDownloadFilePath() {
        return new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), getDownLoadAudioFileName()).getAbsolutePath();
    }

    /**
     * The marker sits in the same directory and is keyed by the cached file's content MD5, not by
     * the URL.
     */
    private String getDownloadFileMD5Path(String filePath) {
        String fileMD5FilePath = FileUtil.getFileMD5(filePath) + DOWNLOAD_FILE_MD5_SUFFIX;
        String downloadFileDir = FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME).getAbsolutePath();
        return new File(downloadFileDir, fileMD5FilePath).getAbsolutePath();
    }

    private String getDownLoadAudioFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append(MD5.getMD5Code(mSourceDataUrl));
        String extension = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrl);
        if (!TextUtils.isEmpty(extension)) {
            sb.append(".").append(extension);
        }
        return sb.toString();
    }

    /**
     * Runs from the handler. On success it writes the marker and then replays through
     * MSG_PLAY_PAUSE; on any failure it resets the flag and the icon.
     */
    private void downloadAudio() {
        if (mIsDownLoading) {
            return;
        }
        mIsDownLoading = true;

        final String path = getDownloadFilePath();
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        mDownloadUtil.download(mSourceDataUrl, path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String path) {
                MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrl + " filepath-->" + path);

                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The marker is written only after DownloadUtil reports success, so its
                        // presence means the file is whole. A failure to create it goes to onError
                        // and is handled as a download failure.
                        String md5File = getDownloadFileMD5Path(path);
                        if (FileUtil.createFile(new File(md5File))) {
                            emitter.onNext(md5File);
                        } else {
                            emitter.onError(new RuntimeException("create file " + md5File + " failed!"));
                            return;
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {
                                // Sending MSG_PLAY_PAUSE replays through the normal click path,
                                // which now takes the local branch with this path.
                                mAudioFilePath = path;
                                mIsOnline = false;
                                mIsDownLoading = false;
                                mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                onDownloadFailed(e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                MyLogUtil.e(TAG, "download is failed, url-->" + mSourceDataUrl, e);
                ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
                mIsDownLoading = false;
                playIcon(false);
            }

            @Override
            public void onDownloadStopped(int progress) {

            }
        });
    }

    /**
     * 停止下载音频文件
     */
    public void stopDownload() {
        if (!mIsDownLoading) {
            return;
        }

        mIsDownLoading = false;
        if (mDownloadUtil != null) {
            mDownloadUtil.stopDownLoad();
        }
        playIcon(false);
    }

    /**
     * The cast requires R.anim.loading_audio to load as a RotateAnimation. The linear interpolator
     * keeps the spin speed constant.
     */
    private RotateAnimation audioLoadingAnim(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_audio);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        return (RotateAnimation) anim;
    }

    /**
     * 定时更新音频已播放时长
     */
    private void startTimer() {
        if (mTimerStart != null) {
            mTimerStart.cancel();
            mTimerStart = null;
        }
        mTimerStart = new Timer();
        mTimerStart.schedule(new TimerTaskImp(), UPDATE_PLAYED_TIME_INTERVAL, UPDATE_PLAYED_TIME_INTERVAL);
    }

    class TimerTaskImp extends TimerTask {
        public static final int MSG_UPDATE_PLAYED_TIME = 1;

        /**
         * The no-arg Handler binds to the looper of the thread creating the task, which is the
         * main thread for startTimer's callers, so the label updates happen there.
         */
        Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_PLAYED_TIME:
                        // Ticks already queued before the timer was cancelled arrive with
                        // mTimerStart null and are dropped.
                        if (mTimerStart == null) {
                            break;
                        }
                        if (mPlayedTime + UPDATE_PLAYED_TIME_INTERVAL < mDuration) {
                            mPlayedTime += UPDATE_PLAYED_TIME_INTERVAL;
                            //更新已播放时间
                            mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
                        } else {
                            stopTimer();
                        }
                        break;
                }
            }
        };

        @Override
        public void run() {
            // This runs on the Timer thread, so the played time is advanced on the main thread
            // through myHandler. Playback stops one tick before the end: with duration 1000 and
            // played 900, 900 + 100 is not below 1000, so the timer stops and stopTimer resets the
            // shown time to 00:00.
            myHandler.sendEmptyMessage(MSG_UPDATE_PLAYED_TIME);
        }
    }

    /**
     * 停止音频已播放时长
     */
    private void stopTimer() {
        if (mTimerStart != null) {
            mTimerStart.cancel();
            mTimerStart = null;
        }
        // 时间清零
        mPlayedTime = 0;
        mTvAudioStart.setText("00:00");
    }

    /**
     * Full reset used on completion, on a local playback error, on delete and by releaseAudio. It
     * releases the player, resets the bar and the elapsed time, and clears the spinner.
     */
    private void endPlay() {
        mIsCurrentObject = false;
        mSeekBarAudio.setEnabled(false);
        mSeekBarAudio.setProgress(0);
        mAudioPlay.release();
        playIcon(false);

        stopTimer();
        mBtnPlayPause.setEnabled(true);
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
        }
    }

    /**
     * 暂停音频，既要暂停播放也要停止下载
     */
    public void pauseAudio() {
        if (isPlaying()) {
            playOrPauseAudio();
        } else if (isDownloading()) {
            stopDownload();
        }
    }

    @Override
    public void releaseAudio() {
        if (!mIsCurrentObject) {
            return;
        }

        endPlay();
        playIcon(false);
        stopDownload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAudio();
        if (mIsDownLoading && mDownloadUtil != null) {
            mDownloadUtil.stopDownLoad();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        mSeekBarAudio.setSecondaryProgress(i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MyLogUtil.d(TAG, "onCompletion");
        endPlay();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);
        if (mIsOnline) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        } else {
            ToastHelper.showToast(mContext, "音频播放错误");
            endPlay();
        }

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();
        mDuration = duration;
        startSeekBarProgress(duration);
        mBtnPlayPause.setEnabled(true);
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
        }
        MyLogUtil.d(TAG, "audio duration is " + duration);

        setDuration(mDuration);
    }

    /**
     * 数据初始化
     *
     * @param duration
     * @param sourceData
     */
    public void initData(long duration, @NonNull final String sourceData) {
        mSourceDataUrl = sourceData;
        // 如果时长为空，耗时获取时长
        if (duration <= 0) {
            // A missing duration is probed off the main thread. The result is posted back only if
            // the view is still attached, and a non-positive result shows as 00:01 through
            // formatTime's clamp.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int duration = AudioUtils.getAudioDuration(sourceData);
                    if (AudioPlayView.this.isAttachedToWindow()) {
                        AudioPlayView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                mDuration = duration > 0 ? duration : 0;
                                setDuration(mDuration);
                            }
                        });
                    }
                }
            }).start();
        } else {
            mDuration = duration;
            setDuration(mDuration);
        }

        mIsOnline = StringUtils.isWebUrlString(sourceData);
        String currentPlayUrl = mAudioPlay.getAudioFilePath();
        boolean isFromCurrentUrl = TextUtils.equals(sourceData, currentPlayUrl);
        // The view is bound to the source AudioPlay is playing, so this view becomes current and
        // resumes the refresh loop with the existing seek bar max.
        if (isFromCurrentUrl && mAudioPlay.isPlaying()) {
            mIsCurrentObject = true;
            startSeekBarProgress(mSeekBarAudio.getMax());
            playIcon(true);
        }
    }

    public String getSourceDataUrl() {
        return mSourceDataUrl;
    }

    /**
     * The flag is inverted: true hides the delete icon.
     */
    public void hideDelete(boolean visible) {
        if (mIvDeleteAudioPlayView != null) {
            mIvDeleteAudioPlayView.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public boolean ismIsRecordFile() {
        return mIsRecordFile;
    }

    public void setmIsRecordFile(boolean mIsRecordFile) {
        this.mIsRecordFile = mIsRecordFile;
    }

    /**
     * The view itself implements the interface, so it returns this.
     */
    public IAudioPlayViewListener getIAudioPlayViewListener() {
        return this;
    }

    /**
     * 删除语音被点击回调
     */
    public interface IDeleteAudioPlayViewClickListener {
        /**
         * 删除语音被点击
         *
         * @param v                 当前点击的View
         * @param curAudioPlayView  当前播放对象
         */
        void onDeleteAudioPlayViewClicked(View v, AudioPlayView curAudioPlayView);
    }

    /**
     * 播放语音/暂停语音被点击回调
     */
    public interface IPlayOrPauseClickListener {
        /**
         * @param isPlay        是否是播放，或者视为 isStartPlay 指示开始播放 或者 暂停播放
         * @param playedTime    上次停止播放的时间点
         */
        void onPlayOrPauseClicked(boolean isPlay, long playedTime);
    }
}
