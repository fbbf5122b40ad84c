/*
 * Base screen for the rapid-calculation report. It reads the work id, title and teacher name from
 * the intent, sets up the header and a vertical RecyclerView bound to the shared mDetails list,
 * and then requests the work head. When the head request succeeds, it calls the
 * requestAnswerDetail hook and adds a head row whose type comes from getHeadType. It also claims
 * beans through ReceiveWorkBeansPresenter, marks the type 1 row as received, and finishes when an
 * off event asks it to. Subclasses fill in clickToReviseWork, requestAnswerDetail and getHeadType;
 * the defaults do nothing or return 0.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.adapter.RapidCalcCompetitionReportAdapter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.iview.IGetRapidCalcCompetitionWorkHeadView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter.GetRapidCalcCompetitionWorkHeadPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportModel;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RapidCalcCompetitionReportBaseActivity extends StudentBaseMvpActivity implements IGetRapidCalcCompetitionWorkHeadView, IReceiveWorkBeansView {

    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";

    /**
     * A subclass sets this container's margins once the answer detail arrives.
     */
    protected ViewGroup mHomeworkReportDetailContainer;
    protected RecyclerView mRecyclerView;

    protected String mWorkId;
    protected String mWorkTitle;
    protected String mTeacherName;

    private View mIvBack;

    private LoadingDialog mLoadingDialog;
    private GetRapidCalcCompetitionWorkHeadPresenter mGetRapidCalcCompetitionWorkHeadPresenter;

    /**
     * The same list instance is handed to the adapter, so every change to it needs an adapter
     * notify call to show on screen.
     */
    protected List<RapidCalcCompetitionReportModel> mDetails = new ArrayList<>();
    protected RapidCalcCompetitionReportAdapter mRapidCalcCompetitionReportAdapter;
    protected MathReportReviseBottomView mRapidCalcCompetitionReportReviseBottomView;
    /**
     * A subclass sets this from the answer data; it is the count shown in the receive dialog or
     * toast.
     */
    protected int mBeanCount;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calculation_compettion_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
    }

    @Override
    public void initView() {
        // mHeader comes from the parent class and is cast to LeftIconHeader for the title, so the
        // layout's header view must be that type.
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);

        mHomeworkReportDetailContainer = (ViewGroup) $(R.id.homework_report_detail_container);
        mRecyclerView = (RecyclerView) $(R.id.rv_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRapidCalcCompetitionReportReviseBottomView = (MathReportReviseBottomView) $(R.id.rapid_calc_competition_report_revise_bottom_view);

        // The adapter keeps a reference to mDetails, so clearing the list or adding to it changes
        // what the adapter shows.
        mRapidCalcCompetitionReportAdapter = new RapidCalcCompetitionReportAdapter(RapidCalcCompetitionReportBaseActivity.this, mDetails);
        mRecyclerView.setAdapter(mRapidCalcCompetitionReportAdapter);
        // The list is cleared before the request so the head row ends up first.
        mDetails.clear();
        // Uses the mWorkId read by initData.
        requestHeadDetail();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRapidCalcCompetitionReportReviseBottomView.setOnClickReviseListener(new MathReportReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                clickToReviseWork();
            }
        });

        mRapidCalcCompetitionReportAdapter.setOnReceiveSmartBeansListener(new RapidCalcCompetitionReportAdapter.OnReceiveSmartBeansListener() {
            @Override
            public void receiveSmartBeans() {
                doGetBeans();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // startAnimations is called on every scroll callback, whatever the distance.
                mRapidCalcCompetitionReportAdapter.startAnimations();
            }
        });
    }

    /**
     * Hook called from the revise bar; the base version does nothing.
     */
    protected void clickToReviseWork() {

    }

    protected void doGetBeans() {
        //做了领取智慧豆的操作
        getBeanPresenter().receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    private ReceiveWorkBeansPresenter getBeanPresenter() {
        // The presenter is rebuilt when there is none yet or it is detached.
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        return mGetBeanPresenter;
    }

    @Override
    public void onReceiveBeansStart() {
        showLoadingDialog(getResources().getString(R.string.student_loading_receive));
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse response) {
        dismissLoadingDialog();
        // On failure only the dialog closes, and the bean row stays unclaimed.
        if (!response.isOK()) {
            return;
        }

        // On LOLLIPOP and newer, this starts LocalMediaService, marks the row as received and
        // shows ReceiveBeanDialog with mBeanCount. Older versions only show a toast and leave the
        // row unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            updateBeanReceived();
            ReceiveBeanDialog dialog = new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(mBeanCount)
                    .setSubmitType(0)
                    .build();
            dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.student_receive_bean_title_text, mBeanCount), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateBeanReceived() {
        int size = mDetails.size();
        RapidCalcCompetitionReportModel model;
        // Only the first type 1 row is updated and redrawn; if there is none, nothing changes.
        for (int i = 0; i < size; i++) {
            model = mDetails.get(i);
            if (model.getType() == 1) {
                model.getSmartBeanAndCommentModel().setReceived(true);
                mRapidCalcCompetitionReportAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    private void requestHeadDetail() {
        if (mGetRapidCalcCompetitionWorkHeadPresenter == null || mGetRapidCalcCompetitionWorkHeadPresenter.isDetached()) {
            mGetRapidCalcCompetitionWorkHeadPresenter = new GetRapidCalcCompetitionWorkHeadPresenter(this);
        }
        mGetRapidCalcCompetitionWorkHeadPresenter.getRapidCalcWorkHeadDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onGetRapidCalcCompetitionWorkStart() {
        showLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetRapidCalcCompetitionWorkReturn(GetRapidCalcCompetitionWorkHeadResponse response) {
        // The failure paths dismiss the dialog here because no detail request follows. On success
        // the dialog stays open, and the subclass's detail callbacks dismiss it.
        if (!response.isOK()) {
            dismissLoadingDialog();
            return;
        }
        GetRapidCalcCompetitionWorkHeadResponse.DataBean data = response.getData();
        if (data == null) {
            dismissLoadingDialog();
            return;
        }
        // Calls the subclass hook for the answer detail, then adds the head row and refreshes the
        // list.
        requestAnswerDetail();
        // The row type comes from getHeadType, which is 0 unless a subclass overrides it.
        RapidCalcCompetitionReportModel rapidCalcCompetitionReportModel = new RapidCalcCompetitionReportModel(getHeadType(), data);
        mDetails.add(rapidCalcCompetitionReportModel);
        mRapidCalcCompetitionReportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRapidCalcCompetitionWorkError(ApiException e) {
        // A failed head request closes the screen after the toast.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        dismissLoadingDialog();
        finish();
    }

    protected void showLoadingDialog(String msg) {
        // The dialog is built once and cannot be cancelled by touching outside or by going back;
        // later calls only change its title.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(msg);
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden, so callbacks can call
        // it freely.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void requestAnswerDetail() {

    }

    /**
     * Hook for the head row type; the base returns 0.
     */
    protected int getHeadType() {
        return 0;
    }

    /**
     * EventBus delivers this on the main thread; the screen finishes only when the event's
     * isOffActivity is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TurnOffRapidCalcCompetitionReport(RapidCalcCompetitionReportOffEvent rapidCalcCompetitionReportOffEvent) {
        if (rapidCalcCompetitionReportOffEvent.isOffActivity()) {
            finish();
        }
    }
}
