/*
 * Shows one day of a clock-in homework for the signed-in student. The screen has a summary of the
 * users and records posted that day, the student's own records, a paged list of other students'
 * records, a bottom clock-in button and comment sending. Loading runs as a chain: a successful day
 * summary starts the request for the student's own records, and that success starts the first page
 * of other records. Pull-to-refresh restarts the chain, while load-more fetches only the next page
 * of others. Paging state and the record lists gathered so far live in mModel, which every step
 * reads and writes. Comments go through an optional upload, then a send request, and success is
 * posted on EventBus.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.adapter.ClockHomeworkRecordAdapter;
import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.event.SubmitClockHomeWorkSuccessEvent;
import com.iflytek.icola.clock_homework.iview.IGetTodayHitCountView;
import com.iflytek.icola.clock_homework.iview.IHitCardDayDetailView;
import com.iflytek.icola.clock_homework.iview.IHitCardDayInfoView;
import com.iflytek.icola.clock_homework.iview.ISendCommentView;
import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.GetTodayHitCountResponse;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.clock_homework.model.response.HitCardDayInfoResponse;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.presenter.GetTodayHitCountPresenter;
import com.iflytek.icola.clock_homework.presenter.HitCardDayDetailPresenter;
import com.iflytek.icola.clock_homework.presenter.HitCardDayInfoPresenter;
import com.iflytek.icola.clock_homework.presenter.SendCommentPresenter;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkBottomFunctionWidget;
import com.iflytek.icola.clock_homework.widget.HitWorkDayInfoWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesLinearLayoutItemDecoration;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.hit_work_statistic.HitWorkStudentsActivity;
import com.iflytek.icola.student.modules.clock_homework.model.HitCardDayDetailModel;
import com.iflytek.icola.student.modules.clock_homework.presenter.HitCardDayDetailMinePresenter;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.speech.media.IAudioPlayViewListener;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打卡作业
 * 按日期统计列表页
 */
