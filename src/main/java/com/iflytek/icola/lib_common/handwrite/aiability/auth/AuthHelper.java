/*
 * A process-wide singleton, created lazily with double-checked locking. Its context and uid stay
 * null until init runs, and each init call replaces both.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.auth;

import android.content.Context;

/**
 * AI 能力的用户身份：AIAbilityBaseData.init 灌入当前用户。
 */
public class AuthHelper {

    /**
     * volatile lets the double-checked locking publish a fully built instance to other threads.
     */
    private static volatile AuthHelper sInstance;

    private Context mContext;
    private String mUid;

    public static AuthHelper getInstance() {
        if (sInstance == null) {
            synchronized (AuthHelper.class) {
                if (sInstance == null) {
                    sInstance = new AuthHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String uid) {
        // Stores the application context, so a passed activity is not retained.
        mContext = context.getApplicationContext();
        mUid = uid;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUid() {
        return mUid;
    }
}
