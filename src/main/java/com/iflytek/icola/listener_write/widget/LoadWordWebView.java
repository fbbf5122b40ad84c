/*
 * Shows a character's stroke animation by loading an HTML page bundled in the app's assets into a
 * WebView. JavaScript and DOM storage are on and zoom is off. setStrokeValue hands the stroke data
 * to the page through a JavaScript interface and passes the character, the stroke count and the
 * view width as query parameters.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.iflytek.icola.lib_utils.views.WebViewEx;

public class LoadWordWebView extends WebViewEx {

    private static final String URL_STROKE = "file:///android_asset/chinese_stroke/app/views/App/StrokeInfo.html";

    public LoadWordWebView(Context context) {
        super(context);
        init();
    }

    public LoadWordWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        WebSettings webSettings = getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持localStorage
        webSettings.setDomStorageEnabled(true);
        //这个属性能够详细设置的自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        //缩放
        webSettings.setLoadWithOverviewMode(true);
        //缩放操作
        webSettings.setBuiltInZoomControls(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
    }

    public void setStrokeValue(final String word, final String strokeNum, final String characterStroke) {
        // The page gets characterStroke by calling getData on the object exposed as "android".
        // Each call registers a new object under that same name, which replaces the previous one.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getData() {
                return characterStroke;
            }
        }, "android");

        clearCache(true);
        clearFormData();
        clearHistory();

        // Posted so that the URL is built later on the UI thread. getWidth() is read when the
        // runnable runs, not when setStrokeValue is called.
        post(new Runnable() {
            @Override
            public void run() {

                loadUrl(URL_STROKE +
                        "?ChineseWord=" + word +
                        "&strokeNum=" + strokeNum +
                        "&playAll=" + "1" +
                        "&playOne=" + "0" +
                        "&speed=" + "10" +
                        "&setspeed=" + "0" +
                        "&width=" + getWidth());
            }
        });
    }



}
