/*
 * A pop-up menu that, when built, inflates its layout, shows the app version and starts a
 * presenter that measures the cache size. Clicks on the clear-cache, feedback and privacy-policy
 * rows are routed through onClick, and afterwards the owner's PopEvent, if set, is told a row was
 * clicked. Clearing the cache is refused while the size is still being measured. isCalculating is
 * the flag shared between the measuring callbacks and the clear click. The update-check callbacks
 * and the progress and toast callbacks are empty.
 */
package com.iflytek.icola.student.modules.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.ChannelUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.main.iview.ICalculateCacheSizeView;
import com.iflytek.icola.student.modules.main.iview.IClearCacheSizeView;
import com.iflytek.icola.student.modules.main.presenter.CalculateCacheSizePresenter;
import com.iflytek.icola.student.modules.main.presenter.ClearCacheSizePresenter;
import com.iflytek.icola.student.modules.user_agreement.StudentUserWebActivity;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import io.reactivex.disposables.Disposable;

public class PopMenuView extends LinearLayout implements
        ICalculateCacheSizeView,
        IClearCacheSizeView,
        UpdateService.OnCheckUpdateListener,
        UpdateService.OnForceInstallListener,
        View.OnClickListener {

    private CalculateCacheSizePresenter mCalculateCacheSizePresenter;
    private ClearCacheSizePresenter mClearCacheSizePresenter;
    private TextView tvCache;
    private TextView tvVersion;

    /**
     * Starts true and turns false once measuring returns or fails. Until then a clear-cache click
     * only shows a toast.
     */
    private boolean isCalculating = true;
    private PopEvent popEvent;
    private volatile boolean isCheckUpdating = false;
    /**
     * 记录是否手动检测更新的
     */
    private boolean isManualCheckUpdate = false;

    /**
     * Lets the creator learn that a row was clicked; onComplete fires after every click handled by
     * onClick, whichever row it was.
     */
    public interface PopEvent {
        void onComplete();
    }

    public PopMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only this constructor sets popEvent. Menus inflated from XML run without one, so onClick
     * notifies nobody.
     */
    public PopMenuView(Context context, PopEvent popEvent) {
        super(context);
        this.popEvent = popEvent;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.student_pop_menu, this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_feed_up).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        tvCache = (TextView) findViewById(R.id.tv_clear_count);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        if (TextUtils.equals(ChannelUtil.flavor, "NingXia_ZiZhiQu")) {
            tvVersion.setText("V" + (TDevice.getVersionName()));
        }else{
            tvVersion.setText("V" + (TDevice.getVersionName()));
        }
        // Measuring starts right after inflation, so tvCache already exists when the result
        // arrives.
        setCacheSize();
    }


    //=============计算缓存大小=============

    private void setCacheSize() {
        // A missing or detached presenter is replaced so that the result can still reach this
        // view.
        if (mCalculateCacheSizePresenter == null || mCalculateCacheSizePresenter.isDetached()) {
            mCalculateCacheSizePresenter = new CalculateCacheSizePresenter(this);
        }
        mCalculateCacheSizePresenter.calculateCacheSize(getContext());
    }

    @Override
    public void onCalculateCacheSizeStart() {

    }

    @Override
    public void onCalculateCacheSizeReturn(long cacheSize) {
        // For example, 51200 bytes gives 51200/1024 = 50.0, shown as 50.0k, while 3145728 bytes is
        // over the limit and gives 3145728/1024/1024 = 3.0, shown as 3.0M.
        if (cacheSize <= 1024 * 100) {//100k以内以k为单位，之上以M为单位，均保留1位小数
            float number = CommonUtils.getNumber(cacheSize / 1024f, 1);
            tvCache.setText(String.valueOf(number) + "k");
        } else {
            tvCache.setText(String.valueOf(CommonUtils.getNumber(cacheSize / 1024f / 1024f, 1)) + "M");
        }
        isCalculating = false;
    }

    @Override
    public void onCalculateCacheSizeError(Throwable throwable) {
        // An error also clears the flag, so clearing becomes allowed even though no size was
        // shown.
        isCalculating = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_clear_cache) {
            clickClearCache();
        } else if (id == R.id.rl_feed_up) {
            clickFeedUp();
        } else if (id == R.id.rl_user_agreement) {
            // Casts the context to Activity, so this row needs the menu to be built with an
            // Activity context.
            StudentUserWebActivity.start((Activity) getContext(),
                    "/staticPage/page/privacyPolicy/html/studentPolicy.html", "隐私政策");
        }
        // Runs after any click, including a clear-cache click refused while measuring.
        if (popEvent != null) {
            popEvent.onComplete();
        }
    }

    private void clickFeedUp() {
        FeedBackActivity.start(getContext());
    }

    private void clickVersionUpdate() {
    }


    //=======清除缓存==========================

    private void clickClearCache() {
        if (isCalculating) {
            ToastHelper.showCommonToast(getContext(), R.string.student_calculating);
            return;
        }
        // Unlike the measuring presenter, this one is made once and then reused without a detached
        // check.
        if (mClearCacheSizePresenter == null) {
            mClearCacheSizePresenter = new ClearCacheSizePresenter(this);
        }
        mClearCacheSizePresenter.clearCacheSize(getContext());
    }

    @Override
    public void onClearCacheSizeStart() {

    }
    @Override
    public void onClearCacheSizeReturn() {
        // Sets the label to 0.0k directly instead of measuring the cache again.
        tvCache.setText(String.valueOf(0.0) + "k");
        ToastHelper.showCommonToast(getContext(), getContext().getString(R.string.student_clear_cache_suc), 2);
    }

    /**
     * A failed clear leaves the old size on screen and shows no message.
     */
    @Override
    public void onClearCacheSizeError(Throwable err) {

    }

    //=============更新检查===========================================================

    @Override
    public void onNoNewVersionFounded(ApiException exception) {

    }

    /**
     * Update results are ignored here, so the version row only shows the version name.
     */
    @Override
    public void onNewVersionFounded(GetUpdateInfoResponse.DataBean data, boolean isCacheSucceeded) {

    }

    @Override
    public void onForceInstall(GetUpdateInfoResponse.DataBean dataBean, boolean isUIAlive) {

    }

    //===========================================================================================

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean bFullScreen) {

    }

    @Override
    public void showProgress(boolean bFullScreen, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int res) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void close() {

    }


}
