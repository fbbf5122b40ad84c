/*
 * Abstract Handler that holds its component only through a WeakReference. handleMessage passes a
 * message to dealWithMessage only while the component is still reachable and drops it once the
 * component is collected. Subclasses read weak themselves to reach the component.
 */
package com.iflytek.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 类描述: 弱引用提取的基类，直接继承 Handler 会有内存泄露的风险
 * 注:避免内存泄露，需要将 Handler 子类声明为静态内部类或者自己声明弱引用来引用外部类
 * <p>
 */
public abstract class BaseComponentWeakHandler<T> extends Handler {

    protected WeakReference<T> weak;

    /**
     * Private, so every subclass must go through the constructor that takes a component.
     */
    private BaseComponentWeakHandler() {
        throw new UnsupportedOperationException("you cannot new BaseComponentWeakHandler!");
    }

    public BaseComponentWeakHandler(T component) {
        weak = new WeakReference<>(component);
    }


    @Override
    public void handleMessage(Message msg) {
        T c = weak == null ? null : weak.get();
        if (c == null) {
            return;
        }
        dealWithMessage(msg);
    }

    public abstract void dealWithMessage(Message msg);

}
