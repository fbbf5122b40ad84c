/*
 * Shows the questions of one personalized exercise as grids grouped by question type, and lets the
 * student start, continue or submit the work. initData reads the intent extras and any locally
 * cached copy of the work. initView asks the presenter for the question data, and the callback
 * swaps in the cached copy when one exists, then converts the questions into title and group items
 * for a MultiTypeAdapter. On each resume, the stored elapsed time and the per-question completion
 * flags decide the bottom button's label and action; refresh events from the answering screen
 * update those flags. Submitting builds a JSON payload from each question's stored answer, and
 * success or a duplicate-commit error clears the cache, posts event code 14 and opens the report
 * screen.
 */
package com.iflytek.icola.student.modules.personalized_exercise;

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
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.personalized_exercise.cache_util.PersonalizedExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseRefreshEvent;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseDoWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.presenter.PersonalizedExercisePresenter;
import com.iflytek.icola.student.modules.personalized_exercise.presenter.PersonalizedExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.BigQuestionLabelItemViewBinder;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.QuestionModelItemViewBinder;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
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
 * 学生端 个性化练习答题主页面
 */
@Deprecated()
public class PersonalizedExerciseHomeActivity extends StudentBaseMvpActivity implements IPersonalizedExerciseDoWorkView, IPersonalizedExerciseSubmitWorkView {

    /**
     * Intent extra keys; start() writes them and initData() reads them, so both must use the same
     * strings.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_SUBJECT_CODE = "subject_code";

    /**
     * Bottom button whose label, colours and click action follow currentSubmitStatus.
     */
    private TextView mBtnSubmit;
    private RecyclerView mRvQuesViewContainer;
    private MultiTypeAdapter mAdapter;
    /**
     * Flat adapter list: each run of consecutive same-type questions adds a
     * PersonalizedExerciseQuesTitleModel followed by one PersonalizedExerciseWorkQuestionModel
     * holding that run's questions.
     */
    private List<Object> mItems;
    private String mWorkId;
    private String mTitleName;
    private String mSubjectCode;
    private PersonalizedExercisePresenter mPersonalizedExercisePresenter;
    /**
     * Work data used for the grid counts, the submit JSON and the answering screen; it is replaced
     * by the cached copy whenever the cache holds one for mWorkId.
     */
    private PersonalizedExerciseWorkResponse mPersonalizedExerciseWorkResponse;
    /**
     * Cached copy of this work, re-read by hasCompleteAll, getQuesCount and
     * getCurrentUndoQuesPosition before they look at the questions.
     */
    private PersonalizedExerciseWorkResponse mCacheData;
    private PersonalizedExerciseSubmitPresenter mPersonalizedExerciseSubmitPresenter;
    /**
     * Question list of the group being built in convertData; createObject replaces it at each type
     * change, and later adds go into the current group through this shared reference.
     */
    private List<PersonalizedExerciseWorkSmallQuestionModel> mQuesModels;
    /**
     * Group model whose model list is the current mQuesModels; createObject reassigns both
     * together.
     */
    private PersonalizedExerciseWorkQuestionModel doWorkQuestionModel = null;
    private static final int SUBMIT_STATUS_ON = 1;
    private static final int SUBMIT_STATUS_OFF = 0;
    /**
     * ON only when the stored time is non-zero and every question is complete; it decides whether
     * the bottom button submits or opens the answering screen.
     */
    private int currentSubmitStatus = SUBMIT_STATUS_OFF;
    /**
     * Completed-question count shown in the confirm dialog; only hasCompleteAll sets it.
     */
    private int mHasCompleteCount;
    /**
     * Total question count shown in the confirm dialog; set by hasCompleteAll, or by getQuesCount
     * when the stored time is zero.
     */
    private int mQuesCount;
    private Gson mMyAnswerGson;
    /**
     * Elapsed answering time read from HomeWorkExecuteTimeSp for this work. Zero counts as not
     * started, both for the button label and the back-press prompt, and the value is submitted as
     * "times".
     */
    private int mExecuteTime;

