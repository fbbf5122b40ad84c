/*
 * No-op IAddPresenterView: every callback does nothing and getContext returns null. It can be
 * handed to a presenter where a view is required but nothing should be shown.
 */
package com.iflytek.icola.lib_base.ui;

import android.content.Context;

import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class BasePresenterView implements IAddPresenterView {
    /**
     * The presenter is not kept, so nothing detaches it later through this view.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean closable) {

    }

    @Override
    public void showProgress(boolean closable, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void close() {

    }

    @Override
    public Context getContext() {
        // Callers get no Context from this view and must cope with null.
        return null;
    }

    /**
     * The disposable is not stored, so it is not disposed through this view.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }
}
