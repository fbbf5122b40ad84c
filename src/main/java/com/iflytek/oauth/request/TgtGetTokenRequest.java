/*
 * Builds parameters for sso.create.token from a required tgt, with an optional sysCode and scope.
 * If ParamsValidator reports the tgt missing, buildParams returns null. Otherwise the device id
 * goes into extInfo and the common fields are appended.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;
import com.iflytek.oauth.utils.ParamsValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TgtGetTokenRequest {

    private static final List<String> requiredKeys = Arrays.asList("tgt");

    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if (ParamsValidator.hasMissingParams(params, requiredKeys, loginLisener)) {
            return null;
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("tgt", params.get("tgt"));

        String sysCode = params.get("sysCode");
        if (!TextUtils.isEmpty(sysCode)) {
            requestParams.put("sysCode", sysCode);
        }

        // scope, like sysCode, is copied only when non-empty. For example, {tgt: t, scope: ""}
        // sends tgt with no scope key.
        String scope = params.get("scope");
        if (!TextUtils.isEmpty(scope)) {
            requestParams.put("scope", scope);
        }

        requestParams.put("method", "sso.create.token");
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("TgtGetToken-params:", requestParams.toString());

        return requestParams;
    }
}
