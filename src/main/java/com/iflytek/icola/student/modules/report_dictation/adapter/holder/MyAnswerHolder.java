/*
 * Holds the homework item widget, an empty view and a hint text, all looked up from the item view
 * when the holder is built. Each updateData call sets a fresh comment-content listener and a fresh
 * widget-click listener on the item widget; bindData keeps the base behaviour.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemWidget;
import com.iflytek.icola.student.R;

public class MyAnswerHolder extends BaseHolder {
    /**
     * These lookups run in declaration order, after the base constructor has stored itemView, so
     * all three fields are set before the constructor body runs.
     */
    public ListenerWriteHomeworkItemWidget mHomeworkItemWidget = findView(R.id.class_circle_item_widget);
    public View mEmptyView = findView(R.id.empty_view);
    public TextView mTvHint = findView(R.id.tv_hint);
    public MyAnswerHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
    }


    public void updateData(int statusValue) {

        mHomeworkItemWidget.setCommentContentListener(new ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener() {
            @Override
            public void returnCommentContent(AddNewCommentRequest content, CommentBean bean) {

            }

            @Override
            public void clickCancel() {

            }
        });

        mHomeworkItemWidget.setClickWidgetNewListener(new ListenerWriteHomeworkItemWidget.ClickWidgetNewListener() {
            @Override
            public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew itemWidget, int postion) {

            }
        });
    }
}
