/*
 * Input filter that keeps only Latin letters, whitespace and the listed punctuation marks; filter
 * tests each inserted character with isSupportEn and returns the kept ones, or the source
 * unchanged when every character passed.
 */
package com.iflytek.icola.lib_utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入英文才能输入
 */
public class NotEnglishFilter implements InputFilter {
    private static final String REGEX_BLANK = "\\s";
    private static final String REGEX_EN_CHAR = "[a-zA-Z]";
    private static final String REGEX_NEXT_LINE = "\r|\n|\r\n";
    private static final String REGEX_EN_PUNCTUATION = "[-.：'‘’’;?!...,:/…]";

    /**
     * A single character matches if it is an ASCII letter, a whitespace character, or one of the
     * bracketed punctuation marks.
     */
    private static final String rule = REGEX_EN_CHAR + "|" +
        REGEX_BLANK + "|" +
        REGEX_EN_PUNCTUATION;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int count = source.length();
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < count; index++) {
            char current = source.charAt(index);
            if (isSupportEn(current)) {
                builder.append(current);
            }
        }
        CharSequence formatResult = builder.length() > 0 ? builder.toString() : "";
        if (!TextUtils.equals(source, formatResult)) {
            return formatResult;
        }
        return source;
    }

    /**
     * 是否支持的英文字符
     */
    public static boolean isSupportEn(char c) {
        Pattern p = Pattern.compile(rule);
        String s = String.valueOf(c);
        // Line breaks are first replaced by an empty string, which matches none of the
        // one-character alternatives, so newlines are rejected while spaces and tabs still pass
        // through the whitespace rule.
        Matcher m = p.matcher(s.replaceAll(REGEX_NEXT_LINE, ""));
        if (m.matches()) {
            return true;
        }
        return false;
    }
}
