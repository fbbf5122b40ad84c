/*
 * Shows the user agreement in one of two modes chosen by intent extras. Opened from settings, it
 * shows a header and a white status bar, hides the agree and disagree buttons, and backs out
 * normally. Otherwise it shows a full-screen background with agree and disagree buttons, and it
 * needs two back presses within two seconds to leave. Agreeing stores a value, initialises the
 * student module and returns RESULT_AGREE_CODE, while disagreeing offers to exit the app. It also
 * stops the eye-protection service when the app goes to the background and restarts it on return.
 */
package com.iflytek.icola.student.modules.user_agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.service.ProtectEyeService;
import com.iflytek.icola.lib_common.sp.ProtectEyeSp;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.real_name_auth.event.ReQueryEvent;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.user_agreement.sp_helper.UserAgreementContentVersionSp;
import com.iflytek.icola.user_agreement.UserAgreementFragment;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.greenrobot.eventbus.EventBus;

/**
 * user_agreement页面
 */
public class UserAgreementActivity extends StudentBaseMvpActivity implements View.OnClickListener, ActivityManager.Callback {
    //是否从设置页面打开
    public static final String EXTRA_IS_FROM_MINE_FRAGMENT = "extra_is_from_mine_fragment";
    //是否从主页面打开
    public static final String EXTRA_IS_FROM_HOME = "isFormHome";
    /**
     * RESULT_AGREE_CODE is set when the user agrees and RESULT_BACK when they leave by a double
     * back press. A caller that used startForResult receives these in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x210;
    public static final int RESULT_AGREE_CODE = 0x220;
    public static final int RESULT_BACK = 0x230;

    //是否从主页面打开
    private boolean mIsFromHomeFragment;
    //是否从设置页面进来
    private boolean mIsFromMineFragment;
    /**
     * Time of the last back press that showed the exit toast. It is 0 until the first press, so
     * the first press always shows the toast.
     */
    private long mLastBackPressTime;
    /**
     * No extras are added, so both mode flags read false and the page opens in agreement mode with
     * the agree and disagree buttons.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * EXTRA_IS_FROM_HOME is left unset here, so it reads false.
     */
    public static void start(Context context, boolean isFromMineFragment) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(EXTRA_IS_FROM_MINE_FRAGMENT, isFromMineFragment);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isFromMineFragment, boolean isFromHomeFragment) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(EXTRA_IS_FROM_MINE_FRAGMENT, isFromMineFragment);
        intent.putExtra(EXTRA_IS_FROM_HOME, isFromHomeFragment);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_user_agreement;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent, both flags keep their default of false.
        if (intent != null) {
            mIsFromMineFragment = intent.getBooleanExtra(EXTRA_IS_FROM_MINE_FRAGMENT, false);
            mIsFromHomeFragment = intent.getBooleanExtra(EXTRA_IS_FROM_HOME, false);
        }
    }

    @Override
    public void initView() {
        View viewContainer = $(R.id.view_container);
        View disagreeView = $(R.id.tv_disagree);
        View agreeView = $(R.id.tv_agree);
        LeftIconHeader header = $(R.id.header);

        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        // In settings mode the button container is hidden and the header and divider line are
        // shown. Agreement mode is the reverse.
        viewContainer.setVisibility(mIsFromMineFragment ? View.GONE : View.VISIBLE);
        header.setVisibility(mIsFromMineFragment ? View.VISIBLE : View.GONE);
        $(R.id.view_line).setVisibility(mIsFromMineFragment ? View.VISIBLE : View.GONE);
        View rootView = $(R.id.root);
        if (!mIsFromMineFragment) {
            CommonUtils.setViewBackground(rootView, R.drawable.bg_user_agreement,true);
            rootView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_20),0,0);
        } else {
            rootView.setPadding(0,0,0,0);
            // This calls the base implementation directly because this class's own
            // needSetStatusBar always returns false. initStatusBarColor runs before
            // mStatusBarColor is applied.
            if (super.needSetStatusBar()) {
                initStatusBarColor();
                StatusBarCompat.setStatusBarColor(this, mStatusBarColor);
            }
            // Lets the root view account for the system bars in settings mode, where the top
            // padding is zero.
            rootView.setFitsSystemWindows(true);
        }
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // A ReQueryEvent is posted before closing only when the page was opened from the
                // home page.
                if (mIsFromHomeFragment) {
                    EventBus.getDefault().post(new ReQueryEvent(mIsFromHomeFragment));
                }
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        UserAgreementFragment fragment = UserAgreementFragment.newInstance(mIsFromMineFragment, false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_view_fragment_container, fragment)
                .commitAllowingStateLoss();

        fragment.setOnOpenWindowListener(new UserAgreementFragment.onOpenWindowListener() {
            @Override
            public void openWindow(String url, String title) {
                // Links with an empty or null URL are ignored. Any other link opens in
                // StudentUserWebActivity with the given title.
                if (!TextUtils.isEmpty(url)) {
                    StudentUserWebActivity.start(UserAgreementActivity.this, url, title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_disagree) {
            showHintDialog();
        } else if (id == R.id.tv_agree) {
            UserAgreementContentVersionSp userAgreementContentVersionSp = new UserAgreementContentVersionSp();
            // Stores the fixed value 5, then initialises the student module before reporting the
            // agreement and closing.
            userAgreementContentVersionSp.save(5);
            StudentModuleManager.getInstance().initStudent();
            setResult(RESULT_AGREE_CODE);
            finish();
        }
    }

    @Override
    public void onAppGo2Background() {
        ProtectEyeService.stop(this);
    }

    @Override
    public void onAppComeback2Foreground(boolean fromBackground) {
        // The service restarts only if ProtectEyeSp reports it enabled. Going to the background
        // stops it every time.
        if (new ProtectEyeSp(this).get()) {
            ProtectEyeService.start(this);
        }
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return Color.WHITE;
    }

    private void showHintDialog(){
        new CommonAlertDialog.Builder(_this())
                .setTitle(getResources().getString(R.string.user_agreement_dialog_hint_text))
                .setMessage(getResources().getString(R.string.user_agreement_dialog_message_text))
                .setPositiveText(getResources().getString(R.string.user_agreement_dialog_confirm_text))
                .setNegativeText(getResources().getString(R.string.user_agreement_dialog_cancel_text))
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing the negative button exits the whole app through
                        // ActivityManager.
                        ActivityManager.getActivityManager().appExit(_this());
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Settings mode skips the double-press check and goes back at once.
        if (mIsFromMineFragment) {
            super.onBackPressed();
            return;
        }
        long curTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms with the field at 0 gives 10000, which is not below
        // 2000, so a toast shows and 10000 is stored. A press at 11500 gives 1500 and finishes
        // with RESULT_BACK. A press at 12500 instead gives 2500, so it only shows the toast again
        // and restarts the window.
        if (curTime - mLastBackPressTime < 2000) {
            setResult(RESULT_BACK);
            super.onBackPressed();
        } else {
            ToastUtil.showShort(this, R.string.back_press_once_more_to_exit);
            mLastBackPressTime = curTime;
        }

    }
}
