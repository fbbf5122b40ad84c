/*
 * Shows a student's own rapid-calc correcting report and, unless the teacher sent the work back, a
 * paged list of classmates' answers. The start overloads pack the homework id, title, teacher,
 * clear-top flag, subject and bean count into the Intent, and initData reads them back. initView
 * builds one or two tabs and posts requestPersonalInfo; its answer fills the header, the tips view
 * and tab 0, then filters classmates into mStuList. Classmates are fetched five ids at a time
 * through BatchViewStuWorkPresenter and collected in mColorfulReportModels for tab 1. The withdraw
 * icon leads to WorkBackPresenter, and a HomeworkNoExistEvent removes a row or empties the page.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonNewWidget;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulHomeWorkTipModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.RapidCalcCorrectingReportAdapter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.fragment.StudentCalcDetailListFragment;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view.RapidCalcCorrectingHeaderView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.view.RapidWorkHDReportTipView;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 速算纠错高清版报告页面
 */
public class RapidCalcCorrectHDReportStuActivity extends StudentBaseMvpActivity implements IColorfulWorkDetailView, IBatchViewStuWorkView, IWorkBack {

    /**
     * Intent extra keys written by the start overloads and read in initData; the whole extras
     * Bundle is also copied into each tab fragment's arguments by ViewPageAdapter.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_Work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    private static final String EXTRA_BEANS = "beans";

    /**
     * Same as the overload below, but also passes a bean count; when it is above zero, initView
     * shows the bean prompt once the view is built.
     */
    public static void start(Context context, String homeworkId, String homeworkName,
                             String teacherName, boolean isClearTop, String subjectCode, boolean isWorkBackByTeacher, int beans) {
        Intent intent = new Intent(context, RapidCalcCorrectHDReportStuActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeworkName);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        intent.putExtra(EXTRA_BEANS, beans);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
        // activities above it are closed; the flag value is also kept as an extra so the redo
        // paths can pass it on.
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Launch without beans; initData then reads EXTRA_BEANS as its default 0, so no bean prompt
     * appears.
     */
    public static void start(Context context, String homeworkId, String homeworkName,
                             String teacherName, boolean isClearTop, String subjectCode, boolean isWorkBackByTeacher) {
        Intent intent = new Intent(context, RapidCalcCorrectHDReportStuActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeworkName);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the one or two tab fragments; the activity pushes rows into them through getItem(0)
     * and getItem(1).
     */
    private ViewPageAdapter pageAdapter;
    private String mSubjectCode;
    private EmptyView mBackEmptyView;
    private boolean mIsWorkBackByTeacher;
    private InternalLoadingWidget mInternalLoading;
    private View mInternalLoadingContainer;
    private String mWorkId;
    private String mTitleName;
    private String mTeacherName;
    private boolean mIsClearTop;
    private TextView mTvRight;
    private FrameLayout mDoworkAgain;
    private TeacherCallBackReasonNewWidget mTeCallBackReasonWidget;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    /**
     * Zero-based page index into mStuList; reset to 0 by the first classmates request, incremented
     * by each load-more, and stepped back when a page fails.
     */
    private int mPage = 0;//第几页
    /**
     * Example: page 2 covers mStuList indices 10 to 14.
     */
    private static final int PAGE_SIZE = 5;//每页5条数据
    /**
     * Classmates' rows already loaded for tab 1, in arrival order; each new page is appended and
     * the whole list is handed to the fragment again.
     */
    private List<ColorfulReportModel> mColorfulReportModels = new ArrayList<>();
    /**
     * Classmates from the detail response with the current user removed, in server order; the
     * source of ids for each page request.
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    private WorkBackPresenter mWorkBackPresenter;
    /**
     * Open type from the detail response; 0 makes tab 1 show a blank page and skips the classmates
     * request.
     */
    private int mOpenType;
    /**
     * When true and the first classmates page comes back empty, the blank page is given open type
     * -1 instead of mOpenType.
     */
    private boolean mFirstSubmit;
    private RapidCalcCorrectingHeaderView mRapidHeaderView;
    private RapidWorkHDReportTipView mRapidTipView;
    private LinearLayout mLlHeadView;
    private int mBeans;
    /**
     * Its selected position picks the fragment used by getCurrent and onActivityResult.
     */
    private XTabLayout tl_subject;
    private ViewPager vp_subject;

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calc_correcting_hd_report_stu;
    }

    @Override
    public void initData() {
        // initView reads mIsWorkBackByTeacher and mBeans, so these fields must be filled before
        // the view is built.
        Intent intent = this.getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, false);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER, false);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
    }


    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        // Clearing the text leaves only the drawable on the right, so the header shows an icon.
        mTvRight.setText("");
        // The withdraw button is an icon.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.student_ic_rapid_correct_withdraw, 0);
        // onColorfulWorkDetailError switches this color to gray together with disabling the click,
        // and back again on a retryable error.
        mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));

        tl_subject = $(R.id.tl_subject);
        vp_subject = $(R.id.vp_subject);
        mLlHeadView = $(R.id.head_view);
        mRapidHeaderView = $(R.id.report_head);
        mRapidTipView = $(R.id.rapidTipView);
        mTeCallBackReasonWidget = $(R.id.colorful_work_report_teacher_callback_view);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();

            }

            @Override
            public void onRightClick(View v) {
                // Any open copy/select-all popup is dismissed before the bottom dialog opens.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                showWorkBackHintDialog();
            }
        });
        // A sent-back homework gets a single tab, and then getItem(1) returns null; the classmates
        // paths that use tab 1 only run when there are two tabs.
        List<String> tabs;
        if (mIsWorkBackByTeacher) {
            tabs = Arrays.asList("我的作答");
        } else {
            tabs = Arrays.asList("我的作答", "他人作答");
        }
        // Each fragment receives a copy of the launch extras plus its own "tab" index.
        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), tabs, getIntent().getExtras());
        vp_subject.setAdapter(pageAdapter);
        // A limit equal to the tab count keeps every tab's fragment alive, so the fragments the
        // activity fills through getItem are the ones kept on screen.
        vp_subject.setOffscreenPageLimit(tabs.size());
        // The tab strip takes its labels from getPageTitle, the same strings used as cache keys in
        // the adapter.
        tl_subject.setupWithViewPager(vp_subject);
        mBackEmptyView = $(R.id.back_empty_view);
        header.getTvTitle().setText(mTitleName);
        mDoworkAgain = findViewById(R.id.do_work_again);
        mInternalLoadingContainer = $(R.id.loading_container);
        mInternalLoading = $(R.id.loading_widget);
        // The "do it again" button is shown only for homework the teacher sent back.
        mDoworkAgain.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mDoworkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview with clear-top always true, whatever mIsClearTop holds, then
                // closes this report.
                RapidCalcCorrectingPreviewActivity.start(_this(), mWorkId, mTitleName, mTeacherName, true);
                finish();
            }
        });
        // The tabs' lists are made when the pager is first laid out, and the answer fills them: it
        // is asked for once that is done.
        vp_subject.post(this::requestPersonalInfo);
        // Only the launch that passed beans above zero shows the prompt.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
    }

    /**
     * On Lollipop and later plays a local sound and shows the bean dialog with the count; on older
     * systems it shows a short toast with the count formatted into a string resource instead.
     */
    private void showReceiveBeans(int beans) {
        Context context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(context, 1);
            new ReceiveBeanDialog.Builder(context)
                    .setBeanCount(beans)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            Toast.makeText(context, context.getString(R.string.student_receive_bean_title, beans), Toast.LENGTH_SHORT)
                    .show();
        }
        // Zeroing mBeans marks the beans as shown.
        mBeans = 0;
    }

    @Override
    public void initEvent() {
        // A retry from the error overlay drops the loaded classmates' rows and starts over from
        // the personal detail, which rebuilds both tabs.
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                mColorfulReportModels.clear();
                requestPersonalInfo();
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 弹出重新作答弹窗
     */
    private void showWorkBackHintDialog() {
        // Bottom sheet with one action; choosing it asks the server to withdraw the submission and
        // logs a redo click for the subject.
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework),
                        ContextCompat.getColor(this, R.color.color_font_striking_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reDoColorful();
                        StudentAnalyticsEvent.ColorfulWork.clickRedo(mSubjectCode);
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");
    }

    /**
     * The presenter is reused unless it is null or detached; its result comes back through
     * onWorkBackReturn or onWorkBackError.
     */
    private void reDoColorful() {
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        // A response that is not OK is dropped with no message and the page stays as it is.
        if (!response.isOK()) {
            return;
        }
        // On success the preview opens with the clear-top value this page was launched with, an
        // UpdateHomeworkEvent for this homework id is posted, and the report closes.
        RapidCalcCorrectingPreviewActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
        finish();
    }

    @Override
    public void onWorkBackStart() {

    }

    @Override
    public void onWorkBackError(final ApiException e) {
        // Codes -2018, -2002, -2019 and -2034 only toast the server's message; -2038 and -2001
        // replace the page with the empty view, each with its own text; -2045 takes the same path
        // as a successful response; any other code shows a generic failure toast.
        switch (e.getCode()) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
                break;

            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                RapidCalcCorrectingPreviewActivity.start(_this(), mWorkId, mTitleName, mTeacherName, mIsClearTop);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mWorkId));
                finish();
                break;
            default:
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }

    /**
     * Runs on the main thread for each HomeworkNoExistEvent; events for another homework id are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent e) {
        if (!TextUtils.equals(mWorkId, e.getHomeworkId())) {
            return;
        }

        // If the event is about the current user, the whole page turns into the empty view;
        // otherwise only that classmate's row is removed from tab 1.
        if (TextUtils.equals(StudentModuleManager.getInstance().getCurrentUserId(), e.getStudentId())) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mInternalLoadingContainer.setVisibility(View.GONE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_homework_no_exist));
        } else {
            int size = CollectionUtil.size(mColorfulReportModels);
            int studentPos = -1, removeHeaderPos = -1, peopleSize = 0;

            // One pass records the last header row, counts detail rows and finds the last row
            // whose data bean belongs to the event's student; rows without a data bean are never
            // matched.
            for (int i = 0; i < size; i++) {
                ColorfulReportModel student = mColorfulReportModels.get(i);
                if (student.getType() == ColorfulReportModel.TYPE_OTHER_HEAD) {
                    removeHeaderPos = i;
                }
                if (student.getType() == ColorfulReportModel.TYPE_OTHER_DETAIL) {
                    peopleSize++;
                }
                BatchViewStuWorkResponse.DataBean dataBean = student.getDataBean();
                if (dataBean != null && TextUtils.equals(e.getStudentId(), dataBean.getStudentid())) {
                    studentPos = i;
                }
            }

            if (-1 != studentPos) {
                // The header goes only when the removed row was the last detail row, and removing
                // it first shifts studentPos down by one when the header sat before it. Example:
                // rows [header, A] and A leaves: peopleSize 1 becomes 0, the header at 0 is
                // removed, studentPos moves from 1 to 0, and A is removed, leaving an empty list.
                // With [header, A, B] only A goes.
                if (--peopleSize == 0 && removeHeaderPos != -1) {
                    mColorfulReportModels.remove(removeHeaderPos);
                    if (removeHeaderPos < studentPos) {
                        studentPos--;
                    }
                }
                mColorfulReportModels.remove(studentPos);
                removeHeaderPos = Math.min(studentPos, removeHeaderPos);
                // The full remaining list is pushed to tab 1 again.
                pageAdapter.getItem(1).updateItems(mColorfulReportModels);
            }
        }
    }

    //请求我的作答详情
    private void requestPersonalInfo() {
        // Called from the posted start, the error retry and pull-to-refresh; the presenter is
        // reused unless null or detached, and the answer comes back through the
        // onColorfulWorkDetail callbacks.
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    //作答详情开始请求
    @Override
    public void onColorfulWorkDetailStart() {
        // The full-screen loading overlay is shown only when the selected tab's adapter is missing
        // or has no rows, so a refresh over content already shown does not cover it.
        StudentCalcDetailListFragment current = getCurrent();
        RapidCalcCorrectingReportAdapter answerDetailAdapter = current.getmStudentAnswerDetailAdapter();
        boolean isEmpty = true;

        if (answerDetailAdapter != null && answerDetailAdapter.getItemCount() > 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            mInternalLoadingContainer.setVisibility(View.VISIBLE);
            mInternalLoading.showLoading();
        }
    }

    /**
     * Picks the fragment by the tab strip's selected position, not the pager's current item.
     */
    private StudentCalcDetailListFragment getCurrent() {
        int currentItem = tl_subject.getSelectedTabPosition();
        return pageAdapter.getItem(currentItem);
    }

    //请求我的作答详情返回
    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // The overlay is hidden before the status checks, so a response that is not OK, or has no
        // data, leaves the earlier content visible without a spinner.
        mInternalLoadingContainer.setVisibility(View.GONE);
        //停止刷新
        stopRefreshing();
        if (!response.isOK()) {
            return;
        }
        ColorfulWorkDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        // Clearing here restarts the classmates' list, since dealOtherStudentWorkDetail requests
        // page 0 again.
        if (mColorfulReportModels == null) {
            mColorfulReportModels = new ArrayList<>();
        } else {
            mColorfulReportModels.clear();
        }
        // Both tabs get the same two listeners after each successful load, so pulling either tab
        // re-requests everything and load-more on either tab asks for the next classmates' page.
        if (pageAdapter.getItem(0) != null) {
            pageAdapter.getItem(0).setOnLoadingMoreLister(onLoadMoreListener);
            pageAdapter.getItem(0).setOnRefreshLister(onRefreshListener);
        }
        if (pageAdapter.getItem(1) != null) {
            pageAdapter.getItem(1).setOnLoadingMoreLister(onLoadMoreListener);
            pageAdapter.getItem(1).setOnRefreshLister(onRefreshListener);
        }
        // For sent-back homework the reason widget is shown and filled with the reason taken from
        // the response.
        if (mIsWorkBackByTeacher) {
            TeacherCallBackReasonModel teacherCallBackReasonModel = getTeacherCallBackReasonData(response);
            ColorfulReportModel callBackReasonModel = new ColorfulReportModel();
            callBackReasonModel.setType(ColorfulReportModel.TYPE_TEACHER_BACK);
            callBackReasonModel.setTeacherCallBackReasonModel(teacherCallBackReasonModel);
            mTeCallBackReasonWidget.setVisibility(View.VISIBLE);
            mTeCallBackReasonWidget.initWidgetData(teacherCallBackReasonModel);
        }
        dealPersonWorkDetail(data);
    }

    /**
     * Ends the loading state on each tab fragment that exists; with a single tab getItem(1) is
     * null and skipped.
     */
    private void stopRefreshing() {
        if (pageAdapter.getItem(0) != null) {
            pageAdapter.getItem(0).finishLoading();
        }
        if (pageAdapter.getItem(1) != null) {
            pageAdapter.getItem(1).finishLoading();
        }
    }

    /**
     * Used by the classmates' callbacks; runs the same finishLoading on each present tab.
     */
    private void finishLoadMore() {
        if (pageAdapter.getItem(0) != null) {
            pageAdapter.getItem(0).finishLoading();
        }
        if (pageAdapter.getItem(1) != null) {
            pageAdapter.getItem(1).finishLoading();
        }
    }

    /**
     * Every error clears the classmates' rows. -2038 and -2001 show the empty view and gray out
     * and disable the withdraw icon. Any other code shows the retry overlay and re-enables the
     * icon, with a network message when the code is 1002 or no network is available, otherwise a
     * retry message that includes the server's text.
     */
    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        stopRefreshing();
        mColorfulReportModels.clear();
        switch (e.getCode()) {
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
                break;
            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                mTvRight.setClickable(false);
                mTvRight.setTextColor(getResources().getColor(R.color.color_font_gray));
                break;
            default:
                mInternalLoadingContainer.setVisibility(View.VISIBLE);
                mBackEmptyView.setVisibility(View.GONE);
                mTvRight.setClickable(true);
                mTvRight.setTextColor(getResources().getColor(R.color.submit_text_color));
                if (e.getCode() == 1002
                        || !NetUtils.isNetworkAvailable(this)) {
                    showError(getString(R.string.student_comment_alert_network_invalid));
                } else {
                    showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
                }
                break;
        }
    }

    /**
     * Also makes the overlay container visible, since onColorfulWorkDetailReturned may have hidden
     * it.
     */
    private void showError(final String errorTip) {
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showError(errorTip);
    }


    /**
     * Builds the sent-back reason from the first non-empty kind, in the order text, pictures,
     * audio, video, giving type 0, 1, 2 or 3. Text, audio and video use only their first entry;
     * pictures keep all non-null entries. A null response, data or reasons object, or all four
     * lists empty, gives the default text reason. Example: empty text and two pictures gives type
     * 1 with two images.
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse response) {
        TeacherCallBackReasonModel callBackReasonModel = null;
        if (response == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = dataBean.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }
        callBackReasonModel = new TeacherCallBackReasonModel();
        List<String> text = backReasons.getText();
        if (CollectionUtil.notEmpty(text)) {
            callBackReasonModel.setCallBackType(0);
            callBackReasonModel.setContent(text.get(0));
            return callBackReasonModel;
        }
        List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> picture = backReasons.getPicture();
        if (CollectionUtil.notEmpty(picture)) {
            callBackReasonModel.setCallBackType(1);
            callBackReasonModel.setImageBeans(getTeacherCallBackPictureData(picture));
            return callBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audio = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audio)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean audioBean = audio.get(0);
            TeacherCallBackReasonModel.AudioBean audioBean1 = new TeacherCallBackReasonModel.AudioBean();
            audioBean1.setAudioUrl(audioBean.getUrl());
            audioBean1.setTimeLength(audioBean.getTime());
            callBackReasonModel.setCallBackType(2);
            callBackReasonModel.setAudioBean(audioBean1);
            return callBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> video = backReasons.getVideo();
        if (CollectionUtil.notEmpty(video)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean videoBean = video.get(0);
            TeacherCallBackReasonModel.VideoBean videoBean1 = new TeacherCallBackReasonModel.VideoBean();
            videoBean1.setVideoUrl(videoBean.getUrl());
            videoBean1.setCoverUrl(videoBean.getCoverUrl());
            videoBean1.setWidth(videoBean.getW());
            videoBean1.setHeight(videoBean.getH());
            callBackReasonModel.setCallBackType(3);
            callBackReasonModel.setVideoBean(videoBean1);
            return callBackReasonModel;
        }
        return getDefaultCallBackModel();
    }


    /**
     * Null entries are skipped: [p1, null, p2] gives two ImageBeans with url, thumbnail, width and
     * height copied.
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> beans) {
        List<TeacherCallBackReasonModel.ImageBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = beans.get(i);
            if (pictureBean != null) {
                TeacherCallBackReasonModel.ImageBean imageBean = new TeacherCallBackReasonModel.ImageBean();
                imageBean.setImgUrl(pictureBean.getUrl());
                imageBean.setThumbUrl(pictureBean.getThumbUrl());
                imageBean.setWidth(pictureBean.getW());
                imageBean.setHeight(pictureBean.getH());
                imageBeans.add(imageBean);
            }
        }
        return imageBeans;
    }

    /**
     * Text-type reason (type 0) whose content is a fixed string resource.
     */
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();
        teacherCallBackReasonModel.setCallBackType(0);
        teacherCallBackReasonModel.setContent(getString(R.string.student_teacher_call_back_default_reason));
        return teacherCallBackReasonModel;
    }

    /**
     * With a non-empty tips list, builds a tips row: resType 0 sets the text, 1 the audio, 2 adds
     * an image, 5 sets the video; other types are ignored. A later text, audio or video replaces
     * an earlier one, while images accumulate.
     */
    private void dealPersonWorkDetail(ColorfulWorkDetailResponse.DataBean data) {
        List<ColorfulWorkDetailResponse.DataBean.TipsBean> tips = data.getTips();
        // The header rates and background are set only inside this branch, so a response without
        // tips leaves them unchanged.
        if (!CollectionUtil.isEmpty(tips)) {
            ColorfulReportModel myAnswerModel = new ColorfulReportModel();
            ColorfulHomeWorkTipModel colorfulHomeWorkTipModel = new ColorfulHomeWorkTipModel();
            List<ImageItem> imageItems = new ArrayList<>();
            int tipSize = tips.size();
            for (int i = 0; i < tipSize; i++) {
                ColorfulWorkDetailResponse.DataBean.TipsBean tipsBean = tips.get(i);
                int resType = tipsBean.getResType();
                if (resType == 0) {
                    colorfulHomeWorkTipModel.setTipText(tipsBean.getContent());
                } else if (resType == 1) {
                    colorfulHomeWorkTipModel.setTipAudio(new AudioInfo(tipsBean.getContent(), tipsBean.getTimelength()));
                } else if (resType == 2) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info info = tipsBean.getInfo();
                    String content = tipsBean.getContent(), thumbnail = null;

                    // A tip without info gets size 0 by 0 and no thumbnail or cover.
                    int w = 0, h = 0;
                    if (info != null) {
                        w = info.getWidth();
                        h = info.getHeight();
                        thumbnail = info.getThumbnail();
                    }
                    ImageItem imageItem = new ImageItem(w, h, content, thumbnail);
                    imageItems.add(imageItem);
                } else if (resType == 5) {
                    ColorfulWorkDetailResponse.DataBean.TipsBean.Info info = tipsBean.getInfo();
                    String content = tipsBean.getContent();
                    int w = 0, h = 0;
                    String coverUrl = null;
                    if (info != null) {
                        w = info.getWidth();
                        h = info.getHeight();
                        coverUrl = info.getCoverUrl();
                    }
                    VideoModel videoModel = new VideoModel(w, h, coverUrl, content);
                    colorfulHomeWorkTipModel.setVideoModel(videoModel);
                }
            }
            colorfulHomeWorkTipModel.setTipImageList(imageItems);
            myAnswerModel.setColorfulHomeWorkTipModel(colorfulHomeWorkTipModel);
            myAnswerModel.setType(ColorfulReportModel.TYPE_TIPS);
            // Copies the summary fields into the classmates' row shape so the tips view reads the
            // same model type as the list rows.
            BatchViewStuWorkResponse.DataBean dataBean = new BatchViewStuWorkResponse.DataBean();
            dataBean.setStudentid(data.getStudentid());
            dataBean.setFavnums(data.getFavnums());
            dataBean.setSelfFav(data.isSelfFav());
            dataBean.setLevel(data.getLevel());
            dataBean.setSubmittime(data.getSubmittime());
            dataBean.setHeadpic(data.getHeadpic());
            dataBean.setOpenType(data.getOpenType());
            dataBean.setTitle(data.getTitle());
            dataBean.setEndtime(data.getEndTime());
            dataBean.setStudentname(data.getStudentname());
            dataBean.setClassRightRate(data.getClassRightRate());
            dataBean.setRightRate(data.getRightRate());
            dataBean.setRightQues(data.getRightQues());
            dataBean.setSumQues(data.getSumQues());
            dataBean.setJudgeQues(data.getJudgeQues());
            myAnswerModel.setDataBean(dataBean);
            mRapidHeaderView.setHeadData(data.getRightRate(), data.getClassRightRate());
            // The right rate is scaled by 100 before the compare: 0.55 gives 55, below 60, so the
            // "bad" background is used; 0.8 gives 80 and the normal one.
            mLlHeadView.setBackgroundResource(data.getRightRate() * 100 < 60 ? R.drawable.student_bg_report_hd_header_bad :
                    R.drawable.student_bg_report_hd_header);
            mRapidTipView.showTipsInfo(myAnswerModel, true);

        }
        // The student's own answer always goes to tab 0; classmates are loaded only when the
        // homework was not sent back, otherwise the adapter is just told its data changed.
        dealMyAnswer(data);
        if (!mIsWorkBackByTeacher) {
            mOpenType = data.getOpenType();
            mFirstSubmit = data.isFirstSubmit();
            dealOtherStudentWorkDetail(data.getStuList());
        } else {
            pageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Keeps every classmate whose id differs from the current user, then either shows the blank
     * page or requests the first page.
     */
    private boolean dealOtherStudentWorkDetail(List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuList) {
        if (!CollectionUtil.isEmpty(stuList)) {
            mStuList.clear();
            int size = stuList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean = stuList.get(i);
                if (!TextUtils.equals(stuListBean.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    mStuList.add(stuListBean);
                }
            }
        }

        // Open type 0 replaces tab 1's rows with a single blank-page row carrying open type 0, and
        // no classmates request is made.
        if (mOpenType == 0) {
            ColorfulReportModel noWork = new ColorfulReportModel();
            noWork.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            noWork.setOpenType(mOpenType);
            StudentCalcDetailListFragment fragment = pageAdapter.getItem(1);
            List<ColorfulReportModel> models = new ArrayList<>();
            models.add(noWork);
            fragment.updateItems(models);
            return false;
        }

        // false starts from page 0.
        requestOtherDetail(false);
        return true;
    }

    /**
     * Converts the detail response into the same DataBean shape used for classmates' rows, copying
     * summary fields, likes, comments and questions, then replaces tab 0's rows with one
     * TYPE_PERSON_DETAIL row.
     */
    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean data) {
        BatchViewStuWorkResponse.DataBean dataBean = new BatchViewStuWorkResponse.DataBean();
        dataBean.setStudentid(data.getStudentid());
        dataBean.setFavnums(data.getFavnums());
        dataBean.setSelfFav(data.isSelfFav());
        dataBean.setLevel(data.getLevel());
        dataBean.setSubmittime(data.getSubmittime());
        dataBean.setHeadpic(data.getHeadpic());
        dataBean.setOpenType(data.getOpenType());
        dataBean.setTitle(data.getTitle());
        dataBean.setEndtime(data.getEndTime());
        dataBean.setStudentname(data.getStudentname());
        dataBean.setClassRightRate(data.getClassRightRate());
        dataBean.setRightRate(data.getRightRate());
        dataBean.setRightQues(data.getRightQues());
        dataBean.setSumQues(data.getSumQues());
        dataBean.setJudgeQues(data.getJudgeQues());

        List<BatchViewStuWorkResponse.DataBean.FavBean> favBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> doworkFavlist = data.getFav();
        if (!CollectionUtil.isEmpty(doworkFavlist)) {
            int size = doworkFavlist.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = doworkFavlist.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean bean = new BatchViewStuWorkResponse.DataBean.FavBean();
                bean.setDisplayname(favBean.getDisplayname());
                bean.setUserid(favBean.getUserid());
                favBeans.add(bean);
            }
        }
        List<BatchViewStuWorkResponse.DataBean.CommentBean> comments = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> doworkCommentList = data.getComment();
        if (!CollectionUtil.isEmpty(doworkCommentList)) {
            int size = doworkCommentList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = doworkCommentList.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean bean = new BatchViewStuWorkResponse.DataBean.CommentBean();
                bean.setUserid(commentBean.getUserid());
                bean.setUsername(commentBean.getUsername());
                bean.setType(commentBean.getType());
                bean.setContent(commentBean.getContent());
                bean.setAudiolength(commentBean.getAudiolength());
                comments.add(bean);
            }
        }
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quessLists = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> quesList = data.getQues();
        if (!CollectionUtil.isEmpty(quesList)) {
            int size = quesList.size();
            for (int i = 0; i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean quesBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean doworkQuest = quesList.get(i);
                quesBean.setResourceSort(doworkQuest.getResourceSort());
                quesBean.setSourceUrl(doworkQuest.getSourceUrl());
                quesBean.setHandPicUrl(doworkQuest.getHandPicUrl());
                quesBean.setQues(doworkQuest.getQues());
                quesBean.setStatus(doworkQuest.getStatus());
                quesBean.setTimelength(doworkQuest.getTimelength());
                quesBean.setResourceType(doworkQuest.getResourceType());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean info = doworkQuest.getInfo();
                // A missing info or cover becomes "" and size 0; the thumbnail falls back to ""
                // only when info itself is null.
                infoBean.setCover(info != null && info.getCover() != null ? info.getCover() : "");
                infoBean.setH(info == null ? 0 : info.getH());
                infoBean.setW(info == null ? 0 : info.getW());
                infoBean.setThumbnail(info == null ? "" : info.getThumbnail());
                quesBean.setInfo(infoBean);
                quessLists.add(quesBean);

            }
        }
        dataBean.setQues(quessLists);
        dataBean.setFav(favBeans);
        dataBean.setComment(comments);
        dataBean.setDiscuss(data.getDiscuss());
        dataBean.setCommentnum(data.getCommentnum());
        ColorfulReportModel myAnswerModel = new ColorfulReportModel();
        myAnswerModel.setDataBean(dataBean);
        myAnswerModel.setType(ColorfulReportModel.TYPE_PERSON_DETAIL);
        StudentCalcDetailListFragment fragment = pageAdapter.getItem(0);
        List<ColorfulReportModel> models = new ArrayList<>();
        models.add(myAnswerModel);
        fragment.updateItems(models);
    }

    /**
     * false resets to page 0 and true moves to the next page; the id list is computed before the
     * request goes out.
     */
    private void requestOtherDetail(boolean isLoadMore) {
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        mBatchViewStuWorkPresenter.batchViewStuWork(mWorkId, getBatchViewStuWorkStuIdList(isLoadMore));
    }

    //获取他人作答详情入参stuid列表
    private List<String> getBatchViewStuWorkStuIdList(boolean isLoadMore) {
        if (!isLoadMore) {
            mPage = 0;
        } else {
            mPage++;
        }
        List<String> stuIdList = new ArrayList<>();
        int size = mStuList.size();
        int begin = mPage * PAGE_SIZE;
        int max = begin + PAGE_SIZE;
        if (max < size) {
            size = max;
        }
        for (int i = begin; i < size; i++) {
            stuIdList.add(mStuList.get(i).getStuid());
        }
        return stuIdList;
    }

    //请求他人作答详情开始请求
    @Override
    public void onBatchViewStuWorkStart() {
        // not use
    }

    //请求他人作答详情返回
    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        finishLoadMore();
        if (!response.isOK()) {
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> dataBeans = response.getData();
        if (CollectionUtil.isEmpty(dataBeans) && mPage == 0) {
            ColorfulReportModel model = new ColorfulReportModel();
            model.setType(ColorfulReportModel.TYPE_BLANK_PAGE);
            // The blank page gets open type -1 when mFirstSubmit is true, otherwise the open type
            // from the detail response.
            if (mFirstSubmit) {
                model.setOpenType(-1);
            } else {
                model.setOpenType(mOpenType);
            }
            pageAdapter.getItem(1).addItem(model);
            return;
        } else {
            showOtherDetail(dataBeans);
        }
    }


    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        // A failed page still stops the load-more indicator before the toast. A failed load-more
        // steps mPage back, so the same page is asked for again next time.
        finishLoadMore();
        if (mPage > 0) {
            mPage--;
        }
        //请求他人作答详情失败
        ToastHelper.showCommonToast(this, "获取他人作答详情失败");
    }

    /**
     * Wraps each returned DataBean as a TYPE_OTHER_DETAIL row, appends the rows to
     * mColorfulReportModels and hands the whole list to tab 1; an empty batch leaves the tab
     * untouched.
     */
    private void showOtherDetail(List<BatchViewStuWorkResponse.DataBean> dataBeans) {
        List<ColorfulReportModel> models = new ArrayList<>();
        int size = CollectionUtil.size(dataBeans);
        for (int i = 0; i < size; i++) {
            BatchViewStuWorkResponse.DataBean dataBean = dataBeans.get(i);
            ColorfulReportModel model = new ColorfulReportModel();
            model.setType(ColorfulReportModel.TYPE_OTHER_DETAIL);
            model.setDataBean(dataBean);
            models.add(model);
        }
        if (!models.isEmpty()) {
            mColorfulReportModels.addAll(models);
            pageAdapter.getItem(1).updateItems(mColorfulReportModels);
        }
    }

    /**
     * Shared by both tabs: a pull-to-refresh reloads the personal detail, which rebuilds tab 0 and
     * restarts the classmates from page 0.
     */
    OnRefreshListener onRefreshListener = refreshLayout -> {
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
        requestPersonalInfo();
    };

    /**
     * Shared by both tabs: a load-more asks for the next five classmates.
     */
    OnLoadMoreListener onLoadMoreListener = refreshLayout -> {
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
        requestOtherDetail(true);
    };

    /**
     * The result is passed on only to the fragment of the selected tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int currentItem = tl_subject.getSelectedTabPosition();
        StudentCalcDetailListFragment fragment = pageAdapter.getItem(currentItem);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches one fragment per tab title. getItem creates a fragment on first use, with the launch
     * extras plus its "tab" position, and returns null for positions beyond the tab list;
     * instantiateItem then records whichever fragment the pager actually attached.
     */
    static class ViewPageAdapter extends FragmentStatePagerAdapter {
        List<String> tabs;
        private Bundle bundle;
        private Map<String, StudentCalcDetailListFragment> fragmentMap = new HashMap<>();

        public ViewPageAdapter(FragmentManager fm, List<String> tabs, Bundle bundle) {
            super(fm);
            this.tabs = tabs;
            this.bundle = bundle;
        }

        @Override
        public StudentCalcDetailListFragment getItem(int position) {
            if (tabs.size() <= position) {
                return null;
            }
            String title = tabs.get(position);
            if (fragmentMap.containsKey(title)) {
                return fragmentMap.get(title);
            }
            // A copy is made so each tab's "tab" value does not land in the shared bundle or in
            // the other tab's arguments.
            Bundle currentArgs = new Bundle(bundle);
            currentArgs.putInt("tab", position);
            StudentCalcDetailListFragment fragment = StudentCalcDetailListFragment.newInstance(currentArgs);
            fragmentMap.put(title, fragment);
            return fragment;
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            StudentCalcDetailListFragment fragment = (StudentCalcDetailListFragment) super.instantiateItem(container, position);
            // FragmentStatePagerAdapter can attach a restored fragment instead of the one getItem
            // made; storing the attached instance makes the activity's getItem calls reach the
            // fragment on screen.
            fragmentMap.put(tabs.get(position), fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }
}
