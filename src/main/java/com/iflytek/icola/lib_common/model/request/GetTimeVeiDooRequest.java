/*
 * Request type extending BaseRequest, constructed from an Android Context argument.
 */
package com.iflytek.icola.lib_common.model.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetTimeVeiDooRequest  extends BaseRequest{

    private Context context;
    public GetTimeVeiDooRequest(Context context){
    }
}
