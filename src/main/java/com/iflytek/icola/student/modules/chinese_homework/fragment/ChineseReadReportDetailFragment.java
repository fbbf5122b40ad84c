/*
 * Builds and shows the report for one Chinese read-aloud question card: each question becomes a
 * word row or an article row, and one warning row is appended after them. A MultiTypeAdapter
 * renders these rows under a score header. The fragment plays a row's student recording or demo
 * recording through MediaService, and can also play all recordings one after another. Playback
 * state lives in mCurrentPlayPosition, mCurrentPlayTag and mCurrentDemoPlayPosition. Completion
 * arrives as EventBus MediaServiceEvents whose tag tells which mode finished. initView attaches
 * the adapter that initData builds, so initData is expected to run first; pausing, hiding,
 * becoming invisible and destroying the view all stop playback.
 */
package com.iflytek.icola.student.modules.chinese_homework.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.chinese_homework.listener.ChineseReadAloudReportItemActionListener;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseQues;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseQuesCard;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseHomeworkDetailReportScoreView;
import com.iflytek.icola.student.modules.chinese_homework.view_binder.ChineseReadArticleReportViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.view_binder.ChineseReadWordsReportViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.view_binder.ChineseReportWarningViewBinder;
import com.iflytek.icola.student.modules.recite.utils.EvalHighlightedStringGenerator;
import com.iflytek.icola.student.utils.ScoreLevel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import dalrovia.down.com.lib_speech_engine.audio.PingYinUtils;
import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述	: 读字词报告
 */

public class ChineseReadReportDetailFragment extends BaseMvpFragment implements View.OnClickListener, ChineseHomeworkDetailReportScoreView.ActionListener, ChineseReadAloudReportItemActionListener {
    private static final String EXTRA_QUESTION_CARD = "question_card";
    private static final String EXTRA_IS_ONLINE_REPORT = "is_online_report";
    /**
     * Each of these three tag keys is passed through getPlayTag before reaching MediaService, and
     * the completion handler compares the returned tag with the same result.
     */
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE = "isPlayByClickSingle";
    private static final String TAG_IS_PLAY_ALL = "isPlayAll";
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO = "isPlayByClickSingleDemo";
    /**
     * Wrapper around the card from the arguments; the wrapped card itself may be null, so every
     * read goes through the wrapper's null-safe accessors.
     */
    private QuestionCard mQuesCard;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private boolean mIsOnlineReport = false;
    /**
     * Holds one row per question in question order, then one WarningItem. The adapter is given
     * this same list object, so an index here is also an adapter position.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * Number of question rows, and so the number of playable rows; play-all stops after index
     * mRecordSize - 1, so it never reaches the warning row.
     */
    private int mRecordSize = 0;

    private ImageView mIvPlayAllStatus;
    private View mPlayAllContainer;
    private TextView mTvTypeName;

    /**
     * -1 means no student recording is playing; stopAudioRecordPlaying does nothing while it is
     * -1.
     */
    private int mCurrentPlayPosition = -1; //当前播放的录音的position
    private String mCurrentPlayTag; //当前播放的录音tag, 用于区分按钮播放和自动顺序播放
    /**
     * -1 means no demo recording is playing.
     */
    private int mCurrentDemoPlayPosition = -1;//当前播放的范读position
    private Context mContext;
    private TextView titleTextView;
    private LinearLayout titleLinearLayout;

    /**
     * Defaults to an online report, which shows only the overall score in the header.
     */
    public static <T extends IChineseQuesCard> ChineseReadReportDetailFragment newInstance(T questionCard) {
        return newInstance(questionCard, true);
    }

