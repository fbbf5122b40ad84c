/*
 * A horizontal row for one true/false small question: a number label and two SingleJudgeItemViews
 * whose selected states follow the model. A tap on either one writes the choice to the model and
 * sets both views so that only the tapped one is selected. It then notifies the click listener and
 * the content-change listener, in that order.
 */
package com.iflytek.icola.answer_card.view.small_question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;
import com.iflytek.icola.answer_card.view.SingleJudgeItemView;
import com.iflytek.icola.common.R;

/**
 * 判断题题目View
 */
public class AnswerCardJudgeCheckView extends LinearLayout implements View.OnClickListener {
    private TextView mTvQuesNum;
    private SingleJudgeItemView mViewRight;
    private SingleJudgeItemView mViewWrong;

    private SmallJudgeQuesModel mSmallQuesModel;
    private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;
    private OnClickJudgeListener mOnClickJudgeListener;

    public AnswerCardJudgeCheckView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerCardJudgeCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The layout is inflated before initView so that its findViewById calls find the children.
     */
    public AnswerCardJudgeCheckView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_answer_acrd_judge_check, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        mTvQuesNum = findViewById(R.id.tv_small_que_title);
        mViewRight = findViewById(R.id.judge_check_right_view);
        mViewWrong = findViewById(R.id.judge_check_error_view);
        mViewRight.setOnClickListener(this);
        mViewWrong.setOnClickListener(this);
    }

    public void initData(SmallJudgeQuesModel smallQuesModel) {
        mSmallQuesModel = smallQuesModel;
        // A null model is replaced with a fresh one, so getSmallQuesModel returns that object and
        // not null.
        if (mSmallQuesModel == null) {
            mSmallQuesModel = new SmallJudgeQuesModel();
        }
        mTvQuesNum.setText(getResources().getString(R.string.small_ques_title, mSmallQuesModel.getQueNum()));
        // Each view follows its own model flag.
        mViewRight.setSelected(mSmallQuesModel.isRight());
        mViewWrong.setSelected(mSmallQuesModel.isWrong());

    }
    public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener contentChangeNotifyListener) {
        mContentChangeNotifyListener = contentChangeNotifyListener;
    }

    public SmallJudgeQuesModel getSmallQuesModel() {
        return mSmallQuesModel;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.judge_check_right_view) {
            clickRight();
        } else if (viewId == R.id.judge_check_error_view) {
            clickWrong();
        }

        // Both listeners fire only after the model and the views have been updated, so they see
        // the new choice.
        if (mOnClickJudgeListener != null) {
            mOnClickJudgeListener.clickJudgeItem();
        }
        if (mContentChangeNotifyListener != null) {
            mContentChangeNotifyListener.onChangeNotify();
        }
    }

    public void setOnClickQuesItemListener(OnClickJudgeListener onClickJudgeListener) {
        mOnClickJudgeListener = onClickJudgeListener;
    }

    private void clickRight() {
        // The model is written first, and then the views are set to match it.
        mSmallQuesModel.setRight();
        mViewRight.setSelected(true);
        mViewWrong.setSelected(false);
    }

    private void clickWrong() {
        mSmallQuesModel.setWrong();
        mViewRight.setSelected(false);
        mViewWrong.setSelected(true);
    }

    public interface OnClickJudgeListener {
        /**
         * 点击判断项
         **/
        void clickJudgeItem();
    }
}
