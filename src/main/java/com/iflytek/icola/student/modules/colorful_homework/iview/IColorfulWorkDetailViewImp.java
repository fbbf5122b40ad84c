/*
 * Implements IColorfulWorkDetailView with empty bodies, along with the inherited presenter,
 * disposable, progress, toast and close methods. Every call does nothing and keeps no state.
 */
package com.iflytek.icola.student.modules.colorful_homework.iview;

import android.content.Context;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;

import io.reactivex.disposables.Disposable;

public class IColorfulWorkDetailViewImp implements IColorfulWorkDetailView {
    /**
     * The presenter passed in is not stored, so later calls on this object never reach it.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    /**
     * The Disposable is not kept, so this object holds no subscriptions of its own.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress(boolean iscancelaleble, String title) {

    }

    @Override
    public void showProgress(String title) {

    }

    @Override
    public void showProgress(boolean isNeedCircle) {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showLongToast(String toast) {

    }

    @Override
    public void showToast(int msgResID) {

    }

    @Override
    public void close() {

    }

    @Override
    public void onColorfulWorkDetailStart() {

    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {

    }

    @Override
    public void onColorfulWorkDetailError(ApiException errorThrowable) {

    }

    @Override
    public Context getContext() {
        // Returns null, so any code that asks this view for a Context receives null.
        return null;
    }
}
