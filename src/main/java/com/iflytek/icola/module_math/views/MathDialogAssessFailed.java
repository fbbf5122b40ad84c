/*
 * A platform DialogFragment shown when an assessment fails, offering help, a negative button and a
 * positive button. Its window has a transparent background, no title, is flagged fullscreen and
 * ignores touches outside it. Every button click dismisses the dialog and then reports the choice
 * to the listener if one is set. Cancelling, e.g. with back, reports onCanceled. The listener is
 * held only in a field set through setListener.
 */
package com.iflytek.icola.module_math.views;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.icola.common.R;

public class MathDialogAssessFailed extends DialogFragment implements View.OnClickListener {

    public interface DialogButtonClickListener {

        void onHelpClick();

        void onLeftClick();

        void onRightClick();

        void onCanceled();
    }

    public void setListener(DialogButtonClickListener mListener) {
        this.mListener = mListener;
    }

    private DialogButtonClickListener mListener;

    /**
     * Takes no arguments; all behaviour comes from the layout and the listener.
     */
    public static MathDialogAssessFailed newInstance() {
        MathDialogAssessFailed dialogAssessFailed = new MathDialogAssessFailed();
        return dialogAssessFailed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.phcmn_math_dialog_assess_failed, container, false);
        //set the dialog attributes
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //keep the dialog open on touches outside of it
        getDialog().setCanceledOnTouchOutside(false);

        //make the dialog window fullscreen
        Window window = getDialog().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams wmlp = window.getAttributes();
        window.setAttributes(wmlp);

        TextView tvHelp = (TextView) root.findViewById(R.id.tv_help);
        TextView btnNegative = (TextView) root.findViewById(R.id.btn_negative);
        TextView btnPositive = (TextView) root.findViewById(R.id.btn_positive);
        tvHelp.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);

        return root;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports the cancel after the platform has handled it, and only if a listener is set.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCanceled();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses before checking the listener, so every click closes the dialog even when no
        // listener is set. The branches below then forward the choice by view id.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (id == R.id.tv_help) {
            if (mListener != null) {
                mListener.onHelpClick();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_negative) {
            if (mListener != null) {
                mListener.onLeftClick();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_positive) {
            if (mListener != null) {
                mListener.onRightClick();
            }
            dismissAllowingStateLoss();
        }
    }
}
