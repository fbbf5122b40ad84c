/*
 * A web page fragment that loads a URL passed in its arguments, with DOM storage turned on and an
 * AppZPGInterface bridge exposed to page scripts.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.student.modules.params.AppZPGInterface;

public class SmartCorrectingFragment extends JsSDKWebViewFragment {

    private static final String EXTRA_URL = "url";

    private String mUrl;

    public static SmartCorrectingFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        SmartCorrectingFragment fragment = new SmartCorrectingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(EXTRA_URL);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // Page scripts reach the bridge object under the name "AppInterface".
        mWebViewEx.addJavascriptInterface(new AppZPGInterface(getActivity(), mWebViewEx), "AppInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Relies on initData having already read mUrl. A missing or empty URL leaves the web view
        // unloaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewEx.loadUrl(mUrl);
        }
    }
}
