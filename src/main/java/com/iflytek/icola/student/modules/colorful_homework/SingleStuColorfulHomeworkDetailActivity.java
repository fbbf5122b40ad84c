/*
 * Shows one student's colorful-homework submission, either the current user's own work or a
 * classmate's, and lets the user comment on it. Intent extras read in initData choose the load
 * path in initView: own work goes through GetColorfulWorkDetailPresenter and is converted by
 * dealMyAnswer into the batch-response shape, while other work goes through
 * BatchViewStuWorkPresenter with a one-element id list. Both paths end in showStuWork, which hands
 * the data to the detail widget; the loading widget, pull-to-refresh and empty view are switched
 * by the shared isRefreshing and stopRefreshing helpers. When opened for work returned by a
 * teacher, it also fills a reason widget and shows a button that reopens the homework. Comments
 * raised by the widget come back through returnCommentContent: text is posted directly, audio or
 * image is uploaded first, and the outcome is broadcast over EventBus.
 */
package com.iflytek.icola.student.modules.colorful_homework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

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
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemDetailWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidget;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看作业详情页面(查看自己作业，或者老师点评作业详情页面)
 */
public class SingleStuColorfulHomeworkDetailActivity extends StudentBaseMvpActivity implements IBatchViewStuWorkView,
        IColorfulWorkDetailView, ColorfulHomeworkClassCircleItemDetailWidget.CommentContentListener, IAddNewCommentView {
    /**
     * Extra keys shared by both start overloads and initData; a value written under one key must
     * be read back under the same key, or initData falls back to null or false.
     */
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRA_IS_MYSELF = "is_myself";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    private static final String EXTRA_TITLE = "homeworkTitle";
    private static final String EXTRA_TEACHER_NAME = "teacherName";

    /**
     * Filled from the intent in initData; both stay null if the extras are absent, and they are
     * passed unchanged to the presenters and compared against incoming events.
     */
    private String mHomeworkId;
    private String mStudentId;
    /**
     * Decides which of the two load paths runs on first load, on pull-to-refresh and on retry
     * after an error.
     */
    private boolean isMySelf;
    // 是否是查看老师打回的作业
    private boolean mIsWorkBackByTeacher;

    // 作业详情widget，显示图片和评论数据
    private ColorfulHomeworkClassCircleItemDetailWidget mDetailWidget;
    // 批量查看学生作业接口
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;

    /**
     * Set to the activity itself in initData; presenters, toasts and getDefaultCallBackModel rely
     * on it being set before any request starts.
     */
    private Context mContext;
    // 获取作业详情
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    // 加载学生作业时的loading
    private InternalLoadingWidget mLoadingWidgetStuWork;
    // 老师回退作业原因wdiget
    private TeacherCallBackReasonWidget mTeacherCallBackReasonWidget;
    // 作业不存在
    private EmptyView mEmptyView;
    // 发表评论的presenter
    private AddNewCommentPresenter mAddNewCommentPresenter;
    // 请求添加语音或者评论的时候，暂时封装的request
    private AddNewCommentRequest mAddNewCommentRequest;
    // 评论的bean
    private CommentBean mCommentBean;
    /**
     * Only the seven-argument start supplies these; the three-argument start leaves them null, and
     * they are forwarded as they stand to ColorfulHomeWorkActivity when the redo button is
     * clicked.
     */
    private String mHomeworkTitle;
    private String mTeacherName;


    /**
     * Full entry point: the caller decides both flags, and the title and teacher name are only
     * needed when isWorkBackByTeacher is true and the redo button can be shown.
     */
    public static void start(Context context, String homeworkId, String studentId, boolean isMySelf, boolean isWorkBackByTeacher, String homeworkTitle, String teacherName) {

        final Intent intent = new Intent(context, SingleStuColorfulHomeworkDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_IS_MYSELF, isMySelf);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        intent.putExtra(EXTRA_TITLE, homeworkTitle);
        intent.putExtra(EXTRA_TEACHER_NAME, teacherName);
        context.startActivity(intent);

    }

    /**
     * Derives isMySelf by comparing the logged-in user's id with studentId, so opening one's own
     * work goes through the detail request; the returned-by-teacher mode is always off here.
     */
    public static void start(Context context, String homeworkId, String studentId) {

        final Intent intent = new Intent(context, SingleStuColorfulHomeworkDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_IS_MYSELF, StudentModuleManager.getInstance().getCurrentUserId().equals(studentId));
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, false);
        context.startActivity(intent);

    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_single_stu_colorful_homework_detail;
    }

    /**
     * Must run before initView, because initView reads isMySelf and mIsWorkBackByTeacher to set up
     * the header, refresh and visible widgets; missing boolean extras default to false.
     */
    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
            mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
            isMySelf = intent.getBooleanExtra(EXTRA_IS_MYSELF, false);
            mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER, false);
            mHomeworkTitle = intent.getStringExtra(EXTRA_TITLE);
            mTeacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
        }
        mContext = this;
    }

    @Override
    public void initView() {

        // The header title depends on the mode: returned-by-teacher work gets the last-answer
        // title, any other view gets the plain detail title.
        final LeftIconHeader mHeader = $(R.id.header);
        mHeader.getTvTitle().setText(mIsWorkBackByTeacher ? R.string.student_last_answer_detail : R.string.student_label_detail);
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mDetailWidget = $(R.id.detail_widget);
        // Only one submission is shown, so there is nothing to page; refresh stays on except in
        // returned-by-teacher mode.
        mDetailWidget.setEnableLoadMore(false);                 // 禁止加载更多
        mDetailWidget.setEnableRefresh(!mIsWorkBackByTeacher);  // 如果是查看老师打回的作业，不能下拉刷新
        mDetailWidget.setCommentContentListener(this);
        // A pull reruns the same request as the first load, chosen by isMySelf, and closes any
        // copy or select-all popup left open on selectable text.
        mDetailWidget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (isMySelf) {     // 是自己的作业
                    requestPersonalInfo();
                } else {
                    batchViewStuWork();
                }
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        mEmptyView = $(R.id.empty_view);
        // The empty view's button closes the screen, since there is nothing to show once the work
        // is reported missing.
        mEmptyView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mTeacherCallBackReasonWidget = $(R.id.teacher_call_back_reason_widget);  //老师回退原因Widget
        final FrameLayout mDoWorkAgainLayout = $(R.id.do_work_again);
        mLoadingWidgetStuWork = $(R.id.loading_widget_stu_work);
        // Retry from the error state reissues the same request chosen by isMySelf; during a
        // refresh the error state is never shown, so retries only follow non-refresh loads.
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

        // The reason panel and the redo button appear together and only in returned-by-teacher
        // mode.
        mTeacherCallBackReasonWidget.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mDoWorkAgainLayout.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mDoWorkAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts an UpdateHomeworkEvent carrying value 10 and this homework id before
                // opening the homework screen with false as its last argument; when the redo is
                // later submitted, doWorkAgainSubmitEvent closes this screen.
                EventBus.getDefault().post(new UpdateHomeworkEvent<String>(10, mHomeworkId));
                ColorfulHomeWorkActivity.start(mContext, mHomeworkId, mHomeworkTitle, mTeacherName, false);
            }
        });

        // First load; it runs last so the detail widget, loading widget and empty view are already
        // bound when the start and result callbacks use them.
        if (isMySelf) {
            requestPersonalInfo();
        } else {
            batchViewStuWork();
        }
    }

    private void requestPersonalInfo() {
        // Reuses the presenter unless it is missing or detached, in which case a new one is bound
        // to this view before each request.
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(mContext, mHomeworkId, mStudentId);
    }

    /**
     * 批量查看学生作业
     */
    private void batchViewStuWork() {
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }

        // The batch endpoint takes a list of student ids; a single-element list is sent and
        // onBatchViewStuWorkReturn shows only the first returned entry.
        final List<String> studentIds = new ArrayList<>();
        studentIds.add(mStudentId);
        final String homeworkId = mHomeworkId;

        mBatchViewStuWorkPresenter.batchViewStuWork(homeworkId, studentIds);
    }


    // 请求自己作业的时候回调
    @Override
    public void onColorfulWorkDetailStart() {
        // The inline loading widget is skipped while pulling to refresh, because the refresh
        // header already shows progress.
        if (isRefreshing()) {   // 下拉刷新的时候不显示loading内部
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // A non-OK response shows the error state unless refreshing, then toasts the server
        // message or, when that is empty, a formatted unknown-error string with the code, and
        // returns before any data is shown.
        if (!response.isOK()) {
            if (!isRefreshing()) {   // 下拉刷新的时候不显示loading内部
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            final int code = response.code;
            final String msg = response.msg;

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.student_get_stu_detail_unknown, code));
            }
            stopRefreshing();
            return;
        }
        // On success, the refresh is closed and the loading widget hidden before the reason panel
        // and the work are filled in.
        stopRefreshing();
        mLoadingWidgetStuWork.hide();
        if (mIsWorkBackByTeacher) {
            final TeacherCallBackReasonModel model = getTeacherCallBackReasonData(response);
            mTeacherCallBackReasonWidget.initWidgetData(model);
        }
        showStuWork(dealMyAnswer(response.getData()));
    }

    /**
     * Chooses exactly one reason by priority text, then picture, then audio, then video, with
     * callback types 0 to 3; a null response, data or reasons object, or all four lists empty,
     * gives the default text reason. For example, an empty text list and two pictures yield type 1
     * with two image beans; only the first element of the text, audio or video list is used.
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse response) {
        if (response == null) {
            return getDefaultCallBackModel();
        }

        final ColorfulWorkDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return getDefaultCallBackModel();
        }

        final ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = data.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }

        final TeacherCallBackReasonModel model = new TeacherCallBackReasonModel();

        final List<String> text = backReasons.getText();
        if (CollectionUtil.notEmpty(text)) {
            model.setCallBackType(0);
            model.setContent(text.get(0));
            return model;
        }

        final List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> picture = backReasons.getPicture();
        if (CollectionUtil.notEmpty(picture)) {
            model.setCallBackType(1);
            model.setImageBeans(getTeacherCallBackPictureData(picture));
            return model;
        }

        final List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audio = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audio)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean audioBean = audio.get(0);
            TeacherCallBackReasonModel.AudioBean targetAudioBean = new TeacherCallBackReasonModel.AudioBean();
            targetAudioBean.setAudioUrl(audioBean.getUrl());
            targetAudioBean.setTimeLength(audioBean.getTime());
            model.setCallBackType(2);
            model.setAudioBean(targetAudioBean);
            return model;
        }

        final List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> video = backReasons.getVideo();
        if (CollectionUtil.notEmpty(video)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean videoBean = video.get(0);
            TeacherCallBackReasonModel.VideoBean targetVideoBean = new TeacherCallBackReasonModel.VideoBean();
            targetVideoBean.setVideoUrl(videoBean.getUrl());
            targetVideoBean.setCoverUrl(videoBean.getCoverUrl());
            targetVideoBean.setWidth(videoBean.getW());
            targetVideoBean.setHeight(videoBean.getH());
            model.setCallBackType(3);
            model.setVideoBean(targetVideoBean);
            return model;
        }

        return getDefaultCallBackModel();
    }

    /**
     * Copies every non-null picture's URLs and size and skips null entries, so three entries with
     * one null give a list of two.
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictures) {
        final List<TeacherCallBackReasonModel.ImageBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = pictures.get(i);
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
     * Default reason is type 0 with a localized fallback text, used whenever the response carries
     * no usable reason.
     */
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel model = new TeacherCallBackReasonModel();
        model.setCallBackType(0);
        model.setContent(mContext.getString(R.string.student_teacher_call_back_default_reason));
        return model;
    }

    /**
     * 将自己的作业详情转换为批量查看作业的数据结构
     */
    private BatchViewStuWorkResponse.DataBean dealMyAnswer(ColorfulWorkDetailResponse.DataBean work) {
        //赞 附件 评论数
        final BatchViewStuWorkResponse.DataBean userCommit = new BatchViewStuWorkResponse.DataBean();
        // Converts the own-work detail into the batch data shape that showStuWork and the widget
        // expect; the scalar fields are copied one-to-one.
        userCommit.setStudentid(work.getStudentid());
        userCommit.setFavnums(work.getFavnums());
        userCommit.setSelfFav(work.isSelfFav());
        userCommit.setLevel(work.getLevel());
        userCommit.setEndtime(work.getEndTime());
        userCommit.setSubmittime(work.getSubmittime());
        userCommit.setHeadpic(work.getHeadpic());
        userCommit.setOpenType(work.getOpenType());
        userCommit.setTitle(work.getTitle());
        userCommit.setStudentname(work.getStudentname());
        // fav为null时这里统一为空list
        final List<BatchViewStuWorkResponse.DataBean.FavBean> favsList = new ArrayList<>();
        // A null or empty fav list becomes an empty list, never null; each entry keeps only its
        // display name and user id.
        final List<ColorfulWorkDetailResponse.DataBean.FavBean> favs = work.getFav();
        if (!CollectionUtil.isEmpty(favs)) {
            for (int i = 0, len = favs.size(); i < len; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean srcFav = favs.get(i);
                final BatchViewStuWorkResponse.DataBean.FavBean favBean = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBean.setDisplayname(srcFav.getDisplayname());
                favBean.setUserid(srcFav.getUserid());
                favsList.add(favBean);
            }
        }

        // Same null-to-empty rule for comments; each converted comment keeps user id, name, type,
        // content and audio length.
        final List<BatchViewStuWorkResponse.DataBean.CommentBean> comments = new ArrayList<>();
        final List<ColorfulWorkDetailResponse.DataBean.CommentBean> comment = work.getComment();
        if (!CollectionUtil.isEmpty(comment)) {
            for (int i = 0, len = comment.size(); i < len; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean targetComment = comment.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean targetStuComment = new BatchViewStuWorkResponse.DataBean.CommentBean();
                targetStuComment.setUserid(targetComment.getUserid());
                targetStuComment.setUsername(targetComment.getUsername());
                targetStuComment.setType(targetComment.getType());
                targetStuComment.setContent(targetComment.getContent());
                targetStuComment.setAudiolength(targetComment.getAudiolength());
                comments.add(targetStuComment);
            }
        }
        final ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> quesList = new ArrayList<>();
        final List<ColorfulWorkDetailResponse.DataBean.QuesBean> qusListFromDb = work.getQues();
        // Each resource copies sort order, URL, length, type and transcode status; its info bean
        // is always created, even when the source info is null.
        if (!CollectionUtil.isEmpty(qusListFromDb)) {
            for (int i = 0, len = qusListFromDb.size(); i < len; i++) {
                final BatchViewStuWorkResponse.DataBean.QuesBean quesBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                final BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();

                final ColorfulWorkDetailResponse.DataBean.QuesBean srcQuesBean = qusListFromDb.get(i);
                quesBean.setResourceSort(srcQuesBean.getResourceSort());
                quesBean.setSourceUrl(srcQuesBean.getSourceUrl());
                quesBean.setTimelength(srcQuesBean.getTimelength());
                quesBean.setResourceType(srcQuesBean.getResourceType());
                quesBean.setTranscodeStatus(srcQuesBean.getTranscodeStatus());
                final ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean srcInfoBean = srcQuesBean.getInfo();
                // A null info gives cover "", width and height 0 and thumbnail ""; a non-null info
                // with a null cover also gives "", while its thumbnail is copied as it is.
                infoBean.setCover(srcInfoBean == null || srcInfoBean.getCover() == null ? "" : srcInfoBean.getCover());
                infoBean.setH(srcInfoBean == null ? 0 : srcInfoBean.getH());
                infoBean.setW(srcInfoBean == null ? 0 : srcInfoBean.getW());
                infoBean.setThumbnail(srcInfoBean == null ? "" : srcInfoBean.getThumbnail());
                quesBean.setInfo(infoBean);
                quesList.add(quesBean);
            }
        }
        // The three lists are attached only after they are built; discuss and comment count are
        // copied without change.
        userCommit.setQues(quesList);
        userCommit.setFav(favsList);
        userCommit.setComment(comments);
        userCommit.setDiscuss(work.getDiscuss());
        userCommit.setCommentnum(work.getCommentnum());
        return userCommit;
    }

    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        // Code -2038 is handled as missing work: the loading widget gives way to the empty view
        // with its own icon and hint, instead of a toast and a retryable error.
        if(e.getCode() ==-2038){
            mLoadingWidgetStuWork.hide();
            mEmptyView.show();
            mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
            stopRefreshing();
        }else {
            // Any other failure toasts the exception's display message and shows the retryable
            // error state unless a refresh was running.
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            if (!isRefreshing()) {   // 下拉刷新的时候不显示loading内部
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            stopRefreshing();
        }
    }

    @Override
    public void onBatchViewStuWorkStart() {
        // Same rule as onColorfulWorkDetailStart: no inline loading while pulling to refresh.
        if (isRefreshing()) {   // 下拉刷新的时候不显示loading内部
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    // 接口返回数据后处理
    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse response) {
        // The non-OK handling matches the own-work path, except that code -2001 also shows the
        // empty view after toasting the message.
        if (!response.isOK()) {
            if (!isRefreshing()) {   // 下拉刷新的时候不显示loading内部
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            final int code = response.code;
            final String msg = response.msg;

            if (code == -2001) {
                ToastHelper.showCommonToast(mContext, msg);
                mEmptyView.show();
            } else if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.student_get_stu_detail_unknown, code));
            }
            stopRefreshing();
            return;
        }
        stopRefreshing();
        mLoadingWidgetStuWork.hide();

        // An OK response with no entries is treated as a failure and shows the error state again;
        // otherwise only the first entry is shown, matching the single id sent.
        final List<BatchViewStuWorkResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            return;
        }
        showStuWork(data.get(0));
    }

    /**
     * 返回是否刷新中
     */
    private boolean isRefreshing() {
        // Reads the widget's refresh state; callers run after initView has bound mDetailWidget.
        return mDetailWidget.isRefreshing();
    }

    /**
     * 关闭刷新
     */
    private void stopRefreshing() {
        // Finishes only an active refresh, so calling it after a first load or a retry has no
        // effect.
        if (mDetailWidget != null && mDetailWidget.isRefreshing()) {
            mDetailWidget.finishRefresh();
        }
    }

    // 显示作业
    private void showStuWork(BatchViewStuWorkResponse.DataBean stuWork) {
        // Both load paths end here; each call builds a new item from the homework id, the current
        // user id, the given constant arguments and the work bean, and replaces what the widget
        // showed.
        final ColorfulAndClassCircleItemModel item = new ColorfulAndClassCircleItemModel(mHomeworkId, 0,
                StudentModuleManager.getInstance().getCurrentUserId(), false, false, false, stuWork, 3);
        mDetailWidget.setData(getSupportFragmentManager(), item);
    }

    @Override
    public void onBatchViewStuWorkError(ApiException e) {
        // Network or API failure: toast first, then the retryable error state unless refreshing,
        // then close any refresh.
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        if (!isRefreshing()) {   // 下拉刷新的时候不显示loading内部
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
        }
        stopRefreshing();
    }

    @Override
    public void onPause() {
        // Pauses audio playback in the detail widget when the screen leaves the foreground.
        super.onPause();
        if (mDetailWidget != null) {
            mDetailWidget.pauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the widget's audio before the superclass tears the activity down.
        if (mDetailWidget != null) {
            mDetailWidget.releaseAudio();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; the empty view appears only when both homework id and student
     * id match, so events for other work are ignored. handleSendCommentError posts this same event
     * for codes -2001 and -2002.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        if (TextUtils.equals(mHomeworkId, event.getHomeworkId())
                && TextUtils.equals(mStudentId, event.getStudentId())) {
            mEmptyView.show();
        }
    }

    /**
     * An UpdateHomeworkEvent whose value is 3 closes this screen; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWorkAgainSubmitEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {
        if (event != null && event.event == 3) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 4097 and 4098 are forwarded to the detail widget; all other results
        // stop at the superclass.
        if (requestCode == 4097 || requestCode == 4098) {
            mDetailWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
        // Stores the comment being replied to, null for a new comment; the loading text, error
        // text and built reply fields all depend on it later.
        this.mCommentBean = commentBean;
        if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }

        // The presenter is ensured first; a null request then stops here without sending anything.
        if (addNewCommentRequest == null) {
            return;
        }


        this.mAddNewCommentRequest = addNewCommentRequest;


        // 1: 文字评论；2、3: 需要先上传语音或图片
        if (mAddNewCommentRequest.getCommentType().intValue() == 1) {
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType().intValue() == 3 ||
                addNewCommentRequest.getCommentType().intValue() == 2) {
            uploadAudioOrImage();
        }
    }

    /**
     * 上传语音或者图片的处理方法
     */
    private void uploadAudioOrImage() {
        // A new upload helper is created per comment; the request's current content is what gets
        // uploaded, and on success it is replaced by the first returned URL before posting with an
        // empty comment text.
        final OSSUploadHelper ossUploadHelper = new OSSUploadHelper(this);
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onOSSUploadProcess(int process) {
                // nothing to do
            }

            @Override
            public void onOSSUploadSuccess(List<String> urlList) {
                mAddNewCommentRequest.setContent(urlList.get(0));
                mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, "");
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                // Upload failure closes the loading dialog and shows a generic error; no comment
                // request is sent.
                dismissDefaultLoadingDialog();
                showToast(R.string.add_comment_unknown_error);
            }
        });

        ossUploadHelper.startUpload(mAddNewCommentRequest.getContent());
    }

    // 发表评论开始
    @Override
    public void onAddNewCommentStart() {
        // The dialog text tells adding from replying, based on whether a target comment was
        // stored.
        showDefaultLoadingDialog(getString(mCommentBean == null ? R.string.add_comment_ing : R.string.reply_comment_ing));
    }

    // 发表评论成功
    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse response, String commentContent) {
        // The dialog is closed in every outcome; known error codes are handled by
        // handleSendCommentError first, and any other failure toasts the message or an
        // unknown-error string with the code appended.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            final int code = response.code;
            final String msg = response.msg;
            if (handleSendCommentError(code, msg)) {
                return;
            }

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            } else {
                ToastHelper.showCommonToast(this, getString(mCommentBean == null ? R.string.add_comment_unknown_error :
                        R.string.reply_comment_unknown_error) + code);
            }

            return;
        }

        // Builds the new comment locally: content is the server's full path, or commentContent
        // when that path is empty, so a text comment "hi" with no path keeps "hi". Reply fields
        // come from the stored target or default to 0 and "". It is broadcast with the work and
        // student ids so listening views can insert it.
        final IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        // 添加上新增加的数据
        final CommentBean comment = new CommentBean(response.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(), 0, accountService
                .getAccountId(), StringUtils.isEmpty(response.getData().getFullPath()) ? commentContent :
                response.getData().getFullPath(),
                mCommentBean == null ? 0 : mCommentBean.getCommentId(),
                mCommentBean == null ? "" : mCommentBean.getUserId(),
                mCommentBean == null ? "" : mCommentBean.getDisplayName(),
                accountService.getDisplayName());

        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                mAddNewCommentRequest.getStudentId(), comment));
        ToastHelper.showCommonToast(this, R.string.comment_suc, 2);
    }

    /**
     * 处理发表评论的错误
     *
     * @return true表示处理掉错误了，false表示没处理掉
     */
    private boolean handleSendCommentError(int code, String message) {
        // Codes -2001 and -2002 broadcast that the work no longer exists; -1138 and -1131
        // broadcast deletion of the replied-to comment when there is one. Both toast the message,
        // and any other code returns false so the caller shows the generic error.
        boolean isHandled = false;
        switch (code) {
            case -2001:
            case -2002:
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(),
                        mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(this, message);
                isHandled = true;
                break;

            case -1138:
            case -1131:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(),
                            mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(this, message);
                isHandled = true;
                break;
        }

        return isHandled;
    }

    // 发表评论失败
    @Override
    public void onAddNewCommentFai(ApiException e) {
        // Failures before any response close the dialog and toast the exception's display message
        // with the extra toast argument 1.
        dismissDefaultLoadingDialog();
        // 处理提交时的错误异常
        ToastHelper.showCommonToast(this, e.getDisplayMessage(), 1);
    }
}
