/*
 * Shows a student's report screen for one colorful homework: the teacher's tips, any learning
 * materials, the student's own answer, classmates' answers loaded five at a time, and a drop-down
 * panel listing who has submitted. Opening the screen and each pull-to-refresh send two separate
 * requests. The work-detail request rebuilds mColorfulReportModels, the list the adapter renders.
 * The submit-names request feeds the status panel. When classmates' work is open, the detail
 * result triggers a batch request whose rows are appended to the same list, and load-more pages
 * through mStuList; a redo action asks the server to send the work back and, on success, reopens
 * it for editing and finishes this screen.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.icola.listener_write.widget.StudentSubmitWidget;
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
 * Acts as the view for four presenters; each presenter reports back through the matching Start,
 * Return and Error callbacks below, which update the shared list, the panel or the empty and
 * loading views.
 */
public class ColorfulHomeWorkReportActivity extends StudentBaseMvpActivity
        implements IColorfulWorkDetailView, IBatchViewStuWorkView, IWorkBack,IStudentSubmitNamesDetailView {
    /**
     * Intent extra keys written by start() and read back in initData(); the two must use the same
     * keys.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";

    private TextView mTvRight;//重做
    private RecyclerView mRvDetailContent;
    private StudentColorfulWorkReportReportAdapter mColorfulWorkReportReportAdapter;
    /**
     * The adapter is bound to this instance in initView, so the code clears it and appends to it
     * in place and then calls a notify method on the adapter.
     */
    private List<ColorfulReportModel> mColorfulReportModels = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    /**
     * Zero-based index of the last page of classmates requested. It is reset to 0 for every
     * first-page request, incremented before a load-more request is sent, and stepped back when
     * that request fails so the same page is asked for again.
     */
    private int mPage = 0;
    /**
     * Number of classmate ids sent in one batch request.
     */
    private static final int PAGE_SIZE = 5;
    private String mWorkId;
    private String mTitleName;
    private String mTeacherName;
    private boolean mIsClearTop;
    private String mSubjectCode;
    /**
     * Classmates from the latest detail response with the current user filtered out; paging slices
     * ids from it, and its size decides whether load-more stays enabled.
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();
    private InternalLoadingWidget mInternalLoading;
    private View mInternalLoadingContainer;
    private WorkBackPresenter mWorkBackPresenter;
    private View mIvBack;
    private EmptyView mBackEmptyView;
    private ColorfulWorkReportTipView mColorfulWorkReportTipView;

    //提交情况布局
    private View mMaskingStuSubmit;
    private TextView mTvStuSubmitStatus;
    /**
     * The panel's logical state; it flips as soon as an animation starts, while the widget's
     * visibility only changes at the start or end of the animation.
     */
    private boolean mIsStuSubmitStatusShowing = false;
    private ImageView mIvStuSubmitStatus;
    private StudentSubmitWidget mStuSubmitStatusWidget;
    private LookWorkResponse.DataBean mLookWorkDataBean;
    /**
     * Submitted count from the latest submit-names response; the panel header ignores clicks while
     * it is zero.
     */
    private int mSubmitCount;
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> mSubmitWorkStudentModelsBeanList;

    //学习资料
    private RelativeLayout mMaterialLayout;
    private TextView mMaterialTextView;
    private Button mMaterialButton;
    private View mMaterialSplitView;

    /**
     * Open type from the detail response; 0 makes the list show a blank-page row instead of
     * requesting classmates' work.
     */
    private int mOpenType;
    /**
     * When the first classmate batch comes back empty, true selects an open type of -1 for the
     * blank-page row instead of mOpenType.
     */
    private boolean mFirstSubmit;
    private StudentSubmitNamesDetailPresenter mStudentSubmitNamesDetailPresenter;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    /**
     * Packs the work id, title, teacher name, clear-top choice and subject code into extras. With
     * isClearTop, FLAG_ACTIVITY_CLEAR_TOP makes the system finish activities above an existing
     * instance of this screen in the task rather than stacking another.
     */
    public static void start(Context context, String extraId, String xTitle, String teacherName, boolean isClearTop, String subjectCode) {
        Intent intent = new Intent(context, ColorfulHomeWorkReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, extraId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, xTitle);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_colorful_home_work_report;
    }

    @Override
    public void initData() {
        // Restores the values start() packed; a missing boolean defaults to false, and missing
        // strings come back as null.
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, false);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
    }

    @Override
    public void initView() {
        // The header's right text is the redo action. Its click first hides any copy/select-all
        // popup from selectable text so it does not stay over the confirmation dialog.
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        mTvRight.setText(R.string.re_do);
        mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                //弹窗提示用户是否确定打回重做
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                showWorkBackHintDialog();
            }
        });
        mBackEmptyView=$(R.id.back_empty_view);
        header.getTvTitle().setText(mTitleName);
        mInternalLoadingContainer = $(R.id.loading_container);
        mInternalLoading = $(R.id.loading_widget);
        mColorfulWorkReportTipView = $(R.id.colorful_work_report_tip_view);

        //提交情况布局
        mStuSubmitStatusWidget = $(R.id.widget_stu_submit_status);
        mTvStuSubmitStatus = $(R.id.tv_stu_submit_status);
        mMaskingStuSubmit = $(R.id.masking_stu_submit);
        mIvStuSubmitStatus = $(R.id.iv_stu_submit_status);

        //学习资料
        mMaterialLayout = $(R.id.material_container_layout);
        mMaterialButton = $(R.id.check_learn_material);
        mMaterialTextView = $(R.id.learn_material_count);
        mMaterialSplitView = $(R.id.material_split_line);

        mRefreshLayout = $(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(false); //默认关闭加载更多
        mRvDetailContent = $(R.id.rv_detail_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDetailContent.setLayoutManager(linearLayoutManager);
        
        // The adapter gets the work id and the shared list before any request is sent, so later
        // responses only need to fill the list and notify.
        mColorfulWorkReportReportAdapter = new StudentColorfulWorkReportReportAdapter(this, getSupportFragmentManager(), mWorkId);
        mColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mColorfulWorkReportReportAdapter.setOnItemClickListener(new StudentColorfulWorkReportReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String studentId, boolean isFromReportPage) {
                SingleStuColorfulHomeworkDetailActivity.start(_this(), mWorkId, studentId, isFromReportPage, false, mTitleName, mTeacherName);
            }

            @Override
            public void onTipsAudioStop() {
                mColorfulWorkReportTipView.pausePlayingAudio();
            }
        });

        //代表同学
        mStuSubmitStatusWidget.setStuSubmitStatusWidgetListener(new StudentSubmitWidget.StudentSubmitWidgetListener() {
            @Override
            public void onItemClicked(LookWorkResponse.DataBean.WorkStudentModelsBean studentModels) {
                // The panel closes only when a submitted student is tapped; tapping a student who
                // has not submitted leaves it open.
                if (studentModels.isIssubmit()) {
                    ColorfulHomeWorkReportActivity.this.hideStuSubmitStatus();
                }
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        mRvDetailContent.setAdapter(mColorfulWorkReportReportAdapter);
        
        // Initial load sends the detail and submit-names requests together; pull-to-refresh
        // repeats both, while load-more only asks for the next classmate batch.
        requestPersonalInfo();
        lookWork();

        //刷新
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
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                // Passing true advances mPage so the next five classmate ids are requested.
                requestOtherDetail(true);
            }
        });
    }

    @Override
    public void initEvent() {
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Retry from the loading error clears the list and re-requests only the work
                // detail; the submit panel keeps its last data.
                mColorfulReportModels.clear();
                requestPersonalInfo();
            }
        });
        mColorfulWorkReportTipView.setIPlayOrPauseListener(new AudioPlayView.IPlayOrPauseClickListener() {
            @Override
            public void onPlayOrPauseClicked(boolean isPlay, long percent) {
                // Only a play action pauses the adapter's audio; pausing the tip leaves the rows
                // alone.
                if (mColorfulWorkReportReportAdapter != null && isPlay) {
                    mColorfulWorkReportReportAdapter.onPause();
                }
            }
        });

        //代表同学
        $(R.id.stu_submit_status_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no submissions there is nothing to list, so the panel cannot be opened.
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
        // Stops row playback when the screen leaves the foreground; the null check covers a pause
        // before initView has built the adapter.
        if (mColorfulWorkReportReportAdapter != null) {
            mColorfulWorkReportReportAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mColorfulWorkReportReportAdapter != null) {
            // The adapter releases its resources before the base class tears down the activity.
            mColorfulWorkReportReportAdapter.onDestroy();
        }
        super.onDestroy();
    }

    //代表同学
    private void clickStuSubmitStatus() {
        // Toggles the panel using the logical flag, not the widget's current visibility.
        if (!mIsStuSubmitStatusShowing) {
            showStuSubmitStatus();
        } else {
            hideStuSubmitStatus();
        }
    }

    private void showStuSubmitStatus() {
        // Guards against a second open while the panel is already shown or still sliding in.
        if (mIsStuSubmitStatusShowing) {//防止重复点击
            return;
        }
        mMaskingStuSubmit.setVisibility(View.VISIBLE);
        mIvStuSubmitStatus.setImageResource(R.drawable.student_ic_expand);
        // Slides the widget from one full height above its resting place down to 0 over 300 ms,
        // with the masking view shown behind it to catch outside taps.
        int height = ViewUtils.getHeight(mStuSubmitStatusWidget);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mStuSubmitStatusWidget, "translationY", -height, 0)
                .setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The widget becomes visible only once the slide starts, so it does not flash at
                // its final position first.
                mStuSubmitStatusWidget.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
        // Set right after start() so a quick second tap during the animation is handled as a
        // close.
        mIsStuSubmitStatusShowing = true;
    }

    private void hideStuSubmitStatus() {
        if (!mIsStuSubmitStatusShowing) {
            return;
        }
        mMaskingStuSubmit.setVisibility(View.GONE);
        mIvStuSubmitStatus.setImageResource(R.drawable.student_ic_collapse);
        // Slides up by the widget's current height, the reverse of the open animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mStuSubmitStatusWidget, "translationY", 0, -mStuSubmitStatusWidget.getHeight())
                .setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only when the slide ends, so the widget stays drawn while moving out of
                // view.
                mStuSubmitStatusWidget.setVisibility(View.GONE);
            }
        });
        animator.start();
        mIsStuSubmitStatusShowing = false;
    }

    private void lookWork() {
        // The presenter is created lazily and rebuilt if it has been detached, so a callback is
        // never delivered through a detached presenter; the same pattern is used for the other
        // presenters.
        if (mStudentSubmitNamesDetailPresenter == null || mStudentSubmitNamesDetailPresenter.isDetached()) {
            mStudentSubmitNamesDetailPresenter = new StudentSubmitNamesDetailPresenter(this);
        }
        String classInfo = "";
        try {
            // Uses the id of the current user's first class. Any exception, such as no user info
            // or an empty class list, leaves the empty string and the request is still sent.
            classInfo = StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist().get(0).getClassid();
        } catch (Exception e) {

        }
        mStudentSubmitNamesDetailPresenter.getStudentSubmitNamesInfo(mWorkId, classInfo);
    }

    @Override
    public void onSubmitNamesDetailStart() {

    }

    @Override
    public void onSubmitNamesDetailReturn(LookWorkResponse response) {
        // A failed response shows the server message, or a fallback text with the error code, and
        // stops pull-to-refresh. On success the refresh indicator is left to the detail callbacks.
        if (!response.isOK()) {
            int errorCode = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, "获取任务内容及学生提交情况失败！" + errorCode);
            }
            stopRefreshing();
            return;
        }
        LookWorkResponse.DataBean data = response.getData();
        showContentAndSubmitStatus(data);
    }

    @Override
    public void onSubmitNamesDetailError(ApiException e) {
        ToastHelper.showCommonToast(this, "获取任务内容及学生提交情况失败！" + e.getCode());
        stopRefreshing();
    }

    private void showContentAndSubmitStatus(LookWorkResponse.DataBean dataBean) {
        // A null payload keeps whatever the panel showed before.
        if (dataBean == null) {
            return;
        }
        mLookWorkDataBean = dataBean;

        //显示提交情况信息
        mSubmitCount = mLookWorkDataBean.getSubmitCount();
        doShowSubmitCountWork(mSubmitCount);

        //同学作答
        if (mSubmitCount > 0) {
            // The submitted-only list is rebuilt only when the count is positive; it keeps models
            // whose isIssubmit is true, in response order.
            if (mSubmitWorkStudentModelsBeanList == null) {
                mSubmitWorkStudentModelsBeanList = new ArrayList<>();
            } else {
                mSubmitWorkStudentModelsBeanList.clear();
            }
            List<LookWorkResponse.DataBean.WorkStudentModelsBean> workStudentModels = mLookWorkDataBean.getWorkStudentModels();
            if (!CollectionUtil.isEmpty(workStudentModels)) {
                for (LookWorkResponse.DataBean.WorkStudentModelsBean model : workStudentModels) {
                    if (model.isIssubmit()) {//已提交
                        mSubmitWorkStudentModelsBeanList.add(model);
                    }
                }
            }
        }
        //提交情况具体信息
        mStuSubmitStatusWidget.setData(mLookWorkDataBean.getWorkStudentModels(), false);
    }

    private void doShowSubmitCountWork(int submitCount) {
        // The format string takes the submitted count, the count of submitted students marked as
        // examples, and the class size; for example 12, 3 and 40. It is passed through
        // Html.fromHtml so markup in the resource is rendered.
        mTvStuSubmitStatus.setText(Html.fromHtml(getResources().getString(R.string.student_colorful_homework_submit_status, submitCount, getSetTypicalCount(), mLookWorkDataBean.getStuCount())));
    }

    private int getSetTypicalCount() {
        // Counts students who have both submitted and been marked as an example. For three
        // students (submitted and example, submitted only, example but not submitted) the result
        // is 1.
        int result = 0;
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> workStudentModels = mLookWorkDataBean.getWorkStudentModels();
        if (!CollectionUtil.isEmpty(workStudentModels)) {
            for (int i = 0, size = CollectionUtil.size(workStudentModels); i < size; i++) {
                LookWorkResponse.DataBean.WorkStudentModelsBean workStudentModelsBean = workStudentModels.get(i);
                if (workStudentModelsBean.isIssubmit() && workStudentModelsBean.isExample()) {
                    result++;
                }
            }
        }
        return result;
    }

    private void showWorkBackHintDialog() {
        // A bottom sheet with one confirm item; choosing it sends the redo request and logs the
        // redo click with the subject code. Dismissing the sheet sends nothing.
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(
                        new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework),
                                ContextCompat.getColor(this, R.color.color_font_striking_2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reDoColorful();
                                StudentAnalyticsEvent.ColorfulWork.clickRedo(mSubjectCode);
                            }
                        }))
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");
    }

    private void reDoColorful() {
        // Asks the server to send this work back; the result arrives in onWorkBackReturn or
        // onWorkBackError.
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
        // A non-OK response is dropped without a message. On OK the edit screen is opened with the
        // same id, title, teacher and clear-top choice, an UpdateHomeworkEvent with the work id is
        // posted to subscribers, and this screen finishes so Back does not return to a stale
        // report.
        if (!response.isOK()) {
            return;
        }
        ColorfulHomeWorkActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
        finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        // Error codes -2018, -2002, -2019 and -2034 show the server's display message. Codes -2038
        // and -2001 replace the content with the empty view, each with its own text.
        switch (e.getCode()) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.color_back_error_hint));
                break;
            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                // Code -2045 is handled exactly like a successful send-back.
                ColorfulHomeWorkActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
                finish();
                break;
            default:
                // Any other code shows the generic redo-failed toast.
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        //只关注自己打开的那个ID
        if (!TextUtils.equals(mWorkId, event.getHomeworkId())) {
            return;
        }
        if (TextUtils.equals(StudentModuleManager.getInstance().getCurrentUserId(), event.getStudentId())) {//自己作业被删除
            // When the current student's own work is gone, the whole screen switches to the empty
            // view instead of editing the list.
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    getResources().getString(R.string.student_homework_no_exist));
            return;
        }
        //他人作业被删除
        int size = CollectionUtil.size(mColorfulReportModels);
        int deleteIndex = -1;
        int titleIndex = -1;
        int commentCount = 0;
        for (int i = 0; i < size; i++) {
            ColorfulReportModel model = mColorfulReportModels.get(i);
            if (model.getType() == ColorfulReportModel.TYPE_OTHER_HEAD) {
                titleIndex = i;
            }

            if (model.getType() == ColorfulReportModel.TYPE_OTHER_DETAIL) {
                commentCount++;
            }

            BatchViewStuWorkResponse.DataBean bean = model.getDataBean();
            if (bean != null && TextUtils.equals(event.getStudentId(), bean.getStudentid())) {
                deleteIndex = i;
            }
        }
        if (-1 != deleteIndex) {
            // Removing the student leaves commentCount classmate rows. If none remain, the header
            // row is removed too. Example: rows [own, header, classmate X] with X removed gives
            // titleIndex 1, deleteIndex 2 and count 0. The header at 1 is removed, deleteIndex
            // shifts to 1 and that row is removed, leaving [own].
            commentCount--;
            if (0 == commentCount) {
                mColorfulReportModels.remove(titleIndex);
                // Removing the header first shifts every later row up by one, so a deleteIndex
                // past it must be adjusted.
                if (titleIndex < deleteIndex) {
                    deleteIndex--;
                }
            }
            mColorfulReportModels.remove(deleteIndex);
            // The notified range starts at the lower of the title and deleted positions when the
            // title goes too, otherwise at deleteIndex. If no title row was found, titleIndex
            // stays -1 and deleteIndex is used instead.
            int min = 0 == commentCount ? Math.min(deleteIndex, titleIndex) : deleteIndex;
            if (min < 0) {
                min = deleteIndex;
            }
            // The removed count is the size difference, 1 or 2. In the example above this notifies
            // positions 1 to 2, which is (1, 3 - 1).
            mColorfulWorkReportReportAdapter.notifyItemRangeRemoved(min, size - mColorfulReportModels.size());
        }
    }

    private void requestPersonalInfo() {
        // Requests the current user's detail for this work; the user id comes from the module
        // manager, not from the intent.
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onColorfulWorkDetailStart() {
        // During pull-to-refresh the refresh header already shows progress, so the full loading
        // overlay is shown only for other loads.
        if (!mRefreshLayout.isRefreshing()) {
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mInternalLoading.showLoading();
        }
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse t) {
        // The overlay and refresh indicator are cleared first, so a non-OK or empty response
        // leaves the current rows on screen without a spinner.
        mInternalLoadingContainer.setVisibility(View.GONE);
        stopRefreshing();
        if (!t.isOK()) {
            return;
        }
        ColorfulWorkDetailResponse.DataBean dataBean = t.getData();
        if (dataBean == null) {
            return;
        }
        if (mColorfulReportModels == null) {
            mColorfulReportModels = new ArrayList<>();
        } else {
            mColorfulReportModels.clear();
        }
        // Marks the adapter to reset on each successful reload, as the existing note says; this
        // happens before new rows are built.
        mColorfulWorkReportReportAdapter.setReset(true);//默认收取，每次刷新都重置为true

        dealPersonWorkDetail(dataBean);
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        // Any detail failure clears the shared list and rebinds it, so no rows from an earlier
        // load stay visible under the error state.
        stopRefreshing();
        //清空缓存数据
        mColorfulReportModels.clear();
        mColorfulWorkReportReportAdapter.bindAdapterData(mColorfulReportModels);
        mColorfulWorkReportReportAdapter.notifyDataSetChanged();
        // Code -2038 shows the empty view and greys out and disables the redo action.
        if (e.getCode() == -2038) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    getResources().getString(R.string.color_back_error_hint));
            mTvRight.setClickable(false);
            mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
        } else {
            // These branches set visibility and the redo action's state again so that a disabled,
            // empty state left by an earlier failure is undone.
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mBackEmptyView.setVisibility(View.GONE);
            mTvRight.setClickable(true);
            mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
            // Code -2001 shows the deleted-work empty view and also disables redo.
            if (e.getCode() == -2001) {
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.student_color_delete_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
            } else {
                mInternalLoadingContainer.setVisibility(View.VISIBLE);
                mBackEmptyView.setVisibility(View.GONE);
                mTvRight.setClickable(true);
                mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
                // Code 1002, or no network, shows the network hint. Other errors show a retry hint
                // with the server's display message; tapping it runs the retry set in initEvent.
                if (e.getCode() != 1002 && NetUtils.isNetworkAvailable(this)) {
                    showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
                } else {
                    showError(getString(R.string.student_comment_alert_network_invalid));
                }
            }
        }
    }

    private void showError(String hintError) {
        // Makes the overlay visible before switching the widget to its error state, since an
        // earlier success may have hidden it.
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showError(hintError);
    }

    //显示作业汇总详情
    private void dealPersonWorkDetail(ColorfulWorkDetailResponse.DataBean dataBean) {
        // Tips are collected into one model and shown in the separate tip view, not added as a
        // list row.
        List<ColorfulWorkDetailResponse.DataBean.TipsBean> tips = dataBean.getTips();//提示
        if (!CollectionUtil.isEmpty(tips)) {
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();

            ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = new ColorfulHomeWorkTipModel();
            ImageItem imageItem;
            List<ImageItem> imageItems = new ArrayList<>();
            for (int i = 0, size = tips.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.TipsBean tipsBean = tips.get(i);
                int resType = tipsBean.getResType();
                switch (resType) {
                    // Text, audio and video each use a setter, so when several tips share a type
                    // the last one wins. Images are gathered in order into imageItems. Unknown
                    // types are skipped.
                    case 0://文字类型
                        colorfulHomeWorkTipModel.setTipText(tipsBean.getContent());
                        break;
                    case 1://音频
                        colorfulHomeWorkTipModel.setTipAudio(new AudioInfo(tipsBean.getContent(), tipsBean.getTimelength()));
                        break;
                    case 2://图片
                        ColorfulWorkDetailResponse.DataBean.TipsBean.Info imageInfo = tipsBean.getInfo();
                        int w = 0;
                        int h = 0;
                        String coverUrl = null;
                        // A missing info block gives zero width and height and a null cover or
                        // thumbnail instead of failing.
                        if (imageInfo != null) {
                            w = imageInfo.getWidth();
                            h = imageInfo.getHeight();
                            coverUrl = imageInfo.getThumbnail();
                        }
                        imageItem = new ImageItem(w, h, tipsBean.getContent(), coverUrl);
                        imageItems.add(imageItem);
                        break;
                    case 5://视频
                        ColorfulWorkDetailResponse.DataBean.TipsBean.Info videoInfo = tipsBean.getInfo();
                        String picture = tipsBean.getContent();
                        int videoWidth = 0;
                        int videoHeight = 0;
                        String cover = null;
                        if (videoInfo != null) {
                            videoWidth = videoInfo.getWidth();
                            videoHeight = videoInfo.getHeight();
                            cover = videoInfo.getCoverUrl();
                        }
                        VideoModel videoModel = new VideoModel(videoWidth, videoHeight, cover, picture);
                        colorfulHomeWorkTipModel.setVideoModel(videoModel);
                        break;
                    default:
                        break;
                }
            }
            colorfulHomeWorkTipModel.setTipImageList(imageItems);
            colorfulReportModel.setColorfulHomeWorkTipModel(colorfulHomeWorkTipModel);
            colorfulReportModel.setType(ColorfulReportModel.TYPE_TIPS);
            mColorfulWorkReportTipView.showTipsInfo(0, colorfulReportModel, true);

        }

        //学习资料处理
        dealLearnMaterial(dataBean);

        //我的作答
        dealMyAnswer(dataBean);

        //同班已交
        mOpenType = dataBean.getOpenType();
        mFirstSubmit = dataBean.isFirstSubmit();
        boolean requestOtherDetail = dealOtherStudentWorkDetail(dataBean.getStuList());
        // True means the batch request is already in flight. The own rows are shown at once, and
        // after 200 ms the list is scrolled to the top so a refresh does not leave it at an old
        // position.
        if (requestOtherDetail) {//先请求作答，然后刷新界面
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
            mRvDetailContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvDetailContent.scrollToPosition(0);//防止刷新后页面停留在其它位置
                }
            }, 200);
        }
    }

    private void dealLearnMaterial(ColorfulWorkDetailResponse.DataBean dataBean) {
        // The count adds video lessons and documents, and a null list counts as zero; for example
        // 2 and 1 give 3. With a count of 0, or no material block, the section and its divider are
        // hidden.
        final ColorfulWorkDetailResponse.DataBean.LearnMaterial learnMaterial = dataBean.getLearningMaterials();
        if (learnMaterial == null) {
            mMaterialLayout.setVisibility(View.GONE);
            mMaterialSplitView.setVisibility(View.GONE);
        } else {
            List<ColorfulWorkDetailResponse.DataBean.LearnMaterial.WeiKe> weikeList = learnMaterial.getWeike();
            List<ColorfulWorkDetailResponse.DataBean.LearnMaterial.Document> documentList = learnMaterial.getDocument();
            int materialCount = 0;
            materialCount += CollectionUtil.notEmpty(weikeList) ? weikeList.size() : 0;
            materialCount += CollectionUtil.notEmpty(documentList) ? documentList.size() : 0;
            if (materialCount > 0) {
                mMaterialLayout.setVisibility(View.VISIBLE);
                mMaterialSplitView.setVisibility(View.VISIBLE);
                mMaterialTextView.setText(getString(R.string.material_count, materialCount));
                mMaterialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the row and its button open the same material screen, converting
                        // the materials again on each click.
                        ArrayList<MaterialModel> transformWeikeButler = new ColorfulMaterialData(learnMaterial).transformMaterialReport();
                        CheckLearnMaterialStuActivity.start(ColorfulHomeWorkReportActivity.this, transformWeikeButler);
                    }
                });
                mMaterialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<MaterialModel> transformWeikeButler = new ColorfulMaterialData(learnMaterial).transformMaterialReport();
                        CheckLearnMaterialStuActivity.start(ColorfulHomeWorkReportActivity.this, transformWeikeButler);
                    }
                });
            } else {
                mMaterialLayout.setVisibility(View.GONE);
                mMaterialSplitView.setVisibility(View.GONE);
            }
        }
    }

    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuList) {
        // Rebuilds mStuList from the response without the current user. It returns false when it
        // has already added the blank-page row and notified. It returns true after sending the
        // first-page batch request, so the caller notifies and scrolls.
        String currentUserId = StudentModuleManager.getInstance().getCurrentUserId();
        mStuList.clear();
        if (!CollectionUtil.isEmpty(stuList)) {
            for (int i = 0, size = stuList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean = stuList.get(i);
                if (!TextUtils.equals(stuListBean.getStuid(), currentUserId)) {
                    mStuList.add(stuListBean);
                }
            }
        }
        if (mOpenType == 0) {
            //未公开
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            colorfulReportModel.setOpenType(mOpenType);
            mColorfulReportModels.add(colorfulReportModel);
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
            return false;
        } else {
            requestOtherDetail(false);
            return true;
        }
    }

    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        // Copies the detail response into the batch model so the student's own answer can be shown
        // as the same kind of row as a classmate's. Likes, comments and question resources are
        // converted one by one.
        BatchViewStuWorkResponse.DataBean bean = new BatchViewStuWorkResponse.DataBean();
        bean.setStudentid(dataBean.getStudentid());
        bean.setFavnums(dataBean.getFavnums());
        bean.setSelfFav(dataBean.isSelfFav());
        bean.setLevel(dataBean.getLevel());
        bean.setSubmittime(dataBean.getSubmittime());
        bean.setHeadpic(dataBean.getHeadpic());
        bean.setOpenType(dataBean.getOpenType());
        bean.setTitle(dataBean.getTitle());
        bean.setEndtime(dataBean.getEndTime());
        bean.setStudentname(dataBean.getStudentname());
        List<BatchViewStuWorkResponse.DataBean.FavBean> fav = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> tFavList = dataBean.getFav();
        if (!CollectionUtil.isEmpty(tFavList)) {
            for (int i = 0, size = tFavList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = tFavList.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean favBean1 = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBean1.setDisplayname(favBean.getDisplayname());
                favBean1.setUserid(favBean.getUserid());
                fav.add(favBean1);
            }
        }
        List<BatchViewStuWorkResponse.DataBean.CommentBean> comment = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> tComment = dataBean.getComment();
        if (!CollectionUtil.isEmpty(tComment)) {
            for (int i = 0, size = tComment.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = tComment.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean commentBean1 = new BatchViewStuWorkResponse.DataBean.CommentBean();
                commentBean1.setUserid(commentBean.getUserid());
                commentBean1.setUsername(commentBean.getUsername());
                commentBean1.setType(commentBean.getType());
                commentBean1.setContent(commentBean.getContent());
                commentBean1.setAudiolength(commentBean.getAudiolength());
                comment.add(commentBean1);
            }
        }
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> ques = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> tQuesList = dataBean.getQues();
        if (!CollectionUtil.isEmpty(tQuesList)) {
            for (int i = 0, size = tQuesList.size(); i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean quesBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean quesBean1 = tQuesList.get(i);
                quesBean.setResourceSort(quesBean1.getResourceSort());
                quesBean.setSourceUrl(quesBean1.getSourceUrl());
                quesBean.setTimelength(quesBean1.getTimelength());
                quesBean.setResourceType(quesBean1.getResourceType());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean quesBeanInfo = quesBean1.getInfo();
                // A missing info block gives an empty cover and thumbnail and zero sizes; a
                // present block with no cover still yields an empty cover.
                infoBean.setCover(quesBeanInfo == null || quesBeanInfo.getCover() == null ? "" : quesBeanInfo.getCover());
                infoBean.setH(quesBeanInfo == null ? 0 : quesBeanInfo.getH());
                infoBean.setW(quesBeanInfo == null ? 0 : quesBeanInfo.getW());
                infoBean.setThumbnail(quesBeanInfo == null ? "" : quesBeanInfo.getThumbnail());
                quesBean.setInfo(infoBean);
                ques.add(quesBean);
            }
        }
        bean.setQues(ques);
        bean.setFav(fav);
        bean.setComment(comment);
        bean.setDiscuss(dataBean.getDiscuss());
        bean.setCommentnum(dataBean.getCommentnum());

        ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
        colorfulReportModel.setDataBean(bean);
        colorfulReportModel.setType(ColorfulReportModel.TYPE_PERSON_DETAIL);
        mColorfulReportModels.add(colorfulReportModel);

        ColorfulReportModel colorfulReportModel2 = new ColorfulReportModel();
        // The classmates header row is added right after the own-answer row even when a blank-page
        // row will follow it; homeworkNoExist and showOtherDetail rely on these two leading rows.
        colorfulReportModel2.setType(ColorfulReportModel.TYPE_OTHER_HEAD);
        mColorfulReportModels.add(colorfulReportModel2);
    }

    private void requestOtherDetail(boolean isLoadMore) {
        // Sends one page of classmate ids; the page chosen depends on isLoadMore, as computed in
        // getBatchViewStuWorkStuIdList.
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        mBatchViewStuWorkPresenter.batchViewStuWork(mWorkId, getBatchViewStuWorkStuIdList(isLoadMore));
    }

    private List<String> getBatchViewStuWorkStuIdList(boolean isLoadMore) {
        // Slices mStuList by page. With 12 classmates, page 0 gives indices 0 to 4 and page 1
        // gives 5 to 9. Page 2 gives endIndex 15, which is capped at 12, so it sends 10 and 11. A
        // page past the end sends an empty list.
        if (!isLoadMore) {
            mPage = 0;
        } else {
            mPage++;
        }
        List<String> stuIdList = new ArrayList<>();
        int size = mStuList.size();
        int endIndex = (mPage * PAGE_SIZE) + PAGE_SIZE;
        if (endIndex < size) {
            size = endIndex;
        }
        for (int i = mPage * PAGE_SIZE; i < size; i++) {
            stuIdList.add(mStuList.get(i).getStuid());
        }
        return stuIdList;
    }

    @Override
    public void onBatchViewStuWorkStart() {

    }

    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        // The load-more footer is closed before any early return. A failed response steps mPage
        // back so the next load-more retries the same page.
        finishLoadMore();
        if (!response.isOK()) {
            if (mPage > 0) {
                --mPage;
            }
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> data = response.getData();
        // An empty first page adds a blank-page row. An empty later page goes on to
        // showOtherDetail, which adds nothing and updates the load-more state.
        if (CollectionUtil.isEmpty(data) && mPage == 0) {
            //未公开
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            if (mFirstSubmit) {//首次提交
                colorfulReportModel.setOpenType(-1);
            } else {
                colorfulReportModel.setOpenType(mOpenType);
            }
            mColorfulReportModels.add(colorfulReportModel);
            mColorfulWorkReportReportAdapter.notifyDataSetChanged();
            return;
        }
        showOtherDetail(data);
    }

    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        // Closes the footer, rolls back the page as in the non-OK case, and shows a toast.
        finishLoadMore();
        if (mPage > 0) {
            --mPage;
        }
        ToastHelper.showCommonToast(this, "获取他人作答详情失败");
    }

    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> data) {
        // Appends one classmate row per returned bean after the existing rows and refreshes the
        // whole list.
        for (int i = 0, size = data.size(); i < size; i++) {
            BatchViewStuWorkResponse.DataBean bean = data.get(i);
            ColorfulReportModel colorfulReportModel = new ColorfulReportModel();
            colorfulReportModel.setType(ColorfulReportModel.TYPE_OTHER_DETAIL);
            colorfulReportModel.setDataBean(bean);
            mColorfulReportModels.add(colorfulReportModel);
        }
        mColorfulWorkReportReportAdapter.notifyDataSetChanged();

        //还有未加载的同学作答时开启加载更多
        if (mColorfulWorkReportReportAdapter.getItemCount() - 2 < mStuList.size()) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void stopRefreshing() {
        // Finishes only an active refresh, so callers can call it whatever the state, including
        // before the layout exists.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        // Same guard for the load-more footer, which is finished only while it is loading.
        if (mRefreshLayout != null && mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
