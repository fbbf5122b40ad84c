package com.iflytek.icola.lib_utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports page load progress and scrolling to one listener each.
 */
public class WebViewEx extends WebView {
    private OnPageLoadProgress mOnPageLoadProgress;
    private ScrollInterface mScrollInterface;

    public WebViewEx(Context context) {
        super(context);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnPageLoadProgress != null) {
                    mOnPageLoadProgress.progressChange(newProgress);
                }
            }
        });
    }

    /**
     * Progress from 0 to 100 of each page load. A chrome client set later takes over progress.
     */
    public void setOnPageLoadProgressListener(OnPageLoadProgress onPageLoadProgress) {
        mOnPageLoadProgress = onPageLoadProgress;
    }

    /**
     * Sets the page client in place of the default one, which loads every link in this view.
     */
    public void setWebViewClientExt(WebViewClient client) {
        setWebViewClient(client);
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface OnPageLoadProgress {
        void progressChange(int newProgress);
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
