/*
 * Returns whatever BaseUtil reports as the server address, read again on every call rather than
 * stored.
 */
package com.iflytek.icola.lib_common.const_p;

import android.content.Context;

import com.iflytek.icola.lib_base.util.BaseUtil;

/**
 * 统一登录（SSO）的参数。
 */
public class StateControlParamsConst {

    /**
     * 统一登录服务的地址：跟随应用当前的服务器环境（BaseUtil 的环境设置），
     * 所以指向自定义地址的运行会把登录请求也发往那里。
     */
    public static String getUrl(Context context) {
        return BaseUtil.getServerUrl(context);
    }
}
