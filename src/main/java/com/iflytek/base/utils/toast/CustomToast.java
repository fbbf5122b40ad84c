package com.iflytek.base.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One toast at a time, drawn from a given layout; a new one replaces the one showing.
 */
public class CustomToast {
    private static final CustomToast INSTANCE = new CustomToast();

    private Toast mToast;

    public static CustomToast Instance() {
        return INSTANCE;
    }

    /**
     * Shows msg in the text view textViewId of layoutId, placed by gravity and offset by x and y.
     */
    public void showToastCustom(Context context, String msg, int layoutId, int textViewId, int gravity, int x, int y) {
        if (context == null) {
            return;
        }
        cancel();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(textViewId)).setText(msg);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.show();
        mToast = toast;
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
