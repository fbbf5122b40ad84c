/*
 * Abstract base fragment, built on BaseFragment, that checks for an app update and shows a prompt.
 * Unlike the other update fragments, it uses the UpdateHintDialogFragment.newInstance overload
 * without the extra boolean argument. showSplash posts a runnable to the decor view that registers
 * this fragment with UpdateService as force-install and check-update listener, then starts the
 * service with the check command. Service callbacks and a main-thread download-success event
 * handler create the dialogs from the subclass's layout id, and only the one from
 * onNewVersionFounded is stored for dismissal. onDestroy removes both listeners and any pending
 * runnable.
 */
package com.iflytek.icola.update;

import android.view.View;

import com.iflytek.base.ui.BaseFragment;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.update.event.UpgradeApkDownloadSuccessEvent;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.icola.update.ui.UpdateHintDialogFragment;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: base版本检测更新的 Fragment
 */
public abstract class UpdateTeacherFragment extends BaseFragment implements UpdateService.OnForceInstallListener,
        UpdateService.OnCheckUpdateListener{
    
    /**
     * The latest dialog from onNewVersionFounded, or null before that. The other callbacks and the
     * dialog's own buttons dismiss it.
     */
    private UpdateHintDialogFragment updateHintDialogFragment;
    
    protected void showSplash() {
        // The post delays listener setup and the service start to a later main-thread turn.
        getActivity().getWindow().getDecorView().post(mRunnable);
    }
    
    /**
     * Listeners go in before the start command, so this fragment is already registered when the
     * check begins.
     */
    private Runnable mRunnable = () -> {
        
        UpdateService.addOnForceInstallListener(this);
        UpdateService.addOnCheckUpdateListener(this);
        
        UpdateService.start(getContext(), UpdateService.CMD_CHECK_UPDATE);
        
    };
    
    @Override
    public void onNewVersionFounded(GetUpdateInfoResponse.DataBean versionInfo, boolean isUpdate) {
        // Stored so later callbacks can dismiss it, with isUpdate as the third argument.
        updateHintDialogFragment = UpdateHintDialogFragment.newInstance(versionInfo.getVersion(), versionInfo.getInfo(), isUpdate, versionInfo.isForceInstall(),
                versionInfo.isForceUpdate(),
                getUpdateLayoutId());
        // Each dialog action closes the stored dialog and does nothing else.
        updateHintDialogFragment.setUpdateHintDialogListener(new UpdateHintDialogFragment.UpdateHintDialogListener() {
            @Override
            public void onCancelDownloadClick(View v) {
                if (updateHintDialogFragment != null) {
                    updateHintDialogFragment.dismiss();
                }
            }
    
            @Override
            public void onNextTimeClick(View v) {
                if (updateHintDialogFragment != null) {
                    updateHintDialogFragment.dismiss();
                }
            }
            
            @Override
            public void onDownloadError(boolean isForceDownload) {
                if (updateHintDialogFragment != null) {
                    updateHintDialogFragment.dismiss();
                }
            }
        });
        // A fixed tag on the child fragment manager scopes the prompt to this fragment.
        updateHintDialogFragment.show(getChildFragmentManager(), "UpdateHintDialogFragment");
    }
    
    @Override
    public void onNoNewVersionFounded(ApiException e) {
        if (updateHintDialogFragment != null && updateHintDialogFragment != null) {
            // Closes an open prompt when no new version is reported.
            updateHintDialogFragment.dismiss();
        }
    }
    
    @Override
    public void onForceInstall(GetUpdateInfoResponse.DataBean versionInfo, boolean forceInstall) {
        //非强制安装
        if (!forceInstall) {
            if (updateHintDialogFragment != null && updateHintDialogFragment != null) {
                // A non-forced install only closes the stored prompt.
                updateHintDialogFragment.dismiss();
            }
            return;
        }
        // forceInstall is true here. This dialog is not stored, so the dismiss paths above do not
        // reach it.
        UpdateHintDialogFragment.newInstance(versionInfo.getVersion(), versionInfo.getInfo(), forceInstall, versionInfo.isForceInstall(),
                versionInfo.isForceUpdate(), getUpdateLayoutId())
                .show(getChildFragmentManager(), "UpdateHintDialogFragment");
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeApkDownloadSuccessEvent(UpgradeApkDownloadSuccessEvent event){
        // The event supplies the version info, and a new prompt is shown with the third argument
        // true.
        GetUpdateInfoResponse.DataBean versionInfo = event.getUpdateInfo();
        UpdateHintDialogFragment dialogFragment = UpdateHintDialogFragment.newInstance(versionInfo.getVersion(), versionInfo.getInfo(), true, versionInfo.isForceInstall(),
                versionInfo.isForceUpdate(),
                getUpdateLayoutId());
        dialogFragment.show(getChildFragmentManager(), "UpdateHintDialogFragment");
    }
    /**
     * 设置更新的UI，需要传入对应的布局 id
     */
    protected abstract int getUpdateLayoutId();
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops service callbacks into the destroyed fragment.
        UpdateService.removeOnForceInstallListener(this);
        UpdateService.removeOnCheckUpdateListener(this);
        if (mRunnable != null) {
            // Cancels the runnable if it has not run yet.
            getActivity().getWindow().getDecorView().removeCallbacks(mRunnable);
        }
    }
}
