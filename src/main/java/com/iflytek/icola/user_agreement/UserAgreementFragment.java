/*
 * Shows a user agreement page bundled in the app's assets, picking one of eight files from three
 * conditions: entry from the mine page or from the login path, teacher or student, and whether
 * ChannelUtil reports the BengBu channel. A JsNative object is exposed to page scripts as
 * "AppCommonInterface", and its openWindow calls are forwarded to the listener the host sets, if
 * any. The flags are read in initData and then used by initView to choose the page.
 */
package com.iflytek.icola.user_agreement;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.ChannelUtil;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class UserAgreementFragment extends BaseMvpFragment {

    private static final String EXTRA_IS_FROM_MINE_FRAGMENT = "isFromMineFragment";
    private static final String EXTRA_IS_FROM_TEACHER = "isFromTeacher";

    /**
     * The STU and TEA prefixes split by role, BEFORE_SPLASH and MINE_FRAGMENT split by entry
     * point, and the BengBu suffix marks the channel variant.
     */
    private static final String STU_URL_BEFORE_SPLASH = "file:///android_asset/agreement/html/stuRequireRights.html";
    private static final String STU_URL_BEFORE_SPLASH_BengBu = "file:///android_asset/agreement/html/stuLogin_BengBu.html";
    private static final String STU_URL_MINE_FRAGMENT = "file:///android_asset/agreement/html/stuUserAgreement.html";
    private static final String STU_URL_MINE_FRAGMENT_BengBu = "file:///android_asset/agreement/html/stuUserAgreement_BengBu.html";

    private static final String TEA_URL_BEFORE_SPLASH = "file:///android_asset/agreement/html/teaRequireRights.html";
    private static final String TEA_URL_BEFORE_SPLASH_BengBu = "file:///android_asset/agreement/html/teaLogin_BengBu.html";

    private static final String TEA_URL_MINE_FRAGMENT = "file:///android_asset/agreement/html/teaUserAgreement.html";
    private static final String TEA_URL_MINE_FRAGMENT_BengBu = "file:///android_asset/agreement/html/teaUserAgreement_BengBu.html";

    private WebViewEx webViewEx;
    /**
     * Stays null until the host calls setOnOpenWindowListener; JsNative checks for it before
     * forwarding.
     */
    private onOpenWindowListener onOpenWindowListener;

    private boolean mIsFromMineFragment;
    private boolean mIsFromTeacher;

    public static UserAgreementFragment newInstance(boolean isFromMineFragment, boolean isFromTeacher){
        Bundle bundle = new Bundle();
        UserAgreementFragment fragment = new UserAgreementFragment();
        bundle.putBoolean(EXTRA_IS_FROM_MINE_FRAGMENT, isFromMineFragment);
        bundle.putBoolean(EXTRA_IS_FROM_TEACHER, isFromTeacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_user_agreement;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // When no arguments are given, both flags stay false, which selects the student page
            // for the login path.
            mIsFromMineFragment =  bundle.getBoolean(EXTRA_IS_FROM_MINE_FRAGMENT, false);
            mIsFromTeacher = bundle.getBoolean(EXTRA_IS_FROM_TEACHER, false);
        }
    }

    @Override
    public void initView() {
        webViewEx = (WebViewEx) $(R.id.web_view);
        // DOM storage and the JS interface are set up before any loadUrl call, so they are
        // available when the page's scripts run.
        webViewEx.getSettings().setDomStorageEnabled(true);
        webViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
        // For example, a teacher coming from the mine page outside the BengBu channel loads
        // teaUserAgreement.html.
        if(mIsFromMineFragment){//我的页面进入用户协议界面
            if(ChannelUtil.isBengBuChannel()){
                webViewEx.loadUrl(mIsFromTeacher ? TEA_URL_MINE_FRAGMENT_BengBu : STU_URL_MINE_FRAGMENT_BengBu);
            }else {
                webViewEx.loadUrl(mIsFromTeacher ? TEA_URL_MINE_FRAGMENT : STU_URL_MINE_FRAGMENT);
            }
        }else {//未登录状态登录界面进用户协议界面
            if(ChannelUtil.isBengBuChannel()){
                webViewEx.loadUrl(mIsFromTeacher ? TEA_URL_BEFORE_SPLASH_BengBu : STU_URL_BEFORE_SPLASH_BengBu);
            }else {
                webViewEx.loadUrl(mIsFromTeacher ? TEA_URL_BEFORE_SPLASH : STU_URL_BEFORE_SPLASH);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webViewEx != null) {
            webViewEx.destroy();
            // The field is cleared after destroy so the destroyed WebView is not referenced again.
            webViewEx = null;
        }
        super.onDestroy();
    }

    public void setOnOpenWindowListener(UserAgreementFragment.onOpenWindowListener onOpenWindowListener) {
        this.onOpenWindowListener = onOpenWindowListener;
    }

    @Override
    public void initEvent() {

    }

    /**
     * 原生代码与 js 通信
     */
    class JsNative {
        @JavascriptInterface
        public void openWindow(String url, String title){
            Log.d("JsNative", url);
            if(onOpenWindowListener != null){
                onOpenWindowListener.openWindow(url, title);
            }
        }

    }

    /**
     * Implemented by the host to handle the URL and title that page scripts pass through
     * openWindow.
     */
    public interface onOpenWindowListener{
        void openWindow(String url, String title);
    }
}
