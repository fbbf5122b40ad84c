/*
 * Runs a repeating tick on a Handler. start stores a starting second count, an interval and a
 * listener, then posts a delayed message. Each delivered message adds the interval to the running
 * total, passes it to onTick and posts the next. cancel sets a flag and clears pending messages
 * under the same lock the handler takes, so no tick runs after cancel returns.
 */
package com.iflytek.icola.lib_base.util;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.BaseComponentWeakHandler;

public class TimerScheduleHelper {

    private CallBackListener mCallBackListener;
    private static final int MSG = 1;
    private int mTimingIntervalSecond;
    public int AROUSE_INTERVAL = 1;

    /**
     * 标记当前是否已经被取消掉了
     */
    private boolean mCancelled = false;

    private Handler mHandler = new TimerScheduleHelperHandler(this);

    private int count;

    // 所有触发事件结果的当前秒数
    private int resultTimingSeconds;

    // 停止定时唤醒
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
        resultTimingSeconds = 0;
        AROUSE_INTERVAL = 1;
    }

    // 同步更新timeIntervalArouse
    public void setResultTimeIntervalArouse() {
        AROUSE_INTERVAL++;
    }

    /**
     * 设置定时器参数
     *
     * @param timingIntervalSecond 当前触发的间隔
     */
    public final synchronized void start(int seconds, int timingIntervalSecond, CallBackListener listener) {
        mTimingIntervalSecond = timingIntervalSecond;
        resultTimingSeconds = seconds;
        mCallBackListener = listener;
        mCancelled = false;
        // Clearing pending messages first keeps a restart from running two tick chains at once.
        mHandler.removeMessages(MSG);
        // The first tick fires one interval after start; with seconds 10 and interval 5, onTick
        // receives 15, then 20, 25 and so on.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), timingIntervalSecond * 1000L);
    }

    private static class TimerScheduleHelperHandler extends BaseComponentWeakHandler<TimerScheduleHelper> {
        public TimerScheduleHelperHandler(TimerScheduleHelper timerScheduleHelper) {
            super(timerScheduleHelper);
        }

        @Override
        public void dealWithMessage(Message msg) {
            TimerScheduleHelper manager = weak.get();
            synchronized (manager) {// 此处有可能出现多线程同步的问题，所以必须采用多线程的同步锁
                // Checked under the lock, so a message delivered after cancel stops the chain here
                // without reposting.
                if (manager.mCancelled) {
                    return;
                }
                ++manager.count;
                manager.resultTimingSeconds += manager.mTimingIntervalSecond;
                if (manager.mCallBackListener != null) {
                    manager.mCallBackListener.onTick(manager.resultTimingSeconds);
                }
                sendMessageDelayed(obtainMessage(MSG), manager.mTimingIntervalSecond * 1000L);
            }
        }
    }

    public interface CallBackListener {
        void onTick(int second);
    }
}
