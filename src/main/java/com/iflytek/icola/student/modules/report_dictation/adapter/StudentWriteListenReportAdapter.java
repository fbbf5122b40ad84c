/*
 * Shows a listen-and-write report in fixed slots. Each of the three update methods stores a server
 * response and rebinds the whole list. The row count depends only on the other-students list.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.BaseHolder;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.HeadHolder;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.MyAnswerHolder;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.OtherAnswerHolder;
import com.iflytek.icola.student.modules.report_dictation.adapter.holder.TextHolder;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed layout: position 0 is the head, 1 a text row, 2 the own answer, 3 a text row, and 4
 * onwards other answers. The count is headCount, plus the caption row and one row per entry of
 * otherStuList when it is not empty, so with 2 other students there are 6 rows. With no other
 * students there are 3 rows, and no other-answer row at all.
 */
public class StudentWriteListenReportAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * These values are both the view types and the keys for choosing layouts in getItemView.
     */
    public int type_head = 0;
    public int type_text = 1;
    public int type_my_answer = 2;
    public int type_other_answer = 3;
    /**
     * The head, the first text row and the own-answer row are always present, even before any data
     * arrives.
     */
    public int headCount = 3;
    List<BatchViewStuWorkResponse.DataBean> otherStuList = new ArrayList<>();
    StuGetClassStatModel.StuGetClassStatModelData stuGetClassStatModelData;
    ColorfulWorkDetailResponse workDetailResponse;
    /**
     * Cached when the head row is created. onBindViewHolder skips the head, so it is never bound
     * through this adapter.
     */
    HeadHolder headHolder;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        if (viewType == type_head) {
            headHolder = new HeadHolder(getItemView(parent, viewType));
            baseHolder = headHolder;
        } else if (viewType == type_text) {
            baseHolder = new TextHolder(getItemView(parent, viewType));
        } else if (viewType == type_my_answer) {
            baseHolder = new MyAnswerHolder(getItemView(parent, viewType));
        } else {
            baseHolder = new OtherAnswerHolder(getItemView(parent, viewType));
        }
        return baseHolder;
    }

    View getItemView(ViewGroup parent, int type) {
        // Text rows share one layout, and any type not matched here falls back to the other-answer
        // layout.
        int layoutId = type == type_head ? R.layout.student_wirte_listen_header : type == type_text ? R.layout.student_text_item : type == type_my_answer ? R.layout.student_adapter_listener_write_report_student_answer_detail : R.layout.student_adapter_listener_write_report_student_other_detail;
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (!(holder instanceof HeadHolder)) {
            // Each non-head holder gets null data and only its position. The stored stats and
            // detail responses are not passed in here.
            holder.bindData(null, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return type_head;
        }
        if (position == 1) {
            return type_text;
        }
        if (position == 2) {
            return type_my_answer;
        }
        if (position == 3) {
            return type_text;
        } else {
            // Every position from 4 onward is an other-answer row, and position 3 is reached only
            // when at least one other student exists.
            return type_other_answer;
        }
    }

    @Override
    public int getItemCount() {
        // Depends only on otherStuList, so the other response fields do not change the row count.
        int otherCount = CollectionUtil.size(otherStuList);
        return headCount + (otherCount > 0 ? otherCount + 1 : 0);
    }

    public void updateStudentClassDetail(StuGetClassStatModel.StuGetClassStatModelData data) {
        stuGetClassStatModelData = data;
        notifyDataSetChanged();
    }

    public void updateOtherStudentWork(BatchViewStuWorkResponse response) {
        // Stores the response's list directly without copying it. A later change to that list
        // changes the row count once the adapter refreshes.
        otherStuList = response.getData();
        notifyDataSetChanged();
    }

    public void updateStuWorkDetail(ColorfulWorkDetailResponse response) {
        workDetailResponse = response;
        notifyDataSetChanged();
    }
}
