/*
 * Shows a dialog that cannot be cancelled and that offers either to install an update package or
 * to download one. All of its settings come from the arguments that newInstance packs and onCreate
 * reads back. A tap on the main button is handled according to mType: install sends CMD_INSTALL to
 * UpdateService, while update either sends students to a store app or registers this fragment as a
 * download listener and starts the download. The download callbacks post their UI work to the main
 * button's view, to show progress, or to dismiss the dialog on success or error. The
 * forced-install and forced-update flags hide the next-time and cancel buttons through
 * checkIsForce. An optional UpdateHintDialogListener is told about next-time taps, cancel taps and
 * download errors.
 */
package com.iflytek.icola.update.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.ResolveShowBugDialogFragment;
import com.iflytek.icola.lib_utils.IntentUtil;
import com.iflytek.icola.update.event.ZiYanUpdateEvent;
import com.iflytek.icola.update.service.UpdateService;

import org.greenrobot.eventbus.EventBus;

public class UpdateHintDialogFragment extends ResolveShowBugDialogFragment implements UpdateService.OnDownloadListener {

    /**
     * Stored under EXTRA_TYPE; they pick both the main button's label and what a tap on it does.
     */
    private static final int TYPE_INSTALL = 1;
    private static final int TYPE_UPDATE = 2;

    /**
     * The keys are shared by both newInstance overloads and onCreate, so renaming one side stops
     * onCreate from reading the value.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_FORCE_UPDATE = "force_update";
    private static final String EXTRA_FORCE_INSTALL = "force_install";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_VERSION_NAME = "version_name";
    private static final String EXTRA_IS_STUDENT = "isStudent";
    private static final String EXTRA_LAYOUT_ID = "layoutId";

    private boolean isForceUpdate;
    private boolean isForceInstall;
    private String mMessage;
    private String mVersionName;
    private int mType;
    private boolean mIsStudent;
    /**
     * Zero means no custom layout was given, and getLayoutId then falls back to the default
     * layout.
     */
    private int mLayoutId;

    private TextView tv_update_install;//立即安装/立即更新/下载中
    private View tv_next_time;//暂时不更新
    private View tv_cancel;//下载中的取消，隐藏

