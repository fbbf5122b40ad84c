/*
 * Runs a timed dictation exercise, with one pager card per question, and plays each question's
 * audio a set number of times before moving on. The prepare response passed in the intent is
 * flattened into one ordered list of questions. That list feeds both the card adapter and a
 * parallel list of playback models, so pager positions and model indexes line up. Each playback,
 * whether from the media service or from text-to-speech, ends in a complete event that starts a
 * pause timer. When the timer ticks, the code either replays the question, moves to the next card,
 * or plays a closing sound after the last one. Leaving early saves the current position to a disk
 * cache, and the next launch for the same work id reads it back to resume there.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.SpeechError;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.adapter.CardPageViewAdapter;
import com.iflytek.icola.student.modules.report_dictation.helper.TimeHelper;
import com.iflytek.icola.student.modules.report_dictation.model.DoDictationModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationWorkQueSortCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.SectionModel;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationQueSortDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.view.ReportDictationAudioControlView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechTtsManager;
import dalrovia.down.com.lib_speech_engine.speechEngine.SynthesizerTtsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements the header, pager, audio-control and timer callbacks itself, so all playback
 * decisions run through this one object's shared fields.
 */
public class DoReportDictationWorkActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener, ViewPager.OnPageChangeListener, ReportDictationAudioControlView.OnCallBackListener, TimeHelper.CallBackListener {
    private static final String EXTRA_REPORT_DICTATION_PREPARE_RESPONSE = "extra_report_dictation_prepare_response";
    private static final String EXTRA_EVERY_WORD_SPEAK_COUNT = "extra_every_word_speak_count";
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";

    /**
     * Pause lengths handed to TimeHelper after each playback; setTime picks one per question.
     */
    private static final int CHARACTER_TIME_AFTER = 3;
    private static final int WORD_TIME_AFTER = 5;
    private HeaderWidget mHeaderWidget;
    private ReportDictationPrepareResponse.DataBean mDataBean;
    private ReportDictationAudioControlView mReportDictationAudioControlView;
    private ViewPager mViewPager;
    private CardPageViewAdapter mCardPageViewAdapter;
    /**
     * Index of the shown card, shared by the pager, mDoDictationModels and the progress bar; it
     * can start non-zero when initData restores it from the cache.
     */
    private int mCurrentPosition;
    /**
     * Total number of questions across all groups, set by transformData.
     */
    private int mMaxLength;
    private int mTime;
    private DoDictationModel mDoDictationModel;
    private TimeHelper mTimeHelper;
    private SpeechTtsManager mSpeechManager;
    private ProgressBar mProgressBar;
    private MediaPlayer mMediaPlayer;
    private List<DoDictationModel> mDoDictationModels;
    /**
     * Target number of plays per question, taken from the intent (default 3) and copied into every
     * model.
     */
    private int mNeedPlayPass;
    /**
     * True while the current question still has plays left; onTick reads it to choose between
     * replaying and advancing.
     */
    private boolean mIsNeedPlay;
    private String mWorkId;
    private String mTitle;
    private String mSubjectCode;
    private int mWorkType;
    private int mResTypeLast;
    /**
     * Plays counted for the current card; onPageSelected resets it to zero.
     */
    private int mPlayedPass;
    /**
     * Set when the audio control moved the pager, so onPageSelected leaves the control's play
     * state alone.
     */
    private boolean mIsChangePagerFromBtn;
    private SectionModel mSectionModel;

