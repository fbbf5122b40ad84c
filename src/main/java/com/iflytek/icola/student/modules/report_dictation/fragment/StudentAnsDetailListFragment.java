/*
 * Shows a vertical, pull-to-refresh list of student answer items for one piece of work and lets
 * the user post comments on them. The host supplies rows through updateItems or addItem and
 * attaches its own refresh and load-more listeners, while this fragment owns the backing list the
 * adapter renders. Comments come from the adapter's comment widget. Text is sent straight to
 * AddNewCommentPresenter, while audio or image content is uploaded first and its content is
 * replaced by the returned URL before sending. The presenter callbacks close the loading dialog,
 * show toasts and post success, deletion or missing-homework events on EventBus, with mCommentBean
 * deciding between add and reply wording and filling the parent fields.
 */
package com.iflytek.icola.student.modules.report_dictation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;
import com.iflytek.icola.student.modules.report_dictation.adapter.StudentAnswerDetailAdapter;
import com.iflytek.icola.student.modules.report_dictation.model.StudentAnswerModel;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentAnsDetailListFragment extends BaseMvpFragment implements IAddNewCommentView {

    SmartRefreshLayout sl_refresh;
    RecyclerView rv_content;

    EmptyView back_empty_view;
    private StudentAnswerDetailAdapter mStudentAnswerDetailAdapter;

    //评论人id
    private String mCurrentUserId;
    //评论部分
    private AddNewCommentRequest mAddNewCommentRequest;
    private AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * Reply target handed over by the comment widget on each send. Null means a top-level comment,
     * non-null means a reply. Later presenter callbacks read it, so a newer send overwrites the
     * target of an earlier one still in flight.
     */
    private CommentBean mCommentBean;
    //workId
    private String mWorkId;
    private final static String EXTRA_WORK_ID = "workId";
    private final static String EXTRA_WORK_TYPE = "extra_work_type";


    private Context mContext;
    // 列表数据
    private List<StudentAnswerModel> mColorfulReportModels = new ArrayList<>();
    private int mWorkType;

    /**
     * The bundle is expected to carry "workId", "extra_work_type" and optionally "tab", which
     * initData and initView read back.
     */
    public static StudentAnsDetailListFragment newInstance(Bundle bundle) {
        StudentAnsDetailListFragment studentAnsDetailListFragment = new StudentAnsDetailListFragment();
        studentAnsDetailListFragment.setArguments(bundle);
        return studentAnsDetailListFragment;
    }

    public StudentAnswerDetailAdapter getmStudentAnswerDetailAdapter() {
        return mStudentAnswerDetailAdapter;
    }

    @Override
    public int layoutId() {
        return R.layout.student_ans_detail_list;
    }

    /**
     * initView passes mWorkId, mWorkType and mCurrentUserId into the adapter constructor, so they
     * must be set before it runs. Without arguments, mWorkId stays null and mWorkType stays 0.
     */
    @Override
    public void initData() {
        //获取传过来的workId以及type
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            mWorkId = bundle.getString(EXTRA_WORK_ID);
            mWorkType = bundle.getInt(EXTRA_WORK_TYPE, 0);
        }
        // A failure to read the current user is swallowed, leaving mCurrentUserId null for the
        // adapter.
        try {
            mCurrentUserId = StudentModuleManager.getInstance().getCurrentUserId();
        } catch (Exception e) {

        }
    }

    @Override
    public void initView() {
        sl_refresh = $(R.id.sl_refresh);
        rv_content = $(R.id.rv_content);
        back_empty_view = $(R.id.back_empty_view);
        mContext = getContext();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_content.setLayoutManager(linearLayoutManager);
        mStudentAnswerDetailAdapter = new StudentAnswerDetailAdapter(mContext, getFragmentManager(), mWorkId, mCurrentUserId, mWorkType, true);
        mStudentAnswerDetailAdapter.bindAdapterData(mColorfulReportModels);
        mStudentAnswerDetailAdapter.workType = mWorkType;
        rv_content.setAdapter(mStudentAnswerDetailAdapter);
        //AI报告入口
        mStudentAnswerDetailAdapter.setShowAiReportEntry(mWorkType == 307 || mWorkType == 308);

        // A "tab" value of 0 turns load-more off. A missing key defaults to -1, which leaves the
        // refresh layout's load-more setting unchanged.
        if (getArguments().getInt("tab", -1) == 0) {
            sl_refresh.setEnableLoadMore(false);
        }

        // Both callbacks open the same single-report screen with the work id and type. The second
        // passes the split id and the collect-comment flag in the positions the first uses for the
        // URL and the success flag.
        mStudentAnswerDetailAdapter.setOnItemClickListener(new StudentAnswerDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String videoSplitUrl, boolean isSucc) {
                ListenerWriteReportStuSingleActivity.start(mContext, mWorkId, videoSplitUrl, isSucc, mWorkType);
            }

            @Override
            public void onItemClickCommentMore(String videosplitId, boolean isCollectComment) {
                ListenerWriteReportStuSingleActivity.start(mContext, mWorkId, videosplitId, isCollectComment, mWorkType);
            }
        });
        //评论回调
        mStudentAnswerDetailAdapter.setCommentContentListener(new ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener() {
            @Override
            public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
                mCommentBean = commentBean;//当前评论实体
                // The presenter is created lazily and rebuilt if it has detached. This happens
                // before the null-request check, so even an empty callback leaves a usable
                // presenter.
                if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
                    mAddNewCommentPresenter = new AddNewCommentPresenter(StudentAnsDetailListFragment.this);
                }
                if (addNewCommentRequest == null) {
                    return;
                }
                mAddNewCommentRequest = addNewCommentRequest;
                // Type 1 is sent as is, with its content as the displayed text. Types 2 and 3 go
                // through the upload path, and any other type is dropped without feedback.
                if (mAddNewCommentRequest.getCommentType() == 1) {
                    mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
                } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) {
                    //上传音频或者图片
                    uploadAudioOrImage();
                }
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    @Override
    public void initEvent() {

    }

    /**
     * sl_refresh is only assigned in initView, so the listener setters must be called after the
     * view is built.
     */
    public void setOnRefreshLister(OnRefreshListener refreshListener) {
        sl_refresh.setOnRefreshListener(refreshListener);
    }

    public void setOnLoadingMoreLister(OnLoadMoreListener onLoadMoreListener) {
        sl_refresh.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * The null check lets hosts call this before initView has bound the refresh layout. Both
     * refresh and load-more are finished together, whichever one triggered the load.
     */
    public void finishLoading() {
        if (sl_refresh != null) {
            sl_refresh.finishRefresh();
            sl_refresh.finishLoadMore();
        }
    }

    /**
     * Treats the request content as a single file to upload under the current user id. On success,
     * the first returned URL replaces the content in the same request object before posting it.
     */
    private void uploadAudioOrImage() {
        List<String> fileList = new ArrayList<>();
        fileList.add(mAddNewCommentRequest.getContent());
        CyxxUploadB uploadB = new CyxxUploadB(fileList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(uploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onSuccess(List<String> urlList) {
                //上传成功
                mAddNewCommentRequest.setContent(urlList.get(0));
                // An empty display content is passed here, so onAddNewCommentSuc falls back to the
                // server's full path when the response has one.
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onError(String errorMsg) {
                //上传失败
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStateChange(String state) {

            }

            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }
        });
    }

    /**
     * Returns true only for the four codes handled here, and the caller shows its own toast for
     * everything else. For example, a deleted reply target posts a delete event for mCommentBean's
     * id, but only when a reply target exists, and then shows the server message.
     */
    private boolean handleSendCommentError(int code, String msg) {
        boolean isHandled = false;
        switch (code) {
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA:
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU:
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(getContext(), msg);
                isHandled = true;
                break;
            // 被回复的评论已删除
            case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
            case AddNewCommentResponse.ERROR_COMMENT_DELETED:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(getContext(), msg);
                isHandled = true;
                break;
        }
        return isHandled;
    }

    @Override
    public void onAddNewCommentStart() {
        // A null mCommentBean selects the "adding" text, and a non-null one selects the "replying"
        // text.
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing : com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse addNewCommentResponse, String content) {
        dismissDefaultLoadingDialog();
        // A response that is not OK is reported and ends here, so no success event is posted. For
        // example, an unhandled code 500 with an empty msg shows the unknown-error string followed
        // by "500".
        if (!addNewCommentResponse.isOK()) {
            int code = addNewCommentResponse.code;
            String msg = addNewCommentResponse.msg;
            if (!handleSendCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(getContext(), msg);
                } else {
                    ToastHelper.showCommonToast(getContext(), getString(mCommentBean == null ? R.string.add_comment_unknown_error : R.string.reply_comment_unknown_error) + code);
                }
            }
            return;
        }

        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        int pCommentId;
        String pUserId;
        String pDisplayName;
        // A top-level comment has no parent, so it uses parent id 0 and empty user and name
        // strings.
        if (mCommentBean == null) {
            pCommentId = 0;
            pUserId = "";
            pDisplayName = "";
        } else {
            pCommentId = mCommentBean.getCommentId();
            pUserId = mCommentBean.getUserId();
            pDisplayName = mCommentBean.getDisplayName();
        }

        // For uploaded media the server's full path replaces the empty content passed in. A text
        // comment keeps its own text unless the response also carries a path.
        String url = addNewCommentResponse.getData().getFullPath();
        if (!StringUtils.isEmpty(url)) {
            content = url;
        }

        // Builds the local copy of the new comment from the server-assigned id, the request's
        // type, the current account and the reply target. It is broadcast with the request's work
        // and student ids so that subscribers can insert it.
        CommentBean commentBean = new CommentBean(addNewCommentResponse.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(),
                0, accountService.getAccountId(),
                content, pCommentId, pUserId,
                pDisplayName, accountService.getDisplayName());
        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), commentBean));
        ToastHelper.showCommonToast(getContext(), R.string.comment_suc, 2);
    }

    @Override
    public void onAddNewCommentFai(ApiException exception) {
        dismissDefaultLoadingDialog();
        // Error code -1129 gets the dedicated forbidden-talk message, and any other failure shows
        // the exception's display message.
        if (exception.getCode() == -1129) {
            ToastHelper.showCommonToast(getContext(), R.string.add_comment_forbbiden_talk, 1);
        } else {
            ToastHelper.showCommonToast(getContext(), exception.getDisplayMessage(), 1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the adapter, which started the activities that report back
        // here.
        mStudentAnswerDetailAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces every row with the given models and redraws the whole list, so an empty list
     * empties the view.
     */
    public void updateItems(List<StudentAnswerModel> studentAnswerModels) {
        mColorfulReportModels.clear();
        mColorfulReportModels.addAll(studentAnswerModels);
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list before adding, so afterwards it holds exactly this one item rather than
     * appending.
     */
    public void addItem(StudentAnswerModel item) {
        mColorfulReportModels.clear();
        mColorfulReportModels.add(item);
        mStudentAnswerDetailAdapter.notifyDataSetChanged();
    }

}
