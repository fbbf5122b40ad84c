/*
 * Runs a timed rapid-calculation competition for one homework. A presenter loads the questions,
 * they are flattened into one ordered list, and after a three-second preparation countdown they
 * are shown one at a time in one of three answer views. Each answer view's callback stores the
 * answer on the current question bean, marks it complete and writes the whole response to the disk
 * cache under the homework id. After a pause it animates to the next unanswered question. Cached
 * data read in initData replaces the fetched response, so a relaunch resumes at the first
 * incomplete question, and elapsed seconds are kept in a per-homework preference store. Once the
 * last question is answered, the work is stored in the local database, an update event is posted
 * and the submit service is started.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcCompetitionHomeWorkManager;
import com.iflytek.icola.module_user_student.imodel.IAnswer;
import com.iflytek.icola.module_user_student.imodel.IAnswerItem;
import com.iflytek.icola.module_user_student.imodel.IQuestion;
import com.iflytek.icola.module_user_student.model.AnswerModel;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionHomeWorkContent;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.IRapidCalcCompetitionView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter.RapidCalcCompetitionPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.sp.RapidCalcCompetitionHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.AnswerActionListener;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.CalcMatchAnswerView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcBgMusicView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompareView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompetitionPrepareView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcWriteOperatorView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionQuestion;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ProgressView;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.icola.student.view.HomeworkTimeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 口算比赛的答题界面
 */
public class RapidCalcCompetitionActivity extends StudentBaseMvpActivity implements IRapidCalcCompetitionView {

    /**
     * Counts the seconds spent on the work. Its value is saved on every tick and again in
     * onDestroy, so timing carries over to the next launch.
     */
    private HomeworkTimeView mHomeworkTimeView;
    private ProgressView mProgressWorkCount;

    private View mQuesContainer;
    private View mHeadContainer;
    private ImageView mIvLeft;
    private RapidCalcCompetitionPrepareView mRapidCalcCompetitionPrepareView;
    /**
     * Used for every question type that the compare view and the operator view do not handle.
     */
    private CalcMatchAnswerView mRapidCalcMatchAnswerView;
    private RapidCalcCompareView mRapidCalcCompetitionCompareView;
    private RapidCalcWriteOperatorView mRapidCalcWriteOperatorView;
    private RapidCalcBgMusicView mBgMusicView;

    private RapidCalcCompetitionPresenter mRapidCalcCompetitionPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Response the questions came from. After each answer it is written whole to the disk cache,
     * and submitRapidCalcCompetitionWork packs it into the stored homework content.
     */
    private RapidCalcCompetitionWorkResponse mResponse;
    /**
     * Response saved earlier for mWorkId, or null if there is none. When present it takes the
     * place of the freshly fetched response.
     */
    private RapidCalcCompetitionWorkResponse mCacheData;
    /**
     * Question now on screen. The answer callbacks write into it, so showQuestionAnim must have
     * set it before any answer arrives.
     */
    private RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean;

    /**
     * Small questions of all groups in display order. transformModel rebuilds it each time data
     * arrives.
     */
    private List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList = new ArrayList<>();

    private String mWorkId;
    private String mTitle;
    private String mTeacherName;

    /**
     * While a question is shown, this holds one past that question's index, because the show
     * animation's end increments it. submitRapidCalcData relies on this to detect the last
     * question.
     */
    private int mCurrentQuesIndex = 0;

    /**
     * Set when the final submission has run, so showQuestionAnim does not submit a second time
     * before finishing.
     */
    private boolean mIsSubmited = false;

    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    /**
     * Number of seconds passed to the preparation countdown before the first question appears.
     */
    private static final int PREPARE_TIME = 3;

    /**
     * start RapidCalcCompetitionActivity
     *
     * @param context  context
     * @param worId    homeWorkId
     * @param title    homeWorkTitle
     * @param name     teacherName
     */
    public static void start(Context context, String worId, String title, String name) {
        // Plain launch that adds no task flags.
        start(context, worId, title, name, false);
    }

