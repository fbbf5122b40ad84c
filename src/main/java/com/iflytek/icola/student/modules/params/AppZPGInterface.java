package com.iflytek.icola.student.modules.params;

import android.app.Activity;

import com.iflytek.icola.lib_utils.views.WebViewEx;

/**
 * The object the AI composition correcting page reaches as "AppInterface". It keeps the page's
 * activity and web view for the calls the page makes.
 */
public class AppZPGInterface {

    private final Activity mActivity;
    private final WebViewEx mWebView;

    public AppZPGInterface(Activity activity, WebViewEx webView) {
        mActivity = activity;
        mWebView = webView;
    }
}
