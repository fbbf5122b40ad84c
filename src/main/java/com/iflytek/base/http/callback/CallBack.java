package com.iflytek.base.http.callback;

import com.iflytek.base.exception.ApiException;

/**
 * The outcome of one request, on the main thread: onStart, then onSuccess or onError, then
 * onCompleted.
 */
public abstract class CallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    public void onCompleted() {
    }
}
