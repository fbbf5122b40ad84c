/*
 * Formats millisecond timestamps as Chinese date strings for deadlines and submission times, using
 * TimeUtils for the fixed patterns and for day boundaries.
 */
package com.iflytek.icola.lib_common.util;

import com.iflytek.icola.lib_utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeUtil {

    /**
     * 获取截止时间，固定格式，例如：09月28日 07:00
     */
    public static String getFormatDeadLineTime(long millis) {
        return TimeUtils.millis2String(millis, "MM月dd日 HH:mm");
    }
    
    /**
     * 获取截止时间，日期，例如：2019年12月28日
     */
    public static String getFormatDeadLineTime2(long millis) {
        return TimeUtils.millis2String(millis, "yyyy年MM月dd日");
    }

    /**
     * 获取格式化的提交时间，可能格式：今天 10:04，明天 10:04，昨天 10:04，01月17日 23:59
     */
    public static String getFormatSubmitTime(long millis) {
        // Comparisons use whole seconds, so millis and each TimeUtils boundary are divided by 1000
        // first.
        long date = millis / 1000;
        SimpleDateFormat format;
        // Adding 86400000 ms moves today's minimum forward one day; only times from then up to
        // getTomorrowMaxTime get 明天, and later ones get a full date.
        if (date > (TimeUtils.getTodayMinTime() + 86400000L) / 1000 - 1) {
            if (date < TimeUtils.getTomorrowMaxTime() / 1000) {
                format = new SimpleDateFormat("明天 HH:mm");
            } else {
                format = new SimpleDateFormat("MM月dd日 HH:mm");
            }
        } else {
            // Before today's minimum, times from getYesterdayMinTime on get 昨天 and older ones a
            // full date; all other times get 今天.
            if (date < TimeUtils.getTodayMinTime() / 1000) {
                if (date > TimeUtils.getYesterdayMinTime() / 1000 - 1) {
                    format = new SimpleDateFormat("昨天 HH:mm");
                } else {
                    format = new SimpleDateFormat("MM月dd日 HH:mm");
                }
            } else {
                format = new SimpleDateFormat("今天 HH:mm");
            }
        }
        return format.format(new Date(millis));
    }
}
