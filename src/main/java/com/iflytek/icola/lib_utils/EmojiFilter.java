/*
 * An input filter that walks the inserted text one code point at a time and rebuilds it without
 * any code point that isEmoji matches.
 */
package com.iflytek.icola.lib_utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (pictographs, dingbats, symbols and their joiners and selectors) from the input.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean dropped = false;
        int i = start;
        while (i < end) {
            // Stepping by code point treats a surrogate pair as a single character. For "a😀b",
            // U+1F600 falls in the first range and spans two chars, so the result is "ab".
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        // null keeps the source with its spans
        return dropped ? builder.toString() : null;
    }

    /**
     * Each range is inclusive. Lone code points such as the zero-width joiner are matched so that
     * the parts of a joined sequence go together.
     */
    public static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }
}
