/*
 * Shows an appraisal web page inside a fragment. start() puts the URL into the launching intent,
 * initData reads it back into mAppraiseUrl, and initView builds a UserAppraiseFragment from that
 * field and places it in the layout's container. Because initView reads the field that initData
 * fills, initData has to run first. The header's left icon closes the screen, and its right icon
 * does nothing.
 */
package com.iflytek.icola.student.modules.user_appraise;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.user_appraise.fragment.UserAppraiseFragment;
import com.iflytek.xrx.lib_header.LeftIconHeader;

public class UserAppraiseActivity extends StudentBaseMvpActivity {

    private static final String APPRAISE_URL = "appraiseUrl";

    private String mAppraiseUrl;

    public static void start(Context context, String appraiseUrl) {
        Intent intent = new Intent(context, UserAppraiseActivity.class);
        intent.putExtra(APPRAISE_URL, appraiseUrl);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_user_appraise;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent the URL stays null, and the fragment is created with a null URL.
        if (intent != null) {
            mAppraiseUrl = intent.getStringExtra(APPRAISE_URL);
        }
    }

    @Override
    public void initView() {
        ((LeftIconHeader) $(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
            @Override
            public void onRightClick(View view) {
            }
        });

        UserAppraiseFragment fragment = UserAppraiseFragment.newInstance(mAppraiseUrl);
        // commitAllowingStateLoss lets the transaction go ahead even after the activity state has
        // been saved, at the risk of the change being lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_view_fragment_container, fragment).commitAllowingStateLoss();
    }
}
