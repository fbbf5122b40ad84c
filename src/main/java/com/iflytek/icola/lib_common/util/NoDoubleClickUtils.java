/*
 * Throttles clicks with one static timestamp shared by every caller, so a click anywhere within a
 * second of the last accepted one is rejected; both methods lock on the class.
 */
package com.iflytek.icola.lib_common.util;

/**
 * 防止重复点击：两次有效点击的间隔不少于 MIN_CLICK_DELAY_TIME 毫秒。
 */
public class NoDoubleClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long sLastClickTime;

    /**
     * @return 距上次有效点击不足间隔时为 true（这次点击应忽略），否则记下这次点击并返回 false
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move the timestamp.
        if (now - sLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * 清除上次点击的记录，下一次点击必定有效。
     */
    public static synchronized void initLastClickTime() {
        sLastClickTime = 0;
    }
}
