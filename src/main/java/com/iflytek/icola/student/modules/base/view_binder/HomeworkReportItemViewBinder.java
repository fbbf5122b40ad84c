/*
 * Binds homework report entries for a MultiType RecyclerView list. Any data type that implements
 * HomeworkReportItem can be shown: each row displays its title, an optional chapter line and a
 * whole-number score. The binder hands its single click listener to every ViewHolder it creates,
 * and a tap on a row is reported with that row's holder.
 */
package com.iflytek.icola.student.modules.base.view_binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Desc: 作业 - 报告条目
 */
public class HomeworkReportItemViewBinder extends ItemViewBinder<HomeworkReportItemViewBinder.HomeworkReportItem, HomeworkReportItemViewBinder.ViewHolder> {

    /**
     * Shared by every holder this binder creates; it is passed in through onCreateViewHolder.
     */
    private OnItemClickListener mItemClickListener;

    public HomeworkReportItemViewBinder(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.student_item_homework_report_item, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeworkReportItem homeworkReportItem) {
        holder.bind(homeworkReportItem);
    }

    public interface OnItemClickListener{
        void onClick(RecyclerView.ViewHolder viewHolder);
    }

    public interface HomeworkReportItem {
        int iconResId();

        boolean isChinese();

        String title();

        String chapterName();

        int resType();

        double score();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mArticle;
        TextView mRank;

        OnItemClickListener mItemClickListener;

        private ViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            // Inside the anonymous listener, "this" would be the listener itself, so _this()
            // supplies the holder. mItemClickListener is read at click time, after it is assigned
            // below.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(_this());
                }
            });
            mTitle = itemView.findViewById(R.id.tv_title);
            mArticle = itemView.findViewById(R.id.tv_article);
            mRank = itemView.findViewById(R.id.tv_rank);
            mItemClickListener = itemClickListener;
        }

        private void bind(HomeworkReportItem homeworkReportItem) {
            mTitle.setText(homeworkReportItem.title());
            // A null or empty chapter name hides the chapter line. For Chinese items, the name is
            // wrapped in the student_article_name format string from the application context.
            // Other subjects show the name as it is.
            if (TextUtils.isEmpty(homeworkReportItem.chapterName())) {
                mArticle.setVisibility(View.GONE);
            } else {
                mArticle.setVisibility(View.VISIBLE);
                if (homeworkReportItem.isChinese()) { // 语文使用课文名格式
                    mArticle.setText(StudentModuleManager.getInstance().getApplication().getString(R.string.student_article_name, homeworkReportItem.chapterName()));
                } else {
                    mArticle.setText(homeworkReportItem.chapterName());
                }
            }
            // The "##" pattern has no fraction digits, so DecimalFormat rounds with its default
            // HALF_EVEN mode: 87.5 becomes "88" and 86.5 becomes "86". The 分 suffix is then
            // appended.
            DecimalFormat df = new DecimalFormat("##");
            mRank.setText(df.format(CommonUtils.getNumber(homeworkReportItem.score(), 0)).concat("分"));
        }

        private ViewHolder _this() {
            return this;
        }
    }


}
