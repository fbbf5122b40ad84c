/*
 * A Tencent X5 WebView whose full constructor installs a URL-loading client and hands the bridge
 * object and both callbacks to X5WebViewSetting. The one-argument constructor does neither.
 */
package com.iflytek.base.web.setting.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iflytek.base.web.javascript.BaseJSInterface;
import com.iflytek.base.web.listener.BaseWebCallback;
import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能描述：腾讯x5内核的webview
 */
public class X5WebView extends WebView {


    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs, BaseJSInterface bjsi,
                     BaseWebChromeClientCallback chromeCallback, BaseWebCallback webCallback) {
        super(context, attrs);
        // The client field's initializer has already run after super(), so client is non-null
        // here.
        this.setWebViewClient(client);
        X5WebViewSetting X5WebViewSetting = new X5WebViewSetting();
        X5WebViewSetting.initBaseWebView(this,bjsi,chromeCallback,webCallback);
        this.getView().setClickable(true);
    }


    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // Returning false leaves a null view or an empty URL to the engine's normal loading.
            if (webView ==null ||TextUtils.isEmpty(str)){
                return false;
            }
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            // 无点击目标的跳转交给默认处理，其余在当前webview中加载
            if (hitTestResult.getType() == 0 && hitTestResult.getExtra() == null) {
                return super.shouldOverrideUrlLoading(webView, str);
            }
            // Other navigations are loaded into this same view, and returning true stops the
            // engine from also handling the URL.
            webView.loadUrl(str);
            return true;
        }
    };


}