    /**
     * When useNewTask is true the intent gets FLAG_ACTIVITY_CLEAR_TOP, so an instance already in
     * the task is brought forward and the activities above it are cleared.
     */
    public static void start(Context context, String homeWorkId, String subjectCode, String titleName, boolean useNewTask) {
        Intent intent = new Intent(context, PersonalizedExerciseHomeActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, titleName);
        if (useNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_personalized_exercise_home_work;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent, id, title and subject code stay null for the rest of the lifecycle.
        if (intent == null) return;
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        // The cache is read before the network request, so onPersonalizedExerciseWorkReturned can
        // use it in place of the server data.
        mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
    }

    @Override
    public void initView() {
        // mHeader is cast to LeftIconRightTextHeader below, so the layout must provide that header
        // type under R.id.header.
        mHeader = ($(R.id.header));
        (((LeftIconRightTextHeader) mHeader).getTvTitle()).setText(mTitleName);
        TextView tvRight = ((LeftIconRightTextHeader) mHeader).getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.student_color_app_status_bar));
        tvRight.setText(getResources().getString(R.string.student_btn_submit_text));
        // The header's submit text starts hidden, but its listener still opens the same count
        // confirmation as the bottom button.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(v -> {
            //弹框提示
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), view -> {
                        //提交数据
                        submitHomeWorkData();
                    })
                    .build()
                    .show();
        });
        mRvQuesViewContainer = $(R.id.recycler_view);
        mBtnSubmit = $(R.id.btn_submit);
        // The request is sent only after the RecyclerView field is assigned, because the response
        // renders into it.
        requestQuesInfo();
    }

    @Override
    public void initEvent() {
        // The header back icon goes through onBackPressed so the leave confirmation also applies
        // there.
        $(R.id.v_left).setOnClickListener(v -> onBackPressed());
        mBtnSubmit.setOnClickListener(v -> {
            // Submit mode: confirm with total and completed counts before sending, so an
            // accidental tap does not submit.
            if (currentSubmitStatus == SUBMIT_STATUS_ON) {
                //点击提交
                new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //提交数据
                                submitHomeWorkData();
                            }
                        })
                        .build()
                        .show();
            } else {
                //跳转到下一个未完成的题目
                DoPersonalizedExerciseActivity.start(_this(), mWorkId, mTitleName, getCurrentUndoQuesPosition(), mPersonalizedExerciseWorkResponse, mSubjectCode, false, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the stored time may change while the student answers,
        // then the button state is recomputed from the cache.
        mExecuteTime = new HomeWorkExecuteTimeSp(mWorkId).get();
        updateBtnSubmitStatus();
    }

    @Override
    public void onBackPressed() {
        // With no time recorded the screen closes at once; otherwise a dialog asks first and its
        // positive button finishes the activity.
        if (mExecuteTime == 0) {
            super.onBackPressed();
        } else {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v -> finish())
                    .build()
                    .show();
        }
    }

    /**
     * 提交数据
     */
    final void submitHomeWorkData() {
        // The presenter is created lazily and created again if a previous one was detached.
        if (mPersonalizedExerciseSubmitPresenter == null || mPersonalizedExerciseSubmitPresenter.isDetached()) {
            mPersonalizedExerciseSubmitPresenter = new PersonalizedExerciseSubmitPresenter(this);
        }
        // The payload is built at submit time from the latest cached answers; it is an empty
        // string when the work data or its question list is missing.
        mPersonalizedExerciseSubmitPresenter.submitData(_this(), mWorkId, getPersonalizedExerciseSubmitJson());
    }

    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(PersonalizedExerciseSubmitResponse personalizedExerciseSubmitResponse) {
        dismissDefaultLoadingDialog();
        // On a non-OK response only a toast is shown; the cache is kept so the answers stay
        // available for another try.
        if (!personalizedExerciseSubmitResponse.isOK()) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_submit_fail));
            return;
        }
        //删除缓存的题目数据
        PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
        //发送提交作业的消息
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, personalizedExerciseSubmitResponse, mWorkId));
        // Before this, the cache is cleared and UpdateHomeworkEvent code 14 is posted;
        // onSubmitPersonalizedExerciseFinishEvent in this class also reacts to code 14 by
        // finishing.
        PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId, mSubjectCode, mTitleName, false);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException exception) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), exception.getDisplayMessage());
        // Code -2006 is handled as a duplicate submission: the server body is parsed as
        // DuplicateCommitHomeworkErrorResponse and its right rate goes through the same path as a
        // success (cache clear, event 14, report). Any other code only shows the toast.
        if (exception.getCode() == -2006) {
            ServerException serverException = (ServerException) exception.getCause();
            String response = serverException.getResponse();
            //解析数据拿到bean并且传递
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
            double rightRate = duplicateCommitHomeworkErrorResponse.getData().getRightRate();
            //删除缓存的题目数据
            PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
            // Synthetic submit response carrying only the right rate, so subscribers to event 14
            // get the same payload type as on a real success.
            PersonalizedExerciseSubmitResponse personalizedExerciseSubmitResponse = new PersonalizedExerciseSubmitResponse();
            PersonalizedExerciseSubmitResponse.DataBean dataBean = new PersonalizedExerciseSubmitResponse.DataBean();
            dataBean.setRightRate(rightRate);
            personalizedExerciseSubmitResponse.setData(dataBean);
            //发送提交作业的消息
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, personalizedExerciseSubmitResponse, mWorkId));
            PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId, mSubjectCode, mTitleName, false);
            finish();
        }
    }

    /**
     * 生成个性化练习需要提交上去的json数据
     */
    private String getPersonalizedExerciseSubmitJson() {
        // The time is re-read here so the submitted "times" matches the latest stored value rather
        // than the one from the last resume.
        mExecuteTime = new HomeWorkExecuteTimeSp(mWorkId).get();
        // Each missing level (response, data or question list) returns "" instead of throwing.
        if (mPersonalizedExerciseWorkResponse == null) {
            return "";
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return "";
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels = data.getQues();
        if (CollectionUtil.isEmpty(queModels)) {
            return "";
        }
        if (mMyAnswerGson == null) {
            mMyAnswerGson = new Gson();
        }
        // One entry per question, in the server's order, under "ques", with "times" at the top
        // level.
        JSONObject sendJson = new JSONObject();
        JSONArray sendJsonQuesArray = new JSONArray();
//        {"times":11, "ques":[{"id":2154407161582416, "queId":"20190920103700977852", "queType":"020300",
// "isRight":true, "answer":[{"value":"A", "isRight":true},{"value":"D", "isRight": true}]
//        }]
//        }
        try {
            sendJson.put("times", mExecuteTime);
            sendJson.put("ques", sendJsonQuesArray);
            int quesModelSize = CollectionUtil.size(queModels);
            for (int i = 0; i < quesModelSize; i++) {
                PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = queModels.get(i);
                JSONObject sendJsonQuesItemMap = new JSONObject();
                sendJsonQuesItemMap.put("id", quesBean.getId());
                sendJsonQuesItemMap.put("queId", quesBean.getQueId());
                sendJsonQuesItemMap.put("queType", quesBean.getQueType());
                // myAnswer holds a JSON string parsed into QueAnswerArrayBean. If it parses to
                // null, the entry gets isRight false and an empty answer array; two provided
                // answers A and D give two objects, each with value and isRight.
                String myAnswer = quesBean.getMyAnswer();
                AnswerModel.QueAnswerArrayBean answerModel = mMyAnswerGson.fromJson(myAnswer, AnswerModel.QueAnswerArrayBean.class);
                sendJsonQuesItemMap.put("isRight", answerModel != null && answerModel.isIsRight());
                //答案
                JSONArray answerJsonArray = new JSONArray();
                if (answerModel != null) {
                    List<AnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswer = answerModel.getProvideAnswer();
                    int provideAnswerSize = CollectionUtil.size(provideAnswer);
                    for (int j = 0; j < provideAnswerSize; j++) {
                        AnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = provideAnswer.get(j);
                        JSONObject answerItemMap = new JSONObject();
                        answerItemMap.put("value", provideAnswerBean.getStuAnswer());
                        answerItemMap.put("isRight", provideAnswerBean != null && provideAnswerBean.isIsRight());
                        answerJsonArray.put(answerItemMap);
                    }
                }
                sendJsonQuesItemMap.put("answer", answerJsonArray);
                sendJsonQuesArray.put(sendJsonQuesItemMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sendJson.toString();
    }

    /**
     * 获取题目数据信息
     */
    private void requestQuesInfo() {
        // Same lazy creation as the submit presenter: a new instance when none exists or the old
        // one is detached.
        if (mPersonalizedExercisePresenter == null || mPersonalizedExercisePresenter.isDetached()) {
            mPersonalizedExercisePresenter = new PersonalizedExercisePresenter(this);
        }
        mPersonalizedExercisePresenter.getDoWorkData(_this(), mWorkId);
    }

    @Override
    public void onPersonalizedExerciseDoWorkStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onPersonalizedExerciseWorkReturned(PersonalizedExerciseWorkResponse personalizedExerciseWorkResponse) {
        // The cached copy overrides the server data so locally saved answers and completion flags
        // survive; the isOK check below still reads the server response passed in.
        mPersonalizedExerciseWorkResponse = personalizedExerciseWorkResponse;
        if (mCacheData != null) {
            mPersonalizedExerciseWorkResponse = mCacheData;//使用缓存的数据
        }
        //获取到数据,关闭弹框
        dismissDefaultLoadingDialog();
        if (!personalizedExerciseWorkResponse.isOK()) return;
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) return;
        // The cast requires data.getQues() to return an ArrayList.
        ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels =
                (ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean>) data.getQues();
        if (CollectionUtil.isEmpty(queModels)) return;
        convertData(queModels);
    }

    @Override
    public void onPersonalizedExerciseDoWorkError(ApiException exception) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
    }

    /**
     * 转换数据
     */
    private void convertData(ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels) {
        // The list instance is reused because the adapter keeps a reference to it after the first
        // render.
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        // A new title is added only when a question's type differs from the previous one, so
        // groups are consecutive runs. Types 020300, 020300, 020307, 020300 give three titles
        // numbered 1, 2, 3 with groups of 2, 1 and 1 questions.
        String lastQuesType = "";
        int indexNumber = 1;
        int quesModelSize = queModels.size();
        for (int i = 0; i < quesModelSize; i++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = queModels.get(i);
            String queType = quesBean.getQueType();
            // An empty type shows a toast, finishes the activity and stops the loop; showQuesInfo
            // still runs afterwards with the items built so far.
            if (TextUtils.isEmpty(queType)) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
                break;
            }
            if (!TextUtils.equals(lastQuesType, queType)) {
                //重新建立item
                PersonalizedExerciseQuesTitleModel personalizedExerciseQuesTitle = new PersonalizedExerciseQuesTitleModel();
                // Three type codes get the choice, judge or fill-blank label; every other code
                // gets the unknown label, but still gets its own group.
                if (TextUtils.equals(queType, "020300")) {
                    //选择
                    personalizedExerciseQuesTitle.setTitleName(CommonUtils.getChineseIndexStr(indexNumber) + getResources().getString(R.string.student_question_type_choice));
                    // A fresh group is created before the title and group are added, so this run's
                    // questions go into a new list.
                    createObject();
                } else if (TextUtils.equals(queType, "020307")) {
                    //判断
                    personalizedExerciseQuesTitle.setTitleName(CommonUtils.getChineseIndexStr(indexNumber) + getResources().getString(R.string.student_question_type_judge));
                    createObject();
                } else if (TextUtils.equals(queType, "020301")) {
                    //填空
                    personalizedExerciseQuesTitle.setTitleName(CommonUtils.getChineseIndexStr(indexNumber) + getResources().getString(R.string.student_question_type_fill_blank));
                    createObject();
                } else {
                    //未知
                    personalizedExerciseQuesTitle.setTitleName(CommonUtils.getChineseIndexStr(indexNumber) + getResources().getString(R.string.student_question_type_unknown));
                    createObject();
                }
                lastQuesType = queType;
                indexNumber++;
                // The title goes in before its group so the label renders above the grid.
                mItems.add(personalizedExerciseQuesTitle);
                //添加该题型的题目列表
                mItems.add(doWorkQuestionModel);
            }
            PersonalizedExerciseWorkSmallQuestionModel personalizedExerciseWorkQuestionItem = new PersonalizedExerciseWorkSmallQuestionModel();
            // Sort is the 1-based position across all questions and is also written back into the
            // QuesBean; updateItem matches refresh events by this sort together with queId.
            personalizedExerciseWorkQuestionItem.setSort(i + 1);
            quesBean.setSort(i + 1);
            String queId = quesBean.getQueId();
            if (queId == null) {
                queId = "";
            }
            personalizedExerciseWorkQuestionItem.setQueId(queId);
            String myQueType = quesBean.getQueType();
            if (myQueType == null) {
                myQueType = "";
            }
            personalizedExerciseWorkQuestionItem.setQueType(myQueType);
            personalizedExerciseWorkQuestionItem.setHasComplete(quesBean.isHasComplete());
            // Adds to the current group's list, since mQuesModels is the same list the group model
            // holds.
            mQuesModels.add(personalizedExerciseWorkQuestionItem);
        }
        showQuesInfo();
    }

    /**
     * The new list is handed to the new group model, so later adds through mQuesModels show up in
     * that group.
     */
    public void createObject() {
        mQuesModels = new ArrayList<>();
        doWorkQuestionModel = new PersonalizedExerciseWorkQuestionModel();
        doWorkQuestionModel.setModels(mQuesModels);
    }

    /**
     * 渲染数据
     */
    private void showQuesInfo() {
        // 每行显示数量
        int quesCount = (TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_120)) / getResources().getDimensionPixelSize(R.dimen.dimen_135);
        // quesCount, computed above, is the grid columns per row: screen width minus dimen_120,
        // divided by dimen_135 with integer division. For 1080 px, 120 px and 135 px this gives
        // (1080 - 120) / 135 = 7.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            // 大类标题栏
            mAdapter.register(PersonalizedExerciseQuesTitleModel.class, new BigQuestionLabelItemViewBinder());
            // A tapped grid cell opens the answering screen at the position the binder reports.
            mAdapter.register(PersonalizedExerciseWorkQuestionModel.class, new QuestionModelItemViewBinder(quesCount, new QuestionModelItemViewBinder.OnClickQuesItemListener() {

                @Override
                public void clickQuesItem(int position) {
                    DoPersonalizedExerciseActivity.start(_this(), mWorkId, mTitleName, position, mPersonalizedExerciseWorkResponse, mSubjectCode, false, false);
                }
            }));
            // Binders are registered only on the first render; later calls just notify, because
            // the adapter already holds mItems.
            mAdapter.setItems(mItems);
            mRvQuesViewContainer.setAdapter(mAdapter);
        } else {
            // Either branch then scrolls the list back to the top after a 200 ms delay.
            mAdapter.notifyDataSetChanged();
        }
        //滚动到最上面
        mRvQuesViewContainer.postDelayed(() -> mRvQuesViewContainer.scrollToPosition(0),200);
    }

    private void updateBtnSubmitStatus() {
        // With zero time the button reads "start", stays OFF and only mQuesCount is refreshed;
        // otherwise hasCompleteAll refreshes both counts and decides between "continue" (OFF) and
        // "submit" (ON).
        if (mExecuteTime == 0) {
            //没有做过题目
            mBtnSubmit.setText(getResources().getString(R.string.student_start_do_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
            mQuesCount = getQuesCount();
        } else {
            //检测是否全部做完
            boolean hasCompleteAll = hasCompleteAll();
            if (!hasCompleteAll) {
                mBtnSubmit.setText(getResources().getString(R.string.student_go_on_do_work));
                currentSubmitStatus = SUBMIT_STATUS_OFF;
            } else {
                mBtnSubmit.setText(getResources().getString(R.string.student_submit_work));
                currentSubmitStatus = SUBMIT_STATUS_ON;
            }
        }
        // OFF uses the yellow button drawable and ON uses the red one.
        if (currentSubmitStatus == SUBMIT_STATUS_OFF) {
            //黄色
            CommonUtils.setViewBackground(mBtnSubmit, R.drawable.bg_yellow_btn_selector);
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_yellow_btn_text));
        } else {
            //红色
            CommonUtils.setViewBackground(mBtnSubmit, R.drawable.bg_red_btn_selector);
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_yellow_btn_disable));
        }
    }

    /**
     * 检测是否题目是否全部做过
     */
    public boolean hasCompleteAll() {
        // The cache is re-read on every call and, when present, replaces
        // mPersonalizedExerciseWorkResponse, so later answering screens get the latest saved
        // answers.
        mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mPersonalizedExerciseWorkResponse = mCacheData;//使用缓存的数据
        }
        if (mPersonalizedExerciseWorkResponse == null) {
            return false;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return false;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels = data.getQues();
        if (CollectionUtil.isEmpty(queModels)) {
            return false;
        }
        int hasCompleteCount = 0;
        int quesModelSize = queModels.size();
        for (int i = 0; i < quesModelSize; i++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = queModels.get(i);
            // Null entries count as incomplete. With 5 questions of which 3 are complete, the
            // counts become 5 and 3 and the method returns false.
            if (quesBean != null && quesBean.isHasComplete()) {
                hasCompleteCount++;
            }
        }
        mQuesCount = quesModelSize;
        mHasCompleteCount = hasCompleteCount;
        // When the data or question list is missing, the method returns false earlier and leaves
        // the counts unchanged.
        return hasCompleteCount == quesModelSize;
    }

    /**
     * Returns the question count after the same cache substitution, or 0 when any level is
     * missing.
     */
    public int getQuesCount() {
        mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mPersonalizedExerciseWorkResponse = mCacheData;//使用缓存的数据
        }
        if (mPersonalizedExerciseWorkResponse == null) {
            return 0;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return 0;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels = data.getQues();
        if (CollectionUtil.isEmpty(queModels)) {
            return 0;
        }
        return queModels.size();
    }

    /**
     * Returns the index of the first incomplete question. Flags true, true, false, true give 2; if
     * every question is complete or the data is missing, it returns 0.
     */
    public int getCurrentUndoQuesPosition() {
        int currentUndoPosition = 0;
        mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
        if (mCacheData != null) {
            mPersonalizedExerciseWorkResponse = mCacheData;//使用缓存的数据
        }
        if (mPersonalizedExerciseWorkResponse == null) {
            return currentUndoPosition;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return currentUndoPosition;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queModels = data.getQues();
        if (CollectionUtil.isEmpty(queModels)) {
            return 0;
        }
        int quesModelSize = queModels.size();
        for (int i = 0; i < quesModelSize; i++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = queModels.get(i);
            if (quesBean != null && !quesBean.isHasComplete()) {
                currentUndoPosition = i;
                break;
            }
        }
        return currentUndoPosition;
    }

    /**
     * Handles answer updates from the answering screen on the main thread, because the handler
     * touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedExerciseRefreshEvent(PersonalizedExerciseRefreshEvent event) {
        AnswerModel answerModel = event.getAnswerModel();
        if (answerModel == null) {
            return;
        }
        List<AnswerModel.QueAnswerArrayBean> queAnswerArray = answerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(queAnswerArray)) {
            return;
        }
        // The response is refreshed from the cache so the next answering screen gets the saved
        // answers; the grid models in mItems are updated separately below.
        PersonalizedExerciseWorkResponse currentCachePersonalizedExerciseHomeWork = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId, false);
        if (currentCachePersonalizedExerciseHomeWork != null) {
            mPersonalizedExerciseWorkResponse = currentCachePersonalizedExerciseHomeWork;//使用缓存的数据
        }
        //刷新当前数据
        updateItem(queAnswerArray);
    }

    /**
     * 更新状态
     */
    private void updateItem(List<AnswerModel.QueAnswerArrayBean> queAnswerArrayBeans) {
        // For each answer, every group is searched for the question whose queId equals questionId
        // and whose sort equals id, and its completion flag is set to isFinished. The break ends
        // only the search within one group.
        int queAnswerArrayBeanSize = CollectionUtil.size(queAnswerArrayBeans);
        for (int i = 0; i < queAnswerArrayBeanSize; i++) {
            AnswerModel.QueAnswerArrayBean queAnswerArrayBean = queAnswerArrayBeans.get(i);
            String questionId = queAnswerArrayBean.getQuestionId();
            boolean isFinished = queAnswerArrayBean.isIsFinished();
            int id = queAnswerArrayBean.getId();
            // Relies on mItems having been built by convertData; the list is read without a null
            // check.
            for (int j = 0; j < mItems.size(); j++) {
                Object item = mItems.get(j);
                if (item instanceof PersonalizedExerciseWorkQuestionModel) {
                    List<PersonalizedExerciseWorkSmallQuestionModel> models = ((PersonalizedExerciseWorkQuestionModel) item).getModels();
                    for (PersonalizedExerciseWorkSmallQuestionModel model : models) {
                        if (TextUtils.equals(model.getQueId(), questionId) && id == model.getSort()) {
                            model.setHasComplete(isFinished);
                            break;
                        }
                    }
                }
            }
        }
        //刷新数据
        if (mAdapter != null) {
            // The same list is set again and the whole adapter is notified, so every changed cell
            // is rebound.
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
        // The button is recomputed, which re-reads the cache and the completion counts.
        updateBtnSubmitStatus();
    }

    /**
     * Any UpdateHomeworkEvent with code 14 closes this screen, including the one this activity
     * posts itself after submitting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitPersonalizedExerciseFinishEvent(UpdateHomeworkEvent<PersonalizedExerciseSubmitResponse> updateHomeworkEvent) {
        if (updateHomeworkEvent != null) {
            if (updateHomeworkEvent.event == 14) {
                //个性化练习提交完成后关闭页面
                finish();
            }
        }
    }
}
