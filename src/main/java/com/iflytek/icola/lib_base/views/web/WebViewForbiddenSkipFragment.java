/*
 * Hosts a web view in a fragment that loads one URL taken from its arguments, allows a navigation
 * only when WhiteListHelper.check accepts the target, and switches between the page and a tappable
 * failure panel. initView finds the views, installs a progress listener and a WebViewClient,
 * notifies the init listener, then starts the first load. The client callbacks share counters:
 * start and finish counts, compared against failure marks set on error, decide which of the two
 * views is visible. A redirect count lets back navigation step past redirect entries in one move,
 * and subclasses can serve requests by overriding handleShouldInterceptRequest.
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
import com.iflytek.icola.lib_utils.views.ForbiddenSkipWebViewEx;

public class WebViewForbiddenSkipFragment extends BaseMvpFragment implements View.OnClickListener {

    private static final String EXTRA_URL = "url";

    /**
     * 本次loadurl 调用后 出错时onPageStarted次数
     **/
    private int mFailStartNum = -1;
    /**
     * 本次loadurl 调用后 出错时onPageFinished次数
     **/
    private int mFailFinishNum = -1;

    /**
     * onPageStarted调用次数
     **/
    private int mStartCount = 0;
    /**
     * onPageFinished调用次数
     **/
    private int mFinishCount = 0;
    /**
     * 重定向计数
     **/
    private int mRedirectedCount = 0;

    /**
     * Address used by the private loadUrl(); when it is null or empty that method loads nothing.
     */
    private String mUrl;
    private View mWebLoadFailContainer;
    private ProgressBar mProgressBar;
    /**
     * Protected so subclasses can reach the web view; it is only assigned in initView, which is
     * why onDestroy and onBackPressed check it for null.
     */
    protected ForbiddenSkipWebViewEx mWebViewEx;

    private OnInitViewCompleteListener mOnInitViewCompleteListener;

    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;

    /**
     * Set false by every onPageStarted and true by onPageFinished, so it is true only once the
     * current load has finished; it gates redirect counting, the redirect reset and the one-time
     * reveal of the page per load.
     */
    private boolean mHasEnterPageFinished;

    /**
     * The URL goes into the arguments Bundle rather than a field, so it survives the platform
     * recreating the fragment; initData reads it back.
     */
    public static WebViewForbiddenSkipFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        WebViewForbiddenSkipFragment fragment = new WebViewForbiddenSkipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_forbidden_skip_web_view;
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
        mWebViewEx = (ForbiddenSkipWebViewEx) $(R.id.web_view);
        mProgressBar = (ProgressBar) $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);
        initWebView();
        // Fires after initWebView and before the first load, so a listener can adjust the
        // configured web view before any request goes out.
        if (null != mOnInitViewCompleteListener) {
            mOnInitViewCompleteListener.onInitViewCompleted(mWebViewEx);
        }
        // Loads only if mUrl is already set, for example from the arguments read in initData.
        loadUrl();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        // Destroys the web view before the base class tears the fragment down.
        if (mWebViewEx != null) {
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
        // With redirects counted for the current page, one back press skips all of them: a count
        // of 3 calls goBackOrForward(-3) instead of stepping back one entry, then clears the
        // count. Returns false only when the web view is missing or has no history.
        if (mWebViewEx != null && mWebViewEx.canGoBack()) {
            MyLogUtil.d(TAG, "onBack mRedirectedCount-->" + mRedirectedCount);
            if (mRedirectedCount > 0) {
                mWebViewEx.goBackOrForward(-mRedirectedCount);
                mRedirectedCount = 0;
            } else {
                mWebViewEx.goBack();
            }
            return true;
        }
        return false;
    }

    protected void initWebView() {

        /******************监听进度*********************/
        mWebViewEx.setOnPageLoadProgressListener(new ForbiddenSkipWebViewEx.OnPageLoadProgress() {
            @Override
            public void progressChange(int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Every report of 100 or more hides the bar and fires the load-complete listener,
                // so the listener can be called more than once per load.
                final boolean completed = newProgress >= 100;

                if (completed) {
                    mProgressBar.setVisibility(View.GONE);
                    // 执行页面加载完成后的操作
                    if (mOnWebLoadCompleteListener != null) {
                        mOnWebLoadCompleteListener.onWebLoadCompleted(mWebViewEx);
                    }
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        /******************监听页面变化********************/
        mWebViewEx.setWebViewClientExt(new WebViewClient() {

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // On Lollipop and later the platform calls the WebResourceRequest overload, whose
                // default falls back to this one, so the version check keeps the hook from running
                // twice for one request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                    WebResourceResponse response = handleShouldInterceptRequest(view, url);
                    if (response != null) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                        return response;
                    }
                }
                // A null from the hook falls through to the default handling, leaving the web view
                // to fetch the resource itself.
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = null;
                    // A null request leaves url null, and the hook then receives null.
                    if (request != null) {
                        url = request.getUrl().toString();
                    }
                    MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                    WebResourceResponse response = handleShouldInterceptRequest(view, url);
                    if (response != null) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Only history updates between onPageStarted and the first onPageFinished count as
                // redirects; reloads add no history entry and are not counted.
                if (!mHasEnterPageFinished && !isReload) {
                    mRedirectedCount++;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation after the page has finished starts a fresh redirect count, so a
                // back press only skips the redirects of the latest page.
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                // Allowed URLs go to the default handling, which lets the web view load them; any
                // other URL stops the current load, shows a notice and returns true so no
                // navigation happens.
                if (WhiteListHelper.check(view.getContext(), url)) {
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
                MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                mWebViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                // Marks the failure one past the current counts: with 2 starts and 1 finish seen,
                // the marks become 3 and 2, so the next onPageStarted keeps the panel up and the
                // next onPageFinished leaves the page hidden.
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            /**
             * 何时调用：开始请求url，就会调用此方法
             * 调用顺序：onPageStarted---doUpdateVisitedHistory---onPageFinished
             * 部分页面会多次调用onPageStarted，进行多次重定向
             * @param view WebView
             * @param url 请求的url
             * @param favicon 图标
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mStartCount++;
                // The first start after an error equals the mark and keeps the panel up; later
                // starts, or any start once loadUrl or refreshWebView reset the marks to -1, hide
                // the panel, while the page itself only reappears in onPageFinished.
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
                // Reveals the page only when the finish count passes the failure mark and only on
                // the first finish of a load; the next finish after an error equals the mark and
                // is skipped.
                if (mFinishCount > mFailFinishNum && !mHasEnterPageFinished) {
                    mWebViewEx.setVisibility(View.VISIBLE);
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = true;
            }
        });
    }

    private void refreshWebView() {
        // Resetting the marks to -1 lets the reload's callbacks hide the panel and show the page
        // again, since every count exceeds -1.
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    private void loadUrl() {
        // Null or empty URL: nothing loads and the failure marks stay as they were.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    /**
     * Replaces the stored URL and loads it; mWebViewEx must already be assigned, so this belongs
     * after initView.
     */
    public void loadUrl(String url) {
        this.mUrl = url;
        loadUrl();
    }

    /**
     * The interface On init view complete listener.
     */
    public interface OnInitViewCompleteListener {
        /**
         * On init view completed.
         *
         * @param webView the web view ex
         */
        void onInitViewCompleted(WebView webView);
    }

    /**
     * The interface On web load complete listener.
     */
    public interface OnWebLoadCompleteListener {
        /**
         * On web load completed.
         *
         * @param webView the web view ex
         */
        void onWebLoadCompleted(WebView webView);
    }

    /**
     * Sets on init view complete listener.
     *
     * @param onInitViewCompleteListener the on init view complete listener
     */
    public void setOnInitViewCompleteListener(OnInitViewCompleteListener onInitViewCompleteListener) {
        mOnInitViewCompleteListener = onInitViewCompleteListener;
    }

    /**
     * Sets on web load complete listener.
     *
     * @param onWebLoadCompleteListener the on web load complete listener
     */
    public void setOnWebLoadCompleteListener(OnWebLoadCompleteListener onWebLoadCompleteListener) {
        mOnWebLoadCompleteListener = onWebLoadCompleteListener;
    }

    /**
     * 页面适配
     * <p>
     * 需要适配的页面需要重写，并且确认其适配方式
     *
     * @param view WebView
     * @param url  URL
     * @return Nullable web resource response
     */
    @Nullable
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        // Returns null for every URL, so all requests load normally; a subclass returns a response
        // to serve a request itself.
        return null;
    }


}
