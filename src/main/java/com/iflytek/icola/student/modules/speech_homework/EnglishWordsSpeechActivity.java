/*
 * Runs one card of an English word-reading exercise. It shows each word of the card in turn, plays
 * the word's example audio, records the student and feeds the audio to a speech evaluator. It then
 * turns the result into an integer score and stores that score on the word item. Progress either
 * walks every unread word or, in no-standard mode, only the words that are unread and below
 * standard. Evaluator callbacks lead to getEvaluateScore, and the weak handler's messages apply
 * the result to the UI and the item. When the card is done it is posted as a SaveEvent and a local
 * report screen is opened before this one finishes.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.util.SharedPreferencesUtil;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SaveEvent;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishWordsReportActivity;
import com.iflytek.icola.student.modules.speech_homework.sp.EnglishPreviewHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ProgressView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SpeechAlertDialog;
import com.iflytek.icola.student.modules.speech_homework.speech_view.WordsReadView;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HomeworkTimeView;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.record.RecordStreamListener;
import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own EvaluatorListener, so each evaluation started in record() reports back to the
 * callbacks below on this same instance.
 */
public class EnglishWordsSpeechActivity extends StudentBaseMvpActivity implements EvaluatorListener {

    /**
     * Request code for the app settings screen opened when the record permission is refused;
     * onActivityResult matches it to recheck the permission and retry.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";

    public static final String EXTRA_CARD_POSITION = "extra_card_position";  //位于第几层卡
    public static final String EXTRA_CARD_COUNT = "extra_card_count";  //总共有几层卡
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";  //卡的内容
    public static final String EXTRA_NO_STANDARD = "extra_no_standard";  //处理不达标
    /**
     * start() does not put this extra, so through that entry point the count starts at 0 and is
     * later taken from preferences in initView or recomputed in showCurrentWordQuestion.
     */
    public static final String EXTRA_NO_STANDARD_COUNT = "extra_no_standard_count";  //不达标个数

    /**
     * Created in initData through loadSpeechEngine; every use is null-checked, and onDestroy
     * clears it after handing it to SpeechEngineManager.destroyEngine.
     */
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Captures microphone audio; record() starts it only while its status is STATUS_NO_READY, and
     * stopEvaluate, the cancel paths and onDestroy stop or release it.
     */
    private AudioRecorder mAudioRecorder;
    /**
     * URL of the current word's first example audio, set to empty when the word has none;
     * auto-played when a word is shown and replayed by clickExampleAudio.
     */
    String mExampleAudioUrl = "";

    //引擎配置信息封装类
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    //作业id
    private String mHomeWorkId;
    //当前题目
    private int mCardIndex;
    //总共几个题目
    private int mCardCount;
    //UI
    private ImageView mIvLeft;
    private ProgressView mProgressWorkCount;
    private WordsReadView mWordsReadView;
    private HomeworkTimeView mHomeworkTimeView;
    /**
     * The card being worked on; its items are changed in place (score, read flag, audio path,
     * standard flag), and the whole object is posted in SaveEvent and EvaluateReportEvent.
     */
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * The word item on screen, chosen by showQuestionAnim; the scoring path writes the attempt
     * onto this object, and the click and playback callbacks read its score and audio path.
     */
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    /**
     * Normal-mode progress. showQuestionAnim sets it to the shown item's index and the show
     * animation then adds one, so between words it holds how many words were shown, and reaching
     * the list size means the card is done.
     */
    private int mCurrentWordIndex = 0;
    /**
     * No-standard progress: how many of mNoStandardCount words have been shown, raised at the end
     * of each show animation and compared with mNoStandardCount to decide when the card finishes.
     */
    private int currentHasStandardIndex = 0;
    /**
     * True until the first auto-play runnable runs; while true, auto-play waits 500 ms and the
     * record start waits 510 ms instead of 200 ms and 220 ms.
     */
    private boolean isFirst = true;
    private LoadingDialog mLoadingDialog;
    private SpeechAlertDialog mSpeechAlertDialog;
    /**
     * Kept so onActivityResult can retry the same recording after the user returns from the
     * settings screen.
     */
    private String mTextWord = "";
    private View mWordContainer;
    /**
     * True means the next my-audio click starts playback of the student's recording; false means
     * it is playing and the next click stops it. Every interruption of playback sets it back to
     * true.
     */
    private boolean isPlayingMyAudio = true;

    //处理不达标
    private boolean mIsDealNoStandard;
    /**
     * Number of below-standard words to redo; used as the progress maximum in no-standard mode.
     */
    private int mNoStandardCount;

    /**
     * Filled from the evaluator's session event in onEvent and copied onto the word item as its
     * evaluate sid when a score is stored.
     */
    private String mSid = "";  //录音的sid


    /**
     * Passes the card as a serializable extra together with homework id, card position, card count
     * and the no-standard flag; initData reads them back.
     */
    public static void start(Context context, String homeWorkId, int cardIndex, int cardCount, boolean isDealNoStandard, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        Intent starter = new Intent(context, EnglishWordsSpeechActivity.class);
        starter.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        starter.putExtra(EXTRA_CARD_POSITION, cardIndex);
        starter.putExtra(EXTRA_CARD_COUNT, cardCount);
        starter.putExtra(EXTRA_NO_STANDARD, isDealNoStandard);
        starter.putExtra(EXTRA_CARD_CONTENTS, quesBeanX);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_speech_word;
    }

