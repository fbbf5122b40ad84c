/*
 * Builds parameters for sso.extend.tgt from a required tgt and an optional sysCode. The tgt check
 * uses ParamsValidator, and a missing key makes buildParams return null. Otherwise sysCode is
 * copied only when non-empty, the device id goes into extInfo, and the common fields are appended.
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

public class TgtExtendRequest {

    private static final List<String> requiredKeys = Arrays.asList("tgt");

    /**
     * All members are static, and instances hold no state.
     */
    public TgtExtendRequest() {
    }

    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if(ParamsValidator.hasMissingParams(params, requiredKeys, loginLisener)) {
            return null;
        }

        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("tgt", params.get("tgt"));
        String sysCode = params.get("sysCode");
        if(!TextUtils.isEmpty(sysCode)) {
            requestParams.put("sysCode", sysCode);
        }

        requestParams.put("method", "sso.extend.tgt");
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));
        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("TgtExtend-params:", requestParams.toString());
        return requestParams;
    }
}
