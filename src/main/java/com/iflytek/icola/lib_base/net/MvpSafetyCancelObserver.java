package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

/**
 * A {@link MvpSafetyObserver} whose request can be cancelled: after {@link #cancelRequest()}
 * nothing more is delivered.
 */
public abstract class MvpSafetyCancelObserver<T> extends MvpSafetyObserver<T> {
    private Disposable mDisposable;

    public MvpSafetyCancelObserver(WeakReference<? extends IBaseView> viewRef) {
        super(viewRef);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        super.onSubscribe(d);
    }

    public void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
