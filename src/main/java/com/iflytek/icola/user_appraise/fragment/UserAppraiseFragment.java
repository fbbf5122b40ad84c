/*
 * Shows a web page in a fragment. newInstance puts the URL into the arguments bundle, initData
 * reads it back into mAppraiseUrl, and initView loads it into the layout's web view.
 */
package com.iflytek.icola.user_appraise.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.views.WebViewEx;

public class UserAppraiseFragment extends BaseMvpFragment {

    /**
     * Bundle key shared by newInstance, which writes it, and initData, which reads it.
     */
    private static final String APPRAISE_URL = "appraiseUrl";

    private String mAppraiseUrl;
    public static UserAppraiseFragment newInstance(String appraiseUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(APPRAISE_URL, appraiseUrl);
        UserAppraiseFragment fragment = new UserAppraiseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_user_appraise;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to an empty string when the key is absent; initView then skips loading.
            mAppraiseUrl = bundle.getString(APPRAISE_URL, "");
        }
    }

    @Override
    public void initView() {
        WebViewEx webView = (WebViewEx) $(R.id.web_view);
        // A null or empty URL leaves the web view unloaded.
        if (!TextUtils.isEmpty(mAppraiseUrl)) {
            webView.loadUrl(mAppraiseUrl);
        }
    }

    @Override
    public void initEvent() {

    }
}
