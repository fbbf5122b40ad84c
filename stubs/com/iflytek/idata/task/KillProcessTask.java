/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CollectorAgent;

/**
 * Sends what is pending before the app ends its process.
 */
public class KillProcessTask {

    public KillProcessTask(Context context) {
    }

    public void execute() {
        CollectorAgent.getInstance().flush();
    }
}
