/*
 * A compact audio player widget without a progress bar. It shows a duration label, a playing
 * animation, a loading spinner and an optional delete icon, and drives an AudioPlay for a source
 * set by initData, which may be a local path or a web URL. Clicks on the background go through
 * playOrPauseAudio. For web sources it looks for an earlier downloaded copy and its marker file,
 * or else downloads with DownloadUtil and replays through the internal handler. MediaPlayer
 * callbacks reset the icons, and mIsCurrentObject marks the view that owns playback, so
 * releaseAudio on any other view does nothing.
 */
package com.iflytek.speech.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AudioPlayViewNoProgress extends FrameLayout implements View.OnClickListener,AudioPlay.IAudioPlayListener,IAudioPlayViewListener{
    public static final String TAG = AudioPlayViewNoProgress.class.getName();

    /**
     * Message codes for the handler: MSG_PLAY_PAUSE re-enters playOrPauseAudio after a finished
     * download, and MSG_DOWNLOAD_AUDIO runs downloadAudio.
     */
    private static final int MSG_PLAY_PAUSE = 1;
    private static final int MSG_DOWNLOAD_AUDIO = 2;

    /**
     * The handler reaches this view through its weak field, so a queued message does not keep the
     * view alive.
     */
    private Handler mHandler = new AudioPlayViewNoProgressHandler(this);
    private AudioPlay mAudioPlay;
    private String mSourceDataUrl;//音频源：本地目录或者URL
    /**
     * Cleared before every download and set only once a playable local file is known;
     * startPlayAudio does nothing while it is empty.
     */
    private String mAudioFilePath;//非http音频播放地址
    private Context mContext;
    /**
     * In milliseconds, as formatTime divides by 1000; onPrepared overwrites it with the player's
     * real duration.
     */
    private long mDuration;

    private ImageView mIvDelete;
    private ImageView mIvPlayContainer;
    private ImageView mIvLoadingAudio;
    private TextView mTvAudioTime;
    private ImageView mIvPlayAni;

    private IDeleteAudioPlayViewClickListener mDeleteAudioPlayViewClickListener;
    private IPlayOrPauseClickListener mIPlayOrPauseClickListener;

    //音频下载相关参数
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    /**
     * The marker file is named from the MD5 of the downloaded file's content plus this suffix, and
     * its existence marks a download as complete.
     */
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";
    private DownloadUtil mDownloadUtil;
    /**
     * Guards downloadAudio against starting a second download while one is running.
     */
    private boolean mIsDownLoading = false;
    /**
     * True only for the view that last started playback, and cleared by endPlay; releaseAudio acts
     * only while it is set.
     */
    private boolean mIsCurrentObject = false;
    /**
     * True for web URL sources, and cleared after a successful download so the next play takes the
     * local-file branch.
     */
    private boolean mIsOnline = false;

    private AnimationDrawable mAudioPlayAni;

    public AudioPlayViewNoProgress(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AudioPlayViewNoProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioPlayViewNoProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public AudioPlayViewNoProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Each view builds its own AudioPlay before inflating, since initData and every click query
     * it.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        mAudioPlay = new AudioPlay(mContext);
        initUI();
    }

    private void initUI(){
        LayoutInflater.from(mContext).inflate(com.iflytek.icola.common.R.layout.phcmn_audio_single_view_noprogress,this);
        mIvDelete = findViewById(com.iflytek.icola.common.R.id.iv_audio_delete);
        // Keeps the delete icon drawn above the other children of this FrameLayout.
        mIvDelete.bringToFront();
        mIvPlayContainer = (ImageView) findViewById(com.iflytek.icola.common.R.id.iv_audio_bg);
        mIvPlayAni = findViewById(com.iflytek.icola.common.R.id.iv_audio_gif);
        mTvAudioTime = findViewById(com.iflytek.icola.common.R.id.tv_audio_length);
        mIvLoadingAudio = findViewById(com.iflytek.icola.common.R.id.iv_audio_loading);

        mIvDelete.setOnClickListener(this);
        mIvPlayContainer.setOnClickListener(this);
    }

    /**
     * Both widths are layout-param values in pixels, applied to the background container and to
     * the clickable image.
     */
    public void setLayoutWidth(int allWidth, int imageWidth) {
        RelativeLayout rlAudioBg = findViewById(R.id.rl_audio_bg);
        ViewGroup.LayoutParams params = rlAudioBg.getLayoutParams();
        params.width = allWidth;
        rlAudioBg.setLayoutParams(params);

        params = mIvPlayContainer.getLayoutParams();
        params.width = imageWidth;
        mIvPlayContainer.setLayoutParams(params);
    }

    public void setDeleteAudioPlayViewVisible(boolean visible){
        if(visible){
            mIvDelete.setVisibility(VISIBLE);
            mIvDelete.bringToFront();
        }else{
            mIvDelete.setVisibility(GONE);
        }
    }

    private void setDuration(long duration){
        mTvAudioTime.setText(formatTime(duration));
    }

    /**
     * Raises values under 1000 ms to 1000, so the label shows at least 1'', then rounds to whole
     * seconds and splits them. For example, 75400 ms rounds to 75 s and gives 1'15'', 59600 ms
     * rounds to 60 s and gives 1'0'', and 45000 ms gives 45''.
     */
    private String formatTime(long duration) {
        if (duration < 1000) {
            duration = 1000;
        }

        long minute = Math.round(duration / 1000.0) / 60;
        long second = Math.round(duration / 1000.0) % 60;
        if (minute == 0) {
            return second + "''";
        } else {
            return minute + "'" + second + "''";
        }
    }

    /**
     * Stopping also hides the loading spinner and re-enables the play button, so any path that
     * fails or stops ends up clickable again.
     */
    private void playIcon(boolean isPlay){
        if(isPlay){
            startAudioPlayAnimation();
        }else{
            stopAudioPlayAnimation();
            if(mIvLoadingAudio.getVisibility() == VISIBLE){
                mIvLoadingAudio.clearAnimation();
                mIvLoadingAudio.setVisibility(GONE);
                mIvPlayContainer.setEnabled(true);
            }
        }
    }

    private void startAudioPlayAnimation(){
        // Setting the background again each time makes getBackground return the animation
        // drawable, which the cast relies on.
        mIvPlayAni.setBackgroundResource(R.drawable.audio_wifi_ani);
        mAudioPlayAni = (AnimationDrawable) mIvPlayAni.getBackground();
        if(!mAudioPlayAni.isRunning()){
            mAudioPlayAni.start();
        }
    }

    /**
     * Both branches show the static icon; the animation is stopped only when it exists and is
     * running.
     */
    public void stopAudioPlayAnimation(){
        if(mAudioPlayAni != null && mAudioPlayAni.isRunning()){
            mIvPlayAni.setBackgroundResource(R.drawable.icon_audio_white_wifi);
            mAudioPlayAni.stop();
        }else{
            mIvPlayAni.setBackgroundResource(R.drawable.icon_audio_white_wifi);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The delete icon hides the view and ends playback before it notifies the listener, so the
        // listener sees the view already stopped.
        if (id == R.id.iv_audio_bg) {
            playOrPauseAudio();
        } else if (id == R.id.iv_audio_delete) {
            setVisibility(GONE);
            endPlay();
            if(mDeleteAudioPlayViewClickListener != null){
                mDeleteAudioPlayViewClickListener.onDeleteAudioPlayViewClicked(v, this);
            }
        }
    }

    @Override
    public boolean isPlaying(){
        return mAudioPlay.isPlaying();
    }


    public boolean isDownloading() {
        return mIsDownLoading;
    }

    @Override
    public void playOrPauseAudio(){
        // A web source needs the network even when a downloaded copy exists, because this check
        // runs before the cache lookup; it stops applying once a download succeeds and clears
        // mIsOnline.
        if(mIsOnline && !NetUtils.isNetworkAvailable(mContext)){
            ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
            return;
        }
        // Claims ownership, so releaseAudio on this view acts and the other view's releaseAudio
        // below does not undo this one.
        mIsCurrentObject = true;
        AudioPlay.IAudioPlayListener audioListener = mAudioPlay.getAudioPlayListener();
        // If AudioPlay reports a different listener, that view's audio is released before this one
        // starts.
        if(audioListener != null && audioListener != this){
            //如果当前有其他音频播放，先释放其他音频播放
            audioListener.releaseAudio();
        }
        final boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);
        if(mIPlayOrPauseClickListener != null){
            // The listener is told the state the click aims for, which is the opposite of the
            // current playing state.
            mIPlayOrPauseClickListener.onPlayOrPauseClicked(!isPlaying);
        }
        // While AudioPlay reports itself initialized, a click releases it and resets the icons
        // instead of playing or pausing.
        if(mAudioPlay.isInitialized()){
            mAudioPlay.release();
            playIcon(false);
        }else{
            if(!isPlaying){
                playIcon(true);
                if(mIsOnline){
                    final String downloadFilePath = getDownloadFilePath();
                    // The cached copy sits at a path derived from the URL hash, so the same URL
                    // always finds the same file.
                    if(FileUtil.isFileExist(downloadFilePath)){
                        mAudioFilePath = null;
                        // Computing the marker path hashes the whole file, so the check runs on
                        // the io scheduler and its result comes back on the main thread, where the
                        // views are touched.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                                emitter.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean isMatch) {
                                // A found marker means the cached file is complete and plays
                                // directly; a missing one means it was partial or has changed, so
                                // it is downloaded again.
                                if(isMatch){
                                    mAudioFilePath = downloadFilePath;
                                    startPlayAudio();
                                }else{
                                    go2DownLoadAudio();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed check falls back to downloading rather than playing an
                                // unverified file.
                                MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);
                                go2DownLoadAudio();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    }else{
                        go2DownLoadAudio();
                    }
                    // This runs before the marker check above answers. mAudioFilePath was just
                    // cleared on both paths, so this returns at the empty check.
                    startPlayAudio();
                }else{
                    // A web URL, or a local path whose file is missing, can play only when the
                    // URL's downloaded copy is already in mAudioFilePath; otherwise the icon
                    // resets and a not-found toast is shown.
                    if(StringUtils.isWebUrlString(mSourceDataUrl) || !FileUtil.isFileExist(mSourceDataUrl)){
                        if(StringUtils.isWebUrlString(mSourceDataUrl) && FileUtil.isFileExist(mAudioFilePath)){
                            startPlayAudio();
                        }else{
                            playIcon(false);
                            ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                        }
                    }else{
                        // A plain local file that exists is played directly from the source path.
                        mAudioFilePath = mSourceDataUrl;
                        startPlayAudio();
                    }
                }
            }else{
            	// The icon is switched to idle before the player is paused.
            	playIcon(false);
                mAudioPlay.pause();
            }
        }
    }

    /**
     * The download is queued through the handler rather than called directly; the spinner shows
     * and the button stays disabled until playIcon(false) or onPrepared re-enables it.
     */
    private void go2DownLoadAudio(){
        mAudioFilePath = null;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        mIvLoadingAudio.setVisibility(View.VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        mIvPlayContainer.setEnabled(false);
    }

    /**
     * An empty path returns without touching the player. An END state releases everything, and any
     * state other than PAUSED or STARTED means the player is still preparing, so the spinner shows
     * until onPrepared.
     */
    private void startPlayAudio(){
        if(TextUtils.isEmpty(mAudioFilePath)){
            return;
        }
        AudioPlay.PLAYER_STATE playState = mAudioPlay.play(mAudioFilePath, this);
        if(playState == AudioPlay.PLAYER_STATE.END){
            releaseAudio();
            return;
        }

        if(playState != AudioPlay.PLAYER_STATE.PAUSED && playState != AudioPlay.PLAYER_STATE.STARTED){
            mIvLoadingAudio.setVisibility(View.VISIBLE);
            mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
            mIvPlayContainer.setEnabled(false);
        }
    }

    /**
     * Resolves to the audio_download folder under the app's external files directory, named as
     * built by getDownLoadAudioFileName.
     */
    private String getDownloadFilePath() {
        File file = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), getDownLoadAudioFileName());
        return file.getAbsolutePath();
    }

    /**
     * The name depends on the file's content hash, so a truncated or replaced file yields a
     * different name and its marker is not found.
     */
    private String getDownloadFileMD5Path(String downloadFilePath) {
        String fileMD5 = FileUtil.getFileMD5(downloadFilePath) + DOWNLOAD_FILE_MD5_SUFFIX;
        File file = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), fileMD5);
        return file.getAbsolutePath();
    }

    /**
     * For example, a URL ending in ".mp3" gives the URL's MD5 followed by ".mp3", and a URL with
     * no recognizable extension gives the bare MD5 with no dot.
     */
    private String getDownLoadAudioFileName() {
        StringBuilder fileName = new StringBuilder();
        fileName.append(MD5.getMD5Code(mSourceDataUrl));
        String extension = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrl);
        if (!TextUtils.isEmpty(extension)) {
            fileName.append(".");
            fileName.append(extension);
        }
        return fileName.toString();
    }

    /**
     * Runs at most one download at a time and reuses a single DownloadUtil. On success it creates
     * the marker file on the io scheduler, then on the main thread it stores the path, clears
     * mIsOnline and the downloading flag, and posts MSG_PLAY_PAUSE. playOrPauseAudio then takes
     * the local branch, where the source is a web URL and mAudioFilePath exists, and starts
     * playback.
     */
    private void downloadAudio(){
        if(mIsDownLoading){
            return;
        }
        mIsDownLoading = true;
        final String downloadFilePath = getDownloadFilePath();
        if(mDownloadUtil == null){
            mDownloadUtil = new DownloadUtil();
        }
        mDownloadUtil.download(mSourceDataUrl, downloadFilePath, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(final String path) {
                MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrl + " filepath-->" + path);
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        //生成文件对应的md5文件
                        String fileMD5Path = getDownloadFileMD5Path(path);
                        // If the marker cannot be created, the download counts as failed, and the
                        // next click downloads again because no marker is found.
                        if(FileUtil.createFile(new File(fileMD5Path))){
                            emitter.onNext(fileMD5Path);
                            emitter.onComplete();
                        }else{
                            emitter.onError(new RuntimeException("create file "+fileMD5Path+" failed!"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        mAudioFilePath = path;
                        // mIsOnline must be cleared before the replay message is posted, or
                        // playOrPauseAudio would start the online lookup again.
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
            public void onDownloadFailed(Throwable throwable) {
                MyLogUtil.e(TAG, "download is failed, url-->"+ mSourceDataUrl, throwable);
                ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
                // Clearing the flag allows a retry, and playIcon(false) drops the spinner and
                // re-enables the button.
                mIsDownLoading = false;
                playIcon(false);
            }

            @Override
            public void onDownloadStopped(int downloadStatus) {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloading(int progress) {

            }
        });
    }


    /**
     * Does nothing unless a download is running; otherwise it cancels the download and resets the
     * icons.
     */
    public void stopDownload() {
        if (!mIsDownLoading) {
            return;
        }
        mIsDownLoading = false;
        if (null != mDownloadUtil) {
            mDownloadUtil.stopDownLoad();
        }
        playIcon(false);
    }

    /**
     * Loads the spinner rotation and forces a linear interpolator, so it turns at a constant
     * speed.
     */
    private RotateAnimation audioLoadingAnim(Context context) {
        RotateAnimation rotateAniamtion = (RotateAnimation) AnimationUtils.loadAnimation(context, com.iflytek.icola.common.R.anim.loading_audio);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAniamtion.setInterpolator(lin);
        return rotateAniamtion;
    }

    /**
     * Gives up ownership and releases the player. The spinner cleanup repeats what playIcon(false)
     * already does when the spinner is visible.
     */
    public void endPlay() {
        mIsCurrentObject = false;
        mAudioPlay.release();
        playIcon(false);
        if (mIvLoadingAudio.getVisibility() == View.VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(View.GONE);
            mIvPlayContainer.setEnabled(true);
        }
    }

    /**
     * When playing, it toggles through playOrPauseAudio, which pauses, or releases if AudioPlay
     * reports itself initialized; when downloading, it cancels the download instead.
     */
    public void pauseAudio(){
        if(this.isPlaying()){//若当前处于播放中，则注销掉;
            playOrPauseAudio();
        }else if(this.isDownloading()){//下载中，也是注销掉;
            stopDownload();//注销后播放图标也是停掉的;
        }
    }

    @Override
    public void releaseAudio() {
        if(!mIsCurrentObject){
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
        if(mIsDownLoading && mDownloadUtil != null){
            mDownloadUtil.stopDownLoad();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLogUtil.d(TAG, "onCompletion");
        endPlay();
    }

    /**
     * For an online source, a playback error falls back to downloading the file. Returning true
     * marks the error as handled, so MediaPlayer does not go on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);
        if(mIsOnline){
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        }else {
            ToastHelper.showToast(mContext, "音频播放错误");
            endPlay();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The prepared player's duration replaces the value given to initData and clears the
        // loading spinner.
        int duration = mp.getDuration();
        mDuration = duration;
        if(mIvLoadingAudio.getVisibility() == View.VISIBLE){
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(View.GONE);
            mIvPlayContainer.setEnabled(true);
        }
        MyLogUtil.d(TAG, "audio duration is " + duration);
        setDuration(mDuration);
    }

    /**
     * A duration of zero or less is measured from the source on a background thread and posted
     * back only while the view is attached; a failed measure becomes 0, which formatTime shows as
     * 1''. If AudioPlay is already playing this same source, the view takes ownership back and
     * resumes the animation.
     */
    public void initData(long duration, @NonNull final String sourceData){
        setVisibility(VISIBLE);

        mSourceDataUrl = sourceData;
        if(duration <= 0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int audioDuration = AudioUtils.getAudioDuration(sourceData);
                    if(audioDuration <= 0){
                        audioDuration = 0;
                    }
                    if(isAttachedToWindow()){
                        final int finalAudioDuration = audioDuration;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mDuration = finalAudioDuration;
                                setDuration(mDuration);
                            }
                        });
                    }
                }
            }).start();
        }else{
            mDuration = duration;
            setDuration(mDuration);
        }
        mIsOnline = StringUtils.isWebUrlString(sourceData);
        if(TextUtils.equals(sourceData, mAudioPlay.getAudioFilePath())){
            if(mAudioPlay.isPlaying()){
                mIsCurrentObject = true;
                playIcon(true);
            }
        }
    }

    public String getSourceDataUrl(){
        return mSourceDataUrl;
    }

    /**
     * The flag is inverted: true hides the delete icon and false shows it.
     */
    public void hideDelete(boolean visible) {
        if(mIvDelete != null){
            mIvDelete.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public IAudioPlayViewListener getIAudioPlayViewListener() {
        return this;
    }

    /**
     * 判断当前音频是否在播放或者在下载
     */
    public boolean audioIsPlayOrAudioIsDownload() {
        return this.isDownloading()||this.isPlaying();
    }

    public void setDeleteAudioPlayViewClickListener(IDeleteAudioPlayViewClickListener deleteAudioPlayViewClickListener) {
        mDeleteAudioPlayViewClickListener = deleteAudioPlayViewClickListener;
    }

    public void setIPlayOrPauseClickListener(IPlayOrPauseClickListener playOrPauseClickListener) {
        mIPlayOrPauseClickListener = playOrPauseClickListener;
    }

    public interface IDeleteAudioPlayViewClickListener {
        void onDeleteAudioPlayViewClicked(View v, AudioPlayViewNoProgress audioPlayViewNoProgress);
    }

    public interface IPlayOrPauseClickListener {
        void onPlayOrPauseClicked(boolean audioIsPlay);
    }


    private static class AudioPlayViewNoProgressHandler extends BaseComponentWeakHandler<AudioPlayViewNoProgress> {

        public AudioPlayViewNoProgressHandler(AudioPlayViewNoProgress audioPlayViewNoProgress) {
            super(audioPlayViewNoProgress);
        }

        @Override
        public void dealWithMessage(Message msg) {
            // Resolves the view from the weak reference and routes each message code to the
            // matching method on the main thread's handler loop.
            AudioPlayViewNoProgress audioPlayView = weak.get();
            switch (msg.what){
                case MSG_PLAY_PAUSE:
                    audioPlayView.playOrPauseAudio();
                    break;
                case MSG_DOWNLOAD_AUDIO:
                    audioPlayView.downloadAudio();
                    break;
                default:

                    break;
            }
        }
    }
}
