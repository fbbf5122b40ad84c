/*
 * Shows the real-name certification prompt assembled by its Builder, which creates the dialog up
 * front and writes straight into its private fields. onCreate, run on the first show, binds those
 * fields to the views and wires the clicks. The link only calls its listener and leaves the dialog
 * open, and the cancel button only dismisses. setOnClickLinkListener is called on the dialog
 * itself, not on the Builder.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.common.R;

/**
 * Asks the user to certify their real name: a title, a message, a link to the privacy policy, an
 * optional hint that the last certification failed, the two buttons and an optional close button.
 * A button closes the dialog before its listener runs.
 */
public class QueryUserCertificationAlertDialog extends Dialog {
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mNegativeText;
    private CharSequence mPositiveText;
    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mPositiveClickListener;
    /**
     * The negative button is shown by default; the fail hint and the cancel button are hidden by
     * default, since their booleans start as false.
     */
    private boolean mShowNegativeBtn = true;
    private boolean mShowCertificateFailHint;
    private boolean mShowCancelBtn;
    private OnClickLinkListener mOnClickLinkListener;

    public QueryUserCertificationAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phcmn_layout_query_user_certification_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        // GONE means a hidden hint takes no layout space.
        findViewById(R.id.tv_fail_hint).setVisibility(mShowCertificateFailHint ? View.VISIBLE : View.GONE);
        // The listener field is read at click time, so setOnClickLinkListener works whether it is
        // called before or after the first show.
        findViewById(R.id.tv_link).setOnClickListener(v -> {
            if (mOnClickLinkListener != null) {
                mOnClickLinkListener.onClickLink();
            }
        });
        View cancel = findViewById(R.id.btn_cancel);
        cancel.setVisibility(mShowCancelBtn ? View.VISIBLE : View.GONE);
        // Closes the dialog without calling either button listener.
        cancel.setOnClickListener(v -> dismiss());
        TextView negative = findViewById(R.id.btn_negative);
        negative.setText(mNegativeText);
        negative.setVisibility(mShowNegativeBtn ? View.VISIBLE : View.GONE);
        negative.setOnClickListener(v -> {
            dismiss();
            if (mNegativeClickListener != null) {
                mNegativeClickListener.onClick(v);
            }
        });
        TextView positive = findViewById(R.id.btn_positive);
        positive.setText(mPositiveText);
        // The positive button has no visibility option and is always shown.
        positive.setOnClickListener(v -> {
            dismiss();
            if (mPositiveClickListener != null) {
                mPositiveClickListener.onClick(v);
            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        mOnClickLinkListener = listener;
    }

    public interface OnClickLinkListener {
        void onClickLink();
    }

    public static class Builder {
        private final QueryUserCertificationAlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new QueryUserCertificationAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            // Values written here are read only in onCreate, so Builder calls made after the first
            // show do not change the views.
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setShowNegativeBtn(boolean show) {
            mDialog.mShowNegativeBtn = show;
            return this;
        }

        public Builder setShowCertificateFailHint(boolean show) {
            mDialog.mShowCertificateFailHint = show;
            return this;
        }

        public Builder setShowCancelBtn(boolean show) {
            mDialog.mShowCancelBtn = show;
            return this;
        }

        /**
         * Text and listener are set together; a null listener gives a button that only dismisses.
         */
        public Builder setNegativeText(CharSequence text, View.OnClickListener listener) {
            mDialog.mNegativeText = text;
            mDialog.mNegativeClickListener = listener;
            return this;
        }

        public Builder setPositiveText(CharSequence text, View.OnClickListener listener) {
            mDialog.mPositiveText = text;
            mDialog.mPositiveClickListener = listener;
            return this;
        }

        /**
         * Returns the one dialog the Builder created; every call gives the same instance.
         */
        public QueryUserCertificationAlertDialog build() {
            return mDialog;
        }
    }
}
