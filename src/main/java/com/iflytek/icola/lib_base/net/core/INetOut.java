/*
 * Callback base whose three-argument onFailure drops errorMsg and forwards to the two-argument
 * onFailure that subclasses must implement.
 */
package com.iflytek.icola.lib_base.net.core;

/**
 * @Title: INetOut
 * @Package com.iflytek.icola.lib_base.net.core
 */

public abstract class INetOut<T> implements NetOut<T> {

    @Override
    public void onFailure(int statusCode, String info, String errorMsg) {
        onFailure(statusCode, info);
    }

    abstract public void onFailure(int statusCode, String info);
}
