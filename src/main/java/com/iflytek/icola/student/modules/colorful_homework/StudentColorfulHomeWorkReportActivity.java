/*
 * Shows a student's report for one colorful homework: the teacher's tips, any learning materials,
 * the class's submission status, the student's own answer and, page by page, other students'
 * answers. initView starts two independent requests. lookWork fills the submission panel.
 * requestPersonalInfo rebuilds mColorfulReportModels, the list the adapter is bound to, with the
 * student's own row and a head row. If others' answers are open, the detail response then asks for
 * other students five ids at a time, and load-more appends later pages. The redo action calls the
 * work-back presenter, comments may be uploaded through OSS before they are sent, and results are
 * posted on the EventBus.
 */
package com.iflytek.icola.student.modules.colorful_homework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.icola.listener_write.widget.StudentSubmitWidget;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.adapter.StudentColorfulWorkReportReportAdapter;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulMaterialData;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.colorful_homework.view.ColorfulWorkReportTipView;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.learn_material.CheckLearnMaterialStuActivity;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentSubmitNamesDetailView;
import com.iflytek.icola.student.modules.report_dictation.presenter.StudentSubmitNamesDetailPresenter;
import com.iflytek.speech.media.AudioPlayView;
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
 * @description 彩色作业报告界面
 */
