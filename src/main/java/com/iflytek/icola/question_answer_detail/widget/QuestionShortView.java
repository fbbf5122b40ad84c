/*
 * Builds a result card for one short-answer question from an AnswerDetailBean and an optional
 * typical-student response. The constructor caches counts and the standard answer, inflates the
 * layout and calls initView, which finds every view and hands off to initPageData. An ignored
 * question hides the answer list, typical-student section and standard-answer section and shows
 * only the not-done label. Otherwise the rate label, expandable answer list and typical-student
 * list are filled when answer rows exist, and the standard-answer pictures are set in every case.
 * The view is also the click listener on the typical-student name row, folding and unfolding that
 * list.
 */
package com.iflytek.icola.question_answer_detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.AnswerDetailBean;
import com.iflytek.icola.question_answer_detail.model.AnswerHelp;
import com.iflytek.icola.question_answer_detail.model.ExpandableGroupEntity;
import com.iflytek.icola.question_answer_detail.model.GroupModel;
import com.iflytek.icola.question_answer_detail.model.response.TypicalStudentResponse;
import com.iflytek.icola.question_answer_detail.widget.adapter.QuestionShortRecyclerAdapter;
import com.iflytek.icola.question_answer_detail.widget.adapter.TypicalStudentAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import com.iflytek.icola.question_answer_detail.model.ImageInfo;

import java.util.List;

/**
 * <p>简答题</p>
 */
