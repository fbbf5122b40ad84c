/*
 * Screen where a student recites one lesson card aloud and gets a score. start packs the card data
 * into the launch intent. initData wraps that intent in a ReciteDataModel, and initView reads that
 * model, so initData has to run first. The lazily built LessonRecitePagePresenter drives recording
 * and reports back through the TargetView callbacks: begin of speech, partial text, end of speech,
 * then evaluation. After evaluation a rank dialog and a feedback clip appear, and a delayed
 * ReciteHandler message carrying the score closes the dialog and enables Next. clickNext posts
 * EventBus events that save or report the card and then either finishes or asks to submit; the
 * submit outcome comes back through onUpdateChineseSpeechWorkItemStatusEvent.
 */
package com.iflytek.icola.student.modules.recite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import cn.forward.androids.utils.DateUtil;

import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.base.utils.StringUtils;
import com.iflytek.common.ActivityUtils;
import com.iflytek.common.BaseWeakHandler;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.bus_event.CommonBusEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.recite.entity.ReciteDataModel;
import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.entity.ReciteStatus;
import com.iflytek.icola.student.modules.recite.helper.ReciteRecordCacheManager;
import com.iflytek.icola.student.modules.recite.iview.TargetView;
import com.iflytek.icola.student.modules.recite.presenter.LessonRecitePagePresenter;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;
import com.iflytek.icola.student.modules.recite.utils.ReciteReportUtils;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.icola.student.view.ReciteContentView;
import com.iflytek.icola.student.view.SpeechScoreRankView;
import com.iflytek.icola.student.view.SpeechVoiceView;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonReciteActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener,
        SpeechVoiceView.OnCallBackListener, TargetView {

    /**
     * Intent extra keys that start writes; the intent carrying them is handed whole to
     * ReciteDataModel in initData.
     */
    public static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    public static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    public static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";

    private final String TAG = "zsh————>背诵页面";

    /**
     * Builds the launch intent from the homework id, the card position and count, the question
     * bean, the completed and total question counts, the title and the type. quesBeanX goes in as
     * a single extra, so putExtra only accepts it if its type is Parcelable or Serializable.
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount,
                             ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX,
                             int completeQuesCount, int quesAllCount,
                             String homeworkTitle, int homeworkType) {
        Intent intent = new Intent(context, LessonReciteActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, quesBeanX);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeworkTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeworkType);
        context.startActivity(intent);
    }

    private HeaderWidget mHeaderWidget;
    private ReciteContentView mContentView;
    private SpeechVoiceView mSpeechVoiceView;

    private SpeechScoreRankView mSpeechRankView;
    /**
     * Delivers the delayed score message that ends the result phase; initView creates it, and
     * sleep recreates it if it is null.
     */
    private ReciteHandler mHandler;
    /**
     * Delay in milliseconds between showing the rank dialog and ReciteHandler closing it and
     * enabling Next.
     */
    private static final long LONG_DELAY_TIME = 1500;

    private LessonRecitePagePresenter mPresenter;
    /**
     * Created on first use in showRankDialog and reused for every later score.
     */
    private SpeechRankAlertDialog mSpeechAlertDialog;

    /**
     * Built from the intent in initData; nearly every other method dereferences it without a null
     * check.
     */
    private ReciteDataModel mReciteDataModel;

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_article_recite;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mReciteDataModel = new ReciteDataModel(intent);
        MyLogUtil.d(TAG, "homeworkid:" + mReciteDataModel.getHomeWorkId());
        MyLogUtil.d(TAG, "worktype:" + mReciteDataModel.getWorkType());
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());
        MyLogUtil.d(TAG, "mCardIndex>> " + mReciteDataModel.getCardIndex()
                + ", mCardCount>> " + mReciteDataModel.getCardCount()
                + ", mHasCompleteCount>> " + mReciteDataModel.getHasCompleteCount()
                + ", mAmountCount>> " + mReciteDataModel.getAmountCount());
    }

    @Override
    public void initView() {
        // Makes the hardware volume keys adjust STREAM_MUSIC while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mHeaderWidget = $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        ProgressBar progressBar = $(R.id.ques_progress_bar);
        // The bar counts the current question as in progress. For example, with 3 of 10 questions
        // done, the max is 10 and the progress is 4.
        progressBar.setMax(mReciteDataModel.getAmountCount());
        progressBar.setProgress(mReciteDataModel.getHasCompleteCount() + 1);
        mContentView = $(R.id.lesson_content);
        mSpeechVoiceView = $(R.id.voice_view);
        mSpeechRankView = findViewById(R.id.score_rank_view);
        mSpeechVoiceView.setOnClickItemListener(this);
        mSpeechVoiceView.setExaAudios(mReciteDataModel.getArticleAudio(), mReciteDataModel.getCardIndex());
        mSpeechVoiceView.setNextText(!mReciteDataModel.isFinishQuestion());
        // Next stays disabled until ReciteHandler receives a score, so the student cannot move on
        // without a result.
        mSpeechVoiceView.setNextEnable(false);
        //资源类型为8或没有范读音频时使用类型2
        int type = 0;
        if (mReciteDataModel.getResType() == 8 || ListUtils.isEmpty(mReciteDataModel.getArticleAudio())) {
            type = 2;
        }
        mSpeechVoiceView.setType(type);
        // Only resource type 8 hides the example-audio control; an empty audio list switches to
        // type 2 but keeps the control visible.
        mSpeechVoiceView.setExampleAudioVisibility(mReciteDataModel.getResType() == 8 ? View.GONE : View.VISIBLE);
        mContentView.setContent(mReciteDataModel.getArticleContent());
        mHandler = new ReciteHandler(this);
        mHeaderWidget.initData(mReciteDataModel.getHomeWorkId(), false, this);
        // Starts the header's time counter; mHeaderWidget.onDestroy runs in onDestroy, and
        // saveTimeLength runs when the student confirms submission.
        startExecuteTime();
        getPresenter().logPermissionState(this);
    }

    /**
     * Creates the presenter on first call with the current model, so calling this before initData
     * would pass a null model. onDestroy and the back handling call it too, so a presenter can be
     * created just to be destroyed.
     */
    public LessonRecitePagePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new LessonRecitePagePresenter(mReciteDataModel, this);
            mPresenter.setTargetView(this);
        }
        return mPresenter;
    }

    @Override
    public void onBackAction() {
        handleKeyBackClick();
    }

    @Override
    public void onBackPressed() {
        handleKeyBackClick();
    }

    @Override
    public void onClickRightAction() {//右侧点击进入反馈
        if (getPresenter().getStatus() == ReciteStatus.Recording) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_recite_use_help_hint));
            return;
        }
        String homeworkID = mReciteDataModel.getHomeWorkId();
        String content = getString(R.string.student_report_error_default_content2, homeworkID, mReciteDataModel.getTitle());
        FeedBackActivity.start(this, mReciteDataModel.getHomeWorkId(), mReciteDataModel.getWorkType(), "", content, true,
                2, 2);
    }

    private void startExecuteTime() {
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    @Override
    public void onProcessWillBegin() {
        mSpeechVoiceView.setNextEnable(false);
    }

    @Override
    public void onUpdateReciteText(ReciteResultResolver reciteResultResolver, ReciteResultWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        ReciteResultWrapper.PureTextResult textResult =
                wrapper.getPureTextResult();
        if (textResult == null) {
            return;
        }
        mContentView.updateContent(textResult);
    }

    @Override
    public void onReciteVolumeChange(float volumePercent) {
        updateVolume(volumePercent);
    }

    @Override
    public void onBeginOfSpeech() {
        // Clears the previous attempt's highlighted text and score before the view switches to the
        // recording state.
        mContentView.clear();
        mSpeechRankView.reSetValue();
        mSpeechVoiceView.updateStatus(ReciteStatus.Recording);
    }

    @Override
    public void onEndOfSpeech() {
        mSpeechVoiceView.updateStatus(ReciteStatus.Finish);

        ThreadUtils.getInstance().getSingleThreadRun(() -> {
            try {
                if (ActivityUtils.isActivityDestroy(_this())) {
                    return;
                }
                Thread.sleep(2000);
                if (ActivityUtils.isActivityDestroy(_this())) {
                    return;
                }
                runOnUiThread(() -> {
                    // If recognition produced no text, the full article text is shown instead, so
                    // the card is never left blank after speaking.
                    if (mContentView.isEmptyContent()) {
                        MyLogUtil.i("zsh", "背诵文本为空————>加入默认文本");
                        String text = mReciteDataModel.getArticleContent();
                        if (!StringUtils.isEmpty(text)) {
                            SpannableStringBuilder defaultContent = new SpannableStringBuilder(text);
                            defaultContent.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            mContentView.setDefaultContent(defaultContent.toString());
                        }
                    } else {
                        MyLogUtil.i("zsh", "背诵文本不为空————>无处理");
                    }
                    MyLogUtil.i("zsh", "背诵停止");
                    // stopRecite runs only after this 2-second delay, not as soon as end of speech
                    // is reported.
                    getPresenter().stopRecite();
                    mSpeechVoiceView.updateStatus(ReciteStatus.Finish);
                });
            } catch (Exception | Error e) {
                MyLogUtil.i("zsh", "背诵文本不为空出错————>" + e.getMessage());
            }


        });

    }

    @Override
    public void onEvalFinish(ReciteResultResolver resultResolver, String recordFileName) {
        if (resultResolver != null) {
            mReciteDataModel.updateRealData(resultResolver);
            MyLogUtil.d("zsh————>背诵页面", "content:" + mReciteDataModel.getArticleContent() + "--AccuracyScore:" + resultResolver.getAccuracyScore() + "--StandardScore:" + (mReciteDataModel.isEnglishRecite() ? resultResolver.getStandardScore() : resultResolver.getToneScore())
                    + "Fluency:" + resultResolver.getFluencyScore() + "--IntegrityScore:" +
                    resultResolver.getIntegrityScore() + "--TotalScore:" + resultResolver.getTotalScore() + "--time:" + DateUtil.getDate());
            showScoreResult(ReciteReportUtils.convertScoreToH(resultResolver.getTotalScore()), recordFileName);
        }
    }

    @Override
    public void onSilenceLongTime() {

    }

    @Override
    public void onRecordTimeLimit() {

    }

    @Override
    public void onInvokeEvalProcess() {

    }

    @Override
    public void onOccurError(String errorCode) {
        mSpeechVoiceView.updateStatus(ReciteStatus.Finish);
        String message = "很抱歉，背诵出错啦，错误码：\n" + errorCode;
        ToastHelper.showCommonToast(_this(), message);
        finish();
    }


    @Override
    public void initFail(String message) {
        mSpeechVoiceView.cleanLastTime(ReciteStatus.Finish);
        ToastHelper.showCommonToast(_this(), message);
    }

    @Override
    public void onNetwordDisconnect() {
        // Keeps the screen open and only resets the button state and shows a toast.
        mSpeechVoiceView.updateStatus(ReciteStatus.Finish);
        ToastHelper.showCommonToast(_this(), "很抱歉，网络连接失败");
    }

    /**
     * Reads the activity from the inherited weak field on each message and returns if it is gone,
     * so a message still pending after the screen closes does nothing.
     */
    private static class ReciteHandler extends BaseWeakHandler {
        ReciteHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void dealWithMessage(Message msg) {
            // msg.what is the converted total score passed in by sleep. The handler closes the
            // rank dialog, enables Next and shows that score in the rank view.
            final LessonReciteActivity activity = (LessonReciteActivity) weak.get();
            if (ActivityUtils.isActivityDestroy(activity)) return;
            activity.dismissRankDialog();
            activity.mSpeechVoiceView.setNextEnable(true);
            activity.mSpeechRankView.setValue(msg.what);
            activity.mSpeechVoiceView.updateStatus(ReciteStatus.Finish);
        }
    }

    /**
     * Chooses a clip for LocalMediaService by score band: below 60, 60 to 69, 70 to 84, and 85 or
     * more. English recitation uses 8, 7, 6, 5 and the rest use 12, 11, 10, 9. For example, 72
     * falls into the third band and plays 6 or 10.
     */
    private void showScoreResult(int totalScore, String fileName) {
        MyLogUtil.i("zsh————>背诵页面", "最终得分:" + totalScore);
        showRankDialog(totalScore);
        if (totalScore < 60) {
            LocalMediaService.startReading(this, mReciteDataModel.isEnglishRecite() ? 8 : 12);
        } else if (totalScore < 70) {
            LocalMediaService.startReading(this, mReciteDataModel.isEnglishRecite() ? 7 : 11);

        } else if (totalScore < 85) {
            LocalMediaService.startReading(this, mReciteDataModel.isEnglishRecite() ? 6 : 10);

        } else {
            LocalMediaService.startReading(this, mReciteDataModel.isEnglishRecite() ? 5 : 9);
        }
        // The recording is attached first, then sleep schedules the handler message that ends the
        // result phase.
        prepareMyAudio(fileName);
        sleep(totalScore, LONG_DELAY_TIME);

    }

    private void prepareMyAudio(String fileName) {
        // The cache key is the homework id with the card index appended as text; for example, "hw"
        // and card 2 give "hw2". If no file exists at that path, the model's local audio URL and
        // the playback control stay unchanged.
        String filePath = ReciteRecordCacheManager.getLessonReciteRecordFilePath(mReciteDataModel.getHomeWorkId() + mReciteDataModel.getCardIndex(), fileName);
        if (!FileUtil.isFileExist(filePath)) {
            return;
        }
        mReciteDataModel.setLocalAudioUrl(filePath);
        mSpeechVoiceView.setMyAudios(filePath);

    }

    /**
     * Does not block; it calls MediaService.stopReading, then posts what as an empty message
     * delayed by delayMillis. It recreates the handler if it is null.
     */
    public void sleep(int what, long delayMillis) {
        MediaService.stopReading(this);
        if (mHandler == null) {
            mHandler = new ReciteHandler(this);
        }
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Skipped once the activity is finishing or destroyed. The dialog cannot be cancelled by touch
     * or back, so it stays until ReciteHandler or onDestroy dismisses it.
     */
    public void showRankDialog(int totalScore) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(totalScore);
        mSpeechAlertDialog.show();
    }

    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null && mSpeechAlertDialog.isShowing()) {
            mSpeechAlertDialog.dismiss();
        }
    }

    private void updateVolume(float rate) {
        Log.d("zsh————>背诵页面", "rate:" + rate);
        mSpeechVoiceView.setVolumeRate(rate);
    }

    /**
     * The switch has only a default branch, so every presenter status leads to the exit
     * confirmation.
     */
    private void handleKeyBackClick() {
        ReciteStatus state = getPresenter().getStatus();
        switch (state) {
            default: {
                showExitConfirmDialog();
                break;
            }
        }
    }

    private void showExitConfirmDialog() {
        CommonAlertDialog exitDialog =
                new CommonAlertDialog.Builder(LessonReciteActivity.this)
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setMessage(getResources().getString(R.string.student_dialog_message_text))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), view -> {
                            // The presenter is reset before finish, so the session is torn down
                            // only when the student confirms leaving.
                            getPresenter().reset();
                            finish();
                        })
                        .build();
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new CommonBusEvent(1));
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        getPresenter().destroyRecite();
        dismissRankDialog();
        super.onDestroy();
    }


    @Override
    public void clickRecord() {
        getPresenter().handleReciteButtonClick();
    }

    @Override
    public void clickNext() {
        MyLogUtil.d(TAG, "调用clickNext()");
        if (mReciteDataModel != null && mReciteDataModel.getAmountCount() > 1) {
            //题目总数大于1时保存录音等数据
            EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mReciteDataModel.getCardIndex(),
                    mReciteDataModel.getQuesBeanX()));
            EventBus.getDefault().post(new ChineseLocalReportEvent(4,
                    mReciteDataModel.getHomeWorkId(), new ChineseQuesCardWrapper(mReciteDataModel.getQuesBeanX()),
                    mReciteDataModel.getCardCount(), mReciteDataModel.getCardIndex()));
        } else {
            EventBus.getDefault().post(new SaveChinesePreviewEvent(false, mReciteDataModel.getCardIndex(),
                    mReciteDataModel.getQuesBeanX()));
        }

        // Only the last card asks to submit. For example, with 3 cards, index 2 satisfies 2 >= 3 -
        // 1.
        if (mReciteDataModel.getCardIndex() >= mReciteDataModel.getCardCount() - 1) {
            MyLogUtil.d(TAG, "进入提交练习");
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.work_submit_dialog_hint)
                    .setMessage(R.string.work_submit_dialog_message)
                    .setNegativeText(R.string.work_submit_dialog_cancel)
                    .setPositiveText(R.string.work_submit_dialog_confirm, view -> {
                        // Confirming posts the save and the code-4 report again, stores the
                        // elapsed time, shows a loading dialog and posts code 3. The outcome
                        // arrives later as an UpdateHomeworkEvent, and that handler closes the
                        // loading dialog.
                        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mReciteDataModel.getCardIndex(),
                                mReciteDataModel.getQuesBeanX()));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(4,
                                mReciteDataModel.getHomeWorkId(), new ChineseQuesCardWrapper(mReciteDataModel.getQuesBeanX()),
                                mReciteDataModel.getCardCount(), mReciteDataModel.getCardIndex()));
                        if (mHeaderWidget != null) {
                            mHeaderWidget.saveTimeLength();
                        }
                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(3,
                                mReciteDataModel.getHomeWorkId(), new ChineseQuesCardWrapper(mReciteDataModel.getQuesBeanX()),
                                mReciteDataModel.getCardCount(), mReciteDataModel.getCardIndex()));
                    })
                    .build().show();
        } else {
            MyLogUtil.d(TAG, "进入下一题");
            // Not the last card: posts code 2 and closes this screen.
            EventBus.getDefault().post(new ChineseLocalReportEvent(2,
                    mReciteDataModel.getHomeWorkId(), new ChineseQuesCardWrapper(mReciteDataModel.getQuesBeanX()),
                    mReciteDataModel.getCardCount(), mReciteDataModel.getCardIndex()));
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops MediaService playback and posts StopPlayAudioEvent, so no audio keeps playing
        // while the screen is paused.
        MediaService.stopReading(this);
        EventBus.getDefault().post(new StopPlayAudioEvent());
    }

    /**
     * Runs on the main thread and handles only event code 6. Commit success closes the loading
     * dialog and the screen; commit failure offers a retry that posts code 3 again; any other
     * status is ignored and the loading dialog stays up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> event) {
        if (event == null) return;
        if (event.event != 6) return;

        ChineseSpeechHomeWork workItem = event.data;
        if (workItem.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
            dismissDefaultLoadingDialog();
            LessonReciteActivity.this.finish();
        } else if (workItem.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
            dismissDefaultLoadingDialog();
            CommonAlertDialog statusDialog = new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.work_submit_dialog_hint)
                    .setMessage(R.string.work_submit_dialog_message_hint)
                    .setNegativeText(R.string.work_submit_dialog_cancel)
                    .setPositiveText(R.string.work_submit_dialog_submit_again, view -> {
                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(3,
                                mReciteDataModel.getHomeWorkId(), new ChineseQuesCardWrapper(mReciteDataModel.getQuesBeanX()),
                                mReciteDataModel.getCardCount(), mReciteDataModel.getCardIndex()));
                    })
                    .build();
            statusDialog.show();
        }
    }

}
