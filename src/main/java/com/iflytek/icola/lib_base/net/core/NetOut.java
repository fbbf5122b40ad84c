package com.iflytek.icola.lib_base.net.core;

/**
 * @Title: NetOut
 * @Description: 成功回掉和失败回掉
 */

public interface NetOut<T> {
    void onSuccess(T out);

    /**
     * INetOut drops data and forwards only code and msg.
     */
    void onFailure(int code, String msg, String data);
}
