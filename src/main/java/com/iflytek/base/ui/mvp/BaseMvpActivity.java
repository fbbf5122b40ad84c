/*
 * Creates a presenter in beforeCreate and attaches this activity to it, then detaches it before
 * the base activity's onDestroy; a null presenter is skipped at both points.
 */
package com.iflytek.base.ui.mvp;

import com.iflytek.base.ui.BaseActivity;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {
    protected T mPresenter;

    public abstract T createPresenter();

    @Override
    public void beforeCreate() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
