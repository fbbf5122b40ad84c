/*
 * Displays a homework report in a tabbed pager of StudentAnsDetailListFragment pages: tab 0 holds
 * the current student's own answer, and tab 1, which exists only when the intent's work-back flag
 * is false, holds other students' answers. initData reads the intent extras and the current user,
 * then initView builds the tabs and sends the class statistics request and the personal work
 * detail request one after the other without waiting. The detail response fills tab 0 and rebuilds
 * the list of other student ids, then either shows a placeholder or requests the first page of
 * their answers. The header summary needs both the detail and the class statistics, so whichever
 * arrives last draws it. The redo action asks the server to reset the work and, on success, opens
 * the preparation screen and closes this one.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonNewWidget;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.adapter.StudentAnswerDetailAdapter;
import com.iflytek.icola.student.modules.report_dictation.fragment.StudentAnsDetailListFragment;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentAnswerDetailView;
import com.iflytek.icola.student.modules.report_dictation.model.StudentAnswerModel;
import com.iflytek.icola.student.modules.report_dictation.presenter.StudentAnswerDetailPresenter;
import com.iflytek.icola.student.modules.report_dictation.util.TeacherBackUtil;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.icola.student.view.StudentReportHeaderView;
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

/**
 * 报告
 */
public class ListenerWriteReportStuHdActivity extends StudentBaseMvpActivity implements IWorkBack,
                                                                                        IStudentAnswerDetailView,
                                                                                        IColorfulWorkDetailView {

    /**
     * Intent extra keys; initData reads the work id, title, beans, subject code, work type and
     * work-back flag under these names from the bundle handed to start.
     */
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_WORK_TITLE = "title";
    private static final String EXTRA_BEANS = "beans";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    private static final String EXTRA_CLEAR_TOP = "isClearTop";

    /**
     * Number of other students' ids sent per answer-detail request; page n covers indices n*10 to
     * n*10+9 of mStuList.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * mClassId comes from the first entry of the user's class list and mCurrentUserId from the
     * module manager; if either is null, initData stops before reading the extras.
     */
    private String mWorkId, mTitle, mClassId, mCurrentUserId, mSubjectCode;
    private WorkBackPresenter mWorkBackPresenter;
    private StudentAnswerDetailPresenter mStudentAnswerDetailPresenter;


    /**
     * Kept so that whichever of the two responses arrives second can draw the header from both.
     */
    ColorfulWorkDetailResponse colorfulWorkDetailResponse;
    StuGetClassStatModel stuGetClassStatModel;


    private Context mContext;
    /**
     * mBeans is the bean count from the intent, shown once and then reset to zero; mWorkType
     * decides, together with orientation, whether redo is allowed.
     */
    private int mBeans, mWorkType;
    private boolean isSupport;


    /**
     * Both come from the detail response: openType 0 makes tab 1 show a placeholder without a
     * request, and a first submit forces the empty-list placeholder's openType to -1.
     */
    private int mOpenType;
    private boolean mFirstSubmit;

    /**
     * Zero-based page index into mStuList; reset to 0 on a fresh load, incremented on load-more,
     * and stepped back when a request fails.
     */
    private int mPage = 0;

    /**
     * 是否是老师打回的作业
     */
    private boolean mIsWorkBackByTeacher;

    /**
     * 更多学生列表
     */
    List<ColorfulWorkDetailResponse.DataBean.StuListBean> mStuList = new ArrayList<>();

    /**
     * Created lazily and recreated if it has been detached, the same pattern used for the other
     * two presenters.
     */
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;

    /**
     * Overlay for errors; its retry action reissues both the class statistics and personal detail
     * requests.
     */
    InternalLoadingWidget mBackEmptyView;

    XTabLayout tl_subject;

    ViewPager vp_subject;


    private TeacherCallBackReasonNewWidget mTeacherCallBackReasonNewWidget; //老师打回的内容

    private FrameLayout mDoworkAgain;//老师打回才有的跳转动作

    private LeftIconRightTextHeader mHeader;

    private TextView mTvRight;


    StudentReportHeaderView report_head;

    /**
     * Adapter whose cached fragments the activity addresses directly by index through getItem.
     */
    private ViewPageAdapter pageAdapter;

    /**
     * Copies every extra from the bundle into the intent; the adapter later passes the same extras
     * to each page fragment.
     */
    public static void start(final Context context, final Bundle bundle) {
        Intent intent = new Intent(context, ListenerWriteReportStuHdActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_hd_activity_listener_write_report_stu;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Any exception here, such as an empty class list or missing user info, is swallowed and
        // leaves the ids null, which the check below catches.
        try {
            mClassId = StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist().get(0).getClassid();
            mCurrentUserId = StudentModuleManager.getInstance().getCurrentUserId();
        } catch (Exception e) {
        }

        // With no intent, class id or user id, the extras are never read, so the work id, title,
        // type and work-back flag keep their defaults.
        if (intent == null || mClassId == null || mCurrentUserId == null) {
            return;
        }

        mContext = this;
        mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
        mTitle = intent.getStringExtra(EXTRA_WORK_TITLE);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        //横屏时都支持重做
        //竖屏时，作业类型 307、308 暂不支持重做，其他类型支持
        isSupport = (TDevice.isLandscape()) || (!TDevice.isLandscape() && mWorkType != 307 && mWorkType != 308);

        // Defaults to false, which gives the normal two-tab layout with the header redo button.
        mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER,false);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        // Status bar colour matches the list header colour.
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public void initView() {

        mHeader = findViewById(R.id.header);

        report_head = findViewById(R.id.report_head);
        report_head.switchLayout();


        mBackEmptyView = $(R.id.back_empty_view);
        tl_subject = $(R.id.tl_subject);
        vp_subject = $(R.id.vp_subject);
        mTeacherCallBackReasonNewWidget = $(R.id.colorful_work_report_teacher_callback_view);
        // The teacher's reason widget and the bottom redo button appear only when the work-back
        // flag is set; the header redo button is hidden in that case.
        mTeacherCallBackReasonNewWidget.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE:View.GONE);
        mDoworkAgain = findViewById(R.id.do_work_again);
        mDoworkAgain.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE:View.GONE);
        // This button opens the preparation screen straight away without calling the work-back
        // request, unlike the header's redo action.
        mDoworkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //老师打回作业完成直接重做，
                ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode,mWorkType);
                finish();
            }
        });
        // Retry repeats both initial requests so the header and the lists can be rebuilt.
        mBackEmptyView.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                requestClassStatus();
                requestPersonalInfo();
            }
        });

        mHeader.getTvTitle().setText(mTitle);
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // Header redo text; visible only without the work-back flag, where it goes through a
        // confirmation dialog and a server request.
        mTvRight = mHeader.getTvRight();
        mTvRight.setText(R.string.re_do);
        mTvRight.setVisibility(mIsWorkBackByTeacher?View.GONE:View.VISIBLE);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // isSupport is false only in portrait for work types 307 and 308, as computed
                    // in initData.
                    if (isSupport) {
                        showWorkBackHintDialog();
                    } else {
                        ToastHelper.showCommonToast(mContext, "该机型暂不支持重做哦~");
                    }
            }
        });


        //对于老师打回来 就只有一个 我的作答
        //普通情况有两个
        List<String> tabs=null;
        // Tab titles double as the adapter's fragment cache keys, so they must be distinct; their
        // order fixes index 0 as the own answer and index 1 as others' answers.
        if(mIsWorkBackByTeacher){
            tabs = Arrays.asList("我的作答");
        }else{
            tabs = Arrays.asList("我的作答", "他人作答");
        }
        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), tabs, getIntent().getExtras());
        vp_subject.setAdapter(pageAdapter);
        // Keeping every page alive lets the activity update tab 1 while tab 0 is on screen.
        vp_subject.setOffscreenPageLimit(tabs.size());

        tl_subject.setupWithViewPager(vp_subject);



        // Sent without waiting; the header is drawn only after both have returned.
        requestClassStatus();
        requestPersonalInfo();

        // A positive bean count from the intent shows the reward once on entry.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
    }

    private void showReceiveBeans(final int beans) {
        // show submit hint
        final Context context = getContext();
        // On Lollipop and later, a sound is started and a dialog shows the count; older versions
        // show only a short toast with the same count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(context, 1);
            new ReceiveBeanDialog.Builder(context)
                    .setBeanCount(beans)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            Toast.makeText(context, context.getString(R.string.student_receive_bean_title, beans), Toast.LENGTH_SHORT).show();
        }
        // Cleared so the reward is not shown again for this screen.
        mBeans = 0;
    }

    @Override
    public void initEvent() {

    }

    /**
     * Maps the selected tab index to the adapter's cached fragment for that position.
     */
    private StudentAnsDetailListFragment getCurrent(){
        int tab = tl_subject.getSelectedTabPosition();
        return pageAdapter.getItem(tab);
    }

    /**
     * Stops the refresh and load-more indicators on every existing list; tab 1 exists only without
     * the work-back flag, so it is skipped otherwise.
     */
    private void finishLoading(){
        pageAdapter.getItem(0).finishLoading();
        if(!mIsWorkBackByTeacher){
            pageAdapter.getItem(1).finishLoading();
        }
    }

    /**
     * Requests this student's work detail; the result arrives in onColorfulWorkDetailReturned or
     * onColorfulWorkDetailError.
     */
    private void requestPersonalInfo() {
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(mContext, mWorkId, mCurrentUserId);
    }

    /**
     * The page index moves before the id list is built, so a load-more asks for the next slice of
     * mStuList.
     */
    private void requestStudentAnswerDetail(boolean isLoadMore) {
        if (mStudentAnswerDetailPresenter == null || mStudentAnswerDetailPresenter.isDetached()) {
            mStudentAnswerDetailPresenter = new StudentAnswerDetailPresenter(this);
        }
        mStudentAnswerDetailPresenter.getStudentAnswerDetailInfo(mWorkId, getBatchViewStuWorkStuIdList(isLoadMore));
    }

    /**
     * Shares the answer-detail presenter; its result arrives in onStudentDetailReturn.
     */
    private void requestClassStatus() {
        if (mStudentAnswerDetailPresenter == null || mStudentAnswerDetailPresenter.isDetached()) {
            mStudentAnswerDetailPresenter = new StudentAnswerDetailPresenter(this);
        }
        mStudentAnswerDetailPresenter.getStuGetClassStat(mWorkId, mClassId);
    }

    /**
     * Bottom sheet with one confirming item; choosing it sends the work-back request.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework), ContextCompat.getColor(mContext, R.color.color_font_striking_2), view -> {
                    reDoColorful();
                }))
                .build().show(getSupportFragmentManager(), "ListenerWriteReportStuActivity");
    }

    /**
     * Asks the server to send the work back; the outcome is handled by onWorkBackReturn or
     * onWorkBackError.
     */
    private void reDoColorful() {
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }

    /**
     * Example with 23 other students: a fresh load takes indices 0 to 9; load-more takes page 1
     * (10 to 19) and then page 2 (start 20, end 30 capped to 23, so 20 to 22); page 3 starts at 30
     * and returns an empty list.
     */
    private List<String> getBatchViewStuWorkStuIdList(boolean isLoadMore) {
        if (!isLoadMore) {
            mPage = 0;
        } else {
            mPage++;
        }
        List<String> stuIds = new ArrayList<>();

        int size = mStuList.size();
        int start = mPage * PAGE_SIZE;
        int end = start + PAGE_SIZE;
        if (end < size){
            size = end;
        }
        for (int i = start; i < size; i++) {
            stuIds.add(mStuList.get(i).getStuid());
        }
        return stuIds;
    }

    /**
     * The loading dialog appears only when the visible tab has no items, so a pull-to-refresh over
     * existing content keeps the list on screen.
     */
    @Override
    public void onColorfulWorkDetailStart() {
        StudentAnsDetailListFragment ansListFragment =  getCurrent();
        StudentAnswerDetailAdapter presenter = ansListFragment.getmStudentAnswerDetailAdapter();
        if (null == presenter || presenter.getItemCount() <= 0) {
            showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
        }
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {

        // Indicators are cleared before the result is checked, so they stop on failure too.
        dismissDefaultLoadingDialog();

        finishLoading();

        // A failed response covers the screen with the error overlay and leaves the lists
        // untouched.
        if (!response.isOK()) {
            showError(response.msg);
            return;
        }

        ColorfulWorkDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        mBackEmptyView.hide();

        // Listeners are attached on each successful response: refresh reloads the detail and
        // statistics, and load-more fetches the next page of others' answers.
        pageAdapter.getItem(0).setOnLoadingMoreLister(onLoadMoreListener);
        pageAdapter.getItem(0).setOnRefreshLister(onRefreshListener);
        if(!mIsWorkBackByTeacher){
            pageAdapter.getItem(1).setOnLoadingMoreLister(onLoadMoreListener);
            pageAdapter.getItem(1).setOnRefreshLister(onRefreshListener);
        }

        colorfulWorkDetailResponse = response;
        // If the statistics have not arrived yet, onStudentDetailReturn draws the header later.
        if (stuGetClassStatModel != null) {
            report_head.setHeadDataForWriteLister(colorfulWorkDetailResponse.getData().excuteTime,
                            (int) stuGetClassStatModel.data.excuteTime,
                    colorfulWorkDetailResponse.getData().rightRate, stuGetClassStatModel.data.rightRate);


        }

        // The teacher's reason is built from the same detail response when the work-back flag is
        // set.
        if(mIsWorkBackByTeacher){
            TeacherCallBackReasonModel model = TeacherBackUtil.getTeacherCallBackReasonData(response);
            mTeacherCallBackReasonNewWidget.initWidgetData(model);
        }

        // The own answer becomes a single type-1 item that replaces tab 0's content.
        StudentAnswerModel answerModel = new StudentAnswerModel().convertFromColorfulWorkDetailResponse(data);
        answerModel.setType(1);
        answerModel.showMyHead = false;

        StudentAnsDetailListFragment fragment = pageAdapter.getItem(0);
        List<StudentAnswerModel> dats = new ArrayList<>();
        dats.add(answerModel);
        fragment.updateItems(dats);

        mOpenType = data.getOpenType();
        mFirstSubmit = data.isFirstSubmit();
        List<ColorfulWorkDetailResponse.DataBean.StuListBean> stuList = data.getStuList();
        // The others list is rebuilt without the current user; an empty or null list from the
        // server keeps the previous entries.
        if (!CollectionUtil.isEmpty(stuList)) {
            mStuList.clear();
            int size = data.getStuList().size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.StuListBean mStuEntity = stuList.get(i);
                if (!TextUtils.equals(mStuEntity.getStuid(), StudentModuleManager.getInstance().getCurrentUserId())) {
                    mStuList.add(mStuEntity);
                }
            }
        }


        // With openType 0 and two tabs, tab 1 shows only a type-4 placeholder and nothing more is
        // requested; otherwise the first page is fetched, and with the work-back flag set its
        // results are not displayed because tab 1 does not exist.
        if(mOpenType==0 && !mIsWorkBackByTeacher){//老师不会打回数据在其他人的作答页面

            StudentAnswerModel othersModel = new StudentAnswerModel();
            othersModel.setType(4);
            othersModel.setOpenType(mOpenType);

            StudentAnsDetailListFragment fragment2 = pageAdapter.getItem(1);

            List<StudentAnswerModel> dats2 = new ArrayList<>();
            dats2.add(othersModel);
            fragment2.updateItems(dats2);
        }else{
            requestStudentAnswerDetail(false);
        }
    }


    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        dismissDefaultLoadingDialog();

        finishLoading();

        showError(e.getMessage());
    }


    @Override
    public void onWorkBackStart() {

    }

    /**
     * A non-OK response is ignored; on success the preparation screen opens, an
     * UpdateHomeworkEvent for this work id is posted on the default EventBus, and the local
     * dictation record is deleted.
     */
    @Override
    public void onWorkBackReturn(final WorkBackResponse response) {
        if (!response.isOK()) {
            return;
        }
        ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode,mWorkType);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(17, mWorkId));
        // A failed local delete is only logged, so the screen still closes.
        try {
            ChineseOnlineDictationWorkManager.getInstance(getContext()).deleteHomeWork(mWorkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    @Override
    public void onWorkBackError(ApiException e) {
        // The first four codes show the server's display message, -2038 and -2001 show fixed hints
        // on the overlay, and -2045 takes the success path without deleting the local record; any
        // other code shows a generic failure toast.
        final int code = e.getCode();
        switch (code) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showError(getResources().getString(R.string.color_back_error_hint));
                break;
            case -2001://已被删除
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showError(getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                ReportDictationPrepareActivity.start(mContext, mWorkId, mTitle, mSubjectCode,mWorkType);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(17, mWorkId));
                finish();
                break;
            default:
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }


    /**
     * Same rule as the detail request: the dialog appears only over an empty visible list.
     */
    @Override
    public void onStudentAnswerDetailStart() {

        StudentAnsDetailListFragment ansListFragment =  getCurrent();
        StudentAnswerDetailAdapter presenter = ansListFragment.getmStudentAnswerDetailAdapter();
        if (null == presenter || presenter.getItemCount() <= 0) {
            showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
        }
    }

    @Override
    public void onStudentAnswerDetailReturn(BatchViewStuWorkResponse response) {

        // Indicators are cleared first so that every outcome stops them.
        dismissDefaultLoadingDialog();

        finishLoading();
        if (!response.isOK()) {
            return;
        }
        List<BatchViewStuWorkResponse.DataBean> data = response.getData();

        // An empty first page gives tab 1 a type-4 placeholder, appended with addItem; openType -1
        // is used after a first submit and the stored openType otherwise.
        if (CollectionUtil.isEmpty(data) && mPage == 0) {
            StudentAnswerModel model = new StudentAnswerModel();
            model.setType(4);
            if (mFirstSubmit) {
                model.setOpenType(-1);
            } else {
                model.setOpenType(mOpenType);
            }
            if( !mIsWorkBackByTeacher){
                pageAdapter.getItem(1).addItem(model);
            }
            return;
        }


        // A later page that returns empty adds nothing.
        int size = data.size();

        List<StudentAnswerModel> models = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final BatchViewStuWorkResponse.DataBean dataBean = data.get(i);

            // Each returned record becomes a type-2 item for tab 1.
            StudentAnswerModel mc = new StudentAnswerModel();
            mc.setType(2);
            mc.setDataBean(dataBean);
            models.add(mc);
        }

        // Tab 1 is updated only when it exists and there is something to add.
        if(!models.isEmpty() && !mIsWorkBackByTeacher) pageAdapter.getItem(1).updateItems(models);
    }

    /**
     * Non-OK statistics are dropped, so the header waits for the next successful response.
     */
    @Override
    public void onStudentDetailReturn(StuGetClassStatModel response) {
        if (!response.isOK()) {
            return;
        }
        stuGetClassStatModel = response;
        // Draws the header once the detail is also present; the class execute time is cast to int
        // for the header.
        if (colorfulWorkDetailResponse != null) {


            report_head.setHeadDataForWriteLister(colorfulWorkDetailResponse.getData().excuteTime,
                        (int) stuGetClassStatModel.data.excuteTime,
                    colorfulWorkDetailResponse.getData().rightRate, stuGetClassStatModel.data.rightRate);

        }


    }


    /**
     * Stepping the page back makes the next load-more retry the same slice; page 0 stays at 0.
     */
    @Override
    public void onStudentAnswerDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        finishLoading();
        if (mPage > 0) {
            mPage--;
        }
        showError(e.getMessage());
    }


    // region wdgt
    OnRefreshListener onRefreshListener = refreshLayout -> {
        // Reloads the detail and statistics; a successful detail then restarts the others' list
        // from page 0 unless openType 0 leaves only the placeholder.
        requestPersonalInfo();
        requestClassStatus();
    };

    /**
     * Load-more advances to the next slice of mStuList.
     */
    OnLoadMoreListener onLoadMoreListener = (refreshLayout) -> requestStudentAnswerDetail(true);
    //endregion



    private void showError(final String msg) {
        // The overlay is made visible before the message is set, which matters when it was hidden
        // after an earlier success.
        mBackEmptyView.setVisibility(View.VISIBLE);
        mBackEmptyView.showError(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment of the selected tab.
        int tab = tl_subject.getSelectedTabPosition();
        pageAdapter.getItem(tab).onActivityResult(requestCode,resultCode,data);

    }

    /**
     * Pager adapter that caches one fragment per tab title so that the activity and the pager
     * address the same instances.
     */
    static class ViewPageAdapter extends FragmentStatePagerAdapter {

        List<String> tabs;

        private Bundle bundle;

        /**
         * Keyed by tab title; filled by getItem and overwritten by instantiateItem.
         */
        private Map<String, StudentAnsDetailListFragment> fragmentMap = new HashMap<>();


        public ViewPageAdapter(FragmentManager fm, List<String> tabs, Bundle bundle) {
            super(fm);
            this.tabs = tabs;
            this.bundle = bundle;
        }


        /**
         * Builds a fragment at most once per title, giving it a copy of the activity's extras plus
         * its position under "tab"; later calls return the cached instance.
         */
        @Override
        public StudentAnsDetailListFragment getItem(int position) {

            String key = tabs.get(position);
            if (fragmentMap.containsKey(key)) {
                return fragmentMap.get(key);
            } else {
                Bundle mbundle = new Bundle(bundle);
                mbundle.putInt("tab", position);
                StudentAnsDetailListFragment fragment = StudentAnsDetailListFragment.newInstance(mbundle);
                fragmentMap.put(key, fragment);
                return fragment;
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the instance the base class actually returns, which can be one it already
            // holds instead of a new one from getItem, so the map matches what the pager shows.
            StudentAnsDetailListFragment fragment = (StudentAnsDetailListFragment) super.instantiateItem(container, position);
            fragmentMap.put(tabs.get(position), fragment);
            return fragment;
        }

        /**
         * One page per tab title, so one or two.
         */
        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Each tab is labelled with its title.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }


    }
}
