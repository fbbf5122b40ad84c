/*
 * Abstract base activity that paints the status and navigation bars white with dark icons, sets
 * the subclass's layout, and then lets the subclass bind its views. onCreate calls getLayoutId
 * before initView, so views already exist when initView runs. showToast drops the message once the
 * activity is finishing or destroyed.
 */
package com.iflytek.icola.student.modules.recite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.icola.student.R;
import com.iflytek.toast.ToastUtils;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true).navigationBarDarkIcon(true)
                .fitsSystemWindows(true).init();
        setContentView(getLayoutId());
        initView();
    }

    public void showToast(String text) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        ToastUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public abstract int getLayoutId();

    public abstract void initView();

}
