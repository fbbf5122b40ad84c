/*
 * Builds times relative to the device's current day and checks the labels getFormatSubmitTime
 * gives at the start and end of yesterday, today and tomorrow. It also checks that days further
 * off fall back to the month-day format.
 */
package com.iflytek.icola.lib_common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** Submit times read as today, tomorrow or yesterday by the device's day boundaries. */
public class TimeUtilTest {

    /**
     * Moves today's local date by dayOffset days, then sets the time of day with milliseconds
     * cleared; for example, at(1, 0, 0, 0) is the coming midnight.
     */
    private static long at(int dayOffset, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The expected text for dates outside yesterday to tomorrow, formatted in the default locale
     * and time zone.
     */
    private static String monthDay(long millis) {
        return new java.text.SimpleDateFormat("MM月dd日 HH:mm").format(new java.util.Date(millis));
    }

    @Test
    public void submitTimeNamesTheDayAtEachBoundary() {
        assertEquals("今天 00:00", TimeUtil.getFormatSubmitTime(at(0, 0, 0, 0)));
        assertEquals("今天 23:59", TimeUtil.getFormatSubmitTime(at(0, 23, 59, 59)));
        assertEquals("明天 00:00", TimeUtil.getFormatSubmitTime(at(1, 0, 0, 0)));
        assertEquals("明天 23:59", TimeUtil.getFormatSubmitTime(at(1, 23, 59, 58)));
        // Two days out falls outside the named days, so the month-day text is expected.
        assertEquals(monthDay(at(2, 0, 0, 0)), TimeUtil.getFormatSubmitTime(at(2, 0, 0, 0)));
        assertEquals("昨天 00:00", TimeUtil.getFormatSubmitTime(at(-1, 0, 0, 0)));
        assertEquals("昨天 23:59", TimeUtil.getFormatSubmitTime(at(-1, 23, 59, 59)));
        assertEquals(monthDay(at(-2, 23, 59, 0)), TimeUtil.getFormatSubmitTime(at(-2, 23, 59, 0)));
    }
}
