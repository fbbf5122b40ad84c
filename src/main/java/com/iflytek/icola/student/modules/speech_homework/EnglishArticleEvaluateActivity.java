/*
 * Runs one English article read-aloud item: it loads the article sentences from the launch intent,
 * lets the student play the example audio, a single sentence's audio or their own last recording,
 * and records speech that streams chunk by chunk into a SpeechEvaluator. When the evaluator
 * delivers its final XML result, getEvaluateScore turns it into dimension scores, an overall card
 * score and per-sentence word marks. translateMp3 then converts the evaluator's saved WAV to MP3,
 * and afterTranslateMp3 stores everything on the question bean and posts EventBus save and report
 * events for the parent screen. Playback is steered by shared toggle flags (isCanPlaying,
 * isItemCanPlaying, isPlayingMyAudio), and error recovery is steered by isError and
 * isClickReEvaluate. initView, initEvent and the recording path all read fields that initData
 * fills, and the adapter that initEvent uses is created in initView.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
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
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.module_user_student.model.SentenceModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.view.SpeechRankAlertDialog;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.EnglishArticleSentenceAdapter;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.icola.student.view.SpeechScoreRankView;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.audio.NetworkUtils;
import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.record.RecordStreamListener;
import dalrovia.down.com.lib_speech_engine.record_utils.FucUtil;
import dalrovia.down.com.lib_speech_engine.result.Result;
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
 * 英语跟读-语音评测文章页面
 */
public class EnglishArticleEvaluateActivity extends StudentBaseMvpActivity implements EvaluatorListener, HeaderWidget.OnHeaderHeaderListener {
    /**
     * Intent extra keys. start writes every key and initData reads every key back, so a renamed
     * key must change in both places. Three keys are private because only this class uses them.
     */
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    /**
     * Homework id passed to the header timer, the feedback screen and the logs.
     */
    private String mHomeWorkId;
    /**
     * Only the first element is used. initData stores it in mQuesBean, and dealData writes this
     * card's results into that bean.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    /**
     * Zero-based card position. Together with mCardCount it decides whether this is the last card,
     * which is the case when mCardIndex >= mCardCount - 1.
     */
    private int mCardIndex;
    /**
     * Questions already done and the question total. They feed the progress bar, and every save or
     * report event from afterTranslateMp3 and dealData is posted only when mAmountCount is greater
     * than 1.
     */
    private int mHasCompleteCount;
    private int mAmountCount;
    private int mCardCount;
    /**
     * Falls back to 202 when the extra is missing, and is forwarded unchanged to FeedBackActivity.
     */
    private int workType;
    private String mTitle;
    private HeaderWidget mHeaderWidget;
    private String mArticleTitle;
    /**
     * First entry of the source audio list. It stays null when that list is empty, and then the
     * trumpet tap returns right after stopping the other playback.
     */
    private String mExampleAudioUrl;
    // 跟读控件
    private ProgressBar mProgressBar;
    private RecyclerView mRvSentenceView;
    private ImageView mImageTrumpet, mImageRecord, mImageRecordStop, mVoiceLeft, mVoiceRight, mIvMyAudio, mIvEvaluate;
    private TextView mTvHint, mTvGoOn, mTvTitle;
    private View mReRecordStop, mReRecordEvaluate;
    private LoadingDialog mLoadingDialog;
    private SpeechScoreRankView mSpeechRankView;
    // 跟读是否可点击
    private int mPrePosition = -1;
    /**
     * Each of these three flags means "the next tap starts playback": isItemCanPlaying for
     * sentence rows, isCanPlaying for the example audio and isPlayingMyAudio for the student's
     * recording. resetStatus sets all three back to true.
     */
    private boolean isItemCanPlaying = true;
    private boolean isCanPlaying = true;
    private boolean isPlayingMyAudio = true;
    /**
     * Set to true by showEvaluateView and to false by hideStopRecordView. While it is true,
     * sentence row taps are ignored.
     */
    private boolean isEvaluating = false; //录音停止后进入评测中是否可以停止
    // 允许评测语音时长（15分钟）
    private static final int MAX_RECORD_LENGTH = 15 * 60 * 1000;
    // 最大振幅
    private static final double MAX_VOL = 500;
    /**
     * All sentence evaluation texts joined together. When it is empty, the record and re-read
     * buttons only show a toast.
     */
    private String mEvaluateText = "";
    /**
     * Per-dimension scores, each computed as round(engine value) * 20. That makes each one a
     * multiple of 20, for example 3.6 gives 4 * 20 = 80.
     */
    private int accuracy;
    private int fluency;
    private int standard;
    private int integrity;
    /**
     * Overall score for this card. writeAudioStreamToEngine resets it to 0, getEvaluateScore sets
     * it, and every report event carries it, including the submission that follows a failed
     * commit.
     */
    private int mCardScore = 0;
    /**
     * Rebuilt on every result. dealData hands this same list object to mQuesBean.
     */
    List<SentenceModel> mSentences = new ArrayList<>();
    // 跟读句子rv
    private EnglishArticleSentenceAdapter mEnglishArticleSentenceAdapter;
    //文件存放路径
    private String audioPath;
    /**
     * PCM path built in record from the recording timestamp. The error paths re-feed this file to
     * the evaluator through writeAudioFileToEngine.
     */
    private String fileBasePath;
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    private SpeechRankAlertDialog mSpeechAlertDialog;
    /**
     * Text of the last recording request. onActivityResult replays it after the user returns from
     * the permission settings screen.
     */
    private String mTextWord = "";
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;
    /**
     * True from the record tap until the stop tap or until the converted result arrives. While it
     * is set, the header's right button shows a hint once instead of opening feedback.
     */
    private boolean mIsClickRecord = false;
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContentBeanList;
    /**
     * Set only by onError and cleared on speech begin, on result and on a new record tap. It
     * decides whether the stop tap and the timeout re-evaluate the saved PCM file.
     */
    private boolean isError = false;
    //音量
    private int volumeNum;
    private long mBeginTime;
    private static final int MSG_VOLUME = 1;
    // 语音评测Session ID
    private String mSid = "";
    // Handler
    private Handler mVoiceHandler = new VoiceHandler();
    /**
     * Decides how onError reports a failure: true shows the retry dialog, false shows only a
     * toast. The stop tap and the dialog's re-evaluate button set it to true, while the record
     * tap, re-read and onResult clear it.
     */
    private boolean isClickReEvaluate = false;
    private AnimationDrawable mArticleAnimation;
    private SpeechEvaluator mSpeechEvaluator;
    private AudioRecorder mAudioRecorder;
    private SpeechError mSpeechError;
    private RotateAnimation rotate;
    private ObjectAnimator mViewAnimator;

