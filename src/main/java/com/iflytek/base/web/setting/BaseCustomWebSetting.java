package com.iflytek.base.web.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.base.web.javascript.BaseJSInterface;
import com.iflytek.base.web.listener.BaseWebCallback;
import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;

/**
 * Sets up a system WebView for the app's pages: scripts and storage on, pages loaded in the
 * view, progress and titles to the chrome callback, and the JS interface added.
 */
public class BaseCustomWebSetting extends BaseWebSetting {
    private final Context mContext;

    public BaseCustomWebSetting(Context context) {
        mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initBaseWebView(WebView webView, BaseJSInterface jsInterface,
                                BaseWebChromeClientCallback chromeCallback, BaseWebCallback webCallback) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabasePath(mContext.getDir("webview", Context.MODE_PRIVATE).getPath());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new BaseCustomWebChromeClient(chromeCallback));
        addJavascriptInterface(webView, jsInterface, webCallback);
    }
}
