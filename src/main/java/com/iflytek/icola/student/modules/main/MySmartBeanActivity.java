/*
 * Shows the student's smart-bean page: a statistics time range, the student's own class rank and
 * term bean count, and a ranked list of classmates. Loading is chained: initView starts the
 * time-range request, and only a successful time-range response starts the bean-list request,
 * whose successful response fills the labels and the list. Both requests share one
 * InternalLoadingWidget, and mIsGetMySmartBeanFailed records which request failed last so the
 * retry action restarts at that step. A count of newly received beans passed in the launch intent
 * triggers a dialog or toast once the view is set up.
 */
package com.iflytek.icola.student.modules.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.iview.IGetTimeVeidooView;
import com.iflytek.icola.lib_common.model.response.GetTimeVeiDooResponse;
import com.iflytek.icola.lib_common.presenter.GetTimeVeiDooPresenter;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.main.iview.IGetMySmartBeanView;
import com.iflytek.icola.student.modules.main.presenter.GetMySmartBeanPresenter;
import com.iflytek.icola.student.modules.main.sp.StudentSmartBeanSp;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconRightIconHeader;

import java.util.List;

/**
 *  智慧豆活动
 */

public class MySmartBeanActivity extends StudentBaseMvpActivity implements IGetMySmartBeanView, IGetTimeVeidooView {

    private static String EXTRA_BEANS_COUNT = "extra_beans_count";
    /**
     * Key for the count of newly received beans; initData reads it, and a value above zero makes
     * initView show the receive notice.
     */
    private static String EXTRA_NEW_BEANS_COUNT = "extra_new_beans_count";
    private TextView mTvClassRank;
    private TextView mTvThisTermBeansCount;
    private RecyclerView mRvMySmartBean;
    private InternalLoadingWidget mInternalLoadingWidget;
    /**
     * Which request failed last: true for the bean list, false for the time range; the loading
     * widget's retry action reads it to choose what to request again.
     */
    private boolean mIsGetMySmartBeanFailed;
    /**
     * History total shown in tv_history_bean_total, read from StudentSmartBeanSp in initData.
     */
    private int mBeansCount;
    /**
     * Stays 0 when the intent or the extra is absent, which suppresses the receive notice.
     */
    private int mNewBeansCount;
    private GetMySmartBeanPresenter mGetMySmartBeanPresenter;
    private GetTimeVeiDooPresenter mGetTimeVeiDooPresenter;
    private TextView mTvStaticsVeiDoo;
    /**
     * Created on the first successful bean-list load and kept for later loads.
     */
    private MySmartBeanAdapter mMySmartBeanAdapter;