public class StudentColorfulHomeWorkReportActivity extends StudentBaseMvpActivity
        implements IColorfulWorkDetailView, IBatchViewStuWorkView, IWorkBack, IStudentSubmitNamesDetailView,
        ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener, IAddNewCommentView {
    /**
     * Intent extra keys; start writes them and initData reads them back, so the two must use the
     * same key for each value.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";

    /**
     * Number of other-student ids sent in each batch request; getBatchViewStuWorkStuIdList slices
     * mStuList by it, so page 2 covers indexes 10 to 14.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Assigned only inside initData's intent check; the error and empty-view paths call getString
     * on it.
     */
    private Context mContext;
    private EmptyView mBackEmptyView;
    private ColorfulWorkReportTipView mColorfulWorkReportTipView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvDetailContent;
    private StudentColorfulWorkReportReportAdapter mStudentColorfulWorkReportReportAdapter;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private WorkBackPresenter mWorkBackPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    private CoordinatorLayout mCoordinatorLayout;

    /**
     * Holds the request most recently handed to returnCommentContent; the upload callbacks and the
     * comment result handlers read it later, so a second comment sent before the first completes
     * replaces it.
     */
    private AddNewCommentRequest mAddNewCommentRequest;
    private StudentSubmitNamesDetailPresenter mStudentSubmitNamesDetailPresenter;
    /**
     * Latest submission data; doShowSubmitCountWork and getSetTypicalCount both dereference it, so
     * it must be assigned before either is called.
     */
    private LookWorkResponse.DataBean mLookWorkDataBean;
    /**
     * Only the students whose entries are marked as submitted; created on first use and refilled
     * whenever the submit count is above zero.
     */
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mSubmitWorkStudentModelsBeanList;

    /**
     * Passed on to ColorfulHomeWorkActivity when the work is sent back for redo, so the clear-top
     * choice carries over.
     */
    private boolean mIsClearTop;
    /**
     * Read when the first page of other students comes back empty: the blank row then gets open
     * type -1 instead of mOpenType.
     */
    private boolean mFirstSubmit;

    /**
     * 其他人作答的开放程度，为 0 时不请求他人作答
     */
    private int mOpenType;
    /**
     * Reset to 0 for a fresh request and incremented for load-more before the ids are sliced; both
     * failure callbacks step it back by one when it is above 0.
     */
    private int mPage = 0; //请求时标记页码
    private String mWorkId;
    private String mTitleName;
    private String mTeacherName;
    private String mSubjectCode;
    /**
     * Gates the tap on the submission container: while it is 0 the panel never expands.
     */
    private int mSubmitCount;

    /**
     * The header's redo text; every rejected, deleted or missing-homework path disables it and
     * greys it out, and the normal detail path enables it again.
     */
    private TextView mTvRight;

    private StudentSubmitWidget mStuSubmitStatusWidget;
    private TextView mTvStuSubmitStatus;
    private View mMaskingStuSubmit;
    private ImageView mIvStuSubmitStatus;
    private RelativeLayout mMaterialLayout;
    private Button mMaterialButton;
    private TextView mMaterialTextView;
    private View mMaterialSplitView;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * The comment being replied to, or null for a new top-level comment; it selects the loading
     * and error texts and supplies the reply fields of the posted CommentBean.
     */
    private CommentBean mCommentBean;
    private View mInternalLoadingContainer;
    private InternalLoadingWidget mInternalLoading;


    /**
     * The same instance is bound to the adapter in initView and is changed in place with clear,
     * add and remove, so the adapter sees every change after a notify call. Rows go in this order:
     * the own answer, the other-students head, then either one blank-page row or one row per other
     * student.
     */
    private List<ColorfulReportModel> mColorfulReportModels = new ArrayList<>();

    /**
     * 其他学生
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList =
            new ArrayList<>();

    /**
     * 是否处于展开查看提交状态
     */
    private boolean mIsStuSubmitStatusShowing = false;

    /**
     * Packs the five values into extras. FLAG_ACTIVITY_CLEAR_TOP is added only when isClearTop is
     * true, so an existing instance of the target activity in the task is brought forward and the
     * activities above it are closed.
     */
    public static void start(Context context, String workId,
                             String title, String teacherName, boolean isClearTop,
                             String subjectCode) {
        Intent intent = new Intent(context, StudentColorfulHomeWorkReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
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
        return R.layout.student_activity_colorful_home_work_report;
    }

    /**
     * initView passes mWorkId to the adapter and puts mTitleName in the header, so these fields
     * need to be filled before initView runs.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mContext = this;
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
            mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, false);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }
    }

    /**
     * Wires the header, the list and the refresh listeners. Load-more starts disabled, and the two
     * initial requests are sent last, after every view they touch has been looked up.
     */
    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        // The header's right text is the redo action; its click opens a confirmation dialog, not
        // the work-back request itself.
        mTvRight.setText(R.string.re_do);
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.submit_text_color));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View leftIcon) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View rightIcon) {
                // Any open copy or select-all popup is closed before the bottom dialog appears
                // over it.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                showWorkBackHintDialog();
            }
        });
        header.getTvTitle().setText(mTitleName);


        mBackEmptyView = (EmptyView) $(R.id.back_empty_view);

        mInternalLoadingContainer = $(R.id.loading_container);
        mInternalLoading = $(R.id.loading_widget);
        mColorfulWorkReportTipView = $(R.id.colorful_work_report_tip_view);
        mStuSubmitStatusWidget = $(R.id.widget_stu_submit_status);
        mTvStuSubmitStatus = $(R.id.tv_stu_submit_status);
        mMaskingStuSubmit = $(R.id.masking_stu_submit);
        mIvStuSubmitStatus = $(R.id.iv_stu_submit_status);
        mMaterialLayout = $(R.id.material_container_layout);
        mMaterialButton = $(R.id.check_learn_material);
        mMaterialTextView = $(R.id.learn_material_count);
        mMaterialSplitView = $(R.id.material_split_line);
        mRefreshLayout = $(R.id.refresh_layout);
        // Load-more stays off until showOtherDetail has added a page and finds more students left
        // to fetch.
        mRefreshLayout.setEnableLoadMore(false);
        mRvDetailContent = $(R.id.rv_detail_content);
        mCoordinatorLayout = $(R.id.coordinator_layout);
        // Made visible here because the rejection and error paths hide it, and a later successful
        // load relies on it being shown.
        mCoordinatorLayout.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDetailContent.setLayoutManager(linearLayoutManager);
        mStudentColorfulWorkReportReportAdapter = new StudentColorfulWorkReportReportAdapter(this,
                getSupportFragmentManager(), mWorkId);
        // Binds the field's list instance itself, so later in-place edits to mColorfulReportModels
        // reach the adapter without binding again.
        mStudentColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mStudentColorfulWorkReportReportAdapter.setCommentContentListener(this);
        mStudentColorfulWorkReportReportAdapter.setOnItemClickListener(new StudentColorfulWorkReportReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String studentId, boolean isSelfWork) {
                // Opens the single-student detail screen for the tapped row; isSelfWork is passed
                // through from the adapter.
                SingleStuColorfulHomeworkDetailActivity.start(_this(), mWorkId, studentId, isSelfWork,
                        false, mTitleName, mTeacherName);
            }

            @Override
            public void onTipsAudioStop() {
                // Called by the adapter; pauses audio that is playing in the tips view.
                mColorfulWorkReportTipView.pausePlayingAudio();
            }
        });
        mStuSubmitStatusWidget.setStuSubmitStatusWidgetListener(new StudentSubmitWidget.StudentSubmitWidgetListener() {
            @Override
            public void onItemClicked(LookWorkResponse.DataBean.WorkStudentModelsBean item) {
                // Only a tap on a submitted student collapses the panel; a tap on a student who
                // has not submitted leaves it open.
                if (item.isIssubmit()) {
                    hideStuSubmitStatus();
                }
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
        mRvDetailContent.setAdapter(mStudentColorfulWorkReportReportAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                requestPersonalInfo();
                lookWork();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page; getBatchViewStuWorkStuIdList increments mPage before it
                // slices the ids.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                requestOtherDetail(true);
            }
        });
        // The two requests run independently: the detail fills the list and the tips, and lookWork
        // fills the submission panel. Their responses may arrive in either order.
        requestPersonalInfo();
        lookWork();
    }

    @Override
    public void initEvent() {
        // Retry after an error clears the rows and repeats only the detail request; the submission
        // status is not requested again.
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                mColorfulReportModels.clear();
                requestPersonalInfo();
            }
        });
        mColorfulWorkReportTipView.setIPlayOrPauseListener(new AudioPlayView.IPlayOrPauseClickListener() {
            @Override
            public void onPlayOrPauseClicked(boolean playing, long totalMills) {
                // When tip audio starts playing, the adapter is paused so its playback stops.
                if (playing) {
                    if (null != mStudentColorfulWorkReportReportAdapter) {
                        mStudentColorfulWorkReportReportAdapter.onPause();
                    }
                }
            }
        });
        $(R.id.stu_submit_status_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no submissions the container ignores taps, so an empty panel never slides
                // open.
                if (mSubmitCount > 0) {
                    clickStuSubmitStatus();
                }
            }
        });
        mMaskingStuSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStuSubmitStatus();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the adapter's media whenever the activity leaves the foreground.
        if (null != mStudentColorfulWorkReportReportAdapter) {
            mStudentColorfulWorkReportReportAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy.
        if (null != mStudentColorfulWorkReportReportAdapter) {
            mStudentColorfulWorkReportReportAdapter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 点击已提交 查看
     */
    private void clickStuSubmitStatus() {
        // Toggles the panel according to mIsStuSubmitStatusShowing, which the show and hide
        // methods flip.
        if (!mIsStuSubmitStatusShowing) {
            showStuSubmitStatus();
        } else {
            hideStuSubmitStatus();
        }
    }

    /**
     * 显示已交作业状态视图
     */
    private void showStuSubmitStatus() {
        // Slides the panel down from its own height above to 0 over 300 ms; for a height of 400 px
        // translationY runs from -400 to 0. The widget becomes visible when the animation starts.
        // The flag is set at once, so a quick second tap starts the hide animation.
        if (!mIsStuSubmitStatusShowing) {
            mMaskingStuSubmit.setVisibility(View.VISIBLE);
            mIvStuSubmitStatus.setImageResource(R.drawable.student_ic_expand);
            final int h = ViewUtils.getHeight(mStuSubmitStatusWidget);
            ObjectAnimator oa = ObjectAnimator.ofFloat(mStuSubmitStatusWidget, "translationY",
                    -h, 0).setDuration(300);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mStuSubmitStatusWidget.setVisibility(View.VISIBLE);
                }
            });
            oa.start();
            mIsStuSubmitStatusShowing = true;
        }
    }

    /**
     * 隐藏已交作业状态视图
     */
    private void hideStuSubmitStatus() {
        // Reverse slide. The mask and the arrow change at once, but the widget is set GONE only
        // when the animation ends, so it stays visible while it moves up.
        if (mIsStuSubmitStatusShowing) {
            mMaskingStuSubmit.setVisibility(View.GONE);
            mIvStuSubmitStatus.setImageResource(R.drawable.student_ic_collapse);
            ObjectAnimator oa = ObjectAnimator.ofFloat(mStuSubmitStatusWidget, "translationY",
                    0, -mStuSubmitStatusWidget.getHeight()).setDuration(300);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mStuSubmitStatusWidget.setVisibility(View.GONE);
                }
            });
            oa.start();
            mIsStuSubmitStatusShowing = false;
        }
    }

    /**
     * 获取学生提交情况
     */
    private void lookWork() {
        // A new presenter is made when none exists or the old one has detached; the same check is
        // repeated before each presenter call in this activity.
        if (null == mStudentSubmitNamesDetailPresenter || mStudentSubmitNamesDetailPresenter.isDetached()) {
            mStudentSubmitNamesDetailPresenter = new StudentSubmitNamesDetailPresenter(this);
        }
        String classId = "";
        // Takes the id of the current user's first class. Any exception, such as no user info or
        // an empty class list, leaves the class id empty, and the request is still sent.
        try {
            com.iflytek.icola.module_user_student.db.entity.UserInfoStudent dataBean = StudentModuleManager.getInstance().getCurrentUserInfo();
            GetUserDetailInfoResponse.DataBean.ClassBean bean = dataBean.getClasslist().get(0);
            classId = bean.getClassid();
        } catch (Exception e) {
            classId = "";
        }
        mStudentSubmitNamesDetailPresenter.getStudentSubmitNamesInfo(mWorkId, classId);
    }

    @Override
    public void onSubmitNamesDetailStart() {
    }


    @Override
    public void onSubmitNamesDetailReturn(LookWorkResponse response) {
        // On a failed response the server message is shown, or a fallback text with the code, and
        // a running pull-to-refresh is stopped; the panel keeps its old data.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, "获取任务内容及学生提交情况失败！" + code);
            }
            stopRefreshing();
            return;
        }
        LookWorkResponse.DataBean data = response.getData();
        showContentAndSubmitStatus(data);
    }

    @Override
    public void onSubmitNamesDetailError(ApiException e) {
        // Network or API failure: a toast with the error code, and the refresh header is stopped.
        ToastHelper.showCommonToast(this, "获取任务内容及学生提交情况失败！" + e.getCode());
        stopRefreshing();
    }


    /**
     * 显示学生提交状态
     */
    private void showContentAndSubmitStatus(LookWorkResponse.DataBean lookWorkDataBean) {
        // A null payload is ignored, and the previous submission data and panel stay as they were.
        if (null == lookWorkDataBean) {
            return;
        }
        mLookWorkDataBean = lookWorkDataBean;
        mSubmitCount = mLookWorkDataBean.getSubmitCount();
        // The count text is set before the list of submitted students is rebuilt; the text reads
        // only mLookWorkDataBean.
        doShowSubmitCountWork(mSubmitCount);
        // With a count of 0 this block is skipped, so mSubmitWorkStudentModelsBeanList keeps
        // whatever it held before.
        if (mSubmitCount > 0) {
            if (null == mSubmitWorkStudentModelsBeanList) {
                mSubmitWorkStudentModelsBeanList = new ArrayList<>();
            } else {
                mSubmitWorkStudentModelsBeanList.clear();
            }
            List<LookWorkResponse.DataBean.WorkStudentModelsBean> beans = mLookWorkDataBean.getWorkStudentModels();
            if (!CollectionUtil.isEmpty(beans)) {
                for (LookWorkResponse.DataBean.WorkStudentModelsBean bean : beans) {
                    if (bean.isIssubmit()) {
                        mSubmitWorkStudentModelsBeanList.add(bean);
                    }
                }
            }
        }

        // The widget gets the full student list, submitted or not, not the filtered list built
        // above.
        mStuSubmitStatusWidget.setData(lookWorkDataBean.getWorkStudentModels(), false);
    }

    /**
     * 已提交作业人数
     */
    private void doShowSubmitCountWork(int submitCount) {
        // The format string takes the submitted count, the count of submitted example works and
        // the class size, for example 12, 3 and 40. The result goes through Html.fromHtml so any
        // markup in the string resource is rendered.
        String typicalHtml = getResources().getString(R.string.student_colorful_homework_submit_status,
                submitCount, getSetTypicalCount(), mLookWorkDataBean.getStuCount());
        mTvStuSubmitStatus.setText(Html.fromHtml(typicalHtml));
    }

    /**
     * 设为优秀作业数量
     */
    private int getSetTypicalCount() {
        // Counts entries that are both submitted and marked as example. For entries [submitted and
        // example, submitted, not submitted and example] the result is 1.
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> beans = mLookWorkDataBean.getWorkStudentModels();
        int typicalCount = 0;
        if (!CollectionUtil.isEmpty(beans)) {
            int size = CollectionUtil.size(beans);
            for (int i = 0; i < size; i++) {
                LookWorkResponse.DataBean.WorkStudentModelsBean bean = beans.get(i);
                if (bean.isIssubmit() && bean.isExample()) {
                    ++typicalCount;
                }
            }
        }
        return typicalCount;
    }

    private void showWorkBackHintDialog() {
        // A bottom dialog with one item; tapping it sends the work back for redo and logs the redo
        // statistics event with the subject code.
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework),
                        ContextCompat.getColor(this, R.color.color_font_striking_2),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reDoColorful();
                                //[StatisticsEvent]重做
                                StudentAnalyticsEvent.ColorfulWork.clickRedo(mSubjectCode);
                            }
                        })).build()
                .show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");
    }

    private void reDoColorful() {
        if (null == mWorkBackPresenter || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        // Asks the server to send this homework back; the outcome arrives in onWorkBackReturn or
        // onWorkBackError.
        mWorkBackPresenter.workBack(mWorkId);
    }

    @Override
    public void onWorkBackStart() {
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        // A non-OK response is dropped without a message. On success the answering screen opens
        // for the same homework, an update event with 9 and the work id is posted, and this report
        // closes.
        if (!response.isOK()) {
            return;
        }
        ColorfulHomeWorkActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
        finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        int errCode = e.getCode();
        // These four codes only show the server's display message and leave the screen unchanged.
        if (errCode == -2018
                || errCode == -2002
                || errCode == -2019
                || errCode == -2034) {
            showToast(e.getDisplayMessage());
        } else if (errCode == -2038) {
            // For -2038 the report is replaced by the empty view with the sent-back hint, and redo
            // is disabled and greyed.
            mCoordinatorLayout.setVisibility(View.GONE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    mContext.getString(R.string.color_back_error_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
        } else if (errCode == -2001) {
            mCoordinatorLayout.setVisibility(View.GONE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, mContext.getString(R.string.student_color_delete_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
        } else if (errCode == -2045) {
            // Code -2045 takes the same path as a successful work-back: open the answering screen,
            // post the update event and finish.
            ColorfulHomeWorkActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
            finish();
        } else {
            showToast(R.string.student_re_do_colorful_failed);
        }
    }

    /*作业不存在事件接收*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        if (!TextUtils.equals(mWorkId, event.getHomeworkId())) {
            return;
        }

        boolean isSelf = TextUtils.equals(StudentModuleManager.getInstance().getCurrentUserId(), event.getStudentId());
        if (isSelf) {
            mCoordinatorLayout.setVisibility(View.GONE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    mContext.getString(R.string.student_homework_no_exist));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
        } else {
            mCoordinatorLayout.setVisibility(View.VISIBLE);
            mBackEmptyView.setVisibility(View.GONE);
            mTvRight.setClickable(true);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.submit_text_color));
            // -1 marks an index not found; submitNumber counts the other-detail rows so the code
            // knows whether the removed row is the last one.
            int deleteIndex = -1;
            int dividerIndex = -1;
            int submitNumber = 0;
            // One pass records the head row's index, counts the other-detail rows and keeps the
            // last row whose data bean belongs to the event's student.
            int allSize = CollectionUtil.size(mColorfulReportModels);
            for (int i = 0; i < allSize; i++) {
                ColorfulReportModel model = mColorfulReportModels.get(i);
                if (model.getType() == ColorfulReportModel.TYPE_OTHER_HEAD) {
                    dividerIndex = i;
                }
                if (model.getType() == ColorfulReportModel.TYPE_OTHER_DETAIL) {
                    ++submitNumber;
                }
                BatchViewStuWorkResponse.DataBean bean = model.getDataBean();
                if (null != bean) {
                    if (TextUtils.equals(event.getStudentId(), bean.getStudentid())) {
                        deleteIndex = i;
                    }
                }
            }
            // If no row belongs to that student, the list and adapter are left unchanged.
            if (-1 != deleteIndex) {
                // When the row to delete is the only other-detail row, the head row goes too.
                // Removing it first shifts a later row down by one, so with the head at 1 and the
                // row at 2, deleteIndex becomes 1 before the second removal.
                if (submitNumber - 1 == 0) {
                    mColorfulReportModels.remove(dividerIndex);
                    if (dividerIndex < deleteIndex) {
                        --deleteIndex;
                    }
                }
                mColorfulReportModels.remove(deleteIndex);
                // The notified range starts at the lower of the two indexes when the type 3 row
                // goes too, otherwise at deleteIndex, and covers only the removed rows. Example:
                // rows of types [1, 3, 2] with the only type 2 row deleted give deleteIndex 2,
                // dividerIndex 1 and submitNumber 1, so both rows are removed, position is 1 and
                // the count is 2.
                int position = submitNumber - 1 == 0 ? Math.min(deleteIndex, dividerIndex) : deleteIndex;
                // Keeps the start index from going negative when no head row was found.
                position = position < 0 ? deleteIndex : position;
                // The removed count is the size before minus the size after, so it is 1 or 2.
                mStudentColorfulWorkReportReportAdapter.notifyItemRangeRemoved(position, allSize - mColorfulReportModels.size());
            }
        }
    }

    /**
     * 获取自己作答的具体内容 获取作业详情
     */
    private void requestPersonalInfo() {
        // Requests the homework detail for the current user id; the answer arrives in the
        // onColorfulWorkDetail callbacks.
        if (null == mGetColorfulWorkDetailPresenter || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(this,
                mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onColorfulWorkDetailStart() {
        // The full-area loading widget is shown only for a non-refresh load, so a pull-to-refresh
        // shows just its own header.
        if (!mRefreshLayout.isRefreshing()) {
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mInternalLoading.showLoading();
        }
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // Loading and refresh indicators are cleared first, so a non-OK response or missing data
        // leaves the previous rows shown with no spinner.
        mInternalLoadingContainer.setVisibility(View.GONE);
        stopRefreshing();
        if (!response.isOK()) {
            return;
        }
        ColorfulWorkDetailResponse.DataBean bean = response.getData();
        if (null == bean) {
            return;
        }
        if (null == mColorfulReportModels) {
            mColorfulReportModels = new ArrayList<>();
        } else {
            // The list is emptied in place and rebuilt by dealPersonWorkDetail; the adapter is
            // notified only after the other-students part has been added.
            mColorfulReportModels.clear();
        }
        mStudentColorfulWorkReportReportAdapter.setReset(true);
        dealPersonWorkDetail(bean);
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        stopRefreshing();
        // Any detail error empties the list and rebinds and redraws the adapter, so no stale rows
        // remain behind the error view.
        mColorfulReportModels.clear();
        mStudentColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mStudentColorfulWorkReportReportAdapter.notifyDataSetChanged();
        int errCode = e.getCode();
        switch (errCode) {
            // -2038 hides the report behind the sent-back empty view and disables redo.
            case -2038:
                mCoordinatorLayout.setVisibility(View.GONE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, mContext.getString(R.string.color_back_error_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
                break;
            // -2001 shows the deleted hint and disables redo; unlike -2038 it does not change the
            // visibility of mCoordinatorLayout.
            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, mContext.getString(R.string.student_color_delete_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
                break;
            default:
                // Other codes show the retry error widget with the server text. Code 1002 or no
                // network shows the network-invalid text instead.
                if (errCode != 1002 && NetUtils.isNetworkAvailable(this)) {
                    showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
                } else {
                    showError(getString(R.string.student_comment_alert_network_invalid));
                }
                break;
        }
    }


    /**
     * Reuses the loading container for errors; its retry tap goes to onErrorClicked in initEvent.
     */
    private void showError(String text) {
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showError(text);
    }

    /**
     * 处理自己作业详情
     */
    private void dealPersonWorkDetail(ColorfulWorkDetailResponse.DataBean bean) {
        // Tips are merged into one tip model for the tips view, not into the list. Type 0 sets
        // text, 1 sets audio, 2 appends an image and 5 sets a video; any other type is ignored. A
        // later text, audio or video replaces an earlier one, so [text A, image, image, text B]
        // gives text B and two images.
        List<ColorfulWorkDetailResponse.DataBean.TipsBean> tips = bean.getTips();
        if (!CollectionUtil.isEmpty(tips)) {
            ColorfulReportModel reportModel = new ColorfulReportModel();
            ColorfulHomeWorkTipModel tipModel = new ColorfulHomeWorkTipModel();
            List<ImageItem> tipImageList = new ArrayList<>();
            int size = CollectionUtil.size(tips);
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.TipsBean tipsBean = tips.get(i);
                int resType = tipsBean.getResType();
                if (resType == 0) {
                    tipModel.setTipText(tipsBean.getContent());
                } else if (resType == 1) {
                    tipModel.setTipAudio(new AudioInfo(tipsBean.getContent(), tipsBean.getTimelength()));
                } else if (resType == 2) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info info = tipsBean.getInfo();
                    // A tip with no info still adds an image, with size 0 by 0 and a null
                    // thumbnail.
                    int w = 0;
                    int h = 0;
                    String thumbnail = null;
                    if (null != info) {
                        w = info.getWidth();
                        h = info.getHeight();
                        thumbnail = info.getThumbnail();
                    }
                    tipImageList.add(new ImageItem(w, h, tipsBean.getContent(), thumbnail));
                } else if (resType == 5) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info info = tipsBean.getInfo();
                    // Videos take their cover URL as the thumbnail; without info they get size 0
                    // and a null cover.
                    int w = 0;
                    int h = 0;
                    String thumbnail = null;
                    if (null != info) {
                        w = info.getWidth();
                        h = info.getHeight();
                        thumbnail = info.getCoverUrl();
                    }
                    VideoModel videoModel = new VideoModel(w, h, thumbnail, tipsBean.getContent());
                    tipModel.setVideoModel(videoModel);
                }
            }
            tipModel.setTipImageList(tipImageList);
            reportModel.setColorfulHomeWorkTipModel(tipModel);
            reportModel.setType(ColorfulReportModel.TYPE_TIPS);
            mColorfulWorkReportTipView.showTipsInfo(0, reportModel, true);
        }
        // Materials are handled before the list rows are built; they only affect the material bar.
        dealLearnMaterial(bean);

        //我的作业
        dealMyAnswer(bean);
        //驳回
        if (dealBackReasons(bean)) {
            mCoordinatorLayout.setVisibility(View.GONE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, mContext.getString(R.string.color_back_error_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_gray));
        } else {
            mCoordinatorLayout.setVisibility(View.VISIBLE);
            mBackEmptyView.setVisibility(View.GONE);
            mTvRight.setClickable(true);
            mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.submit_text_color));
        }


        //其他人 or 全班
        mOpenType = bean.getOpenType();
        mFirstSubmit = bean.isFirstSubmit();
        // True means a batch request was sent: the own rows are drawn now, and after 200 ms the
        // list scrolls back to the top.
        if (dealOtherStudentWorkDetail(bean.getStuList())) {
            mStudentColorfulWorkReportReportAdapter.notifyDataSetChanged();
            mRvDetailContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvDetailContent.scrollToPosition(0);
                }
            }, 200);
        }
    }

    /**
     * True when the sent-back reasons hold any text, picture or audio entry; a null reasons object
     * or all-empty lists give false.
     */
    private boolean dealBackReasons(ColorfulWorkDetailResponse.DataBean bean) {
        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = bean.getBackReasons();
        if (null != backReasons) {
            if (CollectionUtil.notEmpty(backReasons.getText())) {
                return true;
            }
            if (CollectionUtil.notEmpty(backReasons.getPicture())) {
                return true;
            }
            if (CollectionUtil.notEmpty(backReasons.getAudio())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The material count is the number of micro-lesson entries plus documents, so 2 and 3 show 5.
     * With a count of 0, or no materials, the bar and its divider are hidden.
     */
    private void dealLearnMaterial(ColorfulWorkDetailResponse.DataBean bean) {
        //学习资料
        ColorfulWorkDetailResponse.DataBean.LearnMaterial
                learnMaterial = bean.getLearningMaterials();
        if (learnMaterial == null) {
            mMaterialLayout.setVisibility(View.GONE);
            mMaterialSplitView.setVisibility(View.GONE);
        } else {
            List<ColorfulWorkDetailResponse.DataBean
                    .LearnMaterial.WeiKe> weiKes = learnMaterial.getWeike();

            List<ColorfulWorkDetailResponse.DataBean
                    .LearnMaterial.Document> documents = learnMaterial.getDocument();
            int materialCount = 0;
            if (CollectionUtil.notEmpty(weiKes)) {
                materialCount += weiKes.size();
            }
            if (CollectionUtil.notEmpty(documents)) {
                materialCount += documents.size();
            }
            if (materialCount > 0) {
                mMaterialLayout.setVisibility(View.VISIBLE);
                mMaterialSplitView.setVisibility(View.VISIBLE);
                mMaterialTextView.setText(getString(R.string.material_count, materialCount));
                // The bar and its button open the same screen; the material list is converted from
                // the captured materials object at the time of each click.
                mMaterialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<MaterialModel> lists = new ColorfulMaterialData(learnMaterial)
                                .transformMaterialReport();
                        CheckLearnMaterialStuActivity.start(StudentColorfulHomeWorkReportActivity.this, lists);

                    }
                });
                mMaterialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<MaterialModel> lists = new ColorfulMaterialData(learnMaterial)
                                .transformMaterialReport();
                        CheckLearnMaterialStuActivity.start(StudentColorfulHomeWorkReportActivity.this, lists);
                    }
                });

            } else {
                mMaterialLayout.setVisibility(View.GONE);
                mMaterialSplitView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理其他人作业的详情
     */
    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse
            .DataBean.StuListBean> stuListBeans) {
        // The current user is left out of mStuList because the own answer has its own type 1 row.
        // The list is rebuilt on every response; an empty or null list leaves it empty.
        mStuList.clear();
        // Rebuilds mStuList in the server's order without the current user. The paging in
        // getBatchViewStuWorkStuIdList indexes into this list.
        if (!CollectionUtil.isEmpty(stuListBeans)) {
            int stuSize = CollectionUtil.size(stuListBeans);
            for (int i = 0; i < stuSize; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean =
                        stuListBeans.get(i);
                if (TextUtils.equals(stuListBean.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    continue;
                }
                mStuList.add(stuListBean);
            }
        }
        //拆分请求获取数据
        if (mOpenType == 0) {
            // Open type 0 adds one blank-page row carrying that open type; no batch request is
            // sent and false is returned.
            ColorfulReportModel reportModel = new ColorfulReportModel();
            reportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            reportModel.setOpenType(mOpenType);
            mColorfulReportModels.add(reportModel);
            mStudentColorfulWorkReportReportAdapter.notifyDataSetChanged();
            return false;
        }
        // Requests the first page, which resets mPage to 0; true tells the caller to redraw and
        // scroll to the top.
        requestOtherDetail(false);
        return true;
    }

    /**
     * 处理我的作答
     */
    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean bean) {
        // Copies the own detail into the same bean type the batch response uses for other
        // students, so the adapter can draw the own row from the same fields.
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
        //点赞
        List<BatchViewStuWorkResponse.DataBean.FavBean> favBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> fav = bean.getFav();
        if (!CollectionUtil.isEmpty(fav)) {
            int favSize = CollectionUtil.size(fav);
            for (int i = 0; i < favSize; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = fav.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean favBean1 = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBean1.setDisplayname(favBean.getDisplayname());
                favBean1.setUserid(favBean.getUserid());
                favBeans.add(favBean1);
            }
        }
        // Comments are copied with user id, name, type, content and audio length only.
        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> comment = bean.getComment();
        //评论
        if (!CollectionUtil.isEmpty(comment)) {
            int commentSize = CollectionUtil.size(comment);
            for (int i = 0; i < commentSize; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = comment.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean commentBean1 = new BatchViewStuWorkResponse.DataBean.CommentBean();
                commentBean1.setUserid(commentBean.getUserid());
                commentBean1.setUsername(commentBean.getUsername());
                commentBean1.setType(commentBean.getType());
                commentBean1.setContent(commentBean.getContent());
                commentBean1.setAudiolength(commentBean.getAudiolength());
                commentBeans.add(commentBean1);
            }
        }
        //作答内容
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quesBeans = new ArrayList<>();
        // Each answer item is copied with its info. A null info gives an empty cover and thumbnail
        // and a size of 0 by 0; a null cover alone becomes an empty string.
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> ques = bean.getQues();
        if (!CollectionUtil.isEmpty(ques)) {
            int quesSize = CollectionUtil.size(ques);
            for (int i = 0; i < quesSize; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean quesBean1 = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean quesInfo1 = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean quesBean = ques.get(i);
                quesBean1.setResourceSort(quesBean.getResourceSort());
                quesBean1.setSourceUrl(quesBean.getSourceUrl());
                quesBean1.setTimelength(quesBean.getTimelength());
                quesBean1.setResourceType(quesBean.getResourceType());
                quesBean1.setTranscodeStatus(quesBean.getTranscodeStatus());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean quesInfo = quesBean.getInfo();
                quesInfo1.setCover(null == quesInfo || null == quesInfo.getCover() ? "" : quesInfo.getCover());
                quesInfo1.setH(null == quesInfo ? 0 : quesInfo.getH());
                quesInfo1.setW(null == quesInfo ? 0 : quesInfo.getW());
                quesInfo1.setThumbnail(null == quesInfo ? "" : quesInfo.getThumbnail());
                quesBean1.setInfo(quesInfo1);
                quesBeans.add(quesBean1);
            }
        }
        dataBean.setQues(quesBeans);
        dataBean.setFav(favBeans);
        dataBean.setComment(commentBeans);
        dataBean.setDiscuss(bean.getDiscuss());
        dataBean.setCommentnum(bean.getCommentnum());

        // Appends the own row and then the head row; the other students' rows or the blank row
        // follow them.
        ColorfulReportModel reportModel = new ColorfulReportModel();
        reportModel.setDataBean(dataBean);
        reportModel.setType(ColorfulReportModel.TYPE_PERSON_DETAIL);
        mColorfulReportModels.add(reportModel);
        ColorfulReportModel reportModel1 = new ColorfulReportModel();
        reportModel1.setType(ColorfulReportModel.TYPE_OTHER_HEAD);
        mColorfulReportModels.add(reportModel1);
    }

    /**
     * 分页请求其他人的详情
     */
    private void requestOtherDetail(boolean load) {
        // Sends the work id with one page of other-student ids; an empty page is still sent.
        if (null == mBatchViewStuWorkPresenter || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        mBatchViewStuWorkPresenter.batchViewStuWork(mWorkId,
                getBatchViewStuWorkStuIdList(load));
    }

    @Override
    public void onBatchViewStuWorkStart() {
    }

    /**
     * 获取当前页的学生id，每页 PAGE_SIZE 个
     */
    private List<String> getBatchViewStuWorkStuIdList(boolean load) {
        // A fresh request restarts at page 0; load-more steps forward first, which is why the
        // failure callbacks step mPage back.
        if (!load) {
            mPage = 0;
        } else {
            ++mPage;
        }
        List<String> stuIdList = new ArrayList<>();
        int listSize = CollectionUtil.size(mStuList);
        // With 12 other students, page 2 gives begin 10 and end min(15, 12) = 12, so two ids. A
        // page past the end gives an empty list.
        int begin = mPage * PAGE_SIZE;
        int end = begin + PAGE_SIZE;
        end = end < listSize ? end : listSize;
        for (int i = begin; i < end; i++) {
            stuIdList.add(mStuList.get(i).getStuid());
        }
        return stuIdList;
    }

    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        // Load-more is finished first so its footer stops spinning on every outcome.
        finishLoadMore();
        if (!response.isOK()) {
            // A failed page steps mPage back, so the next load-more asks for the same page again.
            if (mPage > 0) {
                --mPage;
            }
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> dataBeans = response.getData();
        // No data on the first page adds one blank row: open type -1 when the detail marked this
        // as the first submission, otherwise the stored open type.
        if (CollectionUtil.isEmpty(dataBeans) && mPage == 0) {
            ColorfulReportModel reportModel = new ColorfulReportModel();
            reportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            if (mFirstSubmit) {
                reportModel.setOpenType(-1);
            } else {
                reportModel.setOpenType(mOpenType);
            }
            mColorfulReportModels.add(reportModel);
            mStudentColorfulWorkReportReportAdapter.notifyDataSetChanged();
            return;
        }
        showOtherDetail(dataBeans);
    }

    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        finishLoadMore();
        // Steps the page back like a non-OK response and shows a toast; no rows are added.
        if (mPage > 0) {
            --mPage;
        }
        ToastHelper.showCommonToast(this, "获取他人作答详情失败");
    }

    /**
     * 显示其他人作业数据
     */
    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> dataBeans) {
        // Appends one other-detail row per returned bean, in response order, after the rows
        // already present.
        int dataSize = dataBeans.size();
        for (int i = 0; i < dataSize; i++) {
            BatchViewStuWorkResponse.DataBean dataBean = dataBeans.get(i);
            ColorfulReportModel reportModel = new ColorfulReportModel();
            reportModel.setType(ColorfulReportModel.TYPE_OTHER_DETAIL);
            reportModel.setDataBean(dataBean);
            mColorfulReportModels.add(reportModel);
        }
        mStudentColorfulWorkReportReportAdapter.notifyDataSetChanged();

        // Load-more stays on while the adapter's item count minus 2 is below the number of other
        // students. Example: with 12 other students and 8 adapter items, 6 < 12, so another page
        // can be requested.
        mRefreshLayout.setEnableLoadMore(mStudentColorfulWorkReportReportAdapter.getItemCount() - 2 < mStuList.size());
    }

    private void stopRefreshing() {
        // Only finishes a refresh that is actually running, so calls after a normal load are
        // harmless.
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        // The same guard for the load-more footer.
        if (null != mRefreshLayout && mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the adapter.
        mStudentColorfulWorkReportReportAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnCommentContent(AddNewCommentRequest request, CommentBean commentBean) {
        // The reply target is stored before the null check, so a null request still replaces
        // mCommentBean.
        mCommentBean = commentBean;
        if (null == mAddNewCommentPresenter || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }
        if (null == request) {
            return;
        }
        mAddNewCommentRequest = request;
        // Type 1 is sent straight away with its content. Types 2 and 3 upload the content first,
        // and any other type sends nothing.
        if (mAddNewCommentRequest.getCommentType() == 1) {
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) {
            uploadAudioOrImage();
        }
    }

    private void uploadAudioOrImage() {
        // Uploads the local file path held in the request's content; success swaps in the first
        // uploaded URL and sends the comment with an empty second argument.
        OSSUploadHelper helper = new OSSUploadHelper(StudentColorfulHomeWorkReportActivity.this);
        helper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                // The loading dialog is shown when the upload starts; the fail callback dismisses
                // it, and the success path leaves it for the comment callbacks.
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onOSSUploadSuccess(List<String> uploadFileUrls) {
                mAddNewCommentRequest.setContent(uploadFileUrls.get(0));
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }

            @Override
            public void onOSSUploadProcess(int curSize) {

            }
        });
        helper.startUpload(mAddNewCommentRequest.getContent());
    }

    @Override
    public void clickCancel() {
    }

    @Override
    public void onAddNewCommentStart() {
        // The loading text depends on whether this is a reply (mCommentBean set) or a new comment.
        showDefaultLoadingDialog(getString(null == mCommentBean ? com.iflytek.icola.common.R.string.add_comment_ing
                : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String audioUrlName) {
        dismissDefaultLoadingDialog();
        // A non-OK response first goes to handleSendCommentError; only codes it does not handle
        // fall back to the server message, or to the new or reply error text followed by the code.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            boolean handled = handleSendCommentError(code, msg);
            if (handled) {
                return;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, "" + getString(null == mCommentBean ?
                        R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
            }
            return;
        }
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // A top-level comment keeps reply id 0 and empty reply user fields; a reply copies them
        // from mCommentBean.
        int commentId = 0;
        String replayUserId = "";
        String replayDisplayName = "";
        if (null != mCommentBean) {
            commentId = mCommentBean.getCommentId();
            replayUserId = mCommentBean.getUserId();
            replayDisplayName = mCommentBean.getDisplayName();
        }
        // Uses the server's full path when present, otherwise the second argument given to
        // addNewComment: the text for a text comment and an empty string after an upload. A text
        // comment "hi" with no full path keeps "hi".
        String mCommentContent = StringUtils.isEmpty(response.getData().getFullPath()) ?
                audioUrlName :
                response.getData().getFullPath();


        // The new comment carries the server's comment id, the request's comment type, the current
        // account's id and display name, and the reply fields; it is posted with the request's
        // work and student ids so other screens can add it.
        CommentBean commentBean = new CommentBean(response.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(), 0
                , accountService.getAccountId(),
                mCommentContent,
                commentId,
                replayUserId,
                replayDisplayName,
                accountService.getDisplayName());
        EventBus.getDefault().post(
                new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                        mAddNewCommentRequest.getStudentId(), commentBean));
        ToastHelper.showCommonToast(this, R.string.comment_suc, 2);

    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        // Transport failure: the dialog is dismissed and the display message is shown.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage(), 1);
    }

    /**
     * Returns true when the code was handled here. -1138 and -1131 post a delete event for the
     * reply target, if there is one, and show the message. -2001 and -2002 post
     * HomeworkNoExistEvent, the type that homeworkNoExist handles, with the request's work and
     * student ids.
     */
    private boolean handleSendCommentError(int code, String msg) {
        boolean result = true;
        switch (code) {
            case -1138:
            case -1131: {
                if (null != mCommentBean) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(
                            mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(),
                            mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(this, msg);
            }
            break;
            case -2001:
            case -2002: {
                EventBus.getDefault().post(new HomeworkNoExistEvent(
                        mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(this, msg);
            }
            break;
            default: {
                result = false;
            }
            break;
        }
        return result;
    }
}
