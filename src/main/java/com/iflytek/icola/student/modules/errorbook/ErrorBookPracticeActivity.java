/*
 * Runs a personalised practice round for one error-book question and records whether the student
 * now masters it. initView shows a loading GIF while a Timer counts about five seconds. Then
 * requestQuesInfo asks GetPersonalQuesPresenter for question ids, using the QuesDetailModel read
 * from the intent in initData. The ids become an H5HwWork stored in mPageParam and handed to
 * H5HwDoWorkFragment, which reports answers back through updateResult; that method grades them and
 * merges them into the same work. On submit a dialog lets the student pick mastered or unmastered,
 * posts a SignQuestionStatusEvent and closes the screen.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.icola.h5hw.data.bean.Answer;
import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;
import com.iflytek.icola.h5hw.data.bean.H5HwResult;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.h5hw.data.bean.ProvideAnswer;
import com.iflytek.icola.h5hw.ui.contract.H5HwDoWorkView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertNoTitleDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.event.SignQuestionStatusEvent;
import com.iflytek.icola.student.modules.errorbook.iview.IGetPersonalQuesView;
import com.iflytek.icola.student.modules.errorbook.model.QuesDetailModel;
import com.iflytek.icola.student.modules.errorbook.presenter.GetPersonalQuesPresenter;
import com.iflytek.icola.student.modules.errorbook.response.response.GetPersonalQuesResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment.H5HwDoWorkFragment;
import com.iflytek.icola.student.view.HeaderNewWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ErrorBookPracticeActivity extends StudentBaseMvpActivity implements IGetPersonalQuesView, H5HwDoWorkView {
    private static final String EXTRA_SUBJECT_CODE = "subjectCode";

    private static final String EXTRA_QUESTION_DETAIL_MODEL = "QuesDetailModel";

    private GetPersonalQuesPresenter mGetPersonalQuesPresenter;

    private QuesDetailModel mQuesDetailModel;
    private String mSubjectCode;


    private ImageView mImageLoad;
    private View mAnimatorContainer;
    private InternalLoadingWidget mInternalLoadingWidget;
    private H5HwPageParam mPageParam;

    /**
     * Seconds left in the GIF countdown; each timer tick subtracts one.
     */
    private int mTimeLength = 5;
    private Timer mTimer;
    /**
     * Each tick moves to the UI thread before touching fields or views. With a start of 5 and
     * ticks at 1 s through 5 s, the value goes 4, 3, 2, 1, 0. At 0 the timer is cancelled, the GIF
     * is hidden and the question request is sent, about five seconds after showGifAnimator.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                mTimeLength--;
                if (mTimeLength <= 0) {
                    mTimer.cancel();
                    mAnimatorContainer.setVisibility(View.GONE);
                    requestQuesInfo();
                }
            });
        }
    };

    public static void start(Context context, QuesDetailModel quesDetailModel,String subjectCode) {
        Intent intent = new Intent(context, ErrorBookPracticeActivity.class);
        intent.putExtra(EXTRA_QUESTION_DETAIL_MODEL, quesDetailModel);
        intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // Window features must be requested before the content view is set, so this runs while the
        // layout id is produced. Landscape gets a full-screen window without a title; portrait
        // gets a transparent status bar.
        if (TDevice.isLandscape(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setStatusTransparent();
        }
        return R.layout.student_activity_error_book_practice;
    }

    private void setStatusTransparent() {
        Window window = getWindow();
        // From Lollipop on, content is laid out behind a transparent status bar; older versions
        // can only mark the bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent, mQuesDetailModel stays null, and requestQuesInfo reads from it when
        // the countdown ends.
        if (intent != null) {
            mQuesDetailModel = intent.getParcelableExtra(EXTRA_QUESTION_DETAIL_MODEL);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }
        // The page parameters are built before any questions exist; convertData later adds the
        // work and the index.
        mPageParam = new H5HwPageParam();
        mPageParam.setWorkType(10000);
        mPageParam.setSubjectCode(mSubjectCode);
    }

    @Override
    public void initView() {
        HeaderNewWidget headerWidget = $(R.id.header_widget);
        headerWidget.initData(null, "个性化巩固", new HeaderNewWidget.OnHeaderHeaderListener() {
            @Override
            public void onBackAction() {
                finish();
            }

            @Override
            public void onClickRightAction() {

            }

            @Override
            public void onTimeOver() {

            }
        });
        mAnimatorContainer = $(R.id.ll_animator_container);
        mImageLoad = $(R.id.image_load);
        mInternalLoadingWidget = $(R.id.loading_widget);
        // The retry action repeats the question request directly, without the countdown.
        mInternalLoadingWidget.setActionListener(() -> requestQuesInfo());
        showGifAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the task posts no more work to a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showGifAnimator() {
        mAnimatorContainer.setVisibility(View.VISIBLE);
        ImgLoader.INSTANCE.loadGifImage("file:///android_asset/personalized_exercise_make_questions_gif.gif", mImageLoad);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick comes one second after scheduling, then one every second until the task
        // cancels the timer.
        mTimer.schedule(task, 1000, 1000);
    }

    private void requestQuesInfo() {
        if (mGetPersonalQuesPresenter == null || mGetPersonalQuesPresenter.isDetached()) {
            mGetPersonalQuesPresenter = new GetPersonalQuesPresenter(this);
        }
        // All five request parameters come from the QuesDetailModel passed in through start.
        mGetPersonalQuesPresenter.getPersonalQuesResponse(_this(), mQuesDetailModel.getWorkType(),
                mQuesDetailModel.getCatlogCode(), mQuesDetailModel.getDifficult(), mQuesDetailModel.getQueId(),
                mQuesDetailModel.getQueType());
    }

    @Override
    public void onGetPersonalQuesStart() {
        mInternalLoadingWidget.showLoading(R.string.loading_hint);
    }

    @Override
    public void onGetPersonalQuesReturned(GetPersonalQuesResponse response) {
        mInternalLoadingWidget.hide();
        // A failed response or an empty id list closes the practice screen instead of showing an
        // error.
        if (!response.isOK()) {
            finish();
            return;
        }
        List<String> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            finish();
            return;
        }
        convertData(data);
    }

    private void convertData(List<String> strings) {
        // Each id becomes one H5HwQues in the order received, so the work starts as a flat list
        // with one entry per id.
        H5HwWork work = new H5HwWork();
        work.ques = new ArrayList<>();
        H5HwQues ques;
        for (String questionId : strings) {
            ques = new H5HwQues();
            ques.questionId = questionId;
            work.ques.add(ques);
        }
        // getGroupList is called here and its result is not used; updateResult later compares the
        // size it returns with the number of answers.
        work.getGroupList();
        mPageParam.setIndex(new H5HwQuesIndex());
        mPageParam.setWork(work);
        H5HwDoWorkFragment hwDoWorkFragment = H5HwDoWorkFragment.newInstance(mPageParam);
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state has
        // already been saved, because the response can arrive at any time.
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_fragment_container, hwDoWorkFragment).commitAllowingStateLoss();
    }

    @Override
    public void onGetPersonalQuesError(ApiException e) {
        // The error text is set, but the activity finishes right after, so any request error
        // closes the screen.
        mInternalLoadingWidget.showError(R.string.student_get_question_error_hint);
        finish();
    }

    @Override
    public void startTimer() {

    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void updateResult(H5HwResult result) {
        // Answers are merged only when something changed or the work was submitted. If the group
        // count equals the answer count, the work is updated in place; otherwise it is rebuilt
        // from the answers. For example, 3 groups with 3 answers update in place, while 3 groups
        // with 5 answers rebuild.
        if (result.isChangedAnswer || result.isSubmit) {
            ensureHwResult(result);

            if (mPageParam.getWork().getGroupList().size() == result.queAnswerArray.size()) {
                updateQuesAnswer(result);
            } else {
                initQuesAnswer(result);
            }
        }

        if (result.isSubmit) {
            // The error-book JSON is read once at submit time and captured by both dialog buttons.
            showDialog(mPageParam.getErrorBookJSON());
        }
    }

    // Marks each question right unless one of its answers is wrong.
    private void ensureHwResult(H5HwResult result) {
        for (H5HwQues ques : result.queAnswerArray) {
            ques.isRight = true;
            // The break leaves only the inner loop, so later ProvideAnswer entries are still
            // scanned; the outcome is the same because isRight is never set back to true.
            for (ProvideAnswer provideAnswer : ques.provideAnswer) {
                for (Answer answer : provideAnswer.answer) {
                    if (!answer.isRight) {
                        ques.isRight = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the work by grouping answers that share a questionId. The first entry is copied as
     * the main question, and every entry, the first included, is added to its subQues. The main
     * question stays right or complete only if all its entries are. An entry with no queId hands
     * its provideAnswer to the main question and loses its own. For example, answers A(q1), B(q1),
     * C(q2) give q1 with sub-questions A and B, and q2 with C.
     */
    private void initQuesAnswer(H5HwResult result) {
        H5HwQues main;
        Map<String, H5HwQues> mainMap = new HashMap<>();
        mPageParam.getWork().clear();
        for (H5HwQues ques : result.queAnswerArray) {
            main = mainMap.get(ques.questionId);
            if (null == main) {
                main = new H5HwQues(ques);
                mainMap.put(ques.questionId, main);
                mPageParam.getWork().ques.add(main);
            }
            if (main.isRight && false == ques.isRight) {
                main.isRight = false;
            }
            if (main.isComplete && false == ques.isComplete) {
                main.isComplete = false;
            }
            if (null == ques.queId || ques.queId.isEmpty()) {
                main.provideAnswer = ques.provideAnswer;
                ques.provideAnswer = null;
            }
            main.subQues.add(ques);
        }

        mPageParam.getWork().getGroupList();
    }

    /**
     * Copies answers into the existing work by index: each question, or each sub-question of a
     * multi-question, reads the queAnswerArray entry at its getIndex().main. So a sub-question
     * whose main index is 2 takes queAnswerArray.get(2). A multi-question starts right and
     * complete and drops each flag as soon as one sub-question lacks it.
     */
    private void updateQuesAnswer(H5HwResult result) {
        H5HwQues answer;
        for (H5HwQues ques : mPageParam.getWork().ques) {
            if (ques.isMultiQues()) {
                ques.isRight = true;
                ques.isComplete = true;
                for (H5HwQues sub : ques.subQues) {
                    answer = result.queAnswerArray.get(sub.getIndex().main);
                    sub.provideAnswer = answer.provideAnswer;
                    sub.isComplete = answer.isComplete;
                    sub.isRight = answer.isRight;
                    if (ques.isRight && !answer.isRight) {
                        ques.isRight = false;
                    }
                    if (ques.isComplete && !answer.isComplete) {
                        ques.isComplete = false;
                    }
                }
            } else {
                answer = result.queAnswerArray.get(ques.getIndex().main);
                ques.isRight = answer.isRight;
                ques.provideAnswer = answer.provideAnswer;
                ques.isComplete = answer.isComplete;
                // For isNewVersion answers, a question whose subQues list is null or empty gets a
                // copy of itself as its only sub-question.
                if (answer.isNewVersion) {
                    if (null == ques.subQues) {
                        ques.subQues = new ArrayList<H5HwQues>();
                    }
                    if (ques.subQues.isEmpty()) {
                        ques.subQues.add(new H5HwQues(ques));
                    }
                }
            }
        }
    }

    /**
     * The message shows the completed count from the work. The unmastered button posts status 0
     * and the mastered button posts status 1, each with the captured JSON, and both close the
     * activity.
     */
    private void showDialog(String errorBookJson) {
        new CommonAlertNoTitleDialog.Builder(_this())
                .setMessage(getResources().getString(R.string.student_practice_error_finish_hint,
                        mPageParam.getWork().getCompleteCount()))
                .setNegativeText(getResources().getString(R.string.student_un_mastered_text), view -> {
                    EventBus.getDefault().post(new SignQuestionStatusEvent(0, errorBookJson));
                    finish();
                })
                .setPositiveText(getResources().getString(R.string.student_mastered_text), view -> {
                    EventBus.getDefault().post(new SignQuestionStatusEvent(1, errorBookJson));
                    finish();
                })
                .build()
                .show();
    }
}
