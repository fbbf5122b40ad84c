/*
 * Shows toasts on the main thread. When called there, it shows at once; otherwise it posts to a
 * new Handler on the main looper.
 */
package com.iflytek.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a built toast on the main thread, whichever thread asks.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String text, int duration) {
        // In the text overload, the toast is built with the application context, so a task posted
        // from another thread captures no Activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(Toast.makeText(appContext, text, duration));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(Toast.makeText(appContext, text, duration)));
        }
    }

    public static void showToast(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.show();
        } else {
            // Posting show itself means a toast built on another thread is still shown from the
            // main thread.
            new Handler(Looper.getMainLooper()).post(toast::show);
        }
    }
}
