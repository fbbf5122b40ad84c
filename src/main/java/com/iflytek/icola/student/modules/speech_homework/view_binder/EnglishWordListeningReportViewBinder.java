/*
 * Shows one word of a listening report as a MultiType row: the word, coloured by correctness, and
 * an icon for a right, wrong or missing answer, all taken from an EnglishWordListeningReport item.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

import me.drakeet.multitype.ItemViewBinder;

public class EnglishWordListeningReportViewBinder extends ItemViewBinder<EnglishWordListeningReportViewBinder.EnglishWordListeningReport, EnglishWordListeningReportViewBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mRoot;
        TextView mTvContent;
        ImageView mIvResult;

        ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvResult = itemView.findViewById(R.id.iv_result);
        }

        /**
         * Colour and icon depend on different flags. The text is green (#00CC56) whenever
         * isCorrect is true and dark (#1B1B1B) otherwise, while the icon checks hasResult first.
         * An item with no result shows the miss icon whatever isCorrect says; for example,
         * hasResult false with isCorrect false gives dark text and the miss icon.
         */
        void bind(EnglishWordListeningReport item) {
            CommonUtils.setViewBackground(mRoot, item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);

            mTvContent.setText(item.word());
            mTvContent.setTextColor(Color.parseColor(item.isCorrect() ? "#00CC56" : "#1B1B1B"));

            if (item.hasResult()) {
                mIvResult.setImageResource(item.isCorrect() ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);
            } else {
                mIvResult.setImageResource(R.drawable.student_icon_miss);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_word_listen_report_detail, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishWordListeningReport item) {
        holder.bind(item);
    }

    /**
     * hasResult is checked before isCorrect when the icon is chosen, so isCorrect only picks
     * between right and wrong once a result exists.
     */
    public interface EnglishWordListeningReport {

        String word();

        boolean isCorrect();

        boolean hasResult();

        boolean isLastItem();
    }
}
