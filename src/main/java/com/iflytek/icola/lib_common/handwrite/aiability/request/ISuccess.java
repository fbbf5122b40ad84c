/*
 * Callback that receives each successful response value.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

public interface ISuccess<T> {  //成功接口
    void onSuccess(T response);
}
