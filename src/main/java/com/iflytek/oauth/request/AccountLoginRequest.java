/*
 * Builds the parameter map for an account login with username and password. buildParams first runs
 * checkParams. That method reports the first rule that fails to the listener, and buildParams then
 * returns null. Otherwise buildParams copies the fixed method fields, the username and an
 * RSA-encrypted password into a new map, and puts the device id into extInfo. It then hands the
 * map to CommonParams.addCommonParams and logs the result.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.DeviceInfo;
import com.iflytek.oauth.utils.RSAUtils;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class AccountLoginRequest {

  // 定义账号登录的核心参数校验规则
  private static boolean checkParams(Map<String, String> params, LoginLisener loginLisener) {
    if (params == null || params.size() == 0) {
      loginLisener.error("参数为空");
      return false;
    }

    if (TextUtils.isEmpty(params.get("username"))) {
      loginLisener.error("username不能为空");
      return false;
    }

    if (TextUtils.isEmpty(params.get("password"))) {
      loginLisener.error("password不能为空");
      return false;
    }

    return true;
  }

  /**
   * Passes the password through RSAUtils.reverse2 and encrypts it with a public key built from the
   * constant strings below. A null ciphertext is only logged here and does not stop the request.
   */
  private static String encryptPassword(String password) {
    RSAPublicKey publicKey = RSAUtils.buildPublicKey("00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9",
        "010001");
    String ciphertext = RSAUtils.encryptString(publicKey, RSAUtils.reverse2(password));
    if (ciphertext == null) {
      LogUtil.info("RSAUtils", "加密密码为null");
    }

    return RSAUtils.encryptString(publicKey, RSAUtils.reverse2(password));
  }

  /*
   * 初始化请求参数，校验不通过时回调错误并返回null，停止后续的请求
   */
  public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
    if (!checkParams(params, loginLisener)) {
      return null;
    }

    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("encode", "true");
    requestParams.put("encodeType", "R2/P");
    requestParams.put("method", "sso.login.account");
    // key falls back to "auto" when the caller gives none or an empty value. For example, {key:
    // ""} sends key=auto.
    requestParams.put("key", TextUtils.isEmpty(params.get("key"))?"auto":params.get("key"));
    // needZhiXueBind is forwarded only when it is non-empty. When it is absent, the key is left
    // out of the request entirely.
    if(!TextUtils.isEmpty(params.get("needZhiXueBind"))){
      requestParams.put("needZhiXueBind", params.get("needZhiXueBind"));
    }

    requestParams.put("username", params.get("username"));
    requestParams.put("password", encryptPassword(params.get("password")));
    requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));

    // Common fields are added last, so appId, client, mac and ncetAppId overwrite any entry of the
    // same name set above.
    requestParams = CommonParams.addCommonParams(context, requestParams);
    LogUtil.info("AccountLogin-params:", requestParams.toString());

    return requestParams;
  }
}