    /**
     * Launches the page; a newBeansCount above zero makes the page announce the new beans when it
     * opens.
     */
    public static void start(Context context, int beans,int newBeansCount) {
        Intent intent = new Intent(context, MySmartBeanActivity.class);
        intent.putExtra(EXTRA_BEANS_COUNT, beans);
        intent.putExtra(EXTRA_NEW_BEANS_COUNT,newBeansCount);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_my_smart_bean;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mNewBeansCount = intent.getIntExtra(EXTRA_NEW_BEANS_COUNT, 0);

        }
        // The history total comes from StudentSmartBeanSp.
        mBeansCount = new StudentSmartBeanSp().get();
    }

    @Override
    public void initView() {
        // The left icon acts as back and the right icon opens the rule description page.
        LeftIconRightIconHeader header = (LeftIconRightIconHeader) $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                SmartBeanRuleDescriptionActivity.start(_this());
            }
        });
        mTvClassRank = $(R.id.tv_class_rank);
        mTvStaticsVeiDoo = $(R.id.tv_statics_veidoo);
        TextView tvHistoryTotal = $(R.id.tv_history_bean_total);
        mRvMySmartBean = $(R.id.rv_my_smart_bean);
        mTvThisTermBeansCount = $(R.id.tv_bean_count);
        mInternalLoadingWidget = $(R.id.loading_widget);
        // If the bean list failed, only it is requested again, since the time range already
        // loaded; otherwise the chain restarts from the time range, which leads into the bean list
        // again.
        mInternalLoadingWidget.setActionListener(() -> {
            if (mIsGetMySmartBeanFailed) {
                getMySmartBean();
            } else {
                getTimeVeidoo();
            }
        });
        // Tapping the container opens the record of beans received.
        $(R.id.ll_container).setOnClickListener(v -> {
            SmartBeanAccessRecordActivity.start(_this());
        });
        // Set once here; nothing later in this class updates this label.
        tvHistoryTotal.setText(String.valueOf(mBeansCount));
        // Starts the load chain; the bean list follows only from a successful time-range response.
        getTimeVeidoo();
        if (mNewBeansCount > 0){
            showBeansDialog();
        }
    }

    /**
     * On API 21 and up, starts LocalMediaService reading and shows ReceiveBeanDialog with the new
     * count. Below that, it falls back to a short toast whose text is formatted with the same
     * count, e.g. 5.
     */
    private void showBeansDialog() {
        if (Build.VERSION.SDK_INT >= 21) {
            LocalMediaService.startReading(this, 1);

            ReceiveBeanDialog dialog = new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(mNewBeansCount)
                    .setSubmitType(1)
                    .build();
            dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.student_receive_bean_title_text, mNewBeansCount), Toast.LENGTH_SHORT).show();
        }
    }

    private void getTimeVeidoo() {
        // Reuses the presenter unless it was never made or has detached; a new one is bound to
        // this view.
        if (mGetTimeVeiDooPresenter == null || mGetTimeVeiDooPresenter.isDetached()){
            mGetTimeVeiDooPresenter = new GetTimeVeiDooPresenter(this);
        }
        mGetTimeVeiDooPresenter.getGetTimeVeiDoo(this);
    }

    @Override
    public void onGetTimeVeiDooStart() {
        mInternalLoadingWidget.showLoading(R.string.get_smart_bean_time_veidoo_loading);
    }

    @Override
    public void onGetTimeVeiDooReturn(GetTimeVeiDooResponse getTimeVeiDooResponse) {
        // A failed response shows the server message as a toast and puts the widget into its error
        // state.
        if (!getTimeVeiDooResponse.isOK()) {
            ToastHelper.showCommonToast(this, getTimeVeiDooResponse.msg, Toast.LENGTH_LONG);
            mInternalLoadingWidget.showError(R.string.get_smart_bean_time_veidoo_error);
            // False so the retry action restarts from the time range.
            mIsGetMySmartBeanFailed = false;
        } else {
            GetTimeVeiDooResponse.DataBean data = getTimeVeiDooResponse.getData();
            long beginData = data.getBeginDate();
            long endDate = data.getEndDate();
            // Both dates are formatted by TimeUtil and inserted into the statistics period text.
            String beginTimeStr = TimeUtil.getFormatDeadLineTime2(beginData);
            String endTimeStr = TimeUtil.getFormatDeadLineTime2(endDate);
            mTvStaticsVeiDoo.setText(getResources().getString(R.string.smart_beans_statistics_time_weidoo,beginTimeStr,endTimeStr));
            // The bean list is requested only after the time range succeeds, so the list never
            // appears without its statistics period.
            getMySmartBean();
        }
    }

    @Override
    public void onGetTimeVeiDooError(Exception e) {
        // A request error is treated like a failed response: retry will restart from the time
        // range.
        mIsGetMySmartBeanFailed = false;
        mInternalLoadingWidget.showError(R.string.get_smart_bean_time_veidoo_error);
    }

    private void getMySmartBean() {
        // Same reuse rule as the time-range presenter.
        if (mGetMySmartBeanPresenter == null || mGetMySmartBeanPresenter.isDetached()){
            mGetMySmartBeanPresenter = new GetMySmartBeanPresenter(this);
        }
        mGetMySmartBeanPresenter.getGetMySmartBean(this);
    }

    @Override
    public void onGetMySmartBeanStart() {
        mInternalLoadingWidget.showLoading(R.string.get_smart_bean_loading);
    }

    @Override
    public void onGetMySmartBeanReturn(GetMySmartBeanResponse getMySmartBeanResponse) {
        if (!getMySmartBeanResponse.isOK()) {
            ToastHelper.showCommonToast(this, getMySmartBeanResponse.msg, Toast.LENGTH_LONG);
            mInternalLoadingWidget.showError(R.string.get_smart_bean_error);
            // True so the retry action requests only the bean list and skips the time range.
            mIsGetMySmartBeanFailed = true;
        } else {
            // The widget is hidden only on success, exposing the filled labels and list.
            mInternalLoadingWidget.hide();
            showBeans(getMySmartBeanResponse.getData());
        }
    }

    @Override
    public void onGetMySmartBeanError(Exception e) {
        mIsGetMySmartBeanFailed = true;
        mInternalLoadingWidget.showError(R.string.get_smart_bean_error);
    }

    /**
     * Scans every entry; each entry whose stuId equals the current user id writes the rank and
     * term count labels. With no match the labels keep their previous text, and with several
     * matches the last one wins.
     */
    private void showBeans(List<GetMySmartBeanResponse.DataBean> data) {
        for (GetMySmartBeanResponse.DataBean bean :
                data) {
            // 只显示当前学生自己的排名和本学期智慧豆
            if (StudentModuleManager.getInstance().getCurrentUserId().equals(bean.getStuId())) {
                int rank = bean.getRank();
                mTvClassRank.setText(getResources().getString(R.string.student_my_smart_bean_class_rank,rank));
                int beans = bean.getBeans();
                mTvThisTermBeansCount.setText(String.valueOf(beans));
            }
        }
        // The adapter is built only on the first successful load; later loads call
        // notifyDataSetChanged on the existing adapter.
        if (mMySmartBeanAdapter == null) {
            mMySmartBeanAdapter = new MySmartBeanAdapter(data);
            // The list is made unfocusable and does not take part in nested scrolling.
            mRvMySmartBean.setFocusable(false);
            mRvMySmartBean.setNestedScrollingEnabled(false);
            mRvMySmartBean.setAdapter(mMySmartBeanAdapter);
        } else {
            mMySmartBeanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row per DataBean: ranks 1 to 3 get medal images, other ranks show their number,
     * and the current student's row is highlighted.
     */
    public class MySmartBeanAdapter extends RecyclerView.Adapter<MySmartBeanAdapter.ItemHolder> {

        private List<GetMySmartBeanResponse.DataBean> dataBeans;
        /**
         * Ranks that show a medal image instead of a number.
         */
        private int mFirst = 1;
        private int mSecond = 2;
        private int mThird = 3;

        private MySmartBeanAdapter(List<GetMySmartBeanResponse.DataBean> dataBeans ){

            this.dataBeans = dataBeans;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(_this()).inflate(R.layout.phcmn_item_my_smart_bean_list, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // All binding work is in the holder, which reads the adapter's list by position.
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(dataBeans);
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            private TextView tvRank;
            private ImageView ivRank;
            private TextView tvStuName;
            private TextView tvBeans;

            ItemHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                ivRank = itemView.findViewById(R.id.iv_rank);
                tvStuName = itemView.findViewById(R.id.tv_stu_name);
                tvBeans = itemView.findViewById(R.id.tv_beans);
            }

            void bindData(int position) {
                // Every branch sets the visibility of both rank views because holders are
                // recycled. A holder that showed the first medal and is rebound to rank 4 must
                // hide ivRank and show the text "4".
                GetMySmartBeanResponse.DataBean dataBean = dataBeans.get(position);
                int rank = dataBean.getRank();
                if (rank == mFirst) {
                    ivRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    CommonUtils.setViewBackground(ivRank, R.drawable.student_icon_smart_bean_rank_first);
                } else if (rank == mSecond) {
                    ivRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    CommonUtils.setViewBackground(ivRank, R.drawable.student_icon_smart_bean_rank_second);
                } else if (rank == mThird) {
                    ivRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    CommonUtils.setViewBackground(ivRank, R.drawable.student_icon_smart_bean_rank_third);
                } else {
                    ivRank.setVisibility(View.GONE);
                    tvRank.setVisibility(View.VISIBLE);
                    tvRank.setText(String.valueOf(rank));
                }
                int beans = dataBean.getBeans();
                tvBeans.setText(String.valueOf(beans));
                String uid = StudentModuleManager.getInstance().getCurrentUserId();
                // TextUtils.equals gives false rather than throwing when stuId is null. A match
                // formats the name with the "myself" string and colours the row with
                // student_item_color; other rows go back to white.
                if (TextUtils.equals(dataBean.getStuId(), uid)) {
                    tvStuName.setText(getResources().getString(R.string.student_my_bean_myself,dataBean.getStuName()));
                    CommonUtils.setViewBackground(itemView, R.color.student_item_color);
                } else {
                    tvStuName.setText(dataBean.getStuName());
                    CommonUtils.setViewBackground(itemView, R.color.white);
                }
            }
        }
    }
}
