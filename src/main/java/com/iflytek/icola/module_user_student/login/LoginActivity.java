/*
 * Drives login from first show to the main screen. Three ways in all end in the same two
 * callbacks: onAtLoginReturned for the app's login answer, then onGetUserDetailInfoReturned for
 * the details fetched with that answer's safeid and token. The fields mLoginName, mPwd, mLoginType
 * and mSsoUser are set as each attempt starts and read only when constructUserInfoStudent merges
 * the login answer and details into the stored user. After saving the user, the flow either waits
 * for phone binding in onActivityResult or routes to the main screen through go2Main, which closes
 * this screen.
 */
package com.iflytek.icola.module_user_student.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.activity.BindPhoneActivity;
import com.iflytek.icola.lib_common.activity.ForgetPasswordActivity;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.module_push.PushInterface;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.adapter.HistoryLoginAccountAdapter;
import com.iflytek.icola.module_user_student.login.iview.IAtLoginView;
import com.iflytek.icola.module_user_student.login.iview.IGetUserDetailInfoView;
import com.iflytek.icola.module_user_student.login.presenter.AtLoginPresenter;
import com.iflytek.icola.module_user_student.login.presenter.GetUserDetailInfoPresenter;
import com.iflytek.icola.module_user_student.login.vo.HistoryLoginAccount;
import com.iflytek.icola.module_user_student.login.vo.request.AtLoginRequest;
import com.iflytek.icola.module_user_student.login.vo.request.LoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.state_control.StateControlBindUserHomeActivity;
import com.iflytek.icola.student.modules.user_agreement.UserAgreementActivity;
import com.iflytek.icola.student.modules.user_agreement.sp_helper.UserAgreementContentVersionSp;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.UserBean;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.login.LoginManager;
import com.iflytek.router.router.ui.UIRouterManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;

/**
 * 登录页（启动页）：首次使用先同意用户协议；账号密码登录（user/login）、手机号短信登录与统一认证平台登录（登录服务换得
 * at 后走 user/sso/atlogin），登录后取用户详情、保存用户，未绑手机号的先去绑定，再进入主页。
 */
