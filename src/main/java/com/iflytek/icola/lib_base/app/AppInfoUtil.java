/*
 * Reports whether the app info service names the app "xiaoxin"; a null name gives false.
 */
package com.iflytek.icola.lib_base.app;

import com.iflytek.icola.lib_base.service.ServiceFactory;

public class AppInfoUtil {
    public static boolean isXiaoXinApp() {
        String appName = ServiceFactory.getInstance().getAppInfoService().getAppName();
        return "xiaoxin".equals(appName);
    }
}
