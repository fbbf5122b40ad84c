/*
 * Renders one read-aloud report row for a word in a MultiType RecyclerView list, with the word,
 * its pinyin, a score and a play button. The binder creates each ViewHolder with the shared action
 * listener. A tap on the play icon passes the holder's adapter position to onAudioClicked, and
 * every full bind copies the Item's fields into the views.
 */
package com.iflytek.icola.student.modules.chinese_homework.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.listener.ChineseReadAloudReportItemActionListener;
import com.iflytek.icola.student.utils.ScoreLevel;

import me.drakeet.multitype.ItemViewBinder;

public class ChineseReadWordsReportViewBinder extends ItemViewBinder<ChineseReadWordsReportViewBinder.Item, ChineseReadWordsReportViewBinder.ViewHolder> {
    private ChineseReadAloudReportItemActionListener mActionListener;

    public ChineseReadWordsReportViewBinder(ChineseReadAloudReportItemActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_ch_read_words_report, parent, false);
        return new ViewHolder(root, mActionListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item) {
        holder.bind(item);
    }

    /**
     * Views are looked up once at creation. Unlike the article row, there is no payload or expand
     * handling, so every change goes through a full bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ChineseReadAloudReportItemActionListener mActionListener;
        TextView mTvContent;
        TextView mPyTextView;
        ImageView mIvPlayStatus;
        TextView mTvScore;
        View mLineView;

        ViewHolder(View itemView, ChineseReadAloudReportItemActionListener actionListener) {
            super(itemView);
            mActionListener = actionListener;

            View root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);

            mTvContent = itemView.findViewById(R.id.tv_content);
            mPyTextView = itemView.findViewById(R.id.tv_content_py);
            mIvPlayStatus = itemView.findViewById(R.id.iv_play_status);
            mIvPlayStatus.setOnClickListener(this);
            mTvScore = itemView.findViewById(R.id.tv_score);
            mLineView = itemView.findViewById(R.id.tv_content_line);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {
                if (mActionListener != null) {
                }
            }
            // getAdapterPosition() is read at click time, so the position reflects the adapter's
            // current contents after insertions or removals.
            if (id == R.id.iv_play_status) {
                if (mActionListener != null) {
                    mActionListener.onAudioClicked(getAdapterPosition());
                }
            }
        }

        /**
         * Sets every view on each full bind, so nothing from a recycled row carries over. The
         * separator line is hidden only under the last item.
         */
        void bind(Item item) {
            mTvContent.setText(item.content());
            mIvPlayStatus.setImageResource(item.isPlaying() ? R.drawable.new_btn_play : R.drawable.new_btn_stop);
            mTvScore.setText(item.itemScore());
            mPyTextView.setText(item.pinYin());
            mLineView.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Data for one word row; bind reads content, pinYin, isPlaying, itemScore and isLastItem.
     */
    public interface Item {
        CharSequence content();

        CharSequence spell();

        CharSequence pinYin();

        boolean isPlaying();

        boolean isLastItem();

        String itemScore();

        ScoreLevel level();
    }
}
