/*
 * Builds parameters for sso.login.tgt. Its checkParams requires a non-empty map and a non-empty
 * tgt, reports the first failure to the listener, and makes buildParams return null. Otherwise
 * tgt, method and an extInfo carrying the device id go into a new map, and addCommonParams
 * completes it.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class TgtLoginRequest {

  // 定义tgt登录的参数校验规则
  private static boolean checkParams(Map<String, String> params, LoginLisener loginLisener) {
    if (params == null || params.size() == 0) {
      loginLisener.error("参数为空");
      return false;
    }
    
    // An empty map fails before this check, so the listener sees "参数为空" rather than the tgt
    // message.
    if (TextUtils.isEmpty(params.get("tgt"))) {
      loginLisener.error("tgt不能为空");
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
    requestParams.put("method", "sso.login.tgt");
    requestParams.put("tgt", params.get("tgt"));
    requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

    requestParams = CommonParams.addCommonParams(context, requestParams);
    LogUtil.info("TgtLogin-params:", requestParams.toString());

    return requestParams;
  }
}
