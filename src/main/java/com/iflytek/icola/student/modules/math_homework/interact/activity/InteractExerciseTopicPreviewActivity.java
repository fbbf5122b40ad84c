/*
 * Shows the questions of one interactive math exercise homework as a grid, sends the student to
 * the answering screen, and submits the answers once every question is done. initData reads the
 * intent extras and any disk-cached preview for the work id. initEvent asks TopicPreviewPresenter
 * for the question list, and onTopicPreviewReturned builds the grid from the cache if one exists,
 * otherwise from a normalized copy of the server data, then checks for a micro course entry.
 * onResume reloads the elapsed answering time and redraws the bottom button. EventBus handlers
 * update completion flags from the cache and close the screen after a submission, and the submit
 * presenter receives a JSON document built from mTopicPreviewResponse.
 */
package com.iflytek.icola.student.modules.math_homework.interact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.ITopicPreviewView;
import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.interact.presenter.InteractExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.presenter.TopicPreviewPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseRefreshEvent;
import com.iflytek.icola.student.modules.math_homework.interact.widget.TopicPreviewAdapter;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.api.MicroCourseApi;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.util.MicroCourseUtil;
import com.iflytek.icola.student.modules.micro_course.view.MicroCourseEntranceView;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 互动习题内容预览界面
 */
