/*
 * Shows a student's report for a rapid-calculation correcting homework and lets the student
 * withdraw it, open answers and send comments. The intent extras are read first. The student's own
 * work detail is then requested and turned into rows of mColorfulReportModels: the teacher's
 * reason for sending the homework back if it was sent back, a tips row, the student's own answer,
 * and then either a header with other students' answers or a blank-page row. Other students'
 * answers are requested in batches of PAGE_SIZE ids taken from mStuList, with mPage tracking the
 * batch for pull-up load-more. The row list is the state the adapter renders, and the callbacks
 * for detail, batch, withdraw, comment and homework-missing events all add or remove rows in it
 * and then notify the adapter.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.RapidCalcCorrectingReportAdapter;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view callbacks of four presenters (work detail, batch of other students' work,
 * work back and add comment) and the comment widget's listener, so every asynchronous result comes
 * back to this one screen and updates the shared row list or the dialogs.
 */
public class RapidCalcCorrectReportStuActivity extends StudentBaseMvpActivity implements IColorfulWorkDetailView,
        IBatchViewStuWorkView, IWorkBack, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener,
        IAddNewCommentView {

    /**
     * Intent extra keys. Both start overloads write them and initData reads them back, so a key
     * changed in one place must be changed in the other.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_BEANS = "beans";
    /**
     * Redo button container. It is visible only when the homework was sent back by the teacher.
     */
    private FrameLayout mDoworkAgain;
    /**
     * Number of student ids sent per batch request. With 12 other students the batches hold ids
     * 0-4, 5-9 and 10-11.
     */
    private static final int PAGE_SIZE = 5;

    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    private WorkBackPresenter mWorkBackPresenter;

    private RecyclerView mRvDetailContent;
    private RapidCalcCorrectingReportAdapter mColorfulWorkReportReportAdapter;

    /**
     * Rows the adapter renders, in display order. It is handed to the adapter in initView and
     * again in onColorfulWorkDetailError, and every method below changes it in place and then
     * notifies the adapter.
     */
    private List<ColorfulReportModel> mColorfulReportModels = new ArrayList<>();

    private View mInternalLoadingContainer;
    private InternalLoadingWidget mInternalLoading;
    private TextView mTvRight;
    private EmptyView mBackEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    private String mTitleName;
    private String mWorkId;
    private boolean mIsClearTop;
    /**
     * When true and the first batch of other students comes back empty, the blank-page row gets
     * open type -1 instead of mOpenType.
     */
    private boolean mFirstSubmit;
    /**
     * Beans count from the extra. It is shown once from initView when positive, and
     * showReceiveBeans sets it back to 0.
     */
    private int mBeans;

    /**
     * Open type from the work detail. When it is 0, a blank-page row is added and no other
     * students are requested.
     */
    private int mOpenType;
    /**
     * Zero-based batch index into mStuList. It is set to 0 for a first request, increased for
     * load-more and decreased again when a batch request fails.
     */
    private int mPage = 0;
    /**
     * Other students from the work detail, without the current user. It supplies the ids for each
     * batch and the limit that decides whether load-more stays enabled.
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();
    private boolean mIsWorkBackByTeacher;
    private String mSubjectCode;
    private String mTeacherName;
    /**
     * Last comment request accepted by returnCommentContent. The upload callback replaces its
     * content with the uploaded URL, and the success and error handlers read its work id, student
     * id and type.
     */
    private AddNewCommentRequest mAddNewCommentRequest;
    /**
     * Comment being replied to, or null for a new comment. It picks the loading and error strings
     * and fills the parent fields of the new CommentBean.
     */
    private CommentBean mCommentBean;

    /**
     * Variant that also passes a beans count, so the report opens with the receive-beans dialog or
     * toast when the count is positive. With isClearTop the flag is set on the intent and also
     * stored as an extra, so a later redo can open the preview screen with the same setting.
     */
    public static void start(Context context, String wordId, String titleName, String teacherName, boolean isClearTop, String subjectCode, boolean isWorkBackByTeacher, int beans) {
        Intent intent = new Intent(context, RapidCalcCorrectReportStuActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, wordId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, titleName);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        intent.putExtra(EXTRA_BEANS, beans);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the other start but without the beans extra, so initData reads the default 0 and no
     * beans popup is shown.
     */
    public static void start(Context context, String wordId, String titleName, String teacherName, boolean isClearTop, String subjectCode, boolean isWorkBackByTeacher) {
        Intent intent = new Intent(context, RapidCalcCorrectReportStuActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, wordId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, titleName);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calc_correcting_report_stu;
    }

    @Override
    public void initData() {
        // Missing booleans default to false and the beans count to 0. initView reads mTitleName,
        // mWorkId, mIsWorkBackByTeacher and mBeans, so it depends on these fields being filled
        // first.
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, false);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER, false);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        // The text is cleared so that only the withdraw drawable set below shows on the right of
        // the header.
        mTvRight.setText("");
        // The withdraw button is an icon.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.student_ic_rapid_correct_withdraw, 0);
        mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
        // Left goes back. Right first hides any open copy/select-all popup of selectable text, so
        // it does not stay over the bottom dialog, and then offers the withdraw choice.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                //隐藏复制全选的对话框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                showWorkBackHintDialog();
            }
        });
        mBackEmptyView = $(R.id.back_empty_view);

        header.getTvTitle().setText(mTitleName);
        mDoworkAgain = (FrameLayout) findViewById(R.id.do_work_again);

        mInternalLoadingContainer = $(R.id.loading_container);
        mInternalLoading = $(R.id.loading_widget);
        mRefreshLayout = $(R.id.refresh_layout);
        // Load-more stays off until showOtherDetail finds that fewer other answers are shown than
        // students listed.
        mRefreshLayout.setEnableLoadMore(false);

        mRvDetailContent = $(R.id.rv_detail_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDetailContent.setLayoutManager(linearLayoutManager);

        // The adapter gets the work id and the fragment manager. It also gets this activity as the
        // comment listener, so comments typed in a row come back through returnCommentContent.
        mColorfulWorkReportReportAdapter = new RapidCalcCorrectingReportAdapter(this, getSupportFragmentManager(), mWorkId);
        mColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mColorfulWorkReportReportAdapter.setCommentContentListener(this);
        mColorfulWorkReportReportAdapter.setOnItemClickListener(new RapidCalcCorrectingReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String studentId, boolean isSelf) {
                // Opens the single-student detail for the clicked row. isSelf comes from the
                // adapter and is passed through unchanged.
                SingleStuRapidHomeworkDetailActivity.start(_this(), mWorkId, studentId, isSelf, false, mTitleName, mTeacherName);
            }

            @Override
            public void onTipsAudioStop() {

            }
        });
        // The redo button opens the preview screen with clear-top always true and closes this
        // report, whatever mIsClearTop was.
        mDoworkAgain.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mDoworkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RapidCalcCorrectingPreviewActivity.start(_this(), mWorkId, mTitleName, mTeacherName, true);
                finish();
            }
        });
        mRvDetailContent.setFocusableInTouchMode(false);
        mRvDetailContent.setFocusable(false);
        mRvDetailContent.setHasFixedSize(true);

        mRvDetailContent.setAdapter(mColorfulWorkReportReportAdapter);
        // First load of the student's own detail. Pull-to-refresh repeats the same request, while
        // pull-up asks only for the next batch of other students.
        requestPersonalInfo();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //隐藏复制全选的对话框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                requestPersonalInfo();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //隐藏复制全选的对话框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                requestOtherDetail(true);
            }
        });

        // A positive beans count from the start extra shows the reward once on entry.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
    }

    /**
     * On Lollipop and later it starts LocalMediaService reading with 1 and shows the bean dialog.
     * On older systems it shows a short toast with the count instead. In both cases mBeans is then
     * set to 0, so the field no longer holds a pending count.
     */
    private void showReceiveBeans(int beans) {
        final Context context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(context, 1);
            new ReceiveBeanDialog.Builder(context).setBeanCount(beans).setSubmitType(0).build().show();
        } else {
            Toast.makeText(context, context.getString(R.string.student_receive_bean_title, beans), Toast.LENGTH_SHORT).show();
        }
        mBeans = 0;
    }

    @Override
    public void initEvent() {
        // Retrying after a load error empties the rows before asking for the detail again, so the
        // error screen does not sit over stale rows while loading.
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                mColorfulReportModels.clear();
                requestPersonalInfo();

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null-checked because pause or destroy can arrive before initView has
        // created it. The adapter gets the same lifecycle calls so its own media can react.
        if (mColorfulWorkReportReportAdapter != null) {
            mColorfulWorkReportReportAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mColorfulWorkReportReportAdapter != null) {
            mColorfulWorkReportReportAdapter.onDestroy();
        }
        super.onDestroy();

    }

    /**
     * Bottom sheet with a single item. Choosing it sends the work-back request and records the
     * redo click with the subject code.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework), ContextCompat.getColor(this, R.color.color_font_striking_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reDoColorful();
                        StudentAnalyticsEvent.ColorfulWork.clickRedo(mSubjectCode);
                    }
                }))
                .build().show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");
    }

    private void reDoColorful() {
        // The presenter is reused unless it is null or detached. The other presenters in this
        // class follow the same pattern.
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }

    @Override
    public void onWorkBackStart() {

    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        // A response that is not OK is ignored silently. Otherwise it opens the preview screen
        // with the original clear-top setting, posts UpdateHomeworkEvent with 9 and the work id so
        // other screens refresh, and closes this report.
        if (!response.isOK()) {
            return;
        }
        RapidCalcCorrectingPreviewActivity.start(_this(),mWorkId,mTitleName,mTeacherName,mIsClearTop);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
        finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        // Codes -2018, -2002, -2019 and -2034 show the server's display message. -2038 and -2001
        // replace the screen with an empty view and a hint. -2045 is handled like a successful
        // work back. Any other code shows a generic redo-failed toast.
        int code = e.getCode();
        if (code != -2018 && code != -2002 && code != -2019 && code != -2034) {
            if (code == -2038) {
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
            } else {
                if (code == -2001) {
                    mBackEmptyView.setVisibility(View.VISIBLE);
                    mInternalLoadingContainer.setVisibility(View.GONE);
                    mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                } else if (code == -2045) {
                    RapidCalcCorrectingPreviewActivity.start(_this(),mWorkId,mTitleName,mTeacherName,mIsClearTop);
                    EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
                    finish();
                } else {
                    showToast(R.string.student_re_do_colorful_failed);
                }
            }
        } else {
            showToast(e.getDisplayMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        if (TextUtils.equals(mWorkId, event.getHomeworkId())) {
            if (TextUtils.equals(StudentModuleManager.getInstance().getCurrentUserId(), event.getStudentId())) {
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_homework_no_exist));
            } else {
                // One pass over the rows records the index of the last other-answers header, the
                // number of other-answer rows, and the index of the last row whose dataBean
                // student id matches the event.
                int size = CollectionUtil.size(mColorfulReportModels);
                int targetIndex = -1;
                int otherDetailCount = 0;
                int maxOtherDetailTitleIndex = -1;
                for (int i = 0; i < size; i++) {
                    ColorfulReportModel colorfulReportModel = mColorfulReportModels.get(i);
                    // type 3: title of the other students' answers
                    if (colorfulReportModel.getType() == ColorfulReportModel.TYPE_OTHER_HEAD) {
                        maxOtherDetailTitleIndex = i;
                    }
                    // type 2: another student's answer
                    if (colorfulReportModel.getType() == ColorfulReportModel.TYPE_OTHER_DETAIL) {
                        ++otherDetailCount;
                    }
                    BatchViewStuWorkResponse.DataBean dataBean = colorfulReportModel.getDataBean();
                    if (dataBean != null && TextUtils.equals(event.getStudentId(), dataBean.getStudentid())) {
                        targetIndex = i;
                    }
                }

                // If no row belongs to that student, nothing is removed or notified.
                if (-1 != targetIndex) {
                    // The count now holds the other-answer rows that remain after the removal.
                    // When it reaches 0, the header goes too. Because the header is removed first,
                    // a target below it moves up by one: header at 2 and target at 3 means the
                    // header is removed and the target becomes 2.
                    --otherDetailCount;
                    // 没有他人作答详情列表,移除他人作答的title
                    if (0 == otherDetailCount) {
                        mColorfulReportModels.remove(maxOtherDetailTitleIndex);
                        if (maxOtherDetailTitleIndex < targetIndex) {
                            --targetIndex;
                        }
                    }
                    mColorfulReportModels.remove(targetIndex);
                    // When the title row goes too, changes start at the lower of the two indices,
                    // otherwise at the target index, since the title row is kept. With no title
                    // row found, that index is -1, so the target index is used instead.
                    int startPosition = 0 == otherDetailCount ? Math.min(targetIndex, maxOtherDetailTitleIndex) : targetIndex;
                    if (startPosition < 0) {
                        startPosition = targetIndex;
                    }
                    // Notifies from startPosition as many rows as were removed, the size taken
                    // before either removal minus the size now. Example: 8 rows, title at 2 and the
                    // only other answer at 3: both go, targetIndex becomes 2, startPosition is 2
                    // and the notified range is 2 to 3, two rows.
                    mColorfulWorkReportReportAdapter.notifyItemRangeRemoved(startPosition, size - mColorfulReportModels.size());
                }
            }
        }
    }

    /**
     * Asks for the work detail of mWorkId for the current user. The result arrives in
     * onColorfulWorkDetailReturned or onColorfulWorkDetailError.
     */
    private void requestPersonalInfo() {
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(this, mWorkId,StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onColorfulWorkDetailStart() {
        // During pull-to-refresh the refresh header already shows progress, so the full-screen
        // loading view is shown only for other loads.
        if (!mRefreshLayout.isRefreshing()) {
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mInternalLoading.showLoading();
        }
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // Loading and refresh are stopped before the response is checked. A response that is not
        // OK, or that has no data, returns before the rows are cleared, so the previous rows stay
        // on screen.
        mInternalLoadingContainer.setVisibility(View.GONE);
        stopRefreshing();
        if (!response.isOK()) {
            return;
        }
        ColorfulWorkDetailResponse.DataBean bean = response.getData();
        if (bean == null) {
            return;
        }

        // Rows are rebuilt from scratch in a fixed order: the teacher-back row when sent back, the
        // tips row when tips exist, the student's own answer, and then the other-students section
        // unless the homework was sent back.
        if (mColorfulReportModels == null) {
            mColorfulReportModels = new ArrayList<>();
        } else {
            mColorfulReportModels.clear();
        }
        if (mIsWorkBackByTeacher) {
            TeacherCallBackReasonModel callBackReasonModel = getTeacherCallBackReasonData(response);
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            // type -1: reason the teacher sent the homework back
            colorfulReportModel.setType(ColorfulReportModel.TYPE_TEACHER_BACK);
            colorfulReportModel.setTeacherCallBackReasonModel(callBackReasonModel);
            mColorfulReportModels.add(colorfulReportModel);
        }
        // The adapter is flagged before the rows are rebuilt and notified in dealPersonWorkDetail.
        mColorfulWorkReportReportAdapter.setReset(true);
        dealPersonWorkDetail(bean);
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        // The rows are emptied and the adapter is notified before any error view is shown, so no
        // stale report stays under it.
        stopRefreshing();
        mColorfulReportModels.clear();
        mColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        int code = e.getCode();
        // -2038 and -2001 show an empty view with a hint and grey out and disable the withdraw
        // button. Other codes re-enable the button and show the loading widget's error, with the
        // network message when the code is 1002 or the network is down, and otherwise a retry
        // message that includes the display message.
        if (code == -2038) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
        } else {
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mBackEmptyView.setVisibility(View.GONE);
            mTvRight.setClickable(true);
            mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
            if (code == -2001) {
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
            } else {
                mInternalLoadingContainer.setVisibility(View.VISIBLE);
                mBackEmptyView.setVisibility(View.GONE);
                mTvRight.setClickable(true);
                mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
                if (code == 1002 || !NetUtils.isNetworkAvailable(this)) {
                    showError(getString(R.string.student_comment_alert_network_invalid));
                } else {
                    showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
                }
            }
        }
    }

    /**
     * Shows the error inside the loading container, whose retry action is set in initEvent.
     */
    private void showError(String msg) {
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showError(msg);
    }

    /**
     * Picks one kind of reason in priority order: text, then pictures, then audio, then video.
     * Only the first text, audio or video entry is used, but all non-null pictures are kept.
     * Example: empty text and two pictures gives type 1 with two image beans. A null response,
     * data or reasons object, or all lists empty, gives the default text reason.
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse response) {
        if (response == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = dataBean.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();
        // call back types: 0 text, 1 picture, 2 audio, 3 video
        List<String> textList = backReasons.getText();
        if (CollectionUtil.notEmpty(textList)) {
            teacherCallBackReasonModel.setCallBackType(0);
            teacherCallBackReasonModel.setContent(textList.get(0));
            return teacherCallBackReasonModel;
        }
        List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictureBeans = backReasons.getPicture();
        if (CollectionUtil.notEmpty(pictureBeans)) {
            teacherCallBackReasonModel.setCallBackType(1);
            teacherCallBackReasonModel.setImageBeans(getTeacherCallBackPictureData(pictureBeans));
            return teacherCallBackReasonModel;
        }
        List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audioBeans = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audioBeans)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean audioBean = audioBeans.get(0);
            TeacherCallBackReasonModel.AudioBean infoAudioBean = new TeacherCallBackReasonModel.AudioBean();
            infoAudioBean.setAudioUrl(audioBean.getUrl());
            infoAudioBean.setTimeLength(audioBean.getTime());
            teacherCallBackReasonModel.setCallBackType(2);
            teacherCallBackReasonModel.setAudioBean(infoAudioBean);
            return teacherCallBackReasonModel;
        }
        List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> videoBeans = backReasons.getVideo();
        if (CollectionUtil.notEmpty(videoBeans)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean videoBean = videoBeans.get(0);
            TeacherCallBackReasonModel.VideoBean infoVideoBean = new TeacherCallBackReasonModel.VideoBean();
            infoVideoBean.setVideoUrl(videoBean.getUrl());
            infoVideoBean.setCoverUrl(videoBean.getCoverUrl());
            infoVideoBean.setWidth(videoBean.getW());
            infoVideoBean.setHeight(videoBean.getH());
            teacherCallBackReasonModel.setCallBackType(3);
            teacherCallBackReasonModel.setVideoBean(infoVideoBean);
            return teacherCallBackReasonModel;
        }
        return getDefaultCallBackModel();
    }

    /**
     * Copies url, thumbnail, width and height of each picture into the model's image bean. Null
     * entries are skipped, so the result can be shorter than the input.
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictureBeans) {
        List<TeacherCallBackReasonModel.ImageBean> list = new ArrayList<>();
        for (int i = 0; i < pictureBeans.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = pictureBeans.get(i);
            if (pictureBean != null) {
                TeacherCallBackReasonModel.ImageBean imageBean = new TeacherCallBackReasonModel.ImageBean();
                imageBean.setImgUrl(pictureBean.getUrl());
                imageBean.setThumbUrl(pictureBean.getThumbUrl());
                imageBean.setWidth(pictureBean.getW());
                imageBean.setHeight(pictureBean.getH());
                list.add(imageBean);
            }
        }
        return list;
    }

    /**
     * Text-type reason (type 0) whose content is the default reason string from resources.
     */
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel typeModel = new TeacherCallBackReasonModel();
        typeModel.setCallBackType(0);
        typeModel.setContent(getString(R.string.student_teacher_call_back_default_reason));
        return typeModel;
    }

    private void dealPersonWorkDetail(ColorfulWorkDetailResponse.DataBean bean) {
        // All tips are merged into one row. A later text or audio tip replaces an earlier one,
        // images add up in order, and the last video wins. Tip types not listed in the comment
        // below are ignored.
        List<ColorfulWorkDetailResponse.DataBean.TipsBean> tips = bean.getTips();
        if (!CollectionUtil.isEmpty(tips)) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = new ColorfulHomeWorkTipModel();
            List<ImageItem> imageItems = new ArrayList<>();
            VideoModel videoModel = null;
            for (int i = 0, size = tips.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.TipsBean info = tips.get(i);
                final int resType = info.getResType();

                // resource types: 0 text, 1 audio, 2 image, 5 video
                if (resType == 0) {
                    colorfulHomeWorkTipModel.setTipText(info.getContent());
                } else if (resType == 1) {
                    colorfulHomeWorkTipModel.setTipAudio(new AudioInfo(info.getContent(), info.getTimelength()));
                } else if (resType == 2) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info imgInfo = info.getInfo();
                    // Without an info object, the image keeps width and height 0 and a null
                    // thumbnail.
                    int width = 0;
                    int height = 0;
                    String thumbnail = null;
                    if (imgInfo != null) {
                        width = imgInfo.getWidth();
                        height = imgInfo.getHeight();
                        thumbnail = imgInfo.getThumbnail();
                    }
                    imageItems.add(new ImageItem(width, height, info.getContent(), thumbnail));
                } else if (resType == 5) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info videoInfo = info.getInfo();
                    String videoUrl = info.getContent();
                    String coverUrl = null;
                    // Without an info object, the video keeps width and height 0 and a null cover.
                    int width = 0;
                    int height = 0;
                    if (videoInfo != null) {
                        width = videoInfo.getWidth();
                        height = videoInfo.getHeight();
                        coverUrl = videoInfo.getCoverUrl();
                    }
                    videoModel = new VideoModel(width, height, coverUrl, videoUrl);
                    colorfulHomeWorkTipModel.setVideoModel(videoModel);
                }
            }
            colorfulHomeWorkTipModel.setTipImageList(imageItems);
            colorfulReportModel.setColorfulHomeWorkTipModel(colorfulHomeWorkTipModel);
            // type 0: homework tips
            colorfulReportModel.setType(ColorfulReportModel.TYPE_TIPS);
            // The tips row also carries a copy of the student's summary fields, in the same
            // DataBean type that answer rows use.
            BatchViewStuWorkResponse.DataBean dataBean = new BatchViewStuWorkResponse.DataBean();
            dataBean.setStudentid(bean.getStudentid());
            dataBean.setFavnums(bean.getFavnums());
            dataBean.setSelfFav(bean.isSelfFav());
            dataBean.setLevel(bean.getLevel());
            dataBean.setSubmittime(bean.getSubmittime());
            dataBean.setHeadpic(bean.getHeadpic());
            dataBean.setOpenType(bean.getOpenType());
            dataBean.setTitle(bean.getTitle());
            dataBean.setEndtime(bean.getEndTime());
            dataBean.setStudentname(bean.getStudentname());
            dataBean.setClassRightRate(bean.getClassRightRate());
            dataBean.setRightRate(bean.getRightRate());
            dataBean.setRightQues(bean.getRightQues());
            dataBean.setSumQues(bean.getSumQues());
            dataBean.setJudgeQues(bean.getJudgeQues());
            colorfulReportModel.setDataBean(dataBean);

            mColorfulReportModels.add(colorfulReportModel);
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        }
        // The student's own answer row is always added, with or without tips.
        dealMyAnswer(bean);
        // A homework sent back by the teacher has no other-students section, so the adapter is
        // notified right away.
        if (!mIsWorkBackByTeacher) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_OTHER_HEAD);
            mColorfulReportModels.add(colorfulReportModel);

            // Saved before dealOtherStudentWorkDetail reads mOpenType, and later read again by
            // onBatchViewStuWorkReturn when the first batch is empty.
            mOpenType = bean.getOpenType();
            mFirstSubmit = bean.isFirstSubmit();
            // Notifies when a batch request was sent, so the rows built so far show while the
            // batch loads. For open type 0, the blank row has already been notified inside the
            // call.
            if (dealOtherStudentWorkDetail(bean.getStuList())) {
                mColorfulWorkReportReportAdapter.notifyDataSetChanged();
            }
        } else {
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        }
    }

    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuList) {
        boolean isRequestStu = false;
        // Copies the list without the current user, so neither the batch ids nor the load-more
        // limit count the student's own answer.
        if (!CollectionUtil.isEmpty(stuList)) {
            mStuList.clear();
            for (int i = 0, size = stuList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean studentId = stuList.get(i);
                if (TextUtils.equals(studentId.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    continue;
                }
                mStuList.add(studentId);
            }
        }
        // Open type 0 adds a blank-page row that carries the open type, and no request is sent.
        // Any other value requests the first batch, since false resets mPage to 0, and the method
        // returns true.
        if (mOpenType == 0) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            // type 4: no answers of other students to show
            colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            colorfulReportModel.setOpenType(mOpenType);
            mColorfulReportModels.add(colorfulReportModel);
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        } else {
            requestOtherDetail(isRequestStu);
            isRequestStu = true;
        }
        return isRequestStu;
    }

    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean bean) {
        // Converts the detail bean into the DataBean type used for other students' answers, so the
        // adapter can show the student's own row with the same data shape.
        BatchViewStuWorkResponse.DataBean dataBean = new BatchViewStuWorkResponse.DataBean();
        dataBean.setStudentid(bean.getStudentid());
        dataBean.setFavnums(bean.getFavnums());
        dataBean.setSelfFav(bean.isSelfFav());
        dataBean.setLevel(bean.getLevel());
        dataBean.setSubmittime(bean.getSubmittime());
        dataBean.setHeadpic(bean.getHeadpic());
        dataBean.setOpenType(bean.getOpenType());
        dataBean.setTitle(bean.getTitle());
        dataBean.setEndtime(bean.getEndTime());
        dataBean.setStudentname(bean.getStudentname());
        dataBean.setClassRightRate(bean.getClassRightRate());
        // 个人正确率
        dataBean.setRightRate(bean.getRightRate());
        dataBean.setRightQues(bean.getRightQues());
        dataBean.setSumQues(bean.getSumQues());
        dataBean.setJudgeQues(bean.getJudgeQues());

        // Likes are copied with only display name and user id. An empty or null list gives an
        // empty list, never null.
        List<BatchViewStuWorkResponse.DataBean.FavBean> favList
                = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> favBeanList = bean.getFav();
        if (!CollectionUtil.isEmpty(favBeanList)) {
            for (int i = 0, size = favBeanList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = favBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean favBeanTemp
                        = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBeanTemp.setDisplayname(favBean.getDisplayname());
                favBeanTemp.setUserid(favBean.getUserid());
                favList.add(favBeanTemp);
            }
        }

        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList
                = new ArrayList<>();
        // Comments keep user, name, type, content and audio length. As with likes, there is an
        // empty list when the detail has none.
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> commentBeanList = bean.getComment();
        if (!CollectionUtil.isEmpty(commentBeanList)) {
            for (int i = 0, size = commentBeanList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean favBean = commentBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean commentBeanTemp
                        = new BatchViewStuWorkResponse.DataBean.CommentBean();
                commentBeanTemp.setUserid(favBean.getUserid());
                commentBeanTemp.setUsername(favBean.getUsername());
                commentBeanTemp.setType(favBean.getType());
                commentBeanTemp.setContent(favBean.getContent());
                commentBeanTemp.setAudiolength(favBean.getAudiolength());
                commentList.add(commentBeanTemp);
            }

        }

        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quesList
                = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> quesBeanList = bean.getQues();
        if (!CollectionUtil.isEmpty(quesBeanList)) {
            for (int i = 0, size = quesBeanList.size(); i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean favBeanTemp
                        = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean favBean = quesBeanList.get(i);
                favBeanTemp.setResourceSort(favBean.getResourceSort());
                favBeanTemp.setSourceUrl(favBean.getSourceUrl());
                favBeanTemp.setHandPicUrl(favBean.getHandPicUrl());
                favBeanTemp.setQues(favBean.getQues());
                favBeanTemp.setStatus(favBean.getStatus());
                favBeanTemp.setTimelength(favBean.getTimelength());
                favBeanTemp.setResourceType(favBean.getResourceType());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean infoBeanTemp = favBean.getInfo();
                // A missing info object becomes cover "", size 0 x 0 and thumbnail "". A null
                // cover inside an existing info object also becomes "".
                infoBean.setCover(infoBeanTemp == null || infoBeanTemp.getCover() == null ? "" : infoBeanTemp.getCover());
                infoBean.setH(infoBeanTemp == null ? 0 : infoBeanTemp.getH());
                infoBean.setW(infoBeanTemp == null ? 0 : infoBeanTemp.getW());
                infoBean.setThumbnail(infoBeanTemp == null ? "" : infoBeanTemp.getThumbnail());
                favBeanTemp.setInfo(infoBean);
                quesList.add(favBeanTemp);
            }

        }
        dataBean.setQues(quesList);
        dataBean.setFav(favList);
        dataBean.setComment(commentList);
        dataBean.setDiscuss(bean.getDiscuss());
        dataBean.setCommentnum(bean.getCommentnum());
        ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
        colorfulReportModel.setDataBean(dataBean);
        // type 1: the current student's own answer
        colorfulReportModel.setType(ColorfulReportModel.TYPE_PERSON_DETAIL);
        mColorfulReportModels.add(colorfulReportModel);
    }

    private void requestOtherDetail(boolean isLoadMore) {
        // Sends the ids of one batch. With isLoadMore false it starts again from batch 0.
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        mBatchViewStuWorkPresenter.batchViewStuWork(mWorkId, getBatchViewStuWorkStuIdList(isLoadMore));
    }

    /**
     * Example: mStuList of 12 on page 2 gives pageStart 10 and pageLimit 15. Since 15 is not below
     * 12 the loop ends at 12, so ids 10 and 11 are sent. A page past the end gives an empty list
     * because pageStart is not below totalSize.
     */
    private List<String> getBatchViewStuWorkStuIdList(boolean isLoadMore) {
        if (!isLoadMore) {
            mPage = 0;
        } else {
            mPage++;
        }

        List<String> stuIdList = new ArrayList<>();
        int totalSize = mStuList.size();
        int pageStart = PAGE_SIZE * mPage;
        int pageLimit = pageStart + PAGE_SIZE;
        if (pageLimit < totalSize) {
            totalSize = pageLimit;
        }

        for (int i = pageStart; i < totalSize; i++) {
            stuIdList.add(mStuList.get(i).getStuid());
        }
        return stuIdList;
    }

    @Override
    public void onBatchViewStuWorkStart() {

    }

    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        // The load-more footer is stopped before the response is checked, so it never stays
        // spinning after a reply.
        finishLoadMore();
        if (!response.isOK()) {
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> dataList = response.getData();
        // An empty first batch adds one blank-page row: open type -1 after a first submit,
        // otherwise mOpenType. An empty later batch falls through to showOtherDetail, which adds
        // nothing but checks load-more again.
        if (CollectionUtil.isEmpty(dataList) && mPage == 0) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            if (mFirstSubmit) {
                colorfulReportModel.setOpenType(-1);
            } else {
                colorfulReportModel.setOpenType(mOpenType);
            }
            mColorfulReportModels.add(colorfulReportModel);
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
            return;
        }
        showOtherDetail(dataList);
    }

    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        // The page is stepped back so the next pull-up asks for the same batch again. At page 0 it
        // stays 0. A fixed toast reports the failure.
        finishLoadMore();
        if (mPage > 0) {
            mPage--;
        }
        ToastHelper.showCommonToast(this, "获取他人作答详情失败");
    }

    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> dataBeans) {
        // Appends one other-answer row per returned item, after any rows already shown, so later
        // batches extend the list.
        for (int i = 0, size = CollectionUtil.size(dataBeans); i < size; i++) {
            BatchViewStuWorkResponse.DataBean data = dataBeans.get(i);
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_OTHER_DETAIL);
            colorfulReportModel.setDataBean(data);
            mColorfulReportModels.add(colorfulReportModel);
        }
        mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        // Counts the other students' answer rows and keeps load-more on while fewer answers than
        // listed students are shown. Example: 5 answers shown, 5 < 12 students, so load-more
        // stays on.
        mRefreshLayout.setEnableLoadMore(getOtherAnswerCount() < mStuList.size());
    }

    /**
     * Counts the rows of type TYPE_OTHER_DETAIL across the whole list. This is the number of other
     * students' answers shown now.
     */
    private int getOtherAnswerCount() {
        int count = 0;
        for (ColorfulReportModel model : mColorfulReportModels) {
            if (model.getType() == ColorfulReportModel.TYPE_OTHER_DETAIL) {
                ++count;
            }
        }
        return count;
    }

    private void stopRefreshing() {
        // Null-checked and state-checked so it can be called from any callback without affecting a
        // layout that is not refreshing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        if (mRefreshLayout != null && mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends a comment: type 1 is sent directly, types 2 and 3 upload the file first.
     */
    @Override
    public void returnCommentContent(AddNewCommentRequest mAddNewCommentRequest, CommentBean commentBean) {
        // The reply target is stored before the null check, so even a null request replaces it.
        // The presenter is also prepared before that check.
        mCommentBean = commentBean;
        if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }
        if (mAddNewCommentRequest == null) return;
        // Kept in the field because the upload callback and the add-comment handlers need it
        // later. Comment types other than 1, 2 and 3 are stored but not sent.
        this.mAddNewCommentRequest = mAddNewCommentRequest;
        if (mAddNewCommentRequest.getCommentType() == 1) {
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) {
            uploadAudioOrImage();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the adapter, which started the pickers or recorders for its rows.
        mColorfulWorkReportReportAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the single local path held in the request's content, for the current user. The
     * loading dialog appears when compression starts. On success the content is replaced with the
     * first returned URL and the comment is sent with an empty second argument. On error the
     * dialog is dismissed and a toast is shown.
     */
    private void uploadAudioOrImage() {
        List<String> filePathList = new ArrayList<>();
        filePathList.add(mAddNewCommentRequest.getContent());
        CyxxUploadB cyxxUploadB = new CyxxUploadB(filePathList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onStateChange(String state) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(List<String> urls) {
                mAddNewCommentRequest.setContent(urls.get(0));
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onError(String msg) {
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }
        });
    }

    @Override
    public void onAddNewCommentStart() {
        // The loading text depends on mCommentBean: adding a comment when it is null, replying
        // otherwise.
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String content) {
        dismissDefaultLoadingDialog();
        // When the response is not OK, handleSendCommentError gets the first chance to handle it.
        // Otherwise the server message is shown, or the unknown-error text with the code appended
        // when the message is empty.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;

            if (!handleSendCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(this, msg);
                } else {
                    ToastHelper.showCommonToast(this, getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
                }
            }
            return;
        }
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // Parent fields stay 0 and "" for a new comment and are taken from mCommentBean for a
        // reply.
        int parentCommentId = 0;
        String parentUserId = "";
        String parentDisplayName = "";
        if (mCommentBean != null) {
            parentCommentId = mCommentBean.getCommentId();
            parentUserId = mCommentBean.getUserId();
            parentDisplayName = mCommentBean.getDisplayName();
        }

        // A non-empty full path from the server replaces the content, so an uploaded image or
        // audio comment carries the server path instead of what was passed in.
        String url = response.getData().getFullPath();
        if (!StringUtils.isEmpty(url)) {
            content = url;
        }
        // The new comment uses the server's comment id, the request's type, 0 in the third place,
        // and the current account's id and display name, then goes out as
        // ColorfulHomeworkAddNewCommentSuccessEvent with the work and student ids.
        CommentBean newCommentBean = new CommentBean(response.getData().getCommentId(), mAddNewCommentRequest.getCommentType(), 0,
                accountService.getAccountId(), content, parentCommentId, parentUserId, parentDisplayName, accountService.getDisplayName());

        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                mAddNewCommentRequest.getStudentId(), newCommentBean));
        ToastHelper.showCommonToast(this, R.string.comment_suc, 2);

    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        dismissDefaultLoadingDialog();
        // -1129 gets its own talk-forbidden toast. Every other failure shows the generic
        // add-comment error.
        if (e.getCode() == -1129) {
            ToastHelper.showCommonToast(this, R.string.add_comment_forbbiden_talk, 1);
        } else {
            ToastHelper.showCommonToast(this, R.string.add_comment_unknown_error, 1);
        }
    }

    /**
     * Returns true when the code was handled here. For a comment that no longer exists or was
     * deleted, a delete event is posted only when replying, since only then is there a comment id.
     * For homework that no longer exists, HomeworkNoExistEvent is posted, which homeworkNoExist in
     * this class also receives. Both cases show the server message.
     */
    private boolean handleSendCommentError(int code, String msg) {
        switch (code) {
            case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
            case AddNewCommentResponse.ERROR_COMMENT_DELETED:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(this, msg);
                return true;
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA:
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU:
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(this, msg);
                return true;
        }
        return false;
    }

    /**
     * Cancelling the comment input needs no action on this screen.
     */
    @Override
    public void clickCancel() {

    }

}
