/*
 * Renders one row of a word-writing report. The binder inflates the row layout, and bind fills it
 * from any EnglishWordWritingReport implementation. The word's color follows correctness, and an
 * icon shows right, wrong, or a missed answer.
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

public class EnglishWordWritingReportViewBinder extends ItemViewBinder<EnglishWordWritingReportViewBinder.EnglishWordWritingReport, EnglishWordWritingReportViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_word_write_report_detail, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishWordWritingReport item) {
        holder.bind(item);
    }

    /**
     * This is the row data contract. bind checks hasResult before isCorrect when choosing the
     * icon, so isCorrect only affects the icon when a result exists.
     */
    public interface EnglishWordWritingReport{
        /**
         * 单词
         */
        String word();

        /**
         * 是否正确
         */
        boolean isCorrect();

        /**
         * 是否是最后一个
         */
        boolean isLastItem();

        /**
         * 是否有结果
         */
        boolean hasResult();
    }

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

        void bind(EnglishWordWritingReport item){
            // The final row uses a separate background drawable, like the rows of the speaking
            // report.
            CommonUtils.setViewBackground(mRoot,item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            // 单词内容
            mTvContent.setText(item.word());
            // 根据是否正确设置颜色
            mTvContent.setTextColor(Color.parseColor(item.isCorrect() ? "#00CC56" : "#1B1B1B"));
            // 是否有结果
            if (item.hasResult()) {
                // When a result exists, the icon follows isCorrect. Without a result, the miss
                // icon is shown whatever isCorrect returns. The text color set just above still
                // follows isCorrect, so an unanswered word that reports true would appear green
                // beside a miss icon.
                mIvResult.setImageResource(item.isCorrect() ? R.drawable.student_icon_right : R.drawable.student_icon_wrong);
            } else {
                // 没有结果
                mIvResult.setImageResource(R.drawable.student_icon_miss);
            }
        }
    }
}
