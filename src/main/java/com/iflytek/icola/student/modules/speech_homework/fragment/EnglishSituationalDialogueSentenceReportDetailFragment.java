/*
 * Shows the report for one situational-dialogue question: a score header, a list of per-sentence
 * rows and a closing warning row. It also plays each sentence's recording, either one at a time or
 * all in sequence. initData turns the parcelled question into list items and an average score, and
 * initView binds the adapter and score built there to the layout. Playback goes through
 * MediaService with tags unique to this fragment, and completion events come back over EventBus to
 * reset the row or advance the play-all chain. mCurrentPlayPosition and mCurrentPlayTag are shared
 * state that each start and stop path keeps in step with the row's playing flag and the play-all
 * icon.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.speech_view.HomeworkDetailReportScoreView;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishSituationalDialogueReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.icola.student.utils.ScoreLevel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the play-all control and as the play listener handed to the
 * sentence-row binder, which reports row positions back.
 */
public class EnglishSituationalDialogueSentenceReportDetailFragment extends BaseMvpFragment implements View.OnClickListener, EnglishSituationalDialogueReportViewBinder.SituationalDialogPlayListener {

    /**
     * Base tags naming the playback modes; getPlayTag suffixes them before they reach
     * MediaService, while mCurrentPlayTag holds the unsuffixed form.
     */
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE = "isPlayByClickSingle";
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO = "isPlayByClickSingleDemo";
    private static final String TAG_IS_PLAY_ALL = "isPlayAll";

    private static final String EXTRA_DIALOGUE_QUES_BEAN = "dialogue_ques_bean";

    private Context mContext;

    private MultiTypeAdapter mAdapter;
    private View mPlayAllContainer;
    private TextView subTitleTextView;
    /**
     * Number of sentence rows, which occupy mData indices 0 to mReadSize - 1; the play-all chain
     * uses it as its end bound and so never reaches the warning row after them.
     */
    private int mReadSize = 0;
    private ImageView mIvPlayAllStatus;

    private WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQuesBean;

    ///获取平均分
    private double mScore = 0;

    ///列表数据
    private List<Object> mData = new ArrayList<>();

    /**
     * Index in mData of the row whose recording is playing, or -1 when none;
     * stopAudioRecordPlaying is the only place that resets it.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Index of the row whose demo audio is playing, or -1; it is tracked separately, and
     * stopAudioRecordPlaying does not touch it.
     */
    private int mCurrentDemoPlayPosition = -1;
    /**
     * Mode tag of the current recording playback, or null when none plays; onPlayAllClicked
     * compares it to choose between stopping and restarting.
     */
    private String mCurrentPlayTag;

