/*
 * Shows the submitted work for one AI paper homework, either the current student's own answer or
 * the answers of one or more students, in a refreshable list. The arguments that start puts in the
 * Bundle are read by initData, and initView depends on those fields to decide which request to
 * send. GetColorfulWorkDetailPresenter loads a single detail, and BatchViewStuWorkPresenter loads
 * a batch. Their callbacks clear the FlexibleAdapter and refill it with StudentAnsDetailItemHolder
 * rows, plus gap and teacher-reason rows when the work was sent back. A separate redo path goes
 * from the header button through a confirm dialog to WorkBackPresenter, whose success callback
 * opens the requirement screen and finishes the host activity.
 */
package com.iflytek.icola.student.modules.ai_paper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.ai_paper.fragment.PaperReportResultFragment;
import com.iflytek.icola.ai_paper.holder.TextGapHolder;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentFragmentActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRequirementActivity;
import com.iflytek.icola.student.modules.ai_paper.holder.StudentAnsDetailItemHolder;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidgetHolder;
import com.iflytek.icola.student.modules.colorful_homework.iview.IBatchViewStuWorkView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AIPaperDetailInfoFragment extends BaseMvpFragment implements IBatchViewStuWorkView, IColorfulWorkDetailView , IWorkBack {


    /**
     * Both presenters are created lazily on first use and created again whenever the old one
     * reports it is detached, so each request always goes through a live presenter.
     */
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;

    /**
     * The four view fields are null until initView binds them through $; stopRefreshing and
     * finishLoadMore check refresh_layout for null for this reason.
     */
    RecyclerView recycler_view;

    SmartRefreshLayout refresh_layout;

    EmptyView back_empty_view;

    InternalLoadingWidget loading;

    /**
     * mHomeworkId and mStudentId come from the arguments in initData, but updateData can replace
     * mStudentId later; mStudentIds is set only by updateData and stays null otherwise.
     */
    private String mHomeworkId;
    private String mStudentId;
    private boolean isMySelf ;
    private List<String> mStudentIds;
    /**
     * The adapter wraps flexibleItems as its initial list; every response callback calls clear on
     * the adapter and adds its rows again, so rows never pile up across refreshes.
     */
    FlexibleAdapter<AbstractFlexibleItem> flexibleAdapter;
    List<AbstractFlexibleItem> flexibleItems = new ArrayList<>();
    private WorkBackPresenter mWorkBackPresenter;

    /**
     * Assigned only when the redo header button is shown, so it stays null for other users and for
     * sent-back work.
     */
    TextView rightTextView;
    private boolean isTeacherBack;

    /**
     * Same as the five-argument start with isTeacherBack false, which selects the ordinary detail
     * title.
     */
    public static void start(Context context, String workId, String studentId, boolean isMySelf) {
        start(context, workId, studentId, isMySelf, false);
    }

    /**
     * The keys written here ("workId", "stuId", "is_myself", "isTeacherBack") must match the ones
     * initData reads. The "click" key that itemClickListener checks is never put here, so a screen
     * opened this way reads it as false.
     */
    public static void start(Context context, String workId, String studentId, boolean isMySelf, boolean isTeacherBack) {
        Bundle bundle=new Bundle();
        bundle.putString("title", context.getString(isTeacherBack ? R.string.student_last_answer_detail : R.string.student_label_detail));
        bundle.putString("workId", workId);
        bundle.putString("stuId", studentId);
        bundle.putBoolean("is_myself", isMySelf);
        bundle.putBoolean("isTeacherBack", isTeacherBack);
        StudentFragmentActivity.start(context,AIPaperDetailInfoFragment.class,bundle);
    }

    /**
     * Sets the Bundle as the fragment arguments so that initData can read them with getArguments.
     */
    public static AIPaperDetailInfoFragment newInstance(Bundle bundle) {
        AIPaperDetailInfoFragment aiPaperDetailInfoFragment = new AIPaperDetailInfoFragment();
        aiPaperDetailInfoFragment.setArguments(bundle);
        return aiPaperDetailInfoFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_vh_adapter_layout;
    }

    @Override
    public void initData() {
        // getArguments is assumed non-null; a fragment created without arguments would throw here.
        // The two booleans default to false when their keys are absent.
        mHomeworkId = getArguments().getString("workId");
        mStudentId = getArguments().getString("stuId");
        isMySelf = getArguments().getBoolean("is_myself", false);
        isTeacherBack = getArguments().getBoolean("isTeacherBack", false);
    }

    @Override
    public void initEvent() {
    }


    /**
     * Shared by every answer row the callbacks add. It opens this screen again for the clicked
     * student, always with isTeacherBack false, but only when the arguments hold "click" as true;
     * otherwise taps do nothing.
     */
    StudentAnsDetailItemHolder.OnItemClickListener itemClickListener = new StudentAnsDetailItemHolder.OnItemClickListener() {
        @Override
        public void onItemClick(String studentId, boolean isMyself) {
            if (getArguments().getBoolean("click")) {
                AIPaperDetailInfoFragment.start(getContext(), mHomeworkId, studentId, isMyself);

            }
        }

        @Override
        public void onTipsAudioStop() {
        }
    };

    @Override
    public void initView() {
        recycler_view = (RecyclerView) $(R.id.recycler_view);
        refresh_layout = (SmartRefreshLayout) $(R.id.refresh_layout);
        back_empty_view = (EmptyView) $(R.id.back_empty_view);
        loading = (InternalLoadingWidget) $(R.id.loading);
        loading.hide();
        // Load more is turned off below, so finishLoadMore in the callbacks normally finds no load
        // in progress and does nothing.
        flexibleAdapter = new FlexibleAdapter<>(flexibleItems);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(flexibleAdapter);
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes any open copy/select-all popup before the rows are rebuilt, so it does
                // not stay on screen over views that are being replaced.
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                if (isMySelf){
                    requestPersonalInfo();
                } else {
                    batchViewStuWork();
                }
            }
        });
        // The first load uses the same branch as pull-to-refresh. isMySelf picks the single-detail
        // request; otherwise the batch request uses whatever ids are known at this point.
        if (isMySelf){
            requestPersonalInfo();
        } else {
            batchViewStuWork();
        }
        // The redo label is placed in the host activity's header only for the student's own work
        // that was not sent back, and only when the host is a StudentFragmentActivity, because
        // getHead exists only on that type.
        if (!isTeacherBack && isMySelf && getActivity() instanceof StudentFragmentActivity) {
            rightTextView = (TextView) ((StudentFragmentActivity) getActivity()).getHead().findViewById(R.id.v_right);
            rightTextView.setText("重做");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(view -> showWorkBackHintDialog());
        }

        // For sent-back work a separate in-page button opens the requirement screen directly,
        // without calling the work-back request that the header redo path uses.
        if (isTeacherBack) {
            $(R.id.do_work_again).setVisibility(View.VISIBLE);
            $(R.id.do_work_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AIPaperRequirementActivity.start(getActivity(), mHomeworkId);
                }
            });
        }
    }

    /**
     * The dialog offers one item; only choosing it sends the work-back request, and dismissing the
     * dialog sends nothing.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework), ContextCompat.getColor(getContext(), R.color.color_font_striking_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reDoWork();
                    }
                }))
                .build()
                .show(getFragmentManager(), "ListenerWriteReportStuActivity");
    }

    /**
     * Sends the work-back request for mHomeworkId; the loading dialog and the result are handled
     * in onWorkBackStart, onWorkBackReturn and onWorkBackError.
     */
    private void reDoWork() {
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mHomeworkId);
    }

    /**
     * When mStudentId is null or empty no request is sent, so no callback runs to end a refresh
     * that is in progress.
     */
    private void requestPersonalInfo() {
        if (mGetColorfulWorkDetailPresenter == null || mGetColorfulWorkDetailPresenter.isDetached()) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        if (!TextUtils.isEmpty(mStudentId)) {
            mGetColorfulWorkDetailPresenter.getWorkDetail(getContext(), mHomeworkId, mStudentId);
        }
    }

    /**
     * A non-empty mStudentIds list takes priority; otherwise the single mStudentId is wrapped in a
     * one-element list. If both are empty, nothing is requested.
     */
    private void batchViewStuWork() {
        if (mBatchViewStuWorkPresenter == null || mBatchViewStuWorkPresenter.isDetached()) {
            mBatchViewStuWorkPresenter = new BatchViewStuWorkPresenter(this);
        }
        if (!CollectionUtil.isEmpty(mStudentIds)) {
            mBatchViewStuWorkPresenter.batchViewStuWork(mHomeworkId, mStudentIds);
        } else if (!TextUtils.isEmpty(mStudentId)) {
            List<String> ids = new ArrayList<>();
            ids.add(mStudentId);
            mBatchViewStuWorkPresenter.batchViewStuWork(mHomeworkId, ids);
        }
    }

    /**
     * Lets a host switch the displayed students after initView has run, because refresh_layout and
     * back_empty_view must already be bound. Refresh is turned off, and the "no submission" empty
     * view is shown until a start callback hides it. With isOnlyCheckPersonal, studentIds must
     * hold at least one id, since only get(0) is used and an empty list throws. isMySelf is not
     * changed.
     */
    public void updateData(List<String> studentIds, boolean isOnlyCheckPersonal) {
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableHeaderTranslationContent(false);
        refresh_layout.setEnablePureScrollMode(false);
        back_empty_view.setVisibility(View.VISIBLE);
        back_empty_view.setEmptyText(R.string.student_no_commit_stu);

        if (isOnlyCheckPersonal) {
            mStudentId = studentIds.get(0);
            requestPersonalInfo();
        } else {
            mStudentIds = studentIds;
            batchViewStuWork();
        }
    }

    /**
     * Each batch request first hides the empty view, so a previous "no submission" message does
     * not cover the incoming rows.
     */
    @Override
    public void onBatchViewStuWorkStart() {
        back_empty_view.setVisibility(View.GONE);
    }

    /**
     * A response that is not OK shows the empty view and leaves the old rows in place. An OK
     * response replaces every row, one holder per returned student, in server order, and getData
     * is assumed non-null.
     */
    @Override
    public void onBatchViewStuWorkReturn(BatchViewStuWorkResponse returnResponse) {
        dismissDefaultLoadingDialog();
        stopRefreshing();
        finishLoadMore();
        if (!returnResponse.isOK()) {
            back_empty_view.setVisibility(View.VISIBLE);
            back_empty_view.setEmptyText(R.string.student_no_commit_stu);
            return;
        }

        List<BatchViewStuWorkResponse.DataBean> data = returnResponse.getData();
        int size = data.size();
        flexibleAdapter.clear();
        for (int i = 0; i < size; i++) {
            BatchViewStuWorkResponse.DataBean dataBean = data.get(i);
            // These flags are written onto the response beans themselves before each holder is
            // built, so the holder reads them as part of its data.
            dataBean.showType = 2;
            dataBean.inDetailPage = true;
            StudentAnsDetailItemHolder holder = new StudentAnsDetailItemHolder(getActivity(), getFragmentManager(), dataBean, mHomeworkId,
                    new ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent(){
                @Override
                public void clickToAIReport() {
                    // The report screen receives the homework id, a fixed title, the student of
                    // this row and a class id. The class id is taken from the current user's first
                    // class, and any exception (no user info, null or empty class list) leaves it
                    // as an empty string instead of failing.
                    Bundle bundle=new Bundle();
                    bundle.putString("workId", mHomeworkId);
                    bundle.putString("title", "A.I.智批报告");
                    String classId = "";
                    try {
                        GetUserDetailInfoResponse.DataBean.ClassBean classBean = StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist().get(0);
                        classId = classBean.getClassid();
                    } catch (Exception e) {

                    }

                    bundle.putString("studentId", dataBean.getStudentid());
                    bundle.putString("classId", classId);
                    StudentFragmentActivity.start(getContext(), PaperReportResultFragment.class, bundle);
                }
            });
            // Every batch row shares itemClickListener, so tapping any student goes through the
            // same "click" argument check.
            holder.setOnItemClickListener(itemClickListener);
            flexibleAdapter.addItem(holder);
        }
    }

    /**
     * Unlike the detail error path, this one keeps the current rows and the empty view unchanged
     * and does not dismiss the loading dialog; it only ends refresh and shows a toast.
     */
    @Override
    public void onBatchViewStuWorkError(ApiException exception) {
        stopRefreshing();
        finishLoadMore();
        ToastHelper.showCommonToast(getContext(), exception.getMessage());
    }

    @Override
    public void onColorfulWorkDetailStart() {
        back_empty_view.setVisibility(View.GONE);
    }

    /**
     * Row order on success: for sent-back work a gap, the teacher's reason and another gap come
     * first, then the student's answer row, then a closing gap. That gives five rows for sent-back
     * work and two otherwise. A response that is not OK shows the empty view and keeps the old
     * rows.
     */
    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse returnResponse) {
        dismissDefaultLoadingDialog();
        finishLoadMore();
        stopRefreshing();
        if (!returnResponse.isOK()) {
            back_empty_view.setVisibility(View.VISIBLE);
            back_empty_view.setEmptyText(R.string.student_no_commit_stu);
            return;
        }

        flexibleAdapter.clear();
        if (isTeacherBack){
            TextGapHolder textGapHolder = new TextGapHolder("", (int) CommonUtils.getDimen(getContext(),R.dimen.dimen_24));
            textGapHolder.setBgColor(ContextCompat.getColor(getContext(),R.color.color_background_normal));
            flexibleAdapter.addItem(textGapHolder);
            // getTeacherCallBackReasonData never returns null; when the response carries no usable
            // reason it falls back to the default text model.
            TeacherCallBackReasonModel teacherCallBackReasonModel = getTeacherCallBackReasonData(returnResponse);
            TeacherCallBackReasonWidgetHolder teacherCallBackWidgetHolder =new TeacherCallBackReasonWidgetHolder(teacherCallBackReasonModel);
            flexibleAdapter.addItem(teacherCallBackWidgetHolder);
           TextGapHolder textGapHolderSecond = new TextGapHolder("", (int) CommonUtils.getDimen(getContext(),R.dimen.dimen_24));
           textGapHolderSecond.setBgColor(ContextCompat.getColor(getContext(),R.color.color_background_normal));
           flexibleAdapter.addItem(textGapHolderSecond);
        }
        ColorfulWorkDetailResponse.DataBean dataBean = returnResponse.getData();
        dealMyAnswer(dataBean);
        TextGapHolder textGapHolderLast = new TextGapHolder("", (int) CommonUtils.getDimen(getContext(),R.dimen.dimen_24));
        textGapHolderLast.setBgColor(ContextCompat.getColor(getContext(),R.color.color_background_normal));
        flexibleAdapter.addItem(textGapHolderLast);
        // Called after all addItem calls so the whole rebuilt list is redrawn at once.
        flexibleAdapter.notifyDataSetChanged();
    }

    /**
     * Only a refresh that is actually in progress is finished, so calling this from every callback
     * is harmless when nothing is refreshing.
     */
    private void stopRefreshing() {
        if (refresh_layout != null && refresh_layout.isRefreshing()) {
            refresh_layout.finishRefresh();
        }
    }

    private void finishLoadMore() {
        if (refresh_layout != null && refresh_layout.isLoading()) {
            refresh_layout.finishLoadMore();
        }
    }


    /**
     * 获取老师打回的原因数据
     *
     * @param teacherBackReasonResponse 作业详情response
     * @return 打回缘由数据
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse teacherBackReasonResponse) {
        if (teacherBackReasonResponse == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean data = teacherBackReasonResponse.getData();
        if (data == null) {
            return getDefaultCallBackModel();
        }
        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = data.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();
        List<String> backText = backReasons.getText();
        if (CollectionUtil.notEmpty(backText)) {
            teacherCallBackReasonModel.setCallBackType(0);
            teacherCallBackReasonModel.setContent(backText.get(0));
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictures = backReasons.getPicture();
        if (CollectionUtil.notEmpty(pictures)) {
            teacherCallBackReasonModel.setCallBackType(1);
            teacherCallBackReasonModel.setImageBeans(getTeacherCallBackPictureData(pictures));
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audios = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audios)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean originalAudioBean = audios.get(0);

            TeacherCallBackReasonModel.AudioBean audioBean = new TeacherCallBackReasonModel.AudioBean();
            audioBean.setAudioUrl(originalAudioBean.getUrl());
            audioBean.setTimeLength(originalAudioBean.getTime());

            teacherCallBackReasonModel.setCallBackType(2);
            teacherCallBackReasonModel.setAudioBean(audioBean);
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> videoBeans = backReasons.getVideo();
        if (CollectionUtil.notEmpty(videoBeans)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean originalVideoBean = videoBeans.get(0);

            TeacherCallBackReasonModel.VideoBean videoBean = new TeacherCallBackReasonModel.VideoBean();
            videoBean.setVideoUrl(originalVideoBean.getUrl());
            videoBean.setCoverUrl(originalVideoBean.getCoverUrl());
            videoBean.setWidth(originalVideoBean.getW());
            videoBean.setHeight(originalVideoBean.getH());

            teacherCallBackReasonModel.setCallBackType(3);
            teacherCallBackReasonModel.setVideoBean(videoBean);
            return teacherCallBackReasonModel;
        }

        return getDefaultCallBackModel();
    }


    /**
     * 处理老师打回缘由图片集合
     *
     * @param pictureBeans 打回缘由图片集合
     * @return 处理过的图片集合
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictureBeans) {
        List<TeacherCallBackReasonModel.ImageBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < pictureBeans.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = pictureBeans.get(i);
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
     * Type 0 with the default reason string from resources. It needs an attached context, because
     * getContext would be null once the fragment is detached.
     */
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();
        teacherCallBackReasonModel.setCallBackType(0);
        teacherCallBackReasonModel.setContent(getContext().getString(R.string.student_teacher_call_back_default_reason));
        return teacherCallBackReasonModel;
    }

    /**
     * 处理自己的答案
     *
     * @param dataBean 学生详情
     */
    private void dealMyAnswer(ColorfulWorkDetailResponse.DataBean dataBean) {
        BatchViewStuWorkResponse.DataBean myAnswerBean = new BatchViewStuWorkResponse.DataBean();
        myAnswerBean.aiComBaseInfo = dataBean.aiComBaseInfo;
        myAnswerBean.setStudentid(dataBean.getStudentid());
        myAnswerBean.setFavnums(dataBean.getFavnums());
        myAnswerBean.setSelfFav(dataBean.isSelfFav());
        myAnswerBean.setLevel(dataBean.getLevel());
        myAnswerBean.setSubmittime(dataBean.getSubmittime());
        myAnswerBean.setHeadpic(dataBean.getHeadpic());
        myAnswerBean.setOpenType(dataBean.getOpenType());
        myAnswerBean.setTitle(dataBean.getTitle());
        myAnswerBean.setEndtime(dataBean.getEndTime());
        myAnswerBean.setStudentname(dataBean.getStudentname());

        List<BatchViewStuWorkResponse.DataBean.FavBean> favBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.FavBean> favList = dataBean.getFav();
        int favSize;
        if (!CollectionUtil.isEmpty(favList)) {
            favSize = favList.size();
            for (int i = 0; i < favSize; i++) {
                ColorfulWorkDetailResponse.DataBean.FavBean favBean = favList.get(i);
                BatchViewStuWorkResponse.DataBean.FavBean batchViewFavBean = new BatchViewStuWorkResponse.DataBean.FavBean();
                batchViewFavBean.setDisplayname(favBean.getDisplayname());
                batchViewFavBean.setUserid(favBean.getUserid());
                favBeans.add(batchViewFavBean);
            }
        }

        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.CommentBean> commentList = dataBean.getComment();
        int commentSize;
        if (!CollectionUtil.isEmpty(commentList)) {
            commentSize = commentList.size();
            for (int i = 0; i < commentSize; i++) {
                ColorfulWorkDetailResponse.DataBean.CommentBean commentBean = commentList.get(i);
                BatchViewStuWorkResponse.DataBean.CommentBean batchViewCommentBean = new BatchViewStuWorkResponse.DataBean.CommentBean();
                batchViewCommentBean.setUserid(commentBean.getUserid());
                batchViewCommentBean.setUsername(commentBean.getUsername());
                batchViewCommentBean.setType(commentBean.getType());
                batchViewCommentBean.setContent(commentBean.getContent());
                batchViewCommentBean.setAudiolength(commentBean.getAudiolength());
                commentBeans.add(batchViewCommentBean);
            }
        }

        List<BatchViewStuWorkResponse.DataBean.QuesBean> quesBeans = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.QuesBean> questions = dataBean.getQues();
        if (!CollectionUtil.isEmpty(questions)) {
            int quesSize = questions.size();
            for (int i = 0; i < quesSize; i++) {
                BatchViewStuWorkResponse.DataBean.QuesBean batchViewQuesBean = new BatchViewStuWorkResponse.DataBean.QuesBean();
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean batchViewInfo = new BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean();
                ColorfulWorkDetailResponse.DataBean.QuesBean originBean = questions.get(i);
                batchViewQuesBean.setResourceSort(originBean.getResourceSort());
                batchViewQuesBean.setSourceUrl(originBean.getSourceUrl());
                batchViewQuesBean.setTimelength(originBean.getTimelength());
                batchViewQuesBean.setResourceType(originBean.getResourceType());

                ColorfulWorkDetailResponse.DataBean.QuesBean.InfoBean originInfoBean = originBean.getInfo();
                // A missing info block becomes an empty cover and thumbnail with zero width and
                // height. A present block with a null cover also becomes an empty cover, while
                // thumbnail is copied as is.
                batchViewInfo.setCover(originInfoBean == null ? "" : originInfoBean.getCover() == null ? "" : originInfoBean.getCover());
                batchViewInfo.setH(originInfoBean == null ? 0 : originInfoBean.getH());
                batchViewInfo.setW(originInfoBean == null ? 0 : originInfoBean.getW());
                batchViewInfo.setThumbnail(originInfoBean == null ? "" : originInfoBean.getThumbnail());
                batchViewQuesBean.setInfo(batchViewInfo);
                quesBeans.add(batchViewQuesBean);
            }
        }

        // The cast holds because quesBeans was created as an ArrayList above.
        myAnswerBean.setQues((ArrayList<BatchViewStuWorkResponse.DataBean.QuesBean>) quesBeans);
        myAnswerBean.setFav(favBeans);
        myAnswerBean.setComment(commentBeans);
        myAnswerBean.setDiscuss(dataBean.getDiscuss());
        myAnswerBean.setCommentnum(dataBean.getCommentnum());
        // Records the logged-in user's id on the bean alongside the answer's own student id.
        myAnswerBean.setCurrentId(StudentModuleManager.getInstance().getCurrentUserId());
        myAnswerBean.inDetailPage = true;
        myAnswerBean.workType = 309;
        StudentAnsDetailItemHolder holder = new StudentAnsDetailItemHolder(getActivity(), getFragmentManager(), myAnswerBean, mHomeworkId,
                new ColorfulHomeworkClassCircleItemWidget.ClickAiReportEvent(){
                    @Override
                    public void clickToAIReport() {
                        Bundle bundle=new Bundle();
                        bundle.putString("workId", mHomeworkId);
                        bundle.putString("title", "A.I.智批报告");
                        String classId = "";
                        try {
                            GetUserDetailInfoResponse.DataBean.ClassBean classBean = StudentModuleManager.getInstance().getCurrentUserInfo().getClasslist().get(0);
                            classId = classBean.getClassid();
                        } catch (Exception e) {

                        }

                        // Same report launch as the batch rows; here the student id comes from the
                        // copied bean, so it matches dataBean.getStudentid().
                        bundle.putString("studentId", myAnswerBean.getStudentid());
                        bundle.putString("classId", classId);
                        StudentFragmentActivity.start(getContext(), PaperReportResultFragment.class, bundle);
                    }
                });
        holder.setOnItemClickListener(itemClickListener);
        flexibleAdapter.addItem(holder);
    }

    /**
     * Unlike the batch error path, this one also dismisses the loading dialog and shows the error
     * text both in the empty view and as a toast, while the old rows stay underneath.
     */
    @Override
    public void onColorfulWorkDetailError(ApiException exception) {
        dismissDefaultLoadingDialog();
        stopRefreshing();
        finishLoadMore();
        back_empty_view.setVisibility(View.VISIBLE);
        back_empty_view.setEmptyText(exception.getDisplayMessage());
        ToastHelper.showCommonToast(getContext(), exception.getDisplayMessage());

    }

    /**
     * Passes the result to every answer holder currently in the adapter; gap and reason rows are
     * skipped by the instanceof check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<AbstractFlexibleItem> items = flexibleAdapter.getCurrentItems();
        for (AbstractFlexibleItem item : items) {
            if (item instanceof StudentAnsDetailItemHolder) {
                ((StudentAnsDetailItemHolder) item).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * This loading dialog is dismissed in both onWorkBackReturn and onWorkBackError, so each
     * work-back request shows it only once.
     */
    @Override
    public void onWorkBackStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    /**
     * A response that is not OK only closes the dialog. On success the order is: open the
     * requirement screen, post the update event, drop the cached AIPaperCacheModel for this
     * homework, then finish the host activity. A cache failure is only logged, so finishing still
     * happens.
     */
    @Override
    public void onWorkBackReturn(WorkBackResponse returnResponse) {
        dismissDefaultLoadingDialog();
        if (!returnResponse.isOK()) {
            return;
        }
        AIPaperRequirementActivity.start(getContext(), mHomeworkId);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
        try {
            DiskCacheManager.getInstance().clearDiskCache(AIPaperCacheModel.class, mHomeworkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().finish();
    }

    @Override
    public void onWorkBackError(ApiException exception) {
        dismissDefaultLoadingDialog();
        // Four codes only toast the server's display message. -2038 and -2001 hide the loading
        // widget and show the empty view with the same icon and different hint strings. -2045
        // opens the requirement screen, posts the same event as success and finishes the activity,
        // but does not clear the disk cache. Any other code shows a generic failure toast.
        switch (exception.getCode()) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(exception.getDisplayMessage());
                break;
            case -2038:
                back_empty_view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                back_empty_view.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
                break;
            case -2001:
                back_empty_view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                back_empty_view.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                // 跳转AI习作要求设置界面
                AIPaperRequirementActivity.start(getContext(), mHomeworkId);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
                getActivity().finish();
                break;
            default:
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }
}
