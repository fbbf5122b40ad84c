/*
 * Runs one Chinese synchronous-exercise answering session. The launch intent carries the work id,
 * title, starting index, full work response, work type, revise flag and teacher name; initData
 * unpacks them, then initView builds the header, the progress bar and the question fragment.
 * Answers come back as EventBus cache events, which update the question list and mResponse, save
 * them to the disk cache and post a refresh event. A submit request opens a confirmation dialog,
 * and the presenter's callbacks clear the cache, notify the homework list and open the report
 * page.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.cache_util.ChinesSynchronousExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseCacheEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseRefreshEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseStartTimeClockEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.fragment.ChinesSynchronousExerciseQuestionFragment;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter.ChinesSynchronousExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SynchronousExerciseAnswerModel;
import com.iflytek.icola.student.view.HeaderNewWidget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同步练习的答题界面 兼容平板
 */
public class DoChineseSynchronousExerciseActivity extends StudentBaseMvpActivity implements HeaderNewWidget.OnHeaderHeaderListener, IChinesSynchronousExerciseSubmitWorkView {

    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_QUESTION_POSITION = "question_position";
    private static final String EXTRA_HOME_WORK_RESPONSE = "home_work_response";//传入数据，确保完整数据呈现
    private static final String EXTRA_WORK_TYPE = "workType";
    private static final String EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE = "extra_is_come_from_synchronous_exercise_revise_home_page";
    private static final String EXTRA_TEACHER_NAME = "extraTeacherName";

    private String mWorkId;
    /**
     * Index into mQuesBeanList of the current question. It starts from the intent and then follows
     * each cache event's current index; the fragment and the report action both use it, so it must
     * stay within the list's range.
     */
    private int mCurrentQuesPosition;
    /**
     * Taken from mResponse's data in dealData. Answer updates change its beans, and the list is
     * set back on the response before caching.
     */
    private List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> mQuesBeanList;
    private HeaderNewWidget mHeaderWidget;
    private ProgressBar mProgressBar;
    private int mWorkType;
    /**
     * True when launched from the revise home page. It chooses the header variant, the cache slot
     * and the presenter submit call.
     */
    private boolean mIsRevise;


    private ChinesSynchronousExerciseSubmitPresenter presenter;//提交作业
    /**
     * The whole work response. This is what gets cached, and what the presenter counts and
     * serialises on submit.
     */
    private ChinesSynchronousExerciseWorkResponse mResponse;
    private String mTeacherName;
    private String mTitleName;


    public static void start(Context context, String homeWorkId, String homeWorkTitle, int currentQuesPosition, ChinesSynchronousExerciseWorkResponse response, boolean isComeFromPersonalizedExerciseReviseHomePage, boolean isClearTop, int workType, String teacherName) {
        Intent intent = new Intent(context, DoChineseSynchronousExerciseActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_QUESTION_POSITION, currentQuesPosition);
        intent.putExtra(EXTRA_HOME_WORK_RESPONSE, response);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        intent.putExtra(EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE,
                isComeFromPersonalizedExerciseReviseHomePage);
        intent.putExtra(EXTRA_TEACHER_NAME, teacherName);

        // Clear-top brings an existing instance of this activity forward and removes the
        // activities above it, so a relaunch does not stack a second answering screen.
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        // requestWindowFeature only works before content is set, which is why this runs here,
        // ahead of the returned layout. Tablets get a fullscreen, untitled, landscape window;
        // phones get a transparent status bar.
        if (TDevice.isTablet()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setStatusTransparent();
        }
        return R.layout.student_activity_do_chinese_synchronous_exercise_work;
    }

    @Override
    protected boolean needSetStatusBar() {
        // The status bar is handled by layoutId itself, so the base class's own status-bar setup
        // is turned off.
        return false;
    }

