/*
 * Request model for the appraisal call. It stores the given context and fixed ids, with client set
 * to android; UserAppraiseManager sends its getParams map.
 */
package com.iflytek.icola.user_appraise.model.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class UserAppraiseRequest extends BaseRequest {
    private String eduAppId;
    private String client;
    private String ncetAppId;
    private Context context;

    public UserAppraiseRequest(Context context) {
        this.context = context;
        this.eduAppId = "YOUR_EDU_APP_ID";
        this.ncetAppId = "YOUR_NCET_APP_ID";
        this.client = "android";
    }
}
