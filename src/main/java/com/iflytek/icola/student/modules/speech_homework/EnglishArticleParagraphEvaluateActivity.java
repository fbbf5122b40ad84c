/*
 * Runs one card of an English reading exercise: each sentence of the card's first question is
 * shown in a RecyclerView, the student records it, the speech evaluator scores it, and the scores
 * and audio path are written back into the question's content beans for saving and reporting over
 * EventBus. initData reads the intent extras and builds one EnglishParagraphModel per content bean
 * (dealData, createModel); initView then builds the adapter from that data, so it relies on
 * initData having run first. A recording goes clickRecord → writeAudioStreamToEngine → record,
 * where AudioRecorder chunks are streamed into the evaluator. The final result goes onResult →
 * getEvaluateScore → translateMp3 → afterTranslateMp3, which fills the current model, shows the
 * rank dialog and moves on. These steps share mCurrentReadPosition and the score fields, which
 * hold the latest result until the next one.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.Manifest;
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
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.AndPermissionEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.EnglishParagraphAdapter;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.model.EnglishParagraphModel;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEnConfigureEngineModel;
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
 * Serves as both the header's back and right-button listener and the evaluator's callback target,
 * so the evaluator results and errors for every sentence arrive in the methods of this one
 * instance.
 */
public class EnglishArticleParagraphEvaluateActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener, EvaluatorListener {

    /** 自定添加绑定数据常量 **/
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    /** 缓存数据常量 **/
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    /**
     * The private extra keys are written only by start() and read back only by initData(); a key
     * changed in one place must change in the other.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_CARD_POSITION = "extra_card_position";
    private static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    /** 语音评测权限设置常量 **/
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 0X96;

    /** 上次点击下一步时间戳 **/
    private long mNextStartTime = 0;
    /** 顶部header **/
    private HeaderWidget mHeaderWidget;
    /** 任务总数 **/
    private int mAmountCount;
    /** 已完成任务总数 **/
    private int mHasCompleteCount;
    /** 段落适配器 **/
    private EnglishParagraphAdapter mChineseParagraphAdapter;
    /** 总数据模型 **/
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private RecyclerView mRvArticle;
    private TextView mTvTitle;
    /** 段落数据列表 **/
    private List<EnglishParagraphModel> mEnglishParagraphModels = new ArrayList<>();
    /** 当前评测数据position **/
    private int mCurrentReadPosition = -1;
    /** 任务在列表中的位置 **/
    private int mCardIndex;
    /** 任务总数量 **/
    private int mCardCount;
    /** 进度条 **/
    private ProgressBar mProgressBar;
    /** 录音器 **/
    private AudioRecorder mAudioRecorder;
    /** 语音评测帮助类 **/
    private SpeechEvaluator mSpeechEvaluator;

    /** 是否在录音 **/
    private boolean isRecording = false;
    /** SpeechEvaluator返回的sid **/
    private String mSid = "";

    /** xml解析赋值:每个词的状态 **/
    private String cerCellWordStatus = "";
    /** 当前评测的句子 **/
    private String mSentenceStr;
    /** xml解析赋值:当前句子的原文 **/
    private String contentStr = "";
    /** xml解析赋值:有效状态的word集合 **/
    private ArrayList<Word> wordArrayList = new ArrayList<>();
    /** xml解析赋值:有错的word集合 **/
    private List<Word> mErrorWords = new ArrayList<>();
    /** xml解析赋值 **/
    private int phoneScore, toneScore, standard, accuracy, integrity, fluency, senCardScore;
    /** speech prams(整章评测解析) **/
    private boolean isFirstEvaofPara = false;
    /** 上一个有效的word **/
    private Word preWord = null;
    /** 识别参数 **/
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /** 朗读评测对话框 **/
    private SpeechRankAlertDialog mSpeechAlertDialog;
    /** 数据列表 **/
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    /** 原始数据 **/
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContentBeanList;
    /** 总标题 **/
    private String mArticleTitle;
    private boolean mIsArticleCategory;
    private TextView mTvNext;
    /**
     * Resource type of the first question, set in dealData; a value of 8 makes clickRecord pass
     * the text through parseFreedomTxtCharNew before evaluation.
     */
    private int mResType;
    /**
     * Homework type from the intent, 202 when the extra is absent; it is only passed on to
     * FeedBackActivity.
     */
    private int workType;
    /**
     * Homework id, used for the header timer and in the feedback page's prefilled content.
     */
    private String mHomeWorkId;
    /**
     * Homework title from the intent, used only in the feedback content; the heading shown on
     * screen uses mArticleTitle instead.
     */
    private String mTitle;

    /**
     * Packs every argument into an intent extra and launches this screen; cardContents is read
     * back with getSerializableExtra, so the model has to survive serialization.
     */
    public static void start(final Context context,
                             String homeWorkId,
                             int cardPosition,
                             int cardCount,
                             EnglishIntensiveTrainingWorkModel cardContents,
                             int completeQuesCount,
                             int quesAllCount,
                             String homeWorkTitle,
                             int homeworkType
                             ) {
        Intent intent = new Intent(context, EnglishArticleParagraphEvaluateActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, cardContents);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeworkType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // Shares a layout resource with the Chinese article screen; the view ids looked up in
        // initView must exist in that layout.
        return R.layout.student_activity_chinese_article_evaluate;
    }

