/*
 * Renders a read-word report in a RecyclerView. Each word row shows up to three result columns
 * (picture select, Chinese to English, English to Chinese), each switched by its setter and on by
 * default. Binding a header (type 0) stores its holder in mItemHeadHolder, and each later word
 * bind sets that header's column labels through it. Word binds set one icon per enabled column and
 * raise isHasRed and the per-column green flags, which showDotStatus reads to pick a blue dot, a
 * green dot or none. Nothing clears these flags, so they build up across binds and updateData.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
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
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.EnglishTrainingReadWordReportModel;

import java.util.List;

public class LocalWordReadReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; a new list takes effect through updateData.
     */
    private List<EnglishTrainingReadWordReportModel> mDatas;
    private Context mContext;
    //添加点击事件监听
    private ClickWordsItemListener mClickWordsItemListener;
    /**
     * Column switches, true by default. The setters only store them, so a change shows on rows
     * bound afterwards or after a refresh such as updateData.
     */
    private boolean hasPic = true;
    private boolean hasEn2Cn = true;
    private boolean hasCn2En = true;
    /**
     * Set to true when a shown column has a bean scoring anything other than 100; no code here
     * sets it back to false.
     */
    private boolean isHasRed = false;
    /**
     * Each flag is set to true when its column scores exactly 100 on some bound row; showDotStatus
     * needs only one of the three.
     */
    private boolean isPicSelectWordHasGreen = false;
    private boolean isCn2EnHasGreen = false;
    private boolean isEn2CnHasGreen = false;
    /**
     * The most recently bound header holder. Word binds read its labels without a null check, so a
     * header row must have bound before any word row does.
     */
    private ItemHeadHolder mItemHeadHolder;

    //传递数据初始化适配器
    public LocalWordReadReportAdapter(Context context, List<EnglishTrainingReadWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Swaps the list and redraws every row; the column switches and the result flags keep their
     * current values.
     */
    public void updateData(Context context, List<EnglishTrainingReadWordReportModel> datas) {
        mContext = context;
        mDatas = datas;
        notifyDataSetChanged();
    }

    //获取item类型
    @Override
    public int getItemViewType(int position) {
        // The model type is the view type: 0 inflates a header and any other value a word row,
        // while the group-end check counts only type 1 as a following word.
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
            root = inflater.inflate(R.layout.student_layout_read_item_head, parent, false);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ItemHeadHolder(root);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_local_word_read_report_item, parent, false);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new WordViewHolder(root);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EnglishTrainingReadWordReportModel mEnglishTrainingWordReportModel = mDatas.get(position);
        if (holder instanceof ItemHeadHolder) {
            ItemHeadHolder headHolder = (ItemHeadHolder) holder;
            headHolder.ll_container.setVisibility(View.VISIBLE);
            // Kept so that later word binds can update this header's column labels.
            mItemHeadHolder = headHolder;
        } else if (holder instanceof WordViewHolder) {
            // Whichever inner branch runs, an enabled column's label ends up VISIBLE, because each
            // ternary is reached only when its switch is true; a disabled column's label is GONE.
            // Every word bind rewrites the labels on the stored header.
            if (!hasPic) {
                mItemHeadHolder.tv_pic.setVisibility(View.GONE);
            } else {
                if (mEnglishTrainingWordReportModel.getPicSelectWordBean() == null) {
                    mItemHeadHolder.tv_pic.setVisibility(hasPic ? View.VISIBLE : View.INVISIBLE);
                } else {
                    mItemHeadHolder.tv_pic.setVisibility(View.VISIBLE);
                }
            }
            if (!hasEn2Cn) {
                mItemHeadHolder.tv_en2cn.setVisibility(View.GONE);
            } else {
                if (mEnglishTrainingWordReportModel.getPicSelectWordBean() == null) {
                    mItemHeadHolder.tv_en2cn.setVisibility(hasEn2Cn ? View.VISIBLE : View.INVISIBLE);
                } else {
                    mItemHeadHolder.tv_en2cn.setVisibility(View.VISIBLE);
                }
            }
            if (!hasCn2En) {
                mItemHeadHolder.tv_cn2en.setVisibility(View.GONE);
            } else {
                if (mEnglishTrainingWordReportModel.getPicSelectWordBean() == null) {
                    mItemHeadHolder.tv_cn2en.setVisibility(hasCn2En ? View.VISIBLE : View.INVISIBLE);
                } else {
                    mItemHeadHolder.tv_cn2en.setVisibility(View.VISIBLE);
                }
            }
            WordViewHolder viewHolder = (WordViewHolder) holder;
            viewHolder.tv_sentence.setText(mEnglishTrainingWordReportModel.getContent());
            // Every row starts in the correct colour so a recycled holder drops an earlier
            // emphasize colour; any wrong column below switches it to emphasize.
            viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_correct));
            if (!hasPic) {
                viewHolder.ll_pic.setVisibility(View.GONE);
            } else {
                // A missing bean shows the miss icon and touches no flag. Example: picture bean
                // null, Chinese-to-English score 100 and English-to-Chinese score 80 give miss,
                // right and wrong icons and emphasize text. They also set isHasRed and
                // isCn2EnHasGreen, so showDotStatus shows the green dot.
                if (mEnglishTrainingWordReportModel.getPicSelectWordBean() == null) {
                    viewHolder.ll_pic.setVisibility(View.VISIBLE);
                    viewHolder.iv_result_pic.setBackgroundResource(R.drawable.student_icon_miss);
                } else {
                    viewHolder.ll_pic.setVisibility(View.VISIBLE);
                    // Only exactly 100 counts as right; a score of 99 gets the wrong icon and sets
                    // isHasRed.
                    if (mEnglishTrainingWordReportModel.getPicSelectWordBean().getWordScore() == 100) {
                        if (!isPicSelectWordHasGreen) {
                            isPicSelectWordHasGreen = true;
                        }
                        viewHolder.iv_result_pic.setBackgroundResource(R.drawable.student_icon_right);
                    } else {
                        viewHolder.iv_result_pic.setBackgroundResource(R.drawable.student_icon_wrong);
                        viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
                        isHasRed = true;
                    }
                }
            }
            // The Chinese-to-English column follows the same rules as the picture column, with its
            // own green flag.
            if (!hasCn2En) {
                viewHolder.ll_cn2en.setVisibility(View.GONE);
            } else {
                if (mEnglishTrainingWordReportModel.getCn2enBean() == null) {
                    viewHolder.ll_cn2en.setVisibility(View.VISIBLE);
                    viewHolder.iv_result_cn2en.setBackgroundResource(R.drawable.student_icon_miss);
                } else {
                    viewHolder.ll_cn2en.setVisibility(View.VISIBLE);
                    if (mEnglishTrainingWordReportModel.getCn2enBean().getWordScore() == 100) {
                        if (!isCn2EnHasGreen) {
                            isCn2EnHasGreen = true;
                        }
                        viewHolder.iv_result_cn2en.setBackgroundResource(R.drawable.student_icon_right);
                    } else {
                        viewHolder.iv_result_cn2en.setBackgroundResource(R.drawable.student_icon_wrong);
                        viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
                        isHasRed = true;
                    }
                }
            }
            // The English-to-Chinese column follows the same rules too, and also makes its icon
            // visible before setting it.
            if (!hasEn2Cn) {
                viewHolder.ll_en2cn.setVisibility(View.GONE);
            } else {
                if (mEnglishTrainingWordReportModel.getEn2cnBean() == null) {
                    viewHolder.ll_en2cn.setVisibility(View.VISIBLE);
                    viewHolder.iv_result_en2cn.setBackgroundResource(R.drawable.student_icon_miss);
                } else {
                    viewHolder.ll_en2cn.setVisibility(View.VISIBLE);
                    viewHolder.iv_result_en2cn.setVisibility(View.VISIBLE);
                    if (mEnglishTrainingWordReportModel.getEn2cnBean().getWordScore() == 100) {
                        if (!isEn2CnHasGreen) {
                            isEn2CnHasGreen = true;
                        }
                        viewHolder.iv_result_en2cn.setBackgroundResource(R.drawable.student_icon_right);
                    } else {
                        viewHolder.iv_result_en2cn.setBackgroundResource(R.drawable.student_icon_wrong);
                        viewHolder.tv_sentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
                        isHasRed = true;
                    }
                }
            }
            // 下一项仍是单词时，当前项不是该组的最后一项
            boolean isLast = true;
            // Example with [header, word, word]: position 1 sees a word next, so it gets the
            // inner-item background with the footer hidden. Position 2 is at the end, so it gets
            // the last-item background and the visible footer container.
            if (position < getItemCount() - 1 && getItemViewType(position + 1) == 1) {
                isLast = false;
            }
            CommonUtils.setViewBackground(viewHolder.ll_word_or_sentence_container, isLast ?
                    R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            viewHolder.ll_container.setVisibility(isLast ? View.VISIBLE : View.GONE);
            // Reads the flags as built by all binds so far, so rows bound at different times can
            // show different dots.
            showDotStatus(viewHolder);
            // Captures this bind's position and model. The listener field is read at tap time, and
            // a null listener makes taps do nothing.
            viewHolder.tv_sentence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickWordsItemListener != null) {
                        mClickWordsItemListener.clickWordsItem(position, mEnglishTrainingWordReportModel);
                    }
                }
            });
        }
    }

    /**
     * Both views are hidden first because holders are recycled; with isHasRed set they stay hidden
     * unless a green flag is set. Without isHasRed the blue dot shows whatever the green flags
     * hold, for example when every shown bean was missing.
     */
    private void showDotStatus(WordViewHolder viewHolder) {
        if (isHasRed) {
            viewHolder.mViewDot.setVisibility(View.GONE);
            viewHolder.mTvDes.setVisibility(View.GONE);
            // The green dot needs at least one right answer in any of the three columns. A column
            // that is off never sets its flag, so it does not count.
            if (isPicSelectWordHasGreen || isCn2EnHasGreen || isEn2CnHasGreen) {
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
        public ImageView iv_result_pic;
        public ImageView iv_result_en2cn;
        public ImageView iv_result_cn2en;
        private final LinearLayout ll_cn2en;
        private final LinearLayout ll_en2cn;
        private final LinearLayout ll_pic;
        private final LinearLayout ll_container;
        private RelativeLayout ll_word_or_sentence_container;
        public View ll_rank;
        private final View mViewDot;
        private final TextView mTvDes;

        /**
         * Looks up each view once; the three ll_ containers and their icons match the three result
         * columns the switches control.
         */
        public WordViewHolder(View view) {
            super(view);
            ll_word_or_sentence_container = view.findViewById(R.id.ll_word_or_sentence_container);
            ll_rank = view.findViewById(R.id.ll_rank);
            tv_sentence = view.findViewById(R.id.tv_sentence);
            iv_result_pic = view.findViewById(R.id.iv_result_pic);
            iv_result_cn2en = view.findViewById(R.id.iv_result_cn2en);
            iv_result_en2cn = view.findViewById(R.id.iv_result_en2cn);
            ll_pic = view.findViewById(R.id.ll_pic);
            ll_cn2en = view.findViewById(R.id.ll_cn2en);
            ll_en2cn = view.findViewById(R.id.ll_en2cn);
            mViewDot = view.findViewById(R.id.view_dot);
            mTvDes = view.findViewById(R.id.tv_des);
            ll_container = view.findViewById(R.id.ll_container);
        }
    }

    //自定义的viewHolder，持有每个Item的的所有界面元素
    class ItemHeadHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        private final TextView tv_pic;
        private final TextView tv_cn2en;
        private final TextView tv_en2cn;

        /**
         * Looks up the header's three column labels, which word binds show or hide through
         * mItemHeadHolder.
         */
        public ItemHeadHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            tv_pic = view.findViewById(R.id.tv_pic);
            tv_en2cn = view.findViewById(R.id.tv_en2cn);
            tv_cn2en = view.findViewById(R.id.tv_cn2en);
        }
    }

    /**
     * Stores the switch without refreshing, so call it before rows bind or refresh afterwards; the
     * same holds for the two setters below.
     */
    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public void setHasEn2cn(boolean hasEn2cn) {
        this.hasEn2Cn = hasEn2cn;
    }

    public void setHasCh2En(boolean hasCh2En) {
        this.hasCn2En = hasCh2En;
    }

    /**
     * Stores the tap listener; null disables callbacks.
     */
    public void setOnClickStandardListener(ClickWordsItemListener l) {
        this.mClickWordsItemListener = l;
    }

    /**
     * Receives the bind-time position and that row's whole model, which carries all three column
     * beans.
     */
    public interface ClickWordsItemListener {

        void clickWordsItem(int pos, EnglishTrainingReadWordReportModel englishTrainingWordReportModel);
    }
}
