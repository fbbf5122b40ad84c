/*
 * Shows a student's report for a Chinese synchronous-exercise homework: summary scores, teacher
 * comment and bean reward, submit time, and a grouped grid of answered questions. Every onResume
 * starts a chain in which the head request's success callback fires the detail request, and the
 * detail callback rebuilds the list models. The shared mItems list backs the RecyclerView adapter
 * and is refilled in place. mNeedReviseQuestions collects the questions still wrong after revision
 * for the revise screen. The teacher-returned flag from the launching intent switches the page
 * between a revise mode and a redo mode.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseWorkDetailView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseReportHeadModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseSmartBeanAndCommentModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter.ChinesSynchronousExerciseReportDetailPresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.BigQuestionLabelReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.QuestionModelReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.widget.ChineseSynchronousExerciseReportHeadView;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidget;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.ISynchronousExerciseWorkHeadView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter.SynchronousExerciseWorkReportHeadDetailPresenter;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkHeadResponse;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.icola.synchronous_exercise.model.SmallAnswerQuestion;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three presenter view callbacks: bean receiving, report head data and report detail
 * data. Each callback set pairs a start hook that shows the loading dialog with returned and error
 * hooks.
 */
public class ChinesSynchronousExerciseReportHomeActivity extends StudentBaseMvpActivity implements IReceiveWorkBeansView, ISynchronousExerciseWorkHeadView, IChinesSynchronousExerciseWorkDetailView {

    private String mWorkId;        //作业id
    private String mWorkTitle;     //作业名称
    private int mWorkType;//作业类型
    private String mTeacherName;   //老师姓名
    private int mBeans;            //收获豆豆数
    /**
     * Set once from the intent in initData. When true, the work was sent back by the teacher: the
     * return reason and redo button are shown, and the revise bar stays hidden whatever the wrong
     * count is.
     */
    private boolean mIsWorkBackByTeacher;


    /**
     * Intent extra keys. initData reads back the same keys, so changing one here changes both
     * sides.
     */
    private static final String EXTRA_BEANS = "beans";
    private static final String EXTRA_HOME_WORK_ID = "workId";
    private static final String EXTRA_HOME_WORK_TITLE = "title";
    private static final String EXTRA_TEACHER_NAME = "teacherName";
    private static final String EXTRA_WORK_TYPE = "workType";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";

