/*
 * A dialog that shows an account, a title, a message, a head image and two buttons ("no account"
 * and "bind account"). Its setters only store values in fields, and onCreate copies them into the
 * views, so texts and visibility must be set before the dialog is first shown. The click listeners
 * are an exception: they are read when a button is clicked. Builder creates one dialog in its
 * constructor, forwards each call to that instance and hands it back from build(). It can also
 * install a back-key listener.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;

/**
 * 绑定中间态页面
 */

public class StateControlUserBindAlertDialog extends Dialog {

    /**
     * Each view field is filled in onCreate, while the CharSequence field after it holds the text
     * to copy into that view.
     */
    private TextView mTvAccount;
    private CharSequence mAccount;
    private TextView mTvTitle;
    private CharSequence mTitle;
    private TextView mTvMessage;
    private CharSequence mMessage;
    private TextView mBtnNoAccount;
    private TextView mBtnBindAccount;
    /**
     * This defaults to false, so unless it is set to true, onCreate turns splitting off for the
     * content view.
     */
    private boolean mSetMotionEventSplittingEnabled;
    private CharSequence mNegativeText;
    private CharSequence mPositiveText;
    private View.OnClickListener mBtnNoAccountClickListener;
    private View.OnClickListener mBtnBindAccountClickListener;
    /**
     * This defaults to true, so the no-account button is shown unless it is hidden before
     * onCreate.
     */
    private boolean mIsShowBtnNoAccount = true;

