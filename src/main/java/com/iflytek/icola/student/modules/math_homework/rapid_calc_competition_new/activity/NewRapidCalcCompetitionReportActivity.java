/*
 * Shows the report of a finished rapid-calculation work and lets the student start a revision or
 * claim reward beans. initData reads the work id, title and a bean count from the intent; initView
 * binds the views and starts the report request, whose presenter callbacks drive the loading
 * widget. A loaded report fills the rate header, the comment and bean panel, the submit time and
 * the per-question analysis, and shows the revise button only while wrong answers remain. A bean
 * count above zero from the intent is shown as a reward as soon as the report loads. A main-thread
 * subscriber closes the screen when the revise screen posts its close event.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.RapidCalcCompetitionReportHeadView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewGetRapidCalcReportView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcReportDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.presenter.NewGetRapidCalcReportPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.widget.NewRapidCalcReportWidget;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：速算大赛报告
 */
public class NewRapidCalcCompetitionReportActivity extends StudentBaseMvpActivity implements INewGetRapidCalcReportView, IReceiveWorkBeansView {
    /**
     * Intent extra keys; "work_id" is also the key the revise screen is started with.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_BEANS = "extra_beans";

    private View mIvBack;
    private MathReportReviseBottomView mBottomView; //底部订正按钮
    private NewRapidCalcReportWidget mDetailView;   //试题解析
    private RapidCalcCompetitionReportHeadView mRightRateView;  //正确率
    private HomeworkReportCommentAndRewardView mBeanView; //批注
    private TextView mTvSubmitTime; //作业提交时间
    private NestedScrollView mScrollView;

    /**
     * Bean count taken from the report data; it is what the reward dialog shows after a successful
     * claim.
     */
    private int mBeanCount;
    private String mWorkId;
    private String mWorkTitle;
    /**
     * Bean count passed in the intent; 0 when the extra is missing.
     */
    private int mBeans;

    private InternalLoadingWidget mLoadWidget;
    private NewGetRapidCalcReportPresenter mGetReportPresenter;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;//领取作业豆豆

