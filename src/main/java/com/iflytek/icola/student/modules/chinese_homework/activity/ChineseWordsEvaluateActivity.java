/*
 * Runs one card of a Chinese word-reading exercise. It reads the card and its words from the
 * launch intent, shows the first unfinished word with an animation and its example audio, and lets
 * the student record a reading. Recorder buffers stream into the speech evaluator, and the final
 * XML result becomes wordScore. The evaluator's wav is then converted to MP3, and
 * afterTranslateMp3 writes score, audio path, session id and completion onto the current word bean
 * before the rank dialog and score appear. audioPath, mQuesBean, wordScore and mCurrentWordIndex
 * are shared across these callbacks, and finishing, leaving or submitting a card reaches other
 * screens only through EventBus events.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.forward.androids.utils.DateUtil;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseWordsView;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.icola.student.view.SpeechRecordView;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.model.SpeechCnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.record.RecordStreamListener;
import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own evaluator listener, so onVolumeChanged, onEndOfSpeech, onResult, onError and
 * onEvent receive callbacks from the evaluation started in record; as header listener it handles
 * the back and feedback actions.
 */
public class ChineseWordsEvaluateActivity extends StudentBaseMvpActivity implements EvaluatorListener, HeaderWidget.OnHeaderHeaderListener {

    /**
     * 评测分数展示的延迟时长
     */
    private static final long LONG_DELAY_TIME = 1500;
    /**
     * Intent keys written by start and read back in initData; both sides must use the same
     * constant.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_CARD_POSITION = "extra_card_position";
    private static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_NO_STANDARD_COUNT = "extra_no_standard_count";
    private static final String EXTRA_NO_STANDARD = "extra_no_standard";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";

    /**
     * 开启录音权限请求
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * Created in initData by loadSpeechEngine and destroyed in onDestroy, after which it is null;
     * the listeners and helpers check for null before use.
     */
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Feeds raw buffers to mSpeechEvaluator through its RecordStreamListener; record starts it
     * only when its status is STATUS_NO_READY.
     */
    private AudioRecorder mAudioRecorder;

    private HeaderWidget mHeaderWidget;
    private String mHomeWorkId;
    /**
     * Passed on to the feedback screen; defaults to 301 when the launcher gave none.
     */
    private int workType;
    /**
     * Index of this card among mCardCount cards; the card is the last one when mCardIndex >=
     * mCardCount - 1, which decides between moving on and submitting.
     */
    private int mCardIndex;
    /**
     * Words of this card; each bean carries completion, standard flag, score and local audio path,
     * which this screen fills in.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanXQues;
    private int mCardCount;
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * Words already finished before this screen opened; the base of the progress bar value.
     */
    private int mHasCompleteCount;
    private String mTitle;
    private SpeechRankAlertDialog mSpeechAlertDialog;
    private String mExampleAudioUrl = "";
    /**
     * Index of the word to show: showQuestionAnim sets it to the shown word's index, and the end
     * of the show animation advances it by one, so it equals the list size once the last word is
     * on screen.
     */
    private int mCurrentWordIndex = 0;
    private ChineseWordsView mChineseWordsView;

    /**
     * Toggle for the my-audio button: true means the next tap starts playback of the stored
     * recording, false means the next tap stops it.
     */
    private boolean isPlayingMyAudio = true;

    private ProgressBar mProgressBar;
    /**
     * Total word count of the homework; it is the progress bar maximum, and saving and the
     * all-complete report on back run only when it is above 1.
     */
    private int mAmountCount;
    private View mWordContainer;
    /**
     * Path of the last converted MP3 or placeholder file for the current word; cleared when a word
     * is shown and when recording starts, so the my-audio checks treat the word as unrecorded in
     * between.
     */
    private String audioPath;
    /**
     * Text of the word being recorded, kept so onActivityResult can retry recording after the
     * permission settings screen.
     */
    private String mTextWord = "";
    /**
     * Score of the current attempt: reset to 0 on each record click, set in getEvaluateScore, then
     * read by afterTranslateMp3 and by the delayed score display in sleep.
     */
    private int wordScore;
    /**
     * Cached scoring configuration read in initView; when null, getEvaluateScore uses the engine's
     * rounded total score.
     */
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /**
     * 是否点击录音布局
     */
    private boolean mIsClickRecord = false;
    /**
     * Number of words shown on this screen, added to mHasCompleteCount by progress.
     */
    private int count = 0;
    /**
     * True until the first example audio starts; until then playback waits 500 ms and recording
     * 510 ms, afterwards 200 ms and 220 ms.
     */
    private boolean isFirst = true;
    private LoadingDialog mLoadingDialog;
    /**
     * Word currently on screen; afterTranslateMp3 writes results into it and click2NextQue checks
     * its local audio before moving on.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    /**
     * Evaluator session id captured in onEvent and stored on the word with its result.
     */
    private String mSid = "";

