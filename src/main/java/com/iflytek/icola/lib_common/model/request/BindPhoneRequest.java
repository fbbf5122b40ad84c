/*
 * Request body carrying a phone number and its verification code for the bind-phone call, both
 * fixed by the constructor.
 */
package com.iflytek.icola.lib_common.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 描述: bindPhone请求Bean
 */

public class BindPhoneRequest extends BaseRequest {

    private String phone;
    private String msgCode;

    public BindPhoneRequest(String phone, String msgCode) {
        this.phone = phone;
        this.msgCode = msgCode;
    }
}
