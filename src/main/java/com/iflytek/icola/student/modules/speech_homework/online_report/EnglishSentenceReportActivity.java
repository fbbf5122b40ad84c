/*
 * Shows a per-sentence speech report for one homework card and plays its audio. start packs the
 * score, card position, card count and question list into the Intent; initData unpacks them;
 * initView sets up the previous/next buttons and builds the list in showWordView. initEvent
 * attaches the list listeners only when an adapter exists, so it depends on showWordView having
 * run first. Three playback modes share MediaService: a sentence's own recording, its demo clip,
 * and play-all, which steps through the recordings. Flags and positions record which mode is
 * active, and onMediaServiceEvent advances play-all on each completion.
 */
package com.iflytek.icola.student.modules.speech_homework.online_report;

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
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.OnlineSentenceReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateOnlineReportEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishSpeechOnlineReportModel;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//在线作业作业句子的详细报告
public class EnglishSentenceReportActivity extends StudentBaseMvpActivity {

    /**
     * Intent keys shared by start and initData. Each is paired with the field that initData fills
     * from it.
     */
    private static final String EXTRA_CARD_SCORE = "extra_card_score";
    private int mCardScore;
    private static final String EXTRA_CARD_POSTION = "extra_card_postion";
    private int mPosition;
    private static final String EXTRA_CARD_TOTAL_COUNT = "extra_card_total_count";
    private int mTotalCount;
    private static final String EXTRA_CARD_DATA = "extra_card_data";
    /**
     * Question list from the Intent. Only the first question is shown, and its read items become
     * the list rows.
     */
    private List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    /**
     * Read items of the first question. mStartIndex indexes this list directly, while the other
     * positions index mDataList.
     */
    private List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> mReadBeanList;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private View mLlContainer;
    private View mTvRePre;
    private TextView mTvNext;

    private RecyclerView mRecyclerView;
    private OnlineSentenceReportAdapter mAdapter;
    /**
     * Adapter rows: two header models at index 0 and 1, then one row per read item. Read item i
     * therefore sits at row i + 2.
     */
    private List<EnglishSpeechOnlineReportModel> mDataList = new ArrayList<>();
    /**
     * Set by showWordView when any read item's cell status contains "1" or "0". Both values are
     * passed to the adapter.
     */
    private boolean isCellWordStatusContainOne;
    private boolean isCellWordStatusContainZero;
    /**
     * True while a sentence's own recording plays; mAudioPosition holds its mDataList row.
     */
    private boolean mIsPlaying = false;
    /**
     * True while a sentence's demo clip plays; mSenPosition holds its mDataList row.
     */
    private boolean mIsSenPlaying = false;
    /**
     * True while play-all steps through the recordings; mStartIndex holds the current read item
     * index, or -1 when idle.
     */
    private boolean mIsPlayingAll = false;
    private boolean mResumePlayAll; // play-all was running when the screen paused
    /**
     * Icons kept so their idle image can be restored when another mode takes over or playback
     * ends.
     */
    private ImageView mIvMyAudio;
    private ImageView mIvPlayAll;
    private int mAudioPosition = -1;
    private int mSenPosition = -1;
    private int mStartIndex = -1;

    /**
     * Copies the questions into an ArrayList, because putParcelableArrayListExtra needs that type,
     * then launches the screen.
     */
    public static void start(Context context, int cardScore, int position, int totalCount, List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeans) {
        Intent intent = new Intent(context, EnglishSentenceReportActivity.class);
        intent.putExtra(EXTRA_CARD_SCORE, cardScore);
        intent.putExtra(EXTRA_CARD_POSTION, position);
        intent.putExtra(EXTRA_CARD_TOTAL_COUNT, totalCount);
        ArrayList<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> dataList = new ArrayList<>();
        dataList.addAll(quesBeans);
        intent.putParcelableArrayListExtra(EXTRA_CARD_DATA, dataList);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_online_sentence_report;
    }

    @Override
    public void initData() {
        // Missing int extras default to 0. With a total count of 0, initView treats position 0 as
        // the last card.
        Intent intent = getIntent();
        mCardScore = intent.getIntExtra(EXTRA_CARD_SCORE, 0);
        mPosition = intent.getIntExtra(EXTRA_CARD_POSTION, 0);
        mTotalCount = intent.getIntExtra(EXTRA_CARD_TOTAL_COUNT, 0);
        mQuesBeanList = intent.getParcelableArrayListExtra(EXTRA_CARD_DATA);
    }

