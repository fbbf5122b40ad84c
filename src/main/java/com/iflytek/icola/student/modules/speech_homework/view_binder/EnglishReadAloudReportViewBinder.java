/*
 * Binds one scored read-aloud line of a report into a RecyclerView row through the MultiType
 * ItemViewBinder. onCreateViewHolder inflates the row layout and caches its views, and
 * onBindViewHolder hands each EnglishReadAloudReport item to the holder's bind. The item supplies
 * data only through its interface, so any model class that implements it can be shown.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ScoreLevel;

import me.drakeet.multitype.ItemViewBinder;

public class EnglishReadAloudReportViewBinder extends ItemViewBinder<EnglishReadAloudReportViewBinder.EnglishReadAloudReport, EnglishReadAloudReportViewBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mRoot;
        TextView mTvContent;
        TextView mTvScore;
        View mSplitView;

        ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvScore = itemView.findViewById(R.id.tv_score);
            mSplitView = itemView.findViewById(R.id.tv_content_split_view);
        }

        /**
         * Every view property is set on each bind, so a recycled holder never keeps the previous
         * row's state. The last item gets the closing background shape and hides its divider; all
         * other items show the divider.
         */
        void bind(EnglishReadAloudReport item) {
            CommonUtils.setViewBackground(mRoot, item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            mTvContent.setText(item.content());
            mTvScore.setText(item.getScore());
            mSplitView.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_article_read_aloud_report_detail, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishReadAloudReport item) {
        holder.bind(item);
    }

    /**
     * Data contract that list items implement; isLastItem decides both the row's shape and whether
     * the divider shows.
     */
    public interface EnglishReadAloudReport {

        CharSequence content();

        String getScore();

        ScoreLevel level();

        boolean isLastItem();
    }
}