    /**
     * Packs all launch arguments into extras. When addNewTaskFlag is true, only
     * FLAG_ACTIVITY_CLEAR_TOP is added. That clears any activities above an existing instance of
     * this screen in the task instead of stacking a new copy on top.
     */
    public static void start(Context context, String doWorkId, String doWorkTitle, String doWorkTeacherName, boolean addNewTaskFlag, int beans, int workType, boolean isWorkBackByTeacher) {
        Intent intent = new Intent(context, ChinesSynchronousExerciseReportHomeActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, doWorkId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, doWorkTitle);
        intent.putExtra(EXTRA_TEACHER_NAME, doWorkTeacherName);
        intent.putExtra(EXTRA_BEANS, beans);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        if (addNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Convenience overload for callers that are not showing a teacher-returned work; it passes
     * false for isWorkBackByTeacher.
     */
    public static void start(Context context, String doWorkId, String doWorkTitle, String doWorkTeacherName, boolean addNewTaskFlag, int beans, int workType) {
        start(context,doWorkId,doWorkTitle,doWorkTeacherName,addNewTaskFlag,beans,workType,false);
    }

    private View mIvBack;
    private ChineseSynchronousExerciseReportHeadView mChineseSynchronousExerciseReportHeadView;
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    private RecyclerView mRvDetailContainer;
    private MathReportReviseBottomView mReportReviseBottomView;
    private View mDetailContainer;
    private TextView mTvSubmitTime;
    /**
     * Questions that are wrong both originally and after revision. dealQuestion rebuilds this list
     * on each detail response, and the revise click wraps it in a response object for the revise
     * screen.
     */
    private List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> mNeedReviseQuestions = new ArrayList<>();
    private TeacherCallBackReasonWidget mTeacherCallBackReasonWidget;
    private FrameLayout mWorkAgainLayout;



    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_synchronous_exercise_home_work_report;
    }

    /**
     * A missing intent leaves every field at its default: null strings, zero beans and type, not
     * returned by teacher. A missing beans extra likewise means no reward popup on load.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mTeacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
            mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER,false);
        }
    }

    /**
     * Binds views and builds the adapter once. It also sets which of the reason widget, redo
     * button and revise bar are visible from the teacher-returned flag, before any data arrives.
     */
    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);
        mChineseSynchronousExerciseReportHeadView = $(R.id.report_head_view);
        mHomeworkReportCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        mTvSubmitTime = $(R.id.tv_submit_time);
        mRvDetailContainer = $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);
        //初始化布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDetailContainer.setNestedScrollingEnabled(false);
        mRvDetailContainer.setLayoutManager(mLayoutManager);
        //初始化修正区域
        mReportReviseBottomView = $(R.id.report_revise_bottom_view);
        // The adapter is created only on first call and then shares mItems by reference. Later
        // data changes only need notifyDataSetChanged, because dealQuestion mutates that same
        // list.
        if (mAdapter == null) {
            // Grid columns = (screen width − dimen_120) / dimen_130 with integer division. If
            // those dimens were 120px and 130px on a 1080px screen, (1080 − 120) / 130 = 7
            // columns.
            int spanCount = (TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_120)) / getResources().getDimensionPixelSize(R.dimen.dimen_130);
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(ChinesSynchronousExerciseQuesTitleModel.class, new BigQuestionLabelReportDetailItemViewBinder());
            // Taps on a question cell are handled here with an empty body, so clicking a question
            // does nothing on this screen.
            QuestionModelReportDetailItemViewBinder viewBinder = new QuestionModelReportDetailItemViewBinder(spanCount, new QuestionModelReportDetailItemViewBinder.ItemClickListener() {
                @Override
                public void onItemClicked(int position) {

                }
            });
            mAdapter.register(ChinesSynchronousExerciseWorkQuestionModel.class, viewBinder);
            mAdapter.setItems(mItems);
            mRvDetailContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Posted so the resize runs after layout, when the container's screen position and the
        // bottom bar's measured height are known.
        mDetailContainer.post(resizeDetailContainerRunnable());
        mTeacherCallBackReasonWidget = $(R.id.teacher_call_back_reason);
        mWorkAgainLayout = $(R.id.do_work_again);
        // Redo is reachable only when the teacher returned the work, since this layout is shown
        // only in that case.
        mWorkAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored execution time for this work before reopening the exercise, so
                // the new attempt is timed from zero.
                HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
                homeWorkExecuteTimeSp.removeTime();
                ChinesSynchronousExerciseHomeActivity.start(_this(),mWorkId,mWorkTitle,mTeacherName,false,mWorkType);
            }
        });
        // Teacher-returned mode shows the reason and redo controls and hides the revise bar.
        // dealData later re-applies the revise bar rule using the wrong-question count.
        mTeacherCallBackReasonWidget.setVisibility(mIsWorkBackByTeacher?View.VISIBLE:View.GONE);
        mWorkAgainLayout.setVisibility(mIsWorkBackByTeacher?View.VISIBLE:View.GONE);
        mReportReviseBottomView.setVisibility(mIsWorkBackByTeacher?View.GONE:View.VISIBLE);
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //设置点击去修正的回掉监听
        mReportReviseBottomView.setOnClickReviseListener(new MathReportReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                // Builds a fresh response that holds only mNeedReviseQuestions. The revise screen
                // therefore receives just the still-wrong questions, in the order dealQuestion
                // found them.
                ChinesSynchronousExerciseWorkResponse response = new ChinesSynchronousExerciseWorkResponse();
                ChinesSynchronousExerciseWorkResponse.DataBean dataBean = new ChinesSynchronousExerciseWorkResponse.DataBean();
                dataBean.setQues(mNeedReviseQuestions);
                response.setData(dataBean);
                ChinesSynchronousExerciseReviseHomeActivity.start(_this(),mWorkId,mWorkTitle,mTeacherName,response,true,mWorkType);
            }
        });

        // The reward view's get-bean button starts the receive request; its result is handled in
        // onReceiveBeansReturn.
        mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                doGetBeans();
            }
        });
    }

    //加载对应presenter
    @Override
    protected void onResume() {
        // Requesting on every resume refreshes scores and the question grid when returning from
        // the revise or redo screens.
        super.onResume();
        requestHeadDetail();
    }

    /**
     * 请求头部数据
     */
    private void requestHeadDetail() {
        // A presenter is reused unless it was never created or is detached, in which case a new
        // one bound to this view replaces it. requestAnswerDetail and getBeanPresenter follow the
        // same pattern.
        if (null == mSynchronousExerciseWorkReportHeadDetailPresenter || mSynchronousExerciseWorkReportHeadDetailPresenter.isDetached()) {
            mSynchronousExerciseWorkReportHeadDetailPresenter = new SynchronousExerciseWorkReportHeadDetailPresenter(this);
        }
        mSynchronousExerciseWorkReportHeadDetailPresenter.getSynchronousExerciseWorkReportHeadDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onSynchronousDoWorkStart() {
        //显示加载框
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    /**
     * The loading dialog from onSynchronousDoWorkStart is left open on success. The detail request
     * shown next re-shows it and dismisses it when detail data returns.
     */
    @Override
    public void onSynchronousWorkReturned(SynchronousExerciseWorkHeadResponse repsonse) {
        if (!repsonse.isOK()) {
            dismissDefaultLoadingDialog();
            return;
        }
        // Beans passed in at launch are announced once. showReceiveBeans resets mBeans to 0, so
        // later resumes do not pop the dialog again.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
        SynchronousExerciseWorkHeadResponse.DataBean dataBean = repsonse.getData();
        // The second argument is true unless the work was returned by the teacher; it tells the
        // head view whether to show the data in normal report form.
        mChineseSynchronousExerciseReportHeadView.setData(new ChinesSynchronousExerciseReportHeadModel(
                dataBean.getRightrate(),
                dataBean.getRevirightrate(),
                dataBean.getExcutetime(),
                dataBean.getReviseCount(),
                dataBean.getAvgtime(),
                dataBean.getClassrightrate()), !mIsWorkBackByTeacher);
        // Detail data is requested only after head data succeeds, so a failed head response leaves
        // the question grid empty.
        requestAnswerDetail();
    }

    /**
     * Any head request error shows the message and closes the screen, because the report cannot be
     * shown without it.
     */
    @Override
    public void onSynchronousDoWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        finish();
    }

    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    private int mBeanCount;                  //获得的豆豆数量

    /**
     * Receives the bean reward for this work and the current user. The count shown on success is
     * mBeanCount, taken from the last detail response.
     */
    private void doGetBeans() {
        getBeanPresenter().receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    /**
     * Lazily creates or replaces a detached presenter, so repeated taps reuse one presenter while
     * it is attached.
     */
    private ReceiveWorkBeansPresenter getBeanPresenter() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        return mGetBeanPresenter;
    }

    @Override
    public void onReceiveBeansStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.student_loading_receive));
    }

    /**
     * A non-OK response only closes the dialog and shows nothing. The reward view keeps its
     * unreceived state, so the student can tap again.
     */
    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse repsonse) {
        dismissDefaultLoadingDialog();
        if (!repsonse.isOK()) {
            return;
        }
        // Uses the count stored by dealData, not a count from this response.
        showReceiveBeans(mBeanCount);
    }

    /**
     * Plays local media, marks the reward view as received and shows the bean dialog on Lollipop
     * and above; older systems get only a toast. Both paths zero mBeans, so a later head response
     * does not repeat the launch-time reward.
     */
    private void showReceiveBeans(int beanCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reading starts before the view update and dialog, so the sound begins together
            // with the popup.
            LocalMediaService.startReading(this, 1);
            mHomeworkReportCommentAndRewardView.setBeanCount(beanCount, true);
            new ReceiveBeanDialog.Builder(this).setBeanCount(beanCount).setSubmitType(0).build().show();
        } else {
            //5.0以下版本则只是toast提示
            Toast.makeText(this, getString(R.string.student_receive_bean_title, beanCount), Toast.LENGTH_SHORT).show();
        }
        // Cleared on every path so a bean count passed in at launch triggers at most one display
        // per activity instance.
        mBeans = 0;
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * Requests detail data for mWorkId; it is called only from the head success callback.
     */
    private void requestAnswerDetail() {
        if (null == mChinesSynchronousExerciseReportDetailPresenter || mChinesSynchronousExerciseReportDetailPresenter.isDetached()) {
            mChinesSynchronousExerciseReportDetailPresenter = new ChinesSynchronousExerciseReportDetailPresenter(this);
        }
        mChinesSynchronousExerciseReportDetailPresenter.getChinesSynchronousExerciseWorkReportDetail(this, mWorkId);
    }

    private ChinesSynchronousExerciseReportDetailPresenter mChinesSynchronousExerciseReportDetailPresenter;

    @Override
    public void onGetChinesSynchronousExerciseWorkDetailStart() {
        //显示加载框
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    /**
     * Dismisses the loading dialog first, so both early returns (non-OK or null data) leave the UI
     * usable but without detail content.
     */
    @Override
    public void onGetChinesSynchronousExerciseDetailReturned(ChinesSynchronousExerciseWorkReportDetailResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        ChinesSynchronousExerciseWorkReportDetailResponse.DataBean dataBean = response.getData();
        if (null == dataBean) {
            return;
        }
        // The return reason is shown only in teacher-returned mode; in other modes the back
        // reasons in the response are ignored.
        if (mIsWorkBackByTeacher){
            TeacherCallBackReasonModel teacherCallBackReasonModel = TeacherCallBackReasonModel.getReasonModelByBackResonse(_this(),dataBean.getBackReasons());
            mTeacherCallBackReasonWidget.initWidgetData(teacherCallBackReasonModel);
        }

        // dealData runs in both modes, so returned work still shows its comment, submit time and
        // question grid.
        dealData(dataBean);
    }

    public void createObject() {
        mQuesModels = new ArrayList<>();
        doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
        doWorkQuestionModel.setModels(mQuesModels);
    }


    @Override
    public void onGetChinesSynchronousExerciseDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        finish();
    }

    /**
     * 处理拿到的数据
     *
     * @param data ChinesSynchronousExerciseWorkReportDetailResponse.DataBean
     */
    private void dealData(ChinesSynchronousExerciseWorkReportDetailResponse.DataBean data) {
        //处理评论和打赏
        mBeanCount = data.getBean();          //获得的豆豆数量
        // A value of 1 means the reward was already received; any other value is treated as not
        // received.
        boolean received = data.getRecieve() == 1;  //是否领取(1:是，0否)
        String comment = data.getComments();       //评价(为空时不显示)
        // The whole comment and reward block is hidden only when there is neither comment text nor
        // a bean reward. For example, an empty comment with 2 beans still shows the block.
        if (TextUtils.isEmpty(comment) && mBeanCount == 0) {
            mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        } else {
            ChinesSynchronousExerciseSmartBeanAndCommentModel rewardAndComment = new ChinesSynchronousExerciseSmartBeanAndCommentModel(mBeanCount, received, comment);
            mHomeworkReportCommentAndRewardView.setVisibility(View.VISIBLE);
            mHomeworkReportCommentAndRewardView.setBeanCount(rewardAndComment.getBeanCount(), rewardAndComment.isReceived());
            mHomeworkReportCommentAndRewardView.setComment(rewardAndComment.getComment());
        }

        //提交时间
        long submittime = data.getSubmittime(); //作业提交时间
        long endtime = data.getEndtime();       //作业截止时间
        // A submit time of 0 is treated as never submitted, and the submit time view keeps its
        // layout visibility.
        if (submittime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            // Late is strictly later than the deadline. With deadline 1000 and submit 1200 the
            // delay text is used; equal times use the normal text.
            if (endtime < submittime) {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay,
                        TimeHelper.getFriendlyTime4Chinese(submittime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time,
                        TimeHelper.getFriendlyTime4Chinese(submittime)));
            }
        }

        //错题个数
        int totalCount = data.getQuecount();
        int trueQueCount = data.getSumRight();
        // Wrong count = total − correct. For example, 10 questions with 7 right gives 3, so the
        // revise bar appears unless the work was returned by the teacher.
        int failCount = totalCount - trueQueCount;
        mReportReviseBottomView.setVisibility(failCount > 0&&!mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        // Reposted because the revise bar's visibility may have just changed, which changes the
        // height the container should reserve.
        mDetailContainer.post(resizeDetailContainerRunnable());

        List<ChinesSynchronousExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeanList = data.getQues();
        // With no questions, mItems is not cleared, so whatever it already held is redrawn.
        if (CollectionUtil.isEmpty(quesBeanList)){
            mAdapter.notifyDataSetChanged();
            return;
        }
        // dealQuestion refills mItems in place and must finish before the notify call so the
        // adapter sees the new groups.
        dealQuestion(quesBeanList);
        mAdapter.notifyDataSetChanged();
        // Runs after mItems is rebuilt, because it reads the grouped models from mItems and not
        // from the list passed in.
        convertData(quesBeanList);
    }

    private MultiTypeAdapter mAdapter;

    /**
     * Flattens every small-question model in mItems, in display order, into
     * mSmallAnswerQuestionList, which is rebuilt each time.
     */
    private void convertData(List<ChinesSynchronousExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeans){
        if (mSmallAnswerQuestionList == null){
            mSmallAnswerQuestionList = new ArrayList<>();
        }else {
            mSmallAnswerQuestionList.clear();
        }
        // Title models are skipped, so only question groups add entries.
        int len = mItems.size();
        int index = 0;
        for (int i = 0;i < len;i ++){
            Object o = mItems.get(i);
            if (!(o instanceof ChinesSynchronousExerciseWorkQuestionModel)){
                continue;
            }
            ChinesSynchronousExerciseWorkQuestionModel questionItem = (ChinesSynchronousExerciseWorkQuestionModel) o;
            List<ChinesSynchronousExerciseWorkSmallQuestionModel> smallQuestions = questionItem.getModels();
            int smallQueLen = smallQuestions.size();
            for (int j = 0;j < smallQueLen;j ++){
                ChinesSynchronousExerciseWorkSmallQuestionModel question = smallQuestions.get(j);
                // The index runs from 0 across all groups without resetting. For example, 3
                // single-choice questions then 2 fill-blank questions get indices 0–4.
                SmallAnswerQuestion smallAnswerQuestion = new SmallAnswerQuestion(index,question.getQueId(),question.getQueType(),question.isRightflag(),question.isRevirightflag(),question.getRevisestatus());
                mSmallAnswerQuestionList.add(smallAnswerQuestion);
                index++;
            }
        }
    }


    /**
     * Builds the display list in two passes. The first pass walks questions in server order,
     * recording still-wrong questions and sorting each into a bucket by its merged type. The
     * second pass appends a title and a grid model for each non-empty bucket in a fixed order.
     */
    private void dealQuestion(List<ChinesSynchronousExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeanList) {

        if (mNeedReviseQuestions == null){
            mNeedReviseQuestions = new ArrayList<>();
        }else {
            mNeedReviseQuestions.clear();
        }

        // Cleared rather than replaced, because the adapter holds this exact list instance.
        if (mItems == null){
            mItems = new ArrayList<>();
        }else{
            mItems.clear();
        }

        int sort = 0;
        //题型序号，题型变化时递增
        int queTypeIndex = 1;
        // Previous merged type, used to detect type changes between consecutive questions.
        String tempQueType = "";
        String doWorkQueTitle = "";
        String reviseQueTitle = "";
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> singleQuestionList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> multipleQuestionList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> judgeQuestionList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> blankQuestionList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> unknownQuestionList = new ArrayList<>();
        for (ChinesSynchronousExerciseWorkReportDetailResponse.DataBean.QuesBean queBean : quesBeanList) {
            String queType = queBean.getQueType();
            // A question counts as needing revision only when both the original answer and the
            // revised answer are wrong.
            if (!queBean.isRevirightflag() && !queBean.isRightflag()){
                ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean needReviseQues = new ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean();
                needReviseQues.setHasComplete(false);
                needReviseQues.setId(queTypeIndex);
                needReviseQues.setQueId(queBean.getQueId());
                needReviseQues.setQueType(queBean.getQueType());
                mNeedReviseQuestions.add(needReviseQues);
            }
            // A question with no type shows an invalid-data toast, finishes the activity and stops
            // the loop. The bucket pass below still runs on the questions collected before it.
            if (TextUtils.isEmpty(queType)) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
                break;
            }
            // The type is merged before comparing, so different raw codes that map to the same
            // group do not count as a change.
            queType = getTempQueType(queType);
            // queTypeIndex goes up each time the merged type differs from the previous question's.
            // Because the revise entry above reads it before the bump, types A, A, B give ids 1,
            // 2, 2.
            if (!TextUtils.equals(tempQueType, queType)) {
                if (TextUtils.equals(queType, "010301")) {
                    doWorkQueTitle = "";
                    reviseQueTitle = "";
                } else if (TextUtils.equals(queType, "010311")) {
                    doWorkQueTitle = "";
                    reviseQueTitle = "";
                } else if (TextUtils.equals(queType, "010312")) {
                    doWorkQueTitle = "";
                    reviseQueTitle = "";
                } else if (TextUtils.equals(queType, "010303")) {
                    doWorkQueTitle = "";
                    reviseQueTitle = "";
                }
                queTypeIndex++;
                //设置题目类型名
                tempQueType = queType;
            }

            ChinesSynchronousExerciseWorkSmallQuestionModel reportDetailQuestionModel = new ChinesSynchronousExerciseWorkSmallQuestionModel();
            // sort numbers questions 1, 2, 3… across the whole work in server order, not per
            // group.
            sort++;
            reportDetailQuestionModel.setSort(sort);
            reportDetailQuestionModel.setQueId(queBean.getQueId() == null ? "" : queBean.getQueId());
            reportDetailQuestionModel.setQueType(queBean.getQueType() == null ? "" : queBean.getQueType());
            reportDetailQuestionModel.setRevirightflag(queBean.isRevirightflag());
            reportDetailQuestionModel.setRevisestatus(queBean.getRevisestatus());
            reportDetailQuestionModel.setRightflag(queBean.isRightflag());
            // Switches on the merged type. Only the four listed codes have named buckets; every
            // other code goes to the bucket shown under the unknown-type title.
            switch (tempQueType){
                case "010301":
                    singleQuestionList.add(reportDetailQuestionModel);
                    break;
                case "010311":
                    multipleQuestionList.add(reportDetailQuestionModel);
                    break;
                case "010312":
                    judgeQuestionList.add(reportDetailQuestionModel);
                    break;
                case "010303":
                    blankQuestionList.add(reportDetailQuestionModel);
                    break;
                default:
                    unknownQuestionList.add(reportDetailQuestionModel);
                    break;
            }
        }

        // index counts groups already placed, and each title uses index + 1 as its Chinese
        // ordinal. The first group is always titled with 1 when present.
        int index = 1;
        if (CollectionUtil.notEmpty(singleQuestionList)){
            ChinesSynchronousExerciseQuesTitleModel doWorkQuestionTitle = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
            doWorkQuestionTitle.setTitleName(CommonUtils.getChineseIndexStr(1) + getResources().getString(R.string.student_question_type_single_choice));
            doWorkQuestionModel.setModels(singleQuestionList);
            mItems.add(doWorkQuestionTitle);
            mItems.add(doWorkQuestionModel);
        } else {
            // With no first-group questions, index drops to 0, so the next present group is titled
            // 1. For example, with judge and fill-blank only, they get 1 and 2.
            index --;
        }


        if (CollectionUtil.notEmpty(multipleQuestionList)){
            ChinesSynchronousExerciseQuesTitleModel doWorkQuestionTitle = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
            // When the first group is present index stays 1, so this title gets 2. index then goes
            // up for the group after it.
            doWorkQuestionTitle.setTitleName(CommonUtils.getChineseIndexStr(index + 1) + getResources().getString(R.string.student_question_type_multiple_choice));
            doWorkQuestionModel.setModels(multipleQuestionList);
            mItems.add(doWorkQuestionTitle);
            mItems.add(doWorkQuestionModel);
            index ++;
        }
        if (CollectionUtil.notEmpty(judgeQuestionList)){
            ChinesSynchronousExerciseQuesTitleModel doWorkQuestionTitle = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
            doWorkQuestionTitle.setTitleName(CommonUtils.getChineseIndexStr(index + 1) + getResources().getString(R.string.student_question_type_judge));
            doWorkQuestionModel.setModels(judgeQuestionList);
            mItems.add(doWorkQuestionTitle);
            mItems.add(doWorkQuestionModel);
            index ++;
        }
        if (CollectionUtil.notEmpty(blankQuestionList)){
            ChinesSynchronousExerciseQuesTitleModel doWorkQuestionTitle = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
            doWorkQuestionTitle.setTitleName(CommonUtils.getChineseIndexStr(index + 1) + getResources().getString(R.string.student_question_type_fill_blank));
            doWorkQuestionModel.setModels(blankQuestionList);
            mItems.add(doWorkQuestionTitle);
            mItems.add(doWorkQuestionModel);
            index ++;
        }
        if (CollectionUtil.notEmpty(unknownQuestionList)){
            ChinesSynchronousExerciseQuesTitleModel doWorkQuestionTitle = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = new ChinesSynchronousExerciseWorkQuestionModel();
            doWorkQuestionTitle.setTitleName(CommonUtils.getChineseIndexStr(index + 1) + getResources().getString(R.string.student_question_type_unknown));
            doWorkQuestionModel.setModels(unknownQuestionList);
            mItems.add(doWorkQuestionTitle);
            mItems.add(doWorkQuestionModel);
        }
    }

    private Runnable mResizeDetailContainerRunnable;
    private List<ChinesSynchronousExerciseWorkSmallQuestionModel> mQuesModels;
    private ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel;
    /**
     * Backing list of the adapter, holding title models and question-group models in alternating
     * pairs.
     */
    private List<Object> mItems = new ArrayList<>();
    private SynchronousExerciseWorkReportHeadDetailPresenter mSynchronousExerciseWorkReportHeadDetailPresenter;
    /**
     * Flat per-question summary rebuilt by convertData after each detail load.
     */
    private List<SmallAnswerQuestion> mSmallAnswerQuestionList;

    /**
     * 将题型归并为单选、判断、填空等基础题型
     */
    private String getTempQueType(String queType) {
        // Codes not listed are returned unchanged, so they fall into the unknown bucket unless
        // they already equal one of the four bucket codes.
        String tempQueType = queType;
        if (TextUtils.equals(queType, "030303")
                || TextUtils.equals(queType, "030311")
                || TextUtils.equals(queType, "030314")) {
            tempQueType = "010301";
        } else if (TextUtils.equals(queType, "030306")) {
            tempQueType = "010312";
        } else if (TextUtils.equals(queType, "030302")
                || TextUtils.equals(queType, "030305")
                || TextUtils.equals(queType, "030307")
                || TextUtils.equals(queType, "030308")
                || TextUtils.equals(queType, "030310")
                || TextUtils.equals(queType, "030315")
                || TextUtils.equals(queType, "030316")) {
            tempQueType = "010303";
        }
        return tempQueType;
    }


    /**
     * Returns one cached Runnable. Repeated posts from initView and dealData therefore share a
     * single instance.
     */
    private Runnable resizeDetailContainerRunnable() {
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
     * Sets a minimum height so the detail container fills the screen below its top edge, minus the
     * revise bar.
     */
    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        // Min height = screen height − container top y − revise bar height. With a 1920px screen,
        // top at 600 and a 160px bar, the minimum is 1160px.
        int leftMargin = TDevice.getScreenHeight() - location[1] - mReportReviseBottomView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(leftMargin);
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChinesSynchronousExerciseFinishEvent(UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse> event) {
        if (event != null) {
            switch (event.event) {
                // Only event code 15 is handled; it closes this report, and other codes are
                // ignored.
                case 15:
                    finish();
                    break;
            }
        }
    }
}
