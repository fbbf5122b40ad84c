/*
 * Gives an empty body to every method of IStudentAnswerDetailView and the inherited view methods,
 * so a subclass can override only the callbacks it needs. As it stands, every callback does
 * nothing, and progress and toast requests show nothing.
 */
package com.iflytek.icola.student.modules.report_dictation.iview;

import android.content.Context;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import io.reactivex.disposables.Disposable;

public class IStudentAnswerDetailViewImpl implements IStudentAnswerDetailView {
    @Override
    public void onStudentAnswerDetailStart() {

    }

    @Override
    public void onStudentAnswerDetailReturn(BatchViewStuWorkResponse workResponse) {

    }

    @Override
    public void onStudentDetailReturn(StuGetClassStatModel workResponse) {

    }

    @Override
    public void onStudentAnswerDetailError(ApiException apiException) {

    }

    /**
     * Discards the presenter, so nothing is registered with this view.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void close() {

    }

    /**
     * Drops the disposable without keeping or disposing it, so a subscription handed here stays
     * active until it ends by itself.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean needTransparent) {

    }

    @Override
    public void showProgress(String progressTip) {

    }

    @Override
    public void showProgress(boolean needTransparent, String progressTip) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int textResId) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    /**
     * Returns null, so any caller that needs a Context must be given a subclass that overrides
     * this.
     */
    @Override
    public Context getContext() {
        return null;
    }
}