@SuppressLint("ViewConstructor")
public class QuestionShortView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private String mTitleName;
    /**
     * submitCount, unCorrectNum and standardAnswer are read once in the constructor and handed to
     * GroupModel when the answer rows are grouped.
     */
    private int mSubTitleQueSort, submitCount;
    private final int unCorrectNum;
    private AnswerDetailBean mAnswerDetailBean;
    private TextView titleTextView, subTitleTextView, rightRateTextView;
    private RecyclerView shortRecyclerView;
    private View splitLineView, typicalSplitView;
    private LinearLayout typicalLinearLayout, standardLinearLayout;
    private RelativeLayout nameRelativeLayout;
    private TextView typicalTextView, noAddTextView;
    private ImageView typicalImageView;
    private RecyclerView typicalRecyclerView;
    private ChoosePictureWidget chooseImgWidget;

    private String standardAnswer;
    /**
     * True while the typical-student list is folded; onClick flips it on each tap, so it must
     * start true to match the hidden list that initTypicalView sets up.
     */
    private boolean clickTypical = true;

    /**
     * May be null; initTypicalView treats a null response, null data or an empty list as zero
     * students.
     */
    private TypicalStudentResponse mTypicalStudentResponse;
    public QuestionShortView(final Context context, AnswerDetailBean answerDetailBean, String titleQueSort,
                             int sortNum, TypicalStudentResponse response){
        super(context);
        mContext = context;
        mTitleName = titleQueSort;
        mSubTitleQueSort = sortNum;
        mAnswerDetailBean = answerDetailBean;
        submitCount = mAnswerDetailBean.getSubmitCount();
        // The bean and its answer data are dereferenced here, so both must be non-null.
        unCorrectNum = mAnswerDetailBean.getAnswerData().getUnCorrectNum();
        standardAnswer = mAnswerDetailBean.getAnswerData().getSubStandardAnswer();
        mTypicalStudentResponse = response;
        // The layout must be inflated into this view before initView looks up its children.
        LayoutInflater.from(context).inflate(R.layout.phcmn_view_short_quetion, this);
        initView();
    }

    /**
     * 初始化页面控件
     */
    private void initView(){
        titleTextView = (TextView) findViewById(R.id.com_view_short_question_title);
        subTitleTextView = (TextView) findViewById(R.id.com_view_short_question_sort);
        rightRateTextView = (TextView) findViewById(R.id.com_view_short_question_right_rate);
        splitLineView = findViewById(R.id.com_view_short_question_split_line);
        shortRecyclerView = (RecyclerView) findViewById(R.id.com_view_short_question_recycler);
        typicalLinearLayout = (LinearLayout) findViewById(R.id.com_view_short_question_typical_layout);
        nameRelativeLayout = (RelativeLayout) findViewById(R.id.com_view_short_question_typical_name_layout);
        typicalTextView = (TextView) findViewById(R.id.com_view_short_question_stu_number);
        typicalImageView = (ImageView) findViewById(R.id.com_view_short_question_arrow);
        standardLinearLayout = (LinearLayout) findViewById(R.id.com_view_short_question_standard_layout);
        chooseImgWidget = (ChoosePictureWidget) findViewById(R.id.com_view_short_question_img_widget);
        noAddTextView = (TextView) findViewById(R.id.com_view_short_question_not_add);
        typicalRecyclerView = (RecyclerView) findViewById(R.id.com_view_short_question_typical_recycler);
        typicalSplitView = findViewById(R.id.com_view_short_question_typical_split_view);

        //设置页面内容
        initPageData();
    }

    /**
     * 设置页面内容
     */
    private void initPageData(){
        titleTextView.setText(mTitleName);
        AnswerDetailBean.AnswerData answerData = mAnswerDetailBean.getAnswerData();
        boolean subTitleIgnore = answerData.isSubTitleIgnore();
        String subTitle = mContext.getString(R.string.view_choice_question_number_sub_title,mSubTitleQueSort);
        // The correction state later decides whether a non-negative rate is shown as a percentage
        // or as the not-checked label.
        boolean isCorrected = GroupModel.getShortCorrectState(answerData);
        if (subTitleIgnore) {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setTextColor(ContextCompat.getColor(mContext,R.color.text_8C8C8C));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing
            // instead of adding to it.
            subTitleTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            subTitleTextView.setText(subTitle);
        }

        // Both branches set all four sections explicitly, so their visibility depends only on the
        // ignore flag.
        if(subTitleIgnore) {
            rightRateTextView.setText(R.string.view_choice_question_not_do_it);
            splitLineView.setVisibility(GONE);
            shortRecyclerView.setVisibility(GONE);
            typicalLinearLayout.setVisibility(GONE);
            standardLinearLayout.setVisibility(GONE);
        }else{
            splitLineView.setVisibility(VISIBLE);
            shortRecyclerView.setVisibility(VISIBLE);
            typicalLinearLayout.setVisibility(VISIBLE);
            standardLinearLayout.setVisibility(VISIBLE);

            List<AnswerDetailBean.AnswerData.AnswerDetailData> answerSituation = answerData.getAnswerSituation();
            // With an empty answer situation list, the rate label keeps its layout text and
            // neither recycler gets an adapter, while the standard answer below is still filled.
            if(CollectionUtil.notEmpty(answerSituation)){
                double rightRate = answerData.getSubRightRate();
                //题目空着不做
                if(rightRate < 0){
                    rightRateTextView.setText(R.string.blank_str);
                    rightRateTextView.setTextColor(ContextCompat.getColor(mContext,R.color.text_8C8C8C));
                }else{
                    // Even with a non-negative rate, an answer that is not yet corrected shows the
                    // grey not-checked label instead of a percentage.
                    if(!isCorrected){
                        rightRateTextView.setText(R.string.no_check);
                        rightRateTextView.setTextColor(ContextCompat.getColor(mContext,R.color.text_8C8C8C));
                    }else{
                        String replaceStrItem = replaceStr(rightRate);
                        // Three spans keep only the number highlighted; for example, a rate of 0.5
                        // gives the grey right-rate label, a blue "50" and a grey "%".
                        SpannableStringBuilder builder =
                                new SpannableStringBuilder()
                                        .append(SpannableStringUtil.addTextColor(mContext.getString(R.string.right_rate), "#8C8C8C"))
                                        .append(SpannableStringUtil.addTextColor(replaceStrItem,"#00BAFF"))
                                        .append(SpannableStringUtil.addTextColor("%", "#8C8C8C"));
                        rightRateTextView.setText(builder);
                    }
                }
                //设置recycler数据
                initRecyclerView(answerSituation);
                //设置典型学生
                initTypicalView(mTypicalStudentResponse);
            }
            // Runs whenever the question is not ignored, whether or not there are answer rows.
            initStandardView();
        }

    }

    /**
     * Turns a fraction into a whole percentage in the default locale without its sign, so the
     * number can take its own colour; 0.756 gives "76%" and then "76".
     */
    private String replaceStr(double origin){
        return NumberFormat.getPercentInstance().format(origin).replace("%", "");
    }

    /**
     * 初始化recyclerView
     * @param answerDetailData
     */
    private void initRecyclerView(List<AnswerDetailBean.AnswerData.AnswerDetailData> answerDetailData) {
        shortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Groups are built from the answer rows together with the submit count, the count of
        // uncorrected answers and the standard answer.
        ArrayList<ExpandableGroupEntity> groups = GroupModel.getShortExpandableGroups(answerDetailData,submitCount,unCorrectNum, standardAnswer);
        QuestionShortRecyclerAdapter adapter = new QuestionShortRecyclerAdapter(mContext, groups);
        // Only the first group opens at start, and only if it has children.
        if (groups.get(0).getChildren().getChildSize() > 0) {
            adapter.expandGroup(0);
        }
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Each header tap toggles the tapped group; the cast holds because this listener
                // is registered on a QuestionShortRecyclerAdapter.
                QuestionShortRecyclerAdapter shortRecyclerAdapter = (QuestionShortRecyclerAdapter) adapter;
                if (shortRecyclerAdapter.isExpand(groupPosition)) {
                    shortRecyclerAdapter.collapseGroup(groupPosition);
                } else {
                    shortRecyclerAdapter.expandGroup(groupPosition);
                }
            }
        });
        shortRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化典型学生
     */
    private void initTypicalView(TypicalStudentResponse response){
        // The list and its divider start hidden on every call, so they appear only through
        // onClick, whose clickTypical flag starts true to match.
        typicalSplitView.setVisibility(GONE);
        typicalRecyclerView.setVisibility(GONE);
        String typicalNum;
        // A null response, null data or an empty list leads to the zero-student label, and the
        // name row then gets no click listener, so the list cannot be unfolded.
        if (response != null && response.getData() != null
                && CollectionUtil.notEmpty(response.getData().getTypicalList())) {
            List typicalList = response.getData().getTypicalList();
            // The label is the list size followed by a people suffix; for example, three students
            // give "3人".
            typicalNum = typicalList.size() + "人";
            nameRelativeLayout.setOnClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            typicalRecyclerView.setLayoutManager(manager);
            // Keeps up to 30 off-screen item views cached and turns off nested scrolling for this
            // inner list.
            typicalRecyclerView.setItemViewCacheSize(30);
            typicalRecyclerView.setHasFixedSize(true);
            typicalRecyclerView.setNestedScrollingEnabled(false);
            TypicalStudentAdapter typicalStudentAdapter = new TypicalStudentAdapter();
            typicalStudentAdapter.setRecyclerData(typicalList);
            typicalRecyclerView.setAdapter(typicalStudentAdapter);
        } else {
            typicalNum = "0人";
        }
        typicalTextView.setText(typicalNum);
    }

    /**
     * 初始化标准答案
     */
    private void initStandardView(){
        // The standard answer text must be non-null; empty text, or text that yields no picture
        // items, shows the not-added label instead of the picture widget.
        String standard = mAnswerDetailBean.getAnswerData().getSubStandardAnswer();
        if(standard.length() > 0){
            AnswerHelp help = new AnswerHelp();
            // AnswerHelp first extracts image infos from the answer text and then converts them
            // into picture widget items; pictures are shown only when that result is non-empty.
            List<ImageInfo> standardAnswer = help.getImageAnswer(standard);
            List<ChoosePictureWidget.ImageItem> imgItemData = help.getImageItem(standardAnswer);
            if(imgItemData.size() > 0){
                setStandardView(true);
                chooseImgWidget.showPictureInfo(imgItemData);
                // Editing is switched off so the standard-answer pictures are display-only.
                chooseImgWidget.setCanEdit(false);
            }else{
                setStandardView(false);
            }
        }else{
            setStandardView(false);
        }
    }

    /**
     * After each call, exactly one of the picture widget and the not-added label is visible.
     */
    private void setStandardView(boolean isStandard){
        if(isStandard){
            chooseImgWidget.setVisibility(VISIBLE);
            noAddTextView.setVisibility(GONE);
        }else{
            chooseImgWidget.setVisibility(GONE);
            noAddTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The first tap unfolds the list and turns the arrow 180 degrees; the next tap rotates the
        // arrow back and hides the list, alternating from then on.
        if(clickTypical){
            clickTypical = false;
            typicalImageView.setRotation(180);
            typicalSplitView.setVisibility(VISIBLE);
            typicalRecyclerView.setVisibility(VISIBLE);
        }else{
            typicalImageView.setRotation(0);
            clickTypical = true;
            typicalSplitView.setVisibility(GONE);
            typicalRecyclerView.setVisibility(GONE);
        }
    }

}
