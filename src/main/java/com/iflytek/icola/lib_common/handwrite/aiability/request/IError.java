/*
 * Callback that receives a failure together with a readable message for it.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

public interface IError {  // 失败接口
    void onError(Throwable throwable, String msg);
}
