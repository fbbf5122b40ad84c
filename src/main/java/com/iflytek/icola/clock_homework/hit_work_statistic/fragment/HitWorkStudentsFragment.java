/*
 * Shows the students who have a hit record, one row each with the display name and hit time, or an
 * empty-state view when there are none. newInstance stores the list in the fragment arguments.
 * initData reads it back into mHitList, and initView builds the list from that field, so initView
 * depends on initData having run first. Later, setData swaps the list through the inner adapter
 * and applies the same empty-state check; calls made before initView has created the adapter are
 * ignored.
 */
package com.iflytek.icola.clock_homework.hit_work_statistic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.hit_work_statistic.RecycleViewDivider;
import com.iflytek.icola.clock_homework.model.response.HitWorkRecordOutMineWithDateResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HitWorkStudentsFragment
 * @Package: com.iflytek.icola.clock_homework.hit_work_statistic.fragment
 * @Description: 打卡作业统计的班级详情页的已打卡Tab页面
 */
public class HitWorkStudentsFragment extends BaseMvpFragment {

    /**
     * Argument key shared by newInstance and initData; it is absent from the bundle when the list
     * passed in was empty.
     */
    private static final String EXTRA_HIT_LIST = "hitList";

    private List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> mHitList;
    private EmptyView mEmptyView;
    private RecyclerView mRvHitWorkStuContainer;
    private HitWorkStuAdapter mHitWorkStuAdapter;

    public static HitWorkStudentsFragment newInstance(
            List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList) {
        Bundle args = new Bundle();
        // An empty list stores nothing, so getParcelableArrayList later returns null and
        // showEmptyView takes the empty branch. The copy into an ArrayList is needed because
        // putParcelableArrayList only accepts ArrayList.
        if (!CollectionUtil.isEmpty(hitList)) {
            args.putParcelableArrayList(EXTRA_HIT_LIST, new ArrayList<>(hitList));
        }
        HitWorkStudentsFragment fragment = new HitWorkStudentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_layout_hitwork_students;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getParcelableArrayList returns null when the key is missing, so mHitList can
            // stay null after this.
            mHitList = bundle.getParcelableArrayList(EXTRA_HIT_LIST);
        }
    }

    @Override
    public void initView() {
        mEmptyView = (EmptyView) $(R.id.empty_view);
        // The icon and hint are set once here; after that, only showEmptyView changes whether the
        // empty view is visible.
        mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, R.string.clock_homework_hit_list_hint);

        mRvHitWorkStuContainer = (RecyclerView) $(R.id.rv_hit_work_stu_container);
        mRvHitWorkStuContainer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_divider)));

        // The adapter keeps the same list reference as mHitList, which may be null; row count and
        // binding both read through it.
        mHitWorkStuAdapter = new HitWorkStuAdapter(getActivity(), mHitList);
        mRvHitWorkStuContainer.setAdapter(mHitWorkStuAdapter);
        // Sets the initial visibility, since the views start in whatever state the layout
        // declares.
        showEmptyView(mHitList);

    }

    @Override
    public void initEvent() {

    }

    /**
     * Does nothing until initView has created the adapter. It also passes the current activity as
     * the adapter's new inflation context.
     */
    public void setData(List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList) {
        if (mHitWorkStuAdapter != null) {
            mHitWorkStuAdapter.updateData(getActivity(), hitList);
            showEmptyView(hitList);
        }
    }

    /**
     * Keeps exactly one of the empty view and the list visible, decided by CollectionUtil.isEmpty
     * on the list given.
     */
    private void showEmptyView(List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList) {
        if (CollectionUtil.isEmpty(hitList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRvHitWorkStuContainer.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRvHitWorkStuContainer.setVisibility(View.VISIBLE);
        }
    }

    class HitWorkStuAdapter extends RecyclerView.Adapter<HitWorkStuAdapter.HitWorkStuHolder> {

        private Context mContext;
        private List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> mStuList;

        private HitWorkStuAdapter(Context context, List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList) {
            this.mContext = context;
            this.mStuList = hitList;
        }

        /**
         * Replaces the list reference and redraws every row with notifyDataSetChanged; no per-item
         * change is computed.
         */
        public void updateData(Context context, List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList) {
            this.mContext = context;
            this.mStuList = hitList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HitWorkStuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HitWorkStuHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_hit_work_stu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HitWorkStuHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Row count comes from CollectionUtil.size(mStuList), so it follows whatever list was
            // set last.
            return CollectionUtil.size(mStuList);
        }

        class HitWorkStuHolder extends RecyclerView.ViewHolder {
            final TextView tvStuName;
            final TextView tvHitTime;

            public HitWorkStuHolder(@NonNull View itemView) {
                super(itemView);
                tvStuName = (TextView) itemView.findViewById(R.id.tv_stu_name);
                tvHitTime = (TextView) itemView.findViewById(R.id.tv_hit_time);
            }

            public void bindData(int position) {
                // RecyclerView only binds positions below getItemCount, so the index stays inside
                // the current list.
                HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean data = mStuList.get(position);
                tvStuName.setText(data.getDisplayName());
                // getHitTime is formatted as milliseconds with the pattern "MM-dd HH:mm":
                // two-digit month and day, then 24-hour hour and minute, with no year.
                tvHitTime.setText(TimeUtils.millis2String(data.getHitTime(), "MM-dd HH:mm"));
            }
        }
    }
}
