/*
 * Formats a timestamp as a relative date string, choosing one of five patterns by where the time
 * falls relative to the start of today. Yesterday, today and tomorrow are half-open one-day
 * windows measured from today's midnight. Any other time uses a month-day pattern within the
 * current year and a full-date pattern otherwise. The two convenience overloads differ only in
 * those last two patterns.
 */
package com.iflytek.icola.lib_base.helpers;

import com.iflytek.icola.lib_utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: TimeHelper
 * @Description: 时间处理类
 */

public final class TimeHelper {
    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private TimeHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取具有语义的时间描述 例如:昨天 01:02 今天 01:02 明天 01:02 09-09 01:02
     * 2014-02-22 01:02
     */
    public static String getFriendlyTime(long timestamp) {
        // New SimpleDateFormat objects are made on every call; the Chinese words in the patterns
        // are printed as literal text.
        return getFriendlyTime(timestamp, new SimpleDateFormat("昨天 HH:mm"),
                new SimpleDateFormat("今天 HH:mm"), new SimpleDateFormat("明天 HH:mm"),
                new SimpleDateFormat("MM-dd HH:mm"), new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm"));
    }
    public static String getFriendlyTime4Chinese(long timestamp) {
        return getFriendlyTime(timestamp, new SimpleDateFormat("昨天 HH:mm"),
                new SimpleDateFormat("今天 HH:mm"), new SimpleDateFormat("明天 HH:mm"),
                new SimpleDateFormat("MM月dd日 HH:mm"), new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm"));
    }
    /**
     * Each window is 86400000 ms (one day). With today's midnight at T, T-1 is formatted with ydf,
     * T with tdf, T+86400000 with tmdf, and T+172800000 falls through to the year check.
     */
    public static String getFriendlyTime(long timestamp, DateFormat ydf, DateFormat tdf, DateFormat tmdf, DateFormat tydf, DateFormat odf) {
        DateFormat df;
        long todayTimestamp = TimeUtils.getWeeOfToday();
        if (timestamp >= todayTimestamp - 86400000L && timestamp < todayTimestamp) {
            df = ydf;
        } else if (timestamp >= todayTimestamp && timestamp < todayTimestamp + 86400000L) {
            df = tdf;
        } else if (timestamp >= todayTimestamp + 86400000L && timestamp < todayTimestamp + 86400000L * 2) {
            df = tmdf;
        } else {
            // Past or future dates outside the three windows get tydf in the current year and odf
            // otherwise.
            if (TimeUtils.isThisYear(timestamp)) {
                df = tydf;
            } else {
                df = odf;
            }
        }
        return TimeUtils.date2String(new Date(timestamp), df);
    }
}
