/*
 * Runs a screen that binds, changes or unbinds a user's mobile number using an SMS verification
 * code. The caller picks the operation, and says whether it came from login, through intent
 * extras; initData reads them and initView and confirmHintAndUI set labels and visibility for that
 * mode. The user requests a code through GetValidateCodePresenter, which starts a two-minute
 * countdown whose start time is stored in GetVerifyCodeLatestSuccessSp, then submits the code
 * through BindPhonePresenter or UnBindPhonePresenter. The presenter callbacks on this activity
 * dismiss the loading dialog, handle known error codes, show an occupied-number dialog when
 * needed, and on success return the number as the activity result. After an unbind the screen
 * switches itself to bind mode instead of closing.
 */
package com.iflytek.icola.lib_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.iview.IBindPhoneView;
import com.iflytek.icola.lib_common.iview.IGetValidateCodeView;
import com.iflytek.icola.lib_common.iview.IUnBindPhoneView;
import com.iflytek.icola.lib_common.model.request.GetValidateCodeRequest;
import com.iflytek.icola.lib_common.model.response.BindAndUnBindCommonCodeResponse;
import com.iflytek.icola.lib_common.model.response.BindPhoneResponse;
import com.iflytek.icola.lib_common.model.response.GetValidateCodeResponse;
import com.iflytek.icola.lib_common.model.response.UnBindPhoneResponse;
import com.iflytek.icola.lib_common.presenter.BindPhonePresenter;
import com.iflytek.icola.lib_common.presenter.GetValidateCodePresenter;
import com.iflytek.icola.lib_common.presenter.UnBindPhonePresenter;
import com.iflytek.icola.lib_common.sp.GetVerifyCodeLatestSuccessSp;
import com.iflytek.icola.lib_common.sp.JumpBindMobileSp;
import com.iflytek.icola.lib_common.widget.SeparatorPhoneEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for three presenters; every request start shows a loading dialog and every
 * returned or error callback dismisses it first.
 */
public class BindPhoneActivity extends CommonBaseMvpActivity implements View.OnClickListener, IGetValidateCodeView, IBindPhoneView, IUnBindPhoneView {

    /**
     * A LengthFilter in initView caps the verification code at this many characters; the only
     * other check is that it is non-empty.
     */
    private static final int MAX_VERIFY_CODE_LENGTH = 6;
    // 两分钟
    private static final long MIN_REGET_VERIFY_CODE_INTERVAL = 2 * 60 * 1000;

    /**
     * Result extra holding the newly bound number, set in onBindPhoneReturned.
     */
    public static final String EXTRA_BIND_PHONE = "bindPhone";
    /**
     * Result extra holding the number that was just unbound, set in afterUnBind.
     */
    public static final String EXTRA_UN_BIND_PHONE = "unBindPhone";

    // 是否从登录跳转而来
    private static final String EXTRA_IS_FROM_LOGIN = "isFromLogin";

    // 绑定手机号/更改手机号/解绑手机号
    private static final String EXTRA_OPERATION_TYPE = "extra_operation_type";
    // 手机号，当为解绑时才有
    private static final String EXTRA_PHONE = "extra_phone";
    // 用户的昵称
    private static final String EXTRA_DISPLAY_NAME = "extra_display_name";
    // 用户的账号
    private static final String EXTRA_USER_NAME = "extra_user_name";

    /**
     * Allowed values of the operation-type extra; later code calls equals on mOperationType, so
     * the extra must be one of these and never null.
     */
    public static final String BIND_MOBILE = "BIND_MOBILE";
    public static final String UN_BIND_MOBILE = "UN_BIND_MOBILE";
    public static final String CHANGE_MOBILE = "CHANGE_MOBILE";


