/*
 * Shows one sentence of a Chinese reading exercise as a list item: the sentence text, a model
 * recording, a recorder, and the score of the student's attempt. The record button leads through
 * onClick to writeAudioStreamToEngine and then record, where an AudioRecorder streams buffers into
 * the shared SpeechEvaluator. The evaluator's callbacks (onEndOfSpeech, onResult, onError) finish
 * the attempt. onResult parses the XML into sub-scores and a per-character 0/1 string, and
 * translateMp3 converts the WAV to MP3 and writes audio path, scores and error words back into the
 * shared sentence list. A SharedPreferences flag under CHINESE_RECORDING is set for the length of
 * a recording so that sentence taps are refused meanwhile, and each end or failure path clears it.
 * Playback goes through MediaService, EventBus events received while attached reset the play
 * buttons, and CallBack asks the host to open another item.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.util.VolumeUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.lib_utils.views.wrapper.TextIndentTextViewWrapper;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseSentenceReadCompleteEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.student.modules.chinese_homework.sp.ChineseSpeechHomeWorkGuideSp;
import com.iflytek.icola.student.modules.event.AndPermissionEvent;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.AndPermission;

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

/**
 * Passes itself as the listener to startEvaluating, and as the click listener for its own buttons
 * and for the host's next button.
 */
public class ChineseSentenceView extends LinearLayout implements EvaluatorListener, View.OnClickListener {
    /**
     * SharedPreferences key of a boolean that is true from a record tap until the attempt is
     * cancelled, fails or finishes converting.
     */
    public static final String CHINESE_RECORDING = "isChineseRecording";
    /**
     * Full-scale volume for setVolumeValue; onVolumeChanged multiplies the evaluator's computed
     * volume by 10 before it is divided by this.
     */
    private static final double MAX_VOL = 500;
    private Context mContext;
    private SpeechEvaluator mSpeechEngine;
    private AudioRecorder mAudioRecorder;
    /**
     * Shared with the host: translateMp3 writes results into the entry at mPosition, and the
     * expand, next and playback logic reads each entry's local audio path to decide state.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mSentenceList;
    private ImageView mIvHandGuide;
    private TextView mTextSentence;
    private TextView mTvSentence;
    private TextView mTvRecordHint;
    private RelativeLayout mReTextContainer;
    private View mLLContainer;
    private RelativeLayout mRecordContainer;
    private RelativeLayout mReStopContainer;
    private RelativeLayout mReEvaluateContainer;
    private TextView mTvNext;

    private ImageView mIvExampleAudio;
    private ImageView mIvMyAudio;
    private ImageView mIvResult;
    private ImageView mIvRank;
    private View mFrameContainer;
    private TextView mTvScore;
    private TextView mTvScoreResult;
    private ProgressBar mProgressWorkCount;
    private ImageView mImageVoiceLeft;
    private ImageView mImageVoiceRight;
    /**
     * When equal to 8, the model-audio button is hidden, no model audio autoplays, and a "。" is
     * appended to the evaluation text.
     */
    private int mresType;
    private boolean mIsArticleCategory;
    /**
     * Last value given to setEvaluateButton; autoPlayAudio rereads it after its 600 ms delay, so a
     * later call with false in that window suppresses playback.
     */
    private boolean mIsNeedAutoPlay;
    private LoadingDialog mLoadingDialog;
    //语音评分方面的参数
    private int accuracy;
    private int integrity;
    private int standard;
    private int fluency;
    /**
     * Weighted overall score from getEvaluateScore; resetValue sets it to 0 before each result is
     * parsed.
     */
    private int senCardScore;
    /**
     * MP3 path after a successful conversion; cleared by setUpValue and record, and used as the
     * conversion source only when there is no engine.
     */
    private String audioPath;
    /**
     * Sentence text copied from the list while parsing a result; addStatus0 scans it for
     * punctuation, and translateMp3 stores it back as the item's content.
     */
    private String contentStr = "";
    /**
     * One '0' (correct) or '1' (wrong) per character, built by getWordStatus and padded by
     * addStatus0 to the length of contentStr.
     */
    private String cerCellWordStatus = "";
    private AnimationDrawable animation;
    private CallBack mCallBack;
    /**
     * Index of the sentence this view shows.
     */
    private int mPosition;
    /**
     * Index the next button and auto-advance act on; set by setExpandPos and incremented when
     * moving on, so it can run ahead of mPosition.
     */
    private int mTempPosition;
    private boolean isPlayingMyAudio = false;
    /**
     * Kept so that a second tap on the my-audio button can remove a start that has not fired yet.
     */
    private Runnable mMyAudioRunnable;
    private boolean isPlayingExampleAudio = false;

    private long mStartTime = 0;
    //上一讯飞发送语音评测的 sentence
    private String mTextWord = "";
    /**
     * True once an expansion has autoplayed the model audio; it is cleared by a sentence tap, a
     * too-short recording or the end of conversion, so a later expansion plays again.
     */
    private boolean mIsAutoPlay = false;
    /**
     * Session id taken from onEvent and saved with the item's result in translateMp3.
     */
    private String mSid = "";
    private Word preWord = null;
    /**
     * Words of every sentence in the last result, gathered by getWords so that getWrongCharacter
     * can scan them in one pass.
     */
    private ArrayList<Word> wordArrayList = new ArrayList<Word>();
    /**
     * Characters judged wrong in the last result; translateMp3 stores a copy because the next
     * parse clears this list.
     */
    private List<Word> mErrorWords = new ArrayList<>();
    /**
     * Guide flag read from ChineseSpeechHomeWorkGuideSp; it is saved as true when a sentence past
     * the first is tapped, after which the hand guide stays hidden.
     */
    private boolean isFirstShowGuide;
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean mSentenceVo;
    private SpeechRankAlertDialog mSpeechAlertDialog;

