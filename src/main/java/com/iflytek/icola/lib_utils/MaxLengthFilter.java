/*
 * Trims each edit to an EditText so its text stays within mMaxLength chars, and reports cut input
 * to an optional listener. It also holds the EditText it was built for.
 */
package com.iflytek.icola.lib_utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Caps the text of an EditText at maxLength characters and tells the listener when input is cut.
 */
public class MaxLengthFilter implements InputFilter {
    private final EditText mEditText;
    private final int mMaxLength;
    private final OnInputLengthReachMaxLengthListener mListener;

    public MaxLengthFilter(EditText editText, int maxLength, OnInputLengthReachMaxLengthListener listener) {
        mEditText = editText;
        mMaxLength = maxLength;
        mListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // E.g. with max 5, dest "hello" and chars 1 to 3 being replaced: kept is 3 and keep is 2.
        // A source of "xyz" is then reported as 6 of 5, and "xy" goes in.
        int kept = dest.length() - (dend - dstart);
        int keep = mMaxLength - kept;
        if (keep >= end - start) {
            return null;
        }
        if (mListener != null) {
            mListener.onReachMaxLength(kept + end - start, mMaxLength);
        }
        // With no room left, the whole insertion is dropped and the old text stays.
        if (keep <= 0) {
            return "";
        }
        int cut = start + keep;
        // If the last kept char is a high surrogate, the cut moves back one char so its low half
        // is not left behind.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
        }
        return source.subSequence(start, cut);
    }

    /**
     * Returns the EditText given to the constructor.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public interface OnInputLengthReachMaxLengthListener {
        void onReachMaxLength(int inputLength, int maxLength);
    }
}
