/*
 * Base fragment that inflates a layout from getLayoutId, runs subclass hooks in a fixed order and
 * turns visible hints into first-visible and visibility-change callbacks. onCreate resets the
 * state fields and may register on EventBus. onCreateView calls beforeCreate, inflates, then calls
 * initView and initListener. onViewCreated adopts the view, acts on a hint that came early and
 * calls afterCreate. setUserVisibleHint and onViewCreated share isFirstVisible, isFragmentVisible
 * and rootView so that onFragmentFirstVisible fires once and onFragmentVisibleChange fires per
 * hint. onDestroy cancels the toast, resets state and unregisters, and the toast helpers skip
 * empty messages and finishing or destroyed hosts.
 */
package com.iflytek.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.BaseUtils;
import com.iflytek.base.utils.toast.CustomToast;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Uses the simple name of the runtime subclass, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**是否第一次可见*/
    private boolean isFirstVisible;
    /**标志位，fragment是否可见*/
    protected boolean isFragmentVisible;
    /**复用父布局，当底层有viewPager的时候*/
    protected View rootView;
    /**
     * Only initVariable sets this, and it always sets it to true, so onViewCreated passes rootView
     * to super whenever rootView is non-null.
     */
    private boolean isReuseView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach because startActivity builds its intent from it, so it is unset before
        // onAttach.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);

        // A layout id of 0 skips inflation, leaving rootView null so null is returned unless
        // initView assigns rootView itself.
        if (getLayoutId() != 0) {
            rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        }

        // initView and initListener run after inflation, so they can use findViewById, but before
        // onViewCreated and afterCreate.
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A null rootView means the view did not come from getLayoutId(); it is adopted here. Until
        // the first-visible callback has fired, the visible callbacks are fired here if the hint is
        // already true, since a hint that came before the view was ignored.
        if (rootView == null || isFirstVisible) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // Because isReuseView is true, super and afterCreate see rootView rather than the view
        // argument whenever rootView is set.
        if (isReuseView && rootView != null) {
            view = rootView;
        }
        super.onViewCreated(view, savedInstanceState);
        afterCreate(savedInstanceState);
    }

    /**
     * 初始化布局ID，子类必须实现
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局View
     */
    protected abstract void initView();

    /**
     * 初始化监听事件
     */
    protected void initListener() {
    }

    protected <T extends View> T findViewById(int id) {
        // Searches rootView only, so it needs a view from onCreateView and cannot be used once
        // onDestroy has reset rootView to null.
        return rootView.findViewById(id);
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     *
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before a view exists are ignored here; onViewCreated acts on them.
        if (rootView == null) {
            return;
        }
        // Example with a view present: hints true, false, true give onFragmentFirstVisible once,
        // then visible-change true, false, true; a repeated true fires true again, while a
        // repeated false fires nothing because isFragmentVisible is already false.
        if (isFirstVisible && getUserVisibleHint()) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected void onFragmentFirstVisible() {
        Logcat.i("NEW_XX_TAG", getClass().getSimpleName() + ":第一次可见");
    }

    /**
     * 当前Fragment是否处于可见状态标志，防止因ViewPager的缓存机制而导致回调函数的触发
     *
     * @return true可见, false不可见
     */
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 视图创建完成后调用
     */
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here makes isFirstVisible true and rootView null before onCreateView, which
        // the hint and view logic rely on.
        initVariable();
        // enableEventBus must give the same answer here and in onDestroy, or registration and
        // unregistration will not pair up.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 创建视图之前调用
     *
     * @param savedInstanceState
     */
    protected void beforeCreate(Bundle savedInstanceState) {

    }

    /**
     * 是否使用EventBUS
     */
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels through the CustomToast singleton rather than through a toast held by this
        // fragment.
        cancelToast();
        // Resets the flags so that a later run of this instance starts with a fresh first-visible
        // pass and no old rootView.
        initVariable();
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 初始化变量
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * 获取容器
     *
     * @param viewId
     */
    public <T extends View> T $(@IdRes int viewId) {
        // Shorthand for findViewById, with the same need for rootView to be set.
        return findViewById(viewId);
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisible
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    protected void showView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public void startRequestData() {
    }

    public void requestDataFinish() {
    }

    public void requestDataFail(String errMessage) {
        // Finishes the request state before the toast, so requestDataFinish runs even when the
        // message is empty and no toast appears.
        requestDataFinish();
        showToast(errMessage);
    }

    public void showToast(int resId) {
        // Each toast helper returns early when getActivity() is null, destroyed or finishing, so
        // calls made after the host goes away do nothing.
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        // Only positive ids are looked up; 0 or a negative id shows nothing.
        if (resId > 0) {
            showToast(getResources().getString(resId));
        }
    }

    public void showToast(String message) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            // Passes -1 for both offsets; the centre, bottom and top variants differ only in the
            // gravity they hand to CustomToast.
            showToast(message, -1, -1);
        }
    }

    protected void showToast(String message, int x, int y) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            CustomToast.Instance().showToastCustom(getActivity(), message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, x, y);
        }
    }

    protected void showToastBottom(String message) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            showToastBottom(message, -1, -1);
        }
    }

    protected void showToastBottom(String message, int x, int y) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            CustomToast.Instance().showToastCustom(getActivity(), message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM, x, y);
        }
    }

    protected void showToastTop(String message) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            showToastTop(message, -1, -1);
        }
    }

    protected void showToastTop(String message, int x, int y) {
        if (BaseUtils.activityIsDestroy(getActivity())) {
            return;
        }
        if (!BaseUtils.isEmptyStr(message)) {
            CustomToast.Instance().showToastCustom(getActivity(), message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, x, y);
        }
    }

    protected void cancelToast() {
        CustomToast.Instance().cancel();
    }

    public View getCustomHeaderView(int position) {
        // Returns no header view for any position by default.
        return null;
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // Builds the intent from mContext but starts it through getActivity(), so the fragment
        // must still be attached.
        getActivity().startActivity(intent);
    }

    /**
     * Fragment has no key callback of its own; the default false leaves the key unhandled for any
     * caller that forwards it here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
