/*
 * Lets a Service act as the view of MVP presenters. Presenters register through addPresenter and
 * requests through addDisposable. onDestroy detaches every registered presenter, empties the set
 * and disposes all requests before the Service's own teardown. Toasts go through ToastHelper with
 * the service as their context, the progress calls do nothing, and close stops the service.
 */
package com.iflytek.icola.lib_base.ui.service;

import android.app.Service;
import android.content.Context;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A Service that is the view of its presenters: they are detached and its requests disposed when
 * it is destroyed. It shows no progress.
 */
public abstract class BaseMvpService extends Service implements IAddPresenterView {
    /**
     * A set, so a presenter added twice is held once and detached once.
     */
    private final Set<BasePresenter> mPresenters = new HashSet<>();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void addPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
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
        // When the service stops, onDestroy below releases its presenters and requests.
        stopSelf();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        // Disposing the composite cancels every added request; RxJava disposes at once any
        // disposable added after this.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