    private void setStatusTransparent() {
        Window window = getWindow();
        // From Lollipop on, content is laid out under a fully transparent status bar. Older
        // versions can only ask for a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int mChangeBars = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(mChangeBars);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            this.mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            this.mCurrentQuesPosition = intent.getIntExtra(EXTRA_QUESTION_POSITION, 0);
            this.mResponse = intent.getParcelableExtra(EXTRA_HOME_WORK_RESPONSE);
            this.mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            this.mIsRevise = intent.getBooleanExtra(EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE, false);
            this.mTeacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
            // dealData fills mQuesBeanList before initView reads it. Without an intent the list
            // stays null and initView finishes the activity.
            dealData();
        }
        // Created even when the intent is missing, so submit callbacks always have a presenter.
        presenter = new ChinesSynchronousExerciseSubmitPresenter(this);
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderNewWidget) $(R.id.header_widget);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        // The maximum equals the question count, so progress n of max marks question n; the bar is
        // then hidden.
        mProgressBar.setMax(CollectionUtil.size(mQuesBeanList));
        mProgressBar.setVisibility(View.GONE);
        if (!mIsRevise) {
            mHeaderWidget.initData(mWorkId, this);
        } else {
            //个性化界面
            mHeaderWidget.initData(mWorkId, mTitleName, this);
        }

        // A null or empty list finishes the screen instead of building a fragment. Otherwise the
        // fragment gets the current question's id, the position and the whole list.
        if (!CollectionUtil.isEmpty(mQuesBeanList)) {
            ChinesSynchronousExerciseQuestionFragment fragment = ChinesSynchronousExerciseQuestionFragment.newInstance
                    (mQuesBeanList.get(mCurrentQuesPosition).getQueId(), mCurrentQuesPosition, mWorkId, mQuesBeanList, mWorkType);
            // commitAllowingStateLoss avoids the exception a plain commit throws if the state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            finish();
        }
        // Progress is one-based: starting position 2 shows progress 3.
        updateProgress(mCurrentQuesPosition + 1);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The screen closes only when the confirm button is pressed;
        // cancel keeps the session.
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        // The header widget is released before the superclass tears the activity down.
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackAction() {
        // The header's back button goes through the same confirmation dialog as the system back
        // key.
        onBackPressed();
    }

    @Override
    public void onTimeOver() {

    }

    @Override
    public void onClickRightAction() {//举报
        // Reports an error on the question currently shown, taking its id from the current
        // position.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean bean = mQuesBeanList.get(mCurrentQuesPosition);
        if (bean != null) {
            String quesId = bean.getQueId();
            ResourceErrorActivity.start(this, mWorkId, quesId, 302, 0);
        }
    }

    private void dealData() {
        // A null response or null data leaves mQuesBeanList null, which initView treats like an
        // empty list.
        if (null == this.mResponse) {
            return;
        }
        ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mResponse.getData();
        if (null == dataBean) {
            return;
        }
        this.mQuesBeanList = dataBean.getQues();
        if (CollectionUtil.isEmpty(this.mQuesBeanList)) {
            // Finishing here does not stop initView from running; it finishes again on the same
            // empty list.
            finish();
        }
    }


    private void updateProgress(int current) {
        mProgressBar.setProgress(current);
    }

    /**
     * Delivered on the main thread, so the header's timer is started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTimeClock(ChinesSynchronousExerciseStartTimeClockEvent event) {
        if (null != mHeaderWidget) {
            mHeaderWidget.startTimeTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChinesSynchronousExerciseCacheEvent(ChinesSynchronousExerciseCacheEvent event) {
        ChinesSynchronousExerciseAnswerModel answerModel = event.getAnswerModel();
        // Events with no model, no answers, no questions, or a different number of answers than
        // questions are ignored. Nothing is cached or submitted for them.
        if (null == answerModel) {
            return;
        }
        List<SynchronousExerciseAnswerModel.QueAnswerArrayBean> queAnswerArray = answerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(queAnswerArray)) {
            return;
        }
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        int queAnswerArraySize = CollectionUtil.size(queAnswerArray);
        int quesBeanListSize = CollectionUtil.size(mQuesBeanList);
        if (queAnswerArraySize != quesBeanListSize) {
            return;
        }
        //更新进度
        updateProgress(answerModel.getCurrentIndex() + 1);
        mCurrentQuesPosition = answerModel.getCurrentIndex();
        //更新答案
        if (answerModel.isIsChangedAnswer()) {
            for (int i = 0; i < queAnswerArraySize; i++) {
                SynchronousExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = queAnswerArray.get(i);
                String queId = queAnswerArrayBean.getQuestionId();
                boolean isFinished = queAnswerArrayBean.isIsFinished();
                for (int i2 = 0; i2 < quesBeanListSize; i2++) {
                    ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i2);
                    if (TextUtils.equals(quesBean.getQueId(), queId)) {
                        quesBean.setHasComplete(isFinished);
                        quesBean.setMyAnswer(new Gson().toJson(queAnswerArrayBean));
                        break;
                    }
                }
            }
            // 已经根据 id 更新了mQuesBeanList的本地答案 然后设置到bean里面 给mResponse😄
            ChinesSynchronousExerciseWorkResponse.DataBean beanDataBean = mResponse.getData();
            beanDataBean.setQues(mQuesBeanList);
            mResponse.setData(beanDataBean);
            // The revise flag selects a separate cache slot, so revise and normal progress for the
            // same work do not overwrite each other.
            if (mIsRevise) {//个性化
                ChinesSynchronousExerciseHomeWorkDisCacheUtil.saveChinesSynchronousExerciseHomeWorkCache(mResponse, mWorkId, true);
            } else {
                ChinesSynchronousExerciseHomeWorkDisCacheUtil.saveChinesSynchronousExerciseHomeWorkCache(mResponse, mWorkId, false);
            }
            // Posted only after the cache write, so listeners refresh from answers that are
            // already saved.
            refreshData(answerModel);
        }
        //交卷
        if (answerModel.isSubmit()) {
            requestSubmit();
        }

    }

    private void refreshData(ChinesSynchronousExerciseAnswerModel answerModel) {
        EventBus.getDefault().post(new ChinesSynchronousExerciseRefreshEvent(answerModel));
    }

    /**
     * 请求提交
     */
    private void requestSubmit() {
        new CommonAlertDialog.Builder(_this())
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text
                        , presenter.getTotalCount(mResponse)
                        , presenter.getCompleteCount(mResponse)))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revise submissions build the JSON with a null work id and go through
                        // submitReviseData; normal ones include the work id and use submitData.
                        if (mIsRevise) {
                            presenter.submitReviseData(_this(), mWorkId, StudentModuleManager.getInstance().getCurrentUserId(), presenter.buildSubmitJson(null, mResponse));
                        } else {
                            presenter.submitData(_this(), mWorkId, StudentModuleManager.getInstance().getCurrentUserId(), presenter.buildSubmitJson(mWorkId, mResponse));
                        }
                    }
                })
                .build()
                .show();
    }

    //相关提交操作完成后的 UI 回调
    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(ChinesSynchronousExerciseSubmitResponse response) {
        // After a successful submit the cache for this work and mode is cleared, so reopening does
        // not bring back submitted answers.
        dismissDefaultLoadingDialog();
        //交卷成功  清除当前缓存
        ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, mIsRevise);
        //刷新作业列表和Tab角标数目
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(15, response, mWorkId));
        //跳转报告页面
        ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, 0, mWorkType);
        // Finished after starting the report, so back from the report does not return to this
        // answering screen.
        finish();
    }


    @Override
    public void onSubmitWorkError(ApiException apiException) {
        dismissDefaultLoadingDialog();
        // Every error shows its message. Only the duplicate-submit code leaves the screen; any
        // other error keeps the cache and lets the student retry.
        ToastHelper.showCommonToast(_this(), apiException.getDisplayMessage());
        //重复提交
        if (apiException.getCode() == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) {
            ServerException serverException = (ServerException) apiException.getCause();
            String errResponse = serverException.getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse resp = gson.fromJson(errResponse, DuplicateCommitHomeworkErrorResponse.class);
            DuplicateCommitHomeworkErrorResponse.DataBean data = resp.getData();
            double rightRate = data.getRightRate();
            //已交卷  清除当前缓存
            ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, mIsRevise);
            ChinesSynchronousExerciseSubmitResponse response = new ChinesSynchronousExerciseSubmitResponse();
            ChinesSynchronousExerciseSubmitResponse.DataBean dataBean = new ChinesSynchronousExerciseSubmitResponse.DataBean();
            dataBean.setRightRate(rightRate);
            response.setData(dataBean);
            //刷新作业列表和Tab角标数目
            EventBus.getDefault().post(new UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse>(15,
                    response, mWorkId));
            //跳转报告页面
            ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, 0, mWorkType);
            finish();
        }
    }
}
