/*
 * Compact list-row form of a notification post: it keeps the parent's media rendering and adds a
 * white background, a view-count label with an icon, and a footer hint that the list can show or
 * hide.
 */
package com.iflytek.icola.class_circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.common.R;

public class NotificationClassCircleItemWidget extends NotificationShareClassCircleItemWidget {
    private TextView mTvWatchedInfo;
    private View mNoMoreHint;

    public NotificationClassCircleItemWidget(@NonNull Context context) {
        super(context);
    }

    public NotificationClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationClassCircleItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 在子类init之前先调用layoutId返回当前layout的资源id
     */
    @Override
    public int layoutId() {
        return R.layout.phcmn_widget_notification_class_circle_item;
    }

    /**
     * 如果子类需要对widget进行额外的初始化等工作，
     * 那么可以在子类的init方法中进行
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        // The background is set once here, so every row of this type gets it whatever its layout
        // defines.
        setBackgroundColor(Color.WHITE);
        mTvWatchedInfo = findViewById(R.id.tv_watched_info);
        mNoMoreHint = findViewById(R.id.no_more_hint);
    }

    /**
     * 设置要显示的数据
     */
    public void setData(NotificationShareClassCircleDataModel dataModel, int watchedCount, int totalCount) {
        super.setData(dataModel);
        // setCompoundDrawables draws a drawable only inside bounds it already has, so the icon is
        // sized here to a 36-dimen square; without setBounds it would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.look_count_icon);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_36),
                getResources().getDimensionPixelSize(R.dimen.dimen_36));
        mTvWatchedInfo.setCompoundDrawables(drawable, null, null, null);
        // Only the viewed count is shown, as a plain number such as "12"; no text is added around
        // it.
        mTvWatchedInfo.setText(String.valueOf(watchedCount));
    }

    public void setNoMoreHintVisible(boolean visible) {
        // GONE removes the hint's space from the layout, while VISIBLE shows it.
        mNoMoreHint.setVisibility(visible ? VISIBLE : GONE);
    }
}
