/*
 * Request body asking for a verification code for a phone, with a scope that picks between binding
 * and unbinding.
 */
package com.iflytek.icola.lib_common.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 描述: 获取验证码请求Bean
 */

public class GetValidateCodeRequest extends BaseRequest {
    public final static int SCOPE_BIND_MOBILE = 0; //绑定手机
    public final static int SCOPE_UN_BIND_MOBILE = 1; //解绑手机

    private String phone;
    /**
     * Holds one of the SCOPE_ constants above; the constructor stores any int without checking it.
     */
    private int scope;

    public GetValidateCodeRequest(String phone, int scope) {
        this.phone = phone;
        this.scope = scope;
    }
}
