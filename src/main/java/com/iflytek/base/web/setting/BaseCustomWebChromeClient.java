/*
 * Adapts the system WebChromeClient so loading progress and page title reach a
 * BaseWebChromeClientCallback, letting system and X5 views share one handler. If the constructor
 * is given a null callback, both events are ignored.
 */
package com.iflytek.base.web.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;

/**
 * 功能描述：webview的 BaseWebChromeClient 子类。
 */
public class BaseCustomWebChromeClient extends WebChromeClient {

    private BaseWebChromeClientCallback callback;


    public BaseCustomWebChromeClient(BaseWebChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null){
            callback.onProgressChanged(view,newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null){
            callback.onReceivedTitle(view,title);
        }
    }
}
