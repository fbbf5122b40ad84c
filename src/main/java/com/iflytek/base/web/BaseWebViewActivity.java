/*
 * Hosts a web page in an Activity and bridges it to a native header bar. The static start methods
 * put the JS interface in a static field and pass url and useX5 as intent extras. initView builds
 * either a platform WebView or an X5WebView into the frame layout, and afterCreate loads the url.
 * Lifecycle events reach the web view through WebViewProxy. The page calls operationCallback to
 * restyle the header and register JS function names, which header clicks and keyboard changes
 * later invoke through callH5 as javascript: URL loads.
 */
package com.iflytek.base.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.ui.BaseBarActivity;
import com.iflytek.base.utils.KeyboardUtils;
import com.iflytek.base.utils.NetUtils;
import com.iflytek.base.utils.StringUtils;
import com.iflytek.base.web.javascript.BaseJSInterface;
import com.iflytek.base.web.listener.BaseWebCallback;
import com.iflytek.base.web.setting.BaseCustomWebSetting;
import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;
import com.iflytek.base.web.setting.x5.X5WebView;
import com.iflytek.base.web.view.WebViewProxy;

/**
 * H5容器Activity, 该类中通用实现了由native拉起和加载url的实现
 */
public class BaseWebViewActivity extends BaseBarActivity implements BaseWebChromeClientCallback, BaseWebCallback {

    /**
     * Carries the JS interface from a static start call to the new instance, since the object is
     * not put in the Intent. The last start call wins, and onDestroy clears it.
     */
    private static BaseJSInterface interfaceHolder;

    /**
     * Takes precedence over interfaceHolder only when set through setJsInterface before initView
     * runs.
     */
    private BaseJSInterface jsInterface;

    protected String url;

    /**
     * Names of page-side JS functions registered through operationCallback; while null or empty,
     * the matching keyboard or header event falls back to native behaviour or does nothing.
     */
    private String jsFunction;
    private String jsLeftFunction;
    private String jsLeftTextFunction;
    private String jsRightTextFunction;
    private String jsRightPlusFunction;
    private String jsRightSiftFunction;

    /**
     * 默认使用x5内核
     */
    private boolean useX5 = true;

    /**
     * Either a platform WebView or an X5WebView, so it is typed as View and always driven through
     * WebViewProxy.
     */
    private View mBaseView;

    private ProgressBar mProgressBar;

    private FrameLayout mLayout;

    /**
     * 开启Activity, 不使用x5内核
     * @param context context
     * @param url 加载的h5url
     */
    public static void start(Context context, String url) {
        // Passes useX5 as false together with a fresh BaseJSInterface.
        start(context, url, false, new BaseJSInterface());
    }

