/*
 * Shows one speaking question group as a list of per-word rows followed by a single summary
 * warning row, and plays either a student's recorded answer or a demo recording for a row.
 * newInstance filters the words against the group's questions and packs both into arguments;
 * initData unpacks them, builds mData through convertData and registers the two row binders. Row
 * clicks come back through the WordPlayListener callbacks, which stop whatever is playing and
 * start MediaService with a tag tied to this instance. Completion events arriving on EventBus
 * reset the matching position field, and playback is stopped whenever the fragment is paused,
 * hidden, made invisible or its view destroyed.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishWordSpeakingReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.icola.student.utils.ScoreLevel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishSpeakReportDetailFragment extends BaseMvpFragment implements
        EnglishWordSpeakingReportViewBinder.WordPlayListener {
    /**
     * Argument keys; the word list is stored already filtered by newInstance.
     */
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUEST = "word_quest";

    /**
     * Base names for playback tags; getPlayTag appends this instance so a completion event can be
     * matched to the kind of audio that finished.
     */
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE = "isPlayByClickSingle";
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO = "isPlayByClickSingleDemo";

    /**
     * Rows shown by mAdapter: one RecordItem per word in word order, then one WarningItem at the
     * end, so index mWordList.size() is the warning row.
     */
    private List<Object> mData = new ArrayList<>();
    private MultiTypeAdapter mAdapter;

    private List<WorkDetailResponse.DataBean.WordBean> mWordList;
    private WorkDetailResponse.DataBean.QuesBeanX mQuesBean;

    /**
     * Position of the row whose recording is playing, or -1; only the recording path sets a row's
     * mIsPlaying flag.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Position whose demo audio is playing, or -1; demo playback never changes how a row looks.
     */
    private int mCurrentDemoPlayPosition = -1;


    /**
     * quesList must be non-null because its questions are read here to drop invalid words; only
     * the filtered ArrayList goes into the arguments.
     */
    public static EnglishSpeakReportDetailFragment newInstance(List<WorkDetailResponse.DataBean.WordBean> wordList, WorkDetailResponse.DataBean.QuesBeanX quesList) {
        EnglishSpeakReportDetailFragment fragment = new EnglishSpeakReportDetailFragment();
        Bundle args = new Bundle();
        //过滤无效的单词
        ArrayList<WorkDetailResponse.DataBean.WordBean> validWordBean = WorkDetailResponse.DataBean.QuesBeanX.filterQuestionWord(wordList, quesList.getQues());
        args.putParcelableArrayList(EXTRA_WORD_LIST, validWordBean);
        args.putParcelable(EXTRA_WORD_QUEST, quesList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_speak_report_detail;
    }

    @Override
    public void initData() {
        // Both values come from newInstance; mQuesBean is read by convertData whenever the word
        // list is not empty.
        Bundle args = getArguments();
        if (args != null) {
            mQuesBean = args.getParcelable(EXTRA_WORD_QUEST);
            mWordList = args.getParcelableArrayList(EXTRA_WORD_LIST);
        }

        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishWordSpeakingReportViewBinder.EnglishWordSpeakingReport.class, new EnglishWordSpeakingReportViewBinder(this));
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        // The registration check runs only in debuggable builds and only when there are rows,
        // checking that every item type in mData has a binder.
        if (TDevice.isApkDebugable()) {
            if (!mData.isEmpty()) {
                MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
            }
        }
    }

    @Override
    public void initView() {
        // Relies on initData having already created mAdapter.
        RecyclerView rcyReport=$(R.id.rv_container);
        rcyReport.setAdapter(mAdapter);
        // Makes the hardware volume keys act on the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initEvent() {
        // Paired with the unregister in onDestroyView; onMediaServiceEvent receives events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Works as a toggle: tapping the row whose recording is playing just stops it. Otherwise both
     * kinds of playback are stopped and stopMedia runs once more, so the service is stopped even
     * when neither position is set. Example: recording at 2 playing, tap 4, row 2 is cleared and
     * row 4 starts if it has an answer path.
     */
    @Override
    public void onAudioClicked(int position) {
        //停止正在播放的音频
        if (mCurrentPlayPosition == position) {
            //正在播放的是当前点击的item,则本次点击是停止播放
            stopAudioRecordPlaying();
            return;
        } else {
            //停止正在播放的音频,重置改变状态
            stopAudioRecordPlaying();
            stopDemoAudioPlaying();
            stopMedia();
        }
        // Out-of-range positions and the warning row are ignored, after playback has already been
        // stopped.
        if (position >= mData.size()) {
            return;
        }
        Object object = mData.get(position);
        if (!(object instanceof RecordItem)) {
            return;
        }
        String answerUrl = null;
        RecordItem item = (RecordItem) object;
        if (item.mQues != null) {
            answerUrl = item.mQues.getAnswer();
        }
        // A row without a matched question or with an empty answer path shows a toast and leaves
        // both positions at -1.
        if (TextUtils.isEmpty(answerUrl)) {
            ToastHelper.showCommonToast(getActivity(), "\u672a\u627e\u5230\u97f3\u9891\u6587\u4ef6");
            return;
        }
        // Position and row flag are set before starting so the row redraws as playing;
        // stopAudioRecordPlaying clears them on completion or on any stop.
        mCurrentPlayPosition = position;
        item.mIsPlaying = true;
        mAdapter.notifyItemChanged(mCurrentPlayPosition);
        String fullUrl = CommonUtils.getFsUrl(answerUrl);
        MediaService.startReading(getActivity(), fullUrl, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE));
    }

    /**
     * Same toggle and stop order as onAudioClicked, but the URL is a demo path and no row flag or
     * redraw is involved.
     */
    @Override
    public void onDemoAudioClicked(int position) {
        if (mCurrentDemoPlayPosition == position) {
            //停止正在播放的音频
            stopDemoAudioPlaying();
            return;
        } else {
            //停止正在播放的音频,重置状态
            stopAudioRecordPlaying();
            stopDemoAudioPlaying();
            stopMedia();
        }
        if (position >= mData.size()) {
            return;
        }
        Object object = mData.get(position);
        if (!(object instanceof RecordItem)) {
            return;
        }

        String demoUrl = null;
        RecordItem item = (RecordItem) object;
        if (item.mQues != null) {
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> read = item.mQues.getRead();
            // Only the first read entry's demo path is used; an empty read list leaves demoUrl
            // null and ends in the toast.
            if (!CollectionUtil.isEmpty(read)) {
                demoUrl = read.get(0).getDemopath();
            }
        }
        if (TextUtils.isEmpty(demoUrl)) {
            ToastHelper.showCommonToast(getActivity(), "\u672a\u627e\u5230\u793a\u8303\u97f3\u9891\u6587\u4ef6");
            return;
        }
        mCurrentDemoPlayPosition = position;
        //播放
        String fullUrl = CommonUtils.getFsUrl(demoUrl);
        MediaService.startReading(getActivity(), fullUrl, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO));
    }

    /**
     * Unregistering first means no completion event is handled for a view that is gone;
     * stopPlaying then stops the service and resets state.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        stopPlaying();
        super.onDestroyView();
    }

    /**
     * Leaving the screen stops both kinds of playback and redraws any row still marked as playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    /**
     * Only the change to invisible stops playback; becoming visible starts nothing.
     */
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
     * Delivered on the main thread, so position fields and the adapter are touched only there.
     * Only EVENT_COMPLETE is handled, and a tag that matches neither of this instance's tags falls
     * through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent mediaServiceEvent) {
        int mediaServiceState = mediaServiceEvent.getType();
        switch (mediaServiceState) {
            case MediaServiceEvent.EVENT_COMPLETE:
                String tag = mediaServiceEvent.getTag();
                if (TextUtils.equals(tag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE))) {
                    stopAudioRecordPlaying();
                } else if (TextUtils.equals(tag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO))) {
                    stopDemoAudioPlaying();
                }
                break;
            default:
                break;
        }
    }

    private void stopPlaying() {
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
    }

    /**
     * Does nothing when no recording is tracked. Otherwise stops the service, clears the flag on
     * the tracked row if it is still an in-range RecordItem, redraws it and resets the position to
     * -1.
     */
    private void stopAudioRecordPlaying() {
        if (mCurrentPlayPosition >= 0) {
            stopMedia();

            //停止正在播放的RecordItem
            if (mCurrentPlayPosition < mData.size()) {
                Object object = mData.get(mCurrentPlayPosition);
                if (object instanceof RecordItem) {
                    RecordItem item = (RecordItem) object;
                    item.mIsPlaying = false;
                    mAdapter.notifyItemChanged(mCurrentPlayPosition);
                }
            }

            mCurrentPlayPosition = -1;
        }
    }

    /**
     * Only stops the service and resets the position; no row changes because demo playback never
     * marked one.
     */
    private void stopDemoAudioPlaying() {
        if (mCurrentDemoPlayPosition >= 0) {
            stopMedia();

            //重置状态
            mCurrentDemoPlayPosition = -1;
        }
    }

    /**
     * getActivity() returns null once the fragment is detached, and the stop is then skipped.
     */
    private void stopMedia() {
        FragmentActivity ctx = getActivity();
        if (ctx != null) {
            MediaService.stopReading(ctx);
        }
    }

    /**
     * Example: "isPlayByClickSingle" becomes that name, an underscore and this fragment's
     * toString() result.
     */
    private String getPlayTag(String baseTag) {
        return baseTag + "_" + this;
    }

    /**
     * Builds mData from mWordList in order, matching each word code to a question rescode; if two
     * questions share a rescode the later one wins in the map. An empty word list adds nothing,
     * not even the warning row.
     */
    private void convertData() {
        //判断是否无数据
        if (CollectionUtil.isEmpty(mWordList)) {
            return;
        }

        //保存所有
        final Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesMap = new HashMap<>();
        if (!CollectionUtil.isEmpty(mQuesBean.getQues())) {
            for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean item : mQuesBean.getQues()) {
                quesMap.put(item.getRescode(), item);
            }
        }

        // index counts from 1, so the row where index equals the list size is last; with 3 words
        // only the third gets mLast true.
        int index = 1;
        boolean isAllPass = true;
        boolean mIsHasGreen = true;
        for (WorkDetailResponse.DataBean.WordBean item : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesMap.get(item.getCode());
            // Only words with a matched question can clear isAllPass: scores 90, none and 70 give
            // false, while 90 and none give true.
            if (isAllPass && quesBean != null && quesBean.getScore() < 85.0) {
                isAllPass = false;
            }
            mData.add(new RecordItem(item.getName(), quesBean, index == mWordList.size()));
            index++;
        }
        // mIsHasGreen ends true once any matched word scores at least 85.0 and false otherwise;
        // for no match then 90, the first pass sets false and the second sets true and breaks.
        for (WorkDetailResponse.DataBean.WordBean item : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesMap.get(item.getCode());
            if (quesBean != null && quesBean.getScore() >= 85.0) {
                mIsHasGreen = true;
                break;
            } else {
                mIsHasGreen = false;
            }
        }
        mData.add(new WarningItem(isAllPass, mIsHasGreen));
    }

    /**
     * Summary row; it always reports itself as a word report and never as an article.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {

        private boolean mAllPassed;

        private boolean mIsHasGreen;

        WarningItem(boolean allPassed) {
            mAllPassed = allPassed;
        }

        WarningItem(boolean allPassed,boolean mIsHasGreen) {
            mAllPassed = allPassed;
            this.mIsHasGreen = mIsHasGreen;
        }

        @Override
        public boolean isAllPassed() {
            return mAllPassed;
        }

        /**
         * Returns the at-least-85.0 flag computed in convertData.
         */
        @Override
        public boolean mIsContainZero() {
            return mIsHasGreen;
        }

        @Override
        public boolean mIsArticle() {
            return false;
        }

        @Override
        public boolean isWordReport() {
            return true;
        }
    }

    /**
     * One row per word; mQues is null when no question matched the word's code.
     */
    static class RecordItem implements EnglishWordSpeakingReportViewBinder.EnglishWordSpeakingReport {

        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQues;
        String mWord;
        boolean mLast;
        boolean mIsPlaying;

        RecordItem(String word, WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean, final boolean last) {
            mWord = word;
            mQues = quesBean;
            mLast = last;
        }

        @Override
        public String word() {
            return mWord;
        }

        @Override
        public boolean isLastItem() {
            return mLast;
        }

        @Override
        public boolean isPlaying() {
            return mIsPlaying;
        }

        /**
         * Rows without a matched question get ScoreLevel.DAI_JI_GE; others map the question score
         * through ScoreLevel.valueOf.
         */
        @Override
        public ScoreLevel level() {
            return mQues != null ? ScoreLevel.valueOf(mQues.getScore()) : ScoreLevel.DAI_JI_GE;
        }
    }
}
