/*
 * Wraps one Android MediaPlayer at a time to play an audio file by path, and tracks its own
 * PLAYER_STATE next to the player. play() either resumes a paused player for the same path or
 * tears down the old player and builds a new one in init(), which prepares synchronously. Playback
 * itself starts only in mOnPreparedListener, which records the duration and starts the player.
 * Buffering, completion and error callbacks go straight to the caller's IAudioPlayListener.
 * release() ends each player's life and resets the state to IDLE, which the query methods treat as
 * having no audio.
 */
package com.iflytek.speech.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

/**
 * 文件名称：AudioPlay
 * 功能描述：播放音频的工具类
 */

public class AudioPlay {

    /**
     * Log tag, set to the fully qualified class name.
     */
    public static final String TAG = AudioPlay.class.getName();

    /**
     * Follows the MediaPlayer lifecycle, except END, which this class sets only when a play
     * request fails or has an empty path.
     */
    public enum PLAYER_STATE {
        /** The media player is idle.  检索空闲，当构造MediaPlayer或调用reset()时会处于该状态*/
        IDLE,

        /** The media player is initialized.等待数据状态，但还未调用prepare()时处于该状态*/
        INITIALIZED,

        /** The media player is prepared.当调用prepare()成功返回后，会处于该状态*/
        PREPARED,

        /** The media player has started.相关播放时会处于该状态*/
        STARTED,

        /** The media player has paused.暂停，可调用start()  seekTo*/
        PAUSED,

        /** The media player has stopped.调用stop时会处于该状态*/
        STOPPED,

        /** The media player has stop. */
        END
    }

    /**
     * Null whenever no player is held. pauseSeekTo relies on PAUSED meaning a player exists, which
     * holds because only pause() sets PAUSED and only while a player is present.
     */
    private MediaPlayer mMediaPlayer;
    /**音频时长*/
    private int mDuration = -1;
    /**当前状态*/
    private PLAYER_STATE mPlayerState = PLAYER_STATE.IDLE;
    private AudioManager mAudioManager;

    private IAudioPlayListener mAudioPlayListener;
    /**
     * Path of the last init() call; release() does not clear it, so play() can compare against it
     * to decide whether to resume.
     */
    private String mAudioFilePath;
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文，内部使用其ApplicationContext
     */
    public AudioPlay(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 按照指定路径播放
     *
     * @param path 音频文件路径
     */
    public PLAYER_STATE play(String path, IAudioPlayListener listener) {
        // 如果是恢复播放，则不需要停止播放，否则先停止播放
        if (mPlayerState == PLAYER_STATE.PAUSED && TextUtils.equals(path, mAudioFilePath)) {
            start();
            return mPlayerState;
        }
        // stop() also calls release(), so both branches leave mMediaPlayer null and the state IDLE
        // before a new player is built.
        if (isPlaying()) {
            stop();
        } else {
            release();
        }

        // The listener is stored before the empty-path check, so it must be non-null even when the
        // path is empty.
        mAudioPlayListener = listener;
        if (TextUtils.isEmpty(path)) {
            mPlayerState = PLAYER_STATE.END;
            // mMediaPlayer is null here, because stop() or release() above released it.
            mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            return mPlayerState;
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return init(path);
    }

    /**
     * 同步初始化
     *
     * @param path 音频路径
     * @return 音频状态
     */
    private PLAYER_STATE init(String path) {
        mAudioFilePath = path;
        mMediaPlayer = new MediaPlayer();
        //重置状态
        mMediaPlayer.reset();
        mPlayerState = PLAYER_STATE.IDLE;
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //缓冲进度回调
        mMediaPlayer.setOnBufferingUpdateListener(mAudioPlayListener);
        //播放完成！！！
        mMediaPlayer.setOnCompletionListener(mAudioPlayListener);
        mMediaPlayer.setOnErrorListener(mAudioPlayListener);
        // The preparation callback is internal so that it can update the state and start playback;
        // the caller's onPrepared is still invoked first.
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayerState = PLAYER_STATE.INITIALIZED;

        boolean success = true;
        try {
            mMediaPlayer.setDataSource(mAudioFilePath);
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            success = false;
            e.printStackTrace();
        } catch (SecurityException e) {
            success = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            success = false;
            e.printStackTrace();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // On any caught failure the listener gets onError with both codes 0 while mMediaPlayer
            // still refers to the failed player. The player is then released, which leaves the
            // field state IDLE while END is returned.
            if (!success) {
                MyLogUtil.e(TAG,"init error");
                mAudioPlayListener.onError(mMediaPlayer, 0, 0);
                release();
                return PLAYER_STATE.END;
            }
        }
        // On success this returns the current state, which is INITIALIZED unless the prepared
        // callback has already moved it on.
        return mPlayerState;
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mAudioPlayListener.onPrepared(mp);
            mPlayerState = PLAYER_STATE.PREPARED;

            // release() does not reset this value, so getDuration() returns -1 only before the
            // first successful prepare and afterwards keeps the last file's value.
            mDuration = mMediaPlayer.getDuration();

            mMediaPlayer.start();//准备完成后 开始播放
            mPlayerState = PLAYER_STATE.STARTED;
        }
    };

    /**
     * 开始播放
     */
    public void start() {
        if (mMediaPlayer != null) {
            // Resumes only from PAUSED; in any other state, including STARTED, this does nothing.
            if (mPlayerState == PLAYER_STATE.PAUSED) {

                mMediaPlayer.start();
                mPlayerState = PLAYER_STATE.STARTED;
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mPlayerState = PLAYER_STATE.STOPPED;
        }
        release();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                mMediaPlayer.pause();
                mPlayerState = PLAYER_STATE.PAUSED;
            }
        }
    }

