/*
 * Connects the app to the LoggerStatic logging library. init reads the app key and channel from
 * manifest meta-data, starts the logger and may switch on debug output. The other static methods
 * set the logged user id or forward events. The class cannot be instantiated, so all state lives
 * in LoggerStatic.
 */
package com.iflytek.icola.analytics;

import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.loggerstatic.LoggerStatic;

import java.util.ArrayList;

public final class AnalyticsHelper {

    private static final String APP_KEY_META_KEY = "STATIC_APP_KEY";
    private static final String CHANNEL_META_KEY = "STATIC_CHANNEL";
    private static final String DEBUG_META_KEY = "STATIC_DEBUG";

    public static void init(Application application) {

        ArrayList<String> metaKeys = new ArrayList<>();
        metaKeys.add(APP_KEY_META_KEY);
        metaKeys.add(CHANNEL_META_KEY);
        // Results are read back by index 0 and 1, which matches the order the keys were added to
        // metaKeys. Reordering one list without the other would swap the key and the channel.
        SparseArray<String> stringMetaData = TDevice.getMetaString(application, metaKeys);
        String appKey = stringMetaData.get(0);
        String channel = stringMetaData.get(1);

        // A missing or empty key or channel stops start-up with a RuntimeException rather than
        // starting the logger with blank identifiers.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
            throw new RuntimeException("Cannot get appKey and channel, please add meta-data " +
                    APP_KEY_META_KEY + " / " + CHANNEL_META_KEY
                    + " on your AndroidManifest.xml");
        }

        LoggerStatic.init(application, appKey, channel, true);

        //debug mode
        if(TDevice.isApkDebugable()
                || TDevice.getMetaBoolean(application, DEBUG_META_KEY)) {
            // Debug is turned on when the APK is debuggable or when the STATIC_DEBUG meta-data
            // flag is true. Nothing here turns it off again.
            LoggerStatic.setDebug(true);
        }

    }

    public static void bindUser(String userId) {
        LoggerStatic.setUserId(userId);
    }

    public static void unBindUser() {
        // Unbinding does not clear the id but sets the fixed id "visitor".
        LoggerStatic.setUserId("visitor");
    }

    public static void addEventLog(AnalyticsEvent event) {
        LoggerStatic.doLog(event.toMessage());
    }

    private AnalyticsHelper(){}

}
