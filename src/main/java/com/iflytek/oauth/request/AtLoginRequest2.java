/*
 * Builds parameters for the sso.create.at request from a tgt plus a service or a destAppId. The
 * tgt check goes through ParamsValidator. The service/destAppId rule is checked here, after the
 * map has been started. Either failure returns null.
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

public class AtLoginRequest2 {

    /**
     * Keys that must be present before any request map is built.
     */
    private static final List<String> requiredKeys = Arrays.asList("tgt");


    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if(ParamsValidator.hasMissingParams(params, requiredKeys, loginLisener)) {
            return null;
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("tgt", params.get("tgt"));
        // At least one of the two must be non-empty. Both are then copied as given, so the missing
        // one may be stored as null or as an empty string.
        if (TextUtils.isEmpty(params.get("service")) && TextUtils.isEmpty(params.get("destAppId"))) {
            loginLisener.error("service或者destAppId不能同时为空");
            return null;
        }

        requestParams.put("service", params.get("service"));
        requestParams.put("destAppId", params.get("destAppId"));
        requestParams.put("method", "sso.create.at");
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("AtLogin-params:", requestParams.toString());

        return requestParams;
    }
}
