package com.iflytek.icola.lib_utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /**
     * True for an http or https address.
     */
    public static boolean isWebUrlString(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String lower = str.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The text without trailing whitespace; leading whitespace stays.
     */
    public static String trimTailWhiteSpace(String str) {
        if (str == null) {
            return null;
        }
        int end = str.length();
        while (end > 0 && Character.isWhitespace(str.charAt(end - 1))) {
            end--;
        }
        return str.substring(0, end);
    }

    public static String getFormatTime(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The current time in the pattern.
     */
    public static String getDataTime(String pattern) {
        return getFormatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * The name with the suffix, e.g. "王" and "老师" give "王老师"; a name that already ends with it stays.
     */
    public static String getName(String name, String suffix) {
        if (isEmpty(name) || isEmpty(suffix) || name.endsWith(suffix)) {
            return name;
        }
        return name + suffix;
    }
}
