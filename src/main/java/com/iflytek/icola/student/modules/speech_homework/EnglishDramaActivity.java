/*
 * Runs a two-role English dialogue drill for one question: its lines alternate between a sample
 * voice and the student, who reads the other lines aloud for speech evaluation. initData tags the
 * lines with alternating roles, and doCurrentSentence handles one line per call. For a sample line
 * it plays the audio, and the playback-complete event calls it again. For a student line it
 * records and evaluates, and the result path getEvaluateScore, translateMp3, afterTranslateMp3
 * stores the scores on the line and calls it again. After one pass the roles are flipped behind an
 * avatar-swap animation and the lines are walked again; once the student has read as many lines as
 * there are, settlement saves and reports the card through EventBus.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.ToastUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.EnglishDramaAdapter;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.speech_view.EnglishEvaluateLoadingDialog;
import com.iflytek.icola.student.modules.speech_homework.speechutil.SpeechUtil;
import com.iflytek.icola.student.view.HeaderWidget;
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
import dalrovia.down.com.lib_speech_engine.result.Result;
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
 * Acts as the evaluator's listener (volume, end of speech, result, error, session events) as well
 * as the header's listener. The playback loop and these callbacks share mCurrentIndex,
 * mPreCurrentIndex, mCurrentList and the score fields. Delayed steps of the loop are posted on
 * mDramaHandler, which onDestroy clears.
 */
public class EnglishDramaActivity extends StudentBaseMvpActivity implements EvaluatorListener, HeaderWidget.OnHeaderHeaderListener {
    /**
     * Lines of the first question's source content. Each bean carries its role flag and highlight
     * flag and, once it has been evaluated, its scores and local recorded audio path.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContentBeanList;

    private RecyclerView mRecyclerView;
    private EnglishDramaAdapter mEnglishDramaAdapter;

    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    public static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";

    private ImageView mVoiceLeft;
    private ImageView mImageRecord;
    private ImageView mImageRecordStop;
    private ImageView mVoiceRight;
    private View mReHeadLeft;
    private View mReHeadRight;
    private RoundImageView mVAvatarLeft;
    private RoundImageView mVAvatarRight;

    private ProgressBar mProgressBar;

    private HeaderWidget mHeaderWidget;
    private String mHomeWorkId;
    private String mTitle;
    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;
    private int mCardIndex;
    private int mCardCount;
    private int mHasCompleteCount;
    private int mAmountCount;
    private int workType;

    private SpeechEvaluator mSpeechEvaluator;
    private AudioRecorder mAudioRecorder;
    private String audioPath;
    /**
     * audioPath and senCardScore belong to the sentence currently being scored; afterTranslateMp3
     * copies them to the line bean.
     */
    private int senCardScore;

    /**
     * Dimension scores for the sentence being evaluated. getEvaluateScore fills them, resetValue
     * clears them, and afterTranslateMp3 copies them to the line bean; standard ends up holding
     * the final sentence score.
     */
    private int standard;
    private int integrity;
    private int fluency;
    private int accuracy;
    private String contentStr = "";
    private String cerCellWordStatus = "";
    /**
     * Counts lines handed to the student across both passes. changeRoleFinish does not reset it,
     * so it reaches the line count only after the second pass.
     */
    private int mPlayerFinishCount = 0;

    /**
     * Window of at most two lines shown by the adapter: the line being handled and the one after
     * it. doCurrentSentence drops the head before it appends the next line.
     */
    private ArrayList<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mCurrentList = new ArrayList<>();

    /**
     * mCurrentIndex advances as soon as a line starts, whether sample playback or recording, so
     * while a recording is scored that line sits at mCurrentIndex - 1. mPreCurrentIndex keeps that
     * same index for the retry paths.
     */
    private int mCurrentIndex = 0;
    private int mPreCurrentIndex = 0;
    private EnglishEvaluateLoadingDialog mLoadingDialog;
    private View mRecordContainer;
    private View mBottomContainer;
    private TextView mTvHint;
    private String mTextWord = "";
    /**
     * Set on every doCurrentSentence call and cleared on end of speech, on error or at settlement;
     * while it is true, the feedback action is refused.
     */
    private boolean mIsRecording = false;

    private View mReMain;
    private View mRlChange;
    /**
     * Divisor in setVolumeValue: the scaled volume is divided by it and capped at 1 to choose a
     * meter level.
     */
    private static final double MAX_VOL = 500.0;
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 0x96;
    private View mTvPrePractice;
    private TextView mTvPreNext;

    private SpeechConfigureScoreRationModel mConfigureEngineResponse;
    /**
     * Session id from the evaluator's event callback; afterTranslateMp3 stores it on the scored
     * line.
     */
    private String mSid = "";
    private Handler mDramaHandler;
    public static final String DRAMA_TAG = "EnglishDramaActivity";

    /**
     * Packs the launch arguments into extras that initData reads back. The model travels as a
     * Serializable, matching the getSerializableExtra cast on the receiving side.
     */
    public static void start(Context context, String mHomeWorkId, int cardIndex,
                             int cardCount, EnglishIntensiveTrainingWorkModel dataBean, int hasCompleteCount,
                             int amountCount, String mTitle, int workType) {
        Intent intent = new Intent(context, EnglishDramaActivity.class);
        intent.putExtra(EnglishDramaActivity.EXTRA_HOME_WORK_ID, mHomeWorkId);
        intent.putExtra(EnglishDramaActivity.EXTRA_CARD_POSITION, cardIndex);
        intent.putExtra(EnglishDramaActivity.EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EnglishDramaActivity.EXTRA_CARD_CONTENTS, dataBean);
        intent.putExtra(EnglishDramaActivity.EXTRA_COMPLETE_QUES_COUNT, hasCompleteCount);
        intent.putExtra(EnglishDramaActivity.EXTRA_QUES_ALL_COUNT, amountCount);
        intent.putExtra(EnglishDramaActivity.EXTRA_HOME_WORK_TITLE, mTitle);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_speech_drama;
    }