    /**
     * Text of the next button on the last card. The next click handler compares the button's text
     * against this value to decide whether to finish without posting an event.
     */
    private static final String BACK_STR = "返回";

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = (ImageView) $(R.id.v_left);
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        mTvTitle.setText("课文报告");

        mLlContainer = $(R.id.ll_container);
        mTvRePre = $(R.id.tv_pre);
        mTvNext = (TextView) $(R.id.tv_next);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sentence);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Example with a count of 3: position 2 is last, so next reads as back and all three views
        // stay visible. With a count of 1, the whole button row is removed.
        if (mPosition >= mTotalCount - 1) {
            mTvNext.setText(BACK_STR);
            if (mTotalCount == 1) {
                mTvRePre.setVisibility(View.INVISIBLE);
                mTvNext.setVisibility(View.INVISIBLE);
                mLlContainer.setVisibility(View.GONE);
            } else {
                mTvNext.setVisibility(View.VISIBLE);
                mLlContainer.setVisibility(View.VISIBLE);
                mTvRePre.setVisibility(View.VISIBLE);
            }
        } else {
            // On the first card the previous button is gone, so next is given a wider minimum
            // width. Otherwise it gets the narrower one to share the row. The widths are applied
            // in a post, after the current layout pass.
            mTvRePre.setVisibility(mPosition == 0 ? View.GONE : View.VISIBLE);
            mTvNext.setText("下一项");
            if (mTvRePre.getVisibility() == View.GONE) {
                mTvNext.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvNext.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_630));
                    }
                });
            } else {
                mTvNext.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvNext.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_330));
                    }
                });
            }
        }
        showWordView();
    }


    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRePre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaService.stopReading(EnglishSentenceReportActivity.this);
                // Stops audio, then tells the listener to move to the previous card (code 2)
                // before closing. The next button sends code 1.
                EventBus.getDefault().post(new EvaluateOnlineReportEvent(mPosition, 2));
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaService.stopReading(EnglishSentenceReportActivity.this);
                if (TextUtils.equals(mTvNext.getText().toString(), BACK_STR)) {
                    finish();
                } else {
                    EventBus.getDefault().post(new EvaluateOnlineReportEvent(mPosition, 1));
                    finish();
                }
            }
        });
        // With no questions or no read items, showWordView builds no adapter, so the list
        // listeners are skipped.
        if (mAdapter == null) {
            return;
        }
        // Handles a tap on a sentence's own-recording button. It first ends demo and play-all
        // playback and resets their icons, then toggles the recording.
        mAdapter.setOnClickMyAudioItemListener(new OnlineSentenceReportAdapter.ClickMyAudioItemListener() {
            @Override
            public void clicMyAudioItem(int position, ImageView ivPlay, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean) {
                mIsPlayingAll = false;
                mIsSenPlaying = false;
                mSenPosition = -1;
                MediaService.stopReading(EnglishSentenceReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                // The tapped row is the one play-all is on. For example, with mStartIndex 1,
                // tapping row 3 matches because 3 - 2 = 1. This clears that highlight, ends
                // play-all and returns without starting anything.
                if (mStartIndex >= 0 && position - 2 == mStartIndex) {
                    mReadBeanList.get(mStartIndex).setPlaying(false);
                    mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                    return;
                }
                // Play-all was on a different row: the tapped row is highlighted instead and
                // play-all ends, then the toggle below runs.
                if (mStartIndex >= 0) {
                    updateData(position);
                    mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                    mStartIndex = -1;
                    mIvPlayAll = null;
                }
                // The same row tapped again stops it. A different row tapped while playing
                // switches to it and highlights it. From idle, playback starts without changing
                // highlights.
                if (mIsPlaying && mAudioPosition == position) {
                    MediaService.stopReading(EnglishSentenceReportActivity.this);
                    mIsPlaying = false;
                    mAudioPosition = -1;
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                } else if (mIsPlaying) {
                    MediaService.stopReading(EnglishSentenceReportActivity.this);
                    mIvMyAudio = ivPlay;
                    mAudioPosition = position;
                    updateData(mAudioPosition);
                    mAdapter.notifyDataSetChanged();
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    // Shows a warning toast when the path is empty or holds the marker text, but
                    // the path is still handed to startReading.
                    if (TextUtils.isEmpty(readBean.getPath()) || readBean.getPath().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(EnglishSentenceReportActivity.this, readBean.getPath());
                } else {
                    mIvMyAudio = ivPlay;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    if (TextUtils.isEmpty(readBean.getPath()) || readBean.getPath().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(EnglishSentenceReportActivity.this, readBean.getPath());
                }
            }
        });
        // Toggles play-all starting at the given index in mReadBeanList. The highlight moves to
        // that item before the toggle decides whether to start or stop.
        mAdapter.setOnClickPlayAllListener(new OnlineSentenceReportAdapter.ClickPlayAllListener() {
            @Override
            public void clickPlayAll(int position, ImageView ivPlay) {
                MediaService.stopReading(EnglishSentenceReportActivity.this);
                mIsPlaying = false;
                mIsSenPlaying = false;
                mIvPlayAll = ivPlay;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                int size = mReadBeanList.size();
                for (int i = 0; i < size; i++) {
                    WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = mReadBeanList.get(i);

                    if (i == position) {
                        readBean.setPlaying(true);
                    } else {
                        readBean.setPlaying(false);
                    }
                }
                mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);

                // Recorded before the toggle so the completion handler knows which item to advance
                // from.
                mStartIndex = position;
                if (!mIsPlayingAll) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_stop_white_bg);
                    if (mReadBeanList.get(mStartIndex) == null || TextUtils.isEmpty(mReadBeanList.get(mStartIndex).getPath()) || mReadBeanList.get(mStartIndex).getPath().contains("cyxx_empty_")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                    }
                    MediaService.startReading(EnglishSentenceReportActivity.this, mReadBeanList.get(mStartIndex).getPath());
                    mIsPlayingAll = true;
                } else {
                    // A second tap while play-all runs stops it, restores the icon and clears
                    // every highlight.
                    MediaService.stopReading(EnglishSentenceReportActivity.this);
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    mIsPlayingAll = false;
                    mStartIndex = -1;
                    for (int i = 0; i < size; i++) {
                        WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = mReadBeanList.get(i);
                        readBean.setPlaying(false);
                    }
                    mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                }
            }
        });
        // Handles a tap on a sentence's demo clip. Own-recording and play-all modes are ended, and
        // highlights are cleared only when play-all had set one.
        mAdapter.setOnClickSentenceItemListener(new OnlineSentenceReportAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean) {
                mIsPlayingAll = false;
                mIsPlaying = false;
                mAudioPosition = -1;
                if (mStartIndex >= 0) {
                    updateData();
                    mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                }
                MediaService.stopReading(EnglishSentenceReportActivity.this);
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                }
                mStartIndex = -1;
                mIvPlayAll = null;

                // Same toggle pattern as the own-recording button, but it plays getDemopath and
                // changes no icon.
                if (mIsSenPlaying && mSenPosition == position) {
                    MediaService.stopReading(EnglishSentenceReportActivity.this);
                    mIsSenPlaying = false;
                    mSenPosition = -1;
                } else if (mIsSenPlaying) {
                    MediaService.stopReading(EnglishSentenceReportActivity.this);
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(EnglishSentenceReportActivity.this, readBean.getDemopath());
                } else {
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(EnglishSentenceReportActivity.this, readBean.getDemopath());
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Stops any clip, including play-all, whenever the screen pauses; play-all goes on with the
        // same sentence when the screen resumes, and so does a single clip.
        mResumePlayAll = mIsPlayingAll;
        // Cleared after the saved copy is taken, so a completion event handled while paused cannot
        // advance play-all.
        mIsPlayingAll = false;
        MediaService.stopReading(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play-all restarts at the saved item. Otherwise a single clip restarts from the
        // beginning, found through the stored mDataList row.
        if (mResumePlayAll && mStartIndex >= 0) {
            mIsPlayingAll = true;
            MediaService.startReading(this, mReadBeanList.get(mStartIndex).getPath());
        } else if (mIsPlaying) {
            MediaService.startReading(this, mDataList.get(mAudioPosition).getReadBean().getPath());
        } else if (mIsSenPlaying) {
            MediaService.startReading(this, mDataList.get(mSenPosition).getReadBean().getDemopath());
        }
        // Reset so that a later pause without play-all does not restart it.
        mResumePlayAll = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击某一项高亮
     *
     * @param position
     */
    private void updateData(int position) {
        // Marks only the row at position as playing and clears every other row. The two header
        // rows have no read item and are skipped, so position is a mDataList index, not a read
        // item index.
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            EnglishSpeechOnlineReportModel model = mDataList.get(i);
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = model.getReadBean();
            if (readBean != null) {
                if (i == position) {
                    readBean.setPlaying(true);
                } else {
                    readBean.setPlaying(false);
                }
            }
        }

    }

    /**
     * Clears the playing flag on every read item row, leaving no row highlighted.
     */
    private void updateData() {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            EnglishSpeechOnlineReportModel model = mDataList.get(i);
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = model.getReadBean();
            if (readBean != null) {
                readBean.setPlaying(false);
            }
        }
    }

    private void showWordView() {
        // With no questions the list stays empty and no adapter is created.
        if (CollectionUtil.isEmpty(mQuesBeanList))
            return;

        int viewType = 0;
        int totalScore = 50;
        // Header rows: the first model carries 50 and the second carries 0, both with no read
        // item.
        EnglishSpeechOnlineReportModel model0 = new EnglishSpeechOnlineReportModel(0, totalScore, null, null);
        EnglishSpeechOnlineReportModel model1 = new EnglishSpeechOnlineReportModel(1, viewType, null, null);
        mDataList.add(model0);
        mDataList.add(model1);

        WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(0);

        mReadBeanList = quesBean.getRead();
        // The two header rows are already added, but without read items the method returns before
        // creating the adapter.
        if (CollectionUtil.isEmpty(mReadBeanList))
            return;
        int readSize = mReadBeanList.size();
        for (int i = 0; i < readSize; i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = mReadBeanList.get(i);

            // Each read item becomes a row of type 2, keeping the index offset of 2 used by the
            // click handlers.
            EnglishSpeechOnlineReportModel model4 = new EnglishSpeechOnlineReportModel(2, 0, null, readBean);
            mDataList.add(model4);
        }

        for (int i = 0; i < readSize; i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = mReadBeanList.get(i);
            String cellWordStatus = readBean.getCellstatus();
            //判断是不是有一个1状态的
            if (cellWordStatus.contains("1")) {
                isCellWordStatusContainOne = true;
                break;
            }
        }

        for (int i = 0; i < readSize; i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = mReadBeanList.get(i);
            String cellWordStatus = readBean.getCellstatus();
            //判断是不是有一个0状态的
            if (cellWordStatus.contains("0")) {
                isCellWordStatusContainZero = true;
                break;
            }
        }

        // Built after both status flags are known, because they are passed to the constructor.
        mAdapter = new OnlineSentenceReportAdapter(this, mCardScore, isCellWordStatusContainOne, isCellWordStatusContainZero, mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();

        if (type == MediaServiceEvent.EVENT_COMPLETE) {
            // 挨次播放all
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                mIvMyAudio = null;
            }
            mIsPlaying = false;
            mIsSenPlaying = false;
            mAudioPosition = -1;
            updateData();
            mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
            // Example with 3 items: completing index 1 continues, because 1 < 2. Completing index
            // 2 ends play-all, but only when the play-all icon is still held.
            if (mStartIndex >= mReadBeanList.size() - 1) {
                if (mIvPlayAll != null) {
                    mIvPlayAll.setBackgroundResource(R.drawable.icon_my_audio_white_bg);
                    mIsPlayingAll = false;
                    mStartIndex = -1;
                }
            }

            // Advances to the next read item, highlights it, warns when its path is empty or holds
            // the marker, then plays it. The completion of that clip repeats this step.
            if (mIsPlayingAll) {
                mStartIndex++;
                mReadBeanList.get(mStartIndex).setPlaying(true);
                mAdapter.updateData(EnglishSentenceReportActivity.this, mCardScore, isCellWordStatusContainOne, mDataList);
                if (mReadBeanList.get(mStartIndex) == null || TextUtils.isEmpty(mReadBeanList.get(mStartIndex).getPath()) || mReadBeanList.get(mStartIndex).getPath().contains("cyxx_empty_")) {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.can_not_find_audio_url));
                }
                MediaService.startReading(EnglishSentenceReportActivity.this, mReadBeanList.get(mStartIndex).getPath());
            }
        }
    }
}
