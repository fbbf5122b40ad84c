/*
 * Bare activity that only inflates the math main layout; its data, view and event hooks do
 * nothing.
 */
package com.iflytek.icola.module_math;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

public class MathRunAloneActivity extends BaseMvpActivity {
    @Override
    public int layoutId() {
        return R.layout.phcmn_math_activity_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
    }
}
