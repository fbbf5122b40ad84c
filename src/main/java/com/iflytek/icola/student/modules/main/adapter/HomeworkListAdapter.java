/*
 * Backs a list made of four fixed rows followed by one row per homework, and supplies day headers
 * to the sticky-headers library. Positions 0 to 3 hold the hit card, special exercise card, filter
 * bar and empty placeholder; each position p from 4 onward shows homeWorkBeans[p - headCount]. The
 * fixed-row holders store their card views in adapter fields and read the filter state from them,
 * so updateFilter, updatemHitCardTitle and getSpecialExe act on rows that already exist. A bind
 * with the statusChanged payload refreshes a homework row's status after its full bind.
 */
package com.iflytek.icola.student.modules.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.env.Platform;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.main.view.MainCardView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.clock_homework.activity.HitWorkListActivity1;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.main.view.MainHitCardView;
import com.iflytek.icola.student.modules.vocation.activity.SpecialExercisesActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.BaseViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * When this is the first payload of a homework row, the three-argument onBindViewHolder
     * rebinds only that row's status.
     */
    public final static String PAYLOAD_STATUS_CHANGED = "statusChanged";
    protected final int TYPE_HOMEWORK = 2;
    protected List<HomeworkListResponse.DataBeanX.DataBean> homeWorkBeans;
    protected Context mContext;
    /**
     * Number of fixed rows before the first homework, subtracted from a position to get a list
     * index; for example, position 6 maps to index 2.
     */
    protected int headCount = 4;
    private OnItemClickListener mOnItemClickListener;
    private final int TYPE_HITCARD = 0;
    private final int TYPE_FILTER = 1;
    private final int TYPE_EMPTY = 3;
    private final int TYPE_SPECIA_EXE = 4;
    /**
     * Set when the hit card and special exercise rows are created and null until then, which is
     * why the update methods check for null and getSpecialExe can return null.
     */
    private MainHitCardView mainHitCardView;
    private MainCardView specialExe;
    private boolean mIsShowFooter;
    private long mResponseTime;
    /**
     * Current filter label. A blank value or "全部" counts as no filter, both for the filter bar and
     * for the empty placeholder.
     */
    private String filterStr = "";
    private boolean hideFilter;
    private OnClickFilterListener onClickFilterListener;

    public MainCardView getSpecialExe() {
        return specialExe;
    }

    public HomeworkListAdapter(List<HomeworkListResponse.DataBeanX.DataBean> homeWorkBeans, Context mContext,
                               boolean isShowFooter, long responseTime) {
        this.homeWorkBeans = homeWorkBeans;
        this.mContext = mContext;
        this.mIsShowFooter = isShowFooter;
        this.mResponseTime = responseTime;
        // The filter bar starts hidden until updateFilter is called.
        hideFilter = true;
    }

    /**
     * Stores the given list reference, so a later removeItem changes the caller's list.
     */
    public void setHomeWorkBeans(List<HomeworkListResponse.DataBeanX.DataBean> homeWorkBeans, long responseTime) {
        this.homeWorkBeans = homeWorkBeans;
        this.mResponseTime = responseTime;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; the new footer flag only reaches the last row on its next bind.
     */
    public void setmIsShowFooter(boolean mIsShowFooter) {
        this.mIsShowFooter = mIsShowFooter;
    }

    /**
     * Removes only the first row whose workid matches. The full refresh runs even when nothing
     * matched.
     */
    public void removeItem(String workid) {
        for (int i = 0; i < homeWorkBeans.size(); i++) {
            HomeworkListResponse.DataBeanX.DataBean data = homeWorkBeans.get(i);
            if (TextUtils.equals(data.getWorkid(), workid)) {
                homeWorkBeans.remove(homeWorkBeans.get(i));
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HITCARD) {
            return new HomeWorkHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_home_work_header, parent, false));
        }
        
        else if (viewType == TYPE_SPECIA_EXE) {
            return new HomeWorkSpecialViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_home_work_header_spec, parent, false));
        }
        
        else if (viewType == TYPE_FILTER) {
            return new HomeWorFilterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_home_work_filter, parent, false));
        }

        else if (viewType == TYPE_EMPTY) {
            return new HomeWorkEmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_layout_empty_item, parent, false));
        } else {

            View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_homework_list, parent, false);
            return new HomeWorkItemHolder(view, this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView.Adapter's base version calls the two-argument onBindViewHolder, so a full
        // bind always happens before the payload check.
        super.onBindViewHolder(holder, position, payloads);
        int viewType = getItemViewType(position);
        if(viewType == TYPE_HOMEWORK && !CollectionUtil.isEmpty(payloads)) {
            if(TextUtils.equals(PAYLOAD_STATUS_CHANGED, payloads.get(0).toString())) {
                // The cast and the list lookup sit inside a catch, so a holder of another class or
                // a position past the end of the list is logged rather than thrown.
                try {
                    HomeWorkItemHolder itemHolder = (HomeWorkItemHolder)holder;
                    HomeworkListResponse.DataBeanX.DataBean data = homeWorkBeans.get(position - headCount);
                    itemHolder.bindHomeworkStatus(data, (position - headCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void updateFilter(String filter) {
        filterStr = filter;
        // The bar is hidden for a blank filter, for "全部", or when Platform.isLeanMachine() is
        // true. Only position 2, the filter row, is rebound.
        hideFilter = TextUtils.isEmpty(filter) || Platform.isLeanMachine() || TextUtils.equals(filter, "全部");
        notifyItemChanged(2);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Marks the last row when the footer is on; with 3 homeworks, getItemCount is 7, so
        // position 6 is the bottom.
        boolean isBottom = (position == (getItemCount() - 1)) && mIsShowFooter;
        int index = position - headCount;
        // The argument is the position minus twice headCount, so position 2 gives -6. The
        // fixed-row holders shown here do not read it.
        holder.bindData(index - headCount);
        if (holder instanceof HomeWorkItemHolder) {
            HomeWorkItemHolder hwHolder = (HomeWorkItemHolder) holder;
            // Only homework holders reach this lookup, and those are created for positions from 4
            // on, so index is at least 0.
            HomeworkListResponse.DataBeanX.DataBean data = homeWorkBeans.get(index);
            hwHolder.bindData(data, isBottom, mResponseTime, index);
            hwHolder.setmOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Fixed rows, and every row when the list is empty, get -1 instead of a date-based id.
        if (position < headCount || CollectionUtil.isEmpty(homeWorkBeans)) {
            return -1;
        }
        int index = position - headCount;
        HomeworkListResponse.DataBeanX.DataBean data = homeWorkBeans.get(index);
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so all homework sent on
        // the same day shares one header id and one date header.
        String dateStr = TimeUtils.millis2String(data.getSendtime(), "yyyy-MM-dd");
        return TimeUtils.string2Millis(dateStr, "yyyy-MM-dd");
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_homework_list_header, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header bound for a fixed row is hidden instead of showing a date.
        if (position < headCount) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ((MyHeaderViewHolder) holder).bindData(position - headCount);

    }

    @Override
    public int getItemCount() {
        // The four fixed rows are always counted, so an empty list still gives 4 rows, the last of
        // them being the empty placeholder.
        return CollectionUtil.size(homeWorkBeans) + headCount;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * This method and updatemHitCardData do nothing until the hit card row has been created.
     */
    public void updatemHitCardTitle(int hitCount) {
        if (mainHitCardView != null) {
            mainHitCardView.setTvHitCardTitle(hitCount);
        }
    }


    public void updatemHitCardData() {
        if (mainHitCardView != null) {
            mainHitCardView.getHitCardTitle();
        }
    }

    public void setOnClickFilterListener(OnClickFilterListener onClickFilterListener) {
        this.onClickFilterListener = onClickFilterListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Fixed row order. headCount and the position 2 passed in updateFilter both depend on it.
        if (position == 0) {
            return TYPE_HITCARD;
        }
        if (position == 1) {
            return TYPE_SPECIA_EXE;
        }
        if (position == 2) {
            return TYPE_FILTER;
        }
        if (position == 3) {
            return TYPE_EMPTY;
        }

        return TYPE_HOMEWORK;
    }

    static public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(int index) {
        }
    }

    class MyHeaderViewHolder extends BaseViewHolder {
        final TextView mTvHomeworkTime;
        final TextView mTvHomeworkDate;

        MyHeaderViewHolder(View itemView) {
            super(itemView);
            mTvHomeworkTime = itemView.findViewById(R.id.tv_homework_time);
            mTvHomeworkDate = itemView.findViewById(R.id.tv_homework_date);
        }

        @Override
        public void bindData(int index) {

            long time = homeWorkBeans.get(index).getSendtime();

            String dateStr = TimeUtils.millis2String(time, "MM月dd日");

            // Today is checked last, so it wins over yesterday. Any other day shows as month and
            // day, and the second text view gets the weekday from millis2Week.
            String showDateStr = TimeUtils.isYesterday(time) ? "昨天" : dateStr;
            showDateStr = TimeUtils.isToday(time) ? "今天" : showDateStr;

            mTvHomeworkDate.setText(showDateStr);
            mTvHomeworkTime.setText(TimeUtils.millis2Week(time, "星期"));
        }

    }

    class HomeWorkSpecialViewHolder extends BaseViewHolder {
        public HomeWorkSpecialViewHolder(View itemView) {
            super(itemView);
            // Stores the card in the adapter field that getSpecialExe returns; tapping the card
            // opens SpecialExercisesActivity.
            specialExe = itemView.findViewById(R.id.main_card_view);
            specialExe.setOnClickListener(v -> {
                SpecialExercisesActivity.start(itemView.getContext());
            });

        }
    }

    class HomeWorkHeaderViewHolder extends BaseViewHolder {
        public HomeWorkHeaderViewHolder(View itemView) {
            super(itemView);
            // Stores the card in the field used by updatemHitCardTitle and updatemHitCardData. A
            // tap logs an analytics event before opening the list, and the title is loaded once
            // when the holder is created.
            mainHitCardView = itemView.findViewById(R.id.main_hit_card_view);
            mainHitCardView.setOnClickListener(v -> {
                StudentAnalyticsEvent.ClockWork.clickClockHomework();
                HitWorkListActivity1.start(itemView.getContext());
            });
            mainHitCardView.getHitCardTitle();
        }
    }
    
    class HomeWorkEmptyViewHolder extends BaseViewHolder {
        LinearLayout ll_empty;
        InternalLoadingWidget loading_widget;

        public HomeWorkEmptyViewHolder(View itemView) {
            super(itemView);
            ll_empty = itemView.findViewById(R.id.ll_empty);
            loading_widget = itemView.findViewById(R.id.loading_widget);

            // 100: no homework yet, 101: no results for the current filter
            loading_widget.setStatus(100, "老师还没有发布作业呢，快去喊老师布置作业", R.drawable.phcmn_ic_empty_hw);
            loading_widget.setStatus(101, "未找到相关搜索结果", R.drawable.phcmn_ic_empty_search);
        }

        @Override
        public void bindData(int index) {
            // The placeholder shows only when the list is empty, with status 100 when no filter is
            // active and 101 otherwise.
            if (CollectionUtil.isEmpty(homeWorkBeans)) {
                ll_empty.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(filterStr) || TextUtils.equals(filterStr, "全部")) {
                    loading_widget.showStatus(100);
                } else {
                    loading_widget.showStatus(101);
                }
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        }
    }

    class HomeWorFilterViewHolder extends BaseViewHolder {
        TextView tv_filter;
        View vFilter;

        public HomeWorFilterViewHolder(View itemView) {
            super(itemView);
            vFilter = itemView.findViewById(R.id.layout_home_work_filter);
            tv_filter = itemView.findViewById(R.id.tv_filter);
            // The close icon only forwards to onClickFilterListener; this holder never changes
            // filterStr or hideFilter itself.
            itemView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                if (onClickFilterListener != null) {
                    onClickFilterListener.onItemClicked();
                }
            });
        }

        @Override
        public void bindData(int index) {
            // Reads hideFilter and filterStr, which updateFilter sets before it rebinds this row.
            if (hideFilter) {
                vFilter.setVisibility(View.GONE);
            } else {
                tv_filter.setText(String.format("以下是\"%s\"筛选结果", filterStr));
                vFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Handed to each homework row during bind; this adapter never invokes it directly.
         */
        void onItemClicked(boolean isHeader, int headerPosition, HomeworkListResponse.DataBeanX.DataBean bean);
    }

    public interface OnClickFilterListener {
        void onItemClicked();
    }
}
