/*
 * Callback pair for login-service calls. LoginManager's ChainStep implements it to link one call
 * to the next.
 */
package com.iflytek.oauth.login;

import com.iflytek.oauth.bean.LoginBean;

/**
 * 登录服务的回调：服务端有应答时 success（应答码由调用方判断），参数校验不通过或网络失败时 error
 */
public interface LoginLisener {

    void success(LoginBean loginBean);

    void error(String msg);
}
