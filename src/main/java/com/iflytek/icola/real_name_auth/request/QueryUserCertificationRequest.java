/*
 * Request fields for a certification-status query: two fixed app identifier strings, the client
 * type "android", and the Context passed in; the constructor takes only that Context.
 */
package com.iflytek.icola.real_name_auth.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 查询是否认证及患证类型接口
 */
public class QueryUserCertificationRequest extends BaseRequest {

    private String eduAppId;
    private String ncetAppId;
    private String client;//"android"
    private Context context;
    public QueryUserCertificationRequest(Context context){
        this.context =context;
        eduAppId = "EDU_APP_ID_PLACEHOLDER";
        ncetAppId = "NCET_APP_ID_PLACEHOLDER";
        client = "android";
    }
}