    private View mViewTopLine;
    /**
     * 帧动画
     */
    private AnimationDrawable mGuideAnimation;

    /**
     * Inflates the item layout into this view and binds the children unless running in the layout
     * editor. The engine, recorder, progress bar and next button belong to the caller and are
     * shared with other items.
     */
    public ChineseSentenceView(Context context,
                               int res_type,
                               boolean isArticleCategory,
                               List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> sentenceList,
                               SpeechEvaluator speechEngine,
                               AudioRecorder audioRecorder,
                               ProgressBar progressBar,
                               TextView tvNext,
                               CallBack callback) {
        super(context);
        mCallBack = callback;
        mContext = context;
        mresType = res_type;
        mIsArticleCategory = isArticleCategory;
        mSentenceList = sentenceList;
        mSpeechEngine = speechEngine;
        mAudioRecorder = audioRecorder;
        mProgressWorkCount = progressBar;
        mTvNext = tvNext;
        LayoutInflater.from(context).inflate(R.layout.student_chinese_sentence_list_item, this);
        if (isInEditMode()) return;
        initView();
    }

    private void initView() {
        mTextSentence = (TextView) findViewById(R.id.text_sentence);
        mReTextContainer = (RelativeLayout) findViewById(R.id.re_text_container);
        mReStopContainer = (RelativeLayout) findViewById(R.id.re_stop_container);
        mReEvaluateContainer = (RelativeLayout) findViewById(R.id.re_evaluate);
        mLLContainer = findViewById(R.id.ll_container);
        mRecordContainer = (RelativeLayout) findViewById(R.id.re_record);
        mTvSentence = (TextView) findViewById(R.id.tv_sentence);
        mTvRecordHint = (TextView) findViewById(R.id.tv_record_hint);
        mIvHandGuide = (ImageView) findViewById(R.id.iv_hand_guide);

        mIvExampleAudio = (ImageView) findViewById(R.id.iv_example_audio);
        if (mresType != 8) {
            mIvExampleAudio.setVisibility(VISIBLE);
        } else {
            mIvExampleAudio.setVisibility(View.INVISIBLE);
        }

        ImageView recordView = (ImageView) findViewById(R.id.iv_record);
        mIvMyAudio = (ImageView) findViewById(R.id.iv_my_audio);
        mIvResult = (ImageView) findViewById(R.id.iv_result);
        mIvRank = (ImageView) findViewById(R.id.iv_rank);
        mFrameContainer = findViewById(R.id.frame_container);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvScoreResult = (TextView) findViewById(R.id.tv_score_result);
        ImageView image_record_stop = (ImageView) findViewById(R.id.image_record_stop);
        mImageVoiceLeft = (ImageView) findViewById(R.id.voice_left);
        mImageVoiceRight = (ImageView) findViewById(R.id.voice_right);

        mViewTopLine = findViewById(R.id.view_top_line);

        // mTempPosition is still 0 here, so this enables the host's next button only for a
        // one-sentence list: size 1 gives 0 == 0, while size 0 gives -1 and fails.
        if (mTempPosition == CollectionUtil.size(mSentenceList) - 1) {
            mTvNext.setEnabled(true);
        }
        mReTextContainer.setOnClickListener(this);
        mIvExampleAudio.setOnClickListener(this);
        recordView.setOnClickListener(this);
        mIvMyAudio.setOnClickListener(this);
        image_record_stop.setOnClickListener(this);
        // A view keeps a single click listener, so the host's next button is handled by whichever
        // item view set it last; onClick recognises it by the id tv_next_paragraph.
        mTvNext.setOnClickListener(this);
    }

