/*
 * Shows a student's rapid-calculation report items in a refreshable list and lets the student post
 * text, audio or image comments on them. The host supplies the data through updateItems or
 * addItem, which refill the list the adapter was bound to in initView, and also supplies the
 * refresh and load-more listeners. When the adapter's comment widget returns a request, text goes
 * straight to AddNewCommentPresenter, while audio or image content is uploaded first and the
 * uploaded path is sent instead. Presenter callbacks drive the loading dialog, turn error codes
 * into toasts and EventBus events, and on success post a locally built CommentBean. sl_refresh is
 * only assigned in initView, so the listener setters and finishLoading need initView to have run.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.MaxHeightRecyclerView;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.SingleStuRapidHomeworkDetailActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter.RapidCalcCorrectingReportAdapter;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentCalcDetailListFragment extends BaseMvpFragment implements IAddNewCommentView {
    private static final String EXTRA_WORK_TYPE = "extra_work_type";
    /**
     * The key string differs in form from the constant's name, so callers must use this exact key
     * when putting the work id into the arguments.
     */
    private static final String EXTRA_WORK_ID = "home_Work_id";
    SmartRefreshLayout sl_refresh;
    MaxHeightRecyclerView rv_content;
    EmptyView back_empty_view;
    private String mWorkId;
    private Context mContext;
    /**
     * The adapter is bound to this exact instance, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing stale data.
     */
    private List<ColorfulReportModel> mColorfulReportModels = new ArrayList<>();
    private RapidCalcCorrectingReportAdapter mStudentAnswerDetailAdapter;
    /**
     * The comment being replied to, as handed back by the comment widget; null means a new
     * top-level comment, which selects the "add" rather than "reply" strings and leaves the reply
     * fields empty.
     */
    private CommentBean mCommentBean;

    /**
     * Kept in a field because the upload and presenter callbacks run later and read the work id,
     * student id, type and content from it.
     */
    private AddNewCommentRequest mAddNewCommentRequest;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    private String mCurrentUserId;
    private int mWorkType;
    public static StudentCalcDetailListFragment newInstance(Bundle args) {
        StudentCalcDetailListFragment fragment = new StudentCalcDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RapidCalcCorrectingReportAdapter getmStudentAnswerDetailAdapter() {
        return mStudentAnswerDetailAdapter;
    }

    @Override
    public int layoutId() {
        return R.layout.student_ans_calc_detail_list;
    }

    @Override
    public void initData() {
        // With no arguments, mWorkId stays null and mWorkType stays 0.
        if (getArguments()!=null) {
            this.mWorkId = getArguments().getString(EXTRA_WORK_ID);
            mWorkType = getArguments().getInt(EXTRA_WORK_TYPE, 0);
        }

        // Any exception from the lookup is ignored, leaving mCurrentUserId null.
        try {
            mCurrentUserId = StudentModuleManager.getInstance().getCurrentUserId();
        } catch (Exception e) {

        }
    }

    @Override
    public void initView() {
        sl_refresh = (SmartRefreshLayout) $(R.id.sl_refresh);
        rv_content = (MaxHeightRecyclerView) $(R.id.rv_content);
        back_empty_view = (EmptyView) $(R.id.back_empty_view);

        mContext = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_content.setLayoutManager(layoutManager);

        // The adapter receives mWorkId as read in initData.
        mStudentAnswerDetailAdapter = new RapidCalcCorrectingReportAdapter(mContext, getFragmentManager(), mWorkId);
        // Binds the shared list, so later in-place changes show up after notifyDataSetChanged.
        mStudentAnswerDetailAdapter.bindAdapterData(mColorfulReportModels);
        rv_content.setAdapter(mStudentAnswerDetailAdapter);


        // A "tab" value of 0 turns load-more off; a missing key defaults to -1 and leaves it on.
        if (getArguments().getInt("tab",-1) == 0) {
            sl_refresh.setEnableLoadMore(false);
        }

        mStudentAnswerDetailAdapter.setOnItemClickListener(new RapidCalcCorrectingReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String title, boolean isReplay) {
                SingleStuRapidHomeworkDetailActivity.start(mContext,mWorkId,title);
            }

            @Override
            public void onTipsAudioStop() {

            }
        });

        mStudentAnswerDetailAdapter.setCommentContentListener(new ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener() {
            @Override
            public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
                // Stored before the null check, so even a null request updates which comment
                // counts as the reply target.
                mCommentBean = commentBean;
                // The presenter is created lazily and rebuilt if it has been detached from this
                // view.
                if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
                    mAddNewCommentPresenter = new AddNewCommentPresenter(StudentCalcDetailListFragment.this);
                }
                if (addNewCommentRequest == null) {
                    return;
                }
                mAddNewCommentRequest = addNewCommentRequest;
                // Type 1 sends the content as text directly; types 2 and 3 treat the content as a
                // local file to upload first; any other type sends nothing.
                if (mAddNewCommentRequest.getCommentType() == 1) {
                    mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
                } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) {
                    uploadAudioOrImage();
                }
            }

            @Override
            public void clickCancel() {

            }
        });


    }

    public void setOnRefreshLister(OnRefreshListener listener) {
        sl_refresh.setOnRefreshListener(listener);
    }

    public void setOnLoadingMoreLister(OnLoadMoreListener listener) {
        sl_refresh.setOnLoadMoreListener(listener);
    }

    /**
     * Both calls are made because the caller does not say which of refresh or load-more was in
     * progress.
     */
    public void finishLoading() {
        sl_refresh.finishRefresh();
        sl_refresh.finishLoadMore();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Uploads the single file named by the request content under the current user id; the loading
     * dialog opens when compression starts and, on success, stays open until onAddNewCommentSuc
     * dismisses it.
     */
    private void uploadAudioOrImage() {
        List<String> list = new ArrayList<>();

        list.add(mAddNewCommentRequest.getContent());

        CyxxUploadB cyxxUploadB = new CyxxUploadB(list, StudentModuleManager.getInstance().getCurrentUserId());

        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onStateChange(String s) {
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onSuccess(List<String> pathList) {
                // Only one path was uploaded, so the first returned path is the one that belongs
                // to it.
                mAddNewCommentRequest.setContent(pathList.get(0));
                // An empty display content is passed, so onAddNewCommentSuc shows the server's
                // fullPath; if that is empty too, the new comment's content ends up as "".
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onError(String msg) {
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }
        });
    }

    /**
     * Returns true when the code was handled here, so the caller skips its generic toast; each
     * handled case shows the server message.
     */
    private boolean handleSendCommentError(int code, String msg) {
        if (code == AddNewCommentResponse.ERROR_NO_EXIST_COMMENT || code == AddNewCommentResponse.ERROR_COMMENT_DELETED ){
            if (mCommentBean != null) {
                // A missing or deleted comment is only announced as deleted when a reply target
                // exists, since its id comes from mCommentBean.
                EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId()
                        , mAddNewCommentRequest.getStudentId(),mCommentBean.getCommentId()));
            }
            ToastHelper.showCommonToast(getContext(), msg);
            return true;
        }
        if (code == AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA || code == AddNewCommentResponse.ERROR_NO_EXIST_BY_STU) {
            // The homework no longer exists on the teacher's or the student's side, so an event
            // naming the work and student is posted.
            EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
            ToastHelper.showCommonToast(getContext(), msg);
            return true;
        }
        return false;
    }

    @Override
    public void onAddNewCommentStart() {
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String content) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            // Unhandled codes show the server message, or, if it is empty, the generic add or
            // reply error with the code appended, for example the add error text followed by 500
            // for code 500.
            if (!handleSendCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(getContext(), msg);
                } else {
                    ToastHelper.showCommonToast(getContext(), getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
                }
            }
        } else {

            IAccountService accountService = ServiceFactory.getInstance().getAccountService();

            // For a new top-level comment these stay "", "" and 0; for a reply they come from the
            // comment being replied to.
            String replyId = "";
            String toUserName = "";//被评论者的昵称
            int loveValueUpperLimit = 0;
            if (mCommentBean != null){
                replyId = mCommentBean.getUserId();
            }
            if (mCommentBean != null) {
                // loveValueUpperLimit is filled from the replied comment's id and passed to the
                // CommentBean constructor.
                loveValueUpperLimit = mCommentBean.getCommentId();
                toUserName = mCommentBean.getDisplayName();
            }

            String fullPath = response.getData().getFullPath();
            // For an uploaded comment the server's fullPath is used; a text comment whose response
            // has an empty fullPath falls back to the text that was sent.
            String commentContent = !StringUtils.isEmpty(fullPath) ? fullPath : content;
            // Built from the server's new comment id, the request's type, 0, the current account
            // id, the chosen content, the replied comment's id, user id and name, and the current
            // display name.
            CommentBean commentBean = new CommentBean(response.getData().getCommentId()
                    , mAddNewCommentRequest.getCommentType(), 0
                    , accountService.getAccountId(), commentContent
                    , loveValueUpperLimit, replyId, toUserName, accountService.getDisplayName());

            // The event carries the work id, student id and the newly built comment.
            EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId()
                    , mAddNewCommentRequest.getStudentId(), commentBean));
            ToastHelper.showCommonToast(getContext(),R.string.comment_suc,2);

        }
    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        dismissDefaultLoadingDialog();
        // Code -1129 shows the muted-user message; any other failure shows the generic add-comment
        // error.
        if (e.getCode() == -1129) { // 禁言
            ToastHelper.showCommonToast(getContext(),R.string.add_comment_forbbiden_talk,1);
        } else {
            ToastHelper.showCommonToast(getContext(),R.string.add_comment_unknown_error,1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed on to the adapter.
        mStudentAnswerDetailAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the adapter does not exist yet, the data is still stored and is shown once initView binds
     * this same list.
     */
    public void updateItems(List<ColorfulReportModel> colorfulReportModels) {
        mColorfulReportModels.clear();
        mColorfulReportModels.addAll(colorfulReportModels);
        if (mStudentAnswerDetailAdapter != null) {
            mStudentAnswerDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the list first, so it ends with exactly this one item rather than appending to what
     * was there.
     */
    public void addItem(ColorfulReportModel colorfulReportModel) {
        mColorfulReportModels.clear();
        mColorfulReportModels.add(colorfulReportModel);
        if (mStudentAnswerDetailAdapter != null) {
            mStudentAnswerDetailAdapter.notifyDataSetChanged();
        }
    }
}
