package com.iflytek.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 类描述：activity 相关工具类
 */
public class ActivityUtils {


    /**
     * 是否处于已销毁状态
     */
    public static boolean isActivityDestroy(Activity activity) {
        // A null or finishing activity counts as destroyed too.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Fragment是否已处于添加状态
     *
     * @return true if the fragment is currently added to its activity, false otherwise.
     */
    public static boolean isAttached(Fragment fragment) {
        // The fragment must not be null. A nested fragment counts only while its parent is also
        // added.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null) {
            return parentFragment.isAdded() && fragment.isAdded();
        } else {
            return fragment.isAdded();
        }
    }

}
