/*
 * Contract a presenter uses to drive its screen: toast and waiting-dialog feedback, closing the
 * screen, reaching its Context, and handing over RxJava subscriptions for the view to hold.
 */
package com.iflytek.icola.lib_base.ui;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * 	BasePresenter View
 */
public interface IBaseView {
    /**
     	显示提示框
     */
    void showToast(String msg);

    /**
     	显示提示框
     */
    void showToast(int resId);

    /**
     	显示提示框
     */
    void showLongToast(String msg);

    /**
     	显示等待框
     */
    void showProgress();

    /**
     	显示等待框
     */
    void showProgress(String msg);

    /**
     	显示等待框
     */
    void showProgress(boolean closable);
    /**
     * Shows the waiting dialog with both the closable flag and a message, combining the two
     * overloads above.
     */
    void showProgress(boolean closable, String msg);

    /**
     	隐藏等待框
     */
    void hideProgress();

    /**
     	关闭view，通常会关闭activity或者fragment
     */
    void close();

    /**
     	获取View的上下文对象
     */
    Context getContext();

    /**
     	添加订阅
     */
    void addDisposable(Disposable disposable);
}
