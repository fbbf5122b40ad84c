/*
 * Fills a ListView of card rows in one of two modes, chosen by the type code string. Codes 30101
 * and 30102 read the question list: each row shows the question's word, or its term when the word
 * is empty, with pinyin and a speaker icon. Codes 30103, 30104 and 30105 read the segment list and
 * show only segment text, indented when the article flag is set. getCount, getItem and getView all
 * run the same code check, so they agree on which list backs the rows. Any other code gives an
 * empty list. Row taps and speaker taps go to two separately registered listeners.
 */
package com.iflytek.icola.student.modules.chinese_homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.views.wrapper.TextIndentTextViewWrapper;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;

import java.util.List;

public class ChinesePreViewCardItemContentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Final, so the mode chosen at construction holds for the adapter's whole life.
     */
    private final String mType;
    /**
     * Read only when the type code is 30101 or 30102.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContns;
    private final boolean mIsArticle;
    /**
     * Read only when the type code is 30103, 30104 or 30105.
     */
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mSourceBeans;

    private OnClickCardContentItemListener mOnClickCardContentItemListener;
    private OnClickCardContentItemTrumptListener mOnClickCardContentItemTrumptListener;


    public ChinesePreViewCardItemContentAdapter(Context mContext, String mType, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContns, boolean isArticle, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mSourceBeans) {
        this.mContext = mContext;
        this.mType = mType;
        this.mSpeechContns = mSpeechContns;
        this.mIsArticle = isArticle;
        this.mSourceBeans = mSourceBeans;
    }

    @Override
    public int getCount() {
        // If the list for the current mode is null, control falls through to the final return and
        // the count is zero.
        if (TextUtils.equals(mType, "30101") || TextUtils.equals(mType, "30102")) {
            if (mSpeechContns != null) {
                return mSpeechContns.size();
            }
        } else if (TextUtils.equals(mType, "30103") || TextUtils.equals(mType, "30104") || TextUtils.equals(mType, "30105")) {
            if (mSourceBeans != null) {
                return mSourceBeans.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (TextUtils.equals(mType, "30101") || TextUtils.equals(mType, "30102")) {
            return mSpeechContns.get(position);
        } else if (TextUtils.equals(mType, "30103") || TextUtils.equals(mType, "30104") || TextUtils.equals(mType, "30105")) {
            return mSourceBeans.get(position);
        }
        // An unrecognized type code has no backing list, so there is no item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row inflates its views inside the ViewHolder constructor and stores the holder as
        // the view's tag. A recycled row reads the holder back from that tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = vh.mItemView;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (TextUtils.equals(mType, "30101") || TextUtils.equals(mType, "30102")) {
            final ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = mSpeechContns.get(position);
            final ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean.getSource();
            vh.mTvPunctuation.setVisibility(View.VISIBLE);
            vh.mIvTrumpt.setVisibility(View.VISIBLE);
            if (sourceBean != null) {
                // TextUtils.isEmpty treats both null and "" as empty. For example, word "" with
                // term "abc" shows "abc".
                vh.mTvSpeechContent.setText(TextUtils.isEmpty(sourceBean.getWord()) ? sourceBean.getTerm() : sourceBean.getWord());
                vh.mTvPunctuation.setText(sourceBean.getPinyin());
            } else {
                // Clearing both texts stops a recycled row from still showing the previous item's
                // word and pinyin.
                vh.mTvSpeechContent.setText(null);
                vh.mTvPunctuation.setText(null);
            }
            // A row tap in question mode sends the question and a null segment. Segment mode sends
            // the reverse, so a listener can tell the modes apart by which argument is null.
            vh.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, quesBean, null);
                    }
                }
            });
            // The holder is copied into a final local so the anonymous listener can pass this
            // row's speaker ImageView to the callback.
            final ViewHolder finalHolder = vh;
            vh.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemTrumptListener != null) {
                        mOnClickCardContentItemTrumptListener.onClickCardContentItemTrumpt(position, quesBean, finalHolder.mIvTrumpt);
                    }
                }
            });
        } else if (TextUtils.equals(mType, "30103") || TextUtils.equals(mType, "30104") || TextUtils.equals(mType, "30105")) {
            final ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean contentBean = mSourceBeans.get(position);
            // Segment rows hide the pinyin and the speaker icon, so the speaker listener cannot be
            // reached in this mode.
            vh.mTvPunctuation.setVisibility(View.GONE);
            vh.mIvTrumpt.setVisibility(View.GONE);
            // When the article flag is set, the content goes through
            // TextIndentTextViewWrapper.getIndentText; otherwise the raw content is shown.
            vh.mTvSpeechContent.setText(mIsArticle ? TextIndentTextViewWrapper.getIndentText(contentBean.getContent()) : contentBean.getContent());
            vh.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, null, contentBean);
                    }
                }
            });
        }


        // In both modes the container's top and bottom padding is R.dimen.dimen_20, converted to
        // pixels through the adapter's context resources.
        if (TextUtils.equals(mType, "30101") || TextUtils.equals(mType, "30102")) {
            boolean isLastLine = position == mSpeechContns.size() - 1;
            if (isLastLine) {
                vh.mViewGroupContainer.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20));
            } else {
                vh.mViewGroupContainer.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20));
            }
        } else if (TextUtils.equals(mType, "30103") || TextUtils.equals(mType, "30104") || TextUtils.equals(mType, "30105")) {
            boolean isLastLine = position == mSourceBeans.size() - 1;
            if (isLastLine) {
                vh.mViewGroupContainer.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20));
            } else {
                vh.mViewGroupContainer.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20));
            }
        }
        return convertView;
    }

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        this.mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

    public void setOnClickCardContentItemTrumptListener(OnClickCardContentItemTrumptListener onClickCardContentItemTrumptListener) {
        this.mOnClickCardContentItemTrumptListener = onClickCardContentItemTrumptListener;
    }

    /**
     * Inflates one row with the adapter's context and finds each child view once, so recycled rows
     * skip repeated findViewById calls.
     */
    class ViewHolder {

        private final View mItemView;

        private final TextView mTvSpeechContent;
        private final TextView mTvPunctuation;
        private final View mViewGroupContainer;
        private final ImageView mIvTrumpt;
        private final View mViewDivider;

        public ViewHolder() {
            mItemView = View.inflate(mContext, R.layout.student_stu_chinese_speech_item_card_view, null);
            mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
            mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
            mViewGroupContainer = mItemView.findViewById(R.id.container);
            mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
            mViewDivider = mItemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Exactly one of bean and contentBean is non-null, depending on the adapter's mode.
     */
    public interface OnClickCardContentItemListener {
        void onClickCardContentItem(int position, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean bean, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean contentBean);
    }

    /**
     * Fired only in question mode, with the tapped row's speaker icon.
     */
    public interface OnClickCardContentItemTrumptListener {
        void onClickCardContentItemTrumpt(int position, ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean bean, ImageView ivTrumpt);
    }
}
