/*
 * Screen where a student works through an interactive exercise, one question at a time, in a
 * fragment. start() packs the homework id, type, title, starting position, question data and
 * revise flag into the intent. initData() reads them back and closes the screen when there are no
 * questions, and initView() then builds the header, the progress bar and the fragment for the
 * starting question. The main-thread EventBus handlers start the header timer and merge answer
 * updates into the question list. Each answer update is saved to the draft cache and posted back
 * as a refresh event, and the screen may ask to submit. Presenter callbacks handle the result:
 * success, or the -2006 duplicate-submit error that carries a right rate, opens the report screen
 * and closes this one, while other failures show a toast.
 */
package com.iflytek.icola.student.modules.math_homework.interact.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.math_homework.interact.fragment.InteractExerciseDoWorkFragment;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.interact.presenter.InteractExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractDoWorkStartTimeClockEvent;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseDoWorkCacheEvent;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseRefreshEvent;
import com.iflytek.icola.student.view.HeaderNewWidget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractExerciseDoWorkActivity extends StudentBaseMvpActivity implements
        HeaderNewWidget.OnHeaderHeaderListener,
        IInteractExerciseSubmitWorkView {

    /**
     * The response goes in as a Parcelable extra and is read back with getParcelableExtra, so
     * TopicPreviewResponse must stay Parcelable. isRevise later selects the header variant, the
     * cache flag and which submit call is made.
     */
    public static void start(Context context,
                             String homeWorkId,
                             int workType,
                             String titleName,
                             int currentQuesPosition,
                             TopicPreviewResponse response,
                             boolean isRevise,
                             String subjectCode) {
        Intent intent = new Intent(context, InteractExerciseDoWorkActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, titleName);
        intent.putExtra(EXTRA_QUESTION_POSITION, currentQuesPosition);
        intent.putExtra(EXTRA_HOME_WORK_RESPONSE, response);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_FROM_INTERACT_EXERCISE_REVISE_TOPIC_PREVIEW, isRevise);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // requestWindowFeature only takes effect before content is added, so the window setup runs
        // here, ahead of returning the layout id. Tablets get a full-screen landscape window;
        // phones get a transparent status bar instead.
        if (TDevice.isTablet()) {
            // 去除标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置全屏页面显示进来就横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 沉浸式标题栏
            setStatusTransparent();
        }

        return R.layout.student_activity_interact_exercise_do_work;
    }

    /**
     * From Lollipop on, content is laid out behind the status bar and the bar is painted
     * transparent. Older versions can only use the translucent-status flag.
     */
    private void setStatusTransparent() {
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // The existing visibility bits are ORed in so that flags set elsewhere are kept.
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // The presenter is created before the intent check, so the submit paths never see a null
        // presenter, even when there is no intent.
        presenter = new InteractExerciseSubmitPresenter(this);

        if (intent != null) {

            mContext = this;
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 0);
            mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mCurrentQuesPosition = intent.getIntExtra(EXTRA_QUESTION_POSITION, 0);
            mResponse = intent.getParcelableExtra(EXTRA_HOME_WORK_RESPONSE);
            mIsRevise = intent.getBooleanExtra(EXTRA_FROM_INTERACT_EXERCISE_REVISE_TOPIC_PREVIEW, false);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);

            dealData();
        }
    }

    /**
     * Calls finish() when the response, its data or its question list is missing or empty.
     * finish() only schedules the close, so initView still runs afterwards and has to guard the
     * empty list itself.
     */
    private void dealData() {
        if (mResponse == null) {
            finish();
            return;
        }
        TopicPreviewResponse.DataBean data = mResponse.getData();
        if (data == null) {
            finish();
            return;
        }
        mQuesBeanList = data.getQuestions();
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            finish();
        }
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderNewWidget) $(R.id.header_widget);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        // The bar's maximum is the question count and its progress is the 1-based position. For
        // example, 5 questions opened at position 2 show 3 of 5, and the last question fills the
        // bar.
        mProgressBar.setMax(CollectionUtil.size(mQuesBeanList));
        // In revise mode the header also receives the title.
        if (!mIsRevise) {
            mHeaderWidget.initData(mWorkId, this);
        } else {
            mHeaderWidget.initData(mWorkId, mTitleName, this);
        }

        // Repeats the empty check because the screen may already be finishing from dealData, and
        // get() below would fail on an empty list.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        // The position taken from the intent picks the opening question. The fragment also
        // receives the whole list, so it can move between questions.
        TopicPreviewResponse.DataBean.QuesBean questionBean = mQuesBeanList.get(mCurrentQuesPosition);
        String queId = questionBean.getQueId();
        InteractExerciseDoWorkFragment topicPreviewFragment = InteractExerciseDoWorkFragment.newInstance(
                queId,
                mCurrentQuesPosition,
                mWorkType,
                mWorkId,
                mQuesBeanList);

        // commitAllowingStateLoss lets the transaction commit even after the instance state has
        // been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                topicPreviewFragment)
                .commitAllowingStateLoss();

        updateProgress(mCurrentQuesPosition + 1);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onTimeOver() {

    }

    /**
     * 更新顶部进度
     */
    private void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }


    @Override
    protected void onDestroy() {
        // The header can be null if the view was never built, so its cleanup is guarded and runs
        // before the base teardown.
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: only the dialog's confirm button calls finish(),
        // and cancel keeps the student on the exercise.
        new CommonAlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, view -> finish()).build().show();
    }

    /**
     * 左上角退出按钮点击
     */
    @Override
    public void onBackAction() {
        onBackPressed();
    }

    /**
     * Reports a resource error for the question at mCurrentQuesPosition. That value is only set
     * from the intent, and the size check keeps get() within bounds.
     */
    @Override
    public void onClickRightAction() {
        if (CollectionUtil.notEmpty(mQuesBeanList)) {
            if (mCurrentQuesPosition < mQuesBeanList.size()) {
                TopicPreviewResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(mCurrentQuesPosition);
                ResourceErrorActivity.start(mContext, mWorkId, quesBean.getQueId(), mWorkType, 0);
            }
        }
    }

    /**
     * Starts the header's timer when the start-clock event arrives, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTimeClock(InteractDoWorkStartTimeClockEvent event) {
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * Merges an answer update into the local question list. It returns without doing anything, not
     * even moving the progress bar, if the update has no answers, there are no questions, or the
     * two counts differ. When isChangedAnswer is set, the answers are written into the questions,
     * the response is cached and a refresh event is posted. The submit prompt depends only on
     * isSubmit, so it can appear even when no answer changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractExerciseCacheEvent(InteractExerciseDoWorkCacheEvent event) {
        if (event == null) {
            return;
        }
        InteractExerciseAnswerModel answerModel = event.getAnswerModel();
        if (answerModel == null) {
            return;
        }
        boolean isChangedAnswer = answerModel.isIsChangedAnswer();
        int currentIndex = answerModel.getCurrentIndex();
        List<InteractExerciseAnswerModel.QueAnswerArrayBean> queAnswers = answerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(queAnswers)) {
            return;
        }
        //如果没有题目集合，直接不处理了
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }

        int queAnswerSize = CollectionUtil.size(queAnswers);
        int queSize = CollectionUtil.size(mQuesBeanList);
        // Answers and questions must match one to one; for example, 4 answers against 5 questions
        // drops the whole event.
        if (queAnswerSize != queSize) {
            return;
        }
        // currentIndex is 0-based, so the bar shows currentIndex + 1, the same way initView does.
        updateProgress(currentIndex + 1);
        if (isChangedAnswer) {
            for (int i = 0; i < queAnswerSize; i++) {
                InteractExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = queAnswers.get(i);
                String queId = queAnswerArrayBean.getQuestionId();
                boolean isFinished = queAnswerArrayBean.isIsFinished();
                int id = queAnswerArrayBean.getId();
                for (int j = 0; j < queSize; j++) {
                    TopicPreviewResponse.DataBean.QuesBean questionsBean = mQuesBeanList.get(j);
                    // An answer is applied only when both the question id and its id-to-sort
                    // pairing match. An answer with id 2 for a question whose sort is 3 is
                    // skipped, even if the question ids are equal.
                    int sort = questionsBean.getSort();
                    //queAnswer 的顺序和问题集合一样，如果为同一题，且顺序相等，更新已做完状态和。。。
                    if (TextUtils.equals(questionsBean.getQueId(), queId) && id == sort) {
                        //更新题目信息，主要是是否完成，和作答答案
                        questionsBean.setHasComplete(isFinished);
                        // The whole answer bean, not just the answer value, is stored as the
                        // question's JSON answer string.
                        String jsonStr = new Gson().toJson(queAnswerArrayBean);
                        questionsBean.setMyAnswer(jsonStr);//把答案数据编程Json串
                        break;
                    }
                }
            }
            //更新本地对应数据，主要是题目数据
            TopicPreviewResponse.DataBean data = mResponse.getData();
            data.setQuestions(mQuesBeanList);
            mResponse.setData(data);
            // 保存互动作业—做练习的数据
            if (mIsRevise) {
                InteractExerciseHomeWorkDisCacheUtil.saveInteractExerciseHomeWorkCache(mResponse, mWorkId, true);
            } else {
                InteractExerciseHomeWorkDisCacheUtil.saveInteractExerciseHomeWorkCache(mResponse, mWorkId, false);
            }
            // Listeners receive the same answer model that produced this update.
            refreshData(answerModel);
        }
        if (answerModel.isSubmit()) {
            // 弹窗提示是否提交
            requestCommit();
        }
    }

    /**
     * Re-posts the answer model on the default EventBus so that subscribers can redraw from the
     * updated data.
     */
    private void refreshData(InteractExerciseAnswerModel answerModel) {
        EventBus.getDefault().post(new InteractExerciseRefreshEvent(answerModel));
    }


    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    /**
     * Closes the loading dialog in every case. On success it posts UpdateHomeworkEvent with the
     * submit result, clears the draft cache stored with the false flag, opens the report and
     * finishes. Otherwise it only shows a failure toast.
     */
    @Override
    public void onSubmitWorkReturned(InteractExerciseSubmitResponse data) {
        dismissDefaultLoadingDialog();
        if (data.isOK()) {
            EventBus.getDefault().post(new UpdateHomeworkEvent<InteractExerciseSubmitResponse>(13, data, mWorkId));
            //清除草稿箱数据缓存
            InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId, false);
            InteractExerciseHomeReportActivity.start(mContext, mWorkId, mWorkType, mTitleName,mSubjectCode,false);
            finish();//提交成功，关闭当前页面
        } else {
            ToastHelper.showCommonToast(mContext, getString(R.string.student_submit_fail));
        }
    }

    /**
     * Code -2006 is treated as an earlier submit that already succeeded. The cause is cast to
     * ServerException and its body is parsed as a duplicate-commit response. The right rate from
     * that body fills a new submit response, so listeners and the report see the same shape as a
     * normal success. If that body has no data, only the loading dialog is closed.
     */
    @Override
    public void onSubmitWorkError(ApiException exception) {
        dismissDefaultLoadingDialog();
        if (exception == null) {
            return;
        }
        if (exception.getCode() == (-2006)) {
            ServerException serverException = (ServerException) exception.getCause();
            String response = serverException.getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse errorResponse = gson.fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
            DuplicateCommitHomeworkErrorResponse.DataBean data = errorResponse.getData();
            if (data != null) {
                double rightRate = data.getRightRate();
                //清除草稿箱数据缓存
                InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId, false);
                InteractExerciseSubmitResponse submitResponse = new InteractExerciseSubmitResponse();
                InteractExerciseSubmitResponse.DataBean dataBean = new InteractExerciseSubmitResponse.DataBean();
                dataBean.setRightRate(rightRate);
                submitResponse.setData(dataBean);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(13, submitResponse, mWorkId));
                InteractExerciseHomeReportActivity.start(mContext, mWorkId, mWorkType, mTitleName, mSubjectCode,false);
                finish();//提交成功，关闭当前页面
            }
        } else {
            // Any code other than -2006 shows the exception's display message and leaves the
            // screen open.
            ToastHelper.showCommonToast(mContext, exception.getDisplayMessage());
        }
    }

    /**
     * The prompt shows the total and completed counts, both computed by the presenter from
     * mResponse. Confirming sends revise work with a null id in the JSON through the revise
     * endpoint, and normal work with the homework id through the normal endpoint.
     */
    private void requestCommit() {
        new CommonAlertDialog
                .Builder(mContext)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text,
                        presenter.getTotalCount(mResponse),
                        presenter.getCompleteCount(mResponse)))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v -> {

                    if (mIsRevise) {//错题订正提交
                        presenter.requestSubmitReviseData(mWorkId, presenter.buildSubmitJson(null, mResponse));
                    } else {//正常提交
                        presenter.requestSubmitData(mWorkId, presenter.buildSubmitJson(mWorkId, mResponse));
                    }


                }).build().show();

    }

    private HeaderNewWidget mHeaderWidget;
    private ProgressBar mProgressBar;
    /**
     * Holds the activity itself, set in initData, and is used for dialogs, toasts and starting
     * other screens.
     */
    private Context mContext;
    private String mWorkId;
    private int mWorkType;
    private String mTitleName;
    /**
     * Set only from the intent; answer events move the progress bar but leave this value
     * unchanged.
     */
    private int mCurrentQuesPosition;
    /**
     * Questions taken from the response in dealData. Answer events update their completion flag
     * and answer JSON in place.
     */
    private List<TopicPreviewResponse.DataBean.QuesBean> mQuesBeanList;
    /**
     * The response from the intent. It is changed by answer events, saved as the draft and used to
     * build the submit JSON.
     */
    private TopicPreviewResponse mResponse;
    private String mSubjectCode;
    private boolean mIsRevise;//表示是否是订正作业展示
    /**
     * The extra keys are shared by start() and initData(), so a change to any key must be made in
     * both places.
     */
    private static final String EXTRA_HOME_WORK_ID = "homeWorkId";
    private static final String EXTRA_HOME_WORK_TYPE = "work_type";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_QUESTION_POSITION = "question_position";
    private static final String EXTRA_HOME_WORK_RESPONSE = "home_work_response";
    private static final String EXTRA_SUBJECT_CODE = "extraSubjectCode";
    private static final String EXTRA_FROM_INTERACT_EXERCISE_REVISE_TOPIC_PREVIEW = "extra_from_interact_exercise_revise_topic_preview";

    private InteractExerciseSubmitPresenter presenter;

}
