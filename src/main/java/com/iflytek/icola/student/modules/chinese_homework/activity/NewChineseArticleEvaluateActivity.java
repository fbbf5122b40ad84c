/*
 * Runs one card of a Chinese read-aloud homework. The passage's segments are listed in a
 * RecyclerView, and a segment's record button starts the audio recorder and the speech evaluator
 * together, feeding recorded chunks into the evaluator as they arrive. When the final result
 * arrives, getEvaluateScore turns its XML into rounded dimension scores, a per-character status
 * string and a list of error words, all held in activity fields. translateMp3 then converts the
 * evaluator's saved WAV to MP3, and afterTranslateMp3 copies those fields into the model at
 * mCurrentReadPosition, shows a score dialog and moves on. On Next or Back, the models are copied
 * into the card's segment beans and posted over EventBus to be saved, reported or submitted.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.forward.androids.utils.DateUtil;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.util.VolumeUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.adapter.ChineseParagraphAdapter;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseParagraphModel;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章朗读作业
 */
public class NewChineseArticleEvaluateActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener, EvaluatorListener {

    /**
     * Intent extra keys that start writes and initData reads back, so each key must be the same on
     * both sides.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_CARD_POSITION = "extra_card_position";
    private static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";

    private static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";

    /**
     * Request code for the permission settings screen opened from writeAudioStreamToEngine;
     * onActivityResult matches it to check the record permission again.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * Packs the card's ids, counts, title, work type and parcelable question content into the
     * Intent. initData reads them back with 0 as the default for the numbers and 301 for the work
     * type.
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX cardContents, int completeQuesCount, int quesAllCount, String homeWorkTitle, int homeWorkType) {
        Intent intent = new Intent(context, NewChineseArticleEvaluateActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, cardContents);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);

        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeWorkType);

        context.startActivity(intent);
    }

    private HeaderWidget mHeaderWidget;
    private ProgressBar mProgressBar;

    /**
     * 题目所在作业的位置
     */
    private int mCardIndex;
    /**
     * 作业总数量
     */
    private int mCardCount;

    private TextView mTvTitle;
    private RecyclerView mRvArticle;

    private ChineseParagraphAdapter mChineseParagraphAdapter;
    /**
     * Built by createModel with one model per segment bean, in the same order as mContentBeanList,
     * and handed to the adapter in initView. onError, afterTranslateMp3 and clickStopRecord index
     * it by mCurrentReadPosition.
     */
    private List<ChineseParagraphModel> mChineseParagraphModels;

    /**
     * Card content from the Intent. dealData takes mContentBeanList from its first question's
     * source, and this object is then posted in the save, report and submit events.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * 记录完成的题数量
     */
    private int mHasCompleteCount;
    /**
     * 总题目数量
     */
    private int mAmountCount;

    // 讯飞语音评测引擎
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /**
     * Created once in loadSpeechEngine and destroyed in onDestroy. record sets its audio path,
     * auth id and imsi before each attempt, and translateMp3 reads the audio path back.
     */
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Streams microphone chunks to the evaluator through a RecordStreamListener. record starts it
     * only when its status is STATUS_NO_READY.
     */
    private AudioRecorder mAudioRecorder;
    /**
     * Score dialog, created on first use in showRankDialog and reused after that; the delayed task
     * in sleep dismisses it.
     */
    private SpeechRankAlertDialog mSpeechAlertDialog;

    /**
     * Segment beans of the card's first question. updateRealData writes model i into bean i, so
     * this list must be at least as long as the model list.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mContentBeanList;

    /**
     * Last text sent for evaluation. onActivityResult uses it to call writeAudioStreamToEngine
     * again after the permission screen returns.
     */
    private String mTextWord;

    private String mArticleTitle;

    // 跳转所需
    private int workType;
    private String mHomeWorkId;
    private String mTitle;

    /**
     * Holds one '0' or '1' per evaluated character, where '1' marks a problem. getWordStatus
     * builds it and addStatus0 pads it to line up with mSentenceStr.
     */
    private String cerCellWordStatus;
    /**
     * Sentence of the segment being recorded. clickRecord sets it untrimmed, resetValue clears it,
     * and afterTranslateMp3 writes it back to the model.
     */
    private String mSentenceStr;

    /**
     * Question resource type read in dealData and passed to the adapter. A value of 8 makes
     * clickRecord filter the text through parseFreedomTxtCharNew.
     */
    private int mResType;
    private boolean mIsArticleCategory;

    /**
     * Time of the last Next click; see clickNext.
     */
    private long mNextStartTime;
    /**
     * Index of the segment being recorded. It is -1 until the first record click, and every result
     * and error path indexes the model list with it.
     */
    private int mCurrentReadPosition;
    /**
     * True from a record click until stop, an error or moveToPosition. While it is true, the
     * feedback action is refused.
     */
    private boolean isRecording;
    private boolean isFirstEvaofPara;

    /**
     * The lists start empty here, so getEvaluateScore and getWrongCharacter can clear them without
     * a null check. mNextStartTime starts at 0, so the first Next click always passes the 1500 ms
     * check.
     */
    public NewChineseArticleEvaluateActivity() {
        mNextStartTime = 0;
        mCurrentReadPosition = -1;
        isRecording = false;

        mTextWord = "";
        mSid = "";
        cerCellWordStatus = "";
        wordArrayList = new ArrayList<>();
        mErrorWords = new ArrayList<>();
        preWord = null;

        isFirstEvaofPara = false;
        mChineseParagraphModels = new ArrayList<>();
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_article_evaluate;
    }

