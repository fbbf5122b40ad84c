package com.iflytek.icola.lib_base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseActivity;
import com.iflytek.icola.lib_utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments (shown in a container, or as a dialog). Its view is inflated from
 * {@link #getLayoutId()} once and kept, then {@link #initView()} runs; it registers on the
 * EventBus when {@link #enableEventBus()} says so, and lets the activity ask it about the back
 * key first.
 */
public abstract class BaseFragment extends DialogFragment {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            onRootViewCreated();
            if (!setMotionEventSplittingEnabled() && mRootView instanceof ViewGroup) {
                CommonUtils.setMotionEventSplittingEnabled((ViewGroup) mRootView, false);
            }
        }
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Runs once, right after the view is inflated.
     */
    protected void onRootViewCreated() {
        initView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected boolean enableEventBus() {
        return false;
    }

    /**
     * @return true to let touches split between the views of this fragment
     */
    protected boolean setMotionEventSplittingEnabled() {
        return false;
    }

    /**
     * @return true when the fragment handled the back key itself
     */
    public boolean onBackPressed() {
        return false;
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context != null) {
            ToastHelper.showCommonToast(context, msg);
        }
    }

    public void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            ToastHelper.showCommonToast(context, resId);
        }
    }

    @Override
    public void onDestroy() {
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
