/*
 * Lists the students who have not watched a class circle item. newInstance stores the given list
 * in the arguments, initData reads it back into a field, and initView either binds it through a
 * WatchInfoAdapter to the RecyclerView or, when CollectionUtil reports it empty, hides the
 * RecyclerView and shows the empty view.
 */
package com.iflytek.icola.class_circle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.adapter.WatchInfoAdapter;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class UnWatchedInfoFragment extends BaseMvpFragment {

    private static final String EXTRA_UNWATCH_STU_LIST = "unWatchStuList";

    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mUnWatchStuList;

    public static UnWatchedInfoFragment newInstance(List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> stuBeanList) {
        Bundle args = new Bundle();
        // Only a null list is skipped here; an empty list is still stored as an empty ArrayList,
        // unlike the detail fragments, which skip empty lists too.
        if (stuBeanList != null) {
            args.putParcelableArrayList(EXTRA_UNWATCH_STU_LIST, new ArrayList<GetClassCircleListResponse.DataBean.DataBeanX.StuBean>(stuBeanList));
        }
        UnWatchedInfoFragment fragment = new UnWatchedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_unwatched_info;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUnWatchStuList = bundle.getParcelableArrayList(EXTRA_UNWATCH_STU_LIST);
        }
    }

    @Override
    public void initView() {
        RecyclerView rvUnwatchedInfo = $(R.id.rv_unwatched_info);
        View emptyView = $(R.id.empty_view);
        // Both views get their visibility set in either branch, so after this exactly one of them
        // shows regardless of the layout's initial state.
        if (CollectionUtil.isEmpty(mUnWatchStuList)) {
            rvUnwatchedInfo.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            WatchInfoAdapter adapter = new WatchInfoAdapter(getActivity(), mUnWatchStuList);
            rvUnwatchedInfo.setAdapter(adapter);
            rvUnwatchedInfo.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {

    }
}
