/*
 * Student version of the shared material detail screen, adding mastery feedback and storing
 * download records in the local MaterialInfoEntity table. When a share task id is present,
 * initEvent asks the server for the current level through FeedbackStatusPresenter, and the loading
 * widget shows progress, errors and a retry. Otherwise the widget is hidden and no request is
 * made. mMasterLevel holds the level, and showMasterLevel redraws the button, hint and level icon
 * from it. A level picked in the dialog goes out through SetMasterLevelPresenter, and only a
 * successful reply updates mMasterLevel.
 */
package com.iflytek.icola.student.modules.class_circle.material.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.icola.class_circle.material.fragment.MaterialDetailFragment;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.module_user_student.db.entity.MaterialInfoEntity;
import com.iflytek.icola.module_user_student.db.table_manager.MaterialInfoEntityManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.class_circle.material.MasterLevelConst;
import com.iflytek.icola.student.modules.class_circle.material.iview.IFeedbackStatusView;
import com.iflytek.icola.student.modules.class_circle.material.iview.ISetMasterLevelView;
import com.iflytek.icola.student.modules.class_circle.material.model.response.FeedbackStatusResponse;
import com.iflytek.icola.student.modules.class_circle.material.model.response.SetMasterLevelResponse;
import com.iflytek.icola.student.modules.class_circle.material.presenter.FeedbackStatusPresenter;
import com.iflytek.icola.student.modules.class_circle.material.presenter.SetMasterLevelPresenter;
import com.iflytek.icola.student.modules.class_circle.material.view.MaterialFeedbackDialogView;
import com.iflytek.icola.student.utils.StudentUtil;

/**
 * A material's detail for a student: besides opening the file, a material shared to the class
 * (it has a share task) asks how well the student has mastered it, once, and shows the level
 * given from then on.
 */
public class StudentMaterialDetailFragment extends MaterialDetailFragment implements IFeedbackStatusView, ISetMasterLevelView {
    /**
     * Argument keys; of the arguments, only the share task id is read back in this class.
     */
    private static final String EXTRA_SHARE_TASK_ID = "shareTaskId";
    private static final String EXTRA_IS_LOCAL_DOCUMENT = "isLocalDocument";


    private String mShareTaskId;

    private View mMasterFeedback;
    private View mMasterHint;
    private ImageView mIvMasterLevel;
    /**
     * Starts at NOT_FEED_BACK, so before the status arrives the button shows (for a shared
     * material) and the level icon does not.
     */
    private int mMasterLevel = 0;

    private InternalLoadingWidget mInternalLoadingWidget;

    private SetMasterLevelPresenter mSetMasterLevelPresenter;
    //学生获取素材反馈结果
    private FeedbackStatusPresenter mFeedbackStatusPresenter;

    /**
     * All values go into the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static StudentMaterialDetailFragment newInstance(int type,
                                                            String name,
                                                            String resId,
                                                            double size,
                                                            String shareTaskId,
                                                            boolean isLocalDocument,
                                                            boolean isNeedDealMaterialName) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("name", name);
        args.putString("resId", resId);
        args.putDouble("size", size);
        args.putString(EXTRA_SHARE_TASK_ID, shareTaskId);
        args.putBoolean(EXTRA_IS_LOCAL_DOCUMENT, isLocalDocument);
        args.putBoolean("extra_is_need_deal_material_name", isNeedDealMaterialName);
        StudentMaterialDetailFragment fragment = new StudentMaterialDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_student_material_detail;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null without arguments, and then feedback stays off everywhere below.
            mShareTaskId = bundle.getString(EXTRA_SHARE_TASK_ID);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mMasterFeedback = $(R.id.master_feedback);
        mMasterHint = $(R.id.master_hint);
        mIvMasterLevel = $(R.id.iv_master_level);
        mInternalLoadingWidget = $(R.id.loading_widget);
        // Run before any status request so the first drawing matches the starting level of 0.
        showMasterLevel();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mMasterFeedback.setOnClickListener(v -> showFeedbackDialog());
        // Retry on the loading widget simply sends the status request again.
        mInternalLoadingWidget.setActionListener(this::getFeedbackStatus);
        // Without a share task there is no feedback to fetch, so the widget is hidden instead of
        // left loading.
        if (TextUtils.isEmpty(mShareTaskId)) {
            mInternalLoadingWidget.hide();
        } else {
            getFeedbackStatus();
        }
    }

    private void getFeedbackStatus() {
        // A new presenter is made when none exists or the old one is detached, so a detached one
        // is never reused.
        if (mFeedbackStatusPresenter == null || mFeedbackStatusPresenter.isDetached()) {
            mFeedbackStatusPresenter = new FeedbackStatusPresenter(this);
        }
        mFeedbackStatusPresenter.feedbackStatus(mShareTaskId, mMaterialResId);
    }

    /** The feedback button and its hint until a level is given (for a shared material), then the level. */
    private void showMasterLevel() {
        // For example, level 2 hides the button and hint and shows the basic-understand icon.
        // Level 0 with a task id shows the button and hint with no icon, and level 0 without a
        // task id hides all three.
        boolean fedBack = MasterLevelConst.isMasterLevelFeedBack(mMasterLevel);
        boolean canFeedBack = !fedBack && !TextUtils.isEmpty(mShareTaskId);
        mMasterFeedback.setVisibility(canFeedBack ? View.VISIBLE : View.GONE);
        mMasterHint.setVisibility(canFeedBack ? View.VISIBLE : View.GONE);
        mIvMasterLevel.setVisibility(fedBack ? View.VISIBLE : View.GONE);
        if (fedBack) {
            // Only 1, 2 or 3 reach here, so the last branch is level 3.
            mIvMasterLevel.setImageResource(mMasterLevel == MasterLevelConst.COMPLETE_MASTERED ? R.drawable.student_icon_master_level_complete_mastered
                    : mMasterLevel == MasterLevelConst.BASIC_UNDERSTAND ? R.drawable.student_icon_master_level_basic_understand
                    : R.drawable.student_icon_master_level_not_understand);
        }
    }

