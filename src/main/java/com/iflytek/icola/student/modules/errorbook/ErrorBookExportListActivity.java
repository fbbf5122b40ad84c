/*
 * Shows the student's paged list of exported error-question records, lets them open a finished
 * record or ask for a failed one to be generated again, and offers an edit mode for selecting and
 * deleting records. Loading goes from getPrintRecordList through PrintRecordListPresenter into the
 * onPrintRecordList callbacks, which merge each page into mDataBeans using the last record id as a
 * cursor. Delete and regenerate requests run through their own presenters, and their callbacks
 * change mDataBeans in place. mDataBeans is shared state: the adapter renders it, and each bean's
 * edit and select flags drive both the checkbox UI and which ids are sent for deletion. Edit mode
 * turns off refresh and load-more so the list is not replaced while rows are selected.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.ActivityUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.db.entity.ExportErrorQueDetailEntity;
import com.iflytek.icola.module_user_student.db.table_manager.ExportErrorQuesDetailEntityManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.adapter.PrintRecordListAdapter;
import com.iflytek.icola.student.modules.errorbook.iview.IDeleteRecordView;
import com.iflytek.icola.student.modules.errorbook.iview.IPrintRecordListView;
import com.iflytek.icola.student.modules.errorbook.iview.IReCreatedView;
import com.iflytek.icola.student.modules.errorbook.presenter.DelRecordPresenter;
import com.iflytek.icola.student.modules.errorbook.presenter.PrintRecordListPresenter;
import com.iflytek.icola.student.modules.errorbook.presenter.ReCreatedPresenter;
import com.iflytek.icola.student.modules.errorbook.response.response.DeleteRecordResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.ReCreatedResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Describe: 错题导出列表界面
 */
