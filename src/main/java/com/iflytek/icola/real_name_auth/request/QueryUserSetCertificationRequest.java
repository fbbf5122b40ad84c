/*
 * Request fields for a certification query that also carries manualCheck. The constructor sets the
 * same fixed app identifiers and client "android" as the plain query, sets manualCheck to "1", and
 * keeps the caller's Context.
 */
package com.iflytek.icola.real_name_auth.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class QueryUserSetCertificationRequest extends BaseRequest {

    private String eduAppId;
    private String ncetAppId;
    private String client;//"android"
    private Context context;
    private String manualCheck;//1 开启

    public QueryUserSetCertificationRequest(Context context){
        this.context =context;

        eduAppId = "EDU_APP_ID_PLACEHOLDER";
        ncetAppId = "NCET_APP_ID_PLACEHOLDER";
        client = "android";
        manualCheck = "1";
    }
}
