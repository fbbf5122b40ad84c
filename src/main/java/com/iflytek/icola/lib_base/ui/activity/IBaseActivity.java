/*
 * Declares activity hooks: pre-content-view setup, layout resource id, and data, view and event
 * initialization.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.os.Bundle;

public interface IBaseActivity {
    void beforeSetContentView(Bundle savedInstanceState);

    int layoutId();//布局id

    void initData();

    void initView();

    void initEvent();
}
