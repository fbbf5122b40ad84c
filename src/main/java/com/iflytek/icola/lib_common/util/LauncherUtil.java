/*
 * Tells device types apart by which package names are installed, and asks a launcher to show its
 * login screen through a broadcast. Each check is a plain OR or AND over TDevice.isPackageExist
 * results, so editing a package name directly changes the answer.
 */
package com.iflytek.icola.lib_common.util;

import android.content.Context;
import android.content.Intent;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;

public abstract class LauncherUtil {
    
    private static final String TAG = "LauncherUtil";
    
    /**
     * 是否是学生机
     */
    public static boolean isStudentMachine(Context context) {
        // True if any one of the three checks passes.
        return (isLauncherExist(context) || TDevice.isPackageExist("com.android.launcher3")
                || TDevice.isPackageExist("com.iflytek.mdmstore"));
    }
    
    /**
     * 是否匹配老版iflylaunch3.0
     */
    public static boolean isLauncherExist(Context context){
        return TDevice.isPackageExist("com.android.iflylauncher3");
    }
    
    /**
     * 新老launcher都检查
     */
    public static boolean istMachine() {
        // True when any one of the five listed packages is installed.
        return TDevice.isPackageExist("com.android.iflylauncher3")||TDevice.isPackageExist("com.iflytek.launcher")
                || TDevice.isPackageExist("com.iflytek.mdmstore") || TDevice.isPackageExist("com.iflytek.mdmservice")
                || TDevice.isPackageExist("com.iflytek.mdmadmin");
    }
    
    /**
     * mdmservice、mdmadmin、mdmstore 是否全部安装
     */
    public static boolean isInstallLauncherNotRuiLi(Context context) {
        // Needs all three packages, while isRuiLiLauncherRealExist below accepts any one of the
        // same three.
        return TDevice.isPackageExist("com.iflytek.mdmservice") && TDevice.isPackageExist("com.iflytek.mdmadmin") && TDevice
                .isPackageExist("com.iflytek.mdmstore");
    }
    /**
     * 是否安装了锐力的launcher
     */
    public static boolean isRuiLiLauncherRealExist(Context context) {
        return TDevice.isPackageExist("com.iflytek.mdmservice") || TDevice.isPackageExist("com.iflytek.mdmadmin") || TDevice
                .isPackageExist("com.iflytek.mdmstore");
    }
    
    /**
     * 跳转到launcher登录界面
     */
    public static void go2LauncherLogin(Context context) {
        try {
            Intent startIntent = new Intent();
            startIntent.setAction("com.drupe.swd.launcher.action.logoutworkspace");
            startIntent.putExtra("stu_launcher_code", "10");
            // The intent names no component, so any receiver registered for this action gets it
            // along with stu_launcher_code set to "10"; exceptions are logged, not rethrown.
            context.sendBroadcast(startIntent);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "jump pad login Exception", e);
        }
    }
}
