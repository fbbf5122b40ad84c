/*
 * Hosts the record of smart beans received by the signed-in student. initView places a
 * SmartBeanAccessRecordFragment, built with the current user id and false, into
 * fragment_container. The header's left icon goes back and its right icon does nothing.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.smart_beans.SmartBeanAccessRecordFragment;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 *获得智慧豆记录Activity
 *
 */

public class SmartBeanAccessRecordActivity extends StudentBaseMvpActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context,SmartBeanAccessRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_smart_bean_access_record;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = (LeftIconHeader) $(R.id.header);
        leftIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // The fragment is built for the current user's id. commitAllowingStateLoss lets the
        // replace run even after the activity state has been saved, though the change may then be
        // missing from that saved state.
        String uid = StudentModuleManager.getInstance().getCurrentUserId();
        SmartBeanAccessRecordFragment smartBeanAccessRecordFragment = SmartBeanAccessRecordFragment.newInstance(uid,false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,smartBeanAccessRecordFragment).commitAllowingStateLoss();
    }
}
