/*
 * Request body carrying the phone number and verification code for the unbind-phone call, both
 * fixed by the constructor.
 */
package com.iflytek.icola.lib_common.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 描述: 解绑手机请求Bean
 */

public class UnBindPhoneRequest extends BaseRequest {

    private String phone;
    private String msgCode;

    public UnBindPhoneRequest(String phone, String msgCode) {
        this.phone = phone;
        this.msgCode = msgCode;
    }
}
