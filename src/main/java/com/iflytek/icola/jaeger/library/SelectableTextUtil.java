package com.iflytek.icola.jaeger.library;

import android.widget.PopupWindow;

/**
 * Keeps the copy / select-all popup that is showing, so that a screen can close it (when it
 * scrolls or leaves).
 */
public class SelectableTextUtil {
    private static PopupWindow sShowing;

    static void setShowing(PopupWindow popupWindow) {
        hideTextViewCopyAndSelectAllDialog();
        sShowing = popupWindow;
    }

    public static void hideTextViewCopyAndSelectAllDialog() {
        if (sShowing != null && sShowing.isShowing()) {
            sShowing.dismiss();
        }
        sShowing = null;
    }
}
