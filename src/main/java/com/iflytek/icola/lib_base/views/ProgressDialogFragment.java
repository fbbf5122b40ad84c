package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.common.R;

/**
 * An upload's progress, in percent, in a dialog that the user cannot cancel.
 */
public class ProgressDialogFragment extends ResolveShowBugDialogFragment {
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private int mProgress;
    private boolean mStop;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_dialog_progress, null);
        mProgressBar = view.findViewById(R.id.pb_progress);
        mTvProgress = view.findViewById(R.id.tv_progress);
        Dialog dialog = new Dialog(requireContext(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        setCancelable(false);
        showProgress();
        return dialog;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * @return true while the host is stopped, when the dialog must not be touched
     */
    public boolean isStop() {
        return mStop;
    }

    /**
     * @param progress percent done
     * @param type     the kind of work the progress is of; shown the same for every kind
     */
    public void setProgress(int progress, int type) {
        mProgress = progress;
        showProgress();
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
            mTvProgress.setText(mProgress + "%");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStop = true;
    }
}
