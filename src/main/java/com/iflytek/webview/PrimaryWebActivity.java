/*
 * Hosts one web page inside an activity with an optional header, a progress bar and a tap-to-retry
 * failure view, and leaves the URL, header text, script bridge and DOM storage choice to
 * subclasses. initView binds the script objects, configures the WebView and its client, hands the
 * WebView to an optional listener, then loads the URL taken in initData. Page start, finish and
 * error callbacks share start/finish counters and fail markers to decide whether the page or the
 * failure view is visible. Each page start arms an Rx timer that shows the failure view if loading
 * is still under 100% when it fires. Each page finish or activity teardown disposes that timer.
 */
package com.iflytek.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.net.event.NetworkChangeEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.util.whitelist.WhiteListHelper;
import com.iflytek.icola.lib_base.views.web.js_interface.AppInterface;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.WebViewEx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PrimaryWebActivity extends BaseMvpActivity implements View.OnClickListener , WebViewEx.ScrollInterface, WebViewEx.OnPageLoadProgress {
    protected WebViewEx webView;
    private ProgressBar progressBar;
    private View webLoadFailContainer;
    /**
     * Seconds used twice: onPageStarted passes it as the timer period, and onNext compares the
     * emission index against it.
     */
    private long timeout = 10; //s
    /**
     * Subscription of the currently armed timer; webViewTimer and cancel keep at most one alive.
     */
    private Disposable mDisposable; // load timeout timer

    private String url;
    /**
     * Page start count at which the failed load is shown again; reset to -1 on every new load.
     */
    private int failStartNum = -1;
    /**
     * Finish count a page finish must exceed before the page is shown again after an error; -1
     * means no error is pending.
     */
    private int failFinishNum = -1;
    private int startCount = 0;
    private int finishCount = 0;
    /**
     * False from a page start until its page finish; it gates redirect counting, the page-show
     * step and the redirect reset.
     */
    private boolean hasEnterPageFinished;
    /**
     * Counts history updates that happen before a page finishes, and is reset on the first link
     * followed after a finish; it is only logged.
     */
    private int redirectedCount = 0;

    private OnInitViewCompleteListener onInitViewCompleteListener;
    private OnWebLoadCompleteListener onWebLoadCompleteListener;
    private OnWebScrollBottomListener onWebScrollBottomListener;

    private boolean showHeaderTitle = true;

    /**
     * Records whether the last back press was consumed by web history rather than by the activity.
     */
    private boolean isWebCanGoBack = false;

    public boolean isWebCanGoBack() {
        return isWebCanGoBack;
    }

    public void setWebCanGoBack(boolean webCanGoBack) {
        isWebCanGoBack = webCanGoBack;
    }

    public abstract String getUrlContent();

    /**
     * Object exposed to JavaScript
     */
    public abstract Object getJSNative();

    /**
     * Name under which the JavaScript object is exposed
     */
    public abstract String getJSNativeName();

    public abstract String getHeaderTitle();

    public abstract boolean getDomStorageEnabled();

    @Override
    public int layoutId() {
        return R.layout.activity_web_primary;
    }

    public boolean isShowHeaderTitle() {
        return showHeaderTitle;
    }

    public void setShowHeaderTitle(boolean showHeaderTitle) {
        this.showHeaderTitle = showHeaderTitle;
    }

    @Override
    public void initData() {
        url = getUrlContent();
    }

    @Override
    public void initView() {
        // The header and its divider line are shown or hidden together; the title is read only
        // when the header is shown.
        View header = $(R.id.v_header);
        View view_line = $(R.id.v_line);
        if (showHeaderTitle) {
            header.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            TextView tv_title = $(R.id.tv_title);
            tv_title.setText(getHeaderTitle());
        } else {
            header.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        webView = $(R.id.web_view);
        progressBar = $(R.id.pb_progress);
        webLoadFailContainer = $(R.id.web_load_fail_container);
        View goBack = $(R.id.v_left);
        goBack.setOnClickListener(this);
        webLoadFailContainer.setOnClickListener(this);

        // Script objects are bound and the client installed before the listener runs and before
        // loadUrl, so the first page already sees both.
        setJS();
        initWebView();

        WebSettings settings = webView.getSettings();
        // Runs after initWebView, which forces DOM storage on, so the subclass choice is the value
        // that takes effect.
        settings.setDomStorageEnabled(getDomStorageEnabled());

        if (onInitViewCompleteListener != null) {
            onInitViewCompleteListener.onInitViewCompleted(webView);
        }

        // Loading is last so the init-complete listener can still adjust the WebView before any
        // request is made.
        loadUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Only a lost connection changes the views; reconnecting leaves the failure view up until
        // it is tapped.
        if (!event.isConnected()) {
            webView.setVisibility(View.GONE);
            webLoadFailContainer.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setJS() { // bind JavaScript interfaces
        webView.addJavascriptInterface(new AppInterface(_this(), webView), "AppInterface");

        // The extra interface is added only when both the object and a non-empty name are given.
        if (getJSNative() != null && !StringUtils.isEmpty(getJSNativeName())) {
            webView.addJavascriptInterface(getJSNative(), getJSNativeName());
        }
    }

    public void webViewTimer(final long timeout, final WebViewEx webView) {
        try {
            // Any earlier timer is disposed first, so consecutive page starts never leave two
            // timers running.
            cancel();
            // Emits 0, 1, 2… once per period; with the default 10, the check below first passes on
            // the emission numbered 10.
            Observable.interval(timeout, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            MyLogUtil.i(TAG, "\u5b9a\u65f6\u5668\u2014\u2014>" + aLong);
                            if (aLong >= PrimaryWebActivity.this.timeout) {
                                // The failure view appears only if the page has not reached 100%
                                // by then; the timer is disposed either way.
                                if (webView != null && webLoadFailContainer != null &&
                                        webView.getProgress() < 100) {
                                    webView.setVisibility(View.GONE);
                                    webLoadFailContainer.setVisibility(View.VISIBLE);
                                }
                                cancel();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // An error disposes the subscription instead of leaving it open.
                            cancel();
                        }

                        @Override
                        public void onComplete() {

                        }

                    });

        } catch (Exception e) {
            // Any exception while setting up the timer is logged and swallowed, so the page loads
            // without a timeout.
            MyLogUtil.i(TAG, "timer\u2014\u2014>" + e.getMessage());
        }
    }

    public void cancel() {
        // Safe to call with no timer armed or after one was already disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        // Disposing the timer stops later emissions from touching the views of a destroyed
        // activity.
        cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.web_load_fail_container) {
            // Retrying clears the fail markers before reloading, so the next page start hides the
            // failure view.
            refreshWebView();
        } else if (id == R.id.v_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first; the activity closes only when the WebView has
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            isWebCanGoBack = true;
            MyLogUtil.d(TAG,"onBack redirectedCount-->" + redirectedCount);
            webView.goBack();
            return;
        } else {
            isWebCanGoBack = false;
        }
        super.onBackPressed();
    }

    @Override
    public void progressChange(int newProgress) {
        // Progress 100 hides the bar and fires the load-complete listener, which can happen more
        // than once per page.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            if (onWebLoadCompleteListener != null){
                onWebLoadCompleteListener.onWebLoadCompleted(webView);
            }
        } else {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Mixed content mode is only set on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The application cache lives in a private app directory named appcache.
        String appCachePath = getContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        // Routes the WebView's progress reports to progressChange.
        webView.setOnPageLoadProgressListener(this);
        webView.setWebViewClientExt(new WebViewClient() {
                                        @Nullable
                                        @Override
                                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                            // The subclass hook is consulted only on API 21 and
                                            // above; a null request passes a null URL to it.
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                String requestUrl = null;
                                                if (request != null) {
                                                    requestUrl = request.getUrl().toString();
                                                }
                                                MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + requestUrl);
                                                WebResourceResponse resourceResponse = handleShouldInterceptRequest(view, requestUrl);
                                                // A non-null response from the hook is served as is;
                                                // null falls through to the default network load.
                                                if (resourceResponse != null) {
                                                    MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + requestUrl);
                                                    return resourceResponse;
                                                }
                                            }

                                            return super.shouldInterceptRequest(view, request);
                                        }

                                        @Override
                                        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                                            super.doUpdateVisitedHistory(view, url, isReload);
                                            // History updates during an unfinished load, such as
                                            // redirects, are counted; updates after a finish are
                                            // not.
                                            if (!hasEnterPageFinished) {
                                                redirectedCount++;
                                            }
                                        }

                                        @Override
                                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                            super.onReceivedError(view, errorCode, description, failingUrl);
                                            MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                                            // Marks the next start and next finish as belonging to
                                            // the failed load. Example: an error at startCount 1
                                            // and finishCount 0 sets the markers to 2 and 1, so
                                            // the finish that follows (count 1) does not reveal
                                            // the page.
                                            webView.setVisibility(View.GONE);
                                            webLoadFailContainer.setVisibility(View.VISIBLE);
                                            failStartNum = startCount + 1;
                                            failFinishNum = finishCount + 1;
                                        }

                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            super.onPageStarted(view, url, favicon);
                                            MyLogUtil.d(TAG, "onPageStarted \uff1a\u65f6\u95f4\u6233" + System.currentTimeMillis());
                                            startCount++;
                                            // A start whose count equals the fail marker keeps the
                                            // failure view up; any later start hides it, and with
                                            // the marker at -1 every start hides it.
                                            if (startCount == failStartNum) {
                                                webView.setVisibility(View.GONE);
                                                webLoadFailContainer.setVisibility(View.VISIBLE);
                                            } else if (startCount > failStartNum) {
                                                webLoadFailContainer.setVisibility(View.GONE);
                                            }
                                            // Clearing this before arming the timer lets redirects
                                            // be counted and the next finish reveal the page.
                                            hasEnterPageFinished = false;
                                            webViewTimer(timeout, webView);
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            super.onPageFinished(view, url);
                                            MyLogUtil.d(TAG, "onPageFinished:\u65f6\u95f4\u6233" + System.currentTimeMillis());
                                            finishCount++;
                                            // The page is revealed only on the first finish after
                                            // a start and only once the counter has passed the
                                            // error marker. Example: markers 2 and 1 and a finish
                                            // at count 2 reveals it.
                                            if (finishCount > failFinishNum &&
                                                    !hasEnterPageFinished) {
                                                webView.setVisibility(View.VISIBLE);
                                                webLoadFailContainer.setVisibility(View.GONE);
                                            }
                                            hasEnterPageFinished = true;
                                            // A finished page ends the timeout, whatever its
                                            // progress value.
                                            cancel();
                                        }

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            if (hasEnterPageFinished) { // a finished page was reached, so this is a new navigation
                                                redirectedCount = 0;
                                            }
                                            // URLs failing the whitelist check are stopped,
                                            // reported with a toast and cancelled by returning
                                            // true; allowed ones fall to the default handling and
                                            // load in this WebView.
                                            boolean isWhiteListed = WhiteListHelper.check(view.getContext(), url);
                                            if (isWhiteListed) {
                                                return super.shouldOverrideUrlLoading(view, url);
                                            } else {
                                                view.stopLoading();
                                                showToast("\u51fa\u4e8e\u5e94\u7528\u5b89\u5168\u7ba1\u7406\u9700\u8981\uff0c\u60a8\u76ee\u524d\u65e0\u6cd5\u8bbf\u95ee\u8be5\u7f51\u5740");
                                                return true;
                                            }
                                        }
                                    }
        );
        // Routes scroll changes to onSChanged.
        webView.setOnCustomScrollChangeListener(this);
    }

    private void refreshWebView() {
        // Resetting to -1 means no start or finish is treated as part of a failed load.
        failStartNum = -1;
        failFinishNum = -1;
        webView.reload();
    }

    private void loadUrl() {
        // With no URL nothing is loaded and the fail markers keep their values.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        failStartNum = -1;
        failFinishNum = -1;
        webView.loadUrl(url);
    }

    /**
     * Stores the URL and loads it through the same path as the first load.
     */
    public void loadUrl(String url) {
        this.url = url;
        loadUrl();
    }

    public interface OnInitViewCompleteListener {
        void onInitViewCompleted(WebView webView);
    }

    public void setOnInitViewCompleteListener(OnInitViewCompleteListener onInitViewCompleteListener) {
        this.onInitViewCompleteListener = onInitViewCompleteListener;
    }

    public interface OnWebLoadCompleteListener {
        void onWebLoadCompleted(WebView webView);
    }

    public interface OnWebScrollBottomListener {
        /**
         * Receives the scroll positions and the rendered content height minus the view height.
         */
        void onWebLoadCompletedHeight(int l, int t, int oldl, int oldt, float webHeight);
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        // Content height is in CSS pixels, so it is multiplied by the scale to get screen pixels.
        // Example: 2000 at scale 1.5 is 3000; with a view height of 1200 the listener gets 1800,
        // the largest vertical scroll offset, to compare with t.
        float webHeight = webView.getContentHeight() * webView.getScale();
        float webBottomHeight = webHeight - webView.getHeight();
        if (onWebScrollBottomListener != null) {
            onWebScrollBottomListener.onWebLoadCompletedHeight(l, t, oldl, oldt,
                    webHeight - webView.getHeight());
        }
        MyLogUtil.d("-" + webBottomHeight);
    }

    /**
     * Subclasses override this to serve a URL themselves; returning null lets the WebView load it
     * normally.
     */
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void setOnWebLoadCompleteListener(OnWebLoadCompleteListener onWebLoadCompleteListener) {
        this.onWebLoadCompleteListener = onWebLoadCompleteListener;
    }

    public void setOnWebScrollBottomListener(OnWebScrollBottomListener onWebScrollBottomListener) {
        this.onWebScrollBottomListener = onWebScrollBottomListener;
    }
}
