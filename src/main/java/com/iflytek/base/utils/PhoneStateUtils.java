package com.iflytek.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneStateUtils {

    /**
     * True when a ready SIM card is in the device.
     */
    public static boolean isCanUseSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
