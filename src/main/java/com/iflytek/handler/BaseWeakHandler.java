/*
 * Android Handler base that holds its activity only weakly. Once the activity has been
 * garbage-collected, messages are dropped; all others are passed to the subclass's handlerMessage.
 */
package com.iflytek.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Handler 使用弱引用，避免activity 内存泄露
 */
public abstract class BaseWeakHandler extends Handler {
    private WeakReference<Activity> weakReference;

    public BaseWeakHandler(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (weakReference.get() == null) return;
        handlerMessage(msg);
    }

    public abstract void handlerMessage(Message msg);
}
