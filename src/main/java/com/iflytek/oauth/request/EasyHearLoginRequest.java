/*
 * Builds parameters for sso.login.ets with a fixed type of 4. checkParams requires a non-empty map
 * and non-empty thirdUserId, clientId, token and sign, checked in that order. Only the first
 * missing value is reported to the listener, and buildParams returns null on failure. Otherwise
 * buildParams copies those four values, adds the device id to extInfo and appends the common
 * fields.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class EasyHearLoginRequest {

    // 定义请求参数的校验规则
    private static boolean checkParams(Map<String, String> params, LoginLisener loginLisener) {
        if (params == null || params.size() == 0) {
            loginLisener.error("参数为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("thirdUserId"))) {
            loginLisener.error("thirdUserId不能为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("clientId"))) {
            loginLisener.error("clientId不能为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("token"))) {
            loginLisener.error("token不能为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("sign"))) {
            loginLisener.error("sign不能为空");
            return false;
        }

        return true;
    }

    /*
     * 初始化请求参数，校验不通过时回调错误并返回null，停止后续的请求
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if (!checkParams(params, loginLisener)) {
            return null;
        }

        Map<String, String> requestParams = new HashMap<>();

        // type is fixed to "4" for this login, whatever the caller passes.
        requestParams.put("type", "4");
        requestParams.put("method", "sso.login.ets");
        requestParams.put("thirdUserId", params.get("thirdUserId"));
        requestParams.put("clientId", params.get("clientId"));
        requestParams.put("token", params.get("token"));
        requestParams.put("sign", params.get("sign"));
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("EasyHearLogin-params:", requestParams.toString());

        return requestParams;
    }
}
