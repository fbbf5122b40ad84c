/*
 * Wraps a string in a SpannableStringBuilder coloured over its whole length, with an optional text
 * style; null text gives an empty builder instead of an error.
 */
package com.iflytek.icola.lib_common.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

public class SpannableStringUtil {
    
    public static SpannableStringBuilder addTextColor(String text, String color) {
        if (text == null) return new SpannableStringBuilder("");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        // With INCLUSIVE_EXCLUSIVE, text inserted later at the start takes the colour, but text
        // appended at the end does not.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    
    public static SpannableStringBuilder addTextColor(String text, @ColorInt int color) {
        if (text == null) return new SpannableStringBuilder("");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    
    public static SpannableStringBuilder addTextColor(String text, String color, int textStyle) {
        if (text == null) return new SpannableStringBuilder("");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        // textStyle is passed to StyleSpan, for example Typeface.BOLD, and covers the same range
        // as the colour.
        builder.setSpan(new StyleSpan(textStyle), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
