/*
 * Input filter that keeps only Chinese characters in the CJK unified ideographs range U+4E00 to
 * U+9FA5; filter tests each inserted character with isChinese and returns the kept ones, or the
 * source unchanged when every character passed.
 */
package com.iflytek.icola.lib_utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入汉字才能输入
 */
public class NotChineseFilter implements InputFilter {

    private static final String REGEX_CN_CHAR = "[\u4E00-\u9FA5]";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int count = source.length();
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < count; index++) {
            char current = source.charAt(index);
            if (isChinese(current)) {
                builder.append(current);
            }
        }
        // For source "a中b" this gives "中", which differs and is returned; if no character matches,
        // the empty result drops the whole insertion.
        CharSequence formatResult = builder.length() > 0 ? builder.toString() : "";
        if (!TextUtils.equals(source, formatResult)) {
            return formatResult;
        }
        return source;
    }

    /**
     * 是否支持的简体中文
     */
    public static boolean isChinese(char c) {
        Pattern p = Pattern.compile(REGEX_CN_CHAR);
        String s = String.valueOf(c);
        Matcher m = p.matcher(s);
        if (m.matches()) {
            return true;
        }
        return false;
    }
}
