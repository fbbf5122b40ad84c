/*
 * Fallback IAppInfoService whose app name is always null.
 */
package com.iflytek.icola.lib_base.service;

public class EmptyAppInfoService implements IAppInfoService {
    @Override
    public String getAppName() {
        return null;
    }
}
