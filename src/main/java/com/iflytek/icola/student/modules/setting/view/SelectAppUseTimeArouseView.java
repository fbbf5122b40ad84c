/*
 * Builds a white, vertical panel holding a cancel button and a list of time options. setArouseTime
 * binds the options and caps the list at 60% of the screen height. It turns a row tap into a
 * callback carrying that row's ArouseTimeModel. Cancel taps go to a separate listener. Every
 * constructor runs init first, which inflates the layout and finds the list, so setArouseTime can
 * be called only after construction.
 */
package com.iflytek.icola.student.modules.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.hit_work_statistic.RecycleViewDivider;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.setting.adapter.ShareAppUseAppTimeArouseAdapter;
import com.iflytek.model.ArouseTimeModel;

import java.util.List;

public class SelectAppUseTimeArouseView extends LinearLayout implements View.OnClickListener {

    /**
     * Gets the model of the tapped row. Taps are dropped while it is null.
     */
    private OnConfirmClickListener mShareAppUseAppTimeArouseListener;
    private RecyclerView mRvTime;
    private ShareAppUseAppTimeArouseAdapter mShareAppUseAppTimeArouseAdapter;
    /**
     * Gets the cancel view's click. Cancel taps are dropped while it is null.
     */
    private OnClickListener mCancelClickListener;

    public SelectAppUseTimeArouseView(Context context) {
        super(context);
        init(context);
    }

    public SelectAppUseTimeArouseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectAppUseTimeArouseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates into this view itself, then looks up the
     * cancel button and the RecyclerView that later calls depend on.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_layout_select_app_use_time_arouse, this);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mRvTime = findViewById(R.id.rv_time);
    }

    public void setArouseTime(final List<ArouseTimeModel> classList) {
        // Calling setArouseTime again would otherwise stack a second divider on the same list.
        if (mRvTime.getItemDecorationCount() == 0) {
            mRvTime.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_divider)));
        }
        // Each call makes a new adapter over the given list. The row-tap listener below is
        // attached to this new adapter.
        mShareAppUseAppTimeArouseAdapter = new ShareAppUseAppTimeArouseAdapter(getContext(), classList);
        mRvTime.setAdapter(mShareAppUseAppTimeArouseAdapter);
        // Cap the list height at 60% of the screen
        mRvTime.post(new Runnable() {
            @Override
            public void run() {
                // post defers the check until after layout, so the measured height reflects the
                // new rows. For example, on a 2000 px screen the cap is 1200 px: a 1500 px list is
                // fixed at 1200 px and scrolls, while a 900 px list is left as is.
                int rvHeight = mRvTime.getMeasuredHeight();
                int defMaxHeight = (int) (0.6 * TDevice.getScreenHeight());
                if (rvHeight > defMaxHeight) {
                    ViewGroup.LayoutParams layoutParams = mRvTime.getLayoutParams();
                    layoutParams.height = defMaxHeight;
                    mRvTime.setLayoutParams(layoutParams);
                }
            }
        });
        // Taps are mapped back through classList, the same list the adapter displays, so the
        // position picks the model shown in that row.
        mShareAppUseAppTimeArouseAdapter.setOnItemClickListener(new ShareAppUseAppTimeArouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(final int postion) {
                if (mShareAppUseAppTimeArouseListener != null) {
                    mShareAppUseAppTimeArouseListener.onConfirmClicked(classList.get(postion));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is wired to this handler.
        if (view.getId() == R.id.tv_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(view);
            }
        }
    }

    public void setCancelClickListener(OnClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
    }

    public void setShareAppUseAppTimeArouseListener(OnConfirmClickListener shareAppUseAppTimeArouseListener) {
        mShareAppUseAppTimeArouseListener = shareAppUseAppTimeArouseListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClicked(ArouseTimeModel model);
    }
}
