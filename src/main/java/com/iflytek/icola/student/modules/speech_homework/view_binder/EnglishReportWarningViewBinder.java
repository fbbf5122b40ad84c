/*
 * Shows the single status line of a listening-and-speaking report as a MultiType row. The binder
 * inflates the layout, and its holder picks the dot colour, the text and the visibility from four
 * flags on an EnglishReportWarning item. When the line is lit, article reports keep its space but
 * draw nothing, and other reports show it.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 听说考评页面-警告标识
 */
public class EnglishReportWarningViewBinder extends ItemViewBinder<EnglishReportWarningViewBinder.EnglishReportWarning, EnglishReportWarningViewBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvWarningDot;
        TextView mTvWarning;

        ViewHolder(View itemView) {
            super(itemView);
            mIvWarningDot = itemView.findViewById(R.id.iv_warning_dot);
            mTvWarning = itemView.findViewById(R.id.tv_warning);
        }

        /**
         * Three outcomes: all passed gives a blue dot with a word or article text; not all passed
         * but containing zero gives a green dot and its own text; otherwise both views are GONE
         * and the row takes no height. The GONE step runs before the zero check, so a reused
         * holder starts hidden in that branch, and only setArticleHintGone brings the views back.
         */
        void bind(EnglishReportWarning item) {
            boolean mIsArticle = item.mIsArticle();
            if (item.isAllPassed()) {
                setArticleHintGone(mIsArticle);
                mIvWarningDot.setImageResource(R.drawable.student_shape_oval_blue);
                if (item.isWordReport()) {
                    mTvWarning.setText(R.string.student_homework_report_warning_word_passed);
                } else {
                    mTvWarning.setText(R.string.student_homework_report_warning_article_passed);
                }
            } else {
                mIvWarningDot.setVisibility(View.GONE);
                mTvWarning.setVisibility(View.GONE);
                if (item.mIsContainZero()) {
                    setArticleHintGone(mIsArticle);
                    mIvWarningDot.setImageResource(R.drawable.student_shape_oval_green);
                    mTvWarning.setText(R.string.student_word_status_contain_green);
                }

            }
        }

        /**
         * 课文模式的的结果页不显示
         */
        private void setArticleHintGone(boolean isArticle) {
            // INVISIBLE rather than GONE keeps the row's height for article reports while nothing
            // is drawn. Both branches set visibility explicitly, which undoes an earlier GONE on a
            // reused holder.
            if (isArticle) {
                mIvWarningDot.setVisibility(View.INVISIBLE);
                mTvWarning.setVisibility(View.INVISIBLE);
            } else {
                mIvWarningDot.setVisibility(View.VISIBLE);
                mTvWarning.setVisibility(View.VISIBLE);
            }
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_english_listening_speaking_report_warning, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishReportWarning item) {
        holder.bind(item);
    }

    /**
     * isWordReport only picks the passed text, mIsContainZero is read only when isAllPassed is
     * false, and mIsArticle controls visibility in both lit cases.
     */
    public interface EnglishReportWarning {

        boolean isAllPassed();

        boolean isWordReport();

        boolean mIsContainZero();

        boolean mIsArticle();
    }
}
