/*
 * Contract for giving library code the application's name.
 */
package com.iflytek.icola.lib_base.service;

public interface IAppInfoService {
    // 获取应用名称
    String getAppName();
}
