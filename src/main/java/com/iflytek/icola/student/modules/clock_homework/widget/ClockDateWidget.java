/*
 * Shows a grid of day cells, one SingleClockDateWidget per BaseDayDetailsBean, and reports taps on
 * clickable days through a Callback. init fixes the grid's span count and spacing. setData creates
 * the inner adapter on first use and afterwards swaps its list and reference time, then refreshes
 * everything. Each cell decides in SingleClockDateWidget.setData whether it is clickable. The
 * adapter then installs a click listener only for such cells, and that listener forwards the day's
 * date string to mCallback.
 */
package com.iflytek.icola.student.modules.clock_homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;

import java.util.List;

public class ClockDateWidget extends RecyclerView {
    private Context mContext;
    private ClockDateAdapter mClockDateAdapter;
    private Callback mCallback;

    public ClockDateWidget(Context context) {
        super(context);
        init(context);
    }

    public ClockDateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockDateWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so every instance gets the same grid layout and item
     * spacing regardless of how it was inflated.
     */
    private void init(Context context) {
        mContext = context;
        int spanCount = getResources().getInteger(R.integer.clock_homework_main_detail_clock_date_widget_span_count);
        setLayoutManager(new GridLayoutManager(mContext, spanCount));
        int dp24 = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        // The same pixel size is used for both spacing arguments of the decoration.
        addItemDecoration(new SpacesItemDecoration(dp24, dp24));
    }

    /**
     * First call creates and attaches the adapter. Later calls reuse it and call
     * notifyDataSetChanged, so every visible cell is rebound against the new list and currentTime.
     */
    public void setData(List<BaseDayDetailsBean> dayDetails, long currentTime) {
        // The null check is what separates the first call from later ones. Calling setAdapter
        // again would replace the adapter and recreate holders.
        if (null == mClockDateAdapter) {
            mClockDateAdapter = new ClockDateAdapter(dayDetails, currentTime);
            setAdapter(mClockDateAdapter);
        } else {
            mClockDateAdapter.setDayDetails(dayDetails);
            mClockDateAdapter.setCurrentTime(currentTime);
            mClockDateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * May be set before or after setData. Listeners read mCallback at click time, so the latest
     * value is used.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSingleClockDateClicked(String dateStr);
    }

    /**
     * An inner (non-static) class so holders can read mContext and mCallback from the enclosing
     * widget.
     */
    private class ClockDateAdapter extends RecyclerView.Adapter<ClockDateAdapter.ClockDateViewHolder> {
        private List<BaseDayDetailsBean> dayDetails;
        private long currentTime;

        public ClockDateAdapter(List<BaseDayDetailsBean> dayDetails, long currentTime) {
            // Stores the caller's list reference, not a copy. Changes to that list show only after
            // a notify call.
            this.dayDetails = dayDetails;
            this.currentTime = currentTime;
        }

        public void setDayDetails(List<BaseDayDetailsBean> dayDetails) {
            this.dayDetails = dayDetails;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        @NonNull
        @Override
        public ClockDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Always creates a SingleClockDateWidget, which the holder constructor relies on when
            // it casts itemView.
            return new ClockDateViewHolder(new SingleClockDateWidget(mContext));
        }

        @Override
        public void onBindViewHolder(@NonNull final ClockDateViewHolder holder, final int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The item count follows whatever list was last set. bindData indexes dayDetails with
            // the same positions.
            return CollectionUtil.size(dayDetails);
        }

        class ClockDateViewHolder extends RecyclerView.ViewHolder {
            final SingleClockDateWidget singleClockDateWidget;

            ClockDateViewHolder(View itemView) {
                super(itemView);
                // The cast succeeds only because onCreateViewHolder builds a
                // SingleClockDateWidget. Any other view type would throw ClassCastException here.
                singleClockDateWidget = (SingleClockDateWidget) itemView;
            }

            void bindData(int position) {
                final BaseDayDetailsBean item = dayDetails.get(position);
                // The cell chooses its own look from the date relative to currentTime and returns
                // whether it should respond to taps.
                boolean needSetClick = singleClockDateWidget.setData(item.getDateStr(), item.hasHitted(), currentTime);
                if (needSetClick) {
                    // Closes any open copy/select-all dialog when a clickable cell is bound, and
                    // again on each click.
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                    // setOnClickListener also makes the view clickable again. That undoes a
                    // setClickable(false) left on a recycled holder from an earlier non-clickable
                    // binding.
                    singleClockDateWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                            if (null != mCallback) {
                                // The listener captures the item bound at this moment. Rebinding
                                // installs a new listener, so a click reports that item's dateStr.
                                mCallback.onSingleClockDateClicked(item.getDateStr());
                            }
                        }
                    });
                } else {
                    singleClockDateWidget.setClickable(false);
                }
            }
        }
    }
}
