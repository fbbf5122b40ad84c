/*
 * Lists the students who have watched a class circle item. newInstance stores the list in the
 * arguments, initData restores it into a field, and initView shows it through a WatchInfoAdapter
 * on the RecyclerView, or shows the empty view instead when CollectionUtil reports the list empty.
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

public class WatchedInfoFragment extends BaseMvpFragment {

    private static final String EXTRA_WATCH_STU_LIST = "watchStuList";

    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mWatchStuList;

    public static WatchedInfoFragment newInstance(List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> stuBeanList) {
        Bundle args = new Bundle();
        // A null list leaves the key absent, so initData reads null; an empty list is stored as an
        // empty ArrayList.
        if (stuBeanList != null) {
            args.putParcelableArrayList(EXTRA_WATCH_STU_LIST, new ArrayList<GetClassCircleListResponse.DataBean.DataBeanX.StuBean>(stuBeanList));
        }
        WatchedInfoFragment fragment = new WatchedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_watched_info;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWatchStuList = bundle.getParcelableArrayList(EXTRA_WATCH_STU_LIST);
        }
    }

    @Override
    public void initView() {
        RecyclerView rvWatchedInfo = $(R.id.rv_watched_info);
        View emptyView = $(R.id.empty_view);
        // Visibility is set on both views in each branch, so exactly one of the list and the empty
        // view is visible afterwards, whatever the layout declares.
        if (CollectionUtil.isEmpty(mWatchStuList)) {
            rvWatchedInfo.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            WatchInfoAdapter adapter = new WatchInfoAdapter(getActivity(), mWatchStuList);
            rvWatchedInfo.setAdapter(adapter);
            rvWatchedInfo.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {

    }
}
