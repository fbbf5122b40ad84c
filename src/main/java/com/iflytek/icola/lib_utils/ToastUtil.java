/*
 * Shows toasts, skipping a null context or empty text. The resource-id overload resolves the text,
 * then takes the same path. Each toast uses the application context, so it holds no caller
 * Activity.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the text for the given Toast duration; empty text shows nothing.
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        if (context != null) {
            showShort(context, context.getText(resId));
        }
    }
}
