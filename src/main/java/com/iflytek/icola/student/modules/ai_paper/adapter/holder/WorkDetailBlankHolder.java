/*
 * Shows the blank placeholder of a colorful-homework report, with a hint about whose work can be
 * viewed. On each bind it sets the container and icon backgrounds and picks the hint text from the
 * model's openType through lookOtherDetail.
 */
package com.iflytek.icola.student.modules.ai_paper.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class WorkDetailBlankHolder extends AbstractFlexibleItem<WorkDetailBlankHolder.WorkBlankHolder> {

    ColorfulReportModel model;

    public WorkDetailBlankHolder(ColorfulReportModel model) {
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        // Never equal to any object, including itself.
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.student_layout_colorful_work_report_blank_view;
    }

    @Override
    public WorkBlankHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new WorkBlankHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, WorkBlankHolder holder, int position, List<Object> payloads) {
        int openType = model.getOpenType();

        // Backgrounds are reapplied on every bind rather than once in the holder, so each recycled
        // view gets them again.
        CommonUtils.setViewBackground(holder.mBlankContainer, R.drawable.student_shape_blank_colorful);
        CommonUtils.setViewBackground(holder.mIvBlank, R.drawable.student_icon_colorful_blank);
        holder.mTvBlankHint.setText(lookOtherDetail(openType));
    }

    class WorkBlankHolder extends RecyclerView.ViewHolder {

        private ViewGroup mBlankContainer;
        private ImageView mIvBlank;
        private TextView mTvBlankHint;

        public WorkBlankHolder(View view) {
            super(view);
            mBlankContainer = (ViewGroup) view.findViewById(R.id.blank_container);
            mIvBlank = (ImageView) view.findViewById(R.id.iv_blank);
            mTvBlankHint = (TextView) view.findViewById(R.id.tv_hint);
        }
    }


    /**
     * 根据开放类型返回查看他人任务时的提示文案
     */
    public String lookOtherDetail(int openType) {

        // Maps openType to a hint. The values -1, 0 and 2 each have their own message, and every
        // other value, such as 1, yields an empty string, which leaves the hint blank.
        String text;
        if (openType == -1) { //提示文案 他人还未完成此作业
            text = "你是第一个提交的呢";
        } else if (openType == 0) { //提示文案 不能看别人的作业
            text = "老师设置了不能看别人的任务哦";
        } else if (openType == 2) {
            text = "老师设置了只能看到优秀练习呢";
        } else {
            text = "";
        }
        return text;
    }
}
