package com.iflytek.icola.lib_common.activity;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * lib_common 各页面（绑定手机、网页、音频播放等）的 mvp activity 基类。
 */
public abstract class CommonBaseMvpActivity extends BaseMvpActivity {
}
