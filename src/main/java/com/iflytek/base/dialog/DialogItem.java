package com.iflytek.base.dialog;

import android.app.Dialog;

/**
 * One tappable entry of a dialog: its text, its colour (0 for the default) and what a tap does.
 */
public class DialogItem {
    private final String text;
    private final SpannableCallback callback;
    private int color;

    public DialogItem(String text, SpannableCallback callback) {
        this.text = text;
        this.callback = callback;
    }

    public DialogItem(String text, int color, SpannableCallback callback) {
        this(text, callback);
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public SpannableCallback getCallback() {
        return callback;
    }

    public interface SpannableCallback {
        void onClick(Dialog dialog);
    }
}
