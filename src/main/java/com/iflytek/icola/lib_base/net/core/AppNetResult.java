/*
 * Generic response envelope that exposes the inherited code and msg through INetResult and adds a
 * typed data payload.
 */
package com.iflytek.icola.lib_base.net.core;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * @Title: AppNetResult
 * @Package com.iflytek.icola.lib_base.net.core
 * @Description: 作为service接口返回类型，参数T是数据类泛型,
 * 例如：AppNetResult<List<YourData>>
 */

public class AppNetResult<T> extends BaseResponse implements INetResult<T> {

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
        // Only a status of exactly 1 counts as success; 0, 200 and -1 are all failures.
        return getStatus() == 1;
    }

    @Override
    public T getData() {
        return data;
    }
}
