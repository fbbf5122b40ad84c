/*
 * Runs one card of a Chinese character homework: it shows each character with its stroke data,
 * plays an example recording, records the student reading it, has the speech evaluator score that
 * reading, and stores the result on the question. initData reads the intent and prepares the
 * evaluator and the recorder, and initView picks the first open question, which showQuestionAnim
 * puts on the view. A record tap passes the permission checks in writeAudioStreamToEngine and
 * reaches record(), which streams recorder data into the evaluator. The final result then goes
 * through onResult, getEvaluateScore and translateMp3 to afterTranslateMp3, which writes the
 * score, error words, session id and audio path onto mQuesBean. Moving past the last question
 * hands the card on through EventBus events, and a later homework status event closes the screen.
 * audioPath, wordScore, mCurrentWordIndex and mQuesBean are shared by nearly every callback.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.iflytek.icola.lib_common.chinese.CharacterStrokeModel;
import com.iflytek.icola.lib_common.util.CharacterStrokeUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseCharacterView;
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
import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 汉字书写界面
 */
public class ChineseCharactersEvaluateActivity extends StudentBaseMvpActivity implements EvaluatorListener, HeaderWidget.OnHeaderHeaderListener {



    /**
     * Milliseconds passed to sleep() after a result is stored: the rank dialog stays up this long,
     * then it is dismissed and the score is written to the character view.
     */
    private static final long LONG_DELAY_TIME = 1200;

    /**
     * The EXTRA_ keys below are written by start() and read back in initData under the same names.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";

    /**
     * Read with a default of 301 when the extra is missing; the value is passed on to the feedback
     * screen.
     */
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";

    /**
     * Zero-based position of this card; together with the card count it decides whether the card
     * is the last one.
     */
    private static final String EXTRA_CARD_POSITION = "extra_card_position";

    private static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_NO_STANDARD_COUNT = "extra_no_standard_count";
    private static final String EXTRA_NO_STANDARD = "extra_no_standard";

    /**
     * The card's question list travels as a Parcelable extra and is read back with
     * getParcelableExtra.
     */
    private static final String EXTRA_CARD_CONTENTS = "extra_card_contents";

    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";

    /**
     * Becomes the progress bar maximum. Saving on back and on finishing the last card only happens
     * when it is greater than 1.
     */
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";

    /**
     * Only used to build the default feedback text in onClickRightAction.
     */
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";

    /**
     * Its maximum is mAmountCount, and its progress is set to mCurrentWordIndex each time a
     * question's show animation ends.
     */
    private ProgressBar mProgressBar;

    private ChineseCharacterView mChineseCharacterView;

    /**
     * The whole card as received. Every report and save event wraps or carries this object.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * The question on screen. afterTranslateMp3 writes the results onto it, and click2NextQue
     * checks its local audio file before moving on.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean;

    private HeaderWidget mHeaderWidget;

    /**
     * Created in loadSpeechEngine and destroyed in onDestroy. While it is null, a record tap only
     * re-enables the record button.
     */
    private SpeechEvaluator mSpeechEvaluator;

    /**
     * Score of the latest reading. It is reset to 0 on each record tap, set in getEvaluateScore,
     * and read by afterTranslateMp3 and by the delayed runnable in sleep().
     */
    private int wordScore;

    /**
     * 当前题目索引(从0开始)
     */
    private int mCurrentWordIndex = 0;

    /**
     * Taken from mQuesBeanX.getQues() in dealData. It stays null when no card arrived in the
     * intent.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanXQues;

    /**
     * Example audio of the current question, or "" when it has none. clickExampleAudio skips
     * playback for "".
     */
    private String mExampleAudioUrl = "";

    /**
     * mWordContent, mWordStrokes and mWordStrokesTrack hold the current question's data so that
     * clickReload can run showStrokeInfo again without the question object.
     */
    private String mWordContent = "";

    private String mWordStrokes = "";

    private String mWordStrokesTrack = "";

    /**
     * qtype of the current question. Stroke rendering in showQuestionStroke only happens when it
     * equals "30101".
     */
    private String mWordsType = "";

    /**
     * True means the next tap on my audio starts playback. False means playback is running, and
     * the next tap only stops it and resets the flag. Every path that stops playback sets it back
     * to true.
     */
    private boolean isPlayingMyAudio = true;

    private String mHomeWorkId;
    /**
     * Word of the last recording request, kept so that onActivityResult can retry the recording
     * after the user returns from the permission settings.
     */
    private String mTextWord = "";

    /**
     * Set on a record tap and cleared in afterTranslateMp3 and onClickRightAction. While it is
     * set, the header's right action shows a hint instead of opening feedback.
     */
    private boolean mIsClickRecord = false;

    private LoadingDialog mLoadingDialog;

    /**
     * Created once in showRankDialog and reused for every score.
     */
    private SpeechRankAlertDialog mSpeechAlertDialog;

    /**
     * mCardIndex >= mCardCount - 1 marks the last card; for example, index 2 of 3 cards is the
     * last one.
     */
    private int mCardIndex;
    private int mCardCount;

    /**
     * Score weight configuration read once from cache in initView. When it is null, or any part of
     * it is missing, getEvaluateScore keeps the engine's total score.
     */
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;

    /**
     * Stays true until the first autoPlayAudio runnable runs. While true, the example audio waits
     * 500 ms and recording waits 510 ms instead of 200 ms and 220 ms.
     */
    private boolean isFirst = true;

    /**
     * Animated out by nextQuestionAnim and in by showQuestionAnim when the question changes.
     */
    private View mWordContainer;

    private int mHasCompleteCount;
    /**
     * Count of all questions across the homework, read from the intent.
     */
    private int mAmountCount;

    private int workType;

    /**
     * Created in initRecord, and stopped, released and set to null in onDestroy.
     */
    private AudioRecorder mAudioRecorder;

    /**
     * Request code for the app settings screen opened from the permission dialogs;
     * onActivityResult only reacts to this code.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;
    /**
     * 最近一次录音的地址
     */
    private String audioPath;

