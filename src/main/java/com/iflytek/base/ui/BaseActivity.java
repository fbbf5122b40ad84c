/*
 * Base for the app's screens. onCreate runs a fixed sequence of hooks around theme choice, content
 * view, status bar styling and optional EventBus registration, and subclasses fill in getLayoutId,
 * initView and the optional hooks. It also offers helpers to show and hide views, toasts drawn
 * with a custom toast layout at the center, bottom or top, a progress dialog created on first use,
 * shortcuts for starting activities, and starting or stopping the eye-care overlay service.
 * onDestroy undoes what onCreate and the helpers set up: the toast, the dialog and the EventBus
 * registration.
 */
package com.iflytek.base.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.model.GlobalUser;
import com.iflytek.base.permission.PermissionCheckUtils;
import com.iflytek.base.service.CareEyeService;
import com.iflytek.base.utils.BaseUtils;
import com.iflytek.base.utils.toast.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;
    private boolean setTheme = true;

    /**
     * 布局文件
     */
    @LayoutRes
    public abstract int getLayoutId();

    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so no view exists yet when a subclass runs its setup here.
        beforeCreate();
        super.onCreate(savedInstanceState);
        if (isSetTheme()) {
            // Any user who is neither a student nor a parent gets the teacher theme, including
            // when neither role is set.
            if (!GlobalUser.getInstance().isStudent() && !GlobalUser.getInstance().isParent()) {
                setTheme(R.style.TeacherTheme);
            } else {
                setTheme(R.style.StudentTheme);
            }
        }
        // A zero layout id stops onCreate here, so there is no content view, no status bar setup
        // and no EventBus registration, and initView, initListener and afterCreate never run for
        // such a subclass.
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
        initImmersionBar();
        // onDestroy unregisters under the same enableEventBus check, so an override must return
        // the same value at both points.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
        // initView runs before initListener, so listeners can be attached to the views found
        // there; afterCreate comes last.
        initView();
        initListener();
        afterCreate();
    }

    public boolean isSetTheme() {
        return true;
    }

    /**
     * 视图初始化
     */
    public abstract void initView();

    public <T extends View> T $(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment, not inside this method.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            // Every screen is locked to portrait whenever a layout is set; a failure here is only
            // printed, so the layout is still set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setContentView(layoutResID);
    }

    protected void initImmersionBar() {
        // 在BaseActivity里初始化
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 在初始化视图之前调用
     */
    public void beforeCreate() {
    }

    /**
     * 设置监听
     */
    public void initListener() {
    }

    protected void showView(View view) {
        if (null == view) return;
        view.setVisibility(View.VISIBLE);
    }

    protected boolean isViewShow(View view) {
        if (null == view) return false;
        return view.getVisibility() == View.VISIBLE;
    }

    protected void hideView(View view) {
        if (null == view) return;
        view.setVisibility(View.GONE);
    }

    /**
     * 在初始化视图之后调用
     */
    public void afterCreate() {
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 开始获取数据
     */
    public void startRequestData() {
    }

    public void requestDataFail(String errMsg) {
        // Ends the loading state before showing the message, so a subclass's requestDataFinish
        // runs even when the message is empty and no toast appears.
        requestDataFinish();
        showToast(errMsg);
    }


    /**
     * 数据获取完成
     */
    public void requestDataFinish() {

    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    protected void startActivityForResult(int requestCode, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示toast信息
     *
     * @param resId 文字资源id
     */
    public void showToast(int resId) {
        // Non-positive ids are skipped before the resource lookup, since getString throws for an
        // id that does not exist.
        if (BaseUtils.activityIsDestroy(this) || resId <= 0) {
            return;
        }
        showToast(getResources().getString(resId));
    }

    /**
     * 显示toast信息
     *
     * @param msg 消息内容
     */
    public void showToast(final String msg) {
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        showToast(msg, -1, -1);
    }

    /**
     * 显示toast信息
     *
     * @param msg    消息内容
     * @param width  神奇的宽
     * @param height 神奇的高
     */
    protected void showToast(String msg, int width, int height) {
        // Each overload repeats the destroyed-activity and empty-message checks, so subclasses
        // calling it directly with their own sizes are checked too.
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        // All toasts share the toast_msg layout and its text view; the three positions differ only
        // in gravity and in the size arguments.
        CustomToast.Instance().showToastCustom(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, width, height);
    }

    /**
     * 显示toast信息
     *
     * @param msg 消息内容
     */
    protected void showToastBottom(String msg) {
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        showToastBottom(msg, -1, -1);
    }

    /**
     * 显示toast信息
     *
     * @param msg    消息内容
     * @param width  神奇的宽
     * @param height 神奇的高
     */
    protected void showToastBottom(String msg, int width, int height) {
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        CustomToast.Instance().showToastCustom(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM, width, height);
    }

    /**
     * 显示toast信息
     *
     * @param msg 消息内容
     */
    protected void showToastTop(String msg) {
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        showToastTop(msg, -1, -1);
    }

    /**
     * 显示toast信息
     *
     * @param msg    消息内容
     * @param width  神奇的宽
     * @param height 神奇的高
     */
    protected void showToastTop(String msg, int width, int height) {
        if (BaseUtils.activityIsDestroy(this) || BaseUtils.isEmptyStr(msg)) {
            return;
        }
        CustomToast.Instance().showToastCustom(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, width, height);
    }

    protected void cancelToast() {
        CustomToast.Instance().cancel();
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors setup: the toast is cancelled, the progress dialog is dismissed so no
        // window stays attached to a destroyed activity, and EventBus is unregistered under the
        // same check used to register.
        cancelToast();
        hideProgress();
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showProgress(boolean cancel, String msg) {
        // The dialog is built only once, so the cancel argument takes effect only on the first
        // call; later calls change just the message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(cancel);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(msg);
        } else {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress was never called or the dialog is already hidden.
        if (mProgressDialog == null) return;
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same as showToast with no change of duration; the SucType variants below likewise show the
     * plain toast.
     */
    public void showLongToast(String msg) {
        showToast(msg);
    }

    public void showToastSucType(int resId) {
        showToast(resId);
    }

    public void showToastSucType(String msg) { //成功类型
        showToast(msg);
    }

    public void showLongToastSucType(String msg) {
        showToast(msg);
    }

    /**
     * 开启护眼模式
     */
    public void openEye() {
        // Without the overlay permission nothing is started and nothing is reported, because the
        // service's addView needs that permission.
        if (PermissionCheckUtils.isHasOverlaysPermission(this)) {
            startService(new Intent(this, CareEyeService.class));
        }
    }

    /**
     * 关闭护眼模式
     */
    public void closeEye() {
        // Stopping is unconditional; stopping a service that is not running does nothing, and
        // stopping one that is runs its onDestroy, which removes the overlay.
        stopService(new Intent(this, CareEyeService.class));
    }
}
