/*
 * Gives every activity toasts, a loading dialog and request bookkeeping. On create it fixes the
 * orientation and registers itself with CyxxRuntimeData. On destroy it hides the dialog, disposes
 * every request handed to addDisposable and removes itself again, so the two callbacks work as a
 * pair. All the showProgress overloads funnel into one method that reuses a single dialog.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.event.NetworkChangeEvent;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.ui.service.CyxxRuntimeData;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The root of the app's activities: toasts, a loading dialog, the requests it subscribed (disposed
 * when it is destroyed), and its place among the running activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity, IBaseView {
    /**
     * The runtime class's simple name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation(this);
        CyxxRuntimeData.getInstance().addActivity(this);
    }

    /**
     * Phone screens stay upright; a tablet turns as it is held. A screen that turns by itself
     * overrides this.
     */
    protected void setScreenOrientation(Activity activity) {
        // The mask keeps only the size bits of screenLayout: small, normal, large, xlarge or
        // undefined.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only large and xlarge screens are left free to rotate; undefined (0), small and normal
        // screens are locked to portrait.
        if (size < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void beforeSetContentView(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        // An unchecked cast: a T that does not match the view's real class fails with a
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public Activity _this() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showCommonToast(this, msg);
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showCommonToast(this, resId);
    }

    @Override
    public void showLongToast(String msg) {
        ToastHelper.showToast(this, msg);
    }

    @Override
    public void showProgress() {
        showProgress(true, null);
    }

    @Override
    public void showProgress(String msg) {
        showProgress(true, msg);
    }

    @Override
    public void showProgress(boolean closable) {
        showProgress(closable, null);
    }

    /**
     * Unlike showProgress(), this dialog cannot be dismissed with the back key or an outside
     * touch.
     */
    public void showDefaultLoadingDialog(String msg) {
        showProgress(false, msg);
    }

    public void showDefaultLoadingDialog(int msgResId) {
        showDefaultLoadingDialog(getString(msgResId));
    }

    public void dismissDefaultLoadingDialog() {
        hideProgress();
    }

    @Override
    public void showProgress(boolean closable, String msg) {
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, made on first use and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).build();
        }
        // The settings are applied on every call, so a call made while the dialog is showing
        // updates its title and closability without showing a second dialog.
        mLoadingDialog.setCancelable(closable);
        mLoadingDialog.setCanceledOnTouchOutside(closable);
        mLoadingDialog.setTitle(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Created lazily, on the first request that is subscribed through this view.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * The app's activity manager registers every BaseActivity on the EventBus; this is the event
     * each of them receives. Activities that care override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy runs, while the activity is still in
        // place.
        hideProgress();
        if (mCompositeDisposable != null) {
            // Disposing cancels each request added through addDisposable, such as those that
            // MvpSafetyObserver registers in onSubscribe.
            mCompositeDisposable.dispose();
        }
        CyxxRuntimeData.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
