/*
 * Shows the student help page in a WebViewFragment below a header whose only action is back.
 * initView builds the page URL, creates the fragment once and turns on DOM storage when its
 * WebView is ready. It then places the fragment into the container view.
 */
package com.iflytek.icola.module_user_student.use_help;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class UseHelperActivity extends StudentBaseMvpActivity {

    /**
     * Static, so it is computed once when the class loads; later changes to the pre-environment
     * domain are not picked up.
     */
    private static final String URL_SUFFIX_STUDENT_USE_HELP = H5Domain.getPreEnvironmentDomain() + "/studentHelp";

    private WebViewFragment mWebViewFragment;

    @Override
    public int layoutId() {
        return R.layout.student_activity_user_help;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_man_help);

        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                UseHelperActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        if (mWebViewFragment == null) {
            // The URL is getDomain1() followed by this suffix and an isStudentMachine query flag
            // from LauncherUtil, for example ending in ?isStudentMachine=true.
            mWebViewFragment = WebViewFragment.newInstance(H5Domain.getDomain1()+URL_SUFFIX_STUDENT_USE_HELP + "?isStudentMachine="+ LauncherUtil.isStudentMachine(_this()));
        }
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                // Set through the listener because the WebView only exists once the fragment has
                // built its view.
                webView.getSettings().setDomStorageEnabled(true);
            }
        });

        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(com.iflytek.icola.common.R.id.webview_fragment_container, mWebViewFragment).commitAllowingStateLoss();
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.white);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UseHelperActivity.class);
        context.startActivity(intent);
    }
}
