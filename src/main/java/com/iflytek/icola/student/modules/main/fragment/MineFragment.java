/*
 * Shows the signed-in student's profile tab: name, school and class, avatar, phone-binding status,
 * authorization expiry, cache size and app version, plus rows that open other screens. initData
 * takes a snapshot of the current user. initView binds the views, fills them in, starts a
 * cache-size calculation and a silent update check. initEvent registers with EventBus and requests
 * the user detail and authorization state. Presenters and the update service report back through
 * the view callbacks implemented here. A new avatar passes through source pick, crop, compress,
 * 180×180 resize, OSS upload and a set-avatar request, and the result is then saved locally and
 * broadcast. The shared state is the user snapshot, the busy flags for the cache and update
 * checks, and the temporary upload bitmap.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.forward.androids.utils.DateUtil;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.crop_image.CropImageActivity;
import com.iflytek.icola.analytics.AnalyticsHelper;
import com.iflytek.icola.lib_base.debug.activity.DebugActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.activity.BindPhoneActivity;
import com.iflytek.icola.lib_common.activity.BindedPhoneActivity;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_common.model.response.BindAndUnBindCommonCodeResponse;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.ChannelUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.module_math.modules.auto_assess.MathAutoAssessActivity;
import com.iflytek.icola.module_math.modules.auto_assess.MathIntroductionActivity;
import com.iflytek.icola.module_math.modules.auto_assess.MathSupportTopicActivity;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.avatar.iview.ISetUserAvatarView;
import com.iflytek.icola.module_user_student.avatar.presenter.SetUserAvatarPresenter;
import com.iflytek.icola.module_user_student.avatar.vo.response.SetUserAvatarResponse;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.login.iview.IGetAuthStateView;
import com.iflytek.icola.module_user_student.login.iview.IGetUserDetailInfoView;
import com.iflytek.icola.module_user_student.login.presenter.GetAuthStatePresenter;
import com.iflytek.icola.module_user_student.login.presenter.GetUserDetailInfoPresenter;
import com.iflytek.icola.module_user_student.login.vo.response.AuthStateResponse;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.logout.iview.ILogoutView;
import com.iflytek.icola.module_user_student.logout.presenter.LogoutPresenter;
import com.iflytek.icola.module_user_student.logout.vo.response.LogoutResponse;
import com.iflytek.icola.module_user_student.modify_pwd.ModifyPwdActivity;
import com.iflytek.icola.module_user_student.use_help.UseHelperActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.event.UserDetailInfoUpdateEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.main.BannerWebViewActivity;
import com.iflytek.icola.student.modules.main.event.AvatarUpdateEvent;
import com.iflytek.icola.student.modules.main.iview.ICalculateCacheSizeView;
import com.iflytek.icola.student.modules.main.iview.IClearCacheSizeView;
import com.iflytek.icola.student.modules.main.iview.ICompressImageView;
import com.iflytek.icola.student.modules.main.presenter.CalculateCacheSizePresenter;
import com.iflytek.icola.student.modules.main.presenter.ClearCacheSizePresenter;
import com.iflytek.icola.student.modules.main.presenter.CompressImagePresenter;
import com.iflytek.icola.student.modules.setting.SettingActivity;
import com.iflytek.icola.student.modules.share_app.activity.ShareAppActivity;
import com.iflytek.icola.student.utils.sp.ShareAppClickedSp;
import com.iflytek.icola.student.view.SelectCartoonAvatarView;
import com.iflytek.icola.update.event.UpgradeApkDownloadSuccessEvent;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.icola.update.ui.UpdateHintDialogFragment;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the callback target of every presenter it creates, of the update service
 * and of the permission and dialog listeners. Each callback runs against the same fields and
 * views, so view references must be bound in initView before any request is started.
 */
