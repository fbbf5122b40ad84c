/*
 * Adapter that fills card rows for an English training exercise, with the type string deciding
 * which of two lists supplies the rows: the five codes checked in getCount use the content list,
 * and any other type uses the question list. Each row is one inflated layout whose ViewHolder is
 * stored as the view's tag, so a recycled view reuses its lookups. Content rows show only text,
 * with a role prefix, while question rows show the word, its phonetic text, its meaning and a
 * speaker icon. Taps are sent to two optional listeners, which are read when the tap happens, so
 * listeners set after rows are bound still receive taps.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;

import java.util.List;

public class EnglishIntensiveTrainingCardContentAdapter extends BaseAdapter {
    /**
     * Null until its setter runs; while null, row taps do nothing.
     */
    private OnClickCardContentItemListener mOnClickCardContentItemListener;
    /**
     * Null until its setter runs; only question rows show the icon this listener serves.
     */
    private OnClickCardContentItemTrumptListener mOnClickCardContentItemTrumptListener;
    /**
     * Row source when mType matches none of the five codes that select the content list.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> mSpeechContns;
    /**
     * Row source for types 20112, 20121, 20113, 20117 and 20120; the parameter shares the field's
     * name, so the assignment needs this.
     */
    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContents;
    private Context mContext;
    /**
     * Fixed at construction, so the list chosen for rows cannot change during the adapter's life.
     */
    private final String mType;

    public EnglishIntensiveTrainingCardContentAdapter(Context context, String type,
                                                      List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> speechContns,
                                                      List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContents) {
        this.mContext = context;
        this.mType = type;
        this.mSpeechContns = speechContns;
        this.mContents = mContents;
    }

    @Override
    public int getCount() {
        // The first two branches return the same thing; a null list gives zero rows rather than an
        // exception.
        if (TextUtils.equals(mType, "20112") || TextUtils.equals(mType, "20121")) {
            return mContents == null ? 0 : mContents.size();
        } else if (TextUtils.equals(mType, "20113") || TextUtils.equals(mType, "20117")
                || TextUtils.equals(mType, "20120")) {
            return mContents == null ? 0 : mContents.size();
        } else {
            return mSpeechContns == null ? 0 : mSpeechContns.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (TextUtils.equals(mType, "20112") || TextUtils.equals(mType, "20121")
                || TextUtils.equals(mType, "20113") || TextUtils.equals(mType, "20117")
                || TextUtils.equals(mType, "20120")) {
            // The same five codes as in getCount select the content list, so positions here match
            // the count.
            return mContents.get(position);
        } else {
            return mSpeechContns.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Creating a ViewHolder inflates the row itself in its field initialisers, so the new view
        // is taken from the holder and not inflated here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TextUtils.equals(mType, "20112") || TextUtils.equals(mType, "20121")) {
            final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContents.get(position);
            // Content rows carry only text, so these are hidden; a recycled view may come from a
            // question row that made them visible.
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvMeanning.setVisibility(View.GONE);
            holder.mIvTrumpt.setVisibility(View.GONE);
            // Example: resType "role", resValue "Tom" and text "Hello" show "Tom: Hello"; an empty
            // resValue, or any other resType, shows just "Hello".
            if (!TextUtils.equals(contentBean.getResType(), "role")) {
                holder.mTvSpeechContent.setText(contentBean.getText());
            } else {
                if (TextUtils.isEmpty(contentBean.getResValue())) {
                    holder.mTvSpeechContent.setText(contentBean.getText());
                } else {
                    holder.mTvSpeechContent.setText(contentBean.getResValue() + ": " + contentBean.getText());
                }
            }
            // The listener is replaced on every bind, so the captured position and item belong to
            // the row now shown; the question argument is null for content rows.
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, null, contentBean);
                    }
                }
            });
        } else if (TextUtils.equals(mType, "20113")) {
            // Same binding as the previous branch for this single type.
            final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContents.get(position);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvMeanning.setVisibility(View.GONE);
            holder.mIvTrumpt.setVisibility(View.GONE);
            if (!TextUtils.equals(contentBean.getResType(), "role")) {
                holder.mTvSpeechContent.setText(contentBean.getText());
            } else {
                if (TextUtils.isEmpty(contentBean.getResValue())) {
                    holder.mTvSpeechContent.setText(contentBean.getText());
                } else {
                    holder.mTvSpeechContent.setText(contentBean.getResValue() + ": " + contentBean.getText());
                }
            }
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, null, contentBean);
                    }
                }
            });
        } else if (TextUtils.equals(mType, "20117")
                || TextUtils.equals(mType, "20120")) {
            // Same binding again for the remaining two content types.
            final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = mContents.get(position);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvMeanning.setVisibility(View.GONE);
            holder.mIvTrumpt.setVisibility(View.GONE);
            if (!TextUtils.equals(contentBean.getResType(), "role")) {
                holder.mTvSpeechContent.setText(contentBean.getText());
            } else {
                if (TextUtils.isEmpty(contentBean.getResValue())) {
                    holder.mTvSpeechContent.setText(contentBean.getText());
                } else {
                    holder.mTvSpeechContent.setText(contentBean.getResValue() + ": " + contentBean.getText());
                }
            }
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        mOnClickCardContentItemListener.onClickCardContentItem(position, null, contentBean);
                    }
                }
            });
        } else {
            // Every type not listed above binds a question item from the question list.
            final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean data = mSpeechContns.get(position);

            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean source = data.getSource();
            // A word with no source is returned with its text and listeners cleared.
            if (source == null) {
                holder.mTvSpeechContent.setText(null);
                holder.mTvPunctuation.setText(null);
                holder.mTvMeanning.setText(null);
                holder.mIvTrumpt.setVisibility(View.GONE);
                holder.mViewGroupContainer.setOnClickListener(null);
                holder.mIvTrumpt.setOnClickListener(null);
                return convertView;
            }
            // 显示单词、音标和释义
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(source.getWordContent());
            holder.mTvPunctuation.setText(source.getPhoneticAlp());
            holder.mTvMeanning.setText(source.getWordMeaning());
            holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemListener != null) {
                        // Passes the question and a null content item, the opposite of the content
                        // branches, so the listener can tell the row kind from which argument is
                        // null.
                        mOnClickCardContentItemListener.onClickCardContentItem(position, data, null);
                    }
                }
            });

            // holder is assigned twice and so is not effectively final; this final copy lets the
            // anonymous listener capture it and pass on the icon view itself.
            final ViewHolder finalHolder = holder;
            holder.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCardContentItemTrumptListener != null) {
                        mOnClickCardContentItemTrumptListener.onClickCardContentItemTrumpt(position, data, finalHolder.mIvTrumpt);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Field initialisers run in declaration order, so the layout is inflated before the lookups
     * that read it; it is an inner class because it needs the adapter's mContext.
     */
    class ViewHolder {
        private final View mItemView = View.inflate(mContext, R.layout.student_stu_speech_item_card_view_new, null);
        private final TextView mTvSpeechContent = mItemView.findViewById(R.id.tv_speech_content);
        private final TextView mTvPunctuation = mItemView.findViewById(R.id.tv_punctuation);
        private final TextView mTvMeanning = mItemView.findViewById(R.id.tv_meanning);
        private final View mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
        private final ImageView mIvTrumpt = mItemView.findViewById(R.id.iv_trumpt);

        public ViewHolder() {
        }
    }

    public interface OnClickCardContentItemListener {
        /**
         * For content rows data is null and content is set; for question rows data is set and
         * content is null.
         */
        public void onClickCardContentItem(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean data, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean content);
    }

    /**
     * Passing null stops forwarding row taps.
     */
    public void setOnClickCardContentItemListener(OnClickCardContentItemListener onClickCardContentItemListener) {
        this.mOnClickCardContentItemListener = onClickCardContentItemListener;
    }

    public interface OnClickCardContentItemTrumptListener {
        /**
         * Called only from the speaker icon on question rows, with the icon view as the last
         * argument.
         */
        public void onClickCardContentItemTrumpt(int position, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean data, ImageView iv);
    }

    /**
     * Passing null stops forwarding icon taps.
     */
    public void setOnClickCardContentItemTrumptListener(OnClickCardContentItemTrumptListener onClickCardContentItemListener) {
        this.mOnClickCardContentItemTrumptListener = onClickCardContentItemListener;
    }
}
