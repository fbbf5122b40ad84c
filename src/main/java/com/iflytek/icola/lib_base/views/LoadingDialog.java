/*
 * Shows a spinner dialog whose title can be set before or after the dialog is shown: setTitle
 * stores the text, and showTitle copies it to the view only once onCreate has found that view. The
 * Builder creates the dialog when it is constructed and passes the cancel settings straight
 * through. startAnimation and stopAnimation only toggle the spinner's visibility.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.common.R;

/**
 * A small dialog with a spinning progress and a title below it (the loading hint when the title
 * is empty).
 */
public class LoadingDialog extends Dialog {
    private CharSequence mTitle;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_dialog_loading);
        mTvTitle = findViewById(R.id.tv_title);
        mProgressBar = findViewById(R.id.pb_progress);
        showTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        showTitle();
    }

    /**
     * Does nothing before onCreate; onCreate calls it so that a title stored earlier still
     * appears, and a null title or setTitle("") shows the hint.
     */
    private void showTitle() {
        if (mTvTitle != null) {
            mTvTitle.setText(TextUtils.isEmpty(mTitle) ? getContext().getString(R.string.loading_hint) : mTitle);
        }
    }

    public void startAnimation() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopAnimation() {
        if (mProgressBar != null) {
            // INVISIBLE keeps the bar's space, so the title does not move when the animation
            // stops; both methods do nothing before onCreate.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public static class Builder {
        private final LoadingDialog mDialog;

        public Builder(Context context) {
            mDialog = new LoadingDialog(context);
        }

        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public LoadingDialog build() {
            return mDialog;
        }
    }
}
