/*
 * Shows the students listed as not hit, one row each with only the display name, or an empty-state
 * view when the list is empty. newInstance puts the list into the fragment arguments. initData
 * restores it into mUnHitList, and initView then builds the adapter from that field, so the two
 * must run in that order. setData later replaces the adapter's list and reapplies the empty check.
 * It has no effect before initView has created the adapter.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: UnHitWorkStudentsFragment
 * @Package: com.iflytek.icola.clock_homework.hit_work_statistic.fragment
 * @Description: 打卡作业统计的班级详情页的未打卡Tab页面
 */
public class UnHitWorkStudentsFragment extends BaseMvpFragment {

    /**
     * Argument key written by newInstance and read by initData; it is left out entirely when the
     * given list is empty.
     */
    private static final String EXTRA_UN_HIT_LIST = "unHitList";

    private List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> mUnHitList;
    private EmptyView mEmptyView;
    private RecyclerView mRvUnHitWorkStuContainer;
    private UnHitWorkStuAdapter mUnHitWorkStuAdapter;


    public static UnHitWorkStudentsFragment newInstance(
            List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
        Bundle args = new Bundle();
        // Skipping empty lists leaves the key missing, so initData gets null and the empty view
        // shows. The list is copied because the bundle API requires an ArrayList.
        if (!CollectionUtil.isEmpty(unHitList)) {
            args.putParcelableArrayList(EXTRA_UN_HIT_LIST, new ArrayList<>(unHitList));
        }
        UnHitWorkStudentsFragment fragment = new UnHitWorkStudentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_layout_unhitwork_students;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Returns null when newInstance stored nothing, leaving mUnHitList null.
            mUnHitList = bundle.getParcelableArrayList(EXTRA_UN_HIT_LIST);
        }
    }

    @Override
    public void initView() {
        mEmptyView = (EmptyView) $(R.id.empty_view);
        // Uses the same icon and hint string as the hit-list tab. After this call, visibility is
        // controlled only by showEmptyView.
        mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, R.string.clock_homework_hit_list_hint);

        mRvUnHitWorkStuContainer = (RecyclerView) $(R.id.rv_un_hit_work_stu_container);
        mRvUnHitWorkStuContainer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_divider)));

        // The adapter shares the mUnHitList reference without copying it, and that reference can
        // be null.
        mUnHitWorkStuAdapter = new UnHitWorkStuAdapter(getActivity(), mUnHitList);
        mRvUnHitWorkStuContainer.setAdapter(mUnHitWorkStuAdapter);
        // Sets the starting visibility from the restored list before any setData call.
        showEmptyView(mUnHitList);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Ignored while the adapter does not exist yet. Otherwise it replaces the rows and reruns the
     * visibility check on the new list.
     */
    public void setData(List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
        if (mUnHitWorkStuAdapter != null) {
            mUnHitWorkStuAdapter.updateData(getActivity(), unHitList);
            showEmptyView(unHitList);
        }
    }

    /**
     * Exactly one of the two views ends up visible: the empty view when CollectionUtil.isEmpty is
     * true, the RecyclerView otherwise.
     */
    private void showEmptyView(List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
        if (CollectionUtil.isEmpty(unHitList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRvUnHitWorkStuContainer.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRvUnHitWorkStuContainer.setVisibility(View.VISIBLE);
        }
    }


    class UnHitWorkStuAdapter extends RecyclerView.Adapter<UnHitWorkStuAdapter.UnHitWorkStuHolder> {

        private Context mContext;
        private List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> mStuList;

        public UnHitWorkStuAdapter(Context context, List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
            this.mContext = context;
            this.mStuList = unHitList;
        }

        /**
         * Swaps in the new list and context, then redraws all rows through notifyDataSetChanged.
         */
        public void updateData(Context context, List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
            this.mContext = context;
            this.mStuList = unHitList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public UnHitWorkStuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the stored context, which is the activity set in the constructor or by
            // the latest updateData.
            return new UnHitWorkStuHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_layout_un_hit_work_stu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UnHitWorkStuHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // CollectionUtil.size supplies the count, so bound positions always fall within
            // mStuList.
            return CollectionUtil.size(mStuList);
        }

        class UnHitWorkStuHolder extends RecyclerView.ViewHolder {
            final TextView tvStuName;

            public UnHitWorkStuHolder(@NonNull View itemView) {
                super(itemView);
                tvStuName = (TextView) itemView.findViewById(R.id.tv_stu_name);
            }

            public void bindData(int position) {
                // Rows in this tab show no time, unlike the hit-list tab; only getDisplayName is
                // bound.
                HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean data = mStuList.get(position);
                tvStuName.setText(data.getDisplayName());
            }
        }
    }
}
