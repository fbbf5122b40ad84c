/*
 * Shows a paged list of bean access records for one student, grouped by calendar day under sticky
 * headers. Arguments from newInstance pick the student and choose between the teacher and student
 * presenter calls. Each successful page is appended to one shared list, and mPage is advanced. The
 * adapter builds one grouping model per new row and holds a cursor across pages. Load-more fetches
 * the next page. Pull-to-refresh is disabled, so rows are only ever appended.
 */
package com.iflytek.icola.smart_beans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.smart_beans.adapter.AbstractStickyRecyclerNoHeaderAdapter;
import com.iflytek.icola.smart_beans.iview.ISmartBeanAccessRecordView;
import com.iflytek.icola.smart_beans.model.SmartBeanAccessRecordRcyModel;
import com.iflytek.icola.smart_beans.presenter.SmartBeanAccessRecordPresenter;
import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class SmartBeanAccessRecordFragment extends BaseMvpFragment implements ISmartBeanAccessRecordView {

    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    private static final String EXTRA_STUDENT_ID = "extra_student_id";
    private static final String EXTRA_IS_TEACHER = "extra_is_teacher";
    private StickyRecyclerHeadersDecoration mHeadersDecor;
    private String mStudentId;
    private boolean mIsTeacher;
    /**
     * One-based page number for the next request; showMsg increments it after each non-empty
     * response, and failures leave it unchanged.
     */
    private int mPage = 1;
    private static int PAGE_SIZE = 15;
    private RecyclerView mRvAccessRecord;
    private InternalLoadingWidget mInternalLoadingWidget;
    private SmartBeanAccessRecordPresenter mSmartBeanAccessRecordPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mEmptyView;
    /**
     * Rows from every page loaded so far. The adapter is given this same list instance, so its
     * mDatas and this field are one list.
     */
    private List<SmartBeanAccessRecordResponse.DataBeanX.DataBean> dataBeans;
    private SmartBeanAccessRecordAdapter mSmartBeanAccessRecordAdapter;

    /**
     * Stores the arguments in a Bundle so initData can read them after the fragment is created.
     */
    public static SmartBeanAccessRecordFragment newInstance(String studentId, boolean isTeacher) {
        Bundle bundle = new Bundle();
        SmartBeanAccessRecordFragment smartBeanAccessRecordFragment = new SmartBeanAccessRecordFragment();
        bundle.putString(EXTRA_STUDENT_ID, studentId);
        bundle.putBoolean(EXTRA_IS_TEACHER, isTeacher);
        smartBeanAccessRecordFragment.setArguments(bundle);
        return smartBeanAccessRecordFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_smart_bean_access_record;
    }

    @Override
    public void initData() {
        // With no arguments, mStudentId stays null and mIsTeacher stays false, so the student call
        // is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStudentId = bundle.getString(EXTRA_STUDENT_ID);
            mIsTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
        }
    }

    @Override
    public void initView() {
        mRvAccessRecord = $(R.id.rv_access_record);
        mInternalLoadingWidget = $(R.id.loading_widget);
        // A retry after an error asks for the same page again, because mPage only moves forward on
        // success.
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getSmartBeanAccessRecord();
            }
        });
        mSmartRefreshLayout = $(R.id.smart_refresh_layout);
        // Only load-more is enabled; the list is never reloaded from page one while it is shown.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getSmartBeanAccessRecord();
            }
        });
        mEmptyView = $(R.id.empty_view);
        // The first page loads as soon as the views are bound.
        getSmartBeanAccessRecord();
    }

    @Override
    public void initEvent() {
    }

    /**
     * Sends a request for page mPage with PAGE_SIZE rows. The presenter is recreated when it is
     * missing or detached, so a retry after detachment still reaches this view.
     */
    private void getSmartBeanAccessRecord() {
        if (mSmartBeanAccessRecordPresenter == null || mSmartBeanAccessRecordPresenter.isDetached()) {
            mSmartBeanAccessRecordPresenter = new SmartBeanAccessRecordPresenter(this);
        }
        if(mIsTeacher){
            mSmartBeanAccessRecordPresenter.getTeaMySmartBean(getContext(), mPage, PAGE_SIZE, mStudentId);
        }else {
            mSmartBeanAccessRecordPresenter.getStuMySmartBean(getContext(), mPage, PAGE_SIZE, mStudentId);
        }
    }

    @Override
    public void onSmartBeanAccessRecordStart() {
        // The full-screen loading widget is shown only for the first load or an error retry.
        // During load-more, the rows already shown stay visible.
        if (!isRefreshing() && !isLoadingMore())
            mInternalLoadingWidget.showLoading(getString(R.string.get_smart_bean_record_ing));
    }

    private boolean isRefreshing() {
        return mSmartRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mSmartRefreshLayout.isLoading();
    }

    @Override
    public void onSmartBeanAccessRecordReturn(SmartBeanAccessRecordResponse smartBeanAccessRecordResponse) {
        // On a failed response, the server message is toasted and the error widget is shown. Both
        // indicators are stopped so load-more can be tried again.
        if (!smartBeanAccessRecordResponse.isOK()) {
            String errorMsg = smartBeanAccessRecordResponse.msg;
            ToastHelper.showCommonToast(mActivity, errorMsg, Toast.LENGTH_LONG);
            mInternalLoadingWidget.showError(getString(R.string.get_smart_bean_record_error));
            stopRefreshingAndLoadMore();
            return;
        }
        stopRefreshingAndLoadMore();
        mInternalLoadingWidget.hide();
        showMsg(smartBeanAccessRecordResponse);

    }

    /**
     * The local dataBeans holds only this page and hides the field of the same name; the field is
     * written through this.dataBeans below.
     */
    private void showMsg(SmartBeanAccessRecordResponse smartBeanAccessRecordResponse) {
        SmartBeanAccessRecordResponse.DataBeanX dataBeanX = smartBeanAccessRecordResponse.getData();
        List<SmartBeanAccessRecordResponse.DataBeanX.DataBean> dataBeans = dataBeanX.getData();
        int totalCount = dataBeanX.getTotalCount();
        // A totalCount of zero or less shows the empty view and turns off load-more, whatever rows
        // came back.
        if (totalCount < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRvAccessRecord.setVisibility(View.GONE);
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mRvAccessRecord.setVisibility(View.VISIBLE);
        // The list is recreated only while it is null or empty, so later pages append to the
        // instance the adapter already holds.
        if (CollectionUtil.isEmpty(this.dataBeans)) {
            this.dataBeans = new ArrayList<>();
        }
        this.dataBeans.addAll(dataBeans);
        mPage++;
        boolean hasMore;
        // Example with totalCount 20 and PAGE_SIZE 15: page 1 gives 15 rows, and 20 > 15, so
        // hasMore is true and mPage becomes 2. Page 2 brings the list to 20 rows, which is not
        // more than 20, so load-more is turned off and the footer hint appears.
        if (totalCount > CollectionUtil.size(this.dataBeans)) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            hasMore = true;
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
            hasMore = false;

        }
        // The adapter and sticky-header decoration are created on the first non-empty page. Later
        // pages go through updateData.
        if (mSmartBeanAccessRecordAdapter == null) {
            mSmartBeanAccessRecordAdapter = new SmartBeanAccessRecordAdapter(this.dataBeans, hasMore);
            mRvAccessRecord.setAdapter(mSmartBeanAccessRecordAdapter);
            mHeadersDecor = new StickyRecyclerHeadersDecoration(mSmartBeanAccessRecordAdapter);
            mRvAccessRecord.addItemDecoration(mHeadersDecor);
            // On any adapter change, a header refresh is posted to the RecyclerView. This lets the
            // decoration drop its cached header views and redraw them for the new rows.
            mSmartBeanAccessRecordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mRvAccessRecord.post(mInvalidateHeader);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    mRvAccessRecord.post(mInvalidateHeader);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    mRvAccessRecord.post(mInvalidateHeader);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    mRvAccessRecord.post(mInvalidateHeader);

                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    mRvAccessRecord.post(mInvalidateHeader);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    mRvAccessRecord.post(mInvalidateHeader);
                }
            });
        } else {
            // Passes the same accumulated list back in. The adapter then builds models only for
            // rows past its cursor.
            mSmartBeanAccessRecordAdapter.updateData(this.dataBeans, hasMore);
        }
    }


    /**
     * 数据变化后刷新粘性头部
     */
    private final Runnable mInvalidateHeader = new Runnable() {
        @Override
        public void run() {
            if (mHeadersDecor != null) {
                mHeadersDecor.invalidateHeaders();
            }
        }
    };


    @Override
    public void onSmartBeanAccessRecordError(Exception e) {
        // A request exception gets the same error display as a failed response, but no toast.
        mInternalLoadingWidget.showError(getString(R.string.get_smart_bean_record_error));
        stopRefreshingAndLoadMore();
    }

    /**
     * Adapter over the shared row list. recordRcyModels runs parallel to mDatas by index and holds
     * each row's day start and that day's bean count. The index, time and beans fields are a
     * cursor kept across pages. Because of them, each call to initRcyData handles only new rows,
     * and a day that spans a page boundary keeps its grouping.
     */
    public class SmartBeanAccessRecordAdapter extends AbstractStickyRecyclerNoHeaderAdapter<SmartBeanAccessRecordResponse.DataBeanX.DataBean> implements StickyRecyclerHeadersAdapter<SmartBeanAccessRecordAdapter.MyHeaderViewHolder> {
        /**
         * Header day of the row most recently bound by ItemHolder; it starts at 0.
         */
        private long getTime;
        private boolean isShowFootView;
        private List<SmartBeanAccessRecordRcyModel> recordRcyModels;
        private int index = 0;
        private long time = 0;
        private int beans = 0;

        private SmartBeanAccessRecordAdapter(List<SmartBeanAccessRecordResponse.DataBeanX.DataBean> mDatas, boolean hasMore) {
            this.mDatas = mDatas;
            // The footer hint is shown exactly when no further pages remain.
            this.isShowFootView = !hasMore;
            if (recordRcyModels == null) {
                recordRcyModels = new ArrayList<>();
            }
            initRcyData();
        }

        /**
         * For each row from index to the end, getTime is cut to midnight by formatting it as
         * yyyy-MM-dd and parsing it back. When that day differs from the previous row's day, the
         * row's getBeans becomes the day total. Example: rows on days A, A, B give models with A's
         * first-row total twice, then B's first-row total. Only the previous row is compared, so a
         * day that comes back after a different day starts a new group.
         */
        void initRcyData() {
            int size = CollectionUtil.size(mDatas);
            while (index < size) {
                SmartBeanAccessRecordRcyModel smartBeanAccessRecordRcyModel = new SmartBeanAccessRecordRcyModel();
                SmartBeanAccessRecordResponse.DataBeanX.DataBean dataBean = mDatas.get(index);
                String date = TimeUtils.millis2String(dataBean.getGetTime(), "yyyy-MM-dd");
                smartBeanAccessRecordRcyModel.setPosition(index);
                if (time != TimeUtils.string2Millis(date, "yyyy-MM-dd")) {
                    //日期变化时，记录新的日期及当天的豆数
                    time = TimeUtils.string2Millis(date, "yyyy-MM-dd");
                    beans = dataBean.getBeans();
                }
                smartBeanAccessRecordRcyModel.setBeans(beans);
                smartBeanAccessRecordRcyModel.setHeaderTime(time);
                recordRcyModels.add(smartBeanAccessRecordRcyModel);
                index++;
            }
        }

        /**
         * Needs the new list to keep the earlier rows at the same positions, because the model
         * cursor index is not reset.
         */
        public void updateData(List<SmartBeanAccessRecordResponse.DataBeanX.DataBean> mDatas, boolean hasMore) {
            this.mDatas = mDatas;
            this.isShowFootView = !hasMore;
            initRcyData();
            // notifyDataSetChanged also fires the data observer, which schedules the sticky-header
            // refresh.
            mSmartBeanAccessRecordAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_item_smart_bean_access_record, parent, false);
            return new ItemHolder(view);
        }

        @Override
        protected void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).bindData(position);
        }

        /**
         * Rows on the same calendar day return the same midnight timestamp, so they share one
         * sticky header. This is the same value initRcyData stores as headerTime.
         */
        @Override
        public long getHeaderId(int position) {
            SmartBeanAccessRecordResponse.DataBeanX.DataBean dataBean = mDatas.get(position);
            String time = TimeUtils.millis2String(dataBean.getGetTime(), "yyyy-MM-dd");
            return TimeUtils.string2Millis(time, "yyyy-MM-dd");
        }

        @Override
        public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.phcmn_item_smart_bean_access_record_sticky_header, parent, false);
            return new MyHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
            holder.bindData(position);
        }


        class MyHeaderViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvHomeworkTime;
            final TextView mTvHeaderBeans;

            MyHeaderViewHolder(View itemView) {
                super(itemView);
                mTvHomeworkTime = itemView.findViewById(R.id.tv_homework_time);
                mTvHeaderBeans = itemView.findViewById(R.id.tv_header_beans);
            }

            /**
             * The header text is formatted from the row's own getTime. The bean total comes from
             * the model, so every row of that day shows the first row's getBeans.
             */
            void bindData(int position) {
                SmartBeanAccessRecordResponse.DataBeanX.DataBean dataBean = mDatas.get(position);
                SmartBeanAccessRecordRcyModel smartBeanAccessRecordRcyModel = recordRcyModels.get(position);

                String tvHomeworkTime = TimeUtil.getFormatDeadLineTime2(dataBean.getGetTime());
                mTvHomeworkTime.setText(tvHomeworkTime);
                int todayBeans = smartBeanAccessRecordRcyModel.getBeans();
                mTvHeaderBeans.setText(String.valueOf(todayBeans));
            }
        }


        class ItemHolder extends RecyclerView.ViewHolder {
            private TextView tvWorkTypeName;
            private TextView tvBeanCount;
            private final View vNoMoreHint;
            private View vLine;
            private TextView tvAccessWay;

            ItemHolder(View itemView) {
                super(itemView);
                tvWorkTypeName = itemView.findViewById(R.id.tv_work_type_name);
                tvBeanCount = itemView.findViewById(R.id.tv_bean_count);
                vNoMoreHint = itemView.findViewById(R.id.tv_no_more_hint);
                vLine = itemView.findViewById(R.id.v_line_top);
                tvAccessWay = itemView.findViewById(R.id.tv_access_way);
            }

            /**
             * The top line is shown when this row's day matches the day of the previously bound
             * row, then getTime is set to this row's day. The result therefore depends on the
             * order in which rows are bound.
             */
            void bindData(final int position) {
                SmartBeanAccessRecordResponse.DataBeanX.DataBean dataBean = mDatas.get(position);
                SmartBeanAccessRecordRcyModel smartBeanAccessRecordRcyModel = recordRcyModels.get(position);
                long time = TimeUtils.getMinTime(SmartBeanAccessRecordAdapter.this.getTime);
                long newTime = TimeUtils.getMinTime(smartBeanAccessRecordRcyModel.getHeaderTime());
                vLine.setVisibility(time == newTime ? View.VISIBLE : View.GONE);
                SmartBeanAccessRecordAdapter.this.getTime = smartBeanAccessRecordRcyModel.getHeaderTime();
                String workTypeName = dataBean.getWorkTypeName();
                String title = dataBean.getTitle();
                tvWorkTypeName.setText(getString(R.string.work_type_name_and_title, workTypeName, title));
                int bean = dataBean.getBean();
                // The row shows its own getBean amount, while the header shows the day total from
                // getBeans.
                tvBeanCount.setText(getString(R.string.add_and_bean_count, bean));
                int lastPosition = CollectionUtil.size(mDatas) - 1;
                boolean lastFlag = position == lastPosition;
                // The no-more hint appears only on the last row, and only once every page has
                // loaded.
                vNoMoreHint.setVisibility(isShowFootView && lastFlag ? View.VISIBLE : View.GONE);
                tvAccessWay.setText(dataBean.getReason());
            }
        }

    }

    /**
     * Only the indicator that is active is finished, whether refresh or load-more.
     */
    private void stopRefreshingAndLoadMore() {
        if (mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh();
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // Indicators are stopped before the base class tears the view down.
        stopRefreshingAndLoadMore();
        super.onDestroyView();
    }

}
