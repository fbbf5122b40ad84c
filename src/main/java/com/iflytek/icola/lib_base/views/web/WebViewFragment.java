/*
 * Hosts a web view in a fragment that loads one URL from its arguments, allows a navigation only
 * when WhiteListHelper.check accepts the target, and switches between the page and a tappable
 * failure panel. initView finds the views, installs a progress listener, a WebViewClient and this
 * fragment as scroll listener, notifies the init listener, then starts the first load. The client
 * callbacks share start and finish counts, which are compared against failure marks set on error
 * to choose the visible view. Scroll changes are turned into the remaining scroll range and passed
 * to an optional listener, and subclasses can serve requests by overriding
 * handleShouldInterceptRequest.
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

public class WebViewFragment extends BaseMvpFragment implements View.OnClickListener, WebViewEx.ScrollInterface {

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
     * Address used by the private loadUrl(); a null or empty value means nothing is loaded.
     */
    private String mUrl;
    private View mWebLoadFailContainer;
    private ProgressBar mProgressBar;
    /**
     * Protected for subclasses; it is null until initView assigns it, hence the null checks in
     * onDestroy and onBackPressed.
     */
    protected WebViewEx mWebViewEx;

    private OnInitViewCompleteListener mOnInitViewCompleteListener;

    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;

    /**
     * Optional; onSChanged skips the callback while it is null.
     */
    private OnWebScrollBottomListener mOnWebScrollBottomListener;//滑动监听

    /**
     * False from each onPageStarted until the matching onPageFinished sets it true; it limits
     * redirect counting to the loading phase and lets the page be revealed only once per load.
     */
    private boolean mHasEnterPageFinished;

    /**
     * Keeping the URL in the arguments Bundle lets it survive the platform recreating the
     * fragment; initData reads it back.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_web_view;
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
        mWebViewEx = (WebViewEx) $(R.id.web_view);
        mProgressBar = (ProgressBar) $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);
        initWebView();
        // Called after initWebView has installed the listeners and before loadUrl(), so a listener
        // can adjust the web view before the first request.
        if (null != mOnInitViewCompleteListener) {
            mOnInitViewCompleteListener.onInitViewCompleted(mWebViewEx);
        }
        // Does nothing unless mUrl was already set, for example from the arguments in initData.
        loadUrl();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the base class finishes tearing down the fragment.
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
        // Goes back exactly one history entry; mRedirectedCount is only logged here and does not
        // change the step. Returns false when there is no web view or no history.
        if (mWebViewEx != null && mWebViewEx.canGoBack()) {
            MyLogUtil.d(TAG, "onBack mRedirectedCount-->" + mRedirectedCount);
            mWebViewEx.goBack();
            return true;
        }
        return false;
    }

    protected void initWebView() {

        /******************监听进度*********************/
        mWebViewEx.setOnPageLoadProgressListener(newProgress -> {
            mProgressBar.setProgress(newProgress);
            // Each report of 100 or more hides the bar and calls the load-complete listener, so
            // that listener may run several times for one load.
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
        });

        /******************监听页面变化********************/
        mWebViewEx.setWebViewClientExt(new WebViewClient() {

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // On Lollipop and later requests arrive through the WebResourceRequest overload,
                // whose default falls back to this one; the version check stops the hook from
                // handling one request twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                    WebResourceResponse response = handleShouldInterceptRequest(view, url);
                    if (response != null) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                        return response;
                    }
                }
                // When the hook returns null the default handling applies and the web view loads
                // the resource itself.
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = null;
                    // With a null request url stays null and the hook is passed null.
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
                // Counts every history update before the page finishes, reloads included.
                if (!mHasEnterPageFinished) {
                    mRedirectedCount++;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                mWebViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                // Sets the marks one past the current counts: after 4 starts and 3 finishes they
                // become 5 and 4, so the next start keeps the failure panel and the next finish
                // does not reveal the page.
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
                MyLogUtil.d("WebViewFragment", "onPageStarted ：时间戳" + System.currentTimeMillis());
                mStartCount++;
                // The first start after an error equals the mark and keeps the panel visible;
                // later starts, or any start after the marks were reset to -1, hide the panel, but
                // the web view stays hidden until onPageFinished.
                if (mStartCount == mFailStartNum) {
                    mWebViewEx.setVisibility(View.GONE);
                    mWebLoadFailContainer.setVisibility(View.VISIBLE);
                } else if (mStartCount > mFailStartNum) {
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                // Cleared on every start, which also covers repeated starts caused by redirects.
                mHasEnterPageFinished = false;
            }

            /**
             * 何时调用：页面加载完成时调用
             * 调用顺序可查看：onPageStarted@params
             * @param view WebView
             * @param url 请求的url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.d("WebViewFragment", "onPageFinished:时间戳" + System.currentTimeMillis());
                mFinishCount++;
                // Shows the page only on the first finish of a load and only once the finish count
                // is past the failure mark; with marks at -1 any finish qualifies.
                if (mFinishCount > mFailFinishNum && !mHasEnterPageFinished) {
                    mWebViewEx.setVisibility(View.VISIBLE);
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = true;
            }

            /**
             * 何时调用：页面准备加载时调用
             * 调用顺序可查看：onPageStarted@params
             * @param view WebView
             * @param url 请求url
             * @return boolean 值
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation after a finished page begins a new redirect count.
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                // Allowed URLs get the default handling, so the web view loads them; any other URL
                // stops loading, shows a notice and returns true to cancel the navigation.
                if (WhiteListHelper.check(view.getContext(), url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.stopLoading();
                    showToast("出于应用安全管理需要，您目前无法访问该网址");
                    return true;
                }
            }
        });
        // Registers this fragment so that scroll changes reach onSChanged.
        mWebViewEx.setOnCustomScrollChangeListener(this);
    }

    private void refreshWebView() {
        // Marks at -1 let the reload's start hide the panel and its finish show the page again,
        // because every count exceeds -1.
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    private void loadUrl() {
        // Null or empty URL: returns early and leaves the failure marks unchanged.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    /**
     * Stores the new URL and loads it; mWebViewEx must already exist, so call this only after
     * initView.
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
     * Converts the content height to pixels by multiplying it by the scale, then subtracts the
     * view height to get the largest vertical scroll offset.
     */
    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        //内容高度
        float webContent = mWebViewEx.getContentHeight() * mWebViewEx.getScale();
        //WebView控件高度
        int webHeight = mWebViewEx.getHeight();
        // Example: content height 2000 at scale 1.5 gives 3000, minus a view height of 1000 leaves
        // 2000; a t of 2000 means the view is scrolled to the bottom.
        float webHeightContent = webContent - webHeight;
        if (mOnWebScrollBottomListener != null) {
            mOnWebScrollBottomListener.onWebLoadCompletedHeight(l, t, oldl, oldt, webHeightContent);
        }
        MyLogUtil.d("-" + webHeightContent);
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
     * Sets on web scroll bottom listener.
     *
     * @param onWebScrollBottomListener the on web scroll bottom listener
     */
    public void setOnWebScrollBottomListener(OnWebScrollBottomListener onWebScrollBottomListener) {
        mOnWebScrollBottomListener = onWebScrollBottomListener;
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
        // Returns null for every URL, leaving all requests to normal loading; subclasses override
        // it to return their own response.
        return null;
    }

    //滑动监听
    public interface OnWebScrollBottomListener {
        /**
         * Receives the new and old scroll positions plus the maximum vertical offset from
         * onSChanged; comparing Webt with heightr shows how close the view is to the bottom.
         */
        void onWebLoadCompletedHeight(int Webl, int Webt, int oldWebl, int oldWebt, float heightr);
    }
}