    /**
     * 调整音频的播放进度  调到音频某一时间播放
     *
     * @param position 进度位置
     */
    public void seekTo(int position) {
        //先暂停，跳转后再恢复播放
        pause();
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
        // start() resumes only from PAUSED, so a call made while playing pauses, seeks and
        // resumes. A call made while already paused also ends with playback resumed.
        start();
    }

    public void pauseSeekTo(int position) {
        // Seeks only in PAUSED and leaves the state PAUSED, so playback stays halted at the new
        // position.
        if (mPlayerState == PLAYER_STATE.PAUSED) {
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * 释放播放器内存资源
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        // Every teardown path ends here, so IDLE with a null player is the resting state after
        // stop(), a failed init() or an explicit release().
        mPlayerState = PLAYER_STATE.IDLE;
    }

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    public boolean isPlaying() {
        // IDLE and INITIALIZED are answered without asking the player, since no player in those
        // states has started.
        if (mMediaPlayer == null || mPlayerState == PLAYER_STATE.IDLE
                || mPlayerState == PLAYER_STATE.INITIALIZED) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    /**
     * 是否暂停
     *
     * @return boolean
     */
    public boolean isPaused() {
        return mPlayerState == PLAYER_STATE.PAUSED;
    }

    /**
     * 是否初始化成功
     *
     * @return boolean
     */
    public boolean isInitialized() {
        return mPlayerState == PLAYER_STATE.INITIALIZED;
    }

    /**
     * 获得音频总时长
     *
     * @return int
     */
    public int getDuration() {

        return mDuration;
    }

    /**
     * 获取当前播放进度
     *
     * @return int
     */
    public int getCurrentProgress() {
        // Returns 0 when there is no player or the state is IDLE or END; otherwise it is the
        // player's position in milliseconds.
        if (mMediaPlayer == null || mPlayerState == PLAYER_STATE.IDLE
                || mPlayerState == PLAYER_STATE.END) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * 获取音频播放监听对象
     *
     * @return MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,
     * MediaPlayer.OnCompletionListener,MediaPlayer.OnBufferingUpdateListener
     */
    public IAudioPlayListener getAudioPlayListener() {
        return mAudioPlayListener;
    }

    /**
     * 获取当前音频播放状态
     *
     * @return PLAYER_STATE
     */
    public PLAYER_STATE getPlayerState() {
        return mPlayerState;
    }

    /**
     * 获取音频路径
     *
     * @return String
     */
    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    /**
     * 音频数据回调
     */
    public interface IAudioPlayListener extends MediaPlayer.OnErrorListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener {

        /**
         * Nothing in this class invokes it; callers that implement the listener supply it.
         */
        void releaseAudio();
    }
}
