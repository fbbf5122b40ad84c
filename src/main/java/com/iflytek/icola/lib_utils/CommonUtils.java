package com.iflytek.icola.lib_utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class CommonUtils {
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Start of the current recording, shared by every caller in the process.
     */
    private static long sSingleStartTime;

    public static void setViewBackground(View view, int drawableResId) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableResId));
    }

    /**
     * Sets the background; with keepPadding the view keeps the padding it had, rather than
     * taking the drawable's.
     */
    public static void setViewBackground(View view, int drawableResId, boolean keepPadding) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        setViewBackground(view, drawableResId);
        if (keepPadding) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The file server address of a resource. The server hands out full addresses; a
     * scheme-relative one ("//host/x") gets http, or https when asked.
     */
    public static String getFsUrl(String url) {
        return getFsUrl(url, false);
    }

    public static String getFsUrl(String url, boolean https) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return (https ? "https:" : "http:") + trimmed;
        }
        return trimmed;
    }

    public static float getDimen(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /**
     * 1 gives "一", 10 "十", 12 "十二", 20 "二十", 35 "三十五"; from 100 on the digits are read one by one.
     */
    public static String getChineseIndexStr(int index) {
        if (index >= 0 && index < 10) {
            return CHINESE_DIGITS[index];
        }
        if (index >= 10 && index < 100) {
            int tens = index / 10;
            int ones = index % 10;
            return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
        }
        StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(index).toCharArray()) {
            builder.append(Character.isDigit(c) ? CHINESE_DIGITS[c - '0'] : String.valueOf(c));
        }
        return builder.toString();
    }

    public static boolean isScreenOrientationVertical(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The value rounded half up to the given number of decimals.
     */
    public static float getNumber(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void singleStartTime() {
        sSingleStartTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds since the last {@link #singleStartTime()}.
     */
    public static long singleEndTime() {
        return System.currentTimeMillis() - sSingleStartTime;
    }

    /**
     * Sets motion event splitting on the group and on every group inside it.
     */
    public static void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setMotionEventSplittingEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMotionEventSplittingEnabled((ViewGroup) child, enabled);
            }
        }
    }

    public static boolean isFragmentDetached(Fragment fragment) {
        return fragment == null || fragment.getActivity() == null || !fragment.isAdded() || fragment.isDetached();
    }

    /**
     * An open stream on the asset; throws when it can't be opened.
     */
    public static InputStream getInputStreamFromAssets(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    /**
     * A tablet with the student launcher installed.
     */
    public static boolean isStudentPad() {
        return TDevice.isTablet() && TDevice.isPackageExist("com.android.iflylauncher3");
    }

    /**
     * A tablet without the student launcher.
     */
    public static boolean isTeacherPad() {
        return TDevice.isTablet() && !TDevice.isPackageExist("com.android.iflylauncher3");
    }

    public static boolean isAppMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return TextUtils.equals(info.processName, context.getPackageName());
            }
        }
        return true;
    }

    /**
     * The device maker, sent to the update server.
     */
    public static String getVendor(Context context) {
        return Build.MANUFACTURER;
    }
}