    /**
     * 开启Activity
     * @param context context
     * @param bundle 包含url的bundle
     * @param jsClass js接口
     */
    public static void start(Context context, Bundle bundle, BaseJSInterface jsClass) {
        // The bundle must hold the url under the key "url"; this variant sets no useX5 extra, so
        // initView falls back to the default of true.
        BaseWebViewActivity.interfaceHolder = jsClass;
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 开启Activity
     * @param url 加载的h5的url
     * @param useX5  是否使用x5内核
     * @param jsClass js接口, 未通过 {@link BaseWebViewActivity#setJsInterface(BaseJSInterface)} 设置时使用
     */
    public static void start(Context context, String url, boolean useX5, BaseJSInterface jsClass) {
        BaseWebViewActivity.interfaceHolder = jsClass;
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("useX5", useX5);
        context.startActivity(intent);
    }

    @Override
    protected int getContainerLayoutId() {
        // Sets the window pixel format as a side effect of supplying the layout id.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.base_activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        mProgressBar = (ProgressBar) $(R.id.base_web_progressBar);
        mLayout = (FrameLayout) $(R.id.fl_base_web);
        // Empties the container so that only the web view created below sits in it.
        mLayout.removeAllViews();
        // The extra is read only while the field is still true, so setUseX5(false) before initView
        // forces the platform WebView whatever the extra says; a missing extra defaults to true.
        if (useX5) {
            useX5 = getIntent().getBooleanExtra("useX5", true);
        }

        if (jsInterface == null) {
            jsInterface = interfaceHolder;
        }

        // Can be null for a bundle without "url"; loading() then shows a toast and finishes.
        url = getIntent().getStringExtra("url");

        if (!useX5) {
            // The platform WebView is built on the application context and then configured with
            // this Activity as both chrome and web callback.
            mBaseView = new WebView(getApplicationContext());
            new BaseCustomWebSetting(this).initBaseWebView((WebView) mBaseView, jsInterface, this, this);
        } else {
            mBaseView = new X5WebView(this, null, jsInterface, this, this);
        }

        mLayout.addView(mBaseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Status 1 is treated as keyboard open and anything else as closed; with jsFunction
        // "onIme" this runs onIme('open') or onIme('close') in the page, and nothing happens until
        // the page has called setImeStatusMethod.
        KeyboardUtils.hasShowSoftKeyboard((LinearLayout)findViewById(R.id.common_base_web), new KeyboardUtils.SoftKeyboardListener() {

            @Override
            public void callback(int status) {

                if (status == 1) { // open keyboard

                    if (!StringUtils.isEmpty(BaseWebViewActivity.this.jsFunction)) {
                        callH5(jsFunction + "('open')");
                    }
                } else { // close keyboard
                    if (!StringUtils.isEmpty(BaseWebViewActivity.this.jsFunction)) {
                        callH5(jsFunction + "('close')");
                    }
                }
            }
        });
    }

    @Override
    public void afterCreate() {
        loading();
    }

    /**
     * 加载页面
     */
    protected void loading() {
        // A null or empty url shows a toast and closes the Activity, so nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.web_url_invalid);
            finish();
            return;
        }
        // xxfullscreen为true时隐藏header, 页面全屏展示
        String value = NetUtils.getUrlParams(url).get("xxfullscreen");
        // The check is a substring match, so a value of "true" or any value containing "true"
        // hides the header; a missing parameter yields null and the header stays.
        if (null != value && value.contains("true")) {
            $(R.id.rl_base_header).setVisibility(View.GONE);
        }
        loadUrl(url);
    }

    private void loadUrl(String url) {
        // A new proxy is made on every call, so the proxy holds no state of its own between calls.
        WebViewProxy proxy = new WebViewProxy(mBaseView);
        proxy.loadUrl(url);
    }

    @Override
    protected void onResume() {
        // The web view is resumed before super.onResume; onPause below likewise pauses it before
        // super.
        WebViewProxy proxy = new WebViewProxy(mBaseView);
        proxy.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewProxy proxy = new WebViewProxy(mBaseView);
        proxy.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; the Activity finishes only when there is no
        // view or the proxy reports it could not go back.
        if (mBaseView == null || !new WebViewProxy(mBaseView).goBack()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Back icon and back text run their registered JS function instead of closing, for example
        // jsLeftFunction "goBack" becomes javascript:goBack(); without a function they finish. The
        // three right-side buttons do nothing until a function is registered.
        if (v.getId() == R.id.base_header_back_icon) {
            if (!TextUtils.isEmpty(jsLeftFunction)) {
                callH5(jsLeftFunction + "()");
            } else {
                finish();
            }
        } else if (v.getId() == R.id.base_header_back_text) {
            if (!TextUtils.isEmpty(jsLeftTextFunction)) {
                callH5(jsLeftTextFunction + "()");
            } else {
                finish();
            }
        } else if (v.getId() == R.id.base_header_tweet_text_operate) {
            if (!TextUtils.isEmpty(jsRightTextFunction)) {
                callH5(jsRightTextFunction + "()");
            }
        } else if (v.getId() == R.id.base_header_plus) {
            if (!TextUtils.isEmpty(jsRightPlusFunction)) {
                callH5(jsRightPlusFunction + "()");
            }
        } else if (v.getId() == R.id.base_header_sift) {
            if (!TextUtils.isEmpty(jsRightSiftFunction)) {
                callH5(jsRightSiftFunction + "()");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the interface is not kept after this instance is gone.
        BaseWebViewActivity.interfaceHolder = null;
        // 先将mBaseView从父布局中移除, 再销毁
        if (mBaseView != null) {
            ViewParent parent = mBaseView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mBaseView);
            }
            // After destroy the field is nulled, so onBackPressed then finishes straight away.
            new WebViewProxy(mBaseView).onDestroy();
            mBaseView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(View view, int progress) {
        // At 100 the bar hides. The first lower value after that shows the bar and sets the title
        // to the loading text once; further updates only move the bar.
        if (progress == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (View.VISIBLE != mProgressBar.getVisibility()) {
                mTextView.setText("加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            } else {
                mProgressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onReceivedTitle(View view, String title) {
        // The page title replaces whatever the header title showed, including the loading text.
        mTextView.setText(title);
    }

    /**
     * JS调用本地方法, 在UI线程中处理
     *
     * @param operation JS调用的方法名
     * @param param              JS传递的参数
     */
    @Override
    public void operationCallback(String operation, final Object... param) {
        // Work is posted to the UI thread, as the bridge can call in from another thread. Unknown
        // operations are ignored, and every handled one except back and exit needs at least one
        // parameter. param[0] is cast directly to String or Boolean, so the page must send the
        // type each case expects.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (operation.equals("back")) {
                    onBackPressed();
                } else if (operation.equals("exit")) {
                    finish();
                } else if (operation.equals("setImeStatusMethod")) {
                    if (param != null && param.length > 0) {
                        jsFunction = (String) param[0];
                    }
                } else if (operation.equals("setLeftIcon")) {
                    if (param != null && param.length > 0) {
                        // Passing the icon's current visibility lets a change of icon leave its
                        // shown or hidden state as it is; the Show variants pass null for the icon
                        // and the Boolean for visibility.
                        setLeftIcon(ivLeftBack, (String) param[0], isViewShow(ivLeftBack));
                    }
                } else if (operation.equals("showLeftIcon")) {
                    if (param != null && param.length > 0) {
                        setLeftIcon(ivLeftBack, null, (Boolean) param[0]);
                    }
                } else if (operation.equals("setLeftIconListener")) {
                    if (param != null && param.length > 0) {
                        // Listener operations only store a function name; onClick uses it when the
                        // matching header view is tapped.
                        jsLeftFunction = (String) param[0];
                    }
                } else if (operation.equals("setLeftText")) {
                    if (param != null && param.length > 0) {
                        // Text, colour and visibility share setHeaderText, each call passing null
                        // for the parts it does not set.
                        setHeaderText(tvLeftText, (String) param[0], null, isViewShow(tvLeftText));
                    }
                } else if (operation.equals("setLeftTextColor")) {
                    if (param != null && param.length > 0) {
                        setHeaderText(tvLeftText, null, (String) param[0], isViewShow(tvLeftText));
                    }
                } else if (operation.equals("setLeftTextShow")) {
                    if (param != null && param.length > 0) {
                        setHeaderText(tvLeftText, null, null, (Boolean) param[0]);
                    }
                } else if (operation.equals("setLeftTextListener")) {
                    if (param != null && param.length > 0) {
                        jsLeftTextFunction = (String) param[0];
                    }
                } else if (operation.equals("setRightText")) {
                    if (param != null && param.length > 0) {
                        setHeaderText(tvRightOperate, (String) param[0], null, isViewShow(tvRightOperate));
                    }
                } else if (operation.equals("setRightTextColor")) {
                    if (param != null && param.length > 0) {
                        setHeaderText(tvRightOperate, null, (String) param[0], isViewShow(tvRightOperate));
                    }
                } else if (operation.equals("setRightTextShow")) {
                    if (param != null && param.length > 0) {
                        setHeaderText(tvRightOperate, null, null, (Boolean) param[0]);
                    }
                } else if (operation.equals("setRightTextListener")) {
                    if (param != null && param.length > 0) {
                        jsRightTextFunction = (String) param[0];
                    }
                } else if (operation.equals("setRightIconPlus")) {
                    if (param != null && param.length > 0) {
                        // The right plus and sift icons are also set through setLeftIcon, each
                        // with its own view.
                        setLeftIcon(ivRightPlus, (String) param[0], isViewShow(ivRightPlus));
                    }
                } else if (operation.equals("setRightIconPlusShow")) {
                    if (param != null && param.length > 0) {
                        setLeftIcon(ivRightPlus, null, (Boolean) param[0]);
                    }
                } else if (operation.equals("setRightIconPlusListener")) {
                    if (param != null && param.length > 0) {
                        jsRightPlusFunction = (String) param[0];
                    }
                } else if (operation.equals("setRightIconSift")) {
                    if (param != null && param.length > 0) {
                        setLeftIcon(ivRightSift, (String) param[0], isViewShow(ivRightSift));
                    }
                } else if (operation.equals("setRightIconSiftShow")) {
                    if (param != null && param.length > 0) {
                        setLeftIcon(ivRightSift, null, (Boolean) param[0]);
                    }
                } else if (operation.equals("setRightIconSiftListener")) {
                    if (param != null && param.length > 0) {
                        jsRightSiftFunction = (String) param[0];
                    }
                } else if (operation.equals("setHeaderTitle")) {
                    if (param != null && param.length > 0) {
                        setHeaderTitle((String) param[0], null);
                    }
                } else if (operation.equals("setHeaderTitleColor")) {
                    if (param != null && param.length > 0) {
                        setHeaderTitle(null, (String) param[0]);
                    }
                } else if (operation.equals("setHeaderColor")) {
                    if (param != null && param.length > 0) {
                        setHeaderParam((String) param[0]);
                    }
                } else if (operation.equals("setStatusBarTextColor")) {
                    if (param != null && param.length > 0) {
                        // A Boolean true asks ImmersionBar for dark status-bar text, false for
                        // light.
                        ImmersionBar.with(BaseWebViewActivity.this).statusBarDarkFont((Boolean) param[0]).init();
                    }

                } else if (operation.equals("setHeaderShow")) {
                    if (param != null && param.length > 0) {
                        showHeaderView((Boolean) param[0]);
                    }
                }
            }

        });
    }

    /**
     * 调用H5方法, native -> JS
     *
     * @param data 要执行的js语句
     */
    @Override
    public void callH5(String data) {
        // Goes through the same loadUrl path as page loads, so fn('open') becomes
        // javascript:fn('open'); data runs as given, so callers must pass complete, valid script.
        loadUrl("javascript:" + data);
    }

    /**
     * 设置jsInterface
     *
     * @param jsInterface js接口, 优先于启动时传入的接口
     */
    public void setJsInterface(BaseJSInterface jsInterface) {
        // Takes effect only if called before initView, which is the only place jsInterface is
        // read.
        this.jsInterface = jsInterface;
    }

    /**
     * 设置是否使用x5内核
     *
     * @param useX5 是否使用x5内核
     */
    public void setUseX5(boolean useX5) {
        // Only false changes anything, and only before initView; true just lets the intent extra
        // decide.
        this.useX5 = useX5;
    }

    /**
     * 获取ProgressBar实例
     *
     * @return ProgressBar实例
     */
    public ProgressBar getProgressBar() {
        // Null until initView has run.
        return mProgressBar;
    }
}
