/*
 * Shows a student's report for an interact exercise homework: it requests the report on each
 * resume, then fills a summary head, a submit-time line, a grid of per-question results, and
 * either a notice that answers are not yet open or a revise bar. The presenter calls back through
 * onInteractExerciseReportStart, onInteractExerciseReportReturned or
 * onInteractExerciseReportError. A successful response sets the shared openAnswer flag, which
 * decides which views show, how the grid adapter is built and what the detail page receives.
 * Tapping revise turns the stored wrong questions into a TopicPreviewResponse for the revise page,
 * and tapping a grid item opens the detail page at that position.
 */
package com.iflytek.icola.student.modules.math_homework.interact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseReportView;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.interact.presenter.InteractExeriseReportPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.widget.InteractExerciseReportAdapter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseReportHeadModel;
import com.iflytek.icola.student.modules.personalized_exercise.widget.PersonalizedExerciseReportHeadView;
import com.iflytek.icola.student.modules.personalized_exercise.widget.PersonalizedExerciseReportOpenAnswerView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 互动练习作业报告页面
 *
 */

public class InteractExerciseHomeReportActivity extends StudentBaseMvpActivity implements View.OnClickListener,
        IInteractExerciseReportView, InternalLoadingWidget.ActionListener, MathReportReviseBottomView.ClickReviseListener, InteractExerciseReportAdapter.OnRecyclerItemClickListener {

    /**
     * Intent extra keys written by start and read back in initData, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_HOME_WORK_TYPE = "work_type";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";

    /**
     * Taken from StudentModuleManager's current user in initData, not from the intent.
     */
    private String mStudentId;
    private String mWorkId;
    private String mWorkTitle;
    private int mWorkType;

    private Context mContext;

    private PersonalizedExerciseReportHeadView mInteractExerciseReportHeadView;  //报表头部视图
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    private PersonalizedExerciseReportOpenAnswerView personalizedExerciseReportOpenAnswerView;  //开放答案报告页

    private TextView mTvSubmitTime;

    private View mIvBack;

    private RecyclerView mRvDetailContainer; //详情布局
    private View mDetailContainer; //详情布局容器
    /**
     * Cached by resizeDetailContainerRunnable so every post reuses one instance.
     */
    private Runnable mResizeDetailContainerRunnable;
    private MathReportReviseBottomView mReportReviseBottomView;

    private InternalLoadingWidget mLoadingWidget;

    private InteractExeriseReportPresenter mInteractExerciseReportPresenter;

    private String mSubjectCode;

    /**
     * Questions from the last successful response; null until data arrives, and read later by
     * clickRevise.
     */
    private List<InteractExerciseReportResponse.DataBean.QuesBean> mQuesBeans;

    /**
     * With clearTop set, FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance
     * of this report in the task.
     */
    public static void start(Context context, final String workId,
                             final int workType, final String workTitle, String subjectCode, final boolean clearTop) {
        Intent intent = new Intent(context, InteractExerciseHomeReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, workTitle);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);

        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_interact_exercise_home_report;
    }

    @Override
    public void initData() {
        // Without an intent every field, including mContext, stays unset.
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.mContext = this;
        mStudentId = StudentModuleManager.getInstance().getCurrentUserId();

        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        // The work type falls back to 0 when the extra is missing.
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 0);
        mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
    }

    @Override
    public void initView() {
        // mHeader is an inherited field, and the cast below requires the layout's header to be a
        // LeftIconHeader.
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);

        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);

        mInteractExerciseReportHeadView = (PersonalizedExerciseReportHeadView)$(R.id.personalized_exercise_report_head_view);
        mHomeworkReportCommentAndRewardView = (HomeworkReportCommentAndRewardView) $(R.id.homework_report_comment_and_reward);
        personalizedExerciseReportOpenAnswerView = (PersonalizedExerciseReportOpenAnswerView)$(R.id.personalized_exercise_report_openanswer_view);

        mTvSubmitTime = (TextView) $(R.id.tv_submit_time);
        mRvDetailContainer = (RecyclerView) $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);
        mReportReviseBottomView = (MathReportReviseBottomView) $(R.id.report_revise_bottom_view);
        mLoadingWidget = (InternalLoadingWidget) $(R.id.internal_loading_widget);

        // The grid does not take part in nested scrolling with a scrolling parent.
        mRvDetailContainer.setNestedScrollingEnabled(false);
        // Posted so the resize runs after layout, when getLocationOnScreen gives the container's
        // real position.
        mDetailContainer.post(resizeDetailContainerRunnable());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the report when the user comes back from the revise or
        // detail pages.
        requestInteractExerciseReportData();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(this);
        mLoadingWidget.setActionListener(this);
        // The comment-and-reward view is always hidden on this page.
        mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        mReportReviseBottomView.setOnClickReviseListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only mIvBack registers this listener, so any click here means going back.
        onBackPressed();
    }

    private void requestInteractExerciseReportData() {
        // A new presenter is built when none exists or the old one is detached; otherwise the same
        // one is reused.
        if (null == mInteractExerciseReportPresenter || mInteractExerciseReportPresenter.isDetached()) {
            mInteractExerciseReportPresenter = new InteractExeriseReportPresenter(this);
        }
        mInteractExerciseReportPresenter.requestInteractExerciseReportData(mWorkId, mStudentId);
    }

    @Override
    public void onInteractExerciseReportStart() {
        mLoadingWidget.showLoading(R.string.loading_hint);
    }

    /**
     * Set on each successful response and false until then; it is shared by the head view, the
     * revise bar, the adapter and the detail page.
     */
    private boolean openAnswer = false;
    @Override
    public void onInteractExerciseReportReturned(InteractExerciseReportResponse response) {
        mLoadingWidget.hide();
        // On a non-OK response the server's msg is shown as a toast when it is not empty, and the
        // error widget's retry leads back to onErrorClicked.
        if (!response.isOK()) {
            mLoadingWidget.showError();
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            }

            mLoadingWidget.showError(R.string.student_get_stu_detail_fai);
            return;
        }

        final InteractExerciseReportResponse.DataBean dataBean = response.getData();
        // With null data the loading view is hidden and the page keeps whatever it showed before.
        if (null == dataBean) {
            return;
        }
        // Answers count as open when server time is past answerOpenTime or answerOpenTime is 0;
        // for example, time 1000 with an open time of 2000 gives false, and any time with an open
        // time of 0 gives true.
        openAnswer = response.getTime() > dataBean.getAnswerOpenTime() || dataBean.getAnswerOpenTime() == 0;
        initPagerData(dataBean);
    }

    @Override
    public void onInteractExerciseReportError(ApiException e) {
        // For codes -2002 and -2001 the page also toasts the exception's display message and
        // closes; other codes leave the error widget showing.
        mLoadingWidget.showError(R.string.student_get_stu_detail_fai);
        if (e == null) {
            return;
        }

        int code = e.getCode();
        if (code == -2002 || code == -2001) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            finish();
        }
    }

    @Override
    public void onErrorClicked() {
        // Retry uses the same request path as onResume.
        requestInteractExerciseReportData();
    }

    @Override
    public void clickRevise() {
        // Does nothing before a successful load or when the question list is empty.
        if (CollectionUtil.notEmpty(mQuesBeans)) {
            TopicPreviewResponse topicPreviewResponse = transformTopicPreviewResponse(mQuesBeans);
            InteractExerciseTopicPreviewReviseActivity.start(mContext, mWorkId, mWorkType, mSubjectCode, mWorkTitle, topicPreviewResponse);
        }
    }

    /**
     * Keeps only questions that are neither right nor revised right, each marked not complete; for
     * example, [right, wrong, revised right, wrong] gives two entries with sort 1 and 2.
     */
    private TopicPreviewResponse transformTopicPreviewResponse(List<InteractExerciseReportResponse.DataBean.QuesBean> quesBeanList) {
        TopicPreviewResponse topicPreviewResponse = new TopicPreviewResponse();
        TopicPreviewResponse.DataBean dataBean = new TopicPreviewResponse.DataBean();
        List<TopicPreviewResponse.DataBean.QuesBean> quesBeans = new ArrayList<>();
        // sort only grows for kept questions, so the numbering has no gaps.
        int sort = 1;
        for (int i = 0; i < quesBeanList.size(); i++) {
            TopicPreviewResponse.DataBean.QuesBean quesBean = new TopicPreviewResponse.DataBean.QuesBean();
            InteractExerciseReportResponse.DataBean.QuesBean quesBeanData = quesBeanList.get(i);
            if (!quesBeanData.isRightFlag() && !quesBeanData.isReviseRightFlag()) {
                quesBean.setQueTitle(quesBeanData.getQueTitle());
                quesBean.setQueId(quesBeanData.getQueId());
                quesBean.setHasComplete(false);
                quesBean.setSort(sort++);
                quesBeans.add(quesBean);
            }
        }
        dataBean.setQuestions(quesBeans);
        topicPreviewResponse.setData(dataBean);
        return topicPreviewResponse;
    }

    private void initPagerData(InteractExerciseReportResponse.DataBean dataBean) {
        //初始化head
        mInteractExerciseReportHeadView.setData(new PersonalizedExerciseReportHeadModel(dataBean.getRightRate(), dataBean.getReviseRightRate(),
                dataBean.getExcuteTime(), dataBean.getRightRate(), dataBean.getReviseCount()), openAnswer);
        final long submitTime = dataBean.getSubmitTime();
        final long endTime = dataBean.getEndTime();
        // A submitTime of 0 means no submission, and the submit-time view's visibility is then
        // left untouched.
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            // The delay wording is used only when the submission is strictly after endTime; equal
            // times use the normal wording.
            if (endTime < submitTime){
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay,
                        TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }else{
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time,
                        TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }
        int sumRight = dataBean.getSumRight();
        // For example, a queCount of 10 with a sumRight of 7 gives 3, so the revise bar shows when
        // answers are open.
        int unRightCount = dataBean.getQueCount() - sumRight;
        // The revise bar shows only when answers are open and at least one question is not right;
        // before that the open-answer view shows the open time instead.
        if (openAnswer){
            personalizedExerciseReportOpenAnswerView.setVisibility(View.GONE);
            mReportReviseBottomView.setVisibility(unRightCount > 0 ? View.VISIBLE : View.GONE);
        }else {
            personalizedExerciseReportOpenAnswerView.setVisibility(View.VISIBLE);
            personalizedExerciseReportOpenAnswerView.setData(dataBean.getAnswerOpenTime());
            mReportReviseBottomView.setVisibility(View.GONE);
        }
        // Resized again because the revise bar's visibility may have changed, which changes the
        // space below the container.
        mDetailContainer.post(resizeDetailContainerRunnable());
        // Replaced on every load; an empty list leaves the previous adapter in place.
        mQuesBeans = dataBean.getQues();
        //初始化详情
        if (CollectionUtil.notEmpty(mQuesBeans)) {
            //重新初始化布局
            initRecyclerData(mQuesBeans);
        }
    }

    private void initRecyclerData(List<InteractExerciseReportResponse.DataBean.QuesBean> quesBeans) {
        // Integer division of the remaining width by the cell size, so the remainder is dropped;
        // for example, if the width is 1080 px and the dimensions resolve to 120 and 135 px, (1080
        // - 120) / 135 = 7 columns.
        final int spanCount = (TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_120)) /
                getResources().getDimensionPixelSize(R.dimen.dimen_135);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        mRvDetailContainer.setLayoutManager(gridLayoutManager);
        // A new layout manager and adapter are built on each load using the current openAnswer.
        InteractExerciseReportAdapter interactExerciseReportAdapter = new InteractExerciseReportAdapter(mContext, openAnswer);
        interactExerciseReportAdapter.setAdapterData(quesBeans);
        mRvDetailContainer.setAdapter(interactExerciseReportAdapter);
        interactExerciseReportAdapter.setOnRecyclerItemClickListener(this);
    }

    private Runnable resizeDetailContainerRunnable() {
        // Created lazily once, so posting it several times reuses the same object.
        if (mResizeDetailContainerRunnable == null) {
            mResizeDetailContainerRunnable = new Runnable() {
                @Override
                public void run() {
                    resizeDetailContainer();
                }
            };
        }
        return mResizeDetailContainerRunnable;
    }

    /**
     * 调整 {@link #mDetailContainer} 的高度
     * 保证底部操作栏在初始界面时处于最下方
     */
    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        // For example, a screen height of 1920, a container top of 600 and a bar height of 150
        // give a minimum height of 1170.
        final int containerHeight = TDevice.getScreenHeight() - location[1] - mReportReviseBottomView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(containerHeight);
    }

    /**
     * 答案解析点击事件
     *
     * @param position 题目位置
     */
    @Override
    public void onRecyclerItemClick(int position) {
        // The adapter position and the current openAnswer are passed on, so the detail page
        // matches this report's answer state.
        InteractExerciseSingleQuestionDetailActivity.start(mContext, mStudentId, mWorkId, position, openAnswer);
    }
}
