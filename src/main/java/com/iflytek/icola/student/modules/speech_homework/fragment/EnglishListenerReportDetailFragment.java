/*
 * Builds the score report for one listening exercise on a word list. newInstance filters the word
 * list against the exercise's questions and stores both in the arguments. initData reads them
 * back, turns them into list rows and creates the adapter, and initView binds that adapter to the
 * RecyclerView. convertData matches each word to its question result by code, adds one RecordItem
 * per word in list order, then adds a single WarningItem at the end. initData must run before
 * initView, because initView reads mQuesBean and attaches the adapter that initData creates.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishWordListeningReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

/**
 * 英语单词--听音选词成绩报告
 */
public class EnglishListenerReportDetailFragment extends BaseMvpFragment {

    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUEST = "word_quest";

    private WorkDetailResponse.DataBean.QuesBeanX mQuesBean;
    private MultiTypeAdapter mAdapter;
    private List<WorkDetailResponse.DataBean.WordBean> mWordList;

    private List<Object> mData = new ArrayList<>();

    /**
     * quesBean must be non-null, because its question list is read here; the word list put into
     * the arguments is the result of filterQuestionWord, not the list passed in.
     */
    public static EnglishListenerReportDetailFragment newInstance(List<WorkDetailResponse.DataBean.WordBean> list, WorkDetailResponse.DataBean.QuesBeanX quesBean) {
        EnglishListenerReportDetailFragment fragment = new EnglishListenerReportDetailFragment();
        Bundle bundle = new Bundle();
        // 过滤列表
        bundle.putParcelableArrayList(EXTRA_WORD_LIST, WorkDetailResponse.DataBean.QuesBeanX.filterQuestionWord(list, quesBean.getQues()));
        // 练习内容
        bundle.putParcelable(EXTRA_WORD_QUEST, quesBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_listen_report_detail;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mQuesBean = args.getParcelable(EXTRA_WORD_QUEST);
            mWordList = args.getParcelableArrayList(EXTRA_WORD_LIST);
        }
        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishWordListeningReportViewBinder.EnglishWordListeningReport.class, new EnglishWordListeningReportViewBinder());
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        // The registration check runs only in debuggable builds and only when there is at least
        // one row; it verifies that each row type in mData has one of the two binders registered
        // above.
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }


    @Override
    public void initView() {
        RecyclerView container = $(R.id.rv_container);
        TextView tvQuestType = $(R.id.tv_que_type);
        // The label depends on the question type: a qtype equal to "20108" shows 听音选词, and any
        // other value, including null, shows 听音选图.
        tvQuestType.setText(TextUtils.equals(mQuesBean.getQtype(), "20108") ? "听音选词" : "听音选图");

        container.setAdapter(mAdapter);
    }

    /**
     * 将服务器数据转为列表显示的数据
     */
    private void convertData() {
        // With no words, nothing is added, not even the warning row, so the list stays empty.
        if (CollectionUtil.isEmpty(mWordList)) {
            return;
        }
        // Results are keyed by resource code; if two questions share a code, the later one
        // overwrites the earlier.
        Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> map = new HashMap<>();
        if (!CollectionUtil.isEmpty(mQuesBean.getQues())) {
            for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean bean : mQuesBean.getQues()) {
                map.put(bean.getRescode(), bean);
            }
        }

        // index starts at 1 so that index == size marks the last word: with 3 words, only the
        // third row gets isLast true.
        int index = 1;
        boolean isAllCorrect = true;
        for (WorkDetailResponse.DataBean.WordBean wordBean : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean result = map.get(wordBean.getCode());
            // Only words with a result can clear the flag, and only a score of exactly 100.0
            // counts as correct, so 99.5 clears it; a word with no matched result leaves the flag
            // unchanged.
            if (isAllCorrect && result != null && Double.compare(result.getScore(), 100.0) != 0) {
                isAllCorrect = false;
            }
            mData.add(new RecordItem(wordBean.getName(), result, index == mWordList.size()));
            index++;
        }

        // This is a second pass over the same words: the flag becomes true as soon as any matched
        // result scores 85.0 or more, and words without a result are skipped.
        boolean hasScoreZero = false;
        for (WorkDetailResponse.DataBean.WordBean wordBean : mWordList) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean result = map.get(wordBean.getCode());
            if (result != null) {
                if (result.getScore() >= 85.0) {
                    hasScoreZero = true;
                    break;
                }
            }
        }

        // The warning row always comes after all word rows.
        mData.add(new WarningItem(isAllCorrect, hasScoreZero));
    }

    @Override
    public void initEvent() {

    }

    /**
     * Summary row for the word report: it reports itself as a word report rather than an article
     * and passes on the two flags from convertData. The one-argument constructor leaves the second
     * flag false.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {

        private boolean mAllPassed;
        private boolean mIsHasGreen;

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
        public boolean isWordReport() {
            return true;
        }

        @Override
        public boolean mIsArticle() {
            return false;
        }

        @Override
        public boolean mIsContainZero() {
            return mIsHasGreen;
        }
    }

    /**
     * One row per word; mQues is null when no result matched the word's code, which hasResult
     * reports and isCorrect treats as not correct.
     */
    static class RecordItem implements EnglishWordListeningReportViewBinder.EnglishWordListeningReport {

        String mWord;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQues;
        boolean mLast;

        RecordItem(String word, WorkDetailResponse.DataBean.QuesBeanX.QuesBean ques, boolean isLast) {
            mWord = word;
            mQues = ques;
            mLast = isLast;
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
            return mQues != null && Double.compare(mQues.getScore(), 100.0) == 0;
        }

        @Override
        public boolean isLastItem() {
            return mLast;
        }
    }
}
