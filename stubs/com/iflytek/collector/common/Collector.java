/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.collector.common;

import android.content.Context;

import com.iflytek.collector.common.config.CollectorConfig;
import com.iflytek.collector.common.log.CollectorLog;

public class Collector {

    public static void enableDebugMode(boolean debug) {
        CollectorLog.setDebug(debug);
    }

    /**
     * Marks the collector started; repeated calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (CollectorConfig.initialized) {
            return;
        }
        CollectorConfig.initialized = true;
        CollectorConfig.status = 1;
        CollectorLog.info("Collector", "collector started in " + context.getPackageName());
    }
}
