/*
 * Builds the student settings screen: notification and eye-protection toggles, a usage-time
 * reminder picker, policy pages, and entry points to certification, appraisal, complaints, account
 * destruction and logout. onClick routes each view id to a private handler. Each network action
 * creates its presenter on demand and replaces it when detached. The presenter then calls back
 * this activity's start, returned and error methods, which show and dismiss one shared loading
 * dialog. The reminder choice is stored as JSON through ApplicationUseTimeSpHelper and read back
 * both when the view is built and when the picker opens. Eye-protection state is kept in
 * ProtectEyeSp and drives ProtectEyeService.
 */
package com.iflytek.icola.student.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.icola.analytics.AnalyticsHelper;
import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;
import com.iflytek.icola.application_complaints.iview.IApplicationComplaintsView;
import com.iflytek.icola.application_complaints.presenter.ApplicationComplaintsPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.service.ProtectEyeService;
import com.iflytek.icola.lib_common.sp.ProtectEyeSp;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.logout.iview.ILogoutView;
import com.iflytek.icola.module_user_student.logout.presenter.LogoutPresenter;
import com.iflytek.icola.module_user_student.logout.vo.response.LogoutResponse;
import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;
import com.iflytek.icola.real_name_auth.RealNameAuthResponse;
import com.iflytek.icola.real_name_auth.iview.IQueryUserCertificationView;
import com.iflytek.icola.real_name_auth.iview.IRealNameAuthView;
import com.iflytek.icola.real_name_auth.presenter.QueryUserCertificationPresenter;
import com.iflytek.icola.real_name_auth.presenter.RealNameAuthPresenter;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.application_complaints.ApplicationComplaintsActivity;
import com.iflytek.icola.student.modules.real_name_auth.RealNameAuthSystemActivity;
import com.iflytek.icola.student.modules.real_name_auth.ZhongTaiRealNameAuthActivity;
import com.iflytek.icola.student.modules.setting.view.SelectAppUseTimeArouseView;
import com.iflytek.icola.student.modules.user_agreement.StudentUserWebActivity;
import com.iflytek.icola.student.modules.user_appraise.UserAppraiseActivity;
import com.iflytek.icola.user_appraise.iview.IUserAppraiseView;
import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;
import com.iflytek.icola.user_appraise.presenter.UserAppraisePresenter;
import com.iflytek.model.ArouseTimeModel;
import com.iflytek.sp_helper.ApplicationUseTimeSpHelper;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends StudentBaseMvpActivity implements View.OnClickListener, IRealNameAuthView,
        ILogoutView, IUserAppraiseView, IApplicationComplaintsView, IQueryUserCertificationView {

    private View mNotificationContainer;
    private ImageView mIvNotification;
    private ImageView mIvProtectEyeMode;
    /**
     * Created lazily by showLoadingDialog and reused by every request; each show replaces its
     * title.
     */
    private LoadingDialog mLoadingDialog;
    private LogoutPresenter mLogoutPresenter;
    private RealNameAuthPresenter mRealNameAuthPresenter;
    private QueryUserCertificationPresenter mQueryUserCertificationPresenter;
    private UserAppraisePresenter mUserAppraisePresenter;
    /**
     * Read once in initData and may be null. In that case currentUserId yields null and logout is
     * sent without a user id.
     */
    private UserInfoStudent mUserInfoStudent;
    /**
     * Shows the label of the current reminder choice, both at startup and after each confirm in
     * the picker.
     */
    private TextView mTvArouseTime;
    private ApplicationComplaintsPresenter mApplicationComplaintsPresenter;
    /**
     * Re-read when the notification toggle is tapped and on every resume; onResume copies it onto
     * the toggle's selected state.
     */
    private boolean mIsNotificationEnabled;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_setting;
    }

    @Override
    public void initData() {
        mUserInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mNotificationContainer = $(R.id.notification_container);
        mIvNotification = $(R.id.iv_notification);
        mIvProtectEyeMode = $(R.id.iv_protect_eye_mode);

        TextView tvExit = $(R.id.tv_exit);

        //有启动器时，按启动器类型决定是否显示退出登录和通知设置
        if (LauncherUtil.isLauncherExist(_this())) {
            // When no launcher exists, neither branch runs, so the exit button and notification
            // row keep the visibility the layout gives them.
            if (!LauncherUtil.isInstallLauncherNotRuiLi(this)) {
                tvExit.setVisibility(View.VISIBLE);
                mNotificationContainer.setVisibility(View.VISIBLE);
            } else {
                tvExit.setVisibility(View.GONE);
                mNotificationContainer.setVisibility(View.GONE);
            }
        }

        mIvNotification.setOnClickListener(this);
        mIvProtectEyeMode.setOnClickListener(this);
        tvExit.setOnClickListener(this);

        $(R.id.rl_user_agreement).setOnClickListener(this);
        $(R.id.rl_user_protocol).setOnClickListener(this);
        $(R.id.rl_user_certification).setOnClickListener(this);
        $(R.id.rl_user_feedback).setOnClickListener(this);
        $(R.id.rl_user_complain).setOnClickListener(this);
        $(R.id.rl_app_use_time).setOnClickListener(this);
        $(R.id.rl_destroy_account).setOnClickListener(this);

        mTvArouseTime = $(R.id.tv_arouse_time);

        // The stored reminder is one ArouseTimeModel serialised as JSON. Gson rebuilds it here and
        // only its label is shown.
        String arouseTimeJson = ApplicationUseTimeSpHelper.getDefaultUseTimeArouse(_this());
        Gson gson = new Gson();
        ArouseTimeModel arouseTimeModel = gson.fromJson(arouseTimeJson, ArouseTimeModel.class);
        mTvArouseTime.setText(arouseTimeModel.getTimeStr());

        // Restores the eye-protection toggle from its preference so the icon matches the stored
        // state on entry.
        initProtectEyeMode();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed below do nothing.
        int viewId = v.getId();

        if (viewId == R.id.iv_protect_eye_mode) {
            toggleProtectEyeMode();
        } else if (viewId == R.id.rl_app_use_time) {
            //设置 应用时间提醒
            settingArouseTime();
        } else if (viewId == R.id.rl_user_agreement) {
            //隐私协议
            StudentUserWebActivity.start(_this(), "/staticPage/page/privacyPolicy/html/studentPolicy.html", "隐私协议");
        } else if (viewId == R.id.rl_user_protocol) {
            //用户协议
            StudentUserWebActivity.start(_this(), "/staticPage/page/userProtocol/html/studentProtocol.html", "用户协议");
        } else if (viewId == R.id.rl_user_certification) {
            //实名认证
            realNameAuth();
        } else if (viewId == R.id.rl_user_feedback) {
            //用户评价
            getAppEval();
        } else if (viewId == R.id.rl_user_complain) {
            //应用投诉举报
            getApplicationComplaints();
        } else if (viewId == R.id.tv_exit) {
            clickExit();
        } else if (viewId == R.id.iv_notification) {
            //关闭手机通知提示
            turnOffNotification();
        } else if (viewId == R.id.rl_destroy_account) {
            destroyAccount();
        }
    }

    private void destroyAccount() {
        DestroyAccountActivity.start(_this());
    }

    /**
     * 是否开启通知
     */
    private void turnOffNotification() {
        // Records the current state, then opens the system notification settings unless the device
        // is a student machine. There the tap changes nothing. The toggle icon is only refreshed
        // when the screen resumes.
        mIsNotificationEnabled = TDevice.isNotificationEnabled(this);
        if (!LauncherUtil.isStudentMachine(this)) {
            TDevice.go2NotificationSetting(_this());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in the system settings page opened by
        // turnOffNotification show up on return.
        mIsNotificationEnabled = TDevice.isNotificationEnabled(this);
        mIvNotification.setSelected(mIsNotificationEnabled);
    }

    /**
     * 设置 使用时间提醒
     */
    private void settingArouseTime() {
        SelectAppUseTimeArouseView selectAppUseTimeArouseView = new SelectAppUseTimeArouseView(_this());
        // A fresh option list is built on every open, so selection flags never carry over between
        // openings of the picker.
        List<ArouseTimeModel> arouseTimeList = getArouseTimeList();
        int size = CollectionUtil.size(arouseTimeList);
        String arouseTimeJson = ApplicationUseTimeSpHelper.getDefaultUseTimeArouse(_this());
        Gson gson = new Gson();
        ArouseTimeModel arouseTimeModel = gson.fromJson(arouseTimeJson, ArouseTimeModel.class);
        // Marks exactly the option whose id matches the stored choice. For example, a stored id of
        // 2 selects only the 45-minute entry and clears the default flag on the 30-minute entry.
        // If no id matches, nothing is selected.
        for (int i = 0; i < size; i++) {
            ArouseTimeModel model = arouseTimeList.get(i);
            if (model.getId() == arouseTimeModel.getId()) {
                model.setSelect(true);
            } else {
                model.setSelect(false);
            }
        }

        selectAppUseTimeArouseView.setArouseTime(arouseTimeList);
        // The dialog is shown before the listeners are attached; both listeners close it through
        // this final reference.
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(selectAppUseTimeArouseView).build();
        bottomDialogFragment.show(getSupportFragmentManager(), "chooseArouseTime_BottomDialogFragment");

        selectAppUseTimeArouseView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogFragment.dismiss();
            }
        });

        selectAppUseTimeArouseView.setShareAppUseAppTimeArouseListener(new SelectAppUseTimeArouseView.OnConfirmClickListener() {
            @Override
            public void onConfirmClicked(ArouseTimeModel model) {
                // Persists the chosen model as JSON, so initView and the next opening of the
                // picker read the same choice. The label is updated at once without re-reading
                // storage.
                ApplicationUseTimeSpHelper.saveDefaultUseTimeArouse(_this(), new Gson().toJson(model));
                mTvArouseTime.setText(model.getTimeStr());
                bottomDialogFragment.dismiss();
            }
        });
    }

    /**
     * 获取可选的提醒时间列表
     */
    private List<ArouseTimeModel> getArouseTimeList() {
        // Offers four fixed options with ids 0 to 3 and durations in seconds, e.g. 15 * 60 = 900
        // for the first. The ids are what settingArouseTime compares against the stored choice.
        List<ArouseTimeModel> arouseTimeModels = new ArrayList<>();

        ArouseTimeModel model1 = new ArouseTimeModel(0, getString(R.string.student_app_use_time_arouse_15), 15 * 60, false);
        // The 30-minute entry is built as selected, but settingArouseTime overwrites every flag
        // before the list is shown.
        ArouseTimeModel model2 = new ArouseTimeModel(1, getString(R.string.student_app_use_time_arouse_30), 30 * 60, true);
        ArouseTimeModel model3 = new ArouseTimeModel(2, getString(R.string.student_app_use_time_arouse_45), 45 * 60, false);
        ArouseTimeModel model4 = new ArouseTimeModel(3, getString(R.string.student_app_use_time_arouse_60), 60 * 60, false);

        arouseTimeModels.add(model1);
        arouseTimeModels.add(model2);
        arouseTimeModels.add(model3);
        arouseTimeModels.add(model4);
        return arouseTimeModels;
    }

    private void initProtectEyeMode() {
        ProtectEyeSp protectEyeSp = new ProtectEyeSp(this);
        boolean value = protectEyeSp.get();
        mIvProtectEyeMode.setSelected(value);
    }

    private void toggleProtectEyeMode() {
        // Without overlay permission, opens the system page for this package's overlay setting and
        // returns without touching the stored state. The user must tap again after granting it.
        if (!TDevice.hasOverlayPermission(_this())) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + _this().getPackageName())
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _this().startActivity(intent);
            return;
        }

        ProtectEyeSp sp = new ProtectEyeSp(this);
        // Flips the stored flag and keeps the icon, the preference and ProtectEyeService in step,
        // stopping the service when turning off and starting it when turning on.
        if (sp.get()) {
            mIvProtectEyeMode.setSelected(false);
            sp.save(false);
            ProtectEyeService.stop(this);
        } else {
            mIvProtectEyeMode.setSelected(true);
            sp.save(true);
            ProtectEyeService.start(this);
        }
    }

    /**
     * 应用投诉举报
     */
    private void getApplicationComplaints() {
        // Reuses the existing presenter across taps; a new one is made only when none exists or
        // the previous one has been detached.
        if (null == mApplicationComplaintsPresenter || mApplicationComplaintsPresenter.isDetached()) {
            mApplicationComplaintsPresenter = new ApplicationComplaintsPresenter(this);
        }
        mApplicationComplaintsPresenter.getApplicationComplaints(this);
    }

    @Override
    public void onApplicationComplaintsStart() {
        showLoadingDialog(getResources().getString(R.string.come_into_application_complaints));
    }

    @Override
    public void onApplicationComplaintsReturned(ApplicationComplaintsResponse response) {
        dismissLoadingDialog();

        // A response that is not OK only dismisses the loading dialog, with no message shown. Data
        // missing also ends silently.
        if (response.isOK()) {
            ApplicationComplaintsResponse.DataBean data = response.getData();
            if (data == null) {
                return;
            }

            boolean isAuthFlag = data.isAuthFlag();
            String url = data.getUrl();
            // Users not yet certified get a prompt instead. Its confirm button opens certification
            // with the URL from the response, and only when that URL is non-empty. Certified users
            // go straight to the complaints page, which is opened without the URL.
            if (!isAuthFlag) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setMessage(getResources().getString(R.string.real_name_message))
                        .setShowNegativeBtn(true)
                        .setNegativeText(R.string.cancel_real_name)
                        .setPositiveText(getResources().getString(R.string.go_real_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(url)) {
                                    ZhongTaiRealNameAuthActivity.start(_this(), url, false);
                                }
                            }
                        })
                        .build()
                        .show();
            } else {
                ApplicationComplaintsActivity.start(_this());
            }
        }
    }

    @Override
    public void onApplicationComplaintsError(ApiException e) {
        dismissLoadingDialog();
        // Network or API failures surface the exception's display message after the loading dialog
        // is closed.
        showToast(e.getDisplayMessage());
    }

    /**
     * 用户评价
     */
    private void getAppEval() {
        // Same on-demand presenter handling as the complaints entry.
        if (null == mUserAppraisePresenter || mUserAppraisePresenter.isDetached()) {
            mUserAppraisePresenter = new UserAppraisePresenter(this);
        }
        mUserAppraisePresenter.getAppEval(this);
    }

    @Override
    public void onUserAppraiseStart() {
        showLoadingDialog(getResources().getString(R.string.come_into_user_evaluate));
    }

    @Override
    public void onUserAppraiseReturned(UserAppraiseResponse response) {
        dismissLoadingDialog();

        // Uses the same certification gate as complaints. Here a certified user also needs a
        // non-empty URL, because the appraisal page is opened with it; an empty URL leaves the
        // screen unchanged.
        if (response.isOK()) {
            UserAppraiseResponse.DataBean data = response.getData();
            if (data == null) {
                return;
            }

            String url = data.getUrl();
            if (!data.isAuthFlag()) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.warm_hint))
                        .setMessage(getResources().getString(R.string.real_name_message))
                        .setShowNegativeBtn(true)
                        .setNegativeText(R.string.cancel_real_name)
                        .setPositiveText(getResources().getString(R.string.go_real_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(url)) {
                                    ZhongTaiRealNameAuthActivity.start(_this(), url, false);
                                }
                            }
                        })
                        .build()
                        .show();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    UserAppraiseActivity.start(_this(), url);
                }
            }
        }
    }

    @Override
    public void onUserAppraiseError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void clickExit() {
        // The analytics event is logged before the confirm dialog, so it is recorded even when the
        // user cancels.
        StudentUmengEvent.App.logout(_this());

        new CommonAlertDialog.Builder(_this())
                .setTitle(R.string.warm_hint)
                .setMessage(R.string.student_exit_login_hint_message)
                .setNegativeText(R.string.cancel_text)
                .setPositiveText(R.string.confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求退出登录
                        doLogout();
                    }
                })
                .build()
                .show();
    }

    private String currentUserId() {
        // Null-safe so logout can still be requested when no user info was loaded.
        return mUserInfoStudent != null ? mUserInfoStudent.getUserId() : null;
    }

    private void doLogout() {
        if (null == mLogoutPresenter || mLogoutPresenter.isDetached()) {
            mLogoutPresenter = new LogoutPresenter(this);
        }
        // Creates or reuses the presenter, then sends the logout request for the current user id.
        // Progress arrives through onLogoutStart, onLogoutReturned and onLogoutError.
        mLogoutPresenter.logout(_this(), currentUserId());
    }

    @Override
    public void onLogoutStart() {
        showLoadingDialog(getString(R.string.student_exiting));
    }

    @Override
    public void onLogoutReturned(LogoutResponse response) {
        dismissLoadingDialog();
        // On success, unbinds the analytics user and clears the local session before opening
        // login. This screen is then finished so back does not return to it.
        if (response.isOK()) {
            AnalyticsHelper.unBindUser();
            UserManager.getInstance(_this()).doLogout();
            StudentModuleManager.goLogin(this);
            _this().finish();
        } else {
            // On failure, prefers the server's message. If it is empty, shows a formatted string
            // built from the response code.
            int code = response.code;
            String msg = response.msg;

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(_this(), msg);
            } else {
                ToastHelper.showCommonToast(_this(), getString(R.string.student_exit_fail, code));
            }
        }
    }

    @Override
    public void onLogoutError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * 进行一个实名认证的请求
     */
    private void realNameAuth() {
        // The certification row goes through the query presenter, which reports to the
        // onQueryUserCertification callbacks below.
        if (null == mQueryUserCertificationPresenter || mQueryUserCertificationPresenter.isDetached()) {
            mQueryUserCertificationPresenter = new QueryUserCertificationPresenter(this);
        }
        mQueryUserCertificationPresenter.queryUserCertificationForSet(_this());
    }

    @Override
    public void onQueryUserCertificationStart() {
        showLoadingDialog(getResources().getString(R.string.come_into_user_certification));
    }

    @Override
    public void onQueryUserCertificationReturned(QueryUserCertificationResponse response) {
        dismissLoadingDialog();

        // A response that is not OK shows nothing beyond closing the dialog. OK with no data shows
        // the failure toast.
        if (response.isOK()) {
            QueryUserCertificationResponse.DataBean data = response.getData();
            if (data == null) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.real_name_cretification_failed));
            } else {
                data.getNationAuthState();
                data.getNcetAuthState();
                // Only the auth URL decides the outcome: a non-empty URL opens the certification
                // page, and an empty one leaves the screen unchanged.
                String url = data.getAuthUrl();
                String msg = response.msg;
                if (!TextUtils.isEmpty(url)) {
                    ZhongTaiRealNameAuthActivity.start(_this(), url, false);
                }
            }
        }
    }

    @Override
    public void onQueryUserCertificationError(ApiException e) {
        dismissLoadingDialog();
        // Errors always show the generic certification-failure text rather than the exception's
        // message.
        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.real_name_cretification_failed));
    }

    //进行一个实名认证的请求
    @Override
    public void onRealNameAuthStart() {
        showLoadingDialog(getResources().getString(R.string.come_into_user_certification));
    }

    @Override
    public void onRealNameAuthReturned(RealNameAuthResponse response) {
        dismissLoadingDialog();

        if (response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            //认证状态错误码时提示消息，否则打开认证页面
            if (code != -1011
                    && code != -1900
                    && code != -1901) {
                RealNameAuthResponse.DataBean data = response.getData();
                if (data == null) {
                    return;
                }

                String url = data.getCertUrl();
                if (!TextUtils.isEmpty(url)) {
                    RealNameAuthSystemActivity.start(_this(), url);
                }
            } else {
                ToastHelper.showCommonToast(_this(), msg);
            }
        }
    }

    @Override
    public void onRealNameAuthError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void showLoadingDialog(CharSequence title) {
        // Built once and cannot be cancelled by touch or back, so it stays until a callback
        // dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(_this())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Guards against a dialog never created or already hidden, since every callback dismisses
        // unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