public class StudentHitCardDetailByDayActivity extends BaseClockHomeworkRecordActivity implements HitWorkDayInfoWidget.IHitWorkDayInfoWidgetListener
        , IHitCardDayInfoView
        , IHitCardDayDetailView
        , ClockHomeworkBottomFunctionWidget.Callback
        , IGetTodayHitCountView
        , ClockHomeworkAddNewCommentWidgetNew.CommentContentListener
        , ISendCommentView {

    /**
     * Intent extra keys written by startActivity and read back in initData.
     */
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_BEANS = "beans";
    private static final String EXTRA_SUBJECT_CODE = "subjectCode";

    private SmartRefreshLayout mRefreshLayout;

    private HitWorkDayInfoWidget mDayInfoWidget;
    private NestedScrollView mScrollView;
    private TextView mMoreOtherView;
    private RecyclerView mMineRecyclerView, mOtherRecyclerView;
    private ClockHomeworkBottomFunctionWidget mBtnToHitCard;
    private EmptyView mEmptyView;

    private InternalLoadingWidget mLoadWidget;

    private ClockHomeworkRecordAdapter mMineAdapter;
    private ClockHomeworkRecordAdapter mOtherAdapter;

    private HitCardDayInfoPresenter mHitCardDayInfoPresenter;
    private HitCardDayDetailPresenter mHitCardDayDetailPresenter;
    private HitCardDayDetailMinePresenter mHitCardDayDetailMinePresenter;
    private SendCommentPresenter mAddNewCommentPresenter;
    private GetTodayHitCountPresenter mGetTodayHitCountPresenter;

    /**
     * Kept in a field because the upload callback and the send response both read it after
     * returnCommentContent has returned.
     */
    private SendCommentRequest mAddNewCommentRequest;
    private String mSubjectCode;
    // 荣誉奖励的学豆
    private int mBeans;

    /**
     * Card data from the caller. It also carries the paging state (action, lastId, page size) and
     * the mine and other record lists gathered across responses.
     */
    private HitCardDayDetailModel mModel;

    /**
     * Opens this screen with three values. The day's card model comes first, then the subject code
     * later handed to DoClockHomeWorkActivity, then a bean count that is shown once after the day
     * summary loads if it is above 0.
     */
    public static void startActivity(Context context, HitCardDayDetailModel model, String subjectCode, int beans) {
        Intent intent = new Intent(context, StudentHitCardDetailByDayActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_BEANS, beans);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_single_student_report_hitwork;
    }

    /**
     * On a re-launch the stored mModel is kept and the new intent's extras are not read. Only
     * today's count and a pull-to-refresh of the whole chain are started.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startGetTodayHitCount();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Pauses playback in both lists when leaving the screen; either adapter may still be null if
     * its data has not arrived yet.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMineAdapter != null) {
            mMineAdapter.onPause();
        }

        if (mOtherAdapter != null) {
            mOtherAdapter.onPause();
        }
    }

    /**
     * When a record starts playing in one list the other list is paused, so only one list plays at
     * a time. Pause clicks need nothing here.
     */
    @Override
    public void onPlayOrPauseClicked(ClockHomeworkRecordAdapter adapter, IAudioPlayViewListener listener, int position, boolean isPlay, long playedTime) {
        // 切换播放，暂停其他的
        if (isPlay) {
            if (adapter == mMineAdapter) {
                if (mOtherAdapter != null) {
                    mOtherAdapter.onPause();
                }
            } else if (adapter == mOtherAdapter) {
                if (mMineAdapter != null) {
                    mMineAdapter.onPause();
                }
            }
        }
    }

    /**
     * Prepares mModel for the first page. Its action is set to refresh and lastId to 0, so the
     * first request for other records starts from the beginning.
     */
    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // 从activity中获取该卡片数据
            mModel = intent.getParcelableExtra(EXTRA_MODEL);
            mBeans = intent.getIntExtra(EXTRA_BEANS, 0);

            // classId becomes the id of the first class whose type is "class", or stays an empty
            // string when the user has no such class.
            List<GetUserDetailInfoResponse.DataBean.ClassBean> classList = StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist();
            String classId = "";
            for (GetUserDetailInfoResponse.DataBean.ClassBean classBean : classList) {
                if (TextUtils.equals(classBean.getClasstype(), "class")) {
                    classId = classBean.getClassid();
                    break;
                }
            }

            // A missing model leaves the screen without data, since the day summary and record
            // start methods return early when mModel is null.
            if (mModel != null) {
                mModel.setClassId(classId);
                mModel.setRefreshAction();
                mModel.setLastId(0);
            }
        }
    }

    @Override
    public void initView() {
        ((LeftIconHeader) $(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        mLoadWidget = $(R.id.loading_widget);
        mDayInfoWidget = $(R.id.day_info_widget);
        mRefreshLayout = $(R.id.refresh_layout);
        mScrollView = $(R.id.nestedScrollView);
        mMoreOtherView = $(R.id.more_other_detail);
        mMineRecyclerView = $(R.id.recycler_view_mine);
        mOtherRecyclerView = $(R.id.recycler_view_other);
        mEmptyView = $(R.id.empty_view);
        mBtnToHitCard = $(R.id.rl_bottom);
        mBtnToHitCard.setCallback(this);

        // Pull-to-refresh restarts from the day summary. Load-more asks only for the next page of
        // others, using the lastId cursor set by handleOtherRecordListData.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mModel.setRefreshAction();
                startGetHitCardDayInfo();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mModel.setLoadMoreAction();
                startGetOtherHitCardDayDetails();
            }
        });

        // Retry from the error state restarts the chain from the day summary.
        mLoadWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                startGetHitCardDayInfo();
            }
        });

        // The mine list gets its spacing decoration once here; the other list's decoration is
        // swapped on every response instead.
        mMineRecyclerView.addItemDecoration(new SpacesLinearLayoutItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_24),
                true, false));

        if (mModel != null) {
            // The topic is shown from the passed-in model before any request returns, with this
            // activity as the widget's listener for day card clicks.
            mDayInfoWidget.showTopic(mModel.getHitTopic(), this);
        }

        startGetHitCardDayInfo();
    }

    /**
     * The presenter is recreated whenever it is missing or detached, a pattern each start method
     * here follows.
     */
    private void startGetHitCardDayInfo() {
        if (mHitCardDayInfoPresenter == null || mHitCardDayInfoPresenter.isDetached()) {
            mHitCardDayInfoPresenter = new HitCardDayInfoPresenter(this);
        }
        if (mModel == null) {
            return;
        }
        mHitCardDayInfoPresenter.startGetHitCardDayInfo(
                mModel.getClassId()
                , mModel.getWorkId()
                , mModel.getHitDate());
    }

    /**
     * Tags the pending detail response as MINE before requesting so onHitCardDayDetailSuc can
     * route it. This request sends no paging values and passes the current user id.
     */
    private void startGetMineHitCardDayDetails() {
        setCurDetailType(DETAILTYPE.MINE);
        if (mHitCardDayDetailMinePresenter == null || mHitCardDayDetailMinePresenter.isDetached()) {
            mHitCardDayDetailMinePresenter = new HitCardDayDetailMinePresenter(this);
        }
        if (mModel == null) {
            return;
        }
        mHitCardDayDetailMinePresenter.startGetMineHitCardDayDetail(
                mModel.getHitDate()
                , mModel.getClassId()
                , mModel.getWorkId()
                , StudentModuleManager.getInstance().getCurrentUserId());
    }

    /**
     * Tags the pending response as OTHER. lastId, pageSize and action come from mModel, so the
     * action must be set first: refresh by initData or onRefresh, load-more by onLoadMore.
     */
    private void startGetOtherHitCardDayDetails() {
        setCurDetailType(DETAILTYPE.OTHER);
        if (mHitCardDayDetailPresenter == null || mHitCardDayDetailPresenter.isDetached()) {
            mHitCardDayDetailPresenter = new HitCardDayDetailPresenter(this);
        }
        if (mModel == null) {
            return;
        }
        mHitCardDayDetailPresenter.startGetHitCardDayDetail(
                mModel.getHitDate()
                , mModel.getClassId()
                , mModel.getWorkId()
                , mModel.getLastId()
                , mModel.getPageSize()
                , mModel.getAction());
    }

    /**
     * Fetches the current user's count for this work and day. It runs on re-launch and after the
     * user's own record is deleted, and its result resets the bottom button.
     */
    private void startGetTodayHitCount() {
        if (mGetTodayHitCountPresenter == null || mGetTodayHitCountPresenter.isDetached()) {
            mGetTodayHitCountPresenter = new GetTodayHitCountPresenter(this);
        }
        mGetTodayHitCountPresenter.getTodayHitCount(mModel.getWorkId(), mModel.getHitDate());
    }

    /**
     * 获取某天的答卷清单 start
     */
    @Override
    public void onHitCardDayInfoGetStart() {
        // The full-screen loader is shown only when not pull-refreshing. Later callbacks check its
        // visibility to decide between hiding it and finishing the refresh or load-more indicator.
        if (!mRefreshLayout.isRefreshing()) {
            mLoadWidget.showLoading(R.string.student_hit_card_detail_loading);
        }
    }

    /**
     * A non-OK response is treated as a failure with no exception. On success it shows any pending
     * bean reward, fills the counts, sets the bottom button and starts the own-records request.
     */
    @Override
    public void onHitCardDayInfoGetSuc(HitCardDayInfoResponse response) {
        if (!response.isOK()) {
            onHitCardDayInfoGetFai(null);
            return;
        }
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }

        HitCardDayInfoResponse.DataBean data = response.getData();
        if (data != null) {
            mDayInfoWidget.showData(data.getHitUserCount(), data.getHitRecordCount());
        }
        // setData takes the server time from this response with the end time, maximum count and
        // day info, and its boolean result decides whether the button is shown.
        mBtnToHitCard.setVisibility(mBtnToHitCard.setData(getSupportFragmentManager(), mModel.getWorkId(), response.getTime(),
                mModel.getEndTime(), mModel.getMaxCount(), mModel.getDayInfo()) ? View.VISIBLE : View.GONE);
        startGetMineHitCardDayDetails();
    }

    /**
     * A failed pull-refresh ends the indicator and shows a toast; a failed first load shows the
     * error state, whose retry restarts the chain.
     */
    @Override
    public void onHitCardDayInfoGetFai(ApiException e) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
            ToastHelper.showCommonToast(_this(), R.string.student_hit_card_detail_loading_fail);
        } else {
            mLoadWidget.showError(R.string.student_hit_card_detail_loading_fail);
        }
    }

    /**
     * 获取某天的答卷清单 end
     */

    /**
     * 获取某天列表 start
     */
    @Override
    public void onHitCardDayDetailStart() {
    }

    /**
     * Both detail requests report here, and mCurType sends mine responses to
     * hitCardDayMineDetailSuc, which then starts the others request. So on a refresh this runs
     * twice and scrolls to the top both times.
     */
    @Override
    public void onHitCardDayDetailSuc(HitCardDayDetailResponse response) {
        if (!response.isOK()) {
            onHitCardDayDetailFai(null);
            return;
        }
        if (mCurType == DETAILTYPE.MINE) {
            hitCardDayMineDetailSuc(response);
        } else {
            hitCardDayOtherDetailSuc(response);
        }
        if (mModel.isRefresh()) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * On API 21 and above it plays a local media cue and shows the reward dialog; on older
     * versions a toast carries the count. mBeans is then reset to 0, so each stored reward is
     * shown once.
     */
    private void showReceiveBeans(int beans) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            ReceiveBeanDialog dialog = new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(beans)
                    .setSubmitType(0)
                    .build();
            dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.student_receive_bean_title, beans), Toast.LENGTH_SHORT).show();
        }
        mBeans = 0;
    }

    /**
     * The mine list is stored in mModel before display because the others step reads it to pick
     * the empty view and the layout.
     */
    private void hitCardDayMineDetailSuc(HitCardDayDetailResponse response) {
        List<SingleClockWorkRecord> mineRecords = response.getData();
        mModel.setMineHomeworkDetailList(mineRecords);
        showMineDetailList(mineRecords);
        startGetOtherHitCardDayDetails();
    }

    /**
     * Ends whichever progress UI is active, then works out paging. hasMore is true when the page
     * is full: with page size 20, 20 records keep load-more on, while 7 records turn it off and
     * mark the last page.
     */
    private void hitCardDayOtherDetailSuc(HitCardDayDetailResponse response) {
        if (mLoadWidget.getVisibility() == View.VISIBLE) {
            mLoadWidget.hide();
        } else {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            } else if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
        List<SingleClockWorkRecord> otherRecords = response.getData();
        int size = CollectionUtil.size(otherRecords);
        boolean hasMore = size >= mModel.getPageSize();
        mRefreshLayout.setEnableLoadMore(hasMore);
        // Records go to mModel before the empty checks below, which read mModel's lists rather
        // than this page alone.
        mModel.addOtherHomeworkDetailList(otherRecords);

        // With no own records, an empty hint shows if there are no other records either; otherwise
        // the other list shows without the header view. With own records, the header shows only
        // when this page has records, and each branch uses a spacing decoration that differs only
        // in its first flag.
        if (CollectionUtil.isEmpty(mModel.getMineHomeworkDetailList())) {
            if (ListUtils.isEmpty(mModel.getOtherHomeworkDetailList())) {
                mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, R.string.student_hit_card_detail_empty);
            } else {
                mEmptyView.hide();
                mMoreOtherView.setVisibility(View.GONE);
                removeOtherRecyclerViewDecoration();
                mOtherRecyclerView.addItemDecoration(new SpacesLinearLayoutItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.dimen_24),
                        true, false));
                handleOtherRecordListData(otherRecords, hasMore);
            }
        } else {
            mEmptyView.hide();
            mMoreOtherView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            removeOtherRecyclerViewDecoration();
            mOtherRecyclerView.addItemDecoration(new SpacesLinearLayoutItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.dimen_24),
                    false, false));
            handleOtherRecordListData(otherRecords, hasMore);
        }
    }

    /**
     * Runs before each new decoration is added to the other list, so spacing does not pile up
     * across pages and refreshes.
     */
    private void removeOtherRecyclerViewDecoration() {
        if (mOtherRecyclerView == null) {
            return;
        }
        int itemDecorationCount = mOtherRecyclerView.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            return;
        }
        for (int i = 0; i < itemDecorationCount; i++) {
            mOtherRecyclerView.removeItemDecorationAt(i);
        }
    }

    /**
     * The last record's id becomes the cursor for the next load-more; an empty page leaves the
     * cursor unchanged.
     */
    private void handleOtherRecordListData(List<SingleClockWorkRecord> otherRecords, boolean hasMore) {
        int size = CollectionUtil.size(otherRecords);
        if (size > 0) {
            mModel.setLastId(otherRecords.get(size - 1).getRecordId());
        }
        // 为了在recyclerView中区分是否已经滑动至尽头，在该方法中进行处理
        showOtherDetailList(otherRecords, !hasMore);
    }

    /**
     * Creates the adapter from the first list it gets. After that, a refresh replaces its records
     * and any other action appends to them.
     */
    private void showMineDetailList(List<SingleClockWorkRecord> mineRecords) {
        if (mMineAdapter == null) {
            mMineAdapter = new ClockHomeworkRecordAdapter(_this(), getSupportFragmentManager(),
                    mineRecords,
                    mModel.getWorkId(),
                    false,
                    false);
            mMineAdapter.setCallback(this);
            mMineAdapter.setCommentContentListener(this);
            mMineRecyclerView.setAdapter(mMineAdapter);
        } else {
            if (mModel.isRefresh()) {
                mMineAdapter.setRecordList(mineRecords, false);
            } else {
                mMineAdapter.addRecordList(mineRecords, false);
            }
        }
    }

    /**
     * Works like the mine list, with lastPage passed on so the adapter can mark the end of the
     * list.
     */
    private void showOtherDetailList(List<SingleClockWorkRecord> otherRecords, boolean lastPage) {
        if (mOtherAdapter == null) {
            mOtherAdapter = new ClockHomeworkRecordAdapter(_this(), getSupportFragmentManager(),
                    otherRecords,
                    mModel.getWorkId(),
                    false,
                    lastPage);
            mOtherAdapter.setCallback(this);
            mOtherAdapter.setCommentContentListener(this);
            mOtherRecyclerView.setAdapter(mOtherAdapter);
        } else {
            if (mModel.isRefresh()) {
                mOtherAdapter.setRecordList(otherRecords, lastPage);
            } else {
                mOtherAdapter.addRecordList(otherRecords, lastPage);
            }
        }
    }

    /**
     * Both detail requests fail here, and only success starts the others request, so a failed
     * own-records request ends the chain. With the loader visible, code -2033 hides it and any
     * other error shows the error state; without the loader, the indicators are finished and a
     * toast shows for every code except -2033.
     */
    @Override
    public void onHitCardDayDetailFai(ApiException e) {
        if (mLoadWidget.getVisibility() == View.VISIBLE) {
            if (e != null && e.getCode() == -2033) {
                mLoadWidget.hide();
            } else {
                mLoadWidget.showError(R.string.student_hit_card_detail_loading_fail);
            }
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            } else if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
            if (e == null || e.getCode() != -2033) {
                ToastHelper.showCommonToast(_this(), R.string.student_hit_card_detail_loading_fail);
            }
        }

        // For -2033, the no_visible empty hint shows when there are no own records; otherwise the
        // header and empty view are hidden. Load-more is turned off in both cases.
        if (e != null && e.getCode() == -2033) {
            if (CollectionUtil.isEmpty(mModel.getMineHomeworkDetailList())) {
                mEmptyView.showEmptyIconText(R.drawable.student_icon_empty_2, R.string.student_hit_card_detail_no_visible);
            } else {
                mMoreOtherView.setVisibility(View.GONE);
                mEmptyView.hide();
            }
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 获取某天列表 end
     */

    /**
     * 跳转到作答
     */
    @Override
    public void go2DoClockHomeWorkActivity(String workId, long recordId, int maxCount) {
        // Passes this screen's subject code to the answering screen, then closes any open copy or
        // select-all popup of selectable text.
        DoClockHomeWorkActivity.start(_this(), workId, recordId, maxCount, mSubjectCode);
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    /**
     * 点击某一天
     */
    @Override
    public void onDayCardItemClick() {
        // Without a model there is no date, work id or class id to open the students list with.
        if (mModel == null) {
            return;
        }
        HitWorkStudentsActivity.start(_this(), mModel.getHitDate(), mModel.getWorkId(), mModel.getClassId());
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
    }

    @Override
    public void clickCancel() {

    }

    /**
     * Holds the IntDef values that tag which detail request is pending: MINE is 1, OTHER is 2.
     */
    static final class DETAILTYPE {

        @IntDef({MINE, OTHER})
        public @interface Type {
        }

        private static final int MINE = 1;
        private static final int OTHER = 2;

    }

    /**
     * Set just before each detail request. Since both requests share the same callbacks, a
     * response is routed by the last value set.
     */
    @DETAILTYPE.Type
    private int mCurType;

    private void setCurDetailType(@DETAILTYPE.Type int type) {
        this.mCurType = type;
    }

    /**
     * A response without data changes nothing. Otherwise the day info is built from the response's
     * date, count and status when mModel has none, or updated in place, and the bottom button is
     * then reset with this response's server time.
     */
    @Override
    public void onGetTodayHitCountSuc(GetTodayHitCountResponse response) {
        GetTodayHitCountResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        BaseDayDetailsBean dayInfo = mModel.getDayInfo();
        if (dayInfo == null) {
            dayInfo = new BaseDayDetailsBean(data.getDateStr(), data.getHitCount(), data.getHitStatus());
            mModel.setDayInfo(dayInfo);
        } else {
            dayInfo.setHitCount(data.getHitCount());
            dayInfo.setHitStatus(data.getHitStatus());
        }
        mBtnToHitCard.setVisibility(mBtnToHitCard.setData(getSupportFragmentManager(), mModel.getWorkId(), response.getTime(),
                mModel.getEndTime(), mModel.getMaxCount(), mModel.getDayInfo()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards each result to whichever record adapters have been created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mMineAdapter != null) {
            mMineAdapter.onActivityResult(requestCode, resultCode, data);
        }
        if (mOtherAdapter != null) {
            mOtherAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The comment being replied to, or null for a new comment. It picks the add or reply wording
     * and fills the source fields of the comment built after a successful send.
     */
    private CommentBean mCommentBean;

    /**
     * Type 1 sends the request's content as it is, while types 2 and 3 upload the content through
     * OSS first. Other types do nothing, and a null request returns after mCommentBean is stored
     * and the presenter is ready.
     */
    @Override
    public void returnCommentContent(SendCommentRequest addNewCommentRequest, CommentBean commentBean) {
        mCommentBean = commentBean;
        if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new SendCommentPresenter(this);
        }
        if (addNewCommentRequest == null) {
            return;
        }
        mAddNewCommentRequest = addNewCommentRequest;
        if (mAddNewCommentRequest.getCommentType() == 1) {
            mAddNewCommentPresenter.sendComment(
                    mAddNewCommentRequest.getWorkId(),
                    mAddNewCommentRequest.getRecordId(),
                    mAddNewCommentRequest.getContent(),
                    mAddNewCommentRequest.getParentId(),
                    1);
        } else if (mAddNewCommentRequest.getCommentType() == 3
                || mAddNewCommentRequest.getCommentType() == 2) {
            uploadAudioOrImage();
        }
    }

    /**
     * Uploads what the request's content names. The loading dialog opened at upload start stays up
     * through the send, and it is dismissed on an upload failure or by either send result
     * callback.
     */
    private void uploadAudioOrImage() {
        OSSUploadHelper ossUploadHelper = new OSSUploadHelper(this);
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onOSSUploadProcess(int process) {
            }

            @Override
            public void onOSSUploadSuccess(List<String> SourceFiles) {
                // The first uploaded path replaces the content, and the request is then sent with
                // its original comment type.
                mAddNewCommentRequest.setContent(SourceFiles.get(0));

                mAddNewCommentPresenter.sendComment(
                        mAddNewCommentRequest.getWorkId(),
                        mAddNewCommentRequest.getRecordId(),
                        mAddNewCommentRequest.getContent(),
                        mAddNewCommentRequest.getParentId(),
                        mAddNewCommentRequest.getCommentType());
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }
        });
        ossUploadHelper.startUpload(mAddNewCommentRequest.getContent());
    }

    /**
     * The wording depends on mCommentBean: the add message for a new comment, the reply message
     * when answering one.
     */
    @Override
    public void onSendCommentStart() {
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing
                : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    /**
     * On success it builds the new CommentBean locally and posts
     * AddClockHomeworkCommentSuccessEvent with this work and record for listeners. The reply
     * fields stay empty and 0 when this is not a reply.
     */
    @Override
    public void onSendCommentReturned(SendCommentResponse response, String oriContent) {
        dismissDefaultLoadingDialog();
        if (response.isOK()) {
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            String sourceUserId = "";
            String sourceUserName = "";
            int sourceCommentId = 0;
            if (mCommentBean != null) {
                sourceCommentId = mCommentBean.getCommentId();
                sourceUserId = mCommentBean.getUserId();
                sourceUserName = mCommentBean.getDisplayName();
            }
            // Prefers the full path returned by the server, else the content that was sent.
            String content = !StringUtils.isEmpty(response.getData().getFullPath()) ? response.getData().getFullPath() : oriContent;
            CommentBean commentBean = new CommentBean(response.getData().getCommentId(),
                    mAddNewCommentRequest.getCommentType(),
                    0,
                    accountService.getAccountId(),
                    content,
                    sourceCommentId,
                    sourceUserId,
                    sourceUserName,
                    getName(accountService.getDisplayName()));

            EventBus.getDefault().post(new AddClockHomeworkCommentSuccessEvent(
                    mAddNewCommentRequest.getWorkId(),
                    mAddNewCommentRequest.getRecordId(),
                    commentBean));
            ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, R.string.comment_suc,
                    2);
        } else {
            // Codes handled by handleSendCommentError stop here. For any other code the server
            // message is shown, or, if it is empty, a generic add or reply error followed by the
            // code.
            int code = response.code;
            String msg = response.msg;
            if (handleSendCommentError(code, msg)) {
                return;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, msg);
            } else {
                ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this,
                        getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
            }
        }

    }

    /**
     * Returns true for codes given their own handling. For -1138 and -1131, the comment being
     * replied to, if any, is posted again as a success event before the server message; -2001 and
     * -2002 only show the message.
     */
    private boolean handleSendCommentError(int code, String msg) {
        boolean handled = false;
        switch (code) {
            case -1138:
            case -1131:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new AddClockHomeworkCommentSuccessEvent(
                            mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getRecordId(),
                            mCommentBean));
                }
                ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, msg);
                handled = true;
                break;
            case -2001:
            case -2002:
                handled = true;
                ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, msg);
                break;
        }
        return handled;
    }

    /**
     * Code -1129 shows the add_comment_forbbiden_talk message; any other error shows the generic
     * add error.
     */
    @Override
    public void onSendCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
        if (e.getCode() == -1129) {
            ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, R.string.add_comment_forbbiden_talk, 1);
        } else {
            ToastHelper.showCommonToast(StudentHitCardDetailByDayActivity.this, R.string.add_comment_unknown_error, 1);
        }
    }

    /**
     * Deletions from other works are ignored. A matching one refreshes the whole chain, and if its
     * user id is the current user's, today's count is reloaded so the bottom button matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelRecordSuccessEvent(DelRecordSuccessEvent event) {
        String workId = event.getWorkId();
        if (!TextUtils.equals(mModel.getWorkId(), workId)) {
            return;
        }
        mRefreshLayout.autoRefresh();
        if (TextUtils.equals(event.getUserId(), StudentModuleManager.getInstance().getCurrentUserId())) {
            startGetTodayHitCount();
        }
    }

    /**
     * Only stores the reward; onHitCardDayInfoGetSuc shows it after the next successful day
     * summary, such as the one from the refresh in onNewIntent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitClockHomeWorkSuccessEvent(SubmitClockHomeWorkSuccessEvent event) {
        if (event == null) {
            return;
        }
        mBeans = event.getBeans();
    }

    /**
     * Returns the display name unchanged.
     */
    private String getName(String displayName) {
        return displayName;
    }
}
