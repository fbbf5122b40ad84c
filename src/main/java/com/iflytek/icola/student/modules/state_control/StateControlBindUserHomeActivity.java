/*
 * Runs the bind-then-login flow for a third-party account after launch with a bind name, an at
 * value and a bind URL. initView shows a bind prompt whose bind button opens
 * StateControlBindUserActivity for a result. On a successful bind, go2MainOrLogin calls
 * LoginManager.ncetLogin with the stored at. A "success" code chains three calls in order:
 * AtLoginPresenter, then GetUserDetailInfoPresenter, then loginSuccess, which stores a
 * UserInfoStudent and routes to the main screen. Each step writes a field the next one reads
 * (mLoginName, mLoginDataBean, mGetUserDetailInfoDataBean), and most failures show a toast and
 * close the screen through turnOffApp.
 */
package com.iflytek.icola.student.modules.state_control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.analytics.AnalyticsHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_base.views.StateControlUserBindAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.iview.IAtLoginView;
import com.iflytek.icola.module_user_student.login.iview.IGetUserDetailInfoView;
import com.iflytek.icola.module_user_student.login.presenter.AtLoginPresenter;
import com.iflytek.icola.module_user_student.login.presenter.GetUserDetailInfoPresenter;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.state_control.bind.StateControlBindUserActivity;
import com.iflytek.icola.student.modules.state_control.model.StateControlBindModel;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.UserBean;
import com.iflytek.oauth.login.LoginLisener;
import com.iflytek.oauth.login.LoginManager;
import com.iflytek.router.router.ui.UIRouterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：状态控制-绑定用户首页
 */
public class StateControlBindUserHomeActivity extends StudentBaseMvpActivity implements IAtLoginView, IGetUserDetailInfoView {

    /**
     * Intent extra keys written by start and read back in initData, so both sides must use these
     * same constants.
     */
    private static final String USER_BIND_AT = "at";
    private static final String USER_BIND_USER_NAME = "thirdUserName";
    private static final String USER_BIND_URL = "bindUrl";

    /**
     * Filled only from the launching intent; each stays null when there is no intent or that extra
     * is absent.
     */
    private String mBindUserName;
    private String mBindUserAt;
    private String mBindUserUrl;
    private LoadingDialog mLoadingDialog;
    private AtLoginPresenter mAtLoginPresenter;
    /**
     * Set in onAtLoginReturned before the detail request is sent; constructUserInfoStudent
     * dereferences it without a null check, so it must be set before loginSuccess runs.
     */
    private LoginResponse.DataBean mLoginDataBean;
    private GetUserDetailInfoPresenter mGetUserDetailInfoPresenter;
    /**
     * May stay null; constructUserInfoStudent checks it before every read and then falls back to
     * login data or to null and -1 defaults.
     */
    private GetUserDetailInfoResponse.DataBean mGetUserDetailInfoDataBean;
    private StateControlUserBindAlertDialog mStateControlUserBindAlertDialog;

    /**
     * Taken from the ncet login result just before atLogin, because the login name stored later
     * comes from that result and not from the at-login response.
     */
    private String mLoginName;

    /**
     * The three values become the extras that initData reads. go2MainOrLogin also calls this to
     * relaunch the screen with fresh bind data from the server.
     */
    public static void start(Context context, String userName, String at, String bindUrl) {
        Intent intent = new Intent(context, StateControlBindUserHomeActivity.class);
        intent.putExtra(USER_BIND_USER_NAME, userName);
        intent.putExtra(USER_BIND_AT, at);
        intent.putExtra(USER_BIND_URL, bindUrl);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_state_control_bind_user_home;
    }

    @Override
    public void initData() {
        // getStringExtra yields null for a missing key, so the fields can be null even when an
        // intent is present.
        Intent intent = getIntent();
        if (intent != null) {
            mBindUserName = intent.getStringExtra(USER_BIND_USER_NAME);
            mBindUserAt = intent.getStringExtra(USER_BIND_AT);
            mBindUserUrl = intent.getStringExtra(USER_BIND_URL);
        }
    }

