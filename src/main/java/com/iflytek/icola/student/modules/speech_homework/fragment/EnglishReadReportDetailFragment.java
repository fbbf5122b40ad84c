/*
 * Builds the word-reading report list for an English speech homework from the word list and
 * question groups passed in its arguments. newInstance packs both lists into a Bundle, and
 * initData unpacks them and runs convertData. convertData indexes the questions by their resource
 * code into three maps and emits one RecordItem per word plus one trailing WarningItem. A
 * MultiTypeAdapter renders these through their view binders. initView also uses the three maps to
 * hide the headers of question types that are absent.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishReportWarningViewBinder;
import com.iflytek.icola.student.modules.speech_homework.view_binder.EnglishWordReadingReportViewBinder;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

public class EnglishReadReportDetailFragment extends BaseMvpFragment {
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUEST = "word_quest";

    @NonNull
    public static EnglishReadReportDetailFragment newInstance(@NonNull List<WorkDetailResponse.DataBean.WordBean> singleReadingScoreList, @NonNull List<WorkDetailResponse.DataBean.QuesBeanX> quesList) {
        EnglishReadReportDetailFragment fragment = new EnglishReadReportDetailFragment();
        Bundle args = new Bundle();
        // The word list is stored after filtering against the question groups, so the fragment
        // never sees the raw score list.
        args.putParcelableArrayList(EXTRA_WORD_LIST, WorkDetailResponse.DataBean.QuesBeanX.filterQuestionListWord(singleReadingScoreList, quesList));
        // putParcelableArrayList takes an ArrayList, so the List parameter is copied into one.
        args.putParcelableArrayList(EXTRA_WORD_QUEST, new ArrayList<>(quesList));
        fragment.setArguments(args);
        return fragment;
    }


    private MultiTypeAdapter mAdapter;

    private List<WorkDetailResponse.DataBean.WordBean> mWordList;
    private List<WorkDetailResponse.DataBean.QuesBeanX> mQuesList;

    /**
     * Maps are keyed by question resource code and filled only by convertData; words find their
     * question by looking up their own code here.
     */
    private Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> mPicQuesMap = new HashMap<>();
    private Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> mEn2CnQuesMap = new HashMap<>();
    private Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> mCn2EnQuesMap = new HashMap<>();

    private List<Object> mData = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_read_report_detail;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mWordList = args.getParcelableArrayList(EXTRA_WORD_LIST);
            mQuesList = args.getParcelableArrayList(EXTRA_WORD_QUEST);
        }
        // convertData must run before setItems so the adapter receives the finished rows; initView
        // later reads the maps it fills, so it relies on initData having run first.
        convertData();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(EnglishWordReadingReportViewBinder.EnglishWordReadingReport.class, new EnglishWordReadingReportViewBinder());
        mAdapter.register(EnglishReportWarningViewBinder.EnglishReportWarning.class, new EnglishReportWarningViewBinder());
        mAdapter.setItems(mData);
        // The registration check only runs in debuggable builds, and only when there are rows to
        // check.
        if (TDevice.isApkDebugable() && !mData.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mData);
        }
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_pic)).setVisibility(CollectionUtil.isEmpty(mPicQuesMap) ? View.GONE : View.VISIBLE);
        ((TextView) $(R.id.tv_en2cn)).setVisibility(CollectionUtil.isEmpty(mEn2CnQuesMap) ? View.GONE : View.VISIBLE);
        ((TextView) $(R.id.tv_cn2en)).setVisibility(CollectionUtil.isEmpty(mCn2EnQuesMap) ? View.GONE : View.VISIBLE);
        RecyclerView rvContainer = $(R.id.rv_container);
        rvContainer.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {

    }

    private void convertData() {
        // With no words, mData stays empty, so not even the WarningItem row is added.
        if (CollectionUtil.isEmpty(mWordList)) {
            return;
        }

        for (WorkDetailResponse.DataBean.QuesBeanX item : mQuesList) {
            String qtype = item.getQtype();
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList = item.getQues();
            // Groups with any other qtype are ignored, and all groups with the same code feed one
            // map.
            if (TextUtils.equals(qtype, "20104")) {
                fillQuestion2Map(mPicQuesMap, quesList);
            } else if (TextUtils.equals(qtype, "20105")) {
                fillQuestion2Map(mEn2CnQuesMap, quesList);
            } else if (TextUtils.equals(qtype, "20106")) {
                fillQuestion2Map(mCn2EnQuesMap, quesList);
            }
        }

        // These flags are list-wide: a column shows once any word in the homework has that
        // question type, even if a given word has no question in it.
        boolean hasPicResult = !CollectionUtil.isEmpty(mPicQuesMap);
        boolean hasEn2CNResult = !CollectionUtil.isEmpty(mEn2CnQuesMap);
        boolean hasCn2EnResult = !CollectionUtil.isEmpty(mCn2EnQuesMap);

        boolean isAllPassed = true;
        boolean isContainZero = false;

        int size = mWordList.size();
        // The loop counts from 1 so that i == size marks the final word; with three words, only
        // the item at index 2 gets isLast true.
        for (int i = 1; i <= size; i++) {
            WorkDetailResponse.DataBean.WordBean itemBean = mWordList.get(i - 1);
            RecordItem recordItem = new RecordItem(itemBean.getName(), i == size, hasPicResult, hasEn2CNResult, hasCn2EnResult,
                    mPicQuesMap.get(itemBean.getCode()), mEn2CnQuesMap.get(itemBean.getCode()), mCn2EnQuesMap.get(itemBean.getCode()));
            mData.add(recordItem);

            // isAllPassed stays true only if every word's isCorrect returns true.
            if (isAllPassed && !recordItem.isCorrect()) {
                isAllPassed = false;
            }

            // This flag becomes true as soon as any single word is correct, and it is passed to
            // WarningItem as its second argument.
            if (!isContainZero && recordItem.isCorrect()) {
                isContainZero = true;
            }
        }

        // The warning row is always appended last, after all word rows.
        mData.add(new WarningItem(isAllPassed, isContainZero));
    }

    private void fillQuestion2Map(Map<String, WorkDetailResponse.DataBean.QuesBeanX.QuesBean> map, List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList) {
        // A null map or an empty question list leaves the map unchanged.
        if (null == map || CollectionUtil.isEmpty(quesList)) {
            return;
        }
        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean item : quesList) {
            // A duplicate rescode overwrites the earlier entry, so the last question with that
            // code wins.
            map.put(item.getRescode(), item);
        }
    }

    /**
     * Holds one word's row: its column visibility flags and the question matched in each type, or
     * null when the word has none.
     */
    static class RecordItem implements EnglishWordReadingReportViewBinder.EnglishWordReadingReport {
        String mWord;
        boolean mLast;
        boolean mShowPicResult;
        boolean mShowEn2CnResult;
        boolean mShowCn2EnResult;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mPicQues;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mEn2CnQues;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mCn2EnQues;

        RecordItem(String word, boolean isLast, boolean showPicResult, boolean showEn2CnResult, boolean showCn2EnResult,
                   WorkDetailResponse.DataBean.QuesBeanX.QuesBean picQues, WorkDetailResponse.DataBean.QuesBeanX.QuesBean en2CnQues, WorkDetailResponse.DataBean.QuesBeanX.QuesBean cn2EnQues) {
            mWord = word;
            mLast = isLast;
            mShowPicResult = showPicResult;
            mShowEn2CnResult = showEn2CnResult;
            mShowCn2EnResult = showCn2EnResult;
            mPicQues = picQues;
            mEn2CnQues = en2CnQues;
            mCn2EnQues = cn2EnQues;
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
        public boolean isCorrect() {
            // A type is only counted when its column is shown and this word has a question for it.
            // For example, pic score 100 and En2Cn score 80 give true, then false. A word with no
            // counted types stays correct.
            boolean correct = true;
            if (showPicResult() && hasPicResult()) {
                correct = isPicCorrect();
            }

            if (showEn2CnResult() && hasEn2CnResult()) {
                correct = correct && isEn2CnCorrect();
            }

            if (showCn2EnResult() && hasCn2EnResult()) {
                correct = correct && isCn2EnCorrect();
            }

            return correct;
        }

        @Override
        public boolean showPicResult() {
            return mShowPicResult;
        }

        @Override
        public boolean hasPicResult() {
            return mPicQues != null;
        }

        @Override
        public boolean isPicCorrect() {
            // Only an exact score of 100.0 counts as correct, so 99.9 fails; a null question is
            // never correct.
            return mPicQues != null && Double.compare(mPicQues.getScore(), 100.0d) == 0;
        }

        @Override
        public boolean showEn2CnResult() {
            return mShowEn2CnResult;
        }

        @Override
        public boolean hasEn2CnResult() {
            return mEn2CnQues != null;
        }

        @Override
        public boolean isEn2CnCorrect() {
            return mEn2CnQues != null && Double.compare(mEn2CnQues.getScore(), 100.0d) == 0;
        }

        @Override
        public boolean showCn2EnResult() {
            return mShowCn2EnResult;
        }

        @Override
        public boolean hasCn2EnResult() {
            return mCn2EnQues != null;
        }

        @Override
        public boolean isCn2EnCorrect() {
            return mCn2EnQues != null && Double.compare(mCn2EnQues.getScore(), 100.0d) == 0;
        }
    }

    /**
     * Represents the summary row that closes the list; the word-reading report always uses the
     * two-argument constructor.
     */
    static class WarningItem implements EnglishReportWarningViewBinder.EnglishReportWarning {
        private boolean mAllPassed;
        private boolean mIsHasGreen;

        /**
         * The one-argument form leaves mIsHasGreen at its default of false.
         */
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

        /**
         * Returns the flag that convertData sets when any word was correct.
         */
        @Override
        public boolean mIsContainZero() {
            return mIsHasGreen;
        }

        /**
         * Fixed answers mark this warning as belonging to a word report rather than an article.
         */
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
