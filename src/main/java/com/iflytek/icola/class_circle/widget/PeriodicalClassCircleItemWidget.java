/*
 * Row for a periodical post. The magazine widget shows the cover and publish time, a text line
 * shows the view count, and a footer hint can be toggled. Unlike its siblings, setData fills only
 * the periodical fields and does not call super.setData. The overridden setOnClickListener stores
 * the row's listener, so taps on the magazine widget reach the same handler as taps on the row.
 */
package com.iflytek.icola.class_circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.class_circle.model.PeriodicalClassCircleDataModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.ClassCirclePeriodicalItem;
import com.iflytek.icola.magazine.widget.MagazineItemWidget;

public class PeriodicalClassCircleItemWidget extends BaseClassCircleItemWidget<PeriodicalClassCircleDataModel> {
    private MagazineItemWidget mPeriodicalInfoWidget;
    private TextView mTvWatchedInfo;
    private View mNoMoreHint;
    /**
     * Set through setOnClickListener and read by the magazine widget's click handler.
     */
    private OnClickListener mListener;

    public PeriodicalClassCircleItemWidget(Context context) {
        super(context);
    }

    public PeriodicalClassCircleItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodicalClassCircleItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int layoutId() {
        return R.layout.phcmn_widget_periodical_class_circle_item;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setBackgroundColor(Color.WHITE);
        mTvWatchedInfo = findViewById(R.id.tv_watched_info);
        mNoMoreHint = findViewById(R.id.no_more_hint);
        mPeriodicalInfoWidget = findViewById(R.id.class_circle_periodical_content_widget);
        // The magazine widget takes its own taps, so they are passed on by hand to the row's
        // listener.
        mPeriodicalInfoWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setData(PeriodicalClassCircleDataModel dataModel) {
        // super.setData is not called. If periodicalItem is null, the views keep whatever they
        // showed before.
        ClassCirclePeriodicalItem periodicalItem = dataModel.getPeriodicalItem();
        if (periodicalItem != null) {
            mPeriodicalInfoWidget.setData(periodicalItem.getCoverUrl(), periodicalItem.getPublishTime());
            // The view count fills the string resource's format argument.
            mTvWatchedInfo.setText(getResources().getString(R.string.looked_periodical_count, periodicalItem.getViewCount()));
        }
    }

    public void setNoMoreHintVisible(boolean visible) {
        mNoMoreHint.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is stored before the super call, so the magazine widget's handler and the
        // row itself use the same listener.
        mListener = l;
        super.setOnClickListener(l);
    }
}
