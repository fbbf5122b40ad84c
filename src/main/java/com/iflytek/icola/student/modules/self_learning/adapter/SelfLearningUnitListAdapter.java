/*
 * Fills a RecyclerView with one row per unit in the given list. Each row shows a sequential unit
 * number, the unit name, an earned-over-total progress figure with the earned part coloured and
 * enlarged, and a marker on the unit whose code equals the last-done unit code. Rows are bound
 * through the view holder's bindData, which reads the adapter's list, marker code and click
 * listener at bind or click time. setUnitList only swaps that state, so the caller must notify the
 * adapter afterwards before rows are redrawn.
 */
package com.iflytek.icola.student.modules.self_learning.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;

import java.util.List;

public class SelfLearningUnitListAdapter extends RecyclerView.Adapter<SelfLearningUnitListAdapter.UnitListViewHolder> {
    /**
     * Each course in a unit adds this many to the total after the slash, so a unit with 4 courses
     * shows a total of 12.
     */
    private static final int DEFAULT_START_BY_KNOWLEDGE = 3;
    private Context mContext;
    private List<GetUnitListResponse.DataBean> mUnitList;
    /**
     * Compared with each unit's getCodeX() through TextUtils.equals, so when both are null the
     * marker still shows on that row.
     */
    private String mLastDoUnitCode;
    private OnUnitClickListener mOnUnitClickListener;

    public SelfLearningUnitListAdapter(Context context, List<GetUnitListResponse.DataBean> unitList, String lastUnitCode) {
        this.mContext = context;
        mUnitList = unitList;
        this.mLastDoUnitCode = lastUnitCode;
    }

    /**
     * Replaces the list and marker code without any notify call, so rows already on screen keep
     * their old content until the caller notifies the adapter.
     */
    public void setUnitList(List<GetUnitListResponse.DataBean> unitList, String lastUnitCode) {
        this.mUnitList = unitList;
        this.mLastDoUnitCode = lastUnitCode;
    }

    @NonNull
    @Override
    public UnitListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_item_self_learning_unit_layout
                , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnitListViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mUnitList);
    }

    public void setOnUnitClickListener(OnUnitClickListener listener) {
        mOnUnitClickListener = listener;
    }

    /**
     * Receives the clicked unit's code, name and course list.
     */
    public interface OnUnitClickListener {
        void onUnitClick(String unitCode, String unitName, List<GetUnitListResponse.DataBean.CoursesBean> coursesBeans);
    }

    class UnitListViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvUnitNum;
        private ImageView mIvLastSelect;
        private TextView mTvFinishProgress;
        private TextView mTvUnitTitle;

        private UnitListViewHolder(View itemView) {
            super(itemView);
            mTvUnitNum = itemView.findViewById(R.id.tv_unit_title);
            mIvLastSelect = itemView.findViewById(R.id.iv_last_select);
            mTvFinishProgress = itemView.findViewById(R.id.tv_finish_count);
            mTvUnitTitle = itemView.findViewById(R.id.tv_unit_knowledge);
        }

        void bindData(int position) {
            final GetUnitListResponse.DataBean unitBean = mUnitList.get(position);
            // The number comes from position + 1, not from the data, so it always follows list
            // order and the first row is unit 1.
            mTvUnitNum.setText(mContext.getString(R.string.student_self_learning_unit_num, position + 1));
            int finishCount = unitBean.getSelfStarCount();
            int totalCount = CollectionUtil.size(unitBean.getCourses()) * DEFAULT_START_BY_KNOWLEDGE;
            // With 5 earned and 4 courses the text is "5/12".
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(finishCount).concat("/").concat(String.valueOf(totalCount)));
            // This is the length of the earned part only, so both spans cover just "5" in "5/12",
            // or "12" in "12/15".
            int finishLen = String.valueOf(finishCount).length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.student_self_learning_unit_num_color));
            builder.setSpan(foregroundColorSpan, 0, finishLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan(int) takes pixels, which is why the dimension is read as a pixel
            // offset.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelOffset(R.dimen.font_28));
            builder.setSpan(absoluteSizeSpan, 0, finishLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvFinishProgress.setText(builder);
            mTvUnitTitle.setText(unitBean.getName());

            if (TextUtils.equals(mLastDoUnitCode, unitBean.getCodeX())) {
                mIvLastSelect.setVisibility(View.VISIBLE);
            } else {
                mIvLastSelect.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's unit, so a recycled view
            // reports the unit it shows now. The adapter's listener is read at click time, so it
            // may be set after binding, and while it is null clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUnitClickListener != null) {
                        mOnUnitClickListener.onUnitClick(unitBean.getCodeX(), unitBean.getName(), unitBean.getCourses());
                    }
                }
            });
        }
    }
}
