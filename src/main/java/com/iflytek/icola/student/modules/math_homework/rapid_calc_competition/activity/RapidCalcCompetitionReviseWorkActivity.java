/*
 * Runs a correction pass over a rapid-calculation competition homework. It loads the revise detail
 * through the presenter, but a disk-cached response saved earlier for the same work and user
 * replaces the fresh one, so finished questions are skipped. The grouped questions are flattened
 * into one list, a prepare countdown plays, and each unfinished question then appears in one of
 * three answer views chosen by its type code. Every answer is written into the shared question
 * bean, the whole response is cached again, and after 1.5 s the container animates to the next
 * unfinished question. mCurrentQuesIndex is the shared cursor: the show animation advances it, and
 * the submit step compares it with the question count to decide when to store the result locally
 * and start the upload service.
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
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcCompetitionHomeWorkManager;
import com.iflytek.icola.module_user_student.imodel.IAnswer;
import com.iflytek.icola.module_user_student.imodel.IAnswerItem;
import com.iflytek.icola.module_user_student.imodel.IQuestion;
import com.iflytek.icola.module_user_student.model.AnswerModel;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionHomeWorkContent;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse.DataBean;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.IRapidCalcCompetitionView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter.RapidCalcCompetitionPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.AnswerActionListener;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.CalcMatchAnswerView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompareView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompetitionPrepareView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcWriteOperatorView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionQuestion;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ProgressView;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view: the presenter reports the load through the start, return and error
 * callbacks below, and all later work runs on those results.
 */
public class RapidCalcCompetitionReviseWorkActivity extends StudentBaseMvpActivity implements IRapidCalcCompetitionView {
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    /**
     * Count handed to the prepare view's countDown before the first question is shown.
     */
    private static final int PREPARE_TIME = 3;
    private ImageView mIvLeft;
    private ProgressView mProgressWorkCount;
    private View mHeadContainer;
    private View mQuesContainer;
    private RapidCalcCompetitionPrepareView mRapidCalcCompetitionPrepareView;
    private RapidCalcCompetitionPresenter mRapidCalcCompetitionPresenter;
    private CalcMatchAnswerView mRapidCalcMatchAnswerView;
    private RapidCalcCompareView mRapidCalcCompetitionCompareView;
    private RapidCalcWriteOperatorView mRapidCalcWriteOperatorView;
    private LoadingDialog mLoadingDialog;
    private String mWorkId;
    private String mTitle;
    private String mTeacherName;
    //题目集合
    private List<DataBean.QuesBeanX.QuesBean> mQuesBeanList = new ArrayList<>();
    /**
     * Question currently on screen; the three answer listeners write into it, so showQuestionAnim
     * must set it before any answer can arrive.
     */
    private DataBean.QuesBeanX.QuesBean mQuesBean;
    /**
     * After a question's show animation ends, this points one past that question;
     * submitRapidCalcData treats a value equal to or above the list size as "all answered".
     */
    private int mCurrentQuesIndex = 0;
    /**
     * Set only when submitRapidCalcData stores the result, so showQuestionAnim does not store it a
     * second time before finishing.
     */
    private boolean mIsSubmited = false;
    /**
     * The response whose question beans are changed by answering; saveData and the final submit
     * both store this whole object.
     */
    private RapidCalcCompetitionWorkResponse mResponse;
    /**
     * Progress saved by an earlier session for this work and user, or null when none exists; when
     * present it replaces the network response.
     */
    private RapidCalcCompetitionWorkResponse mCacheData;

