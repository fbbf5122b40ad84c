/*
 * Runs a landscape online dictation session. It flattens the prepared big questions into one
 * ordered list of little questions and builds one DoDictationModel per item. Each item's audio is
 * played the configured number of passes, either through MediaService for audio files or through
 * SpeechTtsManager for text, with a TimeHelper countdown between passes. MediaServiceEvent events
 * on the EventBus count passes and start the countdown, and onTick then replays the item or ends
 * it. mCurrentPosition indexes the model list, the holder and the progress bar; it is restored
 * from a disk cache on entry and saved when leaving. On finish, the handwriting images are
 * uploaded, their URLs are written into the database rows, and the result screen opens. initView
 * relies on initData having run first, for mMaxLength and mSectionModel.
 */
package com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.hwe.core.IHWELibEngine;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.report_dictation.helper.TimeHelper;
import com.iflytek.icola.student.modules.report_dictation.model.DoDictationModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationWorkQueSortCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.SectionModel;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationQueSortDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.view.ReportDictationAudioControlView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.logging.Logcat;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechTtsManager;
import dalrovia.down.com.lib_speech_engine.speechEngine.SynthesizerTtsListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class OnlineDictationActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener, ReportDictationAudioControlView.OnCallBackListener, TimeHelper.CallBackListener, DictationOnLineHolder.DictationOnLineEventListener {
    /**
     * Countdown lengths passed to TimeHelper.start between passes (3 or 5, chosen in setTime).
     * CHARACTER_TIME_AFTER also serves as the default pass count in initData.
     */
    private static final int CHARACTER_TIME_AFTER = 3;
    private static final int WORD_TIME_AFTER = 5;
    /**
     * Extra keys shared by start(), which writes them, and initData(), which reads them back.
     */
    private static final String EXTRA_REPORT_DICTATION_PREPARE_RESPONSE = "extra_report_dictation_prepare_response";
    private static final String EXTRA_EVERY_WORD_SPEAK_COUNT = "extra_every_word_speak_count";
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";

    private DictationOnLineHolder mDictationHolder;
    private ReportDictationAudioControlView mReportDictationAudioControlView;
    private HeaderWidget mHeaderWidget;
    private TextView mCurrentNum, mTotalNum;
    private TextView mComplete;
    private View mLine;
    /**
     * Used only for the completion sound. It is created lazily in startCompleteMusic and released
     * and nulled by stopCompleteMusic.
     */
    private MediaPlayer mMediaPlayer;
    //每道题需要播放的遍数
    private int mNeedPlayPass;
    //当前题已播放的遍数
    private int mPlayedPass;
    private ReportDictationPrepareResponse.DataBean mDataBean;
    //当前题数
    private int mCurrentPosition;
    //最大长度
    private int mMaxLength;
    //当前倒计时
    private int mTime;
    //是否还需要继续播放audio
    private boolean mIsNeedPlay;
    private int mResTypeLast;
    private LoadingDialog mWaitingResultDialog;
    private ProgressBar mProgressBar;
    private String mSubjectCode;
    private String mWorkId;
    /**
     * The item currently played. stopAudio and startAudio dereference it, so it must be assigned
     * before either runs.
     */
    private DoDictationModel mDoDictationModel;
    private SpeechTtsManager mSpeechManager;
    /**
     * One entry per little question in the same order, so an index here matches the holder's item
     * index and the progress bar.
     */
    private List<DoDictationModel> mDoDictationModels;
    private SectionModel mSectionModel;
    private TimeHelper mTimeHelper;
    private String mTitle;
    //是否由上下首按钮切换问题所引发的播放音频
    private boolean mIsChangePagerFromBtn;

    /**
     * Packs all arguments as extras. The extras class loader is set so the parcelable bean can be
     * unmarshalled on the receiving side.
     */
    public static void start(Context context, ReportDictationPrepareResponse.DataBean bean, int wordSpeakCount, String workId, String title, String subjectCode) {
        Intent intent = new Intent(context, OnlineDictationActivity.class);
        intent.setExtrasClassLoader(ReportDictationPrepareResponse.class.getClassLoader());
        intent.putExtra(OnlineDictationActivity.EXTRA_REPORT_DICTATION_PREPARE_RESPONSE, bean);
        intent.putExtra(OnlineDictationActivity.EXTRA_EVERY_WORD_SPEAK_COUNT, wordSpeakCount);
        intent.putExtra(OnlineDictationActivity.EXTRA_WORK_ID, workId);
        intent.putExtra(OnlineDictationActivity.EXTRA_TITLE, title);
        intent.putExtra(OnlineDictationActivity.EXTRA_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_online_write;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both engine calls happen before super.onCreate. onDestroy undoes them in reverse order,
        // after super.onDestroy.
        IHWELibEngine.getDefault().iHWECreateInst();
        IHWELibEngine.getDefault().iHWEResAdd();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDataBean = intent.getParcelableExtra(OnlineDictationActivity.EXTRA_REPORT_DICTATION_PREPARE_RESPONSE);
            mNeedPlayPass = intent.getIntExtra(OnlineDictationActivity.EXTRA_EVERY_WORD_SPEAK_COUNT, CHARACTER_TIME_AFTER);
            mWorkId = intent.getStringExtra(OnlineDictationActivity.EXTRA_WORK_ID);
            mTitle = intent.getStringExtra(OnlineDictationActivity.EXTRA_TITLE);
            mSubjectCode = intent.getStringExtra(OnlineDictationActivity.EXTRA_SUBJECT_CODE);
        }
        transformData();
        mDictationHolder = new DictationOnLineHolder(this, mSectionModel.getLittleQuesDataBeans(),mWorkId);
        ((FrameLayout) $(R.id.fl_dictation_area)).addView(mDictationHolder.getRootView());
        mDictationHolder.setEventListener(this);
        // With no work id or no cache entry, mCurrentPosition stays 0 and the session starts at
        // the first item.
        if (StringUtils.isEmpty(mWorkId)) {
            return;
        }  //缓存
        ReportDictationWorkQueSortCacheModel modelCache = ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache(mWorkId);
        if (modelCache == null) {
            return;
        }
        // Restores the index that createDialog saved from mCurrentPosition, so a left session
        // resumes on the same item. setData later indexes the model list with it.
        mCurrentPosition = modelCache.getQuesCount();
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        mReportDictationAudioControlView = (ReportDictationAudioControlView) $(R.id.rd_audio_control_view);
        mCurrentNum = (TextView) $(R.id.tv_current_num);
        mTotalNum = (TextView) $(R.id.tv_total_num);
        mComplete = (TextView) $(R.id.tv_complete_online);
        mLine = $(R.id.line);
        // Completing early cancels the countdown, saves the elapsed time, resets the control view,
        // stops item audio and the completion sound, then asks for confirmation.
        mComplete.setOnClickListener(v -> {
            mTimeHelper.cancel();
            mHeaderWidget.saveTimeLength();
            mReportDictationAudioControlView.isPlaying(false);
            mReportDictationAudioControlView.setStartOrPause(false);
            playOrPauseAudio(true);
            stopCompleteMusic();
            completeTip();
        });
        mReportDictationAudioControlView.setListener(this);
        mProgressBar.setMax(mMaxLength);
        mProgressBar.setProgress(mCurrentPosition + 1);
        mSpeechManager = new SpeechTtsManager();
        mSpeechManager.initSpeechSynthesizer(this, StringUtils.isEqual(mSubjectCode, "01"));
        setData();
    }

    /**
     * Builds the models, then starts the first (or restored) item. setTime runs before
     * mDoDictationModel is assigned, so on first entry it leaves mTime unchanged. The countdown
     * length actually used is recomputed on every completion event.
     */
    private void setData() {
        if (mTimeHelper == null) {
            mTimeHelper = new TimeHelper();
        }
        mHeaderWidget.initData(mWorkId, this);
        mHeaderWidget.startTimeTask();
        initList();
        setTime();
        mDoDictationModel = mDoDictationModels.get(mCurrentPosition);
        playOrPauseAudio(false);
        // The last argument tells the holder how the item was reached: 0 on first start, 1 after
        // previous, 2 after next.
        mDictationHolder.onItemPlayStarted(mCurrentPosition, mHeaderWidget.getTimeLength(), 0);
        mReportDictationAudioControlView.isPlaying(true);
        mReportDictationAudioControlView.setStartOrPause(true);
        setControlViewStatue(mCurrentPosition == (mMaxLength - 1));
    }

    /**
     * Concatenates every big question's little questions in order. For example, big questions
     * holding 3 and 4 items give 7 entries and mMaxLength 7. An existing SectionModel is reused
     * instead of replaced.
     */
    private SectionModel transformData() {
        List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean> list = mDataBean.getQues();
        List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> listNew = new ArrayList<>();
        //先将大题型数据转换成小题型数组
        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean qb : list) {
            listNew.addAll(qb.getQues());
        }
        mMaxLength = CollectionUtil.size(listNew);
        if (mSectionModel == null) {
            mSectionModel = new SectionModel();
        }
        mSectionModel.setLittleQuesDataBeans(listNew);
        return mSectionModel;
    }

    private void initList() {
        // The list is created only when empty, and items are always appended, one per little
        // question.
        if (CollectionUtil.isEmpty(mDoDictationModels)) {
            mDoDictationModels = new ArrayList<>();
        }
        //创建dodictationModel
        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean l : mSectionModel.getLittleQuesDataBeans()) {
            DoDictationModel model = new DoDictationModel();
            model.setId(l.getId());
            model.setqType(l.getQtype());
            model.setNeedPlayPass(mNeedPlayPass);
            model.setRestype(l.getRestype());
            // Non-empty content makes the item text-only and the source is ignored. Otherwise the
            // source fields are copied. If both audioUrl and audios exist, the first entry of
            // audios overwrites audioUrl.
            String content = l.getContent();
            if (!StringUtils.isEmpty(content)) {
                model.setContent(content);
                mDoDictationModels.add(model);
            } else {
                ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean.Source source = l.getSource();
                // A little question without content or source still gets a model, so indices stay
                // aligned with the holder's list.
                if (source == null) {
                    mDoDictationModels.add(model);
                    continue;
                }
                if (!StringUtils.isEmpty(source.getAudioUrl())) {
                    model.setAudioUrl(source.getAudioUrl());
                }
                if (!StringUtils.isEmpty(source.getExplanation())) {
                    model.setExplanation(source.getExplanation());
                }
                if (!CollectionUtil.isEmpty(source.getAudios())) {
                    model.setAudioUrl(source.getAudios().get(0));
                }
                if (!StringUtils.isEmpty(source.getExplainAudio())) {
                    model.setExplainAudio(source.getExplainAudio());
                }
                if (!StringUtils.isEmpty(source.getExplainText())) {
                    model.setExplainText(source.getExplainText());
                }
                mDoDictationModels.add(model);
            }
        }
    }

    /**
     * Question type "30106" gets a countdown of 3, every other type 5. An out-of-range position
     * leaves mTime as it was.
     */
    private void setTime() {
        if (mCurrentPosition >= CollectionUtil.size(mDoDictationModels)) {
            return;
        }
        if (mDoDictationModel != null) {
            mTime = mDoDictationModel.getqType().equals("30106") ? CHARACTER_TIME_AFTER : WORD_TIME_AFTER;
        }
    }

    @Override
    public void preQue() {//上一题
        mIsChangePagerFromBtn = true;
        playPreOrNext(true);
    }

    @Override
    public void nextQue() {//下一题
        mIsChangePagerFromBtn = true;
        playPreOrNext(false);
    }

    /**
     * direct true means previous, false means next. Moving past the first or last item returns
     * early, after the loading animation has already been stopped.
     */
    private void playPreOrNext(boolean direct) {
        if (mReportDictationAudioControlView != null) {
            mReportDictationAudioControlView.stopAnimation();
        }
        if (mCurrentPosition == 0 && direct) {
            return;
        }
        if ((mCurrentPosition == mDoDictationModels.size() - 1) && !direct) {
            return;
        }
        // The old item's audio is stopped before mDoDictationModel is replaced, because stopAudio
        // picks the player from the current model. For example, next from position 4 plays item 5
        // and sets progress 6.
        mPlayedPass = 0;
        stopAudio();
        stopCompleteMusic();
        mCurrentPosition = direct ? (mCurrentPosition - 1) : (mCurrentPosition + 1);
        mDoDictationModel = mDoDictationModels.get(mCurrentPosition);
        playOrPauseAudio(false);
        mDictationHolder.onItemPlayStarted(mCurrentPosition, mHeaderWidget.getTimeLength(), direct ? 1 : 2);
        // The flag is set by preQue/nextQue and cleared by startOrPause while passes remain; only
        // when set is the control view switched to playing.
        if (mIsChangePagerFromBtn){
            mReportDictationAudioControlView.isPlaying(true);
            mReportDictationAudioControlView.setStartOrPause(true);
        }
        mProgressBar.setProgress(mCurrentPosition + 1);
        setControlViewStatue(mCurrentPosition == (mMaxLength - 1));
    }

    /**
     * When every pass has been played and the user presses play (isPause false), the pass count is
     * reset to 0 so playback restarts from the first pass. For example, with 2 needed and 2
     * played, mIsNeedPlay is false, mPlayedPass becomes 0 and the item plays again.
     */
    @Override
    public void startOrPause(boolean isPause) {//是否播放
        mIsNeedPlay = mPlayedPass < mDoDictationModel.getNeedPlayPass();
        if (!mIsNeedPlay && !isPause) {//不需要播放且未暂停
            mIsChangePagerFromBtn = true;
            mPlayedPass = 0;
            mReportDictationAudioControlView.setStartOrPause(false);
        }else {
            mIsChangePagerFromBtn = false;
        }
        playOrPauseAudio(isPause);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();
        if (type == MediaServiceEvent.EVENT_START) {
            mReportDictationAudioControlView.stopAnimation();
            mPlayedPass++;
        } else if (type == MediaServiceEvent.EVENT_COMPLETE) {
            // Computed after the pass counter is incremented, so it is true only while fewer
            // passes than required have been played.
            mIsNeedPlay = !(mPlayedPass >= mDoDictationModel.getNeedPlayPass());
            setTime();
            mTimeHelper.start(mTime, this);
        } else if (type == MediaServiceEvent.EVENT_LOAD_DATA) {
            mReportDictationAudioControlView.startAnimation();
        } else if (type == MediaServiceEvent.EVENT_FAILED) {
            mReportDictationAudioControlView.stopAnimation();
            // Shows a dialog whose retry calls startAudio directly for the current item.
            loadAudioFail();//音频加载失败
        }
    }

    @Override
    public void onTick() {
        mTimeHelper.cancel();
        if (mIsNeedPlay) {
            playOrPauseAudio(false);
        } else {
            if (mCurrentPosition == CollectionUtil.size(mDoDictationModels) - 1) {
                startCompleteMusic();
                mReportDictationAudioControlView.setStartOrPause(false);
                mReportDictationAudioControlView.isPlaying(false);
                return;
            }
            mDictationHolder.onItemPlayEnded(mCurrentPosition);
            mReportDictationAudioControlView.setStartOrPause(false);
            mReportDictationAudioControlView.isPlaying(false);
        }
    }

    /**
     * Cancelling the completion sound and the countdown first keeps a pending tick from restarting
     * audio after a pause or switch. Failures from the players are only logged.
     */
    private void playOrPauseAudio(boolean isPause) {
        stopCompleteMusic();
        mTimeHelper.cancel();
        try {
            if (isPause) {
                stopAudio();
            } else {
                startAudio();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Uses the same priority as startAudio so it stops whichever player was started. If the model
     * has no playable field, nothing is stopped.
     */
    private void stopAudio() {
        boolean isDiyRes = ReportDictationPrepareResponse.isDIYRes(mDoDictationModel.getRestype());
        if (!StringUtils.isEmpty(mDoDictationModel.getExplainAudio())) {
            MediaService.stopReading(this);
        } else if (isDiyRes && !StringUtils.isEmpty(mDoDictationModel.getContent())) {
            mSpeechManager.stopPlayTtsAudio();
        } else if (!isDiyRes && !StringUtils.isEmpty(mDoDictationModel.getExplanation())) {
            mSpeechManager.stopPlayTtsAudio();
        } else if (!StringUtils.isEmpty(mDoDictationModel.getAudioUrl())) {
            MediaService.stopReading(this);
        }
    }

    private void startAudio() {
        // Priority order: explain audio via MediaService; DIY resource content via TTS; non-DIY
        // explanation via TTS; audio URL via MediaService. For example, a non-DIY item with both
        // explanation and audioUrl has its explanation spoken and the file ignored.
        boolean isDIYRes = ReportDictationPrepareResponse.isDIYRes(mDoDictationModel.getRestype());
        if (!StringUtils.isEmpty(mDoDictationModel.getExplainAudio())) {
            MediaService.startReading(this, mDoDictationModel.getExplainAudio());
        } else if (isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getContent())) {
            mSpeechManager.startPlayTtsAudio(mDoDictationModel.getContent(), getTtsListener());
        } else if (!isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getExplanation())) {
            mSpeechManager.startPlayTtsAudio(mDoDictationModel.getExplanation(), getTtsListener());
        } else if (!StringUtils.isEmpty(mDoDictationModel.getAudioUrl())) {
            MediaService.startReading(this, mDoDictationModel.getAudioUrl());
        }
        mResTypeLast = mDoDictationModel.getRestype();
    }

    @NotNull
    private SynthesizerTtsListener getTtsListener() {
        return new SynthesizerTtsListener() {
            @Override
            public void onCompleted(SpeechError speechError) {
                mPlayedPass++;
                // The completion is posted as an EventBus event so TTS passes follow the same
                // countdown path as MediaService playback.
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_COMPLETE));
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                if (20001 == i) {
                    String sid = bundle.getString("session_id");
                    Log.d("tts", "content------->" + mDoDictationModel.getContent() + "-----session_id =" + sid);
                }
            }
        };
    }

    /**
     * The previous state is flagged only on the first item and the next state only on the last.
     * The complete button and its divider are shown only on the last item.
     */
    private void setControlViewStatue(boolean isLast) {
        mReportDictationAudioControlView.setPreStatue(mCurrentPosition == 0);
        mReportDictationAudioControlView.setNextStatue(isLast);
        mReportDictationAudioControlView.setCompleteStatue(false);
        mComplete.setVisibility(isLast ? View.VISIBLE : View.GONE);
        mLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        mTimeHelper.cancel();
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        mSpeechManager.destroyTts();
        stopCompleteMusic();
        super.onDestroy();
        IHWELibEngine.getDefault().iHWEResRemove();
        IHWELibEngine.getDefault().iHWEDestroyInst();
    }

    @Override
    public void onBackAction() {
        createDialog();
    }

    /**
     * Cancel does nothing. Confirm stops all audio and the countdown, saves mCurrentPosition for
     * resuming through initData, stores the current item's handwriting path, then finishes.
     */
    private void createDialog() {
        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.student_homework_no_complete_are_you_sure_to_leave))
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimeHelper.cancel();
                        playOrPauseAudio(true);
                        stopCompleteMusic();
                        ReportDictationQueSortDiskCacheUtil.saveReportDictationQueSortCache(new ReportDictationWorkQueSortCacheModel(mCurrentPosition), mWorkId);
                        // 保存手写笔划路径
                        mDictationHolder.storeHandWriteRectPath(mCurrentPosition);
                        finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * Cancel restarts the header timer and resumes audio only if passes remained for the current
     * item. Confirm calls onAllEnd on the holder.
     */
    private void completeTip() {
        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(R.string.student_online_write_complete_tip)
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHeaderWidget.startTimeTask();
                        if (mIsNeedPlay) {
                            playOrPauseAudio(false);
                            mReportDictationAudioControlView.isPlaying(true);
                            mReportDictationAudioControlView.setStartOrPause(true);
                        }
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDictationHolder.onAllEnd();
                    }
                })
                .build()
                .show();
    }

    /**
     * The retry button calls startAudio directly, so the countdown and completion sound are not
     * cancelled first, unlike in playOrPauseAudio.
     */
    private void loadAudioFail() {
        new CommonAlertDialog.Builder(_this())
                .setTitle("播放失败")
                .setMessage("获取播放信息失败")
                .setNegativeText("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAudio();
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onBackPressed() {
        createDialog();
    }

    /**
     * 播放完成声音
     */
    private void startCompleteMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mMediaPlayer.reset();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = getResources().openRawResourceFd(R.raw.student_report_dictation_complete);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    mMediaPlayer.start();
                }
            });
            //开始准备音频
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A no-op when no player exists. After release the field is nulled so the next start builds a
     * fresh player.
     */
    private void stopCompleteMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onStartDictationItem(int pos) {
        mCurrentNum.setText(String.valueOf(pos + 1));
        mTotalNum.setText("/" + mDoDictationModels.size());
    }
    @Override
    public void onClickRightAction() {

    }
    @Override
    public void onRecognizeStarted() {
        Logcat.d(TAG, "onRecognizeStarted():");
        showDefaultLoadingDialog("A.I.老师正在努力批改中哦...");
    }

    @Override
    public void onRecognizeEnded(List<DictationOnLineItemUIBean> resultUIBeanList) {
        Logcat.d(TAG, "onRecognizeEnded(): " + resultUIBeanList);
        if (CollectionUtil.isEmpty(resultUIBeanList)) {
            uploadSuccess(null, null);
            return;
        }
        uploadBitmap(resultUIBeanList);
    }

    /**
     * Uses bitmpUrlList as a queue: each unit with a bitmap takes the next URL from the front. For
     * example, units [bitmap, none, bitmap] with [u1, u2] get u1, nothing, u2. The URLs must come
     * back in the same order uploadBitmap collected the files.
     */
    private void uploadSuccess(List<DictationOnLineItemUIBean> resultUIBeanList, List<String> bitmpUrlList) {
        Logcat.d("uploadSuccess ", new Gson().toJson(bitmpUrlList));

        if (!CollectionUtil.isEmpty(resultUIBeanList) && !ListUtils.isEmpty(bitmpUrlList)) {
            for (DictationOnLineItemUIBean item : resultUIBeanList) {
                for (int j = 0; j < item.dataUnitList.size(); j++) {
                    SingleWordProcessDataUnit u = item.dataUnitList.get(j);
                    if (u.bitmap != null && !bitmpUrlList.isEmpty()) {
                        u.bitmapUrl = bitmpUrlList.remove(0);
                    }
                }
            }
            //保存在数据库中
            ChineseOnlineDictationWorkManager workManager = ChineseOnlineDictationWorkManager.getInstance(this);
            // Database rows are matched to result beans by index. Rows beyond the result count are
            // left unchanged.
            List<ChineseOnlineDictationHomeWork> dataList = workManager.query(mWorkId);
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    ChineseOnlineDictationHomeWork t = dataList.get(i);
                    if (i < resultUIBeanList.size()) {
                        t.setHomeworkContent(ChineseOnlineDictationInfoModel.getDictationOnLineItemUIBean(resultUIBeanList.get(i)));
                        workManager.update(t);
                    }
                }
            }
        }
        // Reached with or without uploaded data. It clears the handwriting, dismisses the loading
        // dialog, deletes the resume cache so the next visit starts at item 0, and finishes.
        OnlineDictionAIResultActivity.start(_this(), mWorkId, mTitle, mHeaderWidget.getTimeLength());
        mDictationHolder.getInputAreaView().clearAllHandWritePath();
        dismissDefaultLoadingDialog();
        clearCache();
        finish();
    }

    /**
     * Looks for each unit's image at item index and 1-based unit index, so item 2's third unit is
     * "2_3.png" under a work-specific folder. Only existing files are uploaded and decoded into
     * unit bitmaps, which keeps file order and bitmap order aligned for uploadSuccess.
     */
    private void uploadBitmap(List<DictationOnLineItemUIBean> resultUIBeanList) {
        List<String> bitmapUrlList = new ArrayList<>();
        List<String> bitmapFilelist = new ArrayList<>();
        //读取本地保存的手写图片
        File tempDir = FileUtil.getExternalFilesDir(this, "online_dictation_" + mWorkId);
        for (int i = 0; i < resultUIBeanList.size(); i++) {
            DictationOnLineItemUIBean item = resultUIBeanList.get(i);
            List<SingleWordProcessDataUnit> dataUnitList = item.dataUnitList;
            for (int j = 0; j < dataUnitList.size(); j++) {
                SingleWordProcessDataUnit u = dataUnitList.get(j);
                File file = new File(tempDir, i + "_" + (j + 1) + ".png");
                String path = file.getAbsolutePath();
                boolean exist = FileUtil.isFileExist(path);
                Logcat.d("OnlineDictationPath_find", path + "  exist:" + exist);
                if (exist) {
                    bitmapFilelist.add(path);
                    u.bitmap = BitmapFactory.decodeFile(path);
                } else {
                    Log.e("OnlineDictationPath", "nopath " + path);
                }
            }
        }
        // With no saved images there is nothing to upload, so results go to uploadSuccess without
        // URLs.
        if (CollectionUtil.isEmpty(bitmapFilelist)) {
            dismissDefaultLoadingDialog();
            uploadSuccess(null, null);
            return;
        }

        CyxxUploadB cyxxUploadB = new CyxxUploadB(bitmapFilelist, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper cyxxUploadHelper = CyxxUploadHelper.getInstance();
        cyxxUploadHelper.uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
            }

            @Override
            public void onProgress(int i) {
            }

            // The URLs are written first, then the temporary folder and image files are deleted.
            @Override
            public void onSuccess(List<String> list) {
                uploadSuccess(resultUIBeanList, list);
                FileUtil.delete(tempDir);
                if (bitmapFilelist != null) {
                    for (String item : bitmapFilelist) {
                        FileUtil.delete(item);
                    }
                }
            }

            @Override
            public void onStateChange(String state) {
            }

            // On failure the files are deleted and a toast is shown. The activity stays open and
            // the session is not finished.
            @Override
            public void onError(String msg) {
                dismissDefaultLoadingDialog();
                ToastHelper.showCommonToast(getContext(), getString(R.string.student_submit_fail_msg, msg), Toast.LENGTH_LONG);
                FileUtil.delete(tempDir);
                if (bitmapFilelist != null) {
                    for (String item : bitmapFilelist) {
                        FileUtil.delete(item);
                    }
                }
            }
        });
    }

    //根据workid清除本地存在的缓存
    private void clearCache(){
        ReportDictationQueSortDiskCacheUtil.clearCurrentReportDictationQueSortCache(mWorkId);
    }

    @Override
    public void complete() {

    }
}
