/*
 * Request whose only field is the app name, supplied by the caller.
 */
package com.iflytek.icola.real_name_auth.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class RealNameAuthRequest extends BaseRequest {

    private String appname;
    public RealNameAuthRequest(String appname){
        this.appname = appname;
    }
}
