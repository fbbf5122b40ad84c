/*
 * Base for the common module's MVP screens. It adds one helper that shows a success-style toast
 * through ToastHelper.showCommonToast, passing a fixed type code.
 */
package com.iflytek.icola.lib_common.activity;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * lib_common 各页面（绑定手机、网页、音频播放等）的 mvp activity 基类。
 */
public abstract class CommonBaseMvpActivity extends BaseMvpActivity {

    private static final int TOAST_TYPE_SUCCESS = 2;

    /**
     * 成功类型的提示（高亮的居中提示）。
     */
    public void showToastSucType(String msg) {
        ToastHelper.showCommonToast(this, msg, TOAST_TYPE_SUCCESS);
    }
}
