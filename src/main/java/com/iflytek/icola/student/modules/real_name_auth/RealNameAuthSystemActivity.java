/*
 * Hosts a web page for real-name verification inside a screen with a back header. start passes the
 * URL in an intent extra. initData reads it back, and initView puts a WebViewFragment for that URL
 * into the container. Going back simply closes the screen and posts no event.
 */
package com.iflytek.icola.student.modules.real_name_auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * 课外实名认证页面
 */
public class RealNameAuthSystemActivity extends StudentBaseMvpActivity {
    private static final String EXTRA_REAL_NAME_AUTH_URL = "extra_real_name_auth_url";
    private String mRealNameAuthUrl;

    /**
     * The only route that fills the extra. A null or empty URL still opens the screen, but no page
     * is loaded.
     */
    public static void start(Context context,String realNameAuthUrl) {
        Intent intent = new Intent(context, RealNameAuthSystemActivity.class);
        intent.putExtra(EXTRA_REAL_NAME_AUTH_URL,realNameAuthUrl);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_user_real_name_auth;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Must run before initView, which relies on this field to decide whether a fragment is
            // added.
            mRealNameAuthUrl = intent.getStringExtra(EXTRA_REAL_NAME_AUTH_URL);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View imageView) {
                finish();
            }
            @Override
            public void onRightClick(View imageView) {
            }
        });

        // With no URL the container stays empty and only the header is shown.
        if (!TextUtils.isEmpty(mRealNameAuthUrl)) {
            WebViewFragment fragment = WebViewFragment.newInstance(mRealNameAuthUrl);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.webview_fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
