/*
 * Shows a web-based real-name authentication page and reports completion back to the app.
 * newInstance packs the URL and home flag into arguments, and initData reads them back.
 * initWebView enables DOM storage and exposes JsNative to page script under the name
 * sucUnifiedLogin, and initView loads the URL. When the page calls postMessageToParent, a
 * ReQueryEvent goes out on the default EventBus and the hosting activity finishes.
 */
package com.iflytek.icola.real_name_auth.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.real_name_auth.event.ReQueryEvent;

import org.greenrobot.eventbus.EventBus;

public class ZhongTaiRealNameAuthFragment extends JsSDKWebViewFragment {
    private static final String EXTRA_URL = "url";
    /**
     * Public so other code can read the flag from the same arguments with the same key.
     */
    public static final String EXTRA_IS_FROM_HOME = "isFormHome";

    private String mUrl;
    private boolean mIsFromHomeFragment;

    /**
     * Values travel in the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static ZhongTaiRealNameAuthFragment newInstance(String url, boolean isFromHome) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_URL, url);
        arguments.putBoolean(EXTRA_IS_FROM_HOME, isFromHome);
        ZhongTaiRealNameAuthFragment fragment = new ZhongTaiRealNameAuthFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, mUrl stays null and the home flag stays false.
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_URL);
            mIsFromHomeFragment = bundle.getBoolean(EXTRA_IS_FROM_HOME, false);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // Page script reaches JsNative through the global object sucUnifiedLogin.
        mWebViewEx.addJavascriptInterface(new JsNative(), "sucUnifiedLogin");
    }

    @Override
    public void initView() {
        super.initView();
        // mUrl is only assigned in initData, so it is null here if the fragment was created
        // without arguments.
        loadUrl(mUrl);
    }


    /**
     * Inner class so its callback can reach getActivity and the stored home flag.
     */
    public class JsNative {
        /**
         * 网页回调：通知重新查询认证状态并关闭页面，入参未使用
         *
         * @param urlStr onLineUrl
         */
        @JavascriptInterface
        public void postMessageToParent(String urlStr) {
            // JavascriptInterface methods run on a WebView background thread, and the fragment may
            // be detached by then; a null activity makes the call do nothing.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The event is posted before finishing so a listener elsewhere can re-query
                // certification state once this page closes.
                EventBus.getDefault().post(new ReQueryEvent(mIsFromHomeFragment));
                activity.finish();
            }
        }
    }
}
