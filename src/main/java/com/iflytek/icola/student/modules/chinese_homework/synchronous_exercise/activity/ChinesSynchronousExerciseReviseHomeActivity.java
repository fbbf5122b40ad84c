/*
 * Shows the revision screen for a synchronous exercise. It loads the question list from the launch
 * intent or, when one exists, from the cached copy for this work id, groups the questions by type
 * into titled blocks in a RecyclerView, and counts how many are finished. Tapping a question or
 * the bottom button opens the answering screen. Progress comes back through a refresh event and
 * through rereading the cache in onResume, and both paths update the item models and the button.
 * Once every question is complete, the button submits the answers as JSON through the presenter.
 * Success, or a duplicate-submit error, clears the cache, posts an update event, opens the report
 * screen and closes this one.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.cache_util.ChinesSynchronousExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseRefreshEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter.ChinesSynchronousExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.BigQuestionLabelItemViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.QuestionModelItemViewBinder;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SynchronousExerciseAnswerModel;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's submit view, so the presenter reports back through onSubmitWorkStart,
 * onSubmitWorkReturned and onSubmitWorkError.
 */
public class ChinesSynchronousExerciseReviseHomeActivity extends StudentBaseMvpActivity implements IChinesSynchronousExerciseSubmitWorkView {

    private static final String EXTRA_HOME_WORK_ID = "home_work_id"; //作业id

    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title"; //作业名

    private static final String EXTRA_EXERCISE_WORK_RESPONSE = "exerciseWorkResponse"; //习题数据

    private static final String EXTRA_WORK_TYPE = "workType";

    private static final String EXTRA_TEACHER_NAME = "teacherName";

    /**
     * Submit states chosen by updateBtnSubmitStatus. Only ON makes the bottom button submit; OFF
     * makes it open the answering screen.
     */
    private static final int SUBMIT_STATUS_OFF = 0;
    private static final int SUBMIT_STATUS_ON = 1;

    /**
     * Packs the launch arguments into extras that initData reads back under the same keys. When
     * isNewTask is true, FLAG_ACTIVITY_CLEAR_TOP is added so that a running instance and the
     * activities above it are reused rather than stacked again.
     */
    public static void start(Context context, String workId, String homeworkTitle, String teacherName, ChinesSynchronousExerciseWorkResponse exerciseWorkResponse, boolean isNewTask, int workType) {
        Intent intent = new Intent(context, ChinesSynchronousExerciseReviseHomeActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeworkTitle);
        intent.putExtra(EXTRA_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_EXERCISE_WORK_RESPONSE, exerciseWorkResponse);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Total number of question entries. It is set only by getCompleteCount and is shown with
     * mHasCompleteCount in the confirm-submit dialog message.
     */
    private int mQuesCount;

    private int mHasCompleteCount;

    /**
     * Starts OFF, so a tap before the first onResume never submits.
     */
    private int currentSubmitStatus = SUBMIT_STATUS_OFF;

    private ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = null;

    private String mWorkId;
    private String mTitleName;

    private int mWorkType;

    private String mTeacherName;

    /**
     * The latest copy read from the cache util for this work id. Whenever it is non-null, it
     * replaces the response from the intent.
     */
    private ChinesSynchronousExerciseWorkResponse mCacheData;

    private RecyclerView mRvQuesViewContainer;

    private ChinesSynchronousExerciseWorkResponse mChinesSynchronousExerciseWorkResponse;

    /**
     * Flat adapter list that pairs each group: a title model followed by the group model holding
     * that type's questions.
     */
    private List<Object> mItems;
    private List<ChinesSynchronousExerciseWorkSmallQuestionModel> mQuesModels;

    private MultiTypeAdapter mAdapter;

    private TextView mBtnSubmit;

    private ChinesSynchronousExerciseSubmitPresenter mChinesSynchronousExerciseSubmitPresenter;

    /**
     * Created lazily on the first JSON build and reused for every question's answer string.
     */
    private Gson mMyAnswerGson;


    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_synchronous_exercise_revise_home_work;
    }

