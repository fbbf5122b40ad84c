/*
 * Shows the bind web page in a WebView and captures the message the page posts back. newInstance
 * stores the "at" value and URL as arguments, and initData reads them. initView then configures
 * the WebView, exposes a JavaScript bridge named SucInterface, and loads the URL with the at value
 * and fixed query parameters appended. When the page calls postMessageToParent, the JSON string is
 * parsed into a StateControlBindModel held here. An empty StateControlBindEvent is then posted on
 * the default EventBus, so the host can read the model through getPostMessage.
 */
package com.iflytek.icola.student.modules.state_control.bind.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.views.WebViewEx;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.state_control.event.StateControlBindEvent;
import com.iflytek.icola.student.modules.state_control.model.StateControlBindModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定用户网页
 */
public class StateControlBindUserFragment extends BaseMvpFragment {

    /**
     * Same key strings as the activity's intent extras, though the two are separate constants.
     */
    private final static String USER_BIND_URL = "bindUrl";
    private final static String USER_BIND_AT = "at";
    private String mBindUserAt;
    private String mBindUserUrl;
    private ProgressBar mProgressBar;
    /**
     * Null until the page posts a message; the host treats null as "no result yet" and performs a
     * normal back press.
     */
    private StateControlBindModel mStateControlBindModel;

    public static StateControlBindUserFragment newInstance(String at, String url) {
        Bundle args = new Bundle();
        args.putString(USER_BIND_AT, at);
        args.putString(USER_BIND_URL, url);
        StateControlBindUserFragment fragment = new StateControlBindUserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.student_fragment_user_bind;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString with a default also returns "" when the stored value is null, so a
            // missing value disables loading below.
            mBindUserAt = arguments.getString(USER_BIND_AT, "");
            mBindUserUrl = arguments.getString(USER_BIND_URL, "");
        }
    }

    @Override
    public void initView() {
        mProgressBar = (ProgressBar) $(R.id.progressBar);
        WebViewEx webView = $(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // DOM storage and JavaScript are enabled so the page can run its scripts and reach the
        // bridge; wide viewport with overview mode fits the page to the screen width, and zoom is
        // off.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach this object as SucInterface; only its @JavascriptInterface methods
        // are callable from JavaScript.
        webView.addJavascriptInterface(new SucInterface(), "SucInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100% progress, on page finish and on error, and shown again
                // in onPageStarted, so it reappears for each navigation.
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastHelper.showCommonToast(getActivity(), "加载失败");
                mProgressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        if (!TextUtils.isEmpty(mBindUserUrl) && !TextUtils.isEmpty(mBindUserAt)) {
            webView.loadUrl(mBindUserUrl + "?at=" + mBindUserAt + "&appId=YOUR_APP_ID&ncetAppId=YOUR_NCET_APP_ID&customConfig=e3ZpZXdfdHlwZToiSDUiLGhpZGRlbl9tb2R1bGU6ImhlYWRlciIsY2FsbGJhY2tfdHlwZToicG9zdE1lc3NhZ2UifQ==");
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Returns the parsed model or null; read by the activity in onBackPressed.
     */
    public StateControlBindModel getPostMessage() {
        return mStateControlBindModel;
    }

    /**
     * Inner (non-static) class so the bridge can write the fragment's model field.
     */
    public class SucInterface {
        @JavascriptInterface
        public void postMessageToParent(String str) {
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, leaving the host with no result;
            // malformed JSON throws here, before any event is posted.
            mStateControlBindModel = gson.fromJson(str, StateControlBindModel.class);
            // Posted only after the field is set, so a subscriber calling getPostMessage sees the
            // new model.
            EventBus.getDefault().post(new StateControlBindEvent());
        }
    }

}
