/*
 * Adapts the homework list adapter to the homework inside one work package. It keeps the parent's
 * data and item binding but inflates a work-package item layout wrapped in WorkPackItemHolder, and
 * uses a header holder that labels each header with the send date of the item at its position. The
 * constructor sets the inherited headCount to zero after the parent constructor has run, and every
 * position reports the same view type, 2. The header holder reads the inherited homeWorkBeans list
 * directly, so header positions index that list with no offset.
 */
package com.iflytek.icola.student.modules.vocation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.adapter.HomeWorkItemHolder;
import com.iflytek.icola.student.modules.main.adapter.HomeworkListAdapter;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

import java.util.List;

public class WorkPackDetailAdapter extends HomeworkListAdapter {

    public WorkPackDetailAdapter(List<HomeworkListResponse.DataBeanX.DataBean> homeWorkBeans, Context ctx, boolean inPauseTime,
                                 long currentSystemTime) {
        super(homeWorkBeans, ctx, inPauseTime, currentSystemTime);
        headCount = 0;
    }

    @Override
    public HomeWorkItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.student_item_homework_list_work_packge, viewGroup, false);
        // The holder receives this adapter so the parent holder logic can reach it.
        return new WorkPackItemHolder(contentView, this);
    }

    @Override
    public WorkPackDetailHeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_homework_list_header, parent, false);
        return new WorkPackDetailHeadViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkPackDetailHeadViewHolder headViewHolder = (WorkPackDetailHeadViewHolder) holder;
        // The position goes straight to bindData, which uses it as an index into homeWorkBeans, so
        // it must be within that list.
        headViewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all positions, whatever the parent adapter would return.
        int itemViewType = 2;
        return itemViewType;
    }

    class WorkPackDetailHeadViewHolder extends BaseViewHolder {

        final TextView mTvHomeworkTime;

        public WorkPackDetailHeadViewHolder(View itemView) {
            super(itemView);
            mTvHomeworkTime = itemView.findViewById(R.id.tv_homework_time);
        }

        /**
         * The date part is "MM月dd日", replaced by the today or yesterday label when it applies, and
         * the week string always follows after two spaces. For example, a send time on 5 March
         * that is neither today nor yesterday gives "03月05日" plus two spaces and its week string.
         */
        @Override
        public void bindData(int position) {
            long itemTimeStamp = homeWorkBeans.get(position).getSendtime();
            String time = TimeUtils.millis2String(itemTimeStamp, "MM月dd日");
            if (TimeUtils.isToday(itemTimeStamp)) {
                time = "今天";
            } else if (TimeUtils.isYesterday(itemTimeStamp)) {
                time = "昨天";
            }
            String weekStr = TimeUtils.millis2Week(itemTimeStamp);
            String valueStr = time + "  " + weekStr;
            mTvHomeworkTime.setText(valueStr);
        }

        /**
         * Concatenates first, normalStr and extra in that order, then colours and enlarges only
         * the first part. With first "3", normalStr "/10" and extra "", both spans cover indices 0
         * to 1. String.valueOf makes a null first count as "null", length 4, the same text
         * StringBuilder.append writes for it.
         */
        private SpannableStringBuilder showStyleText(String first, String extra, String normalStr) {
            StringBuilder builder = new StringBuilder();
            builder.append(first);
            builder.append(normalStr);
            builder.append(extra);
            SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(builder);
            int firstLength = String.valueOf(first).length();
            ForegroundColorSpan wrongSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_font_emphasize));
            // Inclusive-exclusive: text later inserted at the start takes the colour, while text
            // inserted at the end of the span does not.
            spanStrBuilder.setSpan(wrongSpan, 0,
                    firstLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan wrongSizeSpan =
                    new AbsoluteSizeSpan(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.font_42));
            // Inclusive at both ends, so text inserted at either edge of the first part also takes
            // the larger size.
            spanStrBuilder.setSpan(wrongSizeSpan, 0, firstLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spanStrBuilder;
        }
    }
}
