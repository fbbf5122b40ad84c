package com.iflytek.base.web.view;

import android.view.View;
import android.webkit.WebView;

import com.iflytek.base.web.setting.x5.X5WebView;

/**
 * The same calls on a system WebView or an X5 one; any other view is left alone.
 */
public class WebViewProxy {
    private final View mView;

    public WebViewProxy(View view) {
        mView = view;
    }

    public void loadUrl(String url) {
        if (mView instanceof WebView) {
            ((WebView) mView).loadUrl(url);
        } else if (mView instanceof X5WebView) {
            ((X5WebView) mView).loadUrl(url);
        }
    }

    public void onResume() {
        if (mView instanceof WebView) {
            ((WebView) mView).onResume();
        } else if (mView instanceof X5WebView) {
            ((X5WebView) mView).onResume();
        }
    }

    public void onPause() {
        if (mView instanceof WebView) {
            ((WebView) mView).onPause();
        } else if (mView instanceof X5WebView) {
            ((X5WebView) mView).onPause();
        }
    }

    /**
     * Goes back one page; false when there is no page to go back to.
     */
    public boolean goBack() {
        if (mView instanceof WebView && ((WebView) mView).canGoBack()) {
            ((WebView) mView).goBack();
            return true;
        }
        if (mView instanceof X5WebView && ((X5WebView) mView).canGoBack()) {
            ((X5WebView) mView).goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (mView instanceof WebView) {
            ((WebView) mView).destroy();
        } else if (mView instanceof X5WebView) {
            ((X5WebView) mView).destroy();
        }
    }
}