    public static void start(Context context, ReportDictationPrepareResponse.DataBean dataBean,
                             int mNeedPlayPass, String workId, String title, String subjectCode, int workType) {

        Intent starter = new Intent(context, DoReportDictationWorkActivity.class);
        // The parcelable response needs its own class loader so the receiving side can unmarshal
        // it from the extras.
        starter.setExtrasClassLoader(ReportDictationPrepareResponse.class.getClassLoader());
        starter.putExtra(EXTRA_REPORT_DICTATION_PREPARE_RESPONSE, dataBean);
        starter.putExtra(EXTRA_EVERY_WORD_SPEAK_COUNT, mNeedPlayPass);
        starter.putExtra(EXTRA_WORK_ID, workId);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        starter.putExtra(EXTRA_WORK_TYPE, workType);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_do_report_dictation_work;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDataBean = intent.getParcelableExtra(EXTRA_REPORT_DICTATION_PREPARE_RESPONSE);
            // When the extra is missing, each question is played three times.
            mNeedPlayPass = intent.getIntExtra(EXTRA_EVERY_WORD_SPEAK_COUNT, 3);
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        }
        // Without a work id there is no cache key, so the pager starts at position 0.
        if (StringUtils.isEmpty(mWorkId)) {
            return;
        }
        ReportDictationWorkQueSortCacheModel cacheModel = ReportDictationQueSortDiskCacheUtil.getCurrentReportDictationQueSortCache(mWorkId);
        if (cacheModel == null) {
            return;
        }
        // Resumes at the position the leave dialog stored for this work id.
        mCurrentPosition = cacheModel.getQuesCount();
    }

    @Override
    public void initView() {
        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mViewPager = findViewById(R.id.view_pager);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        mReportDictationAudioControlView = (ReportDictationAudioControlView) $(R.id.rd_audio_control_view);
        mReportDictationAudioControlView.setListener(this);

        mSpeechManager = new SpeechTtsManager();
        // Sets up text-to-speech with a flag that is true only for the subject code compared here.
        mSpeechManager.initSpeechSynthesizer(this, StringUtils.isEqual(mSubjectCode, "01"));
        setData();

    }

    private void setData() {
        // Timer and adapter are created only once, so calling setData again reuses them.
        if (mTimeHelper == null) {
            mTimeHelper = new TimeHelper();
        }
        mHeaderWidget.initData(mWorkId, this);
        mHeaderWidget.startTimeTask();

        if (mCardPageViewAdapter == null) {
            mCardPageViewAdapter = new CardPageViewAdapter(_this());
        }
        // transformData must run before initList because it fills mSectionModel and mMaxLength,
        // which initList and the progress bar use.
        mCardPageViewAdapter.setData(transformData());
        initList();

        setTime();

        // Looks up by the restored index, so a cached position must be smaller than the question
        // count.
        mDoDictationModel = mDoDictationModels.get(mCurrentPosition);
        mViewPager.setAdapter(mCardPageViewAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        // The listener is added after setCurrentItem, so the starting card does not trigger
        // onPageSelected and playback is started directly below.
        mViewPager.addOnPageChangeListener(this);

        //play audio
        playOrPauseAudio(false);

        mReportDictationAudioControlView.isPlaying(true);
        mReportDictationAudioControlView.setStartOrPause(true);
        setControlViewStatue(mCurrentPosition == mMaxLength - 1);
    }

    /**
     * Concatenates each group's questions in response order. For example, groups holding 3 and 4
     * questions give a 7-item list with mMaxLength 7; a resumed position of 2 shows progress 3 of
     * 7.
     */
    private SectionModel transformData() {
        List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean> bigQuesDataBeans = mDataBean.getQues();
        List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> littleQuesDataBeans = new ArrayList<>();

        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean bigQuesDataBean : bigQuesDataBeans) {
            littleQuesDataBeans.addAll(bigQuesDataBean.getQues());
        }
        mMaxLength = CollectionUtil.size(littleQuesDataBeans);

        mProgressBar.setMax(mMaxLength);
        mProgressBar.setProgress(mCurrentPosition + 1);

        if (mSectionModel == null) {
            mSectionModel = new SectionModel();
        }
        mSectionModel.setLittleQuesDataBeans(littleQuesDataBeans);
        return mSectionModel;
    }

    private void initList() {
        if (CollectionUtil.isEmpty(mDoDictationModels)) {
            mDoDictationModels = new ArrayList<>();
        }

        // Builds one model per flattened question in the same order, so model index i matches
        // pager position i.
        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean lit : mSectionModel.getLittleQuesDataBeans()) {
            DoDictationModel doDictationModel = new DoDictationModel();
            doDictationModel.setId(lit.getId());
            doDictationModel.setqType(lit.getQtype());
            doDictationModel.setNeedPlayPass(mNeedPlayPass);
            doDictationModel.setRestype(lit.getRestype());
            String content = lit.getContent();
            // Non-empty content wins: the source is ignored and the model is read by
            // text-to-speech when its resource type qualifies.
            if (!StringUtils.isEmpty(content)) {
                doDictationModel.setContent(content);
                mDoDictationModels.add(doDictationModel);
                continue;
            }
            ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean.Source source = lit.getSource();
            if (source == null) {
                mDoDictationModels.add(doDictationModel);
                continue;
            }
            if (!StringUtils.isEmpty(source.getAudioUrl())) {
                doDictationModel.setAudioUrl(source.getAudioUrl());
            }
            if (!StringUtils.isEmpty(source.getExplanation())) {
                doDictationModel.setExplanation(source.getExplanation());
            }
            // The first entry of the audio list replaces any single audio URL set just above.
            if (!CollectionUtil.isEmpty(source.getAudios())) {
                doDictationModel.setAudioUrl(source.getAudios().get(0));
            }
            if (!StringUtils.isEmpty(source.getExplainAudio())) {
                doDictationModel.setExplainAudio(source.getExplainAudio());
            }
            if (!StringUtils.isEmpty(source.getExplainText())) {
                doDictationModel.setExplainText(source.getExplainText());
            }
            mDoDictationModels.add(doDictationModel);
        }
    }

    private void setTime() {
        // Guards against an index past the end of the model list; mTime keeps its previous value
        // when no model is set.
        if (mCurrentPosition >= CollectionUtil.size(mDoDictationModels)) {
            return;
        }
        if (mDoDictationModel != null) {
            // single characters get a shorter pause than words
            mTime = mDoDictationModel.getqType().equals("30106") ? CHARACTER_TIME_AFTER : WORD_TIME_AFTER;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        MyLogUtil.i("zsh", "position:" + i);
        // Runs before mCurrentPosition and mDoDictationModel change, so stopAudio still sees the
        // previous card's model and stops the channel that card used.
        mPlayedPass = 0;
        stopAudio();
        stopCompleteMusic();
        mCurrentPosition = i;
        mDoDictationModel = mDoDictationModels.get(mCurrentPosition);
        playOrPauseAudio(false);
        if (!mIsChangePagerFromBtn) {
            mReportDictationAudioControlView.isPlaying(true);
            mReportDictationAudioControlView.setStartOrPause(true);
        }
        mProgressBar.setProgress((i + 1));
        setControlViewStatue(mCurrentPosition == mMaxLength - 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void preQue() {
        // Clamps at the first card.
        mViewPager.setCurrentItem(mCurrentPosition > 0 ? mCurrentPosition - 1 : 0, true);
    }

    @Override
    public void nextQue() {
        // On the last card this asks for position mMaxLength, one past the end; ViewPager clamps
        // the index to its last page, so the pager stays where it is.
        mViewPager.setCurrentItem(mCurrentPosition < mMaxLength - 1 ? mCurrentPosition + 1 : mMaxLength, true);
    }

    @Override
    public void startOrPause(boolean isStart) {
        // isStart is passed on as playOrPauseAudio's stop flag: true pauses and false plays. A
        // play request after all passes are used up moves to the next card instead of repeating.
        mIsNeedPlay = mPlayedPass < mDoDictationModel.getNeedPlayPass();
        if (!mIsNeedPlay && !isStart) {
            mIsChangePagerFromBtn = true;
            int positionBefore = mCurrentPosition;
            selectedPager();
            // On the last card ViewPager clamps the move, so no page-change callback fires and the
            // question is replayed here.
            if (mCurrentPosition == positionBefore) {
                playOrPauseAudio(false);
            }
        } else {
            mIsChangePagerFromBtn = false;
            playOrPauseAudio(isStart);
        }
    }


    @Override
    public void complete() {
        // Stops any pending pause and the audio before handing the elapsed header time to the
        // check screen.
        if (mTimeHelper != null) {
            mTimeHelper.cancel();
        }
        playOrPauseAudio(true);
        ReportDictationCheckActivity.start(this, mDataBean, mWorkId, mHeaderWidget.getTimeLength(), mTitle, mSubjectCode, mWorkType);
        finish();
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent mediaServiceEvent) {
        switch (mediaServiceEvent.getType()) {
            // Each media-service start counts as one play and animates the card.
            case MediaServiceEvent.EVENT_START:
                mCardPageViewAdapter.startAnim();
                mPlayedPass++;
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // Example with three plays: after the third start, mPlayedPass is 3, so this is
                // false and the tick after the pause advances instead of replaying.
                mIsNeedPlay = mPlayedPass < mDoDictationModel.getNeedPlayPass();
                setTime();
                // The pause timer calls back into onTick on this activity.
                mTimeHelper.start(mTime, DoReportDictationWorkActivity.this);
                break;
        }
    }


    @Override
    public void onTick() {
        if (mTimeHelper != null) {
            mTimeHelper.cancel();
        }
        // Replays while passes remain; otherwise it moves to the next card, or on the last card
        // plays the closing sound and waits for the user to press complete.
        if (mIsNeedPlay) {
            playOrPauseAudio(false);
        } else {
            if (mCurrentPosition == CollectionUtil.size(mDoDictationModels) - 1) {
                startCompleteMusic();
            } else
                selectedPager();
        }
    }

    /**
     * Every play or stop first silences the closing sound and cancels any pending pause, so a
     * stale tick cannot replay or advance after a user action.
     */
    private void playOrPauseAudio(boolean isStop) {
        stopCompleteMusic();
        if (mTimeHelper != null) {
            mTimeHelper.cancel();
        }
        try {
            if (isStop) {
                stopAudio();
            } else {
                startAudio();
            }
        } catch (Exception e) {
            // Playback errors are only logged; the exercise stays on the current card.
            MyLogUtil.d(TAG, e.toString());
        }
    }

    private void stopAudio() {
        // Checks the same order as startAudio so it stops whichever channel that method started
        // for this model.
        boolean isDIYRes = ReportDictationPrepareResponse.isDIYRes(mDoDictationModel.getRestype());
        if (!StringUtils.isEmpty(mDoDictationModel.getExplainAudio())) {
            MediaService.stopReading(this);
        } else if (isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getContent())) {
            mSpeechManager.stopPlayTtsAudio();
        } else if (!isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getExplanation())) {
            mSpeechManager.stopPlayTtsAudio();
        } else if (!StringUtils.isEmpty(mDoDictationModel.getAudioUrl())) {
            MediaService.stopReading(this);
        }
    }

    private void startAudio() {
        MyLogUtil.i("zsh", GsonUtils.toJson(mDoDictationModel));
        boolean isDIYRes = ReportDictationPrepareResponse.isDIYRes(mDoDictationModel.getRestype());
        // Source priority: explanation audio file, then content read aloud for DIY resources, then
        // the explanation text read aloud for other resources, then the plain audio URL. If all
        // are empty, nothing plays and no complete event follows.
        if (!StringUtils.isEmpty(mDoDictationModel.getExplainAudio())) {
            MediaService.startReading(this, mDoDictationModel.getExplainAudio());
        } else if (isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getContent())) {
            mSpeechManager.startPlayTtsAudio(mDoDictationModel.getContent(), getTtsListener());
        } else if (!isDIYRes && !StringUtils.isEmpty(mDoDictationModel.getExplanation())) {
            mSpeechManager.startPlayTtsAudio(mDoDictationModel.getExplanation(), getTtsListener());
        } else if (!StringUtils.isEmpty(mDoDictationModel.getAudioUrl())) {
            MediaService.startReading(this, mDoDictationModel.getAudioUrl());
        }
        // Records the resource type of the last item started.
        mResTypeLast = mDoDictationModel.getRestype();
    }

    @NotNull
    private SynthesizerTtsListener getTtsListener() {
        return new SynthesizerTtsListener() {
            @Override
            public void onCompleted(SpeechError speechError) {
                // Text-to-speech has no media-service start event, so the play is counted here.
                // Posting the same complete event then sends it through the shared pause logic in
                // onMediaServiceEvent.
                mPlayedPass++;
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_COMPLETE));
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // For the one event code checked here, the session id in the bundle is only
                // logged.
                if (20001 == i) {
                    String sid = bundle.getString("session_id");
                    MyLogUtil.d("tts", "content------->" + mDoDictationModel.getContent() + "-----session_id =" + sid);
                }
            }
        };
    }


    /**
     * Previous is driven by being on the first card, and next and complete by being on the last;
     * the view decides what each flag shows.
     */
    private void setControlViewStatue(boolean isLast) {
        mReportDictationAudioControlView.setPreStatue(mCurrentPosition == 0);
        mReportDictationAudioControlView.setNextStatue(isLast);
        mReportDictationAudioControlView.setCompleteStatue(isLast);
    }

    private void selectedPager() {
        // Advances one card; on the last card ViewPager clamps this to the current position.
        mViewPager.setCurrentItem(mCurrentPosition + 1);
    }

    @Override
    protected void onDestroy() {
        if (mTimeHelper != null) {
            mTimeHelper.cancel();
        }
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        // Releases the speech engine and the closing-sound player along with the timer and header.
        mSpeechManager.destroyTts();
        stopCompleteMusic();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChinesSynchronousExerciseFinishEvent(UpdateHomeworkEvent<Boolean> event) {
        if (event != null) {
            // Closes this screen when an update-homework event arrives with the code compared
            // here.
            if (event.event == 16) {
                finish();
            }
        }
    }

    @Override
    public void onClickRightAction() {

    }

    @Override
    public void onBackAction() {
        createDialog();
    }

    private void createDialog() {
        // Cancel only closes the dialog. Confirm stops all sound and saves mCurrentPosition under
        // the work id, which initData reads to resume, before finishing.
        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.student_homework_no_complete_are_you_sure_to_leave))
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTimeHelper != null) {
                            mTimeHelper.cancel();
                        }
                        playOrPauseAudio(true);
                        stopCompleteMusic();
                        ReportDictationQueSortDiskCacheUtil.saveReportDictationQueSortCache(new ReportDictationWorkQueSortCacheModel(mCurrentPosition), mWorkId);
                        finish();
                    }
                }).build().show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog instead of closing at once.
        createDialog();
    }

    private void startCompleteMusic() {
        // Reuses the player while it exists; reset returns it to the idle state that setDataSource
        // requires.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mMediaPlayer.reset();
        AssetFileDescriptor afd = null;
        try {
            afd = getResources().openRawResourceFd(R.raw.student_report_dictation_complete);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mMediaPlayer.setLooping(false);
            // Preparation is asynchronous, so playback starts only once the player reports it is
            // prepared.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The raw-resource descriptor is closed on every path, including when setDataSource
            // throws.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopCompleteMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The player is released and set to null, so the next startCompleteMusic builds a
            // fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
