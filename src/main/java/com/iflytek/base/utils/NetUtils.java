/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and what
 * kind of network it uses, and splits an address's query into a map. activeNetwork serves both
 * network checks, which treat a missing service or no active network as offline.
 */
package com.iflytek.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" with no connection.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not connected also gives "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /**
     * The query parameters of an address, decoded; the first value wins for a repeated name.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Opaque addresses such as "mailto:a@b" have no query to parse, and getQueryParameterNames
        // would throw on them.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