    @Override
    public void initData() {
        // The evaluator and recorder are created before any extras are read, so they exist even
        // when dealData later returns early with no sentences.
        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        // Falls back to 202 when the caller gave no homework type.
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 202);
        mTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        MyLogUtil.d(TAG,"homeworkid:"+mHomeWorkId);
        MyLogUtil.d(TAG,"worktype:"+workType);
        MyLogUtil.d(TAG,"userid:"+StudentModuleManager.getInstance().getCurrentUserId());
        // dealData fills mContentBeanList, mResType, mArticleTitle and mEnglishParagraphModels,
        // and initView reads all four.
        dealData();
    }

    @Override
    public void initView() {
        //设置媒体控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));  // 此处显示反馈按钮，点击进入反馈页面
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        /** 进度 **/
        mProgressBar.setMax(mAmountCount);
        // The bar counts the card in progress as well as finished ones: with 3 of 10 questions
        // done it shows 4 out of 10.
        mProgressBar.setProgress(mHasCompleteCount + 1);
        mRvArticle = (RecyclerView) findViewById(R.id.recycler_view);
        mTvTitle = (TextView) $(R.id.tv_article_title);
        // mArticleTitle comes from dealData; when it is missing only the hint line is shown,
        // otherwise the title follows on a second line in 《》 brackets.
        if (TextUtils.isEmpty(mArticleTitle)) {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint));
        } else {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint) + "\n" + "《" + mArticleTitle + "》");
        }
        boolean isLastCard;
        // The last card is any index at or past cardCount − 1: with 5 cards index 4 is last, and
        // with a count of 0 index 0 also counts as last, so the adapter gets the submit layout.
        if (mCardIndex >= mCardCount - 1) {
            isLastCard = true;
        } else {
            isLastCard = false;
        }
        // The constructor reads getQuesType() from the work model, so that model must be non-null
        // here; on a repeat call the existing adapter only gets its data replaced.
        if (mChineseParagraphAdapter == null) {
            mChineseParagraphAdapter = new EnglishParagraphAdapter(_this(), isLastCard,mResType,mEnglishParagraphModels,
                    mEnglishIntensiveTrainingWorkModel.getQuesType());
        } else {
            mChineseParagraphAdapter.updateData(_this(), isLastCard,mResType, mEnglishParagraphModels);
        }
        mRvArticle.setAdapter(mChineseParagraphAdapter);
        //获取识别参数
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        // Starts the header's elapsed-time counter, which the last-card submit saves with
        // saveTimeLength.
        startExecuteTime();
    }

    @Override
    public void initEvent() {
        // The adapter must already exist from initView, since the listener is set on it without a
        // null check.
        mChineseParagraphAdapter.setOnClickItemListener(new EnglishParagraphAdapter.ClickItemListener() {

            /** 点击条目事件 **/
            @Override
            public void clickItem(final int position, final EnglishParagraphModel englishParagraphModel) {
                // Tapping a row scrolls it to the top and lets the adapter change its expanded
                // row, without starting a recording.
                moveToPosition(position);
            }

            /** 点击麦克风按钮 **/
            @Override
            public void clickRecord(final int position, final EnglishParagraphModel englishParagraphModel) {
                // Marks the press time; clickStopRecord reads singleEndTime to decide whether the
                // clip was long enough.
                CommonUtils.singleStartTime();
                // Records which sentence is being read; onError, onResult and afterTranslateMp3
                // all write their outcome to the model at this index.
                mCurrentReadPosition = position;
                isRecording = true;
                mSentenceStr = englishParagraphModel.getSentence();
                String contentPinyin = englishParagraphModel.getContentPinyin();
                // The sentence is trimmed before evaluation, and any pinyin is appended on its own
                // line so the evaluator gets both.
                String content = englishParagraphModel.getSentence().trim();
                if (!TextUtils.isEmpty(contentPinyin)) {
                    content = content + "\n" + contentPinyin;
                }
                // For resource type 8 a final "。" is added and the text is reduced to Han
                // characters: "你好 world" becomes "你好 world。" and then "你好。".
                if(mResType == 8){
                    content += "。";
                    content = parseFreedomTxtCharNew(content);
                }
                writeAudioStreamToEngine(content);
            }

            /** 停止录音 **/
            @Override
            public void clickStopRecord(int position, EnglishParagraphModel englishParagraphModel) {
                // Cleared first so the feedback button works again whichever branch follows.
                isRecording = false;
                //录制音频时长小于一秒钟提示
                if (CommonUtils.singleEndTime() < 1000) {
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    // Uses the index saved by clickRecord, so a stop must follow a start on the
                    // same screen.
                    EnglishParagraphModel model = mEnglishParagraphModels.get(mCurrentReadPosition);
                    model.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
                    if (mChineseParagraphAdapter != null) {
                        mChineseParagraphAdapter.evaluateFailedUpdateMyAudioStatus(mCurrentReadPosition, model);
                    }
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));
                    return;
                } else {
                    // Stopping, unlike cancelling, lets the evaluator finish and deliver the score
                    // through onResult.
                    stopEvaluate();
                }
            }

            @Override
            public void clickNext() {
                // Taps within 1500 ms of the previous tap are ignored, and each ignored tap also
                // resets the timestamp, so taps at 0, 1000, 2000 and 3600 ms pass only at 0 and
                // 3600.
                long endTime = System.currentTimeMillis();
                if (endTime - mNextStartTime < 1500) {
                    mNextStartTime = endTime;
                    return;
                }
                mNextStartTime = endTime;
                if (mChineseParagraphAdapter != null) {
                    List<EnglishParagraphModel> englishParagraphModels = mChineseParagraphAdapter.getEnglishParagraphModels();
                    // The adapter's models are copied into the content beans first, because the
                    // save and report events carry the work model that holds those beans.
                    updateRealData(englishParagraphModels);
                    saveDataEvent();
                    // On the last card a confirmation dialog appears; the screen is closed later
                    // by onUpdateChineseSpeechWorkItemStatusEvent once the submit status comes
                    // back.
                    if (mCardIndex >= mCardCount - 1) {
                        new CommonAlertDialog.Builder(_this())
                                .setTitle(R.string.work_submit_dialog_hint)
                                .setMessage(R.string.work_submit_dialog_message)
                                .setNegativeText(R.string.work_submit_dialog_cancel)
                                .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Posts the save event with true unconditionally, whereas
                                        // saveDataEvent sends false when there is only one
                                        // question.
                                        EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
                                        if (mHeaderWidget != null) {
                                            mHeaderWidget.saveTimeLength();
                                        }
                                        showDefaultLoadingDialog(getString(R.string.submit_hint));
                                        // Report type 2 goes with the final submit; the loading
                                        // dialog stays up until the status event dismisses it.
                                        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                                    }
                                })
                                .build()
                                .show();
                    } else {
                        // On a middle card the card is reported with type 1 and the screen closes
                        // at once; reportEvent posts nothing when the homework has a single
                        // question.
                        reportEvent(1);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 过滤文本，只保留汉字及紧跟在汉字后的标点。
     */
    private String parseFreedomTxtCharNew(String contentStr) {
        // Output is built up one character at a time; the input is first cleaned and its ellipses
        // normalised.
        String result = "";
        // Strips U+FEFF and turns each ellipsis form into one "。"; the six-dot form is replaced
        // before the three-dot form, so "······" becomes a single stop instead of two.
        contentStr = contentStr.replaceAll("\uFEFF", "").replace("······", "。").replace("···", "。").replace("⋯⋯", "。").replace("⋯", "。");
        char[] cs = contentStr.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char curChar = contentStr.charAt(i);
            // Characters in the CJK unified ideographs range 0x4E00–0x9FA5 are always kept;
            // letters, digits and spaces are dropped.
            if (curChar >= 0x4e00 && curChar <= 0x9fa5) {
                result += cs[i];
            } else {
                //标点符合也需要
                if ("，。；！？,.?!;".contains(String.valueOf(cs[i]))) {
                    int len = result.length();
                    if (len >= 1) {
                        char lastChar = result.charAt(len - 1);
                        if (lastChar >= 0x4e00 && lastChar <= 0x9fa5) {
                            result += cs[i];
                        }
                    }
                }
            }
        }
        return result;
    }

    /** 界面不可见时 **/
    @Override
    public void onPause() {
        // Pausing stops service playback and posts StopPlayAudioEvent so other players listening
        // on the bus stop as well.
        super.onPause();
        //停止播放音频
        MediaService.stopReading(this);
        //通知停止播放音频
        EventBus.getDefault().post(new StopPlayAudioEvent());
    }

    /** 界面销毁时 **/
    @Override
    protected void onDestroy() {
        // The recorder and evaluator are released before super.onDestroy and set to null, so later
        // conversion callbacks fall back to their null paths.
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
        // Dropping the adapter makes later volume, media and conversion callbacks skip their
        // adapter updates.
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter = null;
        }
    }

    @Override
    public void onBackAction() {
        // The header's back button takes the same confirm-before-leaving path as the system back
        // key.
        onBackPressed();
    }

    /** 反馈 **/
    @Override
    public void onClickRightAction() {
        // Feedback is blocked while a recording is running, so the evaluator and recorder are
        // never left running behind the feedback page.
        if (isRecording) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            return;
        }
        //停止播放语音
        MediaService.stopReading(this);
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.stopPlayExampleAudio();
            mChineseParagraphAdapter.myAudioPlayComplete();
        }
        // The feedback text is prefilled from a format string with the homework id and title.
        String content = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "",content,true, 2, 2);
    }

    /** 返回按钮响应 **/
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the screen closes only through the dialog's confirm
        // button, and cancel keeps the student here.
        new CommonAlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Progress is saved and reported only when the adapter's
                        // allLocalAudioUrlExist returns true; otherwise the screen just closes and
                        // nothing is written.
                        boolean isAllUrlExist = false;
                        if (mChineseParagraphAdapter != null) {
                            isAllUrlExist = mChineseParagraphAdapter.allLocalAudioUrlExist();
                        }
                        MyLogUtil.d("isAllUrlExist", "" + isAllUrlExist);
                        if (isAllUrlExist) {
                            List<EnglishParagraphModel> chineseParagraphModels = mChineseParagraphAdapter.getEnglishParagraphModels();
                            updateRealData(chineseParagraphModels);
                            // DissMissDialogEvent is posted before the save and type-4 report
                            // events.
                            EventBus.getDefault().post(new DissMissDialogEvent());
                            saveDataEvent();
                            reportEvent(4);
                        }
                        finish();
                    }
                })
                .build()
                .show();
    }

    private void saveDataEvent() {
        // The save event's flag is true only when the homework has more than one question in
        // total; a single-question homework posts false.
        if (mAmountCount > 1) {
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
        } else {
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(false, mCardIndex, mEnglishIntensiveTrainingWorkModel));
        }
    }

    private void reportEvent(int reportType) {
        // With only one question in total nothing is reported; the only report then comes from the
        // last-card submit dialog.
        if (mAmountCount > 1) {
        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", reportType, mEnglishIntensiveTrainingWorkModel));
        }
    }

    /** 更新实际上传数据 **/
    private void updateRealData(List<EnglishParagraphModel> chineseParagraphModels) {
        // Models and beans are paired by index, which holds because createModel built exactly one
        // model per bean in the same order; a longer model list would overrun mContentBeanList.
        int dataSize = CollectionUtil.size(chineseParagraphModels);
        for (int i = 0; i < dataSize; i++) {
            EnglishParagraphModel englishParagraphModel = chineseParagraphModels.get(i);
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(i);
            contentBean.setLocalSenAudioUrl(englishParagraphModel.getLocalSenAudioUrl());
            contentBean.setAccuracy(englishParagraphModel.getAccuracy());
            contentBean.setIntegrity(englishParagraphModel.getIntegrity());
            contentBean.setStandard(englishParagraphModel.getStandard());
            contentBean.setFluency(englishParagraphModel.getFluency());
            contentBean.setScore(englishParagraphModel.getSenCardTotalScore());
            contentBean.setCellstatus(englishParagraphModel.getCellstatus());
            contentBean.setContent(englishParagraphModel.getSentence());
            // The evaluator session id stored on the model is copied so the saved bean points back
            // to its evaluation.
            contentBean.setEvaluateSid(englishParagraphModel.getEvaluateSid()); // sid
        }
    }

    /**
     * 把音频数据写入讯飞引擎
     * @param mSentenceStr 正文
     */
    private void writeAudioStreamToEngine(final String mSentenceStr) {
        // Below API 23 there are no runtime permissions, so a probe recording state of −2 is taken
        // as no microphone access: a permission event is posted and any running evaluation or
        // recording is stopped.
        if (Build.VERSION.SDK_INT < 23) {
            //低于23时通过录音状态检测权限
            int recordState = AudioPermissionUtil.getRecordState();
            if (recordState == -2) {
                EventBus.getDefault().post(new AndPermissionEvent());
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                }
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
                return;
            }
        }
        // On newer systems recording starts only with RECORD_AUDIO granted; without it the
        // evaluator and recorder are stopped and no prompt is raised here.
        if (AndPermission.hasPermissions(_this(), Manifest.permission.RECORD_AUDIO)) {
            record(mSentenceStr);
        } else {
            if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                mSpeechEvaluator.cancel();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
            }
        }
    }

    /**
     * 录制音频数据
     */
    private void record(String mSentenceStr) {
        // The evaluator is told to keep its own copy of the input at a timestamped path;
        // translateMp3 later reads the same ise_audio_path parameter to find the file to convert.
        if (mSpeechEvaluator != null) {
            StringBuilder tempBuilder = new StringBuilder();
            tempBuilder.append(Environment.getExternalStorageDirectory());
            tempBuilder.append(SpeechEngineManager.DIR_PATH);
            tempBuilder.append(SpeechEngineManager.AUDIO_WAV_BASE_PATH);
            tempBuilder.append("/msc/");
            tempBuilder.append(System.currentTimeMillis());
            tempBuilder.append(".wav");
            mSpeechEvaluator.setParameter("ise_audio_path", tempBuilder.toString());
        }
        File fileBaseDir = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework");
        final String fileBasePath = fileBaseDir.getAbsolutePath();
        // The timestamp is the file name passed to createDefaultAudio; the wav and pcm paths built
        // from it are only logged.
        final String fileName = String.valueOf(System.currentTimeMillis());
        String fileBaseWavPath  = fileBasePath
                + File.separator + getResources().getString(R.string.student_english_audio_directory_name)
                + File.separator + "wav" + File.separator + fileName + ".wav";
        String fileBaseMp3Path  = fileBasePath
                + File.separator + getResources().getString(R.string.student_english_audio_directory_name)
                + File.separator + "pcm" + File.separator + fileName + ".pcm";
        MyLogUtil.d("ChineseParagraph","fileBasePath--->"+fileBaseMp3Path+"\nfileBaseWavPath--->"+fileBaseWavPath);

        try {
            // A new session starts only when the recorder is idle; in any other recorder state it
            // is stopped, so a second tap during recording does not start a second session.
            if (mSpeechEvaluator != null && mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                //保存录音
                mAudioRecorder.createDefaultAudio(fileName);
                mAudioRecorder.startRecord();
                //开始评测
                final int ret = mSpeechEvaluator.startEvaluating(mSentenceStr, null, EnglishArticleParagraphEvaluateActivity.this);
                //开始写入音频
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] data, int begin, int end) {
                        if (ret == 0) {
                            if (mSpeechEvaluator != null && data != null) {
                                // Each chunk is written whole from offset 0, so the begin and end
                                // arguments are not used.
                                mSpeechEvaluator.writeAudio(data, 0, data.length);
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
        } catch (IllegalStateException e) {
            Toast.makeText(_this(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onVolumeChanged:音量回调
     * @param v 音量
     * @param data 字节流
     */
    @Override
    public void onVolumeChanged(int v, byte[] data) {
        // The volume computed from the raw bytes is multiplied by 10 before it reaches the
        // adapter's level display.
        int value = VolumeUtil.computeVolume(data, data.length);
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.setVolumeValue(10 * value);
        }
    }

    /**
     * onBeginOfSpeech:开始说话回调
     * stopReading:停止朗读
     */
    @Override
    public void onBeginOfSpeech() {
        // Any service playback is stopped once the evaluator reports that speech has begun.
        MediaService.stopReading(_this());
    }

    /**
     * onEndOfSpeech:停止说话回调
     */
    @Override
    public void onEndOfSpeech() {
        // When the evaluator detects the end of speech, evaluation and recording stop without a
        // tap, and the result then arrives through onResult.
        stopEvaluate();
    }

    /**
     * onResult:返回结果.停止评测
     * @param evaluatorResult
     * @param isLast
     */
    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
        // Only the final result is parsed; partial callbacks with isLast false are ignored.
        if (isLast) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(evaluatorResult.getResultString());
            //对评测返回结果进行解析
            getEvaluateScore(buffer.toString());
            //转换为mp3
            try {
                // Conversion runs asynchronously and finishes in afterTranslateMp3, which reads
                // the fields getEvaluateScore just set, so scoring has to come first; an exception
                // thrown while the conversion is set up is only printed, and then no model update
                // happens for this recording.
                translateMp3();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stops the recorder and any evaluation still marked running now that the final result
            // is in.
            stopEvaluate();
        }
    }

    /**
     * onError:错误回调
     * @param speechError
     */
    @Override
    public void onError(SpeechError speechError) {
        // Score fields are cleared so stale values are not saved, and the current row returns to
        // its start state before the error toast.
        resetValue();
        EnglishParagraphModel model = mEnglishParagraphModels.get(mCurrentReadPosition);
        model.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
        if (mChineseParagraphAdapter != null) {
            mChineseParagraphAdapter.evaluateFailedUpdateMyAudioStatus(mCurrentReadPosition, model);
        }
        stopEvaluate();
        SpeechUtil.toast(_this(), speechError);
    }

    /**
     * onEvent:扩展事件回调，记录会话id
     */
    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // Only event type 20001 is read; its session_id is kept in mSid and stored on the model in
        // afterTranslateMp3.
        if (20001 == i) {
            mSid = bundle.getString("session_id");
            MyLogUtil.d("chinese_sentence", "session id =" + mSid);
        }
    }

    /** 重置评测结果 **/
    private void resetValue() {
        // Clears the score and status fields and the current sentence; mSid and mErrorWords keep
        // their values.
        toneScore = 0;
        integrity = 0;
        fluency = 0;
        phoneScore = 0;
        senCardScore = 0;
        cerCellWordStatus = "";
        mSentenceStr = "";
        standard = 0;
        contentStr = "";
        accuracy = 0;
    }

    /**
     * 获取评测分数
     */
    private void getEvaluateScore(String resultString) {
        // The XML result is parsed into sentences, words, syllables and phones, plus string-valued
        // dimension scores and a numeric total.
        Result result = new XmlResultParser().parse(resultString);
        boolean isRejected = result.is_rejected;
        try {
            // 拼接每个word的状态
            cerCellWordStatus = "";
            for (Sentence sentence : result.sentences) {
                contentStr = mContentBeanList.get(mCurrentReadPosition).getText();
                cerCellWordStatus = cerCellWordStatus + getWordStatus(sentence.words);
            }
            try {
                String[] split = contentStr.split(" ");
                //未评测到的词补1
                for (int index = cerCellWordStatus.length(); index < split.length; index++) {
                    cerCellWordStatus = cerCellWordStatus + "1";
                }
            } catch (Exception e) {
                MyLogUtil.e("补齐01状态失败");
            }
            String accuracy_score = result.accuracy_score;
            String fluency_score = result.fluency_score;
            String integrity_score = result.integrity_score;
            String standard_score = result.standard_score;
            // Each dimension is rounded before it is multiplied by 20, so a raw "4.3" becomes 4
            // and then 80, and these scores move in steps of 20; an empty score counts as "0".
            this.accuracy = getBaiFen(Float.parseFloat(TextUtils.isEmpty(accuracy_score) ? "0" : accuracy_score)) * 20;
            this.fluency = getBaiFen(Float.parseFloat(TextUtils.isEmpty(fluency_score) ? "0" : fluency_score)) * 20;
            this.integrity = getBaiFen(Float.parseFloat(TextUtils.isEmpty(integrity_score) ? "0" : integrity_score)) * 20;
            this.standard = getBaiFen(Float.parseFloat(TextUtils.isEmpty(standard_score) ? "0" : standard_score)) * 20;
            MyLogUtil.d(TAG, "content:" + result.content + "--AccuracyScore:" + result.accuracy_score + "--TotalScore:" + result.total_score + "Fluency:" + result.fluency_score + "--StandardScore:" + result.standard_score + "--IntegrityScore:" + result.integrity_score + "--time:" + DateUtil.getDate());
            //按配置的维度权重计算总分
            if (mConfigureEngineResponse == null) {
                // The total is multiplied before rounding, so a raw 4.3 gives 86; this is used
                // whenever no configured weights are available.
                senCardScore = getBaiFen(result.total_score * 20f);
            } else {
                ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap = mConfigureEngineResponse.getArrayEnMap();
                if(arrayEnMap == null) {
                    senCardScore = getBaiFen(result.total_score * 20f);
                } else {
                    // Weights come from the cached engine configuration under "read_sentence"; any
                    // missing level in that chain falls back to the scaled engine total.
                    SpeechEnConfigureEngineModel speechEnConfigureEngineModel = arrayEnMap.get("read_sentence");
                    if (speechEnConfigureEngineModel == null) {
                        senCardScore = getBaiFen(result.total_score * 20f);
                    } else {
                        SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = speechEnConfigureEngineModel.getXmlDimensionBean();
                        if (xmlDimensionBean == null) {
                            senCardScore = getBaiFen(result.total_score * 20f);
                        } else {
                            double total = xmlDimensionBean.getTotal();
                            // A configured total of exactly 1.0 also uses the engine total; any
                            // other value uses the weighted sum, e.g. 0.2·80 + 0.4·100 + 0.2·60 +
                            // 0.2·80 = 84.
                            if (total == 1.0) {
                                senCardScore = getBaiFen(result.total_score * 20f);
                            } else {
                                senCardScore = (int) Math.round((this.fluency * xmlDimensionBean.getFluency()) + (this.accuracy * xmlDimensionBean.getAccuracy()) + (this.integrity * xmlDimensionBean.getIntegrity()) + (this.standard * xmlDimensionBean.getStandard()));
                            }
                        }
                    }
                }

            }
            // standard is replaced by the card score, so the standard stored on the model always
            // equals the total.
            this.standard = senCardScore;
        } catch (Exception e) {
            MyLogUtil.d("EnglishDramaActivity" + "===senCardScore", e.getMessage());
        }
        //评测被拒时提示
        if (isRejected) {
            // A rejected evaluation only shows a hint; its scores are still saved and used.
            ToastUtil.showShort(this, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }
    }

    private int getBaiFen(float f) {
        // Math.round rounds halves up, so 84.5 becomes 85 and −0.5 becomes 0.
        return Math.round(f);
    }

    /**
     * 将words加入集合并原样返回
     */
    private ArrayList<Word> getWords(ArrayList<Word> words) {
        // Appends every word, silence entries included, to wordArrayList, which is never cleared
        // here, and returns the same list.
        wordArrayList.addAll(words);
        return words;
    }

    /***
     * 通过Word的状态获取所有错误的词集合
     */
    private void getWrongCharacter(ArrayList<Word> words) {
        // The list is rebuilt on each call; because the first test already needs dp_message 0, a
        // word is added only when getSyllStatus finds a faulty syllable or phone.
        mErrorWords.clear();
        for (int i = 0; i < words.size(); i++) {
            //获取每个word
            Word word = words.get(i);
            if (word == null) {
                continue;
            }
            //非静音且有发音缺陷的word
            if (word.dp_message == 0 && !word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")
                    && (word.dp_message != 0 || getSyllStatus(word.sylls) != 0)) {
                mErrorWords.add(word);
            }
        }
    }

    /**
     * 返回每个有效word的状态串
     */
    private String getWordStatus(List<Word> list) {
        // Gives one character per non-silence word, "0" when clean and "1" otherwise; the "sil"
        // test also matches "silv", and words [sil, hello(ok), world(bad), sil] give "01".
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            Word word = list.get(i);
            if (word != null) {
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    // preWord ends up holding the last non-silence word of the list.
                    preWord = word;
                }
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    if (word.dp_message == 0 && getSyllStatus(word.sylls) == 0) {
                        //发音正确为0
                        str = str.concat("0");
                    } else {
                        //发音有误为1
                        str = str.concat("1");
                    }
                }
            }
        }
        return str;
    }

    /**
     * 词下面音节的状态
     */
    private int getSyllStatus(List<Syll> list) {
        // Returns 1 as soon as a syllable has dp_message 1 or any of its phones has a nonzero
        // dp_message or perr_msg; an empty list returns 0.
        int status = 0;
        for (int i = 0; i < list.size(); i++) {
            Syll syll = list.get(i);
            if (syll.dp_message == 1) {
                status = 1;
                break;
            }
            ArrayList<Phone> phones = syll.phones;
            for (int j = 0; j < phones.size(); j++) {
                Phone phone = phones.get(j);
                if (phone.dp_message != 0 || phone.perr_msg != 0) {
                    return 1;
                }
            }
        }
        return status;

    }

    /**
     * 在标点位置补零
     */
    private String addStatus0() {
        // Inserts a "0" at each punctuation, symbol or newline index of mSentenceStr, or appends
        // one when the index is past the end: status "011" with "Hi, you." becomes "0101" and then
        // "01010".
        String tempCharErrorWordStatus = cerCellWordStatus;
        Matcher m = Pattern.compile("[\\p{P}|\\p{S}|\\n]").matcher(mSentenceStr);
        while (m.find()) {
            int start = m.start();
            StringBuilder sb = new StringBuilder(tempCharErrorWordStatus);
            if (start > tempCharErrorWordStatus.length()) {
                tempCharErrorWordStatus = sb.append(0).toString();
            } else {
                tempCharErrorWordStatus = sb.insert(start, 0).toString();
            }
        }
        return tempCharErrorWordStatus;
    }

    public void stopEvaluate() {
        // isEvaluating is checked, so the repeated calls from onEndOfSpeech, onResult and
        // clickStopRecord stop an evaluation only once; the recorder is stopped every time.
        if (null != mSpeechEvaluator && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }

    }

    /** 将评测录音转换成mp3格式，使用第三方框架 **/
    private void translateMp3() {
        // Converts the evaluator's own copy of the recording, found through ise_audio_path, into
        // MP3; once the evaluator has been released the source is an empty-path file.
        AndroidAudioConverter.with(getApplicationContext())
                // Your current audio file
                .setFile(mSpeechEvaluator == null ? new File("") : new File(mSpeechEvaluator.getParameter("ise_audio_path")))
                // Your desired audio format
                .setFormat(AudioFormat.MP3)
                // An callback to know when conversion is finished
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        // Results that arrive after the screen is closing are dropped, since the
                        // models and dialogs are no longer shown.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (mSpeechEvaluator != null) {
                            File file = new File(mSpeechEvaluator.getParameter("ise_audio_path"));
                            file.exists();
                        }
                        MyLogUtil.d("AndroidAudioConverter_para","onSuccess------>tansLateMp3 is onSuccess");
                        // When no converted file comes back, an empty placeholder MP3 with the
                        // "cyxx_empty_" prefix is created in the record folder, so the model still
                        // gets an audio path and its scores are kept.
                        if (convertedFile == null) {
                            MyLogUtil.i("AndroidAudioConverter_para","onSuccess------>convertedFile is null");
                            File fileBaseDir = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework");
                            final String fileBasePath = fileBaseDir.getAbsolutePath();
                            long curTime =  System.currentTimeMillis();
                            String fileBaseMp3Path  = fileBasePath
                                    + File.separator + getResources().getString(R.string.student_english_audio_directory_name)
                                    + File.separator + "record" + File.separator + "cyxx_empty_" + curTime + ".mp3";
                            File file = new File(fileBaseMp3Path);
                            if(!FileUtil.isFileExist(fileBaseMp3Path)){
                                boolean b = FileUtil.createFile(file);
                                if(!b){
                                    MyLogUtil.i(TAG,"占位文件创建失败");
                                }
                            }
                            afterTranslateMp3(fileBaseMp3Path);
                        } else {
                            afterTranslateMp3(convertedFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // On failure an empty timestamped MP3 is created as well, so the scores
                        // still reach the model even though no playable audio exists.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        MyLogUtil.d("AndroidAudioConverter_para","onFailure------>tansLateMp3 is failure");
                        File fileBaseDir = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework");
                        final String fileBasePath = fileBaseDir.getAbsolutePath();
                        long curTime =  System.currentTimeMillis();
                        String fileBaseMp3Path  = fileBasePath
                                + File.separator + getResources().getString(R.string.student_english_audio_directory_name)
                                + File.separator + "record" + File.separator + curTime + ".mp3";
                        File file = new File(fileBaseMp3Path);
                        if(!FileUtil.isFileExist(fileBaseMp3Path)){
                            FileUtil.createFile(file);
                        }
                        afterTranslateMp3(fileBaseMp3Path);
                    }
                })
                .convert();
    }

    /** 更新数据 **/
    private void afterTranslateMp3(String filePath) {
        // Both conversion callbacks always pass a non-empty path, so this check only stops direct
        // calls with an empty path.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Copies the values from getEvaluateScore and onEvent onto the sentence just read;
        // updateRealData later moves them into the content bean.
        EnglishParagraphModel model = mEnglishParagraphModels.get(mCurrentReadPosition);
        model.setLocalSenAudioUrl(filePath);
        model.setAccuracy(accuracy);
        model.setIntegrity(integrity);
        model.setStandard(standard);
        model.setFluency(fluency);
        model.setSenCardTotalScore(senCardScore);
        model.setCellstatus(cerCellWordStatus);
        model.setErrorWords(mErrorWords);
        // Stores the sentence as captured in clickRecord, not the text that was filtered or had
        // pinyin added for evaluation.
        model.setSentence(mSentenceStr);
        model.setEvaluateSid(mSid);
        model.setWaiteReadPosition(mCurrentReadPosition + 1);
        model.setLanguage("chinese_sentence");
        model.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
        showRankDialog(senCardScore);
        // A feedback sound is picked by score band: under 60, 60–69, 70–84 and 85 or more each
        // start a different local sound, so 84 falls in the third band.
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
            mChineseParagraphAdapter.updateMyAudioStatus(mCurrentReadPosition, model);
        }

        //推送新的测评数据后，自动移动到下一个句子
        boolean isMoveToNext = !(senCardScore < 60);
        // The default-read flag is read before it is cleared, so only the first result for this
        // model sees its original value.
        sleep(model.isDefaultRead(), isMoveToNext);
        model.setDefaultRead(false);
    }

    /** 对评测分数进行显示 **/
    public void showRankDialog(int score) {
        // Skipped while the screen is closing, since a dialog cannot be shown on a finishing
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is reused for every score; it cannot be dismissed by the student and is
        // closed by sleep after one second.
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(score);
        mSpeechAlertDialog.show();
    }

    /** 隐藏评测信息 **/
    private void dismissRankDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSpeechAlertDialog != null) {
            mSpeechAlertDialog.dismiss();
        }
    }

    public void sleep(boolean isDefaultRead, boolean isMoveToNext) {
        //停止播放语音
        MediaService.stopReading(EnglishArticleParagraphEvaluateActivity.this);
        // One second later the rank dialog closes and the list may advance; the condition reduces
        // to "advance unless the sentence is default-read and scored below 60", and nothing moves
        // past the last row (with 5 rows, row 4 stays).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRankDialog();
                //判断是否是第一句话，并且需要不进行移动
                if ((isDefaultRead && isMoveToNext) || !isDefaultRead) {
                    if (mCurrentReadPosition + 1 > CollectionUtil.size(mEnglishParagraphModels) - 1) {
                        return;
                    }
                    moveToPosition(mCurrentReadPosition + 1);
                }
            }
        }, 1000);
    }

    /** 滑动到指定位置 **/
    public void moveToPosition(int currentPosition) {
        // Any move clears isRecording; −1 is ignored, and the row is then aligned to the top with
        // an offset of 0, which needs the RecyclerView's layout manager to be a
        // LinearLayoutManager.
        isRecording = false;
        if (currentPosition != -1) {
            mRvArticle.scrollToPosition(currentPosition);
            LinearLayoutManager mLayoutManager =
                    ((LinearLayoutManager) mRvArticle.getLayoutManager());
            mLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
            if (mChineseParagraphAdapter != null) {
                mChineseParagraphAdapter.modifyData(currentPosition);
            }

        }
    }

    /** 处理数据 **/
    private void dealData() {
        // Each missing level returns early and leaves the model list empty; only the first
        // question is used, and mResType is set before the source is checked.
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return;
        }
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeanList.get(0);
        if (quesBean == null) {
            return;
        }
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
        mResType = quesBean.getRestype();
        if (source == null) {
            return;
        }
        mContentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        // The heading title is taken from the same first question whose content beans drive the
        // list.
        mArticleTitle = mEnglishIntensiveTrainingWorkModel.getQuesBeanList().get(0).getTitle();
        createModel();
    }

    /** 创建数据模型 **/
    private void createModel() {
        // Exactly one model is made per content bean, in the same order; updateRealData and
        // getCardScore rely on that index match.
        if (mEnglishParagraphModels == null) {
            mEnglishParagraphModels = new ArrayList<>();
        } else {
            mEnglishParagraphModels.clear();
        }
        int dataSize = CollectionUtil.size(mContentBeanList);
        for (int i = 0; i < dataSize; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(i);
            EnglishParagraphModel englishParagraphModel = new EnglishParagraphModel();
            // The evaluation text is preferred, then the display text; if both are empty the
            // sentence is stored as "" and the row still appears.
            if (!TextUtils.isEmpty(contentBean.getEvaluteText())) {
                englishParagraphModel.setSentence(contentBean.getEvaluteText());
            } else if (!TextUtils.isEmpty(contentBean.getText())) {
                englishParagraphModel.setSentence(contentBean.getText());
            } else {
                MyLogUtil.e(TAG, "评测内容为空");
                englishParagraphModel.setSentence("");
            }
            // Only the first sentence starts expanded, and every row begins in the start-record
            // state.
            englishParagraphModel.setExpand(i == 0);
            englishParagraphModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
            englishParagraphModel.setExampleAudioUrl(contentBean.getAudio());
            englishParagraphModel.setMutil(false);
            englishParagraphModel.setHasPlayingExampleAudio(false);
            mEnglishParagraphModels.add(englishParagraphModel);
        }
    }

    /** 载入语音评测识别引擎 **/
    private void loadSpeechEngine() {
        // The evaluator uses US English in read_sentence mode with cached engine rules, the same
        // mode key that getEvaluateScore looks up for its weights.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this,
                "en_us",
                "read_sentence",
                SpeechEngineUtil.getEngineRuleCache());
    }

    /** 初始化录音 **/
    private void initRecord() {
        // The recorder is created only once; record() checks its status before each new session.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    /** 开启计时任务 **/
    private void startExecuteTime() {
        // Binds the header timer to this homework; mHeaderWidget must already be set by initView,
        // because this call comes before the null check.
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * 音频管理事件类回调
     *
     * @param event
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Load and start events need nothing; on completion of service playback the adapter's play
        // state is reset, and a completed local sound such as the score feedback just stops the
        // local service.
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                //停止播放语音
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
     * 刷新作业数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> event) {
        // Event 8 carries this homework's submit status: success closes the loading dialog and the
        // screen, and failure offers a retry that posts the type-2 report again.
        if (event != null && event.event == 8) {
            EnglishIntensiveTrainingHomeWorkInfo homeworkInfo = event.data;
            if (homeworkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (homeworkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

    /** 获取卡片得分 **/
    private int getCardScore() {
        // Integer average of the bean scores, which updateRealData must have copied in first:
        // scores 80, 75 and 90 give 245 / 3 = 81, with the fraction dropped.
        int size = mContentBeanList.size();
        int total = 0;
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(i);
            total = total + contentBean.getScore();
        }
        return total / size;
    }


}
