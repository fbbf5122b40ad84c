/*
 * Builds parameters for sso.sms.captcha, reusing the stored captcha id when one exists. A
 * captchaCustomConfig from the caller is both sent and saved in CaptchaStore. When the caller
 * gives none, the last saved config is sent instead. One call with a config therefore sets the
 * default for later calls.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.utils.CaptchaStore;
import com.iflytek.oauth.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class SmsCaptchaRequest {
    public static Map<String, String> buildParams(Map<String, String> params, Context context) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("method", "sso.sms.captcha");
        String smsCaptchaId = CaptchaStore.getSmsLoginCaptchaId(context);
        if (!TextUtils.isEmpty(smsCaptchaId)) {
            requestParams.put("smsLoginCaptchaId", smsCaptchaId);
        }

        // Example: a first call with captchaCustomConfig=X sends X and saves it. A later call
        // without it reads X back and sends it. If nothing was ever saved, the key is left out.
        String captchaCustomConfig = params.get("captchaCustomConfig");
        if (!TextUtils.isEmpty(captchaCustomConfig)) {
            requestParams.put("captchaCustomConfig", captchaCustomConfig);
            CaptchaStore.saveCaptchaCustomConfig(context, captchaCustomConfig);
        } else {
            String defalutCustomConfig = CaptchaStore.getCaptchaCustomConfig(context);
            if (!TextUtils.isEmpty(defalutCustomConfig)) {
                requestParams.put("captchaCustomConfig", defalutCustomConfig);
            }
        }

        requestParams.put("extInfo", DeviceInfo.withDeviceId(params.get("extInfo"), context));
        requestParams = CommonParams.addCommonParams(context, requestParams);
        LogUtil.info("smsCaptchaData-params:", requestParams.toString());
        return requestParams;
    }
}