    public StateControlUserBindAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; a missing id gives a null view and the
        // setText calls then throw.
        setContentView(R.layout.phcmn_layout_state_control_user_bind_alert_dialog);
        mTvAccount = findViewById(R.id.tv_account);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        ImageView head_image = findViewById(R.id.head_image);
        // The head image is moved to the top of its parent's drawing order, so it draws over any
        // sibling it overlaps.
        head_image.bringToFront();
        mBtnNoAccount = findViewById(R.id.btn_no_account);
        mBtnBindAccount = findViewById(R.id.btn_bind_account);
        mTvAccount.setText(mAccount);
        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);
        mBtnNoAccount.setText(mNegativeText);
        mBtnBindAccount.setText(mPositiveText);
        // GONE removes the button from the layout entirely, so it takes no space, rather than only
        // hiding it.
        mBtnNoAccount.setVisibility(mIsShowBtnNoAccount ? View.VISIBLE : View.GONE);
        // The listener field is read on each click, so a listener set after onCreate still works,
        // and a null one makes the click do nothing. Neither wrapper dismisses the dialog itself.
        mBtnNoAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnNoAccountClickListener != null) {
                    mBtnNoAccountClickListener.onClick(v);
                }

            }
        });
        mBtnBindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnBindAccountClickListener != null) {
                    mBtnBindAccountClickListener.onClick(v);
                }
            }
        });
        // With the default false, CommonUtils is told to disable motion-event splitting on the
        // window's content view.
        if (!mSetMotionEventSplittingEnabled) {
            CommonUtils.setMotionEventSplittingEnabled((ViewGroup) findViewById(android.R.id.content), false);
        }
    }

    /**
     * This overrides Dialog.setTitle without calling super, so the text only goes to tv_title in
     * onCreate and never to the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    public void setAccount(CharSequence account) {
        this.mAccount = account;
    }

    public void settNoAccountText(CharSequence negative) {
        this.mNegativeText = negative;
    }

    public void setBindAccountText(CharSequence positive) {
        this.mPositiveText = positive;
    }

    public void setNoAccountClickListener(View.OnClickListener listener) {
        this.mBtnNoAccountClickListener = listener;
    }

    public void setBindAccountClickListener(View.OnClickListener listener) {
        this.mBtnBindAccountClickListener = listener;
    }

    public void setShowBtnNoAccount(boolean isShowBtnNoAccount) {
        this.mIsShowBtnNoAccount = isShowBtnNoAccount;
    }

    /**
     * This is read only in onCreate, so it has no effect once the dialog has been created.
     */
    public void setSetMotionEventSplittingEnabled(boolean isSplitting) {
        mSetMotionEventSplittingEnabled = isSplitting;
    }

    /**
     * The builder holds the single dialog created in its constructor, so every setter changes that
     * same object.
     */
    public static class Builder {

        private StateControlUserBindAlertDialog mCommonAlertDialog;
        /**
         * This is read when a back key press arrives, so it can be set before or after
         * setBackDismiss.
         */
        private OnClickBackListener mOnClickBackListener;

        public interface OnClickBackListener {
            void clickBackListener();
        }

        public void setOnClickBackListener(OnClickBackListener listener) {
            this.mOnClickBackListener = listener;
        }

        public Builder(Context context) {
            mCommonAlertDialog = new StateControlUserBindAlertDialog(context);
        }

        public Builder setAccount(CharSequence account) {
            mCommonAlertDialog.setAccount(account);
            return this;
        }

        /**
         * The string resource is resolved through the dialog's context and then handled by the
         * CharSequence overload.
         */
        public Builder setAccount(@StringRes int account) {
            return setAccount(mCommonAlertDialog.getContext().getString(account));
        }

        public Builder setTitle(CharSequence title) {
            mCommonAlertDialog.setTitle(title);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(mCommonAlertDialog.getContext().getString(title));
        }

        public Builder setMessage(CharSequence message) {
            mCommonAlertDialog.setMessage(message);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(mCommonAlertDialog.getContext().getString(message));
        }

        public Builder setNoAccountText(CharSequence negative) {
            mCommonAlertDialog.settNoAccountText(negative);
            return this;
        }

        public Builder setNoAccountText(@StringRes int negative) {
            return setNoAccountText(mCommonAlertDialog.getContext().getString(negative));
        }

        /**
         * This sets the text and the click listener together, and passing a null listener clears
         * an earlier one.
         */
        public Builder setNoAccountText(CharSequence negative, View.OnClickListener listener) {
            mCommonAlertDialog.settNoAccountText(negative);
            mCommonAlertDialog.setNoAccountClickListener(listener);
            return this;
        }

        public Builder setNoAccountText(@StringRes int negative, View.OnClickListener listener) {
            return setNoAccountText(mCommonAlertDialog.getContext().getString(negative), listener);
        }

        public Builder setBindAccountText(CharSequence positive) {
            mCommonAlertDialog.setBindAccountText(positive);
            return this;
        }

        public Builder setBindAccountText(@StringRes int positive) {
            return setBindAccountText(mCommonAlertDialog.getContext().getString(positive));
        }

        public Builder setBindAccountText(CharSequence positive, View.OnClickListener listener) {
            mCommonAlertDialog.setBindAccountText(positive);
            mCommonAlertDialog.setBindAccountClickListener(listener);
            return this;
        }

        public Builder setBindAccountText(@StringRes int positive, View.OnClickListener listener) {
            return setBindAccountText(mCommonAlertDialog.getContext().getString(positive), listener);
        }

        /**
         * This is forwarded straight to Dialog, so unlike the text setters it also takes effect on
         * a dialog that is already showing.
         */
        public Builder setCancelable(boolean cancelable) {
            mCommonAlertDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCommonAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        /**
         * This replaces any key listener already on the dialog. The back listener runs whether or
         * not the press goes on to dismiss the dialog.
         */
        public Builder setBackDismiss(final boolean isBackDismiss) {
            mCommonAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The key down and key up of a single press both have repeat count 0, so only
                    // the key down runs the back listener.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        if (mOnClickBackListener != null) {
                            mOnClickBackListener.clickBackListener();
                        }
                        // If isBackDismiss is false, this returns true and consumes the press so
                        // default handling cannot close the dialog. If it is true, this returns
                        // false and Dialog's own back handling runs, which still respects
                        // setCancelable.
                        return !isBackDismiss;
                    }
                    // Keys other than back, back key ups and auto-repeated back events go to
                    // default handling.
                    return false;
                }
            });
            return this;
        }

        /**
         * Despite its name, this controls only the visibility of the no-account button.
         */
        public Builder setShowNegativeBtn(boolean show) {
            mCommonAlertDialog.setShowBtnNoAccount(show);
            return this;
        }

        public Builder setSetMotionEventSplittingEnabled(boolean isSplitting) {
            mCommonAlertDialog.setSetMotionEventSplittingEnabled(isSplitting);
            return this;
        }

        /**
         * This returns the same instance on every call and does not show it.
         */
        public StateControlUserBindAlertDialog build() {
            return mCommonAlertDialog;
        }
    }
}
