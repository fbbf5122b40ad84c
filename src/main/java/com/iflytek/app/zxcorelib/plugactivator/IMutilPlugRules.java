package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;

/**
 * Adds a startApp overload that takes a service id and a sub-service id. The three-argument
 * startApp from IPlugRules is still inherited.
 */
public interface IMutilPlugRules extends IPlugRules {

    /**
     * 启动多业态App
     * @param context 上下文
     * @param phaseKey 学段key
     * @param appId 多业态服务id
     * @param subAppId 多业态子服务id
     * @return 页面跳转信息
     */
    String startApp(Context context, String phaseKey, String appId, String subAppId);
}
