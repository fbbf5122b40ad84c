/*
 * Process-wide setup. attachBaseContext runs first and tries to stop the finalizer watchdog.
 * onCreate then initializes the shared utilities, the router and StudentModuleManager, in that
 * order, before any component starts.
 */
package com.iflytek.icola.student.app;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.utils.ApplicationUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class StudentApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationUtils.init(this);
        AppRouter.getInstance().setApplication(this);

        StudentModuleManager.getInstance().init("changyan", "chang_yan");

        webviewSetPath(this);
    }

    /**
     * Finds this process's name by matching the current pid against the running-process list;
     * returns null for a null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, never on production devices, so
        // cleanup placed here cannot be relied on.
        StudentModuleManager.getInstance().onTerminate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        fixTimeoutException();
    }


    /**
     * 停止 FinalizerWatchdogDaemon，避免 finalize 超时抛出 TimeoutException
     */
    private void fixTimeoutException() {
        // Reaches the watchdog by reflection: stop is looked up on the superclass and invoked on
        // the static INSTANCE. Any failure, such as a runtime without this class, is printed and
        // startup continues.
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void webviewSetPath(Context context) {
    }

}
