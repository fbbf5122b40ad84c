/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.idata.CollectorAgent;

/**
 * A watchdog: every five seconds it posts to the main thread, and reports an "anr" error when
 * the main thread hasn't run the post by the next check.
 */
public class AnrCheckTask extends Thread {
    private static final long INTERVAL = 5000;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mTicked = true;

    public AnrCheckTask(Context context) {
        super("collector-anr-check");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            if (!mTicked) {
                CollectorAgent.getInstance().onError("anr", "main thread blocked for over " + INTERVAL + " ms");
            }
            mTicked = false;
            mMainHandler.post(() -> mTicked = true);
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