    /**
     * Extras put here are read back in initData under the same keys.
     */
    public static void start(Context context, String workId, String title, String teacherName) {
        Intent intent = new Intent(context, RapidCalcCompetitionReviseWorkActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calculation_compettion_revise;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        // The key is the work id followed by the current user id, the same key saveData writes, so
        // each user keeps separate progress per work.
        mCacheData = DiskCacheManager.getInstance().getCacheData(RapidCalcCompetitionWorkResponse.class, mWorkId + StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void initView() {
        mIvLeft = (ImageView) $(R.id.v_left);
        mProgressWorkCount = (ProgressView) $(R.id.progress_work_count);
        mHeadContainer = $(R.id.ll_head);
        // Hidden until the prepare countdown finishes, when doWorkCountDown's callback shows it.
        mHeadContainer.setVisibility(View.GONE);
        mQuesContainer = $(R.id.ll_ques_container);
        //准备倒计时
        mRapidCalcCompetitionPrepareView = (RapidCalcCompetitionPrepareView) $(R.id.rapidcalc_competition_prepareview);
        //上下对比方式
        mRapidCalcCompetitionCompareView = (RapidCalcCompareView) $(R.id.rapidcalc_competition_compare);
        //填运算式
        mRapidCalcWriteOperatorView = (RapidCalcWriteOperatorView) $(R.id.rapidcalc_competition_write_operator);
        //手写答题
        mRapidCalcMatchAnswerView = (CalcMatchAnswerView) $(R.id.rapidcalc_match_answer_view);
        //获取订正页面的数据
        requestRapidCalcCompetitionReviseData();
    }

    @Override
    public void initEvent() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //手写答题
        mRapidCalcMatchAnswerView.setAnswerActionListener(new AnswerActionListener() {
            @Override
            public void onAnswerCompleted(IQuestion question, IAnswer answer, boolean isRight) {
                // Copies the nested answer lists one to one into AnswerModel lists, mapping the
                // LaTeX flag to 1 or 0 and keeping each item's correctness.
                List<List<IAnswerItem>> answerLists = answer.answerList();
                List<List<AnswerModel>> arrayList = new ArrayList<>();
                for (List<IAnswerItem> answerList : answerLists) {
                    List<AnswerModel> models = new ArrayList<>();
                    for (IAnswerItem answerItem : answerList) {
                        AnswerModel answerModel = new AnswerModel(answerItem.isLaTex() ? 1 : 0, answerItem.content(), answerItem.isCorrectly());
                        models.add(answerModel);
                    }
                    arrayList.add(models);
                }
                // The bean is the same object held inside mResponse, so saveData right after
                // stores this answer and a reopened session resumes past it.
                mQuesBean.setArrayList(arrayList);
                mQuesBean.setCorrect(isRight);//答题情况
                mQuesBean.setComplete(true);
                saveData();
                // sleep reports the answer and, 1.5 s later, moves to the next question.
                sleep();
            }
        });
        //上下比较
        mRapidCalcCompetitionCompareView.setOnRapidcalcCompareListener(new RapidCalcCompareView.RapidcalcCompareListener() {
            @Override
            public void clickOperator(AnswerModel answerModel, boolean isRight) {
                // The single chosen answer is wrapped in a one-element list inside a one-element
                // list, giving the same nested shape the handwriting path stores.
                List<List<AnswerModel>> arrayList = new ArrayList<>();
                List<AnswerModel> models = new ArrayList<>();
                models.add(answerModel);
                arrayList.add(models);
                mQuesBean.setArrayList(arrayList);
                mQuesBean.setCorrect(isRight);//答题情况
                mQuesBean.setComplete(true);
                saveData();
                sleep();
            }
        });
        //运算符号
        mRapidCalcWriteOperatorView.setOnClickOperatorListener(new RapidCalcWriteOperatorView.OnClickOperatorListener() {
            @Override
            public void clickOperator(AnswerModel answerModel, boolean isRight) {
                //处理答案
                List<List<AnswerModel>> arrayList = new ArrayList<>();
                List<AnswerModel> models = new ArrayList<>();
                models.add(answerModel);
                arrayList.add(models);
                mQuesBean.setArrayList(arrayList);
                mQuesBean.setCorrect(isRight);//答题情况
                mQuesBean.setComplete(true);
                saveData();
                sleep();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancel keeps the session open; confirming posts a report-off event with the flag set and
        // closes, while answers already cached on disk stay for the next visit.
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //通知消息取消发送
                        EventBus.getDefault().post(new RapidCalcCompetitionReportOffEvent(mWorkId, true));
                        finish();
                    }
                }).build().show();
    }

    private void requestRapidCalcCompetitionReviseData() {
        // A new presenter is made when none exists yet or the old one is detached; otherwise the
        // existing one is reused.
        if (null == mRapidCalcCompetitionPresenter || mRapidCalcCompetitionPresenter.isDetached()) {
            mRapidCalcCompetitionPresenter = new RapidCalcCompetitionPresenter(this);
        }
        // Results come back through the three onGetRapidCalcCompetitionWork callbacks below.
        mRapidCalcCompetitionPresenter.getRapidCalcCompetitionReviseDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onGetRapidCalcCompetitionWorkStart() {
        showLoadingDialog();
    }

    @Override
    public void onGetRapidCalcCompetitionWorkReturn(RapidCalcCompetitionWorkResponse response) {
        dismissLoadingDialog();
        // Cached progress wins over the server data whenever it exists, so all the checks below
        // run on the cached copy in that case.
        if (mCacheData != null) {
            response = mCacheData;
        }
        mResponse = response;
        // Each of the three invalid cases shows the same toast and returns before the countdown,
        // so no question is shown and the activity stays open.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        DataBean data = response.getData();
        if (data == null) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        List<DataBean.QuesBeanX> quesBeanXList = data.getQues();
        if (CollectionUtil.isEmpty(quesBeanXList)) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        //初始化数据
        transformModel(quesBeanXList);
        doWorkCountDown();
    }

    /**
     * 数据转换
     *
     * @param quesBeanXList
     */
    private void transformModel(List<DataBean.QuesBeanX> quesBeanXList) {
        // Flattens the grouped questions into one list, stamping each question with its group's id
        // and title. An empty group shows a toast and is skipped, so later groups are still kept:
        // groups of 3, 0 and 2 questions yield 5 questions.
        mQuesBeanList.clear();
        int bigQuestionListSize = quesBeanXList.size();
        for (int i = 0; i < bigQuestionListSize; i++) {
            DataBean.QuesBeanX quesBeanX = quesBeanXList.get(i);
            int bigId = quesBeanX.getId();
            String bigTitle = quesBeanX.getTitle();
            List<DataBean.QuesBeanX.QuesBean> quesBeanList = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(quesBeanList)) {
                ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
                continue;
            }
            int questionListSize = quesBeanList.size();
            for (int j = 0; j < questionListSize; j++) {
                DataBean.QuesBeanX.QuesBean questionBean = quesBeanList.get(j);
                // Stamping the group title lets each answer view show it as the heading through
                // getBigTitle.
                questionBean.setBigId(bigId);
                questionBean.setBigTitle(bigTitle);
            }
            // addAll stores the same bean objects held in mResponse, which is why answers set on
            // mQuesBean later reach the saved response.
            mQuesBeanList.addAll(quesBeanList);
        }
    }

    private void doWorkCountDown() {
        mRapidCalcCompetitionPrepareView.setVisibility(View.VISIBLE);
        // The callback is set right after countDown starts; it reveals the header, hides the
        // prepare view and shows the first unfinished question.
        mRapidCalcCompetitionPrepareView.countDown(PREPARE_TIME);
        mRapidCalcCompetitionPrepareView.setOnAnimationListenerCallBack(new RapidCalcCompetitionPrepareView.AnimationListenerCallBack() {
            @Override
            public void AnimationEndCallBack() {
                mHeadContainer.setVisibility(View.VISIBLE);
                mRapidCalcCompetitionPrepareView.setVisibility(View.GONE);
                showCurrentWordQuestion();
            }
        });
    }

    @Override
    public void onGetRapidCalcCompetitionWorkError(ApiException apiException) {
        // A load failure shows the server's message and closes the screen.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, apiException.getDisplayMessage());
        finish();
    }

    /**
     * 显示当前题目
     */
    private void showCurrentWordQuestion() {
        // Happens only when every group was empty and skipped by transformModel; the header is
        // then visible with no question.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        //设置进度条
        mProgressWorkCount.setProgressMaxValue(mQuesBeanList.size());
        showQuestionAnim();
    }

    private void showQuestionAnim() {
        // Finds the first unfinished question; the cursor is not reset, and each completed
        // question met first adds one. With questions 0 and 1 complete, 2 open and the cursor at
        // 0: i=0 gives 1, i=1 gives 2, i=2 sets it to 2.
        int sumNum = mQuesBeanList.size();
        for (int i = 0; i < sumNum; i++) {
            if (!mQuesBeanList.get(i).isComplete()) {
                mCurrentQuesIndex = i;
                break;
            } else {
                mCurrentQuesIndex++;
            }
        }
        // Every question is complete; the result is stored unless the last answer's submit already
        // stored it, for example when a cached session was fully answered, and the screen then
        // closes.
        if (mCurrentQuesIndex >= sumNum) {
            if (!mIsSubmited) {
                submitRapidCalcData();
            }
            //当答题完毕之后，自动退出
            finish();
            return;
        }
        mQuesBean = mQuesBeanList.get(mCurrentQuesIndex);
        String qtype = mQuesBean.getQtype();//题型
        List<List<DataBean.QuesBeanX.QuesBean.ContentBean>> question = mQuesBean.getContent();
        List<List<List<DataBean.QuesBeanX.QuesBean.AnswerBean>>> answer = mQuesBean.getAnswer();
        // The two codes here select the compare view, the next one the write-operator view, and
        // any other code the handwriting view; only the chosen view is made visible.
        if (TextUtils.equals(qtype, "10202") || TextUtils.equals(qtype, "10211")) {
            //上下比较
            mRapidCalcMatchAnswerView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setVisibility(View.GONE);
            mRapidCalcCompetitionCompareView.setVisibility(View.VISIBLE);
            mRapidCalcCompetitionCompareView.setData(mQuesBean.getBigTitle(), question, answer);
        } else if (TextUtils.equals(qtype, "10201")) {
            //写算式
            mRapidCalcMatchAnswerView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setVisibility(View.VISIBLE);
            mRapidCalcCompetitionCompareView.setVisibility(View.GONE);
            mRapidCalcWriteOperatorView.setData(mQuesBean.getBigTitle(), question, answer);
        } else {
            mRapidCalcMatchAnswerView.setVisibility(View.VISIBLE);
            mRapidCalcWriteOperatorView.setVisibility(View.GONE);
            mRapidCalcCompetitionCompareView.setVisibility(View.GONE);
            // The last argument marks whether this is the final question in the list.
            RapidCalcCompetitionQuestion question1 = new RapidCalcCompetitionQuestion<>(mQuesBean.getBigTitle(), 1, question, answer, mCurrentQuesIndex == sumNum - 1);
            mRapidCalcMatchAnswerView.showQuestion(question1, false);
        }
        // After the chosen view is filled, the container plays the show animation; at its end the
        // cursor moves past the shown question and the progress updates, so showing index 1 of 5
        // displays 2 of 5.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.student_question_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCurrentQuesIndex++;
                mProgressWorkCount.setProgressValue(mCurrentQuesIndex);
                mProgressWorkCount.setTvProgressValue(mQuesBeanList.size(), mCurrentQuesIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQuesContainer.startAnimation(animation);
    }

    private void nextQuestionAnim() {
        // Hides the current question, then showQuestionAnim picks the next unfinished one.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.student_question_hide);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showQuestionAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQuesContainer.startAnimation(animation);
    }

    private void sleep() {
        // Runs after every answer: it always posts the report-off event, and stores results only
        // when the cursor has passed the last question.
        submitRapidCalcData();
        //1.5s后渐变切换下一题
        mQuesContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuestionAnim();
            }
        }, 1500);
    }

