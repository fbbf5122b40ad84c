/*
 * Holds the report header view and passes the counts, scoring rate and score given to update
 * straight to it; bindData adds nothing to the base behaviour.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.StudentReportHeaderView;

public class HeadHolder extends BaseHolder {

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set when this
     * lookup runs.
     */
    public StudentReportHeaderView head_view = findView(R.id.head_view);
    public HeadHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void update(int detailCount, int detailCorrectCount, double socringRate, double score){
         head_view.setHeadDataForWriteLister(detailCount, detailCorrectCount, socringRate, score);
    }


    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
    }
}
