/*
 * Builds a report of the student's written words: one row per word showing whether it has a result
 * and whether it is fully correct, followed by one summary warning row, all shown with a
 * MultiTypeAdapter. newInstance narrows the word list with the question's entries before storing
 * both as arguments. convertData matches each word to its question result by code and rescode, and
 * also computes whether every answered word scored exactly 100 and whether any scored at least 85.
 * initView only attaches the adapter that initData built, so initData must run first.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishWordWritingReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

public class EnglishWriteReportDetailFragment extends BaseMvpFragment {
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUEST = "word_quest";
    private List<WorkDetailResponse.DataBean.WordBean> mWordList;
    private WorkDetailResponse.DataBean.QuesBeanX mQuesBean;
    private MultiTypeAdapter mAdapter;
    private List<Object> mData = new ArrayList<>();


    public static EnglishWriteReportDetailFragment newInstance(List<WorkDetailResponse.DataBean.WordBean> wordBeanList,
                                                               WorkDetailResponse.DataBean.QuesBeanX quesBeanX) {
        Bundle data = new Bundle();
        EnglishWriteReportDetailFragment fragment = new EnglishWriteReportDetailFragment();
        data.putParcelableArrayList(EXTRA_WORD_LIST,
                WorkDetailResponse.DataBean.QuesBeanX.filterQuestionWord(wordBeanList, quesBeanX.getQues()));
        data.putParcelable(EXTRA_WORD_QUEST, quesBeanX);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_write_report_detail;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mQuesBean = arguments.getParcelable(EXTRA_WORD_QUEST);
            mWordList = arguments.getParcelableArrayList(EXTRA_WORD_LIST);
        }
        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishWordWritingReportViewBinder.EnglishWordWritingReport.class, new EnglishWordWritingReportViewBinder());
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        // Only in debuggable builds with data, checks that every item class in mData has a
        // registered binder.
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = $(R.id.rv_container);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {

    }

    private void convertData() {
        // With no words, mData stays empty and not even the warning row is added.
        if (CollectionUtil.isEmpty(mWordList)) {
            return;
        }
        // Indexes results by rescode; when two results share a rescode, the later one replaces the
        // earlier.
        Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> map = new HashMap<>();
        if (!CollectionUtil.isEmpty(mQuesBean.getQues())) {
            for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean : mQuesBean.getQues()) {
                map.put(quesBean.getRescode(), quesBean);
            }
        }
        int index = 1;
        boolean allPassed = true;
        for (WorkDetailResponse.DataBean.WordBean wordBean : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = map.get(wordBean.getCode());
            // allPassed stays true only if every word that has a result scored exactly 100; words
            // without a result do not affect it. For example, scores 100, none, 100 give true,
            // while 100 and 99.5 give false.
            if (allPassed && quesBean != null && Double.compare(quesBean.getScore(), 100d) != 0) {
                allPassed = false;
            }
            // index starts at 1, so only the row where index equals the list size is flagged as
            // last; with 3 words, the third row is last.
            mData.add(new RecordItem(wordBean.getName(), quesBean, index == mWordList.size()));
            index += 1;
        }
        boolean isHasGreen = false;
        // Stops at the first word with a result scoring 85 or more; with no such word, isHasGreen
        // stays false.
        for (WorkDetailResponse.DataBean.WordBean wordBean : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = map.get(wordBean.getCode());
            if (null != quesBean) {
                if (quesBean.getScore() >= 85) {
                    isHasGreen = true;
                    break;
                }
            }
        }
        // The summary row always comes after all word rows.
        mData.add(new WarningItem(allPassed, isHasGreen));
    }

    /**
     * A word with no matching result reports hasResult false; isCorrect needs a score of exactly
     * 100, so 99.9 counts as not correct.
     */
    static class RecordItem implements EnglishWordWritingReportViewBinder.EnglishWordWritingReport {
        String mWord;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQues;
        boolean mLast;

        RecordItem(String word, WorkDetailResponse.DataBean.QuesBeanX.QuesBean record, boolean last) {
            mWord = word;
            mQues = record;
            this.mLast = last;
        }

        @Override
        public String word() {
            return mWord;
        }

        @Override
        public boolean hasResult() {
            return mQues != null;
        }

        @Override
        public boolean isCorrect() {
            return mQues != null && Double.compare(mQues.getScore(), 100d) == 0;
        }

        @Override
        public boolean isLastItem() {
            return mLast;
        }
    }

    /**
     * Summary row for word reports. mIsContainZero returns the at-least-85 flag, and the
     * one-argument constructor leaves that flag false.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {
        private boolean mAllPassed;
        private boolean mIsHasGreen;//存在得分不低于85的单词

        WarningItem(boolean allPassed) {
            mAllPassed = allPassed;
        }

        WarningItem(boolean allPassed, boolean isHasGreen) {
            mAllPassed = allPassed;
            mIsHasGreen = isHasGreen;
        }

        @Override
        public boolean isAllPassed() {
            return mAllPassed;
        }

        @Override
        public boolean mIsContainZero() {
            return mIsHasGreen;
        }

        @Override
        public boolean isWordReport() {
            return true;
        }

        @Override
        public boolean mIsArticle() {
            return false;
        }
    }
}
