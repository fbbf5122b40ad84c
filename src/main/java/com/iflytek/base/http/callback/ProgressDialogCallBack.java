package com.iflytek.base.http.callback;

import android.app.Dialog;

import com.iflytek.base.http.subsciber.IProgressDialog;

/**
 * Shows the supplier's dialog while the request runs (when asked) and hides it at the end;
 * a cancelable dialog cancels the request when dismissed by the user. finallyDo runs after
 * onSuccess or onError.
 */
public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final Dialog mDialog;
    private final boolean mIsShowProgress;
    private Runnable mCancelAction;

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        mDialog = progressDialog == null ? null : progressDialog.getDialog();
        mIsShowProgress = isShowProgress;
        if (mDialog != null) {
            mDialog.setCancelable(isCancel);
            if (isCancel) {
                mDialog.setOnCancelListener(dialog -> {
                    if (mCancelAction != null) {
                        mCancelAction.run();
                    }
                });
            }
        }
    }

    /**
     * What cancelling the dialog does; set by the request that runs this callback.
     */
    public void setCancelAction(Runnable cancelAction) {
        mCancelAction = cancelAction;
    }

    @Override
    public void onStart() {
        if (mIsShowProgress && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        finallyDo();
    }

    public void finallyDo() {
    }
}
