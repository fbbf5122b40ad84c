/*
 * Forwards X5 engine progress and title events to a BaseWebChromeClientCallback, mirroring the
 * system-engine client, and passes the X5 WebView on as a View. Unlike the progress event, the
 * title event first runs the superclass handler.
 */
package com.iflytek.base.web.setting.x5;

import com.iflytek.base.web.setting.callback.BaseWebChromeClientCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5CustomWebChromeClient extends WebChromeClient {
    private BaseWebChromeClientCallback callback;


    public X5CustomWebChromeClient(BaseWebChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null){
            callback.onProgressChanged(view,newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback != null){
            callback.onReceivedTitle(view,title);
        }
    }
}
