/*
 * Opens the detail screen for a tapped record and, when that screen reports a deletion, may show a
 * one-time notice built from a stored maximum day count. The adapter's play/pause and judge
 * callbacks do nothing here, so subclasses can override them. One private request code ties the
 * launch to the result handling.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Intent;

import com.iflytek.icola.clock_homework.adapter.ClockHomeworkRecordAdapter;
import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.JudgementModel;
import com.iflytek.icola.clock_homework.sp.MaxRecordDayCountSp;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.speech.media.IAudioPlayViewListener;

public abstract class BaseClockHomeworkRecordActivity extends StudentBaseMvpActivity implements ClockHomeworkRecordAdapter.Callback {

    /**
     * Marks results that come back from the detail screen; onActivityResult ignores any other
     * request code.
     */
    private static final int REQUEST_CODE_GO2_RECORD_DETAIL = 10086;

    @Override
    public void onPlayOrPauseClicked(ClockHomeworkRecordAdapter adapter, IAudioPlayViewListener listener,
                                     int position, boolean isPlayProcess, long seek) {

    }

    @Override
    public void onJudgeClicked(String hwId, int recordId, JudgementModel judgementModel) {

    }

    @Override
    public void onGo2RecordDetail(BaseClockHomeworkCardItemDataModel baseClockHomeworkCardItemDataModel) {
        // Launches with this request code so the detail screen's delete result returns here, then
        // hides any open copy/select-all popup left by selectable text.
        ClockHomeworkCardItemDetailActivity.startForResult(_this(), baseClockHomeworkCardItemDataModel, REQUEST_CODE_GO2_RECORD_DETAIL);
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GO2_RECORD_DETAIL) {
            // 删除记录了，显示第一次删除记录的对话框
            if (resultCode == ClockHomeworkCardItemDetailActivity.RESULT_CODE_DEL_RECORD_SUCCESS) {
                if (data != null) {
                    // Defaults to true, so a missing extra shows no dialog; only an explicit false
                    // from the detail screen shows the notice.
                    boolean hasDeleted = data.getBooleanExtra(ClockHomeworkCardItemDetailActivity.EXTRA_RESULT_HAS_DELETED, true);
                    if (!hasDeleted) {
                        showFirstDelRecordDialog();
                    }
                }
            }
        }
    }

    private void showFirstDelRecordDialog() {
        // Single-button dialog whose message is formatted with the value read from
        // MaxRecordDayCountSp when the dialog is shown.
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.student_delete_success)
                .setMessage(getString(R.string.first_delete_record_success_message, new MaxRecordDayCountSp(this).get()))
                .setShowNegativeBtn(false).setPositiveText(R.string.got_it_str, null)
                .build()
                .show();
    }

}
