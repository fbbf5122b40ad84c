/*
 * Request whose only field is the app version string, supplied by the caller.
 */
package com.iflytek.icola.real_name_auth.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 实名认证请求
 */
public class RealNameCheckRequest extends BaseRequest {

    private String appversion;
    public RealNameCheckRequest(String appversion){
        this.appversion = appversion;
    }
}
