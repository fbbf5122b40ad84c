/*
 * Student-side version of the class circle list fragment: it fixes the role to non-teacher, routes
 * item clicks to student detail activities, and reacts to EventBus events for refresh, upgrade
 * prompts and exam score sharing. Notification and share items open the two detail activities with
 * the data the base fragment passes in. Material and periodical items open their own screens only
 * when the model and its inner item are present. The upgrade flow starts in clickUpgrade, which
 * registers this fragment with UpdateService and launches a manual check. The callbacks then clear
 * isCheckUpdating, dismiss the loading dialog, and show either an update dialog or a toast.
 */
package com.iflytek.icola.student.modules.class_circle.fragment;

import android.os.Bundle;

import com.iflytek.icola.class_circle.event.ClassCircleShareExamScoreEvent;
import com.iflytek.icola.class_circle.fragment.SingleClassCircleFragment;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.MaterialClassCircleDataModel;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.PeriodicalClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_common.model.ClassCircleMaterialItem;
import com.iflytek.icola.lib_common.model.ClassCirclePeriodicalItem;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.class_circle.activity.NotificationClassCircleItemDetailActivity;
import com.iflytek.icola.student.modules.class_circle.activity.ShareClassCircleItemDetailActivity;
import com.iflytek.icola.student.modules.class_circle.material.activity.StudentMaterialDetailActivity;
import com.iflytek.icola.student.modules.exam_score.ReportPreviewDetailActivity;
import com.iflytek.icola.student.modules.magazine.SingleMagazineDetailListActivity;
import com.iflytek.icola.student.modules.main.event.GetClassCircleNewInfoEvent;
import com.iflytek.icola.student.modules.main.event.UnReadCountClassCircleRefreshEvent;
import com.iflytek.icola.update.event.UpgradeApkDownloadSuccessEvent;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.icola.update.ui.UpdateHintDialogFragment;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentSingleClassCircleFragment extends SingleClassCircleFragment implements UpdateService.OnCheckUpdateListener, UpdateService.OnForceInstallListener {

    /**
     * Stops a second manual update check from starting while one is running; volatile makes a
     * write from one thread visible to the others. It is set in clickUpgrade and cleared in both
     * result callbacks.
     */
    private volatile boolean isCheckUpdating = false;

    public static StudentSingleClassCircleFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        // The class id travels in the fragment arguments under the "classId" key, so it survives
        // the fragment being recreated.
        bundle.putString("classId", classId);
        StudentSingleClassCircleFragment fragment = new StudentSingleClassCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isTeacher() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();

        // Replaces the base empty-state text with the student material tip once the base view
        // setup is done.
        mEmptyView.setEmptyText(R.string.student_class_circle_material_empty_tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNeedRefresh(UnReadCountClassCircleRefreshEvent event) {
        // Only a positive unread count triggers autoRefresh; a count of zero or less leaves the
        // list as it is.
        if (event.getUnReadCount() > 0) {
            autoRefresh();
        }
    }

    @Override
    protected void clickLabel() {
        // The empty text is reset first, so moving away from the student-machine label restores
        // the default tip.
        mEmptyView.setEmptyText(R.string.student_class_circle_material_empty_tip);
        if (null != mCurType) {
            // Maps the label index to an analytics code: 0 to 1, 1 to 2, 2 to 3. A null mCurType
            // logs nothing.
            if (mCurType == 0) {
                StudentAnalyticsEvent.ClassCircle.clickSomeClassifications(1);
            } else if (mCurType == 1) {
                StudentAnalyticsEvent.ClassCircle.clickSomeClassifications(2);
            } else if (mCurType == 2) {
                StudentAnalyticsEvent.ClassCircle.clickSomeClassifications(3);
            } else {
                // Any other index logs code 4, except on a student machine, where nothing is
                // logged and a machine-specific empty tip is shown instead.
                if (LauncherUtil.isStudentMachine(getActivity())) {
                    mEmptyView.setEmptyText(R.string.student_class_circle_material_empty_tip_student_machine);
                } else {
                    StudentAnalyticsEvent.ClassCircle.clickSomeClassifications(4);
                }
            }
        }
    }

    @Override
    public void onNotificationItemClicked(NotificationShareClassCircleDataModel notificationShareClassCircleDataModel, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> totalStuList) {
        NotificationClassCircleItemDetailActivity.start(getActivity(),
                notificationShareClassCircleDataModel, watchStuList, totalStuList);
        // After the detail activity is started, closes any copy/select-all popup opened through
        // SelectableTextUtil.
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    @Override
    public void onShareItemClicked(NotificationShareClassCircleDataModel notificationShareClassCircleDataModel,
                                   int commentTotalNum,
                                   List<CommentBean> commentList,
                                   List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList,
                                   boolean hasOpen, int subType) {
        ShareClassCircleItemDetailActivity.start(getActivity(),
                notificationShareClassCircleDataModel, commentTotalNum, commentList, favList, hasOpen, subType);
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    @Override
    public void onMaterialItemClicked(MaterialClassCircleDataModel materialClassCircleDataModel) {
        // Does nothing when either the model or its material item is null. Otherwise the item's
        // pattern, name, resource id, size and share task id are passed to the material detail
        // screen.
        if (null == materialClassCircleDataModel) {
            return;
        }
        ClassCircleMaterialItem materialItem = materialClassCircleDataModel.getMaterialItem();
        if (null == materialItem) {
            return;
        }
        StudentMaterialDetailActivity.start(getActivity(), materialItem.getPattern(), materialItem.getName(),
                materialItem.getResourceId(),
                materialItem.getSize(), materialItem.getSharetaskId());
    }

    @Override
    public void onPeriodicalItemClicked(PeriodicalClassCircleDataModel periodicalClassCircleDataModel) {
        // Uses the same two null checks as materials; only the journal id is passed on.
        if (null == periodicalClassCircleDataModel) {
            return;
        }
        ClassCirclePeriodicalItem periodicalItem = periodicalClassCircleDataModel.getPeriodicalItem();
        if (null == periodicalItem) {
            return;
        }
        SingleMagazineDetailListActivity.start(getActivity(), periodicalItem.getJournalId());
    }

    @Override
    protected void showClassCircleData(GetClassCircleListResponse.DataBean dataBean, boolean isRefresh) {
        super.showClassCircleData(dataBean, isRefresh);
        // After the base class has shown the data, posts GetClassCircleNewInfoEvent only when
        // isRefresh is false.
        if (!isRefresh) {
            EventBus.getDefault().post(new GetClassCircleNewInfoEvent());
        }
    }

    @Override
    protected void clickUpgrade() {
        // The loading dialog is shown before the guard. A repeat click while a check is running
        // shows it again but does not start another check.
        showDefaultLoadingDialog(getString(R.string.student_update_checking));

        if (isCheckUpdating) {
            return;
        }
        isCheckUpdating = true;

        // Both listeners are added before the service starts, so a normal result or a
        // force-install result can reach this fragment.
        UpdateService.addOnForceInstallListener(this);
        UpdateService.addOnCheckUpdateListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_MANUAL_UPDATE);
    }

    @Override
    public void onNewVersionFounded(GetUpdateInfoResponse.DataBean updateInfoData, boolean isMustValidateInstalledMd5) {
        // Clears the guard before the dialog appears so a later check can start. The dialog takes
        // the response's version, info and force flags plus the student layout, and is shown in
        // the child fragment manager.
        isCheckUpdating = false;
        dismissDefaultLoadingDialog();
        UpdateHintDialogFragment.newInstance(
                updateInfoData.getVersion(),
                updateInfoData.getInfo(),
                isMustValidateInstalledMd5,
                updateInfoData.isForceInstall(),
                updateInfoData.isForceUpdate(),
                true,
                R.layout.student_fragment_update_hint_dialog)
                .show(this.getChildFragmentManager(), "UpdateHintDialogFragment");
    }

    @Override
    public void onNoNewVersionFounded(ApiException apiException) {
        isCheckUpdating = false;
        dismissDefaultLoadingDialog();
        String noNewVersionText = getString(R.string.student_no_new_version);
        // Falls back to the no-new-version text when apiException is null; otherwise the
        // exception's display message is used. Either way, an up-to-date app and a failed request
        // both end in a toast.
        String noNewVersionOrOpFailedText = noNewVersionText;
        if (null != apiException) {
            noNewVersionOrOpFailedText = apiException.getDisplayMessage();
        }
        ToastHelper.showCommonToast(getActivity(), noNewVersionOrOpFailedText);
    }

    @Override
    public void onForceInstall(GetUpdateInfoResponse.DataBean vm, boolean isMustValidateInstalledMd5) {
        // A force-install result reuses the new-version path, so it also clears isCheckUpdating
        // and dismisses the loading dialog.
        this.onNewVersionFounded(vm, isMustValidateInstalledMd5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeApkDownloadSuccessEvent(UpgradeApkDownloadSuccessEvent event) {
        GetUpdateInfoResponse.DataBean updateInfoData = event.getUpdateInfo();
        // Unlike onNewVersionFounded, this passes true for the MD5 validation flag, shows the
        // dialog through getFragmentManager instead of the child manager, and leaves
        // isCheckUpdating untouched.
        UpdateHintDialogFragment.newInstance(
                updateInfoData.getVersion(),
                updateInfoData.getInfo(),
                true,
                updateInfoData.isForceInstall(),
                updateInfoData.isForceUpdate(),
                true,
                R.layout.student_fragment_update_hint_dialog)
                .show(getFragmentManager(), "UpdateHintDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassCircleShareExamScoreEvent(ClassCircleShareExamScoreEvent event) {
        // Only events of type 1 open the report preview, using the exam name and URL; null events
        // and other types are ignored.
        if (event != null && event.getType() == 1) {
            ReportPreviewDetailActivity.start(getContext(), event.getExamName(), event.getUrl());
        }
    }
}
