/*
 * Builds parameters for sso.login.third. thirdUserId, type, thirdAppId and token are all required
 * through ParamsValidator, and if any is reported missing, null is returned. The token is
 * encrypted with RSAUtils.encryptPassword and tagged with the same encodeType value that the
 * account login uses. The other three values are copied as given.
 */
package com.iflytek.oauth.request;

import android.content.Context;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;
import com.iflytek.oauth.utils.ParamsValidator;
import com.iflytek.oauth.utils.RSAUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 第三方登录请求处理
 */
public class ThirdLoginRequest {

  private static final List<String> requiredKeys = Arrays.asList("thirdUserId", "type", "thirdAppId", "token");

  /*
   * 初始化请求参数，第三方登录参数不完整时返回null，停止后续的请求
   */
  public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {

    if(ParamsValidator.hasMissingParams(params, requiredKeys, loginLisener)) {
      return null;
    }

    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("thirdUserId", params.get("thirdUserId"));
    requestParams.put("type", params.get("type"));
    requestParams.put("thirdAppId", params.get("thirdAppId"));
    // Only the token goes out encrypted, paired with the encodeType set on the next line. The ids
    // are sent as given.
    requestParams.put("token", RSAUtils.encryptPassword(params.get("token")));
    requestParams.put("encodeType", "R2/P");
    requestParams.put("method", "sso.login.third");
    requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

    requestParams = CommonParams.addCommonParams(context, requestParams);
    LogUtil.info("ThirdLogin-params:", requestParams.toString());

    return requestParams;
  }
}
