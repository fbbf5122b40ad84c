/*
 * Builds parameters for sso.login.single.at from a required at token and an optional sysCode. If
 * ParamsValidator reports the at key missing, null is returned. Otherwise the device id goes into
 * extInfo, the common fields are appended, and the map is logged.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;
import com.iflytek.oauth.utils.ParamsValidator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleLoginAtRequest {

    /**
     * Only at is required. sysCode is copied when non-empty and left out otherwise.
     */
    private static final List<String> requiredKeys = Collections.singletonList("at");

    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if(ParamsValidator.hasMissingParams(params, requiredKeys, loginLisener)) {
            return null;
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("at", params.get("at"));

        String sysCode = params.get("sysCode");
        if (!TextUtils.isEmpty(sysCode)) {
            requestParams.put("sysCode", sysCode);
        }

        requestParams.put("method", "sso.login.single.at");
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("SingleLoginAt-params:", requestParams.toString());

        return requestParams;
    }
}
