/*
 * Base activity that runs a fixed setup order in onCreate (pre-content hook, layout, status bar
 * color, data, views, events, touch splitting) and shows a toast and finishes itself if any step
 * throws. It keeps the presenters passed to addPresenter and detaches each one in onDestroy. It
 * also routes startActivityForResult results to one stored ActivityResultCallback, matched by that
 * callback's random request code.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StatusBarUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * mvp模式activity基类
 */

public abstract class BaseMvpActivity extends BaseActivity implements IBaseMvpActivity, IAddPresenterView{
    /**
     * Created on the first addPresenter call; being a set, it detaches each presenter only once.
     */
    private Set<BasePresenter> mPresenters;
    protected BaseHeader mHeader;
    @ColorInt
    protected int mStatusBarColor;
    /**
     * Assigned only when light status bars are supported; setStatusBarColorIfSupport returns it
     * unless overridden.
     */
    private int mDefaultStatusBarColor;

    /**
     * Holds only the latest callback; starting a second request replaces it, so the first one's
     * result is no longer delivered.
     */
    private ActivityResultCallback activityResultCallback;

    @Override
    public void addPresenter(BasePresenter presenter) {
        if(mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        if(!mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from any setup hook below shows its message as a toast and finishes the
        // activity instead of crashing it.
        try {
            beforeSetContentView(savedInstanceState);
            setContentView(layoutId());
            if(needSetStatusBar()) {
                initStatusBarColor();
                StatusBarCompat.setStatusBarColor(this, mStatusBarColor);
            }
            // initEvent runs after initView, so a header a subclass assigns in initView is set
            // when initEvent checks mHeader.
            initData();
            initView();
            initEvent();
            // With the default false, splitting of touch events across child views is turned off
            // for the content root; subclasses return true to keep it on.
            if(!setMotionEventSplittingEnabled()){
                CommonUtils.setMotionEventSplittingEnabled((ViewGroup) findViewById(android.R.id.content),false);
            }

        } catch (Exception e) {
            showToast(e.getMessage());
            finish();
        }
    }

    public void initStatusBarColor() {
        // With light status bars, the overridable hook picks the color (colorPrimaryLight by
        // default); otherwise the fixed app status bar color is used.
        if(StatusBarUtil.isLightStatusBarSupported()){
            mDefaultStatusBarColor = getResources().getColor(R.color.colorPrimaryLight);
            mStatusBarColor = setStatusBarColorIfSupport();
        }else {
            mStatusBarColor = getResources().getColor(R.color.color_app_status_bar);
        }
    }

    @Override
    public void initEvent() {
        // The default listener is installed only when the header has none, so both header buttons
        // finish the activity unless a listener was already set.
        if(mHeader != null && mHeader.getOnTitleClickListener() == null) {
            mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
                @Override
                public void onLeftClick(View left) {
                    finish();
                }

                @Override
                public void onRightClick(View right) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if(mHeader != null) {
            mHeader.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Every presenter is detached before teardown, then the set is dropped so a later
        // addPresenter starts a new one.
        if(mPresenters != null) {
            for(BasePresenter presenter : mPresenters) {
                presenter.detachView();
            }
            mPresenters = null;
        }
        super.onDestroy();
    }

    /**
     * 是否设置状态栏 ...真机有全面屏，标题栏在不顶部，就不要设置。。。
     */
    protected boolean needSetStatusBar() {
        return !(StatusBarUtil.isStatusBarPositionNotOnTop());
    }

    /**
     * 支持浅色状态栏时使用的状态栏颜色，默认为 colorPrimaryLight，子类可重写
     * @return the status bar color
     */
    @ColorInt
    public int setStatusBarColorIfSupport() {
        return mDefaultStatusBarColor;
    }

    public int getStatusBarColor() {
       return mStatusBarColor;
    }

    public void startActivityResultCallback(Intent intent, ActivityResultCallback activityResultCallback) {
        this.activityResultCallback = activityResultCallback;
        // The request code comes from the callback, drawn at its construction from 0 to 665, which
        // lets onActivityResult recognize this result.
        startActivityForResult(intent, activityResultCallback.requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers only on a matching code: a callback holding 42 ignores a result for 7.
        // RESULT_OK maps to true and any other result code to false; the callback stays stored
        // after delivery.
        if(activityResultCallback != null && activityResultCallback.requestCode == requestCode) {
            activityResultCallback.onActivityResult(resultCode == Activity.RESULT_OK, data);
        }
    }

    protected boolean setMotionEventSplittingEnabled(){
        return false;
    }
}
