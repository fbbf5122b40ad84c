/*
 * Small static checks for a finished activity and an empty string, plus a version-code lookup for
 * the app's own package.
 */
package com.iflytek.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.base.app.AppRouter;

public class BaseUtils {

	/**
	 * Activity是否销毁
	 * @param activity
	 */
	public static boolean activityIsDestroy(Activity activity){
		if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
			return true;
		}
		return false;
	}

	/**
	 * 判空
	 * @param content
	 */
	public static boolean isEmptyStr(String content){
		// Only null and "" count as empty; a string of spaces does not.
		if(content == null || content.equals("")){
			return true;
		}
		return false;
	}

	public static final int getAppVersionCode() {
		// Falls back to 1, unlike the -1 used in AppUtils, when the own package is not found; the
		// context comes from AppRouter.
		int appVersionCode = 1;
		try {
			Context context = AppRouter.getInstance().getApplication();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
			if (null != packageInfo) {
				appVersionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionCode;
	}
}
