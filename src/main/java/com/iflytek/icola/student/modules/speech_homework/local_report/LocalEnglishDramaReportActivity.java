/*
 * Shows the result screen for one card of an English drama training. It reads the card's sentences
 * from the model passed in the Intent, averages their scores into a rank with matching decoration,
 * and lists the sentences in a RecyclerView below a header row at index 0. Audio for one
 * recording, one reference clip or all recordings in sequence goes through MediaService, and three
 * flag and position pairs in the fields keep those modes apart. MediaServiceEvent completions,
 * received through the EventBus subscriber, clear row highlights and advance play-all to the next
 * sentence. Each button posts an EnIntensiveTrainingReportEvent with an action code and finishes
 * the screen; re-practice first wipes the card's results and posts a save event.
 */
package com.iflytek.icola.student.modules.speech_homework.local_report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalDramaSentenceReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingReportEvent;
import com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event.EnIntensiveTrainingSaveEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingReportModel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The adapter is built from the list, average and flags that initData computes, so initData must
 * run before initView. initView creates that adapter, so it must run before initEvent attaches
 * listeners to it.
 */
@Deprecated
public class LocalEnglishDramaReportActivity extends StudentBaseMvpActivity {


    /**
     * Intent extra keys used by start and read back in initData; the model travels as a
     * Serializable extra and is read with getSerializableExtra.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";

    private View mIvBack;
    private TextView mTvRePractice;//重新练习
    private TextView mTvRank;//等级
    private TextView mTvNext;//下一句或提交
    private View mReSiDai;//丝带
    private View mLlPlayAll;//全部播放
    private ImageView mIvPlayAll;//全部播放图标
    private ImageView mIvMyAudio;

    private List<EnglishTrainingReportModel> mDataList = new ArrayList<>();

    private LocalDramaSentenceReportAdapter mLocalDramaSentenceReportAdapter;

    private ImageView mIvStarLeft;
    private ImageView mIvStarCenter;
    private ImageView mIvStarRight;
    private ImageView mIvLight;
    private ImageView mIvLeafLeft;
    private ImageView mIvLeafRight;
    private ImageView mIvDot;
    private ImageView mIvWuYa;
    private ImageView mIvSnowRight;
    private ImageView mIvSnowLeft;
    private ImageView mIvSnowCenter;
    private ImageView mIvStarLight01;
    private ImageView mIvStarLight02;
    private ImageView mIvStarLight03;
    private ImageView mImagePlay;

    /**
     * Zero-based index of this card among mCardCount cards, both read from the Intent with 0 as
     * default. When mCardIndex >= mCardCount - 1 the next button submits instead, e.g. index 2 of
     * 3 cards.
     */
    private int  mCardIndex;
    private int mCardCount;

    private EnglishIntensiveTrainingWorkModel mEnglishIntensiveTrainingWorkModel;

    private String mHomeWorkId;
    /**
     * Three playback modes: mIsPlaying with mAudioPosition for one recording, mIsSenPlaying with
     * mSenPosition for one reference clip, and mIsPlayingAll with mStartIndex for the sequence.
     * Each click handler clears the other modes before setting its own.
     */
    private boolean mIsPlaying = false;
    private boolean mIsSenPlaying = false;
    private boolean mIsPlayingAll = false;
    private boolean mResumePlayAll; // play-all was running when the screen paused
    /**
     * mAudioPosition and mSenPosition are adapter positions, which match mDataList indices because
     * the header holds index 0. mStartIndex indexes contentBeanList instead, so sentence k sits at
     * adapter position k + 1. A value of -1 means that mode has no current item.
     */
    private int mAudioPosition = -1;
    private int mSenPosition = -1;
    private int mStartIndex = -1;
    private int mCardScore;//平均分
    private boolean isCellWordStatusContainOne;//全连读
    private boolean isCellWordStatusContainZero;//吞音