    /**
     * Launches this screen with the card data. The model is read back with getSerializableExtra,
     * so it travels through the Serializable form of the extra.
     */
    public static void start(Context from, String homeWorkId, int cardPosition, int cardCount,
                             EnglishIntensiveTrainingWorkModel cardContentsResponse, int completeQuesCount,
                             int quesAllCount, String homeWorkTitle, int workType) {
        Intent l_intent = new Intent(from, EnglishArticleEvaluateActivity.class);
        l_intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        l_intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        l_intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        l_intent.putExtra(EXTRA_CARD_CONTENTS, cardContentsResponse);
        l_intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, completeQuesCount);
        l_intent.putExtra(EXTRA_QUES_ALL_COUNT, quesAllCount);
        l_intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        l_intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        from.startActivity(l_intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_speech_article;
    }

    @Override
    public void initData() {
        // The engine and the recorder are created before the intent is parsed, so they exist even
        // when one of the early returns below stops initData.
        loadSpeechEngine();
        initRecord();
        Intent l_intent = getIntent();
        mHomeWorkId = l_intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = l_intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = l_intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mHasCompleteCount = l_intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = l_intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        workType = l_intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 202);
        mTitle = l_intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) l_intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // Each early return leaves the later fields at their defaults. If the text is never built,
        // mEvaluateText stays empty and recording is refused with a toast.
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        mQuesBeanList = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        mQuesBean = mQuesBeanList.get(0);
        if (mQuesBean == null) {
            return;
        }
        mArticleTitle = mQuesBean.getTitle();
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean l_source = mQuesBean.getSource();
        if (l_source == null) {
            return;
        }
        List<String> l_audios = l_source.getAudios();
        if (!CollectionUtil.isEmpty(l_audios)) {
            // Only the first audio is used as the whole-article example.
            mExampleAudioUrl = l_audios.get(0);
        }
        mContentBeanList = l_source.getContent();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        // 英语跟读篇章的评测字段
        int l_contentSize = mContentBeanList.size();
        StringBuilder l_builder = new StringBuilder();
        for (int i = 0; i < l_contentSize; i++) {
            l_builder.append(mContentBeanList.get(i).getEvaluteText());
            mContentBeanList.get(i).setArticleSenPlayAudio(false);
        }
        mEvaluateText = l_builder.toString();
        // Chooses the engine's timing mode from the word count of the joined text. It must run
        // after the text is built.
        setSpeechEngineEvaluateTextType(mEvaluateText);
        MyLogUtil.d(TAG, "homeworkid:" + mHomeWorkId);
        MyLogUtil.d(TAG, "worktype:" + workType);
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        // 题目进度的总进度
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        // 题目总进度的rv控件
        mRvSentenceView = (RecyclerView) $(R.id.recyle_sentence);
        // 录音布局
        View l_reRecord = $(R.id.re_record);
        // 录音停止布局
        mReRecordStop = $(R.id.record_stop);
        // 喇叭
        mImageTrumpet = (ImageView) $(R.id.image_trumpt);
        // 录音图标
        mImageRecord = (ImageView) $(R.id.image_record);
        // 录音停止图标
        mImageRecordStop = (ImageView) $(R.id.image_record_stop);
        // 录音停止时左边的动画
        mVoiceLeft = (ImageView) $(R.id.voice_left);
        // 录音停止时右边的动画
        mVoiceRight = (ImageView) $(R.id.voice_right);
        // 留言灰色提示文字
        mTvHint = (TextView) $(R.id.tv_hint);
        // 播放我的读音的icon
        mIvMyAudio = (ImageView) $(R.id.iv_my_audio);
        // 初始化设置我的录音的ima
        mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
        //继续学习按钮
        mTvGoOn = (TextView) $(R.id.tv_go_on);
        //语音评测的题目
        mTvTitle = (TextView) $(R.id.tv_article_title);
        //录音切换到评测按钮布局
        mReRecordEvaluate = findViewById(R.id.re_evaluate);
        //评测分数显示
        mSpeechRankView = findViewById(R.id.score_rank_view);
        mIvEvaluate = findViewById(R.id.image_evaluate);
        // The continue button stays disabled until afterTranslateMp3 enables it, so a card cannot
        // be left or submitted before a scored result exists.
        mTvGoOn.setSelected(false);
        mTvGoOn.setEnabled(false);
        // 录音布局显示在最上层
        l_reRecord.bringToFront();
        if (TextUtils.isEmpty(mArticleTitle)) {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint));
        } else {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint) + "\n" + mArticleTitle);
        }
        // The label switches to the submit text on the last card. For example, index 2 of 3 cards
        // satisfies 2 >= 3 - 1, so it shows submit.
        mTvGoOn.setText((mCardIndex >= (mCardCount - 1)) ? getResources().getString(R.string.student_submit_work_speech) : getResources().getString(R.string.student_go_on));
        // This cached configuration is read once here. getEvaluateScore uses it to weight the
        // dimensions, and a null value falls back to the engine total.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        // showSentenceView creates mEnglishArticleSentenceAdapter, which initEvent and both
        // updateSenStatus overloads use.
        showSentenceView();
        startExecuteTime();

        // For the qtype literal "20121", the example-audio trumpet is hidden. hideStopRecordView
        // applies the same rule again whenever it makes the trumpet visible.
        if (mQuesBean != null && StringUtils.isEqual(mQuesBean.getQtype(), "20121")) {
            mImageTrumpet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // The first header tap after a record tap only shows a hint and clears the flag. The next
        // tap opens feedback.
        if (mIsClickRecord) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
            mIsClickRecord = false;
            return;
        }
        // Stops any playback and resets the icons before leaving for the feedback screen.
        stopPlayAudio();
        String l_contentString = getString(R.string.student_report_error_default_content2, mHomeWorkId,
                mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "", l_contentString, true, 2, 2);
    }

    /**
     * Returns every playback control to idle: the example and sentence toggles, the trumpet
     * animation and all row marks. The my-audio icon is chosen by whether a real, non-placeholder
     * recording file exists. isPlayingMyAudio is not touched here.
     */
    private void stopPlayAudio() {
        isCanPlaying = true;
        isItemCanPlaying = true;
        mPrePosition = -1;
        stopAudioPlayAnimation();
        if (!TextUtils.isEmpty(audioPath)
                && FileUtil.isFileExist(audioPath)
                && !audioPath.contains("cyxx_empty_")) {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
        } else {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
        }
        updateSenStatus();
        mEnglishArticleSentenceAdapter.stopPlaySenAudioAnimation();
    }

    @Override
    public void initEvent() {
        // A tap on a sentence row. The first tap plays that row's audio and a second tap on the
        // same row stops it. A tap on another row resets the toggle and plays the new row, for
        // example row 2 plays, row 2 again stops, then row 3 plays.
        mEnglishArticleSentenceAdapter.setOnClickSentenceItemListener(new EnglishArticleSentenceAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSentenceItem(int position, ImageView speakedUrlImage) {
                // Rows are ignored while the evaluating view is up.
                if (isEvaluating) {
                    return;
                }
                //先停止文章播放
                MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                stopAudioPlayAnimation();
                // isCanPlaying is forced to true first, so updateSenStatus(position) below always
                // marks the tapped row as playing before the toggle decides whether to stop it.
                isCanPlaying = true;
                isPlayingMyAudio = true;
                if (!TextUtils.isEmpty(audioPath)
                        && FileUtil.isFileExist(audioPath)
                        && !audioPath.contains("cyxx_empty_")) {
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
                } else {
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
                }
                if (mPrePosition != position) {
                    isItemCanPlaying = true;
                }
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean mContentBean = mContentBeanList.get(position);
                if (mContentBean == null) {
                    return;
                }
                String l_audio = mContentBean.getAudio();
                // A row without audio does nothing further. The example audio has already been
                // stopped at this point.
                if (TextUtils.isEmpty(l_audio)) {
                    return;
                }
                // Marks only this row as playing, using isCanPlaying, which is true here.
                updateSenStatus(position);
                if (isItemCanPlaying) {
                    MediaService.startReading(EnglishArticleEvaluateActivity.this, l_audio);
                    isItemCanPlaying = false;
                } else {
                    MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                    isItemCanPlaying = true;
                    updateSenStatus();
                    mEnglishArticleSentenceAdapter.stopPlaySenAudioAnimation();
                }
                mPrePosition = position;
            }
        });
        // Toggles the whole-article example audio. It first stops sentence and my-audio playback,
        // resets their icons and clears every row mark.
        mImageTrumpet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                isItemCanPlaying = true;
                isPlayingMyAudio = true;
                if (!TextUtils.isEmpty(audioPath)
                        && FileUtil.isFileExist(audioPath)
                        && !audioPath.contains("cyxx_empty_")) {
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
                } else {
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
                }
                updateSenStatus();
                mEnglishArticleSentenceAdapter.stopPlaySenAudioAnimation();
                // With no example URL, the tap only stops the other playback.
                if (TextUtils.isEmpty(mExampleAudioUrl)) {
                    return;
                }
                if (isCanPlaying) {
                    MediaService.startReading(EnglishArticleEvaluateActivity.this, mExampleAudioUrl);
                    startAudioPlayAnimation();
                    isCanPlaying = false;
                } else {
                    MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                    stopAudioPlayAnimation();
                    isCanPlaying = true;
                }
            }
        });
        // Starts a new recording attempt. The network check comes first, then the playback reset,
        // then the empty-text check. Only after those does the stop view show and the engine
        // start.
        mImageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickRecord = true;
                mTvGoOn.setSelected(false);
                // Starts the timing that the stop tap reads through CommonUtils.singleEndTime.
                CommonUtils.singleStartTime();
                // Clears the score shown from the previous attempt.
                mSpeechRankView.reSetValue();
                // 评测按钮首先要判断网络
                if (!NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) {
                    ToastHelper
                            .showCommonToast(
                                    EnglishArticleEvaluateActivity.this,
                                    getResources().getString(
                                            R.string.student_comment_alert_network_invalid));
                    return;
                }
                isError = false;
                isClickReEvaluate = false;
                resetStatus();
                updateSenStatus();
                mEnglishArticleSentenceAdapter.stopPlaySenAudioAnimation();
                if (TextUtils.isEmpty(mEvaluateText)) {
                    ToastHelper
                            .showCommonToast(
                                    EnglishArticleEvaluateActivity.this,
                                    getResources().getString(
                                            R.string.student_speech_evaluate_text_empty_hint));
                    return;
                }
                showStopRecordView();
                writeAudioStreamToEngine(mEvaluateText);
                mTvHint.setText(getString(R.string.student_click_stop_record_audio_new));
            }
        });
        // Ends recording. The hint text changes and isClickReEvaluate is set so that any later
        // onError shows the retry dialog.
        mImageRecordStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickRecord = false;
                mTvHint.setText(getString(R.string.student_click_record_audio_again_new));
                isClickReEvaluate = true;
                // A singleEndTime value under 2000 takes the too-short path: it cancels the
                // evaluator, stops the recorder, shows a toast and returns to the idle view
                // without scoring.
                if (CommonUtils.singleEndTime() < 2000) {
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    ToastHelper
                            .showCommonToast(
                                    EnglishArticleEvaluateActivity.this,
                                    getResources().getString(
                                            R.string.student_speech_audio_record_time_not_enough_hint));
                    resetStatus();
                    hideStopRecordView();
                    return;
                }

                // Three cases. If there was no error and the network is up, the evaluating view
                // shows. If an earlier error happened and the network is up, the saved PCM file is
                // evaluated again. With no network, everything stops and the retry dialog opens
                // with the stored error.
                if (!isError
                        && NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) {
                    // 继续评测
                    showEvaluateView();
                } else if (isError
                        && NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) { // 说完后才报错的判断
                    // Feeds the whole saved PCM file to a fresh evaluation, because the live
                    // stream already failed.
                    writeAudioFileToEngine(fileBasePath);
                    hideStopRecordView();
                    showEvaluateView();
                } else {
                    dismissLoadingDialog();
                    if (mSpeechEvaluator != null
                            && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    resetStatus();
                    hideStopRecordView();
                    // 评测引擎返回错误
                    String l_errorString = SpeechUtil.getErrorToast(EnglishArticleEvaluateActivity.this, mSpeechError);
                    showErrorHintDialog(l_errorString);
                    return;
                }
                // Stopping the evaluator and the recorder ends the audio input, and the final
                // result then arrives through onResult.
                resetStatus();
                stopEvaluate();
            }
        });
        // Toggles playback of the student's converted recording. It returns early when there is no
        // real file, and it stops example and sentence playback first.
        mIvMyAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(audioPath)
                        || !FileUtil.isFileExist(audioPath)
                        || audioPath.contains("cyxx_empty_")) {
                    return;
                }
                MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                stopAudioPlayAnimation();
                isItemCanPlaying = true;
                updateSenStatus();
                mEnglishArticleSentenceAdapter.stopPlaySenAudioAnimation();
                if (TextUtils.isEmpty(audioPath)) {
                    return;
                }
                if (isPlayingMyAudio) {
                    MediaService.startReading(EnglishArticleEvaluateActivity.this, audioPath);
                    isPlayingMyAudio = false;
                } else {
                    MediaService.stopReading(EnglishArticleEvaluateActivity.this);
                    isPlayingMyAudio = true;
                }
                // The icon shows stop while the recording plays and start otherwise.
                mIvMyAudio.setBackgroundResource(!isPlayingMyAudio ? R.drawable.student_icon_my_audio_stop : R.drawable.student_icon_my_audio_start);
            }
        });
        // On the last card, it asks for confirmation, posts a save event and then a report event
        // with mode 2, and waits for the update event to finish or retry. Earlier cards post a
        // report with mode 1 and close right away.
        mTvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardIndex >= mCardCount - 1) {
                    new CommonAlertDialog.Builder(_this())
                            .setTitle(R.string.work_submit_dialog_hint)
                            .setMessage(R.string.work_submit_dialog_message)
                            .setNegativeText(R.string.work_submit_dialog_cancel)
                            .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //最后一篇提交前，先发送一次保存事件，保存一下数据
                                    EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true,
                                            mCardIndex, mEnglishIntensiveTrainingWorkModel));
                                    if (mHeaderWidget != null) {
                                        // Saves the elapsed time from the header timer before the
                                        // submission is reported.
                                        mHeaderWidget.saveTimeLength();
                                    }
                                    stopPlayAudio();
                                    showDefaultLoadingDialog(getString(R.string.submit_hint));
                                    EventBus.getDefault()
                                            .post(new EnIntensiveTrainingReportEvent(mCardScore,
                                                    mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                                }
                            })
                            .build()
                            .show();
                } else {
                    EventBus.getDefault()
                            .post(new EnIntensiveTrainingReportEvent(mCardScore,
                                    mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                    finish();
                }
            }
        });
    }

    //跟读嵌套控件时
    private void updateSenStatus(int position) {
        //进行数据的变更
        int l_contentSize = mContentBeanList.size();
        for (int i = 0; i < l_contentSize; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean l_contentBean = mContentBeanList.get(i);
            if (i == position) {
                l_contentBean.setArticleSenPlayAudio(isCanPlaying);
            } else {
                l_contentBean.setArticleSenPlayAudio(false);
            }
        }
        mEnglishArticleSentenceAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every row's playing mark and rebinds the list.
     */
    private void updateSenStatus() {
        int l_size = CollectionUtil.size(mContentBeanList);
        for (int i = 0; i < l_size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean l_contentBean = mContentBeanList.get(i);
            l_contentBean.setArticleSenPlayAudio(false);
        }
        mEnglishArticleSentenceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the MediaService playback stops here. Recording and evaluation keep running while
        // the screen is paused.
        MediaService.stopReading(this);
    }

    @Override
    protected void onDestroy() {
        // stopEvaluate uses the evaluator, the recorder and the handler, so it must run before
        // they are destroyed and nulled below.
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
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        if (mVoiceHandler != null) {
            mVoiceHandler.removeCallbacksAndMessages(null);
            mVoiceHandler = null;
        }
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
            mViewAnimator = null;
        }
        dismissLoadingDialog();
        dismissRankDialog();
        MediaService.stopReading(this);
        LocalMediaService.stopReading(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation. On confirm, a DissMissDialogEvent is posted before
        // the screen finishes.
        new CommonAlertDialog.Builder(this).
                setTitle(getResources().getString(R.string.dialog_hint_text)).
                setMessage(getResources().getString(R.string.student_dialog_message_text)).
                setNegativeText(getResources().getString(R.string.dialog_cancel_text)).
                setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DissMissDialogEvent());
                        finish();
                    }

                }).
                build().show();
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        //音量处理
        volumeNum = VolumeUtil.computeVolume(bytes, bytes.length);
        setVolumeValue(volumeNum * 10);
    }

    @Override
    public void onBeginOfSpeech() {
        isError = false;
        // Start time for the time limit in setVolumeValue. resetStatus sets it back to 0, which
        // switches the check off.
        mBeginTime = System.currentTimeMillis();
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean b) {
        isError = false;
        isClickReEvaluate = false;
        // Intermediate results are ignored. Only the final result is parsed, and then the recorder
        // is stopped.
        if (b) {
            getEvaluateScore(evaluatorResult.getResultString());
            stopEvaluate();
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        // Kept so that later dialogs can describe this error.
        mSpeechError = speechError;
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
            mSpeechEvaluator.cancel();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
        // Lets the next stop tap, or the timeout, re-evaluate the saved PCM file instead of
        // treating the attempt as lost.
        isError = true;
        dismissLoadingDialog();
        resetStatus();
        hideStopRecordView();
        // After a stop tap or a retry, the error gets the retry dialog. During live recording it
        // gets only a toast.
        if (isClickReEvaluate) {
            String l_errorString = SpeechUtil.getErrorToast(this, speechError);
            showErrorHintDialog(l_errorString);
        } else {
            SpeechUtil.toast(this, speechError);
        }
        return;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // 获取与云端的会话id
        if (20001 == i) {
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);
        }
    }

    //播放出错弹框
    private void showErrorHintDialog(String message) {
        new CommonAlertDialog.Builder(this).
                setTitle(getResources().getString(R.string.student_speech_evaluating_fail)).
                setMessage(message).
                setShowNegativeBtn(true).
                showWave(true).
                setCancelable(false).
                setCanceledOnTouchOutside(false).
                setNegativeText(getResources().getString(R.string.student_speech_evaluating_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isClickReEvaluate = true;
                                // Without a saved file, nothing is re-sent. The evaluator check
                                // below then normally finds no running session, and the dialog
                                // simply closes.
                                if (FileUtil.isFileExist(fileBasePath)) {
                                    // 如果文件存在，重新评测
                                    writeAudioFileToEngine(fileBasePath);
                                }
                                // Ends the input of the re-sent file so that the final result
                                // arrives, and shows the evaluating spinner meanwhile.
                                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                                    mSpeechEvaluator.stopEvaluating();
                                    showEvaluateView();
                                }
                            }
                        }
                ).
                setPositiveText(getResources().getString(R.string.student_speech_read_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isClickReEvaluate = false; //重读时，把标记为否
                                if (!NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) {
                                    ToastHelper.showCommonToast(EnglishArticleEvaluateActivity.this, getResources().getString(R.string.student_comment_alert_network_invalid));
                                    return;
                                }
                                resetStatus();
                                if (TextUtils.isEmpty(mEvaluateText)) {
                                    ToastHelper.showCommonToast(EnglishArticleEvaluateActivity.this, getResources().getString(R.string.student_speech_evaluate_text_empty_hint));
                                    return;
                                }
                                showStopRecordView();
                                writeAudioStreamToEngine(mEvaluateText);
                            }
                        }
                ).build().show();
    }

    /**
     * Returns the controls to idle. Clearing isEvaluating lets sentence rows respond again, and
     * the rotate animation and volume bars are reset.
     */
    private void hideStopRecordView() {
        isEvaluating = false;
        mImageRecord.setVisibility(View.VISIBLE);
        mImageTrumpet.setVisibility(View.VISIBLE);
        if (mQuesBean != null && StringUtils.isEqual(mQuesBean.getQtype(), "20121")) {
            mImageTrumpet.setVisibility(View.GONE);
        }
        mTvHint.setText(getString(R.string.student_click_record_audio_again_new));
        mReRecordStop.setVisibility(View.GONE);
        mReRecordEvaluate.setVisibility(View.GONE);
        stopAnimation();
        CommonUtils.setViewBackground(mVoiceLeft, R.drawable.student_voice_left_none, true);
        CommonUtils.setViewBackground(mVoiceRight, R.drawable.student_voice_right_none, true);
    }

    /**
     * Shows the stop control and hides record and the trumpet during recording. The volume bars
     * start empty.
     */
    private void showStopRecordView() {
        mImageRecord.setVisibility(View.GONE);
        mImageTrumpet.setVisibility(View.GONE);
        mReRecordStop.setVisibility(View.VISIBLE);
        CommonUtils.setViewBackground(mVoiceLeft, R.drawable.student_voice_left_none, true);
        CommonUtils.setViewBackground(mVoiceRight, R.drawable.student_voice_right_none, true);
    }

    //录音结束，进入评测按钮
    private void showEvaluateView() {
        isEvaluating = true;
        mReRecordEvaluate.setVisibility(View.VISIBLE);
        mTvHint.setText(getString(R.string.student_start_evaluate));
        startAnimation();
        mReRecordStop.setVisibility(View.GONE);
        mImageRecord.setVisibility(View.GONE);
        mImageTrumpet.setVisibility(View.GONE);
    }

    /**
     * Stops MediaService playback, re-arms all three playback toggles and refreshes the my-audio
     * icon. Setting mBeginTime to 0 turns the time limit off until onBeginOfSpeech runs again.
     */
    private void resetStatus() {
        MediaService.stopReading(this);
        isItemCanPlaying = true;
        isCanPlaying = true;
        isPlayingMyAudio = true;
        if (!TextUtils.isEmpty(audioPath)
                && FileUtil.isFileExist(audioPath)
                && !audioPath.contains("cyxx_empty_")) {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
        } else {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
        }
        // 重置喇叭动画的状态
        stopAudioPlayAnimation();
        mBeginTime = 0;
    }

    //更新跟读句子的UI
    private void showSentenceView() {
        // The bar counts this card as in progress. With 2 done of 5, it shows 3 of 5.
        mProgressBar.setMax(mAmountCount);
        mProgressBar.setProgress(mHasCompleteCount + 1);
        LinearLayoutManager l_layoutManager = new LinearLayoutManager(this);
        mRvSentenceView.setLayoutManager(l_layoutManager);
        // The adapter receives the same list that updateSenStatus changes, so row flag changes
        // appear after notifyDataSetChanged.
        mEnglishArticleSentenceAdapter = new EnglishArticleSentenceAdapter(this, mContentBeanList);
        mRvSentenceView.setAdapter(mEnglishArticleSentenceAdapter);
    }

    private void loadSpeechEngine() {
        // Builds an English (en_us) evaluator in the read_chapter category, using the cached
        // engine rule.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "en_us", "read_chapter", SpeechEngineUtil.getEngineRuleCache());
    }

    private void initRecord() {
        // Creates the recorder only once, and the same instance is reused for every attempt.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    /**
     * 获取跟读评测分数
     *
     * @param xml
     */
    private void getEvaluateScore(String xml) {
        Result l_result = new XmlResultParser().parse(xml);
        if (l_result.is_rejected) {
            // 拒绝
            ToastUtil.showShort(this, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }
        try {
            // 获取评测结果
            String accuracyScore = l_result.accuracy_score;
            String fluencyScore = l_result.fluency_score;
            String integrityScore = l_result.integrity_score;
            String l_standardScore = l_result.standard_score;

            // Each dimension is rounded before the multiplication by 20. A fluency of 3.6 becomes
            // 4 * 20 = 80, while the total fallbacks below multiply first and then round.
            fluency = getBaiFen(Float.parseFloat(TextUtils.isEmpty(fluencyScore) ? "0" : fluencyScore)) * 20;
            standard = getBaiFen(Float.parseFloat(TextUtils.isEmpty(l_standardScore) ? "0" : l_standardScore)) * 20;
            accuracy = getBaiFen(Float.parseFloat(TextUtils.isEmpty(accuracyScore) ? "0" : accuracyScore)) * 20;
            integrity = getBaiFen(Float.parseFloat(TextUtils.isEmpty(integrityScore) ? "0" : integrityScore)) * 20;

            MyLogUtil.d(TAG, "content:" + l_result.content + "--"
                    + "AccuracyScore:" + l_result.accuracy_score + "--"
                    + "TotalScore:" + l_result.total_score + "Fluency:"
                    + l_result.fluency_score + "--" + "StandardScore:"
                    + l_result.standard_score + "--" + "IntegrityScore:"
                    + l_result.integrity_score + "--" + "time:"
                    + DateUtil.getDate());
            //读取本地配制的每一项所占的比例
            if (mConfigureEngineResponse == null) {
                //没有配置的情况
                mCardScore = getBaiFen(l_result.total_score * 20);
            } else {
                ArrayMap<String, SpeechEnConfigureEngineModel> l_arrayEnMap = mConfigureEngineResponse.getArrayEnMap();
                if (l_arrayEnMap == null) {
                    mCardScore = getBaiFen(l_result.total_score * 20);
                } else {
                    SpeechEnConfigureEngineModel configureEngineModel = l_arrayEnMap.get("read_chapter");
                    if (configureEngineModel == null) {
                        mCardScore = getBaiFen(l_result.total_score * 20);
                    } else {

                        SpeechEnConfigureEngineModel.XmlDimensionBean dimensionBean = configureEngineModel.getXmlDimensionBean();
                        // With no dimension configuration, or with total set to 1, only the
                        // engine total is used, scaled by 20 like the other fallbacks, so a total
                        // of 3.76 gives 75 here.
                        if (dimensionBean == null || dimensionBean.getTotal() == 1) {
                            //只使用sdk的总分
                            mCardScore = getBaiFen(l_result.total_score * 20);
                        } else {
                            // A weighted sum of the dimension scores. For example, with weights
                            // 0.3, 0.4, 0.2 and 0.1 and scores of 80, 60, 100 and 80, the result
                            // is 24 + 24 + 20 + 8 = 76.
                            mCardScore = (int) Math.round(fluency * dimensionBean.getFluency()
                                    + accuracy * dimensionBean.getAccuracy()
                                    + integrity * dimensionBean.getIntegrity()
                                    + standard * dimensionBean.getStandard());
                        }
                    }
                }
            }
            // standard is replaced by the overall score, so dealData stores the card score in both
            // setWordScore and setStandard.
            standard = mCardScore;
            List<Sentence> sentences = l_result.sentences;
            // 每次评测前都清除，否则数据会累加成之前的
            mSentences.clear();
            int l_contentBeanListsize = mContentBeanList.size();
            int l_sentencesSize = sentences.size();
            // When the counts match, each sentence is labelled with its original row text.
            // Otherwise the engine's own sentence content is used and the rows are not matched up.
            if (l_contentBeanListsize == l_sentencesSize) { //若评测字段分句后和评测后控制器返回分句后的句子数组长度一致，取list中的评测字段
                for (int i = 0; i < l_sentencesSize; i++) {
                    Sentence sentence = sentences.get(i);
                    //更新句子数据
                    int l_score = getBaiFen(sentence.total_score) * 20;
                    String l_status = getWordStatus(sentence.words);
                    SentenceModel l_model = new SentenceModel(mContentBeanList.get(i).getText(), l_status, l_score);
                    l_model.setLanguage("english_chapter");
                    l_model.setEvaluateSid(mSid);
                    mSentences.add(l_model);
                }
            } else {  //若评测字段分句后和评测后控制器返回分句后的句子数组长度不一致，取评测结果中的content评测字段
                for (int i = 0; i < l_sentencesSize; i++) {
                    Sentence sentence = sentences.get(i);
                    String l_content = sentence.content;
                    //更新句子数据
                    int l_score = getBaiFen(sentence.total_score) * 20;
                    String l_status = getWordStatus(sentence.words);
                    SentenceModel l_model = new SentenceModel(l_content, l_status, l_score);
                    l_model.setLanguage("english_chapter");
                    l_model.setEvaluateSid(mSid);
                    mSentences.add(l_model);
                }
            }
        } catch (Exception e) {
        }
        try {
            //转码
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a string of one character per spoken word: "0" when both the word and its syllables
     * are correct, and "1" otherwise. Silence and filler entries are skipped. A word whose index
     * is not greater than the last real word's index is dropped as a duplicate. For example, the
     * words hello(0), sil(1), world(1, dp 1) and world(1) give "01".
     */
    private String getWordStatus(List<Word> words) {

        String l_status = "";
        Word preWord = null;
        for (int j = 0; j < words.size(); j++) {
            Word word = words.get(j);
            if (word == null) {
                continue;
            }
            //避免同一个词评测出两个[word]，产生[重复计算]
            if (preWord == null || word.index > preWord.index) {
                //过滤掉静音情况
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    preWord = word;
                }
                // 先判断单词的dp_message，再判断音节的状态
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    if (word.dp_message == 0 && getSyllStatus(word.sylls) == 0) {
                        l_status = l_status.concat("0");
                    } else {
                        l_status = l_status.concat("1");
                    }
                }
            }
        }
        return l_status;
    }

    /**
     * Returns 1 as soon as any syllable that is not silence or filler has serr_msg 1. A null list
     * or an all-correct list returns 0.
     */
    private int getSyllStatus(List<Syll> sylls) {
        if (sylls == null) {
            return 0;
        }
        for (int m = 0; m < sylls.size(); m++) {
            Syll syll = sylls.get(m);
            if (syll.content.contains("silv") || syll.content.contains("fil") || syll.content.contains("sil")) {
                continue;
            } else if (syll.serr_msg == 1) {
                // 普通字母有一个serr_msg==1 即认为错误
                return 1;
            }
        }
        return 0;
    }

    /**
     * Clears the previous scores, then records only when the permission allows it. Below API 23, a
     * getRecordState of -2 opens a dialog that either finishes the screen or opens the settings.
     * From there, onActivityResult retries with mTextWord.
     */
    private void writeAudioStreamToEngine(String text) {
        mCardScore = 0;
        accuracy = 0;
        fluency = 0;
        integrity = 0;
        standard = 0;
        mTextWord = text;
        if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
            //不在允许时间内询问是否授权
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
                            AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    })
                    .build()
                    .show();
            return;
        }
        // Records immediately when the permission is already held. Otherwise it asks at runtime. A
        // permanent denial offers the settings screen, and any other denial finishes the screen.
        if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.RECORD_AUDIO"})) {
            record(text);
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            record(text);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                //权限被永久拒绝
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

    private void record(String text) {
        final int ret;
        // 设置参数
        if (mSpeechEvaluator != null) {
            // A timestamped WAV path where the evaluator saves its audio. translateMp3 later reads
            // the same parameter to find the file to convert.
            String l_evaluatePath = Environment
                    .getExternalStorageDirectory()
                    + SpeechEngineManager.DIR_PATH+ SpeechEngineManager.AUDIO_WAV_BASE_PATH + "/msc/" + System.currentTimeMillis() + ".wav";
            mSpeechEvaluator.setParameter("ise_audio_path", l_evaluatePath);
        }
        // 后续录音操作
        String l_voicePath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath();
        String l_timeStamp = String.valueOf(System.currentTimeMillis());
        // The PCM path and the recorder's file share this timestamp, which is also passed to
        // createDefaultAudio. fileBasePath is what the error paths re-evaluate.
        fileBasePath = l_voicePath + File.separator
                + getResources().getString(R.string.student_english_audio_directory_name) + File.separator
                + "pcm" + File.separator + l_timeStamp + ".pcm";
        final String fileBaseWavPath = l_voicePath + File.separator
                + getResources().getString(R.string.student_english_audio_directory_name) + File.separator
                + "wav" + File.separator + l_timeStamp + ".wav";
        MyLogUtil.d("EnglishArticleEvaluateActivity", "fileBasePath--->" + fileBasePath + "\n" + "fileBaseWavPath--->" + fileBaseWavPath);
        try {
            // Recording starts only from the STATUS_NO_READY state. In any other state, the tap
            // just stops the recorder.
            if (mAudioRecorder != null
                    && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                mAudioRecorder.createDefaultAudio(l_timeStamp);
                mAudioRecorder.startRecord();
                // The recorder is started before the evaluator. ret is captured so that chunks are
                // forwarded only when startEvaluating returned 0, and the listener is attached
                // after both.
                ret = mSpeechEvaluator.startEvaluating(text, null,
                        EnglishArticleEvaluateActivity.this);// 开始评测
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] buffer, int readSize, int recordTime) {
                        if (ret == 0 && mSpeechEvaluator != null && buffer != null) {
                            mSpeechEvaluator.writeAudio(buffer, 0, buffer.length);// 音频数据流写入IS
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
            // A recorder state error is shown as a toast with the exception message, and no
            // evaluation continues.
            Toast.makeText(EnglishArticleEvaluateActivity.this, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据文本中的单词数设置评测时长类型
     *
     * @param text
     */
    private void setSpeechEngineEvaluateTextType(String text) {
        String l_newText = text.trim().replaceAll("(\r\n|\r|\n|\n\r)", "");
        Pattern p = Pattern.compile("[a-zA-Z]+");//正则表达式
        Matcher m = p.matcher(l_newText);//用于获取字符
        int count = 0;
        boolean flag = false;
        while (m.find()) {
            count++;
        }
        if (count < 1 || count > 5) {
            flag = true;
        }
        int l_type = flag ? 1 : 0;
        String l_type_string = l_type == 0 ? "read_sentence" : "read_chapter";
        //根据设置的结果，再设置语音引擎的评测时长
        SpeechEngineManager.setAutoEvaluateTimeParams(l_type_string);
    }

    /**
     * Runs an evaluation from a file instead of the microphone. The whole file is read and written
     * in one call after a 100 ms pause on the calling thread. The session is not ended here, so
     * callers follow with stopEvaluating or stopEvaluate.
     */
    private void writeAudioFileToEngine(String filePath) {
        // 开始评测
        int ret = mSpeechEvaluator.startEvaluating(mEvaluateText, null,
                EnglishArticleEvaluateActivity.this);
        if (ret == 0) {
            byte[] buffer = FucUtil.readAudioPath(EnglishArticleEvaluateActivity.this, filePath);
            if (buffer != null) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Log.d(TAG, "InterruptedException :" + e);
                }
                mSpeechEvaluator.writeAudio(buffer, 0, buffer.length);
            }
        }
    }

    /**
     * Rounds half up to the nearest int, so 2.5 gives 3 and 2.49 gives 2.
     */
    private int getBaiFen(float f) {
        return Math.round(f);
    }

    /**
     * Converts the evaluator's saved WAV to MP3 asynchronously. Every outcome ends in
     * afterTranslateMp3. A failure or a null file produces an empty "cyxx_empty_" placeholder
     * path, so the score is still applied while playback stays disabled.
     */
    private void translateMp3() {
        AndroidAudioConverter.with(    //设置Context
                getApplicationContext())     //设置音频文件
                .setFile(mSpeechEvaluator == null ? null : new File(mSpeechEvaluator.getParameter("ise_audio_path")))   //设置目标音频格式
                .setFormat(AudioFormat.MP3)   //设置回调
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        // Callbacks that arrive after the screen is finishing are dropped, so no
                        // views are touched after that point.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        MyLogUtil.i("AndroidAudioConverter_article", "onSuccess------>tansLateMp3 is success");
                        if (convertedFile == null) {
                            MyLogUtil.i("AndroidAudioConverter_article", "onSuccess------>convertedFile is null");
                            // 录音文件找不到
                            String l_voicePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                            String l_timeStamp = String.valueOf(System.currentTimeMillis());
                            String l_voiceFileName = "cyxx_empty_" + l_timeStamp + ".mp3";
                            String l_VoiceFilePath = l_voicePath + File.separator
                                    + getResources().getString(R.string.student_english_audio_directory_name) + File.separator
                                    + "record" + File.separator + l_voiceFileName;
                            File l_file = new File(l_VoiceFilePath);
                            // 先检查再创建
                            if (!FileUtil.isFileExist(l_VoiceFilePath) && !FileUtil.createFile(l_file)) {
                                MyLogUtil.i(TAG, "占位文件创建失败");
                            }
                            afterTranslateMp3(l_VoiceFilePath);
                        } else {
                            afterTranslateMp3(convertedFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        MyLogUtil.d("AndroidAudioConverter_article", "onFailure------>tansLateMp3 is fail");
                        String l_voicePath = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework").getAbsolutePath();
                        String l_timeStamp = String.valueOf(System.currentTimeMillis());
                        String l_voiceFileName = "cyxx_empty_" + l_timeStamp + ".mp3";
                        String l_VoiceFilePath = l_voicePath + File.separator
                                + getResources().getString(R.string.student_english_audio_directory_name) + File.separator
                                + "record" + File.separator + l_voiceFileName;
                        File l_file = new File(l_VoiceFilePath);
                        // 先检查再创建
                        if (!FileUtil.isFileExist(l_VoiceFilePath) && !FileUtil.createFile(l_file)) {
                            MyLogUtil.i(TAG, "占位文件创建失败");
                        }
                        afterTranslateMp3(l_VoiceFilePath);
                    }
                })   //开始转换
                .convert();
    }

    /**
     * 音频转码完成后
     *
     * @param path
     */
    private void afterTranslateMp3(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        audioPath = path;
        mIsClickRecord = false;
        mTvGoOn.setEnabled(true);
        if (!TextUtils.isEmpty(audioPath)
                && FileUtil.isFileExist(audioPath)
                && !audioPath.contains("cyxx_empty_")) {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
        } else {
            mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
        }
        if (mSpeechEvaluator != null) {
            new File(mSpeechEvaluator.getParameter("ise_audio_path")).exists();
        }
        MyLogUtil.d("eng_article", audioPath + "");
        hideStopRecordView();
        dealData();
        showRankDialog(mCardScore);
        // The score bands pick the sound: below 60 plays 8, 60 to 69 plays 7, 70 to 84 plays 6,
        // and 85 or more plays 5. A score of 72 plays 6.
        if (mCardScore < 60) {
            LocalMediaService.startReading(this, 8);
        } else if (mCardScore < 70) {
            LocalMediaService.startReading(this, 7);
        } else if (mCardScore < 85) {
            LocalMediaService.startReading(this, 6);
        } else {
            LocalMediaService.startReading(this, 5);
        }
        mTvGoOn.setSelected(true);
        if (mAmountCount > 1) {
            EventBus.getDefault()
                    .post(new EnIntensiveTrainingReportEvent(mCardScore,
                            mCardIndex, "data", 4, mEnglishIntensiveTrainingWorkModel));
        }
        wait2second();
        dismissLoadingDialog();
    }

    /**
     * Copies the scores, the audio path and the sentence list onto mQuesBean, which lives inside
     * the model sent with every event. That way, later save and report events carry this attempt.
     */
    public void dealData() {
        //返回的分数
        mQuesBean.setWordScore(mCardScore);
        mQuesBean.setFluency(fluency);
        mQuesBean.setAccuracy(accuracy);
        mQuesBean.setStandard(standard);
        mQuesBean.setIntegrity(integrity);
        mQuesBean.setLocalAudioUrl(audioPath);
        mQuesBean.setSentences(mSentences);
        // 完成这道阅读题目，通知题目进度条刷新
        if (mAmountCount > 1) {
            EventBus.getDefault()
                    .post(new EnIntensiveTrainingSaveEvent(true,
                            mCardIndex, mEnglishIntensiveTrainingWorkModel));
        }
    }


    //启动计时
    private void startExecuteTime() {
        // Passes the homework id to the header and starts its timer. saveTimeLength reads that
        // timer at submission.
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * Reuses a single dialog instance and shows it non-cancelable with the given score. It does
     * nothing once the screen is finishing.
     */
    public void showRankDialog(int l_score) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(this);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(l_score);
        mSpeechAlertDialog.show();
    }

    public void dismissRankDialog() {
        if (mSpeechAlertDialog != null) {
            mSpeechAlertDialog.dismiss();
        }
    }

    //延时关闭评分弹框并显示分数
    public void wait2second() {
        MediaService.stopReading(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRankDialog();
                mSpeechRankView.setValue(mCardScore);
            }
        }, 1000);
    }

    static class VoiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int l_index = msg.what;
            super.handleMessage(msg);
        }
    }

    /**
     * Maps volume to five bar levels. For example, 20 * 10 / 500 = 0.4 shows level 04, and values
     * of 0.05 or less show empty bars. Once more than 15 minutes have passed since
     * onBeginOfSpeech, it stops the recording in the same three ways as the stop tap.
     */
    public void setVolumeValue(int volum) {
        double volumeRadio = volum / MAX_VOL;
        if (volumeRadio > 1) {
            volumeRadio = 1;
        }
        if (volumeRadio > 0.45) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (volumeRadio > 0.3) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (volumeRadio > 0.2) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (volumeRadio > 0.15) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (volumeRadio > 0.05) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
        // The time limit applies only while mBeginTime is positive, which means between
        // onBeginOfSpeech and the next resetStatus.
        if (mBeginTime > 0 && System.currentTimeMillis() - mBeginTime > MAX_RECORD_LENGTH) {
            if (isError && NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) { // 说完后才报错的判断
                writeAudioFileToEngine(fileBasePath);
                stopEvaluate();
                showEvaluateView();
            } else if (!isError
                    && NetworkUtils.isnetWorkAvilable(EnglishArticleEvaluateActivity.this)) {
                hideStopRecordView();
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
                stopEvaluate();
                showEvaluateView();
            } else {
                resetStatus();
                hideStopRecordView();
                if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                    mSpeechEvaluator.cancel();
                }
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
                // 评测引擎返回错误
                String l_errorString = SpeechUtil.getErrorToast(this, mSpeechError);
                showErrorHintDialog(l_errorString);
            }
        }
    }

    /**
     * Ends evaluator input when a session is running, stops the recorder and clears pending
     * handler messages. It is called after results, on stop and in onDestroy.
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
        if (mVoiceHandler != null) {
            mVoiceHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startAudioPlayAnimation() {
        mImageTrumpet.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        // The trumpet background must be an AnimationDrawable here, because it is cast right after
        // the resource is set.
        mArticleAnimation = (AnimationDrawable) mImageTrumpet.getBackground();
        if (!mArticleAnimation.isRunning()) {
            mArticleAnimation.start();
        }
    }

    public void stopAudioPlayAnimation() {
        // Both branches restore the static trumpet icon, so a stopped or never-started animation
        // ends in the same look.
        if (mArticleAnimation != null && mArticleAnimation.isRunning()) {
            mImageTrumpet.setBackgroundResource(R.drawable.student_icon_trumpt);
            mArticleAnimation.stop();
        } else {
            mImageTrumpet.setBackgroundResource(R.drawable.student_icon_trumpt);
        }
    }

    /**
     * 评测动画
     */
    private void startAnimation() {
        // One full turn around the view centre every 1200 ms with a linear interpolator, repeated
        // until stopAnimation clears it.
        rotate = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        mIvEvaluate.startAnimation(rotate);
    }

    private void stopAnimation() {
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
        if (mIvEvaluate != null) {
            mIvEvaluate.clearAnimation();
        }
    }

    /**
     * Builds the loading dialog once and reuses it. Its title is reset on every show.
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

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent msEvent) {
        switch (msEvent.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            // When playback completes, every toggle and icon returns to idle, so the next tap
            // starts playback again.
            case MediaServiceEvent.EVENT_COMPLETE:  //语音播放结束
                stopPlayAudio();
                MediaService.stopReading(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the audio permission request is handled. Without the permission, the screen
        // finishes. With it, the remembered text is recorded again.
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            //重复之前的操作
            if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
                finish();
                return;
            }
            if (AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                writeAudioStreamToEngine(mTextWord);
            } else {
                finish();
            }
        }
    }


    /*外部刷新事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEnglishIntensiveTrainingWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> updateHomeworkEvent) {
        if (updateHomeworkEvent == null)
            return;

        // Only update event 8 is handled here, and it carries the commit status. A successful
        // commit closes the screen. A failed commit offers to send the same mode 2 report again.
        if (updateHomeworkEvent.event == 8) {
            EnglishIntensiveTrainingHomeWorkInfo l_intensiveTrainingHomeWorkInfo = updateHomeworkEvent.data;
            if (l_intensiveTrainingHomeWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (l_intensiveTrainingHomeWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault()
                                        .post(new EnIntensiveTrainingReportEvent(mCardScore,
                                                mCardIndex, "data", 2, mEnglishIntensiveTrainingWorkModel));
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

}
