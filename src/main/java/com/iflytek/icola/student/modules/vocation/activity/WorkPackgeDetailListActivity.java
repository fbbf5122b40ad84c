/*
 * Shows the homework items of one work package as a paged, pull-to-refresh list with sticky
 * headers, and keeps each row's status in step with events from the screens where the work is
 * done. The start method passes the package id, title and date range in the intent; initView first
 * shows any disk-cached first page and then asks the presenter for page one. Responses come back
 * through the view callbacks into showWorkList, which replaces or extends mHomeworkList, stores
 * page one in the cache and drives the adapter. The EventBus subscribers find a row by work id,
 * change its fields in place and redraw that row.
 */
package com.iflytek.icola.student.modules.vocation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_common.widget.StickyHeadersDecoration;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.main.event.HomeWorkItemClickListerImpl;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.vocation.adapter.WorkPackDetailAdapter;
import com.iflytek.icola.student.modules.vocation.presenter.GetWorkListPresenter;
import com.iflytek.icola.student.modules.vocation.view.IGetWorkDetailListView;
import com.iflytek.icola.student.utils.HomeworkJumpUtil;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkPackgeDetailListActivity extends StudentBaseMvpActivity implements IGetWorkDetailListView {
    /**
     * Rows asked for per request; a response that returns at least this many rows is taken to mean
     * more pages may exist.
     */
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;
    private TextView tv_time;
    private LeftIconHeader header;
    private RecyclerView rv_home_work;
    private SmartRefreshLayout refresh_layout;
    private ViewGroup ll_no_home_work;
    private String workPackageId;
    /**
     * Page number of the next request; set back to FIRST_PAGE by refresh() and moved on by one
     * after each successful showWorkList.
     */
    private int page = FIRST_PAGE;
    /**
     * True while a list request is out. Responses carry no page, so only one request runs at a
     * time.
     */
    private boolean requesting;
    /**
     * Created once, on the first successful list; later lists reuse it through setHomeWorkBeans so
     * the sticky-header decoration is only added once.
     */
    private WorkPackDetailAdapter mHomeworkListAdapter;
    /**
     * Shared list of rows; the adapter and every event handler below work on this same list, and
     * handlers edit its beans in place before notifying the adapter.
     */
    private List<HomeworkListResponse.DataBeanX.DataBean> mHomeworkList;
    private GetWorkListPresenter presenter;
    /**
     * Built lazily in showWorkList with the current context and the value 1, then set as the
     * adapter's item click listener.
     */
    private HomeWorkItemClickListerImpl clickLister;
    private String title;

    /**
     * Opens the screen; the four extras written here are read back under the same keys by initData
     * and initView, so the keys must match on both sides.
     */
    public static void start(Context context, String workPackageId, String title, long startTime, long endTime) {
        Intent intent = new Intent(context, WorkPackgeDetailListActivity.class);
        intent.putExtra("workPackageId", workPackageId);
        intent.putExtra("title", title);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_work_packge_detail_list;
    }

    /**
     * Registers for EventBus only if not already registered, so running this twice adds no second
     * registration; onDestroy unregisters.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the package id and title before initView runs, since initView uses both for the header
     * and the cache key.
     */
    @Override
    public void initData() {
        this.workPackageId = getIntent().getStringExtra("workPackageId");
        this.title = getIntent().getStringExtra("title");
        presenter = new GetWorkListPresenter(this);
    }

    /**
     * Binds the views, fills the header and date range, wires the refresh layout, shows cached
     * data if present and then starts a fresh load of page one.
     */
    @Override
    public void initView() {
        tv_time = $(R.id.tv_time);
        header = $(R.id.header);
        rv_home_work = $(R.id.rv_home_work);
        refresh_layout = $(R.id.refresh_layout);
        ll_no_home_work = $(R.id.ll_no_home_work);
        // Missing extras fall back to 0, so the range label then shows the date of time zero
        // instead of failing.
        long startTime = getIntent().getLongExtra("startTime", 0);
        long endTime = getIntent().getLongExtra("endTime", 0);
        tv_time.setText("作业时间：" + TimeUtils.millis2String(startTime, "MM月dd日") + "-" + TimeUtils.millis2String(endTime, "MM月dd日"));
        header.getTvTitle().setText(title);
        // Both header buttons leave the screen the same way, through onBackPressed.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_home_work.setLayoutManager(layoutManager);
        // Keeps load-more from firing when the rows do not fill the screen; showWorkList then
        // turns it on or off with the computed hasMore.
        refresh_layout.setEnableLoadMoreWhenContentNotFull(false);
        refresh_layout.setOnRefreshListener(refreshLayout -> refresh());
        refresh_layout.setOnLoadMoreListener(refreshLayout -> loadMore());
        // The cache is keyed by package id, so each package keeps its own last first page.
        HomeworkListResponse cacheData = DiskCacheManager.getInstance().getCacheData(HomeworkListResponse.class, workPackageId);
        // page is still FIRST_PAGE here, so the cached response replaces the list and is written
        // back to the cache; page then moves to 2 until refresh() resets it.
        if (cacheData != null) showWorkList(cacheData);
        // Runs after the cache is shown so the screen is filled at once and then replaced by the
        // server's page one.
        refresh();


    }

    /**
     * Asks for the page held in page; if a request is already out, the load-more indicator is
     * closed at once so it does not spin with no request of its own.
     */
    private void loadMore() {
        if (isRequestPending()) {
            refresh_layout.finishLoadMore();
            return;
        }
        getWorkList();
    }

    /**
     * A request counts as pending only while the presenter is still attached; once it has
     * detached, the flag is ignored and a new request may start.
     */
    private boolean isRequestPending() {
        return requesting && presenter != null && !presenter.isDetached();
    }

    /**
     * Resets to page one before asking, so the reply replaces the whole list; when a request is
     * already out the refresh indicator is simply closed.
     */
    private void refresh() {
        if (isRequestPending()) {
            refresh_layout.finishRefresh();
            return;
        }
        page = FIRST_PAGE;
        getWorkList();
    }

    /**
     * Merges one response into the list, updates the load-more state, the empty view and the
     * adapter; does nothing unless the response is OK and has data.
     */
    private void showWorkList(HomeworkListResponse response) {
        if (response.isOK() && response.getData() != null) {
            List<HomeworkListResponse.DataBeanX.DataBean> dataBeans = response.getData().getData();
            boolean isAppend = true;
            // Page one replaces the list and is saved to the disk cache; any later page is
            // appended.
            if (page == FIRST_PAGE) {
                //保存缓存
                isAppend = false;
                DiskCacheManager.getInstance().saveCacheData(response, workPackageId);
            }
            // Advanced before the rows are merged, so the next loadMore asks for the page after
            // this one.
            page += 1;
            if (mHomeworkList == null) {
                mHomeworkList = new ArrayList<>();
            }
            if (!isAppend) {
                mHomeworkList.clear();
            }
            if (dataBeans != null) {
                // A null row list still counts as a successful page: nothing is added and realSize
                // below is 0.
                mHomeworkList.addAll(dataBeans);
            }
            int realSize = CollectionUtil.size(dataBeans);
            // More pages are assumed if this page was full, or if the server total is above what
            // is held and this page was not empty. Example: realSize 4, total 14, held 14 gives
            // false; realSize 4, total 30, held 14 gives true; realSize 0 always gives false.
            boolean hasMore = ((realSize >= PAGE_SIZE) || (response.getData().getTotalCount() > mHomeworkList.size() && realSize > 0));
            refresh_layout.setEnableLoadMore(hasMore);
            // The empty view shows only when the merged list, not just this page, has no rows.
            ll_no_home_work.setVisibility(CollectionUtil.isEmpty(mHomeworkList) ? View.VISIBLE : View.GONE);
            if (clickLister == null) {
                clickLister = new HomeWorkItemClickListerImpl(getContext(), 1);
            }
            if (mHomeworkListAdapter == null) {
                // The footer is shown when there is nothing more to load; the response time is
                // handed to the adapter with the rows.
                mHomeworkListAdapter = new WorkPackDetailAdapter(mHomeworkList, getContext(), !hasMore, response.getTime());
                mHomeworkListAdapter.setOnItemClickListener(clickLister);
                rv_home_work.setAdapter(mHomeworkListAdapter);
                rv_home_work.addItemDecoration(new StickyHeadersDecoration(mHomeworkListAdapter));
            } else {
                // Later responses hand the same list back with the new response time, update the
                // footer and redraw every row.
                mHomeworkListAdapter.setHomeWorkBeans(mHomeworkList, response.getTime());
                mHomeworkListAdapter.setmIsShowFooter(!hasMore);
                mHomeworkListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Makes a new presenter if the old one is gone or detached, marks the request as out, then
     * asks for the current page with PAGE_SIZE rows.
     */
    private void getWorkList() {
        if (presenter == null || presenter.isDetached()) presenter = new GetWorkListPresenter(this);
        requesting = true;
        presenter.getWorkList(this, workPackageId, page, PAGE_SIZE);
    }

    @Override
    public void onGetWorkDetailStart() {

    }

    /**
     * Closes whichever indicator is active, since the same callbacks serve both refresh and
     * load-more requests.
     */
    private void stopRefreshing() {
        if (refresh_layout.isRefreshing()) refresh_layout.finishRefresh();
        if (refresh_layout.isLoading()) refresh_layout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event handler runs on this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the pending flag first so the next refresh or load-more is allowed whatever this
     * response holds.
     */
    @Override
    public void onGetWorkDetailReturned(HomeworkListResponse response) {
        requesting = false;
        stopRefreshing();
        if (response.isOK()) {
            showWorkList(response);
        } else {
            // A response that is not OK leaves the list and page unchanged and only shows the
            // server message.
            ToastHelper.showCommonToast(getContext(), response.msg);
        }
    }

    /**
     * Failures keep the current list and page, so the next loadMore asks for the same page again.
     */
    @Override
    public void onGetWorkDetailError(ApiException error) {
        requesting = false;
        stopRefreshing();
        ToastHelper.showCommonToast(WorkPackgeDetailListActivity.this, error.getDisplayMessage());

    }

    /**
     * EventBus picks subscribers by the posted class, and generic arguments are erased, so every
     * UpdateHomeworkEvent reaches every UpdateHomeworkEvent handler here; each one filters on the
     * event code. This one takes code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRapidCalcCompetitionItemStatusEvent(UpdateHomeworkEvent event) {
        if (event.event == 2) {
            //检验数据子类型
            if (!(event.data instanceof RapidCalcCompetitionHomeWorkInfo))
                return;
            if (CollectionUtil.isEmpty(mHomeworkList))
                return;
            RapidCalcCompetitionHomeWorkInfo data = (RapidCalcCompetitionHomeWorkInfo) event.data;
            // index counts rows passed; if no work id matches, the loop ends with index equal to
            // the list size and the method returns below.
            int index = 0;
            for (HomeworkListResponse.DataBeanX.DataBean item : mHomeworkList) {
                if (item.getWorkid().equals(data.getHomeWorkId())) {
                    // Only a successful commit changes the row; any other status leaves the fields
                    // as they were, but the matched row is still redrawn.
                    if (data.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        item.setIssubmit(true);
                        item.setRightrate(data.getScore());
                    }
                    break;
                }
                index++;
            }
            if (index >= mHomeworkList.size())
                return;
            if (mHomeworkListAdapter != null) {
                // Notified without a payload, so the whole row is rebound, unlike the other
                // handlers, which pass "statusChanged".
                mHomeworkListAdapter.notifyItemChanged(index);
            }
        }

    }

    /**            -------------------更新-----每日作业 开始-----------------              */


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateColorfulWorkItemStatusEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {


        // Handles code 3; the data is read as ColorfulHomeWork, so code 3 events must carry that
        // type.
        if (event != null && event.event == 3) {
            if (CollectionUtil.isEmpty(mHomeworkList))
                return;
            ColorfulHomeWork data = event.data;
            if (data == null)
                return;
            String homeWorkId = data.getHomeWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                String localId = mHomeworkList.get(j).getWorkid();
                if (TextUtils.equals(homeWorkId, localId)) {
                    HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);

                    // A failed commit marks the row not submitted; a successful one also clears
                    // the returned flag. Other statuses change nothing, yet the row is still
                    // redrawn.
                    if (data.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                        homeworkDataBeanX.setIssubmit(false);
                    } else if (data.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setIssubmit(true);
                    }
                    i = j;
                    break;
                }
            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }


    /**----------------------更新------常规练习--------------------------- */


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSynchronousExerciseHomeWorkItemStatusEvent(UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo> event) {

        // Handles code 5; failed, in-progress and waiting statuses all put the row back to not
        // submitted and not returned.
        if (event != null && event.event == 5) {
            if (CollectionUtil.isEmpty(mHomeworkList))
                return;
            SynchronousExerciseDoWorkSubmitInfo data = event.data;
            String homeWorkId = data.getHomeWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                String localId = mHomeworkList.get(j).getWorkid();
                if (TextUtils.equals(homeWorkId, localId)) {
                    HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);

                    if (data.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL
                            || data.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING
                            || data.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                        homeworkDataBeanX.setIssubmit(false);
                        homeworkDataBeanX.setBackflag(false);
                    } else if (data.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        homeworkDataBeanX.setIssubmit(true);
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setRightrate(data.getRightRate());
                    }
                    i = j;
                    break;
                }
            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    /**
     * Copies the submit flag from the event to the first row with the same work id, skipping null
     * rows; this handler makes no adapter call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRapidCalcCompetitionReportOffEvent(RapidCalcCompetitionReportOffEvent event) {

        if (CollectionUtil.isEmpty(mHomeworkList))
            return;
        String workid = event.getWorkId();
        boolean issubmit = event.isIssubmit();
        int size = CollectionUtil.size(mHomeworkList);
        for (int i = 0; i < size; i++) {
            HomeworkListResponse.DataBeanX.DataBean dataBean = mHomeworkList.get(i);
            if (dataBean != null) {
                if (TextUtils.equals(workid, dataBean.getWorkid())) {
                    dataBean.setIssubmit(issubmit);
                    break;
                }
            }
        }

    }

    //日常HomeWork列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkListStatusChanged(UpdateHomeworkEvent event) {
        // Runs for every UpdateHomeworkEvent but acts only on codes 4 and 1; pos stays -1 for any
        // other code, so nothing is redrawn.
        if (CollectionUtil.isEmpty(mHomeworkList))
            return;
        if (event == null)
            return;

        int pos = -1;

        // Code 4 carries an H5HwStatusChangeEvent; only status value 2 marks the row submitted
        // with the event's right rate, while the matched row is redrawn in any case.
        if (event.event == 4) {
            H5HwStatusChangeEvent data = (H5HwStatusChangeEvent) event.data;
            String hwId = data.getHwId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(hwId, mHomeworkList.get(i).getWorkid())) {
                    HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(i);
                    if (data.getHwStatus() == 2) {
                        homeworkDataBeanX.setIssubmit(true);
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setRightrate(data.getHwRightRate());
                    }
                    pos = i;
                    break;
                }
            }
        } else if (event.event == 1) {
            //口算类型
            if (!(event.data instanceof RapidCalcHomework))
                return;
            RapidCalcHomework rapidCalcHomework = (RapidCalcHomework) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(rapidCalcHomework.getHomeworkId(), mHomeworkList.get(i).getWorkid())) {
                    HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(i);
                    // Only a submitted status changes the row; its correct rate becomes the row's
                    // right rate.
                    if (rapidCalcHomework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMITTED) {
                        homeworkDataBeanX.setIssubmit(true);
                        homeworkDataBeanX.setRightrate(rapidCalcHomework.getCorrectRate());
                    }
                    pos = i;
                    break;
                }
            }
        }
        // pos is -1 when nothing matched or the code was not handled, which this check turns into
        // a no-op.
        if (pos < mHomeworkList.size() && pos >= 0) {
            if (mHomeworkListAdapter != null) {
                mHomeworkListAdapter.notifyItemChanged(pos, "statusChanged");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> event) {


        // Handles code 6; only a successful commit changes the row, and a match with any other
        // status just stops the search.
        if (event != null && event.event == 6) {
            ChineseSpeechHomeWork data = event.data;
            String homeWorkId = data.getHomeWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                String localId = mHomeworkList.get(j).getWorkid();
                if (TextUtils.equals(homeWorkId, localId)) {
                    if (data.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setIssubmit(true);
                        // Speech work stores the score in totalscore, not in the right rate used
                        // by the exercise handlers.
                        homeworkDataBeanX.setTotalscore(data.getScore());
                        i = j;
                        if (i >= 0) {

                            if (mHomeworkListAdapter != null) {
                                mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                            }
                        }
                        // After the row is redrawn, opens the homework or its report for this row
                        // from its type, id, title, teacher and subject, so a successful commit
                        // also leads on to the next screen.
                        HomeworkJumpUtil.jumpHomeworkOrReport(_this(), homeworkDataBeanX.getWorktype(),
                                true, homeworkDataBeanX.getWorkid(), homeworkDataBeanX.getTitle(), homeworkDataBeanX.getTeachername(), false, false, homeworkDataBeanX.getSubjectcode(), false);

                    }
                    break;
                }

            }


        }

    }

    /**------------------英语------------------- */


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSpeechWorkItemStatusEvent(UpdateHomeworkEvent<EnglishClassPreviewHomeworkInfo> event) {


        // Handles code 7; a failed commit marks the row not submitted, a successful one records
        // the score, and the matched row is redrawn for any status.
        if (event != null && event.event == 7) {
            EnglishClassPreviewHomeworkInfo data = event.data;
            String homeWorkId = data.getHomeWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                String localId = mHomeworkList.get(j).getWorkid();
                if (TextUtils.equals(homeWorkId, localId)) {
                    HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = null;
                    if (data.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                        homeworkDataBeanX = mHomeworkList.get(j);
                        homeworkDataBeanX.setIssubmit(false);
                    } else if (data.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        homeworkDataBeanX = mHomeworkList.get(j);
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setIssubmit(true);
                        homeworkDataBeanX.setTotalscore(data.getScore());
                    }
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEnglishIntensiveTrainingWorkItemStatusEvent(UpdateHomeworkEvent<EnglishIntensiveTrainingHomeWorkInfo> event) {


        // Handles code 8; like code 6, only a successful commit updates the row, redraws it and
        // then opens the homework or report.
        if (event != null && event.event == 8) {
            EnglishIntensiveTrainingHomeWorkInfo data = event.data;
            String homeWorkId = data.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                String localId = mHomeworkList.get(j).getWorkid();
                if (TextUtils.equals(homeWorkId, localId)) {
                    if (data.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                        homeworkDataBeanX.setBackflag(false);
                        homeworkDataBeanX.setIssubmit(true);
                        homeworkDataBeanX.setTotalscore(data.getScore());
                        int index = j;
                        if (index >= 0) {
                            if (mHomeworkListAdapter != null) {
                                mHomeworkListAdapter.notifyItemChanged(index, "statusChanged");
                            }
                        }
                        HomeworkJumpUtil.jumpHomeworkOrReport(_this(), homeworkDataBeanX.getWorktype(),
                                true, homeworkDataBeanX.getWorkid(), homeworkDataBeanX.getTitle(), homeworkDataBeanX.getTeachername(), false, false, homeworkDataBeanX.getSubjectcode(), false);


                    }
                    break;
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReDoColorfulWorkItemStatusEvent(UpdateHomeworkEvent event) {

        // Handles code 9, a redo: clears the score and submit flag and marks the row returned with
        // back-flag type 2.
        if (event != null && event.event == 9) {
            String workId = event.getWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setTotalscore(0);
                    homeworkDataBeanX.setIssubmit(false);
                    homeworkDataBeanX.setBackflag(true);
                    //1是班级退回
                    homeworkDataBeanX.setBackFlagType(2);
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackDoColorfulWorkItemStatusEvent(UpdateHomeworkEvent event) {

        // Handles code 10, the same reset as code 9 but with back-flag type 1.
        if (event != null && event.event == 10) {
            String workId = event.getWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setTotalscore(0);
                    homeworkDataBeanX.setIssubmit(false);
                    homeworkDataBeanX.setBackflag(true);
                    //1是班级退回
                    homeworkDataBeanX.setBackFlagType(1);
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAnswerCardFinshEvent(UpdateHomeworkEvent<SubmitWorkResponse> event) {

        // Handles code 11, an answer-card submit; the row becomes submitted and not returned, and
        // its rates come from the response data.
        if (event != null && event.event == 11) {
            String workId = event.getWorkId();
            SubmitWorkResponse response = event.data;
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);
                    homeworkDataBeanX.setBackflag(false);
                    SubmitWorkResponse.DataBean dataBean = response.getData();

                    // Missing response data sets both rates to 0, but the revise status is only
                    // written when data is present, so the old value stays otherwise.
                    homeworkDataBeanX.setRightrate(dataBean == null ? 0 : dataBean.getRightRate());
                    homeworkDataBeanX.setReviserightrate(dataBean == null ? 0 : dataBean.getReviseRightRate());
                    if (dataBean != null) {
                        homeworkDataBeanX.setRevisestatus(dataBean.getReviseStatus());
                    }


                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }


    /***  ----------------------新口算---------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewRapidCalcSubmitFinish(UpdateHomeworkEvent<Double> event) {

        // Handles code 12, where the event data is the right rate itself as a Double.
        if (event != null && event.event == 12) {
            String workId = event.getWorkId();
            int pos = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);
                    homeworkDataBeanX.setRightrate(event.data);
                    pos = j;
                    break;
                }

            }
            if (pos >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(pos, "statusChanged");
                }
            }

        }
    }

    /**个性化------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitPersonalizedExerciseFinishEvent(UpdateHomeworkEvent<PersonalizedExerciseSubmitResponse> event) {

        // Handles code 14; the row becomes submitted with the response's right rate, or 0 when the
        // response has no data; the returned flag is left as it was.
        if (event != null && event.event == 14) {
            String workId = event.getWorkId();
            PersonalizedExerciseSubmitResponse response = event.data;
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);
                    PersonalizedExerciseSubmitResponse.DataBean dataBean = response.getData();
                    homeworkDataBeanX.setRightrate(dataBean == null ? 0 : dataBean.getRightRate());
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    /**互动练习-----------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitInteractExerciseFinishEvent(UpdateHomeworkEvent<InteractExerciseSubmitResponse> event) {

        // Handles code 13 in the same way as code 14, with the interact-exercise response type.
        if (event != null && event.event == 13) {
            String workId = event.getWorkId();
            InteractExerciseSubmitResponse response = event.data;
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);
                    InteractExerciseSubmitResponse.DataBean dataBean = response.getData();
                    homeworkDataBeanX.setRightrate(dataBean == null ? 0 : dataBean.getRightRate());
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }


    /**-------------------新---- 使用方式 */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChinesSynchronousExerciseFinishEvent(UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse> event) {

        // Handles code 15; unlike codes 13 and 14 it also clears the returned flag.
        if (event != null && event.event == 15) {
            String workId = event.getWorkId();
            ChinesSynchronousExerciseSubmitResponse response = event.data;
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);
                    homeworkDataBeanX.setBackflag(false);
                    ChinesSynchronousExerciseSubmitResponse.DataBean dataBean = response.getData();
                    homeworkDataBeanX.setRightrate(dataBean == null ? 0 : dataBean.getRightRate());
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    /**听写----------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDictationSubmitFinish(UpdateHomeworkEvent<Boolean> event) {

        // Handles code 16 and sets level to -1. The same code also reaches
        // onReportDictationSucEvent below, so both handlers run for each such event.
        if (event != null && event.event == 16) {
            String workId = event.getWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(true);

                    homeworkDataBeanX.setLevel(-1);
                    i = j;
                    break;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedoDictationHomework(UpdateHomeworkEvent event) {
        if (event == null)
            return;
        // Handles code 17; the loop has no break, so every row with this work id is marked
        // returned with type 2, and i ends on the last match, which is the only row redrawn.
        if (event.event == 17) {
            String workId = event.getWorkId();
            int i = -1;
            int size = CollectionUtil.size(mHomeworkList);
            for (int j = 0; j < size; j++) {
                HomeworkListResponse.DataBeanX.DataBean homeworkDataBeanX = mHomeworkList.get(j);
                String localId = homeworkDataBeanX.getWorkid();
                if (TextUtils.equals(workId, localId)) {
                    homeworkDataBeanX.setIssubmit(false);
                    homeworkDataBeanX.setBackflag(true);
                    //1是班级退回
                    homeworkDataBeanX.setBackFlagType(2);
                    i = j;
                }

            }
            if (i >= 0) {
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportDictationSucEvent(UpdateHomeworkEvent<Boolean> event) {
        // Also handles code 16: when the data is true it starts the layout's refresh, which runs
        // the refresh listener set in initView and reloads page one, replacing the list.
        if (event != null && event.event == 16) {
            boolean success = event.data;
            if (success) {
                refresh_layout.autoRefresh();
            }
        }
    }

    /**     ----------------------@@@@@@@@------更新结束-------
     *                                           @@@@@@@@          */


}
