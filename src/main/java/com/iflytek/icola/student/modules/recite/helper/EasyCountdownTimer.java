/*
 * Counts down whole seconds on Android's CountDownTimer, passing each remaining count to a
 * listener and then signalling the end. The listener and count are set before start, and cancel
 * stops ticking at any point.
 */
package com.iflytek.icola.student.modules.recite.helper;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */
public class EasyCountdownTimer {
    private ICountdownListener mCountdownFinishListener;
    private int mTimes = 3;

    public void setCountdownFinishListener(ICountdownListener countdownFinishListener) {
        mCountdownFinishListener = countdownFinishListener;
    }

    /**
     * Zero or negative counts are ignored, so the count stays at its previous value (3 by
     * default).
     */
    public void setTimes(int times) {
        if (times > 0) {
            mTimes = times;


        }
    }

    public void start() {
        // Raised by one because every tick decrements before reporting: with 3, the ticks report
        // 3, 2 and 1, and the fourth tick reaches 0 and calls onFinish.
        mTimes++;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The duration is effectively unbounded, so mTimes alone decides when to stop; that is why
        // the timer's own onFinish is empty.
        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                mTimes--;
                if (mTimes > 0) {
                    if (mCountdownFinishListener != null) {
                        mCountdownFinishListener.onTick(mTimes);
                    }
                } else {
                    if (mCountDownTimer != null) {
                        if (mCountdownFinishListener != null) {
                            mCountdownFinishListener.onFinish();
                        }
                        // Cancelling here ends the ticking once the count reaches zero, so
                        // onFinish is delivered only once.
                        mCountDownTimer.cancel();
                    }
                }

            }

            @Override
            public void onFinish() {
            }
        };
        mCountDownTimer.start();
    }

    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private CountDownTimer mCountDownTimer;

    public interface ICountdownListener {
        void onTick(int subtime);

        void onFinish();
    }
}
