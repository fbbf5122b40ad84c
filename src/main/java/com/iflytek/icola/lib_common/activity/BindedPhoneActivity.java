/*
 * Shows the bound mobile number in masked form, under a title picked by the isChangeMobile extra,
 * and lets the user go back, change the binding or unbind, both through BindPhoneActivity. A
 * fragment launches it with startForResult. initData copies the extras into fields, which initView
 * then reads. When BindPhoneActivity returns RESULT_OK, the phone number is passed on to this
 * activity's caller under EXTRA_BIND_PHONE or EXTRA_UN_BIND_PHONE, and the activity finishes.
 */
package com.iflytek.icola.lib_common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.response.BindAndUnBindCommonCodeResponse;

/**
 * 已绑定手机号页面
 */

public class BindedPhoneActivity extends CommonBaseMvpActivity implements View.OnClickListener {
    private static final String EXTRA_BINDED_MOBILE = "bindedMobile";
    private static final String EXTRA_IS_CHANGE_MOBILE = "isChangeMobile";
    /**
     * Public because this key is used both to read the child activity's result and to write this
     * activity's own result.
     */
    public static final String EXTRA_BIND_PHONE = "bindPhone";
    public static final String EXTRA_UN_BIND_PHONE = "unBindPhone";
    /**
     * Each flow gets its own request code, but onActivityResult does not compare it.
     */
    private static final int REQUEST_CODE_CHANGE_MOBILE_EXTRA = 0X100;
    private static final int REQUEST_CODE_UN_BIND_MOBILE_EXTRA = 0X101;

    /**
     * 已绑定手机号
     */
    private String mBindedMobile;

    /**
     * 是否是换绑，true显示换绑标题，false显示绑定标题
     */
    private boolean mIsChangeMobile;

    /**
     * Launches through the fragment, so the result comes back to the fragment's onActivityResult,
     * not to its host activity.
     */
    public static void startForResult(Fragment fragment, String bindedMobile, boolean isChangeMobile, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindedPhoneActivity.class);
        intent.putExtra(EXTRA_BINDED_MOBILE, bindedMobile);
        intent.putExtra(EXTRA_IS_CHANGE_MOBILE, isChangeMobile);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_binded_phone;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mBindedMobile = intent.getStringExtra(EXTRA_BINDED_MOBILE);
            // A missing extra defaults to false, which shows the bind title.
            mIsChangeMobile = intent.getBooleanExtra(EXTRA_IS_CHANGE_MOBILE, false);
        }
    }

    @Override
    public void initView() {
        TextView titleTV = $(R.id.tv_title);
        titleTV.setText(mIsChangeMobile ? R.string.change_mobile_phone : R.string.bind_mobile_phone);

        TextView tvBindedMobile = $(R.id.tv_binded_mobile);
        tvBindedMobile.setText(formatShowMobile());

        $(R.id.v_left).setOnClickListener(this);
        $(R.id.btn_change_mobile).setOnClickListener(this);
        $(R.id.tv_unbind_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_left) {
            onBackPressed();
        } else if (id == R.id.btn_change_mobile) {
            clickChangeMobile();
        } else if (id == R.id.tv_unbind_mobile) {
            clickUnBindMobile();
        }
    }

    /**
     * 格式化显示手机号码
     */
    private String formatShowMobile() {
        if (TextUtils.isEmpty(mBindedMobile)) {
            return "";
        }

        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138 **** 5678. Any non-empty input must have at least 7 characters.
        return mBindedMobile.substring(0, 3) + " **** " + mBindedMobile.substring(7);
    }

    private void clickChangeMobile() {
        BindPhoneActivity.startForResult(this, false, "CHANGE_MOBILE", REQUEST_CODE_CHANGE_MOBILE_EXTRA);
    }

    private void clickUnBindMobile() {
        // Unlike the change flow, unbinding also passes the currently bound number.
        BindPhoneActivity.startForResult(this, false, "UN_BIND_MOBILE", REQUEST_CODE_UN_BIND_MOBILE_EXTRA, mBindedMobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or any other result, the page stays open and reports nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The branch is chosen by this static flag, not by requestCode. Both branches expect data
        // to be non-null when the result is OK.
        if (BindAndUnBindCommonCodeResponse.IS_UN_BIND) { // 解绑手机号完毕回调
            String phone = data.getStringExtra(EXTRA_UN_BIND_PHONE);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_UN_BIND_PHONE, phone);
            setResult(RESULT_OK, intent);
            finish();
        } else {//绑定手机号完毕回调
            String phone = data.getStringExtra(EXTRA_BIND_PHONE);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BIND_PHONE, phone);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
