/*
 * Opens the web page behind a banner; the title and URL are passed through start and read back in
 * initData. initView puts the title in the header and makes the left icon close the screen. It
 * then hosts a WebViewFragment for the URL in the common webview container and enables DOM storage
 * once the fragment's WebView is ready.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * @describe ：轮播图对应web页面
 **/
public class BannerWebViewActivity extends StudentBaseMvpActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private WebViewFragment mWebViewFragment;
    private String mTitle;
    private String mUrl;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_banner__webview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mUrl = intent.getStringExtra(EXTRA_URL);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.getTvTitle().setText(mTitle);
        leftIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        // The fragment is built only once per activity instance, so a repeated initView would
        // reuse it with its first URL rather than reading mUrl again.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(mUrl);
        }
        mWebViewFragment.setOnInitViewCompleteListener(webView -> webView.getSettings().setDomStorageEnabled(true));
        // The container id comes from the common module's R class, not from this module's, so the
        // layout must include that container.
        getSupportFragmentManager().beginTransaction()
                .replace(com.iflytek.icola.common.R.id.webview_fragment_container, mWebViewFragment)
                .commitAllowingStateLoss();
    }
}
