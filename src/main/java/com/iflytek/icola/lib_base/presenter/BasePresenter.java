package com.iflytek.icola.lib_base.presenter;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

/**
 * Hands itself to the view, which detaches it when it goes away; after that {@link #isDetached()}
 * is true and no result reaches the view. Until then it holds the view, so a view that only the
 * presenter's running work holds (an upload helper made for one upload) still hears the result.
 */
public class BasePresenter<V extends IAddPresenterView> {
    protected WeakReference<V> mView;
    private V mHeldView;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
        mHeldView = view;
        if (view != null) {
            view.addPresenter(this);
        }
    }

    public boolean isDetached() {
        return mView == null || mView.get() == null;
    }

    public void detachView() {
        mHeldView = null;
        if (mView != null) {
            mView.clear();
        }
    }
}
