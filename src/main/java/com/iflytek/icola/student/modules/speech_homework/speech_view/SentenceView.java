/*
 * A single sentence card inside a list of English read-aloud items. It shows the sentence and
 * plays its example audio. It records the student through a shared AudioRecorder, feeds the PCM to
 * a SpeechEvaluator and scores the XML result. It then stores the scores, the per-word status and
 * an MP3 of the recording back into the shared sentence list. Control runs from the record button
 * through writeAudioStreamToEngine and record, then the evaluator callbacks, then getEvaluateScore
 * and translateMp3, ending in afterTranslateMp3. A persisted "isRecording" preference flag blocks
 * item switching while an evaluation is in flight, and EventBus carries the scroll, completion,
 * permission and media-playback events.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.event.AndPermissionEvent;
import com.iflytek.icola.student.modules.speech_homework.event.EnglishSentenceScrollEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SentenceReadCompleteEvent;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.service.LocalMediaService;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.record.RecordStreamListener;
import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.entity.Sentence;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Row view for one sentence; the same list, evaluator and recorder passed to the constructor are
 * used by every method here, and score fields are written into the list items, so holders of that
 * list see the results.
 */
public class SentenceView extends LinearLayout implements View.OnClickListener, EvaluatorListener {

    /**
     * Sentence text on the collapsed row, shown while the evaluation container is hidden.
     */
    private TextView                                                                       mTextSentence;
    private RelativeLayout                                                                 mReTextContainer;
    private RelativeLayout                                                                 mReStopContainer;
    /**
     * Expanded evaluation container; its visibility is what the text-row click and
     * setEvaluateButton toggle, and it also serves as the handler for delayed posts.
     */
    private View                                                                           mLLContainer;
    /**
     * Record button group; swapped with mReStopContainer while a recording is running and restored
     * on stop, error, permission failure or exception.
     */
    private LinearLayout                                                                   mRecordContainer;
    private TextView                                                                       mTvSentence;
    private ImageView                                                                      mIvExampleAudio;
    private ImageView                                                                      mIvRecord;
    private ImageView                                                                      mIvMyAudio;
    private ImageView                                                                      mIvResult;
    private ImageView                                                                      mIvRank;
    private ImageView mImageRecordStop;
    private ImageView mImageVoiceLeft;
    private ImageView mImageVoiceRight;
    private TextView  mTvRecordHint;
    private TextView  mTvMyAudioHint;
    private TextView  mTvNext;
    /**
     * Kept as given in the constructor; showRankDialog and showLoadingDialog cast it to Activity,
     * so it must be an Activity context.
     */
    private Context                                                                        mContext;
    private SpeechEvaluator                                                                mSpeechEngine;
    private AudioRecorder                                                                   mAudioRecorder;
    /**
     * Shared sentence list; items are read for text and audio and written with the evaluation
     * results of the item at mPosition.
     */
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>                                                           mSentenceList;
    private ProgressView                                                                   mProgressWorkCount;
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean mSentenceVo;
    /**
     * Index of the currently expanded item as set by setExpandPos and advanced by
     * go2NextParagraph; it drives the next-button text, progress and completion checks, while
     * mPosition is the item this view is bound to.
     */
    private int                                                                            mTempPosition;
    private CallBack                                                                       mCallBack;
    private LoadingDialog                                                                  mLoadingDialog;
    /**
     * Index of the item bound by setUpValue; results from afterTranslateMp3 and the handler are
     * stored at this index.
     */
    private int                                                                            mPosition;
    private SpeechAlertDialog                                                              mSpeechAlertDialog;
    /**
     * Final 0–100 sentence score computed in getEvaluateScore and compared against the 60/70/85
     * band limits for icons and sounds.
     */
    private int                                                                            senCardScore;
    /**
     * Dimension scores on a 0–100 scale: each engine score is rounded and multiplied by 20, reset
     * to 0 by resetValue before each result.
     */
    private int                                                                            standard;
    private int                                                                            fluency;
    private int                                                                            accuracy;
    private int                                                                            integrity;
    /**
     * One character per sentence word, "0" for read correctly and "1" otherwise, built by
     * getWordStatus and padded in getEvaluateScore.
     */
    private String                                                                         cerCellWordStatus = "";
    private boolean isPlayingMyAudio      = false;
    private Runnable mMyAudioRunnable;
    private boolean isPlayingExampleAudio = false;
    /**
     * Press time of the record button; the stop handler compares it with mEndTime to reject
     * recordings shorter than one second.
     */
    private long mStartTime = 0;
    private long                  mEndTime           = 0;
    /**
     * Evaluation session id taken from onEvent and stored with the item's results.
     */
    private String                mSid               = "";
    /**
     * Path of the last MP3 (or placeholder) produced by translateMp3, stored into the item as its
     * local audio.
     */
    private String                audioPath;
    private String                fileBasePath;
    private String                fileBaseWavPath;
    /**
     * Frame animation on the example-audio button; started by startAudioPlayAnimation and checked
     * by the media completion handler.
     */
    private AnimationDrawable     animation;
    /**
     * Sentence text stored with the result as the evaluated content; also the source of the word
     * count used to pad cerCellWordStatus.
     */
    private String                contentStr         = "";
    private static final int      REQ_CODE_PERMISSION_RECORD_AUDIO = 0x0096;
    /**
     * Divisor for setVolumeValue: a scaled volume of 500 or more gives the full level of 1.
     */
    private static final double   MAX_VOL                          = 500;
    /**
     * Cached per-dimension weights; when present with a total weight other than 1.0 they replace
     * the engine total score.
     */
    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /**
     * Weak-reference handler whose dealWithMessage applies stored results on message 2006 or just
     * ends the busy state on 2007.
     */
    protected Handler handler = new ComponentHandler(this);

