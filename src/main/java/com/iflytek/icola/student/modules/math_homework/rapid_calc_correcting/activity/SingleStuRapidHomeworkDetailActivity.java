/*
 * Shows one student's rapid-calculation homework detail, lets the viewer comment on it, and, when
 * the teacher has sent the work back, shows the reason and a button to answer it again. The start
 * overloads pack intent extras, initData reads them, and initView wires the views and chooses one
 * of two load paths. For the current user's own work, GetColorfulWorkDetailPresenter loads it and
 * dealMyAnswer converts the result. For another student, BatchViewStuWorkPresenter is asked for a
 * one-id list. Both paths end in showStuWork, and the detail widget's refresh state decides
 * whether the loading widget shows progress and errors. Comments come back from the widget through
 * returnCommentContent: text is sent at once, while audio and image files are uploaded first, and
 * the fields mAddNewCommentRequest and mCommentBean carry that state across the asynchronous
 * callbacks.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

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
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.module_math.RapidCalcDetailShowActivity;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidget;
import com.iflytek.icola.student.modules.colorful_homework.ColorfulHomeWorkActivity;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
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
 * 口算作业批改页面 -- 查看作业详情
 */
public class SingleStuRapidHomeworkDetailActivity extends StudentBaseMvpActivity
        implements IBatchViewStuWorkView, IColorfulWorkDetailView,
        ColorfulHomeworkClassCircleItemDetailWidget.CommentContentListener, IAddNewCommentView {
    /**
     * 作业id
     */
    private String mHomeworkId;
    /**
     * 学生id
     */
    private String mStudentId;
    /**
     * 作业是否已经被老师返回
     */
    private boolean mIsWorkBackByTeacher;
    /**
     * 口算作业列表
     */
    private ColorfulHomeworkClassCircleItemDetailWidget mDetailWidget;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Extra keys shared by both start overloads and initData; a key renamed in only one place
     * makes initData fall back to null or false without any error.
     */
    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRA_IS_MYSELF = "is_myself";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";

    /**
     * Only the seven-argument start puts these two extras, so after the three-argument overload
     * the title and teacher name read back as null.
     */
    private static final String EXTRA_TITLE = "homeworkTitle";
    private static final String EXTRA_TEACHER_NAME = "teacherName";
    /**
     * 学生作业加载view
     */
    private InternalLoadingWidget mLoadingWidgetStuWork;
    /**
     * Chooses the load path for the first load, pull-to-refresh and error retry alike: own-work
     * detail when true, single-student batch request when false.
     */
    private boolean isMySelf;
    /**
     * Both presenters are created lazily and replaced whenever they report being detached, so
     * every request goes through a live presenter.
     */
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;
    /**
     * 展示老师返回原因
     */
    private TeacherCallBackReasonWidget mTeacherCallBackReasonWidget;
    private String mHomeworkTitle;
    private String mTeacherName;
    /**
     * 作业不存在提示
     */
    private EmptyView mEmptyView;

    /**
     * Comment state kept between returnCommentContent, the file upload callback and the presenter
     * callbacks; mCommentBean is null for a new comment and holds the target comment for a reply.
     */
    private AddNewCommentPresenter mAddNewCommentPresenter;
    private AddNewCommentRequest mAddNewCommentRequest;
    private CommentBean mCommentBean;

    /**
     * Reuses the colorful-homework detail layout; every view looked up in initView must exist in
     * it.
     */
    @Override
    public int layoutId() {
        return R.layout.student_activity_single_stu_colorful_homework_detail;
    }

    /**
     * 打开学生作业详情
     * @param context
     * @param homeworkId
     * @param stuid
     */
    public static void start(Context context, String homeworkId, String stuid,
                             boolean isMySelf, boolean isWorkBackByTeacher, String title, String teacherName) {
        // Full launch used when the caller knows whether the work is the viewer's own and whether
        // the teacher sent it back; title and teacher name are needed later to reopen the
        // answering screen.
        Intent intent = new Intent(context, SingleStuRapidHomeworkDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, stuid);
        intent.putExtra(EXTRA_IS_MYSELF, isMySelf);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEACHER_NAME, teacherName);
        context.startActivity(intent);
    }


    /**
     * Short launch: isMySelf is derived by comparing the current user id with stuid, and the
     * sent-back flag is forced to false, so the header shows the plain detail title, refresh stays
     * enabled and the reason widget and button stay hidden.
     */
    public static void start(Context context, String homeworkId, String stuid) {
        Intent intent = new Intent(context, SingleStuRapidHomeworkDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, stuid);
        intent.putExtra(EXTRA_IS_MYSELF, StudentModuleManager.getInstance().getCurrentUserId().equals(stuid));
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, false);
        context.startActivity(intent);
    }

    /**
     * Runs before initView, which reads every field set here; without an intent the ids stay null
     * and both flags stay false.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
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
        LeftIconHeader header = $(R.id.header);
        // A sent-back work shows the "last answer" title, any other work the plain detail title.
        int title = mIsWorkBackByTeacher == true ? R.string.student_last_answer_detail: R.string.student_label_detail;
        header.getTvTitle().setText(title);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        //口算作业列表
        mDetailWidget = $(R.id.detail_widget);
        //禁止上拉加载更多
        mDetailWidget.setEnableLoadMore(false);
        // The widget gets the fixed work type 105; pull-to-refresh is switched off for sent-back
        // work, so there the page loads once and can only be retried from the error state.
        mDetailWidget.setWorkType(105);
        mDetailWidget.setEnableRefresh(!mIsWorkBackByTeacher);
        mDetailWidget.setCommentContentListener(this);
        // Refresh repeats the same branch as the first load; because the widget is now refreshing,
        // the start callbacks skip the loading overlay and the result callbacks end the refresh.
        mDetailWidget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isMySelf) {
                    requestPersonalInfo();
                } else {
                    batchViewStuWork();
                }
                //隐藏文字选中的复制/全选弹窗
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
        // The empty view is shown when the homework no longer exists, and its button simply closes
        // this page.
        mEmptyView = $(R.id.empty_view);
        mEmptyView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTeacherCallBackReasonWidget = $(R.id.teacher_call_back_reason_widget);
        FrameLayout doWorkAgainLayout = $(R.id.do_work_again);

        // Retry after an error uses the same isMySelf branch as the first load, this time with the
        // loading overlay visible.
        mLoadingWidgetStuWork = $(R.id.loading_widget_stu_work);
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

        //作业被老师打回时才展示打回原因和“再做一次”按钮
        mTeacherCallBackReasonWidget.setVisibility(mIsWorkBackByTeacher == true ? View.VISIBLE : View.GONE);
        // The "do again" container shares the visibility rule of the reason widget, so both appear
        // only for sent-back work.
        doWorkAgainLayout.setVisibility(mIsWorkBackByTeacher == true ? View.VISIBLE : View.GONE);
        doWorkAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知作业更新后进入重新作答页面
                EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(10, mHomeworkId));
                // This page stays open while the answering screen runs; doWorkAgainSubmitEvent
                // closes it once an UpdateHomeworkEvent with event code 3 arrives.
                ColorfulHomeWorkActivity.start(mContext, mHomeworkId,
                        mHomeworkTitle, mTeacherName, false);
            }
        });

        // First load, done last so that every view and listener above is ready before any callback
        // can touch it.
        if (isMySelf) {
            //请求个人作业批改
            requestPersonalInfo();
        } else {
            //作业列表-->请求批量查看学生作业
            batchViewStuWork();
        }
    }

    /**
     * 请求个人作业批改
     */
    private void requestPersonalInfo() {
        // The request uses the homework and student ids read in initData; results arrive in
        // onColorfulWorkDetailStart, onColorfulWorkDetailReturned or onColorfulWorkDetailError.
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(mContext, mHomeworkId, mStudentId);
    }

    /**
     * 请求单个学生作业
     */
    private void batchViewStuWork() {
        // The batch request API takes a list, so the single student id is wrapped in a one-item
        // list; onBatchViewStuWorkReturn then shows only the first returned entry.
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        List<String> list = new ArrayList<>();
        list.add(mStudentId);
        mBatchViewStuWorkPresenter.batchViewStuWork(mHomeworkId, list);
    }

    /**
     * During pull-to-refresh the widget's own header already shows progress, so the overlay
     * spinner is shown only for the first load or a retry.
     */
    @Override
    public void onColorfulWorkDetailStart() {
        if (isRefreshing()) {
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    /**
     * On a failed response the overlay shows the error only when not refreshing, and the toast
     * uses the server message or, when it is empty, a formatted text containing the code; the
     * refresh is ended on both the failure and the success path.
     */
    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse resp) {
        if (!resp.isOK()) {
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            int code = resp.code;
            String message = resp.msg;
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(mContext, message);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.student_get_stu_detail_unknown, code));
            }
            stopRefreshing();
            return;
        }
        stopRefreshing();
        mLoadingWidgetStuWork.hide();

        // Reason data is built only for sent-back work, before the detail is drawn, and the reason
        // widget is visible only in that case.
        if (mIsWorkBackByTeacher) {
            //返回老师的返回原因
            TeacherCallBackReasonModel teacherCallBackReasonData = getTeacherCallBackReasonData(resp);
            mTeacherCallBackReasonWidget.initWidgetData(teacherCallBackReasonData);
        }

        // The own-work response type differs from the batch type that showStuWork and the widget
        // accept, so it is converted first.
        showStuWork(dealMyAnswer(resp.getData()));
    }

    /**
     * 获取老师返回原因
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse resp) {
        // Picks one reason kind in a fixed order, text, picture, audio, video, and sets call-back
        // type 0, 1, 2 or 3; only the first text, audio or video item is used, while every picture
        // is kept. For example, an empty text list with two pictures gives type 1 with two image
        // beans. Any null level, or all four lists empty, gives the default type-0 text.
        if (resp == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean data = resp.getData();
        if (data == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = data.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }

        TeacherCallBackReasonModel model = new TeacherCallBackReasonModel();

        List<String> text = backReasons.getText();
        if (CollectionUtil.notEmpty(text)) {
            model.setCallBackType(0);
            model.setContent(text.get(0));
            return model;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> picture = backReasons.getPicture();
        if (CollectionUtil.notEmpty(picture)) {
            model.setCallBackType(1);
            model.setImageBeans(getTeacherCallBackPictureData(picture));
            return model;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audio = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audio)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean audioItem = audio.get(0);
            TeacherCallBackReasonModel.AudioBean audioBean = new TeacherCallBackReasonModel.AudioBean();
            audioBean.setAudioUrl(audioItem.getUrl());
            audioBean.setTimeLength(audioItem.getTime());
            model.setCallBackType(2);
            model.setAudioBean(audioBean);
            return model;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> video = backReasons.getVideo();
        if (CollectionUtil.notEmpty(video)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean videoItem = video.get(0);
            TeacherCallBackReasonModel.VideoBean videoBean = new TeacherCallBackReasonModel.VideoBean();
            videoBean.setVideoUrl(videoItem.getUrl());
            videoBean.setCoverUrl(videoItem.getCoverUrl());
            videoBean.setWidth(videoItem.getW());
            videoBean.setHeight(videoItem.getH());
            model.setCallBackType(3);
            model.setVideoBean(videoBean);
            return model;
        }
        return getDefaultCallBackModel();
    }

    /**
     * 获取老师返回图片信息
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> picture) {
        // Null entries are skipped, so the result can be shorter than the input: [p1, null, p3]
        // gives two image beans.
        List<TeacherCallBackReasonModel.ImageBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < picture.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = picture.get(i);
            if (pictureBean == null) {
                continue;
            }
            TeacherCallBackReasonModel.ImageBean imageBean = new TeacherCallBackReasonModel.ImageBean();
            imageBean.setImgUrl(pictureBean.getUrl());
            imageBean.setThumbUrl(pictureBean.getThumbUrl());
            imageBean.setWidth(pictureBean.getW());
            imageBean.setHeight(pictureBean.getH());
            imageBeans.add(imageBean);
        }
        return imageBeans;
    }


    /**
     * Default reason is a type-0 text model whose content comes from a string resource, so the
     * widget always gets something to show.
     */
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel model = new TeacherCallBackReasonModel();
        model.setCallBackType(0);
        model.setContent(mContext.getString(R.string.student_teacher_call_back_default_reason));
        return model;
    }

    /**
     * 各种适配
     */
    private BatchViewStuWorkResponse.DataBean dealMyAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        // Copies the own-work detail field by field into the batch data type used by showStuWork.
        // The fav, comment and question lists on the result are never null: a null or empty source
        // list yields an empty list.
        BatchViewStuWorkResponse.DataBean studentWork = new BatchViewStuWorkResponse.DataBean();
        studentWork.setStudentid(dataBean.getStudentid());
        studentWork.setFavnums(dataBean.getFavnums());
        studentWork.setSelfFav(dataBean.isSelfFav());
        studentWork.setLevel(dataBean.getLevel());
        studentWork.setEndtime(dataBean.getEndTime());
        studentWork.setSubmittime(dataBean.getSubmittime());
        studentWork.setHeadpic(dataBean.getHeadpic());
        studentWork.setOpenType(dataBean.getOpenType());
        studentWork.setTitle(dataBean.getTitle());
        studentWork.setStudentname(dataBean.getStudentname());
        studentWork.setSumQues(dataBean.getSumQues());
        studentWork.setRightQues(dataBean.getRightQues());
        studentWork.setJudgeQues(dataBean.getJudgeQues());

        // favBean
        List<BatchViewStuWorkResponse.DataBean.FavBean> fav = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> favBeans = dataBean.getFav();
        if (!CollectionUtil.isEmpty(favBeans)) {
            int size = favBeans.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean supremacyBean = favBeans.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean favBean = new BatchViewStuWorkResponse.DataBean.FavBean();
                favBean.setDisplayname(supremacyBean.getDisplayname());
                favBean.setUserid(supremacyBean.getUserid());
                fav.add(favBean);
            }
        }

        // commentBean
        List<BatchViewStuWorkResponse.DataBean.CommentBean> comment = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> commentBeans = dataBean.getComment();
        if (!CollectionUtil.isEmpty(commentBeans)) {
            int size = commentBeans.size();
            for (int i = 0; i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = commentBeans.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean commentProgBean = new BatchViewStuWorkResponse.DataBean.CommentBean();
                commentProgBean.setUserid(commentBean.getUserid());
                commentProgBean.setUsername(commentBean.getUsername());
                commentProgBean.setType(commentBean.getType());
                commentProgBean.setContent(commentBean.getContent());
                commentProgBean.setAudiolength(commentBean.getAudiolength());
                comment.add(commentProgBean);
            }
        }

        // QuestionBean
        ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean> ques = new ArrayList<>();
        // Each question gets a fresh InfoBean; when the source info is null, cover and thumbnail
        // become "" and width and height 0. A present info with a null cover also yields "", but a
        // null thumbnail is copied as null.
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        if (!CollectionUtil.isEmpty(quesBeans)) {
            int size = quesBeans.size();
            for (int i = 0; i < size; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean questionsBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean progQuestion = quesBeans.get(i);
                questionsBean.setResourceSort(progQuestion.getResourceSort());
                questionsBean.setSourceUrl(progQuestion.getSourceUrl());
                questionsBean.setHandPicUrl(progQuestion.getHandPicUrl());
                questionsBean.setTimelength(progQuestion.getTimelength());
                questionsBean.setStatus(progQuestion.getStatus());
                questionsBean.setResourceType(progQuestion.getResourceType());
                questionsBean.setQues(progQuestion.getQues());
                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean info = progQuestion.getInfo();
                infoBean.setCover(info == null || info.getCover() == null ? "" : info.getCover());
                infoBean.setH(info == null ? 0 : info.getH());
                infoBean.setW(info == null ? 0 : info.getW());
                infoBean.setThumbnail(info == null ? "" : info.getThumbnail());
                questionsBean.setInfo(infoBean);
                ques.add(questionsBean);
            }
        }


        // The lists are attached after the loops, so the result holds the converted copies and not
        // the source beans.
        studentWork.setQues(ques);
        studentWork.setFav(fav);
        studentWork.setComment(comment);
        studentWork.setDiscuss(dataBean.getDiscuss());
        studentWork.setCommentnum(dataBean.getCommentnum());
        return studentWork;
    }

    /**
     * Error code -2038 replaces the page with the empty view and its hint, hiding the overlay; any
     * other error shows the exception's display message and, outside a refresh, the overlay error
     * with its retry.
     */
    @Override
    public void onColorfulWorkDetailError(ApiException e) {
        if (e.getCode() == -2038) {
            mLoadingWidgetStuWork.hide();
            mEmptyView.show();
            mEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
        } else {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
        }
        stopRefreshing();
    }

    @Override
    public void onBatchViewStuWorkStart() {
        if (isRefreshing()) {
            return;
        }
        mLoadingWidgetStuWork.showLoading(R.string.student_get_stu_detail_ing);
    }

    /**
     * Code -2001 shows the server message and the empty view. Other failures toast the message or
     * the formatted unknown text with the code. In both cases the overlay error is shown when not
     * refreshing.
     */
    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse resp) {
        if (!resp.isOK()) {
            if (!isRefreshing()) {
                mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            }
            int code = resp.code;
            String msg = resp.msg;
            if (code == -2001) {
                ToastHelper.showCommonToast(mContext, msg);
                mEmptyView.show();
            } else {
                // 提示
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(mContext, msg);
                } else {
                    ToastHelper.showCommonToast(mContext, getString(R.string.student_get_stu_detail_unknown, code));
                }
            }
            stopRefreshing();
            return;
        }
        stopRefreshing();
        mLoadingWidgetStuWork.hide();

        // A successful response with no entries is still treated as a failure and shows the
        // overlay error; otherwise the first entry is shown, matching the single id that was sent.
        List<BatchViewStuWorkResponse.DataBean> stuwork = resp.getData();
        if (CollectionUtil.isEmpty(stuwork)) {
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
            return;
        }

        showStuWork(stuwork.get(0));
    }

    /**
     * mDetailWidget is not null-checked here; it is assigned in initView before any request
     * starts, and every caller runs after that.
     */
    private boolean isRefreshing() {
        return mDetailWidget.isRefreshing();
    }

    private void stopRefreshing() {
        if (mDetailWidget != null && mDetailWidget.isRefreshing()) {
            mDetailWidget.finishRefresh();
        }
    }

    /**
     * 显示学生详情
     *
     * @param dataBean
     */
    private void showStuWork(final BatchViewStuWorkResponse.DataBean dataBean) {
        // The item model always carries the current user id, whichever student's work is shown.
        // The image click listener is replaced on each call, so after a refresh it captures the
        // newest dataBean and opens the full-screen view of its questions at the tapped position.
        mDetailWidget.setData(getSupportFragmentManager(),
                new ColorfulAndClassCircleItemModel(mHomeworkId, 0, StudentModuleManager.getInstance().getCurrentUserId(),
                        false, false, false, dataBean, 0));
        mDetailWidget.setOnImageItemClickListener(new ClassCircleImageContentWidget.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RapidCalcDetailShowActivity.actionStart(mContext, dataBean.getQues(), dataBean.getStudentname(), position);
            }
        });
    }

    @Override
    public void onBatchViewStuWorkError(ApiException apiException) {
        ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
        if (!isRefreshing()) {
            mLoadingWidgetStuWork.showError(R.string.student_get_stu_detail_fai);
        }
        stopRefreshing();
    }

    /**
     * Playback in the detail widget is paused when the page leaves the foreground and released in
     * onDestroy before the superclass teardown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDetailWidget != null) {
            mDetailWidget.pauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDetailWidget != null) {
            mDetailWidget.releaseAudio();
        }
        super.onDestroy();
    }

    /**
     * 不存在作业
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        // Shows the empty view only when both the homework id and the student id match this page;
        // TextUtils.equals treats two nulls as equal. handleSendCommentError posts this event too,
        // so a comment on removed homework also lands here.
        if (TextUtils.equals(mHomeworkId, event.getHomeworkId()) && TextUtils.equals(mStudentId, event.getStudentId())) {
            mEmptyView.show();
        }
    }

    /**
     * “再次作答” 提交后关闭当前页面，防止多层页面堆叠
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWorkAgainSubmitEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {
        // Event code 3 closes this page, so the stack does not keep the old detail under the new
        // answer.
        if (event != null && event.event == 3) {
            finish();
        }
    }

    /*页面跳转接收返回的内容, 转交给详情控件处理.*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 4097 and 4098 are passed on to the detail widget; other results are
        // left to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 ||
                requestCode == 4098) {
            mDetailWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 请求服务器发布评论
     *
     * @param addNewCommentRequest
     * @param commentBean
     */
    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
        // mCommentBean is stored before the null check, so it is updated even when the request is
        // null and nothing is sent. Type 1 is text and is sent with its own content. For types 2
        // and 3 the content is a local file path that must be uploaded first. Any other type is
        // stored and nothing is sent.
        mCommentBean = commentBean;
        if (mAddNewCommentPresenter == null || mAddNewCommentPresenter.isDetached()) {
            mAddNewCommentPresenter = new AddNewCommentPresenter(this);
        }
        if (addNewCommentRequest == null) {
            return;
        }
        mAddNewCommentRequest = addNewCommentRequest;

        if (mAddNewCommentRequest.getCommentType() == 1) {
            //发送文字评论
            mAddNewCommentPresenter.addNewComment(mAddNewCommentRequest, mAddNewCommentRequest.getContent());
        } else if (mAddNewCommentRequest.getCommentType() == 3 ||
                mAddNewCommentRequest.getCommentType() == 2) {
            //先上传文件
            uploadAudioOrImage();
        }
    }

    /**
     * 上传文件
     */
    private void uploadAudioOrImage() {
        // Uploads the single file whose path is in the request content; on success the request
        // content is replaced by the first returned value and the comment is sent with an empty
        // display content, so onAddNewCommentSuc must take the text to show from the response's
        // full path.
        List<String> filePaths = new ArrayList<>();
        // 文件路径
        filePaths.add(mAddNewCommentRequest.getContent());
        CyxxUploadB uploadBean = new CyxxUploadB(filePaths, StudentModuleManager.getInstance()
                .getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(uploadBean, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String upDesc) {

            }

            @Override
            public void startCompress() {
                MyLogUtil.d(TAG, "uploadDrawBitmap----startCompress开始");
                // The loading dialog opens when compression starts, and onError closes it; on
                // success it stays open through the comment request until onAddNewCommentSuc or
                // onAddNewCommentFai closes it.
                showDefaultLoadingDialog(getResources().getString(R.string.add_comment_ing));
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(List<String> list) {
                // 上传结果
                mAddNewCommentRequest.setContent(list.get(0));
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
        // The dialog text depends on mCommentBean: posting a new comment when null, replying when
        // set.
        showDefaultLoadingDialog(getString(mCommentBean == null ? R.string.add_comment_ing : R.string.reply_comment_ing));
    }

    /**
     * A failed response first goes to handleSendCommentError; when that does not handle the code,
     * the toast shows the server message or a reply or comment error text with the code appended.
     */
    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse addNewCommentResponse, String mContent) {
        dismissDefaultLoadingDialog();
        if (!addNewCommentResponse.isOK()) {
            int code = addNewCommentResponse.code;
            String msg = addNewCommentResponse.msg;
            //加载错误提示
            if (!handleSendCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(this, msg);
                } else {
                    ToastHelper.showCommonToast(this, (mCommentBean == null ? getString(R.string.add_comment_unknown_error) :
                            getString(R.string.reply_comment_unknown_error)) + code);
                }
            }
            return;
        }
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        int commentId = 0;
        String commentUserId = "";
        String commentUserName = "";
        // For a reply the new comment records the target's id, user id and display name; for a new
        // comment these stay 0 and empty strings.
        if (mCommentBean != null) {
            commentId = mCommentBean.getCommentId();
            commentUserId = mCommentBean.getUserId();
            commentUserName = mCommentBean.getDisplayName();
        }

        // A non-empty full path from the response replaces the passed-in content: for uploads the
        // passed-in content is "", so the path is what gets shown; a text comment "hi" with an
        // empty path keeps "hi".
        String content = addNewCommentResponse.getData().getFullPath();
        if (!StringUtils.isEmpty(content)) {
            mContent = content;
        }

        // Built from the server comment id, the request's comment type, the current account's id
        // and display name, and the reply target fields; it is then posted with the request's work
        // and student ids so that listening screens can add it.
        CommentBean commentBean = new CommentBean(
                addNewCommentResponse.getData().getCommentId(),
                mAddNewCommentRequest.getCommentType(),
                0,
                accountService.getAccountId(),
                mContent,
                commentId,
                commentUserId,
                commentUserName,
                accountService.getDisplayName()
        );

        //刷新添加新评论
        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), commentBean));
        ToastHelper.showCommonToast(this, R.string.comment_suc, 2);
    }


    @Override
    public void onAddNewCommentFai(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage(), 1);
    }

    /**
     * 处理评论异常
     *
     * @return 是否已处理
     */
    private boolean handleSendCommentError(int code, String message) {
        // Returns true when the code was handled here. Deleted or missing target comments post a
        // delete event, but only for a reply, since that needs mCommentBean. Homework missing on
        // the teacher or student side posts HomeworkNoExistEvent. Both cases show the server
        // message, and any other code is left to the caller.
        boolean handle = true;
        switch (code) {
            case AddNewCommentResponse.ERROR_COMMENT_DELETED:
            case AddNewCommentResponse.ERROR_NO_EXIST_COMMENT:
                if (mCommentBean != null) {
                    EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId(), mCommentBean.getCommentId()));
                }
                ToastHelper.showCommonToast(this, message);
                break;
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_TEA:
            case AddNewCommentResponse.ERROR_NO_EXIST_BY_STU:
                //作业不存在
                EventBus.getDefault().post(new HomeworkNoExistEvent(mAddNewCommentRequest.getWorkId(), mAddNewCommentRequest.getStudentId()));
                ToastHelper.showCommonToast(this, message);
                break;

            default:
                handle = false;
                break;
        }
        return handle;
    }
}
