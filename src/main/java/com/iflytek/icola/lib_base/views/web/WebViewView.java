/*
 * Shows a web page inside a layout that also holds a progress bar and a panel shown when loading
 * fails. Callers set a URL through loadUrl, and the WebViewClient set in initWebView keeps count
 * of page starts and finishes. When an error comes in, the client hides the page, shows the panel
 * and marks the next start and finish numbers. Later callbacks compare against those marks to
 * decide when to bring the page back. Tapping the panel clears the marks and reloads. URLs the
 * whitelist check rejects are stopped with a toast. History entries added before a page finishes
 * are counted so that a back press can skip over them in one step.
 */
package com.iflytek.icola.lib_base.views.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.util.UIHelper;
import com.iflytek.icola.lib_base.util.whitelist.WhiteListHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class WebViewView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "WebViewView";

    protected WebViewEx mWebViewEx;

    private String mUrl;

    private ProgressBar mProgressBar;

    private OnWebLoadCompleteListener mOnWebLoadCompleteListener;

    /**
     * 网页加载失败的UI
     */
    private View mWebLoadFailContainer;
    /**
     * webview失败时访问数
     */
    private int mFailStartNum = -1;
    /**
     * A value of -1 means no failure is marked. The counts are at least 1 when compared, so they
     * never equal -1 and are always greater than it.
     */
    private int mFailFinishNum = -1;
    /**
     * Both counts only grow for the life of the view and are never reset. Only the fail marks are
     * moved.
     */
    private int mStartCount = 0;
    private int mFinishCount = 0;
    /**
     * True from onPageFinished until the next onPageStarted. It separates redirect history from
     * navigation the user starts.
     */
    private boolean mHasEnterPageFinished;

    /**
     * The number of history entries added while the current page had not yet finished.
     * onBackPressed jumps back over all of them at once.
     */
    private int mRedirectedCount = 0;

    public WebViewView(Context context) {
        this(context, null);
    }

    public WebViewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout, so the layout must hold web_view, pb_progress and
        // web_load_fail_container. The lookups below depend on them.
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_web_view, this);
        setBackgroundColor(Color.TRANSPARENT);
        mWebViewEx = (WebViewEx) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        mWebLoadFailContainer = findViewById(R.id.web_load_fail_container);
        mWebLoadFailContainer.setOnClickListener(this);
        // Must run after the views are found, because the listeners set there use all three
        // fields.
        initWebView();
    }


    /**
     * 向WebView添加js接口
     *
     * @param object 接口对象
     * @param name   接口名字
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Returns quietly when there is no web view, so the call can never fail.
        if (mWebViewEx == null) {
            return;
        }
        mWebViewEx.addJavascriptInterface(object, name);
    }

    /**
     * 加载网页
     */
    public void loadUrl(String url) {
        // Keeps the URL for later. The private loadUrl reads only the field.
        this.mUrl = url;
        loadUrl();
    }

    /**
     * 获取WebView
     */
    public WebView getWebView() {
        return mWebViewEx;
    }

    public void onDestroy() {
        if (null != mWebViewEx) {
            mWebViewEx.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fail panel is the only view that registers this listener.
        if (id == R.id.web_load_fail_container) {
            refreshWebView();
        }
    }

    public boolean onBackPressed() {
        if (mWebViewEx != null && mWebViewEx.canGoBack()) {
            MyLogUtil.d(TAG, "onBack mRedirectedCount-->" + mRedirectedCount);
            // 跳过页面加载过程中产生的重定向记录
            if (mRedirectedCount > 0) {
                // Example: two history updates arrive before the page finishes, so the count is 2
                // and this steps back two entries in one jump. The count is then reset so the next
                // back press uses a plain goBack.
                mWebViewEx.goBackOrForward(-mRedirectedCount);
                mRedirectedCount = 0;
            } else {
                mWebViewEx.goBack();
            }
            return true;
        } else {
            // Returning false lets the caller handle the back press when there is no web history.
            return false;
        }
    }

    protected void initWebView() {
        // 宿主为IBaseView时确保白名单存在
        Context context = getContext();
        // Runs only when the hosting context implements IBaseView.
        if (context instanceof IBaseView) {
            WhiteListHelper.ensureExist((IBaseView) context);
        }

        mWebViewEx.setOnPageLoadProgressListener(new WebViewEx.OnPageLoadProgress() {
            @Override
            public void progressChange(int progress) {
                mProgressBar.setProgress(progress);
                // Any value of 100 or more hides the bar and notifies the listener. This happens
                // each time such a value is reported.
                boolean bFinished = progress >= 100;
                if (bFinished) {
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
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The version checks in both overloads keep the hook to one overload per platform
                // level. This way a single request is never handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                    WebResourceResponse resp = handleShouldInterceptRequest(view, url);
                    if (null != resp) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                        return resp;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = null;
                    // When the request is null, the hook is called with a null URL.
                    if (request != null) {
                        url = request.getUrl().toString();
                    }
                    MyLogUtil.d(TAG, "shouldInterceptRequest url-->" + url);
                    WebResourceResponse resp = handleShouldInterceptRequest(view, url);
                    if (null != resp) {
                        MyLogUtil.d(TAG, "handleShouldInterceptRequest handled url -->" + url);
                        return resp;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Counts only while no page has finished, so these are the entries made by
                // redirects during a load.
                if(!mHasEnterPageFinished) {
                    mRedirectedCount++;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once a page has finished, a new navigation starts a fresh redirect count.
                if (mHasEnterPageFinished) {
                    mRedirectedCount = 0;
                }
                if (WhiteListHelper.check(view.getContext(), url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.stopLoading();
                    if (view.getContext() instanceof IBaseView) {
                        ((IBaseView) view.getContext()).showToast("出于应用安全管理需要，您目前无法访问该网址");
                    } else {
                        UIHelper.showToast(view.getContext(), "出于应用安全管理需要，您目前无法访问该网址");
                    }
                    // Returning true tells WebView the URL was handled, so the rejected page is
                    // never loaded.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MyLogUtil.d(TAG, "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
                mWebViewEx.setVisibility(View.GONE);
                mWebLoadFailContainer.setVisibility(View.VISIBLE);
                //记录失败时的下一次开始/结束加载序号
                mFailStartNum = mStartCount + 1;
                mFailFinishNum = mFinishCount + 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ++mStartCount;
                if (mStartCount == mFailStartNum) {
                    //失败后的下一次开始加载，仍显示失败页面
                    mWebViewEx.setVisibility(View.GONE);
                    mWebLoadFailContainer.setVisibility(View.VISIBLE);
                } else if (mStartCount > mFailStartNum) {
                    // Hides only the panel. The web view stays hidden until a finish passes the
                    // finish mark.
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ++mFinishCount;
                // The check on mHasEnterPageFinished lets only the first finish after a start show
                // the page again.
                if (mFinishCount > mFailFinishNum && !mHasEnterPageFinished) {
                    //重试加载成功，展示WebView
                    mWebViewEx.setVisibility(View.VISIBLE);
                    mWebLoadFailContainer.setVisibility(View.GONE);
                }
                mHasEnterPageFinished = true;
            }
        });
    }

    /**
     * 加载网页失败后的重新加载
     */
    private void refreshWebView() {
        // With the marks back at -1, the next start hides the panel and the next finish shows the
        // web view.
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.reload();
    }

    /**
     * 加载url
     */
    private void loadUrl() {
        // A null or empty URL does nothing and leaves the marks unchanged.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mFailStartNum = -1;
        mFailFinishNum = -1;
        mWebViewEx.loadUrl(mUrl);
    }

    public void setOnWebLoadCompleteListener(OnWebLoadCompleteListener listener) {
        mOnWebLoadCompleteListener = listener;
    }

    /**
     * Returning null lets WebView load the request normally. Subclasses can override this to
     * supply their own response.
     */
    protected WebResourceResponse handleShouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * Called from the progress listener each time progress reaches 100 or more.
     */
    public interface OnWebLoadCompleteListener {
        void onWebLoadCompleted(WebView view);
    }

}