    /**
     * 开始题目
     *
     * @param context              上下文
     * @param homeWorkId           作业id
     */
    public static void start(Context context, String homeWorkId, int position, int count, int noStandardCount,
                             boolean noStandard, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX,
                             int completeQuesCount, int quesAllCount, String homeWorkTitle, int homeworkType) {
        // Packs everything the card needs into extras; quesBeanX travels as a Parcelable, so
        // changes made here reach other screens through the events that wrap mQuesBeanX rather
        // than through the caller's object.
        Intent intent = new Intent(context, ChineseWordsEvaluateActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, position);
        intent.putExtra(EXTRA_CARD_COUNT, count);
        intent.putExtra(EXTRA_NO_STANDARD_COUNT, noStandardCount);
        intent.putExtra(EXTRA_NO_STANDARD, noStandard);
        intent.putExtra(EXTRA_CARD_CONTENTS, quesBeanX);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeworkType);
        context.startActivity(intent);

    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_chinese_speech_word;
    }

    @Override
    public void initData() {
        // Engine and recorder are prepared before the extras are read; initView later depends on
        // mAmountCount and mQuesBeanXQues set here, so this must run first.
        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();

        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 301);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mQuesBeanX = intent.getParcelableExtra(EXTRA_CARD_CONTENTS);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        MyLogUtil.d(TAG, "homeworkid:" + mHomeWorkId);
        MyLogUtil.d(TAG, "worktype:" + workType);
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());
        dealData(mQuesBeanX);
    }

    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        // A null card leaves mQuesBeanXQues null; an empty word list only shows the invalid-data
        // toast.
        if (quesBeanX == null) {
            return;
        }
        mQuesBeanXQues = quesBeanX.getQues();
        if (CollectionUtil.isEmpty(mQuesBeanXQues)) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
        }
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        // mAmountCount comes from initData, so initData has to have run before this.
        mProgressBar.setMax(mAmountCount);
        mWordContainer = $(R.id.ll_word_container);

        mChineseWordsView = findViewById(R.id.chinese_words_view);
        //设置听见播放录音
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Read once here; getEvaluateScore uses this snapshot for every attempt on this screen.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();

        // The header timer starts before the first word appears; its length is saved through
        // saveTimeLength when the card is submitted.
        startExecuteTime();
        showCurrentWordQuestion();

    }

    @Override
    public void initEvent() {
        //汉字词语内容view 监听
        mChineseWordsView.setOnClickChineseWordsListener(new ChineseWordsView.OnClickChineseWordsListener() {

            @Override
            public void clickRecord(String textWord) {
                // Marks a recording in progress so the first feedback tap only shows a hint;
                // afterTranslateMp3 clears it.
                mIsClickRecord = true;
                long delayMillis = 0;
                // Delay before recording begins: 510 ms while isFirst is still true, 220 ms
                // afterwards; isFirst is cleared when the first example audio starts in
                // autoPlayAudio.
                if (isFirst) {
                    delayMillis = 510;
                } else {
                    delayMillis = 220;
                }
                // Clears the previous attempt's score before the new recording starts.
                wordScore = 0;
                mChineseWordsView.setPlayingAudio(true);
                mChineseWordsView.reSetScore();
                mChineseWordsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtil.d("ChineseCharactersEvaluateActivity_clickRecord", "clickRecord-------" + "start");
                        writeAudioStreamToEngine(textWord);
                        MyLogUtil.d("ChineseCharactersEvaluateActivity_clickRecord", "clickRecord-------" + "end");
                    }
                }, delayMillis);
            }

            @Override
            public void clickStopRecord() {
                mChineseWordsView.hideImageStopRecordView();
                // Pairs with CommonUtils.singleStartTime in record: a stop within 600 ms of the
                // start cancels instead of scoring, so no result, no MP3 and no change to the word
                // happen, and the view returns to the ready-to-record state.
                if (CommonUtils.singleEndTime() < 600) {//录音时间不能短于600毫秒
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null)
                        mAudioRecorder.stopRecord();
                    mChineseWordsView.setRecordIsClickable(true);
                    mChineseWordsView.setEnableClickRecord(true);
                    mChineseWordsView.hideEvaluateView();
                    mChineseWordsView.showRecordView();
                    mChineseWordsView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
                    // Only a real recording enables my-audio: an empty path, a missing file or a
                    // placeholder with the cyxx_empty_ prefix counts as none. The same three-part
                    // check recurs throughout this class.
                    if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                    } else {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                    }
                    ToastHelper.showCommonToast(ChineseWordsEvaluateActivity.this, getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));

                } else {
                    // A long enough recording is stopped normally; the evaluator then delivers
                    // onResult while the view shows the evaluating state.
                    stopEvaluate();
                    mChineseWordsView.showEvaluateView();
                }
            }

            @Override
            public void clickExampleAudio(boolean isClickImage) {
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                } else {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                }
                // Playback is stopped and any running evaluation cancelled before the example may
                // play, so recording and example audio never overlap.
                MediaService.stopReading(ChineseWordsEvaluateActivity.this);
                isPlayingMyAudio = true;
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                    if (mAudioRecorder != null)
                        mAudioRecorder.stopRecord();
                    mChineseWordsView.setEnableClickRecord(true);
                }
                mChineseWordsView.hideImageStopRecordView();
                mChineseWordsView.showRecordView();
                // Only an explicit image tap plays the example; otherwise the call just resets
                // state.
                if (isClickImage) {
                    MediaService.startReading(ChineseWordsEvaluateActivity.this, mExampleAudioUrl);
                }
            }

            @Override
            public void clickMyAudio() {
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    // Every tap first stops playback; with isPlayingMyAudio true it then plays the
                    // word's stored local audio and flips the flag, with it false it only resets
                    // the flag, so taps alternate between play and stop.
                    MediaService.stopReading(ChineseWordsEvaluateActivity.this);
                    mChineseWordsView.stopAudioPlayAnimation();
                    mChineseWordsView.setPlayingAudio(true);
                    if (isPlayingMyAudio) {
                        MediaService.startReading(ChineseWordsEvaluateActivity.this, mQuesBean.getLocalAudioUrl());
                        isPlayingMyAudio = false;
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_HAS_AUDIO, false, isPlayingMyAudio);
                    } else {
                        isPlayingMyAudio = true;
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_HAS_AUDIO, false, isPlayingMyAudio);
                    }

                }
            }

            @Override
            public void click2Next() {
                click2NextQue();
            }
        });
    }

    /**
     * Forwards to the view; the first argument, named true_record, is the status constant, and the
     * flags say whether a recording exists and whether it is playing.
     */
    public void setMyAudioStatus(int true_record, boolean isHasAudio, boolean isPlaying) {
        mChineseWordsView.setMyAudioStatus(true_record, isHasAudio, isPlaying);
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // While a recording is in progress the first tap only shows a hint and clears the flag; a
        // second tap goes on to the feedback screen.
        if (mIsClickRecord) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            mIsClickRecord = false;
            return;
        }
        // Playback and the my-audio state are reset before leaving for the feedback screen.
        MediaService.stopReading(this);
        mChineseWordsView.setRecordIsClickable(true);
        mChineseWordsView.setEnableClickRecord(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseWordsView.stopAudioPlayAnimation();
        mChineseWordsView.setPlayingAudio(true);
        isPlayingMyAudio = true;
        String content = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "", content, true, 2, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops example or recorded playback when the screen leaves the foreground.
        MediaService.stopReading(this);
    }

    @Override
    protected void onDestroy() {
        // Recorder first, then evaluator: the recorder and its listener, which writes into the
        // evaluator, are stopped before the evaluator is cancelled, handed back to
        // SpeechEngineManager and the reference cleared.
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        if (mSpeechEvaluator != null) {
            mSpeechEvaluator.cancel();
            mSpeechEvaluator.stopEvaluating();
            SpeechEngineManager.destroyEngine(mSpeechEvaluator);
            mSpeechEvaluator = null;
        }


        super.onDestroy();
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        // Dialogs are dismissed after super.onDestroy; both helpers check that a dialog exists and
        // is showing.
        dismissRankDialog();
        dismissLoadingDialog();
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; cancel keeps the student on the card.
        new CommonAlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_hint_text)).setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text)).setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With more than one word in the homework, confirming saves the card and, if every
                // word is complete, reports it through dealData; DissMissDialogEvent is posted in
                // every case.
                if (mAmountCount > 1) {
                    saveData();
                }
                EventBus.getDefault().post(new DissMissDialogEvent());
                if (mAmountCount > 1) {
                    dealData();
                }
                finish();
            }
        }).build().show();
    }

    /**
     * Counts completed words and posts the report event with code 4 only when all are complete: 3
     * of 4 complete posts nothing, 4 of 4 posts. Missing or empty data posts nothing.
     */
    private void dealData() {
        if (mQuesBeanX == null) {
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        int size = ques.size();
        int quesCompleteCount = 0;
        for (int i = 0; i < size; i++) {
            if (ques.get(i).isHasComplete()) {
                quesCompleteCount++;
            }
        }
        if (quesCompleteCount == size) {
            EventBus.getDefault().post(new ChineseLocalReportEvent(4, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
        }
    }

    /**
     * 加载语音评测引擎
     */
    private void loadSpeechEngine() {

        // Uses category read_word; getEvaluateScore looks up its weighting configuration under the
        // same key.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "zh_cn", "read_word", SpeechEngineUtil.getEngineRuleCache());


    }

    private void initRecord() {
        // Creates the recorder only once, so a repeated call keeps the existing one.
        if (mAudioRecorder == null) {

            mAudioRecorder = new AudioRecorder();
        }

    }


    private void startExecuteTime() {
        // Binds the header to this homework with this activity as listener, then starts its timer.
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }



    /**
     * Starts from the first word that is neither complete nor standard; if none qualifies,
     * mCurrentWordIndex keeps its value, and showQuestionAnim then re-scans by completion alone.
     */
    private void showCurrentWordQuestion() {
        int size = CollectionUtil.size(mQuesBeanXQues);
        for (int i = 0; i < size; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBeanXQuesBean = mQuesBeanXQues.get(i);
            if (quesBeanXQuesBean == null) {
                continue;
            }
            boolean hasComplete = quesBeanXQuesBean.isHasComplete();
            boolean standard = quesBeanXQuesBean.isStandard();
            if (!hasComplete && !standard) {
                mCurrentWordIndex = i;
                break;
            }
        }
        showQuestionAnim();
    }


    /**
     * Plays the hide animation on the word container and shows the next word only when it ends, so
     * the word swap happens while the container is hidden.
     */
    private void nextQuestionAnim() {
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.student_question_hide);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mWordContainer.startAnimation(outAnimation);
    }

    private void showQuestionAnim() {
        mChineseWordsView.startAudioPlayAnimation();
        int size = mQuesBeanXQues.size();
        // An index at or past the list size means the card is finished: the last card shows the
        // submit dialog, any other card posts the report event with code 2 and closes.
        if (mCurrentWordIndex >= size) {
            if (mCardIndex >= mCardCount - 1) {//如果是最后一题的最后一个子题，显示提交作业对话框
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel).setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).build().show();
            } else {
                EventBus.getDefault().post(new ChineseLocalReportEvent(2, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                finish();
            }
            return;
        }
        // Makes the first incomplete word current; if every word is complete, mQuesBean ends on
        // the last word and mCurrentWordIndex is left as it was.
        mQuesBean = null;
        for (int i = 0; i < size; i++) {
            mQuesBean = mQuesBeanXQues.get(i);
            if (!mQuesBean.isHasComplete()) {
                mCurrentWordIndex = i;
                break;
            }
        }
        if (mQuesBean == null) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        String qtype = mQuesBean.getQtype();
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = mQuesBean.getSource();
        if (source == null) return;
        // Clears the previous word's example URL and recording path before reading the new word.
        mExampleAudioUrl = "";
        audioPath = "";
        String status = source.getTerm();//最顶部 字母，拼音或者汉字
        String evaluationText = source.getEvaluatingPinyin();//评测的文本
        String text = source.getPinyin();//字母，拼音或者汉字列表
        mExampleAudioUrl = source.getAudioUrl();
        // Only words with qtype 30102 get their text set and example audio started here; other
        // qtypes still animate with the view content unchanged.
        if (TextUtils.equals(qtype, "30102")) {
            autoPlayAudio(mChineseWordsView, mExampleAudioUrl);//自动播放音频
            mChineseWordsView.startAudioPlayAnimation();
            mChineseWordsView.setValue(evaluationText, text, status);

        }
        //开始显示动画
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.student_question_show);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Advancing after the show animation makes mCurrentWordIndex point past the shown
                // word; click2NextQue relies on this to detect the end of the card.
                mCurrentWordIndex++;
                mProgressBar.setProgress(progress());
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mWordContainer.startAnimation(inAnimation);
        // Runs before the animation ends, so mCurrentWordIndex is still the shown word, and --size
        // turns the size into the last index: with 3 words, index 2 and the last card, 2 >= 2
        // hides the next text.
        if (mCurrentWordIndex >= --size && mCardIndex >= mCardCount - 1) {
            mChineseWordsView.setNextText(false);
        }
    }

    private int progress() {
        // Counts one more shown word: with 5 words done earlier and the second word of this screen
        // shown, the bar reads 5 + 2 = 7.
        count++;
        return mHasCompleteCount + count;
    }

    /**
     * 自动播放音频
     *
     * @param mExampleAudioUrl 示例音频url
     */
    private void autoPlayAudio(View view, final String mExampleAudioUrl) {
        // Waits 500 ms on the first word and 200 ms after; clearing isFirst inside the runnable
        // also shortens later record delays.
        long delayMillis = 0;
        if (isFirst) {
            delayMillis = 500;
        } else {
            delayMillis = 200;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                MediaService.startReading(ChineseWordsEvaluateActivity.this, mExampleAudioUrl);
            }
        }, delayMillis);
    }


    @Override
    public void onVolumeChanged(int value, byte[] data) {
        // Scales the engine volume by 10 for the view, so 5 becomes 50.
        mChineseWordsView.setVolumeValue(value * 10);
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // When the engine detects the end of speech the view switches from recording to
        // evaluating.
        mChineseWordsView.hideImageStopRecordView();
        mChineseWordsView.showEvaluateView();
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
        // Only the last result carries the score; stopEvaluate runs on every result, and its
        // isEvaluating check leaves repeated calls only stopping the recorder.
        if (isLast) {//得到评测分数
            getEvaluateScore(evaluatorResult.getResultString());
        }
        stopEvaluate();

    }

    @Override
    public void onError(SpeechError speechError) {
        // An error restores the ready-to-record view and leaves the word unchanged, since
        // afterTranslateMp3 is not reached on this path.
        MyLogUtil.d(TAG, "SpeechError " + speechError.getErrorDescription());
        mChineseWordsView.hideImageStopRecordView();
        mChineseWordsView.showRecordView();
        mChineseWordsView.setRecordIsClickable(true);
        mChineseWordsView.setEnableClickRecord(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseWordsView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        stopEvaluate();
        SpeechUtil.toast(this, speechError);
        dismissLoadingDialog();

    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // 20001：会话id事件
        if (20001 == i) {
            // Session id from event 20001, saved with the word's result in afterTranslateMp3.
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);

        }

    }

    /**
     * 测评结果分析
     *
     * @param resultXmlString
     */
    private void getEvaluateScore(String resultXmlString) {
        // Parses the engine's XML result into wordScore, then starts the MP3 conversion that
        // records the attempt on the word.
        Result result = new XmlResultParser().parse(resultXmlString);

        // A rejected reading only shows a hint; scoring still continues.
        if (result.is_rejected) {
            ToastUtil.showShort(ChineseWordsEvaluateActivity.this, "放慢速度大声读，分数会更高哦!");
        }

        try {//各维度得分按配置的权重计算总分，无配置时使用评测总分
            float totalScore = result.total_score;
            // The dimension scores arrive as strings; a parse failure here jumps to the catch even
            // when no configuration exists, which gives the same rounded total.
            float phoneScore = getBaiFen(Float.parseFloat(result.phone_score));// 音素得分
            float fluencyScore = getBaiFen(Float.parseFloat(result.fluency_score));// 流利度总分
            float integrityScore = getBaiFen(Float.parseFloat(result.integrity_score));// 完整度
            float toneScore = getBaiFen(Float.parseFloat(result.tone_score));// 声调得分
            MyLogUtil.d(TAG, "content:" + result.content + "--PhoneScore:" + result.phone_score + "--TotalScore:" + result.total_score
                    + "Fluency:" + result.fluency_score + "--ToneScore:" + result.tone_score + "--IntegrityScore:" + result.integrity_score + "--time:" + DateUtil.getDate());
            // Every missing level of configuration, and a total weight of exactly 1.0, falls back
            // to the rounded total score.
            if (mConfigureEngineResponse == null) {
                wordScore = Math.round(totalScore);

            } else {
                ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap = mConfigureEngineResponse.getArrayCnMap();
                if (arrayCnMap == null) {

                    wordScore = Math.round(totalScore);
                } else {
                    SpeechCnConfigureEngineModel speechCnConfigureEngineModel = arrayCnMap.get("read_word");
                    if (speechCnConfigureEngineModel == null) {

                        wordScore = Math.round(totalScore);
                    } else {
                        SpeechCnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = speechCnConfigureEngineModel.getXmlDimensionBean();
                        if (xmlDimensionBean == null) {

                            wordScore = Math.round(totalScore);
                        } else if (xmlDimensionBean.getTotal() == 1.0) {

                            wordScore = Math.round(totalScore);
                        } else {
                            // Weighted sum of the rounded dimensions: fluency 80, phone 90,
                            // integrity 100 and tone 70 with weights 0.2, 0.4, 0.2 and 0.2 give 16
                            // + 36 + 20 + 14 = 86.
                            double mark = fluencyScore * xmlDimensionBean.getFluency() + phoneScore * xmlDimensionBean.getPhone() + integrityScore * xmlDimensionBean.getIntegrity() + toneScore * xmlDimensionBean.getTone();
                            wordScore = (int) Math.round(mark);

                        }
                    }
                }

            }

        } catch (Exception e) {
            // If any dimension fails to parse, wordScore falls back to the engine's total score,
            // and translateMp3 below still runs and records the word.
            MyLogUtil.e("ChineseWordsEvaluateActivity", e.getMessage());
            wordScore = Math.round(result.total_score);

        }

        try {
            // An exception while starting the conversion is only printed, in which case
            // afterTranslateMp3 does not run for this attempt.
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 四舍五入 0.5
     *
     * @param score
     * @return 百分制
     */
    private int getBaiFen(float score) {

        // Math.round on a float rounds half up: 72.5 becomes 73, 72.4 becomes 72.
        return Math.round(score);
    }

    /**
     * 开始录音
     */
    private void writeAudioStreamToEngine(final String textWord) {
        // Kept so onActivityResult can call this again with the same word.
        mTextWord = textWord;
        // Before Android 6 there are no runtime permissions; when the record-state check returns
        // -2 a dialog appears, where cancel closes the screen and confirm opens the settings with
        // request code 150.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && AudioPermissionUtil.getRecordState() == -2) {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources()
                            .getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndPermission.with(_this()).runtime()
                                            .setting()
                                            .start(ChineseWordsEvaluateActivity.REQ_CODE_PERMISSION_RECORD_AUDIO);
                                }
                            }).build()
                    .show();
            return;
        }
        // From Android 6 the runtime permission is checked: when granted recording starts at once,
        // otherwise AndPermission asks and records once it is granted.
        if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.RECORD_AUDIO"})) {
            record(textWord);
        } else {
            AndPermission.with(_this()).runtime().permission(
                    "android.permission.RECORD_AUDIO").onGranted(
                    new Action<List<String>>() {//打开了权限
                        @Override
                        public void onAction(List<String> data) {
                            record(textWord);
                        }
                    }).onDenied(
                    new Action<List<String>>() {//拒绝了权限
                        @Override
                        public void onAction(List<String> data) {
                            // A permanently denied permission offers the settings screen, whose
                            // return onActivityResult handles; a plain denial closes the screen.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(),
                                    data)) {
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources()
                                                .getString(R.string.permission_record))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        AndPermission.with(_this())
                                                                .runtime()
                                                                .setting()
                                                                .start(ChineseWordsEvaluateActivity.REQ_CODE_PERMISSION_RECORD_AUDIO);
                                                    }
                                                }).build()
                                        .show();
                            } else {
                                finish();
                            }
                        }
                    }).start();
        }
    }

    /**
     * 录音方法
     *
     * @param text 要评测的文本
     */
    private void record(String text) {
        MyLogUtil.d("ChineseWordsEvaluateActivity_record_record", "record-------" + text);
        // Clears the field so the status below and the my-audio button treat the word as
        // unrecorded until afterTranslateMp3 sets the new path.
        audioPath = "";
        if (mSpeechEvaluator != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The local audioPath below shadows the field; it is a timestamped wav path under
            // external storage that the evaluator writes to and that translateMp3 reads back
            // through ise_audio_path.
            stringBuilder.append(Environment.getExternalStorageDirectory()).append(SpeechEngineManager.DIR_PATH)
                    .append(SpeechEngineManager.AUDIO_WAV_BASE_PATH).append(System.currentTimeMillis()).append("/msc/ise.wav");
            String audioPath = stringBuilder.toString();
            mSpeechEvaluator.setParameter("ise_audio_path", audioPath);
        }
        // The field was cleared above, so this sets the no-recording status.
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseWordsView.setMyAudioVisible(false);
        isPlayingMyAudio = true;
        // Start time for the 600 ms minimum checked in clickStopRecord.
        CommonUtils.singleStartTime();
        MediaService.stopReading(this);
        mChineseWordsView.stopAudioPlayAnimation();
        // An empty word returns after the reset, before the recording view is shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //点击录音后的录音框显示
        mChineseWordsView.showImageStopRecordView();
        mChineseWordsView.hideRecordView();
        String directoryPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
        String fileName = String.valueOf(System.currentTimeMillis());
        String fileBasePath = directoryPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator + fileName + ".pcm";
        String fileBaseWavPath = directoryPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator + fileName + ".wav";
        MyLogUtil.d("ChineseWords", "fileBasePath--->" + fileBasePath + "\nfileBaseWavPath--->" + fileBaseWavPath);
        try {
            // Starts only from STATUS_NO_READY; in any other status the recorder is stopped and
            // nothing starts, so the student has to tap again.
            if (mSpeechEvaluator != null && mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {

                mAudioRecorder.createDefaultAudio(fileName);
                mAudioRecorder.startRecord();
                // ret is the evaluator's start code; buffers are forwarded only when it is 0.
                final int ret = mSpeechEvaluator.startEvaluating(text, null, this);
                // 通过writeAudio方式直接写入音频时才需要此段代码
                mAudioRecorder.setListener(new RecordStreamListener() {


                    @Override
                    public void onRecording(byte[] buffer, int buferLength, int recordSize) {
                        if (ret == 0) {
                            if (mSpeechEvaluator != null && buffer != null) {
                                // Each recorded buffer goes to the evaluator as it arrives, as
                                // long as the evaluator has not been destroyed.
                                mSpeechEvaluator.writeAudio(buffer, 0, buffer.length);
                            }
                        }
                    }

                    @Override
                    public void finishRecord() {

                    }
                });

            } else if (mAudioRecorder != null) {

                mAudioRecorder.stopRecord();
            }

        } catch (IllegalStateException e) {

            // An IllegalStateException from the recorder or evaluator is shown as a toast instead
            // of propagating.
            Toast.makeText(ChineseWordsEvaluateActivity.this, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void translateMp3() {

        // Converts asynchronously; the source is the evaluator's ise_audio_path wav when an
        // evaluator exists, otherwise the field audioPath.
        AndroidAudioConverter.with(getApplicationContext())

                .setFile(mSpeechEvaluator == null ? new File(audioPath) : new File(mSpeechEvaluator.getParameter("ise_audio_path")))

                .setFormat(AudioFormat.MP3)

                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {//如果没录音，convertedFile就是空的
                        // The callback can arrive after the screen has closed; then nothing is
                        // touched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (mSpeechEvaluator != null) {
                            new File(mSpeechEvaluator.getParameter("ise_audio_path")).exists();
                        }
                        // With no converted file, an empty placeholder MP3 with the cyxx_empty_
                        // prefix under the record folder becomes the path, so the word is still
                        // completed and can be passed while my-audio treats it as unrecorded.
                        if (convertedFile == null) {
                            MyLogUtil.i("AndroidAudioConverter_chinese_words", "onSuccess------>convertedFile is null");
                            String directoryPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                            String fileName = String.valueOf(System.currentTimeMillis());
                            String path = directoryPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator + "cyxx_empty_" + fileName + ".mp3";
                            File file1 = new File(path);
                            // Creation is attempted only when no such file exists; a failure is
                            // logged and the path is used anyway.
                            if (!FileUtil.isFileExist(path) && !FileUtil.createFile(file1)) {
                                MyLogUtil.i(TAG, "占位文件创建失败");
                            }
                            afterTranslateMp3(path);
                        } else {
                            afterTranslateMp3(convertedFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A conversion failure takes the same placeholder route as a null result.
                        MyLogUtil.d("AndroidAudioConverter_chinese_words", "onFailure------>tansLateMp3 is failure");
                        String directoryPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                        String fileName = String.valueOf(System.currentTimeMillis());
                        String path = directoryPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator + "cyxx_empty_" + fileName + ".mp3";
                        File file1 = new File(path);
                        if (!FileUtil.isFileExist(path) && !FileUtil.createFile(file1)) {
                            MyLogUtil.i(TAG, "占位文件创建失败");
                        }
                        afterTranslateMp3(path);
                    }
                }).
                convert();
    }

    private void afterTranslateMp3(String path) {
        // An empty path leaves the word and the view untouched.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        audioPath = path;
        mChineseWordsView.hideImageStopRecordView();
        mChineseWordsView.showRecordView();
        mChineseWordsView.setRecordIsClickable(true);
        mChineseWordsView.setEnableClickRecord(true);
        mChineseWordsView.setMyAudioVisible(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseWordsView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        mIsClickRecord = false;
        // The rank dialog opens with wordScore, the word bean is updated, a feedback clip starts,
        // and sleep later closes the dialog and shows the score.
        showRankDialog(wordScore);
        mQuesBean.setWordScore(wordScore);
        mQuesBean.setHasComplete(true);
        mQuesBean.setLocalAudioUrl(audioPath);
        mQuesBean.setEvaluateSid(mSid);
        mQuesBean.setLanguage("chinese_word");
        // Below 60 is not standard with clip 12; 60 to 69 plays clip 11, 70 to 84 clip 10, and 85
        // and up clip 9, all standard. A score of 72, for example, is standard and plays clip 10.
        if (wordScore < 60) {

            mQuesBean.setStandard(false);
            LocalMediaService.startReading(this, 12);
        } else if (wordScore < 70) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(this, 11);

        } else if (wordScore < 85) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(this, 10);

        } else {

            mQuesBean.setStandard(true);
            LocalMediaService.startReading(this, 9);
        }

        // Not a blocking sleep: it schedules the dialog close 1500 ms later and returns at once.
        sleep(LONG_DELAY_TIME);//展示分数的延迟
        dismissLoadingDialog();
    }

    /**
     * 缓存答案到本地
     */
    public void saveData() {
        // Hands the whole card with its index to whichever subscriber handles
        // SaveChinesePreviewEvent; nothing is written here.
        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
    }

    /**
     * 延迟后关闭等级对话框并显示分数。
     *
     * @param millis
     */
    public void sleep(long millis) {
        // Stops MediaService playback at once; the feedback clip started through LocalMediaService
        // is not stopped here.
        MediaService.stopReading(this);
        // new Handler() binds to the calling thread's looper; runOnUiThread keeps the dialog and
        // score update on the main thread either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // UI Thread work here
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissRankDialog();
                        mChineseWordsView.setScore(wordScore);
                    }
                });
            }
        }, millis);
    }

    /**
     * 点击下一题
     */

    public void click2NextQue() {
        MediaService.stopReading(this);
        // mCurrentWordIndex equals the list size once the last word has been shown, which marks
        // the end of the card.
        if (mCurrentWordIndex >= CollectionUtil.size(mQuesBeanXQues)) {
            // Last card: with more than one word the card is saved before the dialog; confirming
            // saves again, saves the timer, shows loading and posts the submit event with code 3,
            // whose outcome returns through onUpdateChineseSpeechWorkItemStatusEvent.
            if (mCardIndex >= mCardCount - 1) {//如果是最后一题的最后一个子题，显示提交作业对话框
                if (mAmountCount > 1) {
                    saveData();
                }
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel).setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveData();
                        if (mHeaderWidget != null) {
                            mHeaderWidget.saveTimeLength();
                        }
                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                    }
                }).build().show();
            } else {
                // Any other card saves, posts the report event with code 2 and closes.
                saveData();
                EventBus.getDefault().post(new ChineseLocalReportEvent(2, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                finish();
            }
            return;
        }
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        isPlayingMyAudio = true;
        //当前题没有录音文件时不进入下一题
        if (!FileUtil.isFileExist(mQuesBean.getLocalAudioUrl())) {
            return;
        }
        // Only a word with an existing local audio file, real or placeholder, gets here; the hide
        // animation then brings up the next word.
        nextQuestionAnim();

    }


    /**
     * 停止评测。正在评测或者录音，停止评测和录音。
     */
    public void stopEvaluate() {

        // Stops the evaluator only while it is evaluating, so this can run again after a result or
        // an error; the recorder is stopped on every call.
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }
        if (mAudioRecorder != null)
            mAudioRecorder.stopRecord();

    }

    public void showRankDialog(int evaRank) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is reused; the user cannot cancel it, so in this class only dismissRankDialog
        // closes it, from sleep or onDestroy.
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(evaRank);
        mSpeechAlertDialog.show();
    }

    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null && mSpeechAlertDialog.isShowing()) {
            mSpeechAlertDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once and reused; the title is set again on every show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(getResources().getString(R.string.student_start_evaluating));
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // With no threadMode, EventBus calls this on the posting thread.
        switch (event.getType()) {
            // Finished playback resets the animations and the my-audio status and re-arms the play
            // toggle.
            case MediaServiceEvent.EVENT_COMPLETE:
                mChineseWordsView.stopAudioPlayAnimation();
                mChineseWordsView.setPlayingAudio(true);
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                } else {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                }
                isPlayingMyAudio = true;
                MediaService.stopReading(this);
                break;
            // The end of a local feedback clip stops LocalMediaService.
            case MediaServiceEvent.EVENT_LOCAL_COMPLETE:

                LocalMediaService.stopReading(this);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen opened with code 150 re-checks recording access: if
        // it is available recording is retried with mTextWord, otherwise the screen closes.
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) {
                ChineseWordsEvaluateActivity.this.finish();
                return;
            }
            if (AndPermission.hasPermissions(this,
                    new String[]{"android.permission.RECORD_AUDIO"})) {
                writeAudioStreamToEngine(mTextWord);
            } else {
                ChineseWordsEvaluateActivity.this.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> event) {
        if (event == null) {
            return;
        }
        // Only event 6 is handled: commit success closes the screen, commit failure offers a
        // resubmit that posts code 3 again, and other statuses are ignored.
        if (event.event == 6) {
            ChineseSpeechHomeWork homeWork = event.data;
            if (homeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (homeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint).setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel).setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                    }
                }).build().show();
            }
        }
    }

}
