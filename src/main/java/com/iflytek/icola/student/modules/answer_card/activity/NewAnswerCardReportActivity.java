/*
 * Shows a student's report for a submitted answer-card homework and lets the student receive
 * reward beans, revise, redo or open learning materials from it. initData reads the launch extras,
 * and initView must run after it because it uses the title and the sent-back flag. initView builds
 * the list adapter, posts a resize of the detail area and asks the report presenter for data. The
 * presenter's success callback runs dealData, which calls dealBeans and dealPagerData;
 * dealPagerData then calls convertData and dealSmallQues. The item list, the two unmarked-question
 * counters and the bean fields are shared across these steps, and a second presenter handles
 * receiving beans.
 */
package com.iflytek.icola.student.modules.answer_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.listener_write.widget.StudentReportHeadModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardWorkDetailView;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkBigQuestionModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesTitleModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardSmartBeanAndCommentModel;
import com.iflytek.icola.student.modules.answer_card.model.SmallAnswerCardQuestionModel;
import com.iflytek.icola.student.modules.answer_card.presenter.AnswerCardWorkReportDetailPresenter;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesTitleViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.NewQuestionModelAnswerCardReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.clock_homework.widget.TeacherCallBackReasonWidget;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulMaterialData;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.learn_material.CheckLearnMaterialStuActivity;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.icola.student.view.StudentReportHeaderView;
import com.iflytek.icola.student.view.StudentReportWaitReviseBottomView;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenters call back into this activity through the detail-view and receive-beans interfaces,
 * and it also handles clicks on the materials entry and the redo button.
 */
public class NewAnswerCardReportActivity extends StudentBaseMvpActivity implements IAnswerCardWorkDetailView, IReceiveWorkBeansView, View.OnClickListener {
    /**
     * Extra keys are written by start and read back by initData, so each key must stay the same in
     * both places.
     */
    private static final String EXTRA_HOME_WORK_TYPE = "workType";
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_BEANS = "extra_beans";
    private static final String IS_WORK_BACK_BY_TEACHER = "isWorkBackByTeacher";
    /**
     * Falls back to 96 in initData when the launching Intent carries no work type.
     */
    private int mWorkType;
    private String mWorkId;
    private String mSubjectCode;
    private String mWorkTitle;
    /**
     * Number of small questions whose reviseStatus is -1. convertData resets it and recounts it on
     * every load, and dealPagerData reads it after that.
     */
    private int mUnCorrectQuesCount = 0;
    /**
     * Number of small questions whose reviseStatus is 2. It is reset and recounted together with
     * mUnCorrectQuesCount.
     */
    private int mReviseUnCorrectQuesCount = 0;
    private View mIvBack;
    private ImageView mIvHeadBg;
    private TextView mTvUnMarkCount, mTvSubmitTime;
    private StudentReportHeaderView mAnswerCardReportHeadView;
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    private RecyclerView mRvDetailContainer;
    private View mDetailContainer;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    private AnswerCardWorkReportDetailPresenter mAnswerCardWorkReportDetailPresenter;
    private EmptyView mBackEmptyView;
    private StudentReportWaitReviseBottomView mReportReviseBottomView;

    private Context mContext;

    private MultiTypeAdapter mAdapter;
    /**
     * Backs the adapter. It holds a title model followed by a big-question model for each big
     * question, and convertData clears it in place so the adapter keeps the same list.
     */
    private List<Object> mItems = new ArrayList<>();
    private View mMaterialWidget;
    /**
     * Built by dealPagerData from the report's learning materials and passed to the materials
     * screen on click. It stays null until the first report has been handled.
     */
    private ArrayList<MaterialModel> mMaterialModels;
    /**
     * True when the screen was opened for work the teacher sent back; the redo button and the
     * reason widget depend on it.
     */
    private boolean mIsWorkBackByTeacher;//是不是老师让重做的作业
    private TeacherCallBackReasonWidget mTeacherCallBackReasonWidget;
    private FrameLayout mWorkAgainLayout;

