/*
 * Shows the spoken-evaluation help page. initView sets up the header, builds a WebViewFragment for
 * the help URL under H5Domain.getDomain1(), turns on DOM storage once the fragment reports its
 * WebView ready, and places the fragment in the layout container.
 */
package com.iflytek.icola.student.modules.use_help;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * description :口语评测使用帮助
 */
public class SpeechUseHelpActivity extends StudentBaseMvpActivity {

    /**
     * Path appended to the domain from H5Domain.getDomain1() to form the page URL.
     */
    private static final String URL_SUFFIX_TEACHER_USE_HELP = "/app/explain/html/speechUserHelp.html";
    private WebViewFragment mWebViewFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, SpeechUseHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_speech_evaluate_use_help;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_text_use_help);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // The fragment is built only when none is held yet, so a repeated initView on this
        // instance reuses it.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(
                    H5Domain.getDomain1() + URL_SUFFIX_TEACHER_USE_HELP);

        }
        // The listener is attached before the transaction, so it is in place when the fragment
        // creates its WebView. DOM storage lets the page use localStorage.
        mWebViewFragment.setOnInitViewCompleteListener(new WebViewFragment.OnInitViewCompleteListener() {
            @Override
            public void onInitViewCompleted(WebView webView) {
                webView.getSettings().setDomStorageEnabled(true);
            }
        });
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost that the change may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webview_fragment_container, mWebViewFragment)
                .commitAllowingStateLoss();
    }
}
