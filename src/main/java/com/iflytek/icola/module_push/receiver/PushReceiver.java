/*
 * Receives the push SDK's broadcasts and branches on the intent action. Most actions are only
 * logged, and a received notification has its title, alert and extras logged. A tapped
 * notification brings the app forward. openApp chooses between cold-launching the package's
 * launcher activity and restarting an activity already running in the app's task, using isAppAlive
 * and requestTargetActivity to inspect running processes and tasks. Each activity started here
 * gets EXTRA_FROM_NOTIFICATION set to true, so the screen that opens can tell it came from a
 * notification.
 */
package com.iflytek.icola.module_push.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.List;

/**
 * <p> 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";
    /**
     * Boolean extra key put on the intents this receiver starts; it is public so target activities
     * can read it.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "extraFromNotification";
    /**
     * Fully qualified class name looked up in the app's own activity registry; when that activity
     * is open, a notification tap targets it instead of the task's base activity.
     */
    private static final String MESSAGE_CENTER_ACTIVITY_NAME = "com.iflytek.messagecenter.activity.MessageCenterActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while handling, including a null extras bundle on the branches that read
        // it, is caught and logged so it does not propagate out of onReceive.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.e(TAG, "[" + TAG + "] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[" + TAG + "] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.e(TAG, "[" + TAG + "] 接收到推送下来的通知" + ",通知的ID: " + notifactionId);
                receivingNotification(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.e(TAG, "[" + TAG + "] 用户点击打开了通知");
                openApp(context);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.e(TAG, "[" + TAG + "] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag is read straight from the intent and defaults to false when
                // absent, so this branch does not touch the bundle.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e(TAG, "[" + TAG + "]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.e(TAG, "[" + TAG + "] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "onReceive exception", e);
        }
    }

    private void processCustomMessage(Bundle bundle) {
    }

    /**
     * Logs the notification's title, alert text and extras read from the bundle, then copies the
     * alert text into the same bundle under the big-text key.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
        bundle.putString("cn.jpush.android.BIG_TEXT", message);
    }

    //打开自定义的Activity
    private static void openApp(Context context) {
        // A cold start goes through the launcher intent; only when a process of this app is
        // running does it try to reuse an existing activity.
        if (!isAppAlive(context)) {
            launchApp(context);
        } else {
            ComponentName topActivity = requestTargetActivity(context);

            Intent intent = new Intent();
            intent.setComponent(topActivity);
            if (topActivity != null) {
                // resolveActivity checks that the chosen component can still be started; a null
                // result falls back to a normal launch rather than starting an unresolvable
                // intent.
                ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) {
                    launchApp(context);
                } else {
                    intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
                    // NEW_TASK is needed because the start comes from a receiver's non-activity
                    // context; CLEAR_TOP brings an existing instance of the target forward and
                    // finishes the activities above it in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            } else {
                launchApp(context);
            }
        }
    }


    /**
     * 启动APP
     */
    private static void launchApp(Context context) {
        // The launch intent points at the package's launcher activity; the extra is only added
        // when such an intent exists, and an ActivityNotFoundException is logged rather than
        // thrown.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            if (launchIntent != null) {
                launchIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            }
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            MyLogUtil.e(TAG, "openApp exception", e);
        }
    }

    /**
     * 判断APP是否存活
     */
    private static boolean isAppAlive(Context context) {
        // The app counts as alive when a running process name equals the package name exactly; a
        // process whose name adds a suffix to the package name does not count.
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : appProcessList) {
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static ComponentName requestTargetActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // Looks at no more than 10 running tasks, in the order the system returns them.
        List<ActivityManager.RunningTaskInfo> taskInfoList = manager.getRunningTasks(10);
        if (taskInfoList != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                ComponentName componentName = taskInfo.baseActivity;

                // The first task whose base activity's package starts with this package name
                // decides the result. If the app's activity registry holds the message center
                // activity, that is returned; otherwise the task's base activity is. No matching
                // task gives null, which openApp turns into a normal launch.
                if (componentName.getPackageName().startsWith(context.getPackageName())) {
                    Activity topActivity = com.iflytek.icola.lib_base.app.ActivityManager.getActivityManager()
                            .findActivityByName(MESSAGE_CENTER_ACTIVITY_NAME);
                    if (topActivity != null) {
                        return topActivity.getComponentName();
                    }
                    return componentName;
                }
            }
        }

        return null;
    }

}