    /**
     * 本次评测会话ID
     */
    private String mSid = "";

    /**
     * Homework title from the intent.
     */
    private String mTitle;

    /**
     * Filled by getWrongCharacter for the latest result. afterTranslateMp3 stores a new list
     * copied from it, so the next clear does not empty what was saved on the question.
     */
    private List<Word> mErrorWords = new ArrayList<>();

    /**
     * 启动作业汉字书写页面
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount,
                             int noStandardCount, boolean noStandard, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX cardContents,
                             int completeQuesCount, int quesAllCount, String homeWorkTitle, int homeWorkType) {
        // Builds the launch intent; initData reads the extras it needs back by the same keys.
        Intent intent = new Intent(context, ChineseCharactersEvaluateActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_NO_STANDARD_COUNT, noStandardCount);
        intent.putExtra(EXTRA_NO_STANDARD, noStandard);
        intent.putExtra(EXTRA_CARD_CONTENTS, cardContents);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeWorkType);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_chinese_speech_character;
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        // The evaluator and the recorder are created before the extras are read, because neither
        // of them needs the extras.
        loadSpeechEngine();
        //初始化录音类
        initRecord();

        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 301);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);

        // May be null. dealData then returns at once and mQuesBeanXQues stays null.
        mQuesBeanX = intent.getParcelableExtra(EXTRA_CARD_CONTENTS);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);

        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);

        MyLogUtil.d(TAG, "homeworkid:" + mHomeWorkId);
        MyLogUtil.d(TAG, "worktype:" + workType);
        // Logs the homework id, type and current user id for tracing evaluation problems.
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());

        // Only stores the question list and warns when it is empty. Choosing the question to show
        // happens later in initView.
        dealData(mQuesBeanX);
    }

    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        if (quesBeanX == null) {
            return;
        }
        mQuesBeanXQues = quesBeanX.getQues();
        // An empty list only shows a toast and the activity stays open. showQuestionAnim then
        // finds index 0 >= size 0 and takes the end-of-card branch.
        if (CollectionUtil.isEmpty(mQuesBeanXQues)) {
            String message = getResources().getString(R.string.student_comment_alert_data_invalid);
            ToastHelper.showCommonToast(this, message);
            return;
        }
    }

    @Override
    public void initView() {
        mHeaderWidget = $(R.id.header_widget);
        // The right side of the header becomes a text button; its taps reach onClickRightAction.
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        mProgressBar = $(R.id.ques_progress_bar);
        // The maximum is the homework's total question count; mAmountCount was read in initData.
        mProgressBar.setMax(mAmountCount);
        mWordContainer = $(R.id.ll_word_container);
        mChineseCharacterView = findViewById(R.id.chinese_character_view);

        // Lets the hardware volume keys adjust the music stream while this screen is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // One cached configuration serves every result scored on this screen.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();

        // Starts the header's timer. Submitting the last card calls saveTimeLength on the same
        // widget.
        startExecuteTime();

        // Needs mQuesBeanXQues, which initData already set from the intent.
        showCurrentWordQuestion();
    }


    @Override
    public void initEvent() {
        // All taps on the character view come through this listener: record, stop, example audio,
        // my audio, reload strokes and next question.
        mChineseCharacterView.setOnClickChineseWordsListener(new ChineseCharacterView.OnClickChineseWordsListener() {
            /**
             * @param textWord 评测汉字，防止录音过程中题目切换
             */
            @Override
            public void clickRecord(final String textWord) {
                // Without an evaluator nothing can be scored, so the record button is made usable
                // again and the tap is dropped.
                if (mSpeechEvaluator == null) {
                    mChineseCharacterView.setRecordIsClickable(true);
                    mChineseCharacterView.setEnableClickRecord(true);
                    return;
                }

                //标记录音点击
                mIsClickRecord = true;
                // The recording waits 510 ms until the first example playback has run and 220 ms
                // after that. Each is 10 to 20 ms longer than autoPlayAudio's delay for the same
                // isFirst value.
                long time = isFirst ? 510 : 220;

                // Cleared so that a score from the previous recording cannot be stored for this
                // one.
                wordScore = 0;
                mChineseCharacterView.setPlayingAudio(true);
                mChineseCharacterView.reSetScore();

                // The textWord captured at tap time goes into the delayed call, so a question
                // change during the delay does not change the word that is evaluated.
                mChineseCharacterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtil.d("writeAudioStreamToEngine", "writeAudioStreamToEngine-------start");
                        writeAudioStreamToEngine(textWord);
                        MyLogUtil.d("writeAudioStreamToEngine", "writeAudioStreamToEngine-------end");
                    }
                }, time);
            }

            @Override
            public void clickStopRecord() {
                // Stopping the recording always hides the stop button; the rest depends on how
                // long the recording lasted.
                mChineseCharacterView.hideImageStopRecordView();
                // record() calls CommonUtils.singleStartTime() when a recording begins. When
                // singleEndTime() gives less than 600, the recording is thrown away: evaluation is
                // cancelled so no result arrives, the record UI is restored and a toast says it
                // was too short.
                if (CommonUtils.singleEndTime() < 600) {
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    mChineseCharacterView.setRecordIsClickable(true);
                    mChineseCharacterView.setEnableClickRecord(true);
                    mChineseCharacterView.hideEvaluateView();
                    mChineseCharacterView.showRecordView();
                    mChineseCharacterView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
                    // A path containing "cyxx_empty_" is the placeholder written when MP3
                    // conversion fails. Like an empty or missing path, it keeps the my-audio
                    // control hidden. The same three-part check appears wherever the my-audio
                    // status is reset.
                    if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                    } else {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                    }
                    ToastHelper.showCommonToast(
                            ChineseCharactersEvaluateActivity.this,
                            getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint)
                    );
                } else {
                    // Ends the audio input, so the evaluator produces its final result through
                    // onResult. The evaluate view is shown while the app waits for it.
                    stopEvaluate();
                    mChineseCharacterView.showEvaluateView();
                }
            }

            @Override
            public void clickExampleAudio(boolean isFirst) {
                // Shows or hides the my-audio control depending on whether a real recording
                // exists.
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                } else {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                }

                // Any playing audio is stopped first, so the example never overlaps another
                // playback.
                MediaService.stopReading(ChineseCharactersEvaluateActivity.this);
                isPlayingMyAudio = true;
                // A running evaluation is cancelled here, so the recording in progress gives no
                // result and the record button is re-enabled.
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    mChineseCharacterView.setEnableClickRecord(true);
                }
                mChineseCharacterView.hideImageStopRecordView();
                mChineseCharacterView.showRecordView();

                // This is the callback's isFirst parameter, not the field; the example is only
                // played when the view passes true.
                if (isFirst) {
                    String audioUrl = mExampleAudioUrl;
                    if (!TextUtils.isEmpty(audioUrl)) {
                        MediaService.startReading(ChineseCharactersEvaluateActivity.this, audioUrl);
                    }
                }
            }

            @Override
            public void clickMyAudio() {
                // Nothing happens unless a real recording file exists for the current question.
                if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
                    return;
                }

                // Every tap stops current playback first. So when isPlayingMyAudio is false, this
                // tap acts as a stop and only the flag and status are reset.
                MediaService.stopReading(ChineseCharactersEvaluateActivity.this);

                mChineseCharacterView.stopAudioPlayAnimation();
                mChineseCharacterView.setPlayingAudio(true);

                if (isPlayingMyAudio) {
                    // Plays the local audio URL stored on the question, which afterTranslateMp3
                    // set to the same path as audioPath.
                    MediaService.startReading(ChineseCharactersEvaluateActivity.this, mQuesBean.getLocalAudioUrl());

                    isPlayingMyAudio = false;
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_HAS_AUDIO, false, isPlayingMyAudio);
                } else {
                    isPlayingMyAudio = true;
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_HAS_AUDIO, false, isPlayingMyAudio);
                }
            }

            @Override
            public void clickReload() {
                // Runs the stroke loading again with the fields saved by showQuestionAnim, for
                // example after a failed download.
                showStrokeInfo(mWordsType, mWordContent, mWordStrokes, mWordStrokesTrack);
            }

            @Override
            public void click2Next() {

                // Moving to the next question, or closing the card, is decided in click2NextQue.
                click2NextQue();
            }
        });
    }

    /**
     * 设置我的录音状态
     */
    public void setMyAudioStatus(int status, boolean hasVisibility, boolean isStopRecord) {
        // Passes the status and both flags straight to the character view.
        mChineseCharacterView.setMyAudioStatus(status, hasVisibility, isStopRecord);
    }

    @Override
    public void onBackAction() {
        // The header's back button goes through the same confirmation dialog as the system back
        // key.
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // The first tap after a record tap only shows a usage hint and clears the flag; the next
        // tap opens feedback.
        if (mIsClickRecord) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            mIsClickRecord = false;
            return;
        }
        // Before leaving for feedback, playback is stopped and the record and my-audio controls
        // are reset so the screen is consistent on return.
        MediaService.stopReading(this);
        mChineseCharacterView.setRecordIsClickable(true);
        mChineseCharacterView.setEnableClickRecord(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseCharacterView.stopAudioPlayAnimation();
        mChineseCharacterView.setPlayingAudio(true);

        isPlayingMyAudio = true;
        // The feedback text is filled from a string resource using the homework id and title.
        String content = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "", content, true, 2, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops any example or recording playback.
        MediaService.stopReading(this);
    }

    @Override
    protected void onDestroy() {
        // The recorder is stopped and released, and the evaluator cancelled, stopped and
        // destroyed, before super.onDestroy runs. Both fields are set to null.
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

        // The header widget is destroyed, and the loading and rank dialogs are dismissed, after
        // super.onDestroy.
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }

        dismissLoadingDialog();
        dismissRankDialog();
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; only the positive button saves, reports and finishes.
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a single question in the whole homework, nothing is saved or
                        // reported on leaving.
                        if (mAmountCount > 1) {
                            saveData();
                        }
                        // Posted on every confirmed exit, whatever the question count.
                        EventBus.getDefault().post(new DissMissDialogEvent());
                        // dealData() posts the type 4 report only when every question on this card
                        // is complete.
                        if (mAmountCount > 1) {
                            //所有题目都已完成时上报
                            dealData();
                        }
                        finish();
                    }
                })
                .build()
                .show();
    }


    /**
     * Counts the completed questions on the card. For example, 4 complete out of 4 posts a
     * ChineseLocalReportEvent of type 4, while 3 out of 4 posts nothing.
     */
    private void dealData() {
        if (mQuesBeanX == null) {
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        int speechQuesSize = CollectionUtil.size(ques);
        int cacheSize = 0;
        for (int i = 0; i < speechQuesSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);
            if (quesBean.isHasComplete()) {
                cacheSize++;
            }
        }
        if (cacheSize == speechQuesSize) {
            EventBus.getDefault().post(
                    new ChineseLocalReportEvent(4,
                            mHomeWorkId,
                            new ChineseQuesCardWrapper(mQuesBeanX),
                            mCardCount,
                            mCardIndex)
            );
        }
    }

    /**
     * Creates the evaluator for "zh_cn" with the "read_syllable" category and the cached engine
     * rule. getEvaluateScore looks up its weights under the same "read_syllable" key.
     */
    private void loadSpeechEngine() {
        //初始化答题引擎
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "zh_cn",
                "read_syllable", SpeechEngineUtil.getEngineRuleCache());
    }

    /**
     * Creates the recorder only once, however often it is called.
     */
    private void initRecord() {
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }


    /**
     * Hands the homework id and this activity to the header widget, then starts its timer.
     */
    private void startExecuteTime() {
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }


    /**
     * Picks the first question that is neither complete nor standard as the starting question.
     * When none matches, mCurrentWordIndex keeps its value, 0 on first entry.
     */
    private void showCurrentWordQuestion() {
        int quesSize = CollectionUtil.size(mQuesBeanXQues);
        for (int i = 0; i < quesSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanXQues.get(i);
            if (quesBean != null) {
                boolean hasComplete = quesBean.isHasComplete();
                boolean isStandard = quesBean.isStandard();
                if (!hasComplete && !isStandard) {
                    //有下一道题
                    mCurrentWordIndex = i;
                    break;
                }
            }
        }

        showQuestionAnim();
    }

    /**
     * Plays the hide animation on the word container and shows the next question only once it
     * ends, so the new content never appears mid-animation.
     */
    private void nextQuestionAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.student_question_hide);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide animation has finished, so the next question can be filled in.
                showQuestionAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mWordContainer.startAnimation(animation);
    }

    /**
     * Fills the view with the first incomplete question and starts its show animation, or ends the
     * card when the index is already past the list.
     */
    private void showQuestionAnim() {
        mChineseCharacterView.startAudioPlayAnimation();
        int quesSize = CollectionUtil.size(mQuesBeanXQues);
        // The index is past the last question, so the card is finished.
        if (mCurrentWordIndex >= quesSize) {
            // On the last card a submit dialog is shown; on any other card the card is reported
            // and the screen closes.
            if (mCardIndex >= mCardCount - 1) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .build()
                        .show();
            } else {
                // A type 2 ChineseLocalReportEvent carries the card and its position before this
                // screen finishes.
                EventBus.getDefault().post(
                        new ChineseLocalReportEvent(2,
                                mHomeWorkId,
                                new ChineseQuesCardWrapper(mQuesBeanX),
                                mCardCount,
                                mCardIndex)
                );
                finish();
            }
            return;
        }

        // Scans for the first incomplete question and moves mCurrentWordIndex to it. When all
        // questions are complete, the loop leaves the last one in mQuesBean and the index
        // unchanged.
        mQuesBean = null;
        for (int i = 0; i < quesSize; i++) {
            mQuesBean = mQuesBeanXQues.get(i);
            if (!mQuesBean.isHasComplete()) {
                mCurrentWordIndex = i;
                break;
            }
        }
        if (mQuesBean == null) {
            String message = getResources().getString(R.string.student_comment_alert_data_invalid);
            ToastHelper.showCommonToast(this, message);
            return;
        }

        String qtype = mQuesBean.getQtype();
        mWordsType = qtype;
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();

        // Without source data, the view and the saved word fields keep the previous question's
        // values.
        if (sourceBean == null) {
            return;
        }

        // audioPath is cleared so every my-audio check treats the new question as not yet
        // recorded.
        mExampleAudioUrl = "";
        audioPath = "";
        String content = sourceBean.getWord();
        String radical = sourceBean.getRadical();
        String pinyin = sourceBean.getPinyin();
        String audioUrl = sourceBean.getAudioUrl();
        String strokes = sourceBean.getStrokes();
        String evalPinyin = sourceBean.getEvaluatingPinyin();
        String structure = sourceBean.getStructure();
        String strokesTrack = sourceBean.getStrokesTrack();
        // A null or empty URL becomes "", which clickExampleAudio treats as having no example.
        mExampleAudioUrl = !TextUtils.isEmpty(audioUrl) ? audioUrl : "";

        mWordContent = content;
        mWordStrokes = strokes;
        mWordStrokesTrack = strokesTrack;

        //汉字书写
        if (TextUtils.equals(qtype, "30101")) {
            // Only "30101" questions make the view visible, play the example and run the show
            // animation; other types skip all three.
            mChineseCharacterView.setVisibility(View.VISIBLE);
            // Plays after the isFirst-dependent delay so that the view and animation can start
            // first.
            autoPlayAudio(mChineseCharacterView, mExampleAudioUrl);
            mChineseCharacterView.startAudioPlayAnimation();
            // Fills in the character, pinyin, radical, evaluated pinyin, strokes and structure
            // before the stroke track is loaded.
            mChineseCharacterView.setNormalValue(content, pinyin, radical, evalPinyin, strokes, structure);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.student_question_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The index moves one past the shown question when the animation ends. For
                    // example, showing question 2 of 3 leaves it at 3, and click2NextQue then sees
                    // 3 >= 3 and ends the card.
                    mCurrentWordIndex += 1;
                    mProgressBar.setProgress(progress(mCurrentWordIndex));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mWordContainer.startAnimation(animation);
        }

        // Loads the stroke track for every question type, but showQuestionStroke draws it only for
        // "30101".
        showStrokeInfo(qtype, content, strokes, strokesTrack);

        //最后一题，最后执行显示
        if (mCurrentWordIndex >= --quesSize) {
            //最后一张卡片
            if (mCardIndex >= mCardCount - 1) {
                // Reached when the index, not yet moved by the animation, is at or past quesSize -
                // 1, which is 2 for three questions. On the last card the view is told there is no
                // next question.
                mChineseCharacterView.setNextText(false);
            }
        }
    }

    /**
     * Gets the stroke drawing data for the character, from the disk cache or by loading it, and
     * hands it to showQuestionStroke.
     */
    private void showStrokeInfo(final String qtype, final String content, final String strokes, final String strokesTrack) {

        // With no track, a toast is shown and the question is drawn with "" as the stroke data.
        if (TextUtils.isEmpty(strokesTrack)) {
            String message = getResources().getString(R.string.student_chinese_character_stroke_error_hint);
            ToastHelper.showCommonToast(ChineseCharactersEvaluateActivity.this, message);
            showQuestionStroke(qtype, content, strokes, "");
        } else {
            // Status 0 is set before the lookup, 2 once stroke data is available and 1 when
            // loading fails.
            mChineseCharacterView.setViewShowStatus(0);
            // Cached entries are keyed by the MD5 of the track string, so the same track is found
            // again without loading.
            CharacterStrokeModel strokeModel = DiskCacheManager.getInstance().getCacheData(CharacterStrokeModel.class
                    , MD5.getMD5Code(strokesTrack));
            if (strokeModel == null) {
                // On a cache miss the strokes are loaded and the result arrives in one of the two
                // callbacks.
                CharacterStrokeUtil.getInstance().loadCharacterStroke(ChineseCharactersEvaluateActivity.this,
                        strokesTrack, new CharacterStrokeUtil.OnGetStrokeListener() {
                            @Override
                            public void onGetStrokeSuccess(String data) {
                                mChineseCharacterView.setViewShowStatus(2);
                                showQuestionStroke(qtype, content, strokes, data);
                            }

                            @Override
                            public void onGetStrokeFailed(Throwable e) {
                                mChineseCharacterView.setViewShowStatus(1);
                            }
                        });
            } else {
                mChineseCharacterView.setViewShowStatus(2);
                // A cache hit draws at once.
                showQuestionStroke(qtype, content, strokes, strokeModel.getCharacterStrok());
            }
        }
    }

    private void showQuestionStroke(String qtype, String content, String strokes, String characterStroke) {
        // Stroke data can arrive after the activity has started finishing, so nothing is drawn
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        //汉字书写
        if (TextUtils.equals(qtype, "30101")) {
            mChineseCharacterView.setStrokeValue(content, strokes, characterStroke);
        }
    }


    /**
     * 自动播放类型音频
     */
    private void autoPlayAudio(View view, final String materiaAudioUrl) {
        // The isFirst field is only cleared when the delayed runnable runs, so a second call
        // before that also waits 500 ms.
        long time = isFirst ? 500 : 200;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                MediaService.startReading(ChineseCharactersEvaluateActivity.this, materiaAudioUrl);
            }
        }, time);
    }

    /**
     * 实时获取“音量更新”
     */
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The volume is multiplied by 10 before it reaches the view; for example, 3 becomes 30.
        mChineseCharacterView.setVolumeValue(volume * 10);

        MyLogUtil.d(TAG, "onVolumeChanged" + (volume * 10));
    }

    @Override
    public void onBeginOfSpeech() {
        MyLogUtil.d(TAG, "onBeginOfSpeech");
    }

    /**
     * 结束录音
     */
    @Override
    public void onEndOfSpeech() {
        // Speech has ended, so the stop button gives way to the evaluating view while the result
        // is pending.
        mChineseCharacterView.hideImageStopRecordView();
        mChineseCharacterView.showEvaluateView();

        MyLogUtil.d(TAG, "onEndOfSpeech");
    }

    /**
     * 评测结果回调
     *
     * @param result     评分结果
     * @param isLastFlag 是否是最后
     */
    @Override
    public void onResult(EvaluatorResult result, boolean isLastFlag) {
        // Only the final result is scored; intermediate results are only logged. stopEvaluate runs
        // after every result.
        if (isLastFlag) { //为最终结果
            getEvaluateScore(result.getResultString());
        }

        MyLogUtil.d(TAG, "onResult " + isLastFlag);
        stopEvaluate();
    }

    /**
     * @param error 错误回调
     */
    @Override
    public void onError(SpeechError error) {
        // Puts the record controls back to idle, stops evaluation and recording, shows the error
        // toast and closes the loading dialog. No score is stored for this attempt.
        MyLogUtil.d(TAG, "SpeechError " + error.getErrorDescription());
        mChineseCharacterView.hideImageStopRecordView();
        mChineseCharacterView.showRecordView();
        mChineseCharacterView.setRecordIsClickable(true);
        mChineseCharacterView.setEnableClickRecord(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseCharacterView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        stopEvaluate();
        SpeechUtil.toast(ChineseCharactersEvaluateActivity.this, error);
        dismissLoadingDialog();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        //会话id事件
        if (20001 == i) {
            // For event type 20001 the bundle's "session_id" is stored. afterTranslateMp3 copies
            // it onto the question, so each question keeps the last session id received.
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);
        }

        MyLogUtil.d(TAG, "onEvent " + i);
    }

    private void getEvaluateScore(String result) {
        // Parses the evaluator XML into a Result, works out wordScore, and then starts the MP3
        // conversion whose callback stores everything.
        XmlResultParser resultParser = new XmlResultParser();
        //解析XML，返回封装好的结果类.
        Result result1 = resultParser.parse(result);

        // A rejected reading only adds a toast; scoring still goes ahead.
        if (result1.is_rejected) {
            ToastUtil.showShort(this, "放慢速度大声读，分数会更高哦!");
        }
        // wordScore was reset to 0 when recording started. If parsing a sub-score throws here, for
        // example on a missing or non-numeric value, the question gets the engine's total score.
        try {
            float TotalScore = result1.total_score;

            // Each sub-score is parsed from a string and rounded to a whole number by getBaiFen;
            // the total score is used as it is.
            float PhoneScore = getBaiFen(Float.parseFloat(result1.phone_score));

            float Fluency = getBaiFen(Float.parseFloat(result1.fluency_score));

            float IntegrityScore = getBaiFen(Float.parseFloat(result1.integrity_score));

            float ToneScore = getBaiFen(Float.parseFloat(result1.tone_score));

            MyLogUtil.d(TAG, "content:" + result1.content + "--" +
                    "PhoneScore:" + result1.phone_score + "--TotalScore:" + result1.total_score +
                    "Fluency:" + result1.fluency_score + "--ToneScore:" + result1.tone_score + "--IntegrityScore:"
                    + result1.integrity_score + "--time" + ":" + DateUtil.getDate()
            );
            // Error words are collected per sentence, and each call clears the list first, so only
            // the last sentence's words remain.
            for (Sentence sentence : result1.sentences) {
                getWrongCharacter(sentence.words);
            }

            //客户端重新加权修正的总分
            double customTotalScore;
            int RoundCustomTotalScore;
            //未配置权重时直接使用引擎总分
            weighted:
            {
                // The labeled block ends with break wherever a part of the configuration is
                // missing, keeping the engine total rounded, for example 84.6 to 85.
                if (mConfigureEngineResponse == null) {
                    wordScore = Math.round(TotalScore);
                    break weighted;
                }

                ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap = mConfigureEngineResponse.getArrayCnMap();
                if (arrayCnMap == null) {
                    wordScore = Math.round(TotalScore);
                    break weighted;
                }

                SpeechCnConfigureEngineModel sourceModel = arrayCnMap.get("read_syllable");
                if (sourceModel == null) {
                    wordScore = Math.round(TotalScore);
                    break weighted;
                }

                SpeechCnConfigureEngineModel.XmlDimensionBean dimensionBean = sourceModel.getXmlDimensionBean();
                if (dimensionBean == null) {
                    wordScore = Math.round(TotalScore);
                    break weighted;
                }

                // A total flag of 1 in the configuration also keeps the engine total instead of
                // the weighted sum.
                if (dimensionBean.getTotal() == 1) {
                    wordScore = Math.round(TotalScore);
                    break weighted;
                }

                // Weighted sum of the four rounded sub-scores. For example, fluency 80, phone 90,
                // integrity 100 and tone 70 with each weight at 0.25 give 85.
                customTotalScore = Fluency * dimensionBean.getFluency() + PhoneScore * dimensionBean.getPhone() +
                        IntegrityScore * dimensionBean.getIntegrity() + ToneScore * dimensionBean.getTone();

                // The sum is rounded to the nearest whole number before it becomes the score.
                RoundCustomTotalScore = (int) Math.round(customTotalScore);

                wordScore = RoundCustomTotalScore;
            }
        } catch (Exception e) {
            MyLogUtil.e("ChineseCharactersEvaluateActivity", e.getMessage());
            wordScore = Math.round(result1.total_score);
        }
        try {
            // Conversion runs whether the score came from the weights or from the fallback. If
            // starting it throws, only the stack trace is printed.
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up through Math.round; for example, 84.5 becomes 85 and 84.4 becomes 84.
     */
    private int getBaiFen(float score) {
        return Math.round(score);
    }

    /**
     * Rebuilds mErrorWords from one sentence's words.
     */
    private void getWrongCharacter(ArrayList<Word> words) {
        mErrorWords.clear();
        for (int j = 0; j < words.size(); j++) {
            Word oneWord = words.get(j);
            // Only words with dp_message 0 whose content has none of "silv", "fil" or "sil" are
            // checked. Of these, a word is kept as an error when getSyllStatus returns 1; null
            // words and words with another dp_message are never added.
            if (oneWord != null && oneWord.dp_message == 0 && !oneWord.content.contains("silv") && !oneWord.content.contains("fil") && !oneWord.content.contains("sil")) {
                if (oneWord.dp_message == 0 && getSyllStatus(oneWord.sylls) == 0) {
                    continue;
                } else {
                    mErrorWords.add(oneWord);
                }
            }
        }
    }

    /**
     * Returns 1 as soon as a syllable has dp_message 1 or a phone is not normal. Otherwise, and
     * for an empty syllable list, it gives 0.
     */
    private int getSyllStatus(List<Syll> syllList) {
        int status = 0;
        for (int i = 0; i < syllList.size(); i++) {
            Syll oneSyll = syllList.get(i);
            if (oneSyll.dp_message == 1) {
                status = 1;
                break;
            }
            ArrayList<Phone> phoneList = oneSyll.phones;
            // A phone counts as normal only when both dp_message and perr_msg are 0. A syllable
            // with no phones passes.
            for (int j = 0; j < phoneList.size(); j++) {
                Phone onePhone = phoneList.get(j);
                if (onePhone.dp_message == 0 && onePhone.perr_msg == 0) {//正常
                    status = 0;
                } else {
                    return 1;
                }
            }
        }
        return status;
    }


    /**
     * Checks the recording permission and then calls record, or asks the user to grant the
     * permission.
     */
    private void writeAudioStreamToEngine(final String textWord) {
        // Kept so onActivityResult can call this method again with the same word after the
        // settings screen.
        mTextWord = textWord;
        //判断是否小于6.0
        //判断是否有录音权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) {
            new com.iflytek.icola.lib_base.views.CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    })
                    .build()
                    .show();
        } else {
            // From Android 6.0 a granted permission records at once; otherwise a runtime request
            // is made.
            if (AndPermission.hasPermissions(_this(), Manifest.permission.RECORD_AUDIO)) {
                record(textWord);
            } else {
                //6.0以上的设备 第一次使用录音权限就会走这个拒绝接口

                AndPermission.with(_this())
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                record(textWord);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // A permanent denial leads to a settings dialog. Any other denial
                                // finishes the activity.
                                if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                    new com.iflytek.icola.lib_base.views.CommonAlertDialog.Builder(_this())
                                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                                            .setMessage(getResources().getString(R.string.permission_record))
                                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            finish();
                                                        }
                                                    })
                                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                                }
                                            })
                                            .build()
                                            .show();
                                } else {
                                    finish();
                                }
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Sets the evaluator's output parameters, switches the view to recording and starts the
     * recorder feeding audio into the evaluator.
     */
    private void record(String textWord) {
        MyLogUtil.d("ChineseCharactersEvaluateActivity_record", "record-------" + textWord);
        audioPath = "";
        if (mSpeechEvaluator != null) {
            // Each recording gets its own timestamped directory for the evaluator's wav file.
            String audioBasePath =
                    Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH +
                            SpeechEngineManager.AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav";
            // translateMp3 later reads this parameter back as the file to convert.
            mSpeechEvaluator.setParameter("ise_audio_path", audioBasePath); //设置音频保存地址，用于下面转mp3
            // The logged-in user's id and the homework id are passed to the evaluator as
            // parameters.
            mSpeechEvaluator.setParameter("auth_id", UserInfoStudentManager.getInstance(_this()).getCurrentLoginUser().getCycoreId());
            mSpeechEvaluator.setParameter("imsi", mHomeWorkId);

            MyLogUtil.i("zsh", "回传数据");
        }
        // audioPath was cleared just above, so the second branch runs and the my-audio control
        // stays hidden while recording.
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseCharacterView.setMyAudioVisible(false);
        isPlayingMyAudio = true;
        // Start time that clickStopRecord compares against its 600 threshold.
        CommonUtils.singleStartTime();

        MediaService.stopReading(this);

        mChineseCharacterView.stopAudioPlayAnimation();

        // An empty word cannot be evaluated, so the record controls are re-enabled and nothing
        // starts.
        if (TextUtils.isEmpty(textWord)) {
            mChineseCharacterView.setRecordIsClickable(true);
            mChineseCharacterView.setEnableClickRecord(true);
            return;
        }
        mChineseCharacterView.showImageStopRecordView();
        mChineseCharacterView.hideRecordView();

        // The pcm and wav paths share one millisecond timestamp, which is also passed to
        // createDefaultAudio.
        String saveAudioPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
        String time = String.valueOf(System.currentTimeMillis());
        String fileBasePath = saveAudioPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" +
                File.separator + time + ".pcm";
        String fileBaseWavPath = saveAudioPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" +
                File.separator + time + ".wav";
        MyLogUtil.d("ChineseCharacter", "fileBasePath--->" + fileBasePath + "\nfileBaseWavPath--->" + fileBaseWavPath);
        try {
            // Recording starts only when the recorder reports STATUS_NO_READY. In any other state
            // the recorder is stopped and no evaluation begins.
            if (null != mSpeechEvaluator && null != mAudioRecorder && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                mAudioRecorder.createDefaultAudio(time);
                mAudioRecorder.startRecord();
                //数据写入识别引擎， start后才有效
                int ret = mSpeechEvaluator.startEvaluating(textWord, null, this);
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] data, int dataOffset, int dataLength) {
                        if (ret == 0 && mSpeechEvaluator != null && data != null) {
                            mSpeechEvaluator.writeAudio(data, 0, data.length);
                        }
                    }

                    @Override
                    public void finishRecord() {
                    }
                });
            } else {
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
            }
        } catch (IllegalStateException e) {
            // A recorder in a wrong state throws IllegalStateException, whose message is shown as
            // a toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void translateMp3() {
        // Converts the evaluator's saved wav file to MP3, or audioPath when there is no evaluator.
        // Both callbacks end in afterTranslateMp3.
        AndroidAudioConverter.with(getApplicationContext())
                // Your current audio file
                .setFile(
                        mSpeechEvaluator == null ? new File(audioPath) : new File(mSpeechEvaluator.getParameter("ise_audio_path"))
                )

                // Your desired audio format
                .setFormat(AudioFormat.MP3)

                // An callback to know when conversion is finished
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        // The result is dropped when the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        MyLogUtil.d("AndroidAudioConverter_character", "onSuccess------>tansLateMp3 is success");
                        // A null converted file is treated like a failure: a "cyxx_empty_"
                        // placeholder path is built so the question is still completed but shows
                        // no playable recording.
                        if (convertedFile == null) {
                            MyLogUtil.i("AndroidAudioConverter_character", "onSuccess------>convertedFile is null");
                            String saveAudioPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework")
                                    .getAbsolutePath();
                            String time = String.valueOf(System.currentTimeMillis());
                            String emptyPath = saveAudioPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) +
                                    File.separator + "record" + File.separator + "cyxx_empty_"
                                    + time + ".mp3";
                            File file = new File(emptyPath);
                            // If the placeholder file cannot be created, this is only logged and
                            // the path is still used.
                            if (!FileUtil.isFileExist(emptyPath)
                                    && !FileUtil.createFile(file)) {
                                MyLogUtil.i(TAG, "占位文件创建失败");
                            }
                            afterTranslateMp3(emptyPath);
                        } else {
                            afterTranslateMp3(convertedFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // On failure the same placeholder path is built, so the question is still
                        // marked complete.
                        MyLogUtil.d("AndroidAudioConverter_character", "onFailure------>tansLateMp3 is failure");
                        String saveAudioPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework")
                                .getAbsolutePath();
                        String time = String.valueOf(System.currentTimeMillis());
                        String emptyPath = saveAudioPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) +
                                File.separator + "record" + File.separator + "cyxx_empty_"
                                + time + ".mp3";
                        File file = new File(emptyPath);
                        if (!FileUtil.isFileExist(emptyPath)
                                && !FileUtil.createFile(file)) {
                            MyLogUtil.i(TAG, "占位文件创建失败");
                        }
                        afterTranslateMp3(emptyPath);
                    }

                })
                .convert();
    }

    /**
     * Restores the record UI and stores the score, error words, audio path, session id and
     * language on the current question, then plays a feedback sound for the score band.
     */
    private void afterTranslateMp3(final String currentRecordAudioPath) {
        // An empty path stores nothing and leaves the record UI unchanged.
        if (TextUtils.isEmpty(currentRecordAudioPath)) return;
        audioPath = currentRecordAudioPath;
        mChineseCharacterView.hideImageStopRecordView();
        mChineseCharacterView.showRecordView();
        mChineseCharacterView.setRecordIsClickable(true);
        mChineseCharacterView.setEnableClickRecord(true);
        mChineseCharacterView.setMyAudioVisible(true);
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        }
        mChineseCharacterView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        mIsClickRecord = false;
        // The rank dialog opens before the score is saved, and sleep() dismisses it later.
        showRankDialog(wordScore);
        mQuesBean.setWordScore(wordScore);
        mQuesBean.setErrorWords(new ArrayList<>(mErrorWords));
        // Marking the question complete is what showQuestionAnim, dealData and click2NextQue rely
        // on to move on or report.
        mQuesBean.setHasComplete(true);
        mQuesBean.setLocalAudioUrl(audioPath);
        mQuesBean.setEvaluateSid(mSid);
        mQuesBean.setLanguage("chinese_character");

        // Below 60 the question is not standard; 60 and above is standard, with a different local
        // sound for each of the bands 60-69, 70-84 and 85 and up. For example, 72 is standard and
        // plays sound 10.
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
            //其他都作为达标数据
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(this, 9);
        }
        // Schedules the rank dialog's dismissal and the score display after 1200 ms.
        sleep(LONG_DELAY_TIME);
        dismissLoadingDialog();
    }


    /**
     * Posts the card with its question results and position so they can be saved.
     */
    public void saveData() {
        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
    }


    /**
     * Stops media playback now. After delayTime ms it closes the rank dialog and writes wordScore
     * to the view; the score is read when the runnable runs, not when it is scheduled.
     */
    public void sleep(long delayTime) {
        MediaService.stopReading(this);
        mChineseCharacterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChineseCharactersEvaluateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissRankDialog();
                        mChineseCharacterView.setScore(wordScore);
                    }
                });
            }
        }, delayTime);
    }


    /**
     * Either closes out the card, when the index is past the last question, or animates to the
     * next one.
     */
    public void click2NextQue() {
        MediaService.stopReading(this);
        int quesSize = CollectionUtil.size(mQuesBeanXQues);
        // mCurrentWordIndex moves one past the shown question at the end of its show animation, so
        // reaching the size means the last question has been shown.
        if (mCurrentWordIndex >= quesSize) {
            if (mCardIndex >= mCardCount - 1) {
                // On the last card, results are saved before the submit dialog appears, and saved
                // again if the user confirms.
                if (this.mAmountCount > 1) {
                    saveData();
                }
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveData();
                                if (mHeaderWidget != null) {
                                    mHeaderWidget.saveTimeLength();
                                }

                                //弹出有缓冲进度条的弹框
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                // A type 3 event is posted with the card. The outcome arrives in
                                // onUpdateChineseSpeechWorkItemStatusEvent, which closes the
                                // loading dialog.
                                EventBus.getDefault().post(
                                        new ChineseLocalReportEvent(3,
                                                mHomeWorkId,
                                                new ChineseQuesCardWrapper(mQuesBeanX),
                                                mCardCount,
                                                mCardIndex)
                                );
                            }
                        })
                        .build()
                        .show();
            } else {
                // On any other card, the results are saved and a type 2 event is posted before the
                // screen closes.
                saveData();
                EventBus.getDefault().post(
                        new ChineseLocalReportEvent(2,
                                mHomeWorkId,
                                new ChineseQuesCardWrapper(mQuesBeanX),
                                mCardCount,
                                mCardIndex)
                );
                finish();
            }
        } else {
            if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
            } else {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
            }
            isPlayingMyAudio = true;
            // The next question only appears once the current question has a local audio file. A
            // placeholder file from a failed conversion also passes when it was created.
            if (!FileUtil.isFileExist(mQuesBean.getLocalAudioUrl())) {
                return;
            }
            nextQuestionAnim();
        }
    }

    /**
     * Stops evaluation only while one is running, then always stops the recorder. It is called
     * from stop taps, results and errors.
     */
    public void stopEvaluate() {
        if (mSpeechEvaluator != null) {
            if (mSpeechEvaluator.isEvaluating()) {
                mSpeechEvaluator.stopEvaluating();
            }
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }


    /**
     * Shows the score in one non-cancelable dialog that is reused, unless the activity is
     * finishing or destroyed.
     */
    public void showRankDialog(int score) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(score);
        mSpeechAlertDialog.show();
    }

    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null && mSpeechAlertDialog.isShowing()) {
            mSpeechAlertDialog.dismiss();
        }
    }

    /**
     * Builds the non-cancelable loading dialog on first use and shows it with the evaluating
     * title.
     */
    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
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
        // Only playback events affect this screen: load and start are ignored, normal completion
        // resets the playback UI, and local completion stops the local sound service.
        int type = event.getType();
        switch (type) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // When a playback completes, the animation stops, the my-audio control is reset
                // and isPlayingMyAudio returns to true, so the next my-audio tap starts playback
                // again.
                mChineseCharacterView.stopAudioPlayAnimation();
                mChineseCharacterView.setPlayingAudio(true);
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                } else {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                }
                isPlayingMyAudio = true;
                MediaService.stopReading(this);
                break;
            case MediaServiceEvent.EVENT_LOCAL_COMPLETE:
                LocalMediaService.stopReading(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen, the permission is checked again: granted retries the
        // recording with mTextWord, and still missing finishes the activity.
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            //判断是否小于6.0
            //判断是否有录音权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) {
                finish();
                return;
            }
            if (AndPermission.hasPermissions(ChineseCharactersEvaluateActivity.this, Manifest.permission.RECORD_AUDIO)) {
                writeAudioStreamToEngine(mTextWord);
            } else {
                finish();
            }
        }
    }

    /**
     * Returns its argument unchanged, so the bar's progress equals mCurrentWordIndex.
     */
    private int progress(int progress) {
        return progress;
    }

    /**
     * Runs on the main thread and reacts only to event type 6, the submit outcome for the
     * homework.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> event) {
        if (event == null) return;
        if (event.event == 6) {
            ChineseSpeechHomeWork currentChineseSpeechHomeWork = event.data;
            // A successful commit closes the loading dialog and this screen.
            if (currentChineseSpeechHomeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (currentChineseSpeechHomeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                // A failed commit offers a resubmit that posts the same type 3 report again with
                // the loading dialog shown.
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //弹出有缓冲进度条的弹框
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(
                                        new ChineseLocalReportEvent(3,
                                                mHomeWorkId,
                                                new ChineseQuesCardWrapper(mQuesBeanX),
                                                mCardCount,
                                                mCardIndex)
                                );
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

}