    /**
     * Current mode. It starts from the intent extra and afterUnBind rewrites it to BIND_MOBILE,
     * after which every mode check takes the bind path.
     */
    private String mOperationType;
    /**
     * Number to unbind. Only the phone overload of startForResult supplies it; it feeds the unbind
     * hint, the unbind-scope code request and the unbind call.
     */
    private String mPhone;
    private String mDisplayName;
    private String mUserName;
    /**
     * When true, back is blocked and the skip view is shown in place of the back view.
     */
    private boolean mIsFromLogin;
    private Button mBtnGetVerifyCode;
    private View mClearMobileView;
    private View mClearVerifyCodeView;
    private EditText mEtVerifyCode;
    private TextView mTvBindOrUnBindOrChange;
    private TextView mTvHintMsg;
    private TextView mTvTitle;
    /**
     * Stores the time of the last successful code request, so the cooldown carries over when the
     * screen is closed and reopened.
     */
    private GetVerifyCodeLatestSuccessSp mGetVerifyCodeLatestSuccessSp;
    /**
     * Non-null only while a countdown is running; stopVerifyCodeTimer resets it to null.
     */
    private Timer mVerifyCodeTimer;
    /**
     * Each presenter is created lazily and replaced when it reports itself detached.
     */
    private BindPhonePresenter mBindPhonePresenter;
    private UnBindPhonePresenter mUnBindPhonePresenter;
    private GetValidateCodePresenter mGetValidateCodePresenter;
    private SeparatorPhoneEditText mEtMobile;
    private View mVRlContainer;


