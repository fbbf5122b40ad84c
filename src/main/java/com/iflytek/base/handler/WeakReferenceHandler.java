/*
 * Handler that holds its target only through a WeakReference, so queued messages don't keep it
 * alive; get returns null once it is collected.
 */
package com.iflytek.base.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/*
    处理泄露
 */
public class WeakReferenceHandler<T> extends Handler {

    WeakReference<T> reference;

    public WeakReferenceHandler(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    /**
     * Does nothing here; subclasses override it to handle messages.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    public T get(){
        return reference.get();
    }
}
