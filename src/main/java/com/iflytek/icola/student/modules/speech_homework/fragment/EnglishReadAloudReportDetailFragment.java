/*
 * Shows the score report for one read-aloud article and plays the student's recorded answer.
 * initData turns each graded sentence into a RecordItem, adds a final WarningItem and computes the
 * average score. initView shows that average and the title, and initEvent subscribes to EventBus
 * and wires the play-all button. Playback goes through MediaService with a tag unique to this
 * instance, and a completion event carrying that tag resets the button. Pausing, hiding, becoming
 * invisible or destroying the view all stop playback. mIsPlaying decides whether the next click on
 * play-all starts or stops audio.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.speech_view.HomeworkDetailReportScoreView;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReadAloudReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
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
 * 英语文章--跟读的成绩报告
 */
public class EnglishReadAloudReportDetailFragment extends BaseMvpFragment implements View.OnClickListener {

    private static final String TAG_IS_PLAY_ALL = "isPlayAll";
    private static final String EXTRA_ARTICLE_READ_ALOUD_QUES_BEAN = "article_read_aloud_ques_bean";
    private WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQuesBean;
    private View mPlayAllContainer;
    private ImageView mIvPlayAllStatus;
    private MultiTypeAdapter mAdapter;
    private Context mContext;
    private TextView mSubTitleTextView;

    /**
     * Holds the running sum of sentence scores while convertData loops, then their average; it
     * stays 0 when there are no sentences.
     */
    private double mScore = 0f;
    private boolean mIsPlaying = false;

    private List<Object> mData = new ArrayList<>();

    public static EnglishReadAloudReportDetailFragment newInstance(WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean) {
        Bundle bundle = new Bundle();
        EnglishReadAloudReportDetailFragment f = new EnglishReadAloudReportDetailFragment();
        bundle.putParcelable(EXTRA_ARTICLE_READ_ALOUD_QUES_BEAN, quesBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_read_aloud_report_detail;
    }

    @Override
    public void initData() {
        mContext = getContext();
        Bundle args = getArguments();
        if (args != null) {
            mQuesBean = args.getParcelable(EXTRA_ARTICLE_READ_ALOUD_QUES_BEAN);
        }
        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishReadAloudReportViewBinder.EnglishReadAloudReport.class, new EnglishReadAloudReportViewBinder());
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }

    @Override
    public void initView() {
        HomeworkDetailReportScoreView scoreView = $(R.id.homework_detail_report_score);
        scoreView.setScore(mScore);
        mPlayAllContainer = $(R.id.play_all_container);
        mIvPlayAllStatus = $(R.id.iv_play_all_status);
        RecyclerView mContainer = $(R.id.rv_container);
        mContainer.setAdapter(mAdapter);
        mSubTitleTextView = $(R.id.tv_question_title);
        if (mQuesBean != null) {
            mSubTitleTextView.setText(mQuesBean.getTitle());
        }
        // Makes the hardware volume keys adjust the music stream while this activity is showing.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    @Override
    public void initEvent() {
        // Registration here is paired with unregistration in onDestroyView; EventBus throws if the
        // same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);
        mPlayAllContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_all_container) {
            onPlayAllClicked();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, so completion events posted while the view is being torn down no
        // longer reach this fragment.
        EventBus.getDefault().unregister(this);
        stopReadingAndResetCurrentPlayState();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the audio and resets the icon whenever the fragment is paused.
        stopReadingAndResetCurrentPlayState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to invisible stops audio; becoming visible does not restart it.
        if (!isVisibleToUser) {
            stopReadingAndResetCurrentPlayState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopReadingAndResetCurrentPlayState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event) {
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            // Only completions carrying this instance's own tag reset the button, so audio ending
            // in another instance leaves this icon alone; mIsPlaying, however, is cleared for any
            // completion event.
            if (TextUtils.equals(event.getTag(), getPlayTag())) {
                // 停止播放，恢复全部播放按钮状态
                stopReadingAndResetCurrentPlayState();
            }
            mIsPlaying = false;
        }
    }

    private void stopReadingAndResetCurrentPlayState() {
        // Returns early once the fragment is detached, because both MediaService and the icon
        // update are reached through the activity.
        if (getActivity() == null) {
            return;
        }
        MediaService.stopReading(getActivity());
        setIvPlayAllStatusState(false);
    }

    /**
     * 停止播放的tag, 以实例作为唯一标示，方法在面进行页面切换时，原有的fragment和现在fragment
     * 的播放状态互不影响
     */
    private String getPlayTag() {
        return TAG_IS_PLAY_ALL + "_" + this;
    }

    /**
     * 播放全部
     */
    private void onPlayAllClicked() {
        // mIsPlaying picks the action: false starts playback, and true stops it and clears the
        // flag.
        if (!mIsPlaying) {
            startReadPlaying();
        } else {
            stopReadingAndResetCurrentPlayState();
            mIsPlaying = false;
        }
    }

    private void startReadPlaying() {
        // getAnswer is used as the audio path; if it is null or empty, a toast is shown and
        // mIsPlaying stays false.
        final String path = mQuesBean.getAnswer();
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(getActivity(), "未找到音频文件");
            return;
        }

        mIsPlaying = true;
        // 先停止当前播放再播放音频
        MediaService.stopReading(getActivity());

        // The stored path is converted by CommonUtils.getFsUrl before playing; the tag lets
        // onMediaServiceEvent recognise this playback's completion.
        final String fsUrl = CommonUtils.getFsUrl(path);
        MediaService.startReading(getActivity(), fsUrl, getPlayTag());
        // 修改播放icon状态
        setIvPlayAllStatusState(true);
    }

