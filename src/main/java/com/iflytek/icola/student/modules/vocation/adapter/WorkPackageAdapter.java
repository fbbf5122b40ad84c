/*
 * Paged adapter for work packages that also supplies sticky headers, grouping items by local
 * calendar day. Item and header holders read from the paged base's dataList, while the base's
 * bottom view gets a bare ViewHolder, a header id of -1 and no header binding. Item and header
 * holders share one SimpleDateFormat and change its pattern, so each bind sets its pattern again
 * before formatting. Clicking an item whose status is positive opens that package's detail list.
 */
package com.iflytek.icola.student.modules.vocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.utils.DateUtil;

import com.iflytek.icola.lib_base.views.pagedview.PagedAdapter;
import com.iflytek.icola.lib_common.work_package.model.bean.WorkPackage;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.vocation.activity.WorkPackgeDetailListActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class WorkPackageAdapter extends PagedAdapter<WorkPackage, WorkPackageAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<WorkPackageAdapter.HeaderViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Starting pattern only: every bind applies its own pattern before formatting.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);

    public WorkPackageAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_special_exercise, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public ViewHolder onCreateBottomViewHolder(ViewGroup parent, View bottomView, int viewType) {
        // The bottom view is wrapped as it is, with none of the item's child views looked up.
        return new ViewHolder(bottomView);
    }

    @Override
    public void onBindItemViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public long getHeaderId(int position) {
        // The bottom view returns -1, which keeps it out of the day groups.
        if (isBottomView(getItemViewType(position))) {
            return -1;
        }
        // group items by day (milliseconds per day)
        long date = dataList.get(position).getDate();
        // Shifts the UTC instant by the zone offset in effect at that instant. In UTC+8, date
        // 158,400,000 (20:00 UTC on day 1) becomes 187,200,000, which is 04:00 on local day 2.
        long localDate = date + TimeZone.getDefault().getOffset(date);
        // Integer division truncates to whole days and multiplying restores milliseconds, so
        // 187,200,000 gives 172,800,000; items on the same local day get equal ids and share one
        // header.
        return localDate / 86400000L * 86400000L;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.item_hit_work_list_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The bottom view has no dataList entry at its position, so binding is skipped.
        if (isBottomView(getItemViewType(position))) {
            return;
        }
        holder.bindData(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTopic;
        private TextView tvSubject;
        private TextView tvTitle;
        private TextView tvTeacherName;
        private TextView tvRemainDays;
        private TextView tvStatus;
        private TextView tvEndTime;
        private ProgressBar pbProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            if (isBottomView(getItemViewType())) {
                return;
            }
            tvTopic = itemView.findViewById(R.id.tv_tag_type);
            tvSubject = itemView.findViewById(R.id.tv_tag_subject);
            tvTitle = itemView.findViewById(R.id.tv_package_name);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher);
            tvRemainDays = itemView.findViewById(R.id.tv_remain_days);
            tvStatus = itemView.findViewById(R.id.tv_package_status);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            pbProgress = itemView.findViewById(R.id.pb_package_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * The progress bar shows the remaining-day rate with secondary progress cleared to 0. The
         * remaining days are formatted as, for example, "剩余：3天" for 3.
         */
        void bindData(int position) {
            WorkPackage workPackage = dataList.get(position);
            tvSubject.setText(workPackage.getSubjectName());
            tvTopic.setText(workPackage.getWorkTopicName());
            tvTitle.setText(workPackage.getWorkPackageTitle());
            tvStatus.setText(workPackage.getStatusName());
            tvStatus.setTextColor(workPackage.getStatusColor());
            tvTeacherName.setText(workPackage.getTeacherName());
            pbProgress.setProgress(workPackage.getRemainDayRate());
            pbProgress.setSecondaryProgress(0);
            tvRemainDays.setText(String.format(Locale.CHINA, "剩余：%d天", workPackage.getRemainDays()));
            // Needed on every bind because the header holder leaves a header pattern in the shared
            // formatter.
            sdf.applyPattern("截止时间：MM月dd日 HH:mm");
            tvEndTime.setText(sdf.format(workPackage.getEndTime()));
        }

        @Override
        public void onClick(View v) {
            // Position dataList.size() is the bottom view, and -1 means the holder has no adapter
            // position; both would be out of range for dataList.get.
            if (getAdapterPosition() == dataList.size() || getAdapterPosition() == -1) {
                return;
            }
            WorkPackage workPackage = dataList.get(getAdapterPosition());
            // Only a positive status opens the detail list; zero or negative status ignores the
            // click.
            if (workPackage.getStatus() > 0) {
                WorkPackgeDetailListActivity.start(mContext, workPackage.getWorkPackageId(), workPackage.getWorkPackageTitle(),
                        workPackage.getStartTime(), workPackage.getEndTime());
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView mTvHomeworkTime;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mTvHomeworkTime = itemView.findViewById(R.id.tv_homework_time);
        }

        /**
         * The Chinese characters in these patterns are not pattern letters, so they are printed as
         * they are and only E becomes the weekday. A date that is neither today nor yesterday,
         * such as 5 March, gives "03月05日" followed by its weekday in Chinese.
         */
        void bindData(int position) {
            long itemTimeStamp = dataList.get(position).getDate();
            if (DateUtil.isToday(itemTimeStamp)) {
                sdf.applyPattern("今天 E");
            } else if (DateUtil.isYesterday(itemTimeStamp)) {
                sdf.applyPattern("昨天 E");
            } else {
                sdf.applyPattern("MM月dd日 E");
            }
            // DateFormat.format accepts the boxed long as a Number of epoch milliseconds.
            String valueStr = sdf.format(itemTimeStamp);
            mTvHomeworkTime.setText(valueStr);
        }
    }
}