    public static void start(Context context, String workId, String title, int beans) {
        Intent intent = new Intent(context, NewRapidCalcCompetitionReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_BEANS, beans);
        // With CLEAR_TOP, an instance of this report already in the task is brought forward and
        // the activities above it are cleared, instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_new_rapid_calc_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent the id and title stay null and the bean count stays 0.
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
        }
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);
        mLoadWidget = (InternalLoadingWidget) $(R.id.loading_widget);
        mBottomView = (MathReportReviseBottomView) $(R.id.bottom_view);
        mRightRateView = (RapidCalcCompetitionReportHeadView) $(R.id.view_right_rate);
        mBeanView = (HomeworkReportCommentAndRewardView) $(R.id.view_bean);
        mTvSubmitTime = (TextView) $(R.id.tv_submit_time);
        mDetailView = (NewRapidCalcReportWidget) $(R.id.view_detail);
        mScrollView = (NestedScrollView) $(R.id.scrollView);

        // Requested only after all views are bound, because the start, success and failure
        // callbacks touch the loading widget and the report views.
        requestAnswerDetail();
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBeanView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                requestGetBean();
            }
        });
        mBottomView.setOnClickReviseListener(new MathReportReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                clickToReviseWork();
            }
        });
        mLoadWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                requestAnswerDetail();
            }
        });
        // The rate view animation is started here, before any report data has arrived.
        mRightRateView.startAnimations();
    }

    private void clickToReviseWork() {
        StudentAnalyticsEvent.ReviseHomeWork.clickReviseDoHomework(104, "02");
        NewDoReviseRapidCalcCompetitionActivity.start(this, mWorkId);
    }

    private void requestAnswerDetail() {
        // The presenter is reused while attached and rebuilt if it is missing or detached; retries
        // from the loading widget's error button also go through here.
        if (mGetReportPresenter == null || mGetReportPresenter.isDetached()) {
            mGetReportPresenter = new NewGetRapidCalcReportPresenter(this);
        }
        mGetReportPresenter.getReportDetail(mWorkId);
    }

    @Override
    public void onGetRapidCalcReportStart() {
        mLoadWidget.showLoading(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetRapidCalcReportSuc(NewGetRapidCalcReportDetailResponse response) {
        // A non-OK response and a response without data both leave the error state showing the
        // server message, and the views are not filled.
        if (!response.isOK()) {
            mLoadWidget.showError(response.msg);
            return;
        }

        NewGetRapidCalcReportDetailResponse.DataBean data = response.getData();
        if (data == null) {
            mLoadWidget.showError(response.msg);
            return;
        }
        mLoadWidget.hide();

        // Every successful load, retries included, shows the reward again while the intent's bean
        // count is above zero.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }

        // Report fields are copied into the older head-response bean so the existing head view can
        // render them; the rank slot receives the number of right answers, and the class average
        // time is cast to int.
        GetRapidCalcCompetitionWorkHeadResponse.DataBean headDatBean = new GetRapidCalcCompetitionWorkHeadResponse.DataBean();
        headDatBean.setAvgtime((int) data.getClassAvgtime()); //平均用时
        headDatBean.setRank(data.getSumRight());    //快算赛评分
        headDatBean.setExcutetime(data.getExcuteTime()); //用时
        headDatBean.setReviseCount(data.getReviseCount()); //快算赛订正次数
        headDatBean.setRightrate(data.getRightRate()); //快算赛正确率
        headDatBean.setRevirightrate(data.getReviseRightRate()); //快算赛订正正确率
        headDatBean.setClassrightrate(data.getClassRightRate()); //快算赛班级平均正确率
        mRightRateView.setData(headDatBean, true);

        // Wrong answers left = questions minus right answers; 20 questions with 17 right gives 3,
        // so the revise button shows, while 20 of 20 gives 0, hiding it and giving the scroll view
        // a 30dp bottom margin. The margin is only ever set here, never reset.
        int remain = data.getQueCount() - data.getSumRight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        if (remain <= 0) { //如果没有错题，订正按钮隐藏，预留ScrollView距离底部30dp
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_30);
            mScrollView.setLayoutParams(params);
        }
        mBottomView.setVisibility(remain <= 0 ? View.GONE : View.VISIBLE);
        dealData(data);
    }

    private void dealData(NewGetRapidCalcReportDetailResponse.DataBean data) {
        mBeanCount = data.getBean();
        long submitTime = data.getSubmitTime();
        long endTime = data.getEndtime();
        //处理评论
        String comment = data.getComments();
        // The comment and bean panel is hidden only when there is neither a comment nor a bean;
        // either one alone keeps it visible.
        if (TextUtils.isEmpty(comment) && mBeanCount == 0) {
            mBeanView.setVisibility(View.GONE);
        } else {
            mBeanView.setVisibility(View.VISIBLE);
            mBeanView.setBeanCount(mBeanCount, data.isBeanReceived());
            mBeanView.setComment(comment);
        }
        //处理作业提交时间
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            // A submit time later than the end time picks the late-submission text; equal times
            // count as on time.
            if (endTime < submitTime) {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        } else {
            // A submit time of 0 hides the label.
            mTvSubmitTime.setVisibility(View.GONE);
        }
        //展示试题答题解析
        mDetailView.initData(new Gson().toJson(data.getQues()));
    }

    @Override
    public void onGetRapidCalcReportFai(ApiException e) {
        mLoadWidget.showError(e.getDisplayMessage());
    }

    private void requestGetBean() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        // Beans are claimed for the current user and this work id.
        mGetBeanPresenter.receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    @Override
    public void onReceiveBeansStart() {
        showDefaultLoadingDialog(getString(R.string.student_loading_receive));
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse repsonse) {
        dismissDefaultLoadingDialog();
        // A non-OK claim only closes the loading dialog, with no message to the student.
        if (!repsonse.isOK()) {
            return;
        }
        // After a successful claim the dialog shows the report's bean count, not the count from
        // the intent.
        showReceiveBeans(mBeanCount);
    }

    @Override
    public void onReceiveBeansError(ApiException ex) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, ex.getDisplayMessage());
    }

    private void showReceiveBeans(int beanCount) {
        // From Lollipop on, the claim plays a local sound, marks the panel's beans as received and
        // shows the reward dialog; older versions only get a toast and the panel is not updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            mBeanView.setBeanCount(beanCount, true);
            new ReceiveBeanDialog.Builder(this).setBeanCount(beanCount).setSubmitType(0).build().show();
        } else {
            Toast.makeText(this, getString(R.string.student_receive_bean_title, beanCount), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread and finishes only when the event's flag is true; the revise screen
     * posts true after a successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TurnOffRapidCalcCompetitionReport(RapidCalcCompetitionReportOffEvent event) {
        if (event.isOffActivity()){
            finish();
        }
    }
}
