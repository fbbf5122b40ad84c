package com.iflytek.icola.lib_base.net.core;

/**
 * @Title: INetResult
 * @Package com.iflytek.icola.lib_base.net.core
 * @Description: 包含result、errorMessage 2个属性
 */

public interface INetResult<T> {

    /**
     * @return 返回错误码
     */
    int getStatus();

    /**
     * Message paired with getStatus(); the shown implementations return the response msg.
     */
    String getInfo();

    /**
     * @return boolean http返回码为200 或这里状态码为正常的时候，才会返回true
     */
    boolean isSuccess();

    /**
     * @return 获取网络请求返回的数据.
     */
    T getData();
}
