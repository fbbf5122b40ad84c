/*
 * Shows a student's report for one submitted homework. Launch data is turned into an
 * H5HwPageParam. Class statistics are loaded first, and only after they succeed is the work detail
 * requested through the presenter. The result fills the head view, the comment and bean panel, the
 * submit time and a list of question groups. A failure in either request closes the screen. The
 * answer-open state worked out from the detail response is shared by the head view, the list
 * binder and the revise bar. The page param is handed on to the answer card for a redo or a
 * revision.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwStats;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.h5hw.data.bean.H5HwWorkDetail;
import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.CommonApi;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidget;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.api.H5HwApi;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.IH5HwReportView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter.H5HwReportPresenter;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.H5HwReportResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view.SynchronousExerciseReportHeadView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view.SynchronousExerciseReportOpenAnswerView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder.BigQuestionLabelReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder.QuestionModelReportDetailItemViewBinder;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the report view callbacks, which the presenter calls back into once the work detail
 * request finishes.
 */
public class H5HwReportActivity extends StudentBaseMvpActivity implements IH5HwReportView {

    /**
     * Keys for launching from separate fields; initData reads them only when no EXTRA_PAGE_PARAM
     * parcel is present.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    // work是否被当前老师打回订正
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    private static final String EXTRA_WORK_TYPE = "workType";
    /**
     * When this parcel is present it takes precedence, and the separate field extras are ignored.
     */
    private static final String EXTRA_PAGE_PARAM = "extraPageParam";
    /**
     * Beans awarded on this launch; handleOnTimeBean reads it after the detail loads and shows the
     * receive dialog for a positive count.
     */
    private static final String EXTRA_BEAN_COUNT = "extraBean";

    /**
     * initData later builds an H5HwPageParam from these fields. clearTop adds
     * FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of this screen are
     * cleared.
     */
    public static void start(Context context, String workId, int workType, String workTitle, String teacherName, boolean clearTop,
                             boolean isWorkBackByTeacher) {
        Intent intent = new Intent(context, H5HwReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, workTitle);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    /**
     * Passes a bean count of zero, so handleOnTimeBean shows no dialog for this launch.
     */
    public static void start(Context context, H5HwPageParam pageParam, boolean clearTop) {
        start(context, pageParam, 0, clearTop);
    }

    public static void start(Context context, H5HwPageParam pageParam, int beanCount, boolean clearTop) {
        Intent intent = new Intent(context, H5HwReportActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAM, pageParam);
        intent.putExtra(EXTRA_BEAN_COUNT, beanCount);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    private View mIvBack;
    private SynchronousExerciseReportHeadView mSynchronousExerciseReportHeadView;
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    private TeacherCallBackReasonWidget mTeacherCallBackReasonWidget;
    private SynchronousExerciseReportOpenAnswerView synchronousExerciseReportOpenAnswerView;
    /**
     * Gets a minimum height from resizeDetailContainer so the report area reaches down to the
     * bottom bar.
     */
    private View mDetailContainer;
    private TextView mTvSubmitTime;
    private MathReportReviseBottomView mReportReviseBottomView;

    public H5HwReportActivity() {

    }


    private MultiTypeAdapter mAdapter;


    /**
     * The intent is replaced before re-initialising because initData and handleOnTimeBean read
     * getIntent(). initEvent then starts a fresh stats and detail load.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 更新Intent后重新初始化页面
        setIntent(intent);

        initData();
        initView();
        initEvent();
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_synchronous_exercise_home_work_report;
    }

    /**
     * Posted to the view so that it runs after layout, when the on-screen position and the
     * measured heights are known.
     */
    private Runnable mResizeRunnable = () -> H5HwReportActivity.this.resizeDetailContainer();

    /**
     * Shared state for the whole screen: work id and type, title and teacher reject flag, plus the
     * loaded work once handleData stores it.
     */
    private H5HwPageParam mPageParam;

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPageParam = intent.getParcelableExtra(EXTRA_PAGE_PARAM);
        if (mPageParam == null) {
            String workId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            int workType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            String workTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            String teacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
            boolean isWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER, false);
            mPageParam = new H5HwPageParam(workId, workType, workTitle, teacherName, true);
            mPageParam.setTeacherReject(isWorkBackByTeacher);
        }

        // Replaces the list so that the adapter built below is bound to this instance; handleQues
        // later fills whatever list mItems points to.
        mItems = new ArrayList<>();


        int width = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_150);
        int spacePx = getResources().getDimensionPixelSize(R.dimen.dimen_130);
            // 作业每排数目
        int count = width / spacePx;

