/*
 * Same envelope as AppNetResult, built on EncryptedResponse: status and info come from code and
 * msg, and success means code equals 1.
 */
package com.iflytek.icola.lib_base.net.core;

import com.iflytek.icola.lib_base.net.EncryptedResponse;

/**
 * @Title: EncryptedNetResult
 * @Package com.iflytek.icola.lib_base.net.core
 */

public class EncryptedNetResult<T> extends EncryptedResponse implements INetResult<T> {

    private T data;

    @Override
    public int getStatus() {
        return code;
    }

    @Override
    public String getInfo() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return getStatus() == 1;
    }

    @Override
    public T getData() {
        return data;
    }
}
