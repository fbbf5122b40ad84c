/*
 * An image button that plays a looping background track from a raw resource and toggles it on tap.
 * The on/off choice is stored per work ID in RapidCalcBgMusicSp. initDefaultStatus must be called
 * first: it reads the saved choice, sets the icon, starts or stops playback and installs the click
 * handler. onPause and onResume pause and resume only music that was playing, and onDestroy
 * releases the player.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.sp.RapidCalcBgMusicSp;

import java.io.IOException;

public class RapidCalcBgMusicView extends AppCompatImageView {

    private boolean isPlaying = false;

    /**
     * Set only when onPause pauses active playback, so onResume does not start music the user had
     * turned off.
     */
    private boolean isPausedByLifecycle = false;

    private MediaPlayer mMediaPlayer;

    private String mWorkId;

    public RapidCalcBgMusicView(Context context) {
        super(context);
    }

    public RapidCalcBgMusicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The click listener is installed here, not in the constructors, so taps do nothing until this
     * method has been called.
     */
    public void initDefaultStatus(Context context,String workId) {
        mWorkId = workId;
        isPlaying = new RapidCalcBgMusicSp(workId).get();
        if (isPlaying) {
            setBackgroundResource(R.drawable.student_rapidcalc_bgmusic_able);
            playMp3();
        } else {
            setBackgroundResource(R.drawable.student_rapidcalc_bgmusic_disable);
            stopMp3();
        }
        setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPlaying) {
                setBackgroundResource(R.drawable.student_rapidcalc_bgmusic_disable);
                stopMp3();
            } else {
                setBackgroundResource(R.drawable.student_rapidcalc_bgmusic_able);
                playMp3();
            }
            // The state flips after the player call, so the value saved for this work ID is the
            // new state.
            isPlaying = !isPlaying;
            new RapidCalcBgMusicSp(mWorkId).save(isPlaying);
        }
    };

    private void playMp3() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // reset is required because stop leaves the player unable to start again; each play sets
        // the data source afresh and restarts the track from the beginning.
        mMediaPlayer.reset();
        AssetFileDescriptor afd = null;
        try {
            afd= getResources().openRawResourceFd(R.raw.student_rapid_calc_bg);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
            mMediaPlayer.setLooping(true);
            // Playback begins only in the prepared callback, after the asynchronous preparation
            // started below has finished.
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
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopMp3() {
         if (mMediaPlayer!=null){
             // Stops without releasing, so the next playMp3 reuses the same player.
             mMediaPlayer.stop();
         }
    }

    public void onResume() {
        if (mMediaPlayer != null && isPausedByLifecycle) {
            isPausedByLifecycle = false;
            mMediaPlayer.start();
            isPlaying = true;
        }
    }

    public void onPause() {
        if (mMediaPlayer != null && isPlaying) {
            isPlaying = false;
            isPausedByLifecycle = true;
            mMediaPlayer.pause();
        }
    }

    public void onDestroy() {
        // The field is nulled after release, so a later playMp3 would create a new player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
