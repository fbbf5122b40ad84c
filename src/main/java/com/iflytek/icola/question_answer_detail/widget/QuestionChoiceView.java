/*
 * Builds the statistics block for one choice sub-question from an AnswerDetailBean: a title, a
 * numbered sub-title, a correct-rate line and an expandable list of answer groups. The constructor
 * reads the submit count and the standard answer, inflates the layout, then initView binds the
 * text views and fills the list. The sub-title-ignore flag from the answer data drives both text
 * lines. Answer groups come from GroupModel and are shown through QuestionChoiceRecyclerAdapter,
 * with the first group open and header taps toggling each group.
 */
package com.iflytek.icola.question_answer_detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.AnswerDetailBean;
import com.iflytek.icola.question_answer_detail.model.ExpandableGroupEntity;
import com.iflytek.icola.question_answer_detail.model.GroupModel;
import com.iflytek.icola.question_answer_detail.widget.adapter.QuestionChoiceRecyclerAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择题类型
 */
@SuppressLint("ViewConstructor")
public class QuestionChoiceView extends LinearLayout {
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView rightRateTextView;
    private RecyclerView choiceRecyclerView;
    private Context mContext;
    private String mTitleName;
    private int mSubTitleQueSort;
    private AnswerDetailBean mAnswerDetailBean;
    private String standardAnswer;
    private int submitCount;

    /**
     * getAnswerData() is dereferenced here, so the bean must carry answer data before
     * construction.
     */
    public QuestionChoiceView(Context context, AnswerDetailBean answerDetailBean, String titleName, int subTitleQueSort) {
        super(context);
        this.mContext = context;
        this.mTitleName = titleName;
        this.mSubTitleQueSort = subTitleQueSort;
        this.mAnswerDetailBean = answerDetailBean;
        this.submitCount = mAnswerDetailBean.getSubmitCount();
        this.standardAnswer = mAnswerDetailBean.getAnswerData().getSubStandardAnswer();
        LayoutInflater.from(context).inflate(R.layout.phcmn_view_choice_question, this);
        initView();
    }

    private void initView() {
        titleTextView = findViewById(R.id.com_view_choice_question_title);
        subTitleTextView = findViewById(R.id.com_view_choice_question_sub_title);
        rightRateTextView = findViewById(R.id.com_view_choice_question_right_rate);
        choiceRecyclerView = findViewById(R.id.com_view_choice_question_recycler);

        setChoiceView();
        initRecyclerView();
    }

    private void setChoiceView() {
        // Read once and passed to both setters, so the rate line and the sub-title agree on the
        // ignored state.
        boolean isSubTitleIgnore = mAnswerDetailBean.getAnswerData().isSubTitleIgnore();

        titleTextView.setText(mTitleName);

        setSubRightRateTextView(isSubTitleIgnore);
        setSubTitleTextView(isSubTitleIgnore);
    }

    private void initRecyclerView() {
        // No answer data or an empty answer list returns here, leaving the recycler without a
        // layout manager or adapter, so the list shows nothing.
        if (mAnswerDetailBean.getAnswerData() == null) {
            return;
        }
        List<AnswerDetailBean.AnswerData.AnswerDetailData> answerDetailList = mAnswerDetailBean.getAnswerData().getAnswerSituation();
        if (!CollectionUtil.notEmpty(answerDetailList)) {
            return;
        }

        choiceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The submit count and standard answer read in the constructor feed the grouping. The
        // final false argument is passed as it stands.
        ArrayList<ExpandableGroupEntity> groupEntityList =
                GroupModel.getSingleQuestionExpandableGroups(answerDetailList, submitCount, standardAnswer, false);
        final QuestionChoiceRecyclerAdapter adapter = new QuestionChoiceRecyclerAdapter(mContext, groupEntityList);
        //默认展开第一个分组
        if (groupEntityList.get(0).getChildren().getChildSize() > 0) {
            adapter.expandGroup(0);
        }
        // Each header tap collapses an open group or opens a closed one, independently of the
        // other groups.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                QuestionChoiceRecyclerAdapter recyclerAdapter = (QuestionChoiceRecyclerAdapter) adapter;
                if (recyclerAdapter.isExpand(groupPosition)) {
                    recyclerAdapter.collapseGroup(groupPosition);
                } else {
                    recyclerAdapter.expandGroup(groupPosition);
                }
            }
        });
        choiceRecyclerView.setAdapter(adapter);
    }

    /**
     * 小题标题
     */
    private void setSubTitleTextView(boolean isSubTitleIgnore) {
        // The sort number is formatted into the string resource. When ignored, the text is greyed
        // and struck through. The paint flags are replaced rather than added to, and anti-aliasing
        // is kept on.
        String subTitle = mContext.getString(R.string.view_choice_question_number_sub_title, mSubTitleQueSort);
        if (isSubTitleIgnore) {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.text_8C8C8C));
            subTitleTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            subTitleTextView.setText(subTitle);
        }
    }


    /**
     * 正确率
     */
    private void setSubRightRateTextView(boolean isSubTitleIgnore) {
        // An ignored sub-question shows a fixed text instead of a rate. A negative rate shows a
        // blank placeholder in grey.
        if (isSubTitleIgnore) {
            rightRateTextView.setText(R.string.view_choice_question_not_do_it);
        } else {
            double rightRate = mAnswerDetailBean.getAnswerData().getSubRightRate();
            if (rightRate < 0) {
                rightRateTextView.setText(R.string.blank_str);
                rightRateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.text_8C8C8C));
            } else {
                String rightRateStr = replaceStr(rightRate);
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // Builds the label, the number and "%" as three coloured spans, so only the number
                // is highlighted.
                ssb.append(SpannableStringUtil.addTextColor(mContext.getString(R.string.right_rate), "#8C8C8C")).append(SpannableStringUtil.addTextColor(rightRateStr, "#00BAFF"))
                        .append(SpannableStringUtil.addTextColor("%", "#8C8C8C"));
                rightRateTextView.setText(ssb);
            }
        }
    }

    /**
     * Formats a fraction as a whole percentage in the default locale and strips the percent sign.
     * For example, 0.756 gives "76%" and then "76". The caller appends its own "%".
     */
    private String replaceStr(double rate) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        String p = nf.format(rate);
        return p.replace("%", "");
    }
}
