/*
 * Feeds a sticky-header RecyclerView of clock-in homework items grouped by the day each was sent.
 * getHeaderId collapses every send time to the start of its day, so items from one day share a
 * sticky header, and MyHeaderViewHolder labels that day with today, yesterday or a month-day
 * string plus a weekday. ItemViewHolder renders subject, title, teacher, deadline, a footer hint
 * on the last row and a status button, and a click opens the detail screen. The inherited mDatas
 * list is held by reference and replaced through updateData; callers passing isNotifyAll as false
 * must send their own change notification.
 */
package com.iflytek.icola.student.modules.clock_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.clock_homework.activity.ClockHomeworkMainDetailActivity;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;
import com.iflytek.icola.student.modules.main.adapter.HitWorkStickyRecyclerAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * describe:打卡列表
 */

public class HitWorkListAdapter extends HitWorkStickyRecyclerAdapter<HitWorkListResponse.DataBeanX.DataBean>
        implements StickyRecyclerHeadersAdapter<HitWorkListAdapter.MyHeaderViewHolder> {
    private Context mContext;
    /**
     * Whether the last row shows the footer hint; the fragment passes true once no further pages
     * can be loaded, and every updateData call resets it.
     */
    private boolean mIsShowFootView;
    /**
     * Horizontal padding in pixels for sticky headers, read once here so onCreateHeaderViewHolder
     * does not look up resources on each inflate.
     */
    private int dp30;

    public HitWorkListAdapter(Context context, List<HitWorkListResponse.DataBeanX.DataBean> datas,
                              boolean isShowFootView) {
        this.mContext = context;
        // The caller's list is stored without copying, so rows the fragment adds or removes show
        // up here once it sends a notification.
        this.mDatas = datas;
        this.mIsShowFootView = isShowFootView;
        dp30 = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
    }

    public void updateData(List<HitWorkListResponse.DataBeanX.DataBean> datas, boolean isShowFootView) {
        updateData(datas, isShowFootView, true);
    }

    /**
     * With isNotifyAll false only the fields change, letting the caller send a narrower
     * notification such as an inserted range so existing rows are not rebound.
     */
    public void updateData(List<HitWorkListResponse.DataBeanX.DataBean> datas, boolean isShowFootView, boolean isNotifyAll) {
        mDatas = datas;
        mIsShowFootView = isShowFootView;
        if (isNotifyAll) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected HeaderViewHolder onCreateRcyHeaderViewHolder(@NonNull ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_hit_work_header, parent, false));
    }

    @Override
    protected ItemViewHolder onCreateNormalViewHolder(@NonNull ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_hit_work_list, parent, false));
    }

    /**
     * The base-class header holder has no data, so binding leaves its inflated layout unchanged.
     */
    @Override
    protected void onBindRcyHeaderViewHolder(@NonNull HitWorkStickyRecyclerAdapter.RcyHeaderViewHolder holder) {

    }

    @Override
    protected void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    /**
     * Formats the send time as a date string and parses it back, which drops the time of day.
     * Items sent at 09:00 and 21:00 on the same date therefore get the same id and share one
     * sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        long sendTime = mDatas.get(position).getSendTime();
        String formatTime = TimeUtils.millis2String(sendTime, "yyyy-MM-dd");
        return TimeUtils.string2Millis(formatTime, "yyyy-MM-dd");
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Sticky headers are inflated here, separately from the base-class header in
        // onCreateRcyHeaderViewHolder, and get their own background and padding.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.student_item_homework_list_header, parent, false);
        headerView.setBackgroundResource(R.color.color_background_new_2);
        headerView.setPadding(dp30, 0, dp30, 0);
        return new MyHeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        holder.bindData(position);
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvHomeworkTime;
        final TextView mTvHomeworkDate;

        MyHeaderViewHolder(View itemView) {
            super(itemView);
            mTvHomeworkTime = itemView.findViewById(R.id.tv_homework_time);
            mTvHomeworkDate = itemView.findViewById(R.id.tv_homework_date);
        }

        /**
         * The today check runs last, so it overrides the other labels; a send time that is neither
         * today nor yesterday keeps the month-day text.
         */
        void bindData(int position) {
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(position);
            long sendTime = dataBean.getSendTime();
            String dateFormat = "MM月dd日";
            String date = TimeUtils.millis2String(sendTime, dateFormat);
            if (TimeUtils.isYesterday(sendTime)) {
                date = "昨天";
            }
            if (TimeUtils.isToday(sendTime)) {
                date = "今天";
            }
            mTvHomeworkDate.setText(date);
            // The weekday text, built by TimeUtils with the given prefix, goes into the view named
            // for time.
            String week = TimeUtils.millis2Week(sendTime, "星期");
            mTvHomeworkTime.setText(week);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTvSubject;
        private final TextView mTvHomeworkName;
        private final TextView mTeacherName;
        private final TextView mTvEndTime;
        private final TextView mTvDoHomework;
        private final TextView mTvHint;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTvSubject = itemView.findViewById(R.id.tv_subject);
            mTvHomeworkName = itemView.findViewById(R.id.tv_homework_name);
            mTeacherName = itemView.findViewById(R.id.tv_teacher);
            mTvEndTime = itemView.findViewById(R.id.tv_end_time);
            mTvDoHomework = itemView.findViewById(R.id.tv_do_homework);
            mTvHint = itemView.findViewById(R.id.tv_hint);
            itemView.findViewById(R.id.cv_hit_work).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is NO_POSITION while a row is being removed or laid out, and
            // can exceed the list if it was swapped for a shorter one; both cases ignore the
            // click.
            if (getAdapterPosition() >= mDatas.size() || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(getAdapterPosition());
            String subjectCode = dataBean.getSubjectCode();
            StudentAnalyticsEvent.ClockWork.clickClockHomeworkItem(subjectCode);
            ClockHomeworkMainDetailActivity.start(mContext, dataBean.getWorkId(), subjectCode);
        }

        /**
         * The subject name comes from the server name, then from the subject code lookup; if both
         * are empty, an unknown-type title and a grey-style background are shown instead.
         */
        void bindData(int position) {
            HitWorkListResponse.DataBeanX.DataBean dataBean = mDatas.get(position);
            String subName = dataBean.getSubName();
            if (TextUtils.isEmpty(subName)) {
                CommonAppConst.SubjectName subjectName = CommonAppConst.SubjectName.toSubjectName(dataBean.getSubjectCode());
                if (subjectName != null) {
                    subName = subjectName.name();
                }
            }
            if (TextUtils.isEmpty(subName)) {
                mTvSubject.setText(mContext.getResources().getString(R.string.student_unknown_type_homework_title));
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_unknown);
            } else {
                mTvSubject.setText(subName);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.student_bg_hit_work);
            }
            mTvHomeworkName.setText(dataBean.getTitle());
            mTeacherName.setText(mContext.getString(R.string.student_home_work_teacher_show_str, dataBean.getTeacherName()));
            // An end time of 0 means there is no deadline; INVISIBLE rather than GONE keeps the
            // row height the same as rows that have one.
            if (dataBean.getEndTime() == 0) {
                mTvEndTime.setVisibility(View.INVISIBLE);
            } else {
                mTvEndTime.setVisibility(View.VISIBLE);
                mTvEndTime.setText(mContext.getString(R.string.student_home_work_deadline_show_str, TimeHelper.getFriendlyTime4Chinese(dataBean.getEndTime())));
            }
            // The hint appears only on the final row and only when the fragment reports no more
            // pages, so it marks the end of the list.
            boolean isLastPosition = position == getItemCount() - 1;
            mTvHint.setVisibility(isLastPosition && mIsShowFootView ? View.VISIBLE : View.GONE);
            bindHomeworkStatus(position);
        }

        /**
         * Status codes 1 to 4 each set a label, a text color and a background. Any other value
         * leaves whatever the recycled view showed before.
         */
        void bindHomeworkStatus(int position) {
            int newWorkStatus = mDatas.get(position).getNewWorkStatus();
            if (newWorkStatus == 1) {
                mTvDoHomework.setText(R.string.hit_work);
                mTvDoHomework.setTextColor(Color.WHITE);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_text_bg_blue_radius_36px);
            } else if (newWorkStatus == 2) {
                mTvDoHomework.setText(R.string.check);
                mTvDoHomework.setTextColor(ContextCompat.getColor(mContext, R.color.text_00BAFF));
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_text_bg_white_radius_36px);
            } else if (newWorkStatus == 3) {
                mTvDoHomework.setText(R.string.hit_work_status_cutoff);
                mTvDoHomework.setTextColor(ContextCompat.getColor(mContext, R.color.text_BFBFBF));
                // A cut-off item gets a transparent background set directly, so the button reads
                // as plain grey text.
                mTvDoHomework.setBackgroundResource(R.color.transparent);
            } else if (newWorkStatus == 4) {
                mTvDoHomework.setText(R.string.already_hit_card);
                mTvDoHomework.setTextColor(ContextCompat.getColor(mContext, R.color.text_00BAFF));
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_text_bg_white_radius_36px);
            }
        }
    }

    /**
     * Holder for the base-class top header, which carries no data.
     */
    static class HeaderViewHolder extends RcyHeaderViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
