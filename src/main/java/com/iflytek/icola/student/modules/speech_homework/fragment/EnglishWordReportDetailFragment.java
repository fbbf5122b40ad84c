/*
 * Shows the report for a whole word assignment: an average score at the top and one pager tab for
 * each kind of question group present. newInstance copies the word list and question groups into
 * arguments; initData unpacks them and, when both are non-empty, prepareData passes each group
 * through sortWordQuestion, slots it by its qtype code, averages every question score and builds
 * mTabList. initView then feeds mScore to the score view and mTabList to WordReportPagerAdapter,
 * which creates each child report fragment on first request and keeps it in a field.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.speech_view.HomeworkDetailReportScoreView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class EnglishWordReportDetailFragment extends BaseMvpFragment {
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUES_LIST = "word_ques_list";

    /**
     * Average over every individual question in all groups; stays 0 when initData returns early or
     * there are no questions.
     */
    private double mScore = 0;

    private List<WorkDetailResponse.DataBean.WordBean> mWordBeanList;//一个单词作业中的所有单词
    private List<WorkDetailResponse.DataBean.QuesBeanX> mQuesBeanList;//单词作业中的所有题目（每种单词题型对应一个题目）
    /**
     * Listen, speak and write keep a single group each, so a later group of the same kind replaces
     * an earlier one; read groups are all kept.
     */
    private WorkDetailResponse.DataBean.QuesBeanX mListenQuesBean = null;
    private WorkDetailResponse.DataBean.QuesBeanX mSpeakQuesBean = null;
    private List<WorkDetailResponse.DataBean.QuesBeanX> mReadQuesBeanList = new ArrayList<>();
    private WorkDetailResponse.DataBean.QuesBeanX mWriteQuesBean = null;

    private EnglishListenerReportDetailFragment mListenerFragment;  //听
    private EnglishSpeakReportDetailFragment mSpeakFragment;        //说
    private EnglishReadReportDetailFragment mReadFragment;          //读
    private EnglishWriteReportDetailFragment mWriteFragment;        //写

    /**
     * mTabName is the title getPageTitle returns for the tab.
     */
    enum TabItem {
        LISTENING("\u542c"), SPEAKING("\u8bf4"), READING("\u8bfb"), WRITING("\u5199");
        String mTabName;

        TabItem(String tab) {
            mTabName = tab;
        }
    }

    /**
     * Holds only tabs whose group exists, in listening, speaking, reading, writing order; pager
     * positions index into it.
     */
    private List<TabItem> mTabList = new ArrayList<>();

    /**
     * Both lists are copied into new ArrayLists because the Bundle stores ArrayList; passing null
     * for either throws.
     */
    public static EnglishWordReportDetailFragment newInstance(List<WorkDetailResponse.DataBean.WordBean> list,
                                                              List<WorkDetailResponse.DataBean.QuesBeanX> quesBeanXList) {
        Bundle args = new Bundle();
        EnglishWordReportDetailFragment fragment = new EnglishWordReportDetailFragment();
        args.putParcelableArrayList(EXTRA_WORD_LIST, new ArrayList<>(list));
        args.putParcelableArrayList(EXTRA_WORD_QUES_LIST, new ArrayList<>(quesBeanXList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_report_detail;
    }

    @Override
    public void initData() {
        final Bundle args = getArguments();
        if (args != null) {
            mWordBeanList = args.getParcelableArrayList(EXTRA_WORD_LIST);
            mQuesBeanList = args.getParcelableArrayList(EXTRA_WORD_QUES_LIST);
        }
        // With either list empty prepareData is skipped, leaving mScore at 0 and mTabList empty,
        // so the pager shows no pages.
        if (CollectionUtil.isEmpty(mWordBeanList) || CollectionUtil.isEmpty(mQuesBeanList)) {
            return;
        }
        prepareData();
    }

    @Override
    public void initView() {
        XTabLayout tabLayout = $(R.id.tab_layout);
        ViewPager viewPager = $(R.id.viewpager_report);
        tabLayout.setupWithViewPager(viewPager);
        HomeworkDetailReportScoreView homeworkDetailReportScoreView = $(R.id.homework_detail_report_score);
        // Must run after initData, where mScore is computed.
        homeworkDetailReportScoreView.setScore(mScore);
        viewPager.setAdapter(new WordReportPagerAdapter(getChildFragmentManager()));
    }

    private void prepareData() {
        //总分
        if (!CollectionUtil.isEmpty(mQuesBeanList)) {
            int count = 0;//该单词作业的题目总数
            for (WorkDetailResponse.DataBean.QuesBeanX quesBeanX : mQuesBeanList) {
                sortQuestion(quesBeanX);
                //保存每种类型的题目
                switch (quesBeanX.getQtype()) {
                    case "20102":
                        mSpeakQuesBean = quesBeanX;
                        break;
                    case "20103":
                        mListenQuesBean = quesBeanX;
                        break;
                    case "20108":
                        mListenQuesBean = quesBeanX;
                        break;
                    case "20104":
                        mReadQuesBeanList.add(quesBeanX);
                        break;
                    case "20106":
                        mReadQuesBeanList.add(quesBeanX);
                        break;
                    case "20105":
                        mReadQuesBeanList.add(quesBeanX);
                        break;
                    case "20107":
                        mWriteQuesBean = quesBeanX;
                        break;
                    default:
                        break;
                }
                //计算总分
                for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean : quesBeanX.getQues()) {
                    mScore += quesBean.getScore();
                    ++count;
                }
            }
            //所有单词的得分总和/该单词作业的题目总数
            if (count != 0) {
                mScore = mScore / count;
            }
        }

        //根据每种类型的题目，产生tab
        mTabList.clear();
        if (mListenQuesBean != null) {
            mTabList.add(TabItem.LISTENING);
        }
        if (mSpeakQuesBean != null) {
            mTabList.add(TabItem.SPEAKING);
        }
        if (!CollectionUtil.isEmpty(mReadQuesBeanList)) {
            mTabList.add(TabItem.READING);
        }
        if (mWriteQuesBean != null) {
            mTabList.add(TabItem.WRITING);
        }
    }

    //题目排序
    private void sortQuestion(WorkDetailResponse.DataBean.QuesBeanX quesBeanX) {
        WorkDetailResponse.DataBean.QuesBeanX.sortWordQuestion(quesBeanX.getQues(), mWordBeanList);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Child fragments live in the child fragment manager; each is created once and cached in its
     * field, so later getItem calls for the same tab return the same instance.
     */
    class WordReportPagerAdapter extends FragmentPagerAdapter {
        WordReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns mTabList.size(), so position always indexes into mTabList.
            final TabItem tabRes = mTabList.get(position);
            Fragment item;
            switch (tabRes) {
                case LISTENING:
                    if (mListenerFragment == null) {
                        mListenerFragment = EnglishListenerReportDetailFragment.newInstance(mWordBeanList, mListenQuesBean);
                    }
                    item = mListenerFragment;
                    break;
                case READING:
                    if (mReadFragment == null) {
                        mReadFragment = EnglishReadReportDetailFragment.newInstance(mWordBeanList, mReadQuesBeanList);
                    }
                    item = mReadFragment;
                    break;
                case WRITING:
                    if (mWriteFragment == null) {
                        mWriteFragment = EnglishWriteReportDetailFragment.newInstance(mWordBeanList, mWriteQuesBean);
                    }
                    item = mWriteFragment;
                    break;
                case SPEAKING:
                    if (mSpeakFragment == null) {
                        // The speak child filters the words against mSpeakQuesBean itself in its
                        // newInstance.
                        mSpeakFragment = EnglishSpeakReportDetailFragment.newInstance(mWordBeanList, mSpeakQuesBean);
                    }
                    item = mSpeakFragment;
                    break;
                default:
                    item = new Fragment();
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).mTabName;
        }
    }
}
