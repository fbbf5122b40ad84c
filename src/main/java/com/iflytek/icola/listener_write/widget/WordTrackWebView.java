/*
 * Shows a character's stroke track in an HTML page bundled in the app's assets. setData stores a
 * result flag and a JSON track. loadWebView clears the cache, form data and history, then loads
 * the page. When loading finishes, the page's JavaScript init function is called with the two
 * stored values, so setData has to run before the page finishes loading.
 */
package com.iflytek.icola.listener_write.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class WordTrackWebView extends WebViewEx {
    private int resultFlag;
    private String trackJson;
    private static final String URL_FILE = "file:///android_asset/chinese_stroke/app/views/stroke/html/StudentStroke.html";

    public WordTrackWebView(Context context) {
        super(context);
        init();
    }

    public WordTrackWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordTrackWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        WebSettings webSettings = getSettings();
        // JavaScript has to be enabled for the init call made after the page loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        setWebViewClient(new WebViewClient(){
            @SuppressLint("DefaultLocale")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.d("wordTrackWebView", resultFlag + " trackJson 是否为空" + TextUtils.isEmpty(trackJson));
                // The flag goes through %d and both values are wrapped in single quotes, so init
                // receives two strings; flag 1, for example, arrives as '1'. A null track is
                // formatted as the text null.
                loadUrl(String.format("javascript:init('%d','%s')", resultFlag, trackJson));
            }
        });
    }

    public void setData(int resultFlag, String trackJson){
        this.resultFlag = resultFlag;
        this.trackJson = trackJson;
    }

    public void loadWebView() {
        clearCache(true);
        clearFormData();
        clearHistory();
        // The load is posted to the view's message queue instead of being made inline, so it runs
        // on a later pass of the UI thread, after the clearing calls.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(URL_FILE);
            }
        });
    }
}
