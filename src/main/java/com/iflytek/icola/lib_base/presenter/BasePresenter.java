package com.iflytek.icola.lib_base.presenter;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly and hands itself to the view, which detaches it when it goes away; after
 * that {@link #isDetached()} is true and no result reaches the view.
 */
public class BasePresenter<V extends IAddPresenterView> {
    protected WeakReference<V> mView;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
        if (view != null) {
            view.addPresenter(this);
        }
    }

    public boolean isDetached() {
        return mView == null || mView.get() == null;
    }

    public void detachView() {
        if (mView != null) {
            mView.clear();
        }
    }
}
