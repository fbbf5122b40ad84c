// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: only what the app calls.
// It holds the parameters ("appid=...") the app initialises the engine with; no cloud is reached.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public synchronized boolean destroy() {
        if (utility == this) {
            utility = null;
        }
        return true;
    }

    Context getContext() {
        return context;
    }

    String getParams() {
        return params;
    }
}
