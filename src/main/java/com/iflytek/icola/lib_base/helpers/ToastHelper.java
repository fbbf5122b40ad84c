/*
 * Shows short messages as toasts. showToast uses the system look, while the showCommonToast and
 * showCommonGrayToast overloads all end in show, which builds white text on a coloured background
 * and centres it on screen. Every path does nothing for a null context or a null or empty message,
 * and each toast is made with the application context.
 */
package com.iflytek.icola.lib_base.helpers;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts. A common toast shows in the middle of the screen; its type is 1 for a plain
 * message and 2 for a highlighted one (a success), a gray toast is a plain message on gray.
 */
public class ToastHelper {
    /**
     * Type is compared only with 2; 1, or any other value, gives the dark normal background.
     */
    private static final int TYPE_HIGHLIGHT = 2;
    private static final int COLOR_NORMAL = 0xCC000000;
    private static final int COLOR_HIGHLIGHT = 0xE600BAFF;
    private static final int COLOR_GRAY = 0xE6808080;

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCommonToast(Context context, String msg) {
        showCommonToast(context, msg, 1, Toast.LENGTH_SHORT);
    }

    public static void showCommonToast(Context context, int resId) {
        showCommonToast(context, resId, 1);
    }

    /**
     * The context is checked here too, because getString needs it before show can check it.
     */
    public static void showCommonToast(Context context, int resId, int type) {
        if (context != null) {
            showCommonToast(context, context.getString(resId), type, Toast.LENGTH_SHORT);
        }
    }

    public static void showCommonToast(Context context, String msg, int type) {
        showCommonToast(context, msg, type, Toast.LENGTH_SHORT);
    }

    public static void showCommonToast(Context context, String msg, int type, int duration) {
        show(context, msg, type == TYPE_HIGHLIGHT ? COLOR_HIGHLIGHT : COLOR_NORMAL, duration);
    }

    public static void showCommonGrayToast(Context context, String msg, int type, int duration) {
        show(context, msg, COLOR_GRAY, duration);
    }

    private static void show(Context context, String msg, int background, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Context app = context.getApplicationContext();
        TextView text = new TextView(app);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(background);
        // Padding is 12dp in pixels on all sides: 36px at density 3.
        int padding = (int) (12 * app.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // A toast with a custom view set through setView; the duration is passed straight through,
        // so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast toast = new Toast(app);
        toast.setView(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
