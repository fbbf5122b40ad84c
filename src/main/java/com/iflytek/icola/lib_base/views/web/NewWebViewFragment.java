/*
 * Shows one URL from the fragment arguments in a WebViewEx, with a progress bar and a retry panel,
 * and checks navigations started by the page against WhiteListHelper. The flow matches
 * ApplicationComplaintsWebViewFragment, except that this class uses its own layout and sets no
 * chrome client or image picker. initView binds the views, runs initWebView, notifies the init
 * listener and then loads, so subclasses such as NewJsSDKWebViewFragment can add to the WebView
 * before the first request. Shared start and finish counters, failure markers and a redirect count
 * link the WebViewClient callbacks to the retry panel and to onBackPressed.
 */
package com.iflytek.icola.lib_base.views.web;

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
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class NewWebViewFragment extends BaseMvpFragment implements View.OnClickListener {
    private OnInitViewCompleteListener mOnInitViewCompleteListener;
    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;
    private static final String EXTRA_URL = "url";
    protected WebViewEx mWebViewEx;
    private ProgressBar mProgressBar;
    private View mWebLoadFailContainer;
    private String mUrl;
    /**
     * 页面重定向的次数,用于回退
     */
    private int mRedirectedCount;
    /**
     * Failure markers: the start and finish counts up to which the retry panel is kept after an
     * error; -1 means none is pending.
     */
    private int mFailStartNum = -1;
    private int mFailFinishNum = -1;
    /**
     * Lifetime totals of page starts and finishes, compared against the failure markers.
     */
    private int mStartCount = 0;
    private int mFinishCount = 0;
    /**
     * Set by onPageFinished and cleared by onPageStarted; while false, history updates count as
     * redirect steps.
     */
    private boolean mHasEnterPageFinished;

    public static NewWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        NewWebViewFragment fragment = new NewWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public NewWebViewFragment() {
        mRedirectedCount = 0;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_new_web_view;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_URL);
        }
        WhiteListHelper.ensureExist(this);
    }

    @Override
    public void initView() {
        mWebViewEx = $(R.id.web_view);
        mProgressBar = $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);

        // Runs before loadUrl so that subclass additions in initWebView are in place for the first
        // page.
        initWebView();
        if (null != mOnInitViewCompleteListener) {
            mOnInitViewCompleteListener.onInitViewCompleted(mWebViewEx);
        }

        loadUrl();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        if (null != mWebViewEx) {
            mWebViewEx.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_load_fail_container) {
            refreshWebView();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Goes back past the whole recorded redirect chain, for example goBackOrForward(-2) after
        // two updates, then resets the count; returns false when the WebView has no history,
        // leaving the back press to the caller.
        if (null != mWebViewEx && mWebViewEx.canGoBack()) {
            MyLogUtil.d(TAG, "onBack mRedirectedCount" + "-->" + mRedirectedCount);
            if (mRedirectedCount > 0) {
                //此处是为了页面在重定向时，不传递错误的回退的值
                mWebViewEx.goBackOrForward(-mRedirectedCount);
                mRedirectedCount = 0;
            } else {
                mWebViewEx.goBack();
            }
            return true;
        } else {
            return false;
        }
    }


    protected void initWebView() {

        mWebViewEx.setOnPageLoadProgressListener(new WebViewEx.OnPageLoadProgress() {
            @Override
            public void progressChange(int progress) {
                mProgressBar.setProgress(progress);
                // A value of 100 or more hides the bar and fires the load-complete listener; lower
                // values keep the bar shown.
                boolean loadComplete = progress >= 100;
                if (loadComplete) {
                    mProgressBar.setVisibility(View.GONE);
                    if (null != mOnWebLoadCompleteListener) {
                        mOnWebLoadCompleteListener.onWebLoadCompleted(mWebViewEx);
                    }
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebViewEx.setWebViewClientExt(new WebViewClient() {

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // The SDK checks stop the hook from running twice on API 21 and later, where the
                // default request overload calls this one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    MyLogUtil.d(TAG, "shouldInterceptRequest url" + "-->" + url);
                    WebResourceResponse webResourceResponse = handleShouldInterceptRequest(webView, url);
                    if (webResourceResponse != null) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url" + " -->" + url);
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = null;
                    if (request != null) {
                        url = request.getUrl().toString();
                    }
                    MyLogUtil.d(TAG, "shouldInterceptRequest url" + "-->" + url);
                    WebResourceResponse webResourceResponse = handleShouldInterceptRequest(view, url);
                    if (webResourceResponse != null) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url" + " -->" + url);
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // Counts history entries added before the page has finished loading, so
                // onBackPressed can skip them.
                if (!mHasEnterPageFinished) {
                    mRedirectedCount++;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation after a finished page starts a new chain and clears the old count.
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                // Rejected URLs are stopped and a blocked-address message is shown; returning true
                // keeps the WebView from loading them.
                boolean acceptLoadUrl = WhiteListHelper.check(view.getContext(), url);
                if (acceptLoadUrl) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.stopLoading();
                    showToast("出于应用安全管理需要，您目前无法访问该网址");
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description
                        + " failingUrl=" + failingUrl);
                mWebViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                // Example: an error after one start and no finish sets the markers to 2 and 1, so
                // the next finish (1) and the next start (2) both keep the retry panel shown.
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mStartCount++;
                // On the marked start the panel stays; a later start hides it, and with the marker
                // at -1 every start does.
                if (mStartCount == mFailStartNum) {
                    mWebViewEx.setVisibility(View.GONE);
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
                // Only the first finish after a start, and only past the failure marker, shows the
                // web view and hides the panel.
                if (mFinishCount > mFailFinishNum) {
                    if (!mHasEnterPageFinished) {
                        mWebViewEx.setVisibility(View.VISIBLE);
                        mWebLoadFailContainer.setVisibility(View.GONE);
                    }
                }

                //默认是认为重定向完后才收到此回调,基于此也有有可能存在多次onPageFinished问题
                mHasEnterPageFinished = true;

            }
        });

    }

    /**
     * Clears the failure markers before reloading, so the retried page can hide the panel and show
     * the web view.
     */
    private void refreshWebView() {
        //确保不被干扰
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    private void loadUrl() {
        // A null or empty URL is skipped without touching the markers.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        //确保不被干扰
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    /**
     * Stores the new URL and loads it through the same path as the initial load.
     */
    public void loadUrl(String mUrl) {
        this.mUrl = mUrl;
        loadUrl();
    }

    public void setOnInitViewCompleteListener(OnInitViewCompleteListener mOnInitViewCompleteListener) {
        this.mOnInitViewCompleteListener = mOnInitViewCompleteListener;
    }

    public void setOnWebLoadCompleteListener(OnWebLoadCompleteListener mOnWebLoadCompleteListener) {
        this.mOnWebLoadCompleteListener = mOnWebLoadCompleteListener;
    }

    /**
     * Subclasses return a response to serve it in place of the network; null keeps normal loading.
     */
    protected WebResourceResponse handleShouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    /**
     * Gets the WebView once initWebView has run and before the first URL loads.
     */
    public interface OnInitViewCompleteListener {
        void onInitViewCompleted(WebView webView);
    }

    public interface OnWebLoadCompleteListener {
        void onWebLoadCompleted(WebView webView);
    }
}
