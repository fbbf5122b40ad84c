/*
 * Implements IAddPresenterView with empty methods. Presenters, disposables, toasts and progress
 * calls are all ignored, and getContext returns null, so a caller that needs a context from this
 * view gets null.
 */
package com.iflytek.compress.xiaoxue.compress.base;

import android.content.Context;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import io.reactivex.disposables.Disposable;

public class CyxxBaseCompressHelper implements IAddPresenterView {
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String text) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean canCancel) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean canCancel, String message) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * The disposable is neither stored nor disposed here.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
