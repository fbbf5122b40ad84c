/*
 * Shows short or long Android toasts at the bottom, at the centre, or from a caller-supplied
 * layout, through one shared instance that keeps only its latest toast. Every show method first
 * cancels the previous toast, then returns early on empty text, then builds a new Toast and passes
 * it to ToastUtils.showToast. The resource-id overloads look up the string first. The custom
 * variant inflates a layout, applies optional colours and a gravity-dependent offset, and silently
 * drops any exception.
 */
package com.iflytek.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.utils.DensityUtil;

public class CustomToast {

    private static CustomToast _instance = null;

    public static CustomToast Instance() {
        if (_instance == null) {
            _instance = new CustomToast();
        }
        return _instance;
    }

    /**
     * Latest toast, kept so the next show or cancel() can dismiss it; null when nothing is
     * pending.
     */
    private Toast toast = null;
    /**
     * Pixel value of MARGIN_DP, computed on the first TOP or BOTTOM custom toast and reused after
     * that; 0 means not yet computed.
     */
    private int marginVertical = 0;
    private final int MARGIN_DP = 50;

    private CustomToast() {

    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void showToastBottom(Context context, int resId) {
        showToastBottom(context, context.getString(resId));
    }

    public void showToastBottom(Context context, String text) {

        // Cancelling before the empty check means that even an empty text dismisses the toast
        // already on screen.
        cancel();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        ToastUtils.showToast(toast);
    }


    public void showToastCenter(Context context, int resId) {
        showToastCenter(context, context.getString(resId));
    }

    public void showToastCenter(Context context, String text) {

        cancel();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showToast(toast);
    }

    public void showToastLong(Context context, int resId) {
        // Looks the string up inline rather than delegating, then shows it centred for the long
        // duration.
        cancel();
        String text = context.getString(resId);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showToast(toast);
    }

    public void showToastCustom(final Context context, String strMessage, int layoutId, int resTextViewId) {
        // Passing -1 for both colours keeps the backgrounds defined in the layout, and the gravity
        // defaults to centre.
        showToastCustom(context, strMessage, layoutId, resTextViewId, Gravity.CENTER, -1, -1);
    }

    public void showToastCustom(final Context context, String strMessage, int layoutId, int resTextViewId, int gravity, int backgroundColor, int textBackgroundColor) {
        cancel();
        // A failure here, such as a view id that is missing or not a TextView, is caught below and
        // ends the method quietly.
        try {
            if (TextUtils.isEmpty(strMessage)) {
                return;
            }
            View view = View.inflate(context, layoutId, null);
            // Any value other than -1 is applied. -1 means keep the background defined in the
            // layout.
            if (backgroundColor != -1) {
                view.setBackgroundColor(backgroundColor);
            }
            TextView textView = (TextView) view.findViewById(resTextViewId);
            if (textBackgroundColor != -1) {
                textView.setBackgroundColor(textBackgroundColor);
            }
            textView.setText(strMessage);
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            // TOP uses the cached 50 dp margin as its y-offset. BOTTOM also computes that margin
            // but offsets by a fixed 200 pixels. Any other gravity gets no offset.
            if (gravity == Gravity.TOP) {
                if (marginVertical == 0) {
                    marginVertical = DensityUtil.dip2px(context, MARGIN_DP);
                }
                toast.setGravity(gravity, 0, marginVertical);
            } else if (gravity == Gravity.BOTTOM) {
                if (marginVertical == 0) {
                    marginVertical = DensityUtil.dip2px(context, MARGIN_DP);
                }
                toast.setGravity(gravity, 0, 200);
            } else {
                toast.setGravity(gravity, 0, 0);
            }
            toast.setView(view);
            ToastUtils.showToast(toast);
        } catch (Exception e) {

        }
    }
}
