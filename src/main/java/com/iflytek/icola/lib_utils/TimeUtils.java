package com.iflytek.icola.lib_utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day boundaries are in the device's time zone.
 */
public class TimeUtils {
    private static final long DAY = 86400000L;
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time of a text in the pattern, -1 when the text doesn't match it.
     */
    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * The weekday in Chinese after "周", e.g. "周一".
     */
    public static String millis2Week(long millis) {
        return millis2Week(millis, "周");
    }

    /**
     * The weekday in Chinese after the prefix, e.g. "星期" gives "星期一"; Sunday is "日".
     */
    public static String millis2Week(long millis, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return prefix + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * Midnight at the start of the day that holds the time.
     */
    public static long getMinTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getWeeOfToday() {
        return getMinTime(System.currentTimeMillis());
    }

    public static long getTodayMinTime() {
        return getWeeOfToday();
    }

    public static long getYesterdayMinTime() {
        return getMinTime(getWeeOfToday() - 1);
    }

    /**
     * The last millisecond of tomorrow.
     */
    public static long getTomorrowMaxTime() {
        return getMinTime(getMinTime(getWeeOfToday() + DAY + DAY / 2) + DAY + DAY / 2) - 1;
    }

    public static boolean isToday(long millis) {
        long wee = getWeeOfToday();
        return millis >= wee && millis < getMinTime(wee + DAY + DAY / 2);
    }

    public static boolean isYesterday(long millis) {
        return millis >= getYesterdayMinTime() && millis < getWeeOfToday();
    }

    public static boolean isThisYear(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    /**
     * A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getFormatDeadLineTime(long durationMillis) {
        long totalSeconds = Math.max(0, durationMillis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
