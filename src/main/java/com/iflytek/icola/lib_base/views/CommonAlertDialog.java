/*
 * Gathers an alert's content in a Builder that creates one dialog when it is constructed and
 * writes each choice into it, either through the dialog's setters or, for the edit-text options,
 * straight into its private fields. Showing is left to the caller. The first show runs onCreate,
 * which looks up the views and binds texts, visibility, input settings and click handlers. After
 * that, only setTitle, changePositiveBtnEnableState and the click listeners still reach what the
 * user sees, and getEdtContent reads the typed text.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert: a title, a message and two buttons; either button closes it before its
 * listener runs. Setters store values, which onCreate puts into the views on the first show.
 * In the edit-text style an input field takes the message's place.
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Texts are held here until onCreate binds them; the title can also reach the view later
     * through setTitle.
     */
    private CharSequence mMessage;
    private CharSequence mNegativeText;
    private CharSequence mPositiveText;
    private CharSequence mTitle;
    /**
     * View fields stay null until onCreate, which is why setTitle, changePositiveBtnEnableState
     * and getEdtContent check them before use.
     */
    private TextView mTvTitle;

    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mPositiveClickListener;
    /**
     * By default the negative button is shown and the wave image is hidden.
     */
    private boolean mIsShowNegativeBtn = true ;
    private boolean mIsShowWave = false ;
    private boolean mSetMotionEventSplittingEnabled;
    private TextView mTvMessage;
    private TextView mBtnNegative;
    private TextView mBtnPositive;
    private ImageView mIvWave;
    private EditText mEdtContent;
    /**
     * Set only through the Builder, which writes this field and the next three directly; onCreate
     * reads them once.
     */
    private boolean mShowEditTextStyle;
    private CharSequence mEdtContentHint;
    /**
     * Filters keep the order of addEdtInputFilter calls; an empty list becomes an empty array,
     * which leaves the field without filters.
     */
    private final List<InputFilter> mEdtInputFilters = new ArrayList<>();
    private TextWatcher mEdtTextWatcher;
    /**
     * Kept so that an enabled state chosen before the first show still reaches the button in
     * onCreate.
     */
    private boolean mPositiveBtnEnable = true;

    public CommonAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id looked up below must be in this layout; a missing one leaves a null reference,
        // and the first call on it throws.
        setContentView(R.layout.phcmn_layout_common_alert_dialog);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnNegative = (TextView) findViewById(R.id.btn_negative);
        mBtnPositive = (TextView) findViewById(R.id.btn_positive);
        mIvWave = (ImageView) findViewById(R.id.iv_wave);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        // Exactly one of the input field and the message view is shown, chosen by the edit-text
        // style.
        mEdtContent.setVisibility(mShowEditTextStyle ? View.VISIBLE : View.GONE);
        mTvMessage.setVisibility(mShowEditTextStyle ? View.GONE : View.VISIBLE);
        mEdtContent.setHint(mEdtContentHint);
        mEdtContent.setFilters(mEdtInputFilters.toArray(new InputFilter[0]));
        // A null watcher is skipped; otherwise the watcher sees every change typed into the field.
        if (mEdtTextWatcher != null) {
            mEdtContent.addTextChangedListener(mEdtTextWatcher);
        }
        // GONE also frees the wave's layout space.
        mIvWave.setVisibility(mIsShowWave ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        // A null title hides the title view, while an empty one keeps it shown with no text.
        mTvTitle.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        mTvMessage.setText(mMessage);
        mBtnNegative.setText(mNegativeText);
        mBtnPositive.setText(mPositiveText);
        // Applies the enabled state stored by the Builder or by changePositiveBtnEnableState
        // before the first show.
        mBtnPositive.setEnabled(mPositiveBtnEnable);
        // Negative button is shown unless setShowNegativeBtn(false) was called; GONE lets the
        // positive button take its space.
        mBtnNegative.setVisibility(mIsShowNegativeBtn ? View.VISIBLE : View.GONE);
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is always dismissed before the listener runs, so a null listener
                // still closes it.
                dismiss();
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick(v);
                }
            }
        });
        // Same order as the negative button: dismiss first, then call the listener if one is set.
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
            }
        });
        // Splitting is turned off on the content view by default; only passing true to
        // setSetMotionEventSplittingEnabled skips this call.
        if (!mSetMotionEventSplittingEnabled) {
            CommonUtils.setMotionEventSplittingEnabled((ViewGroup) findViewById(android.R.id.content), false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored for onCreate; once the views exist, the text also goes straight to the title
        // view, whose visibility stays as onCreate set it.
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Only stored: after the first show, the message, the button texts and the flags below no
     * longer reach the views.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setNegativeText(CharSequence negativeText) {
        mNegativeText = negativeText;
    }

    public void setPositiveText(CharSequence positiveText) {
        mPositiveText = positiveText;
    }

    /**
     * Listeners are read at click time, so unlike the texts they take effect even when set after
     * the first show.
     */
    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        mNegativeClickListener = negativeClickListener;
    }

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        mPositiveClickListener = positiveClickListener;
    }

    public void setShowNegativeBtn( boolean isShowNegativeBtn){
        this.mIsShowNegativeBtn = isShowNegativeBtn;
    }

    /**
     * 赋予波纹效果
     */
    public void showWave( boolean isShowWave){
        // Read in onCreate to show or hide the wave image.
        this.mIsShowWave = isShowWave;
    }

    public void setSetMotionEventSplittingEnabled(boolean setMotionEventSplittingEnabled) {
        mSetMotionEventSplittingEnabled = setMotionEventSplittingEnabled;
    }

    public void changePositiveBtnEnableState(boolean enable) {
        // Works before or after the first show: the value is stored for onCreate and is applied to
        // the button at once when the button exists.
        mPositiveBtnEnable = enable;
        if (mBtnPositive != null) {
            mBtnPositive.setEnabled(enable);
        }
    }

    /**
     * @return the text typed in the edit-text style, or "" before the dialog was shown
     */
    public String getEdtContent() {
        return mEdtContent == null ? "" : mEdtContent.getText().toString();
    }

    public static class Builder {
        /**
         * The builder creates one dialog up front, and each setter writes straight into it.
         */
        private CommonAlertDialog mCommonAlertDialog;

        /**
         * The resource-id setters below resolve their strings against this dialog's context.
         */
        public Builder(Context context) {
            mCommonAlertDialog = new CommonAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            mCommonAlertDialog.setTitle(title);
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            return setTitle(mCommonAlertDialog.getContext().getString(titleId));
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setMessage(CharSequence message) {
            mCommonAlertDialog.setMessage(message);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            // The resource is resolved immediately against the dialog's context.
            return setMessage(mCommonAlertDialog.getContext().getString(messageId));
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setNegativeText(CharSequence negativeText) {
            mCommonAlertDialog.setNegativeText(negativeText);
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeTextId) {
            return setNegativeText(mCommonAlertDialog.getContext().getString(negativeTextId));
        }


        @SuppressWarnings("WeakerAccess")
        public Builder setNegativeText(CharSequence negativeText, View.OnClickListener  listener) {
            mCommonAlertDialog.setNegativeText(negativeText);
            mCommonAlertDialog.setNegativeClickListener(listener);
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeTextId, View.OnClickListener  listener) {
            return setNegativeText(mCommonAlertDialog.getContext().getString(negativeTextId),listener);
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            mCommonAlertDialog.setNegativeClickListener(listener);
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setPositiveText(CharSequence positiveText) {
            mCommonAlertDialog.setPositiveText(positiveText);
            return this;
        }

        public Builder setPositiveText(@StringRes int positiveTextId) {
            return setPositiveText(mCommonAlertDialog.getContext().getString(positiveTextId));
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setPositiveText(CharSequence positiveText, View.OnClickListener  listener) {
            mCommonAlertDialog.setPositiveText(positiveText);
            mCommonAlertDialog.setPositiveClickListener(listener);
            return this;
        }

        public Builder setPositiveText(@StringRes int positiveTextId, View.OnClickListener  listener) {
            return setPositiveText(mCommonAlertDialog.getContext().getString(positiveTextId), listener);
        }

        /**
         * Goes to Dialog at once, unlike the content values, which wait for onCreate.
         */
        public Builder setCancelable(boolean flag) {
            mCommonAlertDialog.setCancelable(flag);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCommonAlertDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }


        public Builder setShowNegativeBtn(boolean isShowNegativeBtn){
            mCommonAlertDialog.setShowNegativeBtn(isShowNegativeBtn);
            return this;
        }

        public Builder showWave(boolean isShowWave){
            mCommonAlertDialog.showWave(isShowWave);
            return this;
        }

        public Builder setShowEditTextStyle(boolean showEditTextStyle) {
            // Writes the dialog's private field directly, which a nested class may do; the dialog
            // has no matching setter.
            mCommonAlertDialog.mShowEditTextStyle = showEditTextStyle;
            return this;
        }

        public Builder setEdtContentHint(CharSequence hint) {
            mCommonAlertDialog.mEdtContentHint = hint;
            return this;
        }

        public Builder addEdtInputFilter(InputFilter filter) {
            // Each call appends one filter, and the same filter added twice is kept twice.
            mCommonAlertDialog.mEdtInputFilters.add(filter);
            return this;
        }

        public Builder setEdtOnChangeListenter(TextWatcher watcher) {
            // Only one watcher is kept; a later call replaces the earlier one.
            mCommonAlertDialog.mEdtTextWatcher = watcher;
            return this;
        }

        public Builder setPositiveBtnEnable(boolean enable) {
            // Writes only the field, unlike changePositiveBtnEnableState, so after the first show
            // it does not change the button.
            mCommonAlertDialog.mPositiveBtnEnable = enable;
            return this;
        }

        public Builder setSetMotionEventSplittingEnabled(boolean setMotionEventSplittingEnabled) {
            mCommonAlertDialog.setSetMotionEventSplittingEnabled(setMotionEventSplittingEnabled);
            return this;
        }

        /**
         * Every build call returns the same instance.
         */
        public CommonAlertDialog build() {
            // Showing the dialog is left to the caller.
            return mCommonAlertDialog;
        }
    }
}
