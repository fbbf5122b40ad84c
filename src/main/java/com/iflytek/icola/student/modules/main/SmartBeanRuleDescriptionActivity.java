/*
 * Shows the smart-bean rules: initView wires a plain back view, sets the title text and places
 * SmartBeanRuleDescriptionFragment into fragment_container.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_common.activity.SmartBeanRuleDescriptionFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;

/**
 * 智慧豆规则说明界面
 */

public class SmartBeanRuleDescriptionActivity extends StudentBaseMvpActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, SmartBeanRuleDescriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_smart_bean_rule_description;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View vLeft = $(R.id.v_left);
        vLeft.setOnClickListener(v -> {
            onBackPressed();
        });
        TextView title = $(R.id.tv_title);
        title.setText(getString(R.string.smart_bean_rule_description));
        // commitAllowingStateLoss does not throw if state is already saved, but the fragment
        // change may then be missing from that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SmartBeanRuleDescriptionFragment.newInstance()).commitAllowingStateLoss();
    }
}
