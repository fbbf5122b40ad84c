/*
 * Lists answer detail entries as numbered rows. Each row gets an icon and a label chosen by the
 * entry's type, an optional chapter name and a rank text taken from ScoreLevel.valueOf on the card
 * score. updateData swaps both the context and the list and refreshes. Holders created after that
 * inflate with the new context.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechAnswerDetailModel;
import com.iflytek.icola.student.utils.ScoreLevel;

import java.util.List;

public class SpeechPreHomePageDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpeechAnswerDetailModel> mDeatils;

    public SpeechPreHomePageDetailAdapter(Context context,
                                          List<SpeechAnswerDetailModel> deatils) {
        mContext = context;
        mDeatils = deatils;
    }

    /**
     * Replaces the context and the list together, then triggers a full rebind; passing null
     * empties the list through getCount.
     */
    public void updateData(Context context,
                           List<SpeechAnswerDetailModel> deatils) {
        mContext = context;
        mDeatils = deatils;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDeatils == null ? 0 : mDeatils.size();
    }

    @Override
    public SpeechAnswerDetailModel getItem(int position) {
        return mDeatils.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DetailViewHolder holder;
        // The item is read before the holder is set up; the position comes from the list, so it is
        // within getCount.
        final SpeechAnswerDetailModel item = getItem(position);
        if (convertView == null) {
            holder = new DetailViewHolder();
            view = holder.itemView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DetailViewHolder) view.getTag();
        }
        String type = item.getType();
        int cardScore = item.getCardScore();
        // Only "20101" takes the first icon and label; every other type, including null, takes the
        // second branch and may show a chapter name.
        if (TextUtils.equals(type, "20101")) {
            holder.iv_type.setImageResource(R.drawable.student_icon_word_read);
            // Numbers are padded to two digits for the first nine rows: position 0 gives "01",
            // position 8 gives "09", position 9 gives "10".
            holder.tv_type_name.setText(position < 9 ? ("0" + (position + 1) + "单词认读") : (position + 1 + "单词认读"));
            holder.tv_article_name.setVisibility(View.GONE);

        } else {
            holder.iv_type.setImageResource(R.drawable.student_icon_article_read);
            holder.tv_type_name.setText(position < 9 ? ("0" + (position + 1) + "课文跟读") : (position + 1 + "课文跟读"));
            holder.tv_article_name.setVisibility(View.VISIBLE);
            // This overrides the visibility set just above: the chapter name shows only when it is
            // non-empty.
            holder.tv_article_name.setVisibility(TextUtils.isEmpty(item.getmChapterName()) ? View.GONE : View.VISIBLE);
            holder.tv_article_name.setText(item.getmChapterName());

        }
        // The rank text is recomputed on every bind from the card score, so a reused view never
        // keeps an old rank.
        ScoreLevel level = ScoreLevel.valueOf(cardScore);
        holder.tv_rank.setText(level.getName());
        return view;
    }

    class DetailViewHolder {
        /**
         * Inflated from the adapter's current context when the holder is created; the other fields
         * look up their widgets in this view.
         */
        private final View itemView = View.inflate(mContext, R.layout.student_speech_pre_home_detail_item, null);
        public TextView tv_type_name = (TextView) itemView.findViewById(R.id.tv_type_name);
        public ImageView iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
        public TextView tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
        public TextView tv_article_name = (TextView) itemView.findViewById(R.id.tv_article_name);
    }
}