public class InteractExerciseTopicPreviewActivity extends StudentBaseMvpActivity implements ITopicPreviewView, InternalLoadingWidget.ActionListener, TopicPreviewAdapter.OnRecyclerItemClickListener,
        IInteractExerciseSubmitWorkView {
    /**
     * Intent extra keys; start writes them and initData reads them, so both must keep using the
     * same constants.
     */
    private static final String HOME_WORK_ID = "homeWorkId";
    private static final String HOME_WORK_TYPE = "homeWorkType";
    private static final String TITLE = "title";
    private static final String SUBJECT_CODE = "subjectCode";

    //提交按钮状态
    private static final int SUBMIT_STATUS_OFF = 0;
    /**
     * ON is set only when some answering time is recorded and every question is marked complete;
     * the bottom button then submits instead of opening a question.
     */
    private static final int SUBMIT_STATUS_ON = 1;
    //当前提交按钮的状态
    private int mCurrentSubmitStatus = SUBMIT_STATUS_OFF;

    //做题费时
    private int mExecuteTime;
    /**
     * The work id is the key for the disk cache, the HomeWorkExecuteTimeSp time store, the preview
     * and submit requests and the micro course lookup.
     */
    private String mWorkId;
    private int mWorkType;
    private String mTitleName;
    private TextView mTitleTextView;
    private TextView mRightTextView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TopicPreviewAdapter mAdapter;
    private TopicPreviewPresenter mTopicPreviewPresenter;
    private InteractExerciseSubmitPresenter mInteractExerciseSubmitPresenter;
    private TextView mSubmitTextView;
    private InternalLoadingWidget mLoadingWidget;

    /**
     * Packs all launch values into extras. With isMyHomeWork, FLAG_ACTIVITY_CLEAR_TOP is added, so
     * if this activity already sits in the task, the activities above it are cleared instead of a
     * new copy being stacked on top.
     */
    public static void start(Context context, String homeWorkId, int homeWorkType, String title, String subjectCode, boolean isMyHomeWork) {
        Intent intent = new Intent(context, InteractExerciseTopicPreviewActivity.class);
        intent.putExtra(HOME_WORK_ID, homeWorkId);
        intent.putExtra(HOME_WORK_TYPE, homeWorkType);
        intent.putExtra(TITLE, title);
        intent.putExtra(SUBJECT_CODE, subjectCode);
        if (isMyHomeWork) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Created lazily on the first submission and reused after that to parse each question's stored
     * answer string.
     */
    private Gson mMyAnswerGson;

    /**
     * Disk-cached preview for this work id. getCurrentUndoQuesPosition, getQuesCount and
     * hasCompleteAll read it again, and whenever it is non-null it replaces mTopicPreviewResponse.
     */
    private TopicPreviewResponse mCacheData;

    //题总数
    private int mQuesCount;
    //做过了的题总数
    private int mHasCompleteCount;

    //题预览数据
    private TopicPreviewResponse mTopicPreviewResponse;

    //小课精灵入口View
    private MicroCourseEntranceView microCourseEntranceView;

    /**
     * 学科code
     */
    private String mSubjectCode;

    @Override
    public int layoutId() {
        return R.layout.student_activity_interact_exercise_topic_preview;
    }

    /**
     * Runs before initView and initEvent. The cache read here decides whether
     * onTopicPreviewReturned keeps the server data or the locally saved progress.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mContext = this;
        mWorkId = intent.getStringExtra(HOME_WORK_ID);
        mWorkType = intent.getIntExtra(HOME_WORK_TYPE, 0);
        mTitleName = intent.getStringExtra(TITLE);
        mSubjectCode = intent.getStringExtra(SUBJECT_CODE);
        // Every cache read and clear in this class passes the same (mWorkId, false) pair, so they
        // all address one cache entry.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId, false);
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        microCourseEntranceView = $(R.id.micro_course_entrance_view);
        mRecyclerView = $(R.id.recycler_view);
        mSubmitTextView = $(R.id.btn_submit);

        mTitleTextView = header.getTvTitle();
        mRightTextView = header.getTvRight();

        mLoadingWidget = $(R.id.internal_load_widget);

        // The left icon goes through onBackPressed, so the leave confirmation also applies to the
        // header back button.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                clickTopRightSubmit();
            }
        });
    }

    @Override
    public void initEvent() {
        mTitleTextView.setText(mTitleName);
        mRightTextView.setText(mContext.getString(R.string.student_btn_submit_text));
        mRightTextView.setTextColor(ContextCompat.getColor(mContext, R.color.student_self_learning_math_text_color));

        // The header submit stays hidden, so the bottom button is the visible submit path.
        mRightTextView.setVisibility(View.GONE);

        // What a tap does depends on mCurrentSubmitStatus, which updateBtnSubmitStatus recomputes
        // on every resume and refresh event.
        mSubmitTextView.setOnClickListener(v -> clickBottomSubmit());

        mLoadingWidget.setActionListener(this);
        // First load. A failure shows the loading widget's error state, and tapping it retries
        // through onErrorClicked.
        requestTopicPreviewData();
    }

    private void requestTopicPreviewData() {
        // Reuses the presenter unless it was never created or has detached, so a retry after
        // detachment gets a fresh instance.
        if (mTopicPreviewPresenter == null || mTopicPreviewPresenter.isDetached()) {
            mTopicPreviewPresenter = new TopicPreviewPresenter(this);
        }

        mTopicPreviewPresenter.requestTopicPreviewData(mWorkId);
    }

    /**
     * 检查小课精灵
     */
    private void checkMicroCourseExist() {
        // The micro course entry is looked up only for work types that MicroCourseUtil accepts;
        // for any other type the view keeps its layout visibility.
        boolean checkWorkType = MicroCourseUtil.checkWorkType(mWorkType);
        if (!checkWorkType) {
            return;
        }
        addDisposable(MicroCourseApi.checkMicroCourseExist(mWorkId, "", new INetOut<IPagedResult<MicroCourse>>() {
            @Override
            public void onSuccess(IPagedResult<MicroCourse> entity) {
                // The entrance is shown only when the lookup returns at least one course; a null
                // entity or an empty list hides it.
                if (entity != null && !CollectionUtil.isEmpty(entity.getList())) {
                    microCourseEntranceView.setVisibility(View.VISIBLE);
                    microCourseEntranceView.setEntranceClickListener(view -> {
                        // Stops a quick double tap from launching two micro course screens.
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }

                        MicroCourseStuActivity.start(_this(), mWorkId, "");
                    });
                } else {
                    microCourseEntranceView.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, so the entrance keeps whatever visibility it had.
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        }));
    }

    private void submitHomeWorkData() {
        if (mInteractExerciseSubmitPresenter == null || mInteractExerciseSubmitPresenter.isDetached()) {
            mInteractExerciseSubmitPresenter = new InteractExerciseSubmitPresenter(this);
        }

        // The JSON can be an empty string when no preview data is held or building fails; the
        // presenter is called with it anyway.
        String submitJson = getInteractExerciseSubmitJson();
        mInteractExerciseSubmitPresenter.requestSubmitData(mWorkId, submitJson);
    }

    @Override
    public void onTopicPreviewStart() {
        mLoadingWidget.showLoading(R.string.student_get_stu_detail_ing);
    }

    @Override
    public void onTopicPreviewReturned(TopicPreviewResponse response) {
        // Steps run in a fixed order: a non-OK reply, then empty question data, then choosing the
        // data source.
        mLoadingWidget.hide();

        if (!response.isOK()) {
            // On a non-OK reply the server message is toasted if present, otherwise a generic text
            // formatted with the numeric code.
            mLoadingWidget.showError(R.string.student_get_stu_detail_fai);
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.student_get_stu_detail_unknown, code));
            }
            return;
        }

        //数据为空或者题为空
        if (response == null || response.getData() == null || CollectionUtil.isEmpty(response.getData().getQuestions())) {
            // With no questions the grid is never built; the dialog offers a feedback screen
            // pre-filled with the work id and title.
            new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_comment_alert_data_invalid)
                    .setNegativeText(R.string.student_dialog_feedback_cancel)
                    .setPositiveText(R.string.student_dialog_feedback_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = getString(R.string.student_report_error_default_content2, mWorkId, mTitleName);
                            FeedBackActivity.start(InteractExerciseTopicPreviewActivity.this, "", content, true);
                        }
                    })
                    .build()
                    .show();
            return;
        }

        // Saved progress wins: a cached response keeps its completion flags and stored answers,
        // and only fresh server data is normalized. Example: no cache and two server questions
        // give sorts 1 and 2 with empty answers.
        mTopicPreviewResponse = mCacheData == null ? transformTopicPreviewResponse(response) : mCacheData;
        TopicPreviewResponse.DataBean data = mTopicPreviewResponse.getData();
        if (data != null) {
            initRecyclerView(data);
        }
    }

    @Override
    public void onTopicPreviewError(ApiException e) {
        // Codes -2002 and -2001 toast the server message and close the screen; any other code
        // shows the retry state.
        if(e == null){
            return;
        }

        int code = e.getCode();
        if (code == -2002 || code == -2001) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            finish();
        } else {
            //显示需要刷新
            mLoadingWidget.showError(R.string.student_loading_error);
        }
    }

    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(InteractExerciseSubmitResponse response) {
        dismissDefaultLoadingDialog();

        // A failed reply only toasts, and the cache is kept so the student can submit again.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(mContext, getString(R.string.student_submit_fail));
            return;
        }

        //更新状态
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(13, response, mWorkId));
        //清除缓存
        InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId, false);
        InteractExerciseHomeReportActivity.start(mContext, mWorkId, mWorkType, mTitleName, mSubjectCode, false);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException e) {
        dismissDefaultLoadingDialog();

        if(e == null){
            return;
        }

        // Code -2006 reads the server body from the ServerException cause as a duplicate-submit
        // response and, if data is present, handles it like a success using the right rate the
        // server returned.
        if (e.getCode() == -2006) {
            final String errorMsg = ((ServerException) e.getCause()).getResponse();
            DuplicateCommitHomeworkErrorResponse.DataBean dataBean = new Gson().fromJson(errorMsg, DuplicateCommitHomeworkErrorResponse.class).getData();
            if (dataBean != null) {
                double rightRate = dataBean.getRightRate();
                //清除缓存
                InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId, false);
                // The built response carries only the right rate, so event-13 subscribers get no
                // other submit fields from this path.
                InteractExerciseSubmitResponse response = new InteractExerciseSubmitResponse();
                InteractExerciseSubmitResponse.DataBean dataBean1 = new InteractExerciseSubmitResponse.DataBean();
                dataBean1.setRightRate(rightRate);
                response.setData(dataBean1);
                //更新状态
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(13, response, mWorkId));
                InteractExerciseHomeReportActivity.start(mContext, mWorkId, mWorkType, mTitleName, mSubjectCode, false);
                finish();
            }
        } else {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    /**
     * 重组数据
     */
    private TopicPreviewResponse transformTopicPreviewResponse(TopicPreviewResponse response) {
        // Builds a copy that keeps each question's title, id and completion flag, numbers the
        // questions by position and clears the answers. If the source has no data or no questions,
        // the result has null data.
        TopicPreviewResponse newResponse = new TopicPreviewResponse();
        TopicPreviewResponse.DataBean newDataBean = new TopicPreviewResponse.DataBean();

        TopicPreviewResponse.DataBean dataBean = response.getData();
        if (dataBean != null) {
            List<TopicPreviewResponse.DataBean.QuesBean> srcQuesBeanList = dataBean.getQuestions();
            List<TopicPreviewResponse.DataBean.QuesBean> newQuesBeanList = new ArrayList<>();

            if (CollectionUtil.notEmpty(srcQuesBeanList)) {
                TopicPreviewResponse.DataBean.QuesBean newQuesBean;
                for (int i = 0; i < srcQuesBeanList.size(); i++) {
                    TopicPreviewResponse.DataBean.QuesBean quesBean = srcQuesBeanList.get(i);
                    newQuesBean = new TopicPreviewResponse.DataBean.QuesBean();
                    newQuesBean.setQueTitle(quesBean.getQueTitle());
                    newQuesBean.setQueId(quesBean.getQueId());
                    newQuesBean.setHasComplete(quesBean.isHasComplete());
                    // Sort is the 1-based position, for example the third question gets 3. The
                    // refresh event matches answers by question id and this sort, which tells
                    // apart entries that share an id.
                    newQuesBean.setSort(i + 1);
                    // An empty answer makes Gson return null during submission, so the question is
                    // sent with a single blank, wrong answer.
                    newQuesBean.setMyAnswer("");
                    newQuesBeanList.add(newQuesBean);
                }

                newDataBean.setQuestions(newQuesBeanList);
                newResponse.setData(newDataBean);
            }
        }
        return newResponse;
    }

    /**
     * 初始化题布局
     */
    private void initRecyclerView(TopicPreviewResponse.DataBean dataBean) {
        // The column count is how many item widths fit in the screen width minus the total
        // padding. For example, 1080 px minus 120 px is 960 px, and 960 / 135 gives 7 columns with
        // integer division.
        int screenWidth = TDevice.getScreenWidth();
        int paddingTotal = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_135);
        int spanCount = (screenWidth - paddingTotal) / itemWidth;

        List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();

        // The grid and its click listener are set only for a non-empty list; the micro course
        // check runs in both cases.
        if (CollectionUtil.notEmpty(quesBeanList)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mAdapter = new TopicPreviewAdapter(mContext);
            mAdapter.setAdapterData(quesBeanList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerItemClickListener(this);
        }

        //检查小课精灵
        checkMicroCourseExist();
    }

    @Override
    public void onBackPressed() {
        // mExecuteTime comes from onResume. Zero means no time is recorded, so the screen closes
        // at once; otherwise the student must confirm before leaving.
        if (mExecuteTime == 0) {
            super.onBackPressed();
        } else {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * 头部右上点击提交按钮
     */
    private void clickTopRightSubmit() {
        // Called only for its side effect of refreshing mQuesCount and mHasCompleteCount for the
        // dialog message; the returned flag is ignored.
        hasCompleteAll();

        new CommonAlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitHomeWorkData();
                    }
                })
                .build()
                .show();
    }

    /**
     * 底部按钮点击，根据不同状态确认是否提交还是去做题
     */
    private void clickBottomSubmit() {
        // ON asks for confirmation with the total and completed counts, then submits. OFF opens
        // the first unfinished question.
        if (mCurrentSubmitStatus == SUBMIT_STATUS_ON) {
            new CommonAlertDialog.Builder(mContext)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitHomeWorkData();
                        }
                    })
                    .build()
                    .show();
        } else {
            // Returns 0 when every question is done or no data is held, so the answering screen
            // then opens at the first question.
            int position = getCurrentUndoQuesPosition();
            //去做题
            InteractExerciseDoWorkActivity.start(mContext, mWorkId, mWorkType, mTitleName, position, mTopicPreviewResponse, false, mSubjectCode);
        }
    }

    @Override
    protected void onResume() {
        // The elapsed time is read again on each resume, so coming back from the answering screen
        // switches the button from start to continue or submit.
        super.onResume();

        HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
        mExecuteTime = homeWorkExecuteTimeSp.get();

        //刷新底部按钮状态
        updateBtnSubmitStatus();
    }

    @Override
    public void onErrorClicked() {
        // Retry after a load failure; the same path as the first request.
        requestTopicPreviewData();
    }

    @Override
    public void onRecyclerItemClick(int position) {
        //去做题
        InteractExerciseDoWorkActivity.start(mContext, mWorkId, mWorkType, mTitleName, position, mTopicPreviewResponse, false, mSubjectCode);
    }

    /**
     * 获取当前未完成题
     */
    private int getCurrentUndoQuesPosition() {
        // Loads the cache first so the position reflects progress saved by the answering screen.
        // For example, flags [true, false, false] return 1. Null entries are skipped, and when all
        // are complete the result falls back to 0.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }

        if (mTopicPreviewResponse == null) {
            return 0;
        }

        TopicPreviewResponse.DataBean dataBean = mTopicPreviewResponse.getData();
        if (dataBean == null) {
            return 0;
        }

        List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return 0;
        }

        int count = quesBeanList.size();
        for (int i = 0; i < count; i++) {
            TopicPreviewResponse.DataBean.QuesBean queBean = quesBeanList.get(i);
            if (queBean == null) {
                continue;
            }

            if (!queBean.isHasComplete()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 更新底部按钮状态
     */
    private void updateBtnSubmitStatus() {
        //做题费时
        if (mExecuteTime == 0) {
            //未做题（准备做题）
            mSubmitTextView.setText(getResources().getString(R.string.student_start_do_work));
            mCurrentSubmitStatus = SUBMIT_STATUS_OFF;

            //统计题总数
            mQuesCount = getQuesCount();
        } else {
            //如果没做完
            if (!hasCompleteAll()) {
                mSubmitTextView.setText(getResources().getString(R.string.student_go_on_do_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                //处于开启状态
                mSubmitTextView.setText(getResources().getString(R.string.student_submit_work));
                mCurrentSubmitStatus = SUBMIT_STATUS_ON;
            }
        }

        // OFF uses the yellow selector and text colour, and ON uses the red selector.
        if (mCurrentSubmitStatus == SUBMIT_STATUS_OFF) {
            CommonUtils.setViewBackground(mSubmitTextView, R.drawable.bg_yellow_btn_selector);
            mSubmitTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow_btn_text));
        } else {
            CommonUtils.setViewBackground(mSubmitTextView, R.drawable.bg_red_btn_selector);
            mSubmitTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow_btn_disable));
        }
    }

    /**
     * 获取题总数
     */
    private int getQuesCount() {
        // Uses the same cache-first refresh as the other helpers and returns 0 if the response,
        // its data or its question list is missing or empty.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }

        if (mTopicPreviewResponse == null) {
            return 0;
        }

        TopicPreviewResponse.DataBean dataBean = mTopicPreviewResponse.getData();
        if (dataBean == null) {
            return 0;
        }

        List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return 0;
        }

        return quesBeanList.size();
    }

    /**
     * 是否已经全部做完
     */
    private boolean hasCompleteAll() {
        // Null entries count toward the size but never as complete. For example, [done, null]
        // gives 1 of 2 and returns false. The two counters are written only when a non-empty list
        // is found.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }

        if (mTopicPreviewResponse == null) {
            return false;
        }

        TopicPreviewResponse.DataBean dataBean = mTopicPreviewResponse.getData();
        if (dataBean == null) {
            return false;
        }

        List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return false;
        }

        int size = quesBeanList.size();
        //已做过的题数
        int completeCount = 0;
        TopicPreviewResponse.DataBean.QuesBean quesBean;
        for (int i = 0; i < size; i++) {
            quesBean = quesBeanList.get(i);
            if (quesBean != null && quesBean.isHasComplete()) {
                completeCount++;
            }
        }

        mQuesCount = size;
        mHasCompleteCount = completeCount;

        //如果相等代表做完了
        return completeCount == size;
    }

    /**
     * Rereads the elapsed time but not the cache, so it sends mTopicPreviewResponse as last set.
     * The result has the form
     * {"time":t,"ques":[{"queTitle","queId","isRight","answer":[{"value","isRight"}]}]}.
     */
    private String getInteractExerciseSubmitJson() {
        HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mWorkId);
        mExecuteTime = homeWorkExecuteTimeSp.get();

        if (mTopicPreviewResponse == null) {
            return "";
        }

        TopicPreviewResponse.DataBean dataBean = mTopicPreviewResponse.getData();
        if (dataBean == null) {
            return "";
        }

        List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();
        if (CollectionUtil.isEmpty(quesBeanList)) {
            return "";
        }

        //解析作答json
        if (mMyAnswerGson == null) {
            mMyAnswerGson = new Gson();
        }

        String submitJson = "";
        //创建json对象
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayQues = new JSONArray();
        try {
            jsonObject.put("time", mExecuteTime);
            // The array is attached before it is filled; org.json keeps the same array object, so
            // entries added later still appear in the output.
            jsonObject.put("ques", jsonArrayQues);

            int size = CollectionUtil.size(quesBeanList);
            for (int i = 0; i < size; i++) {
                TopicPreviewResponse.DataBean.QuesBean bean = quesBeanList.get(i);

                JSONObject jsonObject1 = new JSONObject();

                jsonObject1.put("queTitle", bean.getQueTitle());
                jsonObject1.put("queId", bean.getQueId());

                String myAnswer = bean.getMyAnswer();
                // Each stored answer is JSON for a QueAnswerArrayBean. A question with no parsed
                // answer is sent as wrong, with one empty answer value.
                InteractExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = mMyAnswerGson.fromJson(myAnswer, InteractExerciseAnswerModel.QueAnswerArrayBean.class);
                jsonObject1.put("isRight", queAnswerArrayBean == null ? false : queAnswerArrayBean.isIsRight());

                JSONArray jsonArrayAnswer = new JSONArray();

                if (queAnswerArrayBean != null) {
                    List<InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswer = queAnswerArrayBean.getProvideAnswer();
                    int size1 = CollectionUtil.size(provideAnswer);
                    for (int i2 = 0; i2 < size1; i2++) {
                        InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = provideAnswer.get(i2);
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("value", provideAnswerBean.getStuAnswer());
                        jsonObject2.put("isRight", provideAnswerBean.isIsRight());
                        jsonArrayAnswer.put(jsonObject2);
                    }
                } else {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("value", "");
                    jsonObject2.put("isRight", false);
                    jsonArrayAnswer.put(jsonObject2);
                }
                jsonObject1.put("answer", jsonArrayAnswer);

                jsonArrayQues.put(jsonObject1);
            }

            submitJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return submitJson;
    }

    //====================事件响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractExerciseRefreshEvevn(InteractExerciseRefreshEvent event) {
        // Sets the completion flags on a freshly read cached response, refreshes the grid and
        // button, and then adopts that object. Nothing happens if the event has no answers or no
        // cache exists.
        InteractExerciseAnswerModel interactExerciseAnswerModel = event.getAnswerModel();
        if (interactExerciseAnswerModel == null) {
            return;
        }

        List<InteractExerciseAnswerModel.QueAnswerArrayBean> queAnswerArray = interactExerciseAnswerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(queAnswerArray)) {
            return;
        }

        int size = CollectionUtil.size(queAnswerArray);

        TopicPreviewResponse topicPreviewResponse = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId, false);
        if (topicPreviewResponse != null) {
            TopicPreviewResponse.DataBean dataBean = topicPreviewResponse.getData();

            for (int i = 0; i < size; i++) {
                InteractExerciseAnswerModel.QueAnswerArrayBean bean = queAnswerArray.get(i);
                String questionId = bean.getQuestionId();
                boolean finished = bean.isIsFinished();
                int sort = bean.getId();

                if (dataBean != null) {
                    List<TopicPreviewResponse.DataBean.QuesBean> quesBeanList = dataBean.getQuestions();
                    if (CollectionUtil.notEmpty(quesBeanList)) {
                        for (TopicPreviewResponse.DataBean.QuesBean quesBean : quesBeanList) {
                            // A question matches only when both its id and its sort equal the
                            // answer's question id and id; only the first match is updated.
                            if (TextUtils.equals(quesBean.getQueId(), questionId) && quesBean.getSort() == sort) {
                                quesBean.setHasComplete(finished);
                                break;
                            }
                        }

                        //更新
                        mAdapter.setAdapterData(quesBeanList);
                        mAdapter.notifyDataSetChanged();

                        //更新提交按钮状态
                        updateBtnSubmitStatus();
                    }
                }

            }

            //更新mTopicPreviewResponse
            mTopicPreviewResponse = topicPreviewResponse;
        }
    }

    //====================事件响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitInteractExerciseFinishEvent(UpdateHomeworkEvent<InteractExerciseSubmitResponse> updateHomeworkEvent) {
        // Event 13 is what both submit paths post; seeing it closes this preview, and any other
        // event code is ignored.
        if (updateHomeworkEvent == null) {
            return;
        }

        int event = updateHomeworkEvent.event;
        if (event == 13) {
            //关闭预览界面
            finish();
        }
    }
}