    /**
     * Binds one sentence and picks a state. With no local recording and not yet exposed, it shows
     * the plain record state; otherwise it shows playback and score. The float score is rounded
     * first, so 84.5 becomes 85 and falls in the top tier. The tiers are below 60, 60–69, 70–84
     * and 85–100, and a score above 100 sets no rank image.
     */
    public void setUpValue(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean sentenceVo, int position) {
        mSentenceVo = sentenceVo;
        audioPath = "";
        // 本地音频路径
        String localVoicePath = sentenceVo.getLocalSenAudioUrl();
        int score = Math.round(sentenceVo.getScore());
        if (TextUtils.isEmpty(localVoicePath) && !sentenceVo.isNeedExpose()) {//录制
            mReTextContainer.setBackgroundResource(R.drawable.student_shape_sentence_bg_default);
            mFrameContainer.setVisibility(View.INVISIBLE);
            mIvResult.setVisibility(View.INVISIBLE);
            mTvRecordHint.setText(getParagraphSort(position, CollectionUtil.size(mSentenceList)));
        } else {
            //播放
            mIvMyAudio.setVisibility(View.VISIBLE);
            // The my-audio icon, result badge, score and frame depend on the file existing on
            // disk, so an exposed sentence that has no recording shows no score.
            mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(localVoicePath) ?
                    R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            mIvResult.setVisibility(FileUtil.isFileExist(localVoicePath) ? View.VISIBLE : View.GONE);
            mTvScoreResult.setVisibility(FileUtil.isFileExist(localVoicePath) ? View.VISIBLE : View.GONE);
            mFrameContainer.setVisibility(FileUtil.isFileExist(localVoicePath) ? View.VISIBLE : View.GONE);

            isFirstShowGuide = new ChineseSpeechHomeWorkGuideSp().get();
            // The pointing-hand guide appears only on an exposed sentence that has no recording
            // yet, and only until the guide flag is saved.
            if (TextUtils.isEmpty(localVoicePath) && sentenceVo.isNeedExpose() && !isFirstShowGuide) {
                mIvHandGuide.setVisibility(View.VISIBLE);
                startReadGuideAnimation();
            } else {
                mIvHandGuide.setVisibility(View.GONE);
                stopReadGuideAnimation();
            }
            mTextSentence.setTextColor(TextUtils.isEmpty(localVoicePath) && !sentenceVo.isNeedExpose() ? Color.parseColor("#1A1B1B1B") : mContext.getResources().getColor(R.color.color_font_main_tab_unselected));

            // Shows "position/size" using the position exactly as passed in.
            mTvRecordHint.setText(getParagraphSort(position, CollectionUtil.size(mSentenceList)));
            mTvScoreResult.setText(String.valueOf(score));
            mTvScore.setText(String.valueOf(score));
            if (score < 60) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_bu_he_ge_gray);
                mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge);
            } else if (score < 70) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_he_ge_gray);
                mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge);
            } else if (score < 85) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_liang_hao_gray);
                mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao);
            } else if (score <= 100) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_you_xiu_gray);
                mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu);
            }

        }
        // Indentation is applied only outside the article category; both text views get the same
        // text, and the collapsed one is cut to two lines.
        mTextSentence.setText(!mIsArticleCategory ? TextIndentTextViewWrapper.getIndentText(sentenceVo.getContent()) : sentenceVo.getContent());
        mTextSentence.setMaxLines(2);
        mTvSentence.setText(!mIsArticleCategory ? TextIndentTextViewWrapper.getIndentText(sentenceVo.getContent()) : sentenceVo.getContent());
        mPosition = position;
    }

    /**
     * Acts only when expanding: it makes position the target of the next button and selects that
     * button once every sentence has a recording. For the last sentence, its own recording is
     * enough to select and enable it. Example: with three sentences, expanding index 2 with its
     * file present selects the button, whereas expanding index 0 while indices 1 and 2 lack files
     * does not.
     */
    public void setExpandPos(boolean isExpand, int position) {
        if (isExpand) {
            mTempPosition = position;
            if (mTempPosition == CollectionUtil.size(mSentenceList) - 1) {
                if (FileUtil.isFileExist(mSentenceList.get(mTempPosition).getLocalSenAudioUrl())) {
                    mTvNext.setSelected(true);
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setSelected(allLocalAudioUrlExist());
                }
            } else {
                mTvNext.setSelected(allLocalAudioUrlExist());
            }
            // Restores the my-audio icon and clears the playing flag, because opening another item
            // can interrupt this item's playback.
            if (!TextUtils.isEmpty(mSentenceVo.getLocalSenAudioUrl()) && mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceVo.getLocalSenAudioUrl()) ?
                        R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
                isPlayingMyAudio = false;
            }
        }
    }

    /**
     * For example position 2 and size 5 give "2/5".
     */
    private String getParagraphSort(int position, int size) {
        return (position + "/" + size);
    }

    /**
     * Returns false at the first entry whose file is missing and true otherwise, so an empty list
     * yields true.
     */
    private boolean allLocalAudioUrlExist() {
        int count = CollectionUtil.size(mSentenceList);
        boolean allExist = false;
        for (int i = 0; i < count; i++) {
            if (!FileUtil.isFileExist(mSentenceList.get(i).getLocalSenAudioUrl())) {
                return allExist;
            }
        }
        allExist = true;
        return allExist;

    }

    /**
     * 设置录制区域是否展开
     */
    public void setEvaluateButton(boolean isFinish, boolean isNeedAutoPlay) {
        // isFinish true shows the recording panel and hides the tappable text; false does the
        // reverse. Autoplay of the model audio runs at most once per expansion, guarded by
        // mIsAutoPlay.
        mIsNeedAutoPlay = isNeedAutoPlay;
        mLLContainer.setVisibility(isFinish ? VISIBLE : GONE);
        mReTextContainer.setVisibility(isFinish ? GONE : VISIBLE);
        mReTextContainer.setClickable(true);
        if (isFinish) {
            // Here the hint is 1-based, so mPosition 0 of 4 sentences shows "1/4".
            mTvRecordHint.setText((mPosition + 1) + "/" + CollectionUtil.size(mSentenceList));
            mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceVo.getLocalSenAudioUrl()) ?
                    R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            // 默认自动播放范例音频
            if (mresType != 8 && isNeedAutoPlay) {
                // 每次展开只自动播放一次
                if (!mIsAutoPlay) {
                    autoPlayAudio(mLLContainer, mSentenceList.get(mPosition).getAudioUrl());
                    mIsAutoPlay = true;
                    isPlayingExampleAudio = true;
                }
            } else {
                // Without autoplay, any running playback stops, so opening an item silences audio
                // started from another item.
                MediaService.stopReading(mContext);
            }
        } else {
            mLLContainer.clearAnimation();
        }
    }

    /**
     * Starts the speaker animation at once and posts playback 600 ms later on the container. An
     * empty URL gives a toast instead, and mIsNeedAutoPlay is checked at run time so that a
     * collapse in between cancels it.
     */
    private void autoPlayAudio(View mLLContainer, String materiaAudioUrl) {
        startAudioPlayAnimation();
        mLLContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                String audioUrl = materiaAudioUrl;
                if (TextUtils.isEmpty(audioUrl)) {
                    ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_audio_file_not_exit_hint));
                    return;
                }
                if (!mIsNeedAutoPlay) {
                    return;
                }
                MediaService.startReading(mContext, audioUrl);
            }
        }, 600);
    }

    /**
     * 开始回放示例录音动画
     */
    public void startAudioPlayAnimation() {
        // Sets a fresh background every time and casts it, so the drawable resource must be an
        // animation list or the cast throws ClassCastException.
        mIvExampleAudio.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mIvExampleAudio.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * 停止回放示例录音动画
     */
    public void stopAudioPlayAnimation() {
        // Both branches restore the speaker icon; the animation is stopped only if it is running.
        if (animation != null && animation.isRunning()) {
            mIvExampleAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        } else {
            mIvExampleAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
        }
    }


    /**
     * Dispatches on the id of the clicked view: sentence text, record, stop, model audio, my
     * audio, and the host's next button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.re_text_container) {
            mIsAutoPlay = false;
            //限制录制和播放的并发，录制时不允许播放音频
            if (SharedPreferencesHelper.getBoolean(mContext, CHINESE_RECORDING, false)) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_speech_recording_hint));
                return;
            }
            // Tapping any sentence after the first marks the guide as seen, so setUpValue stops
            // showing the hand guide.
            if (mPosition > 0) {
                new ChineseSpeechHomeWorkGuideSp().save(true);
            }
            // Looks at the previous sentence's recording path, clamped to index 0, so positions 0
            // and 1 both check index 0 and position 3 checks index 2. A non-empty path toggles
            // this item open or closed; an empty one leaves the tap without effect.
            if (!TextUtils.isEmpty(mSentenceList.get((mPosition - 1) > 0 ? (mPosition - 1) : 0).getLocalSenAudioUrl())) {
                MediaService.stopReading(mContext);
                stopAudioPlayAnimation();
                mLLContainer.clearAnimation();
                // Passes true, meaning expand, when the panel is currently hidden, so each tap
                // flips its state.
                setEvaluateButton(mLLContainer.getVisibility() != View.VISIBLE, true);
                // The host is told of this position only when the tap left the panel open.
                if (mLLContainer.getVisibility() == View.VISIBLE && mCallBack != null) {
                    mCallBack.onItemClick(mPosition);
                }
            } else if (TextUtils.isEmpty(mSentenceList.get(mPosition).getLocalSenAudioUrl())) {
                if (mLLContainer.getVisibility() != View.VISIBLE)
                    return;
            }
        } else if (view.getId() == R.id.iv_record) {
            // Start time for the stop handler's one-second minimum.
            mStartTime = System.currentTimeMillis();
            MediaService.stopReading(mContext);
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceVo.getLocalSenAudioUrl()) ?
                        R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            }
            stopAudioPlayAnimation();
            mRecordContainer.setVisibility(GONE);
            mReStopContainer.setVisibility(VISIBLE);
            mIvResult.setVisibility(GONE);
            mTvScoreResult.setVisibility(GONE);
            stopReadGuideAnimation();

            //停止旁白播放后延迟去开始录音评测
            mLLContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaService.stopReading(mContext);
                    // 评测文本需要拼接拼音
                    String pinyinString = mSentenceVo.getContentPinyin();
                    String contentTrimed = mSentenceVo.getContent().trim();
                    if (!TextUtils.isEmpty(pinyinString)) {
                        contentTrimed = contentTrimed + "\n" + pinyinString;
                    }
                    if (mresType == 8) {
                        contentTrimed = contentTrimed + "。";
                    }
                    writeAudioStreamToEngine(contentTrimed);
                }
            }, 100);

            // Set synchronously, before the delayed start, so a sentence tap during the 100 ms gap
            // is already refused.
            SharedPreferencesHelper.putBoolean(mContext, CHINESE_RECORDING, true);
        } else if (view.getId() == R.id.image_record_stop) {
            MediaService.stopReading(mContext);
            long stopTime = System.currentTimeMillis();
            mReStopContainer.setVisibility(GONE);
            // A recording under 1000 ms, for example one stopped 800 ms after starting, is
            // cancelled rather than stopped, so no result arrives; the record button returns and
            // the flag is cleared.
            if ((stopTime - mStartTime) < 1000) {//小于1秒无效录音
                if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                    mSpeechEngine.cancel();
                }
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
                mRecordContainer.setVisibility(VISIBLE);
                mReStopContainer.setVisibility(GONE);
                mReEvaluateContainer.setVisibility(GONE);
                SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
                // 录音时间太短
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));
                mIsAutoPlay = false;
                return;
            }
            // stopEvaluate ends the input so the engine can deliver onResult; the evaluating panel
            // stays until translateMp3 hides it.
            stopEvaluate();
            mReEvaluateContainer.setVisibility(VISIBLE);
            mTvRecordHint.setText(mContext.getString(R.string.student_start_evaluate));
        } else if (view.getId() == R.id.iv_example_audio) {
            // Toggles the model audio; isPlayingExampleAudio is also cleared by media events, so
            // after playback ends the next tap starts it again.
            MediaService.stopReading(mContext);
            isPlayingMyAudio = false;
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceList.get(mPosition).getLocalSenAudioUrl()) ?
                        R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            }
            // 范例音频
            String audioUrl = mSentenceList.get(mPosition).getAudioUrl();
            if (TextUtils.isEmpty(audioUrl)) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_audio_file_not_exit_hint));
                return;
            }
            if (!isPlayingExampleAudio) {
                startAudioPlayAnimation();
                MediaService.startReading(mContext, audioUrl);
                isPlayingExampleAudio = true;
            } else {
                MediaService.stopReading(mContext);
                stopAudioPlayAnimation();
                isPlayingExampleAudio = false;
            }
        } else if (view.getId() == R.id.iv_my_audio) {
            // 本地录音
            if (!FileUtil.isFileExist(mSentenceList.get(mPosition).getLocalSenAudioUrl())) return;

            // Reached only when the recording file exists.
            isPlayingExampleAudio = false;
            // 防止按钮点多次
            MediaService.stopReading(mContext);
            stopAudioPlayAnimation();
            if (!isPlayingMyAudio) {
                // Playback starts 610 ms after the stop call and the icon switches to stop at
                // once; a second tap in that window removes the pending runnable.
                mIvMyAudio.postDelayed(mMyAudioRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MediaService.startReading(mContext, mSentenceList.get(mPosition).getLocalSenAudioUrl());
                    }
                }, 610);
                mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                isPlayingMyAudio = true;
            } else {
                mIvMyAudio.removeCallbacks(mMyAudioRunnable);
                MediaService.stopReading(mContext);
                mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
                isPlayingMyAudio = false;
            }
        } else if (view.getId() == R.id.tv_next_paragraph) {
            // The host's next button.
            go2NextParagraph();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        MediaService.stopReading(mContext);
        // For example, a computed volume of 3 becomes 30, giving a ratio of 0.06 and the lowest
        // nonzero level. Each callback also stops playback, so nothing plays during recording.
        int vol = VolumeUtil.computeVolume(data, data.length) * 10;
        setVolumeValue(vol);
    }

    @Override
    public void onBeginOfSpeech() {
        MediaService.stopReading(mContext);
    }

    @Override
    public void onEndOfSpeech() {
        mReStopContainer.setVisibility(GONE);
        mReEvaluateContainer.setVisibility(VISIBLE);
        mTvRecordHint.setText(mContext.getString(R.string.student_start_evaluate));
        stopEvaluate();
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Scores are reset on every callback, and only the last one is parsed; a failed parse
        // therefore leaves zeros that are still saved after conversion.
        resetValue();
        if (isLast) {
            getEvaluateScore(result.getResultString() + "");
            // 调转库将wav转换为mp3
            translateMp3();
            // Also stops the recorder once the result has arrived.
            stopEvaluate();
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        // Restores the record state, clears the flag and shows a 1-based hint. contentStr is
        // refilled from the list because resetValue emptied it.
        resetValue();
        SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
        mRecordContainer.setVisibility(VISIBLE);
        mReStopContainer.setVisibility(GONE);
        mReEvaluateContainer.setVisibility(GONE);
        mTvRecordHint.setText(getParagraphSort(mPosition + 1, CollectionUtil.size(mSentenceList)));
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = mSentenceList.get(mPosition).getContent();
        }
        stopEvaluate();
        SpeechUtil.toast(mContext, speechError);
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // 20001: 会话 id 事件
        if (20001 == i) {
            // Stored in mSid, which translateMp3 saves as the evaluation sid.
            mSid = bundle.getString("session_id");
            MyLogUtil.d("chinese_sentence", "session id =" + mSid);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers on attach and unregisters on detach; the pair must stay balanced because
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation, playback and evaluation and closes the rank dialog so that none of
        // them continues after the view leaves the window.
        if (animation != null) {
            animation.stop();
            animation = null;
        }

        if (mLLContainer != null) {
            mLLContainer.clearAnimation();
        }

        if (mContext != null) {
            MediaService.stopReading(mContext);
        }
        stopEvaluate();
        EventBus.getDefault().unregister(this);
        dismissRankDialog();
        super.onDetachedFromWindow();
    }

    /**
     * 开始语句指读动画
     */
    public void startReadGuideAnimation() {
        mIvHandGuide.setBackgroundResource(R.drawable.student_speech_sentence_read_guide);
        mGuideAnimation = (AnimationDrawable) mIvHandGuide.getBackground();
        // Starts the animation only if it is not already running, since this may be called again
        // for the same item.
        if (!mGuideAnimation.isRunning()) {
            mGuideAnimation.start();
        }
    }

    /**
     * 停止语句指读动画
     */
    public void stopReadGuideAnimation() {
        // The background is cleared only while the animation runs; the guide view is hidden either
        // way.
        if (mGuideAnimation != null && mGuideAnimation.isRunning()) {
            mIvHandGuide.setBackgroundResource(0);
            mGuideAnimation.stop();
        }
        mIvHandGuide.setVisibility(View.GONE);
    }

    /**
     * Maps volume to one of six bar images by its ratio to MAX_VOL, clamped to 1. For example, 180
     * gives 0.36, which is level 04; 250 gives 0.5, level 05; 20 gives 0.04, no bars.
     */
    public void setVolumeValue(int volume) {
        //音量大小
        double ratio = (double) volume / MAX_VOL;
        if (ratio > 1.0)
            ratio = 1.0;
        if (ratio > 0.45) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (ratio > 0.3) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (ratio > 0.2) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (ratio > 0.15) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (ratio > 0.05) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }


    /**
     * Converts the engine's WAV (the ise_audio_path set in record), or audioPath when there is no
     * engine. On success it deletes the WAV and saves the path, scores, status string, error
     * words, content and sid into the entry at mPosition, exposes the next entry, then shows the
     * rank dialog and plays the rank tone. On failure only the UI and the flag are reset, and
     * nothing is saved.
     */
    private void translateMp3() {
        AndroidAudioConverter.with(getContext().getApplicationContext()).setFile(mSpeechEngine == null ? new File(audioPath) : new File(mSpeechEngine.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        mIsAutoPlay = false;
                        if (mSpeechEngine != null) {
                            File tempFile = new File(mSpeechEngine.getParameter("ise_audio_path"));
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                        audioPath = convertedFile.getPath();
                        mRecordContainer.setVisibility(VISIBLE);
                        mReStopContainer.setVisibility(GONE);
                        mReEvaluateContainer.setVisibility(GONE);
                        mSentenceList.get(mPosition).setLocalSenAudioUrl(audioPath);
                        mSentenceList.get(mPosition).setAccuracy(accuracy);
                        mSentenceList.get(mPosition).setIntegrity(integrity);
                        mSentenceList.get(mPosition).setStandard(standard);
                        mSentenceList.get(mPosition).setFluency(fluency);
                        mSentenceList.get(mPosition).setScore(senCardScore);
                        mSentenceList.get(mPosition).setCellstatus(cerCellWordStatus);
                        // Copied because mErrorWords is cleared by the next parse.
                        mSentenceList.get(mPosition).setErrorWords(new ArrayList<>(mErrorWords));
                        mSentenceList.get(mPosition).setContent(contentStr);
                        mSentenceList.get(mPosition).setEvaluateSid(mSid);
                        mSentenceList.get(mPosition).setNeedExpose(true);
                        // Exposes the following sentence so that setUpValue shows it as available,
                        // as long as mTempPosition is not the last index.
                        if ((mTempPosition + 1) <= CollectionUtil.size(mSentenceList) - 1) {
                            mSentenceList.get(mPosition + 1).setNeedExpose(true);
                        }
                        mSentenceList.get(mPosition).setLanguage("chinese_sentence");
                        mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(audioPath) ?
                                R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
                        showRankDialog(senCardScore);

                        // 按评级播放提示音
                        if (senCardScore < 60) {
                            LocalMediaService.startReading(mContext, 12);
                        } else if (senCardScore < 70) {
                            LocalMediaService.startReading(mContext, 11);
                        } else if (senCardScore < 85) {
                            LocalMediaService.startReading(mContext, 10);
                        } else {
                            LocalMediaService.startReading(mContext, 9);
                        }

                        // Schedules the dialog to close one second later.
                        sleep();
                        //录制完成要把录制状态清除，不然播放那边全被堵死
                        SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
                        mLLContainer.clearAnimation();
                        // With mTvSentence visible, moves to the next sentence and asks the host
                        // to open it through onItemClickNext.
                        if (mTvSentence.getVisibility() == VISIBLE && mCallBack != null) {
                            ++mTempPosition;
                            mCallBack.onItemClickNext(mTempPosition);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        mIsAutoPlay = false;
                        SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
                        mRecordContainer.setVisibility(VISIBLE);
                        mReStopContainer.setVisibility(GONE);
                        mReEvaluateContainer.setVisibility(GONE);
                    }
                }).convert();
    }

    /**
     * Zeroes every score and empties both strings before each result is parsed.
     */
    private void resetValue() {
        standard = 0;//音调准确度
        integrity = 0;
        fluency = 0; //流畅度
        accuracy = 0; //准确度
        senCardScore = 0;
        cerCellWordStatus = "";
        contentStr = "";
    }

    /**
     * Stops playback and does nothing if the target sentence has no recording. While it is not the
     * last sentence and some recording is still missing, it advances mTempPosition and asks the
     * host to open it; otherwise it posts the completion event with true. Example: with four
     * sentences and only index 1 recorded, tapping at index 1 opens index 2.
     */
    private void go2NextParagraph() {
        isPlayingMyAudio = false;
        isPlayingExampleAudio = false;
        // 防止按钮点多次
        MediaService.stopReading(mContext);

        if (TextUtils.isEmpty(mSentenceList.get(mTempPosition).getLocalSenAudioUrl())) {
            return;
        }
        if (mTempPosition < mSentenceList.size() - 1 && !allLocalAudioUrlExist()) {
            mLLContainer.clearAnimation();
            if (mTvSentence.getVisibility() == VISIBLE && mCallBack != null) {
                mTempPosition++;
                mCallBack.onItemClick(mTempPosition);
            }
        } else {
            EventBus.getDefault().post(new ChineseSentenceReadCompleteEvent(true));
        }
    }

    /**
     * Posts to the looper of the calling thread. The check runs a second later, after onSuccess
     * may already have incremented mTempPosition, so it compares the advanced value; completion is
     * posted with false when it reaches the last index.
     */
    public void sleep() {
        MediaService.stopReading(mContext);
        //延迟一秒后关闭评级弹窗，最后一句时通知朗读完成
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTempPosition >= mSentenceList.size() - 1) {
                    EventBus.getDefault().post(new ChineseSentenceReadCompleteEvent(false));
                }

                dismissRankDialog();
            }
        }, 1000);
    }


    /**
     * 开启录制
     */
    private void writeAudioStreamToEngine(String text) {
        // Stores the text, then checks for permission. Below Android 6.0 a record state of -2 from
        // AudioPermissionUtil triggers the permission event and a reset; otherwise RECORD_AUDIO is
        // checked through AndPermission. Each denial restores the record button, cancels the
        // engine, stops the recorder and clears the flag.
        mTextWord = text;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) {
            EventBus.getDefault().post(new AndPermissionEvent());
            mRecordContainer.setVisibility(VISIBLE);
            mReStopContainer.setVisibility(GONE);
            if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                mSpeechEngine.cancel();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
            }
            SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
            return;
        }
        if (AndPermission.hasPermissions(mContext, "android.permission.RECORD_AUDIO")) {
            record(text);
        } else {
            EventBus.getDefault().post(new AndPermissionEvent());
            mRecordContainer.setVisibility(VISIBLE);
            mReStopContainer.setVisibility(GONE);
            if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                mSpeechEngine.cancel();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
            }
            SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);

        }
    }

    /**
     * Gives the engine a new WAV path keyed by the current time on each call; the pcm and wav
     * paths built here are only logged, while the recorder receives the same timestamp. Recording
     * starts only when the recorder reports STATUS_NO_READY; otherwise the recorder is just
     * stopped.
     */
    private void record(String text) {
        audioPath = "";
        if (mSpeechEngine != null) {
            String fileBasePath = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH
                    + SpeechEngineManager.AUDIO_WAV_BASE_PATH + System.currentTimeMillis() + "/msc/ise.wav";
            mSpeechEngine.setParameter("ise_audio_path", fileBasePath);
        }
        String fileBasePath = FileUtil.getExternalFilesDir(mContext, "speech_evaluate_homework").getAbsolutePath();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        String fileStr = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator + currentTimeMillis + ".pcm";
        String fileWavBaseStr = fileBasePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator + currentTimeMillis + ".wav";
        MyLogUtil.d("ChineseParagraph", "fileBasePath--->" + fileStr + "\n" + "fileBaseWavPath--->" + fileWavBaseStr);
        try {
            if (mSpeechEngine != null && mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {

                mAudioRecorder.createDefaultAudio(currentTimeMillis);
                mAudioRecorder.startRecord();
                // The recorder is started before evaluation begins, and the listener is attached
                // after, so buffers reach the engine only once both are running.
                final int ret = mSpeechEngine.startEvaluating(text, null, this);

                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] buffer, int begin, int end) {
                        if (ret == 0) {
                            // Writes each whole buffer, and only when startEvaluating returned 0.
                            mSpeechEngine.writeAudio(buffer, 0, buffer.length);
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
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            mRecordContainer.setVisibility(VISIBLE);
            mReStopContainer.setVisibility(GONE);
            if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                mSpeechEngine.cancel();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
                mAudioRecorder.release();
            }
            SharedPreferencesHelper.clear(mContext, CHINESE_RECORDING);
        }
    }

    /**
     * Adds one character per word that is not silence; any content containing "sil", and so also
     * "silv", or "fil" is skipped. "0" means the word and all its syllables and phones are clean,
     * "1" means otherwise. Example: [sil, 春, 天, sil] where 天 has a bad phone gives "01".
     */
    private String getWordStatus(List<Word> words) {
        String wordStatus = "";
        for (int j = 0; j < words.size(); j++) {
            Word word = words.get(j);
            if (word != null) {
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    preWord = word;
                }
                if (!(word.content.contains("silv") || word.content.contains("fil") || word.content.contains("sil"))) {
                    if (word.dp_message == 0 && getSyllStatus(word.sylls) == 0) {
                        wordStatus = wordStatus.concat("0");
                    } else {
                        wordStatus = wordStatus.concat("1");
                    }
                }
            }
        }
        return wordStatus;
    }

    /**
     * 取声韵母的状态,只要有一个错误,就说明这个汉字有问题
     *
     * @param sylls
     * @return
     */
    private int getSyllStatus(List<Syll> sylls) {
        // Returns 1 at the first syllable flagged with dp_message 1, or when any phone has a
        // nonzero dp_message or perr_msg; an empty list returns 0.
        int has_dp_message = 0;
        for (int k = 0; k < sylls.size(); k++) {
            Syll syll = sylls.get(k);
            if (syll.dp_message == 1) {//声韵母错误则停止检查
                has_dp_message = 1;
                break;
            } else {
                ArrayList<Phone> phoneArrayList = syll.phones;
                for (int i = 0; i < phoneArrayList.size(); i++) {
                    Phone phone = phoneArrayList.get(i);
                    if (phone.dp_message == 0 && phone.perr_msg == 0) {
                        continue;
                    } else {
                        has_dp_message = 1;
                    }
                }
            }
        }
        return has_dp_message;
    }

    /**
     * Parses the XML and, per sentence, appends status characters and collects the words, then
     * records the wrong characters. If the status length differs from the content length,
     * addStatus0 pads it at punctuation. The overall score weights fluency, accuracy, integrity
     * and tone: 80, 90, 100 and 70 give 8 + 27 + 30 + 21 = 86.
     */
    private void getEvaluateScore(String content) {
        XmlResultParser xmlResultParser = new XmlResultParser();
        Result result = xmlResultParser.parse(content);
        boolean isRejected = result.is_rejected;
        try {
            cerCellWordStatus = "";
            wordArrayList.clear();
            for (Sentence sentence : result.sentences) {
                contentStr = mSentenceList.get(mPosition).getContent();
                cerCellWordStatus = cerCellWordStatus.concat(getWordStatus(sentence.words));
                getWords(sentence.words);
            }
            getWrongCharacter(wordArrayList);
            try {
                if (contentStr.length() != cerCellWordStatus.length()) {
                    cerCellWordStatus = addStatus0();
                }
            } catch (Exception e) {
                MyLogUtil.e("补齐01状态失败");
            }

            accuracy = getBaiFen(result.phone_score);
            fluency = getBaiFen(result.fluency_score);
            integrity = getBaiFen(result.integrity_score);
            standard = getBaiFen(result.tone_score);

            //综合得分=流畅度占10%+准确度占30%+完整性占30%+声调占30%
            senCardScore = (int) Math.round(fluency * 0.1 + accuracy * 0.3 + integrity * 0.3 + standard * 0.3);
        } catch (Exception e) {
            MyLogUtil.d("chinese_result", e.getMessage());
        }
        // A rejected result only adds a toast; the computed scores are still used.
        if (isRejected) {
            ToastUtil.showShort(mContext, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }
    }

    /**
     * Appends to wordArrayList and returns its argument unchanged.
     */
    private ArrayList<Word> getWords(ArrayList<Word> words) {
        wordArrayList.addAll(words);
        return words;
    }

    /**
     * Skips words with a nonzero dp_message and silence entries, and adds a word only when
     * getSyllStatus finds a bad syllable or phone; a word flagged as a whole is therefore not
     * added.
     */
    private void getWrongCharacter(ArrayList<Word> words) {
        mErrorWords.clear();
        for (int j = 0; j < words.size(); j++) {
            Word word = words.get(j);
            if (word != null) {
                if (word.dp_message != 0) {
                    continue;
                }
                if (!(word.content.contains("silv") || word.content.contains("fil") || word.content.contains("sil"))) {
                    if (!(word.dp_message == 0 && getSyllStatus(word.sylls) == 0)) {//统计声韵母有错误的汉字
                        mErrorWords.add(word);
                    }
                }
            }
        }
    }

    /**
     * For every punctuation mark, symbol, literal '|' or newline in contentStr, inserts '0' at
     * that index, or appends when the index is past the end. Example: content "天晴了，风停了。" (8 chars)
     * with status "010101": the match at 3 gives "0100101", and the match at 7 (equal to the
     * length) gives "01001010".
     */
    private String addStatus0() {
        String wordStatus = cerCellWordStatus;
        Pattern pattern = Pattern.compile("[\\p{P}|\\p{S}|\\n]");
        Matcher mat = pattern.matcher(contentStr);
        while (mat.find()) {
            int loc = mat.start();
            StringBuilder stringWordStatus = new StringBuilder(wordStatus);
            if (loc > wordStatus.length()) {
                wordStatus = stringWordStatus.append(0).toString();
            } else {
                wordStatus = stringWordStatus.insert(loc, 0).toString();
            }
        }
        return wordStatus;
    }

    //返回百分制
    private int getBaiFen(String strScore) {
        // Rounds half up, so "85.5" gives 86; a null string throws NullPointerException and a
        // non-numeric one NumberFormatException, both caught by getEvaluateScore.
        float fScore = Float.parseFloat(strScore);
        return Math.round(fScore);
    }

    /**
     * 显示评级弹窗
     */
    public void showRankDialog(int score) {
        if (((Activity) mContext).isFinishing()) return;
        if (((Activity) mContext).isDestroyed()) return;
        mIvResult.setVisibility(VISIBLE);
        mTvScoreResult.setVisibility(VISIBLE);
        mTvScoreResult.setText(String.valueOf(score));
        if (score < 60) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge);
        } else if (score < 70) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge);
        } else if (score < 85) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao);
        } else if (score <= 100) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu);
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechRankAlertDialog(mContext);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(score);
        mSpeechAlertDialog.show();
    }

    /**
     * 隐藏评级弹窗
     */
    private void dismissRankDialog() {
        // Called a second after each result and again on detach.
        if (mSpeechAlertDialog != null) {
            mSpeechAlertDialog.dismiss();
        }
    }

    // 停止录制
    public void stopEvaluate() {
        // Uses stopEvaluating rather than cancel, so the engine still delivers a result. It is
        // called from several paths, and the isEvaluating check makes repeated calls skip the
        // engine.
        mReStopContainer.setVisibility(View.GONE);
        if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
            mSpeechEngine.stopEvaluating();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    /**
     * 语句动画
     */
    private void showSentenceAnimation(View mLLContainer, int position) {
        // Plays the rank-show animation on the container and starts autoPlayAudio for position
        // when it ends.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                autoPlayAudio(mLLContainer, mSentenceList.get(position).getAudioUrl());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLLContainer.startAnimation(animation);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent mediaServiceEvent) {
        // Every attached item receives this. On completion each one stops both players, restores
        // its own icons and clears both playing flags, so the next tap starts playback again.
        if (mediaServiceEvent.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            MediaService.stopReading(mContext);
            LocalMediaService.stopReading(mContext);
            if (animation != null && animation.isRunning()) {
                stopAudioPlayAnimation();
            }
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceList.get(mPosition).getLocalSenAudioUrl()) ?
                        R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            }
            isPlayingMyAudio = false;
            isPlayingExampleAudio = false;
        }
    }

    @Subscribe
    public void onMediaServiceEvent(StopPlayAudioEvent event) {
        // Resets the icons and flags like a completion, but without stopping either player.
        if (animation != null && animation.isRunning()) {
            stopAudioPlayAnimation();
        }
        if (mIvMyAudio != null) {
            mIvMyAudio.setBackgroundResource(FileUtil.isFileExist(mSentenceList.get(mPosition).getLocalSenAudioUrl()) ?
                    R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
        }
        isPlayingMyAudio = false;
        isPlayingExampleAudio = false;
    }

    /**
     * onItemClick is called on a sentence tap that opens this item and from the next button;
     * onItemClickNext is called after a successful recording advances mTempPosition.
     */
    public interface CallBack {
        void onItemClick(int pos);

        void onItemClickNext(int pos);
    }
}