    /**
     * A null card leaves the key absent, so initData wraps null and the report ends up with no
     * rows and a zero score.
     */
    public static <T extends IChineseQuesCard> ChineseReadReportDetailFragment newInstance(T questionCard, boolean isOnlineReport) {
        Bundle args = new Bundle();
        ChineseReadReportDetailFragment fragment = new ChineseReadReportDetailFragment();
        if (questionCard != null) {
            args.putParcelable(EXTRA_QUESTION_CARD, questionCard);
        }
        args.putBoolean(EXTRA_IS_ONLINE_REPORT, isOnlineReport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_chinese_read_words_report;
    }

    @Override
    public void initData() {
        // mQuesCard and mContext are set only when arguments exist; without them convertData
        // returns early and the list stays empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            IChineseQuesCard quesCard = arguments.getParcelable(EXTRA_QUESTION_CARD);
            mQuesCard = new QuestionCard(quesCard);
            mIsOnlineReport = arguments.getBoolean(EXTRA_IS_ONLINE_REPORT, false);
            mContext = getContext();
        }
        // Fills mData before the adapter exists; the adapter then shares the list, so playback
        // code can look up rows by adapter position.
        convertData();
        mAdapter = new MultiTypeAdapter();
        // The fragment is passed to both row binders as their listener, which routes audio taps,
        // demo taps and expand or collapse events back to the methods below.
        mAdapter.register(ChineseReadWordsReportViewBinder.Item.class, new ChineseReadWordsReportViewBinder(this));
        mAdapter.register(ChineseReadArticleReportViewBinder.Item.class, new ChineseReadArticleReportViewBinder(this, isRecite()));
        mAdapter.register(ChineseReportWarningViewBinder.Item.class, new ChineseReportWarningViewBinder());
        mAdapter.setItems(mData);
        // Debug-build check that every item class in mData has a registered binder; it is skipped
        // for an empty list.
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }

    @Override
    public void initView() {
        ChineseHomeworkDetailReportScoreView scoreView = $(R.id.homework_detail_report_score);
        scoreView.setActionListener(this);
        if (mQuesCard != null) {
            // Online reports and article cards show only the overall score; offline word cards
            // also show how many questions scored at the DAI_JI_GE level.
            if (mIsOnlineReport || isArticle()) {
                //在线成绩
                scoreView.showScore(mQuesCard.score());
            } else {
                scoreView.showScore(mQuesCard.score(), mQuesCard.lowScoreCount());
            }
        }

        mPlayAllContainer = $(R.id.play_all_container);
        mIvPlayAllStatus = $(R.id.iv_play_all_status);
        mTvTypeName = $(R.id.tv_type_name);
        mRecyclerView = $(R.id.rv_container);
        titleLinearLayout = $(R.id.play_all_container_layout);
        titleTextView = $(R.id.play_all_container_title);
        initHeaderView();

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // Hardware volume keys adjust the music stream while the host activity is in front.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initEvent() {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mPlayAllContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the play-all container registers this fragment as its click listener.
        if (v.getId() == R.id.play_all_container) {
            onPlayAllClicked();
        }
    }

