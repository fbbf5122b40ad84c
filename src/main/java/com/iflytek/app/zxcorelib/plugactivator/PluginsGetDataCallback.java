/*
 * Callback interface with one no-argument method that passes no data.
 */
package com.iflytek.app.zxcorelib.plugactivator;

/**
 * desc:插件数据拉取监听
 */
public interface PluginsGetDataCallback {

    void onPluginsGetData();
}
