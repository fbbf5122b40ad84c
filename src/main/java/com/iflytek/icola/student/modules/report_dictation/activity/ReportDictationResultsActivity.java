/*
 * Hosts DictationResultsFragment for the submit model built on the check screen and handles what
 * happens around the submit. initData reads the launch extras, and initView passes the work id and
 * model to the fragment and registers this activity as its submit callback. On success it clears
 * the sort and prepare caches and the stored execute time. It then posts UpdateHomeworkEvent code
 * 16, which the check screen answers by clearing its own cache and finishing, opens
 * ListenerWriteReportStuActivity and closes.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.fragment.DictationResultsFragment;
import com.iflytek.icola.student.modules.report_dictation.model.SubmitJsonModel;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationPrepareDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationQueSortDiskCacheUtil;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import org.greenrobot.eventbus.EventBus;

public class ReportDictationResultsActivity extends StudentBaseMvpActivity implements DictationResultsFragment.ISubmitWorkCallBack {
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_SUBMIT_JSON = "extra_submit_json";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";
    private String mWorkId;
    private SubmitJsonModel mSubmitJsonModel;
    private DictationResultsFragment mDictationResultsFragment;
    private String mTitle;
    private String mSubjectCode;
    private int mWorkType;


    /**
     * Launches the screen; submitJsonModel travels as a Parcelable extra and is read back in
     * initData.
     */
    public static void start(Context context, String workId, SubmitJsonModel submitJsonModel, String title, String subjectCode, int workType) {
        Intent intent = new Intent(context, ReportDictationResultsActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_SUBMIT_JSON, submitJsonModel);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_dictation_results;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mSubmitJsonModel = intent.getParcelableExtra(EXTRA_SUBMIT_JSON);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        }
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // The fragment gets the work id and submit model at creation, and the callback is set
        // right after so that submitSuc and submitFail reach this activity.
        mDictationResultsFragment = DictationResultsFragment.newInstance(mWorkId, mSubmitJsonModel);
        mDictationResultsFragment.setmISubmitWorkCallBack(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mDictationResultsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With no pictures counted by the fragment the screen closes at once; otherwise a dialog
        // asks first and only confirm finishes. Nothing is saved on either path.
        int count = mDictationResultsFragment.getPicCount();
        if (count < 1) {
            finish();
        } else {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getString(R.string.student_confirm_back))
                    .setMessage(getString(R.string.student_the_content_not_be_save))
                    .setNegativeText(getString(R.string.cancel_text))
                    .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    public void submitSuc(int status) {
        // Caches are cleared and the event is posted before the report opens. The success toast
        // shows only for status 0, while status is passed on to the report either way.
        clearCache();
        EventBus.getDefault().post(new UpdateHomeworkEvent<Boolean>(16, true, mWorkId));
        if (status == 0) {
            ToastHelper.showCommonToast(this, R.string.submit_success, 2);
        }
        ListenerWriteReportStuActivity.start(this, mWorkId, mTitle, true, status, mSubjectCode, mWorkType);
        finish();
    }

    @Override
    public void submitFail(String msg) {
        // The failure message is shown inside a formatted string, and the screen stays open.
        ToastHelper.showCommonToast(this, getString(R.string.student_submit_fail_msg, msg), 1);
    }

    private void clearCache() {
        // Clears the sort and prepare caches for this work id and resets its saved execute time to
        // 0; the check-screen cache is cleared by that screen when it receives event 16.
        ReportDictationQueSortDiskCacheUtil.clearCurrentReportDictationQueSortCache(mWorkId);
        ReportDictationPrepareDiskCacheUtil.clearCurrentReportDictationPrepareCache(mWorkId);
        HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
        homeWorkExecuteTimeSp.save(0);
    }
}