    /**
     * Cached so every post of the resize uses the same Runnable instance.
     */
    private Runnable mResizeDetailContainerRunnable;
    /**
     * Flat list of every small question in display order, rebuilt by dealSmallQues after each
     * convertData.
     */
    private List<SmallAnswerCardQuestionModel> mSmallAnswerQuestionList;
    /**
     * Answer-open time from the last report, passed on to the single-student detail screen when a
     * question is clicked.
     */
    private long mAnswerOpenTime;
    /**
     * Set in dealPagerData from server time > answerOpenTime. It must be set before convertData,
     * because each small-question model copies it.
     */
    private boolean mIsOverEndTime;
    /**
     * Beans handed in by the caller to announce right away. showReceiveBeans sets it back to 0, so
     * a later reload does not announce them again.
     */
    private int mBeans;
    /**
     * Bean count from the last report; onReceiveBeansReturn announces this value once the server
     * confirms the receipt.
     */
    private int mBeanCount;

    /**
     * Packs every argument into extras under the keys above. autoFinish adds
     * FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of this screen in the task
     * are closed.
     */
    public static void start(Context context, int workType, String workID, String subjectCode, String workTitle, boolean autoFinish, int beans, boolean isWorkBackByTeacher) {
        Intent intent = new Intent(context, NewAnswerCardReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_ID, workID);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, workTitle);
        intent.putExtra(EXTRA_BEANS, beans);
        intent.putExtra(IS_WORK_BACK_BY_TEACHER, isWorkBackByTeacher);
        if (autoFinish) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_new_answer_card_report;
    }

    @Override
    public void initData() {
        // With no Intent, every field keeps its default and mContext stays unset.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 96);
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);
        mIsWorkBackByTeacher = intent.getBooleanExtra(IS_WORK_BACK_BY_TEACHER, false);
        // mContext is used later by the click handlers, the presenters and the dialogs.
        mContext = this;
    }

    @Override
    public void initView() {
        // mHeader comes from the base class and is cast to LeftIconHeader so the work title can be
        // set on it.
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);
        mIvHeadBg = $(R.id.head_bg);
        mTvUnMarkCount = $(R.id.tv_un_mark_count);
        mAnswerCardReportHeadView = $(R.id.report_head_view);
        mHomeworkReportCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        mTvSubmitTime = $(R.id.tv_submit_time);
        mRvDetailContainer = $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);
        // Vertical list with nested scrolling turned off, so the list does not run its own nested
        // scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvDetailContainer.setNestedScrollingEnabled(false);
        mRvDetailContainer.setLayoutManager(linearLayoutManager);
        mReportReviseBottomView = $(R.id.report_revise_bottom_view);
        mBackEmptyView = $(R.id.back_empty_view);

        mMaterialWidget = $(R.id.show_learn_material_layout);
        mTeacherCallBackReasonWidget = $(R.id.teacher_call_back_reason);// 老师批改 头部打回原因
        mWorkAgainLayout = $(R.id.do_work_again);//老师批改后打回重做

        // In sent-back mode the reason widget and the redo button are shown and the revise bar is
        // hidden; otherwise it is the reverse. dealPagerData can hide the revise bar again later.
        mTeacherCallBackReasonWidget.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mWorkAgainLayout.setVisibility(mIsWorkBackByTeacher ? View.VISIBLE : View.GONE);
        mReportReviseBottomView.setVisibility(mIsWorkBackByTeacher ? View.GONE : View.VISIBLE);

        mWorkAgainLayout.setOnClickListener(this);
        mMaterialWidget.setOnClickListener(this);

        // The adapter is built only once, and a later call just refreshes it.
        if (mAdapter == null) {
            // Column count is the usable width divided by one cell width, using integer division.
            // For example, 960 px of width with 130 px cells gives 7 columns.
            int screenWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_120);
            int modelWidth = getResources().getDimensionPixelSize(R.dimen.dimen_130);
            int spanSize = screenWidth / modelWidth;
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(AnswerCardQuesTitleModel.class, new AnswerCardQuesTitleViewBinder());
            // The click listener ignores position: any small question opens the same detail screen
            // for the current user and the whole work.
            mAdapter.register(AnswerCardDoWorkBigQuestionModel.class, new NewQuestionModelAnswerCardReportDetailItemViewBinder(spanSize,
                    new NewQuestionModelAnswerCardReportDetailItemViewBinder.ItemClickListener() {
                        @Override
                        public void onItemClicked(int position) {
                            StudentModuleManager instance = StudentModuleManager.getInstance();
                            SingleStudentAnswerDetailStuActivity.start(_this(), instance.getCurrentUserId(),
                                    mWorkId, true, instance.getCurrentUserInfo().getDisplayName(), mWorkType, mAnswerOpenTime);
                        }
                    }));
            // The adapter is given the same mItems list, so later changes only need
            // notifyDataSetChanged.
            mAdapter.setItems(mItems);
            mRvDetailContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Posted so the resize runs after layout, when the container's screen position and the
        // bottom bar's measured height are known.
        mDetailContainer.post(resizeDetailContainerRunnable());
        // Loads the report; the presenter's callbacks fill in the rest of the screen.
        requestAnswerDetail();
    }

    @Override
    public void onClick(View v) {
        // Picks the action by view id, since this listener is set on both the materials widget and
        // the redo layout.
        int id = v.getId();
        // Opens the material list built by the last report, or passes null if no report has
        // arrived yet.
        if (id == R.id.show_learn_material_layout) {
            //学习资料
            CheckLearnMaterialStuActivity.start(mContext, mMaterialModels);
        } else if (id == R.id.do_work_again) {
            // 重做
            DoAnswerCardActivity.start(mContext, mWorkType,
                    mWorkId, mSubjectCode, mWorkTitle, false, true);
        }
    }

    @Override
    public void initEvent() {
        // The header's left view acts as the back button.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping revise logs an analytics event with code 94 and this subject, then opens the
        // revise screen for the same work.
        mReportReviseBottomView.setOnClickReviseListener(new StudentReportWaitReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                StudentAnalyticsEvent.ReviseHomeWork.clickReviseDoHomework(94, mSubjectCode);
                ReviseAnswerCardActivity.start(_this(), mWorkType, mWorkId, mSubjectCode, mWorkTitle, false);
            }
        });
        // The get-bean button in the comment and reward panel starts a receive-beans request.
        mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                doGetBeans();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestAnswerDetail();
    }

    private void doGetBeans() {
        // The request uses the current user id and this work id; its result comes back through
        // onReceiveBeansReturn or onReceiveBeansError.
        getBeanPresenter().receiveWorkBeans(mContext, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    /**
     * The presenter is created lazily and rebuilt if it has been detached, so a stale presenter is
     * never reused.
     */
    private ReceiveWorkBeansPresenter getBeanPresenter() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        return mGetBeanPresenter;
    }

    @Override
    public void onReceiveBeansStart() {
        // The dialog opened here is closed by both the return and the error callbacks.
        showDefaultLoadingDialog(getResources().getString(R.string.student_loading_receive));
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse receiveWorkBeansRepsonse) {
        // The dialog is dismissed first in every case. A response that is not OK is dropped with
        // no message, while an OK one announces mBeanCount from the last report.
        dismissDefaultLoadingDialog();
        if (!receiveWorkBeansRepsonse.isOK()) {
            return;
        }
        showReceiveBeans(mBeanCount);
    }

    /**
     * On Lollipop and later it plays local sound 1, marks the panel's beans as received and shows
     * the bean dialog. Older devices get only a toast, and the panel is left unchanged.
     */
    private void showReceiveBeans(int beanCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(mContext, 1);
            mHomeworkReportCommentAndRewardView.setBeanCount(beanCount, true);
            new ReceiveBeanDialog.Builder(mContext)
                    .setBeanCount(beanCount)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            String receiveTitle = mContext.getString(R.string.student_receive_bean_title, beanCount);
            // 5.0以下的版本使用Toast提示
            Toast.makeText(mContext, receiveTitle, Toast.LENGTH_SHORT).show();
        }
        // Cleared on both branches, so the beans handed in at launch are announced once.
        mBeans = 0;
    }

    @Override
    public void onReceiveBeansError(ApiException apiException) {
        // Shows the server's display message and leaves the screen open.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
    }

    /**
     * Called from initView and onNewIntent; the presenter is rebuilt if missing or detached.
     */
    private void requestAnswerDetail() {
        if (mAnswerCardWorkReportDetailPresenter == null || mAnswerCardWorkReportDetailPresenter.isDetached()) {
            mAnswerCardWorkReportDetailPresenter = new AnswerCardWorkReportDetailPresenter(this);
        }
        mAnswerCardWorkReportDetailPresenter.getAnswerCardDetail(mContext, mWorkId);
    }

    @Override
    public void onGetAnswerCardWorkDetailStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetAnswerCardWorkDetailReturned(AnswerCardWorkReportDetailResponse answerCardWorkReportDetailResponse) {
        // A response that is not OK is ignored. The sent-back reason is filled in before dealData
        // runs, and only in sent-back mode.
        dismissDefaultLoadingDialog();
        if (!answerCardWorkReportDetailResponse.isOK()) {
            return;
        }
        if (mIsWorkBackByTeacher) {
            TeacherCallBackReasonModel callBackModelData = getTeacherCallBackReasonData(answerCardWorkReportDetailResponse);
            mTeacherCallBackReasonWidget.initWidgetData(callBackModelData);
        }
        dealData(answerCardWorkReportDetailResponse);
    }

    @Override
    public void onGetAnswerCardWorkDetailError(ApiException apiException) {
        // Codes -2038 and -2001 keep the screen open and show the empty view, each with its own
        // hint string. Any other code hides the empty view, shows a toast and closes the screen.
        dismissDefaultLoadingDialog();
        int errCode = apiException.getCode();
        if (errCode == -2038) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    getResources().getString(R.string.color_back_error_hint));
        } else if (errCode == -2001) {
            mBackEmptyView.setVisibility(View.VISIBLE);
            mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint,
                    getResources().getString(R.string.student_color_delete_hint));
        } else {
            mBackEmptyView.setVisibility(View.GONE);
            ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
            finish();
        }
    }

    /**
     * Picks the first non-empty kind in this order: text (type 0), pictures (1), audio (2), video
     * (3). If none applies, or the response, data or back reasons are null, it uses the default
     * text. Only the first text, audio or video entry is used, but every picture is converted. For
     * example, empty text and two pictures give type 1 with two images.
     */
    private TeacherCallBackReasonModel getTeacherCallBackReasonData(AnswerCardWorkReportDetailResponse response) {
        if (response == null) {
            return getDefaultCallBackModel();
        }

        AnswerCardWorkReportDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return getDefaultCallBackModel();
        }

        AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReasons = data.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }

        TeacherCallBackReasonModel callBackModel = new TeacherCallBackReasonModel();
        List<String> text = backReasons.getText();
        if (CollectionUtil.notEmpty(text)) {
            callBackModel.setCallBackType(0);
            callBackModel.setContent(text.get(0));
            return callBackModel;
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean> picture = backReasons.getPicture();
        if (CollectionUtil.notEmpty(picture)) {
            callBackModel.setCallBackType(1);
            List<TeacherCallBackReasonModel.ImageBean> imageBeans = getTeacherCallBackPictureData(picture);
            callBackModel.setImageBeans(imageBeans);
            return callBackModel;
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.AudioBean> audio = backReasons.getAudio();
        if (CollectionUtil.notEmpty(audio)) {
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.AudioBean audioBean = audio.get(0);
            TeacherCallBackReasonModel.AudioBean audioBean1 = new TeacherCallBackReasonModel.AudioBean();
            audioBean1.setAudioUrl(audioBean.getUrl());
            audioBean1.setTimeLength(audioBean.getTime());

            callBackModel.setCallBackType(2);
            callBackModel.setAudioBean(audioBean1);

            return callBackModel;
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.VideoBean> video = backReasons.getVideo();
        if (CollectionUtil.notEmpty(video)) {
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.VideoBean videoBean = video.get(0);
            TeacherCallBackReasonModel.VideoBean videoBean1 = new TeacherCallBackReasonModel.VideoBean();
            videoBean1.setVideoUrl(videoBean.getUrl());
            videoBean1.setCoverUrl(videoBean.getCoverUrl());
            videoBean1.setWidth(videoBean.getW());
            videoBean1.setHeight(videoBean.getH());
            callBackModel.setCallBackType(3);
            callBackModel.setVideoBean(videoBean1);

            return callBackModel;
        }

        return getDefaultCallBackModel();
    }

    /**
     * Copies the URL, thumbnail and size of each picture and skips null entries. A list that holds
     * only nulls therefore gives an empty image list.
     */
    private List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean> pictureBeans) {
        List<TeacherCallBackReasonModel.ImageBean> imageList = new ArrayList<>();
        for (int i = 0; i < pictureBeans.size(); i++) {
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean imageBean = pictureBeans.get(i);
            if (imageBean != null) {
                TeacherCallBackReasonModel.ImageBean imageBean1 = new TeacherCallBackReasonModel.ImageBean();
                imageBean1.setImgUrl(imageBean.getUrl());
                imageBean1.setThumbUrl(imageBean.getThumbUrl());
                imageBean1.setWidth(imageBean.getW());
                imageBean1.setHeight(imageBean.getH());
                imageList.add(imageBean1);
            }
        }
        return imageList;
    }

    // 使用默认的教师打回批改原因 model
    private TeacherCallBackReasonModel getDefaultCallBackModel() {
        // Type 0 with the default reason string, read through mContext, so initData must have run
        // first.
        TeacherCallBackReasonModel callBackModel = new TeacherCallBackReasonModel();
        callBackModel.setCallBackType(0);
        callBackModel.setContent(mContext.getString(R.string.student_teacher_call_back_default_reason));
        return callBackModel;
    }

    /**
     * Does nothing without data. Beans handed in at launch are announced before the bean panel and
     * the page are filled.
     */
    private void dealData(AnswerCardWorkReportDetailResponse response) {
        AnswerCardWorkReportDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
        dealBeans(data);
        dealPagerData(response.getTime(), data);
    }

    /**
     * Fills the submit time, learning materials, the question list, the status label, the header
     * and the revise bar from one report.
     */
    private void dealPagerData(long time, AnswerCardWorkReportDetailResponse.DataBean data) {
        if (data == null) {
            return;
        }
        mAnswerOpenTime = data.getAnswerOpenTime();
        long submitTime = data.getSubmitTime();
        long endTime = data.getEndTime();
        long answerOpenTime = data.getAnswerOpenTime();
        // A submitTime of 0 leaves the label as it is. A submit time after endTime picks the
        // late-submission string.
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            if (endTime < submitTime) {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }

        MaterialModel learningMaterials = data.getLearningMaterials();
        // Material count is the number of micro-lessons plus documents, for example 2 + 1 = 3, and
        // only a count above 0 shows the entry.
        int mcount = CollectionUtil.size(learningMaterials.getWeike());
        int dcount = CollectionUtil.size(learningMaterials.getDocument());
        int materialCount = mcount + dcount;
        // The materials list is rebuilt on every load, even when the count is 0.
        mMaterialModels = new ColorfulMaterialData(learningMaterials).transformMaterialAnswerCardDoWork();

        if (materialCount > 0) {
            mMaterialWidget.setVisibility(View.VISIBLE);
            TextView textView = $(R.id.learn_material_count);
            textView.setText(getString(R.string.material_count, materialCount));
        } else {
            mMaterialWidget.setVisibility(View.GONE);
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean> ques = data.getQues();
        // With no questions it returns here, so the list, the counters, the header, the revise bar
        // and the resize keep their earlier state.
        if (CollectionUtil.isEmpty(ques)) {
            return;
        }
        boolean haveUnMarkQues = false;
        // Compares the server's response time with answerOpenTime, not the device clock.
        mIsOverEndTime = (time > answerOpenTime);
        convertData(ques);
        if (mUnCorrectQuesCount > 0) {
            haveUnMarkQues = true;
        }
        // Label priority: before answers open it shows the open time; after that it shows
        // teacher-unmarked questions, then unmarked revisions, and hides when neither is left.
        if (!mIsOverEndTime) {
            mTvUnMarkCount.setVisibility(View.VISIBLE);
            mTvUnMarkCount.setText(getString(R.string.student_student_look_report_result_time) + TimeUtil.getFormatDeadLineTime(answerOpenTime));
        } else if (haveUnMarkQues) {
            mTvUnMarkCount.setVisibility(View.VISIBLE);
            mTvUnMarkCount.setText(getString(R.string.student_student_report_have_un_mark_ques));
        } else if (mReviseUnCorrectQuesCount > 0) {
            mTvUnMarkCount.setVisibility(View.VISIBLE);
            mTvUnMarkCount.setText(getString(R.string.student_student_report_revise_have_un_mark_ques));
        } else {
            mTvUnMarkCount.setVisibility(View.GONE);
        }

        // The full header with rates is shown only after answers open and when no question or
        // revision is still unmarked. Otherwise the short header carries the unmarked count.
        if (mIsOverEndTime && !haveUnMarkQues && mReviseUnCorrectQuesCount <= 0) {
            mAnswerCardReportHeadView.setHeadData(mIsWorkBackByTeacher, new StudentReportHeadModel(data.getRightRate(),
                    data.getExcuteTime(), data.getClassAvgtime(), data.getClassRightRate(), data.getReviseRightRate(),
                    data.getNewReviseCount(), mIsOverEndTime, mReviseUnCorrectQuesCount));
            // The rate is rounded to a whole percent before the 60 threshold. For example, 0.594
            // gives 59 and the bad background, while 0.596 gives 60 and the normal one.
            int correctRate = (int) Math.round(data.getRightRate() * 100);
            mIvHeadBg.setImageResource(correctRate < 60 ? R.drawable.student_bg_report_header_bad : R.drawable.student_bg_report_header);
        } else {
            mAnswerCardReportHeadView.setHeadData(mIsWorkBackByTeacher, data.getExcuteTime(), data.getClassAvgtime(),
                    data.getClassRightRate(), mIsOverEndTime, mUnCorrectQuesCount);
            mIvHeadBg.setImageResource(R.drawable.student_bg_report_header);
        }
        // reviseCount is the number of questions not right, for example 10 − 7 = 3.
        int rightCount = data.getSumRight();
        int totalCount = data.getQueCount();
        int reviseCount = totalCount - rightCount;
        // The revise bar appears only after answers open, when something is wrong and the work was
        // not sent back. It shows the count only when nothing is unmarked, and otherwise it just
        // changes its background.
        if (mIsOverEndTime && reviseCount > 0 && !mIsWorkBackByTeacher) {
            mReportReviseBottomView.setVisibility(View.VISIBLE);
            if (mUnCorrectQuesCount <= 0 && mReviseUnCorrectQuesCount <= 0) {
                mReportReviseBottomView.setReviseCount(reviseCount);
            } else {
                mReportReviseBottomView.setViewBackground();
            }
        } else {
            mReportReviseBottomView.setVisibility(View.GONE);
        }
        // Resized again, since the bottom bar may have changed visibility.
        mDetailContainer.post(resizeDetailContainerRunnable());
    }

    /**
     * The panel is hidden only when the comment is empty and there are 0 beans. A receive state of
     * 1 counts as received, and any other value as not yet received.
     */
    private void dealBeans(AnswerCardWorkReportDetailResponse.DataBean data) {
        mBeanCount = data.getBean();
        int reciveState = data.getRecieve();
        boolean received = (reciveState == 1);
        String comment = data.getComments();
        if (TextUtils.isEmpty(comment) && mBeanCount == 0) {
            mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        } else {
            AnswerCardSmartBeanAndCommentModel smartBeanAndCommentModel =
                    new AnswerCardSmartBeanAndCommentModel(mBeanCount, received, comment);
            mHomeworkReportCommentAndRewardView.setVisibility(View.VISIBLE);
            mHomeworkReportCommentAndRewardView.setBeanCount(smartBeanAndCommentModel.getBeanCount(), smartBeanAndCommentModel.isReceived());
            mHomeworkReportCommentAndRewardView.setComment(smartBeanAndCommentModel.getComment());
        }
    }

    /**
     * Rebuilds mItems and resets both counters. Each big question adds its title item and then one
     * grid item with its small questions.
     */
    private void convertData(List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean> ques) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        mUnCorrectQuesCount = 0;
        mReviseUnCorrectQuesCount = 0;

        int bigQuesSize = CollectionUtil.size(ques);
        // Runs across all big questions, not per big question. For example, 3 small questions and
        // then 2 more get indexes 0 to 4.
        int queIndex = 0;

        for (int i = 0; i < bigQuesSize; i++) {
            AnswerCardWorkReportDetailResponse.DataBean.QuesBean quesBean = ques.get(i);
            String title = quesBean.getTitle();

            // 大题
            AnswerCardQuesTitleModel titleModel = new AnswerCardQuesTitleModel(title);
            mItems.add(titleModel);

            List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean.QueBean> smallQuesList = quesBean.getQue();
            List<AnswerCardDoWorkSmallQuestionModel> models = new ArrayList<>();

            int smallQuesSize = CollectionUtil.size(smallQuesList);
            for (int j = 0; j < smallQuesSize; j++) {
                AnswerCardWorkReportDetailResponse.DataBean.QuesBean.QueBean smallQuesBean = smallQuesList.get(j);

                AnswerCardDoWorkSmallQuestionModel model = new AnswerCardDoWorkSmallQuestionModel();
                model.setSort(smallQuesBean.getQueSort());
                model.setIndex(queIndex++);
                model.setQueId(smallQuesBean.getId());

                // The big question's qtype is stored on every one of its small questions, with
                // null turned into an empty string.
                String bigQueType = quesBean.getQtype();
                if (bigQueType == null) {
                    bigQueType = "";
                }
                model.setQueType(bigQueType);
                model.setRevirightflag(smallQuesBean.isReviseRightFlag());
                model.setRevisestatus(smallQuesBean.getReviseStatus());
                model.setRightflag(smallQuesBean.isRight());
                model.setIgnore(smallQuesBean.isIgnore());
                model.setOverEndTime(mIsOverEndTime);
                model.setNotAllRight(smallQuesBean.isNotAllRight());
                model.setReviseNotAllRight(smallQuesBean.isReviseNotAllRight());
                // For qtype "020308" only, a non-null revise answer marks the model's revise
                // answer as not empty.
                if (TextUtils.equals(bigQueType, "020308")) {
                    if (smallQuesBean.getReviseAnswer() != null) {
                        model.setReviseAnswerNotEmpty(true);
                    }
                }

                models.add(model);

                // 如果reviseStatus值为-1 则表示未被老师纠错
                if (smallQuesBean.getReviseStatus() == -1) {
                    mUnCorrectQuesCount++;
                }
                // reviseStatus 2 counts toward the revise-unmarked total that dealPagerData uses
                // for the label and the header.
                if (smallQuesBean.getReviseStatus() == 2) {
                    mReviseUnCorrectQuesCount++;
                }
            }
            AnswerCardDoWorkBigQuestionModel bigQuestionModel = new AnswerCardDoWorkBigQuestionModel();
            bigQuestionModel.setModels(models);
            mItems.add(bigQuestionModel);
        }
        // dealSmallQues walks the finished mItems, so it has to run after the loop. The adapter is
        // refreshed only if it exists.
        dealSmallQues();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens every big question's small models in list order. Its index starts at 0 and grows as
     * queIndex did in convertData, so both numberings match.
     */
    private void dealSmallQues() {
        if (mSmallAnswerQuestionList == null) {
            mSmallAnswerQuestionList = new ArrayList<>();
        } else {
            mSmallAnswerQuestionList.clear();
        }
        int index = 0;
        for (int i = 0, size = mItems.size(); i < size; i++) {
            Object object = mItems.get(i);
            if (object instanceof AnswerCardDoWorkBigQuestionModel) {
                AnswerCardDoWorkBigQuestionModel questionModel = (AnswerCardDoWorkBigQuestionModel) object;
                List<AnswerCardDoWorkSmallQuestionModel> models = questionModel.getModels();
                int itemSize = models.size();
                for (int k = 0; k < itemSize; k++) {
                    AnswerCardDoWorkSmallQuestionModel model = models.get(k);
                    SmallAnswerCardQuestionModel smallAnswerCardQuestionModel = new SmallAnswerCardQuestionModel(index, model.getQueId(), model.getQueType(), model.isRightflag(), model.isRevirightflag(), model.getRevisestatus());
                    mSmallAnswerQuestionList.add(smallAnswerCardQuestionModel);
                    index++;
                }
            }
        }
    }

    /**
     * EventBus handler on the main thread. An event with code 11 closes the screen, and other
     * codes and null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWorkAgainSubmitEvent(UpdateHomeworkEvent<SubmitWorkResponse> event) {
        if (event == null) {
            return;
        }
        if (event.event == 11) {
            finish();
        }
    }

    /**
     * Creates the Runnable once and returns the cached one after that.
     */
    private Runnable resizeDetailContainerRunnable() {
        if (mResizeDetailContainerRunnable == null) {
            mResizeDetailContainerRunnable = new Runnable() {
                @Override
                public void run() {
                    resizeDetailContainer();
                }
            };
        }
        return mResizeDetailContainerRunnable;
    }

    /**
     * Minimum height = screen height − container top on screen − bottom bar's measured height, so
     * the detail area reaches the bar. For example, 1920 − 600 − 150 = 1170 px.
     */
    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        int yOffset = TDevice.getScreenHeight() - location[1] - mReportReviseBottomView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(yOffset);
    }
}
