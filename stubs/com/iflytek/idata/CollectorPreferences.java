/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;

public class CollectorPreferences {

    public static SharedPreferences getCustomConfigPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("collector_custom_config", Context.MODE_PRIVATE);
    }
}
