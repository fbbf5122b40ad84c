package com.iflytek.base.web.setting.callback;

import android.view.View;

/**
 * 功能描述：webview的 WebChromeClient 分为两个库，一个是系统的webkit，一个是腾讯开发的x5内核，当有特殊功能需要修改的时候WebChromeClient
 * ，功能类似于web页面与界面立面的通信。
 */
public interface BaseWebChromeClientCallback {

    /**
     * onProgressChanged
     * @param view
     * @param newProgress
     */
    void onProgressChanged(View view, int newProgress);

    /**
     * onReceivedTitle
     * @param view
     * @param title
     */
    void onReceivedTitle(View view, String title);
}
