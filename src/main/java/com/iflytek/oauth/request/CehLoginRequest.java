/*
 * Builds parameters for sso.login.ncet, copying ticket, at and sysCode only when each is
 * non-empty. There is no validation step and the listener argument is not used. The returned map
 * is therefore never null.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class CehLoginRequest {
  // 设置与服务器交互的参数MAP
  public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
    Map<String, String> requestParams = new HashMap<>();
    if (!TextUtils.isEmpty(params.get("ticket"))) {
      requestParams.put("ticket", params.get("ticket"));
    }

    if (!TextUtils.isEmpty(params.get("at"))) {
      requestParams.put("at", params.get("at"));
    }

    if (!TextUtils.isEmpty(params.get("sysCode"))) {
      requestParams.put("sysCode", params.get("sysCode"));
    }

    requestParams.put("method", "sso.login.ncet");
    requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

    requestParams = CommonParams.addCommonParams(context, requestParams);
    LogUtil.info("CEHLogin-params:", requestParams.toString());
    return requestParams;
  }
}
