/*
 * Runs one card of an English vocabulary homework. It walks the card's question list in order,
 * shows the first unanswered question in one of seven question views chosen by its qtype, and
 * writes each answer's score, completion flag and answer back onto the question beans. Choice and
 * spelling questions are marked right or wrong locally. Read-aloud questions record the
 * microphone, stream the audio to a speech evaluator, convert the saved WAV to MP3 and score it
 * from the evaluator's XML result. mCurrentWordIndex, mQuesBean and mNeedWaitTime are shared by
 * every listener and drive sleep, goToNext and showQuestionAnim, which advance to the next
 * question or, past the last one, save, report or submit the card through EventBus.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.speech_view.Chinese2EnglishView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.English2ChineseView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.EnglishWordReadView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.EnglishWordsSpellView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.PictureSelectWordView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SoundSelectImageView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SoundSelectWordView;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.icola.student.view.SpeechRecordView;
import com.iflytek.icola.student.view.SpeechSelectView;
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
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the evaluator's listener callbacks and the header's back and right-button actions.
 * The evaluator is bound to this instance through startEvaluating in record, and the header
 * through initData in startExecuteTime.
 */
public class EnglishWordsTrainingActivity extends StudentBaseMvpActivity implements EvaluatorListener, HeaderWidget.OnHeaderHeaderListener {
    /**
     * 选对、选错的延迟时间
     */
    private static final long RIGHT_LONG_DELAY_TIME = 1000;
    private static final long ERROR_LONG_DELAY_TIME = 800;

    /**
     * Request code for opening the app's permission settings page from either record-permission
     * dialog. onActivityResult matches it, checks the microphone permission again and retries
     * recording.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * Intent extra keys. start() writes all of them and initData reads them back; the homework id,
     * completed count and total count keys are private to this class.
     */
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_NO_STANDARD_COUNT = "extra_no_standard_count";
    public static final String EXTRA_NO_STANDARD = "extra_no_standard";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";

    /**
     * Parent of all question views. The hide and show animations run on it as a whole when moving
     * between questions.
     */
    private View mWordContainer;
    private EnglishWordReadView mWordsReadView;
    private Chinese2EnglishView mWordsCn2EnView;
    private English2ChineseView mWordsEn2CnView;
    private PictureSelectWordView mPicSelectWordsView;
    private SoundSelectImageView mSoundSelectImageView;
    private SoundSelectWordView mSoundSelectWordView;
    private EnglishWordsSpellView mWordsSpellView;
    private HeaderWidget mHeaderWidget;
    private ProgressBar mProgressBar;
    /**
     * 当前词汇单词的位置
     */
    private int mCurrentWordIndex = 0;
    private String mHomeWorkId;
    private int mCardIndex;
    private int mCardCount;
    /**
     * Model passed in the intent. Its question list is changed in place as answers come in, and
     * the same object is posted in every save and report event.
     */
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    /**
     * Question currently on screen. It is set by the scan in showQuestionAnim and read or written
     * by every answer handler and by sleep's type check, so it must be non-null before any of them
     * run.
     */
    private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * True until the first auto-played audio starts. While it is true, autoPlayAudio waits 500 ms
     * instead of 200 ms and clickRecord waits 510 ms instead of 220 ms.
     */
    private boolean isFirst = true;
    private AudioRecorder mAudioRecorder;
    /**
     * URL of the current question's example audio. showQuestionAnim replaces it, and every
     * example-audio button plays it.
     */
    String mExampleAudioUrl = "";
    /**
     * Path of the learner's converted recording for the current question. An empty value, a
     * missing file or the placeholder prefix all mean there is no playable recording; the same
     * test runs before every setMyAudioStatus call.
     */
    private String audioPath;
    /**
     * Toggle for the my-audio button: true means the next tap starts playback and false means it
     * stops. It is reset to true whenever playback is interrupted.
     */
    private boolean isPlayingMyAudio = true;
    /**
     * Score of the latest read-aloud attempt. It is zeroed at each record tap, set by
     * getEvaluateScore and copied onto the question in afterTranslateMp3.
     */
    private int wordScore;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    /**
     * Word passed to the last record attempt. It is kept so onActivityResult can retry recording
     * after the permission settings page closes.
     */
    private String mTextWord = "";
    /**
     * Set when the record button is tapped and cleared when the attempt finishes or the feedback
     * hint has been shown. While it is set, the feedback button only shows a hint.
     */
    private boolean mIsClickRecord = false;

