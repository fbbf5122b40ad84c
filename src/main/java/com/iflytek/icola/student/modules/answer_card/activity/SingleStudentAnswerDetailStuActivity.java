/*
 * Shows one student's answer detail for a work item. start() packs the student id, work id, entry
 * source, name, work type and answer-open time into Intent extras, and initData reads them back
 * into fields. initView wires the title bar and loading widget, then asks the presenter for data.
 * The presenter reports through the three onSingleAnswerDetail callbacks: the start callback shows
 * loading, and a failed response or an ApiException shows a retryable error with a toast. A
 * successful response with data adds one of two fragments into the container, and tapping the
 * error state runs the same request path again.
 */
package com.iflytek.icola.student.modules.answer_card.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.question_answer_detail.fragment.SingleStudentAnswerDetailFragment;
import com.iflytek.icola.question_answer_detail.model.TransformSingleStudentAnswerDetail;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.fragment.AnswerCardBeforeEndTimeFragment;
import com.iflytek.icola.student.modules.answer_card.iview.IGetSingleStudentAnswerDetailStuView;
import com.iflytek.icola.student.modules.answer_card.presenter.GetSingleStudentAnswerDetailStuPresenter;

public class SingleStudentAnswerDetailStuActivity extends StudentBaseMvpActivity implements View.OnClickListener,
        IGetSingleStudentAnswerDetailStuView {

    private InternalLoadingWidget loadingWidget;

    private GetSingleStudentAnswerDetailStuPresenter mGetSingleStudentAnswerDetailStuPresenter;
    private String studentId;
    private String studentName;
    private String workId;
    private boolean entrySource;
    private int workType;
    private long mAnswerOpenTime;

    private static final String STUDENT_ID = "studentId";
    private static final String SOURCE_TYPE = "entrySource";
    private static final String STUDENT_NAME = "studentName";
    private static final String WORK_ID = "workId";
    private static final String WORK_TYPE = "workType";
    private static final String ANSWER_OPEN_TIME = "answerOpenTime";

    /**
     * The extra keys are the constants above, and initBundle reads back the same keys, so renaming
     * a key on one side silently breaks the hand-off.
     */
    public static void start(Context context, String studentId, String workId,
                             boolean entrySource, String studentName, int workType, long answerOpenTime) {
        Intent intent = new Intent(context, SingleStudentAnswerDetailStuActivity.class);
        intent.putExtra(STUDENT_ID, studentId);
        intent.putExtra(WORK_ID, workId);
        intent.putExtra(SOURCE_TYPE, entrySource);
        intent.putExtra(STUDENT_NAME, studentName);
        intent.putExtra(WORK_TYPE, workType);
        intent.putExtra(ANSWER_OPEN_TIME, answerOpenTime);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_single_student_answer_detail_stu;
    }

    @Override
    public void initData() {
        initBundle();
    }

    /**
     * Missing extras fall back to null strings, false, 0 and 0L, and a 0 answer-open time is
     * passed unchanged into isBeforeEndTime and the card fragment.
     */
    private void initBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            studentId = intent.getStringExtra(STUDENT_ID);
            workId = intent.getStringExtra(WORK_ID);
            entrySource = intent.getBooleanExtra(SOURCE_TYPE, false);
            studentName = intent.getStringExtra(STUDENT_NAME);
            workType = intent.getIntExtra(WORK_TYPE, 0);
            mAnswerOpenTime = intent.getLongExtra(ANSWER_OPEN_TIME, 0);
        }
    }

    /**
     * The presenter is reused unless it is null or detached, so a retry after detachment gets a
     * fresh presenter bound to this view; each call sends a new request with the current studentId
     * and workId.
     */
    private void getSingleStudentAnswerDetailStuContent() {
        if (mGetSingleStudentAnswerDetailStuPresenter == null || mGetSingleStudentAnswerDetailStuPresenter.isDetached()) {
            mGetSingleStudentAnswerDetailStuPresenter = new GetSingleStudentAnswerDetailStuPresenter(this);
        }
        mGetSingleStudentAnswerDetailStuPresenter.getSingleStudentAnswerDetailStuData(studentId, workId);
    }

    @Override
    public void initView() {
        ImageView backImg = $(R.id.student_title_layout_back_img);
        TextView titleTxt = $(R.id.student_title_layout_title_txt);
        loadingWidget = $(R.id.stu_single_student_detail_load_widget);
        backImg.setOnClickListener(this);
        titleTxt.setText(getString(R.string.student_stu_single_student_detail_title));
        loadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                //重新加载
                getSingleStudentAnswerDetailStuContent();
            }
        });
        // The first load runs only after loadingWidget is assigned, because the start, result and
        // error callbacks all use it.
        getSingleStudentAnswerDetailStuContent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_title_layout_back_img) {
            finish();
        }
    }

    @Override
    public void onSingleAnswerDetailStart() {
        loadingWidget.showLoading(R.string.student_stu_get_work_class_report_ing);
    }

    @Override
    public void onSingleAnswerDetailReturn(SingleStudentAnswerResponse response) {
        // On a non-OK response the server message is toasted when present; otherwise the toast
        // shows the unknown-error string with the numeric code appended, e.g. code 500 gives that
        // string followed by 500.
        if (!response.isOK()) {
            loadingWidget.showError(R.string.student_stu_get_work_class_report_fail_click_retry);
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this,
                        getString(R.string.student_stu_get_work_class_report_unknown_error) + code);
            }
        } else {
            SingleStudentAnswerResponse.DataBean dataBean = response.getData();
            if (dataBean != null) {
                TransformSingleStudentAnswerDetail transformSingleStudentAnswerDetail = new TransformSingleStudentAnswerDetail(response);
                // The before-end-time card fragment is used only when
                // isBeforeEndTime(mAnswerOpenTime) is true and workType equals 94. Every other
                // combination gets the shared detail fragment, including before-end-time with any
                // other work type.
                boolean beforeEndTime = transformSingleStudentAnswerDetail.isBeforeEndTime(mAnswerOpenTime);

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // 判断是否为终止考试以及作业类型

                if (beforeEndTime && workType == 94) {
                    AnswerCardBeforeEndTimeFragment answerCardBeforeEndTimeFragment =
                            AnswerCardBeforeEndTimeFragment.newInstance(dataBean, mAnswerOpenTime);
                    transaction.add(R.id.stu_single_student_detail_fl, answerCardBeforeEndTimeFragment);
                } else {
                    SingleStudentAnswerDetailFragment singleStudentAnswerDetailFragment =
                            SingleStudentAnswerDetailFragment.newInstance(dataBean, entrySource, "", workId);
                    transaction.add(R.id.stu_single_student_detail_fl, singleStudentAnswerDetailFragment);
                }
                // The fragment is added rather than replaced into the container.
                // commitAllowingStateLoss lets the transaction go through even if this callback
                // arrives after the activity has saved its state, though the change may then be
                // missing after a restore. The loading widget is hidden only once the fragment is
                // queued.
                transaction.commitAllowingStateLoss();
                loadingWidget.hide();
            }
        }
    }

    @Override
    public void onSingleAnswerDetailError(ApiException e) {
        // Request failures toast the exception's display message and leave the error state
        // showing, so a tap retries through the listener set in initView.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        loadingWidget.showError(R.string.student_stu_get_work_class_report_fail_click_retry);
    }

}