    @Override
    public void initView() {
        // The prompt is built and shown on every initView, with setBackDismiss(false) passed to
        // the builder.
        final StateControlUserBindAlertDialog.Builder builder = new StateControlUserBindAlertDialog.Builder(_this());
        // A null or empty bind name is shown as an empty account rather than passed to the builder
        // as null.
        mStateControlUserBindAlertDialog = builder.setAccount(TextUtils.isEmpty(mBindUserName) ? "" : mBindUserName)
                .setTitle(getResources().getString(R.string.welcome_to_use_chang_yan))
                .setMessage(getResources().getString(R.string.after_bind_account_to_use))
                .setNoAccountText(getResources().getString(R.string.no_account_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No registration path is offered; this button only shows a toast and
                        // leaves the prompt open.
                        ToastHelper.showCommonToast(_this(),
                                getResources().getString(R.string.no_support_user_to_register_hint_text));
                    }
                })
                .setBindAccountText(getResources().getString(R.string.bind_account_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result of the binding screen arrives in onActivityResult, which
                        // decides whether to log in.
                        StateControlBindUserActivity.startForResult(_this(), mBindUserAt, mBindUserUrl);
                    }
                }).setBackDismiss(false)
                .build();
        mStateControlUserBindAlertDialog.show();
        // A back click reported by the builder is routed to this activity's onBackPressed.
        builder.setOnClickBackListener(new StateControlUserBindAlertDialog.Builder.OnClickBackListener() {
            @Override
            public void clickBackListener() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, and the bind prompt stays on screen.
        if (null == data) {
            return;
        }
        // Only the request code 513 paired with the result code 512 is handled; any other pair is
        // dropped.
        if (requestCode == 513 && resultCode == 512) {
            StateControlBindModel model = data.getParcelableExtra("StateControlBindModel");
            if (model == null) {
                return;
            }
            String code = model.getCode();
            // Only "ncet.bind.success" goes on to login; "ncet.bind.return" and any other code
            // leave the prompt open.
            if (TextUtils.equals(code, "ncet.bind.return")) {
                return;
            }
            if (TextUtils.equals(code, "ncet.bind.success")) {
                // The prompt is dismissed first, so the loading dialog shown by go2MainOrLogin is
                // the only dialog on screen.
                if (null != mStateControlUserBindAlertDialog && mStateControlUserBindAlertDialog.isShowing()) {
                    mStateControlUserBindAlertDialog.dismiss();
                }
                go2MainOrLogin();
            }
        }
    }

    /**
     * The back press is delayed by 2000 ms so the failure toast shown just before it can be seen.
     * Posting on the root view runs the runnable on the UI thread.
     */
    private void turnOffApp() {
        $(R.id.root).postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 2000);
    }

    /**
     * Tolerates a dialog that was never created or is already hidden, because failure paths call
     * this no matter what stage they reach.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 通过绑定的云平台账号直接登录到首页
     */
    private void go2MainOrLogin() {
        // The dialog is created lazily once and then reused. It cannot be cancelled, so it stays
        // up across the whole chain of network calls until a callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(com.iflytek.icola.common.R.string.login_ing);
        mLoadingDialog.show();
        // The request carries the at received at launch; the response decides between relaunch,
        // at-login and failure.
        NcetLoginBean bean = new NcetLoginBean();
        bean.setSysCode("0");
        bean.setAt(mBindUserAt);
        bean.setExtInfo(null);
        bean.setTicket("");

        LoginManager.getInstance().ncetLogin(bean, new LoginLisener() {
            @Override
            public void success(LoginBean loginBean) {
                // A null bean or null data follows the same path as a transport error.
                if (loginBean == null) {
                    error("");
                    return;
                }
                UserBean userBean = loginBean.getData();
                if (userBean == null) {
                    error("");
                    return;
                }
                String code = loginBean.getCode();
                // Three outcomes. "failed.unbind.account" relaunches the bind screen, "success"
                // continues to at-login, and any other code fails and closes.
                if (TextUtils.equals(code, "failed.unbind.account") || TextUtils.equals(code, "success")) {
                    if (TextUtils.equals(code, "failed.unbind.account")) {
                        dismissLoadingDialog();
                        // The new instance shows the prompt again with the values the server
                        // returned; finish removes the current one, so two prompts are never
                        // stacked.
                        StateControlBindUserHomeActivity.start(_this(), userBean.getThirdUserName(), userBean.getAt(), userBean.getBindUserUrl());
                        finish();
                    } else {
                        // The current user is logged out before the new login, so the later
                        // doLogged call stores only the bound account.
                        AnalyticsHelper.unBindUser();
                        UserManager.getInstance(_this()).doLogout();
                        mLoginName = userBean.getLoginName();
                        atLogin(userBean.getAt(), "YOUR_APP_SECRET", 1);
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(getString(R.string.yj_login_failed));
                    turnOffApp();
                }
            }

            // Also reached from success with an empty message when the bean or its data is null.
            @Override
            public void error(String s) {
                dismissLoadingDialog();
                showToast(getString(R.string.yj_login_failed));
                turnOffApp();
            }
        });
    }

    /**
     * 通过云平台登录
     *
     * @param at        登录at
     * @param appSecret 应用密钥
     * @param loginType 登录类型
     */
    private void atLogin(String at, String appSecret, int loginType) {
        // The presenter is created on first use and recreated once detached, so a stale view
        // binding is never reused.
        if (mAtLoginPresenter == null || mAtLoginPresenter.isDetached()) {
            mAtLoginPresenter = new AtLoginPresenter(this);
        }
        mAtLoginPresenter.getAtLogin(_this(), at, appSecret, loginType);
    }

    @Override
    public void onAtLoginStart() {
    }

    @Override
    public void onAtLoginReturned(LoginResponse loginResponse) {
        // On failure, each listed code shows its own resource message. Any other code shows the
        // server msg, or if that is empty, the generic text with the code appended; for example,
        // code -2000 with no msg gives the unknown-error text followed by "-2000". Every failure
        // then closes the screen after 2 s.
        if (!loginResponse.isOK()) {
            dismissLoadingDialog();
            int code = loginResponse.code;
            if (code == -1009) {
                ToastHelper.showCommonToast(this, com.iflytek.icola.common.R.string.login_error_user_name_error);
            } else if (code == -1002) {
                ToastHelper.showCommonToast(this, com.iflytek.icola.common.R.string.login_error_password_error);
            } else if (code == -1010) {
                ToastHelper.showCommonToast(this, com.iflytek.icola.common.R.string.login_error_user_name_or_pwd_error);
            } else if (code == -1001) {
                ToastHelper.showCommonToast(this, com.iflytek.icola.common.R.string.login_error_user_not_exist_error);
            } else if (code == -1013) {
                ToastHelper.showCommonToast(this, com.iflytek.icola.common.R.string.login_error_teacher_account_login_student_client_error);
            } else {
                String msg = loginResponse.msg;
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(this, msg);
                } else {
                    ToastHelper.showCommonToast(this, getString(com.iflytek.icola.common.R.string.login_error_unknown_error) + code);
                }
            }
            turnOffApp();
            return;
        }
        // Kept for the detail request below and for constructUserInfoStudent.
        mLoginDataBean = loginResponse.getData();
        if (mGetUserDetailInfoPresenter == null || mGetUserDetailInfoPresenter.isDetached()) {
            mGetUserDetailInfoPresenter = new GetUserDetailInfoPresenter(this);
        }
        // When the account has no auth or its auth is expired, the loading dialog is dismissed and
        // a toast is shown. Unlike the other failures, these two paths do not call turnOffApp, so
        // the screen stays open.
        if (mLoginDataBean.isHasAuth()) {
            if (mLoginDataBean.isExpiry()) {
                dismissLoadingDialog();
                ToastHelper.showCommonToast(this, R.string.authorize_is_expire);
                return;
            }
            // The detail request is authorised with the safeid and token from the at-login
            // response and is keyed by the user id.
            Map<String, String> map = new HashMap<>();
            map.put("safeid", mLoginDataBean.getSafeid());
            map.put("token", mLoginDataBean.getToken());
            mGetUserDetailInfoPresenter.getUserDetailInfo(mLoginDataBean.getId(), map);
        } else {
            dismissLoadingDialog();
            ToastHelper.showCommonToast(this, R.string.authorize_not_granted);
        }
    }

    @Override
    public void onAtLoginError(ApiException exception) {
        dismissLoadingDialog();
        showToast(exception.getDisplayMessage());
        turnOffApp();
    }

    @Override
    public void onGetUserDetailInfoStart() {

    }

    @Override
    public void onGetUserDetailInfoReturned(GetUserDetailInfoResponse getUserDetailInfoResponse) {
        // Failure handling matches at-login: the server msg if present, otherwise the fallback
        // text plus the code, followed by a delayed close.
        if (!getUserDetailInfoResponse.isOK()) {
            dismissLoadingDialog();
            int code = getUserDetailInfoResponse.code;
            String msg = getUserDetailInfoResponse.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, getString(com.iflytek.icola.common.R.string.get_user_detail_info_unknown_error) + code);
            }
            turnOffApp();
            return;
        }
        // The details are saved before loginSuccess, because constructUserInfoStudent reads them.
        dismissLoadingDialog();
        mGetUserDetailInfoDataBean = getUserDetailInfoResponse.getData();
        loginSuccess();
    }

    /**
     * The user is stored as logged in before either route opens. The static-login route opens
     * first, then the main screen with isFromLogin true, and finish removes this screen from the
     * back stack.
     */
    private void loginSuccess() {
        UserManager.getInstance(this).doLogged(constructUserInfoStudent());
        //for static state login
        UIRouterManager.getInstance().openUri(this, "app_student://static_login_success", null);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin", true);
        UIRouterManager.getInstance().openUri(this, "app_student://student_main", bundle);
        finish();
    }

    @Override
    public void onGetUserDetailInfoError(ApiException exception) {
        dismissLoadingDialog();
        showToast(exception.getDisplayMessage());
        turnOffApp();
    }

    /**
     * Fields from the login response win. For displayName, cycoreId, id and schoolId, detail
     * values fill in only when the login value is empty. The remaining fields come only from the
     * details, defaulting to null, or -1 for studySection, when details are absent.
     */
    private UserInfoStudent constructUserInfoStudent() {
        String loginName = mLoginName;
        // The login type is always recorded as NAME, even though this flow logs in with an at
        // value.
        UserInfoStudent.LOGIN_TYPE loginType = UserInfoStudent.LOGIN_TYPE.NAME;
        // No password is entered in this flow, so the stored pwd is CipherUtil.desEncrypt applied
        // to an empty input.
        String pwd = CipherUtil.desEncrypt("");
        String token = mLoginDataBean.getToken();
        boolean needChangePwd = mLoginDataBean.isNeedchange();
        String displayName = mLoginDataBean.getDisplayName();
        if (TextUtils.isEmpty(displayName) && mGetUserDetailInfoDataBean != null) {
            displayName = mGetUserDetailInfoDataBean.getDisplayname();
        }
        String cycoreId = mLoginDataBean.getCycoreId();
        if (TextUtils.isEmpty(cycoreId) && mGetUserDetailInfoDataBean != null) {
            cycoreId = mGetUserDetailInfoDataBean.getCycoreid();
        }
        String id = mLoginDataBean.getId();
        if (TextUtils.isEmpty(id) && mGetUserDetailInfoDataBean != null) {
            id = mGetUserDetailInfoDataBean.getUserid();
        }
        String schoolId = mLoginDataBean.getSchoolId();
        if (TextUtils.isEmpty(schoolId) && mGetUserDetailInfoDataBean != null) {
            schoolId = mGetUserDetailInfoDataBean.getSchoolid();
        }
        String schoolName = null;
        if (mGetUserDetailInfoDataBean != null) {
            schoolName = mGetUserDetailInfoDataBean.getSchoolname();
        }
        String photoUrl = null;
        if (mGetUserDetailInfoDataBean != null) {
            photoUrl = mGetUserDetailInfoDataBean.getTxurl();
        }
        String classId = null;
        if (mGetUserDetailInfoDataBean != null) {
            classId = mGetUserDetailInfoDataBean.getBankid();
        }
        String className = null;
        if (mGetUserDetailInfoDataBean != null) {
            className = mGetUserDetailInfoDataBean.getBankname();
        }
        int studySection = -1;
        if (mGetUserDetailInfoDataBean != null) {
            studySection = mGetUserDetailInfoDataBean.getStudySection();
        }
        // The class list is passed on as an untyped List taken straight from the detail data.
        List classListBeans = null;
        if (mGetUserDetailInfoDataBean != null) {
            classListBeans = mGetUserDetailInfoDataBean.getClassList();
        }
        String schoolType = null;
        if (mGetUserDetailInfoDataBean != null) {
            schoolType = mGetUserDetailInfoDataBean.getSchooltype();
        }
        String safeid = mLoginDataBean.getSafeid();
        String phone = null;
        if (mGetUserDetailInfoDataBean != null) {
            phone = mGetUserDetailInfoDataBean.getPhone();
        }

        // The argument order must match the UserInfoStudent constructor; the STATE.LOGIN value
        // marks the record as logged in for doLogged.
        return new UserInfoStudent(loginName, pwd, token, needChangePwd, displayName, cycoreId, id,
                schoolId, schoolName, photoUrl, classId, className, studySection, classListBeans, schoolType, safeid, phone,
                loginType, UserInfoStudent.STATE.LOGIN);
    }

}