public class LoginActivity extends StudentBaseMvpActivity implements View.OnClickListener, IAtLoginView,
        IGetUserDetailInfoView {

    /**
     * The platform access token handed over by the state-control platform that launched the app.
     */
    public static final String EXTRA_AT = "at";
    /**
     * Lets onActivityResult tell the binding result apart from the agreement result.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 0x211;

    private EditText mEtAccount;
    private EditText mEtPwd;
    private EditText mEtPhone;
    private EditText mEtSmsCode;
    private View mAccountContainer;
    private View mPhoneContainer;
    private RecyclerView mRvHistoryAccount;
    /**
     * Chooses what the login button runs: smsLogin when true, accountLogin when false.
     */
    private boolean mIsPhoneMode;

    /**
     * Null or empty when started without EXTRA_AT, as from actionStart; onAgreed then skips the
     * platform login.
     */
    private String mPlatformAt;
    /**
     * What the stored user is built from: the login answer, the details, and how the user logged
     * in.
     */
    private LoginResponse.DataBean mLoginDataBean;
    /**
     * Stays null if the details answer carries no data; constructUserInfoStudent then treats the
     * details as absent.
     */
    private GetUserDetailInfoResponse.DataBean mUserDetail;
    /**
     * This and the next three fields describe the latest login attempt and are overwritten at its
     * start.
     */
    private String mLoginName;
    /**
     * Held DES-encrypted via CipherUtil; logins through the login service hold the encryption of
     * an empty string.
     */
    private String mPwd;
    private UserInfoStudent.LOGIN_TYPE mLoginType;
    /**
     * Non-null only after a successful login-service answer. go2Main reads it to pass the platform
     * user's data on.
     */
    private UserBean mSsoUser;

    /**
     * Opens the login screen as the only one left, as after a logout.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every other activity in the task, so Back from
        // login leaves the app. NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_login;
    }

    @Override
    public void initData() {
        mPlatformAt = getIntent().getStringExtra(EXTRA_AT);
    }

    @Override
    public void initView() {
        mEtAccount = $(R.id.et_account);
        mEtPwd = $(R.id.et_pwd);
        mEtPhone = $(R.id.et_phone);
        mEtSmsCode = $(R.id.et_sms_code);
        mAccountContainer = $(R.id.ll_account_container);
        mPhoneContainer = $(R.id.ll_phone_container);
        mRvHistoryAccount = $(R.id.rv_history_account);
        // All six views share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.tv_login_by_account, R.id.tv_login_by_phone, R.id.tv_history_account,
                R.id.tv_get_sms_code, R.id.tv_login, R.id.tv_forget_pwd}) {
            $(id).setOnClickListener(this);
        }
        // The account form is shown first.
        switchMode(false);

        HistoryLoginAccountAdapter adapter = new HistoryLoginAccountAdapter(this);
        adapter.setHistoryLoginAccountAdapterListener(new HistoryLoginAccountAdapter.HistoryLoginAccountAdapterListener() {
            @Override
            public void onItemRemoved(int position, List<HistoryLoginAccount> historyLoginAccountList) {
                // Hides the dropdown once its last saved account is removed, so an empty box is
                // not left open.
                if (historyLoginAccountList.isEmpty()) {
                    mRvHistoryAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClicked(int position, HistoryLoginAccount account) {
                mRvHistoryAccount.setVisibility(View.GONE);
                // Only the mobile login type opens the phone form; any other saved type fills the
                // account form.
                boolean isMobile = TextUtils.equals(account.getLoginType(), UserInfoStudent.LOGIN_TYPE.MOBILE.getValue());
                switchMode(isMobile);
                if (isMobile) {
                    mEtPhone.setText(account.getPhone());
                } else {
                    mEtAccount.setText(account.getAccount());
                    // Saved passwords are encrypted, as accountLogin keeps them, so they are
                    // decrypted before display. An empty one is shown empty.
                    mEtPwd.setText(TextUtils.isEmpty(account.getPwd()) ? "" : CipherUtil.desDecrypt(account.getPwd()));
                }
            }
        });
        mRvHistoryAccount.setLayoutManager(new LinearLayoutManager(this));
        mRvHistoryAccount.setAdapter(adapter);

        // 用户协议内容版本为5时才进行后续流程
        if (new UserAgreementContentVersionSp().get() != UserAgreementContentVersionSp.USER_AGREEMENT_CONTENT_VERSION_CODE) {
            // The answer arrives in onActivityResult, which calls onAgreed or closes the screen.
            UserAgreementActivity.startForResult(this, UserAgreementActivity.REQUEST_CODE);
        } else {
            onAgreed();
        }
    }

    /**
     * A logged-in user goes straight on; a platform at from the launching app logs in with it, as
     * StateControlBindUserHomeActivity does.
     */
    private void onAgreed() {
        // A stored current user skips login entirely. With neither a user nor an at, nothing
        // happens and the form waits for input.
        if (StudentModuleManager.getInstance().getCurrentUserInfo() != null) {
            go2Main();
        } else if (!TextUtils.isEmpty(mPlatformAt)) {
            NcetLoginBean bean = new NcetLoginBean();
            bean.setSysCode("0");
            bean.setAt(mPlatformAt);
            bean.setExtInfo(null);
            bean.setTicket("");
            showProgress(getString(R.string.login_ing));
            // This path counts as a name login with no typed phone. So the login name comes from
            // the service answer, and the stored phone only from the details.
            LoginManager.getInstance().ncetLogin(bean, new SsoLoginLisener(UserInfoStudent.LOGIN_TYPE.NAME, null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserAgreementActivity.REQUEST_CODE) {
            if (resultCode == UserAgreementActivity.RESULT_AGREE_CODE) {
                onAgreed();
            } else {
                // 不同意用户协议则退出
                finish();
            }
        } else if (requestCode == REQUEST_CODE_BIND_PHONE) {
            // Binding may be skipped; the user goes on to the main screen either way.
            String phone = data == null ? null : data.getStringExtra(BindPhoneActivity.EXTRA_BIND_PHONE);
            // The stored user is updated only for RESULT_OK with a non-empty phone; doLogged saves
            // it again with that phone.
            UserInfoStudent user = StudentModuleManager.getInstance().getCurrentUserInfo();
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(phone) && user != null) {
                user.setPhone(phone);
                UserManager.getInstance(this).doLogged(user);
            }
            // Runs for every binding result, including cancel.
            go2Main();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_by_account || id == R.id.tv_login_by_phone) {
            switchMode(id == R.id.tv_login_by_phone);
        } else if (id == R.id.tv_history_account) {
            // Acts as a toggle: an open list closes, and a closed list opens only when it holds at
            // least one account.
            boolean show = mRvHistoryAccount.getVisibility() != View.VISIBLE
                    && mRvHistoryAccount.getAdapter().getItemCount() > 0;
            mRvHistoryAccount.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (id == R.id.tv_get_sms_code) {
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showCommonToast(this, R.string.student_login_phone_empty);
                return;
            }
            // This only requests a code. A success callback may still carry a failure, whose
            // message is shown instead.
            LoginManager.getInstance().sendSmsCode(phone, new LoginLisener() {
                @Override
                public void success(LoginBean loginBean) {
                    showToast(loginBean.isSuccess() ? getString(R.string.student_login_sms_code_sent) : loginBean.getMsg());
                }

                @Override
                public void error(String msg) {
                    showToast(msg);
                }
            });
        } else if (id == R.id.tv_login) {
            if (mIsPhoneMode) {
                smsLogin();
            } else {
                accountLogin();
            }
        } else if (id == R.id.tv_forget_pwd) {
            ForgetPasswordActivity.start(this);
        }
    }

    private void switchMode(boolean phoneMode) {
        mIsPhoneMode = phoneMode;
        $(R.id.tv_login_by_account).setSelected(!phoneMode);
        $(R.id.tv_login_by_phone).setSelected(phoneMode);
        mAccountContainer.setVisibility(phoneMode ? View.GONE : View.VISIBLE);
        mPhoneContainer.setVisibility(phoneMode ? View.VISIBLE : View.GONE);
        // Password reset is offered only on the account form.
        $(R.id.tv_forget_pwd).setVisibility(phoneMode ? View.GONE : View.VISIBLE);
    }

    private void accountLogin() {
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString();
        // Unlike the account, the password is not trimmed, so its spaces count.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            ToastHelper.showCommonToast(this, R.string.login_error_user_name_or_pwd_error);
            return;
        }
        mLoginName = account;
        // The encrypted value is both sent in the request and later stored with the user.
        mPwd = CipherUtil.desEncrypt(pwd);
        mLoginType = UserInfoStudent.LOGIN_TYPE.NAME;
        // Clears a platform user left by an earlier attempt, so go2Main passes no platform data
        // for an account login.
        mSsoUser = null;
        // Called directly to show progress, because this path sends through NetWorks, not
        // AtLoginPresenter. Both paths still finish in onAtLoginReturned or onAtLoginError.
        onAtLoginStart();
        NetWorks.getInstance().commonSendRequest(UserServiceManager.login(new LoginRequest(this, account, mPwd)))
                .subscribe(new MvpSafetyObserver<Result<LoginResponse>>(new WeakReference<>(this)) {
                    @Override
                    protected void onSuccess(Result<LoginResponse> result) {
                        onAtLoginReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        onAtLoginError(e);
                    }
                });
    }

    private void smsLogin() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastHelper.showCommonToast(this, TextUtils.isEmpty(phone) ? R.string.student_login_phone_empty
                    : R.string.student_login_sms_code_empty);
            return;
        }
        showProgress(getString(R.string.login_ing));
        // The phone is kept so it can become the login name when the service answers without one.
        LoginManager.getInstance().smsLogin(phone, code, new SsoLoginLisener(UserInfoStudent.LOGIN_TYPE.MOBILE, phone));
    }

    /**
     * A login-service answer: on success its at logs in to the app (user/sso/atlogin); a ticket
     * whose platform account is not bound yet goes to the binding screen.
     */
    private class SsoLoginLisener implements LoginLisener {
        private final UserInfoStudent.LOGIN_TYPE mType;
        private final String mPhone;

        SsoLoginLisener(UserInfoStudent.LOGIN_TYPE type, String phone) {
            mType = type;
            mPhone = phone;
        }

        @Override
        public void success(LoginBean loginBean) {
            UserBean userBean = loginBean.getData();
            if (loginBean.isSuccess() && userBean != null) {
                // Falls back to the typed phone when the service gives no login name. On the
                // platform at path that fallback is null.
                mLoginName = TextUtils.isEmpty(userBean.getLoginName()) ? mPhone : userBean.getLoginName();
                // Service logins have no password, so an encrypted empty string is kept in its
                // place.
                mPwd = CipherUtil.desEncrypt("");
                mLoginType = mType;
                mSsoUser = userBean;
                // The answer returns through onAtLoginReturned or onAtLoginError, as on the
                // account path.
                new AtLoginPresenter(LoginActivity.this).getAtLogin(_this(), userBean.getAt(), "YOUR_APP_SECRET",
                        AtLoginRequest.USER_TYPE_STUDENT);
            } else if (TextUtils.equals(loginBean.getCode(), "failed.unbind.account") && userBean != null) {
                hideProgress();
                StateControlBindUserHomeActivity.start(_this(), userBean.getThirdUserName(), userBean.getAt(), userBean.getBindUserUrl());
                finish();
            } else {
                // Any other answer, including success without data, is reported through error,
                // which also hides progress.
                error(TextUtils.isEmpty(loginBean.getMsg()) ? getString(R.string.yj_login_failed) : loginBean.getMsg());
            }
        }

        @Override
        public void error(String msg) {
            hideProgress();
            showToast(msg);
        }
    }

    @Override
    public void onAtLoginStart() {
        showProgress(getString(R.string.login_ing));
    }

    @Override
    public void onAtLoginReturned(LoginResponse loginResponse) {
        // Known codes get their own messages. Any other code shows the server message, or the
        // unknown-error text followed by the code: code 500 with no message shows that text plus
        // 500.
        if (!loginResponse.isOK()) {
            hideProgress();
            int code = loginResponse.code;
            if (code == LoginResponse.CODE_USER_NAME_ERROR) {
                ToastHelper.showCommonToast(this, R.string.login_error_user_name_error);
            } else if (code == LoginResponse.CODE_PWD_ERROR) {
                ToastHelper.showCommonToast(this, R.string.login_error_password_error);
            } else if (code == LoginResponse.CODE_USER_NAME_OR_PWD_ERROR) {
                ToastHelper.showCommonToast(this, R.string.login_error_user_name_or_pwd_error);
            } else if (code == LoginResponse.CODE_USER_NOT_EXIST_ERROR) {
                ToastHelper.showCommonToast(this, R.string.login_error_user_not_exist_error);
            } else if (code == LoginResponse.CODE_TEACHER_ACCOUNT_ERROR) {
                ToastHelper.showCommonToast(this, R.string.login_error_teacher_account_login_student_client_error);
            } else if (!TextUtils.isEmpty(loginResponse.msg)) {
                ToastHelper.showCommonToast(this, loginResponse.msg);
            } else {
                ToastHelper.showCommonToast(this, getString(R.string.login_error_unknown_error) + code);
            }
            return;
        }
        // Kept for building the user and for go2Main's isFromLogin flag.
        mLoginDataBean = loginResponse.getData();
        Map<String, String> header = new HashMap<>();
        header.put("safeid", mLoginDataBean.getSafeid());
        header.put("token", mLoginDataBean.getToken());
        // Progress stays up until the details answer or error hides it.
        new GetUserDetailInfoPresenter(this).getUserDetailInfo(mLoginDataBean.getId(), header);
    }

    @Override
    public void onAtLoginError(ApiException e) {
        hideProgress();
        showToast(e.getDisplayMessage());
    }

    @Override
    public void onGetUserDetailInfoStart() {
    }

    @Override
    public void onGetUserDetailInfoReturned(GetUserDetailInfoResponse response) {
        hideProgress();
        if (!response.isOK()) {
            showToast(TextUtils.isEmpty(response.msg) ? getString(R.string.get_user_detail_info_unknown_error) + response.code : response.msg);
            return;
        }
        mUserDetail = response.getData();
        UserInfoStudent user = constructUserInfoStudent();
        // Saved as the current user before routing. onActivityResult reads it back to add a bound
        // phone.
        UserManager.getInstance(this).doLogged(user);
        // The push alias is the user id.
        PushInterface.setAlias(this, user.getUserId());
        //for static state login
        UIRouterManager.getInstance().openUri(this, "app_student://static_login_success", null);
        // A user with no phone, from neither the details nor an SMS login, binds one first.
        // go2Main then runs from onActivityResult.
        if (TextUtils.isEmpty(user.getPhone())) {
            // 登录后先绑定手机号
            BindPhoneActivity.startForResult(this, true, BindPhoneActivity.BIND_MOBILE, REQUEST_CODE_BIND_PHONE,
                    user.getDisplayName(), user.getAccount());
        } else {
            go2Main();
        }
    }

    @Override
    public void onGetUserDetailInfoError(ApiException exception) {
        hideProgress();
        showToast(exception.getDisplayMessage());
    }

    private void go2Main() {
        Bundle bundle = new Bundle();
        // True only when this screen's own login answered. A stored user routed from onAgreed
        // gives false.
        bundle.putBoolean("isFromLogin", mLoginDataBean != null);
        // Platform data goes on only for a login-service login in an app that was launched with an
        // at.
        if (mSsoUser != null && !TextUtils.isEmpty(mPlatformAt)) {
            bundle.putString("mFromStateControlComeInto", "yj");
            bundle.putString("thirdUserName", mSsoUser.getThirdUserName());
            bundle.putString("tgt", mSsoUser.getTgt());
        }
        UIRouterManager.getInstance().openUri(this, "app_student://student_main", bundle);
        // This screen closes after routing, so Back does not return to it.
        finish();
    }

    /**
     * Login answer fields win; the details fill those that are empty and the rest.
     */
    private UserInfoStudent constructUserInfoStudent() {
        LoginResponse.DataBean l = mLoginDataBean;
        GetUserDetailInfoResponse.DataBean d = mUserDetail;
        boolean hasD = d != null;
        // Each of these four takes the login value unless it is empty and details exist. An empty
        // login displayName with details naming "A" gives "A"; without details the empty login
        // value is kept.
        String displayName = !TextUtils.isEmpty(l.getDisplayName()) || !hasD ? l.getDisplayName() : d.getDisplayname();
        String cycoreId = !TextUtils.isEmpty(l.getCycoreId()) || !hasD ? l.getCycoreId() : d.getCycoreid();
        String id = !TextUtils.isEmpty(l.getId()) || !hasD ? l.getId() : d.getUserid();
        String schoolId = !TextUtils.isEmpty(l.getSchoolId()) || !hasD ? l.getSchoolId() : d.getSchoolid();
        // Prefers the details' phone. Failing that, an SMS login uses its login name, which is the
        // typed phone unless the service gave a name; any other login gets null.
        String phone = hasD && !TextUtils.isEmpty(d.getPhone()) ? d.getPhone()
                : mLoginType == UserInfoStudent.LOGIN_TYPE.MOBILE ? mLoginName : null;
        // Fields found only in the details become null, or -1 for studySection, when the details
        // are absent.
        return new UserInfoStudent(mLoginName, mPwd, l.getToken(), l.isNeedchange(), displayName, cycoreId, id,
                schoolId, hasD ? d.getSchoolname() : null, hasD ? d.getTxurl() : null, hasD ? d.getBankid() : null,
                hasD ? d.getBankname() : null, hasD ? d.getStudySection() : -1, hasD ? d.getClassList() : null,
                hasD ? d.getSchooltype() : null, l.getSafeid(), phone, mLoginType, UserInfoStudent.STATE.LOGIN);
    }
}
