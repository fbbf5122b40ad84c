/*
 * Adds MVP bookkeeping to BaseFragment: presenters register themselves through addPresenter,
 * requests through addDisposable, and the fragment keeps one loading dialog. In onDestroy it hides
 * the dialog, detaches every presenter so that their isDetached turns true, and disposes the
 * requests, all before BaseFragment unregisters from the EventBus.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP fragment: once its view is inflated it runs initData, initView and initEvent, like
 * BaseMvpActivity; its presenters are detached and its requests disposed when it is destroyed.
 */
public abstract class BaseMvpFragment extends BaseFragment implements IAddPresenterView {
    /**
     * A set, so a presenter instance that is added twice is kept once and detached once.
     */
    private Set<BasePresenter> mPresenters;
    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;

    public abstract int layoutId();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected int getLayoutId() {
        return layoutId();
    }

    @Override
    protected void onRootViewCreated() {
        // Replaces BaseFragment's single initView call: data is set up before the views, and
        // listeners come last. This runs only when the root view is first inflated.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    public void showLongToast(String msg) {
        // Fragments have no long toast here; this shows the same short toast as showToast.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgress(true, null);
    }

    @Override
    public void showProgress(String msg) {
        showProgress(true, msg);
    }

    @Override
    public void showProgress(boolean closable) {
        showProgress(closable, null);
    }

    public void showDefaultLoadingDialog(String msg) {
        showProgress(false, msg);
    }

    public void dismissDefaultLoadingDialog() {
        hideProgress();
    }

    @Override
    public void showProgress(boolean closable, String msg) {
        // A fragment that is not attached has no context to build the dialog on, so nothing is
        // shown.
        if (getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext()).build();
        }
        mLoadingDialog.setCancelable(closable);
        mLoadingDialog.setCanceledOnTouchOutside(closable);
        mLoadingDialog.setTitle(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            // Closes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        hideProgress();
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters) {
                presenter.detachView();
            }
            // Cleared so that a presenter added after this point starts a new set.
            mPresenters = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
