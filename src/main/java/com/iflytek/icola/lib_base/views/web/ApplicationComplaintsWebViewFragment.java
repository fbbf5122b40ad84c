/*
 * Hosts a WebViewEx that loads one URL taken from the fragment arguments, checks navigations
 * started by the page against WhiteListHelper, and lets the page pick an image through the system
 * chooser. initView finds the views, installs the chrome client, progress listener and
 * WebViewClient in initWebView, notifies the init listener, and only then loads the URL, so every
 * hook is attached before the first request. The WebViewClient callbacks share start and finish
 * counters and two failure markers, which decide whether the web view or the retry panel is shown.
 * They also count history updates made during redirects, so that back can skip over them.
 * Subclasses can answer resource requests themselves by overriding handleShouldInterceptRequest.
 */
package com.iflytek.icola.lib_base.views.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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

public class ApplicationComplaintsWebViewFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in openImageChooser and matched in
     * onActivityResult, which routes the chosen image back to the page.
     */
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 100;
    private OnInitViewCompleteListener mOnInitViewCompleteListener;
    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;
    private static final String EXTRA_URL = "url";
    protected WebViewEx mWebViewEx;
    private ProgressBar mProgressBar;
    private View mWebLoadFailContainer;
    private String mUrl;
    /**
     * Pending callback from the page's file input, kept from onShowFileChooser until
     * onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * 页面重定向的次数,用于回退
     */
    private int mRedirectedCount;
    /**
     * Start and finish counts at which the retry panel is still kept after an error. -1 means no
     * failure is pending: both counters start at 0 and only grow, so any comparison against -1
     * passes.
     */
    private int mFailStartNum = -1;
    private int mFailFinishNum = -1;
    /**
     * Running totals of onPageStarted and onPageFinished calls over the fragment's life; they are
     * never reset, and the failure markers are set relative to them.
     */
    private int mStartCount = 0;
    private int mFinishCount = 0;
    /**
     * True once onPageFinished has run since the last onPageStarted; it gates redirect counting,
     * the counter reset in shouldOverrideUrlLoading and the one-time visibility switch.
     */
    private boolean mHasEnterPageFinished;

    /**
     * The URL is stored under EXTRA_URL and read back in initData before initView loads it.
     */
    public static ApplicationComplaintsWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        ApplicationComplaintsWebViewFragment fragment = new ApplicationComplaintsWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ApplicationComplaintsWebViewFragment() {
        mRedirectedCount = 0;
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
        mWebViewEx = $(R.id.web_view);
        mProgressBar = $(R.id.pb_progress);
        mWebLoadFailContainer = $(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);

        // Clients and listeners must be installed, and subclass overrides of initWebView must run,
        // before loadUrl; otherwise the first page's callbacks would be missed.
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
        // If, say, three history updates arrived before the last page finished, mRedirectedCount
        // is 3 and back jumps with goBackOrForward(-3), skipping the redirect chain, then resets
        // the count. Returning false leaves the back press to the caller.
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

    /**
     * Android5.0以上观测文件的代理方法
     */
    private void openImageChooser() {
        // Wraps an openable image GET_CONTENT intent in a chooser with a Chinese title; the pick
        // returns through onActivityResult under FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        System.out.println("-----------调用");
        startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {


            // With no page callback waiting there is nothing to answer, so the result is ignored.
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            // A cancel or missing data answers with an empty array, so the page's file input gets
            // a reply either way. The field is then cleared, so a later result with the same code
            // returns early.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }

        // Super runs for every request code, so results the fragment does not own still reach the
        // base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void initWebView() {
        mWebViewEx.setWebChromeClient(new WebChromeClient() {

            // For Android 5.0+
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true tells the WebView that this client handles the chooser and will
                // call filePathCallback itself. The chooser params are ignored, so only images are
                // offered.
                mUploadMessageForAndroid5 = filePathCallback;
                openImageChooser();
                return true;
            }
        });

        mWebViewEx.setOnPageLoadProgressListener(new WebViewEx.OnPageLoadProgress() {
            @Override
            public void progressChange(int progress) {
                mProgressBar.setProgress(progress);
                // Progress at or above 100 hides the bar and fires the load-complete listener; any
                // lower value, such as 40, keeps the bar visible.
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
                // On API 21 and later the default request-based overload calls this URL-based one,
                // so the SDK checks make handleShouldInterceptRequest run only once per request on
                // any version.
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
                    // A null request leaves url null, and that null is still passed to the hook.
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
                // History updates that arrive before the page has finished are counted as redirect
                // steps for onBackPressed.
                if (!mHasEnterPageFinished) {
                    mRedirectedCount++;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation that starts after a finished page begins a new chain, so the old
                // redirect count is dropped.
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                boolean acceptLoadUrl = WhiteListHelper.check(view.getContext(), url);
                if (acceptLoadUrl) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // A URL rejected by the whitelist is stopped, the user sees a message that the
                    // address is blocked for app security, and returning true keeps the WebView
                    // from loading it.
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
                // Example: an error during the first load (start 1, finish 0) sets the markers to
                // 2 and 1. The matching finish (1) is not above 1, so the panel stays. A second
                // start (2) equals 2 and still shows the panel; the third start hides it.
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mStartCount++;
                // On the marked start the panel stays up and the web view stays hidden; any later
                // start hides the panel. When no failure is pending the marker is -1, so every
                // start hides it.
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
                // The web view comes back only on the first finish after a start, and only once
                // the finish count passes the failure marker; repeated finishes for one page
                // change nothing.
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
     * Reloads the current page after clearing both failure markers, so the next start hides the
     * retry panel and the next finish shows the web view again.
     */
    private void refreshWebView() {
        //确保不被干扰
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    private void loadUrl() {
        // A null or empty URL returns at once and leaves the failure markers as they were.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        //确保不被干扰
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    /**
     * Replaces the stored URL and loads it through the same path as the first load.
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
     * Hook for subclasses: null lets the WebView fetch the resource normally, while a non-null
     * response is served in its place.
     */
    protected WebResourceResponse handleShouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    /**
     * Receives the configured WebView after initWebView and before the first load, so a listener
     * can adjust it before any page runs.
     */
    public interface OnInitViewCompleteListener {
        void onInitViewCompleted(WebView webView);
    }

    /**
     * Called with the WebView each time reported progress reaches 100.
     */
    public interface OnWebLoadCompleteListener {
        void onWebLoadCompleted(WebView webView);
    }
}
