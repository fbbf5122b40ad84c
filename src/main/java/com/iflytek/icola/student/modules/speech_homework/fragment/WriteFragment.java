/*
 * Shows a vertical list of word rows built from the passed questions, sorted by word order and
 * headed by one template row, and plays a word's audio when its row is tapped. The questions
 * travel through the fragment arguments from newInstance to initData, which builds mDataList.
 * initView hands that list to the adapter, and initEvent attaches the tap handler to that adapter.
 * Playback state lives in prePosition and mIsCanPlay: the tap handler toggles them, and onResume,
 * onDestroy, hiding the fragment and the media completion event reset them to -1 and true.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalWordsWriteReportAdapter;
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

public class WriteFragment extends BaseMvpFragment {
    private static final String EXTRA_HOME_WORK = "extra_home_work";
    private RecyclerView mRecyclerView;
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private LocalWordsWriteReportAdapter mLocalWordsWriteReportAdapter;
    /**
     * Rows for the adapter: index 0 is a type-0 header with no question, followed by one type-1
     * row per question in sorted order; it stays empty when no questions arrive.
     */
    private List<EnglishTrainingWordReportModel> mDataList = new ArrayList<>();

    /**
     * When true, the next tap on the item at prePosition starts playback; when false, that tap
     * stops it.
     */
    private boolean mIsCanPlay = true;
    // 播放的
    private int prePosition = -1;

    /**
     * The list must implement Serializable, or the cast throws ClassCastException before the
     * arguments are set.
     */
    public static WriteFragment newInstance(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> data) {
        WriteFragment fragment = new WriteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_HOME_WORK, (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_word_report;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mQuesBeanList = (List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>) bundle.getSerializable(EXTRA_HOME_WORK);
        }

        // With no questions the method returns before adding the header, so the adapter gets an
        // empty list.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }

        // 排序
        sortWords();

        int quesBeanSize = mQuesBeanList.size();
        // template
        EnglishTrainingWordReportModel englishTrainingWordReportHeadModel = new EnglishTrainingWordReportModel(
                0, null);
        mDataList.add(englishTrainingWordReportHeadModel);
        // data
        for (int i = 0; i < quesBeanSize; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            EnglishTrainingWordReportModel englishTrainingWordReportModel = new EnglishTrainingWordReportModel(
                    1, quesBean);
            mDataList.add(englishTrainingWordReportModel);
        }
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) $(R.id.rv_sentence);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is created only here, so initEvent must run after initView or it
        // dereferences null.
        mLocalWordsWriteReportAdapter = new LocalWordsWriteReportAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mLocalWordsWriteReportAdapter);

    }

    @Override
    public void initEvent() {
        mLocalWordsWriteReportAdapter.setOnClickWordsItemListener(new LocalWordsWriteReportAdapter.ClickWordsItemListener() {
            @Override
            public void clickWordsItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean) {
                // 停止播放
                MediaService.stopReading(getActivity());
                // Every tap stops current playback first; a question without a source leaves
                // playback stopped and the toggle state unchanged.
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
                if (null == source) {
                    return;
                }
                // 切换item，需要这个标记
                if (position != prePosition) {
                    // A different item always starts playing. For example, from prePosition -1,
                    // tapping 3 plays it and clears the flag, tapping 3 again stops it, and
                    // tapping 5 then plays 5.
                    mIsCanPlay = true;
                }
                if (mIsCanPlay) {
                    // 记录播放的index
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
        prePosition = -1;
        mIsCanPlay = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Returning to the screen forgets which item was playing, so the next tap on any item
        // starts playback.
        prePosition = -1;
        mIsCanPlay = true;
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When hidden, stop taking media events and clear the play state; when shown again, take
        // them again.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
            prePosition = -1;
            mIsCanPlay = true;
        } else if (getView() != null && !EventBus.getDefault().isRegistered(this)) {
            // Registration waits until the view exists, and the isRegistered check keeps EventBus
            // from throwing on a second register of the same subscriber.
            EventBus.getDefault().register(this);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 对单词排序
     */
    private void sortWords() {
        Collections.sort(mQuesBeanList, new Comparator<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>() {
            @Override
            public int compare(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean o1, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean o2) {
                // Sorts in ascending word order; Collections.sort is stable, so ties keep their
                // input order.
                return o1.getWordSort() - o2.getWordSort();
            }
        });
    }

    /**
     * Only completion changes state, so after a word finishes, tapping the same item plays it
     * again instead of stopping it.
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:
                break;
            case MediaServiceEvent.EVENT_START:
                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                // playback finished
                prePosition = -1;
                mIsCanPlay = true;
                break;
        }
    }
}
