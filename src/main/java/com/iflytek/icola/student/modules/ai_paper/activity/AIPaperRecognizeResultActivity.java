/*
 * Shows recognized text from a photographed page in an editable field so the student can correct
 * it before it joins the essay. The user either retakes the photo or confirms, and each choice is
 * reported back to AIPaperPicInputActivity as one of its two result codes. A confirmed result
 * carries the edited text under EXTRA_FINAL_RECOGNIZE_RESULT.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;

/**
 * @description: AI作文识别结果页面
 */
public class AIPaperRecognizeResultActivity extends StudentBaseMvpActivity implements View.OnClickListener {

    /**
     * Extra keys shared with AIPaperPicInputActivity, which reads both when handling results.
     */
    public static String EXTRA_ORIGIN_RECOGNIZE_RESULT = "originRecognizeResult";
    public static String EXTRA_FINAL_RECOGNIZE_RESULT = "finalRecognizeResult";

    /**
     * Started for a result so the caller's onActivityResult receives the retake or confirm code.
     */
    public static void startActivity(Activity activity, String originRecognizeResult) {
        Intent intent = new Intent(activity, AIPaperRecognizeResultActivity.class);
        intent.putExtra(EXTRA_ORIGIN_RECOGNIZE_RESULT, originRecognizeResult);
        activity.startActivityForResult(intent, AIPaperPicInputActivity.REQUEST_CODE_SHOW_ORIGIN_RECOGNIZE_RESULT);
    }

    private EditText mRecognizeResultEdt;
    private TextView mRestartPhotoTv;
    private TextView mNextStepTv;

    private String mRecognizeResultStr;
    private View mVLeft;

    @Override
    public int layoutId() {
        if (TDevice.isTablet())
            return R.layout.student_activity_ai_paper_pic_recognize_result_phlate;
        return R.layout.student_activity_ai_paper_pic_recognize_result;
    }

    @Override
    public void initData() {
        mRecognizeResultStr = getIntent().getStringExtra(EXTRA_ORIGIN_RECOGNIZE_RESULT);
    }

    @Override
    public void initView() {
        mRecognizeResultEdt = $(R.id.edt_composition_content);
        mRestartPhotoTv = $(R.id.tv_restart_photo);
        mNextStepTv = $(R.id.tv_next_step);
        mVLeft=$(R.id.v_left);
        // Cursor goes to the end of the prefilled text; empty input leaves the field blank.
        if (!StringUtils.isEmpty(mRecognizeResultStr)) {
            mRecognizeResultEdt.setText(mRecognizeResultStr);
            mRecognizeResultEdt.setSelection(mRecognizeResultStr.length());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //重新拍照
        mRestartPhotoTv.setOnClickListener(view -> {
            // Retake returns no intent data; the caller only reopens the camera.
            setResult(AIPaperPicInputActivity.RESULT_CODE_RESTART_PHOTO);
            finish();
        });

        //输入下一页
        mNextStepTv.setOnClickListener(view -> {
            // Empty text is sent as null, which the caller answers with a "no text recognized"
            // toast.
            String finalRecognizeResult = null;
            if (mRecognizeResultEdt.getText() != null && !StringUtils.isEmpty(mRecognizeResultEdt.getText().toString())) {
                finalRecognizeResult = mRecognizeResultEdt.getText().toString();
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FINAL_RECOGNIZE_RESULT, finalRecognizeResult);
            setResult(AIPaperPicInputActivity.RESULT_CODE_FINISH_RECOGNIZE, intent);
            finish();
        });
        mVLeft.setOnClickListener(this);
    }

    @Override
    protected void setScreenOrientation(Activity activity) {

    }

    @Override
    public void onClick(View v) {
        // The left view goes through normal back handling, which sets neither result code, so the
        // caller matches no branch.
        if (v.getId() == R.id.v_left) {
            this.onBackPressed();
        }
    }
}