    /**
     * Packs the launch arguments into extras. The model must come back through
     * getSerializableExtra in initData, so it has to be Serializable.
     */
    public static void start(Context context, String work_id, int cardIndex, int cardCount, int no_standard_count, boolean no_standard, EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel, int completeQuesCount, int quesAllCount, String title, int type) {
        Intent intent = new Intent(context, EnglishWordsTrainingActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, work_id);
        intent.putExtra(EXTRA_CARD_POSITION, cardIndex);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_NO_STANDARD_COUNT, no_standard_count);
        intent.putExtra(EXTRA_NO_STANDARD, no_standard);
        intent.putExtra(EXTRA_CARD_CONTENTS, englishIntensiveTrainingWorkModel);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Cached scoring configuration read in initView. Its per-mode dimension weights decide how
     * getEvaluateScore combines the four sub-scores.
     */
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /**
     * Created on first use and then reused for every score shown.
     */
    private SpeechRankAlertDialog mSpeechAlertDialog;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_word_training;
    }

    @Override
    public void initData() {

        // The engine and recorder are created before the extras are read, so they exist even when
        // the model extra is missing and initData returns early.
        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        // Questions finished across the whole homework. The loop below adjusts it so that
        // progress() can add this card's position on top.
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 202);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // Without a model the question list stays null. The list checks in showCurrentWordQuestion
        // and showQuestionAnim then show no question.
        if (mEnglishIntensiveTrainingWorkModel == null) return;
        mQuesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        // The count passed in also holds this card's questions already done, which the index
        // counts again, so only the other cards' are kept.
        for (int i = 0; i < CollectionUtil.size(mQuesBeanList); i++) {
            // Example: if 7 is passed in and 2 of this card's 4 questions are done, 5 remains.
            // Showing the card's third question then sets progress(3) = 8.
            if (mQuesBeanList.get(i) != null && mQuesBeanList.get(i).isHasComplete()) {
                mHasCompleteCount--;
            }
        }
        MyLogUtil.d(TAG, "homeworkid:" + mHomeWorkId);
        MyLogUtil.d(TAG, "worktype:" + workType);
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());
        MyLogUtil.d(TAG, "mCardIndex>> " + mCardIndex + ", mCardCount>> " + mCardCount + ", mHasCompleteCount>> " + mHasCompleteCount + ", mAmountCount>> " + mAmountCount);
    }

    @Override
    public void initView() {
        mHeaderWidget = $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        mProgressBar = $(R.id.ques_progress_bar);
        // The bar counts questions of the whole homework, not of this card, which matches the
        // offset that progress() adds.
        mProgressBar.setMax(mAmountCount);
        mWordsReadView = $(R.id.words_read_view);
        mSoundSelectImageView = $(R.id.words_sound_select_image_view);
        mSoundSelectWordView = $(R.id.words_sound_select_word_view);
        mPicSelectWordsView = $(R.id.pic_select_word_view);
        mWordsCn2EnView = $(R.id.words_cn2en_view);
        mWordsEn2CnView = $(R.id.words_en2cn_view);
        mWordsSpellView = $(R.id.words_spell_view);
        mWordContainer = $(R.id.ll_word_container);
        // Read once here and used for every score on this screen.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        // The header must be set up before the first question shows, because startExecuteTime
        // binds the header listener and starts its timer.
        startExecuteTime();
        // Shows the first unfinished question. It must run after the views are found and the
        // progress bar maximum is set.
        showCurrentWordQuestion();
    }

    @Override
    public void initEvent() {
        mWordsReadView.setOnWordsCallBackListener(new EnglishWordReadView.OnWordsCallBackListener() {
            @Override
            public void clickRecord(final String textWord) {
                // The delay is 510 ms while isFirst is still set and 220 ms afterwards. isFirst is
                // cleared only inside the autoPlayAudio runnable.
                long timeDelayed = isFirst ? 510 : 220;
                // Zeroed so that a failed or unparsable evaluation scores 0 instead of keeping the
                // previous attempt's value.
                EnglishWordsTrainingActivity.this.wordScore = 0;
                mIsClickRecord = true;
                mWordsReadView.reSetScore();
                // Recording starts after the delay. The permission checks and the engine start all
                // happen in writeAudioStreamToEngine.
                mWordsReadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeAudioStreamToEngine(textWord);
                    }
                }, timeDelayed);
            }

            @Override
            public void clickStopRecord() {
                mWordsReadView.hideImageStopRecordView();
                // Compared with the mark set by CommonUtils.singleStartTime() in record. Under 600
                // the attempt is too short: the evaluation is cancelled rather than stopped, so no
                // score follows, the record controls are restored and a hint is shown.
                long singleEndTime = CommonUtils.singleEndTime();
                if (singleEndTime < 600) {
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) mAudioRecorder.stopRecord();
                    mWordsReadView.setRecordIsClickable(true);
                    mWordsReadView.setEnableClickRecord(true);
                    mWordsReadView.hideEvaluateView();
                    mWordsReadView.showRecordView();
                    mWordsReadView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
                    if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                    } else {
                        setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                    }
                    ToastHelper.showCommonToast(EnglishWordsTrainingActivity.this, getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));
                } else {
                    mWordsReadView.showEvaluateView();
                    stopEvaluate();
                }
            }

            @Override
            public void clickExampleAudio(boolean isPlaying) {
                // The example button also interrupts any evaluation in progress and restores the
                // record view, so example playback does not run over a recording.
                if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
                } else {
                    setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
                }
                isPlayingMyAudio = true;
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                    if (mAudioRecorder != null) mAudioRecorder.stopRecord();
                    mWordsReadView.setEnableClickRecord(true);
                }
                mWordsReadView.hideImageStopRecordView();
                mWordsReadView.showRecordView();
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsTrainingActivity.this, mExampleAudioUrl);
                } else {
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                }
            }

            @Override
            public void clickMyAudio() {
                // Only a real converted recording can be played. The empty placeholder file made
                // after a failed conversion is skipped.
                if (!TextUtils.isEmpty(audioPath) && FileUtil.isFileExist(audioPath) && !audioPath.contains("cyxx_empty_")) {
                    // Playback is stopped on every tap, so the second tap of the toggle ends the
                    // recording's playback.
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                    mWordsReadView.stopAudioPlayAnimation();
                    mWordsReadView.setPlayingAudio(true);
                    if (isPlayingMyAudio) {
                        // Plays the path saved on the question in afterTranslateMp3, which is the
                        // same value as audioPath.
                        MediaService.startReading(EnglishWordsTrainingActivity.this, mQuesBean.getLocalAudioUrl());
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
                // goToNext does not leave a read-aloud question that has not been completed.
                goToNext();
            }
        });
        mSoundSelectImageView.setOnClickExampleAudioListener(new SoundSelectImageView.OnClickExampleAudioListener() {
            @Override
            public void clickExampleAudio(boolean isPlaying) {
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsTrainingActivity.this, mExampleAudioUrl);
                } else {
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                }
            }
        });
        mSoundSelectImageView.setOnClickSelectAnswerListener(new SoundSelectImageView.OnClickSelectAnswerListener() {
            @Override
            public void clickSelectAnswer(RelativeLayout llyText, RelativeLayout llyPicContainer, int curPosition, ImageView ivSelect, boolean isSelected) {
                // Ignores taps once an answer has been given for this question.
                // setAnswerIsSelected below marks the view as answered.
                if (isSelected) {
                    return;
                }
                //播放语音停止
                MediaService.stopReading(EnglishWordsTrainingActivity.this);
                mSoundSelectImageView.stopAudioPlayAnimation();
                mSoundSelectImageView.setAnswerIsSelected(true);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
                // The comparison ignores case. Here only the right answer is trimmed, and the
                // options list must have an entry at curPosition.
                String rightAnswer = sourceBean.getRightAnswer().trim();
                String mySelectAnswer = sourceBean.getOptions().get(curPosition);
                if (!mySelectAnswer.equalsIgnoreCase(rightAnswer)) {
                    llyPicContainer.setBackgroundResource(R.drawable.student_stu_word_image_container_shape_error);
                    mSoundSelectImageView.setRightAnswer(rightAnswer);
                    ivSelect.setImageResource(R.drawable.student_icon_select_wrong);
                    ivSelect.setVisibility(View.VISIBLE);
                    mQuesBean.setWordScore(0);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(false);
                    mQuesBean.setMyAnswer(mySelectAnswer);
                    // Built-in clip 3 plays on a wrong answer and clip 2 on a right one. The same
                    // indexes are used by every choice and spelling handler.
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                    mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                } else {
                    llyPicContainer.setBackgroundResource(R.drawable.student_stu_word_image_container_shape_right);
                    ivSelect.setImageResource(R.drawable.student_icon_select_right);
                    ivSelect.setVisibility(View.VISIBLE);
                    mQuesBean.setWordScore(100);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setMyAnswer(mySelectAnswer);
                    mQuesBean.setStandard(true);
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                    mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                }
                // This view advances after the delay whether the answer was right or wrong: 800 ms
                // after a wrong answer and 1000 ms after a right one.
                sleep(mNeedWaitTime);
            }
        });
        mSoundSelectWordView.setOnClickExampleAudioListener(new SoundSelectWordView.OnClickExampleAudioListener() {
            @Override
            public void clickExampleAudio(boolean isPlaying) {
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsTrainingActivity.this, mExampleAudioUrl);
                } else {
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                }
            }
        });
        mSoundSelectWordView.setOnClickSelectAnswerListener(new SoundSelectWordView.OnClickSelectAnswerListener() {
            @Override
            public void clickSelectAnswer(View llContentContainer, int curPosition, String mySelectList, boolean isMoreThanOne) {
                // A tap after the answer is already given counts as asking for the next question,
                // using the delay kept from that answer.
                if (isMoreThanOne) {
                    sleep(mNeedWaitTime);
                    return;
                }
                SpeechSelectView selectView = (SpeechSelectView) llContentContainer;
                MediaService.stopReading(EnglishWordsTrainingActivity.this);
                mSoundSelectWordView.stopAudioPlayAnimation();
                mSoundSelectWordView.setAnswerIsSelected(true);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
                String rightAnswer = sourceBean.getRightAnswer();
                List<String> list = sourceBean.getOptions();
                // Wrong answer: the right option is revealed and the view waits for the next tap
                // through click2Next instead of advancing on its own.
                if (!mySelectList.trim().equalsIgnoreCase(rightAnswer)) {
                    mSoundSelectWordView.setBtnConfirmStatus(SoundSelectWordView.STATUS_NEXT, !isLastQues());
                    mSoundSelectWordView.setRightAnswer(rightAnswer);
                    selectView.setBackGround(false);
                    mQuesBean.setWordScore(0);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    mQuesBean.setStandard(false);
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                    mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                } else {
                    mSoundSelectWordView.setBtnConfirmStatus(SoundSelectWordView.STATUS_CONFIRM_DEFAULT, !isLastQues());
                    selectView.setBackGround(true);
                    mQuesBean.setWordScore(100);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                    mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                    // Only a right answer advances automatically, after RIGHT_LONG_DELAY_TIME.
                    sleep(mNeedWaitTime);
                }
            }

            @Override
            public void click2Next() {
                // Uses the delay stored by the latest answer. Before any answer in this activity
                // the field is still 0, so the move happens at once.
                sleep(mNeedWaitTime);
            }
        });
        // Picture-to-word choice with the same right and wrong flow as the sound-to-word handler.
        // This view has no example-audio animation to stop.
        mPicSelectWordsView.setOnClickSelectAnswerListener(new PictureSelectWordView.OnClickSelectAnswerListener() {

            @Override
            public void clickSelectAnswer(View llContentContainer, int curPosition, String selectList, boolean isMoreThan1) {
                if (isMoreThan1) {
                    sleep(mNeedWaitTime);
                    return;
                }
                SpeechSelectView selectView = (SpeechSelectView) llContentContainer;
                MediaService.stopReading(EnglishWordsTrainingActivity.this);
                mPicSelectWordsView.setAnswerIsSelected(true);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
                String rightAnswer = sourceBean.getRightAnswer();
                List<String> list = sourceBean.getOptions();
                if (!selectList.trim().equalsIgnoreCase(rightAnswer)) {
                    mPicSelectWordsView.setBtnConfirmStatus(SoundSelectWordView.STATUS_NEXT, !isLastQues());
                    mPicSelectWordsView.setRightAnswer(rightAnswer);
                    selectView.setBackGround(false);
                    mQuesBean.setWordScore(0);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    mQuesBean.setStandard(false);
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                    mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                } else {
                    mPicSelectWordsView.setBtnConfirmStatus(SoundSelectWordView.STATUS_CONFIRM_DEFAULT, !isLastQues());
                    selectView.setBackGround(true);
                    mQuesBean.setWordScore(100);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                    mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                    sleep(mNeedWaitTime);
                }
            }

            @Override
            public void click2Next() {
                sleep(mNeedWaitTime);
            }
        });
        // Shows the Chinese meaning with English options. A wrong answer reveals the right one and
        // waits for next; a right one advances after 1000 ms.
        mWordsCn2EnView.setOnClickSelectAnswerListener(new Chinese2EnglishView.OnClickSelectAnswerListener() {

            @Override
            public void clickSelectAnswer(View llContentContainer, int curPosition, String chooseList, boolean isMoreThanOne) {
                if (isMoreThanOne) {
                    sleep(mNeedWaitTime);
                    return;
                }
                SpeechSelectView selectView = (SpeechSelectView) llContentContainer;
                MediaService.stopReading(EnglishWordsTrainingActivity.this);
                mWordsCn2EnView.setAnswerIsSelected(true);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
                String rightAnswer = sourceBean.getRightAnswer();
                List<String> list = sourceBean.getOptions();
                if (!chooseList.trim().equalsIgnoreCase(rightAnswer)) {
                    mWordsCn2EnView.setBtnConfirmStatus(SoundSelectWordView.STATUS_NEXT, !isLastQues());
                    mWordsCn2EnView.setRightAnswer(rightAnswer);
                    selectView.setBackGround(false);
                    mQuesBean.setWordScore(0);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(false);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                    mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                } else {
                    mWordsCn2EnView.setBtnConfirmStatus(SoundSelectWordView.STATUS_CONFIRM_DEFAULT, !isLastQues());
                    selectView.setBackGround(true);
                    mQuesBean.setWordScore(100);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                    mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                    sleep(mNeedWaitTime);
                }
            }

            @Override
            public void click2Next() {
                sleep(mNeedWaitTime);
            }
        });
        // This view's listener carries both the answer callbacks and its example-audio button, so
        // both are handled here.
        mWordsEn2CnView.setOnClickEn2CnListener(new English2ChineseView.OnClickEn2CnListener() {
            @Override
            public void clickSelectAnswer(View llContentContainer, int curPosition, String enList, boolean isMoreThanOne) {
                if (isMoreThanOne) {
                    sleep(mNeedWaitTime);
                    return;
                }
                SpeechSelectView selectView = (SpeechSelectView) llContentContainer;
                MediaService.stopReading(EnglishWordsTrainingActivity.this);
                mWordsEn2CnView.stopAudioPlayAnimation();
                mWordsEn2CnView.setAnswerIsSelected(true);
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
                String rightAnswer = sourceBean.getRightAnswer();
                List<String> list = sourceBean.getOptions();
                if (!enList.trim().equalsIgnoreCase(rightAnswer)) {
                    mWordsEn2CnView.setBtnConfirmStatus(SoundSelectWordView.STATUS_NEXT, !isLastQues());
                    mWordsEn2CnView.setRightAnswer(rightAnswer);
                    selectView.setBackGround(false);
                    mQuesBean.setWordScore(0);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(false);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                    mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                } else {
                    mWordsEn2CnView.setBtnConfirmStatus(SoundSelectWordView.STATUS_NEXT, !isLastQues());
                    selectView.setBackGround(true);
                    mQuesBean.setWordScore(100);
                    mQuesBean.setHasComplete(true);
                    mQuesBean.setStandard(true);
                    mQuesBean.setMyAnswer(list.get(curPosition));
                    LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                    mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                    sleep(mNeedWaitTime);
                }
            }

            @Override
            public void click2Next() {
                sleep(mNeedWaitTime);
            }

            @Override
            public void clickExampleAudio(boolean isPlaying) {
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsTrainingActivity.this, mExampleAudioUrl);
                } else {
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                }
            }
        });
        // Spelling answers arrive through mOnConfirmListener, which showQuestionAnim sets. Only
        // example audio is wired here.
        mWordsSpellView.setOnClickExampleAudioListener(new EnglishWordsSpellView.OnClickExampleAudioListener() {
            @Override
            public void clickExampleAudio(boolean isPlaying) {
                if (isPlaying) {
                    MediaService.startReading(EnglishWordsTrainingActivity.this, mExampleAudioUrl);
                } else {
                    MediaService.stopReading(EnglishWordsTrainingActivity.this);
                }
            }
        });
    }

    /**
     * True once the index has moved past the card's final question and this is the final card. The
     * index is bumped when a question's show animation ends, so it equals the list size while the
     * final question is on screen. With 3 questions, the third is shown at index 2 and the index
     * reads 3 afterwards. Callers pass the negation to setBtnConfirmStatus.
     */
    private boolean isLastQues() {
        return mCurrentWordIndex >= CollectionUtil.size(mQuesBeanList) && mCardIndex >= mCardCount - 1;
    }

    /**
     * Only the read-aloud view has a my-audio control, so every status change goes there.
     */
    public void setMyAudioStatus(int status, boolean isHasAudio, boolean isPlaying) {
        mWordsReadView.setMyAudioStatus(status, isHasAudio, isPlaying);
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // While a record tap is pending, the first feedback tap only shows a hint and clears the
        // flag. A second tap goes through to feedback.
        if (mIsClickRecord) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            mIsClickRecord = false;
            return;
        }
        // Playback is stopped and the read view reset before opening the feedback screen, so
        // nothing keeps playing behind it.
        MediaService.stopReading(this);
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);
        if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        }
        mWordsReadView.stopAudioPlayAnimation();
        mWordsReadView.setPlayingAudio(true);
        isPlayingMyAudio = true;
        String content = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        // Feedback is tied to this homework id and work type. The default text is built from the
        // id and the title.
        FeedBackActivity.start(this, mHomeWorkId, workType, "", content, true, 2, 2);
    }

    @Override
    public void onPause() {
        // Audio stops whenever the screen is left. Each view's animation and play flag are reset
        // so the buttons show as idle on return.
        super.onPause();
        mWordsReadView.stopAudioPlayAnimation();
        mWordsReadView.setPlayingAudio(true);
        mSoundSelectImageView.stopAudioPlayAnimation();
        mSoundSelectImageView.setPlayingAudio(true);
        mWordsEn2CnView.stopAudioPlayAnimation();
        mWordsEn2CnView.setPlayingAudio(true);
        mWordsSpellView.stopAudioPlayAnimation();
        MediaService.stopReading(this);
    }

    @Override
    protected void onDestroy() {
        // Recording and evaluation are stopped before the engine is destroyed and the recorder
        // released. Both fields are set to null so later callbacks find them gone.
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
        if (mHeaderWidget != null) mHeaderWidget.onDestroy();
        dismissRankDialog();
        MediaService.stopReading(this);
        LocalMediaService.stopReading(this);
    }

    /**
     * Back never leaves directly. Confirming saves progress, posts DissMissDialogEvent, reports a
     * fully answered card when the homework has more than one question, and then finishes. Cancel
     * keeps the learner on the screen.
     */
    @Override
    public void onBackPressed() {
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveData();
                        EventBus.getDefault().post(new DissMissDialogEvent());
                        if (mAmountCount > 1) {
                            dealData();
                        }
                        finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * Posts a report only when every question on the card is complete; a single unfinished
     * question means nothing is sent. The score sent here is 0.
     */
    private void dealData() {
        if (CollectionUtil.isEmpty(mQuesBeanList)) return;
        int size = mQuesBeanList.size();
        int hasCompleteCount = 0;
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            if (quesBean.isHasComplete()) {
                hasCompleteCount++;
            }
        }
        if (hasCompleteCount == size) {
            EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(0, mCardIndex, "data", 4, mEnglishIntensiveTrainingWorkModel));
        }
    }

    /**
     * Delay before advancing, set to 800 or 1000 ms by the latest choice or spelling answer and
     * reused when next is tapped. It starts at 0.
     */
    private long mNeedWaitTime;

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        // The engine's level is multiplied by 10 for the view, so a level of 3 shows as 30.
        mWordsReadView.setVolumeValue(i * 10);
    }

    @Override
    public void onEndOfSpeech() {
        // At the end of speech the stop button hides and the evaluating state shows until onResult
        // or onError arrives.
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showEvaluateView();
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
        // Only the final chunk carries the full XML result that getEvaluateScore parses. Every
        // callback still stops the recorder and the evaluator.
        if (isLast) {
            getEvaluateScore(evaluatorResult.getResultString());
        }
        stopEvaluate();
    }

    @Override
    public void onError(SpeechError speechError) {
        // On an engine error the read view returns to its ready state, no score is stored, and the
        // question stays unanswered.
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);
        mWordsReadView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        }
        SpeechUtil.toast(this, speechError);
        stopEvaluate();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // 会话 id 事件
        if (20001 == i) {
            // The session id is kept in mSid and saved onto the question in afterTranslateMp3.
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);
        }
    }

    private String mSid = "";

    private void loadSpeechEngine() {
        // US English word-reading mode, which matches the read_word key used to look up score
        // weights in getEvaluateScore.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "en_us", "read_word", SpeechEngineUtil.getEngineRuleCache());
    }

    private void initRecord() {
        // Created only once. record later requires it to be in the not-ready state before it
        // starts recording.
        if (mAudioRecorder == null) mAudioRecorder = new AudioRecorder();
    }

    private void startExecuteTime() {
        // Binds the header to this homework with this activity as listener, then starts its timer.
        // The elapsed time is saved through saveTimeLength before submission.
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * Plain integer average of every word score on the card: scores 100, 0 and 85 give 185 / 3 =
     * 61. Unanswered questions count with whatever score their bean holds.
     */
    private int getCardScore() {
        int size = mQuesBeanList.size();
        int sum = 0;
        for (int i = 0; i < size; i++) {
            int standardCount = mQuesBeanList.get(i).getWordScore();
            sum += standardCount;
        }
        return sum / size;
    }

    /**
     * Finds the first unfinished question only to set the index and progress before
     * showQuestionAnim repeats the same scan; null entries are skipped here. Example: with two of
     * four done, the index becomes 2 and progress(3) is set.
     */
    private void showCurrentWordQuestion() {
        if (CollectionUtil.isEmpty(mQuesBeanList)) return;
        int size = mQuesBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            if (quesBean != null && !quesBean.isHasComplete()) {
                mCurrentWordIndex = i;
                mProgressBar.setProgress(progress(mCurrentWordIndex + 1));
                break;
            }
        }
        showQuestionAnim();
    }

    /**
     * Plays the hide animation on the container and builds the next question only after it ends,
     * so new content is not drawn into the visible old question.
     */
    private void nextQuestionAnim() {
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
        mWordContainer.startAnimation(animation);
    }

    /**
     * 问题的显示的动画,
     */
    private void showQuestionAnim() {
        // Playback animations stop first so that a leftover animation does not run on the next
        // question.
        mWordsReadView.stopAudioPlayAnimation();
        mSoundSelectImageView.stopAudioPlayAnimation();
        mWordsEn2CnView.stopAudioPlayAnimation();
        if (CollectionUtil.isEmpty(mQuesBeanList)) return;
        int size = mQuesBeanList.size();
        // An index past the end means the card is done. The last card gets the submit dialog; any
        // other card reports its average score and finishes.
        if (mCurrentWordIndex >= size) {
            if (mCardIndex >= mCardCount - 1) {
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message).setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build().show();
            } else {
                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                finish();
            }
            return;
        }
        // The scan starts from 0 each time, so answered questions are skipped and an earlier
        // unanswered one is shown first. If all are complete, the loop leaves mQuesBean on the
        // last entry.
        mQuesBean = null;
        for (int i = 0; i < size; i++) {
            mQuesBean = mQuesBeanList.get(i);
            if (!mQuesBean.isHasComplete()) {
                mCurrentWordIndex = i;
                mProgressBar.setProgress(progress(mCurrentWordIndex + 1));
                break;
            }
        }
        if (mQuesBean == null) {
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        final String qtype = mQuesBean.getQtype();
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = mQuesBean.getSource();
        if (sourceBean == null) return;
        // Both paths are cleared so the my-audio control shows nothing from the previous question.
        mExampleAudioUrl = "";
        audioPath = "";
        String wordContent = sourceBean.getWordContent();
        String phoneticAlp = sourceBean.getPhoneticAlp();
        String wordMeaning = sourceBean.getWordMeaning();
        String audioUrl = sourceBean.getAudioUrl();
        String imgUrl = sourceBean.getImgUrl();
        mExampleAudioUrl = audioUrl;
        // One view is made visible per known type. An unknown type changes no visibility, so the
        // previous layout stays on screen.
        if (TextUtils.equals(qtype, "20102")) {    //英文看读
            mWordsReadView.setVisibility(View.VISIBLE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            // autoPlayAudio always receives the read view, which only serves as the view that
            // posts the delayed playback. Each branch then starts its own view's animation.
            autoPlayAudio(mWordsReadView, audioUrl);
            mWordsReadView.startAudioPlayAnimation();
            mWordsReadView.setValue(wordContent, phoneticAlp, wordMeaning, imgUrl);
        } else if (TextUtils.equals(qtype, "20103")) {    //英文听力-图
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.VISIBLE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            autoPlayAudio(mWordsReadView, audioUrl);
            mSoundSelectImageView.startAudioPlayAnimation();
            List<String> stringList = sourceBean.getOptions();
            // Choice types need at least three options, and only the first three are shown.
            mSoundSelectImageView.setAnswerValue(stringList.get(0), stringList.get(1), stringList.get(2));
        } else if (TextUtils.equals(qtype, "20108")) {    //英文听力-词
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.VISIBLE);
            autoPlayAudio(mWordsReadView, audioUrl);
            mSoundSelectWordView.startAudioPlayAnimation();
            List<String> stringList = sourceBean.getOptions();
            mSoundSelectWordView.setAnswerValue(stringList.get(0), stringList.get(1), stringList.get(2));
        } else if (TextUtils.equals(qtype, "20104")) {    //英文图-词
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.VISIBLE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            List<String> stringList = sourceBean.getOptions();
            // The picture type plays no audio; its picture comes from imgUrl.
            mPicSelectWordsView.setAnswerValue(imgUrl, stringList.get(0), stringList.get(1), stringList.get(2));
        } else if (TextUtils.equals(qtype, "20105")) {    //英文-中
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.VISIBLE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            autoPlayAudio(mWordsReadView, audioUrl);
            mWordsEn2CnView.startAudioPlayAnimation();
            List<String> stringList = sourceBean.getOptions();
            mWordsEn2CnView.setAnswerValue(wordContent, stringList.get(0), stringList.get(1), stringList.get(2));
        } else if (TextUtils.equals(qtype, "20106")) {    //中-英
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.VISIBLE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            List<String> stringList = sourceBean.getOptions();
            mWordsCn2EnView.setAnswerValue(wordMeaning, stringList.get(0), stringList.get(1), stringList.get(2));
        } else if (TextUtils.equals(qtype, "20107")) {    //拼写
            mWordsReadView.setVisibility(View.GONE);
            mSoundSelectImageView.setVisibility(View.GONE);
            mPicSelectWordsView.setVisibility(View.GONE);
            mWordsCn2EnView.setVisibility(View.GONE);
            mWordsEn2CnView.setVisibility(View.GONE);
            mSoundSelectWordView.setVisibility(View.GONE);
            mWordsSpellView.setVisibility(View.VISIBLE);
            autoPlayAudio(mWordsReadView, audioUrl);
            mWordsSpellView.startAudioPlayAnimation();
            mWordsSpellView.setData(sourceBean);
            // Spelling results come back through mOnConfirmListener rather than through a listener
            // set in initEvent.
            mWordsSpellView.setOnConfirmListener(mOnConfirmListener);
        }
        // On the final question of the final card, every view except the sound-to-image one gets
        // setNextText(false).
        if (mCurrentWordIndex >= size - 1 && mCardIndex >= mCardCount - 1) {
            mWordsReadView.setNextText(false);
            mPicSelectWordsView.setNextText(false);
            mWordsEn2CnView.setNextText(false);
            mWordsCn2EnView.setNextText(false);
            mWordsSpellView.setNextText(false);
            mSoundSelectWordView.setNextText(false);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.student_question_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MyLogUtil.d(TAG, "qtype>> " + qtype + ", mCurrentWordIndex>> " + mCurrentWordIndex);
                // The index moves one past the question on screen only after the question has
                // fully appeared; isLastQues, sleep and goToNext all rely on this offset. The
                // progress value stays the same, because progress(index + 1) was set before.
                mCurrentWordIndex++;
                mProgressBar.setProgress(progress(mCurrentWordIndex));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mWordContainer.startAnimation(animation);
    }

    /**
     * 自动播放音频
     * 第一个延迟500ms播放,第二个延迟200ms播放
     */
    private void autoPlayAudio(View view, final String content) {
        // isFirst is cleared inside the runnable, so two questions shown before it runs would both
        // use the 500 ms delay.
        long timeDelayed = isFirst ? 500 : 200;
        if (view instanceof EnglishWordReadView) {
            ((EnglishWordReadView) view).startAudioPlayAnimation();
        } else if (view instanceof SoundSelectImageView) {
            ((SoundSelectImageView) view).startAudioPlayAnimation();
        } else if (view instanceof English2ChineseView) {
            ((English2ChineseView) view).startAudioPlayAnimation();
        } else if (view instanceof EnglishWordsSpellView) {
            ((EnglishWordsSpellView) view).startAudioPlayAnimation();
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                MediaService.startReading(EnglishWordsTrainingActivity.this, content);
            }
        }, timeDelayed);
    }

    /**
     * Below API 23, when AudioPermissionUtil reports the state -2, a dialog offers the settings
     * page, whose result is handled in onActivityResult, or closes the activity. Otherwise the
     * runtime permission decides.
     */
    private void writeAudioStreamToEngine(final String textWord) {
        mTextWord = textWord;
        if (Build.VERSION.SDK_INT < 23 && (AudioPermissionUtil.getRecordState() == -2)) {
            new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    }).build().show();
            return;
        }
        //判断麦克风权限
        if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.RECORD_AUDIO"})) {
            record(textWord);
        } else {
            // Asks at run time. A grant starts recording. A permanent denial offers the settings
            // page or closes the screen, and any other denial closes the activity.
            AndPermission.with(_this())
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            record(textWord);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_record))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                            }
                                        }).build().show();
                            } else {
                                finish();
                            }
                        }
                    })
                    .start();
        }
    }

    private void record(String textWord) {
        // Cleared first so the status set below shows no recording until the new one is converted.
        audioPath = "";
        if (null != mSpeechEvaluator) {
            // 设置录音保存路径
            String createAudioPath = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH + SpeechEngineManager.AUDIO_WAV_BASE_PATH + "/msc/"
                    + System.currentTimeMillis() + ".wav";
            // translateMp3 reads this WAV path back with getParameter and converts it to MP3. The
            // timestamp gives each attempt its own file.
            mSpeechEvaluator.setParameter("ise_audio_path", createAudioPath);
            //设置用户id
            mSpeechEvaluator.setParameter("auth_id", UserInfoStudentManager.getInstance(_this()).getCurrentLoginUser().getCycoreId());
            //设置业务id
            mSpeechEvaluator.setParameter("imsi", mHomeWorkId);
            MyLogUtil.i("zsh", "回传数据");
        }
        // Start mark for the too-short check in clickStopRecord.
        CommonUtils.singleStartTime();
        MediaService.stopReading(this);
        mWordsReadView.stopAudioPlayAnimation();
        if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        }
        mWordsReadView.setMyAudioVisible(false);
        isPlayingMyAudio = true;
        // An empty word still resets the controls but records nothing.
        if (TextUtils.isEmpty(textWord)) {
            return;
        }
        mWordsReadView.showImageStopRecordView();
        mWordsReadView.hideRecordView();
        String externalPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
        String fileName = String.valueOf(System.currentTimeMillis());
        // These two paths are only logged; the recorder is given just the file name.
        String fileBasePath = externalPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator + fileName + ".pcm";
        String fileBaseWavPath = externalPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator + fileName + ".wav";
        MyLogUtil.d("EnglishWordsTrainingActivity", "fileBasePath--->" + fileBasePath + "\nfileBaseWavPath--->" + fileBaseWavPath);
        try {
            // Records only from the not-ready state. In any other state the call only stops the
            // recorder.
            if (mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                mAudioRecorder.createDefaultAudio(fileName);
                mAudioRecorder.startRecord();
                // The evaluator takes audio written by the app. The recorder's stream is copied in
                // through writeAudio, and only when startEvaluating returned 0.
                final int ret = mSpeechEvaluator.startEvaluating(formatText(textWord), null, this);
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] data, int offset, int length) {
                        if (ret == 0 && mSpeechEvaluator != null) {
                            if (data != null) {
                                mSpeechEvaluator.writeAudio(data, 0, data.length);
                            }
                        }
                    }

                    @Override
                    public void finishRecord() {
                    }
                });
            } else {
                if (mAudioRecorder != null) mAudioRecorder.stopRecord();
            }
        } catch (IllegalStateException e) {
            // A recorder in the wrong state throws IllegalStateException, and its message is shown
            // as a toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the evaluator input and switches the auto-stop timing to word or sentence mode. Line
     * breaks are removed without inserting a space. For example, apple yields "[word]", a newline
     * and apple in read_word mode, "good morning" counts two words and is passed as-is in
     * read_sentence mode, and null or empty input returns an empty string.
     */
    private String formatText(String text) {
        synchronized (this) {
            if (!StringUtils.isEmpty(text)) {
                String trim = text.trim();
                String replaceWithBlank = trim.replaceAll("(\r\n|\r|\n|\n\r)", "");
                //检查输入是单词还是文章，如果英文单词大于1个，按句子评测
                int wordCount = 0;
                Pattern p = Pattern.compile("[a-zA-Z]+");
                Matcher m = p.matcher(replaceWithBlank);
                while (m.find()) {
                    wordCount++;
                }
                StringBuilder builderFileName = new StringBuilder();
                if (wordCount > 1) {
                    SpeechEngineManager.setAutoEvaluateTimeParams("read_sentence");
                } else {
                    SpeechEngineManager.setAutoEvaluateTimeParams("read_word");
                    builderFileName.append("[word]\n");
                }
                builderFileName.append(replaceWithBlank);
                return builderFileName.toString();
            }
            return "";
        }
    }

    private void getEvaluateScore(String resultString) {
        XmlResultParser resultParser = new XmlResultParser();
        Result result = resultParser.parse(resultString);
        // A rejected result only shows a hint; the score is still computed from the parsed values.
        if (result.is_rejected) {
            ToastUtil.showShort(this, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }

        try {
            //转百分比
            float totalScore = result.total_score * 20;
            String AccuracyScore = result.accuracy_score;
            String Fluency = result.fluency_score;
            String IntegrityScore = result.integrity_score;
            String StandardScore = result.standard_score;
            // Empty sub-scores count as 0. Each one is rounded before scaling, so an accuracy of
            // 4.26 rounds to 4 and becomes 80.
            float ta = 20 * getBaiFen(Float.parseFloat(TextUtils.isEmpty(AccuracyScore) ? "0" : AccuracyScore));
            float tf = 20 * getBaiFen(Float.parseFloat(TextUtils.isEmpty(Fluency) ? "0" : Fluency));
            float ti = 20 * getBaiFen(Float.parseFloat(TextUtils.isEmpty(IntegrityScore) ? "0" : IntegrityScore));
            float ts = 20 * getBaiFen(Float.parseFloat(TextUtils.isEmpty(StandardScore) ? "0" : StandardScore));
            MyLogUtil.d(TAG, "content:" + result.content + "--AccuracyScore:" + result.accuracy_score + "--TotalScore:" + result.total_score + "Fluency:" + result.fluency_score + "--StandardScore:" + result.standard_score + "--IntegrityScore:" + result.integrity_score + "--time:" + DateUtil.getDate());
            //综合分规则：四个维度转化为百分比分数，而后四个维度的成绩*配置的权重比，相加就是综合得分
            if (mConfigureEngineResponse != null) {
                //多套维度,按照单词获取
                ArrayMap<String, SpeechEnConfigureEngineModel> arrayMap = mConfigureEngineResponse.getArrayEnMap();
                if (arrayMap != null) {
                    SpeechEnConfigureEngineModel speechEnConfigureEngineResponse = arrayMap.get("read_word");
                    if (speechEnConfigureEngineResponse != null) {
                        SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = speechEnConfigureEngineResponse.getXmlDimensionBean();
                        if (xmlDimensionBean != null) {
                            // Any configured total other than 1.0 selects the weighted sum.
                            // Example: fluency 90, accuracy 80, integrity 100 and standard 70 with
                            // weights 0.3, 0.3, 0.2 and 0.2 give 27 + 24 + 20 + 14 = 85.
                            if (xmlDimensionBean.getTotal() != 1.0) {
                                //按照不同比例去换算总分
                                double weightedScore = tf * xmlDimensionBean.getFluency() + ta * xmlDimensionBean.getAccuracy() + ti * xmlDimensionBean.getIntegrity() + ts * xmlDimensionBean.getStandard();
                                wordScore = (int) Math.round(weightedScore);
                            } else {
                                //按照总分换算百分比
                                wordScore = getBaiFen(totalScore);
                            }
                        } else {
                            //按照总分换算百分比
                            wordScore = getBaiFen(totalScore);
                        }
                    } else {
                        // Each missing piece of configuration falls back to the rounded total
                        // score.
                        wordScore = getBaiFen(totalScore);
                    }
                } else {
                    wordScore = getBaiFen(totalScore);
                }
            } else {
                wordScore = getBaiFen(totalScore);
            }
        } catch (Exception e) {
            // A parse failure is only logged, and wordScore keeps the 0 set when recording was
            // tapped.
            MyLogUtil.d("EnglishWordsTrainingActivity===wordScore", e.getMessage());
        }
        try {
            // Conversion runs even when scoring failed, so the question still completes through
            // afterTranslateMp3.
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up to an int, so 84.5 becomes 85.
     */
    private int getBaiFen(float totalScore) {
        return Math.round(totalScore);
    }

    /**
     * Turns the evaluator's saved WAV into an MP3 and hands the path to afterTranslateMp3, which
     * stores the score. Without an evaluator, the controls are reset and nothing is scored.
     */
    private void translateMp3() {
        if (mSpeechEvaluator == null) {
            mWordsReadView.hideImageStopRecordView();
            mWordsReadView.showRecordView();
            mWordsReadView.setRecordIsClickable(true);
            mWordsReadView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
            mIsClickRecord = false;
            dismissRankDialog();
            return;
        }
        AndroidAudioConverter.with(getApplicationContext())
                .setFile(mSpeechEvaluator == null ? null : new File(mSpeechEvaluator.getParameter("ise_audio_path")))
                .setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                // Callbacks that arrive after the screen has closed are dropped, so no view or
                // question is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                MyLogUtil.d("AndroidAudioConverter_word_training", "onSuccess------>tansLateMp3 is success");
                long length = 0;
                if (mSpeechEvaluator != null) {
                    File wavFile = new File(mSpeechEvaluator.getParameter("ise_audio_path"));
                    if (wavFile != null && wavFile.exists()) {
                        length = wavFile.length();
                    }
                }
                // A null file, like a failed conversion, leads to an empty placeholder MP3 whose
                // name carries the marker prefix. The question still completes, but every audio
                // check treats it as no recording.
                if (convertedFile == null) {
                    MyLogUtil.i("AndroidAudioConverter_word_training", "onSuccess------>convertedFile is null");
                    String externalPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String mp3FileBasePath = externalPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator + "cyxx_empty_" + fileName + ".mp3";
                    File mp3File = new File(mp3FileBasePath);
                    if (!FileUtil.isFileExist(mp3FileBasePath)) {
                        if (!FileUtil.createFile(mp3File)) {
                            MyLogUtil.i(TAG, "占位文件创建失败");
                        }
                    }
                    afterTranslateMp3(mp3FileBasePath);
                } else {
                    afterTranslateMp3(convertedFile.getPath());
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                MyLogUtil.d("AndroidAudioConverter_word_training", "onFailure------>tansLateMp3 is failure");
                String externalPath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                String fileName = String.valueOf(System.currentTimeMillis());
                String mp3FileBasePath = externalPath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator + "cyxx_empty_" + fileName + ".mp3";
                File mp3File = new File(mp3FileBasePath);
                if (!FileUtil.isFileExist(mp3FileBasePath)) {
                    if (!FileUtil.createFile(mp3File)) {
                        MyLogUtil.i(TAG, "占位文件创建失败");
                    }
                }
                afterTranslateMp3(mp3FileBasePath);
            }
        }).convert();
    }

    /**
     * Completes a read-aloud question. It stores the score, recording path, session id and
     * language on the bean, shows the rank dialog, and plays a clip picked by score band.
     */
    private void afterTranslateMp3(String mP3Path) {
        if (TextUtils.isEmpty(mP3Path)) {
            return;
        }
        audioPath = mP3Path;
        MyLogUtil.d("eng_word_train", audioPath);
        mWordsReadView.hideImageStopRecordView();
        mWordsReadView.showRecordView();
        mWordsReadView.setRecordIsClickable(true);
        mWordsReadView.setEnableClickRecord(true);
        mWordsReadView.setMyAudioVisible(true);
        if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
        } else {
            setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
        }
        mWordsReadView.setTextHint(SpeechRecordView.STATUS_RECORD_TEXT_HINT_STOP);
        mIsClickRecord = false;
        showRankDialog(wordScore);
        mQuesBean.setWordScore(wordScore);
        mQuesBean.setHasComplete(true);
        mQuesBean.setLocalAudioUrl(audioPath);
        mQuesBean.setEvaluateSid(mSid);
        mQuesBean.setLanguage("english_word");
        // Below 60 is marked not standard and 60 or more is standard, with further bands at 70 and
        // 85. So 65 plays clip 7 and 90 plays clip 5.
        if (wordScore < 60) {
            mQuesBean.setStandard(false);
            LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 8);
        } else if (wordScore < 70) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 7);
        } else if (wordScore < 85) {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 6);
        } else {
            mQuesBean.setStandard(true);
            LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 5);
        }
        // For this read type sleep does not advance. After 1000 ms it closes the rank dialog and
        // shows the score on the read view, and the learner moves on with next.
        sleep(1000);
    }

    /**
     * The dialog cannot be closed by touching outside it or by back. It is closed by sleep's
     * delayed runnable, by translateMp3 when there is no evaluator, or in onDestroy.
     */
    public void showRankDialog(int wordScore) {
        if (!isFinishing() && !isDestroyed()) {
            if (mSpeechAlertDialog == null) {
                mSpeechAlertDialog = new SpeechRankAlertDialog(this);
            }
            mSpeechAlertDialog.setCanceledOnTouchOutside(false);
            mSpeechAlertDialog.setCancelable(false);
            mSpeechAlertDialog.showEvaRank(wordScore);
            mSpeechAlertDialog.show();
        }
    }

    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null && mSpeechAlertDialog.isShowing()) {
            mSpeechAlertDialog.dismiss();
        }
    }

    /**
     * Questions completed on other cards, as reduced in initData; progress() adds this card's
     * position to it.
     */
    private int mHasCompleteCount;

    /**
     * Total question count of the homework. It is the bar maximum, and when above 1 it sets the
     * save flag in saveData and enables dealData on back.
     */
    private int mAmountCount;
    private int workType;
    private String mTitle;

    /**
     * 保存进度与数据
     */
    private void saveData() {
        // The boolean sent is true only when the homework has more than one question.
        if (mAmountCount > 1) {
            //保存进度
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
        } else {
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(false, mCardIndex, mEnglishIntensiveTrainingWorkModel));
        }
    }

    /**
     * Receives the spelling view's verdict. A right spelling scores 100 and advances after 1000
     * ms; a wrong one scores 0 and waits for onNext, which then waits 800 ms.
     */
    private OnConfirmListener mOnConfirmListener = new OnConfirmListener() {
        @Override
        public void onVoiceClick(String word) {
        }

        @Override
        public void onConfirm(boolean isSuccess, final String textOrCh) {
            //正确
            if (isSuccess) {
                mWordsSpellView.setBtnConfirmStatus(EnglishWordsSpellView.STATUS_CONFIRM_DEFAULT, !isLastQues());
                LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 2);
                mQuesBean.setStandard(true);
                mQuesBean.setHasComplete(true);
                mQuesBean.setWordScore(100);
                mNeedWaitTime = RIGHT_LONG_DELAY_TIME;
                mQuesBean.setMyAnswer(textOrCh);
                sleep(mNeedWaitTime);
            } else {
                mWordsSpellView.setBtnConfirmStatus(EnglishWordsSpellView.STATUS_NEXT, !isLastQues());
                LocalMediaService.startReading(EnglishWordsTrainingActivity.this, 3);
                mQuesBean.setStandard(false);
                mQuesBean.setHasComplete(true);
                mQuesBean.setWordScore(0);
                mNeedWaitTime = ERROR_LONG_DELAY_TIME;
                mQuesBean.setMyAnswer(textOrCh);
            }
        }

        @Override
        public void onNext() {
            sleep(mNeedWaitTime);
        }
    };


    /**
     * Does not block the thread; it schedules the next step on a Handler. For a read-aloud
     * question, or while questions remain, the runnable shows the score (read type) or runs the
     * hide-then-show transition once the delay ends. Otherwise the card is over: on the last card
     * progress is saved and a submit dialog opens, and on other cards the score is reported and
     * the activity closes.
     */
    private void sleep(final long time) {
        MediaService.stopReading(this);
        // mCurrentWordIndex is already one past the shown question. On a 3-question card,
        // answering the third gives 3 < 3, which is false, so the end-of-card path runs.
        if (TextUtils.equals(mQuesBean.getQtype(), "20102") || mCurrentWordIndex < CollectionUtil.size(mQuesBeanList)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler is bound to the calling thread's looper, and runOnUiThread keeps
                    // the view work on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissRankDialog();
                            // The type is read again when the delay ends, from the same mQuesBean
                            // field.
                            if (TextUtils.equals(mQuesBean.getQtype(), "20102")) {
                                mWordsReadView.setScore(wordScore);
                            } else {
                                nextQuestionAnim();
                            }
                        }
                    });
                }
            }, time);
        } else {
            if (mCardIndex >= mCardCount - 1) {
                saveData();
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message).setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming submit saves again with the true flag, stores the
                                // header's elapsed time, shows the loading dialog and posts the
                                // report. The commit result arrives in
                                // onUpdateEnglishIntensiveTrainingWorkItemStatusEvent.
                                EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
                                if (mHeaderWidget != null) {
                                    mHeaderWidget.saveTimeLength();
                                }
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                            }
                        }).build().show();
            } else {
                saveData();
                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                finish();
            }
        }
    }


    /**
     * Next button of the read view. Past the end it runs the same end-of-card path as sleep.
     * Otherwise it resets the my-audio control and moves on only when the current question is
     * completed.
     */
    public void goToNext() {
        MediaService.stopReading(this);
        if (mCurrentWordIndex >= CollectionUtil.size(mQuesBeanList)) {
            if (mCardIndex >= mCardCount - 1) {
                saveData();
                new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message).setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
                                if (mHeaderWidget != null) {
                                    mHeaderWidget.saveTimeLength();
                                }
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                            }
                        }).build().show();
            } else {
                saveData();
                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                finish();
            }
            return;
        } else {
            if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
            } else {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
            }
            isPlayingMyAudio = true;
            // An unrecorded read-aloud question keeps the learner on it.
            if (!mQuesBean.isHasComplete()) return;
        }
        nextQuestionAnim();
    }


    /**
     * stopEvaluating ends the input so the result can follow in onResult, whereas cancel is used
     * for recordings that are too short. The recorder is stopped in every case.
     */
    public void stopEvaluate() {
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }
        if (mAudioRecorder != null) mAudioRecorder.stopRecord();
    }


    /**
     * 用于 Android 6.0 的权限处理
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the record-permission settings page is handled. The same checks as
        // in writeAudioStreamToEngine run again: recording retries with the saved word, and the
        // activity finishes if access is still missing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_PERMISSION_RECORD_AUDIO:
                if (Build.VERSION.SDK_INT < 23 && (AudioPermissionUtil.getRecordState() == -2)) {
                    finish();
                    return;
                }
                if (AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    writeAudioStreamToEngine(mTextWord);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The event does not say which view started playback, so on completion every view's animation
     * and play flag are reset along with the my-audio toggle.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();
        if (type == MediaServiceEvent.EVENT_COMPLETE) {    //音频播放完成
            mWordsReadView.stopAudioPlayAnimation();
            mWordsReadView.setPlayingAudio(true);
            mSoundSelectImageView.stopAudioPlayAnimation();
            mSoundSelectImageView.setPlayingAudio(true);
            mSoundSelectWordView.stopAudioPlayAnimation();
            mSoundSelectWordView.setPlayingAudio(true);
            mWordsEn2CnView.stopAudioPlayAnimation();
            mWordsEn2CnView.setPlayingAudio(true);
            mWordsSpellView.stopAudioPlayAnimation();
            mWordsSpellView.setPlayingAudio(true);
            MediaService.stopReading(this);
            if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, false, false);
            } else {
                setMyAudioStatus(SpeechRecordView.STATUS_MY_AUDIO_DEFAULT, true, false);
            }
            isPlayingMyAudio = true;
        }
    }


    /**
     * Only event type 8 is handled. Commit success closes the screen, and commit failure offers a
     * retry that posts the same submit report again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEnglishIntensiveTrainingWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> event) {
        if (event == null) return;
        if (event.event != 8) return;
        EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingWorkInfo = event.data;
        // 2：提交成功
        if (englishIntensiveTrainingWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
            dismissDefaultLoadingDialog();
            finish();
        }
        // 3：提交失败
        if (englishIntensiveTrainingWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
            dismissDefaultLoadingDialog();
            new CommonAlertDialog.Builder(_this()).setTitle(R.string.work_submit_dialog_hint)
                    .setMessage(R.string.work_submit_dialog_message_hint).setNegativeText(R.string.work_submit_dialog_cancel)
                    .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDefaultLoadingDialog(getString(R.string.submit_hint));
                            EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                        }
                    }).build().show();
        }
    }

    /**
     * Contract between the spelling view and this activity. onConfirm's flag says whether the
     * spelling matched, and its text is stored as the learner's answer.
     */
    public interface OnConfirmListener {
        void onVoiceClick(String word);

        void onConfirm(boolean isSuccess, String textOrCh);

        void onNext();
    }

    /**
     * Adds the count of questions already completed on the other cards to the value. The bar's
     * maximum is the whole homework's question count from EXTRA_QUES_ALL_COUNT.
     */
    private int progress(int current) {
        // Example: with 5 completed on other cards and this card's fourth question shown,
        // progress(4) gives 5 + 4 = 9.
        return mHasCompleteCount + current;
    }


}
