package com.iflytek.icola.lib_base.ui.activity;

/**
 * The setup hooks of an MVP activity.
 */
public interface IBaseMvpActivity extends IBaseActivity {
}
