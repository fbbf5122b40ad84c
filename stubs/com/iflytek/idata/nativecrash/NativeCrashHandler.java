/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata.nativecrash;

import android.content.Context;

import com.iflytek.idata.util.LogUtil;

/**
 * Native crash capture needs the SDK's native library, which this stand-in doesn't have: start
 * says so and captures nothing.
 */
public class NativeCrashHandler {

    public NativeCrashHandler(Context context) {
    }

    public void start() {
        LogUtil.warn("Collector", "native crash capture is not available");
    }
}
