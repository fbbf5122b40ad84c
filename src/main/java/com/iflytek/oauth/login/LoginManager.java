package com.iflytek.oauth.login;

import android.content.Context;

import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.request.CehLoginRequest;
import com.iflytek.oauth.request.SendSmsRequest;
import com.iflytek.oauth.request.SmsCaptchaCodeRequest;
import com.iflytek.oauth.request.SmsCaptchaRequest;
import com.iflytek.oauth.request.SmsLoginRequest;
import com.iflytek.oauth.utils.CaptchaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The login-service (SSO) client: holds the app's id, secret and service url given at init, and
 * runs the ncet and SMS login calls through LoginService.
 */
public class LoginManager {

    private static volatile LoginManager sInstance;

    private Context mContext;
    private String mAppId;
    private String mAppSecret;
    private String mUrl;
    private String mNcetAppId;
    private final LoginService mLoginService = new LoginService();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String appId, String appSecret, String url) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppSecret = appSecret;
        mUrl = url;
    }

    public void setDebugLog(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getNcetAppId() {
        return mNcetAppId;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * sso.login.ncet with the bean's ticket or at.
     */
    public void ncetLogin(NcetLoginBean bean, LoginLisener loginLisener) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", bean.getTicket());
        params.put("at", bean.getAt());
        params.put("sysCode", bean.getSysCode());
        params.put("extInfo", bean.getExtInfo());
        mLoginService.request(mContext, CehLoginRequest.buildParams(params, mContext, loginLisener), loginLisener);
    }

    /**
     * Sends the SMS login code to mobile: a captcha id is fetched and stored (sso.sms.captcha), its
     * code is asked for with the app's signature (sso.sms.captcha.code), and both go with the
     * mobile to sso.send.sms. Any failed step ends the chain with that step's answer.
     */
    public void sendSmsCode(final String mobile, final LoginLisener loginLisener) {
        mLoginService.request(mContext, SmsCaptchaRequest.buildParams(new HashMap<>(), mContext), new ChainStep(loginLisener) {
            @Override
            void next(LoginBean captcha) {
                CaptchaStore.saveSmsLoginCaptchaId(mContext, captcha.getData().getSmsLoginCaptchaId());
                SmsCaptchaCodeRequest.sendSmsCaptchaCode(mLoginService, mContext, new ChainStep(loginLisener) {
                    @Override
                    void next(LoginBean code) {
                        Map<String, String> params = new HashMap<>();
                        params.put("smsLoginCaptchaCode", code.getData().getSmsLoginCaptchaCode());
                        params.put("mobile", mobile);
                        mLoginService.request(mContext, SendSmsRequest.buildParams(params, mContext, loginLisener), loginLisener);
                    }
                });
            }
        });
    }

    /**
     * sso.login.sms with the stored captcha id, the mobile and the code the user got by SMS.
     */
    public void smsLogin(String mobile, String smsCode, LoginLisener loginLisener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsLoginSmsVerifyCode", smsCode);
        mLoginService.request(mContext, SmsLoginRequest.buildParams(params, mContext, loginLisener), loginLisener);
    }

    /**
     * Goes on to the next call only on a successful answer that carries data; otherwise hands the
     * answer or error to the caller's listener.
     */
    private abstract static class ChainStep implements LoginLisener {
        private final LoginLisener mLoginLisener;

        ChainStep(LoginLisener loginLisener) {
            mLoginLisener = loginLisener;
        }

        abstract void next(LoginBean loginBean);

        @Override
        public void success(LoginBean loginBean) {
            if (loginBean.isSuccess() && loginBean.getData() != null) {
                next(loginBean);
            } else {
                mLoginLisener.success(loginBean);
            }
        }

        @Override
        public void error(String msg) {
            mLoginLisener.error(msg);
        }
    }
}
