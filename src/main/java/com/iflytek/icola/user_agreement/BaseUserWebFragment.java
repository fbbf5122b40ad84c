/*
 * Loads a page whose path comes from the arguments, prefixed with H5Domain.getDomain1(), into a
 * WebViewEx, and drives a progress bar from its load progress. Counts of page-start and
 * page-finish callbacks, together with the fail markers set on error, decide whether the web view
 * or the failure view shows. Tapping the failure view reloads the page. Navigation is checked
 * against WhiteListHelper, and anything not approved is stopped with a toast. Subclasses can
 * override handleShouldInterceptRequest to supply their own responses. initData must run before
 * initView, because loadUrl reads baseUrl.
 */
package com.iflytek.icola.user_agreement;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.util.whitelist.WhiteListHelper;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class BaseUserWebFragment extends BaseMvpFragment implements View.OnClickListener {

    private static final String BASE_URL = "base_url";

    private WebViewEx webViewEx;
    private ProgressBar mProgressBar;
    private View mWebLoadFailContainer;
    private String baseUrl;
    /**
     * A value of -1 means there is no pending failure. On error, each marker is set one past its
     * current count, so the next start and finish are treated as part of the failed load.
     */
    private int mFailStartNum = -1;
    private int mFailFinishNum = -1;
    private int mStartCount = 0;
    private int mFinishCount = 0;
    /**
     * Reset on each page start and set on its first finish, so that only the first finish after a
     * start can make the web view visible again.
     */
    private boolean mHasEnterPageFinished;

    public static BaseUserWebFragment newInstance(String url){
        Bundle bundle = new Bundle();
        BaseUserWebFragment fragment = new BaseUserWebFragment();
        bundle.putString(BASE_URL, url);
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
            baseUrl = bundle.getString(BASE_URL);
        }
    }

    @Override
    public void initView() {
        webViewEx = (WebViewEx) $(R.id.web_view);
        mProgressBar = (ProgressBar) $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);

        initWebView();
        loadUrl();
    }

    private void loadUrl(){
        // With no path in the arguments, nothing is loaded and the view stays empty.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // The markers are cleared so that a fresh load cannot match counts left over from an
        // earlier failure.
        mFailStartNum = -1;
        mFailFinishNum = -1;
        webViewEx.loadUrl(H5Domain.getDomain1() + baseUrl);
    }

    @Override
    public void initEvent() {

    }

    protected void initWebView() {
        webViewEx.setOnPageLoadProgressListener((progress) -> {
            mProgressBar.setProgress(progress);
            // Progress at 100 or more hides the bar; any lower value shows it again.
            boolean hasFinished = progress >= 100;
            if (hasFinished) { //加载完成
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        webViewEx.setWebViewClientExt(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Below Lollipop only this string overload is used, and from Lollipop on only the
                // request overload; both go through the same hook, and a null result falls back to
                // default loading.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    WebResourceResponse webResourceResponse = handleShouldInterceptRequest(view, url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A null request passes a null url to the hook.
                    String url = null;
                    if (request != null) {
                        url = request.getUrl().toString();
                    }
                    WebResourceResponse webResourceResponse = handleShouldInterceptRequest(view, url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                // For example, with 3 starts and 2 finishes at the time of the error, the markers
                // become 4 and 3. The 4th start keeps the failure view, a 5th start hides it, and
                // the finish count must reach 4 before the web view reappears.
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mStartCount++;
                // A start count equal to the marker still belongs to the failed load; any later
                // start hides the failure view.
                if (mStartCount == mFailStartNum) {
                    webViewEx.setVisibility(View.GONE);
                    mWebLoadFailContainer.setVisibility(View.VISIBLE);
                } else if (mStartCount > mFailStartNum) {
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mFinishCount++;
                // The web view is shown only once finishes have passed the failed one, and only
                // for the first finish after a start.
                if (mFinishCount > mFailFinishNum && !mHasEnterPageFinished) {
                    webViewEx.setVisibility(View.VISIBLE);
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Allowed URLs get the default WebViewClient handling, which lets the WebView load
                // them; others are stopped, and returning true cancels the navigation.
                boolean check = WhiteListHelper.check(view.getContext(), url);
                if (check) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.stopLoading();
                    showToast("出于应用安全管理需要，您目前无法访问该网址");
                    return true;
                }
            }
        });
    }

    /**
     * 返回 true 表示已经处理了 back ，反之
     */
    @Override
    public boolean onBackPressed() {
        // Back first walks the web history; returning false leaves the press to the caller.
        if (webViewEx != null && webViewEx.canGoBack()) {
            webViewEx.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        if (webViewEx != null) {
            webViewEx.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_load_fail_container) {
            refreshWebView();
        }
    }

    private void refreshWebView() {
        // The markers are cleared before reload so that the retried load is not matched against
        // the old failure.
        mFailStartNum = -1;
        mFailFinishNum = -1;
        webViewEx.reload();
    }

    /**
     * Returning null means no custom response, so the request loads normally.
     */
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        return null;
    }

}
