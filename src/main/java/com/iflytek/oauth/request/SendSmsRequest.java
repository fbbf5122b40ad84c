/*
 * Builds parameters for sso.send.sms. The captcha id is not taken from the caller; it is read from
 * CaptchaStore, so the request pairs the user's captcha code with the id stored for this context.
 * Mobile and captcha code must be non-empty. If either is missing, the listener gets an error and
 * buildParams returns null.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.utils.CaptchaStore;
import com.iflytek.oauth.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器发起发送短信验证码
 */

public class SendSmsRequest {

    // 定义发送短信的参数校验规则
    private static boolean checkParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if (params == null || params.size() == 0) {
            loginLisener.error("参数为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("smsLoginCaptchaCode"))) {
            loginLisener.error("smsLoginCaptchaCode不能为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("mobile"))) {
            loginLisener.error("mobile不能为空");
            return false;
        }

        return true;
    }

    /*
     * 初始化请求参数，校验不通过时回调错误并返回null，停止后续的请求
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginLisener loginLisener) {
        if (!checkParams(params, context, loginLisener)) {
            return null;
        }
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("method", "sso.send.sms");
        // This is the same stored id that SmsCaptchaRequest and SmsCaptchaCodeRequest send. All
        // three requests therefore share one captcha id per context.
        requestParams.put("smsLoginCaptchaId",  CaptchaStore.getSmsLoginCaptchaId(context));
        requestParams.put("smsLoginCaptchaCode", params.get("smsLoginCaptchaCode"));
        requestParams.put("mobile", params.get("mobile"));
        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));
        requestParams = CommonParams.addCommonParams(context, requestParams);

        LogUtil.info("smsLoginData-params:", requestParams.toString());
        return requestParams;
    }
}
