/*
 * Shows the report for an English speech homework one page at a time, with previous and next
 * buttons to move between pages. initData reads the homework from the launching intent and
 * flattens it into mAllData: all word question groups merge into one page at the front, and each
 * other sub-question becomes its own page. refresh then shows the page at mIndex, setting the
 * title and bottom buttons and showing that page's fragment. Fragments are created only when first
 * visited, kept in mReportFragments and afterwards hidden or shown, so going back to a page reuses
 * its fragment. refresh reads mAllData and mIndex, so it needs initData to have run first.
 */
package com.iflytek.icola.student.modules.speech_homework.online_report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.fragment.EnglishReadAloudReportDetailFragment;
import com.iflytek.icola.student.modules.speech_homework.fragment.EnglishSituationalDialogueSentenceReportDetailFragment;
import com.iflytek.icola.student.modules.speech_homework.fragment.EnglishWordReportDetailNewFragment;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功   能：多模块在线提交作业详情页
 */
public class EnglishIntensiveTrainingReportDetailActivity extends StudentBaseMvpActivity  implements View.OnClickListener {
    private static final String EXTRA_HOMEWORK_DATA = "data";
    private static final String EXTRA_SHOW_INDEX = "index";

    private Context mContext;

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView mTvPrevious;
    private TextView mTvNext;
    private WorkDetailResponse.DataBean mHomeworkData;
    private List<ItemData> mAllData = new ArrayList<>();
    private int mIndex;

    private View mBottomView;

    private Fragment[] mReportFragments;
    private Fragment mCurrentShowFragment;

    /**
     * The index picks the page to open first; initData clamps it to the last page when it is too
     * large.
     */
    public static void start(Context context, int index, WorkDetailResponse.DataBean homeworkData) {
        Intent intent = new Intent(context, EnglishIntensiveTrainingReportDetailActivity.class);
        intent.putExtra(EXTRA_SHOW_INDEX, index);
        intent.putExtra(EXTRA_HOMEWORK_DATA, homeworkData);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_english_intensive_training_report_detail_activity;
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        // Defaults to page 0 when the caller passed no index.
        mIndex = intent.getIntExtra(EXTRA_SHOW_INDEX, 0);
        mHomeworkData = intent.getParcelableExtra(EXTRA_HOMEWORK_DATA);
        if (mHomeworkData == null) {
            finish();
            return;
        }
        convertData();
        // One slot per page, filled lazily by refresh; its length must match mAllData, since
        // refresh indexes both with mIndex.
        mReportFragments = new Fragment[mAllData.size()];
        if (mAllData.isEmpty()) {
            finish();
            return;
        }
        // For example, with 5 pages and a requested index of 7, mIndex becomes 4.
        if (mIndex >= mAllData.size()) {
            mIndex = mAllData.size() - 1;
        }
    }

