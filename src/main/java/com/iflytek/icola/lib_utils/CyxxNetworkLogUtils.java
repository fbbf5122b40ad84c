/*
 * Writes one info line through MyLogUtil with the active network's type and connected flag, or a
 * no-network line; it does nothing without a context.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Logs the current network state before network work, to match failures with the connection.
 */
public class CyxxNetworkLogUtils {
    private static final String TAG = "CyxxNetworkLog";

    public static void printNetworkInfo() {
        Context context = TDevice.getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is logged the same way as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            MyLogUtil.i(TAG, "no active network");
        } else {
            MyLogUtil.i(TAG, "network type=" + info.getTypeName() + " connected=" + info.isConnected());
        }
    }
}
