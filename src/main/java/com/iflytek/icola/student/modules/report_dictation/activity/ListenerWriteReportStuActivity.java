/*
 * Shows a student's dictation report: the student's own answer, the teacher's reason when the work
 * was sent back, and, when the class setting allows, other students' answers loaded ten at a time.
 * After the views are set up, the work detail request rebuilds mColorfulReportModels, the typed
 * row list bound to the adapter. Its reply starts the first page request for classmates, and those
 * replies append rows. The class statistics reply goes straight to the adapter's header. The redo
 * button asks the server to send the work back and then opens the prepare screen, and comments
 * typed in the list are uploaded when needed, posted, and broadcast on EventBus.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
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
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.adapter.StudentAnswerDetailAdapter;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentAnswerDetailView;
import com.iflytek.icola.student.modules.report_dictation.model.StudentAnswerModel;
import com.iflytek.icola.student.modules.report_dictation.presenter.StudentAnswerDetailPresenter;
import com.iflytek.icola.student.modules.report_dictation.util.TeacherBackUtil;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;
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
 * Serves as the view for four presenters (work back, answer detail, work detail and add comment)
 * and as the comment listener for the adapter's comment widget, so every network reply for this
 * screen comes back through the callbacks below.
 */
public class ListenerWriteReportStuActivity extends StudentBaseMvpActivity implements IWorkBack, IStudentAnswerDetailView,
        IColorfulWorkDetailView, ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, IAddNewCommentView {
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_WORK_TITLE = "title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";
    private static final String EXTRA_CLEAR_TOP = "isClearTop";
    private static final String EXTRA_BEANS = "beans";
    /**
     * Number of classmate ids sent in one batch answer request; getBatchViewStuWorkStuIdList
     * slices mStuList by this size.
     */
    private static final int PAGE_SIZE = 10;
    private LeftIconRightTextHeader mHeader;
    private RecyclerView mRvDetailContent;
    private InternalLoadingWidget mInternalLoading;
    private SmartRefreshLayout mRefreshLayout;

    private String mWorkId;
    private String mTitle;
    private String mSubjectCode;
    private Context mContext;
    private String mCurrentUserId;
    private String mClassId;
    private StudentAnswerDetailAdapter mStudentAnswerDetailAdapter;
    private StudentAnswerDetailPresenter mStudentAnswerDetailPresenter;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    /**
     * Zero-based page into mStuList: a refresh resets it to 0, load more increments it, and a
     * failed request takes it back one step so the same page is retried.
     */
    private int mPage = 0;
    /**
     * Copied from the work detail reply in dealOtherAnswer; an open type of 0 stops classmates'
     * answers from being requested at all.
     */
    private int mOpenType;
    /**
     * When set, an empty first page shows the class status row with open type -1 instead of
     * mOpenType.
     */
    private boolean mFirstSubmit;

    private EmptyView mBackEmptyView;
    private TextView mTvRight;
    private ImageView mIvStuSubmitStatus;
    private TextView mTvStuSubmitStatus;
    private int mBeans;
    private int mWorkType;
    /**
     * False for work types 307 and 308; for those, the redo button only shows a toast, and the
     * adapter shows its AI report entry.
     */
    private boolean isSupport;
    private LookWorkResponse.DataBean mStudentSubmitDataBean;
    private AddNewCommentRequest mAddNewCommentRequest;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    private CommentBean mCommentBean;
    private WorkBackPresenter mWorkBackPresenter;
    /**
     * Classmates from the work detail reply, with the current user removed; its order decides
     * which ids go into each page request.
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();
    /**
     * The list bound to the adapter. Each row carries a type: -1 for the teacher's reason, 5 and
     * then 1 for the row before the own answer and the own answer, 3 for the row before
     * classmates, 2 for each classmate answer, and 4 for the class status row.
     */
    private List<StudentAnswerModel> mColorfulReportModels = new ArrayList<>();
    private FrameLayout mDoworkAgain;
    // 是否被老师打回
    private boolean mIsWorkBackByTeacher;
    // 是否被老师打回的参数键
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";

    /**
     * Opens the report for work that was not sent back by the teacher, which shows the redo
     * button.
     */
    public static void start(Context context, String workid, String title, boolean isClearTop, int beans, String subjectCode, int workType) {
        goStart(context, workid, title, isClearTop , beans, subjectCode, workType,false);
    }

    public static void start(Context context, String workid, String title, boolean isClearTop, int beans, String subjectCode, int workType, boolean isWorkBackByTeacher) {
        goStart(context, workid, title, isClearTop , beans, subjectCode, workType,isWorkBackByTeacher);
    }

    /**
     * Tablets get the Hd activity with the same extras. isClearTop adds FLAG_ACTIVITY_CLEAR_TOP so
     * an existing instance in the task is brought forward and the activities above it are closed.
     */
    private static void goStart(Context context, String workid, String title, boolean isClearTop, int beans, String subjectCode, int workType, boolean isWorkBackByTeacher) {
        Intent intent=new Intent(context,ListenerWriteReportStuActivity.class);
        if (TDevice.isTablet()) {
            intent=new Intent(context, ListenerWriteReportStuHdActivity.class);
        }
        intent.putExtra(EXTRA_WORK_ID, workid);
        intent.putExtra(EXTRA_WORK_TITLE, title);
        intent.putExtra(EXTRA_BEANS, beans);
        intent.putExtra(EXTRA_CLEAR_TOP,isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
        intent.putExtra(EXTRA_WORK_TYPE,workType);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_listener_write_report_stu;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        try {
            // The class id comes from the first entry of the user's class list. Any exception here
            // leaves it null, and the null check below then returns before any extra is read.
            mClassId = ((GetUserDetailInfoResponse.DataBean.ClassBean) StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist().get(0)).getClassid();
            mCurrentUserId = StudentModuleManager.getInstance().getCurrentUserId();
        } catch (Exception e) {

        }
        if (intent == null || mClassId == null || mCurrentUserId == null) {
            return;
        }
        mContext = this;
        mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_WORK_TITLE);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        // Work types 307 and 308 are the only ones marked unsupported; the same two values turn on
        // the adapter's AI report entry in initView.
        isSupport = mWorkType != 307 && mWorkType != 308;
        // Decides both the row layout built in dealMyAnswer and which of the two redo controls
        // initView shows.
        mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER,false);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public void initView() {
        mHeader = (LeftIconRightTextHeader) $(R.id.header);
        mRvDetailContent = (RecyclerView) $(R.id.listener_write_report_stu_list);
        mInternalLoading = (InternalLoadingWidget) $(R.id.listener_write_report_stu_load);
        mRefreshLayout = (SmartRefreshLayout) $(R.id.listener_write_report_stu_refresh);
        mBackEmptyView = (EmptyView) $(R.id.back_empty_view);
        mTvStuSubmitStatus = (TextView) $(R.id.tv_stu_submit_status);
        mIvStuSubmitStatus = (ImageView) $(R.id.iv_stu_submit_status);
        mDoworkAgain = (FrameLayout) findViewById(R.id.do_work_again);
        // 被老师打回时显示重新作答
        mDoworkAgain.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        // 重新作答
        mDoworkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the prepare screen directly without a work-back request and closes this
                // report.
                ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode, mWorkType);
                finish();
            }
        });
        mHeader.getTvTitle().setText(mTitle);
        mTvRight = mHeader.getTvRight();
        mTvRight.setText(R.string.re_do);
        // 被老师打回时不显示重做
        mTvRight.setVisibility(!mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        // Only supported work types get the active text colour; the others keep the header's
        // default colour.
        if (isSupport) {
            mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvDetailContent.setLayoutManager(layoutManager);
        // The adapter receives the work id, the user id and the work type so its rows can act on
        // this work. The fragment manager lets it show dialogs.
        mStudentAnswerDetailAdapter = new StudentAnswerDetailAdapter(mContext, getSupportFragmentManager(), mWorkId, mCurrentUserId, mWorkType);
        mStudentAnswerDetailAdapter.bindAdapterData(mColorfulReportModels);
        mStudentAnswerDetailAdapter.workType = mWorkType;
        mRvDetailContent.setAdapter(mStudentAnswerDetailAdapter);
        mStudentAnswerDetailAdapter.setCommentContentListener(this);
        mStudentAnswerDetailAdapter.setShowAiReportEntry(mWorkType == 307 || mWorkType == 308);
        // Both requests share mStudentAnswerDetailPresenter only for class statistics; the own
        // detail has its own presenter, and its reply drives the classmate paging.
        requestClassStatus();
        requestPersonalInfo();
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
        // A positive bean count passed in at start shows the reward once; showReceiveBeans then
        // resets the count to 0.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
    }

    @Override
    public void initEvent() {
        // Tapping a classmate row and tapping that row's "more comments" both open the
        // single-answer screen for that student with the same arguments.
        mStudentAnswerDetailAdapter.setOnItemClickListener(new StudentAnswerDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String stuid, boolean isClassCircleOpen) {
                ListenerWriteReportStuSingleActivity.start(mContext, mWorkId, stuid, isClassCircleOpen, mWorkType);
            }

            @Override
            public void onItemClickCommentMore(String stuid, boolean isClassCircleOpen) {
                ListenerWriteReportStuSingleActivity.start(mContext, mWorkId, stuid, isClassCircleOpen, mWorkType);
            }
        });
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog(); // 点击重做按钮时，手动隐藏浮层
                // Unsupported work types never reach the work-back dialog.
                if (isSupport) {
                    showWorkBackHintDialog();
                } else {
                    ToastHelper.showCommonToast(mContext, "该机型暂不支持重做哦~");
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog(); // 刷新列表时，手动隐藏浮层
                // A refresh rebuilds the list from the own detail reply, which also restarts
                // classmate paging at page 0.
                requestPersonalInfo();
                requestClassStatus();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog(); // 加载更多时，手动隐藏浮层
                // Load more asks for the next slice of mStuList; the reply appends rows without
                // clearing.
                requestStudentAnswerDetail(true);
            }
        });
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Clearing first avoids stacking a second copy of the rows if the earlier list was
                // partly built; only the own detail is requested, and the classmates follow from
                // its reply.
                mColorfulReportModels.clear();
                requestPersonalInfo();
            }
        });
    }

    /**
     * 请求个人信息
     */
    private void requestPersonalInfo() {
        // A presenter is created again when it is missing or detached from this view, so a stale
        // instance is never reused.
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(mContext, mWorkId, mCurrentUserId);
    }

    /**
     * 请求其他人答案
     */
    private void requestStudentAnswerDetail(boolean loadMore) {
        if (mStudentAnswerDetailPresenter == null || mStudentAnswerDetailPresenter.isDetached()) {
            mStudentAnswerDetailPresenter = new StudentAnswerDetailPresenter(this);
        }
        // The loadMore flag moves mPage before the id list is built, so the request and mPage
        // always name the same page.
        mStudentAnswerDetailPresenter.getStudentAnswerDetailInfo(mWorkId, getBatchViewStuWorkStuIdList(loadMore));
    }

    /**
     * 获取班级统计数据
     */
    private void requestClassStatus() {
        if (mStudentAnswerDetailPresenter == null || mStudentAnswerDetailPresenter.isDetached()) {
            mStudentAnswerDetailPresenter = new StudentAnswerDetailPresenter(this);
        }
        mStudentAnswerDetailPresenter.getStuGetClassStat(mWorkId, mClassId);
    }

    /**
     * 打回重做作业
     */
    private void reDoColorful() {
        // Triggered only from the work-back dialog's single item; the outcome arrives in
        // onWorkBackReturn or onWorkBackError.
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }

    /**
     * Builds the student ids for one page. For example, with 23 classmates, page 2 covers indices
     * 20 to 29, clamped to 23, so it sends ids 20, 21 and 22; page 3 starts at 30 and returns an
     * empty list.
     */
    private List<String> getBatchViewStuWorkStuIdList(boolean loadMore) {
        if (!loadMore) {
            mPage = 0;
        } else {
            mPage++;
        }
        List<String> studentIdList = new ArrayList<>();
        int listSize = mStuList.size();
        int startCount = mPage * PAGE_SIZE;
        int endCount = startCount + PAGE_SIZE;
        // Clamps the end index to the list size so the last page may be shorter than PAGE_SIZE.
        if (endCount < listSize) {
            listSize = endCount;
        }
        for (int i = startCount; i < listSize; i++) {
            studentIdList.add(mStuList.get(i).getStuid());
        }
        return studentIdList;
    }

    private void showReceiveBeans(int bean) {
        // 大于5.0自动弹窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(bean)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            // 小于5.0不弹窗，改用Toast提示
            Toast.makeText(this, getString(R.string.student_receive_bean_title, bean), Toast.LENGTH_SHORT).show();
        }
        // Zeroed after showing so the stored count no longer holds a pending reward.
        mBeans = 0;
    }

    @Override
    public void onStudentAnswerDetailStart() {

    }

    @Override
    public void onColorfulWorkDetailStart() {
        // During pull-to-refresh, the refresh header already shows progress, so the full loading
        // widget is shown only for other loads.
        if (!mRefreshLayout.isRefreshing()) {
            mInternalLoading.showLoading();
        }
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // The loading widget and the refresh header are cleared before the response checks, so a
        // failed or empty reply never leaves a spinner running.
        mInternalLoading.hide();
        stopRefreshing();
        if (!response.isOK()) {
            return;
        }
        ColorfulWorkDetailResponse.DataBean dataBean = response.getData();
        if (null == dataBean) {
            return;
        }
        // Clearing keeps the instance that initView bound to the adapter, so notifyDataSetChanged
        // shows the new rows.
        if (mColorfulReportModels == null) {
            mColorfulReportModels = new ArrayList<>();
        } else {
            mColorfulReportModels.clear();
        }
        //展示打回原因
        if (mIsWorkBackByTeacher) {
            TeacherCallBackReasonModel teacherCallBackReasonData = TeacherBackUtil.getTeacherCallBackReasonData(response);
            StudentAnswerModel studentAnswerModel = new StudentAnswerModel();
            studentAnswerModel.setType(-1);
            studentAnswerModel.setTeacherCallBackReasonModel(teacherCallBackReasonData);
            mColorfulReportModels.add(studentAnswerModel);
        }
        dealMyAnswer(dataBean);
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        stopRefreshing();
        int code = e.getCode();
        mColorfulReportModels.clear();
        mStudentAnswerDetailAdapter.bindAdapterData(mColorfulReportModels);
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
        if (code == -2038) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoading.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,getResources().getString(R.string.color_back_error_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
            return;
        } else {
            mInternalLoading.setVisibility(View.VISIBLE);
            mBackEmptyView.setVisibility(View.GONE);
            mTvRight.setClickable(true);
            mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
        }
        switch (code){
            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoading.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,getResources().getString(R.string.student_color_delete_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
                return;
            default:
                mInternalLoading.setVisibility(View.VISIBLE);
                mBackEmptyView.setVisibility(View.GONE);
                mTvRight.setClickable(true);
                mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
                break;
        }
        // Code 1002, or no network, gives the network-invalid message. Otherwise the server's
        // display message is shown with a tap-to-retry hint, which onErrorClicked handles.
        if (code != 1002 && NetUtils.isNetworkAvailable(mContext)) { //服务器异常
            showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
        } else { //断网
            showError(getString(R.string.student_comment_alert_network_invalid));
        }
    }

    @Override
    public void onStudentAnswerDetailReturn(BatchViewStuWorkResponse response) {
        finishLoadMore();
        if (!response.isOK()) {
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> batchStudentDataBeanList = response.getData();
        mInternalLoading.hide();
        if (CollectionUtil.isEmpty(batchStudentDataBeanList)) {
            // An empty first page means no classmate answers exist, so a class status row takes
            // their place. For example, with mFirstSubmit true, the row gets open type -1. An
            // empty later page falls through and only refreshes the load-more state.
            if (mPage == 0) {
                StudentAnswerModel studentAnswerModel = new StudentAnswerModel();
                studentAnswerModel.setType(4); //班级状态
                if (mFirstSubmit) {
                    studentAnswerModel.setOpenType(-1);
                } else {
                    studentAnswerModel.setOpenType(mOpenType);
                }
                mColorfulReportModels.add(studentAnswerModel);
                mStudentAnswerDetailAdapter.notifyDataSetChanged();
                return;
            }
        }
        showOtherDetail(batchStudentDataBeanList);
    }

    @Override
    public void onStudentDetailReturn(StuGetClassStatModel stuGetClassStatModel) {
        // The class statistics reply updates only the adapter's header and leaves
        // mColorfulReportModels untouched.
        mStudentAnswerDetailAdapter.updateHeadHolder(stuGetClassStatModel);
    }

    @Override
    public void onStudentAnswerDetailError(ApiException e) {
        finishLoadMore();
        // Steps back the page that failed so the next load more asks for it again; page 0 is never
        // made negative.
        if (mPage > 0) {
            mPage--;
        }
        ToastHelper.showCommonToast(mContext, "获取他人作答详情失败");
    }

    @Override
    public void onWorkBackStart() {

    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        if (!response.isOK()) {
            return;
        }
        ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode, mWorkType);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(17, mWorkId));
        try {
            // Failure to delete the local record is only logged, so the move to the prepare screen
            // still completes.
            ChineseOnlineDictationWorkManager.getInstance(getContext()).deleteHomeWork(mWorkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        int code = e.getCode();
        switch (code) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                //toast提示
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoading.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,getResources().getString(R.string.color_back_error_hint));
                break;
            case -2045:
                // Code -2045 leads to the same screen change and event as success, but the local
                // record is not deleted.
                ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode, mWorkType);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(17, mWorkId));
                finish();
                break;
            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoading.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,getResources().getString(R.string.student_color_delete_hint));
                break;
            default:
                //显示默认的toast提示
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }

    private void showWorkBackHintDialog() {
        // A bottom dialog with one item; choosing it sends the work-back request, and dismissing
        // it does nothing.
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework), ContextCompat.getColor(mContext, R.color.color_font_striking_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reDoColorful();
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "ListenerWriteReportStuActivity");
    }

    /**
     * 处理我的答案
     */
    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        // Appends rows in a fixed order: a type 5 row, the own answer as type 1, then, unless the
        // work was sent back, a type 3 row followed by the classmate data.
        StudentAnswerModel divider2 = new StudentAnswerModel();
        divider2.setType(5);
        mColorfulReportModels.add(divider2);
        StudentAnswerModel studentAnswerModel = new StudentAnswerModel();
        studentAnswerModel.convertFromColorfulWorkDetailResponse(dataBean);
        studentAnswerModel.setType(1); //自己
        mColorfulReportModels.add(studentAnswerModel);
        //打回原因重做不显示其他人
        if (!mIsWorkBackByTeacher) {
            StudentAnswerModel empty_layout = new StudentAnswerModel();
            empty_layout.setType(3);
            mColorfulReportModels.add(empty_layout);
            dealOtherAnswer(dataBean);
        }
    }

    /**
     * 处理其他人答案
     */
    private void dealOtherAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        // These two values must be stored before dealOtherStudentWorkDetail runs, because it and
        // the later empty-page branch both read them.
        mOpenType = dataBean.getOpenType();
        mFirstSubmit = dataBean.isFirstSubmit();
        if (dealOtherStudentWorkDetail(dataBean.getStuList())) {
            // The short delay lets the adapter lay out the new rows before the view jumps back to
            // the top.
            mRvDetailContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvDetailContent.scrollToPosition(0);
                }
            }, 200);
        }
    }

    /**
     * 处理其他人数据
     */
    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuListBeanList) {
        // A null or empty list leaves mStuList as it was; otherwise, it is refilled.
        if (!CollectionUtil.isEmpty(stuListBeanList)) {
            mStuList.clear();
            int listSize = stuListBeanList.size();
            ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean;
            for (int i = 0; i < listSize; i++) {
                stuListBean = stuListBeanList.get(i);
                // The current user's own entry is dropped because their answer is already shown as
                // the type 1 row.
                if (!TextUtils.equals(stuListBean.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    mStuList.add(stuListBean);
                }
            }
        }
        // With open type 0, no other answers are fetched. A class-status row is shown and false is
        // returned, so the caller skips its scroll.
        if (mOpenType == 0) {
            StudentAnswerModel studentAnswerModel = new StudentAnswerModel();
            studentAnswerModel.setType(4); //班级状态
            studentAnswerModel.setOpenType(mOpenType);
            mColorfulReportModels.add(studentAnswerModel);
            mStudentAnswerDetailAdapter.notifyDataSetChanged();
            return false;
        } else {
            // Starts classmate paging at page 0; returning true makes the caller scroll to the
            // top.
            requestStudentAnswerDetail(false);
        }
        return true;
    }

    /**
     * 展示其他人答案详情
     */
    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> batchStudentDataBeanList) {
        // Each classmate answer becomes a type 2 row appended after the existing rows.
        int listSize = batchStudentDataBeanList.size();
        BatchViewStuWorkResponse.DataBean dataBean;
        StudentAnswerModel studentAnswerModel;
        for (int i = 0; i < listSize; i++) {
            dataBean = batchStudentDataBeanList.get(i);
            studentAnswerModel = new StudentAnswerModel();
            studentAnswerModel.setType(2);
            studentAnswerModel.setDataBean(dataBean);
            mColorfulReportModels.add(studentAnswerModel);
        }
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
        // Subtracts 3 from the adapter count, the number of rows dealMyAnswer adds before
        // classmates, and keeps load more enabled while that is below mStuList size. For example,
        // 13 items against 23 classmates gives 10, which is below 23, so load more stays on.
        mRefreshLayout.setEnableLoadMore(mStudentAnswerDetailAdapter.getItemCount() - 3 < mStuList.size());
    }

    private void showError(String error) {
        // The widget may have been set to GONE when the empty view was shown, so it is made
        // visible before the error text.
        mInternalLoading.setVisibility(View.VISIBLE);
        mInternalLoading.showError(error);
    }

    private void stopRefreshing() {
        // Both helpers check the layout's state first, so they can be called on every reply, even
        // when no refresh or load was running.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        if (mRefreshLayout != null && mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent homeworkNoExistEvent) {
        if (!TextUtils.equals(mWorkId, homeworkNoExistEvent.getHomeworkId())) {
            return;
        }
        if (TextUtils.equals(StudentModuleManager.getInstance().getCurrentUserId(), homeworkNoExistEvent.getStudentId())) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoading.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,getResources().getString(R.string.student_homework_no_exist));
            return;
        }
        int count = CollectionUtil.size(mColorfulReportModels);
        int removePosition = -1;
        int otherCount = 0;
        int otherLableHeaderPosition = -1;
        StudentAnswerModel studentAnswerModel;
        BatchViewStuWorkResponse.DataBean dataBean;
        // One pass records the last type 3 row, counts the type 2 rows, and finds the row whose
        // data bean belongs to the event's student; rows without a data bean are skipped for
        // matching.
        for (int i = 0; i < count; i++) {
            studentAnswerModel = mColorfulReportModels.get(i);
            if (studentAnswerModel.getType() == 3) {
                otherLableHeaderPosition = i;
            }
            if (studentAnswerModel.getType() == 2) {
                otherCount++;
            }
            if ((dataBean = studentAnswerModel.getDataBean()) == null) {
                continue;
            }
            if (TextUtils.equals(homeworkNoExistEvent.getStudentId(), dataBean.getStudentid())) {
                removePosition = i;
            }
        }
        // Example: rows [5, 1, 3, 2A] with A missing give label 2, remove 3 and count 1. The count
        // drops to 0, the label at 2 is removed, and removePosition becomes 2. After the second
        // removal, the range starting at 2 covers 4 − 2 = 2 items.
        if (-1 != removePosition) {
            otherCount--;
            if (otherCount == 0) {
                mColorfulReportModels.remove(otherLableHeaderPosition);
                if (otherLableHeaderPosition < removePosition) {
                    removePosition--;
                }
            }
            mColorfulReportModels.remove(removePosition);
            // The notified range starts at the earliest changed index: the label row when it was
            // removed too, else removePosition. When no label row was found (-1), it falls back to
            // removePosition.
            int position = otherCount == 0 ? Math.min(removePosition, otherLableHeaderPosition) : removePosition;
            if (position < 0) {
                position = removePosition;
            }
            // The removed count is the size before minus the size after, so it is 1 or 2 depending
            // on whether the label row went too.
            mStudentAnswerDetailAdapter.notifyItemRangeRemoved(position, count - CollectionUtil.size(mColorfulReportModels));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the adapter, which may have started the activity for a result from
        // one of its rows.
        mStudentAnswerDetailAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickCancel() {

    }

    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
        mCommentBean = commentBean;
        if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }
        if (addNewCommentRequest == null) {
            return;
        }
        mAddNewCommentRequest = addNewCommentRequest;
        // Type 1 is sent with its text as the content. Types 2 and 3 are uploaded first, and the
        // comment is sent from the upload callback. Any other type is not sent.
        if (mAddNewCommentRequest.getCommentType() == 1) { //文字评论
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) { //语音或图片评论，先上传
            uploadAudioOrImage();
        }
    }

    private void uploadAudioOrImage() {
        // Uploads the single local path held in the request's content, under the current user's
        // id.
        List<String> stringList = new ArrayList<>();
        stringList.add(mAddNewCommentRequest.getContent());
        CyxxUploadB cyxxUploadB = new CyxxUploadB(stringList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(List<String> pathList) {
                // The first uploaded path replaces the local path in the request, and an empty
                // content string is passed, so onAddNewCommentSuc relies on the server's full path
                // for the URL.
                mAddNewCommentRequest.setContent(pathList.get(0));
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onError(String error) {
                // The loading dialog opened in startCompress is closed here because no comment
                // request will follow to close it.
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }

            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }
        });
    }

    @Override
    public void onAddNewCommentStart() {
        // The loading text tells adding a comment apart from replying, based on whether a comment
        // is being answered.
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String content) {
        //关闭等待框
        dismissDefaultLoadingDialog();
        // A failed response first goes to handleSendCommentError; if that does not handle it, the
        // server message is shown, or, when the message is empty, a generic text with the error
        // code appended.
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (handleSendCommentError(errorCode, errorMsg)) {
                return;
            }
            if (!TextUtils.isEmpty(errorMsg)) {

                ToastHelper.showCommonToast(this, errorMsg);
            } else {
                //发生未知错误
                ToastHelper.showCommonToast(this, getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + errorCode);
            }
            return;
        }
        IAccountService iAccountService = ServiceFactory.getInstance().getAccountService();
        int replyId = 0;
        String replieddelnickname = "";
        String replieddelusername = "";
        // Reply fields stay 0 and empty strings for a new comment and are filled from the comment
        // being answered for a reply.
        if (mCommentBean != null) {
            replyId = mCommentBean.getCommentId();
            replieddelnickname = mCommentBean.getUserId();
            replieddelusername = mCommentBean.getDisplayName();
        }
        String url = response.getData().getFullPath();
        // Falls back to the content passed in when the server returns no full path. For a text
        // comment, that is the text itself.
        if (StringUtils.isEmpty(url)) {
            url = content;
        }
        CommentBean comment = new CommentBean(response.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(),
                0,
                iAccountService.getAccountId(),
                url,
                replyId, replieddelnickname,
                replieddelusername,
                iAccountService.getDisplayName());
        // Other screens learn of the new comment through this event, with the work and student ids
        // of the request.
        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), comment));
        ToastHelper.showCommonToast(this, R.string.comment_suc, 2);
    }

    /**
     * 处理发送评论时的错误
     */
    private boolean handleSendCommentError(int errorCode, String errorMsg) {
        boolean result = false;
        switch (errorCode) {
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA:
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU:
                result = true;
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(this, errorMsg);
                break;
            case AddNewCommentResponse.ERROR_COMMENT_DELETED:
            case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
                result = true;
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(this, errorMsg);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        dismissDefaultLoadingDialog();
        // Code -1129 shows a fixed, forbidden-to-talk message; any other failure shows the
        // exception's display message.
        if (e.getCode() == -1129) {
            ToastHelper.showCommonToast(this, R.string.add_comment_forbbiden_talk, 1);
        } else {
            ToastHelper.showCommonToast(this, e.getDisplayMessage(), 1);
        }
    }
}
