/*
 * Exposes methods that a page's JavaScript can call once an instance is registered on a WebView
 * through BaseWebSetting.addJavascriptInterface. Only the @JavascriptInterface methods can be
 * reached from the page. Most methods turn a call into one of BaseWebCallback's action keys plus
 * its arguments and hand it to the callback installed by setCallback, so the hosting screen
 * decides what the action does. With no callback set, those methods do nothing. The version,
 * device id, network, phone and SMS methods work from the Application held by AppRouter instead of
 * the callback.
 */
package com.iflytek.base.web.javascript;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.intent.LauncherIntent;
import com.iflytek.base.utils.DeviceUtils;
import com.iflytek.base.utils.NetUtils;
import com.iflytek.base.web.listener.BaseWebCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：Android WebView JavaScript调用回调接口，模板，只有以@JavascriptInterface注释的函数，JavaScript才可调用
 * 需要调用的函数重写并进行和H5约定动字符串转换。
 */

public class BaseJSInterface implements Serializable {
    /**
     * Receives every action key sent by the bridge methods and is set by
     * BaseWebSetting.addJavascriptInterface before registration. WebView invokes bridge methods on
     * a background thread rather than the UI thread, so the receiver must move any view work to
     * the main thread itself.
     */
    protected BaseWebCallback callback;

    /**
     * Name to register this object under. BaseWebSetting uses it when it is non-empty and
     * otherwise keeps its own default name.
     */
    protected String jsInterface;