    /**
     * Creates the evaluator and recorder, then fills the card fields from the Intent and builds
     * the segment models in dealData. initView reads mAmountCount, mArticleTitle, mResType and
     * mChineseParagraphModels, which are set here, so it needs this method to have run first.
     */
    @Override
    public void initData() {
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

    /**
     * Scratch state for one result. wordArrayList gathers the words of every sentence, mErrorWords
     * keeps the ones judged wrong, and preWord tracks the last non-silence word seen by
     * getWordStatus.
     */
    private ArrayList<Word> wordArrayList;
    private List<Word> mErrorWords;
    private Word preWord;

    /**
     * Sets up the header, the progress bar, the title and the adapter. The cached scoring weights
     * are loaded here, and the header timer is started at the end.
     */
    @Override
    public void initView() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mHeaderWidget = $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        mProgressBar = $(R.id.ques_progress_bar);
        // Progress counts the current question as well. With 2 questions done out of 5, the bar
        // shows 3 of 5.
        mProgressBar.setMax(mAmountCount);
        mProgressBar.setProgress(mHasCompleteCount + 1);

        mRvArticle = findViewById(R.id.recycler_view);
        mTvTitle = $(R.id.tv_article_title);
        // The title is the hint alone, or the hint with the article title in 《》 on a second line
        // when dealData found a title segment.
        if (TextUtils.isEmpty(mArticleTitle)) {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint));
        } else {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint) + "\n《" + mArticleTitle + "》");
        }

        // A card is the last one when its index reaches mCardCount - 1. With 3 cards, index 2 is
        // last, and a count of 0 makes any card count as last.
        boolean isLastCard = mCardIndex >= mCardCount - 1;
        if (mChineseParagraphAdapter == null) {
            mChineseParagraphAdapter = new ChineseParagraphAdapter(_this(), isLastCard, mResType, mChineseParagraphModels);
        } else {
            mChineseParagraphAdapter.updateData(_this(), isLastCard, mResType, mChineseParagraphModels);
        }
        mRvArticle.setAdapter(mChineseParagraphAdapter);
        // May be null. In that case getEvaluateScore uses the engine's total score.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        startExecuteTime();
    }

    /**
     * Wires the adapter's item, record, stop and Next callbacks. mChineseParagraphAdapter is used
     * without a null check here, so initView must already have created it.
     */
    @Override
    public void initEvent() {
        mChineseParagraphAdapter.setOnClickItemListener(new ChineseParagraphAdapter.ClickItemListener() {
            @Override
            public void clickItem(int position, ChineseParagraphModel chineseParagraphModel) {
                moveToPosition(position);
            }

            // Builds the text for the evaluator from the segment's sentence, and its pinyin if
            // there is any, then starts recording through the permission check in
            // writeAudioStreamToEngine.
            @Override
            public void clickRecord(int position, ChineseParagraphModel chineseParagraphModel) {
                // Starts the timer that clickStopRecord reads back through
                // CommonUtils.singleEndTime to reject recordings under one second.
                CommonUtils.singleStartTime();
                mCurrentReadPosition = position;
                isRecording = true;
                mSentenceStr = chineseParagraphModel.getSentence();
                String contentPinyin = chineseParagraphModel.getContentPinyin();

                String textWord = chineseParagraphModel.getSentence().trim();
                // When pinyin is present it goes on its own line, so the evaluator gets the
                // trimmed sentence, a newline and then the pinyin.
                if (!TextUtils.isEmpty(contentPinyin)) {
                    String builder = textWord + "\n" +
                            contentPinyin;
                    textWord = builder;
                }

                // For resource type 8 a full stop is appended, and the text is reduced to Han
                // characters plus the punctuation that follows them. The filter also drops the
                // newline and any pinyin letters.
                if (mResType == 8) {
                    textWord += "。";
                    textWord = parseFreedomTxtCharNew(textWord);
                }

                writeAudioStreamToEngine(textWord);
            }

            // Recordings shorter than 1000 ms are thrown away. The evaluation is cancelled rather
            // than stopped, the recorder stops, the segment goes back to RECORD_STATUS_START in
            // the adapter, and a too-short hint is shown.
            @Override
            public void clickStopRecord(int position, ChineseParagraphModel chineseParagraphModel) {
                isRecording = false;
                if (CommonUtils.singleEndTime() < 1000) {
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }

                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }

                    ChineseParagraphModel chineseParagraphModel1 = mChineseParagraphModels.get(mCurrentReadPosition);
                    chineseParagraphModel1.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
                    if (mChineseParagraphAdapter != null) {
                        mChineseParagraphAdapter.evaluateFailedUpdateMyAudioStatus(mCurrentReadPosition, chineseParagraphModel1);
                    }
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));
                    return;
                }
                // Longer recordings end through stopEvaluate, and the final result then reaches
                // onResult.
                stopEvaluate();
            }

            @Override
            public void clickNext() {
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks within 1500 ms of mNextStartTime are ignored. Every click moves
                // mNextStartTime forward.
                if (currentTimeMillis - mNextStartTime < 1500) {
                    mNextStartTime = currentTimeMillis;
                    return;
                }
                // Example: with mNextStartTime at 10000, a click at 11000 is ignored and moves it
                // to 11000. A click at 12000 is then ignored too, so a click only gets through
                // after 1500 ms with no click at all.
                mNextStartTime = currentTimeMillis;

                if (mChineseParagraphAdapter != null) {
                    List<ChineseParagraphModel> chineseParagraphModels = mChineseParagraphAdapter.getChineseParagraphModels();
                    // Copies the results of every segment into the card beans first, so the events
                    // below carry the latest scores and audio paths.
                    updateRealData(chineseParagraphModels);
                    // The save event and the type 4 report event are posted only when the homework
                    // has more than one question.
                    if (mAmountCount > 1) {
                        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
                        EventBus.getDefault().post(new ChineseLocalReportEvent(4, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                    }

                    // On the last card, a confirm dialog posts the save, type 4 and type 3 report
                    // events and shows a loading dialog, which
                    // onUpdateChineseSpeechWorkItemStatusEvent later closes. On any other card, a
                    // type 2 report event is posted and the activity finishes.
                    if (mCardIndex >= mCardCount - 1) {
                        new CommonAlertDialog.Builder(_this())
                                .setTitle(R.string.work_submit_dialog_hint)
                                .setMessage(R.string.work_submit_dialog_message)
                                .setNegativeText(R.string.work_submit_dialog_cancel)
                                .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
                                        EventBus.getDefault().post(new ChineseLocalReportEvent(4, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));

                                        if (mHeaderWidget != null) {
                                            mHeaderWidget.saveTimeLength();
                                        }

                                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                                        EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                                    }
                                }).build().show();
                    } else {
                        EventBus.getDefault().post(new ChineseLocalReportEvent(2, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Keeps CJK unified ideographs (U+4E00 to U+9FA5), plus marks from the listed punctuation set
     * that directly follow a kept ideograph, and drops everything else. Example: "你好，abc。。"
     * becomes "你好，". The comma follows 好, but once abc is gone the first 。 follows the comma
     * rather than an ideograph, and the second 。 follows nothing kept.
     */
    private String parseFreedomTxtCharNew(String sent) {
        String targetString = "";
        // Byte order marks are removed first, and ellipsis forms become a full stop so they pass
        // the filter as punctuation. The six-dot form is replaced before the three-dot form, and
        // ⋯⋯ before ⋯, so a long ellipsis turns into a single stop.
        sent = sent.replaceAll("\uFEFF", "");
        sent = sent.replace("\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7", "。");
        sent = sent.replace("···", "。");
        sent = sent.replace("⋯⋯", "。");
        sent = sent.replace("⋯", "。");
        char[] chars = sent.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char character = sent.charAt(i);
            if (character >= 0x4E00 && character <= 0x9FA5) {
                targetString += chars[i];
            } else {
                String punctuation = "，。；！？,.?!;";
                if (punctuation.contains(String.valueOf(chars[i]))) {
                    // A mark is kept only when the output so far ends in an ideograph. This drops
                    // leading punctuation and any mark that follows another mark.
                    if (targetString.length() >= 1) {
                        char character1 = targetString.charAt(targetString.length() - 1);
                        if (character1 >= 0x4E00 && character1 <= 0x9FA5) {
                            targetString += chars[i];
                        }
                    }
                }
            }
        }
        return targetString;
    }

    /**
     * Stops reading playback when the screen is left, and posts StopPlayAudioEvent so its
     * subscribers stop playing audio.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaService.stopReading(this);
        EventBus.getDefault().post(new StopPlayAudioEvent());
    }

    /**
     * The recorder and evaluator are released and their fields set to null before super.onDestroy.
     * Callbacks that check these fields for null, such as the recorder listener, then do nothing.
     */
    @Override
    protected void onDestroy() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }

        if (mSpeechEvaluator != null) {
            SpeechEngineManager.destroyEngine(mSpeechEvaluator);
            mSpeechEvaluator = null;
        }
        super.onDestroy();

        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter = null;
        }
    }

    /**
     * The header's back button goes through the same confirm dialog as the system back key.
     */
    @Override
    public void onBackAction() {
        onBackPressed();
    }

    /**
     * Feedback is refused while recording. Otherwise reading, example audio and own-audio playback
     * are stopped, and FeedBackActivity opens with a default message built from the homework id
     * and title.
     */
    @Override
    public void onClickRightAction() {
        if (isRecording) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            return;
        }

        MediaService.stopReading(this);

        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.stopPlayExampleAudio();
            mChineseParagraphAdapter.myAudioPlayComplete();
        }

        String content = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "", content, true, 2, 2);
    }

    /**
     * Leaving always asks for confirmation first. On confirm, results are copied and the events
     * are posted only when allLocalAudioUrlExist returns true, and the activity finishes in either
     * case.
     */
    @Override
    public void onBackPressed() {
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAllUrlExist = false;
                        if (mChineseParagraphAdapter != null) {
                            isAllUrlExist = mChineseParagraphAdapter.allLocalAudioUrlExist();
                        }
                        MyLogUtil.d("isAllUrlExist", isAllUrlExist + "");
                        if (isAllUrlExist) {
                            List<ChineseParagraphModel> chineseParagraphModels = mChineseParagraphAdapter.getChineseParagraphModels();
                            updateRealData(chineseParagraphModels);
                            EventBus.getDefault().post(new DissMissDialogEvent());
                            if (mAmountCount > 1) {
                                EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
                                EventBus.getDefault().post(new ChineseLocalReportEvent(4, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                            }
                        }
                        finish();
                    }
                }).build().show();
    }

    /**
     * Copies each model's audio path, dimension scores, total score, cell status, error words and
     * sid into the bean at the same index. Accuracy takes the phone score and standard takes the
     * tone score, as set in afterTranslateMp3. The loop runs over the model list, which
     * createModel builds with one entry per bean.
     */
    private void updateRealData(List<ChineseParagraphModel> chineseParagraphModels) {
        int size = CollectionUtil.size(chineseParagraphModels);
        for (int i = 0; i < size; i++) {
            ChineseParagraphModel chineseParagraphModel1 = chineseParagraphModels.get(i);
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = mContentBeanList.get(i);
            chineseSegmentModelListBean.setLocalSenAudioUrl(chineseParagraphModel1.getLocalSenAudioUrl());
            chineseSegmentModelListBean.setAccuracy(chineseParagraphModel1.getAccuracy());
            chineseSegmentModelListBean.setIntegrity(chineseParagraphModel1.getIntegrity());
            chineseSegmentModelListBean.setStandard(chineseParagraphModel1.getStandard());
            chineseSegmentModelListBean.setFluency(chineseParagraphModel1.getFluency());
            chineseSegmentModelListBean.setScore(chineseParagraphModel1.getSenCardTotalScore());
            chineseSegmentModelListBean.setCellstatus(chineseParagraphModel1.getCellstatus());
            chineseSegmentModelListBean.setErrorWords(chineseParagraphModel1.getErrorWords());
            chineseSegmentModelListBean.setEvaluateSid(chineseParagraphModel1.getEvaluateSid());
        }
    }

    /**
     * Below API 23 there are no runtime permission prompts, so AudioPermissionUtil probes the
     * record state instead. When that returns -2, a dialog offers cancel, which finishes the
     * activity, or confirm, which opens the permission settings for onActivityResult to handle.
     * Otherwise recording starts at once.
     */
    private void writeAudioStreamToEngine(String textWord) {
        mTextWord = textWord;
        if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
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
                            AndPermission.with(_this())
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    }).build().show();
        } else {
            // 直接开启录音
            record(mTextWord);
        }
    }

    /**
     * Gives the evaluator a fresh save path and ids, then starts the recorder and the evaluator
     * together only when the recorder is idle. In any other recorder status, the call only stops
     * the recorder.
     */
    private void record(String textWord) {
        if (mSpeechEvaluator != null) {
            // The path contains the current time in milliseconds, so each attempt saves under its
            // own directory. translateMp3 reads it back with getParameter("ise_audio_path").
            String evaluatorFilePath = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH + SpeechEngineManager.AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav";
            // 评测音频保存路径
            mSpeechEvaluator.setParameter("ise_audio_path", evaluatorFilePath);
            // 设置用户id
            mSpeechEvaluator.setParameter("auth_id", UserInfoStudentManager.getInstance(_this()).getCurrentLoginUser().getCycoreId());
            // 设置扩展参数
            mSpeechEvaluator.setParameter("imsi", mHomeWorkId);
            MyLogUtil.i("zsh", "回传数据");
        }

        String fileBasePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();

        String wavFileName = System.currentTimeMillis() + "";
        String fileBaseFilePath = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator
                + wavFileName + ".pcm";

        String fileBaseWavPath = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator
                + wavFileName + ".wav";
        MyLogUtil.d("ChineseParagraph", "fileBasePath--->" + fileBaseFilePath + "\nfileBaseWavPath--->" + fileBaseWavPath);

        try {
            if ((mSpeechEvaluator != null) && (mAudioRecorder != null) && (mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY)) {
                // The recorder starts before startEvaluating, and its listener is attached after,
                // so chunks go to the evaluator only once the listener is set. Chunks are written
                // only when the start result ret is 0.
                mAudioRecorder.createDefaultAudio(wavFileName);
                mAudioRecorder.startRecord();
                final int ret = mSpeechEvaluator.startEvaluating(textWord, null, NewChineseArticleEvaluateActivity.this);

                // 录音数据写入评测引擎
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] data, int offset, int length) {
                        if ((ret == 0) && (mSpeechEvaluator != null) && (data != null)) {
                            mSpeechEvaluator.writeAudio(data, 0, data.length);
                        }
                    }

                    @Override
                    public void finishRecord() {
                    }
                });
            } else {
                // 结束录音
                if (null != mAudioRecorder) {
                    mAudioRecorder.stopRecord();
                }
            }
        } catch (Exception | Error e) {
            Toast.makeText(_this(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Volume is computed again from the raw chunk with VolumeUtil, and the engine's own value is
     * not used. It is multiplied by 10 before it goes to the adapter.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        int myVolumeValue = VolumeUtil.computeVolume(data, data.length);
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.setVolumeValue(myVolumeValue * 10);
        }
    }

    /**
     * Stops reading playback as soon as the engine detects speech.
     */
    @Override
    public void onBeginOfSpeech() {
        MediaService.stopReading(_this());
    }

    /**
     * When the engine detects the end of speech, recording and evaluation stop just as they do on
     * a manual stop.
     */
    @Override
    public void onEndOfSpeech() {
        stopEvaluate();
    }

    /**
     * Only the last result is used. It is scored first, so the score fields are filled before the
     * conversion callback copies them into the model. An exception while starting the conversion
     * is only logged.
     */
    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
        if (isLast) {
            getEvaluateScore("" + evaluatorResult.getResultString());
            try {
                translateMp3();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopEvaluate();
        }
    }

    /**
     * Clears the score fields, puts the current segment back to RECORD_STATUS_START in the
     * adapter, stops recording and shows a toast for the error. It reads the model at
     * mCurrentReadPosition, so a segment must have been chosen through clickRecord.
     */
    @Override
    public void onError(SpeechError speechError) {
        MyLogUtil.d(TAG, "SpeechError " + speechError.getErrorDescription());
        isRecording = false;
        resetValue();
        ChineseParagraphModel chineseParagraphModel = mChineseParagraphModels.get(mCurrentReadPosition);
        chineseParagraphModel.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.evaluateFailedUpdateMyAudioStatus(mCurrentReadPosition, chineseParagraphModel);
        }
        stopEvaluate();
        SpeechUtil.toast(_this(), speechError);
    }

    /**
     * Keeps the session id from the bundle of event type 20001. afterTranslateMp3 stores it on the
     * segment as its evaluate sid.
     */
    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        if (20001 == eventType) {
            mSid = bundle.getString("session_id");
            MyLogUtil.d("chinese_sentence", "session id =" + mSid);
        }
    }

    /**
     * Scores of the latest result, each rounded to an int by getBaiFen. getEvaluateScore fills
     * them and afterTranslateMp3 copies them into the model.
     */
    private int toneScore;
    private int integrity;
    private int fluency;
    private int phoneScore;
    private int senCardScore;
    /**
     * resetValue does not clear this, so it keeps the last session id until the next session event
     * arrives.
     */
    private String mSid;

    /**
     * Called from onError, so a failed attempt leaves no scores, status string or sentence for a
     * later conversion to pick up.
     */
    private void resetValue() {
        toneScore = 0;
        integrity = 0;
        fluency = 0;
        phoneScore = 0;
        senCardScore = 0;
        cerCellWordStatus = "";
        mSentenceStr = "";
    }

    /**
     * Parses the engine XML, builds the status string and the error words, and rounds the four
     * dimension scores. The total is the engine's total score when no weights are cached, when the
     * cn map, the read_sentence entry or its dimension bean is missing, or when the bean's total
     * weight is 1. Otherwise it is the weighted sum of the dimensions. Any exception clears the
     * dimensions and falls back to the total score.
     */
    private void getEvaluateScore(String result) {
        double totalScore;
        XmlResultParser xmlParser = new XmlResultParser();
        Result resultBean = xmlParser.parse(result);
        boolean isRejected = resultBean.is_rejected;
        // Each break calculate jumps past the rest of the try block, straight to the isRejected
        // check.
        calculate:
        try {
            cerCellWordStatus = "";
            wordArrayList.clear();
            List<Sentence> sentences = resultBean.sentences;
            for (Sentence s : sentences) {
                cerCellWordStatus += getWordStatus(s.words);
                ArrayList<Word> words = s.words;
                getWords(words);
            }

            getWrongCharacter(wordArrayList);

            // When the status string and the sentence differ in length, addStatus0 inserts a 0 for
            // each punctuation, symbol or newline in the sentence. If that fails, the failure is
            // logged and the unpadded string is kept.
            try {
                if (mSentenceStr.length() != cerCellWordStatus.length()) {
                    //补0
                    cerCellWordStatus = addStatus0();
                }
            } catch (Exception e) {
                MyLogUtil.e("补01状态失败");
            }

            // The engine gives scores as strings. Each is parsed and rounded, so "78.6" becomes
            // 79, and a value that is not a number throws into the catch below.
            phoneScore = getBaiFen(Float.parseFloat(resultBean.phone_score));
            fluency = getBaiFen(Float.parseFloat(resultBean.fluency_score));
            integrity = getBaiFen(Float.parseFloat(resultBean.integrity_score));
            toneScore = getBaiFen(Float.parseFloat(resultBean.tone_score));

            MyLogUtil.d(TAG, "content:" + resultBean.content + "--PhoneScore:" + resultBean.phone_score + "--TotalScore:" + resultBean.total_score + "Fluency:" + resultBean.fluency_score + "--ToneScore:" + resultBean.tone_score + "--IntegrityScore:" + resultBean.integrity_score + "--time:" + DateUtil.getDate());
            if (mConfigureEngineResponse == null) {
                //未获取到云端配置参数
                senCardScore = getBaiFen(resultBean.total_score);
                break calculate;
            }
            ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap = mConfigureEngineResponse.getArrayCnMap();
            if (arrayCnMap == null) {
                senCardScore = getBaiFen(resultBean.total_score);
                break calculate;
            }
            SpeechCnConfigureEngineModel model = arrayCnMap.get("read_sentence");
            if (model == null) {
                senCardScore = getBaiFen(resultBean.total_score);
                break calculate;
            }
            SpeechCnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = model.getXmlDimensionBean();
            if (xmlDimensionBean == null) {
                senCardScore = getBaiFen(resultBean.total_score);
                break calculate;
            }
            if (xmlDimensionBean.getTotal() == 1) {
                //总权重为1 的则直接拿总分数出来即可
                senCardScore = getBaiFen(resultBean.total_score);
                break calculate;
            }
            // Example: with weights of 0.2 for fluency, 0.4 for phone, 0.2 for integrity and 0.2
            // for tone, and scores of 80, 90, 100 and 70, the sum is 16 + 36 + 20 + 14 = 86.
            totalScore = (fluency * xmlDimensionBean.getFluency())
                    + (phoneScore * xmlDimensionBean.getPhone())
                    + (integrity * xmlDimensionBean.getIntegrity())
                    + (toneScore * xmlDimensionBean.getTone());
            senCardScore = (int) Math.round(totalScore);
        } catch (Exception e) {
            // A parse failure is logged, the dimension scores are cleared and the score falls
            // back to the engine's total score.
            MyLogUtil.d("chinese_result", e.getMessage());
            toneScore = 0;
            integrity = 0;
            fluency = 0;
            phoneScore = 0;
            senCardScore = getBaiFen(resultBean.total_score);
        }
        // A rejected result keeps its computed score and also shows a low-score hint.
        if (isRejected) {
            ToastUtil.showShort(_this(), getResources().getString(R.string.student_speech_score_lower_error_hint));
        }
    }

    /**
     * Rounds half up to the nearest int: 59.5 gives 60 and 59.4 gives 59.
     */
    private int getBaiFen(float number) {
        return Math.round(number);
    }

    /**
     * Appends one sentence's words to wordArrayList, so getWrongCharacter can scan every sentence
     * in a single pass.
     */
    private ArrayList<Word> getWords(ArrayList<Word> words) {
        wordArrayList.addAll(words);
        return words;
    }

    /**
     * Keeps the words that are not silence or filler (content containing silv, fil or sil), have a
     * dp_message of 0, and still have a syllable or phone error. Words with a nonzero dp_message
     * are skipped here, although getWordStatus marks them 1.
     */
    private void getWrongCharacter(ArrayList<Word> list) {
        mErrorWords.clear();
        for (int i = 0; i < list.size(); i++) {
            Word word = list.get(i);
            if (word == null) {
                continue;
            }

            if (word.dp_message != 0
                    || word.content.contains("silv")
                    || word.content.contains("fil")
                    || word.content.contains("sil")
                    || getSyllStatus(word.sylls) == 0) {
                continue;
            }
            mErrorWords.add(word);
        }
    }

    /**
     * Gives one character per non-silence word: 0 when the word's dp_message is 0 and
     * getSyllStatus finds no problem, otherwise 1. Example: the words 我, sil and 们, where a phone
     * of 们 has perr_msg 1, give "01".
     */
    private String getWordStatus(List<Word> list) {
        String wordStatus = "";
        for (int i = 0; i < list.size(); i++) {
            Word word = list.get(i);
            if (word == null) {
                continue;
            }

            if (!word.content.contains("silv")
                    && !word.content.contains("fil")
                    && !word.content.contains("sil")) {
                preWord = word;
            }

            if (word.content.contains("silv")
                    || word.content.contains("fil")
                    || word.content.contains("sil")) {
                continue;
            }

            if ((word.dp_message == 0) && (getSyllStatus(word.sylls) == 0)) {
                //没有哪一位有标注这个字的读音有问题
                wordStatus = wordStatus.concat("0");
            } else {
                wordStatus = wordStatus.concat("1");
            }
        }
        return wordStatus;
    }

    /**
     * Returns 1 as soon as a syllable has dp_message 1, or when any phone has a nonzero dp_message
     * or perr_msg, and 0 otherwise. A syllable whose dp_message is some other nonzero value counts
     * only through its phones.
     */
    private int getSyllStatus(List<Syll> sylls) {
        int perrmsg = 0;
        for (int i = 0; i < sylls.size(); i++) {
            Syll syll = sylls.get(i);
            if (syll.dp_message == 1) {
                perrmsg = 1;
                break;
            } else {
                ArrayList<Phone> phonelist = syll.phones;
                for (int j = 0; j < phonelist.size(); j++) {
                    Phone phone = phonelist.get(j);
                    if (phone.dp_message != 0 || phone.perr_msg != 0) {
                        perrmsg = 1;
                    }
                }
            }
        }
        return perrmsg;
    }

    /**
     * Inserts a '0' at the index of each punctuation, symbol or newline match in mSentenceStr,
     * working left to right so earlier inserts move later positions into line. A match past the
     * end appends instead. Example: for "你好，世界。" with status "0110", a 0 goes in at index 2 to
     * give "01010", then at index 5, its end, to give "010100".
     */
    private String addStatus0() {
        String status = cerCellWordStatus;
        Pattern p = Pattern.compile("[\\p{P}|\\p{S}|\\n]");
        Matcher m = p.matcher(mSentenceStr);
        while (m.find()) {
            int start = m.start();
            StringBuilder sb = new StringBuilder(status);
            if (start > status.length()) {
                status = sb.append(0).toString();
            } else {
                status = sb.insert(start, 0).toString();
            }
        }
        return status;
    }

    /**
     * Stops the evaluator only while it is evaluating, and always stops the recorder. The stop
     * button, onEndOfSpeech, onResult and onError all call it, so it can run more than once for a
     * single attempt.
     */
    public void stopEvaluate() {
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }

        // 结束录音
        if (null != mAudioRecorder) {
            mAudioRecorder.stopRecord();
        }
    }

    /**
     * Converts the saved WAV at ise_audio_path to MP3 and reports back through callbacks. A
     * converted file passes its path on. A null file or a failure creates an empty placeholder MP3
     * in the record directory and passes that path instead, so the segment still gets a path and
     * its scores. Neither callback does anything once the activity is finishing or destroyed.
     */
    private void translateMp3() {
        String evaluatorFilePath = "";
        if (mSpeechEvaluator != null) {
            evaluatorFilePath = mSpeechEvaluator.getParameter("ise_audio_path");
        }
        File file = new File(evaluatorFilePath);
        AndroidAudioConverter.with(getApplicationContext()).setFile(file).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                if (isFinishing() || isDestroyed()) return;

                if (mSpeechEvaluator != null) {
                    File file1 = new File(mSpeechEvaluator.getParameter("ise_audio_path"));
                    file1.exists();
                }
                MyLogUtil.d("AndroidAudioConverter_para", "onSuccess------>tansLateMp3 is onSuccess");
                if (convertedFile == null) {
                    MyLogUtil.i("AndroidAudioConverter_para", "onSuccess------>convertedFile is null");
                    String fileBasePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();

                    String timeMillis = System.currentTimeMillis() + "";
                    // The placeholder name includes the current time, so each fallback gets its
                    // own file. A failure to create it is only logged, and the path is passed on
                    // anyway.
                    String storePath = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator
                            + "cyxx_empty_" + timeMillis + ".mp3";

                    File emptyAudioFile = new File(storePath);
                    if (!FileUtil.isFileExist(storePath) && !FileUtil.createFile(emptyAudioFile)) {
                        MyLogUtil.i(TAG, "占位文件创建失败");
                    }

                    afterTranslateMp3(storePath);
                } else {
                    String path = convertedFile.getPath();
                    afterTranslateMp3(path);
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (isFinishing() || isDestroyed()) return;

                MyLogUtil.d("AndroidAudioConverter_para", "onFailure------>tansLateMp3 is failure");
                String fileBasePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();

                String timeMillis = System.currentTimeMillis() + "";
                String storePath = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator
                        + "cyxx_empty_" + timeMillis + ".mp3";

                File emptyAudioFile = new File(storePath);
                if (!FileUtil.isFileExist(storePath) && !FileUtil.createFile(emptyAudioFile)) {
                    MyLogUtil.i(TAG, "占位文件创建失败");
                }

                afterTranslateMp3(storePath);
            }
        }).convert();
    }

    /**
     * Writes the latest path, scores, status string, error words, sentence and sid into the model
     * at mCurrentReadPosition, then shows the score dialog, plays a local clip picked by score
     * band and refreshes the row. An empty path returns early and leaves the model unchanged.
     */
    private void afterTranslateMp3(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        ChineseParagraphModel chineseParagraphModel = mChineseParagraphModels.get(mCurrentReadPosition);
        chineseParagraphModel.setLocalSenAudioUrl(filePath);
        chineseParagraphModel.setAccuracy(phoneScore);
        chineseParagraphModel.setIntegrity(integrity);
        chineseParagraphModel.setStandard(toneScore);
        chineseParagraphModel.setFluency(fluency);
        chineseParagraphModel.setSenCardTotalScore(senCardScore);
        chineseParagraphModel.setCellstatus(cerCellWordStatus);
        // mErrorWords is cleared by the next evaluation, so the model gets its own copy of the
        // list.
        chineseParagraphModel.setErrorWords(new ArrayList<>(mErrorWords));
        chineseParagraphModel.setSentence(mSentenceStr);
        chineseParagraphModel.setEvaluateSid(mSid);
        chineseParagraphModel.setWaiteReadPosition(mCurrentReadPosition + 1);
        chineseParagraphModel.setLanguage("chinese_sentence");
        chineseParagraphModel.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
        //显示分数的dialog
        showRankDialog(senCardScore);

        // Score bands: below 60 plays clip 12, 60 to 69 plays clip 11, 70 to 84 plays clip 10, and
        // 85 or more plays clip 9. A score of 72 plays clip 10.
        if (senCardScore < 60) {
            LocalMediaService.startReading(_this(), 12);
        } else if (senCardScore < 70) {
            LocalMediaService.startReading(_this(), 11);
        } else if (senCardScore < 85) {
            LocalMediaService.startReading(_this(), 10);
        } else {
            LocalMediaService.startReading(_this(), 9);
        }
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.updateMyAudioStatus(mCurrentReadPosition, chineseParagraphModel);
        }
        // Auto-advance is held back only when the model's isDefaultRead flag is still true and the
        // score is below 60. The flag is cleared right after, so a later low score on the same
        // segment does advance.
        sleep(chineseParagraphModel.isDefaultRead(), senCardScore < 60 ? false : true);
        chineseParagraphModel.setDefaultRead(false);
    }

    /**
     * The dialog cannot be cancelled, so it stays up until the delayed task in sleep dismisses it.
     * Nothing happens once the activity is finishing or destroyed.
     */
    public void showRankDialog(int senCardScore) {
        if (isFinishing() || isDestroyed()) return;

        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(senCardScore);
        mSpeechAlertDialog.show();
    }

    /**
     * Skipped once the activity is finishing or destroyed, and also when the dialog was never
     * created.
     */
    private void dismissRankDialog() {
        if (isFinishing() || isDestroyed()) return;

        if (mSpeechAlertDialog != null) {
            mSpeechAlertDialog.dismiss();
        }
    }

    /**
     * Does not block. It stops reading playback and posts a task that runs about 1000 ms later on
     * the current thread's looper. That task dismisses the score dialog and, when allowed, moves
     * to the segment after mCurrentReadPosition if there is one. With 5 segments, finishing index
     * 4 moves nowhere. mCurrentReadPosition is read when the task runs, not when it is posted.
     */
    public void sleep(boolean isFirst, boolean movenext) {
        MediaService.stopReading(this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRankDialog();
                if (!isFirst || movenext) {
                    int moveToPosition = mCurrentReadPosition + 1;
                    if (moveToPosition <= CollectionUtil.size(mChineseParagraphModels) - 1) {
                        moveToPosition(mCurrentReadPosition + 1);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Clears isRecording, scrolls so the segment sits at the top with offset 0, and calls the
     * adapter's modifyData for that position. A position of -1 is ignored.
     */
    public void moveToPosition(int position) {
        isRecording = false;
        if (position != -1) {
            mRvArticle.scrollToPosition(position);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvArticle.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, 0);

            if (mChineseParagraphAdapter != null) {
                mChineseParagraphAdapter.modifyData(position);
            }
        }
    }

    /**
     * Reads only the card's first question. A missing card, question list, first question, source
     * or segment list returns early and leaves the models empty. mResType is set before the source
     * check. A first segment flagged as the article title supplies mArticleTitle and stays in the
     * list as a segment that can be read.
     */
    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX cardInfoResponseData) {
        if (cardInfoResponseData == null) {
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = cardInfoResponseData.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(0);
        if (quesBean == null) {
            return;
        }
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean.getSource();
        mResType = quesBean.getRestype();

        if (sourceBean == null) {
            return;
        }
        boolean isArticle = sourceBean.isArticle();
        mIsArticleCategory = isArticle;
        mContentBeanList = sourceBean.getChineseSegmentModelList();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean contentBean = mContentBeanList.get(0);
        if (contentBean != null && contentBean.isArticleTitle()) {
            mArticleTitle = contentBean.getContent();
        }
        createModel();
    }

    /**
     * Builds one model per bean in the same order, so indexes match mContentBeanList. The first
     * model starts expanded and every model starts at RECORD_STATUS_START.
     */
    private void createModel() {
        if (mChineseParagraphModels == null) {
            mChineseParagraphModels = new ArrayList<>();
        } else {
            mChineseParagraphModels.clear();
        }
        int size = CollectionUtil.size(mContentBeanList);
        for (int i = 0; i < size; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = mContentBeanList.get(i);
            ChineseParagraphModel chineseParagraphModel = new ChineseParagraphModel();
            chineseParagraphModel.setSentence(chineseSegmentModelListBean.getContent());
            chineseParagraphModel.setExpand(i == 0);
            chineseParagraphModel.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
            //单个示范音频
            chineseParagraphModel.setExampleAudioUrl(chineseSegmentModelListBean.getAudioUrl());
            //多个示范音频
            if (chineseSegmentModelListBean.getAudioUrlList() != null) {
                // A one-item URL list replaces the single example URL and sets multi to false. Any
                // other size, including an empty list, is stored as the URL list with multi set to
                // true.
                if (chineseSegmentModelListBean.getAudioUrlList().size() == 1) {
                    chineseParagraphModel.setExampleAudioUrl(chineseSegmentModelListBean.getAudioUrlList().get(0));
                    chineseParagraphModel.setMutil(false);
                } else {
                    chineseParagraphModel.setExampleAudioUrls(chineseSegmentModelListBean.getAudioUrlList());
                    chineseParagraphModel.setMutil(true);
                }
            }

            chineseParagraphModel.setHasPlayingExampleAudio(false);
            chineseParagraphModel.setContentPinyin(chineseSegmentModelListBean.getContentPinyin());

            mChineseParagraphModels.add(chineseParagraphModel);
        }
    }

    /**
     * Asks for an evaluator set up for zh_cn and read_sentence with the cached engine rule.
     * getEvaluateScore looks up its weights under the same read_sentence key.
     */
    private void loadSpeechEngine() {
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "zh_cn", "read_sentence", SpeechEngineUtil.getEngineRuleCache());
    }

    /**
     * Creates the recorder only once; calling this again keeps the existing recorder.
     */
    private void initRecord() {
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }


    /**
     * Initialises the header with the homework id and starts its timer task. clickNext calls
     * saveTimeLength on the header before it submits.
     */
    private void startExecuteTime() {
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }


    /**
     * Runs on the posting thread, since no thread mode is given. Load and start events are
     * ignored. On completion, MediaService reading stops and the adapter clears its example and
     * own-audio playing state, while a local completion only stops LocalMediaService.
     */
    @Subscribe
    public void onMediaServiceEvent(final MediaServiceEvent event) {
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                MediaService.stopReading(this);
                if (mChineseParagraphAdapter != null) {
                    mChineseParagraphAdapter.stopPlayExampleAudio();
                    mChineseParagraphAdapter.myAudioPlayComplete();
                }
                break;
            case MediaServiceEvent.EVENT_LOCAL_COMPLETE:
                LocalMediaService.stopReading(this);
                break;
        }
    }

    /**
     * Handles update events of type 6 on the main thread. Commit success closes the loading dialog
     * and finishes the activity. Commit failure closes it and offers to submit again by posting
     * the type 3 report event, and any other status leaves the loading dialog showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> event) {
        if (event == null) {
            return;
        }
        if (event.event == 6) {
            ChineseSpeechHomeWork data = event.data;
            if (data.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (data.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX), mCardCount, mCardIndex));
                            }
                        }).build().show();
            }
        }
    }

    /**
     * Handles the return from the permission settings screen. Below API 23, the activity finishes
     * if the probe still returns -2. From API 23 up, RECORD_AUDIO is checked and either recording
     * starts again with mTextWord or the activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            // 显示了权限设置页
            // 重新测试权限结果
            if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
                finish();
            } else {
                if (AndPermission.hasPermissions(NewChineseArticleEvaluateActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    // 直接开启录音
                    writeAudioStreamToEngine(mTextWord);
                } else {
                    finish();
                }
            }
        }
    }
}
