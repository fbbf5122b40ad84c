/*
 * Shows the reading part of a word report. A question list passed in through the arguments is
 * sorted by wordSort and grouped by question type into three maps keyed by the word text. It then
 * becomes one header row followed by one row per distinct word, and each row holds up to three
 * question beans. The adapter gets this list plus flags for which types are present. Tapping a row
 * plays or stops one audio clip through MediaService, using the shared pair
 * mIsCanPlay/prePosition. That pair goes back to "ready to play" on resume, on hide, on destroy
 * and when an EventBus EVENT_COMPLETE arrives.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.LocalWordReadReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingReadWordReportModel;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单词报告朗读环节
 */
public class ReadFragment extends BaseMvpFragment {

    /**
     * Bundle key under which newInstance stores the question list and initData reads it back.
     */
    private static final String EXTRA_HOME_WORK = "extra_home_work";
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mQuesBeanList;
    private RecyclerView mRecyclerView;
    private LocalWordReadReportAdapter mLocalWordReadReportAdapter;
    /**
     * Each of the three maps is keyed by the word text and is filled only by distributeGroup. If
     * two questions share a word and a type, the later one in sorted order replaces the earlier.
     */
    private Map<String, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mPicSelectWord = new HashMap<>();
    private Map<String, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mCn2En = new HashMap<>();
    private Map<String, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mEn2cn = new HashMap<>();
    /**
     * Adapter rows: index 0 is the type-0 header and every later entry is a type-1 word row.
     */
    private List<EnglishTrainingReadWordReportModel> mList = new ArrayList<>();
    /**
     * Toggle for the tapped row: true means the next tap starts audio, false means it stops the
     * audio already playing.
     */
    private boolean mIsCanPlay = true;
    /**
     * Row whose audio was last started, or -1 after any reset; a tap on another row forces
     * mIsCanPlay back to true.
     */
    private int prePosition = -1;

    public ReadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param quesBeanList parameter 1.
     * @return A new instance of fragment ReadFragment.
     */
    public static ReadFragment newInstance(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to implement Serializable. A list that does not
        // throws ClassCastException here.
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
        // Registration lets onMediaServiceEvent receive MediaService playback events; onDestroy
        // and setUserVisibleHint(false) undo it.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuesBeanList = (List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>) bundle.getSerializable(EXTRA_HOME_WORK);
        }
        // With a null or empty list the maps and mList stay empty, so the adapter shows no rows
        // and gets all three type flags as false.
        if (CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        //根据wordSort排序
        sortWords();
        // Sorting must come first, because distributeGroup takes the row order from the first time
        // each word appears in the list.
        distributeGroup();
    }

    @Override
    public void initView() {
        mRecyclerView = $(R.id.rv_sentence);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLocalWordReadReportAdapter = new LocalWordReadReportAdapter(getActivity(), mList);
        // Reads the maps built in distributeGroup; with no questions they stay empty. The flags
        // tell the adapter which question types exist in this report.
        setAdapterAndHeadState(mPicSelectWord.size() > 0, mCn2En.size() > 0, mEn2cn.size() > 0);
        mRecyclerView.setAdapter(mLocalWordReadReportAdapter);
        // These repeat the setAdapterAndHeadState call with the same values, now that the adapter
        // is attached to the RecyclerView.
        mLocalWordReadReportAdapter.setHasPic(mPicSelectWord.size() > 0);
        mLocalWordReadReportAdapter.setHasEn2cn(mEn2cn.size() > 0);
        mLocalWordReadReportAdapter.setHasCh2En(mCn2En.size() > 0);
    }

