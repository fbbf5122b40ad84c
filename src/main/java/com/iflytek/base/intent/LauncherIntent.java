/*
 * Builds and starts intents for sending an SMS or opening the dialer. Each method first checks
 * through PhoneStateUtils that the SIM can be used. If it cannot, no activity is started and a
 * short toast shows the SIM-unavailable string instead.
 */
package com.iflytek.base.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.utils.PhoneStateUtils;
import com.iflytek.base.utils.toast.ToastUtils;

public class LauncherIntent {
    /**
     * 界面跳转之发送短信
     */
    public static void launchSms(Context context, String number, String... content) {
        // The number is concatenated unencoded into the smsto: URI and also passed as the
        // "address" extra.
        if (PhoneStateUtils.isCanUseSim(context)) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + number));
            it.putExtra("address", number);
            // Varargs arrive as an array, so they are joined into one string for this extra.
            it.putExtra("sms_body", content == null ? null : TextUtils.join("", content));
            it.setType("vnd.android-dir/mms-sms");
            context.startActivity(it);
        } else {
            // The message comes from the library's own string resources, resolved through the
            // caller's context.
            ToastUtils.showToast(context, context.getResources().getString(R.string.sim_card_not_available), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 界面跳转之到拨号界面
     */
    public static void callPhone(Context context, String number) {
        if (PhoneStateUtils.isCanUseSim(context)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            context.startActivity(it);
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.sim_card_not_available), Toast.LENGTH_SHORT);
        }
    }
}
