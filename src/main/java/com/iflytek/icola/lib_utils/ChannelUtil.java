/*
 * Holds a flavor string set from elsewhere and tests it for one channel; a null flavor never
 * matches.
 */
package com.iflytek.icola.lib_utils;

import android.text.TextUtils;

public class ChannelUtil {
    public static String flavor;

    /**
     * 是否是 Beng_Bu 渠道
     */
    public static boolean isBengBuChannel() {
        return TextUtils.equals(flavor, "Beng_Bu");
    }
}
