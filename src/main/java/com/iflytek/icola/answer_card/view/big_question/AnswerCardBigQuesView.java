/*
 * A vertical, white, side-padded card that shows one large question's title above a list of its
 * small questions. initData stores the model, sets the edit, delete and divider visibility, and
 * picks a RecyclerView adapter from the model's question type. Taps on edit and delete are passed
 * to an OnAnswerCardBigQuesSetListener that the caller supplies. setContentChangeNotifyListener
 * only reaches the adapter built by initData, so it has to be called after initData. Called
 * earlier, it does nothing.
 */
package com.iflytek.icola.answer_card.view.big_question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.adapter.SmallChoiceQuesListAdapter;
import com.iflytek.icola.answer_card.adapter.SmallFillBlankQuesListAdapter;
import com.iflytek.icola.answer_card.adapter.SmallJudgeQuesListAdapter;
import com.iflytek.icola.answer_card.adapter.SmallSubjectiveQuesListAdapter;
import com.iflytek.icola.answer_card.model.AnswerCardBigQuesModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesLinearLayoutItemDecoration;

/**
 * 大题题目View
 */
public class AnswerCardBigQuesView extends LinearLayout implements View.OnClickListener {
    public static final int TITLE_MAX_COUNT = 10;
    private TextView mTvQuesTitle;
    private ImageView mIvTitleEdit;
    private TextView mTvDelete;
    private RecyclerView mRcyQuesList;
    private View mViewLine;
    private BaseSmallQuesListAdapter mAdapter;
    private AnswerCardBigQuesModel mBigQuesModel;
    private OnAnswerCardBigQuesSetListener mOnAnswerCardBigQuesSetListener;

    public AnswerCardBigQuesView(Context context) {
        this(context, null);
    }

    public AnswerCardBigQuesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardBigQuesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Because the root is non-null, the layout's children attach to this view, so the
        // findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_base_big_question_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_36), 0, getResources().getDimensionPixelSize(R.dimen.dimen_36), 0);
        // These params fill the parent's width and wrap height, but a parent that adds this view
        // with its own params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvQuesTitle = findViewById(R.id.tv_ques_title);
        mIvTitleEdit = findViewById(R.id.iv_edit);
        mTvDelete = findViewById(R.id.tv_delete);
        mRcyQuesList = findViewById(R.id.rcy_small_ques_list);
        mViewLine = findViewById(R.id.view_line);
        // Both controls share one listener, and onClick tells them apart by view id.
        mIvTitleEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        // Turning off nested scrolling keeps the inner list from taking fling gestures, so an
        // enclosing scroll container moves as one piece.
        mRcyQuesList.setNestedScrollingEnabled(false);
        // addItemDecoration stacks decorations, so the spacing is added once here and not in
        // initData, which may run again.
        mRcyQuesList.addItemDecoration(new SpacesLinearLayoutItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_30), false, false));
    }

    /**
     * A null model returns before anything is touched, so the previous title, buttons and adapter
     * stay on screen. Any type that is not choice, judge or fill-blank falls through to the
     * subjective adapter. isTeacher only reaches the fill-blank adapter.
     */
    public void initData(AnswerCardBigQuesModel bigQuesModel, boolean isEditable, boolean isShowLastLine, boolean isTeacher) {
        // The field is assigned before the null check, so a null model still replaces the stored
        // one.
        mBigQuesModel = bigQuesModel;
        if (mBigQuesModel == null) {
            return;
        }
        // The edit and delete controls are shown or hidden together.
        if (isEditable) {
            mIvTitleEdit.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mIvTitleEdit.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
        }
        // The caller decides whether the bottom divider shows, for example hiding it under the
        // last card.
        mViewLine.setVisibility(isShowLastLine ? View.VISIBLE : View.GONE);
        mTvQuesTitle.setText(mBigQuesModel.getBigQuesTitle());
        if (mBigQuesModel.isChoiceQuesType()) {
            mAdapter = new SmallChoiceQuesListAdapter(getContext(), mBigQuesModel.getSmallChoiceQuesList());
        } else if (mBigQuesModel.isJudgeQuesType()) {
            mAdapter = new SmallJudgeQuesListAdapter(getContext(), mBigQuesModel.getSmallJudgeQuesList());
        } else if (mBigQuesModel.isFillBlankQuesType()) {
            mAdapter = new SmallFillBlankQuesListAdapter(getContext(), mBigQuesModel.getSmallFillBlankQuesList(), isTeacher);
        } else {
            mAdapter = new SmallSubjectiveQuesListAdapter(getContext(), mBigQuesModel.getSmallSubjectiveQuesList());
        }
        // A new adapter is set on every call, so a content-change listener given to the previous
        // adapter is lost and must be set again.
        mRcyQuesList.setAdapter(mAdapter);
    }

    /**
     * This does nothing until initData has built an adapter, so a listener passed before that is
     * dropped.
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
        if (viewId == R.id.iv_edit) {
            clickEditQues();
        } else if (viewId == R.id.tv_delete) {
            clickDeleteQues();
        }
    }

    /**
     * With no listener set, taps on edit and delete are ignored.
     */
    private void clickEditQues() {
        if (mOnAnswerCardBigQuesSetListener != null) {
            mOnAnswerCardBigQuesSetListener.onEditQues();
        }
    }

    private void clickDeleteQues() {
        if (mOnAnswerCardBigQuesSetListener != null) {
            mOnAnswerCardBigQuesSetListener.onDeleteQues();
        }
    }

    public void setOnAnswerCardBigQuesSetListener(OnAnswerCardBigQuesSetListener onAnswerCardBigQuesSetListener) {
        mOnAnswerCardBigQuesSetListener = onAnswerCardBigQuesSetListener;
    }

    /**
     * The callbacks carry no arguments, so each listener must already know which card it belongs
     * to.
     */
    public interface OnAnswerCardBigQuesSetListener {
        /**
         * 执行编辑题目操作
         **/
        void onEditQues();

        /**
         * 执行删除题目操作
         **/
        void onDeleteQues();
    }
}
