/*
 * Thin static wrappers around ToastHelper.showCommonToast: highLight passes 2 as the third
 * argument and plain passes 1, and the long variants add Toast.LENGTH_LONG. The constructor
 * throws, so even a reflective instantiation fails.
 */
package com.iflytek.icola.lib_base.util;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.icola.lib_base.helpers.ToastHelper;

/**
 * 提供关于ui方面的信息
 */

public final class UIHelper {
    private UIHelper() {
        throw new UnsupportedOperationException("unsupported operation");
    }

    public static void showToast(Context context, String content) {
        showToast(context, content, false);
    }

    public static void showToast(Context context, String content, boolean highLight) {
        ToastHelper.showCommonToast(context, content, highLight ? 2 : 1);
    }

    public static void showLongToast(Context context, String content) {
        showLongToast(context, content, false);
    }

    public static void showLongToast(Context context, String content, boolean highLight) {
        ToastHelper.showCommonToast(context, content, highLight ? 2 : 1, Toast.LENGTH_LONG);
    }

}
