/*
 * Static lookups about the device and the running process: screen density, the current process
 * name from the activity manager, and the phone's device ID when permission allows.
 */
package com.iflytek.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppUtil {

	/**
	 * 获取屏幕dpi
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenDPI(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * 获取进程名
	 * @param ctx 上下文
	 * @return 进程名
	 */
	public static String getAppProcessName(Context ctx) {
		// Finds this process by matching its pid against the running app processes and returns ""
		// if none matches.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * 读取手机IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// From API 23 on, missing READ_PHONE_STATE returns "". A device without a telephony
			// service returns null instead, so callers must handle both values.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			}
			return tm.getDeviceId();
		}
		return null;
	}
}