    /**
     * Loads the evaluator and recorder, then reads the launch extras; missing extras fall back to
     * 0, false or null, and a null card makes each card-walking method return early.
     */
    @Override
    public void initData() {
        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mIsDealNoStandard = intent.getBooleanExtra(EXTRA_NO_STANDARD, false);
        mNoStandardCount = intent.getIntExtra(EXTRA_NO_STANDARD_COUNT, 0);
        mQuesBeanX = (EnglishSpeechCardInfoResponse.DataBean.QuesBeanX) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
    }

    /**
     * Binds the views and prepares the session: the engine config cache may be null, in which case
     * getEvaluateScore uses the engine's total score instead of weighted dimensions. The timer
     * starts before the first word is shown.
     */
    @Override
    public void initView() {
        mIvLeft = $(R.id.v_left);
        mProgressWorkCount = $(R.id.progress_work_count);
        mWordsReadView = $(R.id.words_read_view);
        mWordsReadView = $(R.id.words_read_view);
        mHomeworkTimeView = $(R.id.homework_time_view);
        mWordContainer = $(R.id.ll_word_container);

        //将媒体音量改为当前音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //处理不达标
        if (SharedPreferencesUtil.getHasNoStandard(this, StudentModuleManager.getInstance().getCurrentUserId(), mHomeWorkId, String.valueOf(201))) {
            // Preferences keyed by the current user, the homework id and the fixed value 201 can
            // switch the screen into no-standard mode and supply its count even when the launch
            // flag was false.
            mIsDealNoStandard = true;
            mNoStandardCount = SharedPreferencesUtil.getNoStandard(this, StudentModuleManager.getInstance().getCurrentUserId(), mHomeWorkId, String.valueOf(201));
        }

        //引擎配置数据
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();

        // Resumes the homework timer from the seconds saved for this homework before the first
        // word appears.
        startExecuteTime();
        //UI去初始化,加粗等东西
        showCurrentWordQuestion();
    }

