/*
 * Shows a local report for one card of an English sentence-reading exercise. A RecyclerView lists
 * two leading rows plus one row per sentence with its score data, and the buttons below redo the
 * card, move to the next card, or submit when this is the last card. initData builds mDataList and
 * the averaged card score from the card passed in the Intent, initView hands them to
 * SentenceReportAdapter, and initEvent wires the buttons and the adapter callbacks. Three kinds of
 * playback share MediaService: the student's recording for one row, the reference audio for one
 * sentence, and a play-all run through every recording in order, and each click handler first
 * stops the others and resets their state. Results leave the screen as EvaluateReportEvent or
 * SaveEvent posts on EventBus, and MediaServiceEvent completions drive the play-all run forward.
 */
package com.iflytek.icola.student.modules.speech_homework.local_report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.speech_homework.EnglishSentenceSpeechActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.SentenceReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SaveEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechReportModel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalEnglishSentenceReportActivity extends StudentBaseMvpActivity {

    /**
     * The three public keys and the private homework key are written by start and read back in
     * initData; the card contents travel as a Serializable extra.
     */
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private String mHomeWorkId;
    private View mIvBack;
    private TextView mTvRePractice;
    private TextView mTvNext;
    /**
     * Rows for the adapter: indices 0 and 1 are the two entries without a content bean, and
     * sentence i of contentBeanList sits at index i + 2.
     */
    private List<EnglishSpeechReportModel> mDataList = new ArrayList<>();
    private SentenceReportAdapter mSenAdapter;
    /**
     * Zero-based position of this card among mCardCount cards; both default to 0 when the extras
     * are missing.
     */
    private int mCardIndex;
    private int mCardCount;
    /**
     * True while the student's recording for the row at mAudioPosition plays; onPause does not
     * clear it, so onResume restarts that clip.
     */
    private boolean mIsPlaying = false;
    /**
     * True while the reference audio of the row at mSenPosition plays; like mIsPlaying it survives
     * onPause.
     */
    private boolean mIsSenPlaying = false;
    /**
     * Icon of the row whose recording plays, kept so it can be reset to the idle drawable when
     * another playback starts or the clip completes.
     */
    private ImageView mIvMyAudio;
    /**
     * True while play-all runs; onMediaServiceEvent uses it to decide whether to start the next
     * sentence after a completion.
     */
    private boolean mIsPlayingAll = false;
    private boolean mResumePlayAll; // play-all was running when the screen paused
    /**
     * Index into mDataList, not contentBeanList, of the row whose recording plays; -1 means none.
     */
    private int mAudioPosition = -1;
    private int mSenPosition = -1;

    /**
     * Integer average of the sentence scores, computed once in initData and sent with every
     * EvaluateReportEvent.
     */
    private int mCardScore;

    private ImageView mIvPlayAll;
    /**
     * Index into contentBeanList of the sentence play-all is on, or -1 when play-all is idle; that
     * sentence's row in the list is this value plus 2.
     */
    private int mStartIndex = -1;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> contentBeanList;

    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;

    /**
     * Builds the Intent for this screen; homeWorkId and cardContents are later passed on unchanged
     * to the redo screen and in posted events.
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount,
                             EnglishSpeechCardInfoResponse.DataBean.QuesBeanX cardContents) {
        Intent intent = new Intent(context, LocalEnglishSentenceReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, cardContents);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_local_sentence_report;
    }

    /**
     * Reads the extras and fills mDataList; each early return leaves contentBeanList, the two
     * status flags and mCardScore at their defaults, and the two leading rows are added only once
     * the question list is non-empty.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mQuesBeanX = ((EnglishSpeechCardInfoResponse.DataBean.QuesBeanX) intent.getSerializableExtra(EXTRA_CARD_CONTENTS));
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        // Clears before adding so a repeated call does not duplicate rows.
        mDataList.clear();

        // The two leading rows are added before the source check, so a card with no sentences
        // still shows them.
        EnglishSpeechReportModel model1 = new EnglishSpeechReportModel(0, 50, null, null);
        EnglishSpeechReportModel model2 = new EnglishSpeechReportModel(1, 0, null, null);
        mDataList.add(model1);
        mDataList.add(model2);

        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = ques.get(0).getSource();
        if (source == null) {
            return;
        }
        contentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(contentBeanList)) {
            return;
        }
        // Adds one row per sentence and sums its score; the early return above guarantees size is
        // at least 1, so the division below never divides by zero.
        int size = contentBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
            EnglishSpeechReportModel senModel = new EnglishSpeechReportModel(2, 0, null, contentBean);
            mDataList.add(senModel);
            mCardScore += contentBean.getScore();
        }
        // Integer division truncates: scores 80, 91 and 70 sum to 241, and 241 / 3 gives 80.
        mCardScore = mCardScore / contentBeanList.size();

        // Sets isCellWordStatusContainOne when any sentence has a non-empty status string
        // containing the character 1, skipping null entries; the next loop does the same for the
        // character 0.
        for (int i = 0; i < size; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
            if (contentBean == null
                    || TextUtils.isEmpty(contentBean.getCellstatus())
                    || !contentBean.getCellstatus().contains("1")) {
                continue;
            }
            isCellWordStatusContainOne = true;
            break;
        }

        for (int i = 0; i < size; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
            if (contentBean == null
                    || TextUtils.isEmpty(contentBean.getCellstatus())
                    || !contentBean.getCellstatus().contains("0")) {
                continue;
            }
            isCellWordStatusContainZero = true;
            break;
        }
    }

    /**
     * Both are set in initData and given to the adapter's constructor; later adapter updateData
     * calls pass only the first.
     */
    private boolean isCellWordStatusContainOne;
    private boolean isCellWordStatusContainZero;

    @Override
    public void initView() {
        // $ and mHeader come from the base class; the header is cast to LeftIconHeader to reach
        // its title view, so the layout's header must be of that type.
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_english_training_article_local_report_title));
        mTvRePractice = (TextView) $(R.id.tv_rePractice);
        mTvNext = (TextView) $(R.id.tv_next);
        // The last card offers submit instead of next: with 5 cards, index 4 gives 4 >= 4 and
        // shows submit, index 3 shows next. With the default count of 0, index 0 >= -1 also shows
        // submit.
        if (mCardIndex >= (mCardCount - 1)) {
            mTvNext.setText(R.string.student_do_homework_btn_txt_submit);
        } else {
            mTvNext.setText(R.string.student_do_homework_btn_txt_next);
        }
        RecyclerView rvSenList = (RecyclerView) $(R.id.rv_sentence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSenList.setLayoutManager(linearLayoutManager);
        // The adapter is built from values initData produced, so initData must run before
        // initView.
        mSenAdapter = new SentenceReportAdapter(this, mCardScore, isCellWordStatusContainOne, isCellWordStatusContainZero, mDataList);
        rvSenList.setAdapter(mSenAdapter);
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvRePractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentUmengEvent.EnglishTraining.preClassArticleReadReportClickReproveMyself(LocalEnglishSentenceReportActivity.this);
                // dealData clears the sentences reached through mQuesBeanX and posts a SaveEvent
                // before the redo screen is started with that same mQuesBeanX.
                dealData();
                EnglishSentenceSpeechActivity.start(LocalEnglishSentenceReportActivity.this, mHomeWorkId, mCardIndex, mCardCount, mQuesBeanX);

                // 重做
                EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data", 5, mQuesBeanX));
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same last-card test as initView, so the button's label and its action agree;
                // each branch posts a different type code and both then finish.
                if (mCardIndex >= (mCardCount - 1)) {
                    StudentUmengEvent.EnglishTraining.preClassArticleReadReportClickSubmit(LocalEnglishSentenceReportActivity.this);
                    // 提交
                    EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data", 2, mQuesBeanX));
                } else {
                    // 下一题
                    EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data", 1, mQuesBeanX));
                }
                finish();
            }
        });

        // Handles a tap on a row's own-recording icon; position here is an index into mDataList.
        mSenAdapter.setOnClickMyAudioItemListener(new SentenceReportAdapter.ClickMyAudioItemListener() {
            @Override
            public void clickMyAudioItem(int position, ImageView ivMyAudio,
                                         EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                // Stops every playback first; mIsPlaying is left as is so the toggle test below
                // can still tell whether this row was the one playing.
                mIsPlayingAll = false;
                mIsSenPlaying = false;
                mSenPosition = -1;
                MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                // Tapping the recording of the sentence play-all is on only stops play-all: with
                // mStartIndex 1 the matching row is position 3, so that sentence is unmarked and
                // nothing new starts.
                if (mStartIndex >= 0 && (position - 2 == mStartIndex)) {
                    contentBeanList.get(mStartIndex).setPlaying(false);
                    mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                            mCardScore, isCellWordStatusContainOne, mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                    return;
                }
                // Play-all was on another sentence: it is abandoned and the tapped row is marked
                // as playing before the single clip logic below runs.
                if (mStartIndex >= 0) {
                    updateData(position);
                    mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                            mCardScore, isCellWordStatusContainOne, mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                }

                // 如果正在播放，再次点击则停止播放。
                if (mIsPlaying && mAudioPosition == position) {
                    MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                    mIsPlaying = false;
                    mAudioPosition = -1;
                    if (mIvMyAudio != null) {
                        mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                    }
                } else if (mIsPlaying) {
                    MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                    mIvMyAudio = ivMyAudio;
                    mAudioPosition = position;
                    updateData(mAudioPosition);
                    mSenAdapter.notifyDataSetChanged();
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    // An empty path or one containing the cyxx_empty_ marker only shows a toast;
                    // startReading is still called with the same value.
                    if (TextUtils.isEmpty(contentBean.getLocalSenAudioUrl())
                            || contentBean.getLocalSenAudioUrl().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBean.getLocalSenAudioUrl());
                } else {
                    // Nothing was playing, so the tapped row's recording starts without changing
                    // any row's playing mark.
                    mIvMyAudio = ivMyAudio;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    if (TextUtils.isEmpty(contentBean.getLocalSenAudioUrl())
                            || contentBean.getLocalSenAudioUrl().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBean.getLocalSenAudioUrl());
                }
            }
        });

        // Handles play-all started from a sentence; position here indexes contentBeanList, not
        // mDataList.
        mSenAdapter.setOnClickPlayAllListener(new SentenceReportAdapter.ClickPlayAllListener() {
            @Override
            public void clickPlayAll(int position, ImageView ivPlayAll) {
                MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                mIsPlaying = false;
                mIsSenPlaying = false;
                mIvPlayAll = ivPlayAll;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                // Marks only the tapped sentence as playing; the adapter is then refreshed from
                // mDataList, whose sentence rows were built from these same entries.
                int size = contentBeanList.size();
                for (int i = 0; i < size; i++) {
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
                    if (i == position) {
                        contentBean.setPlaying(true);
                    } else {
                        contentBean.setPlaying(false);
                    }
                }
                mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                        mCardScore, isCellWordStatusContainOne, mDataList);
                mStartIndex = position;
                // mIsPlayingAll is not reset above, so a tap while play-all runs takes the else
                // branch and stops it, whichever sentence was tapped.
                if (!mIsPlayingAll) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_stop_white_bg);
                    if (contentBeanList.get(mStartIndex) == null
                            || TextUtils.isEmpty(contentBeanList.get(mStartIndex).getLocalSenAudioUrl())
                            || contentBeanList.get(mStartIndex).getLocalSenAudioUrl().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBeanList.get(mStartIndex).getLocalSenAudioUrl());
                    mIsPlayingAll = true;
                } else {
                    MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    mIsPlayingAll = false;
                    mStartIndex = -1;
                    for (int i = 0; i < size; i++) {
                        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
                        contentBean.setPlaying(false);
                    }
                    mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                            mCardScore, isCellWordStatusContainOne, mDataList);
                }
            }
        });

        // Handles a tap on a sentence itself, which plays its reference audio from getAudio rather
        // than the student's recording.
        mSenAdapter.setOnClickSentenceItemListener(new SentenceReportAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position,
                                     EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                mIsPlayingAll = false;
                mIsPlaying = false;
                mAudioPosition = -1;
                // Play-all marks are cleared only when play-all was active; mStartIndex and
                // mIvPlayAll are reset below in every case.
                if (mStartIndex >= 0) {
                    updateData();
                    mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                            mCardScore, isCellWordStatusContainOne, mDataList);
                }
                MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                mStartIndex = -1;
                mIvPlayAll = null;
                // 如果正在播放，再次点击则停止播放。
                if (mIsSenPlaying && mSenPosition == position) {
                    MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                    mIsSenPlaying = false;
                    mSenPosition = -1;
                } else if (mIsSenPlaying) {
                    // A different sentence was playing: the old audio is stopped and the tapped
                    // sentence's audio started.
                    MediaService.stopReading(LocalEnglishSentenceReportActivity.this);
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBean.getAudio());
                } else {
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBean.getAudio());
                }
            }
        });
    }

    /**
     * Marks the row at clickMyAudioPosition, an mDataList index, as playing and every other
     * sentence row as not; the two leading rows have no content bean and are skipped, so an index
     * of 0 or 1 leaves every sentence unmarked.
     */
    private void updateData(int clickMyAudioPosition) {
        int listSize = mDataList.size();
        for (int i = 0; i < listSize; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mDataList.get(i).getContentBean();
            if (contentBean == null) {
                continue;
            }
            if (i == clickMyAudioPosition) {
                contentBean.setPlaying(true);
            } else {
                contentBean.setPlaying(false);
            }
        }
    }

    /**
     * Clears the playing mark on every sentence row; callers still call the adapter's updateData
     * to redraw.
     */
    private void updateData() {
        int listSize = mDataList.size();
        for (int i = 0; i < listSize; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mDataList.get(i).getContentBean();
            if (contentBean == null) {
                continue;
            }
            contentBean.setPlaying(false);
        }
    }

    /**
     * Resets each sentence's scores, status, text and recording path to zero or empty strings,
     * then posts a SaveEvent with this card index and mQuesBeanX; it returns without posting at
     * the same points initData stops.
     */
    private void dealData() {
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = ques.get(0).getSource();
        if (source == null) {
            return;
        }
        contentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(contentBeanList)) {
            return;
        }
        int size = contentBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = contentBeanList.get(i);
            contentBean.setAccuracy(0);
            contentBean.setFluency(0);
            contentBean.setIntegrity(0);
            contentBean.setStandard(0);
            contentBean.setCellstatus("");
            contentBean.setContent("");
            contentBean.setScore(0);
            contentBean.setLocalSenAudioUrl("");
            contentBean.setPlaying(false);
        }
        EventBus.getDefault().post(new SaveEvent(true, mCardIndex, mQuesBeanX));
    }

    /**
     * Stops playback and posts its own type code before the default handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        MediaService.stopReading(this);
        EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data", 4, mQuesBeanX));
        super.onBackPressed();
    }

    /**
     * Runs for every MediaService completion, whichever kind of playback finished; other event
     * types are ignored.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // 播放完成
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                mIvMyAudio = null;
            }
            mIsPlaying = false;
            mIsSenPlaying = false;
            mAudioPosition = -1;
            // All playing marks are cleared before play-all possibly marks the next sentence
            // below.
            updateData();
            mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                    mCardScore, isCellWordStatusContainOne, mDataList);
            // 播放全部
            // 如果播放到此句是当前文章的最后一句
            if (mStartIndex >= contentBeanList.size() - 1 && mIvPlayAll != null) {
                mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                mIsPlayingAll = false;
                mStartIndex = -1;
            }
            if (mIsPlayingAll) {
                // Otherwise play-all moves on: finishing index 1 marks and plays index 2, with the
                // same missing-path toast as a single clip.
                mStartIndex = mStartIndex + 1;
                contentBeanList.get(mStartIndex).setPlaying(true);
                mSenAdapter.updateData(LocalEnglishSentenceReportActivity.this,
                        mCardScore, isCellWordStatusContainOne, mDataList);
                if (contentBeanList.get(mStartIndex) == null
                        || TextUtils.isEmpty(contentBeanList.get(mStartIndex).getLocalSenAudioUrl())
                        || contentBeanList.get(mStartIndex).getLocalSenAudioUrl().contains("cyxx_empty_")) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                }
                MediaService.startReading(LocalEnglishSentenceReportActivity.this, contentBeanList.get(mStartIndex).getLocalSenAudioUrl());
            }
        }
    }

    @Override
    public void onPause() {
        // Playback stops whenever the screen is paused or destroyed, so audio never outlives the
        // screen. Play-all is held and goes on with the same sentence when the screen resumes, and
        // so does a single clip.
        mResumePlayAll = mIsPlayingAll;
        // Cleared so a completion arriving while paused does not advance play-all; onResume
        // restores it from mResumePlayAll.
        mIsPlayingAll = false;
        MediaService.stopReading(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play-all restarts the sentence at mStartIndex from its beginning; failing that, a single
        // recording or reference clip restarts from the mDataList row index kept for it.
        if (mResumePlayAll && mStartIndex >= 0) {
            mIsPlayingAll = true;
            MediaService.startReading(this, contentBeanList.get(mStartIndex).getLocalSenAudioUrl());
        } else if (mIsPlaying) {
            MediaService.startReading(this, mDataList.get(mAudioPosition).getContentBean().getLocalSenAudioUrl());
        } else if (mIsSenPlaying) {
            MediaService.startReading(this, mDataList.get(mSenPosition).getContentBean().getAudio());
        }
        // Cleared so a later resume restarts play-all only if onPause saw it running again.
        mResumePlayAll = false;
    }

    @Override
    protected void onDestroy() {
        MediaService.stopReading(this);
        super.onDestroy();
    }
}
