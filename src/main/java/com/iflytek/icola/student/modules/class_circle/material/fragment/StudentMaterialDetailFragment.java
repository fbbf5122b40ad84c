package com.iflytek.icola.student.modules.class_circle.material.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.icola.class_circle.material.fragment.MaterialDetailFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.module_user_student.db.entity.MaterialInfoEntity;
import com.iflytek.icola.module_user_student.db.table_manager.MaterialInfoEntityManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.class_circle.material.presenter.FeedbackStatusPresenter;
import com.iflytek.icola.student.modules.class_circle.material.presenter.SetMasterLevelPresenter;

public class StudentMaterialDetailFragment extends MaterialDetailFragment {
    private static final String EXTRA_SHARE_TASK_ID = "shareTaskId";
    private static final String EXTRA_IS_LOCAL_DOCUMENT = "isLocalDocument";


    private String mShareTaskId;

    private View mMasterFeedback;
    private View mMasterHint;
    private ImageView mIvMasterLevel;
    /**
     * Starts at 0, the same value as MasterLevelConst.NOT_FEED_BACK.
     */
    private int mMasterLevel = 0;

    private InternalLoadingWidget mInternalLoadingWidget;

    private SetMasterLevelPresenter mSetMasterLevelPresenter;
    //学生获取素材反馈结果
    private FeedbackStatusPresenter mFeedbackStatusPresenter;

    /**
     * The keys are the same strings the activity uses for its extras, so both sides must change
     * together.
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

    /**
     * Returns null when no record exists for the url, which means the file has not been
     * downloaded.
     */
    @Override
    protected String queryLocalDownloadFile(String url) {
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityManager.getInstance(getActivity()).getMaterialInfoEntity(url);
        return materialInfoEntity == null ? null : materialInfoEntity.getDownloadFilePath();
    }

    @Override
    protected void deleteDownloadFile(String url) {
        MaterialInfoEntityManager.getInstance(getActivity()).deleteMaterialInfoEntity(url);
    }

    @Override
    protected void insertOrUpdateDownloadFile(String url, int type, String name, String resId, double size, long downloadTime, String downloadFilePath) {
        MaterialInfoEntityManager manager = MaterialInfoEntityManager.getInstance(getActivity());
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