    @Override
    public void initEvent() {
        mLocalWordReadReportAdapter.setOnClickStandardListener(new LocalWordReadReportAdapter.ClickWordsItemListener() {
            @Override
            public void clickWordsItem(int position, EnglishTrainingReadWordReportModel item) {
                // Any clip still playing is stopped before the new tap is handled, so at most one
                // clip plays at a time.
                MediaService.stopReading(getActivity());
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean cnBean = item.getCn2enBean();
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean enBean = item.getEn2cnBean();
                EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean picSelectWordBean = item.getPicSelectWordBean();
                // Moving to a new row re-arms the toggle. For example, after row 3 plays
                // (prePosition 3, mIsCanPlay false), a tap on row 5 resets it to true and row 5
                // starts at once instead of only stopping.
                if (position != prePosition) {
                    mIsCanPlay = true;
                }
                // Only one bean's audio is used, taken in this order: cn2en, then en2cn, then
                // picSelectWord. A row holding all three always plays the cn2en audio.
                if (cnBean != null) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = cnBean.getSource();
                    // A bean without a source returns without touching the toggle, so the state
                    // from the previous tap is kept.
                    if (sourceBean == null) {
                        return;
                    }
                    //播放音频
                    if (mIsCanPlay) {
                        prePosition = position;
                        MediaService.startReading(getActivity(), sourceBean.getAudioUrl());
                        mIsCanPlay = false;
                    } else {
                        MediaService.stopReading(getActivity());
                        mIsCanPlay = true;
                    }

                    return;
                }


                if (enBean != null) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = enBean.getSource();
                    if (sourceBean == null) {
                        return;
                    }
                    //播放音频
                    if (mIsCanPlay) {
                        prePosition = position;
                        MediaService.startReading(getActivity(), sourceBean.getAudioUrl());
                        mIsCanPlay = false;
                    } else {

                        MediaService.stopReading(getActivity());
                        mIsCanPlay = true;
                    }
                    return;
                }

                if (picSelectWordBean != null) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = picSelectWordBean.getSource();
                    if (sourceBean == null) {
                        return;
                    }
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

            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Reset so that a later tap starts audio.
        prePosition = -1;
        mIsCanPlay = true;
        super.onDestroy();
    }

    /**
     * 设置adapter和head状态
     *
     * @param hasPic
     * @param hasCh2En
     * @param hasEn2cn
     */
    private void setAdapterAndHeadState(boolean hasPic, boolean hasCh2En, boolean hasEn2cn) {
        mLocalWordReadReportAdapter.setHasPic(hasPic);
        mLocalWordReadReportAdapter.setHasCh2En(hasCh2En);
        mLocalWordReadReportAdapter.setHasEn2cn(hasEn2cn);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving the page stops media event delivery and clears the toggle; returning restores delivery.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
            prePosition = -1;
            mIsCanPlay = true;
        } else if (getView() != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        // Every resume starts with a clean toggle, so the first tap afterwards always plays.
        prePosition = -1;
        mIsCanPlay = true;
        super.onResume();
    }

    /**
     * 把所有的题目按照题型类别分开
     */
    private void distributeGroup() {
        // LinkedHashSet keeps each word once, in first-seen order, so word rows follow the sorted
        // wordSort order.
        Set<String> wordContentsSet = new LinkedHashSet<>();
        int size = mQuesBeanList.size();
        for (int i = 0; i < size; i++) {
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = mQuesBeanList.get(i);
            String qType = quesBean.getQtype();
            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean.getSource();
            String wordContents = sourceBean.getWordContent();
            wordContentsSet.add(wordContents);
            //将不同类型的题目放到不同的map中
            int category = -1;
            // Type mapping: "20104" gives category 0 (mPicSelectWord), "20106" gives 1 (mCn2En)
            // and "20105" gives 2 (mEn2cn). Any other qtype leaves category at -1, so it goes into
            // no map, yet its word is already in the set and still gets a row.
            switch (qType) {
                case "20104":
                    category = 0;
                    break;
                case "20105":
                    category = 2;
                    break;
                case "20106":
                    category = 1;
                    break;
                default:
                    break;
            }
            switch (category) {
                case 0:
                    mPicSelectWord.put(wordContents, quesBean);
                    break;
                case 1:
                    mCn2En.put(wordContents, quesBean);
                    break;
                case 2:
                    mEn2cn.put(wordContents, quesBean);
                    break;
                default:
                    break;
            }
        }
        // The list is cleared first, so running distributeGroup again rebuilds the rows instead of
        // appending duplicates.
        mList.clear();
        EnglishTrainingReadWordReportModel head = new EnglishTrainingReadWordReportModel();
        head.setType(0);
        mList.add(head);
        for (String wordContent : wordContentsSet) {
            EnglishTrainingReadWordReportModel EnglishTrainingReadWordReportModel =
                    new EnglishTrainingReadWordReportModel();
            EnglishTrainingReadWordReportModel.setType(1);
            EnglishTrainingReadWordReportModel.setContent(wordContent);
            // A map that has no question for this word returns null, leaving that slot empty on
            // the row. A word seen only under an unmapped qtype gets a row with all three slots
            // null.
            EnglishTrainingReadWordReportModel.setPicSelectWordBean(mPicSelectWord.get(wordContent));
            EnglishTrainingReadWordReportModel.setCn2enBean(mCn2En.get(wordContent));
            EnglishTrainingReadWordReportModel.setEn2cnBean(mEn2cn.get(wordContent));
            mList.add(EnglishTrainingReadWordReportModel);
        }
    }

    /**
     * 根据WordSort小到大排列
     */
    private void sortWords() {
        Collections.sort(mQuesBeanList, new Comparator<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean>() {
            @Override
            public int compare(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean a, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean b) {
                // Sorts ascending by wordSort. Collections.sort is stable, so questions with equal
                // wordSort keep their input order.
                return a.getWordSort() - b.getWordSort();
            }
        });
    }

    @Subscribe
    public void onMediaServiceEvent(final MediaServiceEvent event) {

        // Only completion changes state here: once a clip ends, the next tap on any row starts
        // playback instead of stopping it.
        switch (event.getType()) {
            case MediaServiceEvent.EVENT_LOAD_DATA:

                break;
            case MediaServiceEvent.EVENT_START:

                break;
            case MediaServiceEvent.EVENT_COMPLETE:
                prePosition = -1;
                mIsCanPlay = true;
                break;
            default:

                break;
        }

    }

}
