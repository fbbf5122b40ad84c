/*
 * Shows a student's clock-in homework: it loads the homework detail by id through
 * HitWorkDetailByStuPresenter and fills three widgets with it (requirement, per-day calendar,
 * bottom actions). The response is cached in mHitWorkDetailByStuResponse, and date clicks,
 * submit-success events and the back press all read that cache. A submit-success event from
 * DoClockHomeWorkActivity updates the cached day in place instead of reloading. A record-deleted
 * event for the same homework triggers a pull-refresh reload. On back, it posts today's clock
 * state so the list screen can update its item.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.event.SubmitClockHomeWorkSuccessEvent;
import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.clock_homework.sp.MaxRecordDayCountSp;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkAssignmentRequirementWidget;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkBottomFunctionWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.modules.clock_homework.event.ChangeHitWorkListItemStateEvent;
import com.iflytek.icola.student.modules.clock_homework.iview.IHitWorkDetailByStuView;
import com.iflytek.icola.student.modules.clock_homework.model.HitCardDayDetailModel;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkDetailByStuResponse;
import com.iflytek.icola.student.modules.clock_homework.presenter.HitWorkDetailByStuPresenter;
import com.iflytek.icola.student.modules.clock_homework.widget.ClockDateWidget;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * desc:  作业打卡中心
 */

