/*
 * Renders a listening-word report as a RecyclerView list. Models whose type is 0 get a header
 * layout with a question-type label, and every other model gets a word layout with its text, a
 * right or wrong icon, a group background and a status dot. Each word bind first runs
 * computeDotFlags, which scans the whole list and sets the shared isHasRed and isHasGreen fields,
 * then runs showDotStatus, which reads them to show a blue dot, a green dot or none. A tap on a
 * word's text passes its bind position and question bean to the listener set by
 * setOnClickStandardListener.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingWordReportModel;

import java.util.List;

/**
 * A header row (type 0) comes first, then word rows; each model's getType decides the row type.
 * The dot flags are recomputed from every word row in the list each time a word row binds.
 */
public class LocalWordListenerReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the adapter sees edits to the caller's list, but rows only
     * redraw after a notify call such as updateData.
     */
    private List<EnglishTrainingWordReportModel> mDatas;//听写信息的数据集合
    private Context mContext;
    //添加点击事件监听
    private ClickWordsItemListener mClickWordsItemListener;
    /**
     * Shared by computeDotFlags and showDotStatus: computeDotFlags resets and rebuilds both on
     * every word bind, and showDotStatus reads them right after.
     */
    private boolean isHasRed = false;
    private boolean isHasGreen = false;

    //传递数据初始化适配器
    public LocalWordListenerReportAdapter(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Replaces the list by reference and redraws every row. isHasRed and isHasGreen are
     * recomputed from the new list as word rows bind.
     */
    public void updateData(Context context, List<EnglishTrainingWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
        notifyDataSetChanged();
    }

    //获取item类型
    @Override
    public int getItemViewType(int position) {
        // The model's type is used directly as the view type. onCreateViewHolder treats 0 as a
        // header and any other value as a word row, while the group-end check in onBindViewHolder
        // counts only type 1 as a following word.
        return mDatas.get(position).getType();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows inflate through mContext, while word rows inflate through the parent's
        // context.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root;
        RecyclerView.ViewHolder viewHolder;
        // 类型0为标题头
        if (viewType == 0) {
            root = inflater.inflate(R.layout.student_layout_listner_item_head, parent, false);
            // Replaces the inflated root's layout params so each row fills the list width and
            // wraps its content height.
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ItemHeadHolder(root);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_local_word_listener_report_item, parent, false);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new WordViewHolder(root);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EnglishTrainingWordReportModel item = mDatas.get(position);
        // The question bean is fetched for every row, but only the word branch reads it.
        EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean = item.getmQuesBean();
        if (holder instanceof ItemHeadHolder) {
            ItemHeadHolder headHolder = (ItemHeadHolder) holder;
            headHolder.ll_container.setVisibility(View.VISIBLE);
            // TextUtils.equals accepts null, so a null queType, or any value other than "20108",
            // gets the second label.
            headHolder.tv_que_type.setText(TextUtils.equals(item.getQueType(), "20108") ? "听音选词" : "听音选图");
        } else if (holder instanceof WordViewHolder) {
            WordViewHolder viewHolder = (WordViewHolder) holder;
            viewHolder.tv_sentence.setText(mQuesBean.getSource().getWordContent());
            // Only a score of exactly 100 counts as right for colour and icon. A score of 90 shows
            // the wrong icon but still sets isHasGreen in computeDotFlags, while a score of 50
            // sets neither flag.
            int wordScore = mQuesBean.getWordScore();
            if (wordScore == 100) {
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_correct));
            } else {
                viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            }
            viewHolder.iv_result.setBackgroundResource(wordScore == 100 ? R.drawable.student_icon_right :
                    R.drawable.student_icon_wrong);
            // 下一项仍是单词时，当前项不是该组的最后一项
            boolean isLast = true;
            // Example with [header, word, word, header, word]: position 1 sees type 1 next, so it
            // is not last. Position 2 sees a header next and position 4 is at the end, so both are
            // last and get the last-item background and the visible footer container.
            if (position < getItemCount() - 1 && getItemViewType(position + 1) == 1) {
                isLast = false;
            }
            CommonUtils.setViewBackground(viewHolder.ll_word_or_sentence_container, isLast ?
                    R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            // Visibility is set both ways because holders are recycled, and a holder that once
            // ended a group may later bind a middle word.
            viewHolder.ll_container.setVisibility(isLast ? View.VISIBLE : View.GONE);
            // The dot uses flags gathered from all word rows in the list, whatever the bind order.
            computeDotFlags();
            showDotStatus(viewHolder);
            // The click listener captures this bind's position and question bean.
            // mClickWordsItemListener is read at tap time, so a listener set after binding still
            // receives taps, and a null listener makes taps do nothing.
            viewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickWordsItemListener != null) {
                        mClickWordsItemListener.clickWordsItem(position,mQuesBean);
                    }
                }
            });
        }
    }

    /**
     * Walks the full list on every word bind, skipping type 0 rows so their beans are never read.
     * Example: scores 0 and 100 set both flags (green dot); 0 and 60 set only isHasRed (no dot);
     * 60 and 70 set neither, which gives the blue dot, as does any list without a score of 0.
     */
    private void computeDotFlags() {
        isHasRed = false;
        isHasGreen = false;
        for (EnglishTrainingWordReportModel model : mDatas) {
            if (model.getType() != 0) {
                int score = model.getmQuesBean().getWordScore();
                //存在错题
                if (score == 0) {
                    isHasRed = true;
                }
                //存在对题
                if (score >= 85) {
                    isHasGreen = true;
                }
            }
        }
    }

    /**
     * 显示圆点样式结果
     * @param viewHolder
     */
    private void showDotStatus(WordViewHolder viewHolder) {
        // Both views are hidden first because a recycled holder may still show a dot from an
        // earlier bind; with isHasRed set they stay hidden unless isHasGreen is also set.
        if (isHasRed) {
            viewHolder.mViewDot.setVisibility(View.GONE);
            viewHolder.mTvDes.setVisibility(View.GONE);
            if (isHasGreen) {
                //存在对的展示绿色点
                viewHolder.mViewDot.setVisibility(View.VISIBLE);
                viewHolder.mTvDes.setVisibility(View.VISIBLE);
                viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_green);
                viewHolder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_contain_green));
            }
        } else {
            //显示蓝色点
            viewHolder.mViewDot.setVisibility(View.VISIBLE);
            viewHolder.mTvDes.setVisibility(View.VISIBLE);
            viewHolder.mViewDot.setBackgroundResource(R.drawable.student_shape_oval_blue);
            viewHolder.mTvDes.setText(mContext.getResources().getString(R.string.student_word_status_all_green));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    //自定义的viewHolder，持有每个Item的的所有界面元素
    class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sentence;
        public ImageView iv_result;
        public LinearLayout ll_container;
        private RelativeLayout ll_word_or_sentence_container;
        public View ll_rank;
        private final View mViewDot;
        private final TextView mTvDes;

        /**
         * Looks up each view once per holder so binds only set values.
         */
        public WordViewHolder(View view) {
            super(view);
            ll_word_or_sentence_container = view.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = view.findViewById(R.id.ll_rank);
            tv_sentence = view.findViewById(R.id.tv_sentence);
            iv_result = view.findViewById(R.id.iv_result);
            ll_container = view.findViewById(R.id.ll_container);
            mViewDot = view.findViewById(R.id.view_dot);
            mTvDes = view.findViewById(R.id.tv_des);
        }
    }

    //自定义的viewHolder，持有每个Item的的所有界面元素
    class ItemHeadHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        private final TextView tv_que_type;

        public ItemHeadHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            tv_que_type = view.findViewById(R.id.tv_que_type);
        }
    }

    /**
     * Stores the tap listener; passing null stops callbacks, since the click handler checks for
     * null.
     */
    public void setOnClickStandardListener(ClickWordsItemListener l) {
        this.mClickWordsItemListener = l;
    }

    /**
     * Receives the adapter position captured at bind time and that row's question bean.
     */
    public interface ClickWordsItemListener {

        void clickWordsItem(int pos, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean quesBean);
    }
}