    @Override
    public void initView() {
        backImageView = $(R.id.student_new_title_layout_back_img);
        titleTextView = $(R.id.student_new_title_layout_title_txt);
        mTvPrevious = $(R.id.tv_previous);
        mTvNext = $(R.id.tv_next);
        mBottomView = $(R.id.ll_bottom_container);

        backImageView.setOnClickListener(this);
        // Shows the starting page as soon as the views are found.
        refresh();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.student_new_title_layout_back_img){
            finish();
        }else if(i == R.id.tv_previous){
            // Does nothing on the first page, where refresh also hides this button.
            if (mIndex > 0) {
                mIndex--;
                refresh();
            }
        }else if(i == R.id.tv_next){
            // On the last page the next button is labelled back and closes the screen instead of
            // advancing.
            if (mIndex == mAllData.size() - 1) {
                // 关闭页面
                finish();
            } else if (mIndex < mAllData.size() - 1) {
                mIndex++;
                refresh();
            }
        }
    }

    private void refresh() {
        // Returns when there is nothing to show, for example when initData ended the page early.
        if (mAllData.isEmpty()) {
            return;
        }
        // A single page needs no navigation, so the whole bottom bar is hidden.
        if (mAllData.size() == 1) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mTvPrevious.setVisibility(mIndex == 0 ? View.GONE : View.VISIBLE);
            mTvNext.setText(mIndex == mAllData.size() - 1 ? R.string.student_label_back : R.string.student_homework_report_btn_txt_next);
        }

        ItemData itemData = mAllData.get(mIndex);
        titleTextView.setText(getActivityTitle(mIndex, itemData));
        Fragment reportFragment = mReportFragments[mIndex];
        // Builds the fragment on the first visit to a page and caches it for later visits.
        if (reportFragment == null) {
            reportFragment = createFragment(itemData);
            mReportFragments[mIndex] = reportFragment;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment not yet in the container is added, and the one currently shown is hidden; on
        // the very first call there is none to hide. An already added fragment is only switched to
        // visible.
        if (!reportFragment.isAdded()) {
            ft.add(R.id.fragment_container, reportFragment);
            if (mCurrentShowFragment != null) { // 隐藏已经添加的
                ft.hide(mCurrentShowFragment);
            }
        } else {
            ft.hide(mCurrentShowFragment).show(reportFragment);
        }
        // Allows the commit even after the activity state has been saved, at the cost of that
        // change possibly not being restored.
        ft.commitAllowingStateLoss();
        // Recorded after the commit so the next refresh knows which fragment to hide.
        mCurrentShowFragment = reportFragment;
    }

    private String getActivityTitle(int index, ItemData itemData) {
        // Pads the one-based page number to two digits: index 0 gives "01 ", index 9 gives "10 ".
        String num = (index + 1 < 10) ? "0" + (index + 1) + " " : (index + 1) + " ";
        String questionType = itemData.questionType();
        if (TextUtils.equals(questionType, "20113")) {
            return num + mContext.getString(R.string.student_label_situational_dialogue_title);
        } else if (TextUtils.equals(questionType, "20112")) {
            return num + mContext.getString(R.string.student_label_article_read_title);
        } else if (TextUtils.equals(questionType, "20121")) {
            return num + mContext.getString(R.string.student_label_custome_article_read_title);
        } else if (TextUtils.equals(questionType, "20101")) {
            return num + mContext.getString(R.string.student_label_word_recognition_title);
        } else if (TextUtils.equals(questionType, "20117")) {
            return num + mContext.getString(R.string.student_label_partion_title);
        } else if (TextUtils.equals(questionType, "20120")) {
            return num + mContext.getString(R.string.student_label_custom_partion_title);
        } else {
            // Unknown types get an empty title, without the page number.
            return "";
        }
    }

    /**
     * Three types share the dialogue-sentence fragment and two share the read-aloud fragment. The
     * merged word page gets the homework's word data plus every word group, and any other type
     * gets an empty Fragment.
     */
    private Fragment createFragment(ItemData itemData) {
        String questionType = itemData.questionType();
        if (TextUtils.equals(questionType, "20113") || TextUtils.equals(questionType, "20117") || TextUtils.equals(questionType, "20120")) {
            return EnglishSituationalDialogueSentenceReportDetailFragment.newInstance(itemData.mQues);
        } else if (TextUtils.equals(questionType, "20112") || TextUtils.equals(questionType, "20121")) {
            return EnglishReadAloudReportDetailFragment.newInstance(itemData.mQues);
        } else if (TextUtils.equals(questionType, "20101")) { // 单词题合并在一起展示
            return EnglishWordReportDetailNewFragment.newInstance(mHomeworkData.getWord(), itemData.mQList);
        }
        return new Fragment();
    }

    /**
     * Adds nothing when the homework has no question groups, and initData then closes the page.
     */
    private void convertData() {
        List<WorkDetailResponse.DataBean.QuesBeanX> quesBeanXs = mHomeworkData.getQues();
        if (CollectionUtil.isEmpty(quesBeanXs)) {
            return;
        }

        List<WorkDetailResponse.DataBean.QuesBeanX> wordQuestions = new ArrayList<>();
        for (WorkDetailResponse.DataBean.QuesBeanX quesBeanX : quesBeanXs) {
            // Groups with no sub-questions are skipped, so they never become pages.
            if (CollectionUtil.isEmpty(quesBeanX.getQues())) {
                continue;
            }
            if (CommonAppConst.QuestionType.isWordQuestion(quesBeanX.getQtype())) {
                wordQuestions.add(quesBeanX);
            } else {
                // Each sub-question of a non-word group becomes its own page, in the order the
                // groups arrive.
                mAllData.addAll(convertArticleItems(quesBeanX));
            }
        }
        // For example, groups [article A with 2 sub-questions, word W1, word W2] become the pages
        // [words (W1, W2), A1, A2]. The word page gets type "20101" whatever the groups' own types
        // are, and that type is what picks its title and fragment.
        if (!CollectionUtil.isEmpty(wordQuestions)) {
            mAllData.add(0, new ItemData("20101", wordQuestions));
        }
    }

    /**
     * Every item shares the group's qtype; only its sub-question differs.
     */
    private List<ItemData> convertArticleItems(WorkDetailResponse.DataBean.QuesBeanX quesBeanX) {
        List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
        String type = quesBeanX.getQtype();
        List<ItemData> itemDatas = new ArrayList<>();
        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean : quesBeans) {
            itemDatas.add(new ItemData(type, quesBean));
        }
        return itemDatas;
    }

    /**
     * One page of the report: an article page holds a single sub-question in mQues, and the merged
     * word page holds its word groups in mQList. Only the field matching the constructor used is
     * set, and the other stays null.
     */
    private static class ItemData {
        String mType;
        List<WorkDetailResponse.DataBean.QuesBeanX> mQList;
        WorkDetailResponse.DataBean.QuesBeanX.QuesBean mQues;

        ItemData(String type, WorkDetailResponse.DataBean.QuesBeanX.QuesBean ques) {
            mType = type;
            mQues = ques;
        }

        ItemData(String type, List<WorkDetailResponse.DataBean.QuesBeanX> ques) {
            mType = type;
            mQList = ques;
        }

        String questionType() {
            return mType;
        }

        /**
         * Returns one fixed label for word question types and another for all other types.
         */
        String title() {
            if (CommonAppConst.QuestionType.isWordQuestion(questionType())) {
                return "单词报告";
            }
            return "课文报告";
        }
    }
}
