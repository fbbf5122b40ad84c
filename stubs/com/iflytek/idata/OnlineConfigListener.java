/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata;

import java.util.Map;

/**
 * Hears the custom settings after an update.
 */
public interface OnlineConfigListener {
    void onConfigUpdated(Map<String, ?> config);
}
