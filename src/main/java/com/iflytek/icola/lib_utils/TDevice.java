/*
 * Static helpers for screen metrics, orientation, installed packages, hardware features, the soft
 * keyboard, clipboard, manifest meta-data and launching system screens. Most no-argument methods
 * read the one application Context stored by initTDevice, so they throw NullPointerException if
 * called before it. isApkDebugable is the exception and returns false instead. Methods that take a
 * Context use the caller's and don't need initialisation.
 */
package com.iflytek.icola.lib_utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Facts about the device and the installed app. {@link #initTDevice} must run first.
 */
public class TDevice {
    /**
     * Set only by initTDevice. It holds the application context rather than an Activity, so the
     * static field keeps no screen alive.
     */
    private static Context sContext;

    public static void initTDevice(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * Package-private, so other lib_utils classes can share the context without their own init.
     */
    static Context getContext() {
        return sContext;
    }

    private static DisplayMetrics metrics() {
        // Read on each call rather than cached, so values follow the resources' current
        // configuration, such as after rotation.
        return sContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds half up. For example, 10 dp at density 2.75 is
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static boolean isLandscape() {
        return isLandscape(sContext);
    }

    public static boolean isLandscape(Context context) {
        // An undefined orientation matches neither constant, so both isLandscape and isPortrait
        // return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Screen size large or bigger.
     */
    public static boolean isTablet() {
        // The mask strips the long and layout-direction bits, leaving only the size class. Large
        // and xlarge pass, while small, normal and undefined (0) fail.
        return (sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isApkDebugable() {
        // The null check makes this usable before initTDevice. FLAG_DEBUGGABLE reflects the
        // manifest's debuggable attribute.
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isPackageExist(String packageName) {
        // Null or empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return sContext.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up this app's own package. Null only when that lookup fails; callers then fall back to
     * "" or 0.
     */
    private static PackageInfo packageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, which String.valueOf turns into a plain String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view's window token tells the input method which window to hide the keyboard from. A
        // null view is ignored.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the focused view. SHOW_IMPLICIT is a
        // request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isSupportFlash() {
        return sContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * The device model, e.g. "FDR-A01w".
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getSystemModel() {
        // Same value as getPhoneType.
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The Android id of this device and user.
     */
    public static String getUniqueDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting is mapped to "", so callers always get a non-null string.
        return id == null ? "" : id;
    }

    /**
     * Looks up a framework dimen by name at run time. getIdentifier gives 0 when the name doesn't
     * exist, and this then returns 0 px. The result is the resource's size, whether or not the bar
     * is currently shown.
     */
    private static int systemDimen(String name) {
        int id = sContext.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? sContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void go2NotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Before Android M, overlay permission was granted at install, so it counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static void copyTextToBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is null; only the text is stored.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Opens the app's page in a store; false when no store can show it.
     */
    public static boolean gotoMarket2(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK allows a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void installAPK(Context context, String filePath) {
        installAPK(context, new File(filePath));
    }

    public static void installAPK(Context context, File file) {
        // A null or missing file returns silently, starting nothing.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest meta-data strings of the keys, at the keys' indexes (missing ones absent).
     */
    public static SparseArray<String> getMetaString(Context context, List<String> keys) {
        // Results are keyed by each key's position in the list. For example, keys ["a", "b"] with
        // only "b" in the manifest give {1: value of b}. Non-string values such as ints are stored
        // as their String.valueOf text. A null bundle or null list gives an empty array.
        SparseArray<String> values = new SparseArray<>();
        Bundle bundle = metaData(context);
        if (bundle == null || keys == null) {
            return values;
        }
        for (int i = 0; i < keys.size(); i++) {
            Object value = bundle.get(keys.get(i));
            if (value != null) {
                values.put(i, String.valueOf(value));
            }
        }
        return values;
    }

    public static boolean getMetaBoolean(Context context, String key) {
        Bundle bundle = metaData(context);
        // Bundle.getBoolean returns the default false when the key is missing or holds a
        // non-boolean value.
        return bundle != null && bundle.getBoolean(key, false);
    }
}
