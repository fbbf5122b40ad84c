/*
 * Debug screen for switching which backend environment the app talks to. initData reads the saved
 * environment, initView shows its name, and initEvent routes five buttons to onClick, which maps
 * each button to an environment. The custom button first stores the typed base URL in the disk
 * cache. Every switch then goes through a storage-permission check and on to switchToEnvironment,
 * which saves the choice and closes the app so it comes back up on the new environment. The
 * activity also has helpers that clear the app's data through a shell command.
 */
package com.iflytek.icola.lib_base.debug.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.service.CyxxRuntimeData;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.List;

/**
 * describe:调试的页面，主要是能够便捷地切换环境
 */
public class DebugActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Launches this screen from any context; no extras are passed, because the screen reads the
     * current environment itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    /**
     * Filled in initData and compared in switchToEnvironment so that choosing the environment
     * already in use does nothing.
     */
    private BaseUtil.Environment mCurrentEnvironment;

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_debug;
    }

    @Override
    public void initData() {
        // On non-debuggable builds the screen closes at once and returns before it reads the
        // environment.
        if (!TDevice.isApkDebugable()) {
            finish();
            return;
        }
        mCurrentEnvironment = BaseUtil.getCurrentEnvironment(this);
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_current_env)).setText("当前环境为" + mCurrentEnvironment.name());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.btn_switch_to_dev).setOnClickListener(this);
        $(R.id.btn_switch_to_test).setOnClickListener(this);
        $(R.id.btn_switch_to_release).setOnClickListener(this);
        $(R.id.btn_switch_to_pre).setOnClickListener(this);
        $(R.id.btn_switch_to_custom).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_switch_to_dev) {
            checkPermissionSwitchToEnvironment(BaseUtil.Environment.DEV);
        } else if (viewId == R.id.btn_switch_to_test) {
            checkPermissionSwitchToEnvironment(BaseUtil.Environment.TEST);
        } else if (viewId == R.id.btn_switch_to_release) {
            checkPermissionSwitchToEnvironment(BaseUtil.Environment.RELEASE);
        } else if (viewId == R.id.btn_switch_to_pre) {
            checkPermissionSwitchToEnvironment(BaseUtil.Environment.PRE);
        } else if (viewId == R.id.btn_switch_to_custom) {
            EditText editText = findViewById(R.id.custom_ip_et);
            // The typed text is checked for being empty and for containing "http" before anything
            // is saved.
            String url = editText.getText().toString();
            if (TextUtils.isEmpty(url)) {
                showToast("请填写完自定义地址后，再次切换！");
            } else if (!(url.contains("http") || url.contains("https"))) {
                showToast("域名要包含http或https");
            } else {
                BaseUrlModel model = new BaseUrlModel();
                model.setBaseUrl(url + "/coleservice/");
                // Saved before the permission check, so the URL stays stored even if the
                // permission is later denied.
                DiskCacheManager.getInstance().saveCacheData(model);
                checkPermissionSwitchToEnvironment(BaseUtil.Environment.CUSTOM);
            }
        }
    }

    private void checkPermissionSwitchToEnvironment(final BaseUtil.Environment environment) {
        // Only read access is checked; if it is held the switch happens at once, otherwise read
        // and write are both requested and the switch waits for the grant callback.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            switchToEnvironment(environment);
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            switchToEnvironment(environment);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On denial the denial is only logged: the environment is not switched
                            // and no toast is shown.
                            MyLogUtil.e(TAG, "拒绝了权限");
                        }
                    })
                    .start();
        }
    }

    private void switchToEnvironment(BaseUtil.Environment environment) {
        // 如果不是点击的自定义，则必须和当前环境不同才能切换
        if (mCurrentEnvironment == environment && mCurrentEnvironment != BaseUtil.Environment.CUSTOM) {
            ToastHelper.showCommonToast(this, "已是" + environment.name() + "环境，无需切换！");
        } else {
            // 保存新环境成功后关闭应用
            if (BaseUtil.saveEnvironment(this, environment)) {
                CyxxRuntimeData.getInstance().closeApp();
            }
        }
    }

    /**
     * Clear app user data.
     *
     * @return {@code true}: success<br>{@code false}: fail
     */
    private boolean clearAppUserData() {
        // Runs "pm clear <package>"; success only means the process was started, because its exit
        // code is never read.
        String packageName = getPackageName();
        Process process = execRuntimeProcess("pm clear " + packageName);
        if (process == null) {
            MyLogUtil.d(TAG, "Clear app data packageName:" + packageName + ", FAILED !");
        } else {
            MyLogUtil.d(TAG, "Clear app data packageName:" + packageName + ", SUCCESS !");
        }
        return process != null;
    }

    /**
     * 通过{@link Runtime#exec(String)}执行指令，失败时返回null。
     */
    private Process execRuntimeProcess(String cmd) {
        // Stays null when exec throws IOException, and callers treat null as failure; the command
        // and result are logged in both cases.
        Process ps = null;
        try {
            ps = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            MyLogUtil.e(TAG, "exec Runtime command:" + cmd + ", IOException" + e);
        }
        MyLogUtil.d(TAG, "exec Runtime command:" + cmd + ", Process:" + ps);
        return ps;
    }
}
