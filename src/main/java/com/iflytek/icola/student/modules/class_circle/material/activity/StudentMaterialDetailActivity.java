/*
 * Hosts StudentMaterialDetailFragment, which shows a material's detail, inside a header whose
 * right icon deletes the downloaded file. A caller opens it through one of three start overloads,
 * which write intent extras. initData reads those extras into fields and initView passes them to
 * the fragment. The fragment reports download status back through the Callback, and the delete
 * icon is shown only while a download has succeeded. Back presses go to the fragment first, and
 * the activity finishes only when the fragment agrees.
 */
package com.iflytek.icola.student.modules.class_circle.material.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.icola.class_circle.material.fragment.MaterialDetailFragment;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.class_circle.material.fragment.StudentMaterialDetailFragment;
import com.iflytek.xrx.lib_header.LeftIconRightIconHeader;

public class StudentMaterialDetailActivity extends StudentBaseMvpActivity implements MaterialDetailFragment.Callback {
    /**
     * Intent extra keys written by the start overloads and read back in initData.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_RES_ID = "resId";
    private static final String EXTRA_SIZE = "size";
    private static final String EXTRA_SHARE_TASK_ID = "shareTaskId";
    private static final String EXTRA_IS_LOCAL_DOCUMENT = "isLocalDocument";
    //是否去修饰素材名称
    private static final String EXTRA_IS_NEED_DEAL_MATERIAL_NAME = "extra_is_need_deal_material_name";


    /**
     * Right icon of the header; hidden at start and shown only through onDownloadStatusSwitched.
     */
    private ImageView mIvDelete;

    private StudentMaterialDetailFragment mStudentMaterialDetailFragment;

    private int mMaterialType;
    private String mMaterialName;
    private String mMaterialResId;
    private double mMaterialSize;
    private String mShareTaskId;
    private boolean mIsLocalDocument;
    private boolean mIsNeedDealMaterialName;

    /**
     * Only this overload passes a share task id, so only here does the fragment offer mastery
     * feedback; the local-document flag is not written and reads back as false.
     */
    public static void start(Context context, int type, String name, String resId, double size, String shareTaskId) {
        Intent intent = new Intent(context, StudentMaterialDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_SHARE_TASK_ID, shareTaskId);
        context.startActivity(intent);
    }

    /**
     * No share task id is written, so initData reads null and the fragment hides its feedback
     * controls; the name-handling flag reads back as false.
     */
    public static void start(Context context, int type, String name, String resId, double size, boolean isLocalDocument) {
        Intent intent = new Intent(context, StudentMaterialDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_IS_LOCAL_DOCUMENT, isLocalDocument);
        context.startActivity(intent);
    }

    /**
     * Like the overload above, with no share task id, but it also sets the name-handling flag.
     */
    public static void start(Context context, int type, String name, String resId, double size, boolean isLocalDocument, boolean isNeedDealMaterialName) {
        Intent intent = new Intent(context, StudentMaterialDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_IS_LOCAL_DOCUMENT, isLocalDocument);
        intent.putExtra(EXTRA_IS_NEED_DEAL_MATERIAL_NAME, isNeedDealMaterialName);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_student_material_detail;
    }

    @Override
    public void initData() {
        // An extra not written by the chosen overload falls back to the defaults below: type 0,
        // size 0.0, null strings and false flags.
        Intent intent = getIntent();
        if (intent != null) {

            mMaterialType = intent.getIntExtra(EXTRA_TYPE, 0);
            mMaterialName = intent.getStringExtra(EXTRA_NAME);
            mMaterialResId = intent.getStringExtra(EXTRA_RES_ID);
            mMaterialSize = intent.getDoubleExtra(EXTRA_SIZE, 0.0);
            mShareTaskId = intent.getStringExtra(EXTRA_SHARE_TASK_ID);
            mIsLocalDocument = intent.getBooleanExtra(EXTRA_IS_LOCAL_DOCUMENT, false);
            mIsNeedDealMaterialName = intent.getBooleanExtra(EXTRA_IS_NEED_DEAL_MATERIAL_NAME, false);

        }
    }

    @Override
    public void initView() {

        LeftIconRightIconHeader header = $(R.id.header);
        mIvDelete = header.getIvRight();
        // Hidden until the fragment reports DOWNLOAD_SUCCESS, since there is no file to delete
        // before then.
        mIvDelete.setVisibility(View.GONE);

        // Built from the fields filled in initData, so initData must have run before this.
        mStudentMaterialDetailFragment = StudentMaterialDetailFragment.newInstance(mMaterialType,
                mMaterialName,
                mMaterialResId,
                mMaterialSize,
                mShareTaskId,
                mIsLocalDocument,
                mIsNeedDealMaterialName);
        mStudentMaterialDetailFragment.setCallback(this);

        // Unlike commit, commitAllowingStateLoss does not throw if the activity state was already
        // saved, but the transaction may then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mStudentMaterialDetailFragment).commitAllowingStateLoss();

        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // The fragment carries out the delete; the icon is only visible once a download
                // has succeeded.
                mStudentMaterialDetailFragment.clickDeleteFile();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the press, for example to close its own content, by returning
        // false; only true finishes the activity.
        if (mStudentMaterialDetailFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDownloadStatusSwitched(MaterialDetailFragment.DownloadStatus currentStatus) {
        // Any status other than DOWNLOAD_SUCCESS hides the icon again, including after a deleted
        // file resets the status.
        mIvDelete.setVisibility(currentStatus == MaterialDetailFragment.DownloadStatus.DOWNLOAD_SUCCESS ? View.VISIBLE : View.GONE);
    }
}
