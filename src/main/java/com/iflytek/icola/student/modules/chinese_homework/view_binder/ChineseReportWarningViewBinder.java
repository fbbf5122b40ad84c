/*
 * Shows a single warning line with a dot in a MultiType RecyclerView list. The binder only
 * inflates the row and passes each Item to the ViewHolder, which decides what is visible.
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

import me.drakeet.multitype.ItemViewBinder;

public class ChineseReportWarningViewBinder extends ItemViewBinder<ChineseReportWarningViewBinder.Item, ChineseReportWarningViewBinder.ViewHolder> {
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_layout_english_listening_speaking_report_warning, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvWarningDot;
        TextView mTvWarning;

        ViewHolder(View itemView) {
            super(itemView);

            mIvWarningDot = itemView.findViewById(R.id.iv_warning_dot);
            mTvWarning = itemView.findViewById(R.id.tv_warning);
        }

        /**
         * The warning text and the themed dot appear only when isAllPassed() is true. Otherwise
         * both become INVISIBLE rather than GONE, so the row keeps its height and any earlier text
         * is hidden rather than cleared.
         */
        void bind(Item item) {
            if (item.isAllPassed()) {
                mTvWarning.setText(item.warning());
                mIvWarningDot.setVisibility(View.VISIBLE);
                mTvWarning.setVisibility(View.VISIBLE);
                mIvWarningDot.setImageResource(R.drawable.student_shape_chinese_theme_oval);
            } else {
                mIvWarningDot.setVisibility(View.INVISIBLE);
                mTvWarning.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface Item {
        boolean isAllPassed();

        String warning();
    }
}
