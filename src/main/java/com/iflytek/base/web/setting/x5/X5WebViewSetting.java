/*
 * Configures an X5WebView with the com.tencent.smtt.sdk WebSettings, then hands the chrome
 * callback and the JS interface to the same pieces the system setup uses. Unlike the system setup,
 * it sets no WebViewClient, database path or media-playback rule.
 */
package com.iflytek.base.web.setting.x5;

import android.annotation.SuppressLint;

import com.iflytek.base.web.javascript.BaseJSInterface;
import com.iflytek.base.web.listener.BaseWebCallback;
import com.iflytek.base.web.setting.BaseWebSetting;
import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;
import com.tencent.smtt.sdk.WebSettings;

/**
 * Sets up an X5 WebView the way {@link com.iflytek.base.web.setting.BaseCustomWebSetting} sets
 * up a system one.
 */
public class X5WebViewSetting extends BaseWebSetting {

    @SuppressLint("SetJavaScriptEnabled")
    public void initBaseWebView(X5WebView webView, BaseJSInterface jsInterface,
                                BaseWebChromeClientCallback chromeCallback, BaseWebCallback webCallback) {
        // These are the SDK's own settings, not android.webkit ones, so each call goes to that
        // library's API.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new X5CustomWebChromeClient(chromeCallback));
        // Uses the helper inherited from BaseWebSetting, so both kinds of WebView get the JS
        // interface in the same way.
        addJavascriptInterface(webView, jsInterface, webCallback);
    }
}
