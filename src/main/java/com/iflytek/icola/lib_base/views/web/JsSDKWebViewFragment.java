/*
 * After the parent's WebView setup, exposes an AppInterface object to page scripts under that name
 * and lets media play without a user gesture.
 */
package com.iflytek.icola.lib_base.views.web;

import com.iflytek.icola.lib_base.views.web.js_interface.AppInterface;

public class JsSDKWebViewFragment extends WebViewFragment {
    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.addJavascriptInterface(new AppInterface(getActivity(), mWebViewEx), "AppInterface");
        mWebViewEx.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