    /**
     * Passes the question bean through the arguments bundle so it is kept when the fragment is
     * re-created; initData reads it back under the same key.
     */
    public static EnglishSituationalDialogueSentenceReportDetailFragment newInstance(WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean) {
        Bundle bundle = new Bundle();
        EnglishSituationalDialogueSentenceReportDetailFragment fragment = new EnglishSituationalDialogueSentenceReportDetailFragment();
        bundle.putParcelable(EXTRA_DIALOGUE_QUES_BEAN, quesBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_situational_dialogue_sentence_report_detail;
    }

    @Override
    public void initData() {
        // mContext must be set before convertData, because each RecordItem keeps it for resolving
        // colours.
        mContext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuesBean = bundle.getParcelable(EXTRA_DIALOGUE_QUES_BEAN);
        }

        // The adapter is given mData itself, so convertData fills it first; a null or read-less
        // bean leaves the list empty and the score at 0.
        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishSituationalDialogueReportViewBinder.EnglishSituationalDialogueReport.class, new EnglishSituationalDialogueReportViewBinder(this));
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        // The registration check runs only in debuggable builds and is skipped for an empty list.
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }

    @Override
    public void initView() {
        HomeworkDetailReportScoreView reportScoreView = $(R.id.homework_detail_report_score);
        reportScoreView.setScore(mScore);

        mPlayAllContainer = $(R.id.play_all_container);
        mIvPlayAllStatus = $(R.id.iv_play_all_status);
        subTitleTextView = $(R.id.tv_question_title);
        RecyclerView rvRecordList = $(R.id.rv_container);
        rvRecordList.setAdapter(mAdapter);

        if (mQuesBean != null) {
            subTitleTextView.setText(mQuesBean.getTitle());
        }
        // Routes the hardware volume keys to the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initEvent() {
        // Registration here is paired with unregistration in onDestroyView, so initEvent must run
        // only once per view.
        EventBus.getDefault().register(this);
        mPlayAllContainer.setOnClickListener(this);
    }

    @Override
    public void onAudioClicked(int position) {
        playOrPauseAudio(position, TAG_IS_PLAY_BY_CLICK_SINGLE);
    }

    @Override
    public void onDemoAudioClicked(int position) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_all_container) {
            onPlayAllClicked();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Playback is also stopped on pause, on becoming invisible to the user and on being
        // hidden, so audio does not keep playing once this screen is off.
        stopPlaying();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopPlaying();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopPlaying();
        }
    }

    /**
     * Only completion events are handled, and only those whose tag carries this fragment's suffix.
     * A finished single clip resets its row, while in play-all mode the next row starts. For
     * example, with mReadSize 3, completion at row 1 starts row 2, but completion at row 2 fails 2
     * < 2 and the chain ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event) {
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            String eventTag = event.getTag();
            if (TextUtils.equals(eventTag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE))) {
                stopAudioRecordPlaying();
            } else if (TextUtils.equals(eventTag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO))) {
                stopDemoAudioPlaying();
            } else if (TextUtils.equals(eventTag, getPlayTag(TAG_IS_PLAY_ALL))) {
                // The position is copied first because stopAudioRecordPlaying resets
                // mCurrentPlayPosition to -1.
                int currentPlayPosition = mCurrentPlayPosition;
                stopAudioRecordPlaying();
                if (currentPlayPosition < mReadSize - 1) {
                    currentPlayPosition++;
                    playOrPauseAudio(currentPlayPosition, TAG_IS_PLAY_ALL);
                }
            }
        }
    }

    /**
     * Starts a row's recording, or stops it if that row is already playing. Any earlier recording
     * or demo is stopped first. The index must then be in range and hold a RecordItem with a
     * non-empty path; otherwise everything stays stopped, with a toast for a missing path.
     */
    private void playOrPauseAudio(int position, String tag) {
        if (mCurrentPlayPosition == position) {
            stopAudioRecordPlaying();
            return;
        }
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
        stopMedia();
        if (position >= mData.size()) {
            return;
        }
        Object obj = mData.get(position);
        if (!(obj instanceof EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem)) {
            return;
        }

        EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem item = (EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem) obj;
        String path = null;
        if (item.mRead != null) {
            path = item.mRead.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(getActivity(), "未找到音频文件");
            return;
        }
        mCurrentPlayTag = tag;
        mCurrentPlayPosition = position;
        // Single-row playback shows the play-all icon as idle and play-all mode shows it as
        // active.
        if (TextUtils.equals(tag, TAG_IS_PLAY_BY_CLICK_SINGLE)) {
            setIvPlayAllStatusState(false);
        } else {
            setIvPlayAllStatusState(true);
        }
        // The row is marked playing and redrawn so its binder can show the state, then the stored
        // path goes through CommonUtils.getFsUrl and is started under the suffixed tag.
        item.mIsPlaying = true;
        mAdapter.notifyItemChanged(mCurrentPlayPosition);
        MediaService.startReading(getActivity(), CommonUtils.getFsUrl(path), getPlayTag(tag));
    }

    /**
     * Demo counterpart: toggles on mCurrentDemoPlayPosition and reads the demo path, but changes
     * neither the row's playing flag nor the play-all icon.
     */
    private void playOrPauseDemoAudio(int position) {
        if (mCurrentDemoPlayPosition == position) {
            stopDemoAudioPlaying();
            return;
        }
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
        stopMedia();
        if (position >= mData.size()) {
            return;
        }
        Object obj = mData.get(position);
        if (!(obj instanceof EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem)) {
            return;
        }
        EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem item = (EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem) obj;
        String path = null;
        if (item.mRead != null) {
            path = item.mRead.getDemopath();
        }
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(getActivity(), "未找到示范音频文件");
            return;
        }
        mCurrentDemoPlayPosition = position;
        MediaService.startReading(getActivity(), CommonUtils.getFsUrl(path), getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO));
    }

    private void stopPlaying() {
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
    }

    /**
     * Does nothing when no recording is playing. Otherwise it clears the tag, sets the play-all
     * icon to idle and stops media. It then unmarks and redraws the row if the index still points
     * at a RecordItem in range.
     */
    private void stopAudioRecordPlaying() {
        if (mCurrentPlayPosition >= 0) {
            mCurrentPlayTag = null;
            setIvPlayAllStatusState(false);
            stopMedia();
            if (mCurrentPlayPosition < mData.size()) {
                Object obj = mData.get(mCurrentPlayPosition);
                if (obj instanceof EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem) {
                    EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem item =
                            (EnglishSituationalDialogueSentenceReportDetailFragment.RecordItem) obj;
                    item.mIsPlaying = false;
                    mAdapter.notifyItemChanged(mCurrentPlayPosition);
                }
            }
            mCurrentPlayPosition = -1;
        }
    }

    /**
     * Only stops media and clears the index, since demo playback has no row state to reset.
     */
    private void stopDemoAudioPlaying() {
        if (mCurrentDemoPlayPosition >= 0) {
            stopMedia();
            mCurrentDemoPlayPosition = -1;
        }
    }

    /**
     * getActivity() returns null once the fragment is detached, and the stop request is then
     * skipped.
     */
    private void stopMedia() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaService.stopReading(activity);
        }
    }

    /**
     * Appends this fragment's toString() so that completion events for playback started by another
     * instance of this fragment do not match onMediaServiceEvent.
     */
    private String getPlayTag(String tag) {
        return tag + "_" + this;
    }

    /**
     * With nothing playing, the chain starts at row 0, and a running chain is stopped. A
     * single-row playback is stopped and the chain restarts at row 0. After that stop
     * mCurrentPlayPosition is -1, so playOrPauseAudio(0, …) cannot take its toggle-off branch.
     */
    private void onPlayAllClicked() {
        if (mCurrentPlayPosition < 0) {
            playOrPauseAudio(0, TAG_IS_PLAY_ALL);
        } else {
            if (TextUtils.equals(mCurrentPlayTag, TAG_IS_PLAY_ALL)) {
                stopAudioRecordPlaying();
            } else {
                stopAudioRecordPlaying();
                playOrPauseAudio(0, TAG_IS_PLAY_ALL);
            }
        }
    }

    /**
     * true shows new_btn_all_play and false shows new_btn_all_stop; it needs mIvPlayAllStatus,
     * which initView assigns.
     */
    private void setIvPlayAllStatusState(boolean isPlaying) {
        mIvPlayAllStatus.setImageResource(isPlaying ? R.drawable.new_btn_all_play : R.drawable.new_btn_all_stop);
    }

    /**
     * Builds one RecordItem per read entry, flagging the last, then one WarningItem. A cell status
     * containing "1" clears the all-passed flag, and one containing "0" sets the contains-zero
     * flag, so "2201" does both. A null status changes neither.
     */
    private void convertData() {

        if (mQuesBean != null && !CollectionUtil.isEmpty(mQuesBean.getRead())) {
            mReadSize = mQuesBean.getRead().size();
            int index = 0;
            boolean mIsPerfect = true;
            boolean mIsContainZero = false;
            for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean : mQuesBean.getRead()) {
                String status = readBean.getCellstatus();
                //先判断是否完美
                if (mIsPerfect) {
                    if (status != null) {
                        if (status.contains("1")) {
                            //有错题
                            mIsPerfect = false;
                        }
                    }
                }
                if (status != null) {
                    if (status.contains("0")) {
                        mIsContainZero = true;
                    }
                }
                // Scores are summed here and divided by the row count after the loop, so 90, 80
                // and 70 give 240 / 3 = 80.
                mScore = mScore + readBean.getScore();
                boolean mLast = index == mReadSize - 1;
                mData.add(new RecordItem(mContext, readBean, ScoreLevel.valueOf(readBean.getScore()), mLast));
                index++;
            }
            // index cannot be 0 here because the list was checked non-empty; the guard only
            // prevents division by zero.
            if (index != 0) {
                mScore = mScore / index;
            }
            // The warning row follows the sentences at index mReadSize and is built with the
            // article flag set.
            mData.add(new WarningItem(mIsPerfect, mIsContainZero, true));
        }
    }

    /**
     * Warning-row model read by EnglishReportWarningViewBinder; isWordReport is fixed to false,
     * and flags not passed to a constructor stay false.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {

        private boolean mAllPassed;
        //错误的地方是不是有0分
        private boolean mIsContainZero;
        private boolean mIsArticle;

        /**
         * 是否全部通过
         */
        WarningItem(boolean mAllPassed) {
            this.mAllPassed = mAllPassed;
        }

        /**
         * 是否全部通过
         */
        WarningItem(boolean mAllPassed, boolean mIsContainZero) {
            this.mAllPassed = mAllPassed;
            this.mIsContainZero = mIsContainZero;
        }

        WarningItem(boolean mAllPassed, boolean mIsContainZero, boolean mIsArticle) {
            this.mAllPassed = mAllPassed;
            this.mIsContainZero = mIsContainZero;
            this.mIsArticle = mIsArticle;
        }

        @Override
        public boolean isAllPassed() {
            return mAllPassed;
        }

        @Override
        public boolean isWordReport() {
            return false;
        }

        @Override
        public boolean mIsContainZero() {
            return mIsContainZero;
        }

        @Override
        public boolean mIsArticle() {
            return mIsArticle;
        }
    }

    /**
     * Row model for one dialogue sentence; mIsPlaying is the only field changed after
     * construction, written by the fragment's play and stop paths.
     */
    static class RecordItem implements EnglishSituationalDialogueReportViewBinder.EnglishSituationalDialogueReport {

        Context mContext;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean mRead;
        ScoreLevel mLevel;
        //是否最后一个
        boolean mLast;
        //是否正在播放录音
        boolean mIsPlaying;

        RecordItem(Context context, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean read, ScoreLevel level, boolean last) {
            mContext = context;
            mRead = read;
            mLevel = level;
            mLast = last;
        }

        @Override
        public CharSequence content() {
            if (mRead != null) {
                CharSequence sourceStr = mRead.getCompleteContent();
                if (sourceStr != null) {
                    //低于85分显示为强调色
                    boolean mIsRed = false;
                    // The score is rounded before the threshold test. So 84.5 becomes 85 and gets
                    // the correct colour, while 84.4 becomes 84 and gets the emphasis colour; the
                    // span covers the whole text.
                    long mScore1 = Math.round(mRead.getScore());
                    if (mScore1 < 85) {
                        mIsRed = true;
                    }
                    SpannableStringBuilder mSpn = new SpannableStringBuilder(sourceStr);
                    if (mIsRed) {
                        //设置字体颜色
                        mSpn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_emphasize)), 0, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        mSpn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_correct)), 0, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return mSpn;
                } else {
                    return sourceStr;
                }
            } else {
                return "";
            }
        }

        @Override
        public boolean isPlaying() {
            return mIsPlaying;
        }

        @Override
        public ScoreLevel level() {
            return mLevel;
        }

        /**
         * Uses the same rounding as content(), so 84.6 gives "85分"; a missing read entry gives
         * "0分".
         */
        @Override
        public String getScore() {
            if (mRead != null) {
                String score = Math.round(mRead.getScore()) + "分";
                return score;
            } else {
                return "0分";
            }
        }

        @Override
        public boolean isLastItem() {
            return mLast;
        }
    }
}