    public static void start(Context context, String worId, String title, String name, boolean isClearTask) {
        Intent intent = new Intent(context, RapidCalcCompetitionActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, worId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, name);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of this activity already in the task is
        // brought forward and the activities above it are closed, instead of a new instance being
        // stacked on top.
        if (isClearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calculation_compettion;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        // The cache is read before the network request so the return callback can use it instead.
        // The value is null when nothing was saved for this homework.
        mCacheData = DiskCacheManager.getInstance().getCacheData(RapidCalcCompetitionWorkResponse.class, mWorkId);
    }

    @Override
    public void initView() {
        mIvLeft = $(R.id.v_left);
        mProgressWorkCount = $(R.id.progress_work_count);
        mHomeworkTimeView = $(R.id.homework_time_view);
        mHeadContainer = $(R.id.ll_head);
        // The header holding the timer and progress stays hidden until the preparation countdown
        // ends.
        mHeadContainer.setVisibility(View.GONE);
        mQuesContainer = $(R.id.ll_ques_container);
        mRapidCalcCompetitionPrepareView = $(R.id.rapidcalc_competition_prepareview);
        mRapidCalcCompetitionCompareView = $(R.id.rapidcalc_competition_compare);
        mRapidCalcWriteOperatorView = $(R.id.rapidcalc_competition_write_operator);
        mRapidCalcMatchAnswerView = $(R.id.rapidcalc_match_answer_view);
        mBgMusicView = $(R.id.iv_rapid_cal_bgmusic);
        // The request is made only after every view is bound, because the result callbacks use
        // them.
        requestRapidCalcCompetitionData();
    }


    @Override
    public void initEvent() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //选择匹配结果回调
        mRapidCalcMatchAnswerView.setAnswerActionListener(new AnswerActionListener() {
            @Override
            public void onAnswerCompleted(IQuestion question, IAnswer answer, boolean isCorrect) {
                // Copies each row of answer items into AnswerModel objects, keeping the nested row
                // shape and turning the LaTeX flag into 1 or 0.
                List<? extends List<? extends IAnswerItem>> answerList = answer.answerList();
                List<List<AnswerModel>> list = new ArrayList<>();
                for (List<? extends IAnswerItem> answerItems : answerList) {
                    List<AnswerModel> models = new ArrayList<>();
                    for (IAnswerItem iAnswerItem : answerItems) {
                        models.add(new AnswerModel(iAnswerItem.isLaTex() ? 1 : 0, iAnswerItem.content(), iAnswerItem.isCorrectly()));
                    }
                    list.add(models);
                }
                // The answer and the complete flag are set before saveData and sleep. sleep may
                // submit the work, and showQuestionAnim skips beans that are marked complete.
                mQuesBean.setArrayList(list);
                mQuesBean.setCorrect(isCorrect);
                mQuesBean.setComplete(true);
                saveData();
                sleep();
            }
        });

        //选择对错回调
        mRapidCalcCompetitionCompareView.setOnRapidcalcCompareListener(new RapidCalcCompareView.RapidcalcCompareListener() {
            @Override
            public void clickOperator(AnswerModel model, boolean isCorrect) {
                // The compare view returns a single choice. It is wrapped as one row holding one
                // item so it has the same nested shape as the match view's answers.
                List<List<AnswerModel>> list = new ArrayList<>();
                List<AnswerModel> models = new ArrayList<>();
                models.add(model);
                list.add(models);
                mQuesBean.setArrayList(list);
                mQuesBean.setCorrect(isCorrect);
                mQuesBean.setComplete(true);
                saveData();
                sleep();
            }
        });

        //选择运算符结果回调
        mRapidCalcWriteOperatorView.setOnClickOperatorListener(new RapidCalcWriteOperatorView.OnClickOperatorListener() {
            @Override
            public void clickOperator(AnswerModel model, boolean isCorrect) {
                // The operator choice is wrapped in the same one-row, one-item shape before it is
                // stored.
                List<List<AnswerModel>> list = new ArrayList<>();
                List<AnswerModel> models = new ArrayList<>();
                models.add(model);
                list.add(models);
                mQuesBean.setArrayList(list);
                mQuesBean.setCorrect(isCorrect);
                mQuesBean.setComplete(true);
                saveData();
                sleep();
            }
        });
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. Answers already in the cache and the time saved in onDestroy
        // let a later launch resume.
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build()
                .show();
    }

