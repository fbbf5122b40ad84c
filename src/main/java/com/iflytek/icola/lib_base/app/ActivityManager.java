/*
 * Tracks the app's activities through lifecycle callbacks, and only gets them once it is
 * registered with the Application. Creation pushes each activity onto a stack and registers
 * BaseActivity instances with EventBus; destruction unregisters the activity and removes it. A
 * started/stopped counter marks the move to the background when it reaches zero, and the next
 * resume reports the return through the optional Callback. The current activity's saved state is
 * stamped with the process id, and an activity recreated under another pid makes every stacked
 * activity finish instead of being tracked. One shared instance is reached through
 * getActivityManager.
 */
package com.iflytek.icola.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.icola.lib_base.ui.activity.BaseActivity;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityManager";

    private static ActivityManager sActivityManager = new ActivityManager();

    private Activity currActivity;
    /**
     * Set when the count reaches zero and cleared on the next resume, so that resume reports a
     * return rather than a first arrival.
     */
    private boolean mIsInBackground = false;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; zero means none is
     * visible.
     */
    private int mActivityCount = 0;

    private Callback mCallback;

    /**
     * Activities restored under a different pid are not pushed here.
     */
    private Stack<Activity> mActivityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        return sActivityManager;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * Returns the first matching stacked activity, from oldest to newest, comparing fully
     * qualified class names, or null if none matches.
     */
    public Activity findActivityByName(String activityName) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().getName().equals(activityName)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Finishes every tracked activity, then kills the current process; any exception is swallowed,
     * and the context argument is not used.
     */
    public void appExit(Context context) {
        try {
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Finishes from oldest to newest, then empties the stack at once instead of waiting for
     * onActivityDestroyed to remove each entry.
     */
    public void finishAllActivity() {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != mActivityStack.get(i)) {
                mActivityStack.get(i).finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * Finishes every stacked instance whose class name matches, duplicates included, but leaves
     * them on the stack until onActivityDestroyed removes them.
     */
    public void finishSpecifiedActivity(Class<? extends Activity> activity) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != mActivityStack.get(i) && mActivityStack.get(i).getClass().getName().equals(activity.getName())) {
                mActivityStack.get(i).finish();
            }
        }
    }

    public void finishSpecifiedBaseActivity(Class<? extends BaseActivity> activity) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != mActivityStack.get(i) && mActivityStack.get(i).getClass().getName().equals(activity.getName())) {
                mActivityStack.get(i).finish();
            }
        }
    }

    /**
     * For each stacked activity, asks finishSpecifiedBaseActivity to finish every stacked activity
     * of the same class; the raw Class cast lets classes that are not BaseActivity through as
     * well.
     */
    public void killSpecifiedActivity() {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != mActivityStack.get(i)) {
                finishSpecifiedBaseActivity((Class) mActivityStack.get(i).getClass());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities restored under a different pid are neither stacked nor registered with EventBus.
        if (null != savedInstanceState) {
            // A different pid means the process was recreated after being killed
            int lastPid = savedInstanceState.getInt("pid", android.os.Process.myPid());
            int currPid = android.os.Process.myPid();
            MyLogUtil.d(TAG, "pid: " + lastPid);
            MyLogUtil.d(TAG, "currPid:" + currPid);

            // A bundle saved by a non-current activity has no "pid" key and reads as the current
            // pid, so it does not take this branch.
            if (lastPid != currPid) {
                // Only what this process had already stacked is finished; the activity being
                // created here was never pushed, so it is not part of this call.
                finishAllActivity();
                restartApp();
                return;
            }
        }
        if (activity instanceof BaseActivity) {
            // BaseActivity instances are EventBus subscribers from creation until
            // onActivityDestroyed unregisters them.
            EventBus.getDefault().register(activity);
        }
        mActivityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The last resumed activity becomes current, and only its bundle gets the pid stamp on
        // save.
        currActivity = activity;

        MyLogUtil.d(TAG, activity.getClass().getName() + " >> onActivityResumed()");

        CyxxNetworkLogUtils.printNetworkInfo();

        // Worked order: launching A starts it (count 1) and its resume reports true. Pressing home
        // stops it (count 0) and sets the flag. Returning starts it (count 1), and its resume sees
        // the flag, reports false and clears it.
        if (mIsInBackground) {
            if (mCallback != null) {
                mCallback.onAppComeback2Foreground(false);
            }
            MyLogUtil.d(TAG, activity.getPackageName() + " app comeback to foreground!");
            mIsInBackground = false;
        } else {
            // Without the flag, only a resume with exactly one started activity counts as a first
            // arrival. Moving from A to B resumes B while both are started (count 2), so nothing
            // is reported.
            if (mActivityCount == 1) {
                if (mCallback != null) {
                    mCallback.onAppComeback2Foreground(true);
                }
                MyLogUtil.d(TAG, activity.getPackageName() + " app comeback to foreground first!");
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Starts and stops pair up per activity, so zero here means the last visible activity has
        // just stopped.
        mActivityCount--;

        if (mActivityCount == 0) {
            if (mCallback != null) {
                mCallback.onAppGo2Background();
            }
            MyLogUtil.d(TAG, activity.getPackageName() + " app go to background");
            mIsInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Other activities' bundles get no pid, so onActivityCreated reads the current pid for
        // them and keeps them.
        if (activity == currActivity) {
            outState.putInt("pid", android.os.Process.myPid());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregisters whatever the type and removes the activity from the stack; the current
        // reference is cleared only if it still points to this activity.
        EventBus.getDefault().unregister(activity);
        mActivityStack.remove(activity);
        if (currActivity == activity) {
            currActivity = null;
        }
    }

    public void restartApp() {
        MyLogUtil.e(TAG, (currActivity == null) + "");
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives foreground and background transitions. isFirstTime is true only for a foreground
     * arrival that did not follow a move to the background.
     */
    public interface Callback {
        void onAppComeback2Foreground(boolean isFirstTime);

        void onAppGo2Background();
    }
}
