/*
 * Shows the local read-aloud report for one card of English word practice and decides where the
 * student goes next. initData reads the homework id, card index, card count and card questions
 * from the launching Intent. It builds the adapter's list as a header, a footer and then one entry
 * per word, and it tallies failing scores, excellent scores and the average. initView passes those
 * figures to ReportWordsAdapter, so initData must run first. Adapter callbacks toggle playback of
 * the student's recording or the sample audio through MediaService, sharing one set of playing
 * flags and positions that a completion event clears. The buttons post EvaluateReportEvent and
 * SaveEvent on EventBus, write flags through SharedPreferencesUtil, and may relaunch
 * EnglishWordsSpeechActivity before finishing.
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
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.chinese_homework.util.SharedPreferencesUtil;
import com.iflytek.icola.student.modules.speech_homework.EnglishWordsSpeechActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.ReportWordsAdapter;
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

/**
 * @desc: 本地跟读报告页
 */
public class LocalEnglishWordsReportActivity extends StudentBaseMvpActivity {

    /**
     * Intent extra keys shared by start, which writes the extras, and initData, which reads them
     * back.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";

    /*
     头部返回按钮
    */
    private View mIvBack;
    /*
     复练按钮
     */
    private TextView mTvRePractice;

    /**
     * Icon of the row whose recording was last toggled. The playback handlers reset it to the idle
     * drawable before switching rows, and a completion event sets it back to null.
     */
    private ImageView mIvMyAudio;
    /*
     下一题按钮
     */
    private TextView mTvNext;

    private String mHomeWorkId;
    private ReportWordsAdapter mAdapter;
    /**
     * The card's questions as received in the Intent. resetNoStandardStatus and dealData change
     * its QuesBean entries in place and then post this same object in events.
     */
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;


    /**
     * Adapter rows: the header at index 0, the footer at index 1, then the words from index 2.
     * onResume indexes this list with the positions the adapter reports.
     */
    private List<EnglishSpeechReportModel> mDataList = new ArrayList<>();


    /**
     * Words scoring below 60, counted once in initData.
     */
    private int mNoStandardCount = 0;

    /**
     * Words scoring 85 or more. Scores from 60 to 84 count in neither tally.
     */
    private int mExcellentCount = 0;

    private int mCardIndex;
    private int mCardCount;

    /**
     * Holds the running sum of word scores during initData, then their integer average. It stays 0
     * when the card has no questions.
     */
    private int mCardScore = 0;

    /*
    我的录音是否正在播放
     */
    private boolean mIsPlaying = false;
    /*
     句子示范
     */
    private boolean mIsSenPlaying = false;
    /**
     * Position of the row whose recording is playing, or -1 for none. It is always set together
     * with mIsPlaying.
     */
    private int mAudioPosition = -1;

    /**
     * Position of the row whose sample audio is playing, or -1 for none. It is set together with
     * mIsSenPlaying.
     */
    private int mSenPosition = -1;

