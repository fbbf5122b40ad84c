/*
 * A header bar for the rapid-calculation screen, with a back button, a background-music toggle,
 * and either an elapsed-time clock or a title. One of the two initData overloads picks the mode
 * and restores the music on/off choice saved for the work id. Once the host calls startTimeTask, a
 * weak-reference handler adds one to the seconds count each second, redraws the clock and saves
 * the count for that work id. The host must forward its onResume, onPause and onDestroy calls so
 * that the looping MediaPlayer is paused, resumed and released in step with the screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.sp.NewRapidCalcBgMusicSp;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.sp.NewRapidCalcTimeClockSp;

import java.io.IOException;

/**
 * 新版口算速算
 */
public class HeaderNewDoRapidCalcWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * A single message code drives the clock, so removeMessages with it cancels every pending
     * tick.
     */
    private static final int TIME_MESSAGE_WHAT = 0;
    private static final int TIME_INTERVAL = 1000; //一秒

    private ImageView mIvBgMusic;
    private LinearLayout mLlTimeContainer;
    private TextView mTvClock;
    private TextView mTvTitle;

    private OnHeaderNewDoRapidCalcHomeworkListener mOnHeaderNewDoRapidCalcHomeworkListener;
    private MyTimeTextHandler mHandler;
    /**
     * Elapsed seconds. The clock mode restores it from the per-work store, and each handler tick
     * adds one to it.
     */
    private long mTimeLength = 0L;
    private MediaPlayer mMediaPlayer;
    /**
     * True while the music is meant to be playing. The music icon shows the opposite state, so
     * "selected" means muted.
     */
    private boolean isPlaying = false;

    private String mWorkId;

    public HeaderNewDoRapidCalcWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public HeaderNewDoRapidCalcWidget(Context context) {
        this(context, null);
    }

    public HeaderNewDoRapidCalcWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_widget_header_new_rapid_calc, this);
        // The header has a fixed height and fills the parent's width.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen_108)));
        setBackgroundColor(Color.WHITE);

        mLlTimeContainer = findViewById(R.id.ll_time_container);
        mTvClock = findViewById(R.id.tv_clock);
        mIvBgMusic = findViewById(R.id.iv_music);
        mTvTitle = findViewById(R.id.tv_title);

        mIvBgMusic.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        //初始化隐藏标题和时间
        mTvTitle.setVisibility(GONE);
        mLlTimeContainer.setVisibility(GONE);
    }

    /**
     * Clock mode shows the timer with the saved seconds, so a reopened work resumes its count. It
     * does not start ticking: the caller must still call startTimeTask.
     */
    public void initData(String workId, OnHeaderNewDoRapidCalcHomeworkListener listener) {
        this.mWorkId = workId;
        this.mOnHeaderNewDoRapidCalcHomeworkListener = listener;

        mLlTimeContainer.setVisibility(VISIBLE);

        NewRapidCalcTimeClockSp rapidCalcTimeClockSp = new NewRapidCalcTimeClockSp(mWorkId);
        mTimeLength = rapidCalcTimeClockSp.get();
        // The text is formatted through getDisplayCurrentTime. For example, 75 saved seconds show
        // as "01:15".
        mTvClock.setText(getDisplayCurrentTime());

        NewRapidCalcBgMusicSp mNewRapidCalcBgMusicSp = new NewRapidCalcBgMusicSp(workId);
        // The saved preference decides whether the music plays as soon as the header is set up.
        isPlaying = mNewRapidCalcBgMusicSp.get();
        if (isPlaying) {
            playMp3();
        } else {
            stopMp3();
        }
        //正反取反
        mIvBgMusic.setSelected(!isPlaying);
    }

    /**
     * Title mode leaves the clock hidden and does not load the saved seconds, so getTimeLength
     * keeps returning the last value.
     */
    public void initData(String workId, String title, OnHeaderNewDoRapidCalcHomeworkListener listener) {
        this.mWorkId = workId;
        this.mOnHeaderNewDoRapidCalcHomeworkListener = listener;

        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(title);

        NewRapidCalcBgMusicSp mNewRapidCalcBgMusicSp = new NewRapidCalcBgMusicSp(workId);
        isPlaying = mNewRapidCalcBgMusicSp.get();
        if (isPlaying) {
            playMp3();
        } else {
            stopMp3();
        }
        //正反取反
        mIvBgMusic.setSelected(!isPlaying);
    }

    public long getTimeLength() {
        return mTimeLength;
    }

    /**
     * The same player is reused. It is reset, given the raw track and prepared asynchronously, and
     * playback starts only in onPrepared. If the resource cannot be opened, the exception is
     * printed and no sound plays, while isPlaying keeps whatever value the caller set.
     */
    private void playMp3() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // The reset returns the player to its idle state, which setDataSource requires after an
        // earlier stop or prepare.
        mMediaPlayer.reset();

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = getResources().openRawResourceFd(R.raw.student_rapid_calc_bg);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The track loops, so the music lasts for the whole session until it is stopped or
            // paused.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor has already been passed to setDataSource. It is closed here whether
            // or not setup succeeded.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The player is only stopped, not reset. The next play goes back through playMp3, which resets
     * it and prepares it again.
     */
    private void stopMp3() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Stops the ticks, sets the count to zero and saves that 0, so the next clock-mode initData
     * for this work shows 00:00.
     */
    public void clearTimeLength() {
        mTimeLength = 0L;

        saveTimeLength();

        NewRapidCalcTimeClockSp rapidCalcTimeClockSp = new NewRapidCalcTimeClockSp(mWorkId);
        rapidCalcTimeClockSp.save(mTimeLength);
    }

    /**
     * Only stops the ticks. The count needs no separate save, because each tick already saves it.
     */
    public void saveTimeLength() {
        stopTimeTask();
    }

    /**
     * Each call queues its own self-repeating message. Start the clock once, and call stopTimeTask
     * before starting it again.
     */
    public void startTimeTask() {
        if (mHandler == null) {
            mHandler = new MyTimeTextHandler(this);
        }

        mHandler.sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);
    }

    /**
     * The handler holds the widget through the base class's weak reference rather than a strong
     * one.
     */
    static class MyTimeTextHandler extends BaseComponentWeakHandler<HeaderNewDoRapidCalcWidget> {

        public MyTimeTextHandler(HeaderNewDoRapidCalcWidget weak) {
            super(weak);
        }

        @Override
        public void dealWithMessage(Message msg) {
            HeaderNewDoRapidCalcWidget widget = weak.get();
            widget.mTimeLength++;
            widget.mTvClock.setText(widget.getDisplayCurrentTime());
            // The handler posts the next tick before it saves, so one message keeps the chain
            // going until stopTimeTask removes it.
            sendEmptyMessageDelayed(TIME_MESSAGE_WHAT, TIME_INTERVAL);

            NewRapidCalcTimeClockSp rapidCalcTimeClockSp = new NewRapidCalcTimeClockSp(widget.mWorkId);
            // The count is saved every second, so the elapsed time survives leaving the screen.
            rapidCalcTimeClockSp.save(widget.mTimeLength);
        }
    }

    /**
     * Formats the count as minutes:seconds with no hour part, so minutes can go past 59. Examples:
     * 9 gives "00:09", 60 gives "01:00", and 3725 gives "62:05".
     */
    private String getDisplayCurrentTime() {
        String timeText = "";
        if (mTimeLength >= 60) {
            long minute = mTimeLength / 60;
            long sec = mTimeLength % 60;
            if (sec > 0) {
                timeText = getDisplayTime(minute) + ":" + getDisplayTime(sec);
            } else {
                timeText = getDisplayTime(minute) + ":" + "00";
            }
        } else {
            timeText = "00" + ":" + getDisplayTime(mTimeLength);
        }

        return timeText;
    }

    /**
     * Pads values below 10 with a leading zero. Values of 100 or more stay three digits or longer.
     */
    private String getDisplayTime(long time) {
        if (time >= 10) {
            return String.valueOf(time);
        } else {
            return "0" + time;
        }
    }

    public void stopTimeTask() {
        if (mHandler != null) {
            mHandler.removeMessages(TIME_MESSAGE_WHAT);
        }
    }

    /**
     * Music restarts only if a player exists, it is not already playing, and the saved preference
     * for this work is still on.
     */
    public void onResume() {
        if (mMediaPlayer != null && !isPlaying && new NewRapidCalcBgMusicSp(mWorkId).get()) {
            mMediaPlayer.start();
            isPlaying = true;
        }
    }

    /**
     * Clearing isPlaying records that the pause came from the lifecycle, so onResume knows to
     * start the player again.
     */
    public void onPause() {
        if (mMediaPlayer != null && isPlaying) {
            isPlaying = false;
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops the ticks and releases the player. Setting it to null makes any later playMp3 build a
     * new player.
     */
    public void onDestroy() {
        saveTimeLength();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            clickBack();
        } else if (id == R.id.iv_music) {
            clickMusic();
        }
    }

    void clickBack() {

        if (mOnHeaderNewDoRapidCalcHomeworkListener != null) {
            mOnHeaderNewDoRapidCalcHomeworkListener.onBackAction();
        }
    }

    /**
     * Switches the playback, turns the flag over, updates the icon (selected means muted) and
     * saves the new choice for this work id.
     */
    void clickMusic() {
        if (isPlaying) {
            //停止音乐
            stopMp3();
        } else {
            playMp3();
        }
        isPlaying = !isPlaying;
        mIvBgMusic.setSelected(!isPlaying);
        NewRapidCalcBgMusicSp mNewRapidCalcBgMusicSp = new NewRapidCalcBgMusicSp(mWorkId);
        mNewRapidCalcBgMusicSp.save(isPlaying);
    }

    public interface OnHeaderNewDoRapidCalcHomeworkListener {
        public void onBackAction();
    }
}
