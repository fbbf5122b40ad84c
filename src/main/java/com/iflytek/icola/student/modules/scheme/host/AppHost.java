/*
 * Routes scheme links whose path is /jumpMain to StudentMainActivity and finishes the calling
 * activity for any other path. After a login, every tracked activity except SchemeHandleActivity
 * instances is finished and the main screen is started fresh. Otherwise, if a non-scheme activity
 * is still tracked, it tries to bring the app's task to the front, and starts the main screen only
 * if that fails. In every branch the calling activity is finished at the end.
 */
package com.iflytek.icola.student.modules.scheme.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.scheme.SchemeHandleActivity;

import java.util.List;
import java.util.Stack;

public class AppHost {
    private static final String TAG = "AppHost";

    /**
     * Static helper only; any attempt to instantiate it throws.
     */
    private AppHost() {
        throw new UnsupportedOperationException("you cannot new AppHost!");
    }

    /**
     * Returns true only for /jumpMain; the uri argument is not read here.
     */
    public static boolean handlePath(final Activity activity, Uri uri, String path, boolean isFromLogin) {

        if (TextUtils.equals("/jumpMain", path)) {
            jumpMain(activity, isFromLogin);
            return true;
        } else {
            MyLogUtil.e(TAG, "unknown path!-->" + path);
            activity.finish();
        }
        return false;
    }

    private static void jumpMain(Activity activity, boolean isFromLogin) {
        //如果是正常登录，销毁其他页面
        if (isFromLogin) {
            Stack<Activity> stack = ActivityManager.getActivityManager().getActivityStack();
            if (!CollectionUtil.isEmpty(stack)) {
                int size = stack.size();
                Activity act;
                for (int i = 0; i < size; i++) {
                    act = stack.get(i);
                    // SchemeHandleActivity is skipped so the activity handling this link survives
                    // long enough to start the main screen and finish itself below.
                    if (act instanceof SchemeHandleActivity) {
                        continue;
                    }
                    act.finish();
                }
            }
            realJumpMain(activity,true);
            activity.finish();
            return;
        }
        // isExist turns true at the first tracked activity that is not a SchemeHandleActivity; an
        // empty stack, or one holding only scheme activities, leaves it false.
        Stack<Activity> stack = ActivityManager.getActivityManager().getActivityStack();
        boolean isExist = false;
        if (!CollectionUtil.isEmpty(stack)) {
            for (Activity activity1 : stack) {
                if (activity1 instanceof SchemeHandleActivity) {
                    continue;
                }
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            realJumpMain(activity,false);
        } else {
            //栈内有其他页面，则唤醒前台
            if (!bringToFront(activity)) {
                realJumpMain(activity,false);
            }
        }
        activity.finish();
    }

    private static void realJumpMain(Activity activity,boolean isFromLogin) {
        Intent intent = new Intent(activity, StudentMainActivity.class);
        intent.putExtra("isFromLogin", isFromLogin);
        //待跳转页面设置启动模式
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    /**
     * 唤醒app
     *
     * @param context context
     * @return true or false
     */
    private static boolean bringToFront(Context context) {
        // Scans at most 20 tasks from getRunningTasks and moves the first one to the front whose
        // top activity is in this package and is not SchemeHandleActivity; returns false when no
        // task matches.
        boolean isSuccess = false;
        String pkg = context.getPackageName();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> appList = activityManager.getRunningTasks(20);
        String targetClassName = SchemeHandleActivity.class.getName();
        for (int i = 0; i < appList.size(); i++) {
            if (pkg.equals(appList.get(i).topActivity.getPackageName()) && !TextUtils.equals(targetClassName, appList.get(i).topActivity.getClassName())) {
                activityManager.moveTaskToFront(appList.get(i).id, android.app.ActivityManager.MOVE_TASK_WITH_HOME);
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

}
