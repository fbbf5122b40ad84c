/*
 * Hosts ZhongTaiRealNameAuthFragment for a verification URL and an isFormHome flag, both passed in
 * through intent extras by start. initData reads them, and initView adds the fragment only when
 * the URL is non-empty. Every way of leaving the screen goes through onBackPressed, which posts a
 * ReQueryEvent with the flag before the default back handling.
 */
package com.iflytek.icola.student.modules.real_name_auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.real_name_auth.event.ReQueryEvent;
import com.iflytek.icola.real_name_auth.fragment.ZhongTaiRealNameAuthFragment;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.greenrobot.eventbus.EventBus;

/**
 * 中台实名认证
 */
public class ZhongTaiRealNameAuthActivity extends StudentBaseMvpActivity {
    /**
     * This key string and EXTRA_IS_FROM_HOME have the same values as the keys in the other
     * real-name screens, but each screen reads only its own intent.
     */
    private static final String EXTRA_REAL_NAME_AUTH_URL = "extra_real_name_auth_url";
    public static final String EXTRA_IS_FROM_HOME = "isFormHome";

    private String mRealNameAuthUrl;
    private boolean mIsFromHomeFragment;

    public static void start(
            Context context,
            String realNameAuthUrl,
            boolean isFormHome) {
        Intent intent = new Intent(context, ZhongTaiRealNameAuthActivity.class);
        intent.putExtra(EXTRA_REAL_NAME_AUTH_URL, realNameAuthUrl);
        intent.putExtra(EXTRA_IS_FROM_HOME, isFormHome);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_zhong_tai_user_real_name_auth;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mRealNameAuthUrl = intent.getStringExtra(EXTRA_REAL_NAME_AUTH_URL);
            mIsFromHomeFragment = intent.getBooleanExtra(EXTRA_IS_FROM_HOME, false);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View imageView) {
                // Sends the header arrow through onBackPressed instead of finish, so that the
                // ReQueryEvent is also posted here.
                onBackPressed();
            }

            @Override
            public void onRightClick(View imageView) {
            }
        });

        // With no URL no fragment is added, but the back event is still posted on exit.
        if (!TextUtils.isEmpty(mRealNameAuthUrl)) {
            // The fragment gets the flag as well as the URL, so it can act on where the screen was
            // opened from.
            ZhongTaiRealNameAuthFragment fragment = ZhongTaiRealNameAuthFragment.newInstance(mRealNameAuthUrl, mIsFromHomeFragment);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.webview_fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, so the event is sent before the activity starts to
        // close. It goes out on every back press, even one that a fragment or the base class might
        // handle without closing.
        EventBus.getDefault().post(new ReQueryEvent(mIsFromHomeFragment));
        super.onBackPressed();
    }
}
