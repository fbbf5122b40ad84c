/*
 * Deprecated screen that shows one web page in a WebViewFragment. The page URL is the H5 domain
 * joined to a fixed report path. initView builds the fragment once, turns on DOM storage when its
 * WebView is ready, and swaps it into the page container.
 */
package com.iflytek.icola.personalized_exercise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.activity.CommonBaseMvpActivity;
import com.iflytek.icola.lib_common.const_p.H5Domain;

@Deprecated
public class TeaPersonalizedAnswerDetailActivity extends CommonBaseMvpActivity implements View.OnClickListener {
    /**
     * Built once when the class loads, so a later change to the pre-environment domain does not
     * reach this constant.
     */
    private static final String URL_SUFFIX = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";

    /**
     * The intent carries no extras, so the page always opens the same URL.
     */
    public static void start(Context ctx){
        Intent intent = new Intent(ctx, TeaPersonalizedAnswerDetailActivity.class);
        ctx.startActivity(intent);
    }

    private WebViewFragment mWebViewFragment;

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_tea_personalized_title_detail;
    }

    @Override
    public void initView() {
        // Clicks on back go to onClick, which has no body in this class.
        $(R.id.com_personalized_title_detail_back).setOnClickListener(this);

        TextView textView = $(R.id.com_personalized_title_detail_report_error);
        // The error-report entry from the shared layout is hidden on this screen.
        textView.setVisibility(View.GONE);

        // The fragment is created only when missing, so a second initView reuses it and its URL.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain1() + URL_SUFFIX);
        }

        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webViewEx) {
                // Runs once the fragment's WebView exists, since its settings cannot be changed
                // before then.
                webViewEx.getSettings().setDomStorageEnabled(true);
            }
        });

        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // swap can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.com_personalized_title_detail_contain_webView, mWebViewFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