    @Override
    public void onKillLowScoreClicked() {
        // Forwarded only when the host activity implements the same listener; otherwise the click
        // is ignored.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChineseHomeworkDetailReportScoreView.ActionListener) {
            ((ChineseHomeworkDetailReportScoreView.ActionListener) activity).onKillLowScoreClicked();
        }
    }

    @Override
    public void onAudioClicked(int position) {
        // Tapping the row that is already playing stops it instead, as playOrPauseAudio toggles on
        // the same position.
        playOrPauseAudio(position, TAG_IS_PLAY_BY_CLICK_SINGLE);
    }

    @Override
    public void onDemoAudioClicked(int position) {
        playOrPauseDemoAudio(position);
    }

    @Override
    public void onTextExpandOrCollapse(int position) {
        // Posted so the check runs after the row has been laid out at its new height. The list
        // scrolls only when the row is not fully visible; for example, with rows 2 to 5 fully
        // shown, position 7 scrolls and position 4 does not.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                    //没有显示则移动至指定显示的位置
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped before super.onDestroyView, while the adapter and play-all icon
        // still exist, because stopping updates both.
        EventBus.getDefault().unregister(this);
        stopPlaying();
        super.onDestroyView();
    }

    /**
     * Null-safe view of the card: each accessor returns null or 0 when the wrapped card is null.
     */
    private static class QuestionCard {
        private IChineseQuesCard mQuesCard;

        private QuestionCard(IChineseQuesCard card) {
            mQuesCard = card;
        }

        private String questionType() {
            return mQuesCard != null ? mQuesCard.questionType() : null;
        }

        private double score() {
            return mQuesCard != null ? mQuesCard.score() : 0;
        }

        private List<IChineseQues> questionList() {
            return mQuesCard != null ? mQuesCard.questionList() : null;
        }

        /**
         * Counts questions whose score maps to ScoreLevel.DAI_JI_GE; a null or empty list gives 0.
         */
        private int lowScoreCount() {
            List<IChineseQues> questionList = questionList();
            if (CollectionUtil.isEmpty(questionList)) {
                return 0;
            }
            int count = 0;
            for (IChineseQues ques : questionList) {
                if (ScoreLevel.valueOf(ques.score()) == ScoreLevel.DAI_JI_GE) {
                    ++count;
                }
            }
            return count;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback also stops when a pager marks this page invisible, not only on pause or hide.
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
     * Runs on the main thread, so it can update views and the adapter directly. Each expected tag
     * includes this fragment's string form, so completions started by another instance match no
     * branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // 3: 播放结束
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            String playFinishedTag = event.getTag();
            // A finished single-row playback resets that row and the play-all icon.
            if (TextUtils.equals(playFinishedTag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE))) {
                //点击播放,播放结束后默认将停止状态
                stopAudioRecordPlaying();
            } else if (TextUtils.equals(playFinishedTag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO))) {
                // A finished demo only clears the demo index, because demo playback never marks a
                // row or changes the icon.
                stopDemoAudioPlaying();
            } else if (TextUtils.equals(playFinishedTag, getPlayTag(TAG_IS_PLAY_ALL))) {
                //顺序播放
                int currentAudioRecordingPosition = mCurrentPlayPosition;
                // The position is saved first because stopAudioRecordPlaying resets
                // mCurrentPlayPosition to -1.
                stopAudioRecordPlaying();
                //顺序播放完一段进行下一段的播放
                if (currentAudioRecordingPosition < mRecordSize - 1) {
                    // Example with mRecordSize 5: finishing index 2 starts index 3, and finishing
                    // index 4 ends the chain. Since mCurrentPlayPosition is now -1, the call
                    // starts playback instead of toggling it. If the next row has no usable audio
                    // URL, a toast is shown and the chain stops there.
                    playOrPauseAudio(++currentAudioRecordingPosition, TAG_IS_PLAY_ALL);
                }
            }
        }
    }

    private void initHeaderView() {
        // Only article cards show the title header; an empty title clears the text instead of
        // hiding the header.
        if (isArticle()) {
            titleLinearLayout.setVisibility(View.VISIBLE);
            String titleString = mQuesCard.mQuesCard.title();
            if (!TextUtils.isEmpty(titleString)) {
                // The title is inserted into a formatted string resource read through the
                // application context.
                String nameTitle = StudentModuleManager.getInstance().getApplication().getString(R.string.student_article_name, titleString);
                titleTextView.setText(nameTitle);
            } else {
                titleTextView.setText("");
            }
        } else {
            titleLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the rows and decides the warning text. If the card or its question list is missing,
     * no rows are added, so there is no warning row and mRecordSize stays 0.
     */
    private void convertData() {
        if (mQuesCard == null) {
            return;
        }
        List<IChineseQues> questionList = mQuesCard.questionList();
        if (CollectionUtil.isEmpty(questionList)) {
            return;
        }
        boolean isArticle = isArticle();
        double quesCardScore = mQuesCard.score();
        mRecordSize = questionList.size();

        // isAllPassed only ever changes from true to false, and containYellowLevel only from false
        // to true.
        boolean isAllPassed = true;
        boolean containYellowLevel = false;
        // Counting starts at 1, so position == mRecordSize marks the last question's row.
        int position = 1;
        for (IChineseQues ques : questionList) {
            RecordItem recordItem;
            if (isArticle) {
                recordItem = new ArticleItem(getActivity(), ques, position == mRecordSize, isRecite());
                // Statuses are scanned only while isAllPassed is still true. For example, the
                // statuses "22" and then "10" clear isAllPassed at the second item's first
                // character, and no later item's status is checked for '0'.
                if (isAllPassed) {
                    String status = ques.articleEvaluateStatus();
                    int size = !TextUtils.isEmpty(status) ? status.length() : 0;
                    for (int i = 0; i < size; i++) {
                        //含有"1"则不是全部通过
                        if (status.charAt(i) == '1') {
                            isAllPassed = false;
                            break;
                        }
                    }
                    // Any '0' anywhere in a scanned status sets the flag for the rest of the loop.
                    if (!containYellowLevel && !TextUtils.isEmpty(status)) {
                        containYellowLevel = status.contains("0");
                    }
                }
            } else {
                recordItem = new WordsItem(getActivity(), ques, position == mRecordSize);
                // A single DAI_JI_GE row is enough to clear isAllPassed for word cards.
                if (isAllPassed) {
                    //只有有一个待及格则返回false
                    if (recordItem.level() == ScoreLevel.DAI_JI_GE) {
                        isAllPassed = false;
                    }
                }
                // Either a LIANG_HAO or a YOU_XIU row sets the flag; the two checks together make
                // it an either-or test.
                if (!containYellowLevel) {
                    //有一个及良好则返回true
                    containYellowLevel = recordItem.level() == ScoreLevel.LIANG_HAO;
                }
                if (!containYellowLevel) {
                    //有一个优秀则返回true
                    containYellowLevel = recordItem.level() == ScoreLevel.YOU_XIU;
                }
            }
            mData.add(recordItem);
            ++position;
        }

        if (isArticle) {
            // For articles the per-character result is replaced: only the card score decides
            // passing, so 85 passes and 84.9 does not. containYellowLevel from the statuses still
            // applies.
            isAllPassed = quesCardScore >= 85;
        }

        String warning;
        // Priority is all-passed text, then the contain text, then an empty string. The warning
        // row is added in every case once any question exists.
        if (isAllPassed) {
            //全部通过
            warning = getString(R.string.student_chinese_read_aloud_report_warning_all_passed);
        } else if (containYellowLevel) {
            warning = getString(R.string.student_word_status_contain_green);
        } else {
            warning = "";
        }
        mData.add(new WarningItem(warning, isAllPassed));
    }

    /**
     * Toggles: the same position stops the current recording. Otherwise both recording and demo
     * playback are stopped first. The request is then checked for a valid index, a RecordItem and
     * an audio URL ending with the configured suffix. Only after these checks are the state and
     * icon set and the service started.
     */
    private void playOrPauseAudio(int position, @PlayTag String playTag) {
        if (mCurrentPlayPosition == position) { //当前位置播放中, 暂停
            stopAudioRecordPlaying();
            return;
        }
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
        // Stops the service even when no position was tracked, so any leftover playback is
        // cleared.
        stopMedia();
        // An out-of-range position or the warning row returns here with nothing playing, because
        // the stops above already ran.
        if (position >= mData.size()) {
            return;
        }
        Object recordItemObject = mData.get(position);
        if (!(recordItemObject instanceof RecordItem)) {
            return;
        }
        RecordItem recordItem = (RecordItem) recordItemObject;

        String audioUrl = recordItem.getAudioUrl();
        if (TextUtils.isEmpty(audioUrl) || !audioUrl.endsWith(mContext.getString(R.string.audio_url_end_with))) {
            ToastHelper.showCommonToast(getActivity(), R.string.student_comment_alert_can_not_find_audio_file);
            return;
        }
        // Tag and position are set before startReading so the completion event can be matched to
        // this playback.
        mCurrentPlayTag = playTag;
        mCurrentPlayPosition = position;
        // Single-row playback sets the play-all icon to its false state; play-all sets it to its
        // true state.
        if (TextUtils.equals(playTag, TAG_IS_PLAY_BY_CLICK_SINGLE)) {
            setIvPlayAllStatusState(false);
        } else {
            setIvPlayAllStatusState(true);
        }
        // The row binder reads this flag through isPlaying(); updateItemPlayState rebinds the row
        // so the change shows.
        recordItem.mIsPlaying = true;
        updateItemPlayState(mCurrentPlayPosition);
        MediaService.startReading(getActivity(), audioUrl, getPlayTag(playTag));
    }

    /**
     * Same toggle and checks as playOrPauseAudio, but only mCurrentDemoPlayPosition records the
     * demo; rows and the play-all icon are left untouched.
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
        Object recordItemObject = mData.get(position);
        if (!(recordItemObject instanceof RecordItem)) {
            return;
        }
        RecordItem recordItem = (RecordItem) recordItemObject;
        //自由朗读的试题不能播放范读
        if (recordItem.isFreedom()) {
            return;
        }
        String demoAudioUrl = recordItem.getDemoAudioUrl();
        if (TextUtils.isEmpty(demoAudioUrl) || !demoAudioUrl.endsWith(mContext.getString(R.string.audio_url_end_with))) {
            ToastHelper.showCommonToast(getActivity(), R.string.student_comment_alert_can_not_find_demo_audio_file);
            return;
        }
        mCurrentDemoPlayPosition = position;
        MediaService.startReading(getActivity(), demoAudioUrl, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO));
    }

    private void stopPlaying() {
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
    }

    /**
     * Does nothing when no recording is tracked. Otherwise it clears the tag, resets the icon,
     * stops the service and unmarks the row if it is still in range, then resets the index.
     */
    private void stopAudioRecordPlaying() {
        if (mCurrentPlayPosition >= 0) {
            mCurrentPlayTag = null;
            setIvPlayAllStatusState(false);
            stopMedia();
            if (mCurrentPlayPosition < mData.size()) {
                Object recordItemObject = mData.get(mCurrentPlayPosition);
                if (recordItemObject instanceof RecordItem) {
                    RecordItem recordItem = (RecordItem) recordItemObject;
                    recordItem.mIsPlaying = false;
                    updateItemPlayState(mCurrentPlayPosition);
                }
            }
            mCurrentPlayPosition = -1;
        }
    }

    /**
     * Only the service and the index change; the shared stopMedia call also ends a recording if
     * one is playing, though its row state is left alone.
     */
    private void stopDemoAudioPlaying() {
        if (mCurrentDemoPlayPosition >= 0) {
            stopMedia();
            mCurrentDemoPlayPosition = -1;
        }
    }

    /**
     * Skipped once the fragment is detached and has no activity.
     */
    private void stopMedia() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaService.stopReading(activity);
        }
    }

    /**
     * Article rows get a partial-update payload, so their binder can refresh only the play state.
     * Word rows are rebound in full.
     */
    private void updateItemPlayState(int position) {
        if (isArticle()) {
            mAdapter.notifyItemChanged(position, "update_play_state");

        } else {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * True only when the card's question type equals one of the eight listed codes; false when
     * there is no card.
     */
    private boolean isArticle() {
        if (mQuesCard == null) {
            return false;
        }
        return "30103".equals(mQuesCard.questionType()) ||
                "30104".equals(mQuesCard.questionType()) ||
                "30105".equals(mQuesCard.questionType()) ||
                "30110".equals(mQuesCard.questionType()) ||
                "30111".equals(mQuesCard.questionType()) ||
                "30112".equals(mQuesCard.questionType()) ||
                "20118".equals(mQuesCard.questionType()) ||
                "20119".equals(mQuesCard.questionType());
    }

    /**
     * All five codes also appear in isArticle, so a recite card is always treated as an article
     * card.
     */
    public boolean isRecite() {  //是否背诵
        if (mQuesCard == null) {
            return false;
        }
        return "30110".equals(mQuesCard.questionType()) ||
                "30111".equals(mQuesCard.questionType()) ||
                "30112".equals(mQuesCard.questionType()) ||
                "20118".equals(mQuesCard.questionType()) ||
                "20119".equals(mQuesCard.questionType());
    }

    /**
     * Appends this fragment's toString(), so tags from different fragment instances differ
     * whenever their string forms differ.
     */
    private String getPlayTag(@PlayTag String playTag) {
        return playTag + "_" + this;
    }

    /**
     * Marker annotation with no members; it only tags parameters that expect one of the TAG_
     * constants.
     */
    private @interface PlayTag {

    }

    /**
     * There are three cases. When idle, play-all starts from index 0. When play-all is running, it
     * stops. When a single row is playing, that row is stopped and play-all restarts from index 0.
     */
    private void onPlayAllClicked() {
        if (mCurrentPlayPosition < 0) { //开始播放
            playOrPauseAudio(0, TAG_IS_PLAY_ALL);
        } else if (TextUtils.equals(mCurrentPlayTag, TAG_IS_PLAY_ALL)) { //顺序播放进行中, 暂停
            stopAudioRecordPlaying();
        } else {
            //点击播放时播放中, 还原
            stopAudioRecordPlaying();
            playOrPauseAudio(0, TAG_IS_PLAY_ALL);
        }
    }

    /**
     * true shows the new_btn_all_play drawable and false shows new_btn_all_stop.
     */
    private void setIvPlayAllStatusState(boolean imageState) {
        int rid = imageState ? R.drawable.new_btn_all_play : R.drawable.new_btn_all_stop;
        mIvPlayAllStatus.setImageResource(rid);
    }

    /**
     * Immutable data for the final row: the chosen warning text and the passing flag.
     */
    private static class WarningItem implements ChineseReportWarningViewBinder.Item {
        private String warning;
        private boolean isAllPassed;

        private WarningItem(String warning, boolean isAllPassed) {
            this.warning = warning;
            this.isAllPassed = isAllPassed;
        }

        @Override
        public String warning() {
            return warning;
        }

        @Override
        public boolean isAllPassed() {
            return isAllPassed;
        }
    }

    /**
     * Shared base for question rows. Its getters return null, 0 or an empty string when the
     * question is null. mIsPlaying is written only by the fragment's playback methods.
     */
    private static class RecordItem {
        Context mContext;
        IChineseQues mQues;
        private boolean mLast;
        private boolean mIsPlaying;

        private RecordItem(Context context, IChineseQues ques, boolean last) {
            mContext = context;
            mQues = ques;
            mLast = last;
        }

        public CharSequence content() {
            return mQues != null ? mQues.content() : null;
        }

        public boolean isLastItem() {
            return mLast;
        }

        public boolean isPlaying() {
            return mIsPlaying;
        }

        /**
         * A missing question is treated as score 0 when mapping to a level.
         */
        public ScoreLevel level() {
            return ScoreLevel.valueOf(mQues != null ? mQues.score() : 0);
        }

        public double getItemScore() {
            return mQues != null ? mQues.score() : 0;
        }

        public String getEvaluatingPinyin() {
            return mQues != null ? mQues.evaluatingPinyin() : "";
        }

        public String getPinyin() {
            return mQues != null ? mQues.pinYin() : "";
        }

        private String getAudioUrl() {
            return mQues != null ? mQues.answerAudioUrl() : null;
        }

        private String getDemoAudioUrl() {
            return mQues != null ? mQues.demoAudioUrl() : null;
        }

        private boolean isFreedom() {
            return mQues.getResType() == 8;
        }

        public List<WordDetail> getReciteWordDetails() {
            if (mQues == null) {
                return null;
            }
            return mQues.getReciteWordDetails();
        }

    }

    /**
     * Word row: content, spell and pinyin are all colored by the row's rounded score.
     */
    private static class WordsItem extends RecordItem implements ChineseReadWordsReportViewBinder.Item {
        private CharSequence mContent;

        private WordsItem(Context context, IChineseQues ques, boolean last) {
            super(context, ques, last);
        }


        /**
         * A new colored copy is built on each call; nothing is cached between calls.
         */
        @Override
        public CharSequence content() {
            return setContentColor(super.content());
        }


        /**
         * Converts the evaluating pinyin to display form before coloring it.
         */
        @Override
        public CharSequence spell() {
            return setContentColor(getSpell(getEvaluatingPinyin()));
        }

        @Override
        public CharSequence pinYin() {
            return setContentColor(super.getPinyin());
        }

        /**
         * DecimalFormat "#" rounds to a whole number with half-even rounding, so 84.5 shows as
         * "84分" and 85.5 as "86分".
         */
        @Override
        public String itemScore() {
            double tempScore = super.getItemScore();
            DecimalFormat df = new DecimalFormat("#");
            return df.format(tempScore) + "分";
        }

        /**
         * Input with '|' is split, and each part is converted and followed by a space; for
         * example, "a|b" gives conv(a) + " " + conv(b) + " ", with a trailing space. Input without
         * '|' is converted whole.
         */
        private String getSpell(String evaluatingPinyin) {
            if (evaluatingPinyin.contains("|")) {//多音字
                String[] split = evaluatingPinyin.split("\\|");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    stringBuilder.append(PingYinUtils.transformEngineSymbolToPinyin(split[i]));
                    stringBuilder.append(" ");
                }
                evaluatingPinyin = stringBuilder.toString();
            } else {//非多音字
                evaluatingPinyin = PingYinUtils.transformEngineSymbolToPinyin(evaluatingPinyin);
            }
            return evaluatingPinyin;
        }

        /**
         * Math.round decides the color: 84.5 rounds to 85 and gets the correct color, while 84.4
         * rounds to 84 and gets the emphasize color. Empty or null content is returned unchanged.
         */
        private CharSequence setContentColor(CharSequence content) {
            if (!TextUtils.isEmpty(content)) {
                boolean isLowScore = Math.round(getItemScore()) < 85;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                if (!isLowScore) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_correct)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_emphasize)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content = spannableString;
            }
            return content;
        }

    }

    /**
     * Article row: recite cards highlight word by word, and other articles color the whole text by
     * score.
     */
    private static class ArticleItem extends RecordItem implements ChineseReadArticleReportViewBinder.Item {
        private CharSequence mContent;
        private boolean mIsShowAll;
        private boolean mIsRecite;

        private ArticleItem(Context context, IChineseQues ques, boolean last, boolean isRecite) {
            super(context, ques, last);
            mIsRecite = isRecite;
        }

        @Override
        public String itemScore() {
            double tempScore = super.getItemScore();
            DecimalFormat df = new DecimalFormat("#");
            return df.format(tempScore) + "分";
        }

        /**
         * Recite cards build their highlighting from the question's word details; other articles
         * use the same rounded threshold of 85 as WordsItem. Empty content is returned as is.
         */
        @Override
        public CharSequence content() {
            CharSequence content = super.content();
            if (!TextUtils.isEmpty(content)) {
                if (mIsRecite) {
                    return EvalHighlightedStringGenerator.generatorReciteSpanString(content.toString(), super.getReciteWordDetails(), mContext);
                } else {
                    boolean isLowScore = Math.round(getItemScore()) < 85;
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    if (!isLowScore) {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_correct)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_emphasize)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    return spannableString;
                }
            }
            return content;
        }

        /**
         * Starts false; the binder changes it through setShowAll, and since the value lives on the
         * row item it survives rebinding.
         */
        @Override
        public boolean isShowAll() {
            return mIsShowAll;
        }

        @Override
        public void setShowAll(boolean show) {
            mIsShowAll = show;
        }
    }
}
