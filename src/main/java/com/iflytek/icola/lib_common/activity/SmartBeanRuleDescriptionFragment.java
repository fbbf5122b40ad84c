/*
 * Fragment that shows the smart bean rule page. The page address is H5Domain.getDomain1() followed
 * by a fixed path. It loads in a nested WebViewFragment with DOM storage turned on, and the rest
 * is layout and empty lifecycle hooks.
 */
package com.iflytek.icola.lib_common.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;

/**
 * 规则说明
 */
public class SmartBeanRuleDescriptionFragment extends BaseMvpFragment {
    private static final String URL_SUFFIX = "/staticPage/page/explain/html/smartBean.html";
    private WebViewFragment mWebViewFragment;

    /**
     * Attaches an empty arguments bundle. The fragment needs no parameters.
     */
    public static SmartBeanRuleDescriptionFragment newInstance() {
        Bundle args = new Bundle();
        SmartBeanRuleDescriptionFragment fragment = new SmartBeanRuleDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_rule_description;
    }

    @Override
    public void initView() {
        // Created only once per instance, so repeated initView calls reuse the same web fragment.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain1() + URL_SUFFIX);
        }
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                // Enables localStorage and sessionStorage once the child fragment has created its
                // WebView.
                webView.getSettings().setDomStorageEnabled(true);
            }
        });
        // Uses this fragment's child manager, so the web fragment lives and is restored with this fragment.
        if (getChildFragmentManager() != null)
            getChildFragmentManager().beginTransaction().replace(R.id.webview_fragment_container, mWebViewFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
    }
}
