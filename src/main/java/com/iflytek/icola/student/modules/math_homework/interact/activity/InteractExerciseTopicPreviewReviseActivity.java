/*
 * Shows a grid of the questions in an interactive-exercise redo, lets the student open the
 * answering screen at a tapped question or at the first unfinished one, and submits the redone
 * answers. Question data comes from the intent's TopicPreviewResponse, but a redo cache keyed by
 * the work id (read with flag true) replaces it whenever that cache exists. getCompleteCount,
 * getCurrentUndoQuesPosition and the refresh handler re-read the cache, so mTopicPreviewResponse
 * follows the latest saved progress. Refresh events from the answering screen update completion
 * flags, the adapter and the bottom button. Submitting builds a JSON answer list, sends it through
 * the presenter, and on success or a duplicate-submit error clears the cache, posts event code 13,
 * opens the report and finishes.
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
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.interact.presenter.InteractExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseRefreshEvent;
import com.iflytek.icola.student.modules.math_homework.interact.widget.TopicPreviewAdapter;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.api.MicroCourseApi;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.util.MicroCourseUtil;
import com.iflytek.icola.student.modules.micro_course.view.MicroCourseEntranceView;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重做预览
 */
//作业重做
public class InteractExerciseTopicPreviewReviseActivity extends StudentBaseMvpActivity implements IInteractExerciseSubmitWorkView, TopicPreviewAdapter.OnRecyclerItemClickListener {

    /**
     * Intent extra keys shared by start and initData; each value start writes is read back under
     * the same key.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_HOME_WORK_RESPONSE = "home_work_response";
    private static final String EXTRA_HOME_WORK_TYPE = "work_type";
    private static final String EXTRA_SUBJECT_CODE = "subject_code";

    /**
     * The value 0 also serves as the default position and count returned by
     * getCurrentUndoQuesPosition and getCompleteCount.
     */
    private static final int SUBMIT_STATUS_OFF = 0;//底部按钮提交状态关闭
    private static final int SUBMIT_STATUS_ON = 1;//底部按钮提交状态开启
    private String mWorkId;
    private int mWorkType;
    private String mTitleName;
    private String mSubjectCode;

    /**
     * 静态方法启动Activity
     *
     * @param context 上下文
     * @param homeworkId 作业ID
     */
    public static void start(Context context, String homeworkId, int workType,String subjectCode, String homeWorkTitle, TopicPreviewResponse response) {
        // The response is put as a Parcelable extra, matching the getParcelableExtra read in
        // initData.
        Intent intent = new Intent(context, InteractExerciseTopicPreviewReviseActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOME_WORK_RESPONSE, response);
        context.startActivity(intent);
    }

    private Context mContext;
    private RecyclerView mRecyclerView;
    private InteractExerciseSubmitPresenter mInteractExerciseSubmitPresenter;
    private TopicPreviewResponse mTopicPreviewResponse;
    /**
     * Latest redo cache read for this work; when non-null it replaces mTopicPreviewResponse.
     */
    private TopicPreviewResponse mCacheData;
    private TopicPreviewAdapter mAdapter;
    /**
     * Both counts are filled only by getCompleteCount and are shown in the confirm dialogs, so
     * they stay 0 until that method first finds questions.
     */
    private int mHasCompleteCount;//已完成题目数
    private int mQuesCount;//总题目数
    private TextView mTvRight;
    private TextView mBtnSubmit;
    /**
     * Starts OFF; only updateBtnSubmitStatus changes it, and it becomes ON only when every
     * question is complete.
     */
    private int currentSubmitStatus = SUBMIT_STATUS_OFF;
    private MicroCourseEntranceView microCourseEntranceView;

    @Override
    public int layoutId() {
        return R.layout.student_activity_interact_exercise_topic_preview_revise;
    }

