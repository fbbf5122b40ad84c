/*
 * Collects filters for an error-question print record (subject code, date range, mastery state and
 * whether answers and analysis are included) and submits them as one JSON string through a
 * presenter. Each settings row opens a bottom-sheet dialog whose item listeners update both the
 * visible label and the matching field, while the switch row flips a boolean. Tapping the bottom
 * container runs confirmCreate, which reads the current fields and hands them to the presenter;
 * the presenter reports back through the start, returned and error callbacks. A successful return
 * sets a flag so that leaving the screen delivers RESULT_CODE to the activity that launched it via
 * startForResult.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.iview.IAddPrintRecordView;
import com.iflytek.icola.student.modules.errorbook.presenter.AddPrintRecordPresenter;
import com.iflytek.icola.student.modules.errorbook.response.response.AddPrintRecordResponse;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class AddErrorQuesExportActivity extends StudentBaseMvpActivity implements View.OnClickListener, IAddPrintRecordView {

    /**
     * The caller should match REQUEST_CODE in onActivityResult and check for RESULT_CODE, which is
     * set only after the server accepts a new record.
     */
    public static final int REQUEST_CODE = 10110;
    public static final int RESULT_CODE = 10120;

    /**
     * Values sent as masterStatus; MASTERED_ALL is the starting choice, so it is sent if the
     * mastery dialog is never used.
     */
    private static final int MASTERED_ALL = -1;
    private static final int UN_MASTERED = 0;
    private static final int MASTERED = 1;
    /**
     * Encodes the answer-and-analysis boolean as the integer addAnswer field: true becomes 1,
     * false becomes 0.
     */
    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;
    /**
     * Values sent as dateType, one per item in the time dialog, in the same order as the dialog
     * lists them.
     */
    private static final int DATE_ALL = 0;
    private static final int DATE_ONE_WEEK = 1;
    private static final int DATE_ONE_MONTH = 2;
    private static final int DATE_THREE_MONTH = 3;
    private static final int DATE_SIX_MONTH = 4;


    private TextView mTvSubject;
    private TextView mTvTime;
    private TextView mTvMastered;
    private ImageView mIvSwitch;

    /**
     * These defaults are what confirmCreate submits for any row the user never changes, so they
     * must stay in step with the labels the layout shows at first.
     */
    private boolean mIsExportAnswerAndAnalysis = true;
    private String mSubjectCode = "01";
    private int mCurrentDate = DATE_ALL;
    private int mCurrentMastered = MASTERED_ALL;
    /**
     * Read by onBackPressed to decide whether to report success; only onAddPrintRecordReturned
     * sets it.
     */
    private boolean mIsCreateNewSuccess = false;

    /**
     * Created lazily in confirmCreate and rebuilt there whenever it is missing or detached.
     */
    private AddPrintRecordPresenter mAddPrintRecordPresenter;


    /**
     * Uses startActivityForResult with REQUEST_CODE so the caller learns whether a record was
     * created.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, AddErrorQuesExportActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_add_error_ques_export;
    }

    @Override
    public void initView() {
        ((LeftIconHeader) $(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // Every configurable row and the bottom confirm area share this activity's onClick, which
        // dispatches on the view id.
        $(R.id.re_subject).setOnClickListener(this);
        $(R.id.re_record_time).setOnClickListener(this);
        $(R.id.re_master).setOnClickListener(this);
        $(R.id.re_export_answer_analysis).setOnClickListener(this);
        $(R.id.ll_bottom_container).setOnClickListener(this);

        mTvSubject = ((TextView) $(R.id.tv_subject));
        mTvTime = ((TextView) $(R.id.tv_time));
        mTvMastered = ((TextView) $(R.id.tv_mastered));
        mIvSwitch = ((ImageView) $(R.id.iv_switch));
        // Syncs the switch image with the field's starting value of true, so the first toggle
        // shows the off state.
        mIvSwitch.setSelected(mIsExportAnswerAndAnalysis);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Both branches finish the screen. Only the success branch sets a result, so a plain back
        // leaves the caller with Android's default canceled result.
        if (!mIsCreateNewSuccess) {
            MyLogUtil.d("errorList", "mIsCreateNewSuccess false");
            finish();
        } else {
            MyLogUtil.d("errorList", "mIsCreateNewSuccess true");
            // The Intent carries no extras; the caller learns only that a record was created, not
            // its details.
            setResult(RESULT_CODE, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // When the helper reports a double click, the tap is ignored entirely, so no dialog or
        // create request starts from it.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.re_subject) {
            selectSubject();
        } else if (id == R.id.re_record_time) {
            selectRecordTime();
        } else if (id == R.id.re_master) {
            selectMastered();
        } else if (id == R.id.re_export_answer_analysis) {
            exportAnswerAnalysis();
        } else if (id == R.id.ll_bottom_container) {
            confirmCreate();
        }
    }

    /**
     * Each item sets the code and the label together, so they cannot drift apart; dismissing the
     * sheet without a choice keeps the previous selection.
     */
    private void selectSubject() {
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_subject_chinese), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The subject code strings are sent unchanged as subjectCode.
                        mSubjectCode = "01";
                        mTvSubject.setText(getString(R.string.student_subject_chinese));
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_subject_math), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSubjectCode = "02";
                        mTvSubject.setText(getString(R.string.student_subject_math));
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_subject_english), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSubjectCode = "03";
                        mTvSubject.setText(getString(R.string.student_subject_english));
                    }
                }))
                .build().show(getSupportFragmentManager(), "ChooseSubject_BottomDialogFragment");
    }

    /**
     * Same pattern as selectSubject: choosing an item updates both the time label and
     * mCurrentDate.
     */
    private void selectRecordTime() {
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_time_all), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvTime.setText(getString(R.string.student_time_all));
                        mCurrentDate = DATE_ALL;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_time_one_week), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvTime.setText(getString(R.string.student_time_one_week));
                        mCurrentDate = DATE_ONE_WEEK;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_time_one_month), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvTime.setText(getString(R.string.student_time_one_month));
                        mCurrentDate = DATE_ONE_MONTH;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_time_three_month), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvTime.setText(getString(R.string.student_time_three_month));
                        mCurrentDate = DATE_THREE_MONTH;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_time_six_month), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvTime.setText(getString(R.string.student_time_six_month));
                        mCurrentDate = DATE_SIX_MONTH;
                    }
                }))
                .build().show(getSupportFragmentManager(), "ChooseRecordTime_BottomDialogFragment");

    }

    /**
     * Same pattern again: the label and mCurrentMastered are updated together from one item
     * listener.
     */
    private void selectMastered() {
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_master_all), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvMastered.setText(getString(R.string.student_master_all));
                        mCurrentMastered = MASTERED_ALL;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_un_mastered_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvMastered.setText(getString(R.string.student_un_mastered_text));
                        mCurrentMastered = UN_MASTERED;
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getString(R.string.student_mastered_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvMastered.setText(getString(R.string.student_mastered_text));
                        mCurrentMastered = MASTERED;
                    }
                }))
                .build().show(getSupportFragmentManager(), "ChooseMaster_BottomDialogFragment");
    }

    /**
     * Flips the field and reflects it in the switch image's selected state; nothing is sent until
     * confirmCreate.
     */
    private void exportAnswerAnalysis() {
        mIsExportAnswerAndAnalysis = !mIsExportAnswerAndAnalysis;
        mIvSwitch.setSelected(mIsExportAnswerAndAnalysis);
    }

    /**
     * The request body takes its values from the fields at tap time. For example, if the user
     * picks math and one month and leaves the rest alone, the body holds subjectCode "02",
     * dateType 2, masterStatus -1 and addAnswer 1.
     */
    private void confirmCreate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectCode", mSubjectCode);
            jsonObject.put("dateType", mCurrentDate);
            jsonObject.put("masterStatus", mCurrentMastered);
            jsonObject.put("addAnswer", mIsExportAnswerAndAnalysis ? SWITCH_ON : SWITCH_OFF);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reuses one presenter across taps and builds a new one only if none exists yet or the old
        // one reports being detached.
        if (mAddPrintRecordPresenter == null || mAddPrintRecordPresenter.isDetached()) {
            mAddPrintRecordPresenter = new AddPrintRecordPresenter(this);
        }
        // The JSON is sent as a string, so the presenter does not depend on org.json types.
        mAddPrintRecordPresenter.addPrintRecord(_this(), jsonObject.toString());
    }

    @Override
    public void onAddPrintRecordStart() {
        // Shows a loading dialog when the request starts; both the returned and the error
        // callbacks dismiss it.
        showDefaultLoadingDialog(getString(R.string.student_export_loading));
    }

    @Override
    public void onAddPrintRecordReturned(AddPrintRecordResponse response) {
        dismissDefaultLoadingDialog();
        // On a non-OK response the screen stays open so the user can change settings and retry.
        // The server message is shown, or a generic failure text if that message is empty.
        if (!response.isOK()) {
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.student_export_fail));
            } else {
                ToastHelper.showCommonToast(_this(), msg);
            }
            return;
        }
        // The flag must be set before onBackPressed runs so that it takes the branch that sets
        // RESULT_CODE.
        mIsCreateNewSuccess = true;
        onBackPressed();
    }

    @Override
    public void onAddPrintRecordError(ApiException e) {
        // A network or API error leaves the success flag unchanged, so backing out afterwards
        // still reports no new record.
        dismissDefaultLoadingDialog();
        String msg = e.getDisplayMessage();
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_export_fail));
        } else {
            ToastHelper.showCommonToast(_this(), msg);
        }
    }
}
