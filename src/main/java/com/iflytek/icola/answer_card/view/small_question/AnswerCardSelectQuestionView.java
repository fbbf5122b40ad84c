/*
 * A row for one multiple-choice small question: a number label over a grid of
 * SingleSelectQuestionView options, supplied by the inner ChoiceAdapter from the model's item
 * list. The column count comes from the static CHOICE_ITEM_COUNT. If that is unset, it is worked
 * out from the list's width after layout and cached there, so later instances reuse it. Tapping an
 * option toggles its checked flag in both model and view. It then calls the click listener and the
 * content-change listener.
 */
package com.iflytek.icola.answer_card.view.small_question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.model.ChoiceItemModel;
import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;
import com.iflytek.icola.answer_card.view.SingleSelectQuestionView;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ViewUtils;

import java.util.List;

/**
 * 选择题题目View
 */
public class AnswerCardSelectQuestionView extends LinearLayout {
    private TextView mTvQueNum;
    private RecyclerView mRvSelectQuesView;
    private SmallChoiceQuesModel mSmallQuesModel;
    private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;
    private OnClickChoiceListener mOnClickChoiceListener;
    /**
     * 每行个数
     */
    public static Integer CHOICE_ITEM_COUNT = null;

    public AnswerCardSelectQuestionView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerCardSelectQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardSelectQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_select_question_view, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    private void initView(final Context context) {
        mTvQueNum = findViewById(R.id.tv_small_que_title);
        mRvSelectQuesView = findViewById(R.id.rv_select_ques_view);
        mRvSelectQuesView.setNestedScrollingEnabled(false);
        final int interval = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        // A cached value of 0 is treated the same as unset.
        if (null != CHOICE_ITEM_COUNT && CHOICE_ITEM_COUNT != 0) {
            mRvSelectQuesView.setLayoutManager(new GridLayoutManager(context, CHOICE_ITEM_COUNT));
            mRvSelectQuesView.addItemDecoration(new GridSpacingItemDecoration(CHOICE_ITEM_COUNT, interval, false));
        } else {
            // 列表宽度确定后再计算每行个数
            post(new Runnable() {
    @Override
                public void run() {
                    // The width is read inside a posted Runnable so that the list has been laid
                    // out and has a real width.
                    int width = ViewUtils.getWidth(mRvSelectQuesView);
                    int maxWidth = getResources().getDimensionPixelSize(R.dimen.dimen_72);
                    // Each column but the last needs maxWidth plus interval. With width 700,
                    // maxWidth 72 and interval 30: 700/102 gives 6 with 88 left over. Since 88 ≥
                    // 72, one more item fits without a trailing gap, making 7.
                    int columnCount = width / (maxWidth + interval);
                    if (width % (interval + maxWidth) >= maxWidth) {
                        columnCount += 1;
                    }
                    // A zero width, such as an unlaid-out list, gives 0. This falls back to 1
                    // column, which is not cached, so the next instance measures again.
                    if (columnCount <= 0) {
                        columnCount = 1;
                    } else {
                        CHOICE_ITEM_COUNT = columnCount;
                    }
                    // Until this runs the list has no layout manager, so items set by initData
                    // only appear once it is attached.
                    mRvSelectQuesView.setLayoutManager(new GridLayoutManager(context, columnCount));
                    mRvSelectQuesView.addItemDecoration(new GridSpacingItemDecoration(columnCount, interval, false));
                }
            });
        }
    }

    public void initData(SmallChoiceQuesModel smallQuesModel) {
        mSmallQuesModel = smallQuesModel;
        if (mSmallQuesModel == null) {
            mSmallQuesModel = new SmallChoiceQuesModel();
        }
        mTvQueNum.setText(getResources().getString(R.string.small_ques_title, mSmallQuesModel.getQueNum()));
        // A new adapter is built on each call over the model's own item list, so toggles write
        // straight into the model's items.
        ChoiceAdapter adapter = new ChoiceAdapter(mSmallQuesModel.getItemModels());
        mRvSelectQuesView.setAdapter(adapter);
    }

    public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener contentChangeNotifyListener) {
        mContentChangeNotifyListener = contentChangeNotifyListener;
    }

    public SmallChoiceQuesModel getSmallQuesData() {
        return mSmallQuesModel;
    }

    public void setOnOnClickChoiceListener(OnClickChoiceListener onClickChoiceListener) {
        mOnClickChoiceListener = onClickChoiceListener;
    }

    /**
     * As an inner class, it reads the outer listener fields at tap time, so listeners set after
     * initData still fire.
     */
    private class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
        private List<ChoiceItemModel> choiceList;

        public ChoiceAdapter(List<ChoiceItemModel> choiceList) {
            this.choiceList = choiceList;
        }

        @NonNull
        @Override
        public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item view is built in code, so the parent and viewType are not used.
            return new ChoiceViewHolder(new SingleSelectQuestionView(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull final ChoiceViewHolder holder, final int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(choiceList);
        }

        class ChoiceViewHolder extends RecyclerView.ViewHolder {
            final SingleSelectQuestionView singleSelectQuestionView;

            ChoiceViewHolder(View itemView) {
                super(itemView);
                this.singleSelectQuestionView = (SingleSelectQuestionView) itemView;
            }

            void bindData(int position) {
                // The item is read by the position at bind time and captured by the click listener
                // below.
                final ChoiceItemModel choiceModel = choiceList.get(position);
                singleSelectQuestionView.setChoiceAndQuesNum(choiceModel.getChoice());
                singleSelectQuestionView.setAnswerCheckedStatus(choiceModel.isChecked());
                // The listener is replaced on every bind, so a recycled view always toggles the
                // item it currently shows.
                singleSelectQuestionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the tapped option flips, and the others are left alone, so several
                        // options can be checked at once.
                        boolean isChecked = choiceModel.isChecked();
                        choiceModel.setChecked(!isChecked);
                        singleSelectQuestionView.setAnswerCheckedStatus(!isChecked);
                        // Both listeners are called after the model and view change, with the
                        // click listener first.
                        if (mOnClickChoiceListener != null) {
                            mOnClickChoiceListener.clickChoiceItem();
                        }
                        if (mContentChangeNotifyListener != null) {
                            mContentChangeNotifyListener.onChangeNotify();
                        }
                    }
                });
            }
        }
    }

    public interface OnClickChoiceListener {
        /**
         * 点击选择项的回调
         **/
        void clickChoiceItem();
    }
}
