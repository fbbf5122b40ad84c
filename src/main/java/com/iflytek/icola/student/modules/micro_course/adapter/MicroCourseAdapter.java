/*
 * Binds MicroCourse items from the paged data list into rows that show title, formatted duration
 * and cover image, and forwards row taps to the list view. MicroCourseHolder builds each row,
 * looks up its views and registers itself as the click listener. Binding reads dataList at the
 * bound position, and a click reads the same list at the holder's layout position to pass the
 * resource id and cover to showMicroCourseVideo. msecToTime turns durations in milliseconds into
 * mm:ss or hh:mm:ss, using unitFormat for zero padding.
 */
package com.iflytek.icola.student.modules.micro_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.micro_course.iview.IMicroCourseListStuView;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.messagecenter.view.pagedview.PagedAdapter;

public class MicroCourseAdapter extends PagedAdapter<MicroCourse, RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private IMicroCourseListStuView mBaseView;


    public MicroCourseAdapter(IMicroCourseListStuView view) {
        // mContext is set by the PagedAdapter constructor, so the inflater can only be created
        // after super.
        super(view.getContext());
        mBaseView = view;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new MicroCourseHolder(mInflater.inflate(R.layout.student_item_micro_course,viewGroup,false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateItemViewHolder only creates MicroCourseHolder instances, and this cast relies on
        // that.
        onBindMicroCourseViewHolder((MicroCourseHolder) viewHolder,i);
    }

    private void onBindMicroCourseViewHolder(@NonNull MicroCourseHolder viewHolder, int i) {
        MicroCourse microCourse = dataList.get(i);
        viewHolder.tvTitle.setText(microCourse.getTitle());
        viewHolder.tvDuration.setText(msecToTime(microCourse.getDuration()));
        ImageLoader.INSTANCE.loadImage(microCourse.getCover(), R.drawable.bg_micro_course_item_video_default, viewHolder.ivCover);
    }

    @Override
    public int getItemViewType(int position) {
        return getPagedItemViewType(position);
    }

    @Override
    public int getItemCount(int groupPosition) {
        // The group position is ignored; the count is the whole data list.
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent, View defaultBottom, int viewType) {
        return null;
    }

    @Override
    public void onDataRefresh() {

    }

    /**
     * 毫秒转化为时分秒
     */
    public String msecToTime(long ms) {
        long one_seconds = 1000;// 毫秒
        long one_minute = one_seconds * 60; // 分钟
                                            // 毫秒
        long one_hour = one_minute * 60; // 小时 毫秒

        long hours;
        long minutes;
        String result = "--:--";

        // Zero or negative durations keep the placeholder "--:--".
        if (ms <= 0) return result;

        hours = (ms / one_hour);
        minutes = ((ms % one_hour) / (one_minute));
        long second = (ms % one_hour) % one_minute / one_seconds;
        // Branches on whole seconds. Under 60 gives 00:ss (45000 → 00:45). Under 3600 gives mm:ss
        // (125000 → 125 s → 02:05). Otherwise it gives hh:mm:ss (3723000 → 1 h, 62 % 60 = 2 min,
        // 3723 − 3600 − 120 = 3 s → 01:02:03). Leftover milliseconds below one second are dropped.
        if (ms / one_seconds < 60) { //少于一分钟 显示秒
            long seconds;
            seconds = ms / one_seconds;
            result = "00:" + unitFormat(seconds);
        } else  if (ms / one_seconds < 3600) {  //少于一个小时 不显示小时
            second = ms / one_seconds % 60;
            result = unitFormat(minutes) + ":" + unitFormat(second);
        } else {
            minutes = ms / one_minute % 60;
            second = ms / one_seconds - 3600*hours - 60*minutes;
            if (hours > 0) {
                result = unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(second);
            } else {
                result = unitFormat(minutes) + ":" + unitFormat(second);
            }
        }
        return result;
    }

    /**
     * 时分秒不足两位补0操作
     *
     * @return 两位数
     */
    public String unitFormat(long i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero. 123 stays "123" and negatives are left unpadded, so the
        // result is not always two digits.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    class MicroCourseHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvTitle;
        private TextView tvDuration;
        private ImageView ivCover;

        private MicroCourseHolder(View itemView) {
            super(itemView);
            // A row judged to be the bottom view skips the view lookups and gets no click
            // listener.
            if (isBottomView(getItemViewType())) return;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivCover = itemView.findViewById(R.id.iv_cover);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is read at the layout position when the click happens, so the id and cover
            // match the row as currently laid out.
            mBaseView.showMicroCourseVideo(getDataList().get(getLayoutPosition()).getResId(),
                    getDataList().get(getLayoutPosition()).getCover());
        }
    }
}
