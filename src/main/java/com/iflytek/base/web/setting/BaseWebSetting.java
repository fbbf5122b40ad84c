/*
 * Registers a BaseJSInterface on either a system WebView or an X5WebView under a name shared with
 * the page, installing the BaseWebCallback on the interface first.
 */
package com.iflytek.base.web.setting;

import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.base.web.javascript.BaseJSInterface;
import com.iflytek.base.web.listener.BaseWebCallback;
import com.iflytek.base.web.setting.x5.X5WebView;

/**
 * 功能描述：基本的webview 设置，约定为android和H5的交互接口名为AppCommonInterface
 */
public class BaseWebSetting {

    public static final String TAG = "BaseWebSetting";

    public void initBaseSetting(Object webView){
    }


    /**
     * 约定为android和H5的交互接口名为AppCommonInterface，优先取JSInterface参数，没有的话取自己定义的名字！
     */
    private String JavascriptInterface = "AppCommonInterface";


    /**
     * 约定为android和H5的交互接口名为AppCommonInterface，优先取JSInterface参数，没有的话取自己定义的名字！
     */
    public void addJavascriptInterface(Object webView, BaseJSInterface jsInterface, BaseWebCallback callback){
        // A null interface is replaced by a plain BaseJSInterface, so the page still gets the base
        // bridge methods.
        if (jsInterface == null){
            jsInterface = new BaseJSInterface();
        }
        jsInterface.setCallback(callback);

        // A non-empty name overwrites the field, so later calls on this same instance keep that
        // name even when their interface supplies none.
        if (!TextUtils.isEmpty(jsInterface.getJsInterface())){
            JavascriptInterface = jsInterface.getJsInterface();
        }
        // The view is typed as Object so either engine's view can be passed. Any other type
        // registers nothing.
        if (webView instanceof WebView){
            ((WebView)webView).addJavascriptInterface(jsInterface,JavascriptInterface);
        } else if (webView instanceof X5WebView){
            ((X5WebView)webView).addJavascriptInterface(jsInterface,JavascriptInterface);
        }
    }




}