    /**
     * 设置‘播放全部’按钮的播放状态的icon
     */
    private void setIvPlayAllStatusState(boolean isStartPlay) {
        // true shows new_btn_all_play and false shows new_btn_all_stop; every stop path in this
        // class passes false.
        mIvPlayAllStatus.setImageResource(isStartPlay ? R.drawable.new_btn_all_play : R.drawable.new_btn_all_stop);
    }

    /**
     * 将服务器数据转为列表显示的数据
     */
    private void convertData() {
        // With no question or no sentences, mData stays empty and mScore stays 0.
        if (mQuesBean == null || CollectionUtil.isEmpty(mQuesBean.getRead())) {
            return;
        }

        int count = 0;
        boolean isAllPassed = true;
        boolean isContainZero = false;
        int size = mQuesBean.getRead().size();
        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean bean : mQuesBean.getRead()) {
            String cellstatus = bean.getCellstatus();
            // cellstatus is scanned as text: any sentence whose cellstatus contains "1" clears
            // isAllPassed, and any that contains "0" sets isContainZero; a null cellstatus affects
            // neither flag.
            if (isAllPassed && cellstatus != null && cellstatus.contains("1")) {
                isAllPassed = false;
            }
            if (cellstatus != null && cellstatus.contains("0")) {
                isContainZero = true;
            }
            mScore += bean.getScore();
            // count == size - 1 marks the last sentence: with 4 sentences, only the one at count 3
            // is last.
            mData.add(new RecordItem(mContext, bean, ScoreLevel.valueOf(bean.getScore()), count == (size - 1)));
            ++count;
        }
        // The guard avoids dividing by zero; for example, scores of 80, 90 and 100 sum to 270, and
        // mScore becomes 90.
        if (count != 0) {
            // 平均分数=（每小句的加总分）/小句数
            mScore = mScore / count;
        }

        // The warning row is marked as an article report and always follows the sentence rows.
        mData.add(new WarningItem(isAllPassed, isContainZero, true));
    }

    /**
     * 跟读小句的报告项
     */
    static class RecordItem implements EnglishReadAloudReportViewBinder.EnglishReadAloudReport {

        CharSequence mContent;
        Context mContext;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean mRead;
        ScoreLevel mLevel;
        boolean mLast;

        /**
         * level is computed beforehand by ScoreLevel.valueOf from the sentence score; mContext is
         * kept so content() can resolve span colours.
         */
        RecordItem(Context context, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean read, ScoreLevel level, boolean isLast) {
            mContext = context;
            mRead = read;
            mLevel = level;
            mLast = isLast;
        }

        @Override
        public CharSequence content() {
            if (mRead == null) {
                return "";
            }
            CharSequence charSequence = mRead.getCompleteContent();
            if (charSequence != null) {
                // Colour is chosen from the rounded score: 84.5 rounds to 85 and gets the correct
                // colour, while 84.4 rounds to 84 and gets the emphasis colour; the whole sentence
                // gets one colour.
                boolean res = Math.round(mRead.getScore()) < 85;
                SpannableStringBuilder ss = new SpannableStringBuilder(charSequence);
                if (res) {
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_emphasize)), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_correct)), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                charSequence = ss;
            }
            // If the complete content is null, null is returned rather than an empty string.
            return charSequence;
        }

        @Override
        public ScoreLevel level() {
            return mLevel;
        }

        @Override
        public String getScore() {
            if (mRead != null) {
                // The score is rounded to a whole number and followed by 分, so 92.6 gives "93分"; a
                // missing sentence gives "0分".
                return Math.round(mRead.getScore()) + "分";
            } else {
                return "0分";
            }
        }

        @Override
        public boolean isLastItem() {
            return mLast;
        }
    }

    /**
     * Summary row for the article report: isWordReport is always false here, and the constructors
     * with fewer arguments leave the remaining flags false.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {

        private boolean mAllPassed;
        private boolean mIsContainZero;
        private boolean mIsArticle;

        WarningItem(boolean allPassed) {
            mAllPassed = allPassed;
        }

        WarningItem(boolean allPassed, boolean isContainZero) {
            mAllPassed = allPassed;
            mIsContainZero = isContainZero;
        }

        WarningItem(boolean allPassed, boolean isContainZero, boolean isArticle) {
            mAllPassed = allPassed;
            mIsContainZero = isContainZero;
            mIsArticle = isArticle;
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
        public boolean mIsArticle() {
            return this.mIsArticle;
        }

        @Override
        public boolean mIsContainZero() {
            return mIsContainZero;
        }
    }
}
