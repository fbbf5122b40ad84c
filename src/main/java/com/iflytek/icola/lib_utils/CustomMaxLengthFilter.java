/*
 * An input filter that keeps the whole text within mMaxLength chars by trimming each incoming
 * edit. When it cuts, it tells an optional listener the length the edit would have produced. It
 * holds no state between edits.
 */
package com.iflytek.icola.lib_utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text at maxLength characters and tells the listener when input is cut.
 */
public class CustomMaxLengthFilter implements InputFilter {
    private final int mMaxLength;
    private final OnInputLengthReachMaxLengthListener mListener;

    public CustomMaxLengthFilter(int maxLength, OnInputLengthReachMaxLengthListener listener) {
        mMaxLength = maxLength;
        mListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept is what survives of the old text outside dstart..dend, and keep is the room left.
        // E.g. with max 10, an 8-char dest, nothing replaced and a source of "abcd": kept is 8 and
        // keep is 2, so the listener hears 12 and 10 and "ab" is returned.
        int kept = dest.length() - (dend - dstart);
        int keep = mMaxLength - kept;
        if (keep >= end - start) {
            return null;
        }
        if (mListener != null) {
            mListener.onReachMaxLength(kept + end - start, mMaxLength);
        }
        if (keep <= 0) {
            return "";
        }
        int cut = start + keep;
        // If the last kept char is a high surrogate, backing off one char keeps a surrogate pair
        // from being split.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
        }
        return source.subSequence(start, cut);
    }

    public interface OnInputLengthReachMaxLengthListener {
        void onReachMaxLength(int inputLength, int maxLength);
    }
}
