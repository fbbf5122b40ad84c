/*
 * Opens a caller-given URL in an embedded WebViewFragment below a title bar that shows a
 * caller-given title. start puts both values into the extras, initData reads them, and initView
 * sets the title and attaches the fragment. The back arrow finishes the activity at once instead
 * of stepping back through the web history.
 */
package com.iflytek.icola.lib_common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;

public class PublishShareLoadUrlActivity extends CommonBaseMvpActivity {
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_URL_TITLE = "extra_url_title";

    private String mUrl;
    private String mUrlTitle;
    private WebViewFragment mWebViewFragment;

    /**
     * 出版资源分享加载指定Url
     *
     * @param urlTilte 网页标题
     */
    public static void start(Context context, String url, String urlTilte) {
        Intent intent = new Intent(context, PublishShareLoadUrlActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_URL_TITLE, urlTilte);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_load_url_web_view;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mUrlTitle = intent.getStringExtra(EXTRA_URL_TITLE);
        }
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText(mUrlTitle);
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps an existing fragment if initView runs again.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(mUrl);
        }
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                // Turns on DOM storage (localStorage and sessionStorage) for pages that need it.
                // It is set when the fragment reports that its WebView is ready.
                webView.getSettings().setDomStorageEnabled(true);
            }
        });
        // replace swaps out any fragment already in the container, so the container never holds
        // two web views.
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_fragment_container, mWebViewFragment).commitAllowingStateLoss();
    }
}
