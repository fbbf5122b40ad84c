/*
 * Stand-in for part of the maker's analytics collector SDK, which can't be had. Analytics is a service
 * that isn't rebuilt: events are written to the log and nothing is sent anywhere.
 */
package com.iflytek.idata.util;

public class StringUtil {

    public static boolean isWithinLength(String str, int maxLength) {
        return str == null || str.length() <= maxLength;
    }
}
