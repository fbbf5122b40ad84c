/*
 * Shows a vertical list made of one header row of type 0 followed by one row of type 1 for each
 * question, sorted by wordSort. Tapping a row plays or stops that question's source audio through
 * MediaService. The fields prePosition and mIsCanPlay form the play/stop toggle; they are reset by
 * MediaService completion events, on resume, when the fragment becomes invisible and on destroy.
 * EventBus registration follows the fragment's visibility.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalWordListenerReportAdapter;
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

public class ListenerFragment extends BaseMvpFragment {

    private static final String EXTRA_HOME_WORK = "extra_home_work";

    private RecyclerView mRecyclerView;
    private List<EnglishTrainingWordReportModel> mDataList = new ArrayList<>();
    private LocalWordListenerReportAdapter mLocalWordListenerReportAdapter;

    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private boolean mIsCanPlay = true;
    private int prePosition = -1;

    public static ListenerFragment newInstance(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mHomeWorkWordList) {
        ListenerFragment listenerFragment = new ListenerFragment();
        Bundle data = new Bundle();
        // The list is cast to Serializable, so the list passed in must actually be serializable or
        // the cast throws.
        data.putSerializable(EXTRA_HOME_WORK, (Serializable) mHomeWorkWordList);
        listenerFragment.setArguments(data);
        return listenerFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_word_report;
    }

    @Override
    public void initData() {

        // Registered here and again when the fragment becomes visible; unregistered both in
        // onDestroy and when the fragment becomes invisible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast back to the list type stored by newInstance.
            mQuesBeanList = (List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>) arguments.getSerializable(EXTRA_HOME_WORK);
        }

        // With no questions, mDataList stays empty and the adapter shows nothing.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }

        sortWords();
        int otherSize = mQuesBeanList.size();
        // The header row is added first and gets its question type only after the loop. It takes
        // the qtype of the last question after sorting, which is the one with the highest
        // wordSort.
        EnglishTrainingWordReportModel reportModel = new EnglishTrainingWordReportModel(0, null);
        mDataList.add(reportModel);

        String qtype = "";
        for (int i = 0; i < otherSize; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            EnglishTrainingWordReportModel reportContentModel = new EnglishTrainingWordReportModel(1, quesBean);
            mDataList.add(reportContentModel);
            qtype = quesBean.getQtype();
        }
        reportModel.setQueType(qtype);
    }

    @Override
    public void initView() {
        mRecyclerView = $(R.id.rv_sentence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLocalWordListenerReportAdapter = new LocalWordListenerReportAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mLocalWordListenerReportAdapter);
    }

    @Override
    public void initEvent() {
        mLocalWordListenerReportAdapter.setOnClickStandardListener(new LocalWordListenerReportAdapter.ClickWordsItemListener() {
            @Override
            public void clickWordsItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean) {
                // Any running audio is stopped on every tap, even when the tap will start another
                // one.
                MediaService.stopReading(getActivity());

                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();

                // Without a source the tap only stops audio and leaves the toggle state unchanged.
                if (source == null) {
                    return;
                }

                // A different row re-arms play, while repeated taps on one row alternate between
                // play and stop. For example, tapping row 2 plays it with mIsCanPlay false,
                // tapping row 2 again stops it with mIsCanPlay true, and tapping row 3 plays that
                // row.
                if (position != prePosition) {
                    mIsCanPlay = true;
                }

                if (mIsCanPlay) {
                    prePosition = position;
                    MediaService.startReading(getActivity(), source.getAudioUrl());
                    mIsCanPlay = false;
                } else {
                    MediaService.stopReading(getActivity());
                    mIsCanPlay = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MediaService.stopReading(getActivity());
        prePosition = -1;
        mIsCanPlay = true;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming invisible unregisters and resets the toggle so the next tap plays; becoming
        // visible registers again unless already registered.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
            prePosition = -1;
            mIsCanPlay = true;
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Resets the toggle so the first tap after returning starts playback.
        prePosition = -1;
        mIsCanPlay = true;
        super.onResume();
    }

    /**
     * 按照单词序号进行升序
     */
    private void sortWords() {
        Collections.sort(mQuesBeanList, new Comparator<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>() {
            @Override
            public int compare(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean o1, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean o2) {
                // Orders ascending by wordSort; for example, sorts 3, 1, 2 become 1, 2, 3.
                return o1.getWordSort() - o2.getWordSort();
            }
        });
    }

    /**
     * Without a thread mode, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        if (event.getType() == MediaServiceEvent.EVENT_COMPLETE) {
            // Any completion resets the toggle, whichever row's audio finished, so the next tap
            // plays.
            prePosition = -1;
            mIsCanPlay = true;
        }
    }
}