    public SentenceView(Context context, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sentenceList, SpeechEvaluator speechEngine,
                        AudioRecorder
            audioRecorder,
                        ProgressView progressWorkCount, String playText,
                        TextView tvNext, final CallBack callBack) {
        // Layout is inflated before initView so the findViewById calls there find the row's
        // children; in the layout editor the rest of setup is skipped.
        super(context);
        mCallBack = callBack;
        mContext = context;
        mSentenceList = sentenceList;
        mSpeechEngine = speechEngine;
        mAudioRecorder = audioRecorder;
        mProgressWorkCount = progressWorkCount;
        mTvNext = tvNext;
        LayoutInflater.from(context).inflate(R.layout.student_sentence_list_item, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Binds child views, wires click listeners and sets the progress bar; because this runs from
     * the constructor, mPosition and mTempPosition are still 0 here, so progress reads "1 / N"
     * until setExpandPos updates it.
     */
    private void initView() {
        mTextSentence = (TextView) findViewById(R.id.text_sentence);
        mReTextContainer = (RelativeLayout) findViewById(R.id.re_text_container);
        mReStopContainer = (RelativeLayout) findViewById(R.id.re_stop_container);
        mLLContainer = findViewById(R.id.ll_container);
        mRecordContainer = (LinearLayout) findViewById(R.id.container);


        mTvSentence = (TextView) findViewById(R.id.tv_sentence);
        mIvExampleAudio = (ImageView) findViewById(R.id.iv_example_audio);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);

        mIvMyAudio = (ImageView) findViewById(R.id.iv_my_audio);
        mIvResult = (ImageView) findViewById(R.id.iv_result);
        mIvRank = (ImageView) findViewById(R.id.iv_rank);
        mImageRecordStop = (ImageView) findViewById(R.id.image_record_stop);
        mImageVoiceLeft = (ImageView) findViewById(R.id.voice_left);
        mImageVoiceRight = (ImageView) findViewById(R.id.voice_right);
        mTvRecordHint = (TextView) findViewById(R.id.tv_record_hint);
        mTvMyAudioHint = (TextView) findViewById(R.id.tv_my_audio_hint);

        // With mTempPosition still 0 this only matches a one-item list, e.g. size 1 gives 0 == 0
        // and the button shows the report text.
        if (mTempPosition == CollectionUtil.size(mSentenceList) - 1) {
            mTvNext.setText(mContext.getString(R.string.student_click_2_check_report));
        }

        mReTextContainer.setOnClickListener(this);
        mIvExampleAudio.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
        mIvMyAudio.setOnClickListener(this);
        mImageRecordStop.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mProgressWorkCount.setProgressMaxValue(mSentenceList.size());
        mProgressWorkCount.setProgressValue(mPosition + 1);
        mProgressWorkCount.setTvProgressValue(mSentenceList.size(), mPosition + 1);
        // Weights are loaded once per view from the shared cache; a null cache leaves scoring on
        // the engine total score.
        if (mConfigureEngineResponse == null) {
            mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        }
    }

    /**
     * Binds one sentence item: with a local recording it shows playback, rank and result icons
     * banded by the stored score, otherwise it hides them; role items prefix the text with the
     * role value. typePosition and singlePosition are not read.
     */
    public void setUpValue(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean sentenceVo, int position, int typePosition, int
            singlePosition) {
        mSentenceVo = sentenceVo;
        String audioPath = sentenceVo.getLocalSenAudioUrl();
        float score = sentenceVo.getScore();
        if (!TextUtils.isEmpty(audioPath)) {
            mIvMyAudio.setVisibility(VISIBLE);
            mIvRank.setVisibility(VISIBLE);
            mIvResult.setVisibility(VISIBLE);
            mTvMyAudioHint.setVisibility(VISIBLE);
            mTvRecordHint.setText(mContext.getString(R.string.student_click_record_audio_again));
            // Bands by stored score, e.g. 72 is not below 60 or 70 but is below 85, so it gets the
            // liang_hao icons; scores above 100 match no branch and leave the icons unchanged.
            if (score < 60) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_bu_he_ge_gray_old);
                mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge_old);
            } else if (score < 70) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_he_ge_gray_old);
                mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge_old);
            } else if (score < 85) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_liang_hao_gray_old);
                mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao_old);
            } else if (score <= 100) {
                mIvRank.setBackgroundResource(R.drawable.student_icon_you_xiu_gray_old);
                mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu_old);
            }
        } else {
            mIvMyAudio.setVisibility(INVISIBLE);
            mIvRank.setVisibility(INVISIBLE);
            mIvResult.setVisibility(INVISIBLE);
            mTvMyAudioHint.setVisibility(INVISIBLE);
            mTvRecordHint.setText(mContext.getString(R.string.student_click_record_audio));
        }

        // A "role" item with a non-empty resValue shows e.g. "Tom" and "Hi there." as "Tom: Hi
        // there."; every other item shows just the text.
        if (!TextUtils.equals(sentenceVo.getResType(), "role")) {
            mTextSentence.setText(sentenceVo.getText());
            mTvSentence.setText(sentenceVo.getText());
        } else {
            if (TextUtils.isEmpty(sentenceVo.getResValue())) {
                mTextSentence.setText(sentenceVo.getText());
                mTvSentence.setText(sentenceVo.getText());
            } else {
                mTextSentence.setText(sentenceVo.getResValue() + ": " + sentenceVo.getText());
                mTvSentence.setText(sentenceVo.getResValue() + ": " + sentenceVo.getText());
            }
        }
        // Set last, so the progress bar set in initView is not affected by this call.
        mPosition = position;
    }

    /**
     * Called when the list expands an item: it records the expanded index, picks the next-button
     * text, and either updates progress for an unrecorded item or resets the my-audio toggle for a
     * recorded one.
     */
    public void setExpandPos(boolean expand, int position) {
        if (expand) {
            mTempPosition = position;
            // For a list of 5 sentences, position 4 shows the report text and 0–3 show the next
            // text.
            if (mTempPosition == CollectionUtil.size(mSentenceList) - 1) {
                mTvNext.setText(mContext.getString(R.string.student_click_2_check_report));
            } else {
                mTvNext.setText(mContext.getString(R.string.student_click_2_next));
            }
            // Reads the bound item, not the item at position, to decide which branch runs.
            String audioPath = mSentenceVo.getLocalSenAudioUrl();
            if (TextUtils.isEmpty(audioPath)) {
                mProgressWorkCount.setProgressValue(mTempPosition + 1);
                mProgressWorkCount.setTvProgressValue(mSentenceList.size(), mTempPosition + 1);
            } else {
                if (mIvMyAudio != null) {
                    mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
                    isPlayingMyAudio = false;
                }
            }
        }
    }

    /**
     * @param evaluate true:评测页面，false:显示评测结果页面
     */
    public void setEvaluateButton(boolean evaluate) {
        mLLContainer.setVisibility(evaluate ? VISIBLE : GONE);
        mReTextContainer.setVisibility(evaluate ? GONE : VISIBLE);
        // Forces the text row clickable again each time, so it can keep toggling expansion through
        // onClick.
        mReTextContainer.setClickable(true);
        if (evaluate) {
            mIvMyAudio.setVisibility(TextUtils.isEmpty(mSentenceVo.getLocalSenAudioUrl()) ? INVISIBLE : VISIBLE);
            showSentenceAnimation(mLLContainer, mPosition);
        } else {
            mIvMyAudio.setVisibility(VISIBLE);
            mLLContainer.clearAnimation();
        }
    }

    /**
     * Starts the trumpet animation at once but delays playback by 600 ms, posted on the container
     * so it runs on the UI thread.
     */
    private void autoPlayAudio(final View ll_container, final String materiaAudioUrl) {
        startAudioPlayAnimation();
        ll_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaService.startReading(mContext, materiaAudioUrl);
            }
        }, 600);
    }

    /**
     * Swaps the button background to the animation-list drawable and casts it; the cast assumes
     * that resource is an AnimationDrawable.
     */
    public void startAudioPlayAnimation() {
        mIvExampleAudio.setBackgroundResource(R.drawable.student_stu_speech_example_audio_play);
        animation = (AnimationDrawable) mIvExampleAudio.getBackground();
        if (!animation.isRunning())
            animation.start();
    }

    /**
     * Both branches reset the background to the static icon; only a running animation also gets
     * stopped.
     */
    public void stopAudioPlayAnimation() {
        if (animation != null && animation.isRunning()) {
            mIvExampleAudio.setBackgroundResource(R.drawable.student_icon_sen_trumpt03);
            animation.stop();
        } else {
            mIvExampleAudio.setBackgroundResource(R.drawable.student_icon_sen_trumpt03);

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: text row toggles expansion, record and stop control evaluation,
        // the two audio buttons toggle playback, and the next button advances.
        int i = v.getId();
        if (i == R.id.re_text_container) {
            // The flag is persisted in preferences, so any view sharing it blocks expansion while
            // an evaluation is still running.
            if (SharedPreferencesHelper.getBoolean(mContext, "isRecording", false)) {
                ToastHelper.showCommonToast(mContext, "正在录音,请稍等...");
                return;
            }
            // Checks the previous item's recording, clamped to 0: mPosition 3 checks index 2,
            // while mPosition 0 and 1 both check index 0.
            int templetePos = mPosition - 1;
            if (templetePos <= 0) {
                templetePos = 0;
            }
            String audioPath = mSentenceList.get(templetePos).getLocalSenAudioUrl();
            if (!TextUtils.isEmpty(audioPath)) {
                MediaService.stopReading(mContext);
                stopAudioPlayAnimation();
                mLLContainer.clearAnimation();
                // Inverts the current expansion state; when the container ends up visible the
                // callback is told which item was expanded.
                setEvaluateButton(mLLContainer.getVisibility() == VISIBLE ? false : true);
                if (mLLContainer.getVisibility() == VISIBLE) {
                    if (mCallBack != null) {
                        mCallBack.onItemClick(mPosition);
                    }
                }
            } else {
                // Without a recording on the checked item the tap changes nothing.
                String tempAudioPath = mSentenceList.get(mPosition).getLocalSenAudioUrl();
                if (TextUtils.isEmpty(tempAudioPath) && mLLContainer.getVisibility() != VISIBLE) {
                    return;
                }
            }

        } else if (i == R.id.iv_record) {
            // Records the press time used by the one-second minimum on stop.
            mStartTime = System.currentTimeMillis();
            MediaService.stopReading(mContext);
            if (mIvMyAudio != null)
                mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
            stopAudioPlayAnimation();

            mRecordContainer.setVisibility(GONE);
            mReStopContainer.setVisibility(VISIBLE);
            // Engine start is delayed 100 ms and playback is stopped again just before, so any
            // audio still winding down does not reach the microphone; the trimmed sentence text is
            // the reference the engine scores against.
            mLLContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaService.stopReading(mContext);
                    writeAudioStreamToEngine(mSentenceVo.getText().trim());
                }
            }, 100);
            mTvRecordHint.setText(mContext.getString(R.string.student_click_record_audio_again));
            // Set before recording actually starts, and cleared by every path that ends the
            // attempt: too short, permission failure, exception, error or stored result.
            SharedPreferencesHelper.putBoolean(mContext, "isRecording", true);

        } else if (i == R.id.image_record_stop) {
            MediaService.stopReading(mContext);
            mEndTime = System.currentTimeMillis();
            mRecordContainer.setVisibility(VISIBLE);
            mReStopContainer.setVisibility(GONE);
            // A press under one second, e.g. 700 ms after start, cancels the engine without
            // scoring, stops the recorder, clears the busy flag and shows a "too short" toast.
            if (mEndTime - mStartTime < 1000) {
                if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                    mSpeechEngine.cancel();
                }
                if (mAudioRecorder != null) {
                    mAudioRecorder.stopRecord();
                }
                SharedPreferencesHelper.clear(mContext, "isRecording");
                ToastHelper.showCommonToast(mContext, "录音时间太短");
            } else {
                // A long enough recording is stopped so the engine produces its final result
                // through onResult or onError; the loading dialog stays up until that path
                // dismisses it.
                stopEvaluate();
                showLoadingDialog();
            }

        } else if (i == R.id.iv_example_audio) {
            MediaService.stopReading(mContext);
            if (mIvMyAudio != null)
                mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
            // Toggle on isPlayingExampleAudio; playback end resets it through onMediaServiceEvent.
            if (!isPlayingExampleAudio) {
                startAudioPlayAnimation();
                MediaService.startReading(mContext, mSentenceList.get(mPosition).getAudio());
                isPlayingExampleAudio = true;
            } else {
                MediaService.stopReading(mContext);
                stopAudioPlayAnimation();
                isPlayingExampleAudio = false;
            }
        } else if (i == R.id.iv_my_audio) {
            MediaService.stopReading(mContext);
            stopAudioPlayAnimation();
            // Playback of the student's recording is posted 610 ms later and the runnable is kept,
            // so a second tap before it fires can remove it and nothing plays.
            if (!isPlayingMyAudio) {
                mIvMyAudio.postDelayed(mMyAudioRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MediaService.startReading(mContext, mSentenceList.get(mPosition).getLocalSenAudioUrl());
                    }
                }, 610);
                mIvMyAudio.setImageResource(R.drawable.student_icon_my_audio_stop);
                isPlayingMyAudio = true;
            } else {
                mIvMyAudio.removeCallbacks(mMyAudioRunnable);
                MediaService.stopReading(mContext);
                mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
                isPlayingMyAudio = false;
            }
        } else if (i == R.id.tv_next_paragraph) {
            // Same advance logic as the button shown on expanded items.
            go2NextParagraph();
        }
    }


    /**
     * @param volume
     * @param data   PCM data
     */
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Playback is stopped on every volume update so nothing plays while recording; the engine
        // volume is scaled by 10 before mapping it to the meter levels.
        MediaService.stopReading(mContext);
        setVolumeValue(volume * 10);
    }

    @Override
    public void onBeginOfSpeech() {
        // Stops any playback as soon as the engine detects speech.
        MediaService.stopReading(mContext);
    }

    @Override
    public void onEndOfSpeech() {
        // Engine-detected end of speech is handled like pressing stop: UI back to record, loading
        // dialog shown, input ended so the final result follows.
        mRecordContainer.setVisibility(VISIBLE);
        mReStopContainer.setVisibility(GONE);
        showLoadingDialog();
        stopEvaluate();
    }

    /**
     * @param result
     * @param isLast true:最终结果,false:阶段性结果;
     */
    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Score fields are zeroed on every callback, so intermediate results never leave stale
        // values behind.
        resetValue();
        if (isLast) {
            // Scores are computed before translateMp3 starts, because the asynchronous conversion
            // callback stores those fields into the item.
            getEvaluateScore(result.getResultString());
            try {
                translateMp3();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopEvaluate();
            mTvRecordHint.setText(mContext.getString(R.string.student_click_record_audio_again));
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        // On an engine error the scores stay zeroed and the text is filled in, then the conversion
        // still runs, so afterTranslateMp3 stores a score of 0 for this item and shows the lowest
        // band.
        resetValue();
        SharedPreferencesHelper.clear(mContext, "isRecording");
        mRecordContainer.setVisibility(VISIBLE);
        mReStopContainer.setVisibility(GONE);
        mTvRecordHint.setText(mContext.getString(R.string.student_click_record_audio_again));
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = mSentenceList.get(mPosition).getText();
        }

        stopEvaluate();
        SpeechUtil.toast(mContext, speechError);
        try {
            translateMp3();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
    }

    /**
     * @param eventType 事件标记
     * @param isLast    保留字段,暂未使用
     * @param i         保留字段,暂未使用
     * @param data      附带数据
     */
    @Override
    public void onEvent(int eventType, int isLast, int i, Bundle data) {
        // Only event type 20001 is handled; its bundle carries the session id under "session_id".
        if (20001 == eventType) {
            mSid = data.getString("session_id");
            MyLogUtil.d("English_Sentence", "session id =" + mSid);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is needed for onMediaServiceEvent to receive playback events; it is paired
        // with unregister on detach.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the frame animation and container animation, ends any evaluation and
        // playback and closes both dialogs before unregistering.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (mLLContainer != null) {
            mLLContainer.clearAnimation();
        }
        stopEvaluate();
        if (mContext != null) {
            MediaService.stopReading(mContext);
        }
        dismissLoadingDialog();
        dismissRankDialog();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();

    }

    /**
     * Maps the scaled volume to one of six meter images. Example: engine volume 20 becomes 200,
     * level 200/500 = 0.4, which passes 0.30 but not 0.45, so the 04 images show; 30 gives 0.6 and
     * the 05 images.
     */
    public void setVolumeValue(int volume) {
        double level = (volume / MAX_VOL);
        if (level > 1) {
            level = 1;
        }
        if (level > 0.45) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (level > 0.30) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (level > 0.20) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (level > 0.15) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (level > 0.05) {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mImageVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mImageVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    /**
     * Converts the WAV the engine saved at ise_audio_path to MP3 asynchronously; both a null
     * result and a failure create an empty "cyxx_empty_" + timestamp .mp3 placeholder, so
     * afterTranslateMp3 always receives a path.
     */
    private void translateMp3() {
        AndroidAudioConverter.with(getContext().getApplicationContext()).setFile(new File(mSpeechEngine.getParameter("ise_audio_path"))).setFormat(AudioFormat.MP3).setCallback(new
                IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                MyLogUtil.d("AndroidAudioConverter_sentence", "onSuccess------>tansLateMp3 is success");
                if (mSpeechEngine != null) {
                    new File(mSpeechEngine.getParameter("ise_audio_path")).exists();
                }

                if (convertedFile == null) {
                    MyLogUtil.i("AndroidAudioConverter_sentence", "onSuccess------>convertedFile is null");
                    // Placeholder path: <app files>/speech_evaluate_homework/<audio
                    // directory>/record/cyxx_empty_<millis>.mp3; creation failure is only logged
                    // and the path is still used.
                    String basePath = FileUtil.getExternalFilesDir(mContext, "speech_evaluate_homework").getAbsolutePath();
                    final String filename = String.valueOf(System.currentTimeMillis());
                    String audioPath = basePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" +
                            File.separator +
                            "cyxx_empty_" + filename + ".mp3";
                    File file = new File(audioPath);
                    if (!FileUtil.isFileExist(audioPath)) {
                        if (!FileUtil.createFile(file)) {
                            MyLogUtil.i("SentenceView", "占位文件创建失败");
                        }
                    }
                    afterTranslateMp3(audioPath);
                } else {
                    afterTranslateMp3(convertedFile.getPath());
                }
            }

            @Override
            public void onFailure(Exception error) {
                MyLogUtil.d("AndroidAudioConverter_sentence", "onFailure------>tansLateMp3 is fail");
                String basePath = FileUtil.getExternalFilesDir(mContext, "speech_evaluate_homework").getAbsolutePath();
                final String filename = String.valueOf(System.currentTimeMillis());
                String audioPath = basePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" +
                        File.separator
                        + "cyxx_empty_" + filename + ".mp3";
                File file = new File(audioPath);
                if (!FileUtil.isFileExist(audioPath)) {
                    if (!FileUtil.createFile(file)) {
                        MyLogUtil.i("SentenceView", "占位文件创建失败");
                    }
                }
                afterTranslateMp3(audioPath);
            }
        }).convert();
    }

    /**
     * Stores the audio path, the four dimension scores, total score, word status, content, session
     * id and language into the item at mPosition. It then shows the rank icon and dialog, plays a
     * band-dependent local sound, and ends the busy state.
     */
    private void afterTranslateMp3(String convertedFilePath) {
        if (TextUtils.isEmpty(convertedFilePath))
            return;
        audioPath = convertedFilePath;
        mRecordContainer.setVisibility(VISIBLE);
        mReStopContainer.setVisibility(GONE);
        mSentenceList.get(mPosition).setLocalSenAudioUrl(audioPath);
        mSentenceList.get(mPosition).setAccuracy(accuracy);
        mSentenceList.get(mPosition).setIntegrity(integrity);
        mSentenceList.get(mPosition).setStandard(standard);
        mSentenceList.get(mPosition).setFluency(fluency);
        mSentenceList.get(mPosition).setScore(senCardScore);
        mSentenceList.get(mPosition).setCellstatus(cerCellWordStatus);
        mSentenceList.get(mPosition).setContent(contentStr);
        mSentenceList.get(mPosition).setEvaluateSid(mSid);
        mSentenceList.get(mPosition).setLanguage("english_sentence");
        // Placeholder files are recognised by their name prefix, so the play button stays hidden
        // when no real MP3 exists.
        if (TextUtils.isEmpty(audioPath) || !FileUtil.isFileExist(audioPath) || audioPath.contains("cyxx_empty_")) {
            mIvMyAudio.setVisibility(INVISIBLE);
            mTvMyAudioHint.setVisibility(INVISIBLE);
        } else {
            mIvMyAudio.setVisibility(VISIBLE);
            mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
            mTvMyAudioHint.setVisibility(VISIBLE);
        }
        showRankDialog(senCardScore);
        // Uses the same 60/70/85 band limits as the icons; a score of 85 or more, including
        // anything above 100, takes the last branch.
        if (senCardScore < 60) {
            LocalMediaService.startReading(mContext, 8);
        } else if (senCardScore < 70) {
            LocalMediaService.startReading(mContext, 7);
        } else if (senCardScore < 85) {
            LocalMediaService.startReading(mContext, 6);
        } else {
            LocalMediaService.startReading(mContext, 5);
        }

        // Schedules the rank dialog close and the last-item completion check one second later.
        sleep();
        SharedPreferencesHelper.clear(mContext, "isRecording");
        dismissLoadingDialog();
    }

    /**
     * Zeroes the score state before each engine result or error.
     */
    private void resetValue() {
        standard = 0;
        integrity = 0;
        fluency = 0;
        accuracy = 0;
        senCardScore = 0;
        cerCellWordStatus = "";
        contentStr = "";
    }


    /**
     * Advances only when the expanded item has a recording. On the last item it posts a completion
     * event. Otherwise it posts a scroll event and, with the sentence visible and a callback set,
     * expands the next item. Example: 5 items with mTempPosition 2 moves to 3 and shows progress 4
     * / 5.
     */
    private void go2NextParagraph() {
        MediaService.stopReading(mContext);
        String audioPath = mSentenceList.get(mTempPosition).getLocalSenAudioUrl();
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        if (mTempPosition >= mSentenceList.size() - 1) {
            EventBus.getDefault().post(new SentenceReadCompleteEvent(true));
        } else {
            EventBus.getDefault().post(new EnglishSentenceScrollEvent(true, mTempPosition));
            mLLContainer.clearAnimation();
            if (mTvSentence.getVisibility() == VISIBLE && mCallBack != null) {
                mTempPosition++;
                mCallBack.onItemClick(mTempPosition);
                mProgressWorkCount.setProgressValue(mTempPosition + 1);
                mProgressWorkCount.setTvProgressValue(mSentenceList.size(), mTempPosition + 1);
            }
        }
    }

    /**
     * Stops playback, then after one second on a Handler of the calling thread's looper closes the
     * rank dialog and, on the last expanded item, posts completion with false.
     */
    private void sleep() {
        MediaService.stopReading(mContext);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTempPosition >= mSentenceList.size() - 1) {
                    EventBus.getDefault().post(new SentenceReadCompleteEvent(false));
                }
                dismissRankDialog();
            }
        }, 1000);
    }

    /**
     * Starts recording only with audio permission; below API 23 the system does not gate the
     * microphone, so AudioPermissionUtil's record state is checked, and a value of -2 is treated
     * like a denied permission.
     */
    private void writeAudioStreamToEngine(String content) {
        if ((Build.VERSION.SDK_INT < 23) && (AudioPermissionUtil.getRecordState() == -2)) {
            // Each failure path posts a permission event, restores the record button, cancels any
            // evaluation, stops the recorder and clears the busy flag.
            EventBus.getDefault().post(new AndPermissionEvent());
            mRecordContainer.setVisibility(VISIBLE);
            mReStopContainer.setVisibility(GONE);
            if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
                mSpeechEngine.cancel();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
            }
            SharedPreferencesHelper.clear(mContext, "isRecording");
            return;
        }
        if (AndPermission.hasPermissions(mContext, "android.permission.RECORD_AUDIO")) {
            record(content);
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
            SharedPreferencesHelper.clear(mContext, "isRecording");
        }
    }

    /**
     * Points the engine's WAV output at a new timestamped folder under external storage, then
     * starts the recorder and evaluator together; the recorder listener forwards each PCM chunk to
     * the engine.
     */
    private void record(final String content) {
        if (mSpeechEngine != null) {
            String ise_audio_path = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH + SpeechEngineManager.AUDIO_WAV_BASE_PATH +
                    System.currentTimeMillis() +
                    "/msc/ise.wav";
            mSpeechEngine.setParameter("ise_audio_path", ise_audio_path);
        }
        String baseFilePath = FileUtil.getExternalFilesDir(mContext, "speech_evaluate_homework").getAbsolutePath();
        fileBasePath = baseFilePath +
                File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator;
        fileBaseWavPath = baseFilePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File
                .separator;
        try {
            if (mAudioRecorder != null) {
                // Starts only from the not-ready state; in any other recorder state this call
                // stops the recorder instead.
                if (mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                    final String filename = String.valueOf(System.currentTimeMillis());
                    fileBasePath = fileBasePath + filename + ".pcm";
                    fileBaseWavPath = fileBaseWavPath + filename + ".wav";
                    if (mAudioRecorder != null) {
                        mAudioRecorder.createDefaultAudio(filename);
                        mAudioRecorder.startRecord();
                        // The listener is this view, so engine callbacks come back to onResult,
                        // onError and the other overrides.
                        final int ret = mSpeechEngine.startEvaluating(content, null, this);
                        mAudioRecorder.setListener(new RecordStreamListener() {
                            @Override
                            public void onRecording(byte[] pcmDate, int pause, int size) {
                                // Chunks are written only if startEvaluating returned 0; a
                                // non-zero start code still records but never feeds the engine.
                                if (ret == 0) {
                                    if (mSpeechEngine != null && pcmDate != null) {
                                        mSpeechEngine.writeAudio(pcmDate, 0, pcmDate.length);
                                    }
                                }
                            }

                            @Override
                            public void finishRecord() {
                            }
                        });
                    }
                } else {
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                }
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
            SharedPreferencesHelper.clear(mContext, "isRecording");
        }
    }


    /**
     * 计算普通句每个单词的状态
     *
     * @param words 单词数据
     * @return 单词信息
     */
    private String getWordStatus(List<Word> words) {
        Word lastWord = null;
        String lastStatus = "";
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word == null) {
                continue;
            }
            if (lastWord == null || word.index > lastWord.index) {
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    lastWord = word;
                }
                if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                    // A word counts as correct only when both its dp_message is 0 and no syllable
                    // reports serr_msg 1.
                    if ((word.dp_message == 0 && getSyllStatus(word.sylls) == 0)) {
                        lastStatus = lastStatus.concat("0");
                    } else {
                        lastStatus = lastStatus.concat("1");
                    }
                }
            }
        }
        return lastStatus;
    }

    /**
     * Returns 1 as soon as a non-silence syllable has serr_msg 1, else 0; a null list counts as 0.
     */
    private int getSyllStatus(List<Syll> syllList) {
        if (syllList == null) {
            return 0;
        } else {
            int ret = 0;
            for (int j = 0; j < syllList.size(); j++) {
                Syll syll = syllList.get(j);
                if (syll.content.contains("silv") || syll.content.contains("fil") || syll.content.contains("sil")) {
                    continue;
                }
                if (syll.serr_msg == 1) {
                    ret = 1;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Parses the engine XML into word status and scores. Each dimension is rounded before
     * multiplying by 20, e.g. accuracy 4.3 gives 4 then 80. The total is the engine total times
     * 20, rounded, unless configured weights with a total other than 1.0 give a weighted sum.
     */
    private void getEvaluateScore(String result) {
        XmlResultParser resultParse = new XmlResultParser();
        Result resultBean = resultParse.parse(result);
        boolean isRejected = resultBean.is_rejected;

        try {
            cerCellWordStatus = "";
            for (Sentence sentence : resultBean.sentences) {
                contentStr = mSentenceList.get(mPosition).getText();
                cerCellWordStatus = cerCellWordStatus.concat(getWordStatus(sentence.words));
            }
            try {
                String[] wordList = contentStr.split(" ");
                for (int i = cerCellWordStatus.length(); i < wordList.length; i++) {
                    cerCellWordStatus = cerCellWordStatus.concat("1");
                }
            } catch (Exception e) {
                MyLogUtil.e("补齐01状态失败");
            }

            String accuracy, fluency, integrity, standard;
            accuracy = resultBean.accuracy_score;
            fluency = resultBean.fluency_score;
            integrity = resultBean.integrity_score;
            standard = resultBean.standard_score;
            accuracy = TextUtils.isEmpty(accuracy) ? "0" : accuracy;
            fluency = TextUtils.isEmpty(fluency) ? "0" : fluency;
            integrity = TextUtils.isEmpty(integrity) ? "0" : integrity;
            standard = TextUtils.isEmpty(standard) ? "0" : standard;
            this.accuracy = getBaiFen(Float.parseFloat(accuracy)) * 20;
            this.fluency = getBaiFen(Float.parseFloat(fluency)) * 20;
            this.integrity = getBaiFen(Float.parseFloat(integrity)) * 20;
            this.standard = getBaiFen(Float.parseFloat(standard)) * 20;

            // Each missing level of the configuration, from the cache to the read_sentence entry
            // to its dimension weights, falls back to the engine total: 4.3 gives 86.
            if (mConfigureEngineResponse == null) {
                senCardScore = getBaiFen(resultBean.total_score * 20.0f);
                return;
            }
            ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap = mConfigureEngineResponse.getArrayEnMap();
            if (arrayEnMap == null) {
                senCardScore = getBaiFen(resultBean.total_score * 20.0f);
                return;
            }
            SpeechEnConfigureEngineModel xmlModel = arrayEnMap.get("read_sentence");
            if (xmlModel == null) {
                senCardScore = getBaiFen(resultBean.total_score * 20.0f);
                return;
            }
            SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = xmlModel.getXmlDimensionBean();
            if (xmlDimensionBean == null) {
                senCardScore = getBaiFen(resultBean.total_score * 20.0f);
                return;
            }
            if (xmlDimensionBean.getTotal() == 1.0f) {
                senCardScore = getBaiFen(resultBean.total_score * 20.0f);
            } else {
                // Weighted sum of the already scaled dimensions, e.g. fluency 80, accuracy 100,
                // integrity 100, standard 60 with weights 0.3, 0.3, 0.2, 0.2 gives 24 + 30 + 20 +
                // 12 = 86.
                senCardScore = (int) Math.round((this.fluency * xmlDimensionBean.getFluency()) + (this.accuracy * xmlDimensionBean.getAccuracy()) + (this.integrity *
                        xmlDimensionBean.getIntegrity()) + (this.standard * xmlDimensionBean.getStandard()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 无论评分如何得出都提示被拒识的结果
            if (isRejected) {
                ToastUtil.showShort(mContext, "放慢速度大声读，分数会更高哦!");
            }
        }
    }

    /**
     * Rounds half up to the nearest int, e.g. 4.5 to 5 and 4.49 to 4.
     */
    private int getBaiFen(float score) {
        return Math.round(score);
    }


    /**
     * Shows the band result icon and the non-cancelable rank dialog, reusing one dialog instance;
     * nothing is shown when the Activity is finishing or destroyed.
     */
    private void showRankDialog(int senCardScore) {
        if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        mIvResult.setVisibility(VISIBLE);
        if (senCardScore < 60) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge_old);
        } else if (senCardScore < 70) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_he_ge_old);
        } else if (senCardScore < 85) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_liang_hao_old);
        } else if (senCardScore <= 100) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_you_xiu_old);
        }
        if (mSpeechAlertDialog == null) {
            mSpeechAlertDialog = new SpeechAlertDialog(mContext);
        }
        mSpeechAlertDialog.setCanceledOnTouchOutside(false);
        mSpeechAlertDialog.setCancelable(false);
        mSpeechAlertDialog.showEvaRank(senCardScore);
        mSpeechAlertDialog.show();

    }

    private void dismissRankDialog() {
        if (mSpeechAlertDialog != null) {
            mSpeechAlertDialog.dismiss();
        }
    }

    /**
     * Shows the non-cancelable loading dialog built once and reused; it stays until the result,
     * error or handler path dismisses it.
     */
    private void showLoadingDialog() {
        if (mContext != null && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle("评测中...");
        mLoadingDialog.show();
    }

    /**
     * Dismisses only when showing, so it can be called from every exit path.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Ends input instead of cancelling, so a running evaluation still delivers its final result;
     * the recorder is stopped even when the engine is idle.
     */
    public void stopEvaluate() {
        mReStopContainer.setVisibility(GONE);
        if (mSpeechEngine != null && mSpeechEngine.isEvaluating()) {
            mSpeechEngine.stopEvaluating();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    /**
     * Plays the show animation on the container and, when it ends, auto-plays the example audio of
     * the item at the given position.
     */
    private void showSentenceAnimation(final View ll_container, final int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                autoPlayAudio(ll_container, mSentenceList.get(position).getAudio());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_container.startAnimation(animation);
    }


    /**
     * Holds the view weakly; message 2006 stores results and shows the rank like afterTranslateMp3
     * but without the placeholder or file-exists check, and 2007 only clears the busy flag and
     * loading dialog.
     */
    private static class ComponentHandler extends BaseComponentWeakHandler<SentenceView> {
        public ComponentHandler(SentenceView sentenceView) {
            super(sentenceView);
        }

        @Override
        public void dealWithMessage(Message msg) {
            SentenceView sentenceView = weak.get();
            switch (msg.what) {
                case 2006:
                    sentenceView.mRecordContainer.setVisibility(VISIBLE);
                    sentenceView.mReStopContainer.setVisibility(GONE);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setLocalSenAudioUrl(sentenceView.audioPath);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setAccuracy(sentenceView.accuracy);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setIntegrity(sentenceView.integrity);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setStandard(sentenceView.standard);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setFluency(sentenceView.fluency);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setScore(sentenceView.senCardScore);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setCellstatus(sentenceView.cerCellWordStatus);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setContent(sentenceView.contentStr);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setEvaluateSid(sentenceView.mSid);
                    sentenceView.mSentenceList.get(sentenceView.mPosition).setLanguage("english_sentence");

                    if (TextUtils.isEmpty(sentenceView.audioPath)) {
                        sentenceView.mIvMyAudio.setVisibility(INVISIBLE);
                        sentenceView.mTvMyAudioHint.setVisibility(INVISIBLE);
                    } else {
                        sentenceView.mIvMyAudio.setVisibility(VISIBLE);
                        sentenceView.mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
                        sentenceView.mTvMyAudioHint.setVisibility(VISIBLE);
                    }
                    sentenceView.showRankDialog(sentenceView.senCardScore);
                    if (sentenceView.senCardScore < 60) {
                        LocalMediaService.startReading(sentenceView.mContext, 8);
                    } else if (sentenceView.senCardScore < 70) {
                        LocalMediaService.startReading(sentenceView.mContext, 7);
                    } else if (sentenceView.senCardScore < 85) {
                        LocalMediaService.startReading(sentenceView.mContext, 6);
                    } else {
                        LocalMediaService.startReading(sentenceView.mContext, 5);
                    }

                    sentenceView.sleep();
                    SharedPreferencesHelper.clear(sentenceView.mContext, "isRecording");
                    sentenceView.dismissLoadingDialog();

                    break;
                case 2007:
                    SharedPreferencesHelper.clear(sentenceView.mContext, "isRecording");
                    sentenceView.dismissLoadingDialog();
                    break;
            }
        }
    }

    /**
     * Told the index of the item to expand, by the text-row toggle and by go2NextParagraph.
     */
    public interface CallBack {
        void onItemClick(int position);
    }

    /**
     * Only playback completion acts: it stops the trumpet animation, resets the my-audio icon and
     * both play toggles, and stops both media services so the next tap starts fresh.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:

                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                if (animation != null && animation.isRunning()) {
                    stopAudioPlayAnimation();
                }
                if (mIvMyAudio != null) {
                    mIvMyAudio.setImageResource(R.drawable.icon_my_audio);
                }
                isPlayingMyAudio = false;
                isPlayingExampleAudio = false;
                MediaService.stopReading(mContext);
                LocalMediaService.stopReading(mContext);

                break;
        }
    }

}