    /**
     * Sentences of the first question. The sentence rows in mDataList wrap these same objects, so
     * a playing flag set through either list shows up in the adapter after its updateData call.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> contentBeanList ;



    /**
     * Packs the homework id, card position, card count and model into the Intent that initData
     * reads back.
     */
    public static void start(Context context, String homeWorkId,int cardIndex,int cardCount, EnglishIntensiveTrainingWorkModel englishIntensiveTrainingWorkModel) {
        Intent intent = new Intent(context, LocalEnglishDramaReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardIndex);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, englishIntensiveTrainingWorkModel);
        context.startActivity(intent);
    }
    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_local_drama_report;
    }

    @Override
    public void initData() {
        // Missing int extras default to 0. Each early return below leaves mCardScore at 0, so
        // showRank picks the lowest band. A null model leaves mDataList empty, and the later
        // returns keep only the header row.
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mEnglishIntensiveTrainingWorkModel = (EnglishIntensiveTrainingWorkModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> listQuesBean = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(listQuesBean)) {
            return;
        }
        // Clearing first keeps the list at one header plus one row per sentence if this runs
        // again.
        mDataList.clear();
        //显示等级的头部
        EnglishTrainingReportModel headerModel = new EnglishTrainingReportModel(1, 0, null);
        // The header row is created with type 1 and no sentence; sentence rows use type 2. Because
        // of this extra row, adapter positions run one above contentBeanList indices.
        mDataList.add(headerModel);
        // Only the first question's source is read. Any further questions in the list are not
        // shown.
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean questionsBean = listQuesBean.get(0);
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = questionsBean.getSource();
        if (null == source) {//题目的content
            return;
        }
        contentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(contentBeanList)) {
            return;
        }
        int size = contentBeanList.size();
        for (int i = 0; i < size; i++){
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean item = contentBeanList.get(i);
            EnglishTrainingReportModel viewModel = new EnglishTrainingReportModel(2, 0, item);
            mDataList.add(viewModel);
            mCardScore += item.getScore();
        }

        // Integer average, truncated: scores 80, 90 and 75 sum to 245 and give 81. The divisor is
        // never zero, because an empty list returned above.
        mCardScore = mCardScore / contentBeanList.size();

        // Each flag is true when any sentence's cell status string contains that character. Both
        // go to the adapter constructor, but the later updateData refreshes pass only the first
        // flag.
        for (int i = 0; i < size; i++){
            if (contentBeanList.get(i).getCellstatus().contains("1")){
                isCellWordStatusContainOne = true;
                break;
            }
        }
        for (int i = 0; i < size; i++){
            if (contentBeanList.get(i).getCellstatus().contains("0")){
                isCellWordStatusContainZero = true;
                break;
            }
        }


    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_english_training_article_local_report_title));
        mTvRePractice = $(R.id.tv_rePractice);
        mIvLight = $(R.id.iv_light);
        mIvStarCenter = (ImageView) $(R.id.iv_star_center);
        mIvStarLeft = (ImageView) $(R.id.iv_star_left);
        mIvStarRight = (ImageView) $(R.id.iv_star_right);
        mIvStarLight01 = $(R.id.iv_star_light_01);
        mIvStarLight02 = $(R.id.iv_star_light_02);
        mIvStarLight03 = $(R.id.iv_star_light_03);

        mIvSnowRight = $(R.id.iv_snow_01);
        mIvSnowLeft = $(R.id.iv_snow_02);
        mIvSnowCenter = $(R.id.iv_snow_03);

        mIvLeafLeft = $(R.id.iv_leaf_left);
        mIvLeafRight = $(R.id.iv_leaf_right);
        mIvDot = $(R.id.iv_dot);
        mIvWuYa = $(R.id.iv_wu_ya);

        mTvRank = (TextView) $(R.id.tv_rank);
        mReSiDai = $(R.id.re_sidai);

        mLlPlayAll = $(R.id.ll_play_all);
        mImagePlay = $(R.id.iv_play_all);

        mTvNext = $(R.id.tv_next);

        // Same last-card test as the next button's handler. If the count extra is absent, the
        // count is 0 and the index 0 passes 0 >= -1, so the button shows submit.
        if (mCardIndex >= mCardCount - 1) {
            mTvNext.setText(R.string.student_do_homework_btn_txt_submit);
        } else {
            mTvNext.setText(R.string.student_do_homework_btn_txt_next);
        }

        RecyclerView rvSentence = (RecyclerView) $(R.id.rv_sentence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LocalEnglishDramaReportActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSentence.setLayoutManager(linearLayoutManager);

        // The adapter receives mCardScore and the flags as values at this moment, so they must
        // already hold initData's results.
        mLocalDramaSentenceReportAdapter = new LocalDramaSentenceReportAdapter(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne, isCellWordStatusContainZero,mDataList);
        rvSentence.setAdapter(mLocalDramaSentenceReportAdapter);

        showRank();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalEnglishDramaReportActivity.this.onBackPressed();
            }
        });
        // dealData wipes the results on the shared model and posts its save event before the
        // report event with code 5 carries that model. mCardScore is not recomputed, so the event
        // still carries the old average.
        mTvRePractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealData();//重新读一遍 重置一下数据
                EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 5,mEnglishIntensiveTrainingWorkModel));
                finish();
            }
        });

        // Posts code 2 on the last card and code 1 otherwise, then finishes.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardIndex >= mCardCount - 1) {//提交
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 2,mEnglishIntensiveTrainingWorkModel));
                } else {
                    EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 1,mEnglishIntensiveTrainingWorkModel));
                }
                finish();
            }
        });

        // Handles the recording icon on a sentence row; position is the adapter position. It first
        // stops all audio, ends play-all and reference playback and resets both icons. It then
        // settles any play-all highlight and toggles the single recording.
        mLocalDramaSentenceReportAdapter.setOnClickMyAudioItemListener(new LocalDramaSentenceReportAdapter.ClickMyAudioItemListener() {
            @Override
            public void clickMyAudioItem(int position, ImageView imageView,EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                mIsPlayingAll = false;
                MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                mIsSenPlaying = false;
                mSenPosition = -1;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                //如果全部播放正在播放 点击的是当前正在播放的句子
                if (mStartIndex >= 0 && position-1 == mStartIndex) {
                    // Example: play-all is on its second sentence (mStartIndex 1) and the user
                    // taps the row at adapter position 2. Since 2 - 1 == 1, play-all just stops
                    // with its highlight cleared, and no recording starts.
                    contentBeanList.get(mStartIndex).setPlaying(false);
                    mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne,mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                    return;
                }

                //如果全部播放正在播放 点击的是其他句子，可能没有播到当前的句子，所以这里重置，不然，重新播放全部还是从上一个
                if (mStartIndex >= 0) {
                    // Moves the highlight to the tapped row. updateData takes the adapter position
                    // because it walks mDataList.
                    updateData(position);
                    mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne,mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                }


                // mIvMyAudio keeps the icon of the row now playing, so the completion handler and
                // other clicks can switch it back to the idle image.
                if (mIsPlaying && mAudioPosition == position) {//点击的是同一个句子
                    MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                    mIsPlaying = false;
                    mAudioPosition = -1;
                    if (mIvMyAudio != null) {
                        mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                    }

                } else if (mIsPlaying) {//点击的是另一个句子
                    MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                    mIvMyAudio = imageView;
                    mAudioPosition = position;
                    updateData(mAudioPosition);
                    mLocalDramaSentenceReportAdapter.notifyDataSetChanged();
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(LocalEnglishDramaReportActivity.this, contentBean.getLocalSenAudioUrl());
                } else {//空闲
                    mIvMyAudio = imageView;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(LocalEnglishDramaReportActivity.this,contentBean.getLocalSenAudioUrl());
                }
            }
        });


        // Stops all audio, ends single playback and marks only the first sentence as playing. From
        // idle, the toggle plays sentence 0's recording and completions then walk the rest. From
        // running, it stops and clears every highlight. mIvPlayAll is pointed at the real icon so
        // other handlers and the completion handler can reset it.
        mLlPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                mIsPlaying = false;
                mIsSenPlaying = false;
                mIvPlayAll = mImagePlay;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                int size = contentBeanList.size();
                for (int i = 0; i < size; i++){
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean item = contentBeanList.get(i);
                    if (i == 0) {
                        item.setPlaying(true);
                    } else {
                        item.setPlaying(false);
                    }
                }

                mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne,mDataList);

                // Set before the toggle, so a start always begins at sentence 0. The stop branch
                // clears it again.
                mStartIndex = 0;
                if (!mIsPlayingAll) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_stop_white_bg);
                    MediaService.startReading(LocalEnglishDramaReportActivity.this, contentBeanList.get(mStartIndex).getLocalSenAudioUrl());
                    mIsPlayingAll = true;
                } else {
                    MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    mIsPlayingAll = false;
                    mStartIndex = -1;
                    // Undoes the sentence-0 mark set above, since the sequence is not starting.
                    for (int i = 0; i < size; i++){
                        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean item = contentBeanList.get(i);
                        item.setPlaying(false);
                    }
                    mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne,mDataList);
                }


            }
        });

        mLocalDramaSentenceReportAdapter.setOnClickSentenceItemListener(new LocalDramaSentenceReportAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
                // The reference-audio toggle (getAudio) is kept apart from the recording toggle
                // (getLocalSenAudioUrl) by mIsSenPlaying and mSenPosition. Any play-all or
                // recording in progress is cancelled first.
                mIsPlayingAll = false;
                mIsPlaying = false;
                mAudioPosition = -1;
                // When play-all was active, every row's playing flag is cleared and redrawn;
                // otherwise its current sentence would stay highlighted.
                if (mStartIndex >= 0) {
                    updateData();
                    mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne,mDataList);
                }

                MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                mStartIndex = -1;
                mIvPlayAll = null;
                // Tapping the same row again stops its clip. A different row, or no clip at all,
                // starts that row's reference audio. mSenPosition keeps the adapter position so
                // onResume can replay it.
                if (mIsSenPlaying && mSenPosition == position) {
                    MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                    mIsSenPlaying = false;
                    mSenPosition = -1;
                } else if (mIsSenPlaying) {
                    MediaService.stopReading(LocalEnglishDramaReportActivity.this);
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(LocalEnglishDramaReportActivity.this, contentBean.getAudio());
                } else {
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(LocalEnglishDramaReportActivity.this, contentBean.getAudio());
                }
            }
        });
    }

    /**
     * Bands by average: below 60 gets gray faces with snow, dot and WuYa views; 60–69 and 70–84
     * light up more stars with leaves and light; 85–100 adds the three star lights. Above 100 no
     * branch runs and the views keep their layout state. Example: 81 falls in the third band.
     */
    private void showRank() {
        if (mCardScore < 60) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_no_standard));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_face_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_face_gray_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_face_gray_right);

            mIvStarLight01.setVisibility(View.GONE);
            mIvStarLight02.setVisibility(View.GONE);
            mIvStarLight03.setVisibility(View.GONE);

            mIvSnowLeft.setVisibility(View.VISIBLE);
            mIvSnowCenter.setVisibility(View.VISIBLE);
            mIvSnowRight.setVisibility(View.VISIBLE);

            mIvDot.setVisibility(View.VISIBLE);
            mIvWuYa.setVisibility(View.VISIBLE);

            mIvLeafLeft.setVisibility(View.GONE);
            mIvLeafRight.setVisibility(View.GONE);
            mIvLight.setVisibility(View.GONE);

            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_blue);

        } else if (mCardScore < 70) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_standard));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_gray_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone();

            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);
            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);

        } else if (mCardScore < 85) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_good));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_gray_right);

            showViewGone();
            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);
            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        } else if (mCardScore <= 100) {
            mTvRank.setText(getResources().getString(R.string.student_english_evaluate_result_excellent));
            mIvStarCenter.setBackgroundResource(R.drawable.student_icon_star_face_center);
            mIvStarLeft.setBackgroundResource(R.drawable.student_icon_star_face_left);
            mIvStarRight.setBackgroundResource(R.drawable.student_icon_star_face_right);

            mIvStarLight01.setVisibility(View.VISIBLE);
            mIvStarLight02.setVisibility(View.VISIBLE);
            mIvStarLight03.setVisibility(View.VISIBLE);
            mIvSnowLeft.setVisibility(View.GONE);
            mIvSnowCenter.setVisibility(View.GONE);
            mIvSnowRight.setVisibility(View.GONE);
            mIvDot.setVisibility(View.GONE);
            mIvWuYa.setVisibility(View.GONE);
            mIvLeafLeft.setVisibility(View.VISIBLE);
            mIvLeafRight.setVisibility(View.VISIBLE);
            mIvLight.setVisibility(View.VISIBLE);
            mReSiDai.setBackgroundResource(R.drawable.student_icon_sidai_red);
        }

        // The rotation runs only while the light view is visible, which the three upper bands
        // ensure.
        if (mIvLight.getVisibility() == View.VISIBLE) {
            startRotateAnimation();
        }
    }

    /**
     * Hides the three star lights and the snow, dot and WuYa views, so the two middle bands show
     * only the faces, leaves and light.
     */
    private void showViewGone() {
        mIvStarLight01.setVisibility(View.GONE);
        mIvStarLight02.setVisibility(View.GONE);
        mIvStarLight03.setVisibility(View.GONE);
        mIvSnowLeft.setVisibility(View.GONE);
        mIvSnowCenter.setVisibility(View.GONE);
        mIvSnowRight.setVisibility(View.GONE);
        mIvDot.setVisibility(View.GONE);
        mIvWuYa.setVisibility(View.GONE);
    }

    /**
     * 光效旋转动画
     */
    public void startRotateAnimation() {
        // One full turn about the view's centre at constant speed, 3000 ms per turn. A repeat
        // count of 1 plays it twice, six seconds in all, and then it stops.
        RotateAnimation animation =
                new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setDuration(3000);
        animation.setRepeatCount(1);
        mIvLight.setAnimation(animation);
    }


    /**
     * Clears the playing flag on every sentence row. The header row is skipped because its content
     * bean is null.
     */
    private void updateData() {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            EnglishTrainingReportModel viewModel = mDataList.get(i);
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = viewModel.getContentBean();
            if (contentBean != null ) {
                contentBean.setPlaying(false);
            }
        }
    }

    /**
     * pos is an mDataList index, which is the adapter position. That row alone is marked playing:
     * pos 1 highlights the first sentence, and pos 0 (the header) leaves none marked.
     */
    private void updateData(int pos) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            EnglishTrainingReportModel viewModel = mDataList.get(i);
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = viewModel.getContentBean();
            if (contentBean != null) {
                if (i == pos) {
                    contentBean.setPlaying(true);
                } else {
                    contentBean.setPlaying(false);
                }
            }
        }
    }

    /**
     * Re-reads the sentence list from the model and resets every sentence's scores, cell status,
     * text and recording URL, and clears its display flags. These are the same objects the rows
     * show. It then posts a save event for this card. It returns without posting if the model,
     * questions, source or sentences are missing.
     */
    private void dealData(){
        if (mEnglishIntensiveTrainingWorkModel == null) {
            return;
        }
        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> listQuesBean = mEnglishIntensiveTrainingWorkModel.getQuesBeanList();
        if (CollectionUtil.isEmpty(listQuesBean)) {
            return;
        }
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean questionsBean = listQuesBean.get(0);
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = questionsBean.getSource();
        if (null == source) {//题目的content
            return;
        }
        contentBeanList = source.getContent();
        if (CollectionUtil.isEmpty(contentBeanList)) {
            return;
        }
        int size = contentBeanList.size();
        for (int i = 0; i < size; i++){
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean item = contentBeanList.get(i);
            item.setAccuracy(0);
            item.setFluency(0);
            item.setIntegrity(0);
            item.setStandard(0);
            item.setCellstatus("");
            item.setContent("");
            item.setScore(0);
            item.setLocalSenAudioUrl("");
            item.setPlaying(false);
            item.setPlayerRole(false);
            item.setShowWhiteBg(false);
        }
        EventBus.getDefault().post(new EnIntensiveTrainingSaveEvent(true,mCardIndex,mEnglishIntensiveTrainingWorkModel));
    }

    @Override
    public void onBackPressed() {
        // Audio stops before the report event with code 4 is posted and the base class handles
        // back. The header's back view routes here too, so both paths post the same event.
        MediaService.stopReading(this);
        EventBus.getDefault().post(new EnIntensiveTrainingReportEvent(mCardScore, mCardIndex, "data", 4,mEnglishIntensiveTrainingWorkModel));
        super.onBackPressed();
    }

    /**
     * Runs on each MediaService completion. It resets the recording icon and the single-clip and
     * reference flags, clears every highlight, then either ends play-all or starts its next
     * sentence.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();
        switch (type) {
            case MediaServiceEvent.EVENT_COMPLETE:
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                    mIvMyAudio = null;
                }

                mIsPlaying = false;
                mIsSenPlaying = false;
                mAudioPosition = -1;

                updateData();
                mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);

                // This end check must come before the advance below. Example with three sentences:
                // completions at mStartIndex 0 and 1 advance to 1 and 2; the completion at 2 meets
                // 2 >= 2, which resets play-all so nothing is indexed past the end.
                if (mStartIndex >= contentBeanList.size() - 1 && mIvPlayAll != null) {//全部播放，已经到最后一个结束了，重置播放全部状态
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    mIsPlayingAll = false;
                    mStartIndex = -1;
                }

                if (mIsPlayingAll) {//正在全部播放,取下一条数据来播放
                    // Highlights and plays the next sentence's recording; the rows were cleared
                    // just above, so only this one stays marked.
                    mStartIndex += 1;
                    contentBeanList.get(mStartIndex).setPlaying(true);
                    mLocalDramaSentenceReportAdapter.updateData(LocalEnglishDramaReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                    String url = contentBeanList.get(mStartIndex).getLocalSenAudioUrl();
                    MediaService.startReading(LocalEnglishDramaReportActivity.this, url);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Stops audio when the screen leaves the foreground. Play-all is held and goes on with the
        // same sentence when the screen resumes, and so does a single clip.
        mResumePlayAll = mIsPlayingAll;
        // With mIsPlayingAll false, a completion event while paused does not advance the sequence;
        // mResumePlayAll holds the real state for onResume.
        mIsPlayingAll = false;
        MediaService.stopReading(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play-all restarts at mStartIndex, the sentence that was cut off. A single recording or
        // reference clip restarts through its mDataList row, using the stored adapter position.
        // mResumePlayAll is cleared so a later resume without play-all does not restart the
        // sequence.
        if (mResumePlayAll && mStartIndex >= 0) {
            mIsPlayingAll = true;
            MediaService.startReading(this, contentBeanList.get(mStartIndex).getLocalSenAudioUrl());
        } else if (mIsPlaying) {
            MediaService.startReading(this, mDataList.get(mAudioPosition).getContentBean().getLocalSenAudioUrl());
        } else if (mIsSenPlaying) {
            MediaService.startReading(this, mDataList.get(mSenPosition).getContentBean().getAudio());
        }
        mResumePlayAll = false;
    }


    @Override
    protected void onDestroy() {
        // Stops any clip still playing before the screen goes away.
        MediaService.stopReading(this);
        super.onDestroy();
    }

}
