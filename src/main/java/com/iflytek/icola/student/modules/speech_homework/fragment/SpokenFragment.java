/*
 * Shows the spoken part of a word report: a header row plus one row per question, ordered by
 * ascending wordSort and with no grouping by word. Each row offers two clips that share
 * MediaService. One is the example audio from the question source, toggled with
 * mIsCanPlay/prePosition. The other is the learner's own recording from getLocalAudioUrl, tracked
 * with mIsPlaying, mExampleAudioPosition and the mIvMyAudio icon. Starting either kind clears the
 * other kind's state. Both are reset on resume, on hide, on destroy and on an EventBus
 * EVENT_COMPLETE.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalWordsSpeakReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingWordReportModel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单词报告说的环节
 */
public class SpokenFragment extends BaseMvpFragment {

    private static final String EXTRA_HOME_WORK = "extra_home_work";
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private RecyclerView mRecyclerView;
    private LocalWordsSpeakReportAdapter mLocalWordsReportAdapter;
    private List<EnglishTrainingWordReportModel> mDataList = new ArrayList<>();
    private boolean mIsCanPlay = true;
    /**
     * Row whose example audio was last started, or -1; used with mIsCanPlay in the same way as a
     * play/stop toggle.
     */
    private int prePosition = -1;
    /**
     * True while a learner recording is playing; set back to false whenever any reset path runs.
     */
    private boolean mIsPlaying = false;
    /**
     * Row position of the learner recording now playing, despite the name, or -1 when none is
     * playing.
     */
    private int mExampleAudioPosition = -1;
    /**
     * Icon of the row whose recording is playing. It shows the stop drawable while playing and is
     * set back to icon_my_audio on every reset.
     */
    private ImageView mIvMyAudio;

    public SpokenFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param quesBeanList parameter 1.
     * @return A new instance of fragment SpokenFragment.
     */
    public static SpokenFragment newInstance(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        SpokenFragment fragment = new SpokenFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_HOME_WORK, (Serializable) quesBeanList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_word_report;
    }

    @Override
    public void initData() {
        // The guard is needed because setUserVisibleHint(true) may already have registered this
        // fragment before initData runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuesBeanList = (List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>) bundle.getSerializable(EXTRA_HOME_WORK);
        }
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        //根据wordSort排序
        sortWords();
        int size = mQuesBeanList.size();
        // Header row of type 0 with no question attached.
        EnglishTrainingWordReportModel head = new EnglishTrainingWordReportModel(0, null);
        mDataList.add(head);
        for (int i = 0; i < size; i++) {

            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean item = mQuesBeanList.get(i);
            // Each question becomes its own type-1 row, so two questions for the same word give
            // two rows.
            EnglishTrainingWordReportModel EnglishTrainingWordReportModel = new EnglishTrainingWordReportModel(1, item);
            mDataList.add(EnglishTrainingWordReportModel);
        }
    }

    @Override
    public void initView() {
        mRecyclerView = $(R.id.rv_sentence);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLocalWordsReportAdapter = new LocalWordsSpeakReportAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mLocalWordsReportAdapter);
    }

    @Override
    public void initEvent() {
        mLocalWordsReportAdapter.setOnClickWordsItemListener(new LocalWordsSpeakReportAdapter.ClickWordsItemListener() {
            @Override
            public void clickWordsItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean item) {
                MediaService.stopReading(getActivity());
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = item.getSource();
                // Returns before any state changes, so a recording icon that is playing keeps its
                // stop image here.
                if (sourceBean == null) {
                    return;
                }
                if (position != prePosition) {
                    mIsCanPlay = true;
                }
                // The stopReading call above has ended any learner recording, so its icon and
                // tracking are cleared to match.
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                mIsPlaying = false;
                mExampleAudioPosition = -1;
                //播放音频
                if (mIsCanPlay) {
                    prePosition = position;
                    MediaService.startReading(getActivity(), sourceBean.getAudioUrl());
                    mIsCanPlay = false;
                } else {
                    MediaService.stopReading(getActivity());
                    mIsCanPlay = true;
                }
            }
        });
        mLocalWordsReportAdapter.setOnClickMyAudioItemListener(new LocalWordsSpeakReportAdapter.ClickMyAudioItemListener() {
            @Override
            public void clicMyAudioItem(int position, ImageView ivMyAudio, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean item) {
                // Any example audio is stopped and its toggle re-armed, so the next example tap
                // plays from the start.
                MediaService.stopReading(getActivity());
                prePosition = -1;
                mIsCanPlay = true;
                // The previous recording's icon is reset before branching, so only the row chosen
                // below can show the stop image.
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                // Three cases. Tapping the row already playing stops it. Tapping another row while
                // one plays moves tracking to it and starts its recording. Tapping when nothing
                // plays starts the tapped row. For example, with row 2 playing, a tap on row 4
                // sets mExampleAudioPosition to 4 and shows the stop icon only on row 4.
                if (mIsPlaying && mExampleAudioPosition == position) {
                    MediaService.stopReading(getActivity());
                    mIsPlaying = false;
                    mExampleAudioPosition = -1;
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                } else if (mIsPlaying) {
                    MediaService.stopReading(getActivity());
                    mIvMyAudio = ivMyAudio;
                    mExampleAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(getActivity(), item.getLocalAudioUrl());
                } else {
                    mIvMyAudio = ivMyAudio;
                    mExampleAudioPosition = position;
                    mIsPlaying = true;
                    mIvMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                    MediaService.startReading(getActivity(), item.getLocalAudioUrl());
                }


            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops any clip so playback does not outlive the fragment.
        MediaService.stopReading(getActivity());
        prePosition = -1;
        mIsCanPlay = true;
        if (mIvMyAudio != null) {
            mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
        }
        mIsPlaying = false;
        mExampleAudioPosition = -1;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding unregisters and clears both kinds of playback state. Showing re-registers only
        // when registration is missing, and unlike the reading fragment it does not check that the
        // view exists.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
            prePosition = -1;
            mIsCanPlay = true;
            if (mIvMyAudio != null) {
                mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
            }
            mIsPlaying = false;
            mExampleAudioPosition = -1;
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.setUserVisibleHint(isVisibleToUser);

    }


    @Override
    public void onResume() {
        // Every resume clears both toggles and the recording icon, so the first tap of either kind
        // always starts playback.
        prePosition = -1;
        mIsCanPlay = true;
        if (mIvMyAudio != null) {
            mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
        }
        mIsPlaying = false;
        mExampleAudioPosition = -1;
        super.onResume();
    }

    /**
     * 根据WordSort小到大排列
     */
    private void sortWords() {
        // Ascending wordSort; the stable sort keeps ties in their input order, and this order
        // becomes the row order built in initData.
        Collections.sort(mQuesBeanList, new Comparator<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>() {
            @Override
            public int compare(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean a, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean b) {
                return a.getWordSort() - b.getWordSort();
            }
        });
    }

    @Subscribe
    public void onMediaServiceEvent(final MediaServiceEvent event) {

        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:

                break;
            case MediaServiceEvent.EVENT_START:

                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // A finished clip of either kind resets everything, because the event does not say
                // which kind of clip ended.
                prePosition = -1;
                mIsCanPlay = true;
                if (mIvMyAudio != null) {
                    mIvMyAudio.setBackgroundResource(R.drawable.icon_my_audio);
                }
                mIsPlaying = false;
                mExampleAudioPosition = -1;
                break;
            default:

                break;
        }

    }





}