    @Override
    public void initData() {
        // Set before the intent check so initView can still use the context.
        mContext = this;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 0);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mTopicPreviewResponse = intent.getParcelableExtra(EXTRA_HOME_WORK_RESPONSE);
        // Cached redo progress read with flag true; dealData prefers it over the intent's response
        // so answers saved earlier are shown again.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId,true);
    }

    @Override
    public void initView() {
        // The header is cast to LeftIconRightTextHeader to reach its title and right text views.
        mHeader = (BaseHeader) $(R.id.header);
        microCourseEntranceView = $(R.id.micro_course_entrance_view);
        ((LeftIconRightTextHeader)mHeader).getTvTitle().setText(getResources().getString(R.string.student_label_revise));
        mTvRight = ((LeftIconRightTextHeader)mHeader).getTvRight();
        mTvRight.setTextColor(ContextCompat.getColor(mContext, R.color.student_self_learning_math_text_color));
        mTvRight.setText(getResources().getString(R.string.student_btn_submit_text));
        // The right-hand submit text is hidden, so clickTitleRight runs only if something makes it
        // visible; the bottom button is the visible submit path.
        mTvRight.setVisibility(View.GONE);
        mRecyclerView = $(R.id.recycler_view);
        mBtnSubmit = $(R.id.btn_submit);
        // The grid and button state are built before the header listeners are attached.
        dealData();
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Back from the header goes through the same confirmation dialog as the system
                // back key.
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                clickTitleRight();
            }
        });
    }

    /**
     * 检查是否有微课视频入口
     */
    private void checkMicroCourseExist() {
        // The micro-course lookup only runs for work types accepted by
        // MicroCourseUtil.checkWorkType.
        if (!MicroCourseUtil.checkWorkType(mWorkType)) {
            return;
        }
        List<String> resIds = new ArrayList<>();
        // Question ids are collected in list order and joined with commas, e.g. ids "a" and "b"
        // give "a,b".
        if (mTopicPreviewResponse != null && mTopicPreviewResponse.getData() != null && CollectionUtil.notEmpty(mTopicPreviewResponse.getData().getQuestions())) {
            for (int i = 0; i < mTopicPreviewResponse.getData().getQuestions().size(); i++) {
                resIds.add(mTopicPreviewResponse.getData().getQuestions().get(i).getQueId());
            }
        }
        String ids = TextUtils.join(",", resIds);
        // With no questions the joined string is empty and no request is made.
        if (StringUtils.isEmpty(ids)) {
            return;
        }
        // The request is passed to addDisposable with an empty first argument and the joined
        // question ids.
        addDisposable(MicroCourseApi.checkMicroCourseExist("", ids, new INetOut<IPagedResult<MicroCourse>>() {
            @Override
            public void onSuccess(IPagedResult<MicroCourse> result) {
                // The entrance is shown only when the server returns at least one course;
                // otherwise it is hidden. Tapping it opens MicroCourseStuActivity with the same
                // joined ids.
                if (result != null && !CollectionUtil.isEmpty(result.getList())) {
                    microCourseEntranceView.setVisibility(View.VISIBLE);
                    microCourseEntranceView.setEntranceClickListener(view -> {
                        // Rapid repeated taps are ignored so only one course screen opens.
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }
                        MicroCourseStuActivity.start(_this(), "", ids);
                    });
                } else {
                    microCourseEntranceView.setVisibility(View.GONE);
                }
            }

            // On failure the entrance keeps whatever visibility it already had.
            @Override
            public void onFailure(int code, String errorMsg) {

            }
        }));
    }

    private void dealData() {
        // Cached progress wins over the response passed in the intent.
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }
        TopicPreviewResponse.DataBean data = mTopicPreviewResponse.getData();
        if (data == null) {
            return;
        }
        List<TopicPreviewResponse.DataBean.QuesBean> questions = data.getQuestions();
        // With no questions, no adapter is set, the button state is not updated and no
        // micro-course check runs.
        if (CollectionUtil.isEmpty(questions)) {
            return;
        }
        int screenWidth = TDevice.getScreenWidth();
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_135);
        // Columns are how many item widths fit in the screen width minus the left padding, using
        // integer division; e.g. 1080 px screen, 160 px padding, 180 px item gives 920 / 180 = 5.
        // The screen must leave room for at least one item, since GridLayoutManager rejects a span
        // count below 1.
        int spanCount = (screenWidth - leftPadding) / itemWidth;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new TopicPreviewAdapter(mContext);
        mAdapter.setAdapterData(questions);
        mRecyclerView.setAdapter(mAdapter);
        // Item taps arrive in onRecyclerItemClick.
        mAdapter.setOnRecyclerItemClickListener(this);

        // Button text, color and submit status are computed from the completion flags right after
        // the grid is filled.
        updateBtnSubmitStatus();//更新底部按钮状态
        checkMicroCourseExist();//微课入口
    }

    @Override
    public void initEvent() {
        mBtnSubmit.setOnClickListener(view -> clickBottomSubmit());
    }

    /**
     * Title右面提交按钮点击
     */
    private void clickTitleRight() {
        // The message shows mQuesCount and mHasCompleteCount as last computed by getCompleteCount;
        // confirming submits the redo.
        CommonAlertDialog alertDialog = new CommonAlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitReviseWorkData();
                    }
                }).build();
        alertDialog.show();
    }

    /**
     * 底部按钮点击
     */
    private void clickBottomSubmit() {
        // When every question is complete the button asks for confirmation and then submits.
        if (currentSubmitStatus == SUBMIT_STATUS_ON) {//提交按钮
            CommonAlertDialog alertDialog = new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReviseWorkData();
                        }
                    }).build();
            alertDialog.show();
        } else {
            // While any question is unfinished the button reopens the answering screen at the
            // first unfinished question, computed from the freshly read cache.
            InteractExerciseDoWorkActivity.start(mContext, mWorkId, mWorkType, mTitleName, getCurrentUndoQuesPosition(), mTopicPreviewResponse, true, mSubjectCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen by back always needs confirmation; only the positive button
        // finishes, cancel keeps the student here.
        CommonAlertDialog alertDialog = new CommonAlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        alertDialog.show();
    }

    /**
     * 返回即将新进入的作答页面需要的position
     */
    public int getCurrentUndoQuesPosition() {
        // Defaults to 0 so the first question is opened when nothing unfinished is found.
        int undoPosition = SUBMIT_STATUS_OFF;//默认为0
        // Re-reads the cache so the position reflects answers saved since the screen opened.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId,true);
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }
        if (mTopicPreviewResponse == null) {
            return currentSubmitStatus;
        }
        TopicPreviewResponse.DataBean data = mTopicPreviewResponse.getData();
        if (data == null) {
            return undoPosition;
        }
        List<TopicPreviewResponse.DataBean.QuesBean> questions = data.getQuestions();
        if (CollectionUtil.isEmpty(questions)) {
            return undoPosition;
        }
        //找到第一个没有完成的即为未做完的，默认为第一个题目
        for (int i = 0, size = questions.size(); i < size; i++) {
            TopicPreviewResponse.DataBean.QuesBean quesBean = questions.get(i);
            if (quesBean == null) {
                continue;
            }
            if (!quesBean.isHasComplete()) {
                undoPosition = i;
                break;
            }
        }
        return undoPosition;
    }

    /**
     * 提交修改过的作业
     */
    private void submitReviseWorkData() {
        // The presenter is created lazily and recreated if it has been detached.
        if (mInteractExerciseSubmitPresenter == null || mInteractExerciseSubmitPresenter.isDetached()) {
            mInteractExerciseSubmitPresenter = new InteractExerciseSubmitPresenter(this);
        }
        // The payload is built from the current questions at call time; it is an empty string when
        // there are no questions.
        mInteractExerciseSubmitPresenter.requestSubmitReviseData(mWorkId,getInteractExerciseSubmitJson());
    }

    @Override
    public void onSubmitWorkStart() {
        // The loading dialog opened here is dismissed in both the returned and the error callback.
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(InteractExerciseSubmitResponse response) {
        dismissDefaultLoadingDialog();
        // The redo cache is cleared first so the work does not reopen with stale answers; event
        // code 13 is also received by onSubmitInteractExerciseFinishEvent, which finishes this
        // screen.
        InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId,true);
        EventBus.getDefault().post(new UpdateHomeworkEvent<InteractExerciseSubmitResponse>(13,response,mWorkId));
        InteractExerciseHomeReportActivity.start(mContext,mWorkId,mWorkType,mTitleName,mSubjectCode,false);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException ex) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
        // For error code -2006 the server body is parsed as DuplicateCommitHomeworkErrorResponse;
        // when it carries data, a response holding only its rightRate is built and the same steps
        // as a successful submit follow. Without data only the toast is shown.
        if (ex.getCode() == -2006) {
            String response = ((ServerException) ex.getCause()).getResponse();
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(response,DuplicateCommitHomeworkErrorResponse.class);
            if (duplicateCommitHomeworkErrorResponse.getData() != null) {
                double rightRate = duplicateCommitHomeworkErrorResponse.getData().getRightRate();
                InteractExerciseHomeWorkDisCacheUtil.clearCurrentInteractExerciseHomeWorkCache(mWorkId, true);
                InteractExerciseSubmitResponse interactExerciseSubmitResponse = new InteractExerciseSubmitResponse();
                InteractExerciseSubmitResponse.DataBean dataBean = new InteractExerciseSubmitResponse.DataBean();
                dataBean.setRightRate(rightRate);
                interactExerciseSubmitResponse.setData(dataBean);
                EventBus.getDefault().post(new UpdateHomeworkEvent<InteractExerciseSubmitResponse>(13, interactExerciseSubmitResponse, mWorkId));
                InteractExerciseHomeReportActivity.start(mContext, mWorkId, mWorkType, mTitleName, mSubjectCode, false);
                finish();
            }
        }
    }

    /**
     * 根据缓存中的作答结果，生成待提交的json
     */
    private String getInteractExerciseSubmitJson() {
        // Each missing level (response, data, questions) yields an empty payload.
        if (mTopicPreviewResponse == null) {
            return "";
        }
        TopicPreviewResponse.DataBean data = mTopicPreviewResponse.getData();
        if (data == null) {
            return "";
        }
        List<TopicPreviewResponse.DataBean.QuesBean> questions = data.getQuestions();
        if (CollectionUtil.isEmpty(questions)) {
            return "";
        }
        // One Gson instance is created lazily and reused for every answer parse.
        if (mMyAnswerGson == null) {
            mMyAnswerGson = new Gson();
        }
        //遍历考生作答答案，编辑作答json数据
        String resultJson = "";//返回的json格式
        JSONArray jsonArray = new JSONArray();//answers参数，json数组格式

        try {
            // Each question becomes an object like {"id": queTitle, "queId": queId, "isRight":
            // bool, "answer": [{"value": stuAnswer, "isRight": bool}, …]}; note that "id" carries
            // the question title, not the question id.
            for (int i = 0, size = questions.size(); i < size; i++) {
                TopicPreviewResponse.DataBean.QuesBean quesBean = questions.get(i);
                JSONObject quesJSONObject = new JSONObject();//问题的answer母项
                quesJSONObject.put("id", quesBean.getQueTitle());
                quesJSONObject.put("queId", quesBean.getQueId());
                String myAnswerData = quesBean.getMyAnswer();
                // The stored answer string is parsed with Gson; a null or empty string parses to
                // null, which leads to the placeholder branch below.
                InteractExerciseAnswerModel.QueAnswerArrayBean interactExerciseAnswerModel = mMyAnswerGson.fromJson(myAnswerData,InteractExerciseAnswerModel.QueAnswerArrayBean.class);
                // The question counts as right only when a parsed answer exists and its own
                // isRight flag is true.
                quesJSONObject.put("isRight", interactExerciseAnswerModel != null && interactExerciseAnswerModel.isIsRight());//有答案，并且做对了标记为正确
                JSONArray answerArray = new JSONArray();
                if(interactExerciseAnswerModel != null) {
                    List<InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> list = interactExerciseAnswerModel.getProvideAnswer();

                    int childNum = CollectionUtil.size(list);
                    // One entry per provided answer, in order; a parsed answer with no provided
                    // answers leaves the array empty.
                    for (int j = 0; j < childNum; j++) {
                        InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean child = list.get(j);
                        JSONObject object = new JSONObject();
                        object.put("value",child.getStuAnswer());
                        object.put("isRight",child.isIsRight());
                        answerArray.put(object);
                    }
                }else {
                    // A question without a parsed answer gets one placeholder entry with an empty
                    // value and isRight false.
                    JSONObject object = new JSONObject();
                    object.put("value","");
                    object.put("isRight",false);
                    answerArray.put(object);
                }

                //组装单个问题的作答数组放入quesJSONObject
                quesJSONObject.put("answer", answerArray);
                //将当前单个问题的json数据放入全部答案的JSONArray中
                jsonArray.put(quesJSONObject);
            }

            // resultJson is assigned only after the whole loop, so any exception while building
            // returns an empty string instead of a partial list.
            resultJson = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    private Gson mMyAnswerGson;//作答返回值解析工具类

    /**
     * 处理做完题目返回后的数据刷新
     *
     * @param eventBusEvent InteractExerciseRefreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractExerciseRefreshEvent(InteractExerciseRefreshEvent eventBusEvent) {
        // Carries the answers reported back by the answering screen; a null model or empty answer
        // list changes nothing.
        InteractExerciseAnswerModel interactExerciseAnswerModel = eventBusEvent.getAnswerModel();//当前返回的结果
        if(interactExerciseAnswerModel == null)return;
        List<InteractExerciseAnswerModel.QueAnswerArrayBean> list = interactExerciseAnswerModel.getQueAnswerArray();
        if(CollectionUtil.isEmpty(list)){
            return;
        }
        int childNum = CollectionUtil.size(list);
        //同步缓存中的数据
        TopicPreviewResponse cacheResponse = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId,true);//临时缓存

        if (cacheResponse != null) {
            mTopicPreviewResponse = cacheResponse;
            TopicPreviewResponse.DataBean data = cacheResponse.getData();
            for (int i = 0; i < childNum; i++) {
                InteractExerciseAnswerModel.QueAnswerArrayBean childBean = list.get(i);
                String interactExerciseId = childBean.getQuestionId();//当前作答题目ID
                boolean interactExerciseIdFinishState = childBean.isIsFinished();//当前题目的作答状态
                // A question matches only when both its queId equals the answer's questionId and
                // its sort equals the answer's id; the first match gets the finished flag.
                int sort = childBean.getId();//题目的排序
                if (data != null) {
                    List<TopicPreviewResponse.DataBean.QuesBean> questions = data.getQuestions();
                    if (CollectionUtil.notEmpty(questions)) {
                        for (TopicPreviewResponse.DataBean.QuesBean questionsBean : questions) {
                            String id = questionsBean.getQueId();
                            int sortId = questionsBean.getSort();
                            if (TextUtils.equals(id, interactExerciseId)&&sortId == sort) {
                                questionsBean.setHasComplete(interactExerciseIdFinishState);
                                break;
                            }
                        }
                        // The adapter is refreshed after each answer is applied, with the same
                        // question list.
                        mAdapter.setAdapterData(questions);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Recomputes counts, button text and submit status once all answers are applied.
            updateBtnSubmitStatus();//更新按钮状态
        }
        checkMicroCourseExist();//再次检查完成后获取题目id的微课资源列表
    }

    /**
     * 更新底部按钮状态
     */
    private void updateBtnSubmitStatus() {
        // getCompleteCount also refreshes mQuesCount before the comparisons below. Example with 5
        // questions: 0 done gives the start-revise text and OFF, 3 done gives the continue text
        // and OFF, 5 done gives the submit text, ON and the red background.
        int completeCount = getCompleteCount();
        //计算当前需要显示的状态
        if (completeCount == 0) {//全部没做
            mBtnSubmit.setText(getResources().getString(R.string.student_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else if (completeCount < mQuesCount) {//部分做完
            mBtnSubmit.setText(getResources().getString(R.string.student_go_on_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else {//全部做完
            mBtnSubmit.setText(getResources().getString(R.string.student_submit_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_ON;
        }
        CommonUtils.setViewBackground(mBtnSubmit, completeCount == mQuesCount ? R.drawable.bg_red_btn_selector : R.drawable.bg_yellow_btn_selector);
        mBtnSubmit.setTextColor(ContextCompat.getColor(mContext, completeCount == mQuesCount ? R.color.color_yellow_btn_disable : R.color.color_yellow_btn_text));
    }

    /**
     * 获取已完成题目的数量
     */
    private int getCompleteCount() {
        // Reads the cache again on every call so counts always reflect saved progress.
        mCacheData = InteractExerciseHomeWorkDisCacheUtil.getCurrentInteractExerciseHomeWorkCache(mWorkId,true);
        if (mCacheData != null) {
            mTopicPreviewResponse = mCacheData;
        }
        if (mTopicPreviewResponse == null) {
            return SUBMIT_STATUS_OFF;
        }
        TopicPreviewResponse.DataBean data = mTopicPreviewResponse.getData();
        if (data == null) {
            return SUBMIT_STATUS_OFF;
        }
        List<TopicPreviewResponse.DataBean.QuesBean> questions = data.getQuestions();
        if (CollectionUtil.isEmpty(questions)) {
            return SUBMIT_STATUS_OFF;
        }
        // mQuesCount is updated only when the question list is non-empty; otherwise it keeps its
        // previous value.
        mQuesCount = questions.size();
        int count = 0;
        for (int i = 0, size = mQuesCount; i < size; i++) {
            TopicPreviewResponse.DataBean.QuesBean quesBean = questions.get(i);
            if (quesBean == null) {
                continue;
            }
            // Null entries are skipped and not counted as complete, but still count toward
            // mQuesCount.
            if (quesBean.isHasComplete()) {
                count++;
            }
        }
        mHasCompleteCount = count;
        return count;
    }

    /**
     * RecyclerView的统一点击（题目切换）
     *
     * @param position item position
     */
    @Override
    public void onRecyclerItemClick(int position) {
        // Opens the answering screen at the tapped position with the current response, in the same
        // redo mode as the bottom button.
        InteractExerciseDoWorkActivity.start(mContext, mWorkId, mWorkType, mTitleName, position, mTopicPreviewResponse, true, mSubjectCode);
    }

    /**
     * 监听重作完成，提交成功后在此进行关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitInteractExerciseFinishEvent(UpdateHomeworkEvent<InteractExerciseSubmitResponse> event) {
        if (event != null) {
            // Code 13 is the one this screen posts after a submit, so this screen closes when the
            // submit flow finishes.
            if (event.event == 13) {
                finish();
            }
        }
    }
}
