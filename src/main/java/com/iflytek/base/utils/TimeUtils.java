package com.iflytek.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millis2String(long millis) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Now in microseconds since the epoch.
     */
    public static long getNowMicTime() {
        return System.currentTimeMillis() * 1000L;
    }

    /**
     * Now plus timeSpan units of unitMillis each, e.g. (-3, 86400000) is three days ago.
     */
    public static long getMillisByNow(long timeSpan, int unitMillis) {
        return System.currentTimeMillis() + timeSpan * unitMillis;
    }
}
