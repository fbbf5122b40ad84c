/*
 * Fires a single delayed onTick callback on the thread that built the object, and lets the caller
 * cancel it. start stores the listener, clears the cancelled flag and posts one message; the
 * handler checks the flag under the same lock before calling the listener. Nothing re-posts the
 * message, so each start yields at most one tick.
 */
package com.iflytek.icola.student.modules.report_dictation.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.iflytek.icola.lib_utils.MyLogUtil;

public class TimeHelper {
    private int mTimingIntervalSecond;
    private CallBackListener mCallBackListener;
    private boolean mCancelled = false;
    private static final int MSG = 1;


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the TimeHelper, and onTick runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (TimeHelper.this) {
                // removeMessages cannot stop a message that is already being handled, so this
                // flag, read under the same lock that cancel takes, stops a tick that races with
                // cancel.
                if (mCancelled) {
                    return;
                }
                if (mCallBackListener != null)
                    mCallBackListener.onTick();
                MyLogUtil.d("定时时间为：" + mTimingIntervalSecond);
            }
        }
    };

    public synchronized final void start(int mills, CallBackListener callBackListener) {
        // The argument is multiplied by 1000 and used as the delay in milliseconds, so start(3,
        // listener) ticks once after 3000 ms.
        mTimingIntervalSecond = mills * 1000;
        mCallBackListener = callBackListener;
        mCancelled = false;
        // Earlier pending messages are not removed here, so calling start twice without cancel
        // delivers two ticks, both to the newest listener.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), mTimingIntervalSecond);
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public interface CallBackListener {
        void onTick();
    }

}