    /**
     * 统一返回事件处理
     */
    @JavascriptInterface
    public void goBack(){
        // Both navigation methods send a bare action key with no arguments, and the host chooses
        // how to go back or close.
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.BACK);
        }
    }

    /**
     * 退出当前页面
     */
    @JavascriptInterface
    public void exit(){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.EXIT);
        }
    }

    /**
     * Reads versionName for the running app's own package from PackageManager. It returns an empty
     * string when AppRouter holds no Application, and the initial empty string when the lookup
     * throws NameNotFoundException.
     */
    @JavascriptInterface
    public String getVersion() {
        PackageManager pm;
        String versionName = "";
        try {
            Context context = AppRouter.getInstance().getApplication();

            if (context == null) {
                return "";
            }

            pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * Delegates to DeviceUtils with the Application held by AppRouter and returns its string
     * straight to the page.
     */
    @JavascriptInterface
    public String getDeviceId(){
        return DeviceUtils.getDeviceId(AppRouter.getInstance().getApplication());
    }

    @JavascriptInterface
    public String getNetworkType(){
        return NetUtils.getNetworkTypeName(AppRouter.getInstance().getApplication());
    }


    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String phone){
        // Returns without doing anything when no Application is available, so the page gets no
        // error back.
        Application application = AppRouter.getInstance().getApplication();
        if (application == null) {
            return;
        }
        LauncherIntent.callPhone(application,phone);
    }

    /**
     * 发送短信
     */
    @JavascriptInterface
    public void sendSms(String content, String...phones){
        // Uses the same guard as callPhone. The page's varargs phones arrive as one array, which
        // LauncherIntent receives together with the content.
        Application application = AppRouter.getInstance().getApplication();
        if (application == null) {
            return;
        }
        LauncherIntent.launchSms(application,content,phones);
    }

    /**
     * 设置 输入法的显示状态
     */
    @JavascriptInterface
    public void immStatus(String status){
        // Passes the page's status string through unchanged. Its accepted values are defined by
        // whatever handles SET_ImeStatusMethod.
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_ImeStatusMethod,status);
        }
    }


    /**
     * 通过合适的key 设置对应的标题栏参数
     * @param url
     */
    @JavascriptInterface
    public void setLeftIcon(String url){
        // The title bar setters from here down share one pattern: a fixed action key plus the
        // single argument in the callback's varargs, with booleans boxed to Object. Icon setters
        // pass a URL, *Color setters a color string, *Show setters a visibility flag, and
        // *Listener setters a JavaScript string tied to the click event named by the key.
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_ICON,url);
        }
    }

    @JavascriptInterface
    public void setLeftIconShow(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SHOW_LEFT_ICON,needShow);
        }
    }

    @JavascriptInterface
    public void setLeftIconListener(String js){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_ICON_LISTENER,js);
        }
    }


    @JavascriptInterface
    public void setLeftText(String text){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_TEXT,text);
        }
    }

    @JavascriptInterface
    public void setLeftTextColor(String color){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_TEXT_COLOR,color);
        }
    }

    @JavascriptInterface
    public void setLeftTextShow(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_TEXT_SHOW,needShow);
        }
    }

    @JavascriptInterface
    public void setLeftTextListener(String js){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_LEFT_TEXT_LISTENER,js);
        }
    }


    @JavascriptInterface
    public void setRightText(String text){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_TEXT,text);
        }
    }

    @JavascriptInterface
    public void setRightTextColor(String color){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_TEXT_COLOR,color);
        }
    }

    @JavascriptInterface
    public void setRightTextShow(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_TEXT_SHOW,needShow);
        }
    }

    @JavascriptInterface
    public void setRightTextListener(String js){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_TEXT_LISTENER,js);
        }
    }

    /**
     * The first right-hand icon is reported under the SET_RIGHT_ICON_PLUS keys and the second
     * under SET_RIGHT_ICON_SIFT, so the page's 1 and 2 numbering differs from the key names.
     */
    @JavascriptInterface
    public void setRightIcon1(String url){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_PLUS,url);
        }
    }

    @JavascriptInterface
    public void setRightIcon1Show(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_PLUS_SHOW,needShow);
        }
    }

    @JavascriptInterface
    public void setRightIcon1Listener(String js){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_PLUS_LISTENER,js);
        }
    }


    @JavascriptInterface
    public void setRightIcon2(String url){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_SIFT,url);
        }
    }

    @JavascriptInterface
    public void setRightIcon2Show(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_SIFT_SHOW,needShow);
        }
    }

    @JavascriptInterface
    public void setRightIcon2Listener(String js){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_RIGHT_ICON_SIFT_LISTENER,js);
        }
    }


    /**
     * Maps to SET_HEADER_TITLE rather than to a key named after the method.
     */
    @JavascriptInterface
    public void setTitleName(String text){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_HEADER_TITLE,text);
        }
    }



    @JavascriptInterface
    public void setHeaderBgColor(String color){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_HEADER_COLOR,color);
        }
    }

    @JavascriptInterface
    public void setHeaderTextColor(String color){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_HEADER_TITLE_COLOR,color);
        }
    }

    /**
     * The flag is true when the status bar text should be black, as the SET_STATUS_BAR_TEXT_COLOR
     * key describes.
     */
    @JavascriptInterface
    public void setHeaderStatusBarTextColor(boolean isBlack){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_STATUS_BAR_TEXT_COLOR,isBlack);
        }
    }

    @JavascriptInterface
    public void setHeaderViewShow(boolean needShow){
        if (callback != null ){
            callback.operationCallback(BaseWebCallback.SET_HEADER_SHOW,needShow);
        }
    }


    /**
     * 调用 JS函数，并将参数传回到javascript
     * @param function
     * @param result
     */
    private void callH5(String function,String result) {
        // Builds a call string from the page's JSON argument. The "callback" field names the
        // JavaScript function and result is wrapped in single quotes, so {"callback":"onPhoto"}
        // with result ok becomes onPhoto('ok'). If the JSON does not parse, nothing is sent.
        try {
            JSONObject json = new JSONObject(function);
            // This local variable shadows the callback field, which is why the field is reached
            // through this.callback below.
            String callback = json.optString("callback");
            String formatJs = callback + "('" + result + "')";
            if (this.callback != null ){
                this.callback.callH5(formatJs);
            }
        } catch (JSONException e) {

        }
    }


    /**
     * 打开相机拍照拍摄视频
     */
    @JavascriptInterface
    public void openCamera(String function){

    }


    /**
     * 打开相册
     */
    @JavascriptInterface
    public void choosePicture(String function){

    }


    /**
     * 获取登录用户的信息
     */
    @JavascriptInterface
    public void getUserInfo(String function){

    }


    /**
     * Until this is set, every action-key method does nothing.
     */
    public void setCallback(BaseWebCallback callback) {
        this.callback = callback;
    }

    public BaseWebCallback getCallback() {
        return callback;
    }

    public String getJsInterface() {
        return jsInterface;
    }

    /**
     * Set this before passing the object to BaseWebSetting.addJavascriptInterface, because the
     * name is read only during registration.
     */
    public void setJsInterface(String jsInterface) {
        this.jsInterface = jsInterface;
    }


}
