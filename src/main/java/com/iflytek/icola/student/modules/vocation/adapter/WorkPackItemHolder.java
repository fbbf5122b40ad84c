/*
 * Binds one homework item inside a work package. It runs the parent binding, then hides the revise
 * area, tags, teacher name and divider and drops the minimum height so the row shrinks to its
 * content. Items whose work has not started lose the do-homework button and instead show a grey
 * "not started" label in the rate text.
 */
package com.iflytek.icola.student.modules.vocation.adapter;

import android.view.View;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.adapter.HomeWorkItemHolder;
import com.iflytek.icola.student.modules.main.adapter.HomeworkListAdapter;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

public class WorkPackItemHolder extends HomeWorkItemHolder {
    public WorkPackItemHolder(View itemView, HomeworkListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(HomeworkListResponse.DataBeanX.DataBean dataBean, boolean inPauseTime, long currentSystemTime, int dataOrNetState) {
        // Set before the parent binding, so any colour the parent applies to this text takes
        // precedence over it.
        mTvRightRate.setTextColor(itemView.getContext().getResources().getColor(R.color.submit_text_color));
        super.bindData(dataBean, inPauseTime, currentSystemTime, dataOrNetState);

        // These calls come after the parent binding so they override whatever visibility it set.
        mReviseContainer.setVisibility(View.GONE);
        ll_homework_tags.setVisibility(View.GONE);
        ll_teacher_name.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        mRlItemContainer.setMinimumHeight(0);
        // The not-started branch also runs after the parent binding, so its text and grey colour
        // are the final ones.
        if (!dataBean.isWorkStart()) {
            mTvDoHomework.setVisibility(View.GONE);
            mTvRightRate.setVisibility(View.VISIBLE);
            mTvRightRate.setText(itemView.getContext().getResources().getString(R.string.student_not_start));
            mTvRightRate.setTextColor(itemView.getContext().getResources().getColor(R.color.color_font_main_grey_2));
        }

    }
}
