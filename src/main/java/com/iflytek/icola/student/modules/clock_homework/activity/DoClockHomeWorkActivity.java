/*
 * Lets the student compose and submit one clock-in entry for a homework on a given date. The
 * editing UI is a DoClockHomeWorkFragment built from the start extras, and the header's right text
 * acts as the submit button. Submitting checks video compression and empty content, asks for
 * confirmation, then runs HitHomeWorkSubmitTask. On success it posts
 * SubmitClockHomeWorkSuccessEvent, clears that day's disk cache and finishes. Leaving with entered
 * content asks for confirmation first.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.clock_homework.do_clock_work.fragment.DoClockHomeWorkFragment;
import com.iflytek.icola.clock_homework.do_clock_work.model.ClockWorkContentModel;
import com.iflytek.icola.clock_homework.event.SubmitClockHomeWorkSuccessEvent;
import com.iflytek.icola.clock_homework.util.ClockHomeWorkDiskCacheUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.clock_homework.HitHomeWorkSubmitTask;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * desc:  去完成打卡作业界面  或者是再打卡一次的界面.
 */

public class DoClockHomeWorkActivity extends StudentBaseMvpActivity {

    /**
     * The hit date is epoch millis. initData falls back to 0 for it and -1 for clockOption when
     * the extras are absent.
     */
    public static void start(Context context, String workId, long hitDate, int clockOption, String subjectCode) {
        Intent intent = new Intent(context, DoClockHomeWorkActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_HIT_DATE, hitDate);
        intent.putExtra(EXTRA_CLOCK_OPTION, clockOption);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    private static final String EXTRA_WORK_ID = "workId";

    private static final String EXTRA_HIT_DATE = "date";

    private static final String EXTRA_CLOCK_OPTION = "clockOption";

    private static final String EXTRA_SUBJECT_CODE = "subjectCode";

    private DoClockHomeWorkFragment mDoClockHomeWorkFragment;

    private String mWorkId;

    private String mSubjectCode;

    private long mHitWorkDate;

    private int mClockOption;

    private HitHomeWorkSubmitTask mHitHomeWorkSubmitTask;

    @Override
    public int layoutId() {
        return R.layout.student_activity_do_clock_home_work;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mHitWorkDate = intent.getLongExtra(EXTRA_HIT_DATE, 0);
            mClockOption = intent.getIntExtra(EXTRA_CLOCK_OPTION, -1);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        // The right header text is turned into the submit action, wired to submitClock below.
        header.getTvRight().setText(R.string.clock_work_submit_text);
        header.getTvRight().setTextColor(getResources().getColor(R.color.submit_text_color));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                submitClock();
            }
        });
        // The fragment receives the work id, date and option. commitAllowingStateLoss lets the
        // transaction commit even if state has already been saved.
        mDoClockHomeWorkFragment = DoClockHomeWorkFragment.newInstance(mWorkId, mHitWorkDate, mClockOption);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, mDoClockHomeWorkFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The leave dialog shows when the fragment is missing or has non-empty content. A plain
        // back happens only when the content is null or empty.
        if (mDoClockHomeWorkFragment == null || (mDoClockHomeWorkFragment.getHitWorkSubmitData() != null && !mDoClockHomeWorkFragment.getHitWorkSubmitData().isEmpty())) {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getString(R.string.warm_hint))
                    .setMessage(getString(R.string.clock_homework_no_submit_leave))
                    .setNegativeText(getString(R.string.cancel_text))
                    .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finish() is called directly, because going through onBackPressed
                            // would run this check and show the dialog again.
                            DoClockHomeWorkActivity.this.finish();
                        }
                    })
                    .build().show();
        } else {
            super.onBackPressed();
        }

    }

    private void submitClock() {
        if (mDoClockHomeWorkFragment == null) {
            return;
        }
        // Submission is refused while a video is still compressing.
        if (mDoClockHomeWorkFragment.isVideoCompressing()) {
            showToast(R.string.video_compressing);
            return;
        }
        ClockWorkContentModel clockWorkContentModel = mDoClockHomeWorkFragment.getHitWorkSubmitData();
        // Null content returns silently. Empty content returns with a toast.
        if (clockWorkContentModel == null) {
            return;
        }
        if (clockWorkContentModel.isEmpty()) {
            ToastHelper.showCommonToast(_this(), R.string.clock_work_submit_content_empty);
            return;
        }
        new CommonAlertDialog.Builder(_this())
                .setTitle(R.string.work_submit_dialog_hint)
                .setMessage(R.string.work_submit_dialog_message)
                .setNegativeText(R.string.work_submit_dialog_cancel)
                .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics click is recorded only after the student confirms, right
                        // before the upload starts.
                        StudentAnalyticsEvent.ClockWork.clickJoinClockAndSubmit(mSubjectCode, mClockOption);
                        startSubmit(clockWorkContentModel);
                    }
                })
                .build().show();
    }

    private void startSubmit(ClockWorkContentModel clockWorkContentModel) {
        // A new task is created for each confirmed submit and kept in mHitHomeWorkSubmitTask.
        mHitHomeWorkSubmitTask = new HitHomeWorkSubmitTask(_this(), clockWorkContentModel, mWorkId, new HitHomeWorkSubmitTask.IHitCardUploadTaskCallback() {
            @Override
            public void uploadSuccess(int hitDays, long gradeTime) {
                // The event carries the hit date, so the detail screen's subscriber updates that
                // day and opens its detail page.
                EventBus.getDefault().post(new SubmitClockHomeWorkSuccessEvent(mHitWorkDate, hitDays, mWorkId, gradeTime));
                ClockHomeWorkDiskCacheUtil.clearCurrentDayClockCache(mWorkId, mHitWorkDate);
                // The success toast is shown here only when hitDays is 0 or less.
                if (hitDays <= 0) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.submit_clock_success), 2);
                }
                finish();
            }

            @Override
            public void uploadFail(Exception e) {
                // A missing file gets the picture-failure message, and every other error gets the
                // generic one. The activity stays open so the student can submit again.
                if (e instanceof FileNotFoundException) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_pic_fail));
                } else {
                    ToastHelper.showCommonToast(_this(), getString(R.string.submit_clock_failed));
                }

            }
        });
        mHitHomeWorkSubmitTask.startUploadTask();
    }
}
