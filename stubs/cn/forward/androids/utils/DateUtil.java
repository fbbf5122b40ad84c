// Stand-in for DateUtil of the "Androids" utility library (cn.forward.androids.utils).
package cn.forward.androids.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** The given time in milliseconds, as yyyy-MM-dd. */
    public static String getDateYYYYMMDD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isToday(long time) {
        return sameDay(time, 0);
    }

    public static boolean isYesterday(long time) {
        return sameDay(time, -1);
    }

    /** Whether time falls on the day that is offsetDays from today. */
    private static boolean sameDay(long time, int offsetDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offsetDays);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
