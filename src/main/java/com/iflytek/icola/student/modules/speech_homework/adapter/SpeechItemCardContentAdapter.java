/*
 * Feeds a list of speech card rows whose data source is chosen by the type code: for "20101" each
 * row comes from the question list and shows name, phonogram, joined properties and a trumpet
 * icon, and for "20111" each row comes from the content list and shows only text. getCount,
 * getItem and getView all branch on the same code, so any other code gives an empty list. Row taps
 * go to OnClickCardContentItemListener, with the bean that does not apply passed as null. Trumpet
 * taps go to a separate listener along with the icon view. Both listeners are read at click time,
 * so they can be set after rows are bound.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;

import java.util.List;

public class SpeechItemCardContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mSpeechContns;
    /**
     * Compared with TextUtils.equals in every method, so a null or unknown code gives zero rows
     * rather than an exception.
     */
    private final String mType;
    private final String mArticleType;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mSourceBeans;
    private OnClickCardContentItemListener mOnClickCardContentItemListener;
    private OnClickCardContentItemTrumptListener mOnClickCardContentItemTrumptListener;

    public SpeechItemCardContentAdapter(Context context, String type, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> speechContns, List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sourceBeans, String articleType) {
        mContext = context;
        mType = type;
        mSpeechContns = speechContns;
        mSourceBeans = sourceBeans;
        mArticleType = articleType;
    }

    @Override
    public int getCount() {
        // With code "20101" and a question list of 5 entries the count is 5, whatever the content
        // list holds; a null list counts as 0.
        if (TextUtils.equals(mType, "20101")) {
            return mSpeechContns != null ? mSpeechContns.size() : 0;
        }
        if (TextUtils.equals(mType, "20111")) {
            return mSourceBeans != null ? mSourceBeans.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (TextUtils.equals(mType, "20101")) {
            return mSpeechContns.get(position);
        }
        if (TextUtils.equals(mType, "20111")) {
            return mSourceBeans.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new holder inflates its own row view in its field initializers, and the holder is
        // stored as the view's tag so a recycled view hands back the same widgets.
        if (convertView == null) {
            holder = new ViewHolder();
            view = holder.mItemView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (TextUtils.equals(mType, "20101")) {
            final EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = mSpeechContns.get(position);
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = quesBean.getSource();
            List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.PropertiesBean> properties = source.getProperties();
            StringBuilder propertiesBuilder = new StringBuilder();

            // Each property adds its part of speech and then its interpretation with no separator,
            // so two properties come out as p1 i1 p2 i2 run together in one string.
            if (!CollectionUtil.isEmpty(properties)) {

                for (int i = 0; i < properties.size(); i++) {
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.PropertiesBean item = properties.get(i);
                    propertiesBuilder.append(item.getPartOfSpeech());
                    propertiesBuilder.append(item.getInterpret());
                }
            }

            // The widgets are made visible again on every bind because the phonogram check below
            // may have hidden a reused view's punctuation text for an earlier row.
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvMeanning.setVisibility(View.VISIBLE);
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            //单词的名称
            holder.mTvSpeechContent.setText(source.getName());
            //音标
            String phonogram = source.getPhonogram();
            // getPhonogram must not return null here, since trim is called on it directly. The
            // text is hidden when the trimmed value is empty or exactly two characters long, and
            // shown untrimmed otherwise.
            if (TextUtils.isEmpty(phonogram.trim()) || phonogram.trim().length() == 2) {
                holder.mTvPunctuation.setVisibility(View.GONE);
            } else {
                holder.mTvPunctuation.setVisibility(View.VISIBLE);
                holder.mTvPunctuation.setText(phonogram);
            }


            String s = propertiesBuilder.toString();
            if (s == null) {
                s = "";
            }
            holder.mTvMeanning.setText(s);

            // The click listener is replaced on each bind so it captures this row's position and
            // bean; the content bean argument is always null in this branch.
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, quesBean, null);
                    }
                }
            });

            // A final copy of the holder lets the anonymous listener hand the current icon view to
            // the trumpet callback.
            final ViewHolder finalHolder = holder;
            holder.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemTrumptListener != null) {
                        mOnClickCardContentItemTrumptListener.onClickCardContentItemTrumpt(position, quesBean, finalHolder.mIvTrumpt);
                    }
                }
            });


        } else if (TextUtils.equals(mType, "20111")) {
            final EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mSourceBeans.get(position);


            // Content rows show only the main text, so the phonogram, meaning and trumpet widgets
            // are hidden.
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvMeanning.setVisibility(View.GONE);
            holder.mIvTrumpt.setVisibility(View.GONE);

            String resType = contentBean.getResType();
            contentBean.getResValue();

            // For "role" entries with a value, the value prefixes the text: value "A" and text
            // "Hi" give "A: Hi". An empty value, or any other resource type, shows the text alone.
            if (TextUtils.equals(resType, "role")) {
                if (TextUtils.isEmpty(contentBean.getResValue())) {
                    holder.mTvSpeechContent.setText(contentBean.getText());
                } else {
                    holder.mTvSpeechContent.setText(contentBean.getResValue() + ": " + contentBean.getText());

                }
            } else {
                holder.mTvSpeechContent.setText(contentBean.getText());
            }

            // In this branch the question bean argument is always null and no trumpet listener is
            // set, since the icon is hidden.
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, null, contentBean);
                    }
                }
            });

        }
        return view;
    }

    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

    public void setOnClickCardContentItemTrumptListener(OnClickCardContentItemTrumptListener onClickCardContentItemTrumptListener) {
        mOnClickCardContentItemTrumptListener = onClickCardContentItemTrumptListener;
    }

    /**
     * Fields initialise in declaration order, so the row view is inflated from the outer adapter's
     * context before the lookups that depend on it.
     */
    class ViewHolder {
        private final View mItemView = View.inflate(mContext, R.layout.student_stu_speech_item_card_view, null);
        private final TextView mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
        private final TextView mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);

        private final TextView mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
        private final View mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
        private final ImageView mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
    }


    /**
     * Receives row taps; exactly one bean argument is filled, depending on the adapter's type
     * code.
     */
    public interface OnClickCardContentItemListener {
        void onClickCardContentItem(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean);
    }

    /**
     * Receives trumpet taps on "20101" rows, with the tapped icon view.
     */
    public interface OnClickCardContentItemTrumptListener {
        void onClickCardContentItemTrumpt(int position, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, ImageView iv_trumpt);
    }
}
