package com.iflytek.icola.lib_base.views.web.js_interface;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The object a web page reaches as "AppInterface" (or under a subclass's name); subclasses add
 * the page's calls.
 */
public class AppInterface {
    protected final Activity mActivity;
    protected final WebView mWebView;

    public AppInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }
}