    /**
     * Launches for bind or change, with no phone number and no names.
     */
    public static void startForResult(Activity activity, boolean isFromLogin, String operationType, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_OPERATION_TYPE, operationType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Use this overload for UN_BIND_MOBILE, because the unbind flow reads the number as mPhone.
     */
    public static void startForResult(Activity activity, boolean isFromLogin, String operationType, int requestCode, String phone) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_OPERATION_TYPE, operationType);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Supplies the display name and account that fill the extra hint shown when binding from
     * login.
     */
    public static void startForResult(Activity activity, boolean isFromLogin, String operationType, int requestCode, String displayName, String userName) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_OPERATION_TYPE, operationType);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_USER_NAME, userName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts from a fragment, so the result goes to the fragment's onActivityResult; the intent
     * context is fragment.getActivity().
     */
    public static void startForResult(Fragment fragment, boolean isFromLogin, String operationType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindPhoneActivity.class);
        intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_OPERATION_TYPE, operationType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_bind_phone;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Missing extras leave the strings null and mIsFromLogin false.
        if (intent != null) {
            mIsFromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false);
            mOperationType = intent.getStringExtra(EXTRA_OPERATION_TYPE);
            mPhone = intent.getStringExtra(EXTRA_PHONE);
            mDisplayName = intent.getStringExtra(EXTRA_DISPLAY_NAME);
            mUserName = intent.getStringExtra(EXTRA_USER_NAME);
        }

        mGetVerifyCodeLatestSuccessSp = new GetVerifyCodeLatestSuccessSp(this);
    }

    @Override
    public void initView() {
        mEtMobile = $(R.id.et_mobile);
        mClearMobileView = $(R.id.iv_clear_mobile);
        mEtVerifyCode = $(R.id.et_verify_code);
        mClearVerifyCodeView = $(R.id.iv_clear_verify_code);
        mBtnGetVerifyCode = $(R.id.btn_get_verify_code);
        mVRlContainer = $(R.id.rl_container);

        // Replaces any filters set in the layout with just the six-character limit.
        mEtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_VERIFY_CODE_LENGTH)});

        mClearMobileView.setOnClickListener(this);
        mClearVerifyCodeView.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);

        // A mobile edit re-evaluates both the clear icon and whether a code may be requested.
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                checkClearMobileVisible();
                checkBtnGetVerifyCodeEnable();
            }
        });
        mEtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkClearMobileVisible();
            }
        });

        // Only the clear icon depends on the verify code text; the get-code button does not.
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClearVerifyCodeVisible();
            }
        });
        mEtVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkClearVerifyCodeVisible();
            }
        });

        // Order matters: labels are set for the mode first, then a countdown left running by an
        // earlier request resumes, then the button gets its initial state.
        confirmHintAndUI();
        checkVerifyCodeTime();
        checkBtnGetVerifyCodeEnable();
    }

    /**
     * Looks up the header and hint views and adapts their text, and which side button is shown, to
     * mIsFromLogin and mOperationType.
     */
    private void confirmHintAndUI() {
        View vLeft = $(R.id.v_left);
        mTvTitle = $(R.id.tv_title);
        View vRight = $(R.id.v_right);
        mTvHintMsg = $(R.id.tv_hint_msg);
        TextView tvHintStuInfo = $(R.id.tv_stu_name_hint);
        mTvBindOrUnBindOrChange = $(R.id.tv_bind_or_unbind_or_change);

        vLeft.setOnClickListener(this);
        vRight.setOnClickListener(this);
        mTvBindOrUnBindOrChange.setOnClickListener(this);

        // From login only the right-hand skip view is offered; otherwise only the left-hand back
        // view is.
        if (mIsFromLogin) {
            vLeft.setVisibility(View.GONE);
            vRight.setVisibility(View.VISIBLE);
        } else {
            vLeft.setVisibility(View.VISIBLE);
            vRight.setVisibility(View.GONE);
        }

        TextView tvMobileLabel = $(R.id.tv_mobile_label);
        // An operation type outside the three constants leaves the layout's default texts
        // untouched.
        if (mOperationType.equals(CHANGE_MOBILE)) {
            TextView tvVerifyCodeLabel = $(R.id.tv_verify_code_label);
            tvVerifyCodeLabel.setText(getString(R.string.verify_code_blank_character));
            tvMobileLabel.setText(R.string.change_new_mobile_phone);
            mTvTitle.setText(R.string.change_mobile_phone);
            mTvHintMsg.setText(R.string.change_mobile_phone_hint_msg);
            mTvBindOrUnBindOrChange.setText(R.string.change);
        } else if (mOperationType.equals(BIND_MOBILE)) {
            tvMobileLabel.setText(R.string.mobile_phone);
            mTvTitle.setText(R.string.bind_mobile_phone);
            mTvHintMsg.setText(R.string.bind_mobile_phone_hint_msg);
            if (mIsFromLogin) {
                tvHintStuInfo.setVisibility(View.VISIBLE);
                tvHintStuInfo.setText(getString(R.string.bind_mobile_phone_name_hint_msg, mDisplayName, mUserName));
                // 从登录过来时，调整提示语的边距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dimen_36), getResources().getDimensionPixelSize(R.dimen.dimen_5), 0, 0);
                mTvHintMsg.setLayoutParams(layoutParams);
            }
            mTvBindOrUnBindOrChange.setText(R.string.bind);
        } else if (mOperationType.equals(UN_BIND_MOBILE)) {
            // The code is sent to mPhone, so the number-entry container and its divider are
            // hidden.
            $(R.id.v_line).setVisibility(View.GONE);
            mVRlContainer.setVisibility(View.GONE);
            mTvTitle.setText(R.string.un_bind_mobile_phone);
            String formatMobileMsg = getString(R.string.un_bind_mobile_phone_hint_msg, mPhone);
            // Masks the number inside the formatted message before it is shown.
            String showMobile = formatShowMobile(formatMobileMsg);
            mTvHintMsg.setText(showMobile);
            mTvBindOrUnBindOrChange.setText(R.string.un_bind_mobile_phone);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen came from login, back does nothing; the only way out is the skip view,
        // or finishing after a successful bind.
        if (mIsFromLogin) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no further TimerTask posts to this activity after it is
        // destroyed.
        stopVerifyCodeTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.v_left) {
            // Routed through onBackPressed, so the from-login block applies here too.
            onBackPressed();
        } else if (viewId == R.id.v_right) {
            jump();
        } else if (viewId == R.id.iv_clear_mobile) {
            mEtMobile.setText("");
        } else if (viewId == R.id.iv_clear_verify_code) {
            mEtVerifyCode.setText("");
        } else if (viewId == R.id.btn_get_verify_code) {
            clickGetVerifyCode();
        } else if (viewId == R.id.tv_bind_or_unbind_or_change) {
            clickBindOrUnBindOrChange();
        }
    }

    /**
     * 获取距离可重新获取验证码的剩余秒数
     */
    private int getVerifyCodeShowSecond() {

        long lastVerifyCodeTime = mGetVerifyCodeLatestSuccessSp.get();
        // Integer division truncates. Example: 30,500 ms after the last success gives (120,000 -
        // 30,500) / 1000 = 89; at 119,500 ms it gives 0, which callers treat as over; past 120,000
        // ms the result is negative.
        int leftSeconds = (int) ((MIN_REGET_VERIFY_CODE_INTERVAL - (System.currentTimeMillis() - lastVerifyCodeTime)) / 1000);
        return leftSeconds;
    }

    private void checkVerifyCodeTime() {
        // Resumes the countdown only if part of the cooldown is still left.
        if (getVerifyCodeShowSecond() <= 0) {
            return;
        }
        startVerifyCodeTimer();
    }

    private void startVerifyCodeTimer() {
        // Cancels any running timer first, so at most one countdown ticks at a time.
        stopVerifyCodeTimer();

        mVerifyCodeTimer = new Timer();
        // Fires at once and then every 1000 ms on the Timer's background thread, so view updates
        // are posted to the UI thread.
        mVerifyCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Computed on the timer thread; the final copy is what the UI runnable reads.
                final int showSecond = getVerifyCodeShowSecond();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showSecond > 0) {
                            mBtnGetVerifyCode.setText(showSecond + "s");
                            mBtnGetVerifyCode.setEnabled(false);
                        } else {
                            // At zero the timer is stopped and the label restored, but the button
                            // is re-enabled only if checkBtnGetVerifyCodeEnable allows it, because
                            // the mobile field may be empty.
                            stopVerifyCodeTimer();
                            mBtnGetVerifyCode.setText(R.string.get_verify_code);
                            checkBtnGetVerifyCodeEnable();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopVerifyCodeTimer() {
        if (mVerifyCodeTimer == null) {
            return;
        }
        mVerifyCodeTimer.cancel();
        mVerifyCodeTimer = null;
    }

    private void checkClearMobileVisible() {
        // The clear icon shows only while its field has focus and holds text.
        if (!mEtMobile.hasFocus()) {
            mClearMobileView.setVisibility(View.GONE);
            return;
        }
        String mobile = mEtMobile.getText().toString();
        mClearMobileView.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
    }

    private void checkClearVerifyCodeVisible() {
        if (!mEtVerifyCode.hasFocus()) {
            mClearVerifyCodeView.setVisibility(View.GONE);
            return;
        }
        String verifyCode = mEtVerifyCode.getText().toString();
        mClearVerifyCodeView.setVisibility(TextUtils.isEmpty(verifyCode) ? View.GONE : View.VISIBLE);
    }

    private boolean checkBtnGetVerifyCodeEnable() {
        // In any mode other than unbind, an empty mobile field disables the button.
        if ((!mOperationType.equals(UN_BIND_MOBILE)) && TextUtils.isEmpty(mEtMobile.getText().toString())) {
            // 当且仅当解绑操作时，可以不输入手机号，直接往用户绑定的手机号发送短信验证码，
            mBtnGetVerifyCode.setEnabled(false);
            return false;
        }

        // A running cooldown disables the button even when a number is entered.
        if (getVerifyCodeShowSecond() > 0) {
            mBtnGetVerifyCode.setEnabled(false);
            return false;
        }

        mBtnGetVerifyCode.setEnabled(true);
        // Always true here, since the button was just enabled.
        return mBtnGetVerifyCode.isEnabled();
    }

    private boolean checkMobile() {
        // Unbind uses mPhone from the intent, so no entry is checked.
        if (mOperationType.equals(UN_BIND_MOBILE)) {
            return true;
        }
        String mobile = mEtMobile.getPhoneContent();
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.please_input_mobile_phone);
            return false;
        }

        // String.matches needs the whole string to match: exactly 11 digits starting with 1, so
        // "1" followed by ten digits passes and any separator or extra character fails.
        if (!mobile.matches("^1\\d{10}")) {
            showToast(R.string.mobile_phone_input_error);
            return false;
        }

        return true;
    }

    private boolean checkVerifyCode() {
        String verifyCode = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.please_input_verify_code);
            return false;
        }
        return true;
    }

    /**
     * Validates the number, then the code, each showing its own toast on failure, and only then
     * sends the request for the current mode.
     */
    private void clickBindOrUnBindOrChange() {
        // 手机号校验
        if (!checkMobile()) {
            return;
        }

        // 验证码校验
        if (!checkVerifyCode()) {
            return;
        }

        if (mOperationType.equals(UN_BIND_MOBILE)) {
            unBindPhone();
        } else {
            bindPhone();
        }
    }

    /**
     * Only the number is checked; the cooldown is enforced by the button's enabled state, not
     * here.
     */
    private void clickGetVerifyCode() {
        // 手机号校验
        if (!checkMobile()) {
            return;
        }
        getValidateCode();
    }


    /**
     * Records the skip and finishes without setResult, so the caller gets RESULT_CANCELED with no
     * data.
     */
    private void jump() {
        JumpBindMobileSp jumpBindMobileSp = new JumpBindMobileSp(this);
        jumpBindMobileSp.save(true);
        finish();
    }

    private void getValidateCode() {
        if (mGetValidateCodePresenter == null || mGetValidateCodePresenter.isDetached()) {
            mGetValidateCodePresenter = new GetValidateCodePresenter(this);
        }
        // The scope sent with the request follows the mode: the stored number for unbind, the
        // typed number for bind or change.
        if (mOperationType.equals(UN_BIND_MOBILE)) {
            mGetValidateCodePresenter.getValidateCode(mPhone, GetValidateCodeRequest.SCOPE_UN_BIND_MOBILE);
        } else {
            mGetValidateCodePresenter.getValidateCode(mEtMobile.getPhoneContent(), GetValidateCodeRequest.SCOPE_BIND_MOBILE);
        }
    }

    @Override
    public void onGetValidateCodeStart() {
        showDefaultLoadingDialog(R.string.get_verify_code_ing);
    }

    @Override
    public void onGetValidateCodeReturned(GetValidateCodeResponse response) {
        dismissDefaultLoadingDialog();

        // On success the send time is saved before the timer starts; the timer reads that saved
        // time, so in the other order its first tick could see an expired cooldown and stop at
        // once.
        if (response.isOK()) {
            showToast(R.string.take_notice_check_verify_code);
            mEtVerifyCode.requestFocus();

            // 记录验证码发送成功的时间
            mGetVerifyCodeLatestSuccessSp.save(System.currentTimeMillis());
            startVerifyCodeTimer();
            return;
        }

        // An occupied number shows the dialog naming the other account when the response carries
        // data; otherwise the server message is shown.
        if (response.code == GetValidateCodeResponse.ERROR_CODE_OCCUPIED) {
            GetValidateCodeResponse.DataBean data = response.getData();
            if (data != null) {
                showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
            } else {
                showToast(response.msg);
            }
        } else {
            showToast(response.msg);
        }
    }

    @Override
    public void onGetValidateCodeError(ApiException throwable) {
        dismissDefaultLoadingDialog();
        // Here the occupied code arrives as an error. The cause is cast to ServerException and its
        // raw body is parsed with Gson into the same response type, to reach the occupying
        // account.
        if (throwable.getCode() == GetValidateCodeResponse.ERROR_CODE_OCCUPIED) {
            // 进入了onError，但服务器返回的是码-1020，这里进行手动解析
            String response = ((ServerException) throwable.getCause()).getResponse();
            Gson gson = new Gson();
            GetValidateCodeResponse getValidateCodeResponse = gson.fromJson(response, GetValidateCodeResponse.class);
            GetValidateCodeResponse.DataBean data = getValidateCodeResponse.getData();
            if (data != null) {
                showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
            } else {
                showToast(throwable.getDisplayMessage());
            }
        } else {
            showToast(throwable.getDisplayMessage());
        }
    }

    /**
     * Shows a dialog that can't be cancelled or touched away, with a single button that only
     * closes it.
     */
    private void showMobileOccupyDialog(String account, String username) {
        new CommonAlertDialog.Builder(_this()).setTitle(R.string.mobile_phone_occupied)
                .setMessage(getString(R.string.binded_account_str, account, getFilterName(username)))
                .setShowNegativeBtn(false).setPositiveText(R.string.got_it_str, null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).build().show();
    }

    /**
     * Keeps the first character and replaces every other one with an asterisk: "abc" becomes
     * "a**". The username must hold at least one character for append(username, 0, 1).
     */
    private String getFilterName(String username) {
        StringBuilder builder = new StringBuilder();
        builder.append(username, 0, 1);
        int length = username.length();
        for (int i = 0; i < length - 1; i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    private void bindPhone() {
        if (mBindPhonePresenter == null || mBindPhonePresenter.isDetached()) {
            mBindPhonePresenter = new BindPhonePresenter(this);
        }
        // Sends the typed number together with the code as typed.
        mBindPhonePresenter.bindPhone(mEtMobile.getPhoneContent(), mEtVerifyCode.getText().toString());
    }

    private void unBindPhone() {
        if (mUnBindPhonePresenter == null || mUnBindPhonePresenter.isDetached()) {
            mUnBindPhonePresenter = new UnBindPhonePresenter(this);
        }
        // Sends the stored number, not the input field, with the typed code.
        mUnBindPhonePresenter.unBindPhone(mPhone, mEtVerifyCode.getText().toString());
    }

    @Override
    public void onBindPhoneStart() {
        // The prefix follows the current mode, so a change shows the change prefix before the
        // shared suffix.
        showDefaultLoadingDialog(getHintPre(getString(R.string.bind_phone_ing_suffix)));
    }

    @Override
    public void onBindPhoneReturned(BindPhoneResponse response) {
        dismissDefaultLoadingDialog();
        // A success is handled before error codes, so isNotAssociateCode runs only on failures.
        if (response.isOK()) {
            // 绑定手机号/更改手机号
            BindAndUnBindCommonCodeResponse.IS_UN_BIND = false;
            BindAndUnBindCommonCodeResponse.OperationType = mOperationType;
            // 绑定/更改成功提示
            showToastSucType(getHintPre(getString(R.string.bind_phone_suc_suffix)));
            Intent intent = new Intent();
            // The result holds the typed number, read again from the field at the moment of
            // success.
            intent.putExtra(EXTRA_BIND_PHONE, mEtMobile.getPhoneContent());
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (isNotAssociateCode(response.code)) {
            if (response.code == BindAndUnBindCommonCodeResponse.ERROR_CODE_OCCUPIED) {
                BindPhoneResponse.DataBean data = response.getData();
                if (data != null) {
                    showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
                } else {
                    showToast(response.msg);
                }
            } else {
                showToast(response.msg);
            }
        }
    }

    @Override
    public void onBindPhoneError(ApiException throwable) {
        dismissDefaultLoadingDialog();
        // The same four codes are filtered here; a false return means the toast was already shown.
        if (!isNotAssociateCode(throwable.getCode())) {
            return;
        }
        if (throwable.getCode() == BindAndUnBindCommonCodeResponse.ERROR_CODE_OCCUPIED) {
            // 进入了onError，但服务器返回的是码-1020，这里进行手动解析
            String response = ((ServerException) throwable.getCause()).getResponse();
            Gson gson = new Gson();
            BindPhoneResponse bindPhoneResponse = gson.fromJson(response, BindPhoneResponse.class);
            BindPhoneResponse.DataBean data = bindPhoneResponse.getData();
            if (data != null) {
                showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
            } else {
                showToast(throwable.getDisplayMessage());
            }
        } else {
            showToast(throwable.getDisplayMessage());
        }
    }

    @Override
    public void onUnBindPhoneStart() {
        // The unbind flow shares the bind suffix; getHintPre adds the prefix for the current mode.
        showDefaultLoadingDialog(getHintPre(getString(R.string.bind_phone_ing_suffix)));
    }

    @Override
    public void onUnBindPhoneReturned(UnBindPhoneResponse response) {
        dismissDefaultLoadingDialog();
        if (response.isOK()) {
            // 解绑手机号
            BindAndUnBindCommonCodeResponse.IS_UN_BIND = true;
            BindAndUnBindCommonCodeResponse.OperationType = mOperationType;
            // 解绑成功提示
            showToastSucType(getHintPre(getString(R.string.bind_phone_suc_suffix)));
            // Unlike bind, a successful unbind keeps the activity open and turns it into a bind
            // screen.
            afterUnBind();
        } else if (isNotAssociateCode(response.code)) {
            if (response.code == BindAndUnBindCommonCodeResponse.ERROR_CODE_OCCUPIED) {
                UnBindPhoneResponse.DataBean data = response.getData();
                if (data != null) {
                    showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
                } else {
                    showToast(response.msg);
                }
            } else {
                showToast(response.msg);
            }
        }

    }

    @Override
    public void onUnBindPhoneError(ApiException throwable) {
        dismissDefaultLoadingDialog();
        if (!isNotAssociateCode(throwable.getCode())) {
            return;
        }
        if (throwable.getCode() == BindAndUnBindCommonCodeResponse.ERROR_CODE_OCCUPIED) {
            // 进入了onError，但服务器返回的是码-1020，这里进行手动解析
            String response = ((ServerException) throwable.getCause()).getResponse();
            Gson gson = new Gson();
            UnBindPhoneResponse unBindPhoneResponse = gson.fromJson(response, UnBindPhoneResponse.class);
            UnBindPhoneResponse.DataBean data = unBindPhoneResponse.getData();
            if (data != null) {
                showMobileOccupyDialog(data.getOccupyAccount(), data.getUserName());
            } else {
                showToast(throwable.getDisplayMessage());
            }
        } else {
            showToast(throwable.getDisplayMessage());
        }
    }

    /**
     * Resets the screen to bind mode: texts, the container and line made visible again, the mobile
     * hint, and a cleared code field.
     */
    private void afterUnBind() {
        mTvTitle.setText(R.string.bind_mobile_phone);
        mTvHintMsg.setText(R.string.bind_mobile_phone_hint_msg);
        mTvBindOrUnBindOrChange.setText(R.string.bind);
        mVRlContainer.setVisibility(View.VISIBLE);
        $(R.id.v_line).setVisibility(View.VISIBLE);
        TextView tvVerifyCodeLabel = $(R.id.tv_verify_code_label);
        tvVerifyCodeLabel.setText(getString(R.string.verify_code));
        EditText etPhone = $(R.id.et_mobile);
        etPhone.setHint(getString(R.string.mobile_phone_input_hint));
        etPhone.setFocusable(true);
        mEtVerifyCode.setText("");
        // From here on checkMobile requires a typed number, and a submit calls bindPhone.
        mOperationType = BIND_MOBILE;
        Intent intent = new Intent();
        // The result is set without finishing. It carries the number that was just unbound.
        intent.putExtra(EXTRA_UN_BIND_PHONE, mPhone);
        // If the user then binds a number, onBindPhoneReturned calls setResult again, and that
        // result replaces this one, unbind extra included.
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 判断是否需要进行某些动作
     *
     * @param errorCode 错误码
     * @return true:需要进行某些动作
     */
    private boolean isNotAssociateCode(int errorCode) {
        // Shows a toast for each of the four recognised codes and returns false; any other code
        // returns true so the caller handles it.
        boolean isNotNeedAssociated = false;
        if (errorCode == BindAndUnBindCommonCodeResponse.ERROR_CODE_VERIFY_CODE_ERROR) {
            showToast(R.string.verify_code_input_error);
        } else if (errorCode == BindAndUnBindCommonCodeResponse.ERROR_CODE_VERIFY_CODE_EXPIRED) {
            showToast(R.string.verify_code_expired_error);
        } else if (errorCode == BindAndUnBindCommonCodeResponse.ERROR_PHONE_OCCUPIED_QUERY_FAILED) {
            showToast(R.string.phone_occupied_query_failed);
        } else if (errorCode == BindAndUnBindCommonCodeResponse.ERROR_DO_NOT_NEED_REPEAT_BINDING) {
            showToast(R.string.do_not_need_repeat_binding);
        } else {
            isNotNeedAssociated = true;
        }
        return isNotNeedAssociated;
    }

    private String getHintPre(String suffix) {
        // Picks the prefix for the mode; a mode matching none of the three gives an empty prefix,
        // so only the suffix is returned.
        String hintPre = mOperationType.equals(BIND_MOBILE) ? getString(R.string.bind_mobile_phone_ing)
                : mOperationType.equals(UN_BIND_MOBILE) ? getString(R.string.un_bind_mobile_phone_ing) : mOperationType
                .equals(CHANGE_MOBILE) ? getString(R.string.change_mobile_phone_ing) : "";
        return hintPre + suffix;
    }

    private String formatShowMobile(String formatMobileMsg) {
        // 将提示语中手机号的中间四位替换为 ****
        if (TextUtils.isEmpty(formatMobileMsg)) {
            return "";
        }
        // Keeps characters 0 to 11, puts " **** " in place of characters 12 to 15, and keeps the
        // rest from 16; the message must be at least 16 characters long.
        String prev = formatMobileMsg.substring(0, 12);
        return prev + " **** " + formatMobileMsg.substring(16);
    }
}
