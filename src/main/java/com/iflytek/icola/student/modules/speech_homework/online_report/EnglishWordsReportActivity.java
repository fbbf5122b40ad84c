/*
 * Shows a word-by-word speaking report for one card of a speech homework. The card's score,
 * position, card count and question list arrive as Intent extras. showWordView turns the questions
 * into list rows, counts weak and excellent words, and hands everything to the adapter. Row clicks
 * play either the student's recording or the demo audio through MediaService, with separate
 * playing flags and positions for each kind, so a second click on the same row stops it. Leaving a
 * non-final card posts an EvaluateOnlineReportEvent with the card position, and MediaService
 * completion events reset the play state.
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

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.OnlineReportWordsAdapter;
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

public class EnglishWordsReportActivity extends StudentBaseMvpActivity {
    
    /**
     * Intent extra keys shared by start and initData; both sides must use these same constants.
     */
    private static final String EXTRA_CARD_SCORE = "extra_card_score";
    private static final String EXTRA_CARD_POSTION = "extra_card_postion";
    private static final String EXTRA_CARD_TOTAL_COUNT = "extra_card_total_count";
    private static final String EXTRA_CARD_DATA = "extra_card_data";
    /**
     * Label that marks the last card; the next button's click handler compares the button text
     * with this to decide whether to just close or to post an event first.
     */
    private static final String BACK_STR = "返回";
    /**
     * Both counters are filled once by showWordView and passed to the adapter; they start at zero,
     * so an empty question list gives zero for both.
     */
    private int mNoStandardCount = 0; //不标准单词的数量
    private int mExcellentCount = 0; //优秀单词的数量

    private int mCardSAcore; // 卡片总得分
    private int mTotalCount; //当前卡片的总数
    private int mPosition; //当前卡片的下标
    /**
     * Questions of this card, read back from the Parcelable extra; may be null or empty, in which
     * case no rows and no adapter are built.
     */
    private List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;

    private ImageView mIvBack;
    
    private TextView mTvTitle;
    
    private View mLlContainer;
    
    private View mTvRePre;
    
    private TextView mTvNext;
    
    private RecyclerView mRecyclerView;
    
    private OnlineReportWordsAdapter mAdapter;
    
    /**
     * Rows given to the adapter: a type 0 row, a type 1 row, then one row per question, so
     * question i sits at index i + 2.
     */
    private List<EnglishSpeechOnlineReportModel> mDataList = new ArrayList<>();
    
    /**
     * Recording play state: mIsPlaying together with mAudioPosition (-1 when none) and mIvMyAudio,
     * the icon switched to the stop image while its recording plays.
     */
    private boolean mIsPlaying = false;
    /**
     * Demo audio play state, kept apart from the recording state; mSenPosition is -1 when no demo
     * row is selected.
     */
    private boolean mIsSenPlaying = false;
    private ImageView mIvMyAudio ;
    private int mAudioPosition = -1;
    private int mSenPosition = -1;
    

    /**
     * Packs the card data into extras and launches the screen, with preCount stored as the card
     * position. The list is copied into an ArrayList because putParcelableArrayListExtra takes
     * that type; dataList must not be null, since addAll would throw.
     */
    public static void start(Context context, int score, int preCount, int totalCount,final List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> dataList) {
        Intent intent = new Intent(context, EnglishWordsReportActivity.class);
        intent.putExtra(EXTRA_CARD_SCORE, score);
        intent.putExtra(EXTRA_CARD_POSTION, preCount);
        intent.putExtra(EXTRA_CARD_TOTAL_COUNT, totalCount);
        final ArrayList<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeans = new ArrayList<>();
        quesBeans.addAll(dataList);
        intent.putParcelableArrayListExtra(EXTRA_CARD_DATA,quesBeans);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_online_word_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mCardSAcore = intent.getIntExtra(EXTRA_CARD_SCORE, 0);
        mPosition = intent.getIntExtra(EXTRA_CARD_POSTION, 0);
        mTotalCount = intent.getIntExtra(EXTRA_CARD_TOTAL_COUNT, 0);
        // Missing extras fall back to 0 and the list to null; showWordView handles a null or empty
        // list.
        mQuesBeanList = intent.getParcelableArrayListExtra(EXTRA_CARD_DATA);
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        mTvTitle.setText("单词报告");
        
        mLlContainer = $(R.id.ll_container);
        mTvRePre = $(R.id.tv_pre);
        mTvNext = ($(R.id.tv_next));
        
        mRecyclerView = ((RecyclerView) findViewById(R.id.rv_sentence));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        showWordView();
        
        // Last-card check: with 5 cards, position 4 gives 4 >= 4 and hides the whole button bar,
        // while position 3 shows the next-item button. With 0 cards the test is 0 >= -1, so the
        // bar is hidden as well.
        if (mPosition >= mTotalCount - 1) {
            mTvRePre.setVisibility(View.INVISIBLE);
            // The back label is set even though the button is hidden, because the click handler
            // tests for this text.
            mTvNext.setText(BACK_STR);
            
            mTvNext.setVisibility(View.INVISIBLE);
            mLlContainer.setVisibility(View.GONE);
        } else {
            mTvRePre.setVisibility(View.GONE);
            mTvNext.setText("下一项");
            // Posted to the view's message queue, so the minimum width is applied after this
            // method has returned.
            mTvNext.post(new Runnable() {
                @Override
                public void run() {
                    mTvNext.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_630));
                }
            });
        }
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped before closing so audio does not go on after the screen is
                // gone.
                MediaService.stopReading(EnglishWordsReportActivity.this);
                finish();
            }
        });
        
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaService.stopReading(EnglishWordsReportActivity.this);
                // The mode is read back from the button text: the back label only closes, and any
                // other text posts the evaluate event with this card's position and 1 before
                // closing.
                if (TextUtils.equals(mTvNext.getText().toString(), BACK_STR)) {
                    finish();
                } else {
                    EventBus.getDefault().post(new EvaluateOnlineReportEvent(mPosition, 1));
                    finish();
                }
            }
        });
        
        // No adapter exists when the question list was empty, so there are no row listeners to
        // attach.
        if (mAdapter == null) {
            return;
        }
        // Recording button on a row. All playback is stopped, the demo state is cleared and the
        // last recording icon is reset, then one of three cases runs: the same row playing stops
        // and clears; another row playing switches the icon and position to the new row; nothing
        // playing starts this row. Example: tapping row 3, then row 5, then row 5 again gives play
        // 3, play 5, stop. The path comes from the first read entry, so the row needs at least one
        // read entry.
        mAdapter.setOnClickMyAudioItemListener(new OnlineReportWordsAdapter.ClickMyAudioItemListener() {
            @Override
            public void clicMyAudioItem(int position, ImageView view, WorkDetailResponse.DataBean.QuesBeanX.QuesBean data) {
                MediaService.stopReading(EnglishWordsReportActivity.this);
                mIsSenPlaying = false;
                mSenPosition = -1;
                if (mIvMyAudio != null){
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                if (mIsPlaying && mAudioPosition == position) {
                    MediaService.stopReading(EnglishWordsReportActivity.this);
                    mIsPlaying = false;
                    mAudioPosition = -1;
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                } else if (mIsPlaying) {
                    MediaService.stopReading(EnglishWordsReportActivity.this);
                    mIvMyAudio = view;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(EnglishWordsReportActivity.this, data.getRead().get(0).getPath());
                } else {
                    mIvMyAudio = view;
                    mAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(EnglishWordsReportActivity.this, data.getRead().get(0).getPath());
                }
                
            }
        });
        
        // The demo audio toggle is tracked by mSenPosition and mIsSenPlaying, apart from the
        // recording state. The recording icon and toggle are still reset because stopReading
        // ends that playback too.
        mAdapter.setOnClickSentenceItemListener(new OnlineReportWordsAdapter.ClickSentenceItemListener() {
            @Override
            public void clickSenItem(int position, WorkDetailResponse.DataBean.QuesBeanX.QuesBean data) {
                MediaService.stopReading(EnglishWordsReportActivity.this);
                if (mIvMyAudio != null){
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                mIsPlaying = false;
                mAudioPosition = -1;
                // Same three cases as the recording button, keyed by mSenPosition and using the
                // demo path of the first read entry; demo playback swaps no icon.
                if (mIsSenPlaying && mSenPosition == position) {
                    MediaService.stopReading(EnglishWordsReportActivity.this);
                    mIsSenPlaying = false;
                    mSenPosition = -1;
                } else if (mIsSenPlaying) {
                    MediaService.stopReading(EnglishWordsReportActivity.this);
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(EnglishWordsReportActivity.this, data.getRead().get(0).getDemopath());
                } else {
                    mSenPosition = position;
                    mIsSenPlaying = true;
                    MediaService.startReading(EnglishWordsReportActivity.this, data.getRead().get(0).getDemopath());
                }
            }
        });
        
      
    }

    @Override
    public void onPause() {
        // Audio stops whenever the screen leaves the foreground, not only when it closes; the
        // stopped clip starts again when the screen resumes.
        MediaService.stopReading(EnglishWordsReportActivity.this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recording flag is checked first, so if both flags were set only the recording
        // restarts. The stored position is used directly as an index into mDataList, and the path
        // comes from that row's question's first read entry.
        if (mIsPlaying) {
            MediaService.startReading(this, mDataList.get(mAudioPosition).getQuesBean().getRead().get(0).getPath());
        } else if (mIsSenPlaying) {
            MediaService.startReading(this, mDataList.get(mSenPosition).getQuesBean().getRead().get(0).getDemopath());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any clip so playback does not outlive the screen.
        MediaService.stopReading(EnglishWordsReportActivity.this);
        super.onDestroy();
    }

    private void showWordView() {
        // A null or empty list leaves mDataList empty and mAdapter null.
        if(CollectionUtil.isEmpty(mQuesBeanList)){
            return;
        }
        // Fixed leading rows: type 0 with value 50, then type 1; each question row uses type 2.
        EnglishSpeechOnlineReportModel headerModel = new EnglishSpeechOnlineReportModel(0, 50, null, null);
        EnglishSpeechOnlineReportModel footerModel = new EnglishSpeechOnlineReportModel(1, 0, null, null);
        mDataList.add(headerModel);
        mDataList.add(footerModel);
        int totalSize = mQuesBeanList.size();
        for (int i = 0; i < totalSize; i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            EnglishSpeechOnlineReportModel model = new EnglishSpeechOnlineReportModel(2, 0, quesBean, null);
            mDataList.add(model);
    
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> readBeanList = quesBean.getRead();
            // A question without read entries still gets a row but is counted in neither total.
            if(CollectionUtil.isEmpty(readBeanList)){
                continue;
            }
            // The weak check uses the first read entry's score, but the excellent check uses the
            // question's own score. Example: read 55 counts as not standard; read 70 with question
            // 90 counts as excellent; read 70 with question 80 counts in neither.
            if(readBeanList.get(0).getScore() < 60){
                mNoStandardCount++;
            }else if(quesBean.getScore() >= 85){
                mExcellentCount++;
            }
        }
        
        // The counts and card score are passed once at construction; the rows are not rebuilt
        // later.
        mAdapter = new OnlineReportWordsAdapter(this, mNoStandardCount, mExcellentCount,mCardSAcore,mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // 3: reading completed
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            // On completion the recording icon goes back to its play image and both flags clear,
            // so onResume will not restart a finished clip.
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
            }
            mIsPlaying = false;
            mIsSenPlaying = false;
            mIvMyAudio = null;
            mAudioPosition = -1;
        }
    }
    
}
