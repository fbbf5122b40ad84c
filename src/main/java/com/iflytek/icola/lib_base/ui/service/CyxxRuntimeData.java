/*
 * Keeps one lazily created, process-wide list of activities in insertion order, so the last one
 * added counts as the top activity. Callers register and unregister activities, and closeApp
 * finishes each tracked activity before killing the process.
 */
package com.iflytek.icola.lib_base.ui.service;

import android.app.Activity;
import android.os.Process;

import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

public class CyxxRuntimeData {
    private static CyxxRuntimeData INSTANCE;
    private List<Activity> activities;

    private CyxxRuntimeData() {
        activities = new ArrayList<>();
    }

    public static CyxxRuntimeData getInstance() {
        if (INSTANCE == null) {
            synchronized (CyxxRuntimeData.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new CyxxRuntimeData();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        if (null == activity) {
            return;
        }

        MyLogUtil.i("加入activity:" + activity.getClass().getName());
        // Duplicates are not rejected, so one activity added twice is listed twice.
        activities.add(activity);
    }

    /**
     * 移除activity
     */
    public void removeActivity(Activity activity) {
        if (null == activity) {
            return;
        }

        if (!activities.contains(activity)) {
            return;
        }

        MyLogUtil.i("移除activity:" + activity.getClass().getName());
        // Removes only the first matching entry.
        activities.remove(activity);
    }

    /**
     * 获取当前最上层的activity
     */
    public Activity getCurrentActivity() {
        try {
            int size = ListUtils.getSize(activities) - 1;
            // With an empty list, size is -1 and is clamped to 0, so get(0) throws and the catch
            // returns null; with three activities the index is 2.
            int index = size < 0 ? 0 : size;
            return activities.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 关闭软件
     */
    public void closeApp() {
        try {
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
            //关闭当前进程
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