    @Override
    public void initData() {
        // The evaluator and recorder are created before the extras are read, so they exist even
        // when one of the early returns below leaves no lines.
        loadSpeechEngine();
        initRecord();

        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);
        // Defaults to 202 when the extra is absent; the value is passed on to the feedback screen
        // and to EnglishDramaPreActivity.
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 202);
        mTitle = intent.getStringExtra(EnglishDramaActivity.EXTRA_HOME_WORK_TITLE);

        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EnglishDramaActivity.EXTRA_CARD_CONTENTS);
        // Each early return below leaves mContentBeanList null or empty, but initView still posts
        // doCurrentSentence.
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
        if (source == null) {
            return;
        }
        mContentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> tempBeanList = new ArrayList<>();
        boolean isRoleA = false;
        for (int i = 0; i < CollectionUtil.size(mContentBeanList); i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(i);
            contentBean.setShowWhiteBg(false);
            contentBean.setPlayerRole(isRoleA);
            isRoleA = !isRoleA;
            tempBeanList.add(contentBean);
        }
        // The same beans go back in the same order, now carrying the reset highlight flags and the
        // role flags.
        mContentBeanList.clear();
        mContentBeanList.addAll(tempBeanList);
        tempBeanList.clear();
        MyLogUtil.d(TAG, "homeworkid:" + mHomeWorkId);
        MyLogUtil.d(TAG, "worktype:" + workType);
        MyLogUtil.d(TAG, "userid:" + StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void initView() {
        mReMain = $(R.id.rl_main);

        mRecyclerView = $(R.id.recycler_view);

        mVoiceLeft = $(R.id.voice_left);
        mImageRecord = $(R.id.image_record);
        mImageRecordStop = $(R.id.image_record_stop);
        mVoiceRight = $(R.id.voice_right);

        mRlChange = $(R.id.rl_change);
        mReHeadLeft = $(R.id.re_head_left);
        mReHeadRight = $(R.id.re_head_right);
        mVAvatarLeft = $(R.id.v_avatar_left);
        mVAvatarRight = $(R.id.v_avatar_right);

        mTvHint = $(R.id.tv_hint);
        mTvHint.setVisibility(View.INVISIBLE);
        mTvHint.setText(R.string.student_click_record_audio);

        mHeaderWidget = $(R.id.header_widget);
        mHeaderWidget.hideIvRightShowTvRight();
        mHeaderWidget.setRightTextView(getString(R.string.student_topmenu_righttext_feedback));
        mProgressBar = $(R.id.ques_progress_bar);
        mRecordContainer = $(R.id.record_container);
        mBottomContainer = $(R.id.bottom_container);
        mTvPrePractice = $(R.id.tv_rePractice);
        mTvPreNext = $(R.id.tv_next);
        // On the last card the next button submits instead of continuing; for example, mCardIndex
        // 4 with mCardCount 5 shows the submit text.
        mTvPreNext.setText(mCardIndex >= (mCardCount - 1) ? getResources().getString(R.string.student_submit_work_speech) : getResources().getString(R.string.student_go_on));
        mRecordContainer.setVisibility(View.GONE);
        mImageRecord.setVisibility(View.GONE);
        mImageRecordStop.setVisibility(View.GONE);
        // The bar's scale is the question count; notifyProgress sets the position.
        mProgressBar.setMax(mAmountCount);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDramaHandler = new Handler();
        // Cached scoring weights. When this is null, getEvaluateScore falls back to the engine's
        // total score.
        mConfigureEngineResponse = SpeechEngineUtil.getConfigureEngineResponseCache();
        startExecuteTime();
        mEnglishDramaAdapter = new EnglishDramaAdapter(this, mCurrentList);
        mRecyclerView.setAdapter(mEnglishDramaAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notifyProgress();
        // The first line starts half a second after setup. Exceptions from doCurrentSentence are
        // caught and only printed.
        mDramaHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doCurrentSentence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    public void initEvent() {
        // This button becomes visible only after a network failure, a too-short recording or an
        // engine error. It records the line at mPreCurrentIndex again, which is the line last
        // handed to the student.
        mImageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // 开始录音
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(R.string.student_click_stop_record_audio_new);
                // Without a network connection the evaluator is not started, and the button stays
                // available for another try.
                if (!NetworkUtils.isnetWorkAvilable(EnglishDramaActivity.this)) {
                    mTvHint.setText(R.string.student_click_record_audio_again_new);
                    mImageRecord.setVisibility(View.VISIBLE);
                    ToastHelper.showCommonToast(EnglishDramaActivity.this, getString(R.string.error_network_hint));
                    return;
                }

                mImageRecord.setVisibility(View.GONE);
                mImageRecordStop.setVisibility(View.VISIBLE);
                writeAudioStreamToEngine(mContentBeanList.get(mPreCurrentIndex).getText());
            }
        });

        // Ends the student's recording; the engine may also end it on its own through
        // onEndOfSpeech.
        mImageRecordStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 结束录音
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(R.string.student_click_record_audio_again_new);

                // singleEndTime pairs with the singleStartTime call in startEvaluate. A recording
                // under the threshold is cancelled rather than scored, the meter is reset, and the
                // line waits for the record button.
                if (CommonUtils.singleEndTime() < 1000) {
                    // 时长小于1秒，取消评测，给出提示语
                    if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
                        mSpeechEvaluator.cancel();
                    }
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stopRecord();
                    }
                    ToastHelper.showCommonToast(EnglishDramaActivity.this, getResources().getString(R.string.student_speech_audio_record_time_not_enough_hint));
                    mImageRecord.setVisibility(View.VISIBLE);
                    mImageRecordStop.setVisibility(View.GONE);
                    mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
                    mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
                    return;
                }


                mTvHint.setVisibility(View.GONE);
                mImageRecord.setVisibility(View.GONE);
                mImageRecordStop.setVisibility(View.GONE);
                mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
                mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
                // After the stop, the scored result arrives through onResult. The loading dialog
                // stays up until afterTranslateMp3 or onError dismisses it.
                stopEvaluate();
                showLoadingDialog();
            }
        });

        mTvPrePractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dealData clears the recorded audio paths before the model is sent with the
                // events below.
                dealData();
                // A single-question work is saved with the false flag and not reported. Otherwise
                // the card is saved and then reported with code 5 and the current average, before
                // EnglishDramaPreActivity reopens with the same arguments.
                if (mAmountCount <= 1) {
                    //只有一道题
                    EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(false, mCardIndex, mEnglishIntensiveTrainingWorkModel));
                } else {
                    EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 5, mEnglishIntensiveTrainingWorkModel));
                }
                EnglishDramaPreActivity.start(_this(), mHomeWorkId, mCardIndex, mCardCount, mEnglishIntensiveTrainingWorkModel, mHasCompleteCount, mAmountCount, mTitle, workType);
                finish();
            }
        });
        mTvPreNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the last card, confirming the dialog saves the card, records the header's
                // time length and reports with code 2. The outcome comes back in
                // onUpdateEnglishIntensiveTrainingWorkItemStatusEvent, which either closes the
                // screen or offers a resubmit.
                if (mCardIndex >= (mCardCount - 1)) {
                    //所有试题已作答-没有下一试题
                    new CommonAlertDialog.Builder(_this())
                            .setTitle(R.string.work_submit_dialog_hint)
                            .setMessage(R.string.work_submit_dialog_message)
                            .setNegativeText(R.string.work_submit_dialog_cancel)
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
                            })
                            .build()
                            .show();
                } else {
                    // Not the last card: the average score is reported with code 1 and the screen
                    // closes.
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 1, mEnglishIntensiveTrainingWorkModel));
                    finish();
                }
            }
        });
    }

    /**
     * Re-reads the content list from the model through the same null checks as initData. It then
     * clears every line's local recorded audio path, so the model sent with the following save and
     * report events carries none.
     */
    private void dealData() {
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
        if (source == null) {
            return;
        }
        mContentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        for (int i = 0; i < CollectionUtil.size(mContentBeanList); i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(i);
            contentBean.setLocalSenAudioUrl(null);
        }
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // Feedback is refused while a run is active. Otherwise the feedback screen opens with a
        // title built from the homework id and the title.
        if (mIsRecording) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_help_hint));
            return;
        }
        String title = getString(R.string.student_report_error_default_content2, mHomeWorkId, mTitle);
        FeedBackActivity.start(this, mHomeWorkId, workType, "", title, true, 2, 2);
    }

    @Override
    protected void onDestroy() {

        // Pending delayed steps are dropped first: the next line, the cue sound, the evaluation
        // start and the role swap. That way none of them runs after the evaluator and recorder
        // below are released.
        if (null != mDramaHandler) {
            mDramaHandler.removeCallbacksAndMessages(null);
        }

        stopEvaluate();

        if (mSpeechEvaluator != null) {
            SpeechEngineManager.destroyEngine(mSpeechEvaluator);
            mSpeechEvaluator = null;
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }

        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        dismissLoadingDialog();
        // Both media services are stopped so that sample or cue audio ends with the screen.
        MediaService.stopReading(this);
        LocalMediaService.stopReading(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. On confirm, a DissMissDialogEvent is posted for its
        // subscribers and the screen finishes.
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new DissMissDialogEvent());
                        finish();
                    }
                }).build().show();
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // Volume is scaled by ten before the meter mapping. An engine volume of 12 becomes 120,
        // which setVolumeValue turns into 120 / 500 = 0.24.
        setVolumeValue(volume * 10);
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        mImageRecordStop.setVisibility(View.GONE);
        mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
        mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        //录音停止
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
        mTvHint.setVisibility(View.GONE);
        showLoadingDialog();
        mIsRecording = false;
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Score fields are cleared on every result callback, but only the last one is parsed.
        resetValue();
        if (isLast) {
            getEvaluateScore(result.getResultString());
            try {
                // Conversion failures are caught here. Both conversion callbacks go on to
                // afterTranslateMp3, which schedules the next line.
                translateMp3();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ends the engine session and the recorder once the final result is in.
            stopEvaluate();
        }
    }

    @Override
    public void onError(SpeechError error) {
        // Ends the session, restores the record button and meter, and shows a retry dialog.
        // Nothing schedules the next line until a retried recording is scored, because only
        // afterTranslateMp3 posts that step.
        mImageRecordStop.setVisibility(View.GONE);
        resetValue();
        stopEvaluate();
        String errorToast = SpeechUtil.getErrorToast(this, error);
        mImageRecord.setVisibility(View.VISIBLE);
        mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
        mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        mTvHint.setText(R.string.student_click_record_audio_again_new);
        showErrorHintDialog(errorToast);
        dismissLoadingDialog();
        mIsRecording = false;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // Only event code 20001 is used: its bundle carries the session id. Every other code is
        // ignored.
        if (20001 == i) {
            mSid = bundle.getString("session_id");
            MyLogUtil.d(TAG, "session id =" + mSid);
        }
    }

    private void showErrorHintDialog(String message) {
        // The dialog is skipped when the screen is closing, because showing it on a finishing
        // activity would fail.
        boolean isFinishing = isFinishing();
        boolean isDestroyed = isDestroyed();
        if (isFinishing || isDestroyed) {
            return;
        }
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.student_speech_evaluating_fail))
                .setMessage(message)
                .setShowNegativeBtn(false)
                .showWave(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveText(getResources().getString(R.string.student_en_speech_read_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry records the line at mPreCurrentIndex again. Its result is stored
                        // at mCurrentIndex - 1, which is the same line because the index has not
                        // moved since.
                        if (NetworkUtils.isnetWorkAvilable(EnglishDramaActivity.this)) {
                            mImageRecord.setVisibility(View.GONE);
                            mImageRecordStop.setVisibility(View.VISIBLE);
                            mRecordContainer.setVisibility(View.VISIBLE);
                            writeAudioStreamToEngine(mContentBeanList.get(mPreCurrentIndex).getText());
                        } else {
                            mImageRecord.setVisibility(View.VISIBLE);
                            mRecordContainer.setVisibility(View.VISIBLE);
                            ToastHelper.showCommonToast(EnglishDramaActivity.this, getResources().getString(R.string.student_comment_alert_network_invalid));
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Advances the drill by one line. While lines remain, it slides the window, then either hands
     * the line to the student (cue sound after 1 s, recording after 1.5 s) or plays its sample
     * audio, and both paths increment mCurrentIndex. Past the end, it settles if the student has
     * read as many lines as there are; otherwise it starts the role swap.
     */
    private void doCurrentSentence() {
        mIsRecording = true;
        int size = CollectionUtil.size(mContentBeanList);
        if (mCurrentIndex < size) {
            if (CollectionUtil.size(mCurrentList) >= 2) {
                mCurrentList.remove(0);
                mEnglishDramaAdapter.notifyItemRemoved(0);
                int size_ = CollectionUtil.size(mCurrentList);
                for (int i = 0; i < size_; i++) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mCurrentList.get(i);
                    if (null == contentBean) {
                        continue;
                    }
                    contentBean.setShowWhiteBg(true);
                }
            }
            mEnglishDramaAdapter.notifyItemChanged(0);
            // On a pass's first call, the current line is added with the flag set and the
            // following line with it cleared. Later calls append only the following line, because
            // the current one is already in the window.
            if (isFirst) {
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBeanNow = mContentBeanList.get(mCurrentIndex);
                if (contentBeanNow != null) {
                    contentBeanNow.setShowWhiteBg(true);
                    mCurrentList.add(contentBeanNow);
                }

                int size_2 = CollectionUtil.size(mContentBeanList);
                if (size_2 >= 2) {
                    if ((mCurrentIndex + 1) < CollectionUtil.size(mContentBeanList)) {
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBeanNext = mContentBeanList.get(mCurrentIndex + 1);
                        if (contentBeanNext != null) {
                            contentBeanNext.setShowWhiteBg(false);
                            mCurrentList.add(contentBeanNext);
                        }
                    }
                }
                isFirst = false;
            } else {
                if ((mCurrentIndex + 1) <= (CollectionUtil.size(mContentBeanList) - 1)) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBeanNext = mContentBeanList.get(mCurrentIndex + 1);
                    if (contentBeanNext != null) {
                        mCurrentList.add(contentBeanNext);
                    }
                }
            }

            mEnglishDramaAdapter.notifyItemInserted(CollectionUtil.size(mCurrentList) - 1);
            int size_3 = CollectionUtil.size(mContentBeanList);
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(mCurrentIndex >= size_3 ? size_3 - 1 : mCurrentIndex);
            // A null bean is treated as a sample line.
            boolean playerRole = contentBean != null && contentBean.isPlayerRole();
            if (playerRole) {
                // The counter rises when the line is scheduled, not when it is scored.
                mPlayerFinishCount++;
                mDramaHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A local cue plays half a second before recording begins.
                        LocalMediaService.startReading(EnglishDramaActivity.this, 4);
                    }
                }, 1000);
                mDramaHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The line being read is recorded before the index advances. The retry
                        // paths read mPreCurrentIndex, and afterTranslateMp3 reads mCurrentIndex -
                        // 1, which points to the same line.
                        mPreCurrentIndex = mCurrentIndex;
                        int size2 = CollectionUtil.size(mContentBeanList);
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(mCurrentIndex >= size2 ? size2 - 1 : mCurrentIndex);
                        String text = contentBean == null ? "" : contentBean.getText();
                        // startEvaluate returns without recording when the text is empty, and in
                        // that case nothing schedules the next line.
                        startEvaluate(text);
                        mCurrentIndex++;
                        notifyProgress();
                        mTvHint.setVisibility(View.VISIBLE);
                        mTvHint.setText(R.string.student_click_stop_record_audio_new);
                    }
                }, 1500);
            } else {
                try {
                    // A sample line plays through MediaService under DRAMA_TAG. Its EVENT_COMPLETE
                    // in onMediaServiceEvent calls doCurrentSentence for the next line.
                    if (mCurrentIndex < CollectionUtil.size(mContentBeanList)) {
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBeans = mContentBeanList.get(mCurrentIndex);

                        String url = contentBeans == null ? "" : contentBeans.getAudio();
                        readSampleAudio(url);
                    }
                    mCurrentIndex++;
                    notifyProgress();
                    mTvHint.setVisibility(View.INVISIBLE);
                    mRecordContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    MyLogUtil.d(TAG, e.toString());
                }
            }
        } else {
            // The count reaches the line total only after both passes. With five lines, the first
            // pass hands over 2 and 2 < 5, so the roles swap; the second pass hands over 3 more,
            // giving 5, and the card settles.
            if (mPlayerFinishCount >= CollectionUtil.size(mContentBeanList)) {
                settlement();
                return;
            }
            mDramaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The swap is posted, so it is skipped if the screen closed in the meantime.
                    if (!isFinishing() && !isDestroyed()) {
                        changeRoleStart();
                        return;
                    }
                }
            }, 1500);
        }
    }

    /**
     * Ends the drill: it shows the bottom buttons, hides recording, saves the card and, for
     * multi-question work, reports it with code 4.
     */
    private void settlement() {
        mIsRecording = false;
        mBottomContainer.setVisibility(View.VISIBLE);
        mRecordContainer.setVisibility(View.GONE);
        if (mAmountCount <= 1) {
            //只有一道题
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(false, mCardIndex, mEnglishIntensiveTrainingWorkModel));
        } else {
            EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true, mCardIndex, mEnglishIntensiveTrainingWorkModel));
            EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(getCardScore(), mCardIndex, "data", 4, mEnglishIntensiveTrainingWorkModel));
        }
    }

    /**
     * Integer average of every line's stored score, truncated: scores 80, 90 and 95 give 265 / 3 =
     * 88. The list must be non-empty, because its size is the divisor.
     */
    private int getCardScore() {
        int totalScore = 0;
        int size = mContentBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean sourceBean = mContentBeanList.get(i);
            totalScore += sourceBean.getScore();
        }
        return totalScore / size;
    }

    /**
     * Marks the recording start for the stop button's minimum-length check, shows the stop button
     * and begins the permission-checked recording.
     */
    private void startEvaluate(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 开始录音
        CommonUtils.singleStartTime();
        mImageRecord.setVisibility(View.GONE);
        mRecordContainer.setVisibility(View.VISIBLE);
        mImageRecordStop.setVisibility(View.VISIBLE);
        writeAudioStreamToEngine(text);
    }

    /**
     * 播放示范音频
     */
    private void readSampleAudio(String url) {
        // The DRAMA_TAG tag lets onMediaServiceEvent recognise completion of this screen's sample
        // audio.
        MediaService.startReading(this, url, DRAMA_TAG);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Events carrying another tag are ignored, so playback started under other tags does not
        // drive this drill.
        if (!event.getTag().equals(DRAMA_TAG)) {
            return;
        }
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // 示范音频播放完毕，继续下一句
                try {
                    doCurrentSentence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MediaServiceEvent.EVENT_LOCAL_COMPLETE:
                // When local playback completes, MediaService playback is stopped.
                MediaService.stopReading(this);
                break;
            default:
                break;
        }
    }

    private void notifyProgress() {
        // The position is the completed count plus one, whatever line is playing; with 3 of 10
        // questions done, the bar shows 4 of 10.
        mProgressBar.setProgress(mHasCompleteCount + 1);
    }

    /**
     * True at the start of each pass, here and again after changeRoleFinish, so that
     * doCurrentSentence fills the window with two lines just once per pass.
     */
    private boolean isFirst = true;

    /**
     * Hides the drill and shows the swap view, with the current user's avatar on the right and a
     * fixed drama head on the left, then animates the two heads across each other.
     */
    private void changeRoleStart() {
        mReMain.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        mRlChange.setVisibility(View.VISIBLE);
        mImageRecordStop.setVisibility(View.GONE);

        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        // The avatar URL comes from the current user's stored path; it is null when no user info
        // is available.
        String avatarUrl = currentUserInfo != null ? CommonUtils.getFsUrl(currentUserInfo.getTxurl()) : null;
        ImgLoader.INSTANCE
                .loadImage(avatarUrl,
                        R.drawable.student_head_default_bg,
                        R.drawable.student_icon_avatar_dog,
                        mVAvatarRight);
        ImgLoader.INSTANCE
                .loadCircleImage(R.drawable.student_icon_drama_head,
                        mVAvatarLeft);

        // Delayed so the newly shown swap view has been laid out; before layout, getWidth returns
        // 0 and the heads would not move.
        mDramaHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout rlAvatar = EnglishDramaActivity.this.$(R.id.rl_avatar);
                        // Each head travels the free width of the row. A 1000 px container with a
                        // 200 px head and 40 px padding on each side gives 1000 - 200 - 40 - 40 =
                        // 720, so the left head moves right by 720 and the right head moves left
                        // by 720, swapping sides when the heads share a width.
                        int width = rlAvatar.getWidth() - mReHeadLeft.getWidth() - rlAvatar.getPaddingLeft() - rlAvatar.getPaddingRight();
                        ObjectAnimator leftTransAno = ObjectAnimator.ofFloat(mReHeadLeft, "translationX", 0, width);
                        ObjectAnimator rightTransAno = ObjectAnimator.ofFloat(mReHeadRight, "translationX", 0, -width);

                        int delay = 2000;
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(delay);
                        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorSet.play(leftTransAno).with(rightTransAno);
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The next pass starts only after the two-second animation ends.
                                changeRoleFinish();
                            }
                        });
                        animatorSet.start();
                    }
                });
            }
        }, 100);


    }

    /**
     * Restores the drill view and resets the pass state: isFirst, both indices and the window. It
     * flips every line's role so the student reads the former sample lines, but keeps
     * mPlayerFinishCount so that settlement follows the second pass. The adapter swaps its roles
     * too, and the next pass starts after 500 ms.
     */
    private void changeRoleFinish() {
        // Called from the animation's end, which can fire while the screen is closing.
        if (isFinishing()) {
            return;
        }
        mReMain.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        mRlChange.setVisibility(View.GONE);
        mImageRecordStop.setVisibility(View.GONE);
        mRecordContainer.setVisibility(View.GONE);

        isFirst = true;
        mCurrentIndex = 0;
        mPreCurrentIndex = 0;
        mCurrentList.clear();

        for (EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean bean : mContentBeanList) {
            bean.setPlayerRole(!bean.isPlayerRole());
            bean.setShowWhiteBg(false);
        }
        mEnglishDramaAdapter.changeRole();
        mEnglishDramaAdapter.notifyDataSetChanged();
        notifyProgress();

        mDramaHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doCurrentSentence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * 开始计时
     */
    private void startExecuteTime() {
        // The header is initialised with the homework id before its timer starts.
        mHeaderWidget.initData(mHomeWorkId, false, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * 加载语音引擎
     */
    private void loadSpeechEngine() {
        // The "read_sentence" category here matches the key used to look up scoring weights in
        // getEvaluateScore.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "en_us", "read_sentence", SpeechEngineUtil.getEngineRuleCache());
    }

    /**
     * 初始化录音
     */
    private void initRecord() {
        // The recorder is created once and reused for every line; onDestroy releases it.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    /**
     * Clears the per-sentence score fields so that a failed parse does not carry the previous
     * line's values forward.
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
     * Builds one character per word: "0" when dp_message is 0 and no syllable has an error,
     * otherwise "1". Silence and filler tokens (content containing sil or fil) add nothing, and a
     * word whose index is not above the last kept word's is skipped, so a repeated index counts
     * once. For example, sil, I (index 1, clean), like (index 2, nonzero dp_message), sil gives
     * "01".
     */
    private String getWordStatus(List<Word> words) {
        String status = "";
        Word preWord = null;

        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word != null) {
                if (preWord == null || word.index > preWord.index) {

                    if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                        preWord = word;
                    }

                    if (!word.content.contains("silv") && !word.content.contains("fil") && !word.content.contains("sil")) {
                        if (word.dp_message == 0 && (getSyllStatus(word.sylls) == 0)) {
                            status = status.concat("0");//正确
                        } else {
                            status = status.concat("1");//错误（发音不标准，声母错误，韵母错误，语调错误）
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Returns 1 at the first non-silence syllable whose serr_msg is 1, and 0 otherwise; a null
     * list counts as 0.
     */
    private int getSyllStatus(List<Syll> sylls) {
        if (sylls == null) {
            return 0;
        }
        int status = 0;
        for (int i = 0; i < sylls.size(); i++) {
            Syll syll = sylls.get(i);
            if (!syll.content.contains("silv") && !syll.content.contains("fil") && !syll.content.contains("sil") && syll.serr_msg == 1) {
                status = 1;
                return status;
            }

        }
        return status;
    }


    /**
     * Parses the engine XML into the four dimension scores, the word status string and the
     * sentence score, and leaves them in fields for afterTranslateMp3. An exception inside the try
     * is logged and leaves the fields set up to that point, while the rejected toast still shows.
     */
    private void getEvaluateScore(String result) {
        XmlResultParser tptResultParser = new XmlResultParser();
        Result parse = tptResultParser.parse(result);
        boolean rejected = parse.is_rejected;
        try {
            cerCellWordStatus = "";
            for (Sentence sentence : parse.sentences) {
                // The index advanced when recording began, so the line being scored is at
                // mCurrentIndex - 1.
                contentStr = mContentBeanList.get(mCurrentIndex - 1).getText();
                cerCellWordStatus += getWordStatus(sentence.words);
            }
            try {
                String[] split = contentStr.split(" ");
                for (int i = cerCellWordStatus.length(); i < split.length; i++) {
                    cerCellWordStatus += "1";
                }
            } catch (Exception e) {
                MyLogUtil.e("补全01状态失败");
            }
            String accuracyScore = parse.accuracy_score;
            String fluencyScore = parse.fluency_score;
            String integrityScore = parse.integrity_score;
            String standardScore = parse.standard_score;
            accuracyScore = TextUtils.isEmpty(accuracyScore) ? "0" : accuracyScore;
            fluencyScore = TextUtils.isEmpty(fluencyScore) ? "0" : fluencyScore;
            integrityScore = TextUtils.isEmpty(integrityScore) ? "0" : integrityScore;
            standardScore = TextUtils.isEmpty(standardScore) ? "0" : standardScore;
            // Each dimension is rounded and then multiplied by 20, so 4.3 becomes 4 and then 80;
            // the stored values are therefore multiples of 20.
            accuracy = getBaiFen(Float.parseFloat(accuracyScore)) * 20;
            fluency = getBaiFen(Float.parseFloat(fluencyScore)) * 20;
            integrity = getBaiFen(Float.parseFloat(integrityScore)) * 20;
            standard = getBaiFen(Float.parseFloat(standardScore)) * 20;

            MyLogUtil.d(TAG, "content:" + parse.content + "--" + "StandardScore:"
                    + parse.standard_score + "--"
                    + "TotalScore:" + parse.total_score + "Fluency:"
                    + parse.fluency_score + "--"
                    + "AccuracyScore:" + parse.accuracy_score
                    + "--IntegrityScore:" + parse.integrity_score
                    + "--time:" + DateUtil.getDate());
            if (mConfigureEngineResponse == null) {
                //没有评分配置参数时,直接使用总分作为分数显示
                senCardScore = getBaiFen(parse.total_score * 20);
            } else {
                ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap = mConfigureEngineResponse.getArrayEnMap();
                if (arrayEnMap == null) {
                    senCardScore = getBaiFen(parse.total_score * 20);
                } else {
                    SpeechEnConfigureEngineModel speechEnConfigureEngineModel = arrayEnMap.get("read_sentence");
                    if (speechEnConfigureEngineModel == null) {
                        senCardScore = getBaiFen(parse.total_score * 20);
                    } else {
                        SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = speechEnConfigureEngineModel.getXmlDimensionBean();
                        if (xmlDimensionBean == null) {
                            senCardScore = getBaiFen(parse.total_score * 20);
                        } else if (xmlDimensionBean.getTotal() == 1.0) {
                            senCardScore = getBaiFen(parse.total_score * 20);
                        } else {
                            // Otherwise takes the weighted sum of the ×20 dimension scores.
                            // Weights 0.3, 0.3, 0.2 and 0.2 on fluency 80, accuracy 100, integrity
                            // 60 and standard 80 give 24 + 30 + 12 + 16 = 82.
                            senCardScore = (int) Math.round(fluency * xmlDimensionBean.getFluency() + accuracy * xmlDimensionBean.getAccuracy() + integrity * xmlDimensionBean.getIntegrity() + standard * xmlDimensionBean.getStandard());
                        }
                    }
                }
            }
            // standard is overwritten with the sentence score, so the bean's standard field holds
            // the final score rather than the standard dimension.
            standard = senCardScore;
        } catch (Exception e) {
            MyLogUtil.d("EnglishDramaActivity===senCardScore", e.getMessage());
        }

        // A rejected result only adds a toast; its scores are still stored on the line.
        if (rejected) {
            ToastUtil.showShort(this, getResources().getString(R.string.student_speech_score_lower_error_hint));
        }
    }

    /**
     * Math.round rounds halves up, so 85.5 becomes 86 and 85.4 becomes 85.
     */
    private int getBaiFen(float scource) {
        return Math.round(scource);
    }

    /**
     * 获取录音流并写入讯飞引擎
     */
    private void writeAudioStreamToEngine(final String textWord) {
        // Saved so that onActivityResult can retry the same text after the user returns from
        // permission settings.
        mTextWord = textWord;
        // Runtime permissions do not exist below API 23, so there the recorder state check
        // decides; a result of -2 leads to the settings dialog.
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
                    }).build()
                    .show();
            return;
        }

        // With permission, recording starts at once. Otherwise it is requested: a permanent denial
        // offers the settings screen, and any other denial closes the screen.
        boolean granted = AndPermission.hasPermissions(_this(), new String[]{"android.permission.RECORD_AUDIO"});
        if (granted) {
            record(textWord);
        } else {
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
                                                AndPermission.with(_this())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                            }
                                        }).build()
                                        .show();
                            } else {
                                finish();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Points the evaluator at a new timestamped WAV under external storage (ise_audio_path), which
     * translateMp3 later reads. It then starts the recorder and an evaluation of the text, and
     * feeds every recorded buffer into the evaluator.
     */
    private void record(final String textWord) {
        if (mSpeechEvaluator != null) {
            String fileName = System.currentTimeMillis() + ".wav";
            String path = Environment.getExternalStorageDirectory() + SpeechEngineManager.DIR_PATH + SpeechEngineManager.AUDIO_WAV_BASE_PATH + "/msc/" + fileName;
            mSpeechEvaluator.setParameter("ise_audio_path", path);// 设置音频保存路径
        }

        String audioId = String.valueOf(System.currentTimeMillis());
        File externalFilesDir = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        String absolutePath = externalFilesDir.getAbsolutePath();
        String fileBasePath = absolutePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "pcm" + File.separator;
        String fileBaseWavPath = absolutePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "wav" + File.separator;
        fileBasePath = fileBasePath + audioId + ".pcm";
        fileBaseWavPath = fileBaseWavPath + audioId + ".wav";
        MyLogUtil.d("EnglishDramaActivity", "fileBasePath--->" + fileBasePath + "\n" + "fileBaseWavPath--->" + fileBaseWavPath);
        try {
            // Recording starts only from the not-ready state; in any other state this call stops
            // the running recorder instead.
            if (mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                mAudioRecorder.createDefaultAudio(audioId);
                mAudioRecorder.startRecord();
                //开启评测
                final int ret = mSpeechEvaluator == null ? -1 : mSpeechEvaluator.startEvaluating(textWord + ".", null, this);
                mAudioRecorder.setListener(new RecordStreamListener() {
                    @Override
                    public void onRecording(byte[] buffer, int readSize, int volume) {
                        if (ret == 0 && mSpeechEvaluator != null) {
                            if (buffer != null) {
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
        } catch (IllegalStateException ise) {
            // A recorder in the wrong state reports through its exception message as a toast.
            Toast.makeText(this, ise.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将录音转成mp3
     */
    private void translateMp3() {
        if (mSpeechEvaluator == null) {
            dismissLoadingDialog();
            return;
        }
        AndroidAudioConverter.with(getApplicationContext())
                .setFile(mSpeechEvaluator == null ? null : new File(mSpeechEvaluator.getParameter("ise_audio_path")))
                .setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        boolean existsLocalAudioUrl = mSpeechEvaluator != null && new File(mSpeechEvaluator.getParameter("ise_audio_path")).exists();
                        MyLogUtil.d("AndroidAudioConverter_drama", "onSuccess------>" + "tansLateMp3 is success");
                        if (convertedFile == null) {
                            MyLogUtil.i("AndroidAudioConverter_drama", "onSuccess------>" + "convertedFile is null");
                            File externalFilesDir = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework");
                            String absolutePath = externalFilesDir.getAbsolutePath();
                            String timestamp = String.valueOf(System.currentTimeMillis());
                            String fileBaseWavPath = absolutePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator;
                            fileBaseWavPath = fileBaseWavPath + "cyxx_empty_" + timestamp + ".mp3";
                            File file = new File(fileBaseWavPath);
                            if (!FileUtil.isFileExist(fileBaseWavPath)) {
                                boolean fileCreateSuccess = FileUtil.createFile(file);
                                if (!fileCreateSuccess) {
                                    MyLogUtil.i(TAG, "占位文件创建失败");
                                }
                            }
                            afterTranslateMp3(fileBaseWavPath);
                        } else {
                            String audioPath = convertedFile.getPath();
                            afterTranslateMp3(audioPath);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        MyLogUtil.d("AndroidAudioConverter_drama", "onFailure------>" + "tansLateMp3 is fail");
                        File externalFilesDir = FileUtil.getExternalFilesDir(_this(), "speech_evaluate_homework");
                        String absolutePath = externalFilesDir.getAbsolutePath();
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        String fileBaseWavPath = absolutePath + File.separator + getResources().getString(R.string.student_english_audio_directory_name) + File.separator + "record" + File.separator;
                        fileBaseWavPath = fileBaseWavPath + "cyxx_empty_" + timestamp + ".mp3";
                        File file = new File(fileBaseWavPath);
                        if (!FileUtil.isFileExist(fileBaseWavPath)) {
                            boolean fileCreateSuccess = FileUtil.createFile(file);
                            if (!fileCreateSuccess) {
                                MyLogUtil.i(TAG, "占位文件创建失败");
                            }
                        }
                        afterTranslateMp3(fileBaseWavPath);
                    }
                })
                .convert();
    }

    /**
     * Copies the audio path, every score field, the word status, the text and the session id onto
     * the line at mCurrentIndex - 1, the one just read, and refreshes the list. It then closes the
     * loading dialog and schedules the next line one second later; the bounds check skips the copy
     * when the index is 0 or past the list.
     */
    private void afterTranslateMp3(String path) {
        audioPath = path;
        MyLogUtil.d("eng_drama", audioPath);
        if (mCurrentIndex - 1 > -1) {
            int size = CollectionUtil.size(mContentBeanList);
            if ((mCurrentIndex - 1) < size) {
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContentBeanList.get(mCurrentIndex - 1);
                contentBean.setLocalSenAudioUrl(audioPath);
                contentBean.setAccuracy(accuracy);
                contentBean.setIntegrity(integrity);
                contentBean.setStandard(standard);
                contentBean.setFluency(fluency);
                contentBean.setScore(senCardScore);
                contentBean.setCellstatus(cerCellWordStatus);
                contentBean.setContent(contentStr);
                contentBean.setEvaluateSid(mSid);
                contentBean.setLanguage("english_sentence");
                if (mEnglishDramaAdapter != null) {
                    mEnglishDramaAdapter.notifyDataSetChanged();
                }
            }
        }
        dismissLoadingDialog();
        mDramaHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doCurrentSentence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * 结束评测
     */
    public void stopEvaluate() {
        // Safe to call repeatedly: the evaluator is stopped only while it is evaluating, and the
        // recorder stop is requested each time.
        if (mSpeechEvaluator != null && mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    public void setVolumeValue(int volume) {
        // Maps the scaled volume onto five meter levels. 120 / 500 = 0.24 falls in the band above
        // 0.2, which shows level 03, and anything at or below 0.05 shows the empty meter.
        double x = volume / MAX_VOL;
        if (x > 1) {
            x = 1;
        }

        if (x > 0.45) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (x > 0.3) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (x > 0.2) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (x > 0.15) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (x > 0.05) {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            mVoiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            mVoiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    /**
     * The dialog is created lazily and reused. It is shown only while the screen is alive, and
     * null is returned otherwise.
     */
    public EnglishEvaluateLoadingDialog showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new EnglishEvaluateLoadingDialog(this, false);
        }
        boolean finishing = isFinishing();
        boolean destroyed = isDestroyed();
        if (!finishing && !destroyed) {
            mLoadingDialog.show();
            mLoadingDialog.startAnimation();
            return mLoadingDialog;
        }
        return null;
    }

    private void dismissLoadingDialog() {
        // Also hides the record controls whenever the loading dialog is dismissed.
        mRecordContainer.setVisibility(View.GONE);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.stopAnimation();
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            // 从权限设置页返回

            if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
                finish();
                return;
            }

            boolean granted = AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"});
            if (granted) {
                writeAudioStreamToEngine(mTextWord);
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEnglishIntensiveTrainingWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> event) {
        if (event == null) {
            return;
        }

        if (event.event == 8) {

            EnglishIntensiveTrainingHomeWorkInfo homeWorkInfo = event.data;

            if (homeWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            }
            // The failure dialog's resubmit shows the loading dialog again and waits for another
            // event of this kind.
            if (homeWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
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


}