public class ErrorBookExportListActivity extends StudentBaseMvpActivity implements View.OnClickListener, IPrintRecordListView, IDeleteRecordView, IReCreatedView {
    //无编辑模式
    private static final int PATTERN_NO_EDIT = 0;
    //编辑模式
    private static final int PATTERN_EDIT = 1;
    /**
     * Decides what the back button does. mIsEdit is what drives visibility and the bean flags, so
     * editExportList, exitEdit and removeFromList must keep the two in step.
     */
    private int mCurrentPattern = PATTERN_NO_EDIT;
    private View mFrameSetting;
    private View mFrameAdd;
    private View mReBottomContainer;
    private View mReBottomLine;
    private ImageView mIvSelect;
    private RecyclerView mRcvErrorExportResult;
    /**
     * Mirrors the select-all icon. selectAll flips it, and updateViewStatus recomputes it after a
     * single row is toggled.
     */
    private boolean mIsSelectAll = false;
    private boolean mIsEdit = false;
    private PrintRecordListPresenter mPrintRecordListPresenter;
    /**
     * Holds the pages loaded so far and is created lazily on the first successful response. The
     * adapter receives this same list, so removing or editing items here changes what it shows.
     */
    private List<PrintRecordListResponse.DataBean> mDataBeans;
    private PrintRecordListAdapter mPrintRecordListAdapter;
    private View mEmptyContainer;
    /**
     * A page shorter than this means there are no more pages. If 20 records come back, load-more
     * stays enabled; if 7 come back, it is turned off.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Cursor sent with each request: the record id of the last loaded item, or 0 for the first
     * page. A refresh and a returned export reset it to 0.
     */
    private int mLastId;
    /**
     * When true, the next response is appended; when false, it replaces the list. Only a refresh
     * or a returned export sets it back to false.
     */
    private boolean mIsLoadMore = false;
    private SmartRefreshLayout mRefreshLayout;
    private DelRecordPresenter mDelRecordPresenter;
    private InternalLoadingWidget mInternalLoadingWidget;
    //是否可以分页加载
    private boolean mIsCanLoadMore;
    private ReCreatedPresenter mReCreatedPresenter;
    /**
     * Id of the record whose regeneration is in flight, or -1 when none is. onReCreatedReturned
     * reads it to find the row to update.
     */
    private int mRecordId = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ErrorBookExportListActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_error_book_export_list;
    }

    @Override
    public void initView() {
        View vLeft = $(R.id.v_left);
        mFrameSetting = $(R.id.frame_edit);
        mFrameAdd = $(R.id.frame_add);
        mReBottomContainer = $(R.id.re_bottom_container);
        mReBottomLine = $(R.id.view_bottom_line);
        View reSelectAll = $(R.id.re_select_all);
        View tvDelete = $(R.id.tv_delete);

        mIvSelect = $(R.id.iv_select);
        mRcvErrorExportResult = $(R.id.rcv_error_export_result);
        mEmptyContainer = $(R.id.ll_empty);
        mInternalLoadingWidget = $(R.id.loading_container);
        mRefreshLayout = $(R.id.refresh_layout);
        // The retry button reloads from the current cursor rather than from the first page.
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getPrintRecordList(mLastId);
            }
        });
        // Both handlers set mIsLoadMore before requesting, because onPrintRecordListReturned reads
        // it to decide between appending and replacing.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mIsLoadMore = true;
                getPrintRecordList(mLastId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLastId = 0;
                mIsLoadMore = false;
                getPrintRecordList(mLastId);
            }
        });

        vLeft.setOnClickListener(this);
        mFrameSetting.setOnClickListener(this);
        mFrameAdd.setOnClickListener(this);

        reSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // First load; mLastId is still its default of 0 here, so the first page is requested.
        getPrintRecordList(mLastId);
    }

    @Override
    public void initData() {

    }

    /**
     * Tells a pull gesture apart from a plain load, so that only one progress indicator is shown.
     */
    private boolean isRefreshingOrLoadMore() {
        return mRefreshLayout.isRefreshing() || mRefreshLayout.isLoading();
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取导出记录列表
     */
    private void getPrintRecordList(int lastId) {
        // A detached presenter is replaced so the request is always delivered to this activity.
        if (mPrintRecordListPresenter == null || mPrintRecordListPresenter.isDetached()) {
            mPrintRecordListPresenter = new PrintRecordListPresenter(this);
        }
        mPrintRecordListPresenter.getPrintRecordList(_this(), lastId, PAGE_SIZE);
    }

    @Override
    public void onPrintRecordListStart() {
        // While the refresh header is already spinning, the full-screen loading widget is not
        // shown as well.
        if (!isRefreshingOrLoadMore()) {
            mInternalLoadingWidget.showLoading(R.string.loading_hint);
        }
    }

    @Override
    public void onPrintRecordListReturned(PrintRecordListResponse response) {
        // The header is stopped before the response is checked, so it does not keep spinning after
        // a failure.
        if (isRefreshingOrLoadMore()) {
            stopRefreshing();
        }
        hideProgress();
        if (!response.isOK()) {
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            }
            mInternalLoadingWidget.showError(R.string.loading_failed);
            return;
        }
        mInternalLoadingWidget.hide();
        List<PrintRecordListResponse.DataBean> printDataBeans = response.getData();
        int size = CollectionUtil.size(printDataBeans);
        // Load-more is enabled only when this page was full.
        mIsCanLoadMore = size >= PAGE_SIZE;
        mRefreshLayout.setEnableLoadMore(mIsCanLoadMore);
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        // A refresh or first load discards the old rows; a load-more keeps them and appends.
        if (!mIsLoadMore) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(printDataBeans);
        boolean isEmpty = CollectionUtil.isEmpty(mDataBeans);
        mEmptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mFrameSetting.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        if(!isEmpty){
            // The new cursor is the id of the last row. For example, if a page ends with record id
            // 57, the next load-more passes 57 as lastId.
            mLastId = mDataBeans.get(CollectionUtil.size(mDataBeans) - 1).getRecordId();
        }

        // The adapter is built once and then given the updated list on later pages.
        if (mPrintRecordListAdapter == null) {
            mPrintRecordListAdapter = new PrintRecordListAdapter(_this(), mDataBeans);
        } else {
            mPrintRecordListAdapter.updateData(_this(), mDataBeans);
        }

        for (int i = 0; i < mDataBeans.size(); i++) {
            MyLogUtil.d("errorStatus list", mDataBeans.get(i).getRecordStatus()+"recordStatus 状态; "+mDataBeans.get(i).getRecordId()+" :id");
        }

        // The adapter and its callback are set again on every response. The callback reads the
        // mDataBeans field, so it always sees the current list.
        mRcvErrorExportResult.setAdapter(mPrintRecordListAdapter);
        mPrintRecordListAdapter.notifyDataSetChanged();
        mPrintRecordListAdapter.setCallBack(new PrintRecordListAdapter.OnClickCallBack() {
            @Override
            public void clickItem(int position) {
                // Taps are ignored in edit mode. A record with status 2 opens its detail screen,
                // status -1 asks for it to be generated again, and any other status does nothing.
                if(mIsEdit){
                    return;
                }
                if(CollectionUtil.isEmpty(mDataBeans)){
                    return;
                }
                PrintRecordListResponse.DataBean dataBean = mDataBeans.get(position);
                if(dataBean == null){
                    return;
                }
                int recordStatus = dataBean.getRecordStatus();
                if(recordStatus == 2){
                    ErrorQuesExportDetailActivity.start(_this(),dataBean.getRecordId(),dataBean.getSubjectCode(),dataBean.getRecordTitle(),dataBean.getRecordSize(),dataBean.getRecordUrl());
                }else if(recordStatus == -1){
                    createAgain(dataBean.getRecordId());
                }
            }

            @Override
            public void setSelect(int position) {
                if (CollectionUtil.isEmpty(mDataBeans)) {
                    return;
                }
                // Flips this row's selection, then recounts so the select-all icon follows. The
                // "viewStatus" payload reaches the adapter's bind as a partial-update hint.
                PrintRecordListResponse.DataBean printRecordListResponse = mDataBeans.get(position);
                printRecordListResponse.setSelect(!printRecordListResponse.isSelect());
                updateViewStatus();
                if (null != mPrintRecordListAdapter) {
                    mPrintRecordListAdapter.notifyItemChanged(position, "viewStatus");
                }
            }
        });
    }

    @Override
    public void onPrintRecordListError(ApiException e) {
        // Same cleanup as the failure branch of onPrintRecordListReturned, but the message comes
        // from the exception.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        if (isRefreshingOrLoadMore()) {
            stopRefreshing();
        }
        hideProgress();
        mInternalLoadingWidget.showError(R.string.loading_failed);
    }

    private void updateViewStatus() {
        int size = CollectionUtil.size(mDataBeans);
        int count = 0;
        for (int i = 0; i < size; i++) {
            PrintRecordListResponse.DataBean bean = mDataBeans.get(i);
            if (bean.isSelect()) {
                count++;
            }
        }
        // Select-all is on only when every row is selected. With 3 of 3 selected the icon turns
        // on; with 2 of 3 it turns off.
        mIsSelectAll = count == size;
        mIvSelect.setSelected(mIsSelectAll);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the activity is destroyed are dropped before any views are
        // touched.
        if(ActivityUtils.isActivityDestroy(this)){
            return;
        }
        int id = v.getId();
        if (id == R.id.v_left) {
            cancelOrExit();
        } else if (id == R.id.frame_edit) {
            editExportList();
        } else if (id == R.id.frame_add) {
            addErrorExport();
        } else if (id == R.id.re_select_all) {
            selectAll();
        } else if (id == R.id.tv_delete) {
            delete();
        }
    }

    private void cancelOrExit() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (mCurrentPattern == PATTERN_NO_EDIT) {
            super.onBackPressed();
        } else if (mCurrentPattern == PATTERN_EDIT) {
            //退出编辑模式
            exitEdit();
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEdit() {
        // modifyData toggles mIsEdit, so this relies on mIsEdit being true when called. Load-more
        // is restored from the last page's size, not simply turned on.
        mCurrentPattern = PATTERN_NO_EDIT;
        mIsSelectAll = false;
        mIvSelect.setSelected(mIsSelectAll);
        modifyData();
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(mIsCanLoadMore);
    }

    /**
     * 修改数据
     */
    private void modifyData() {
        // With an empty list nothing is toggled, so mIsEdit and the bean flags stay as they were,
        // even though the caller has already changed mCurrentPattern.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            return;
        }
        // Every row gets the new edit flag and its selection cleared, so entering or leaving edit
        // mode always starts with nothing selected.
        mIsEdit = !mIsEdit;
        setViewIsVisible();
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            PrintRecordListResponse.DataBean bean = mDataBeans.get(i);
            bean.setEdit(mIsEdit);
            bean.setSelect(false);
        }
        if (mPrintRecordListAdapter != null) {
            // Rebinds every row with the "viewStatus" payload so checkboxes appear or disappear
            // without a full data reset.
            mPrintRecordListAdapter.notifyItemRangeChanged(0, size, "viewStatus");
        }
    }

    /**
     * 设置显隐
     */
    private void setViewIsVisible() {
        // In edit mode the bottom delete bar and its divider show, and the top edit and add
        // buttons hide; outside edit mode it is the reverse.
        mReBottomContainer.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        mReBottomLine.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        mFrameSetting.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);
        mFrameAdd.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加错题导出
     */
    private void addErrorExport() {
        // Started for a result; the reply is handled in onActivityResult, which reloads the list.
        AddErrorQuesExportActivity.startForResult(_this());
    }

    /**
     * 编辑导出列表
     */
    private void editExportList() {
        // mCurrentPattern is set before modifyData, which flips mIsEdit to true. Refresh and
        // load-more are then both disabled.
        mCurrentPattern = PATTERN_EDIT;
        modifyData();
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 全选
     */
    private void selectAll() {
        if (CollectionUtil.isEmpty(mDataBeans)) {
            return;
        }
        // Flips the shared flag and copies it to every row, so a second tap clears all selections.
        mIsSelectAll = !mIsSelectAll;
        mIvSelect.setSelected(mIsSelectAll);
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            PrintRecordListResponse.DataBean bean = mDataBeans.get(i);
            bean.setSelect(mIsSelectAll);
        }
        if (mPrintRecordListAdapter != null) {
            mPrintRecordListAdapter.notifyItemRangeChanged(0, size, "viewStatus");
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // Sends the selected ids as a JSON array. With nothing selected, the request still goes
        // out carrying an empty array.
        if (mDelRecordPresenter == null || mDelRecordPresenter.isDetached()) {
            mDelRecordPresenter = new DelRecordPresenter(this);
        }
        mDelRecordPresenter.delRecord(_this(), getRecordIds());
    }

    /**
     * 获取记录ID,0或多个
     */
    private String getRecordIds() {
        // For example, if the records with ids 12 and 30 are selected, this returns "[12,30]"; an
        // empty or missing list gives "[]".
        JSONArray jsonArray = new JSONArray();
        if (CollectionUtil.isEmpty(mDataBeans)) {
            return jsonArray.toString();
        }
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            PrintRecordListResponse.DataBean bean = mDataBeans.get(i);
            if (bean.isSelect()) {
                jsonArray.put(bean.getRecordId());
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void onDeleteRecordStart() {
        showDefaultLoadingDialog(R.string.student_delete_loading);
    }

    @Override
    public void onDeleteRecordReturned(DeleteRecordResponse response) {
        // Rows are removed locally only after the server reports success; on failure the list and
        // selections are left unchanged.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_delete_fail));
            return;
        }
        removeFromList();
        ToastHelper.showCommonToast(_this(), getString(R.string.student_delete_success));
    }

    @Override
    public void onDeleteRecordError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), getString(R.string.student_delete_fail));
    }

    private String queryLocalDownloadFile(int recordId){
        // Looks up the local download record for this id and returns its file path, or null when
        // no such record is stored.
        ExportErrorQueDetailEntity entity = ExportErrorQuesDetailEntityManager.getInstance(_this()).getExportErrorQueDetailEntity(recordId);
        if(entity == null){
            return null;
        }
        return entity.getDownloadFilePath();
    }

    private void removeFromList() {
        if (CollectionUtil.isEmpty(mDataBeans)) {
            return;
        }
        int size = CollectionUtil.size(mDataBeans);
        // Removes through the iterator so the list can be changed while it is walked. Each deleted
        // record's downloaded file is deleted too.
        Iterator<PrintRecordListResponse.DataBean> iterator = mDataBeans.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            PrintRecordListResponse.DataBean bean = iterator.next();
            if (bean.isSelect()) {
                iterator.remove();
                //删除对应的文件
                String filePath = queryLocalDownloadFile(bean.getRecordId());
                if(FileUtil.isFileExist(filePath)){
                    FileUtil.delete(filePath);
                }
                count++;
            }
        }
        boolean isEmpty = CollectionUtil.isEmpty(mDataBeans);
        mEmptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Refresh is turned back on once the list is empty, so the user can still pull to reload.
        if(isEmpty){
            mRefreshLayout.setEnableRefresh(true);
        }
        // When every row was deleted, edit mode is left here by hand, and 0 is PATTERN_NO_EDIT.
        // For example, deleting 5 of 5 rows resets the screen, while deleting 2 of 5 stays in edit
        // mode with 3 rows.
        if (size == count) {
            mFrameAdd.setVisibility(View.VISIBLE);
            mFrameSetting.setVisibility(View.GONE);
            mReBottomContainer.setVisibility(View.GONE);
            mReBottomLine.setVisibility(View.GONE);
            mIsSelectAll = !mIsSelectAll;
            mIvSelect.setSelected(mIsSelectAll);
            mCurrentPattern = 0;
            mIsEdit = false;
        }
        if (mPrintRecordListAdapter != null) {
            mPrintRecordListAdapter.notifyDataSetChanged();
        }
    }

    private void createAgain(int recordId){
        // Stored before the request because onReCreatedReturned needs it to find the matching row.
        mRecordId = recordId;
        if(mReCreatedPresenter == null || mReCreatedPresenter.isDetached()){
            mReCreatedPresenter = new ReCreatedPresenter(this);
        }
        mReCreatedPresenter.reCreated(_this(),recordId);
    }

    @Override
    public void onReCreatedStart() {

    }

    @Override
    public void onReCreatedReturned(ReCreatedResponse response) {
        // The server's message is shown when there is one; otherwise a default failure text is
        // shown.
        if(!response.isOK()){
            String msg = response.msg;
            if(!TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(_this(),msg);
            }else{
                ToastHelper.showCommonToast(_this(),getString(R.string.student_recreate_error_ques_fail));
            }
            return;
        }
        int size = CollectionUtil.size(mDataBeans);
        int selectPosition = -1;
        for (int i = 0; i < size; i++) {
            PrintRecordListResponse.DataBean dataBean = mDataBeans.get(i);
            if(dataBean == null){
                continue;
            }
            // The first row with the stored id is set to status 1. The whole range is then
            // rebound, not just that row.
            if(dataBean.getRecordId() == mRecordId){
                dataBean.setRecordStatus(1);
                selectPosition = i;
                break;
            }
        }
        if(selectPosition != -1 && mPrintRecordListAdapter != null){
            mPrintRecordListAdapter.notifyItemRangeChanged(0, size, "viewStatus");
        }
    }

    @Override
    public void onReCreatedError(ApiException e) {
        // Uses the same fallback as onReCreatedReturned: the exception's display message if
        // present, otherwise the default failure text.
        String msg = e.getDisplayMessage();
        if(!TextUtils.isEmpty(msg)){
            ToastHelper.showCommonToast(_this(),msg);
        }else{
            ToastHelper.showCommonToast(_this(),getString(R.string.student_recreate_error_ques_fail));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Only the code below triggers a reload from the
        // first page; every other result is ignored.
        switch (resultCode){
            // 导出成功
            case 10120:
                mLastId = 0;
                mIsLoadMore = false;
                showProgress("报告生成中，请稍等...");
                // The reload runs on the main thread 2000 ms later. Its response calls
                // hideProgress, which dismisses the message shown above.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPrintRecordList(mLastId);
                    }
                },2000);
                break;
            default:
                break;
        }
    }
}