    @Override
    public void initEvent() {

        // The back arrow goes through onBackPressed, so leaving by it also asks for confirmation.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //点击例句按钮
        mWordsReadView.setOnClickExampleAudioListener(new WordsReadView.OnClickExampleAudioListener() {
            @Override
            public void clickExampleAudio(boolean isPlaying) {
                // Clicking the example resets the my-audio button to idle with the current word's
                // score before any playback changes.
                mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), true);
                isPlayingMyAudio = true;

                //说明评分没结束，此时应取消评测，取消此次评分结果
                //让UI操作在取消结束后进行，解决了评分结束后的结果回调顺序问题。
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    // Cancelling discards this attempt, so the record button is re-enabled here
                    // instead of by a result callback.
                    mWordsReadView.setEnableClickRecord(true);
                }

                mWordsReadView.hideImageStopRecordView();
                mWordsReadView.showRecordView();

                // isPlaying comes from the view: true starts the example from mExampleAudioUrl,
                // false stops what MediaService is playing.
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsSpeechActivity.this, mExampleAudioUrl);

                } else {
                    MediaService.stopReading(EnglishWordsSpeechActivity.this);
                }
            }

            @Override
            public void clickMyAudio() {
                // Toggles playback of the recording stored on the item; isPlayingMyAudio flips on
                // each click and the button is redrawn with the stored score.
                mWordsReadView.stopAudioPlayAnimation();
                mWordsReadView.setPlayingAudio(true);
                if (isPlayingMyAudio) {
                    MediaService.startReading(EnglishWordsSpeechActivity.this, mQuesBean.getLocalAudioUrl());
                    isPlayingMyAudio = false;
                    mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), isPlayingMyAudio);
                } else {
                    isPlayingMyAudio = true;
                    MediaService.stopReading(EnglishWordsSpeechActivity.this);
                    mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), isPlayingMyAudio);
                }
            }

            @Override
            public void click2Next() {
                // goToNext only advances when the current word has a recorded audio file.
                goToNext();
            }
        });

        //点击录制按钮
        mWordsReadView.setOnClickRecorderListener(new WordsReadView.OnClickRecorderListener() {
            @Override
            public void clickRecord(final String textWord) {
                // This reset makes a failed parse store 0 instead of the previous word's score.
                wordScore = 0;
                //需要调整好录音暂停和开始的时间差
                long delay;
                // Worked case: before the first auto-play runnable has run, recording begins 510
                // ms after the click; after it, 220 ms.
                if (isFirst) {
                    delay = 510;
                } else {
                    delay = 220;
                }

                // The delayed start goes through writeAudioStreamToEngine, which checks the record
                // permission before record() starts the recorder and evaluator.
                mWordsReadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeAudioStreamToEngine(textWord);
                    }
                }, delay);
            }
        });

        //停止录制的监听
        mWordsReadView.setOnClickStopRecorderListener(new WordsReadView.OnClickStopRecorderListener() {
            @Override
            public void clickStopRecord() {
                mWordsReadView.hideImageStopRecordView();

                // singleEndTime is measured from the mark set by CommonUtils.singleStartTime in
                // record(). Below 600 the attempt is cancelled instead of scored, the buttons are
                // re-enabled and a too-short hint is shown, so no loading dialog appears.
                if(CommonUtils.singleEndTime() < 600){

                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }

                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }

                    mWordsReadView.setRecordIsClickable(true);
                    mWordsReadView.setEnableClickRecord(true);

                    ToastHelper.showCommonToast(EnglishWordsSpeechActivity.this, getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));

                    return;
                }

                // A long enough attempt ends the evaluation normally and waits behind the loading
                // dialog, which the scoring path or onError closes.
                stopEvaluate();
                showLoadingDialog();
            }
        });

        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Stops example or recording playback and resets the play animation when the screen leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWordsReadView.stopAudioPlayAnimation();
        mWordsReadView.setPlayingAudio(true);
        MediaService.stopReading(EnglishWordsSpeechActivity.this);
    }


    /**
     * Stops the live evaluation and recorder before destroying the engine and releasing the
     * recorder. After super, the final timer value is saved for this homework and the timer
     * cancelled, then both dialogs close and both media services stop.
     */
    @Override
    protected void onDestroy() {
        stopEvaluate();
        if (mSpeechEvaluator != null) {
            SpeechEngineManager.destroyEngine(mSpeechEvaluator);
            mSpeechEvaluator = null;
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        super.onDestroy();
        if (mHomeworkTimeView != null) {
            EnglishPreviewHomeWorkExecuteTimeSp sp = new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId);
            sp.save(mHomeworkTimeView.getResultTimingSeconds());
            mHomeworkTimeView.cancel();
            mHomeworkTimeView = null;
        }
        if (mProgressWorkCount != null) {
            mProgressWorkCount = null;
        }
        dismissLoadingDialog();
        dismissRankDialog();
        MediaService.stopReading(EnglishWordsSpeechActivity.this);
        LocalMediaService.stopReading(EnglishWordsSpeechActivity.this);
    }

    /**
     * Leaving needs confirmation. On confirm the card is posted for caching, a completion event is
     * posted if every word is read, and the screen finishes; cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        CommonAlertDialog dialog =  new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveData();  //发送保存界面缓存数据的event
                                dealData();
                                finish();
                            }
                        }).build();

        dialog.show();
    }

    //判断是否都做完，是的话，发送event
    private void dealData() {
        // Posts EvaluateReportEvent with the card only when every item has its read flag set; a
        // null card or an empty list posts nothing.
        if(mQuesBeanX == null){
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mQuesBeanX.getQues();
        if(CollectionUtil.isEmpty(quesBeanList)){
            return;
        }
        int quesSize = quesBeanList.size();
        int hasReadCount = 0;
        for(int i = 0; i < quesSize; i++){
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(i);
            boolean isHasRead = quesBean.isHasRead();
            if(isHasRead){
                hasReadCount++;
            }
        }
        // Example: with 4 items and 3 read, hasReadCount is 3, so nothing is posted.
        if(hasReadCount == quesSize){
            //表示评测完成，此时发刷新data的event
            EventBus.getDefault().post(new EvaluateReportEvent(0, mCardIndex, "data", 4, mQuesBeanX));
        }
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        //语音识别音量值改变
        int volumeI = i * 10;
        // The evaluator's volume value is scaled by 10 for the view, e.g. 3 becomes 30.
        mWordsReadView.setVolumeValue(volumeI);
    }

    /**
     * Called when the evaluator detects the end of speech on its own; the UI switches to waiting
     * for the score just as a manual stop does.
     */
    @Override
    public void onEndOfSpeech() {
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();
        showLoadingDialog();
    }

    /**
     * Only the final result is parsed and scored; each call, final or not, then stops the
     * evaluator and recorder.
     */
    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {

        if (isLast) {
            getEvaluateScore(evaluatorResult.getResultString());
        }
        stopEvaluate();
    }

    /**
     * Ends the attempt without changing the current item: recording stops, the record button is
     * restored and enabled, and the evaluator's error is shown.
     */
    @Override
    public void onError(SpeechError speechError) {
        stopEvaluate();
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();

        SpeechUtil.toast(this, speechError);
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);

        // An engine error does not mark the item read or scored.
        dismissLoadingDialog();
    }

    /**
     * Only event type 20001 is handled; its bundle's session_id is kept in mSid so the next stored
     * score carries it.
     */
    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        if (20001 == i) {
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);
        }
    }


    /**
     * *********************************逻辑处理代码分割线***************************************
     */

    //计时器开始执行
    private void startExecuteTime() {
        // Starts from the seconds saved for this homework id and saves the running value on every
        // tick, so the stored time stays current between ticks and onDestroy.
        EnglishPreviewHomeWorkExecuteTimeSp sp = new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId);
        int startTime = sp.get();
        mHomeworkTimeView.start(startTime, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int time) {
                EnglishPreviewHomeWorkExecuteTimeSp sp = new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId);
                sp.save(time);
            }
        });
    }

    /**
     * 显示当前题目内容
     */
    private void showCurrentWordQuestion() {
        // Picks where to resume when the screen opens: the first item neither read nor standard
        // becomes mCurrentWordIndex, and if none matches the index stays 0.
        if(mQuesBeanX == null){
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mQuesBeanX.getQues();
        if(CollectionUtil.isEmpty(quesBeanList)){
            return;
        }

        int quesSize = quesBeanList.size();
        for(int i = 0; i < quesSize; i++){
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(i);
            if(quesBean != null){
                boolean isHasRead = quesBean.isHasRead();
                boolean isStandard = quesBean.isStandard();
                if(!isHasRead && !isStandard){
                    mCurrentWordIndex = i;
                    break;
                }
            }

        }

        //处理不达标
        if(mIsDealNoStandard){
            //统计还未评测且未达标的个数
            int hasStandardCount = 0;
            // Counts the items still unread and below standard, which are the words left to redo.
            for(int i = 0; i < quesSize; i++){
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(i);
                if(quesBean != null){
                    boolean isHasRead = quesBean.isHasRead();
                    boolean isStandard = quesBean.isStandard();
                    if(!isHasRead && !isStandard){
                        hasStandardCount++;
                    }
                }
            }
            //全部都未评测时，此时给mNoStandardCount赋值
            if(hasStandardCount == quesSize){
                // When every item is still unread and below standard, the count is taken from the
                // list itself instead of preferences.
                mNoStandardCount = hasStandardCount;
            }
            // Words already redone are the stored count minus those left, e.g. 5 stored and 3 left
            // gives a progress start of 2.
            currentHasStandardIndex = mNoStandardCount - hasStandardCount;
            //显示当前的进度
            mProgressWorkCount.setProgressMaxValue(mNoStandardCount);
            mProgressWorkCount.setProgressValue(currentHasStandardIndex);
            mProgressWorkCount.setTvProgressValue(mNoStandardCount, currentHasStandardIndex);
        }else {
            //显示当前的进度
            mProgressWorkCount.setProgressMaxValue(quesSize);
            // Normal-mode progress starts at the resume index; the show animation then adds one.
            mProgressWorkCount.setProgressValue(mCurrentWordIndex);
            mProgressWorkCount.setTvProgressValue(quesSize, mCurrentWordIndex);
        }
        // Draws the chosen word, or finishes into the report if nothing is left.
        showQuestionAnim();
    }


    //加载英文引擎
    private void loadSpeechEngine() {
        // Builds an evaluator for en_us in the read_word category with the cached engine rule;
        // formatText later switches the timing parameters between word and sentence.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(
                this,
                "en_us",
                "read_word",
                SpeechEngineUtil.getEngineRuleCache());
    }

    //录音设备初始化
    private void initRecord() {
        // Creates the recorder once; later calls keep the existing one.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    //获取评分数据
    private void getEvaluateScore(String evaluatorResult) {
        // Turns the evaluator's XML into wordScore. The total is multiplied by 20 and rounded
        // later, so 4.31 becomes 86.2 then 86; each dimension string, empty counted as "0", is
        // rounded first and then multiplied, so 3.6 becomes 4 then 80.
        XmlResultParser xmlResultParser = new XmlResultParser();
        Result recognizerResult = xmlResultParser.parse(evaluatorResult);
        // The rejected flag only adds the toast below; a rejected result still has its score
        // stored.
        boolean is_rejected = recognizerResult.is_rejected;

        try {

            float total_score = recognizerResult.total_score;
            total_score *= 20;
            String accuracy_score = recognizerResult.accuracy_score;
            String fluency_score = recognizerResult.fluency_score;
            String integrity_score = recognizerResult.integrity_score;
            String standard_score = recognizerResult.standard_score;

            accuracy_score = TextUtils.isEmpty(accuracy_score) ? "0" : accuracy_score;
            float accuracyScore = getBaiFen(Float.parseFloat(accuracy_score)) * 20;

            fluency_score = TextUtils.isEmpty(fluency_score) ? "0" : fluency_score;
            float fluencyScore = getBaiFen(Float.parseFloat(fluency_score)) * 20;

            integrity_score = TextUtils.isEmpty(integrity_score) ? "0" : integrity_score;
            float integrityScore = getBaiFen(Float.parseFloat(integrity_score)) * 20;

            standard_score = TextUtils.isEmpty(standard_score) ? "0" : standard_score;
            float standardScore = getBaiFen(Float.parseFloat(standard_score)) * 20;

            // Without engine config the total score is used; the same fallback applies when the
            // map, its read_word entry or the dimension weights are missing.
            if (mConfigureEngineResponse == null) {
                wordScore = getBaiFen(total_score);
            } else {
                ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap =
                        mConfigureEngineResponse.getArrayEnMap();
                if (arrayEnMap != null) {
                    SpeechEnConfigureEngineModel speechEnConfigure = arrayEnMap.get("read_word");
                    if (speechEnConfigure != null) {
                        SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = speechEnConfigure.getXmlDimensionBean();
                        if (xmlDimensionBean != null) {
                            //需要解析xmlConfigure数据，得到所有的评分维度，进而给出最终评分。
                            if (xmlDimensionBean.getTotal() == 1.0) {
                                // A total weight of exactly 1.0 selects the engine total; any
                                // other value switches to the weighted sum below.
                                wordScore = getBaiFen(total_score);
                            } else {
                                // Example: weights 0.3 fluency, 0.4 accuracy, 0.2 integrity, 0.1
                                // standard with dimension scores 60, 80, 100, 40 give 18 + 32 + 20
                                // + 4 = 74.
                                double fluency = fluencyScore * xmlDimensionBean.getFluency();
                                double accuracy = accuracyScore * xmlDimensionBean.getAccuracy();
                                double integrity = integrityScore * xmlDimensionBean.getIntegrity();
                                double standard = standardScore * xmlDimensionBean.getStandard();
                                wordScore = (int) Math.round(fluency + accuracy + integrity + standard);
                            }
                        } else {
                            wordScore = getBaiFen(total_score);
                        }
                    } else {
                        wordScore = getBaiFen(total_score);
                    }
                } else {
                    wordScore = getBaiFen(total_score);

                }
            }

        } catch (Exception e) {
            // A parse failure, such as a non-numeric dimension string, is only logged; wordScore
            // keeps the value it had, and the score is still stored.
            MyLogUtil.d("EnglishWordsSpeechActivity===wordScore", e.getMessage());
        }

        // The rejected hint is a toast only; the flow continues to storing the score.
        if (is_rejected) {
            ToastUtil.showShort(this, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }

        // translateMp3 carries the result on, posting the message that stores the score unless the
        // activity is finishing or destroyed.
        try {
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //1秒后关闭评分弹窗
    public void sleep() {
        // Runs after a score is stored: stops example playback and has the handler close the score
        // dialog one second later.
        MediaService.stopReading(EnglishWordsSpeechActivity.this);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2008, 1000);
        }
    }

    //进入下一题
    public void goToNext() {
        // Advancing resets the my-audio button first, then needs the current item's recorded file
        // to exist; without it the click changes nothing else.
        MediaService.stopReading(EnglishWordsSpeechActivity.this);
        mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), true);
        isPlayingMyAudio = true;
        if (!FileUtil.isFileExist(mQuesBean.getLocalAudioUrl())) {
            return;
        }

        nextQuestionAnim();
    }

    /**
     * Plays the hide animation on the word container; the next word is chosen only when it ends.
     */
    private void nextQuestionAnim() {
        Animation anim = AnimationUtils.loadAnimation(EnglishWordsSpeechActivity.this, R.anim.student_question_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Picking the next word after the hide animation means the container is hidden
                // while its content changes.
                showQuestionAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mWordContainer.startAnimation(anim);
    }

    /**
     * Chooses and draws the next word or finishes the card; it also serves the first display from
     * showCurrentWordQuestion.
     */
    private void showQuestionAnim() {
        //停止播放动画
        mWordsReadView.stopAudioPlayAnimation();

        if(mQuesBeanX == null){
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mQuesBeanX.getQues();
        if(CollectionUtil.isEmpty(quesBeanList)){
            return;
        }
        int quesSize = quesBeanList.size();

        if(!mIsDealNoStandard){
            // Example with 3 words: after the third is shown the counter is 3, so the next
            // goToNext lands here, posts the card, opens the local report and finishes.
            if(mCurrentWordIndex >= quesSize){
                saveData();
                LocalEnglishWordsReportActivity.start(this, mHomeWorkId, mCardIndex, mCardCount, mQuesBeanX);
                finish();
                return;
            }else{
                // Otherwise the first unread item becomes current; if every item is read, the loop
                // leaves the last item current and the index unchanged.
                mQuesBean = null;
                for(int i = 0; i < quesSize; i++){
                    mQuesBean = quesBeanList.get(i);
                    if (!mQuesBean.isHasRead()) {
                        mCurrentWordIndex = i;
                        break;
                    }
                }
            }
        }else{
            //先判断一下，是否达标数量已经达到全部了
            for(int i = 0; i < quesSize; i++){
                // Read items and unread below-standard items both check whether the redo count is
                // reached; the first unread below-standard item becomes current, and unread items
                // already standard are passed over. Example with 2 to redo: after both are shown
                // the counter is 2, and the next pass meets a read item and finishes into the
                // report.
                mQuesBean = quesBeanList.get(i);
                boolean isHasRead = mQuesBean.isHasRead();
                boolean isStandard = mQuesBean.isStandard();
                if(isHasRead){  //评测过
                    if(currentHasStandardIndex >= mNoStandardCount){
                        saveData();
                        LocalEnglishWordsReportActivity.start(this, mHomeWorkId, mCardIndex, mCardCount, mQuesBeanX);
                        finish();
                        return;
                    }
                }else if(!isHasRead && !isStandard){
                    if(currentHasStandardIndex >= mNoStandardCount){
                        saveData();
                        LocalEnglishWordsReportActivity.start(this, mHomeWorkId, mCardIndex, mCardCount, mQuesBeanX);
                        finish();
                        return;
                    }
                    break;
                }
            }
        }

        // A null current item shows an invalid-data toast and leaves the screen as it is.
        if (mQuesBean == null) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        //类型
        String questionType = mQuesBean.getQtype();
        // Only items whose type equals 20101 are drawn and animated; for any other type, or a
        // missing source, the item is selected but the view and progress stay unchanged.
        if (TextUtils.equals(questionType, "20101")) {  //单词
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
            if(sourceBean == null){
                return;
            }
            //获得单词和音标
            String weChar = sourceBean.getName();
            String symbol = sourceBean.getPhonogram();
            List<String> img = sourceBean.getThumbnails();
            // The first thumbnail, if any, is the picture; otherwise the view gets an empty URL.
            String pictureUrl = "";
            if(!CollectionUtil.isEmpty(img)){
                pictureUrl = img.get(0);
            }
            //获得词性
            String wordMeaning = getWordMeaning(sourceBean);

            List<String> audios = sourceBean.getAudios();

            if (CollectionUtil.isEmpty(audios)) {
                mExampleAudioUrl = "";
            } else {
                mExampleAudioUrl = audios.get(0);
            }

            // Each newly shown word auto-plays its example audio after a short delay.
            autoPlayAudio(mWordsReadView, mExampleAudioUrl);
            mWordsReadView.startAudioPlayAnimation();
            mWordsReadView.setValue(weChar, symbol, wordMeaning, pictureUrl);

            Animation anim = AnimationUtils.loadAnimation(EnglishWordsSpeechActivity.this, R.anim.student_question_show);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Progress rises only when the show animation ends, so the displayed count
                    // includes the word now on screen; normal mode keeps the maximum set in
                    // showCurrentWordQuestion.
                    if(mIsDealNoStandard){
                        currentHasStandardIndex++;
                        //显示当前的进度
                        mProgressWorkCount.setProgressMaxValue(mNoStandardCount);
                        mProgressWorkCount.setProgressValue(currentHasStandardIndex);
                        mProgressWorkCount.setTvProgressValue(mNoStandardCount, currentHasStandardIndex);
                    }else {
                        mCurrentWordIndex++;
                        //显示当前的进度
                        mProgressWorkCount.setProgressValue(mCurrentWordIndex);
                        mProgressWorkCount.setTvProgressValue(quesSize, mCurrentWordIndex);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mWordContainer.startAnimation(anim);
        }
    }


    //获取当前模块单词的词义
    public String getWordMeaning(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean) {
        // Joins each property's part of speech and interpretation with no separator, e.g. "n."
        // with "fruit" and "v." with "eat" give "n.fruitv.eat"; no properties give an empty
        // string.
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.PropertiesBean> properties = sourceBean.getProperties();
        StringBuilder description = new StringBuilder();
        if (CollectionUtil.isEmpty(properties)) {
            description = new StringBuilder();
        } else {
            //循环的读取单词词性品质
            for (int i = 0; i < properties.size(); i++) {
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.PropertiesBean propertiesBean = properties.get(i);
                description.append(propertiesBean.getPartOfSpeech()).append(propertiesBean.getInterpret());
            }
        }

        String wordMeaning = description.toString();
        if (wordMeaning == null) {
            wordMeaning = "";
        }

        return wordMeaning;
    }


    //自动播放
    private void
    autoPlayAudio(View parent, final String path) {
        // Plays the example after 500 ms the first time and 200 ms afterwards; the runnable clears
        // isFirst, which also shortens the wait before recording.
        long delay = 200;
        if (isFirst) {
            delay = 500;
        }

        mWordsReadView.startAudioPlayAnimation();
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                MediaService.startReading(EnglishWordsSpeechActivity.this, path);
            }
        }, delay);
    }

    /**
     * Entry for each recording attempt. On API levels below 23, a record state of -2 from
     * AudioPermissionUtil opens a dialog offering the settings screen, and its cancel finishes the
     * screen. Otherwise the runtime RECORD_AUDIO permission is checked or requested through
     * AndPermission, and record() runs only once it is granted.
     */
    private void writeAudioStreamToEngine(final String textWord) {
        // Saved before any check so a return from the settings screen can retry with the same
        // text.
        mTextWord = textWord;
        if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) { //在申请权限前先检查下权限情况
            CommonAlertDialog dialog = new CommonAlertDialog.Builder(_this())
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
                        public void onClick(View v) {    //没有权限根本没有弹窗，请求权限用以跳转至设置界面。
                            AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    }).build();
            dialog.show();
            return;
        }

        // Already granted goes straight to record(); otherwise the request's callbacks decide.
        if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.RECORD_AUDIO"})) {
            record(textWord);
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            record(textWord);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A permission denied for good gets the settings dialog; a plain
                            // denial finishes the screen.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                final CommonAlertDialog dialog = new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_record))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {    //没有权限根本没有弹窗，请求权限用以跳转至设置界面。
                                                AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                            }
                                        }).build();
                                dialog.show();
                            } else {
                                finish();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Starts one evaluation attempt. Evaluator parameters are set first: an audio path under
     * external storage with a folder named by the current time, the logged-in user's id as
     * auth_id, and the homework id under imsi.
     */
    private void record(String textWord) {
        if (mSpeechEvaluator != null) {
            //设置生成的音频存储的位置
            String filePath = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH + SpeechEngineManager.AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav";
            // 设置评测音频保存路径音频格式
            mSpeechEvaluator.setParameter("ise_audio_path", filePath);
            // 设置auth_id，不能设置为空
            mSpeechEvaluator.setParameter("auth_id", UserInfoStudentManager.getInstance(_this()).getCurrentLoginUser().getCycoreId());
            // 设置业务标识 直接设置为当前作业ID
            mSpeechEvaluator.setParameter("imsi", mHomeWorkId);
            MyLogUtil.i("evaluate", "回传数据");
        }

        // Marks the start time that clickStopRecord compares against, then stops playback and
        // hides the my-audio button; these changes happen even when textWord is empty and nothing
        // is recorded.
        CommonUtils.singleStartTime();
        MediaService.stopReading(EnglishWordsSpeechActivity.this);
        mWordsReadView.stopAudioPlayAnimation();
        mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), true);
        //隐藏我的录音按钮
        mWordsReadView.setMyAudioVisible(false);
        isPlayingMyAudio = true;
        if (TextUtils.isEmpty(textWord)) {
            return;
        }

        // Swaps the record button for the stop button while recording.
        mWordsReadView.showImageStopRecordView();
        mWordsReadView.hideRecordView();

        String basePath = FileUtil.getExternalFilesDir(EnglishWordsSpeechActivity.this, "speech_evaluate_homework").getAbsolutePath();
        long tempTimeMillis = System.currentTimeMillis();
        String tempTime = String.valueOf(tempTimeMillis);
        final String fileBasePath = basePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator + tempTime + ".pcm";
        final String fileBaseWavPath = basePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator + tempTime + ".wav";
        MyLogUtil.d("EnglishWordsSpeechActivity", "fileBasePath--->" + fileBasePath + "\nfileBaseWavPath--->" + fileBaseWavPath);
        try {
            if (mAudioRecorder != null) {
                // Only an idle recorder is started; if it is already recording, this call stops it
                // instead of starting a second attempt.
                if (mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                    //创建文件
                    mAudioRecorder.createDefaultAudio(tempTime);
                    // 启动录音
                    mAudioRecorder.startRecord();
                    // ret is captured by the listener: buffers reach the evaluator only when
                    // startEvaluating returned 0, so a failed start records without feeding the
                    // engine.
                    final int ret = mSpeechEvaluator.startEvaluating(formatText(textWord), null, this);
                    //音频流回调监听
                    mAudioRecorder.setListener(new RecordStreamListener() {
                        @Override
                        public void onRecording(byte[] voiceBuffer, int bufferSize, int voiceSoundSize) {
                            if (ret == 0) {
                                if (mSpeechEvaluator != null && voiceBuffer != null) {
                                    mSpeechEvaluator.writeAudio(voiceBuffer, 0,
                                            voiceBuffer.length);
                                }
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
            }
        } catch (IllegalStateException e) {
            // A recorder in the wrong state shows its exception message as a toast; the buttons
            // are not reset here.
            Toast.makeText(EnglishWordsSpeechActivity.this,
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Prepares evaluator text and picks timing parameters. After trimming and removing line
     * breaks, runs of ASCII letters are counted: one run gives read_word timing and a "[word]"
     * line before the text, more than one gives read_sentence timing and the bare text. Example:
     * "apple" becomes "[word]", a newline, then "apple", while "ice cream" stays as it is. Empty
     * input returns "".
     */
    private String formatText(String text) {

        // Holds the activity lock while setting the engine manager's static timing parameters and
        // building the text.
        synchronized (this) {

            if (StringUtils.isEmpty(text)) {
                return "";
            }
            text = text.trim();
            text = text.replaceAll("(\r\n|\r|\n|\n\r)", "");

            int count = 0;
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                count++;
            }

            StringBuffer sb = new StringBuffer();
            if (count > 1) {
                SpeechEngineManager.setAutoEvaluateTimeParams("read_sentence");
            } else {
                SpeechEngineManager.setAutoEvaluateTimeParams("read_word");
                sb.append("[word]").append("\n");
            }
            sb.append(text);
            return sb.toString();
        }
    }

    /**
     * Rounds half up to an int, e.g. 85.5 gives 86 and 85.4 gives 85; for negatives, -0.5 gives 0.
     */
    private int getBaiFen(float value) {
        float newValue = Math.round(value);
        return (int) newValue;
    }

    //转码
    private void translateMp3() {

        // Returns early once the activity is going away, so no score is stored for a closing
        // screen.
        if(isFinishing() || isDestroyed()){
            return;
        }

        MyLogUtil.d("AndroidAudioConverter_word_pre", "onFailure------>tansLateMp3 is fail");
        // Makes sure a file exists at a new time-stamped .mp3 path in the record folder, keeps
        // that path in audioPath for the item and posts the success message; a failed file
        // creation is only logged.
        String basePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
        long tempTimeMillis = System.currentTimeMillis();
        String tempTime = String.valueOf(tempTimeMillis);
        String recordBasePath = basePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator + "cyxx_empty_" + tempTime + ".mp3";
        //在保存到本地的地址处创建文件夹和文件，这样保证传给后台的地址存在时，不会报未找到文件异常
        File file = new File(recordBasePath);
        if (!FileUtil.isFileExist(recordBasePath)) {
            boolean isCreate = FileUtil.createFile(file);
            if (!isCreate) {
                MyLogUtil.i(TAG, "占位文件创建失败");
            }
        }

        audioPath = recordBasePath;

        if(handler != null){
            handler.sendEmptyMessage(2009);
        }
    }

    //转码成功回调
    private void translateMp3OnSuccess() {
        // Stores the attempt on the current item: score, read flag, audio path, session id and
        // language tag. Below 60 marks it not standard; 60 and up marks it standard, with feedback
        // audio chosen by the 70 and 85 bands, e.g. 72 is standard and falls in the 70 to 84 band.
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);

        mWordsReadView.setMyAudioVisible(true);
        mWordsReadView.setMyAudioStatus(wordScore, true);

        // The score dialog opens before the item changes, and sleep() closes it a second later.
        showRankDialog(wordScore);
        mQuesBean.setWordScore(wordScore);
        mQuesBean.setHasRead(true);
        mQuesBean.setLocalAudioUrl(audioPath);
        mQuesBean.setEvaluateSid(mSid);
        mQuesBean.setLanguage("english_word");  //记录该题是英文单词

        if (wordScore < 60) {
            //评测完成后，标识该条没达到标准
            mQuesBean.setStandard(false);
            LocalMediaService.startReading(EnglishWordsSpeechActivity.this, 8);//很差
        } else if (wordScore < 70) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsSpeechActivity.this, 7);//一般
        } else if (wordScore < 85) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsSpeechActivity.this, 6);//好
        } else {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsSpeechActivity.this, 5);//非常好
        }
        sleep();
        dismissLoadingDialog();
    }

    //转码失败回调
    private void translateMp3OnError() {
        // Restores and enables the record controls and closes the loading dialog without storing
        // anything on the item.
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);
        dismissLoadingDialog();
    }

    /**
     * Score of the latest attempt, written by getEvaluateScore and reset to 0 when record is
     * clicked; read when the result is stored on the item.
     */
    private int wordScore;
    /**
     * Set by translateMp3 and saved on the item as its local audio URL; goToNext checks that this
     * file exists.
     */
    private String audioPath;
    /**
     * Routes posted work back to the activity through a weak reference: 2006 and 2009 store the
     * result, 2007 restores the record button, 2008 closes the score dialog and 2010 calls
     * translateMp3OnError.
     */
    static class WordSpeechHandler extends BaseComponentWeakHandler<EnglishWordsSpeechActivity> {
        public WordSpeechHandler(EnglishWordsSpeechActivity context) {
            super(context);
        }

        @Override
        public void dealWithMessage(Message msg) {
            EnglishWordsSpeechActivity englishWordsSpeechActivity = weak.get();
            switch (msg.what) {
                // Same steps as translateMp3OnSuccess, written inline against the referenced
                // activity.
                case 2006:
                    englishWordsSpeechActivity.mWordsReadView.hideImageStopRecordView();
                    englishWordsSpeechActivity.mWordsReadView.showRecordView();
                    englishWordsSpeechActivity.mWordsReadView.setRecordIsClickable(true);
                    englishWordsSpeechActivity.mWordsReadView.setEnableClickRecord(true);

                    englishWordsSpeechActivity.mWordsReadView.setMyAudioVisible(true);
                    englishWordsSpeechActivity.mWordsReadView.setMyAudioStatus(englishWordsSpeechActivity.wordScore, true);

                    englishWordsSpeechActivity.showRankDialog(englishWordsSpeechActivity.wordScore);
                    englishWordsSpeechActivity.mQuesBean.setWordScore(englishWordsSpeechActivity.wordScore);
                    englishWordsSpeechActivity.mQuesBean.setHasRead(true);
                    englishWordsSpeechActivity.mQuesBean.setLocalAudioUrl(englishWordsSpeechActivity.audioPath);
                    englishWordsSpeechActivity.mQuesBean.setEvaluateSid(englishWordsSpeechActivity.mSid);
                    englishWordsSpeechActivity.mQuesBean.setLanguage("english_word");  //记录该题是英文单词

                    if (englishWordsSpeechActivity.wordScore < 60) {
                        //评测完成后，标识该条没达到标准
                        englishWordsSpeechActivity.mQuesBean.setStandard(false);
                        LocalMediaService.startReading(englishWordsSpeechActivity, 8);//很差
                    } else if (englishWordsSpeechActivity.wordScore < 70) {
                        englishWordsSpeechActivity.mQuesBean.setStandard(true);
                        LocalMediaService.startReading(englishWordsSpeechActivity, 7);//一般
                    } else if (englishWordsSpeechActivity.wordScore < 85) {
                        englishWordsSpeechActivity.mQuesBean.setStandard(true);
                        LocalMediaService.startReading(englishWordsSpeechActivity, 6);//好
                    } else {
                        englishWordsSpeechActivity.mQuesBean.setStandard(true);
                        LocalMediaService.startReading(englishWordsSpeechActivity, 5);//非常好
                    }
                    englishWordsSpeechActivity.sleep();
                    englishWordsSpeechActivity.dismissLoadingDialog();
                    break;
                case 2007:
                    englishWordsSpeechActivity.mWordsReadView.hideImageStopRecordView();
                    englishWordsSpeechActivity.mWordsReadView.showRecordView();
                    englishWordsSpeechActivity.mWordsReadView.setRecordIsClickable(true);
                    break;
                case 2008:
                    englishWordsSpeechActivity.dismissRankDialog();
                    break;
                case 2009:
                    englishWordsSpeechActivity.translateMp3OnSuccess();
                    break;
                case 2010:
                    englishWordsSpeechActivity.translateMp3OnError();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the activity so sleep and translateMp3 can post to it; both check it for null
     * first.
     */
    protected Handler handler = new WordSpeechHandler(EnglishWordsSpeechActivity.this);

    //保存数据到内存
    private void saveData() {
        // Posts the card with its current item states for caching; called before the report opens
        // and when leaving through the back dialog.
        EventBus.getDefault().post(new SaveEvent(true, mCardIndex, mQuesBeanX));
    }

    //显示评分弹窗
    public void showRankDialog(int baiFenValue) {
        // Creates one non-cancelable score dialog on first use and reuses it; does nothing once
        // the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechAlertDialog(this);
        }

        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(baiFenValue);
        mSpeechAlertDialog.show();
    }

    //取消显示弹窗
    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null && mSpeechAlertDialog.isShowing()) {
            mSpeechAlertDialog.dismiss();
        }
    }

    /**
     * Hides the stop button, ends an active evaluation with stopEvaluating and stops the recorder;
     * the manual-stop path then waits behind the loading dialog for onResult or onError.
     */
    public void stopEvaluate() {
        mWordsReadView.hideImageStopRecordView();
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    /**
     * Built once; its title is set again on every show.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }

        mLoadingDialog.setTitle(getResources().getString(R.string.student_start_evaluating));
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Only playback completion is acted on: the animation and my-audio button return to idle and
     * both media services stop. Load and start events are ignored.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();
        switch (type) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                mWordsReadView.stopAudioPlayAnimation();
                mWordsReadView.setPlayingAudio(true);
                //界面恢复
                mWordsReadView.setMyAudioStatus(mQuesBean.getWordScore(), true);
                isPlayingMyAudio = true;
                //停止播放停止媒体相关服务，避免二次开启
                LocalMediaService.stopReading(EnglishWordsSpeechActivity.this);
                MediaService.stopReading(EnglishWordsSpeechActivity.this);

                break;
            default:
                break;
        }
    }

    /**
     * Return from the settings screen: the same pre-23 check finishes the screen on failure, then
     * the permission is checked again and recording retried with the saved text, or the screen
     * finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {  //在申请权限前先检查下权限情况
                finish();
                return;
            }

            if (AndPermission.hasPermissions(EnglishWordsSpeechActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
                writeAudioStreamToEngine(mTextWord);
            } else {
                finish();
            }
        }
    }

}
