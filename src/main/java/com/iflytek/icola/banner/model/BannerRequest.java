/*
 * Request for banner pictures, carrying the app type and a forbidDeviceType flag. The flag is 2 on
 * a student machine or teacher pad, otherwise 0. The Context constructor computes it; the int-only
 * constructor leaves context null and the flag at 0.
 */
package com.iflytek.icola.banner.model;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_utils.CommonUtils;

public class BannerRequest extends BaseRequest{
    private int apptype;
    private Context context;
    private int forbidDeviceType;


    public BannerRequest(int apptype) {
        this.apptype = apptype;
    }

    public BannerRequest(Context context, int apptype){
        this.context=context;
        this.apptype = apptype;
        this.forbidDeviceType = getForbidDeviceType();
    }

    /**
     * Recomputes the flag from the stored context and overwrites the field on every call, not only
     * at construction.
     */
    public int getForbidDeviceType() {
        if(LauncherUtil.isStudentMachine(context)|| CommonUtils.isTeacherPad()){
            forbidDeviceType = 2;
        }else{
            forbidDeviceType = 0;
        }
        return forbidDeviceType;
    }
}
