/*
 * Builds and sends the sso.sms.captcha.code request, signing the stored SMS captcha id with the
 * app credentials. signSmsCaptchaId puts appId, appSecret, client and the id into a TreeMap before
 * calling SignUtil.sign. buildParams reads the id from CaptchaStore for both the id field and the
 * signature. sendSmsCaptchaCode passes the built map straight to LoginService.request.
 */
package com.iflytek.oauth.request;

import android.content.Context;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.login.LoginManager;
import com.iflytek.oauth.login.LoginService;
import com.iflytek.oauth.utils.CaptchaStore;
import com.iflytek.oauth.utils.DeviceInfo;
import com.iflytek.oauth.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SmsCaptchaCodeRequest {
    public static String signSmsCaptchaId(String val) {
        // The TreeMap keeps keys sorted (appId, appSecret, client, smsLoginCaptchaId), so sign
        // always sees them in a fixed order. appSecret is used only in the signature and never
        // appears in the request map.
        Map<String, String> map = new TreeMap<>();
        map.put("appId", LoginManager.getInstance().getAppId());
        map.put("appSecret", LoginManager.getInstance().getAppSecret());
        map.put("client", "android");
        map.put("smsLoginCaptchaId", val);
        return SignUtil.sign(map);
    }

    public static Map<String, String> buildParams(Context context) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("method", "sso.sms.captcha.code");
        requestParams.put("smsLoginCaptchaId", CaptchaStore.getSmsLoginCaptchaId(context));
        requestParams.put("sign", signSmsCaptchaId(CaptchaStore.getSmsLoginCaptchaId(context)));
        // This request takes no caller extInfo, so an empty string is passed to withDeviceId.
        requestParams.put("extInfo", DeviceInfo.withDeviceId("", context));

        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("smsCaptchaCodeData-params:", requestParams.toString());

        return requestParams;
    }

    /*
     * 通过登录服务发起请求
     */
    public static void sendSmsCaptchaCode(LoginService loginService, Context context, LoginLisener loginLisener) {
        // There is no validation step. buildParams never returns null here, so the request is
        // always issued.
        loginService.request(context, SmsCaptchaCodeRequest.buildParams(context), loginLisener);
    }
}
