/*
 * Shows a web page in a BaseUserWebFragment under a header titled by the caller. start puts the
 * URL and title in the intent, initData reads them back, and initView applies the title and loads
 * the fragment with the URL.
 */
package com.iflytek.icola.student.modules.user_agreement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.user_agreement.BaseUserWebFragment;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class StudentUserWebActivity extends StudentBaseMvpActivity {
    private String baseUrl;
    private String title;

    /**
     * Intent extra keys shared by start and initData.
     */
    private static final String BASE_URL = "base_url";
    private static final String BASE_TITLE = "base_title";

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, StudentUserWebActivity.class);
        intent.putExtra(BASE_URL, url);
        intent.putExtra(BASE_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_base_user_web;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent both fields stay null, so the header and the fragment receive null.
        if (intent != null) {
            baseUrl = intent.getStringExtra(BASE_URL);
            title = intent.getStringExtra(BASE_TITLE);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setTitle(title);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // A new fragment is created each time initView runs, and it replaces whatever is already
        // in the container.
        BaseUserWebFragment fragment = BaseUserWebFragment.newInstance(baseUrl);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_view_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Empty override that does not call super, so this activity applies no orientation here.
     */
    @Override
    protected void setScreenOrientation(Activity activity) {

    }
}