    public static void start(Context context, String homeWorkId, int cardIndex, int cardCount,
                             EnglishSpeechCardInfoResponse.DataBean.QuesBeanX data) {
        Intent intent = new Intent(context, LocalEnglishWordsReportActivity.class);
        // initData reads the card back with getSerializableExtra, so it travels in the Intent as a
        // Serializable.
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardIndex);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, data);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_local_word_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        // Both values default to 0 when absent. With a count of 0, index 0 is already >= count -
        // 1, so the card is treated as the last one.
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);

        mQuesBeanX = (EnglishSpeechCardInfoResponse.DataBean.QuesBeanX)
                intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // Without card data, or with no questions, the list stays empty and every counter stays 0.
        // initView still builds the adapter from these values.
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques))
            return;
        // Clearing first ensures the header and footer always sit at indexes 0 and 1, even if
        // initData runs again.
        mDataList.clear();
        EnglishSpeechReportModel header = new EnglishSpeechReportModel(
                0, 50, null, null);
        EnglishSpeechReportModel footer = new EnglishSpeechReportModel(
                1, 0, null, null);
        mDataList.add(header);
        mDataList.add(footer);
        int quesLen = ques.size();
        for (int i = 0; i < quesLen; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);

            EnglishSpeechReportModel model = new EnglishSpeechReportModel(
                    2, 0, quesBean, null);
            //处理数据
            mDataList.add(model);
            //统计数据
            if (quesBean.getWordScore() < 60) {
                mNoStandardCount++;
            } else if (quesBean.getWordScore() >= 85) {
                mExcellentCount++;
            }

            mCardScore += quesBean.getWordScore();
        }
        // quesLen is at least 1 here because an empty list returned earlier. Integer division
        // truncates: scores 50, 70 and 91 sum to 211, and 211 / 3 gives 70.
        mCardScore = mCardScore / quesLen;
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle()
                .setText(getResources().getString(R.string.student_english_training_words_local_report_title));

        mTvRePractice = (TextView) $(R.id.tv_rePractice);
        mTvNext = (TextView) $(R.id.tv_next);

        RecyclerView rvSentence = (RecyclerView) $(R.id.rv_sentence);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSentence.setLayoutManager(layoutManager);

        // With index 4 of a count of 5, 4 >= 4, so the button reads submit instead of next.
        if (mCardIndex >= mCardCount - 1) {//最后一道题目
            mTvNext.setText(R.string.student_do_homework_btn_txt_submit);
        } else {
            mTvNext.setText(R.string.student_do_homework_btn_txt_next);
        }

        // The tallies and average go in as values computed by initData, which is why initView
        // depends on it having run.
        mAdapter = new ReportWordsAdapter(this, rvSentence, mNoStandardCount, mExcellentCount,
                mCardScore, mDataList);
        rvSentence.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters here. dealData wipes every answer and posts SaveEvent before the practice
        // screen opens with false as its flag. The report event that follows still carries
        // mCardScore, the average computed before the wipe.
        mTvRePractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentUmengEvent.EnglishTraining.preClassWordReadReportClickReproveMyself(LocalEnglishWordsReportActivity.this);
                //清空本卡片的作答数据
                dealData();
                //跳转
                EnglishWordsSpeechActivity.start(LocalEnglishWordsReportActivity.this, mHomeWorkId, mCardIndex, mCardCount,
                        false, mQuesBeanX);
                //重置状态
                SharedPreferencesUtil.putHasNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201),false);
                // Stores the failing count computed in initData. Later wipes do not change this
                // field.
                SharedPreferencesUtil.putNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201), mNoStandardCount);

                // Type code 5 is also posted by resetNoStandardStatus, the other path that reopens
                // practice.
                EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data",
                        5,
                        mQuesBeanX));

                finish();
            }
        });

        // The same comparison as in initView, so the button's label and its action always agree.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last card it posts type code 2, otherwise type code 1. Both paths then
                // write the same preference values as re-practice.
                if (mCardIndex >= (mCardCount - 1)) {
                    StudentUmengEvent.EnglishTraining.preClassWordReadReportClickSubmit(LocalEnglishWordsReportActivity.this);
                    EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data",
                            2,
                            mQuesBeanX));
                } else {
                    EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data",
                            1,
                            mQuesBeanX));
                }
                SharedPreferencesUtil.putHasNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201),false);
                SharedPreferencesUtil.putNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201), mNoStandardCount);
                finish();
            }
        });

        // Recording playback works as a toggle per row, using mIsPlaying, mAudioPosition and
        // mIvMyAudio.
        mAdapter.setOnClickMyAudioItemListener(new ReportWordsAdapter.ClickMyAudioItemListener() {
            @Override
            public void clickMyAudioItem(int position, ImageView ivMyAudio, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {

                //停止之前的播放
                MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                // Sample playback is cleared first, so only one clip plays at a time.
                mIsSenPlaying = false;
                mSenPosition = -1;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }

                // Tapping the row that is already playing stops it and leaves nothing selected.
                if (mIsPlaying && mAudioPosition == position) {//播放的item和当前的item相等
                    MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                    mIsPlaying = false;
                    mAudioPosition = -1;
                    if (mIvMyAudio != null) {
                        mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                    }
                } else if (mIsPlaying && mAudioPosition != position) {//播放的item和当前的item不相等
                    //停止播放
                    MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                    //切换到当前的icon
                    mIvMyAudio = ivMyAudio;
                    // Tapping another row while one plays moves the selection and the stop icon to
                    // the new row before its audio starts.
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    // An empty path, or one containing "cyxx_empty_", only shows a toast.
                    // Nothing is played and the row is left idle.
                    if (TextUtils.isEmpty(quesBean.getLocalAudioUrl()) ||
                            quesBean.getLocalAudioUrl().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(),
                                getResources().getString(R.string.can_not_find_audio_url));
                        mIsPlaying = false;
                        mAudioPosition = -1;
                        mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                        return;
                    }
                    //播放当前的音频
                    MediaService.startReading(LocalEnglishWordsReportActivity.this, quesBean.getLocalAudioUrl());

                } else {//什么也没有播放
                    // When nothing was playing, the tapped row becomes the current one. The
                    // missing-audio check below can undo this.
                    mIvMyAudio = ivMyAudio;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    if (TextUtils.isEmpty(quesBean.getLocalAudioUrl()) ||
                            quesBean.getLocalAudioUrl().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(),
                                getResources().getString(R.string.can_not_find_audio_url));
                        mIsPlaying = false;
                        mAudioPosition = -1;
                        mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                        return;
                    }
                    //开始播放当前的音频
                    MediaService.startReading(LocalEnglishWordsReportActivity.this, quesBean.getLocalAudioUrl());
                }
            }
        });

        // Sample audio uses its own toggle, mIsSenPlaying and mSenPosition, following the same
        // three cases as recordings.
        mAdapter.setOnClickSentenceItemListener(new ReportWordsAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {

                //停止之前的播放
                MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                // Stopping here also silences any playing recording, so its icon and toggle are
                // reset.
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                mIsPlaying = false;
                mAudioPosition = -1;
                // A second tap on the row that is playing its sample stops it.
                if (mIsSenPlaying && mSenPosition == position) {//播放的item和当前的item相等
                    MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                    mIsSenPlaying = false;
                    mSenPosition = -1;

                } else if (mIsSenPlaying && mSenPosition != position) {//播放的item和当前的item不相等
                    //停止播放
                    MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                    // Only the first entry of the word's source audio list is played.
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    //播放当前item的示范音频
                    MediaService.startReading(LocalEnglishWordsReportActivity.this,
                            quesBean.getSource().getAudios().get(0));
                } else {//什么也没有播放
                    // Nothing was playing, so the tapped row starts its sample.
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    //开始播放当前的音频
                    MediaService.startReading(LocalEnglishWordsReportActivity.this,
                            quesBean.getSource().getAudios().get(0));
                }

            }
        });

        // Reopens practice for the failing words only. It resets those words and posts their
        // events before the activity relaunches with true as its flag.
        mAdapter.setOnClickStandardListener(new ReportWordsAdapter.ClickStandardListener() {
            @Override
            public void clickRemoveStandard() {
                StudentUmengEvent.EnglishTraining.preClassWordReadReportClickEliminateUnqualified(LocalEnglishWordsReportActivity.this);
                MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                //重置不合格数据
                resetNoStandardStatus();
                //将是否存在不合格数据的标志位置为true
                SharedPreferencesUtil.putHasNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201), true);
                // The count saved here is the one tallied in initData, before
                // resetNoStandardStatus cleared those words.
                SharedPreferencesUtil.putNoStandard(LocalEnglishWordsReportActivity.this,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        mHomeWorkId, String.valueOf(201),mNoStandardCount);
                MediaService.stopReading(LocalEnglishWordsReportActivity.this);
                EnglishWordsSpeechActivity.start(LocalEnglishWordsReportActivity.this, mHomeWorkId, mCardIndex, mCardCount,
                        true, mQuesBeanX);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Stopped on pause as well as on destroy, so audio never keeps playing once this screen
        // leaves the foreground; the stopped clip starts again when the screen resumes.
        MediaService.stopReading(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the saved row from the list, checking the recording before the sample. Because
        // onPause stopped the clip, it restarts from the beginning.
        if (mIsPlaying) {
            MediaService.startReading(this, mDataList.get(mAudioPosition).getQuesBean().getLocalAudioUrl());
        } else if (mIsSenPlaying) {
            MediaService.startReading(this, mDataList.get(mSenPosition).getQuesBean().getSource().getAudios().get(0));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback so audio cannot outlive the screen.
        MediaService.stopReading(this);
        super.onDestroy();
    }

    /**
     * 重置不合格数据
     */
    private void resetNoStandardStatus() {
        // Null and empty guards match initData. Without them there is nothing to reset, and no
        // events are posted.
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques))
            return;
        int quesLen = ques.size();
        for (int i = 0; i < quesLen; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);
            // Only words not marked standard are cleared, and the passing words keep their
            // recordings and scores.
            if (!quesBean.isStandard()) {
                quesBean.setHasRead(false);
                quesBean.setStandard(false);
                quesBean.setLocalAudioUrl("");
                quesBean.setWordScore(0);
            }
        }
        // The event carries mCardScore as averaged in initData, not a recomputed score. SaveEvent
        // then asks listeners to persist the changed card.
        EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex,
                "data", 5, mQuesBeanX));
        //通知保存数据
        EventBus.getDefault().post(new SaveEvent(true, mCardIndex,
                mQuesBeanX));
    }


    /**
     * Unlike resetNoStandardStatus, it clears every word regardless of standard status. It posts
     * only SaveEvent and leaves the report event to its caller.
     */
    private void dealData() {
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(ques))
            return;
        int quesLen = ques.size();
        for (int i = 0; i < quesLen; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(i);
            quesBean.setHasRead(false);
            quesBean.setStandard(false);
            quesBean.setLocalAudioUrl("");
            quesBean.setWordScore(0);
        }

        //通知保存数据
        EventBus.getDefault().post(new SaveEvent(true, mCardIndex,
                mQuesBeanX));
    }

    @Override
    public void onBackPressed() {
        MediaService.stopReading(this);
        // Playback stops and type code 4 is posted before super.onBackPressed finishes the
        // activity.
        EventBus.getDefault().post(new EvaluateReportEvent(mCardScore, mCardIndex, "data",
                4, mQuesBeanX));
        super.onBackPressed();
    }

    /**
     * @param event 媒体播放服务的Event
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only EVENT_COMPLETE changes any state. Load and start events are ignored.
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:

                break;

            case MediaServiceEvent.EVENT_START:

                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // When a clip ends, both playing flags and the recording selection are cleared, so
                // the next tap on any row starts fresh playback.
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                mIsPlaying = false;
                mIsSenPlaying = false;
                mIvMyAudio = null;
                mAudioPosition = -1;
                break;
        }

    }
}
