/*
 * Shows one student's dictation homework detail. The isMySelf flag picks one of two ways to load
 * it: for the current user, GetColorfulWorkDetailPresenter loads the detail and dealMyAnswer
 * converts it into the BatchViewStuWorkResponse.DataBean shape; for anyone else,
 * StudentAnswerDetailPresenter is asked for a one-element id list and the first result is used.
 * Both paths end in showStuWork, which fills the detail widget and, for work types 307 and 308,
 * wires an AI report entry. Comments typed in the widget come back through returnCommentContent
 * and are sent directly or uploaded first, and the outcomes are broadcast on EventBus.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemDetailWidget;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictaionAiReportActivity;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentAnswerDetailView;
import com.iflytek.icola.student.modules.report_dictation.presenter.StudentAnswerDetailPresenter;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 听写上报学生个人作业详情
 */
public class ListenerWriteReportStuSingleActivity extends StudentBaseMvpActivity implements IColorfulWorkDetailView,
        IStudentAnswerDetailView,
        ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener,
        IAddNewCommentView
        ,
        ListenerWriteHomeworkItemDetailWidget.CommentContentListener {

    /**
     * Intent extra keys shared by both start overloads and initData; the work type uses the
     * literal key "workType" in the second overload and in initData instead of a constant.
     */
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRA_IS_MYSELF = "is_myself";

    /**
     * Homework and student ids read from the intent; both are passed to the fetch presenters and
     * compared against incoming HomeworkNoExistEvent ids.
     */
    private String mHomeworkId;
    private String mStudentId;
    /**
     * Decides which presenter loads the detail, both on first load and on every refresh or retry.
     */
    private boolean isMySelf;
    /**
     * Forwarded to the detail widget; values 307 and 308 turn on the AI report entry. It stays 0
     * when the three-argument start overload was used, because that overload never puts this
     * extra.
     */
    private int workType;

    /**
     * Set to this in initData and passed to getWorkDetail on the own-work path.
     */
    private Context mContext;
    /** 获取作业详情的 Presenter，用于个人作业详情获取 */
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    /** 获取作业详情的 Presenter，用于他人作业详情获取 */
    private StudentAnswerDetailPresenter mStudentAnswerDetailPresenter;

    /**
     * Hosts the pull-to-refresh; its refreshing state decides whether loading and error states go
     * to mLoadingWidgetStuWork or are left to the refresh header.
     */
    private ListenerWriteHomeworkItemDetailWidget mDetailWidget;
    private EmptyView mEmptyView;
    private InternalLoadingWidget mLoadingWidgetStuWork;

    /**
     * Created lazily in returnCommentContent and recreated when detached.
     */
    private AddNewCommentPresenter mAddNewCommentPresenter;
    /**
     * Null means a new comment and non-null means a reply; this choice drives the dialog text, the
     * error text and the reply target fields.
     */
    private CommentBean mCommentBean;
    /**
     * Kept because the upload callback and the add-comment callbacks run later and still need the
     * work id, student id and comment type.
     */
    private AddNewCommentRequest mAddNewCommentRequest;

    /**
     * Derives isMySelf by comparing the logged-in user id with studentId. No work type is put, so
     * the AI report entry stays hidden for screens opened this way.
     */
    public static void start(Context context, String homeworkId, String studentId) {
        Intent intent = new Intent(context, ListenerWriteReportStuSingleActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent
                .putExtra(EXTRA_IS_MYSELF, StudentModuleManager.getInstance().getCurrentUserId().equals(studentId));
        context.startActivity(intent);
    }

    /**
     * The caller supplies isMySelf and workType explicitly instead of having them derived.
     */
    public static void start(Context context, String homeworkId, String studentId, boolean isMySelf, int workType) {
        Intent intent = new Intent(context, ListenerWriteReportStuSingleActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_IS_MYSELF, isMySelf);
        intent.putExtra("workType", workType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_listener_write_report_stu_single;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default: null ids, isMySelf false, workType 0.
        if (null == intent) {
            return;
        }

        mContext = this;
        mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        workType = intent.getIntExtra("workType", 0);
        // A missing extra defaults to false, which selects the other-student fetch path.
        isMySelf = intent.getBooleanExtra(EXTRA_IS_MYSELF, false);

    }

    @Override
    public void initView() {
        // The left header icon behaves like the system back button; the right click does nothing.
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_label_detail);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        mDetailWidget = $(R.id.detail_widget);
        // Only one student's work is shown, so load-more is turned off and only pull-to-refresh
        // remains.
        mDetailWidget.setEnableLoadMore(false);
        mDetailWidget.setWorkType(workType);

        // A refresh reruns the same fetch that initView chose. It also closes any open
        // copy/select-all popup from selectable text so it does not linger over reloaded content.
        mDetailWidget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (isMySelf) {
                    requestPersonalInfo();
                } else {
                    batchViewStuWork();

                }
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        // Comment input from the widget is routed to returnCommentContent on this activity.
        mDetailWidget.setCommentContentListener(this);

        mEmptyView = $(R.id.empty_view);
        // The empty view's button closes the screen instead of retrying.
        mEmptyView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoadingWidgetStuWork = $(R.id.loading_widget_stu_work);
        // The retry button on the error state repeats the fetch chosen by isMySelf.
        mLoadingWidgetStuWork.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                if (isMySelf) {
                    requestPersonalInfo();
                } else {
                    batchViewStuWork();
                }
            }
        });

        // Initial load. It relies on isMySelf having been read in initData.
        if (isMySelf) {
            requestPersonalInfo();
        } else {
            batchViewStuWork();
        }
    }

    /**
     * 获取个人作业详情
     */
    private void requestPersonalInfo() {
        // The presenter is reused across refreshes and rebuilt only when it is missing or detached
        // from this view.
        if (null == mGetColorfulWorkDetailPresenter || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(mContext, mHomeworkId, mStudentId);
    }

    /**
     * 获取他人作业详情
     */
    private void batchViewStuWork() {
        if (null == mStudentAnswerDetailPresenter || mStudentAnswerDetailPresenter.isDetached()) {
            mStudentAnswerDetailPresenter = new StudentAnswerDetailPresenter(this);
        }
        // The presenter takes a list of student ids. Sending just one means
        // onStudentAnswerDetailReturn only reads the first bean.
        List<String> studentIdList = new ArrayList<>();
        studentIdList.add(mStudentId);
        mStudentAnswerDetailPresenter.getStudentAnswerDetailInfo(mHomeworkId, studentIdList);

    }

    //==================
    //  个人作业详情回调方法
    //==================

    @Override
    public void onColorfulWorkDetailStart() {
        // During a pull-to-refresh the refresh header already shows progress, so the full loading
        // overlay is skipped.
        if (isRefreshing()) {
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // For a non-OK response, the error overlay appears only on a first load or retry, never
        // during a refresh. The toast shows the server message, or the unknown-error string
        // formatted with the code when that message is empty. Refreshing is stopped before
        // returning in either case.
        if (!response.isOK()) {
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.student_get_stu_detail_unknown, errorCode);
                ToastHelper.showCommonToast(this, errorMsg);
            } else {
                ToastHelper.showCommonToast(this, errorMsg);
            }
            stopRefreshing();
            return;
        }
        // On success the refresh is finished and the overlay hidden before the content is
        // rendered.
        stopRefreshing();
        mLoadingWidgetStuWork.hide();
        ColorfulWorkDetailResponse.DataBean dataResponse = response.getData();
        showStuWork(dealMyAnswer(dataResponse));
    }

    /**
     * Copies the own-work response field by field into the batch bean type, so showStuWork serves
     * both paths. Empty source lists give empty target lists.
     */
    private BatchViewStuWorkResponse.DataBean dealMyAnswer(ColorfulWorkDetailResponse.DataBean data) {

        BatchViewStuWorkResponse.DataBean dataBean = new BatchViewStuWorkResponse.DataBean();
        dataBean.setStudentid(data.getStudentid());
        dataBean.setFavnums(data.getFavnums());
        dataBean.setSelfFav(data.isSelfFav());
        dataBean.setLevel(data.getLevel());
        dataBean.setEndtime(data.getEndTime());
        dataBean.setSubmittime(data.getSubmittime());
        dataBean.setHeadpic(data.getHeadpic());
        dataBean.setOpenType(data.getOpenType());
        dataBean.setTitle(data.getTitle());
        dataBean.setRightRate(data.getRightRate());
        dataBean.setExcuteTime(data.excuteTime);
        dataBean.setStudentname(data.getStudentname());
        dataBean.setErrorWord(data.getErrorWord());
        dataBean.setAiRightRate(data.aiRightRate);

        // Each like entry keeps only its display name and user id.
        List<BatchViewStuWorkResponse.DataBean.FavBean> favList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> favBeanList = data.getFav();
        if (!CollectionUtil.isEmpty(favBeanList)) {
            int size = favBeanList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = favBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean bean = new BatchViewStuWorkResponse.DataBean.FavBean();
                bean.setDisplayname(favBean.getDisplayname());
                bean.setUserid(favBean.getUserid());
                favList.add(bean);
            }

        }

        // Each comment keeps user id, name, type, content and audio length; nothing else is
        // copied.
        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> commentBeanList = data.getComment();
        if (!CollectionUtil.isEmpty(commentBeanList)) {
            int size = commentBeanList.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = commentBeanList.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean bean = new BatchViewStuWorkResponse.DataBean.CommentBean();
                bean.setUserid(commentBean.getUserid());
                bean.setUsername(commentBean.getUsername());
                bean.setType(commentBean.getType());
                bean.setContent(commentBean.getContent());
                bean.setAudiolength(commentBean.getAudiolength());
                commentList.add(bean);
            }

        }

        // Each question gets a fresh info bean even when the source has none, so the widget always
        // receives a non-null info.
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quesList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> quesBeanList = data.getQues();
        if (!CollectionUtil.isEmpty(quesBeanList)) {
            int size = quesBeanList.size();
            for (int i = 0; i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean quesBeanNew = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBeanNew =
                        new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);

                quesBeanNew.setResourceSort(quesBean.getResourceSort());
                quesBeanNew.setSourceUrl(quesBean.getSourceUrl());
                quesBeanNew.setTimelength(quesBean.getTimelength());
                quesBeanNew.setResourceType(quesBean.getResourceType());

                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean infoBean = quesBean.getInfo();
                // A missing info bean gives cover "", size 0 by 0 and thumbnail "". The cover is
                // also replaced with "" when it is null itself, but the thumbnail is checked only
                // at the info-bean level.
                infoBeanNew.setCover(infoBean == null ? "" : infoBean.getCover() == null ? "" : infoBean.getCover());
                infoBeanNew.setH(infoBean == null ? 0 : infoBean.getH());
                infoBeanNew.setW(infoBean == null ? 0 : infoBean.getW());
                infoBeanNew.setThumbnail(infoBean == null ? "" : infoBean.getThumbnail());
                quesBeanNew.setInfo(infoBeanNew);

                quesList.add(quesBeanNew);
            }
        }
        dataBean.setQues(quesList);

        dataBean.setFav(favList);
        dataBean.setComment(commentList);

        dataBean.setDiscuss(data.getDiscuss());
        dataBean.setCommentnum(data.getCommentnum());
        return dataBean;
    }

    /**
     * Code -2038 replaces the screen with the empty view and its hint text. Any other error shows
     * the exception's display message, plus the error overlay when not refreshing.
     */
    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        if (e.getCode() == -2038) {
            mLoadingWidgetStuWork.hide();
            mEmptyView.show();
            mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    getResources().getString(R.string.color_back_error_hint));
        } else {
            ToastHelper.showCommonToast(this, e.getDisplayMessage());
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
        }
        stopRefreshing();
    }

    //==================
    //  他人作业详情回调方法
    //==================

    @Override
    public void onStudentAnswerDetailStart() {
        // Same rule as the own-work path: no overlay while a pull-to-refresh is running.
        if (isRefreshing()) {
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    @Override
    public void onStudentAnswerDetailReturn(BatchViewStuWorkResponse response) {
        // The error overlay is shown first when not refreshing. Code -2001 then also toasts the
        // raw message and shows the empty view; other codes fall back to the formatted
        // unknown-error text when the message is empty.
        if (!response.isOK()) {
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (errorCode == -2001) {
                ToastHelper.showCommonToast(this, errorMsg);
                mEmptyView.show();
            } else if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.student_get_stu_detail_unknown, errorCode);
                ToastHelper.showCommonToast(this, errorMsg);
            } else {
                ToastHelper.showCommonToast(this, errorMsg);
            }
            stopRefreshing();
            return;
        }
        stopRefreshing();

        mLoadingWidgetStuWork.hide();
        List<BatchViewStuWorkResponse.DataBean> data = response.getData();
        // An OK response with no data beans is treated as a failure and shows the error overlay.
        if (CollectionUtil.isEmpty(data)) {
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            return;
        }
        // Only the first bean is used, matching the single student id sent in batchViewStuWork.
        BatchViewStuWorkResponse.DataBean dataBean = data.get(0);
        showStuWork(dataBean);

    }

    @Override
    public void onStudentAnswerDetailError(ApiException e) {
        // Network or API failure: toast the display message, then show the error overlay unless a
        // refresh is running.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        if (!isRefreshing()) {
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
        }
        stopRefreshing();
    }

    /**
     * Delegates to the detail widget; used by the start, error and return callbacks to choose
     * refresh-header versus overlay feedback.
     */
    private boolean isRefreshing() {
        if (mDetailWidget.isRefreshing()) {
            return true;
        }
        return false;
    }

    /**
     * Null-checks the widget and finishes the refresh only when one is running, so callers can
     * invoke it on every outcome.
     */
    private void stopRefreshing() {
        if (null != mDetailWidget && mDetailWidget.isRefreshing()) {
            mDetailWidget.finishRefresh();
        }
    }

    //==================
    //          End
    //==================

    private void showStuWork(BatchViewStuWorkResponse.DataBean dataBean) {
        // Logs the full bean as JSON under the tag "zsh1" before rendering.
        MyLogUtil.i("zsh1", GsonUtils.toJson(dataBean));
        // Wraps the bean in the widget's item model together with the homework id and the
        // logged-in user id; the other constructor arguments are fixed values.
        ColorfulAndClassCircleItemModel itemData = new ColorfulAndClassCircleItemModel(mHomeworkId, 0,
                StudentModuleManager.getInstance().getCurrentUserId(), false, false, false, dataBean, 4);
        mDetailWidget.setData(getSupportFragmentManager(), itemData);

        // The AI report entry is visible only for work types 307 and 308 and is explicitly hidden
        // for all others.
        boolean isAi = workType == 307 || workType == 308;
        mDetailWidget.getmColorfulHomeworkItemWidget().showAiReportEntry(isAi);
        if (isAi) {
            mDetailWidget.getmColorfulHomeworkItemWidget().setClickToAiReport(
                    () -> {
                        // Opens the AI report with the student name and ids. Both rates are turned
                        // into strings by concatenating with "".
                        OnlineDictaionAiReportActivity.start(getContext(), dataBean.getStudentname(),
                                mHomeworkId, mStudentId, dataBean.aiRightRate + "", dataBean.getRightRate() + "");
                    }
            );
        }
    }

    /**
     * Delivered on the main thread. It reacts only when both the homework id and the student id
     * match this screen; it can be triggered by handleSendCommentError in this same activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        if (TextUtils.equals(mHomeworkId, event.getHomeworkId())
                && TextUtils.equals(mStudentId, event.getStudentId())) {
            // 作业不存在，显示空页面
            mEmptyView.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the detail widget, which started the activities producing them.
        mDetailWidget.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
        // The reply target is stored before the null check, so mCommentBean reflects the latest
        // call even when no request follows.
        mCommentBean = commentBean;
        if (null == mAddNewCommentPresenter || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }
        if (addNewCommentRequest == null) {
            return;
        }
        this.mAddNewCommentRequest = addNewCommentRequest;
        // Type 1 is sent straight away with its content. Types 2 and 3 first upload the file at
        // the content path; any other type is silently ignored.
        if (mAddNewCommentRequest.getCommentType() == 1) {
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, addNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType() == 3 || mAddNewCommentRequest.getCommentType() == 2) {
            uploadAudioOrImage();
        }
    }

    /**
     * 上传语音或图片
     */
    private void uploadAudioOrImage() {
        // At this point the request content holds a local file path, which becomes the single
        // upload item tagged with the current user id.
        List<String> uploadPathList = new ArrayList<>();
        uploadPathList.add(mAddNewCommentRequest.getContent());
        CyxxUploadB b = new CyxxUploadB(uploadPathList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(b, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                // The loading dialog opens when compression starts. It is closed in onError here,
                // or later in onAddNewCommentSuc or onAddNewCommentFai.
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(List<String> urlList) {
                // Replaces the local path with the first uploaded URL. An empty display content is
                // passed, so onAddNewCommentSuc uses the server's full path.
                mAddNewCommentRequest.setContent(urlList.get(0));
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onError(String errorMsg) {
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }
        });
    }

    @Override
    public void onAddNewCommentStart() {
        // Picks the "adding" or the "replying" dialog text depending on whether a reply target is
        // stored.
        showDefaultLoadingDialog(getString(mCommentBean == null ? com.iflytek.icola.common.R.string.add_comment_ing :
                com.iflytek.icola.common.R.string.reply_comment_ing));
    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String content) {
        dismissDefaultLoadingDialog();
        // A non-OK response first goes through handleSendCommentError. Only unhandled codes get a
        // toast: the server message, or the add or reply unknown-error string with the code
        // appended when the message is empty.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (!handleSendCommentError(code, msg)) {
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(mCommentBean == null ? R.string.add_comment_unknown_error :
                            R.string.reply_comment_unknown_error) + code;
                    ToastHelper.showCommonToast(this, msg);
                } else {
                    ToastHelper.showCommonToast(this, msg);
                }
            }
            return;
        }

        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // A new comment uses id 0 and empty target id and name; a reply takes them from the stored
        // CommentBean.
        int commentId = mCommentBean == null ? 0 : mCommentBean.getCommentId();
        String targetId = mCommentBean == null ? "" : mCommentBean.getUserId();
        String targetName = mCommentBean == null ? "" : mCommentBean.getDisplayName();

        // A non-empty full path from the server overrides the displayed content. This is how
        // uploaded audio or images, sent with "" content, get their content.
        String src = response.getData().getFullPath();
        if (!StringUtils.isEmpty(src)) {
            content = src;
        }

        // Builds the local CommentBean from the server's new comment id, the request type, the
        // account id and name, and the reply target. It is then posted as an add-success event for
        // the screens that list comments.
        CommentBean commentBean = new CommentBean(response.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(), 0,
                accountService.getAccountId(), content,
                commentId, targetId, targetName, accountService.getDisplayName());
        // 发送添加留言成功 事件
        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(
                mAddNewCommentRequest.getWorkId(),
                mAddNewCommentRequest.getStudentId(),
                commentBean));
        ToastHelper.showCommonToast(ListenerWriteReportStuSingleActivity.this,
                R.string.comment_suc, 2);
    }

    /**
     * 处理发送评论api错误、更新错误和msg， 并发送留言删除或者作业不存在事件
     *
     * @param code
     * @param msg
     * @return 返回true， 代表异常已经处理， 不需要再额外处理， 返回false代表异常没有处理， 需要额外处理
     */
    private boolean handleSendCommentError(int code, String msg) {
        // Starts as handled; only codes matching neither branch fall through to false, and the
        // caller then shows its generic toast.
        boolean handled = true;
        // The reply target no longer exists. Only when this was a reply is a delete event posted
        // for that target comment id, so listeners can drop it. The server message is toasted
        // either way.
        if (code == AddNewCommentResponse.ERROR_NO_EXIST_COMMENT || code == AddNewCommentResponse.ERROR_COMMENT_DELETED) {
            //发送留言， 出错code,留言不存在或者留言已经删除
            if (mCommentBean != null) {
                EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(
                        mAddNewCommentRequest.getWorkId(),
                        mAddNewCommentRequest.getStudentId(),
                        mCommentBean.getCommentId()));
            }
            ToastHelper.showCommonToast(ListenerWriteReportStuSingleActivity.this, msg);
        } else if (code == AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA || code == AddNewCommentResponse.ERROR_NO_EXIST_BY_STU) {
            //作业不存在
            EventBus.getDefault().post(new HomeworkNoExistEvent(
                    mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
            ToastHelper.showCommonToast(ListenerWriteReportStuSingleActivity.this, msg);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        dismissDefaultLoadingDialog();
        // Code -1129 shows the dedicated add_comment_forbbiden_talk message. Other failures show
        // the exception's display message, both as long toasts.
        if (e.getCode() == -1129) {
            ToastHelper.showCommonToast
                    (ListenerWriteReportStuSingleActivity.this, R.string.add_comment_forbbiden_talk,
                            Toast.LENGTH_LONG);
        } else {
            ToastHelper.showCommonToast(ListenerWriteReportStuSingleActivity.this, e.getDisplayMessage(),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Required by the comment listener interface; cancelling needs no action here.
     */
    @Override
    public void clickCancel() {

    }

    /**
     * Required by IStudentAnswerDetailView; this screen ignores class statistics.
     */
    @Override
    public void onStudentDetailReturn(StuGetClassStatModel stuGetClassStatModel) {

    }
}