        mAdapter = new MultiTypeAdapter(mItems);

        // String items render as big-question labels; handleQues puts one before each group.
        mAdapter.register(String.class, new BigQuestionLabelReportDetailItemViewBinder());

        // openAnswer is still its old value here, and the detail callback updates the binder
        // later. The click lambda reads the openAnswer field when it is tapped, so it passes the
        // current value on.
        questionModelReportDetailItemViewBinder = new QuestionModelReportDetailItemViewBinder(count, openAnswer,
                position -> H5HwWorkDetailActivity.start(
                        this,
                        mPageParam.getWorkId(),
                        mPageParam.getWorkType(),
                        position,
                        openAnswer
                )
        );

                mAdapter.register(H5HwWork.H5HwQuesGroup.class, questionModelReportDetailItemViewBinder);

        mAdapter.setItems(mItems);
    }


    /**
     * Kept as a field so that onGetWorkDetailReturned can push the answer-open state into the
     * binder once it is known.
     */
    QuestionModelReportDetailItemViewBinder questionModelReportDetailItemViewBinder;

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader)mHeader).getTvTitle().setText(mPageParam.getTitle());

        View headerView = $(R.id.synchronous_exercise_report_head_view);
        mSynchronousExerciseReportHeadView = (SynchronousExerciseReportHeadView) headerView;
        mHomeworkReportCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        synchronousExerciseReportOpenAnswerView = $(R.id.synchronous_exercise_report_openanswer_view);
        mTvSubmitTime = $(R.id.tv_submit_time);

        RecyclerView mContainerRecyclerView = $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mContainerRecyclerView.setNestedScrollingEnabled(false);
        mContainerRecyclerView.setLayoutManager(layoutManager);

        mReportReviseBottomView = $(R.id.report_revise_bottom_view);
        mContainerRecyclerView.setAdapter(mAdapter);

        // First resize, before any data arrives; handleData posts it again after the visibility of
        // views changes.
        mDetailContainer.post(mResizeRunnable);

        mTeacherCallBackReasonWidget = $(R.id.teacher_call_back_reason);

        FrameLayout doWorkAgain = $(R.id.do_work_again);
        doWorkAgain.setOnClickListener(v -> {
            // Clearing the revise flag and the cached work means the answer card gets neither a
            // revision flag nor loaded work.
            mPageParam.setRevise(false);
            mPageParam.setWork(null);
            H5HwAnswerCardActivity.start(_this(), mPageParam, false);
        });

        // The reject reason and the redo button appear only for work the teacher sent back. The
        // revise bar stays hidden until handleData decides.
        mTeacherCallBackReasonWidget.setVisibility(mPageParam.isTeacherReject() ? View.VISIBLE : View.GONE);
        doWorkAgain.setVisibility(mPageParam.isTeacherReject() ? View.VISIBLE : View.GONE);
        mReportReviseBottomView.setVisibility(View.GONE);

        if (mPageParam.getWorkType() == 95) {  //该作业类型隐藏班级平均
            mSynchronousExerciseReportHeadView.hideClassAvg();
        }
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(v -> onBackPressed());
        // The page param carries the work that handleData stored, now marked as a revision, to the
        // answer card.
        mReportReviseBottomView.setOnClickReviseListener(() -> {
            printReviseLog();
            mPageParam.setRevise(true);
            H5HwAnswerCardActivity.start(this, mPageParam, true);
        });
        mHomeworkReportCommentAndRewardView.setGetBeanListener(this::doGetBeans);

        // Starts the load chain: stats first, then the work detail.
        getStuClassStat();
    }

    /**
     * Debug trace only. It logs each big question and its sub-questions, numbered like "2.3", and
     * does nothing before handleData has stored the work.
     */
    private void printReviseLog() {
        H5HwWork workDetail = mPageParam.getWork();
        if (workDetail != null) {
            List<H5HwQues> ques = workDetail.ques;
            if (!CollectionUtil.isEmpty(ques)) {
                MyLogUtil.d(TAG + "->revise", "过滤前大题个数->" + ques.size());
                for (int i = 0; i < ques.size(); i++) {
                    H5HwQues h5HwQues = ques.get(i);
                    MyLogUtil.d(TAG + "->revise", (i + 1) + ")reviseRightFlag->" + h5HwQues.reviseRight
                            + ", revisestatus->" + h5HwQues.reviseStatus
                            + ", isRight->" + h5HwQues.isRight
                            +", queType->" + h5HwQues.queType);
                    if (!CollectionUtil.isEmpty(h5HwQues.subQues)) {
                        for (int j = 0; j < h5HwQues.subQues.size(); j++) {
                            H5HwQues subQue = h5HwQues.subQues.get(j);
                            MyLogUtil.d(TAG + "->revise", (i + 1) + "."+ (j + 1) +")reviseRightFlag->" + subQue.reviseRight
                                    + ", revisestatus->" + subQue.reviseStatus
                                    + ", isRight->" + subQue.isRight
                                    +", queType->" + subQue.queType);
                        }
                    }
                }
            }
        }

    }


    /**
     * False until a detail response decides it; read by the stats callback, the list binder and
     * handleData.
     */
    private boolean openAnswer = false;

    private void getStuClassStat() {
        // This dialog stays up across both requests; it is closed on stats failure or in the
        // detail callbacks.
        showDefaultLoadingDialog("正在加载...");

        // The request parameters are held as fields of an anonymous BaseRequest subclass.
        BaseRequest baseRequest = new BaseRequest() {
            private String workid = mPageParam.getWorkId();
            private String studentid = StudentModuleManager.getInstance().getCurrentUserId();
        };

        addDisposable(H5HwApi.getStuClassStat(baseRequest, new INetOut<H5HwStats>() {
            @Override
            public void onSuccess(H5HwStats h5HwStats) {
                // openAnswer holds its previous value here (false on first load); handleData later
                // calls setOpenAnswer with the real value.
                mSynchronousExerciseReportHeadView.setData(
                        h5HwStats,
                        !mPageParam.isTeacherReject(),
                        openAnswer);
                // Chained so that the detail is requested only after stats succeed, while the
                // loading dialog stays open.
                getWorkDetail();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissDefaultLoadingDialog();
                showToast(errorMsg);
                finish();
            }
        }));
    }

    private H5HwReportPresenter h5HwReportPresenter;

    private void getWorkDetail() {
        // Created lazily and reused on later loads, for example after onNewIntent.
        if (h5HwReportPresenter == null) {
            h5HwReportPresenter = new H5HwReportPresenter(this);
        }

        String userId = StudentModuleManager.getInstance().getCurrentUserId();
        h5HwReportPresenter.getWorkDetail(_this(), mPageParam.getWorkId(), userId);
    }

    @Override
    public void onGetWorkDetailStart() {

    }

    @Override
    public void onGetWorkDetailReturned(H5HwReportResponse data) {
        if (!data.isOK()) {
            dismissDefaultLoadingDialog();
            finish();
            return;
        }
        H5HwWorkDetail detail = data.getData();
        if (detail == null) {
            showToast("数据异常，data为空");
            dismissDefaultLoadingDialog();
            finish();
            return;
        }

        // Answers stay hidden only when an open time is set and the server time has not passed it.
        // For example, time 1000 with open time 2000 hides them, time 2000 still hides them, and
        // an open time of 0 always opens them.
        if (data.getTime() <= data.getData().answerOpenTime &&
                data.getData().answerOpenTime != 0) {
            openAnswer = false;
        } else {
            openAnswer = true;
        }
        questionModelReportDetailItemViewBinder.setOpenAnswer(openAnswer);
        // Reject reasons are built only for teacher-rejected work, matching the widget visibility
        // set in initView.
        if (mPageParam.isTeacherReject()) {
            TeacherCallBackReasonModel reasonModel = TeacherCallBackReasonModel.buildReasonModel(_this(), detail.backReasons);
            mTeacherCallBackReasonWidget.initWidgetData(reasonModel);
        }
        dismissDefaultLoadingDialog();
        handleData(detail);
    }


    @Override
    public void onGetWorkDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        showToast(e.getDisplayMessage());
        finish();
    }

    private void doGetBeans() {
        showDefaultLoadingDialog(getResources().getString(R.string.student_loading_receive));
        BaseRequest baseRequest = new BaseRequest() {
            private String userid = StudentModuleManager.getInstance().getCurrentUserId();
            private String workid = mPageParam.getWorkId();
        };

        addDisposable(CommonApi.getWorkBeans(baseRequest, new INetOut<Integer>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissDefaultLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Integer bean) {
                dismissDefaultLoadingDialog();
                // A null, zero or negative result returns quietly without touching the panel.
                if (bean == null || bean <= 0) {
                    return;
                }

                receivedBeans(bean);
            }
        }));
    }

    private void receivedBeans(int bean) {
        // Below Lollipop nothing happens here, including the count update on the panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            // The second argument marks the beans as received, so the panel shows its received
            // state.
            mHomeworkReportCommentAndRewardView.setBeanCount(bean, true);
            new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(bean)
                    .setSubmitType(0)
                    .build().show();
        }
    }

    private void handleData(@NotNull H5HwWorkDetail detail) {
        // Stored first so that the revise button and printReviseLog can read the loaded work from
        // the page param.
        mPageParam.setWork(detail);
        // Reads the launch intent each time the detail loads, so the dialog appears again on a
        // reload with the same intent.
        handleOnTimeBean();
        handleBean(detail);
        handleSubmitTime(detail);

        // The revise bar needs open answers, work that still needs revision, and no teacher
        // reject. While answers are closed, the open-answer view shows the open time instead.
        if (openAnswer) {
            mReportReviseBottomView.setVisibility(
                    (detail.needRevise() && !mPageParam.isTeacherReject()) ? View.VISIBLE : View.GONE);
            synchronousExerciseReportOpenAnswerView.setVisibility(View.GONE);
        } else {
            mReportReviseBottomView.setVisibility(View.GONE);
            synchronousExerciseReportOpenAnswerView.setVisibility(View.VISIBLE);
            synchronousExerciseReportOpenAnswerView.setData(detail.answerOpenTime);
        }
        mSynchronousExerciseReportHeadView.setOpenAnswer(openAnswer);

        // Resizes again, because showing or hiding the bottom bar changes the space the container
        // must fill.
        mDetailContainer.post(mResizeRunnable);

        // With no questions the list keeps its previous items.
        if (detail.ques != null && !detail.ques.isEmpty()) {
            handleQues(detail);
        }

    }

    private void handleOnTimeBean() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        int bean = intent.getIntExtra(EXTRA_BEAN_COUNT, 0);
        if (bean <= 0) {
            return;
        }
        receivedBeans(bean);
    }

    private void handleBean(@NotNull H5HwWorkDetail detail) {
        // The panel shows when there is a comment or a positive bean count; an empty comment with
        // 0 beans hides it.
        if (!TextUtils.isEmpty(detail.comments) || detail.bean > 0) {
            mHomeworkReportCommentAndRewardView.setVisibility(View.VISIBLE);
            mHomeworkReportCommentAndRewardView.setBeanCount(detail.bean, detail.isBeanReceived());
            mHomeworkReportCommentAndRewardView.setComment(detail.comments);
        } else {
            mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        }
    }

    private void handleSubmitTime(@NotNull H5HwWorkDetail detail) {
        // A submit time of 0 leaves the view's visibility and text untouched.
        if (detail.submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            if (detail.isDelaySubmit()) {
                mTvSubmitTime.setText(getResources().getString(
                        R.string.student_homework_report_submit_time_delay,
                        TimeHelper.getFriendlyTime4Chinese(detail.submitTime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(
                        R.string.student_homework_report_submit_time,
                        TimeHelper.getFriendlyTime4Chinese(detail.submitTime)));
            }
        }
    }

    /**
     * Replaced in initData, so this first list is not the one the adapter uses.
     */
    private List<Object> mItems = new ArrayList<>();

    private void handleQues(@NotNull H5HwWorkDetail detail) {

        if (detail.ques == null || detail.ques.isEmpty()) {
            showToast(R.string.student_comment_alert_data_invalid);
            finish();
            return;
        }

        // Cleared first so that a reload rebuilds the list instead of appending duplicates.
        mItems.clear();
        List<H5HwWork.H5HwQuesGroup> groupList = detail.getGroupList();
        for (int i = 0; i < groupList.size(); i++) {
            H5HwWork.H5HwQuesGroup group = groupList.get(i);
            // The label is the Chinese ordinal of the 1-based index, a "、" separator and the group
            // type name. It is followed by the group, so the items alternate between label and
            // group.
            mItems.add(CommonUtils.getChineseIndexStr(i + 1) + "、" + group.type.getName());
            mItems.add(group);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        int bottomHeight = mReportReviseBottomView.getMeasuredHeight();
        int screenHeight = TDevice.getScreenHeight();
        int topHeight = location[1];
        // Fills from the container's top to the bottom bar; e.g. a 2000 px screen, top at 600 px
        // and a 120 px bar give a minimum of 1280 px.
        int minHeight = screenHeight - topHeight - bottomHeight;
        mDetailContainer.setMinimumHeight(minHeight);
    }


}
