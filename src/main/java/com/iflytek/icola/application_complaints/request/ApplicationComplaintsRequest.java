/*
 * Request for the complaint call: stores the caller's context, the client name "android" and two
 * app identifiers fixed in the constructor. The presenter hands it to the manager, which sends its
 * getParams map.
 */
package com.iflytek.icola.application_complaints.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ApplicationComplaintsRequest  extends BaseRequest {
    private Context context;

    private String eduAppId;
    private String client;
    private String ncetAppId;

    public ApplicationComplaintsRequest(Context context) {
        this.context=context;

        this.eduAppId="YOUR_EDU_APP_ID";
        this.ncetAppId="YOUR_NCET_APP_ID";
        this.client="android";
    }
}