    /**
     * Reads the extras first, because the cache lookup needs mWorkId. If the intent is null, every
     * field keeps its default and the cache is not read.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mTeacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
            mChinesSynchronousExerciseWorkResponse = intent.getParcelableExtra(EXTRA_EXERCISE_WORK_RESPONSE);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
        }
        // Created here so that convertData can already use getTempQueType when initView calls
        // dealData.
        mChinesSynchronousExerciseSubmitPresenter = new ChinesSynchronousExerciseSubmitPresenter(this);
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        ((LeftIconRightTextHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_label_revise));
        TextView textView = ((LeftIconRightTextHeader) mHeader).getTvRight();
        textView.setTextColor(getResources().getColor(R.color.student_color_app_status_bar));
        textView.setText(getResources().getString(R.string.student_btn_submit_text));
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text
                                , mQuesCount, mHasCompleteCount))
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        submitHomeWorkData();
                                    }
                                }).build();
                commonAlertDialog.show();
            }
        });
        mRvQuesViewContainer = $(R.id.recycler_view);
        mBtnSubmit = $(R.id.btn_submit);
        // Builds the list only after the RecyclerView has been looked up, because showQuesInfo
        // sets the adapter on it.
        dealData();
    }

    @Override
    public void initEvent() {
        // The header's left icon goes through onBackPressed, so it gets the same
        // leave-confirmation dialog as the system back key.
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every question is complete, the tap asks for confirmation and submits only
                // on the positive button.
                if (currentSubmitStatus == SUBMIT_STATUS_ON) {
                    CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(_this())
                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                            .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text
                                    , mQuesCount, mHasCompleteCount))
                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            submitHomeWorkData();
                                        }
                                    }).build();
                    commonAlertDialog.show();
                } else {
                    // Otherwise it opens the answering screen at the list index of the first
                    // unfinished question, as found by getCurrentUndoQuesPosition.
                    DoChineseSynchronousExerciseActivity.start(_this(), mWorkId, mTitleName
                            , getCurrentUndoQuesPosition(), mChinesSynchronousExerciseWorkResponse
                            , true, false, mWorkType, mTeacherName);
                }
            }
        });
    }

    /**
     * Runs on first display and on every return from the answering screen, so the button reflects
     * the answers now saved in the cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBtnSubmitStatus();
    }

    /**
     * Leaving always needs confirmation; the activity finishes only when the positive button is
     * pressed, and cancel keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(_this())
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }).build();
        commonAlertDialog.show();
    }

    /**
     * Builds the answer JSON at call time from the current response, which getCompleteCount has
     * already swapped for the cached copy.
     */
    private void submitHomeWorkData () {
        mChinesSynchronousExerciseSubmitPresenter.submitReviseData(_this(), mWorkId, StudentModuleManager.getInstance().getCurrentUserId(), getChinesSynchronousExerciseSubmitJson());
    }

    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(ChinesSynchronousExerciseSubmitResponse submitResponse) {
        dismissDefaultLoadingDialog();
        // The cache is cleared before leaving, so a later visit to this work id does not reload
        // the answers that were just submitted.
        ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
        // The same event value 15 is checked in onHwSubmitEvent, so delivering this event also
        // closes any instance that receives it.
        EventBus.getDefault().post(new UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse>(15
                , submitResponse, mWorkId));
        ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, 0, mWorkType);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException ex) {
        dismissDefaultLoadingDialog();
        // The toast is shown for every error; only the duplicate-submit code below leaves the
        // screen, so after any other error the user stays here and can submit again.
        ToastHelper.showCommonToast(_this(), ex.getDisplayMessage());
        int errorCode = ex.getCode();
        ChinesSynchronousExerciseSubmitResponse submitResponse;
        if (errorCode == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) {
            // For the duplicate-submit code, the server's raw response body is read from the cause
            // and parsed to recover the right rate of the earlier submission.
            ServerException serverException = (ServerException) ex.getCause();
            String result = serverException.getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkResponse = gson.fromJson(result, DuplicateCommitHomeworkErrorResponse.class);
            double rightRate = duplicateCommitHomeworkResponse.getData().getRightRate();
            ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
            // Builds a response that carries only that right rate, so that listeners of the update
            // event get the same shape as after a normal submit.
            submitResponse = new ChinesSynchronousExerciseSubmitResponse();
            ChinesSynchronousExerciseSubmitResponse.DataBean dataBean = new ChinesSynchronousExerciseSubmitResponse.DataBean();
            dataBean.setRightRate(rightRate);
            submitResponse.setData(dataBean);
            EventBus.getDefault().post(new UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse>(15
                    , submitResponse, mWorkId));
            ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, 0, mWorkType);
            finish();
        }
    }

    /**
     * Produces {"ques":[{"id":..,"answer":[{"type":..,"value":..}]}]}, one entry per question in
     * list order. It returns an empty string when the response, its data or its question list is
     * missing.
     */
    private String getChinesSynchronousExerciseSubmitJson() {
        String json = "";
        if (mChinesSynchronousExerciseWorkResponse == null) return json;
        ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
        if (dataBean == null) return json;
        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        if (CollectionUtil.isEmpty(quesBeans)) return json;
        if (mMyAnswerGson == null) {
            mMyAnswerGson = new Gson();
        }
        JSONObject rootJsonObject = new JSONObject();
        JSONArray answerJsonArray = new JSONArray();
        try {
            // The array is attached before it is filled; a JSONObject holds a reference to it, so
            // later puts still show up in the output.
            rootJsonObject.put("ques", answerJsonArray);
            for (int i = 0, size = CollectionUtil.size(quesBeans); i < size; i++) {
                ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
                JSONObject quesJsonObject = new JSONObject();
                quesJsonObject.put("id", quesBean.getQueId());
                String queType = quesBean.getQueType();
                String myAnswer = quesBean.getMyAnswer();
                // Each question's saved answer is itself a JSON string. Gson returns null for a
                // null string, and that case goes to the else branch.
                SynchronousExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = mMyAnswerGson.fromJson(myAnswer, SynchronousExerciseAnswerModel.QueAnswerArrayBean.class);
                JSONArray jsonArray = new JSONArray();
                if (queAnswerArrayBean != null) {
                    List<SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswerList = queAnswerArrayBean.getProvideAnswer();
                    // Each provided answer becomes one entry tagged with the question's type. For
                    // example, type T with provided answers A and B gives
                    // [{"type":T,"value":A},{"type":T,"value":B}]. An empty provided list gives an
                    // empty answer array.
                    for (int j = 0, listSize = CollectionUtil.size(provideAnswerList); j < listSize; j++) {
                        SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = provideAnswerList.get(j);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", queType);
                        jsonObject.put("value", provideAnswerBean.getStuAnswer());
                        jsonArray.put(jsonObject);
                    }
                } else {
                    JSONObject answerJsonObject = new JSONObject();
                    answerJsonObject.put("type", queType);
                    answerJsonObject.put("value", "");
                    jsonArray.put(answerJsonObject);
                }
                // Without a parsed answer the question is still sent, with one answer entry with
                // an empty value.
                quesJsonObject.put("answer", jsonArray);
                answerJsonArray.put(quesJsonObject);
            }

            // The string is assigned only after every question has been added, so an exception
            // part way through makes the method return the empty string.
            json = rootJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @desc 处理数据
     */
    private void dealData () {
        // The cached copy wins over the intent extra, so answers saved in the answering screen
        // survive when this screen is reopened.
        if (mCacheData != null) {
            mChinesSynchronousExerciseWorkResponse = mCacheData;
        }
        dismissDefaultLoadingDialog();
        // With no response, data or questions, the method returns without building the list, and
        // the screen stays empty.
        if (mChinesSynchronousExerciseWorkResponse == null) return;
        ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
        if (dataBean == null) return;
        // The raw cast assumes that getQues returns an ArrayList at runtime, because convertData
        // takes that exact type.
        ArrayList<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans = (ArrayList) dataBean.getQues();
        if (CollectionUtil.isEmpty(quesBeans)) return;

        convertData(quesBeans);
    }

    /**
     * Groups the questions into five buckets by the type code that the presenter returns, then
     * appends a titled block for each non-empty bucket. The blocks come in a fixed order: single
     * choice, multiple choice, judge, fill blank, unknown. That order holds whatever the source
     * order is.
     */
    private void convertData (ArrayList<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            // Clearing and refilling the same list keeps the reference that an existing adapter
            // already holds.
            mItems.clear();
        }
        int listSize = quesBeans.size();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> singleChoiceCacheList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> multipleChoiceCacheList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> judgeCacheList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> blankFillingCacheList = new ArrayList<>();
        List<ChinesSynchronousExerciseWorkSmallQuestionModel> unknownTypeCacheList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < listSize; i++) {
            ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean source = quesBeans.get(i);
            String oriQuestionType = source.getQueType();
            // A question with no type stops the loop and finishes the activity after a toast.
            // Questions before it are still grouped by the rest of this method.
            if (TextUtils.isEmpty(oriQuestionType)) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
                break;
            }
            ChinesSynchronousExerciseWorkSmallQuestionModel exerciseQuestionModel = new ChinesSynchronousExerciseWorkSmallQuestionModel();
            // Sort numbers are 1-based and follow the source order, not the group order: the third
            // source question gets 3. The same number is written back into the response bean, and
            // updateItem matches on it.
            exerciseQuestionModel.setSort(++index);
            source.setSort(index);
            String queId = source.getQueId();
            if (queId == null) {
                queId = "";
            }
            exerciseQuestionModel.setQueId(queId);
            String queType = source.getQueType();
            if (queType == null) {
                queType = "";
            }
            exerciseQuestionModel.setQueType(queType);
            exerciseQuestionModel.setHasComplete(source.isHasComplete());
            // Codes not listed in the switch, including whatever getTempQueType returns for
            // unmapped types, fall into the unknown bucket.
            String workType = mChinesSynchronousExerciseSubmitPresenter.getTempQueType(oriQuestionType);
            switch (workType) {
                case "010301":
                    singleChoiceCacheList.add(exerciseQuestionModel);
                    break;
                case "010311":
                    multipleChoiceCacheList.add(exerciseQuestionModel);
                    break;
                case "010312":
                    judgeCacheList.add(exerciseQuestionModel);
                    break;
                case "010303":
                    blankFillingCacheList.add(exerciseQuestionModel);
                    break;
                default:
                    unknownTypeCacheList.add(exerciseQuestionModel);
                    break;
            }
        }
        // Only non-empty groups take a number, so the headings stay consecutive. For example, with
        // only single-choice, judge and fill-blank questions, they get indices 1, 2 and 3, and the
        // judge heading gets 2, not 3.
        int lable = 1;
        if (CollectionUtil.notEmpty(singleChoiceCacheList)) {
            ChinesSynchronousExerciseQuesTitleModel questionTitleModel = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel assemblyModel = new ChinesSynchronousExerciseWorkQuestionModel();
            questionTitleModel.setTitleName(CommonUtils.getChineseIndexStr(lable++) + getResources().getString(R.string.student_question_type_single_choice));
            assemblyModel.setModels(singleChoiceCacheList);
            mItems.add(questionTitleModel);
            mItems.add(assemblyModel);
        }
        if (CollectionUtil.notEmpty(multipleChoiceCacheList)) {
            ChinesSynchronousExerciseQuesTitleModel questionTitleModel = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel assemblyModel = new ChinesSynchronousExerciseWorkQuestionModel();
            questionTitleModel.setTitleName(CommonUtils.getChineseIndexStr(lable++) + getResources().getString(R.string.student_question_type_multiple_choice));
            assemblyModel.setModels(multipleChoiceCacheList);
            mItems.add(questionTitleModel);
            mItems.add(assemblyModel);
        }
        if (CollectionUtil.notEmpty(judgeCacheList)) {
            ChinesSynchronousExerciseQuesTitleModel questionTitleModel = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel assemblyModel = new ChinesSynchronousExerciseWorkQuestionModel();
            questionTitleModel.setTitleName(CommonUtils.getChineseIndexStr(lable++) + getResources().getString(R.string.student_question_type_judge));
            assemblyModel.setModels(judgeCacheList);
            mItems.add(questionTitleModel);
            mItems.add(assemblyModel);
        }
        if (CollectionUtil.notEmpty(blankFillingCacheList)) {
            ChinesSynchronousExerciseQuesTitleModel questionTitleModel = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel assemblyModel = new ChinesSynchronousExerciseWorkQuestionModel();
            questionTitleModel.setTitleName(CommonUtils.getChineseIndexStr(lable++) + getResources().getString(R.string.student_question_type_fill_blank));
            assemblyModel.setModels(blankFillingCacheList);
            mItems.add(questionTitleModel);
            mItems.add(assemblyModel);
        }
        if (CollectionUtil.notEmpty(unknownTypeCacheList)) {
            ChinesSynchronousExerciseQuesTitleModel questionTitleModel = new ChinesSynchronousExerciseQuesTitleModel();
            ChinesSynchronousExerciseWorkQuestionModel assemblyModel = new ChinesSynchronousExerciseWorkQuestionModel();
            questionTitleModel.setTitleName(CommonUtils.getChineseIndexStr(lable++) + getResources().getString(R.string.student_question_type_unknown));
            assemblyModel.setModels(unknownTypeCacheList);
            mItems.add(questionTitleModel);
            mItems.add(assemblyModel);
        }
        showQuesInfo();
    }

    private void showQuesInfo () {
        int widthItem = getResources().getDimensionPixelSize(R.dimen.dimen_135) ;
        int paddingWidth = getResources().getDimensionPixelSize(R.dimen.dimen_120) ;
        int screenWidth = TDevice.getScreenWidth();
        // Integer division gives how many question cells fit across the screen minus padding. For
        // example, (1080 - 180) / 202 = 4, since 900 / 202 = 4.45. A width below padding plus one
        // cell yields 0.
        int spanCount = (screenWidth - paddingWidth) / widthItem;
        if (mAdapter == null) {
            // The adapter and its binders are created only once. Later calls reuse the adapter and
            // notify it, so the spanCount captured here is not recomputed.
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(ChinesSynchronousExerciseQuesTitleModel.class, new BigQuestionLabelItemViewBinder());
            mAdapter.register(ChinesSynchronousExerciseWorkQuestionModel.class, new QuestionModelItemViewBinder(spanCount,
                    sort -> DoChineseSynchronousExerciseActivity.start(_this(), mWorkId, mTitleName
                            , sort, mChinesSynchronousExerciseWorkResponse, true, false, mWorkType, mTeacherName)));
            mAdapter.setItems(mItems);
            mRvQuesViewContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The delay lets the new layout pass finish before scrolling back to the first block.
        mRvQuesViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRvQuesViewContainer.scrollToPosition(0);
            }
        }, 200);
    }

    /**
     * Three states from the completed count. With 10 questions, 0 done shows the start text (OFF),
     * 4 done shows the continue text (OFF), and 10 done shows the submit text (ON). Red styling is
     * used only when the count equals the total.
     */
    private void updateBtnSubmitStatus () {
        int count = getCompleteCount();
        if (count == 0) {
            mBtnSubmit.setText(getResources().getString(R.string.student_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else if (count < mQuesCount) {
            mBtnSubmit.setText(getResources().getString(R.string.student_go_on_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else {
            mBtnSubmit.setText(getResources().getString(R.string.student_submit_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_ON;
        }
        CommonUtils.setViewBackground(mBtnSubmit, count == mQuesCount ? R.drawable.bg_red_btn_selector : R.drawable.bg_yellow_btn_selector);
        mBtnSubmit.setTextColor(count == mQuesCount ? getResources().getColor(R.color.color_yellow_btn_disable) : getResources().getColor(R.color.color_yellow_btn_text));
    }

    /**
     * Rereads the cache on every call and adopts the cached copy when one exists. It then stores
     * the totals used by the confirm dialog. Null entries count toward mQuesCount but never as
     * complete.
     */
    public int getCompleteCount () {
        mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
        if (mCacheData != null) {
            mChinesSynchronousExerciseWorkResponse = mCacheData;
        }
        // These early returns leave mQuesCount and mHasCompleteCount at their previous values.
        if (mChinesSynchronousExerciseWorkResponse == null) return 0;
        ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
        if (dataBean == null) return 0;
        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        if (CollectionUtil.isEmpty(quesBeans)) return 0;
        int hasCompleteQuesCount = 0;
        mQuesCount = quesBeans.size();
        for (int i = 0; i < mQuesCount; i++) {
            ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
            if (quesBean == null) continue;
            if (quesBean.isHasComplete()) {
                hasCompleteQuesCount += 1;
            }
        }
        mHasCompleteCount = hasCompleteQuesCount;
        return hasCompleteQuesCount;
    }


    /**
     * Returns the 0-based list index of the first unfinished question. For example, with complete,
     * complete and unfinished entries it returns 2. If every question is complete, or there is no
     * data, it returns 0.
     */
    public int getCurrentUndoQuesPosition () {
        mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
        if (mCacheData != null) {
            mChinesSynchronousExerciseWorkResponse = mCacheData;
        }
        if (mChinesSynchronousExerciseWorkResponse == null) return 0;
        ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
        if (dataBean == null) return 0;
        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        if (CollectionUtil.isEmpty(quesBeans)) return 0;
        int size = quesBeans.size();
        int currentPositon = 0;
        for (int i = 0; i < size; i++) {
            ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
            if (quesBean == null) continue;
            if (!quesBean.isHasComplete()) {
                currentPositon = i;
                break;
            }
        }
        return currentPositon;
    }

    /**
     * Runs on the main thread because it touches the adapter and the button. Events without
     * answers are ignored, and the cache is reread before the item models are updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChinesSynchronousExerciseRefreshEvent(ChinesSynchronousExerciseRefreshEvent event) {
        ChinesSynchronousExerciseAnswerModel answerModel = event.getAnswerModel();
        if (answerModel == null) return;
        List<SynchronousExerciseAnswerModel.QueAnswerArrayBean> answerModels = answerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(answerModels)) return;
        ChinesSynchronousExerciseWorkResponse chinesSynchronousExerciseWorkResponse = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, true);
        if (chinesSynchronousExerciseWorkResponse != null) {
            mChinesSynchronousExerciseWorkResponse = chinesSynchronousExerciseWorkResponse;
        }
        updateItem(answerModels);
    }

    /**
     * Updates the displayed cell models, which are separate objects from the response beans. The
     * button state comes from the cached response through updateBtnSubmitStatus, not from these
     * models.
     */
    private void updateItem (List<SynchronousExerciseAnswerModel.QueAnswerArrayBean> answerModels) {
        for (int i = 0, size = CollectionUtil.size(answerModels); i < size; i++) {
            SynchronousExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = answerModels.get(i);
            String queId = queAnswerArrayBean.getQuestionId();
            boolean hasComplete = queAnswerArrayBean.isIsFinished();
            int id = queAnswerArrayBean.getId();
            for (int j = 0; j < mItems.size(); j++) {
                Object object = mItems.get(j);
                if (object instanceof ChinesSynchronousExerciseWorkQuestionModel) {
                    ChinesSynchronousExerciseWorkQuestionModel workQuestionModel  = (ChinesSynchronousExerciseWorkQuestionModel) object;
                    // The break ends the search in the current group only; later groups are still
                    // scanned for the same answer.
                    for (ChinesSynchronousExerciseWorkSmallQuestionModel question : workQuestionModel.getModels()) {
                        // A cell matches only when both the question id and the 1-based sort
                        // number equal the answer's id. A repeated question id in different
                        // positions is therefore updated only at the answered position.
                        if (TextUtils.equals(question.getQueId(), queId) && id == question.getSort()) {
                            question.setHasComplete(hasComplete);
                            break;
                        }
                    }
                }
            }
        }
        // The adapter is null when dealData returned early, and then only the button is refreshed.
        if (mAdapter != null) {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
        updateBtnSubmitStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHwSubmitEvent(UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse> event) {
        if (event == null) return;
        // Only event value 15, the value posted after a submit in this screen, closes it; any
        // other value is ignored.
        if (event.event == 15) {
            finish();
        }
    }
}
