/*
 * Shows a white, full-width row with a topic and a formatted count of check-in days; the whole row
 * is the click target. showTopic sets both the topic text and the listener, and showData fills in
 * the two day counts, so clicks do nothing until showTopic has been called.
 */
package com.iflytek.icola.clock_homework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.common.R;

public class HitWorkDayInfoWidget extends RelativeLayout implements View.OnClickListener {

    private TextView mTvTopic;
    private TextView mTvHitWorkDayInfo;

    private IHitWorkDayInfoWidgetListener mListener;

    public HitWorkDayInfoWidget(Context context) {
        super(context);
        init(context);
    }

    public HitWorkDayInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_hit_work_dayinfo, this);
        // Sets a match-parent width and a fixed height from dimen_120 for the row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen_120)));
        setBackgroundColor(Color.WHITE);
        mTvTopic = findViewById(R.id.tv_topic);
        mTvHitWorkDayInfo = findViewById(R.id.tv_day_info);

        setOnClickListener(this);
    }

    /**
     * The listener is stored only here; null turns clicks into no-ops.
     */
    public void showTopic(String topic, IHitWorkDayInfoWidgetListener listener) {
        mTvTopic.setText(topic);
        mListener = listener;
    }

    /**
     * Both counts are passed to the hit_work_record_day_info template in this order.
     */
    public void showData(int hitWorkDay, int hasHitWorkDay) {
        mTvHitWorkDayInfo.setText(getResources().getString(R.string.hit_work_record_day_info, hitWorkDay, hasHitWorkDay));
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onDayCardItemClick();
        }
    }

    public interface IHitWorkDayInfoWidgetListener {
        void onDayCardItemClick();
    }
}
