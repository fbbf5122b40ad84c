package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers a request's result into its view, and only while the view is still there: after the
 * presenter has let go of the view nothing is called. Errors arrive as {@link ApiException}, and
 * onDone follows either.
 */
public abstract class MvpSafetyObserver<T> implements Observer<T> {
    private final WeakReference<? extends IBaseView> mViewRef;

    public MvpSafetyObserver(WeakReference<? extends IBaseView> viewRef) {
        mViewRef = viewRef;
    }

    protected boolean isViewAlive() {
        return mViewRef != null && mViewRef.get() != null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isViewAlive()) {
            mViewRef.get().addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        if (isViewAlive()) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException = NetWorks.toApiException(e);
        if (isViewAlive()) {
            onError(apiException);
            onDone();
        }
    }

    @Override
    public void onComplete() {
        if (isViewAlive()) {
            onDone();
        }
    }

    protected abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    protected void onDone() {
    }
}