    /**
     * 通知取消上报，全部答完时提交结果
     */
    private void submitRapidCalcData() {
        //通知消息取消发送
        EventBus.getDefault().post(new RapidCalcCompetitionReportOffEvent(mWorkId));
        // Reset first, so the flag is true only when this very call stores the result.
        mIsSubmited = false;
        int sumNum = mQuesBeanList.size();
        // When the last answer arrives, the show animation has already pushed the cursor to the
        // list size; for 5 questions it equals 5, so this branch runs.
        if (mCurrentQuesIndex >= sumNum) {
            mIsSubmited = true;
            //通知消息取消发送
            EventBus.getDefault().post(new RapidCalcCompetitionReportOffEvent(true));
            //通知上传数据
            submitRapidCalcCompetitionReviseWork();
            //开启上传服务
            HomeworkSubmitService.start(this, 102, 1);
        }
    }

    private void saveData() {
        // Stores the whole current response under the same key initData reads, so the next launch
        // restores all answers so far.
        DiskCacheManager.getInstance().saveCacheData(mResponse, mWorkId + StudentModuleManager.getInstance().getCurrentUserId());
    }

    private void showLoadingDialog() {
        // The dialog is built once, cannot be cancelled by the user, and is reused on later loads.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(getResources().getString(R.string.loading_hint));
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Dismisses only when a dialog exists and is showing, so an error before any load start is
        // handled without a dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 提交速算比赛练习结果保存在本地保存
     */
    private void submitRapidCalcCompetitionReviseWork() {
        // Key is the user id followed by the work id; 0 is used when no value has been stored.
        int reviseTime = SharedPreferencesHelper.getInt(this, StudentModuleManager.getInstance().getCurrentUserId() + mWorkId, 0);
        //保存结果数据
        RapidCalcCompetitionHomeWorkContent content = new RapidCalcCompetitionHomeWorkContent(reviseTime, mResponse);
        //存储数据库表
        RapidCalcCompetitionHomeWorkInfo info = new RapidCalcCompetitionHomeWorkInfo(StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, mTitle, mTeacherName, System.currentTimeMillis(), content, 0.0, 2, 0);
        RapidCalcCompetitionHomeWorkManager.getInstance(this).insertOrUpdate(info);
        //通知首页更新作业
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, info));
    }
}
