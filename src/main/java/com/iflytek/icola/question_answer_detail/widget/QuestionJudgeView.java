/*
 * Builds a result card for one judge question from an AnswerDetailBean. The constructor caches the
 * submit count and standard answer, inflates the layout and calls initView, which looks up the
 * views and fills them in order. setJudgeView writes the title, the question number (plain or
 * greyed and struck through) and the rate label, which shows a not-done text, a blank text or a
 * coloured percentage. initRecyclerView then passes the answer situation rows through GroupModel
 * into an expandable grouped adapter. All data is read once at construction and nothing here
 * refreshes it later.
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
import com.iflytek.icola.question_answer_detail.widget.adapter.QuestionJudgeRecyclerAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>判断题</p>
 */
@SuppressLint("ViewConstructor")
public class QuestionJudgeView extends LinearLayout {
    private Context mContext;
    private String mTitleName;
    private int mSubTitleQueSort;
    private AnswerDetailBean mAnswerDetailBean;
    private TextView titleTextView,subTitleTextView,rightRateTextView;
    private RecyclerView judgeRecyclerView;
    /**
     * submitCount and standardAnswer are read once in the constructor and later passed to
     * GroupModel when the answer groups are built.
     */
    private int submitCount;
    private String standardAnswer;

    public QuestionJudgeView(final Context context, AnswerDetailBean answerDetailBean, String titleQueSort,int sortNum){
        super(context);
        mContext = context;
        mTitleName = titleQueSort;
        mSubTitleQueSort = sortNum;
        mAnswerDetailBean = answerDetailBean;
        // Both the bean and its answer data are dereferenced here, so neither may be null when the
        // view is constructed.
        submitCount = mAnswerDetailBean.getSubmitCount();
        standardAnswer = mAnswerDetailBean.getAnswerData().getSubStandardAnswer();
        // Inflating with this view as root attaches the layout's children under it, so initView
        // must run after this call for findViewById to find them.
        LayoutInflater.from(context).inflate(R.layout.phcmn_view_judge_question, this);
        initView();
    }

    /**
     * 初始化页面控件
     */
    private void initView(){
        titleTextView = (TextView) findViewById(R.id.com_view_judge_question_title);
        subTitleTextView = (TextView) findViewById(R.id.com_view_judge_question_sub_title);
        rightRateTextView = (TextView) findViewById(R.id.com_view_judge_question_right_rate);
        judgeRecyclerView = (RecyclerView) findViewById(R.id.com_view_judge_question_recycler);
        //设置页面内容
        setJudgeView();
        //显示可展开的RecyclerView
        initRecyclerView();
    }

    /**
     * 设置页面内容
     */
    private void setJudgeView(){
        // One flag drives both labels: when it is set, the number is greyed and struck through and
        // the rate label shows the not-done text instead of a percentage.
        boolean subTitleIgnore = mAnswerDetailBean.getAnswerData().isSubTitleIgnore();
        titleTextView.setText(mTitleName);
        //设置问题序号
        setSubRightRateTextView(subTitleIgnore);
        //设置得分率
        setSubTitleTextView(subTitleIgnore);
    }

    /**
     * 设置问题的序号
     * @param subTitleIgnore 是否忽略
     */
    private void setSubRightRateTextView(boolean subTitleIgnore){
        String subTitle = mContext.getString(R.string.view_choice_question_number_sub_title,mSubTitleQueSort);
        if (subTitleIgnore) {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setTextColor(ContextCompat.getColor(mContext,R.color.text_8C8C8C));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing
            // rather than adding to the existing flags.
            subTitleTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            subTitleTextView.setText(subTitle);
        }
    }

    /**
     * 设置问题的得分率和未完成
     * @param subTitleIgnore 是否忽略
     */
    private void setSubTitleTextView(boolean subTitleIgnore){
        if(subTitleIgnore){
            rightRateTextView.setText(R.string.view_choice_question_not_do_it);
        }else{
            double rightRate = mAnswerDetailBean.getAnswerData().getSubRightRate();
            //题目空着不做
            if(rightRate < 0){
                // A negative rate is a marker, not a value, so no percentage is built and the
                // label is shown in grey.
                rightRateTextView.setText(R.string.blank_str);
                rightRateTextView.setTextColor(ContextCompat.getColor(mContext,R.color.text_8C8C8C));
            }else{
                String replaceStrItem = replaceStr(rightRate);
                // The rate is split into three spans so that only the number is highlighted; for
                // example, a rate of 0.756 gives the grey right-rate label, then "76" in blue,
                // then a grey "%".
                SpannableStringBuilder builder =
                        new SpannableStringBuilder()
                                .append(SpannableStringUtil.addTextColor(mContext.getString(R.string.right_rate), "#8C8C8C"))
                                .append(SpannableStringUtil.addTextColor(replaceStrItem,"#00BAFF"))
                                .append(SpannableStringUtil.addTextColor("%", "#8C8C8C"));
                rightRateTextView.setText(builder);
            }
        }
    }

    /**
     * Formats a fraction as a whole percentage in the default locale and strips the sign so the
     * caller can colour it separately; 0.756 becomes "76%" and then "76", and 1.0 becomes "100".
     */
    private String replaceStr(double origin){
        return NumberFormat.getPercentInstance().format(origin).replace("%", "");
    }

    /**
     * 初始化Recycler数据
     */
    private void initRecyclerView() {
        // When there is no answer data or the answer situation list is empty, the recycler gets
        // neither a layout manager nor an adapter, so it shows nothing.
        if(mAnswerDetailBean.getAnswerData() != null){
            List<AnswerDetailBean.AnswerData.AnswerDetailData> answerData = mAnswerDetailBean.getAnswerData().getAnswerSituation();
            if(CollectionUtil.notEmpty(answerData)) {
                judgeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ArrayList<ExpandableGroupEntity> groups = GroupModel.getSingleQuestionExpandableGroups(answerData,submitCount,standardAnswer,true);
                QuestionJudgeRecyclerAdapter adapter = new QuestionJudgeRecyclerAdapter(mContext, groups);
                // Only the first group starts expanded, and only when it has children.
                if (groups.get(0).getChildren().getChildSize() > 0) {
                    adapter.expandGroup(0);
                }
                adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                        QuestionJudgeRecyclerAdapter judgeRecyclerAdapter = (QuestionJudgeRecyclerAdapter) adapter;
                        // Each header tap toggles the tapped group; the adapter passed in is the
                        // one set on the recycler below, so the cast holds.
                        if (judgeRecyclerAdapter.isExpand(groupPosition)) {
                            judgeRecyclerAdapter.collapseGroup(groupPosition);
                        } else {
                            judgeRecyclerAdapter.expandGroup(groupPosition);
                        }
                    }
                });
                judgeRecyclerView.setAdapter(adapter);
            }
        }
    }
}