    private void showFeedbackDialog() {
        // A new dialog is built on each click; the callbacks close it.
        final Dialog dialog = new Dialog(getActivity());
        MaterialFeedbackDialogView feedbackView = new MaterialFeedbackDialogView(getActivity());
        feedbackView.setCallback(new MaterialFeedbackDialogView.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(int masterLevel) {
                // The dialog closes before sending; the chosen level goes with the share task,
                // resource and the class id from StudentUtil.
                dialog.dismiss();
                if (mSetMasterLevelPresenter == null || mSetMasterLevelPresenter.isDetached()) {
                    mSetMasterLevelPresenter = new SetMasterLevelPresenter(StudentMaterialDetailFragment.this);
                }
                mSetMasterLevelPresenter.setMasterLevel(mShareTaskId, mMaterialResId, StudentUtil.getClassId(), masterLevel);
            }
        });
        dialog.setContentView(feedbackView);
        dialog.show();
    }

    @Override
    public void onFeedbackStatusStart() {
        mInternalLoadingWidget.showLoading();
    }

    @Override
    public void onFeedbackStatusReturned(FeedbackStatusResponse response) {
        // On failure the server message goes to the widget's error state, whose retry calls
        // getFeedbackStatus again, and the level stays as it was.
        if (!response.isOK()) {
            mInternalLoadingWidget.showError(response.msg);
            return;
        }
        mInternalLoadingWidget.hide();
        // Any code other than 1 to 3 is drawn as no feedback.
        mMasterLevel = response.getData();
        showMasterLevel();
    }

    @Override
    public void onFeedbackStatusError(ApiException e) {
        mInternalLoadingWidget.showError(e.getDisplayMessage());
    }

    @Override
    public void onSetMasterLevelStart() {
        // A blocking loading dialog with empty text, closed on both reply and error.
        showDefaultLoadingDialog("");
    }

    @Override
    public void onSetMasterLevelReturned(SetMasterLevelResponse setMasterLevelResponse, int masterLevel) {
        dismissDefaultLoadingDialog();
        if (!setMasterLevelResponse.isOK()) {
            showToast(setMasterLevelResponse.msg);
            return;
        }
        // The level is the one that was submitted and passed back with the reply, as
        // SetMasterLevelResponse holds no level.
        mMasterLevel = masterLevel;
        showMasterLevel();
    }

    @Override
    public void onSetMasterLevelError(ApiException e) {
        dismissDefaultLoadingDialog();
        showToast(e.getDisplayMessage());
    }

    @Override
    protected String queryLocalDownloadFile(String url) {
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityManager.getInstance(getActivity()).getMaterialInfoEntity(url);
        // Null when there is no record for this url; otherwise the saved path of the downloaded
        // file.
        return materialInfoEntity == null ? null : materialInfoEntity.getDownloadFilePath();
    }

    @Override
    protected void deleteDownloadFile(String url) {
        // Removes the database record for the url.
        MaterialInfoEntityManager.getInstance(getActivity()).deleteMaterialInfoEntity(url);
    }

    @Override
    protected void insertOrUpdateDownloadFile(String url, int type, String name, String resId, double size, long downloadTime, String downloadFilePath) {
        MaterialInfoEntityManager manager = MaterialInfoEntityManager.getInstance(getActivity());
        // Looks up by url: a new record is made when none exists, otherwise the existing one is
        // updated in place, so one upsert call serves both cases.
        MaterialInfoEntity materialInfoEntity = manager.getMaterialInfoEntity(url);
        if (materialInfoEntity == null) {
            materialInfoEntity = new MaterialInfoEntity(url, type, name, resId, size, downloadTime, downloadFilePath);
        } else {
            materialInfoEntity.setType(type);
            materialInfoEntity.setName(name);
            materialInfoEntity.setUrl(resId);
            materialInfoEntity.setSize(size);
            materialInfoEntity.setDownloadTime(downloadTime);
            materialInfoEntity.setDownloadFilePath(downloadFilePath);
        }
        manager.insertOrUpdateMaterialInfoEntity(materialInfoEntity);
    }
}