    @Override
    protected void onDestroy() {
        if (mHomeworkTimeView != null) {
            // Only a positive reading is saved, so a zero does not overwrite a stored count.
            int timer = mHomeworkTimeView.getResultTimingSeconds();
            if (timer > 0) {
                new RapidCalcCompetitionHomeWorkExecuteTimeSp(mWorkId).save(timer);
            }
            mHomeworkTimeView.cancel();
            mHomeworkTimeView = null;
        }

        if (mProgressWorkCount != null) {
            mProgressWorkCount = null;
        }
        mBgMusicView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Background music follows the activity lifecycle: it is resumed here, paused in onPause
        // and released in onDestroy.
        mBgMusicView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mBgMusicView.onPause();
        super.onPause();
    }

    private void startExecuteTime() {
        // Starts from the seconds stored for this homework. Each tick overwrites the stored value,
        // so the count survives the activity being destroyed.
        int timingSeconds = new RapidCalcCompetitionHomeWorkExecuteTimeSp(mWorkId).get();
        mHomeworkTimeView.start(timingSeconds, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int second) {
                RapidCalcCompetitionHomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new RapidCalcCompetitionHomeWorkExecuteTimeSp(mWorkId);
                homeWorkExecuteTimeSp.save(second);
            }
        });
    }

    /**
     * 请求口算比赛数据
     */
    private void requestRapidCalcCompetitionData() {
        // A new presenter is created only when there is none or the old one is detached. Otherwise
        // the existing one is reused.
        if (null == mRapidCalcCompetitionPresenter || mRapidCalcCompetitionPresenter.isDetached()) {
            mRapidCalcCompetitionPresenter = new RapidCalcCompetitionPresenter(this);
        }
        // The result comes back through the three onGetRapidCalcCompetitionWork callbacks below.
        mRapidCalcCompetitionPresenter.getRapidCalcCompetitionDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    //===========================getRapidCalc Callback=========start=======================
    @Override
    public void onGetRapidCalcCompetitionWorkStart() {
        showLoadingDialog();
    }

    @Override
    public void onGetRapidCalcCompetitionWorkReturn(RapidCalcCompetitionWorkResponse response) {
        dismissLoadingDialog();
        // A cached response wins over the fetched one, including its isOK status. The fetched data
        // therefore decides the content only when nothing is cached.
        if (mCacheData != null) {
            response = mCacheData;
        }
        mResponse = response;
        // On each early return the loading dialog is already gone, the countdown never starts and
        // the header stays hidden.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }

        RapidCalcCompetitionWorkResponse.DataBean dataBean = response.getData();
        if (null == dataBean) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }

        List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX> quesBeanXES = dataBean.getQues();
        if (CollectionUtil.isEmpty(quesBeanXES)) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }

        // The preparation countdown starts even if transformModel skipped an empty group.
        transformModel(quesBeanXES);

        doWorkCountDown();
    }

    private void transformModel(List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX> quesBeanXES) {
        // Clearing first keeps a repeated response from adding the same questions twice.
        mQuesBeanList.clear();

        int quesBeanXESSize = quesBeanXES.size();
        for (int bigIndex = 0; bigIndex < quesBeanXESSize; bigIndex++) {
            RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX quesBeanX = quesBeanXES.get(bigIndex);
            int bigId = quesBeanX.getId();
            String title = quesBeanX.getTitle();
            List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
            // An empty group shows the invalid-data toast and is skipped. Groups before and after
            // it stay in the list.
            if (CollectionUtil.isEmpty(quesBeans)) {
                ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                continue;
            } else {
                int size = quesBeans.size();
                for (int i = 0; i < size; i++) {
                    RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(i);
                    // Each small question takes its group's id and title. The title is later
                    // passed to the answer views as the heading.
                    quesBean.setBigId(bigId);
                    quesBean.setBigTitle(title);
                }
                mQuesBeanList.addAll(quesBeans);
            }
        }
    }

    private void doWorkCountDown() {
        mRapidCalcCompetitionPrepareView.setVisibility(View.VISIBLE);
        mRapidCalcCompetitionPrepareView.countDown(PREPARE_TIME);
        // The listener is registered right after the countdown starts. Its end callback reveals
        // the header, then shows the first question and starts the timer and music.
        mRapidCalcCompetitionPrepareView.setOnAnimationListenerCallBack(new RapidCalcCompetitionPrepareView.AnimationListenerCallBack() {
            @Override
            public void AnimationEndCallBack() {
                mHeadContainer.setVisibility(View.VISIBLE);
                mRapidCalcCompetitionPrepareView.setVisibility(View.GONE);
                showCurrentWordQuestion();
                startExecuteTime();
                mBgMusicView.initDefaultStatus(RapidCalcCompetitionActivity.this, mWorkId);
            }
        });
    }

    @Override
    public void onGetRapidCalcCompetitionWorkError(ApiException exception) {
        // A failed load shows the API message and closes the screen, since there is nothing to
        // answer.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, exception.getDisplayMessage());
        finish();
    }
    //===========================getRapidCalc Callback=========end=======================

    private void showCurrentWordQuestion() {
        // If every group was empty, the list is empty and no question is shown below the header.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        mProgressWorkCount.setProgressMaxValue(mQuesBeanList.size());
        showQuestionAnim();
    }

    private void showQuestionAnim() {
        int size = mQuesBeanList.size();
        // Finds the first incomplete bean. Example: size 3, beans 0 and 1 complete, starting index
        // 3: the index moves to 4, then 5, then is set to 2 at bean 2. If all beans are complete,
        // the index only grows and ends at size or more.
        for (int i = 0; i < size; i++) {
            if (!mQuesBeanList.get(i).isComplete()) {
                mCurrentQuesIndex = i;
                break;
            } else {
                mCurrentQuesIndex++;
            }
        }

        // Every bean is complete. The work is submitted unless that already happened, and the
        // screen closes. A relaunch with a fully answered cache ends up here right after the
        // countdown.
        if (mCurrentQuesIndex >= size) {
            if (!mIsSubmited) {
                submitRapidCalcData();
            }
            finish();
            return;
        }

        mQuesBean = mQuesBeanList.get(mCurrentQuesIndex);
        String qType = mQuesBean.getQtype();
        List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean>> contentList = mQuesBean.getContent();
        List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> answerList = mQuesBean.getAnswer();
        // "10202" and "10211" go to the compare view and "10201" to the operator view. Any other
        // value, including null, goes to the match view.
        if (TextUtils.equals(qType, "10202")
                || TextUtils.equals(qType, "10211")) {
            mRapidCalcMatchAnswerView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setVisibility(View.GONE);
            mRapidCalcCompetitionCompareView.setVisibility(View.VISIBLE);
            mRapidCalcCompetitionCompareView.setData(mQuesBean.getBigTitle(),contentList, answerList);
        } else if (TextUtils.equals(qType, "10201")) {
            mRapidCalcMatchAnswerView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setVisibility(View.VISIBLE);
            mRapidCalcCompetitionCompareView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setData(mQuesBean.getBigTitle(), contentList, answerList);
        } else {
            mRapidCalcMatchAnswerView.setVisibility(View.VISIBLE);
            mRapidCalcWriteOperatorView.setVisibility(View.GONE);
            mRapidCalcCompetitionCompareView.setVisibility(View.GONE);
            // The last constructor argument is true only for the final question, e.g. index 4 when
            // size is 5.
            RapidCalcCompetitionQuestion question = new RapidCalcCompetitionQuestion<>(
                    mQuesBean.getBigTitle(), 1, contentList, answerList,
                    mCurrentQuesIndex == size - 1);
            mRapidCalcMatchAnswerView.showQuestion(question, false);
        }

        // The question container animates in. When that animation ends, the index and the progress
        // bar move forward.
        Animation showAnim = AnimationUtils.loadAnimation(RapidCalcCompetitionActivity.this, R.anim.student_question_show);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example: showing index 2 of 5 leaves the index at 3, and the progress shows 3 of
                // 5.
                mCurrentQuesIndex++;
                mProgressWorkCount.setProgressValue(mCurrentQuesIndex);
                mProgressWorkCount.setTvProgressValue(mQuesBeanList.size(), mCurrentQuesIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQuesContainer.startAnimation(showAnim);
    }

    private void nextQuestionAnim() {
        Animation hideAnim = AnimationUtils.loadAnimation(RapidCalcCompetitionActivity.this, R.anim.student_question_hide);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the hide animation, showQuestionAnim scans the list again from the start
                // for the first incomplete bean.
                showQuestionAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQuesContainer.startAnimation(hideAnim);
    }

    private void sleep() {
        // The submission check runs before the 1.5-second pause. On the last question the work is
        // stored while its feedback is still visible, and the next showQuestionAnim finds every
        // bean complete and finishes.
        submitRapidCalcData();
        mQuesContainer.postDelayed(() -> {
            nextQuestionAnim();
        }, 1500);
    }

    private void submitRapidCalcData() {
        // The flag is reset on every call and set again only when the index has reached size.
        // Example: with size 5, answering the fifth question leaves the index at 5 after its show
        // animation.
        mIsSubmited = false;
        int size = mQuesBeanList.size();
        if (mCurrentQuesIndex >= size) {
            mIsSubmited = true;
            submitRapidCalcCompetitionWork();
            HomeworkSubmitService.start(this, 102, 1);
        }
    }

    private void saveData() {
        // Writes the whole response under the homework id. initData reads this same entry on the
        // next launch.
        DiskCacheManager.getInstance().saveCacheData(mResponse, mWorkId);
    }

    //===============================loadingDialog===============start==================================

    private void showLoadingDialog() {
        // Built only once, and it cannot be cancelled by touch or back while data loads.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(getResources().getString(R.string.loading_hint));
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    //===============================loadingDialog===============end==================================

    private void submitRapidCalcCompetitionWork() {

        // Uses the stored seconds, which onTick keeps up to date while the timer runs.
        int timer = new RapidCalcCompetitionHomeWorkExecuteTimeSp(mWorkId).get();

        RapidCalcCompetitionHomeWorkContent homeWorkContent = new RapidCalcCompetitionHomeWorkContent(timer, mResponse);
        // The record holds the current user, the homework id, the title, the teacher name, the
        // current time and the packed content.
        RapidCalcCompetitionHomeWorkInfo info = new RapidCalcCompetitionHomeWorkInfo(
                StudentModuleManager.getInstance().getCurrentUserId(),
                mWorkId,
                mTitle,
                mTeacherName,
                System.currentTimeMillis(),
                homeWorkContent,
                0.0,
                1,
                0
        );
        RapidCalcCompetitionHomeWorkManager.getInstance(this).insertOrUpdate(info);
        // The saved record is posted on the default EventBus so subscribers receive the new
        // homework state.
        UpdateHomeworkEvent<RapidCalcCompetitionHomeWorkInfo> event = new UpdateHomeworkEvent<>(2, info);
        EventBus.getDefault().post(event);
    }
}
