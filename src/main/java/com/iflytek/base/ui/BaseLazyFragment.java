/*
 * Runs initData at most once per instance, at the first moment both things are true: initView has
 * set up the view and a visible hint has arrived, whichever comes last.
 */
package com.iflytek.base.ui;

/**
 * viewpager+fragment的懒加载
 * 用setUserVisible来获取Fragment是否可见
 *
 */
public abstract class BaseLazyFragment extends BaseFragment {
    // Fragment是否可见
    private boolean isVisible = false;
    // Fragment内的布局视图是否初始化完毕
    private boolean isInitView = false;
    private boolean isFirstLoad = true;

    @Override
    protected void initView() {
        isInitView = true;
        lazyLoadData();//在初始化完设置布局之后 加载数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) { //如果Fragment可见，设置isVisible为true并加载数据
            isVisible = true;
            lazyLoadData();
        } else { //否则设置isVisible为false
            isVisible = false;
        }
        // The flags are updated before the super call, so initData runs ahead of the first-visible
        // and visibility-change callbacks in BaseFragment.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 懒加载，在布局视图初始化之后并且页面可见时才执行，
     * 只执行一次
     */
    private void lazyLoadData() {
        // 视图初始化完毕 && 页面可见，才进行数据加载
        if (isFirstLoad && isVisible && isInitView) {
            initData();
            isFirstLoad = false;
        }
    }

    protected abstract void initData();
}
