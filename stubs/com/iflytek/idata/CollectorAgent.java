/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Turns the app's calls into event lines: sessions restart after sessionContinueMillis in the
 * background, timed events measure from onEventBegin to onEventEnd.
 */
public class CollectorAgent {
    /**
     * Nothing is queued or uploaded: event details go straight to LogUtil.debug, and timed events
     * and pages keep only their start times, keyed by name, so a repeated begin overwrites the
     * earlier one. The only state an event changes is the bound user, which user_logout clears.
     */
    private static final String TAG = "Collector";
    private static final CollectorAgent INSTANCE = new CollectorAgent();

    private final Map<String, Long> mEventStarts = new HashMap<>();
    private final Map<String, Long> mPageStarts = new HashMap<>();
    private Context mContext;
    private long mBackgroundAt;

    public static CollectorAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context;
        newSession();
    }

    private void newSession() {
        CollectorConfig.currentSessionId = UUID.randomUUID().toString();
    }

    public synchronized void onEvent(String name, long duration, Map<String, String> properties, String label,
                                     String extra1, String extra2, String type) {
        LogUtil.debug(TAG, "event " + type + "/" + name + " session=" + CollectorConfig.currentSessionId
                + " user=" + CollectorConfig.userId + " duration=" + duration + " label=" + label
                + " properties=" + properties + " extra=" + extra1 + "," + extra2);
        if ("user_logout".equals(name)) {
            CollectorConfig.userBound = false;
            CollectorConfig.userId = null;
        }
    }

    public synchronized void onEventBegin(String name, Map<String, String> properties, String label, String extra1, String extra2) {
        mEventStarts.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void onEventEnd(String name) {
        Long start = mEventStarts.remove(name);
        if (start == null) {
            LogUtil.warn(TAG, "event " + name + " ended without a begin");
            return;
        }
        onEvent(name, SystemClock.elapsedRealtime() - start, null, null, null, null, "custom");
    }

    public synchronized void onPageStart(String page) {
        mPageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public synchronized void onPageEnd(String page) {
        Long start = mPageStarts.remove(page);
        if (start != null) {
            onEvent(page, SystemClock.elapsedRealtime() - start, null, null, null, null, "page");
        }
    }

    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            if (mBackgroundAt > 0 && SystemClock.elapsedRealtime() - mBackgroundAt > CollectorConfig.sessionContinueMillis) {
                newSession();
            }
            mBackgroundAt = 0;
        }
        onPageStart(activity.getClass().getName());
    }

    public void onActivityPaused(Activity activity) {
        onPageEnd(activity.getClass().getName());
    }

    public synchronized void onAppBackground(Context context) {
        mBackgroundAt = SystemClock.elapsedRealtime();
    }

    public void onError(String name, String message) {
        onEvent(name, 0, null, message, null, null, "error");
    }

    public void freeLog(JSONObject json, boolean disableSampleRate) {
        LogUtil.debug(TAG, "free log " + json);
    }

    /**
     * Nothing is held back, so there is nothing to send.
     */
    public void flush() {
        LogUtil.debug(TAG, "flush");
    }

    /**
     * With no configuration server, the listener gets the settings kept on the device.
     */
    public void updateCustomConfig(OnlineConfigListener listener) {
        // Before init has supplied a context, the listener is never called.
        if (listener != null && mContext != null) {
            listener.onConfigUpdated(CollectorPreferences.getCustomConfigPreferences(mContext).getAll());
        }
    }
}
