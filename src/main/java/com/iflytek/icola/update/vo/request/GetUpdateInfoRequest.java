/*
 * Holds the four fields of the update-info request, all set in the constructor, and clears the
 * inherited mIsNeedVerification flag for every instance.
 */
package com.iflytek.icola.update.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetUpdateInfoRequest extends BaseRequest {

    private String appname;
    private String vendor;
    private int isCustomMachine;
    private String userId = "";//用户id

    public GetUpdateInfoRequest(String appname, String vendor, int isCustomMachine, String userId) {
        this.appname = appname;
        this.vendor = vendor;
        this.isCustomMachine = isCustomMachine;
        this.userId = userId;
        mIsNeedVerification = false;//更新不用校验
    }

}
