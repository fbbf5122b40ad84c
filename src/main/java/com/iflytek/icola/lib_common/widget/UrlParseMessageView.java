/*
 * Shows a readable title for a link and opens it on click. startUrlAnalysis first shows the parsed
 * result from the disk cache, keyed by the URL-encoded URL, or the default title. Then, unless
 * parsing is turned off, it asks UrlParsePresenter to parse the URL. On success the result is
 * cached and shown. A click on the view runs the callback and can open
 * PublishShareLoadUrlActivity; the delete icon hides the view. XML attributes set the default
 * title, whether delete shows, and the line count. Most IUrlParseView methods do nothing.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.util.iview.IUrlParseView;
import com.iflytek.icola.lib_base.util.model.UrlParseModel;
import com.iflytek.icola.lib_base.util.presenter.UrlParsePresenter;
import com.iflytek.icola.lib_common.activity.PublishShareLoadUrlActivity;
import com.iflytek.icola.lib_utils.EncodeUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

import io.reactivex.disposables.Disposable;

/**
 * 用于单独加载url 来返回标题来 显示
 */

public class UrlParseMessageView extends RelativeLayout implements IUrlParseView, View.OnClickListener {

    private Context mContext;
    private View mIvDelete;
    private TextView mTvUrlTitle;
    private OnClickCallBack mOnClickCallBack;
    private boolean useDefaultItemClick = true;
    private UrlParsePresenter mUrlParsePresenter;
    /**
     * This initializer runs after the super constructor, so getResources() is available, and
     * before init, which may replace the value from XML.
     */
    private String defaultTitle = getResources().getString(R.string.click_open_url);
    private String mUrl;
    /**
     * Gates only the network parse; cached results are still shown when this is false.
     */
    private boolean needParseUrl = true;

    public UrlParseMessageView(Context context) {
        super(context);
        init(context,null);
    }

    public UrlParseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attributeSet) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_url_parse_message, this);
        mTvUrlTitle = findViewById(R.id.tv_url_parse_message_title);
        mIvDelete = findViewById(R.id.iv_url_parse_message_delete);

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UrlParseMessageView);
            CharSequence defaultTitle = typedArray.getText(R.styleable.UrlParseMessageView_default_title);
            if (!TextUtils.isEmpty(defaultTitle)) {
                // The configured text also becomes the default used by later fallbacks.
                this.defaultTitle = defaultTitle.toString();
                mTvUrlTitle.setText(defaultTitle);
            }

            boolean needDelete = typedArray.getBoolean(R.styleable.UrlParseMessageView_show_delete, false);
            mIvDelete.setVisibility(needDelete ? View.VISIBLE : View.GONE);

            // 0 means the attribute is absent, so the layout's own line setting is kept.
            int lines = typedArray.getInteger(R.styleable.UrlParseMessageView_text_line, 0);
            if (lines != 0) {
                mTvUrlTitle.setLines(lines);
            }

            // The TypedArray must be recycled once all attributes are read.
            typedArray.recycle();
        }

        mIvDelete.setOnClickListener(this);
        // One listener serves both targets; onClick tells them apart by the delete icon's id.
        setOnClickListener(this);

        // Posted because LayoutParams are not yet set while the constructor runs. Once it runs, it
        // overrides whatever size the parent gave with full width and content height.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
            }
        });
    }

    /**
     * 设置默认的Title
     */
    private void setLDefaultTitle() {
        setTitle(defaultTitle);
    }


    /**
     * Empty values are ignored, and the shown text is not updated until the next fallback to the
     * default.
     */
    public void setDefaultTitle(String defaultTitle) {
        if (!TextUtils.isEmpty(defaultTitle)) {
            this.defaultTitle = defaultTitle;
        }
    }

    private void setTitle(String title) {
        mTvUrlTitle.setText(title);
    }

    public void deleteIsNeedShow(boolean isNeedShow) {
        mIvDelete.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Stays null until a parse result is shown, and is "" if that result had no title; it is
     * passed as the page title when the link is opened.
     */
    private String mWebViewTitle;

    public interface OnClickCallBack {
        void itemClick();
        void clickDelete();
    }

    public void startUrlAnalysis(String url) {
        // The key is the URL-encoded request URL, while saving uses the encoded URL from the parse
        // result, so the cache hits only when those two match.
        UrlParseModel cacheData = DiskCacheManager.getInstance().getCacheData(UrlParseModel.class, EncodeUtil.urlEncode(url));
        if (cacheData != null) {
            showUrlParseResult(cacheData);
        } else {
            setLDefaultTitle();
        }

        // The presenter is reused across calls and rebuilt only when missing or detached.
        if (mUrlParsePresenter == null || mUrlParsePresenter.isDetached()) {
            mUrlParsePresenter = new UrlParsePresenter(this);
        }
        // Set even when parsing is off, so a click still opens the link; it stays null if this
        // method was never called.
        mUrl = url;
        if (!needParseUrl) return;
        mUrlParsePresenter.urlParse(url);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        mOnClickCallBack = onClickCallBack;
    }

    public boolean isUseDefaultItemClick() {
        return useDefaultItemClick;
    }

    public void setUseDefaultItemClick(boolean useDefaultItemClick) {
        this.useDefaultItemClick = useDefaultItemClick;
    }

    @Override
    public void onClick(View v) {
        // Any click other than one on the delete icon, including one on the whole view, opens the
        // URL.
        if (v.getId() == R.id.iv_url_parse_message_delete) {
            clickDelete();
        } else {
            clickOpenUrl();
        }
    }

    private void clickDelete() {
        // Hides the view before the callback, so the callback runs on a view that is already gone.
        setVisibility(View.GONE);
        if (mOnClickCallBack != null) {
            mOnClickCallBack.clickDelete();
        }
    }

    /**
     * 点击打开URL
     */
    private void clickOpenUrl() {
        // The callback runs first; the built-in navigation follows only if useDefaultItemClick is
        // still true.
        if (mOnClickCallBack != null) {
            mOnClickCallBack.itemClick();
        }

        if (useDefaultItemClick) {
            PublishShareLoadUrlActivity.start(getContext(), mUrl, mWebViewTitle);
        }
    }

    private void showUrlParseResult(UrlParseModel urlParseModel) {
        //分享的分享标题显示
        String title = urlParseModel.getTitle();
        // An empty or null title falls back to the default text.
        if (TextUtils.isEmpty(title)) {
            mWebViewTitle = "";
            setLDefaultTitle();
        } else {
            mWebViewTitle = title;
            setTitle(title);
        }
    }

    public boolean isNeedParseUrl() {
        return needParseUrl;
    }

    public void setNeedParseUrl(boolean needParseUrl) {
        this.needParseUrl = needParseUrl;
    }

    @Override
    public void close() {

    }

    @Override
    public void onUrlParseStart() {

    }

    /**
     * Errors are ignored, so the cached or default title stays in place.
     */
    @Override
    public void onUrlParseError(Throwable throwable) {

    }

    @Override
    public void onUrlParseSuccess(UrlParseModel urlParseModel) {
        // Cached before display, so the next startUrlAnalysis for this URL can show the title
        // right away.
        DiskCacheManager.getInstance().saveCacheData(urlParseModel, EncodeUtil.urlEncode(urlParseModel.getUrl()));
        showUrlParseResult(urlParseModel);
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showLongToast(String text) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String tip) {

    }

    @Override
    public void showProgress(boolean cancelAble) {

    }

    @Override
    public void showProgress(boolean cancelAble, String tip) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }
}
