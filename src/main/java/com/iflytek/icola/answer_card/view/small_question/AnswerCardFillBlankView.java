/*
 * A horizontal row for one fill-in-the-blank small question: a number label, a list of blank
 * spaces and an add-blank button. initData binds the model and builds a FillBlankBlankListAdapter
 * when blanks exist. Clicking add appends a blank to the model and then either creates the adapter
 * or refreshes it. When the count reaches SmallFillBlankQuesModel.MAX_BLANK_COUNT, the add button
 * hides. The adapter reports deletions back through onDeleteBlankSpace, which shows the add button
 * again. The model and editable flag are kept in fields that initData and both handlers share.
 */
package com.iflytek.icola.answer_card.view.small_question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.adapter.FillBlankBlankListAdapter;
import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.model.SmallFillBlankQuesModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesLinearLayoutItemDecoration;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

/**
 * 填空题单个题目以及空格View
 */
public class AnswerCardFillBlankView extends LinearLayout implements View.OnClickListener, FillBlankBlankListAdapter.OnDeleteBlankSpaceListener {
    private TextView mTvQueNum;
    private RecyclerView mRcyBlankList;
    private LinearLayout mLlAddBlank;
    private FillBlankBlankListAdapter mAdapter;
    private SmallFillBlankQuesModel mSmallQuesModel;
    /**
     * The flag is kept because an adapter may first be created later, in clickAddBlankView.
     */
    private boolean mIsEditable;

    public AnswerCardFillBlankView(Context context) {
        this(context, null);
    }

    public AnswerCardFillBlankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardFillBlankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_fill_blank_view, this);
        mTvQueNum = findViewById(R.id.tv_small_que_title);
        mRcyBlankList = findViewById(R.id.rcy_blank_space);
        mLlAddBlank = findViewById(R.id.ll_add_blank_space);
        mLlAddBlank.setOnClickListener(this);
        mRcyBlankList.setNestedScrollingEnabled(false);
        mRcyBlankList.addItemDecoration(new SpacesLinearLayoutItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), false, false));
    }

    public void initData(SmallFillBlankQuesModel smallQuesModel, boolean isEditable) {
        mSmallQuesModel = smallQuesModel;
        mIsEditable = isEditable;
        // A null model is replaced with an empty one, so the add handler works on that fresh model
        // and not on null.
        if (mSmallQuesModel == null) {
            mSmallQuesModel = new SmallFillBlankQuesModel();
        }
        mTvQueNum.setText(getResources().getString(R.string.small_ques_title, mSmallQuesModel.getQueNum()));
        mLlAddBlank.setVisibility(mSmallQuesModel.isAddBlankShow() ? VISIBLE : GONE);
        List<SingleBlankSpaceModel> blankSpaceList = mSmallQuesModel.getBlankModels();
        // With no blanks, no adapter is created here, and the first add click builds one.
        if (CollectionUtil.isEmpty(blankSpaceList)) {
            return;
        }
        mAdapter = new FillBlankBlankListAdapter(getContext(), blankSpaceList, isEditable);
        mAdapter.setOnDeleteBlankSpaceListener(this);
        mRcyBlankList.setAdapter(mAdapter);
    }

    /**
     * This does nothing while no adapter exists, so a listener passed before the first blank is
     * added is dropped.
     */
    public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener contentChangeNotifyListener) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setContentChangeNotifyListener(contentChangeNotifyListener);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_add_blank_space) {
            clickAddBlankView();
        }
    }

    private void clickAddBlankView() {
        // The blank is appended before the size is read, so size is the new count.
        mSmallQuesModel.addNextBlankModel();
        int size = CollectionUtil.size(mSmallQuesModel.getBlankModels());
        if (mAdapter == null) {
            mAdapter = new FillBlankBlankListAdapter(getContext(), mSmallQuesModel.getBlankModels(), mIsEditable);
            mAdapter.setOnDeleteBlankSpaceListener(this);
            mRcyBlankList.setAdapter(mAdapter);
        } else if (size == 2) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemInserted(size - 1);
        }
        // When the model hides the add button, its visibility is left as it is.
        if(!mSmallQuesModel.isAddBlankShow()) {
            return;
        }
        // 空格数达到上限后隐藏添加按钮
        mLlAddBlank.setVisibility(size >= SmallFillBlankQuesModel.MAX_BLANK_COUNT ? GONE : VISIBLE);
    }

    @Override
    public void onDeleteBlankSpace() {
        // Any deletion shows the add button again without checking the count, unless the model
        // hides the button.
        if(!mSmallQuesModel.isAddBlankShow()) {
            return;
        }
        if (mLlAddBlank.getVisibility() != VISIBLE) {
            mLlAddBlank.setVisibility(VISIBLE);
        }
    }
}