public class ClockHomeworkMainDetailActivity extends StudentBaseMvpActivity implements
        IHitWorkDetailByStuView, ClockDateWidget.Callback {

    private static final String EXTRA_HOME_WORK_ID = "homeworkId";

    private static final String EXTRA_SUBJECT_CODE = "subjectCode";

    /**
     * The values 1, 4 and -1 are the states posted in ChangeHitWorkListItemStateEvent by
     * postHitCardStateChangeEvent.
     */
    private static final int WORK_STATUS_HIT = 1;  //今日已打卡

    private static final int WORK_STATUS_ALREADY = 4; //已结束

    /**
     * Also the starting value in postHitCardStateChangeEvent, so it is what gets posted when no
     * day matches today's date.
     */
    private static final int WORK_STATUS_NOT_CHANGE = -1; //不用改变

    /**
     * Extras are read back in initData under the same keys; either string may be null if the
     * caller passes null.
     */
    public static void start(Context context, String homeworkId, String subjectCode) {
        Intent intent = new Intent(context, ClockHomeworkMainDetailActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    private HitWorkDetailByStuPresenter mHitWorkDetailByStuPresenter;

    private String mHomeworkId;

    private String mSubjectCode;

    private SmartRefreshLayout mSmartRefreshLayout;

    private ClockHomeworkAssignmentRequirementWidget mAssignmentRequirementWidget;

    private ClockDateWidget mClockDateWidget;

    private ClockHomeworkBottomFunctionWidget mClockHomeworkBottomFunctionWidget;

    private NestedScrollView mNestedScrollView;

    private InternalLoadingWidget mInternalLoadingWidget;

    /**
     * Null until the first successful load, so handlers that read it return early before then.
     * onSubmitClockHomeWorkSuccessEvent mutates its day beans in place.
     */
    private HitWorkDetailByStuResponse mHitWorkDetailByStuResponse;

    @Override
    public int layoutId() {
        return R.layout.student_activity_clock_homework_main_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent both ids stay null, and getWorkDetail then requests with a null homework
        // id.
        if (intent != null) {
            mHomeworkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mInternalLoadingWidget = $(R.id.loading_widget);
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                // Tapping the error view retries the same request. The loading view appears again
                // because no pull-refresh is running.
                getWorkDetail();
            }
        });
        mSmartRefreshLayout = $(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // Only pull-down refresh is used. Load-more and over-scroll effects are turned off.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Dismisses any open text copy/select popup before the content is reloaded.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                getWorkDetail();
            }
        });

        mNestedScrollView = $(R.id.scroll_view);

        mAssignmentRequirementWidget = $(R.id.assign_requirement_widget);
        mAssignmentRequirementWidget.setCallback(new ClockHomeworkAssignmentRequirementWidget.Callback() {
            @Override
            public void onExpandOrCollapseClicked(int packUpTextViewHeight, boolean expand) {
                // Only collapsing scrolls back to the top, so the shortened requirement block is
                // back in view. Expanding keeps the current scroll position.
                if (!expand) {
                    mNestedScrollView.scrollTo(0, 0);
                }
            }
        });

        mClockDateWidget = $(R.id.clock_date_widget);
        // The activity itself is the callback, so calendar taps arrive in
        // onSingleClockDateClicked.
        mClockDateWidget.setCallback(this);

        mClockHomeworkBottomFunctionWidget = $(R.id.clock_homework_bottom_function_widget);
        mClockHomeworkBottomFunctionWidget.setCallback(new ClockHomeworkBottomFunctionWidget.Callback() {
            @Override
            public void go2DoClockHomeWorkActivity(String workId, long hitDate, int clockOption) {
                // On success DoClockHomeWorkActivity posts SubmitClockHomeWorkSuccessEvent, which
                // onSubmitClockHomeWorkSuccessEvent below handles.
                DoClockHomeWorkActivity.start(_this(), workId, hitDate, clockOption, mSubjectCode);
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        // This first load is not a refresh, so onHitWorkDetailByStuStart shows the full loading
        // widget.
        getWorkDetail();
    }

    @Override
    public void onBackPressed() {
        //如果 “今日打卡” 按钮状态改变了，通知打卡列表界面修改对应的状态
        postHitCardStateChangeEvent();
        // The event is posted before super finishes the activity.
        super.onBackPressed();
    }

    /**
     * Looks up the day whose dateStr equals today's date from the device clock, not the server
     * time in the response. A hit status of 0 is posted as 1, and any other found status is posted
     * as 4. If no day matches, -1 is posted. For example, today's status 0 posts 1, and status 1
     * (as set after a submit) posts 4. No event is sent at all when the response, its data or the
     * day list is missing or empty.
     */
    private void postHitCardStateChangeEvent() {
        if (mHitWorkDetailByStuResponse == null) {
            return;
        }
        HitWorkDetailByStuResponse.DataBean data = mHitWorkDetailByStuResponse.getData();
        if (data == null) {
            return;
        }
        List<BaseDayDetailsBean> dayDetailsList = data.getDayDetails();
        if (CollectionUtil.isEmpty(dayDetailsList)) {
            return;
        }
        String currentTime = getCurrentTime();
        int state = -1;
        for (int i = 0; i < dayDetailsList.size(); i++) {
            BaseDayDetailsBean bean = dayDetailsList.get(i);
            if (bean != null) {
                if (TextUtils.equals(currentTime, bean.getDateStr())) {
                    state = bean.getHitStatus();
                    break;
                }
            }
        }

        if (state != WORK_STATUS_NOT_CHANGE) {
            if (state == 0) {
                state = WORK_STATUS_HIT;
            } else {
                state = WORK_STATUS_ALREADY;
            }
        }
        EventBus.getDefault().post(new ChangeHitWorkListItemStateEvent(mHomeworkId, state));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the requirement audio when the screen leaves the foreground.
        mAssignmentRequirementWidget.pausePlayingContentAudio();
    }


    private void getWorkDetail() {
        // The presenter is created lazily and rebuilt if it has detached from this view, so retry
        // and refresh can reuse this method.
        if (mHitWorkDetailByStuPresenter == null || mHitWorkDetailByStuPresenter.isDetached()) {
            mHitWorkDetailByStuPresenter = new HitWorkDetailByStuPresenter(this);
        }
        mHitWorkDetailByStuPresenter.hitWorkDetailByStu(mHomeworkId);
    }

    private boolean isRefreshing() {
        // There is no null check, so this must only run after initView has set
        // mSmartRefreshLayout.
        return mSmartRefreshLayout.isRefreshing();
    }

    private void stopRefreshing() {
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Assumes getData() is non-null on an OK response. The max count is persisted through
     * MaxRecordDayCountSp before the widgets are filled. currentTime is the server time from the
     * response and is used for every "today" lookup here.
     */
    private void showWorkDetail(HitWorkDetailByStuResponse response) {
        mHitWorkDetailByStuResponse = response;
        HitWorkDetailByStuResponse.DataBean data = response.getData();
        int maxCount = data.getMaxCount();
        MaxRecordDayCountSp maxRecordDayCountSp = new MaxRecordDayCountSp(this);
        maxRecordDayCountSp.save(maxCount);
        long currentTime = response.getTime();

        String content = null;
        List<ClassCircleImageItem> classCircleImageItems = null;
        ClassCircleAudioItem classCircleAudioItem = null;
        ClassCircleVideoItem classCircleVideoItem = null;
        List<HitWorkDetailByStuResponse.DataBean.TipsBean> tipsBeanList = data.getTips();
        // Tips are sorted by resType: 0 is text, 1 is audio, 2 is an image, 5 is a video, and
        // other types are ignored. Text, audio and video keep only the last tip of their type,
        // while images accumulate. For example, tips [text, image, image] give the content plus a
        // two-item image list. The image list stays null when there are no image tips.
        if (tipsBeanList != null) {
            for (HitWorkDetailByStuResponse.DataBean.TipsBean tipsBean : tipsBeanList) {
                int resType = tipsBean.getResType();
                if (resType == 0) {
                    content = tipsBean.getContent();
                } else if (resType == 1) {
                    classCircleAudioItem = new ClassCircleAudioItem(tipsBean.getTimelength(), tipsBean.getContent());
                } else if (resType == 2) {
                    if (classCircleImageItems == null) {
                        classCircleImageItems = new ArrayList<>();
                    }
                    HitWorkDetailByStuResponse.DataBean.TipsBean.InfoBean infoBean = tipsBean.getInfo();
                    // Image and video tips need a non-null info bean for their size and thumbnail
                    // or cover URL.
                    classCircleImageItems.add(new ClassCircleImageItem(infoBean.getW(), infoBean.getH(), infoBean.getThumbnail(), tipsBean.getContent()));
                } else if (resType == 5) {
                    HitWorkDetailByStuResponse.DataBean.TipsBean.InfoBean infoBean = tipsBean.getInfo();
                    classCircleVideoItem = new ClassCircleVideoItem(infoBean.getW(), infoBean.getH(), infoBean.getCoverUrl(), tipsBean.getContent());
                }

            }

        }
        mAssignmentRequirementWidget.setData(
                data.getTeaUrl(),
                data.getTeaName(),
                data.getCreateTime(),
                data.getWorkTitle(),
                content,
                classCircleAudioItem,
                classCircleImageItems,
                classCircleVideoItem,
                data.getEndTime(),
                data.getDayCount(),
                data.getBackgroundUrl());

        mClockDateWidget.setData(data.getDayDetails(), currentTime);

        // The bottom widget gets the day bean matching the server's current date and uses it to
        // decide what today's action is.
        mClockHomeworkBottomFunctionWidget.setData(getSupportFragmentManager(),
                mHomeworkId, currentTime, data.getEndTime(), maxCount,
                ClockHomeworkBottomFunctionWidget.getCurrentDayDetailsBean(data.getDayDetails(), currentTime));
    }

    @Override
    public void onHitWorkDetailByStuStart() {
        // During a pull-refresh only the refresh header shows progress; the overlay appears only
        // on initial or retry loads.
        if (!isRefreshing()) {
            mInternalLoadingWidget.showLoading(R.string.student_get_hit_work_detail_ing);
        }
    }

    @Override
    public void onHitWorkDetailByStuReturned(HitWorkDetailByStuResponse response) {
        // A failed refresh keeps the earlier content visible and only toasts. A failed initial
        // load also shows the retry view. With an empty msg, the toast is the fallback text
        // followed by the code, e.g. the fallback text then "500".
        if (!response.isOK()) {
            if (!isRefreshing()) {
                mInternalLoadingWidget.showError(R.string.student_get_hit_work_detail_fail_click_retry);
            }
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, getString(R.string.student_get_hit_work_detail_unknown_error) + code);
            }
            stopRefreshing();
        } else {
            // The refresh header is closed and the overlay hidden before the new data is drawn.
            stopRefreshing();
            mInternalLoadingWidget.hide();
            showWorkDetail(response);
        }
    }

    @Override
    public void onHitWorkDetailByStuError(ApiException e) {
        // A network or parse failure follows the same rules as a non-OK response: error view only
        // when not refreshing.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        if (!isRefreshing()) {
            mInternalLoadingWidget.showError(R.string.student_get_hit_work_detail_fail_click_retry);
        }
        stopRefreshing();
    }

    @Override
    public void onSingleClockDateClicked(String date) {
        if (mHitWorkDetailByStuResponse == null) {
            return;
        }
        HitWorkDetailByStuResponse.DataBean data = mHitWorkDetailByStuResponse.getData();
        if (data == null) {
            return;
        }
        // Only a tap on the server's current date passes that day's bean to the detail screen.
        // Other dates pass null.
        long currentTime = mHitWorkDetailByStuResponse.getTime();
        String currentDate = TimeUtils.millis2String(currentTime, "yyyy-MM-dd");
        BaseDayDetailsBean currentDayDetailsBean = null;
        if (TextUtils.equals(date, currentDate)) {
            currentDayDetailsBean = ClockHomeworkBottomFunctionWidget.getCurrentDayDetailsBean(data.getDayDetails(), currentTime);
        }
        StudentAnalyticsEvent.ClockWork.clickLookSomedayClockDetail(mSubjectCode);
        HitCardDayDetailModel hitCardDayDetailModel = new HitCardDayDetailModel(data.getWorkTitle(), mHomeworkId, date, data.getEndTime(), data.getMaxCount(), currentDayDetailsBean);
        // The last argument is 0 here. The submit-success path passes event.getBeans() instead.
        StudentHitCardDetailByDayActivity.startActivity(_this(), hitCardDayDetailModel, mSubjectCode, 0);
    }

    private String getCurrentTime() {
        // Uses the device clock formatted as yyyy-MM-dd. Only postHitCardStateChangeEvent uses it.
        return TimeUtils.millis2String(new Date().getTime(), "yyyy-MM-dd");
    }

    /**
     * Updates the cached day for the submitted hit date locally instead of refetching, then
     * redraws both widgets and opens that day's detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitClockHomeWorkSuccessEvent(SubmitClockHomeWorkSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (mHitWorkDetailByStuResponse == null) {
            return;
        }
        HitWorkDetailByStuResponse.DataBean data = mHitWorkDetailByStuResponse.getData();
        if (data == null) {
            return;
        }
        List<BaseDayDetailsBean> dayDetailsList = data.getDayDetails();
        if (CollectionUtil.isEmpty(dayDetailsList)) {
            return;
        }
        long hitWorkDate = event.getHitDate();
        // The day is matched by the event's hit date, which may differ from the server's current
        // date used below for the bottom widget.
        BaseDayDetailsBean currentDayDetailsBean = ClockHomeworkBottomFunctionWidget.getCurrentDayDetailsBean(data.getDayDetails(), hitWorkDate);
        if (currentDayDetailsBean == null) {
            return;
        }
        int hitCount = currentDayDetailsBean.getHitCount();
        // Increments the count and sets status 1 on the cached bean. A later back press then posts
        // 4 if that day is today by the device clock.
        currentDayDetailsBean.setHitCount(hitCount + 1);
        currentDayDetailsBean.setHitStatus(1);
        long currentTime = mHitWorkDetailByStuResponse.getTime();
        mClockDateWidget.setData(dayDetailsList, currentTime);
        mClockHomeworkBottomFunctionWidget.setData(getSupportFragmentManager(),
                mHomeworkId, currentTime, data.getEndTime(), data.getMaxCount(),
                ClockHomeworkBottomFunctionWidget.getCurrentDayDetailsBean(data.getDayDetails(), currentTime));
        HitCardDayDetailModel hitCardDayDetailModel = new HitCardDayDetailModel(data.getWorkTitle(), mHomeworkId,
                TimeUtils.millis2String(hitWorkDate, "yyyy-MM-dd"), data.getEndTime(), data.getMaxCount(),
                currentDayDetailsBean);
        StudentHitCardDetailByDayActivity.startActivity(_this(), hitCardDayDetailModel, mSubjectCode, event.getBeans());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelRecordSuccessEvent(DelRecordSuccessEvent event) {
        String workId = event.getWorkId();
        // Ignores deletions for other homework.
        if (!TextUtils.equals(mHomeworkId, workId)) {
            return;
        }
        // Triggers the refresh listener, so the reload runs with the refresh header rather than
        // the loading overlay.
        mSmartRefreshLayout.autoRefresh();
    }
}
