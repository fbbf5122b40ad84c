/*
 * Debounces clicks across the whole app through one static timestamp.
 */
package com.iflytek.base.utils;

public class CommonUtils {
    private static long lastClickTime;

    /**
     * 防止重复点击方法（连续点击间隔要大于1s）
     * @return 重复点击 true ，否则 false
     */
    public static boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        // A click 1 to 999 ms after the last accepted click is a repeat and leaves the timestamp
        // unchanged; a gap of 0 or less passes.
        if (0 < intervalTime && intervalTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
