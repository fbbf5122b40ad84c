/*
 * Debounces clicks: returns true only when at least a second has passed since the previous call,
 * shared by all callers.
 */
package com.iflytek.icola.student.utils;

public class ClickUtil {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even on rejected clicks, so taps 600 ms apart are all rejected after the first.
        lastClickTime = curClickTime;
        return flag;
    }
}
