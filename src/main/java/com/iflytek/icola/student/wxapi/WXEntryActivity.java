/*
 * An empty activity whose behavior all comes from the inherited WXCallbackActivity.
 */
package com.iflytek.icola.student.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
