/*
 * Shows one magazine article by loading into a web view the URL passed through newInstance.
 * initData reads the URL from the arguments, and initView loads it, so initData has to run before
 * initView.
 */
package com.iflytek.icola.magazine.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class MagazineArticleDetailFragment extends BaseMvpFragment {
    private static final String EXTRA_MAGAZINE_ARTICLE_URL = "magazineArticleUrl";
    private String mMagazineArticleUrl;

    public static MagazineArticleDetailFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MAGAZINE_ARTICLE_URL, url);
        MagazineArticleDetailFragment fragment = new MagazineArticleDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_layout_magazine_article_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMagazineArticleUrl = bundle.getString(EXTRA_MAGAZINE_ARTICLE_URL);
        }

    }

    @Override
    public void initView() {
        WebViewEx webView = $(R.id.web_view);
        // A missing or empty URL leaves the web view blank rather than loading anything.
        if (!TextUtils.isEmpty(mMagazineArticleUrl)) {
            webView.loadUrl(mMagazineArticleUrl);
        }
    }

    @Override
    public void initEvent() {

    }

}
