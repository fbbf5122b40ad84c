/*
 * Deprecated screen that shows one web page in a WebViewFragment at the H5 domain plus a fixed
 * report path, and closes on its back button. initView creates the fragment once, turns on DOM
 * storage once its WebView exists, and swaps it into the layout container. Clicks on the back and
 * report-error views both go to onClick.
 */
package com.iflytek.icola.personalized_exercise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.activity.CommonBaseMvpActivity;
import com.iflytek.icola.lib_common.const_p.H5Domain;

@Deprecated
public class TeaPersonalizedTitleDetailActivity extends CommonBaseMvpActivity implements View.OnClickListener {
    /**
     * Evaluated once at class load; the full URL adds getDomain1 in front of it in initView.
     */
    private static final String URL_SUFFIX = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";

    public static void start(Context ctx){
        Intent intent = new Intent(ctx, TeaPersonalizedTitleDetailActivity.class);
        ctx.startActivity(intent);
    }

    private WebViewFragment mWebViewFragment;

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_tea_personalized_title_detail;
    }

    @Override
    public void initView() {
        $(R.id.com_personalized_title_detail_back).setOnClickListener(this);
        $(R.id.com_personalized_title_detail_report_error).setOnClickListener(this);

        // Kept across calls, so the fragment and its URL are created only once per activity
        // instance.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain1() + URL_SUFFIX);
        }

        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webViewEx) {
                // Set in the callback because the WebView only exists after the fragment has built
                // its view.
                webViewEx.getSettings().setDomStorageEnabled(true);
            }
        });

        // Uses commitAllowingStateLoss, so the commit does not throw after state is saved but may
        // not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.com_personalized_title_detail_contain_webView, mWebViewFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID because this activity is the single listener for both clickable
        // views.
        int viewId = v.getId();
        if (viewId == R.id.com_personalized_title_detail_back) {
            // Back closes the activity.
            finish();
        } else if (viewId == R.id.com_personalized_title_detail_report_error) {

        }
    }
}