    /**
     * This overload writes no student flag, so onCreate reads false and a tap on update always
     * downloads rather than opening the store.
     */
    public static UpdateHintDialogFragment newInstance(String versionName, String msg, boolean isInstall,
                                                       boolean isForceInstall, boolean isForceUpdate, @LayoutRes int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VERSION_NAME, versionName);
        bundle.putString(EXTRA_MESSAGE, msg);
        bundle.putInt(EXTRA_TYPE, isInstall ? TYPE_INSTALL : TYPE_UPDATE);
        bundle.putBoolean(EXTRA_FORCE_INSTALL, isForceInstall);
        bundle.putBoolean(EXTRA_FORCE_UPDATE, isForceUpdate);
        bundle.putInt(EXTRA_LAYOUT_ID, layoutId);
        UpdateHintDialogFragment fragment = new UpdateHintDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the overload above, but also stores isStudent, which enables the store redirect on
     * update taps.
     */
    public static UpdateHintDialogFragment newInstance(String versionName, String msg, boolean isInstall,
                                                       boolean isForceInstall, boolean isForceUpdate, boolean isStudent, @LayoutRes int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VERSION_NAME, versionName);
        bundle.putString(EXTRA_MESSAGE, msg);
        bundle.putInt(EXTRA_TYPE, isInstall ? TYPE_INSTALL : TYPE_UPDATE);
        bundle.putBoolean(EXTRA_FORCE_INSTALL, isForceInstall);
        bundle.putBoolean(EXTRA_FORCE_UPDATE, isForceUpdate);
        bundle.putBoolean(EXTRA_IS_STUDENT, isStudent);
        bundle.putInt(EXTRA_LAYOUT_ID, layoutId);
        UpdateHintDialogFragment fragment = new UpdateHintDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        mType = bundle.getInt(EXTRA_TYPE);
        isForceUpdate = bundle.getBoolean(EXTRA_FORCE_UPDATE);
        isForceInstall = bundle.getBoolean(EXTRA_FORCE_INSTALL);
        mMessage = bundle.getString(EXTRA_MESSAGE);
        mVersionName = bundle.getString(EXTRA_VERSION_NAME);
        mIsStudent = bundle.getBoolean(EXTRA_IS_STUDENT, false);
        mLayoutId = bundle.getInt(EXTRA_LAYOUT_ID, 0);
        // With cancelable off, back presses and outside taps do not close the dialog, so only the
        // button handlers and download callbacks dismiss it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    /**
     * 更新dialog宽度和父布局一致
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // The width is the pixel size of dimen_560 and the height wraps the content; this runs
            // in onStart, once the dialog's window exists.
            dialog.getWindow()
                    .setLayout(getResources().getDimensionPixelSize(R.dimen.dimen_560),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout supply its own shape and
        // colour.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    private int getLayoutId() {
        // For example, 0 gives phcmn_fragment_update_hint_dialog and any other id is inflated as
        // is, so a custom layout must contain the same view ids that onViewCreated looks up.
        return mLayoutId == 0 ? R.layout.phcmn_fragment_update_hint_dialog : mLayoutId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_next_time = view.findViewById(R.id.tv_next_time);
        tv_update_install = view.findViewById(R.id.tv_install_or_update);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // This starting state has cancel hidden and next-time shown; checkIsForce(false) then
        // hides next-time in forced cases.
        tv_cancel.setVisibility(View.GONE);
        tv_next_time.setVisibility(View.VISIBLE);

        checkIsForce(false);
        /*
         * 暂时不更新
         */
        tv_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced cases no download is stopped; otherwise cancelDownload unregisters
                // this listener and stops any running download before the dialog closes.
                if (isForceUpdate || isForceInstall) {
                } else {
                    cancelDownload();
                }
                dismissAllowingStateLoss();
                if (null != mUpdateHintDialogListener) {
                    mUpdateHintDialogListener.onNextTimeClick(v);
                }
            }
        });
        TextView tv_version = view.findViewById(R.id.tv_new_version_name);
        tv_version.setText(mVersionName);
        TextView tv = view.findViewById(R.id.tv_update_info);
        tv.setText(mMessage);
        // For the install type, next-time is shown only when neither force flag is set; the update
        // type keeps the visibility that checkIsForce left.
        switch (mType) {
            case TYPE_INSTALL:
                tv_update_install.setText("立即安装");
                tv_cancel.setVisibility(View.GONE);
                if (isForceInstall == false && isForceUpdate == false) {
                    tv_next_time.setVisibility(View.VISIBLE);
                } else {
                    tv_next_time.setVisibility(View.GONE);
                }
                break;
            case TYPE_UPDATE:
                tv_update_install.setText("立即更新");
                break;
        }
        tv_update_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mType) {
                    case TYPE_INSTALL:
                        install();
                        break;
                    case TYPE_UPDATE:
                        // A student on a device where IntentUtil finds the store package opens the
                        // store page, posts ZiYanUpdateEvent and closes, and no download starts.
                        if(IntentUtil.isInstallSpecialApp(getActivity(),"com.iflytek.mdmstore") && mIsStudent){
                            IntentUtil.openStore(getActivity(), "com.iflytek.icola.student");
                            EventBus.getDefault().post(new ZiYanUpdateEvent());
                            UpdateHintDialogFragment.this.dismiss();
                        }else {
                            // Making the button unclickable keeps a second tap from starting
                            // another download; checkIsForce(true) then hides cancel again for
                            // forced updates before download begins.
                            tv_update_install.setClickable(false);
                            tv_update_install.setText("下载中...");
                            tv_cancel.setVisibility(View.VISIBLE);
                            tv_next_time.setVisibility(View.GONE);
                            checkIsForce(true);
                            download();
                        }
                        break;
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops the download, closes the dialog and may finish the host activity
                // through checkFinishActivity, and only then tells the listener.
                cancelDownload();
                dismissAllowingStateLoss();
                checkFinishActivity();
                if (null != mUpdateHintDialogListener) {
                    mUpdateHintDialogListener.onCancelDownloadClick(v);
                }
            }
        });
    }

    /**
     * 属于强制安装或者更新的情况
     */
    private void checkIsForce(boolean isDownload) {
        // Any forced case first hides both secondary buttons.
        if (isForceInstall || isForceUpdate) {
            tv_cancel.setVisibility(View.GONE);
            tv_next_time.setVisibility(View.GONE);
        }
        // A forced install offered as an update gets next-time back, but only before the download
        // starts. For example, isForceInstall true, mType TYPE_UPDATE and isDownload false hide
        // both buttons and then show next-time again.
        if (isForceInstall && mType != TYPE_INSTALL) {
            if (isDownload == false) {
                tv_next_time.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否强制安装
     * 强制安装，关闭当前页面
     */
    private boolean checkFinishActivity() {
        // The host activity is finished only for a forced install shown with the update type; the
        // method returns true in that case, even when no activity is attached.
        if (isForceInstall && mType != TYPE_INSTALL) {
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
            return true;
        }
        return false;
    }


    private void install() {
        UpdateService.start(getActivity(), UpdateService.CMD_INSTALL);
    }


    private void download() {
        // The listener is registered before the start command so that progress callbacks reach
        // this fragment; cancelDownload and onDownloadError remove it again.
        UpdateService.addOnDownloadListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_START_DOWNLOAD);
    }

    private void cancelDownload() {
        UpdateService.removeOnDownloadListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_STOP_DOWNLOAD);
    }

    @Override
    public void onDownloadError() {
        // It unregisters first so that no further callbacks arrive. The dismissal and toast are
        // posted to the button's view, and the listener is told whether the update was forced.
        UpdateService.removeOnDownloadListener(this);
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                UpdateHintDialogFragment.this.dismissAllowingStateLoss();
                ToastHelper.showCommonToast(UpdateHintDialogFragment.this.getActivity(), "更新包下载失败");
            }
        });
        if (null != mUpdateHintDialogListener) {
            mUpdateHintDialogListener.onDownloadError(isForceInstall || isForceUpdate);
        }
    }

    @Override
    public void onDownloadProgress(final int progress) {
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                // For example, progress 42 shows the downloaded label followed by 42%.
                tv_update_install.setText("已下载" + progress + "%");
            }
        });
    }

    @Override
    public void onDownloadSuccess() {
        tv_update_install.post(new Runnable() {
            @Override
            public void run() {
                UpdateHintDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Optional and may stay null, so each call site checks it before use.
     */
    private UpdateHintDialogListener mUpdateHintDialogListener;

    public void setUpdateHintDialogListener(UpdateHintDialogListener listener) {
        mUpdateHintDialogListener = listener;
    }

    /**
     * Implemented by hosts that need to react when the user defers the update, cancels the
     * download, or the download fails (with isForce true for forced updates).
     */
    public interface UpdateHintDialogListener {
        void onNextTimeClick(View view);

        void onCancelDownloadClick(View view);

        void onDownloadError(boolean isForce);
    }

}