public class MineFragment extends BaseMvpFragment implements View.OnClickListener,
        ICalculateCacheSizeView, ICompressImageView, OSSUploadListener, ISetUserAvatarView,
        IClearCacheSizeView, UpdateService.OnCheckUpdateListener, UpdateService.OnForceInstallListener,
        IGetUserDetailInfoView, ILogoutView, IGetAuthStateView {
    /**
     * Extra key read from the result of the KEY_TAKE_PHOTO_CODE request to get the list of photo
     * paths.
     */
    private static final String KEY_PHOTO = "photo";
    /**
     * Passed to TakePhotoActivity when starting it, and used again as the extra key for the path
     * list it returns.
     */
    private static final String KEY_TAKE_PICTURE = "take_picture";
    /**
     * Snapshot of the current user, refreshed by onUserDetailInfoUpdateEvent and edited by the
     * phone-binding result. It may be null. clickBindMobile and doLogout read it without a check,
     * so they need a signed-in user.
     */
    private UserInfoStudent userInfoStudent;

    private RoundImageView mIvHead;
    private TextView mTvStuName;
    private TextView mTvSchool;
    private TextView mTvClass;
    private TextView mTvClearCount;
    private View mIndicatorNewVersion;
    private ConstraintLayout mAuthorizeTimeLayout;
    private TextView mAuthorizeTimeTv;
    private TextView mNoteTv;
    private ConstraintLayout mPersonalInfoLayout;
    private View mNewSignShareApp;
    /**
     * Starts true, so a clear-cache tap is refused until the first size calculation reports back.
     * It is set true again each time the fragment is shown.
     */
    private boolean isCalculating = true;
    private CalculateCacheSizePresenter mCalculateCacheSizePresenter;
    /**
     * Stops a second UpdateService start while a check is running. Both update result callbacks
     * reset it.
     */
    private volatile boolean isCheckUpdating = false;
    /**
     * Set on every checkUpdate call. It decides whether an update result pops a dialog or toast or
     * only toggles the new-version dot.
     */
    private boolean isManualCheckUpdate = false; // 是否手动检查
    private CompressImagePresenter mCompressImagePresenter;
    private OSSUploadHelper mOSSUploadHelper;
    private SetUserAvatarPresenter mSetUserAvatarPresenter;
    /**
     * The 180×180 bitmap being uploaded as the avatar. It stands in on the head view while the
     * server copy loads, and it is recycled once that load completes or the view is destroyed.
     */
    private Bitmap mUploadAvatarBitmap;
    private LoadingDialog mLoadingDialog;
    private TextView header;
    private ClearCacheSizePresenter mClearCacheSizePresenter;

    /**
     * Request code for the return from the system permission settings page, opened after the
     * storage permission is permanently denied.
     */
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;

    /**
     * Each request code is distinct so onActivityResult can route a result by code alone. Gallery
     * and camera results lead to crop, and crop leads to compress.
     */
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 256;
    private static final int REQUEST_CODE_CHOOSE_FROM_TAKE_PICTURE = 257; // 拍照
    private static final int REQUEST_CODE_CROP_IMAGE = 258; // 裁剪
    private static final int REQUEST_CODE_BIND_MOBILE = 259; //绑定手机号
    private static final int REQUEST_CODE_CHANGE_MOBILE = 260; //更换手机号

    /**
     * The bundle is empty and no arguments are read back, so every instance starts the same.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_stu_mine;
    }

    private View mIndicatorGo2BindMobile;//绑定手机号跳转指示
    private TextView mTvBindMobileStatus;//绑定状态

    /**
     * Runs before initView. The snapshot can be null, which the view-filling helpers tolerate.
     */
    @Override
    public void initData() {
        userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
    }

    /**
     * Order matters here: every view must be found before showUserInfoView, setCacheSize and
     * checkUpdate run, because their callbacks write into those views. checkUpdate(false) is
     * silent unless a new version is found, in which case only the indicator dot appears.
     */
    @Override
    public void initView() {
        mIvHead = $(R.id.iv_head);
        mTvStuName = $(R.id.tv_stu_name);
        mTvSchool = $(R.id.tv_school_and_class);
        mTvClearCount = $(R.id.tv_clear_count);
        mIndicatorNewVersion = $(R.id.indicator_new_version);
        mAuthorizeTimeLayout = $(R.id.authorize_layout);
        mAuthorizeTimeTv = $(R.id.authorize_time_tv);
        mNoteTv = $(R.id.note_tv);
        mPersonalInfoLayout = $(R.id.personal_info_layout);
        header = $(R.id.header);
        RelativeLayout rlModifyPwd = $(R.id.rl_modify_password);
        boolean existLauncher = LauncherUtil.isLauncherExist(getActivity());
        if (existLauncher) {//存在桌面启动器时隐藏修改密码
            rlModifyPwd.setVisibility(View.GONE);
        }

        mIndicatorGo2BindMobile = $(R.id.indicator_go2_bind_mobile);
        mTvBindMobileStatus = $(R.id.tv_bind_mobile_status);
        View lineBelowVersion = $(R.id.line_below_version);//版本下面的分割线
        View dividerAboveBindMobile = $(R.id.divider_above_bind_mobile);//绑定手机分割线
        View rlBindMobile = $(R.id.rl_bind_mobile);//绑定手机条目
        View lineBelowBindMobile = $(R.id.line_below_bind_mobile);//绑定手机下面的分割线
        //若为学生机，逻辑分开进行处理
        if (LauncherUtil.isStudentMachine(getActivity())) {
            // Student machines hide the whole phone-binding row and its dividers and keep the line
            // under the version row instead.
            lineBelowVersion.setVisibility(View.VISIBLE);
            dividerAboveBindMobile.setVisibility(View.GONE);
            rlBindMobile.setVisibility(View.GONE);
            lineBelowBindMobile.setVisibility(View.GONE);
        } else {//非学生机显示
            lineBelowVersion.setVisibility(View.GONE);
            dividerAboveBindMobile.setVisibility(View.VISIBLE);
            rlBindMobile.setVisibility(View.VISIBLE);
            lineBelowBindMobile.setVisibility(View.VISIBLE);
        }

        mNewSignShareApp = $(R.id.new_sign_share_app);
        // The new badge shows until the share row is tapped once. clickShareApp persists that
        // flag, so the badge stays hidden on later visits.
        mNewSignShareApp.setVisibility(new ShareAppClickedSp().get() ? View.GONE : View.VISIBLE);

        mIvHead.setOnClickListener(this);
        rlModifyPwd.setOnClickListener(this);
        $(R.id.rl_clear_cache).setOnClickListener(this);
        $(R.id.rl_version).setOnClickListener(this);
        rlBindMobile.setOnClickListener(this);
        $(R.id.rl_use_help).setOnClickListener(this);
        $(R.id.rl_feed_up).setOnClickListener(this);
        $(R.id.rl_share_app).setOnClickListener(this);
        $(R.id.rl_setting).setOnClickListener(this);

        TextView versionName = $(R.id.tv_version);
        // One build flavor gets a different label prefix for the version text. Every other flavor
        // uses the default string.
        if (TextUtils.equals(ChannelUtil.flavor, "NingXia_ZiZhiQu")) {
            versionName.setText(getString(R.string.student_current_version_ning_xia) + TDevice.getVersionName());
        } else {
            versionName.setText(getString(R.string.student_current_version) + TDevice.getVersionName());
        }
        // Runs after the student-machine block, so its GONE on line_below_bind_mobile overrides
        // the VISIBLE set there for non-student devices.
        bengBuChannelHideFunction();
        showUserInfoView();
        setCacheSize();
        checkUpdate(false);

        //点击进入授权时间说明界面
        mAuthorizeTimeLayout.setOnClickListener(view -> {
            String title = getResources().getString(R.string.authorize_terms_introduce);
            // The statement page address is the first H5 domain plus a fixed static path, opened
            // in the in-app web view with the terms title.
            String authorizeUrl = H5Domain.getDomain1() + "/staticPage/page/authStatement/html/statement.html";
            MyLogUtil.d("authorizeUrl", authorizeUrl);
            BannerWebViewActivity.start(getContext(), title, authorizeUrl);
        });

        // Only debuggable builds attach the hold-to-debug listener to the header.
        if (TDevice.isApkDebugable()) {
            header.setOnTouchListener(mMineHeaderOnTouchListener);
        }
    }

    /**
     * 蚌埠渠道隐藏功能
     */
    private void bengBuChannelHideFunction() {
        //在这里需要将蚌埠渠道隐藏的页面隐藏
        if (ChannelUtil.isBengBuChannel()) {
            $(R.id.rl_use_help).setVisibility(View.GONE);
            $(R.id.rl_share_app).setVisibility(View.GONE);
            $(R.id.rl_modify_password).setVisibility(View.GONE);
            $(R.id.view_line_help).setVisibility(View.GONE);
            $(R.id.view_line_feed_back).setVisibility(View.GONE);
            $(R.id.line_below_bind_mobile).setVisibility(View.GONE);
        }
    }

    private void showUserInfoView() {
        updateUserInfoView();
        showBindMobileStatus();
    }

    /**
     * Sets the school name first. It then looks for the first class entry whose type is exactly
     * "class" and replaces the text with school plus that class name. For example, with [{type
     * "group"}, {type "class", name "3-2"}] and school "No.1", the result is "No.1 | 3-2". With an
     * empty list or no match, the school name alone stays.
     */
    private void updateUserInfoView() {
        if (userInfoStudent == null) {
            return;
        }
        mTvStuName.setText(userInfoStudent.getDisplayName());
        mTvSchool.setText(userInfoStudent.getSchoolName());
        String txurl = userInfoStudent.getTxurl();
        // The two drawables are the loading and fallback images for the head view when the URL is
        // empty or fails.
        ImgLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(txurl),
                R.drawable.student_head_default_bg,
                R.drawable.student_icon_avatar_dog, mIvHead
        );
        List<GetUserDetailInfoResponse.DataBean.ClassBean> classList = userInfoStudent.getClasslist();
        if (CollectionUtil.isEmpty(classList)) {
            return;
        }
        int classNum = classList.size();
        for (int i = 0; i < classNum; i++) {
            GetUserDetailInfoResponse.DataBean.ClassBean classBean = classList.get(i);
            if (TextUtils.equals(classBean.getClasstype(), "class")) {
                mTvSchool.setText(userInfoStudent.getSchoolName() + " | " + classBean.getClassname());
                break;
            }
        }
    }

    /**
     * A null or empty phone counts as unbound and shows the arrow inviting the user to bind. Any
     * non-empty value counts as bound.
     */
    private void showBindMobileStatus() {
        if (userInfoStudent == null) {
            return;
        }
        String phone = userInfoStudent.getPhone();
        if (TextUtils.isEmpty(phone)) {
            //未绑定
            mIndicatorGo2BindMobile.setVisibility(View.VISIBLE);
            mTvBindMobileStatus.setText(R.string.unbinded);
        } else {
            //已绑定
            mIndicatorGo2BindMobile.setVisibility(View.GONE);
            mTvBindMobileStatus.setText(R.string.binded);
        }
    }

    /**
     * Registration comes before the requests, so the UserDetailInfoUpdateEvent posted when the
     * detail arrives reaches this fragment. Student machines skip the detail request, and the
     * authorization state is fetched on all devices.
     */
    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
        if (!LauncherUtil.isStudentMachine(getActivity())) {
            getUserDetailInfo();//非学生机才获取此接口
        }
        MyLogUtil.d("authState", "getAuthState");
        getAuthState();
    }

    /**
     * Undoes what initEvent and checkUpdate registered. The update service listeners are static
     * registrations, so leaving them would keep calling into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        recycleUploadAvatarBitmap();
        EventBus.getDefault().unregister(this);
        UpdateService.removeOnForceInstallListener(this);
        UpdateService.removeOnCheckUpdateListener(this);
        super.onDestroyView();
    }

    /**
     * Set by both the success and the error callback. After the first answer, later getAuthState
     * calls return at once, so a failed request is not retried.
     */
    private boolean isHadGetAuthState;
    private GetAuthStatePresenter mGetAuthStatePresenter;
    private AuthStateResponse.DataBean mAuthStateDataBean;

    /**
     * 获取授权状态
     */
    private void getAuthState() {
        if(isHadGetAuthState){
            return;
        }
        // A presenter that was never built or has been detached is replaced before use. Otherwise
        // the existing one is reused.
        if (mGetAuthStatePresenter == null || mGetAuthStatePresenter.isDetached()) {
            mGetAuthStatePresenter = new GetAuthStatePresenter(this);
        }
        mGetAuthStatePresenter.getAuthState();
    }

    @Override
    public void onGetAuthStateStart() {

    }

    @Override
    public void onGetAuthStateReturned(AuthStateResponse response) {
        isHadGetAuthState = true;
        if (!response.isOK()) {
            mAuthorizeTimeLayout.setVisibility(View.GONE);
        } else {
            mAuthorizeTimeLayout.setVisibility(View.VISIBLE);
            mAuthStateDataBean = response.getData();
            boolean expiry = mAuthStateDataBean.isExpiry();
            long expiredTime = mAuthStateDataBean.getExpiredTime();
            // The date line is filled before the expiry branches, so it shows even when the dialog
            // forces a logout.
            mAuthorizeTimeTv.setText(String.format(getResources().getString(R.string.authorize_valid_time),
                    DateUtil.getDateYYYYMMDD(expiredTime)));
            if (expiry || expiredTime == -1) {
                showAuthStateDialog(AUTHORIZE_EXPIRED, null);
                mNoteTv.setVisibility(View.VISIBLE);
                mNoteTv.setText(R.string.authorize_expire_note);
                return;
            }
            // If the time is already past but the expired flag is false, the interval is negative.
            // The day count is then zero or below and falls into the under-7 branch.
            long expiredTimeNowInterval = expiredTime - System.currentTimeMillis();
            int day = (int) (expiredTimeNowInterval / (24 * 60 * 60 * 1000));
            MyLogUtil.d("expired", "到期时间" + day);
            if (day < 7) {
                mNoteTv.setVisibility(View.VISIBLE);
                mNoteTv.setText(R.string.authorize_expiring_note);
                showAuthStateDialog(AUTHORIZE_EXPIRING, DateUtil.getDateYYYYMMDD(expiredTime));
            } else if (day < 30) {
                mNoteTv.setVisibility(View.VISIBLE);
                mNoteTv.setText(R.string.authorize_expiring_note);
            } else {
                mNoteTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetAuthStateError(ApiException e) {
        // On error the row is hidden, and the done flag keeps getAuthState from asking again.
        isHadGetAuthState = true;
        mAuthorizeTimeLayout.setVisibility(View.GONE);
    }
    /**
     * 调用退出接口
     */
    private LogoutPresenter mLogoutPresenter;

    /**
     * Created once and reused. The user id comes from the snapshot, which must be non-null here.
     */
    private void doLogout() {
        if (mLogoutPresenter == null) {
            mLogoutPresenter = new LogoutPresenter(this);
        }
        mLogoutPresenter.logout(mActivity, userInfoStudent.getUserId());
    }

    @Override
    public void onLogoutStart() {
        showLoadingDialog(getString(R.string.student_exiting));
    }

    @Override
    public void onLogoutReturned(LogoutResponse logoutResponse) {
        dismissLoadingDialog();
        if (!logoutResponse.isOK()) {
            int code = logoutResponse.code;
            String responseMsg = logoutResponse.msg;
            if (!TextUtils.isEmpty(responseMsg)) {
                ToastHelper.showCommonToast(mActivity, responseMsg);
            } else {
                ToastHelper.showCommonToast(mActivity, getString(R.string.student_exit_fail, code));
            }
        } else {
            AnalyticsHelper.unBindUser();
            //退出成功-清除用户登录信息，跳转到登录页
            UserManager.getInstance(mActivity).doLogout();
            StudentModuleManager.goLogin(mActivity);
            mActivity.finish();
        }
    }

    @Override
    public void onLogoutError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mActivity, e.getDisplayMessage());
    }

    /**
     * 显示授权信息提示框
     */
    private static final int AUTHORIZE_EXPIRED = 1;
    /**
     * Selects the dialog message. Only the expired type turns the confirm button into a logout.
     */
    private static final int AUTHORIZE_EXPIRING = 2;
    /**
     * The dialog has a single confirm button. The date argument is used only by the expiring
     * message and may be null for expired. Any other type value leaves the message empty.
     */
    private void showAuthStateDialog(int type, @Nullable String date) {
        String message = "";
        switch (type) {
            case AUTHORIZE_EXPIRED:
                message = getResources().getString(R.string.authorize_is_expire_dialog);
                break;
            case AUTHORIZE_EXPIRING:
                message = String.format(getResources().getString(R.string.authorize_have_30_days_dialog), date);
                break;
        }
        new CommonAlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.warm_hint)
                .setMessage(message)
                .setShowNegativeBtn(false)
                .setPositiveText(R.string.i_know_text, v -> {
                    if (type == AUTHORIZE_EXPIRED) {
                        doLogout();
                    }
                })
                .build()
                .show();
    }

    /**
     * Consumes every touch on the header. ACTION_DOWN schedules the debug runnable 3000 ms later,
     * and lifting or cancelling removes it, so only a hold of three seconds opens the debug
     * screen.
     */
    private View.OnTouchListener mMineHeaderOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.postDelayed(mLongPressRunnable, 3000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.removeCallbacks(mLongPressRunnable);
                    break;
            }
            return true;
        }
    };

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows a toast first and then opens the debug activity.
            ToastHelper.showToast(getActivity(), getResources().getString(R.string.student_to_debug));
            DebugActivity.start(getActivity());
        }
    };

    /**
     * The manual flag is stored before the busy check. A manual tap during a running silent check
     * therefore still gets its dialog or toast when that check reports. The loading dialog is
     * likewise shown before the early return and is dismissed by whichever result callback
     * arrives.
     */
    private void checkUpdate(boolean isManualCheckUpdate) {
        this.isManualCheckUpdate = isManualCheckUpdate;
        if (isManualCheckUpdate) {
            showLoadingDialog(getString(R.string.student_update_checking));
        }
        if (isCheckUpdating) {
            return;
        }
        isCheckUpdating = true;
        UpdateService.addOnForceInstallListener(this);
        UpdateService.addOnCheckUpdateListener(this);
        // Both listeners are added before the service starts, so neither result can arrive
        // unheard. The manual-update command is sent for silent checks too.
        UpdateService.start(getActivity(), UpdateService.CMD_MANUAL_UPDATE);
    }

    /**
     * Recycles only a live bitmap and clears the field afterwards, so repeated calls and the later
     * null checks stay consistent.
     */
    private void recycleUploadAvatarBitmap() {
        if (mUploadAvatarBitmap != null && !mUploadAvatarBitmap.isRecycled()) {
            mUploadAvatarBitmap.recycle();
            mUploadAvatarBitmap = null;
        }
    }

    /**
     * Loads the server copy of the new avatar. While it loads, the local upload bitmap is shown so
     * the head does not flash the old image. On completion the loaded bitmap replaces it and the
     * local one is recycled. On failure nothing is done, and the local bitmap stays shown and
     * unrecycled.
     */
    private void showSetSuccessAvatar() {
        if (userInfoStudent == null) {
            return;
        }
        String txurl = userInfoStudent.getTxurl();
        ImgLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(txurl), mIvHead, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                if (mUploadAvatarBitmap != null && !mUploadAvatarBitmap.isRecycled()) {
                    //默认加载上传图片
                    mIvHead.setImageBitmap(mUploadAvatarBitmap);
                }
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                mIvHead.setImageBitmap(loadedImage);
                recycleUploadAvatarBitmap();
            }

            @Override
            public void onLoadingFailed(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes row taps by view id. The authorization row and the header have their own
        // listeners and do not come through here.
        int i = v.getId();
        if (i == R.id.rl_clear_cache) {
            clickClearCache();

        } else if (i == R.id.rl_version) {
            clickVersionUpdate();

        } else if (i == R.id.rl_bind_mobile) {
            clickBindMobile();

        } else if (i == R.id.rl_modify_password) {
            clickModifyPassword();

        } else if (i == R.id.rl_use_help) {
            clickUseHelp();

        } else if (i == R.id.rl_feed_up) {
            clickFeedUp();

        } else if (i == R.id.rl_share_app) {
            clickShareApp();

        } else if (i == R.id.iv_head) {
            clickPhoto();

        } else if (i == R.id.rl_setting) {
            SettingActivity.start(getActivity());

        }
    }

    /**
     * Request codes for the math photo-assessment flow. Their results are routed in
     * onActivityResult to the assessment, introduction and supported-topic screens.
     */
    private static final int KEY_TAKE_PHOTO_CODE = 10086;
    private static final int KEY_AUTO_ASSESS_CODE = 12315;

    /**
     * Refused with a toast while a size calculation is pending. The presenter is created once and
     * reports to onClearCacheSizeReturn.
     */
    private void clickClearCache() {
        if (isCalculating) { //正在计算中
            ToastHelper.showCommonToast(getActivity(), R.string.student_calculating);
            return;
        }
        if (mClearCacheSizePresenter == null) {
            mClearCacheSizePresenter = new ClearCacheSizePresenter(this);
        }
        mClearCacheSizePresenter.clearCacheSize(getActivity());
    }

    private void clickVersionUpdate() {
        checkUpdate(true);
    }

    /**
     * An unbound user goes to the bind screen and a bound user goes to the bound-phone screen with
     * the current number. Both return through onActivityResult with their own request codes.
     */
    private void clickBindMobile() {
        String phone = userInfoStudent.getPhone();
        if (TextUtils.isEmpty(phone)) {
            BindPhoneActivity.startForResult(this, false, "BIND_MOBILE", REQUEST_CODE_BIND_MOBILE);
        } else {
            BindedPhoneActivity.startForResult(this, phone, false, REQUEST_CODE_CHANGE_MOBILE);
        }
    }

    private void clickModifyPassword() {
        ModifyPwdActivity.actionStart(getActivity());
    }

    private void clickUseHelp() {
        UseHelperActivity.start(getActivity());
    }

    private void clickFeedUp() {
        FeedBackActivity.start(getActivity());
    }

    /**
     * The first tap persists the clicked flag and hides the badge. The share screen opens on every
     * tap.
     */
    private void clickShareApp() {
        ShareAppClickedSp sp = new ShareAppClickedSp();
        if (!sp.get()) {
            sp.save(true);
            mNewSignShareApp.setVisibility(View.GONE);
        }
        ShareAppActivity.start(getActivity());
    }

    /**
     * Bottom sheet with three avatar sources: a cartoon picker, the gallery and the camera.
     * Gallery and camera results pass through crop and compress, while the cartoon path uploads
     * directly.
     */
    private void clickPhoto() {
        // 头像来源选项
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>("卡通头像", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseFromCartoon();
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gallery at once when read storage is already granted,
                        // otherwise asks at runtime. On denial it offers the settings page only
                        // when the denial is permanent. That page's result is checked again under
                        // REQ_CODE_PERMISSION_READ_STORAGE.
                        if (AndPermission.hasPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            chooseFromGallery();
                        } else {
                            AndPermission.with(getActivity())
                                    .runtime()
                                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            chooseFromGallery();
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                                        new CommonAlertDialog.Builder(getActivity())
                                                .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                                .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_write_read))
                                                .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                })
                                                .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        AndPermission.with(getActivity())
                                                                .runtime()
                                                                .setting()
                                                                .start(REQ_CODE_PERMISSION_READ_STORAGE);
                                                    }
                                                }).build().show();
                                    }
                                }
                            }).start();
                        }
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                }))
                .build()
                .show(getChildFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    /**
     * Requests a single image, because MAX_COUNT_SELECT_PHOTO is 1. The result arrives under
     * REQUEST_CODE_CHOOSE_FROM_GALLERY.
     */
    private void chooseFromGallery() {
        ImageSelectorUtils.openPhoto(this, REQUEST_CODE_CHOOSE_FROM_GALLERY, true, MAX_COUNT_SELECT_PHOTO);
    }

    private static final int MAX_COUNT_SELECT_PHOTO = 1;

    /**
     * The returned paths come back under the KEY_TAKE_PICTURE extra and are cropped like gallery
     * picks.
     */
    private void takePicture() {
        TakePhotoActivity.startForResult(this, KEY_TAKE_PICTURE, true, REQUEST_CODE_CHOOSE_FROM_TAKE_PICTURE);
    }

    /**
     * Shows the cartoon grid in its own bottom sheet. Confirm dismisses the sheet, decodes the
     * chosen drawable resource and hands it straight to uploadAvatarBitmap, skipping crop and
     * compress.
     */
    private void chooseFromCartoon() {
        SelectCartoonAvatarView selectCartoonAvatarView = new SelectCartoonAvatarView(getActivity());
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(selectCartoonAvatarView)
                .build();
        bottomDialogFragment.show(getChildFragmentManager(), "chooseFromCartoon_BottomDialogFragment");
        selectCartoonAvatarView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogFragment.dismiss();
            }
        });
        selectCartoonAvatarView.setConfirmClickListener(new SelectCartoonAvatarView.OnConfirmClickListener() {
            @Override
            public void onConfirmClicked(View v, int avatarResId) {
                bottomDialogFragment.dismiss();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), avatarResId);
                uploadAvatarBitmap(bitmap);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQ_CODE_PERMISSION_READ_STORAGE) {
            if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                chooseFromGallery();
            }
            return;
        }

        if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            // Only the first path is used. That is enough because the selector was limited to one
            // image.
            ArrayList<String> images = intent.getStringArrayListExtra("select_result");
            String filePath = images.get(0);
            runCropImage(filePath);
        } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> images = intent.getStringArrayListExtra(KEY_TAKE_PICTURE);
            String filePath = images.get(0);
            runCropImage(filePath);
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            // The cropped file path is fed to compression, and the compressor then continues the
            // upload pipeline.
            String filePath = intent.getStringExtra("image-path"); // 裁剪结果
            compressImage(filePath);
        } else if (requestCode == KEY_TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<String> photoList = intent.getStringArrayListExtra(KEY_PHOTO);
            boolean isPhotograph = intent.getBooleanExtra("isFromTakePicture", false);
            MathAutoAssessActivity.startForResult(this, photoList.get(0), isPhotograph, KEY_AUTO_ASSESS_CODE);
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == MathAutoAssessActivity.KEY_HELP) {
            MathIntroductionActivity.start(getContext());
        } else if (requestCode == KEY_AUTO_ASSESS_CODE && resultCode == MathAutoAssessActivity.KEY_SUPPORT) {
            MathSupportTopicActivity.start(getContext());
        } else if ((requestCode == REQUEST_CODE_CHANGE_MOBILE || requestCode == REQUEST_CODE_BIND_MOBILE) && resultCode == Activity.RESULT_OK) {// 如果从修改手机号页面重新绑定了手机：1：更新本地用户信息；2：更新显示
            String bindPhone = intent.getStringExtra("bindPhone");
            userInfoStudent.setPhone(bindPhone);
            UserInfoStudentManager.getInstance(getActivity()).updateUser(userInfoStudent);
            showBindMobileStatus();
            if (!BindAndUnBindCommonCodeResponse.IS_UN_BIND) {
                BindedPhoneActivity.startForResult(this, bindPhone, TextUtils.equals(BindAndUnBindCommonCodeResponse.OperationType, BindAndUnBindCommonCodeResponse.AbstractOperationsTypeEnum.change), REQUEST_CODE_CHANGE_MOBILE);
                BindAndUnBindCommonCodeResponse.OperationType = BindAndUnBindCommonCodeResponse.AbstractOperationsTypeEnum.bind;
            }

        }

    }

    private void runCropImage(String filePath) {
        // Opens the cropper with a 1:1 aspect, and its output returns under
        // REQUEST_CODE_CROP_IMAGE.
        CropImageActivity.actionStartForResult(this, filePath, 1, 1, REQUEST_CODE_CROP_IMAGE);
    }

    private void compressImage(String filePath) {
        if (mCompressImagePresenter == null) {
            mCompressImagePresenter = new CompressImagePresenter(this);
        }
        // The same path is passed as both source and destination. The compressor reports the
        // resulting path to onCompressImageReturned.
        mCompressImagePresenter.compressImage(filePath, filePath);
    }

    /**
     * The cache file name is the MD5 of the image path, so the same source path always maps to the
     * same file in the app's external "temp" folder. The image is decoded at 180×180, saved there,
     * kept in mUploadAvatarBitmap for the placeholder and uploaded.
     */
    private void compressImageSuccess(String imagePath) {
        File cacheDir = FileUtil.getExternalFilesDir(getActivity(), "temp");

        String md5Path = MD5.getMD5Code(imagePath);
        String saveImagePath;

        Bitmap saveBitmap = BitmapUtil.getBitmapPath(imagePath, 180, 180);
        saveImagePath = new File(cacheDir, md5Path + "_cache180.jpg").getAbsolutePath();
        BitmapUtil.saveBitmap(saveBitmap, saveImagePath);
        mUploadAvatarBitmap = saveBitmap;

        List<String> uploadFilePaths = new ArrayList<>();
        uploadFilePaths.add(saveImagePath);
        ossUploadAvatar(uploadFilePaths);
    }

    /**
     * A fixed file name is used, so every cartoon upload reuses the same cache file. The bitmap is
     * resized to 180×180, saved, kept as the placeholder and uploaded through the same path as
     * photos.
     */
    private void uploadAvatarBitmap(Bitmap bitmap) {
        File cacheDir = FileUtil.getExternalFilesDir(getActivity(), "temp");

        String md5Path = "cartoon_avatar";
        String saveImagePath;

        Bitmap saveBitmap = BitmapUtil.getBitmapNewSize(bitmap, 180, 180, false);
        saveImagePath = new File(cacheDir, md5Path + "_cache180.jpg").getAbsolutePath();
        BitmapUtil.saveBitmap(saveBitmap, saveImagePath);
        mUploadAvatarBitmap = saveBitmap;

        List<String> uploadFilePaths = new ArrayList<>();
        uploadFilePaths.add(saveImagePath);
        ossUploadAvatar(uploadFilePaths);
    }

    /**
     * Does nothing once the fragment has no activity. The helper is built once, and the listener
     * is set again before each upload.
     */
    private void ossUploadAvatar(List<String> list) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mOSSUploadHelper == null) {
            mOSSUploadHelper = new OSSUploadHelper(activity);
        }
        mOSSUploadHelper.setOSSUploadListener(this);
        mOSSUploadHelper.startUpload(list);
    }

    /**
     * Reloads the snapshot if it is missing and stops when there is still no user. It then stores
     * the returned avatar URL, persists it, shows it and posts AvatarUpdateEvent so other screens
     * can refresh their avatars.
     */
    private void setUserAvatarSuccess(SetUserAvatarResponse setUserAvatarResponse) {
        if (userInfoStudent == null) {
            userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        }
        if (userInfoStudent == null) {
            return;
        }

        userInfoStudent.setTxurl(setUserAvatarResponse.getData());
        UserInfoStudentManager.getInstance(getActivity()).updateUser(userInfoStudent);
        showSetSuccessAvatar();

        // EventBus 切换头像
        EventBus.getDefault().post(new AvatarUpdateEvent());

        ToastHelper.showCommonToast(getActivity(), getString(R.string.student_modify_photo_suc), 2);
    }

    /**
     * Returns null when there is no snapshot. That null is passed as-is to the set-avatar request.
     */
    private String currentUserId() {
        if (userInfoStudent != null) {
            return userInfoStudent.getUserId();
        }
        return null;
    }

    /**
     * Skipped when the activity is gone or finishing. The dialog is built once, cannot be
     * cancelled by touch or back, and only its title changes between uses.
     */
    private void showLoadingDialog(CharSequence title) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getActivity())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    /**
     * Has the same activity guard as showing, and dismisses only a dialog that is visible.
     */
    private void dismissLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void setCacheSize() {
        // The presenter is rebuilt when it is missing or detached, and its callbacks clear
        // isCalculating.
        if (mCalculateCacheSizePresenter == null || mCalculateCacheSizePresenter.isDetached()) {
            mCalculateCacheSizePresenter = new CalculateCacheSizePresenter(this);
        }
        mCalculateCacheSizePresenter.calculateCacheSize(getActivity());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isCalculating = true;
            setCacheSize();
        }
    }

    @Override
    public void onCalculateCacheSizeStart() {

    }

    @Override
    public void onCalculateCacheSizeError(Throwable e) {
        isCalculating = false;
    }

    /**
     * Totals up to 100 × 1024 bytes are shown in KB, larger ones in MB, each passed through
     * getNumber with 1. For example, 51,200 bytes gives 50 KB before getNumber, and 3,145,728
     * bytes gives 3 MB. Exactly 102,400 still takes the KB branch.
     */
    @Override
    public void onCalculateCacheSizeReturn(long total) {
        if (total <= 100 * 1024) {
            float kbs = CommonUtils.getNumber(total / 1024f, 1);
            mTvClearCount.setText(String.valueOf(kbs) + "k");
        } else {
            float count = CommonUtils.getNumber((total / 1024f) / 1024f, 1);
            mTvClearCount.setText(String.valueOf(count) + "M");
        }
        // clickClearCache refuses while isCalculating is true; this and the error callback clear
        // it.
        isCalculating = false;
    }

    @Override
    public void onCompressImageStart() {
        showLoadingDialog(getResources().getString(R.string.student_mine_load_avator_hint));
    }

    @Override
    public void onCompressImageReturned(String imagePath) {
        compressImageSuccess(imagePath);
    }

    @Override
    public void onCompressImageError(Throwable e) {
        MyLogUtil.e(TAG, "onCompressImageError", e);
        dismissLoadingDialog();
        // Toast压缩失败
        ToastHelper.showCommonToast(getActivity(), "上传失败");
    }

    @Override
    public void onOSSUploadStart() {
        showLoadingDialog(getResources().getString(R.string.student_mine_load_avator_hint));
    }

    @Override
    public void onOSSUploadProcess(int process) {

    }

    /**
     * Ignored once the fragment is detached or its activity is ending. Only the first uploaded URL
     * is sent, with the current user id. An empty list sends nothing.
     */
    @Override
    public void onOSSUploadSuccess(List<String> uploadUrls) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mSetUserAvatarPresenter == null) {
            mSetUserAvatarPresenter = new SetUserAvatarPresenter(this);
        }
        if (!CollectionUtil.isEmpty(uploadUrls)) {
            mSetUserAvatarPresenter.setUserAvatarUrl(getActivity(), currentUserId(), uploadUrls.get(0));
        }
    }

    @Override
    public void onOSSUploadFail(Exception e) {
        MyLogUtil.e(TAG, "onOSSUploadFail", e);
        dismissLoadingDialog();
        if (getActivity() != null) {
            ToastHelper.showCommonToast(getActivity(), getString(R.string.student_upload_photo_fail));
        }
    }

    @Override
    public void onSetUserAvatarStart() {
        showLoadingDialog(getResources().getString(R.string.student_mine_load_avator_hint));
    }

    @Override
    public void onSetUserAvatarReturned(SetUserAvatarResponse setUserAvatarResponse) {
        dismissLoadingDialog();
        if (!setUserAvatarResponse.isOK()) {
            int code = setUserAvatarResponse.code;
            String responseMsg = setUserAvatarResponse.msg;
            if (code == -1001) {
                ToastHelper.showCommonToast(getActivity(), R.string.student_user_no_exist);
            } else if (!TextUtils.isEmpty(responseMsg)) {
                ToastHelper.showCommonToast(getActivity(), responseMsg);
            } else {
                ToastHelper.showCommonToast(getActivity(), getString(R.string.student_modify_photo_fail) + code);
            }
        } else {
            setUserAvatarSuccess(setUserAvatarResponse);
        }
    }

    @Override
    public void onSetUserAvatarError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    @Override
    public void onClearCacheSizeStart() {

    }

    @Override
    public void onClearCacheSizeError(Throwable e) {

    }

    @Override
    public void onClearCacheSizeReturn() {
        mTvClearCount.setText(String.valueOf(0.0) + "k");
        ToastHelper.showCommonToast(getActivity(), getString(R.string.student_clear_cache_suc), 2);
    }

    @Override
    public void onForceInstall(GetUpdateInfoResponse.DataBean updateInfo, boolean isDownloaded) {
        onNewVersionFounded(updateInfo, isDownloaded);
    }

    /**
     * Ends the check and drops the loading dialog. The new-version dot is shown for every result,
     * and the hint dialog only for a manual check.
     */
    @Override
    public void onNewVersionFounded(GetUpdateInfoResponse.DataBean updateInfo, boolean isDownloaded) {
        isCheckUpdating = false;
        dismissLoadingDialog();

        mIndicatorNewVersion.setVisibility(View.VISIBLE);
        if (isManualCheckUpdate) {
            UpdateHintDialogFragment.newInstance(updateInfo.getVersion(),
                    updateInfo.getInfo(),
                    isDownloaded,
                    updateInfo.isForceInstall(),
                    updateInfo.isForceUpdate(),
                    true,
                    R.layout.student_fragment_update_hint_dialog
            ).show(getChildFragmentManager(), "UpdateHintDialogFragment");
        }
    }

    @Override
    public void onNoNewVersionFounded(ApiException e) {
        isCheckUpdating = false;
        dismissLoadingDialog();
        if (isManualCheckUpdate) {
            String message = getString(R.string.student_no_new_version);
            if (e != null) {
                message = e.getDisplayMessage();
            }
            ToastHelper.showCommonToast(getActivity(), message);
        }
    }

    /**
     * Reloads the snapshot from the module manager and refreshes the name, school, avatar and
     * binding views on the main thread. onGetUserDetailInfoReturned posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDetailInfoUpdateEvent(UserDetailInfoUpdateEvent evenT) {
        userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        updateUserInfoView();
        showBindMobileStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeApkDownloadSuccessEvent(UpgradeApkDownloadSuccessEvent evenT) {
        GetUpdateInfoResponse.DataBean dataBean = evenT.getUpdateInfo();
        UpdateHintDialogFragment.newInstance(dataBean.getVersion(),
                dataBean.getInfo(),
                true,
                dataBean.isForceInstall(),
                dataBean.isForceUpdate(),
                true,
                R.layout.student_fragment_update_hint_dialog
        ).show(getFragmentManager(), "UpdateHintDialogFragment");
    }

    private GetUserDetailInfoPresenter mGetUserDetailInfoPresenter;

    /**
     * Asks for the current user's detail by the module manager's user id, with null as the second
     * argument. The presenter is reused unless it is missing or detached.
     */
    private void getUserDetailInfo() {
        if (mGetUserDetailInfoPresenter == null || mGetUserDetailInfoPresenter.isDetached()) {
            mGetUserDetailInfoPresenter = new GetUserDetailInfoPresenter(this);
        }
        mGetUserDetailInfoPresenter.getUserDetailInfo(StudentModuleManager.getInstance().getCurrentUserId(), null);
    }

    @Override
    public void onGetUserDetailInfoStart() {
    }

    @Override
    public void onGetUserDetailInfoReturned(GetUserDetailInfoResponse getUserDetailInfoResponse) {
        if (!getUserDetailInfoResponse.isOK()) {
            return;
        }
        GetUserDetailInfoResponse.DataBean dataBean = getUserDetailInfoResponse.getData();
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        userInfoStudent.setSchoolId(dataBean.getSchoolid());
        userInfoStudent.setSchoolName(dataBean.getSchoolname());
        userInfoStudent.setTxurl(dataBean.getTxurl());
        userInfoStudent.setBankid(dataBean.getBankid());
        userInfoStudent.setBankname(dataBean.getBankname());
        userInfoStudent.setStudySection(dataBean.getStudySection());
        userInfoStudent.setClasslist(dataBean.getClassList());
        userInfoStudent.setUserId(dataBean.getUserid());
        userInfoStudent.setCycoreId(dataBean.getCycoreid());
        userInfoStudent.setSchooltype(dataBean.getSchooltype());
        userInfoStudent.setDisplayName(dataBean.getDisplayname());
        userInfoStudent.setPhone(dataBean.getPhone());
        UserInfoStudentManager.getInstance(getActivity()).updateUser(userInfoStudent);

        EventBus.getDefault().post(new UserDetailInfoUpdateEvent());
    }

    @Override
    public void onGetUserDetailInfoError(ApiException e) {
    }
}
