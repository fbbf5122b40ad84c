/*
 * Request for logging in with an access token. The constructor takes the token, app id and user
 * type from the caller, reads the device's Wi-Fi MAC address itself and fixes the SSO app id.
 */
package com.iflytek.icola.module_user_student.login.vo.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.oauth.utils.DeviceUtil;

/**
 * 用token登录
 */
public class AtLoginRequest extends BaseRequest {
    /**
     * 老师
     */
    public static final int USER_TYPE_TEACHER = 0;
    /**
     * 学生
     */
    public static final int USER_TYPE_STUDENT = 1;
    private String at;
    private String eduAppId;
    private String mac;
    /**
     * Meant to hold USER_TYPE_TEACHER (0) or USER_TYPE_STUDENT (1); the constructor stores any int
     * without checking it.
     */
    private int usertype;
    private String ssoAppId;

    public AtLoginRequest(Context context, String at, String eduAppId, int userType) {
        this.at = at;
        this.eduAppId = eduAppId;
        this.usertype = userType;
        this.mac = DeviceUtil.getWifiMac(context);
        this.ssoAppId = "YOUR_SSO_APP_ID";
    }
}
