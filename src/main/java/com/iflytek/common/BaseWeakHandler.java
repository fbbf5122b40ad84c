/*
 * Handler base that holds its activity weakly. handleMessage passes a message to dealWithMessage
 * only when ActivityUtils.isActivityDestroy reports the activity as reachable, not destroyed and
 * not finishing.
 */
package com.iflytek.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 类描述: 弱引用提取的基类，直接继承 Handler 会有内存泄露的风险
 * 注:避免内存泄露，需要将 Handler 子类声明为静态内部类或者自己声明弱引用来引用外部类
 * <p>
 */
public abstract class BaseWeakHandler extends Handler {

    protected WeakReference<Activity> weak;

    public BaseWeakHandler(Activity activity) {
        weak = new WeakReference<>(activity);
    }


    @Override
    public void handleMessage(Message msg) {
        Activity activity = weak.get();
        if (ActivityUtils.isActivityDestroy(activity)) {
            return;
        }
        dealWithMessage(msg);
    }

    public abstract void dealWithMessage(Message msg);

}
