package com.iflytek.base.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isSpace(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like {@link #isSpace}, also counting the full-width space U+3000 as blank.
     */
    public static boolean isAllSpace(String str) {
        return str == null || isSpace(str.replace('\u3000', ' '));
    }
}
