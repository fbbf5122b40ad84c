/*
 * Shows one Chinese synchronous-exercise homework as type-grouped grids of question cells, and
 * drives the move to the answering screen and to submission. initData reads the launch extras and
 * any disk-cached response, and initView asks the presenter for the questions. The response,
 * replaced by the cache when one exists, is grouped by convertData into alternating title and grid
 * items that a MultiTypeAdapter renders. The count, position and refresh paths all reload the
 * cache into mChinesSynchronousExerciseWorkResponse, so the latest cached answers drive the button
 * state, the confirm counts and the submitted JSON. A successful or duplicate submission clears
 * the cache, posts UpdateHomeworkEvent code 15, opens the report screen and finishes.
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
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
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
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseDoWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter.ChinesSynchronousExercisePresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter.ChinesSynchronousExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.BigQuestionLabelItemViewBinder;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.view_binder.QuestionModelItemViewBinder;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SynchronousExerciseAnswerModel;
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

public class ChinesSynchronousExerciseHomeActivity extends StudentBaseMvpActivity implements IChinesSynchronousExerciseDoWorkView, IChinesSynchronousExerciseSubmitWorkView {

  /**
   * Written only by updateBtnSubmitStatus. With SUBMIT_STATUS_ON a bottom-button click opens the
   * submit confirm dialog; with SUBMIT_STATUS_OFF it opens the answering screen at the first
   * unfinished question.
   */
  private int currentSubmitStatus = 0;//0待提交 1提交
  private static final int SUBMIT_STATUS_OFF = 0;
  private static final int SUBMIT_STATUS_ON = 1;
  private static final String EXTRA_HOME_WORK_ID = "home_work_id";
  private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
  private static final String EXTRA_TEACHER_NAME = "teacherName";
  private static final String EXTRA_WORK_TYPE = "workType";
  private String mWorkId;
  private String mTitleName;
  private String mTeacherName;
  private TextView mBtnSubmit;
  private RecyclerView mRvQuesViewContainer;
  private List<ChinesSynchronousExerciseWorkSmallQuestionModel> mQuesModels;
  private ChinesSynchronousExercisePresenter mChinesSynchronousExercisePresenter;
  private ChinesSynchronousExerciseWorkQuestionModel doWorkQuestionModel = null;
  /**
   * Stored answering time for this work id, read from HomeWorkExecuteTimeSp. Zero means work has
   * not started, which picks the button text and skips the back-press prompt; the value is also
   * sent as "times" on submit.
   */
  private int mExecuteTime;
  /**
   * Disk-cached response for this work id. When present it takes priority over the server
   * response.
   */
  private ChinesSynchronousExerciseWorkResponse mCacheData;

  /**
   * Response that all counts, positions and the submit JSON read from. Several methods below
   * re-point it to the freshest cache copy.
   */
  private ChinesSynchronousExerciseWorkResponse mChinesSynchronousExerciseWorkResponse;
  private Gson mMyAnswerGson;
  private ChinesSynchronousExerciseSubmitPresenter mChinesSynchronousExerciseSubmitPresenter;

  /**
   * Total and completed counts shown in the confirm message; filled by hasCompleteAll, and the
   * total also by getQuesCount.
   */
  private int mQuesCount;
  private int mHasCompleteCount;
  private MultiTypeAdapter mAdapter;
  /**
   * Adapter backing list: for each non-empty type group, a title model followed by one grid model.
   * It is cleared and refilled in place, so the adapter keeps the same instance.
   */
  private List<Object> mItems;

  /**
   * Packs the extras that initData reads back. With isStartWork, FLAG_ACTIVITY_CLEAR_TOP closes
   * any activities above an existing instance of this screen in the task instead of stacking
   * another one on top.
   */
  public static void start(Context context, String workId, String titleName, String teacherName,
                           boolean isStartWork, int workType) {
    Intent intent = new Intent(context, ChinesSynchronousExerciseHomeActivity.class);
    intent.putExtra(EXTRA_HOME_WORK_ID, workId);
    intent.putExtra(EXTRA_HOME_WORK_TITLE, titleName);
    intent.putExtra(EXTRA_TEACHER_NAME, teacherName);
    intent.putExtra(EXTRA_WORK_TYPE, workType);
    if (isStartWork) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    context.startActivity(intent);
  }

  private int mWorkType;

  @Override
  public int setStatusBarColorIfSupport() {
    return getResources().getColor(R.color.student_rapid_calc_list_header);
  }

  @Override
  public int layoutId() {
    return R.layout.student_activity_chinese_synchronous_exercise_home_work;
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
      mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
      mTeacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
      mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
      mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    }
    mChinesSynchronousExercisePresenter = new ChinesSynchronousExercisePresenter(this);
  }

  @Override
  public void initView() {
    int submitColor = getResources().getColor(R.color.student_color_app_status_bar);

    mHeader = (BaseHeader) $(R.id.header);
    ((LeftIconRightTextHeader) mHeader).getTvTitle().setText(mTitleName);
    TextView tvRightText = ((LeftIconRightTextHeader) mHeader).getTvRight();
    tvRightText.setTextColor(submitColor);
    tvRightText.setText(getResources().getString(R.string.student_btn_submit_text));
    //右上角提交按钮不显示
    tvRightText.setVisibility(View.GONE);
    tvRightText.setOnClickListener(v -> new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(R.string.dialog_hint_text))
            .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
            .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v1 -> {
              submitHomeWorkData();
            }).build().show());

    mRvQuesViewContainer = (RecyclerView) $(R.id.recycler_view);
    mBtnSubmit = (TextView) $(R.id.btn_submit);
    // Starts loading right away; results come back in onChinesSynchronousExerciseWorkReturned or
    // onChinesSynchronousExerciseDoWorkError.
    requestQuesInfo();
  }

  @Override
  public void initEvent() {
    $(R.id.v_left).setOnClickListener(v -> onBackPressed());
    // The button's action depends on currentSubmitStatus as last set by updateBtnSubmitStatus (in
    // onResume or after a refresh event), not on a fresh completeness check.
    mBtnSubmit.setOnClickListener(view -> {
      if (currentSubmitStatus == SUBMIT_STATUS_ON) {
        new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mQuesCount, mHasCompleteCount))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v -> {
                  submitHomeWorkData();
                }).build().show();
      } else {
        //当前第一道未完成题位置
        DoChineseSynchronousExerciseActivity.start(_this(), mWorkId, mTitleName, getCurrentUndoQuesPosition(), mChinesSynchronousExerciseWorkResponse, false, false, mWorkType, mTeacherName);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-read on every resume because the stored time can change while another screen is in front.
    // updateBtnSubmitStatus then reloads the cache as well.
    mExecuteTime = new HomeWorkExecuteTimeSp(mWorkId).get();
    updateBtnSubmitStatus();
  }

  @Override
  public void onBackPressed() {
    // With no time recorded the screen closes directly. Otherwise a confirm dialog is shown first,
    // and confirming only finishes, without submitting anything.
    if (mExecuteTime == 0) {
      super.onBackPressed();
    } else {
      new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(R.string.dialog_hint_text))
              .setMessage(getResources().getString(R.string.student_dialog_message_text))
              .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
              .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v -> {
                finish();
              }).build().show();
    }
  }

  private void submitHomeWorkData() {
    // Created on first submit and recreated if the previous one has been detached from this view.
    if (mChinesSynchronousExerciseSubmitPresenter == null || mChinesSynchronousExerciseSubmitPresenter.isDetached()) {
      mChinesSynchronousExerciseSubmitPresenter = new ChinesSynchronousExerciseSubmitPresenter(this);
    }
    // The JSON argument is an empty string when there is no question data or building it fails.
    mChinesSynchronousExerciseSubmitPresenter.submitData(_this(), mWorkId, StudentModuleManager.getInstance().getCurrentUserId(), getChinesSynchronousExerciseSubmitJson());
  }

  @Override
  public void onSubmitWorkStart() {
    showDefaultLoadingDialog(getString(R.string.submit_hint));
  }

  @Override
  public void onSubmitWorkReturned(ChinesSynchronousExerciseSubmitResponse response) {
    dismissDefaultLoadingDialog();
    // On a not-OK response the cache and this screen are left as they are, so the user can submit
    // again.
    if (!response.isOK()) {
      ToastHelper.showCommonToast(_this(), getString(R.string.student_submit_fail));
      return;
    }
    // Stays 0 when the response carries no data bean.
    int rightRate = 0;
    ChinesSynchronousExerciseSubmitResponse.DataBean data = response.getData();
    if (data != null) {
      rightRate = data.getBean();
    }

    // The cache is cleared before the event is posted and the report opens. The code-15 event also
    // reaches onHwSubmitEvent in this class, which finishes as well.
    ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    UpdateHomeworkEvent<Object> event1 = new UpdateHomeworkEvent<Object>(15, response, mWorkId);
    EventBus.getDefault().post(event1);
    ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, rightRate, mWorkType);
    finish();
  }

  @Override
  public void onSubmitWorkError(ApiException e) {
    dismissDefaultLoadingDialog();
    ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    // A duplicate commit is handled like a success. The ServerException cause holds the raw body,
    // which is parsed for the right rate and wrapped in a locally built submit response, so
    // listeners get the same event shape as on success.
    if (e.getCode() == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) {
      //如果是重复提交，直接跳转到下一页面，并且数据是本地构造的
      ServerException exception = (ServerException) e.getCause();
      String response = exception.getResponse();
      Gson gson = new Gson();
      DuplicateCommitHomeworkErrorResponse errorResponse = gson.fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
      double rightRate = errorResponse.getData().getRightRate();

      ChinesSynchronousExerciseHomeWorkDisCacheUtil.clearCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
      ChinesSynchronousExerciseSubmitResponse submitResponse = new ChinesSynchronousExerciseSubmitResponse();
      ChinesSynchronousExerciseSubmitResponse.DataBean dataBean = new ChinesSynchronousExerciseSubmitResponse.DataBean();
      dataBean.setRightRate(rightRate);
      submitResponse.setData(dataBean);
      UpdateHomeworkEvent<Object> event1 = new UpdateHomeworkEvent<Object>(15, submitResponse, mWorkId);
      EventBus.getDefault().post(event1);
      ChinesSynchronousExerciseReportHomeActivity.start(_this(), mWorkId, mTitleName, mTeacherName, false, 0, mWorkType);
      finish();
    }
  }

  /**
   * 获取提交数据
   */
  private String getChinesSynchronousExerciseSubmitJson() {
    // Re-read so that "times" matches the latest stored value, not the one from the last resume.
    mExecuteTime = new HomeWorkExecuteTimeSp(mWorkId).get();//同步更新数据
    // Returned unchanged when the response, data or question list is missing, and also when any
    // exception is thrown while building.
    String jsonStr = "";
    if (mChinesSynchronousExerciseWorkResponse == null) {
      return jsonStr;
    }

    ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
    if (dataBean == null) {
      return jsonStr;
    }
    List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
    if (CollectionUtil.isEmpty(quesBeanList)) {
      return jsonStr;
    }

    if (mMyAnswerGson == null) {
      mMyAnswerGson = new Gson();
    }
    // Output shape: {"times":n,"ques":[{"id":queId,"answer":[{"type":queType,"value":...}]}]}. For
    // example, a question whose stored answer has two provided answers yields an answer array of
    // two entries, both carrying that question's type.
    JSONObject jsonBean = new JSONObject();
    //作答题目
    JSONArray answerArr = new JSONArray();

    try {
      jsonBean.put("times", mExecuteTime);//累计所用时间
      // answerArr is attached before it is filled. org.json keeps the reference, so the questions
      // added in the loop appear in the final string.
      jsonBean.put("ques", answerArr);//作答题目
      int size = CollectionUtil.size(quesBeanList);
      for (int i = 0; i < size; i++) {
        ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);

        JSONObject quesJsonObject = new JSONObject();
        quesJsonObject.put("id", quesBean.getQueId());

        // The type comes from the question, not from each answer, so every entry in one question's
        // answer array carries the same type.
        String queType = quesBean.getQueType();// 大类标签
        String myAnswer = quesBean.getMyAnswer();//做题数据

        // The stored answer is a JSON string parsed into the math module's answer bean. A
        // malformed string throws here, and the catch below then drops the whole payload, leaving
        // "".
        SynchronousExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = mMyAnswerGson.fromJson(myAnswer, SynchronousExerciseAnswerModel.QueAnswerArrayBean.class);
        JSONArray provideAnswerArr = new JSONArray();

        if (queAnswerArrayBean != null) {
          //答案
          List<SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswerBeanList = queAnswerArrayBean.getProvideAnswer();
          int preArrSize = CollectionUtil.size(provideAnswerBeanList);
          for (int j = 0; j < preArrSize; j++) {
            SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean answerBean = provideAnswerBeanList.get(j);
            JSONObject answer = new JSONObject();
            answer.put("type", queType);
            answer.put("value", answerBean.getStuAnswer());
            provideAnswerArr.put(answer);
          }
        } else {
          //空答案
          JSONObject answer = new JSONObject();
          answer.put("type", queType);
          answer.put("value", "");
          provideAnswerArr.put(answer);
        }
        // Every question gets an entry, even with no readable answer; then its "answer" array holds
        // one entry with an empty value. Gson returns null for a null myAnswer, which lands in the
        // else branch.
        quesJsonObject.put("answer", provideAnswerArr);
        answerArr.put(quesJsonObject);
      }

      // Only reached when every question was built without an exception.
      jsonStr = jsonBean.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return jsonStr;
  }

  private void requestQuesInfo() {
    String userId = StudentModuleManager.getInstance().getCurrentUserId();
    mChinesSynchronousExercisePresenter.getDoWorkData(_this(), mWorkId, userId);
  }

  @Override
  public void onChinesSynchronousExerciseDoWorkStart() {
    showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
  }

  @Override
  public void onChinesSynchronousExerciseWorkReturned(ChinesSynchronousExerciseWorkResponse response) {
    // The server response is stored first and then replaced by the cache if one exists. The isOK
    // check below still reads the server response.
    mChinesSynchronousExerciseWorkResponse = response;
    //如果有缓存，用缓存数据
    if (mCacheData != null) {
      mChinesSynchronousExerciseWorkResponse = mCacheData;
    }
    dismissDefaultLoadingDialog();
    if (!response.isOK()) {
      return;
    }
    ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
    if (dataBean == null) {
      return;
    }
    // The cast requires getQues to return an ArrayList instance.
    ArrayList<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> list = (ArrayList<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean>) dataBean.getQues();
    if (CollectionUtil.isEmpty(list)) {
      return;
    }

    convertData(list);
  }

  @Override
  public void onChinesSynchronousExerciseDoWorkError(ApiException e) {
    dismissDefaultLoadingDialog();
    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
  }

  /**
   * Builds mItems from the flat list. Groups are always added in the fixed order single choice,
   * multiple choice, judge, fill blank, unknown. Within a group, questions keep server order.
   */
  private void convertData(ArrayList<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> list) {
    if (mItems == null) {
      mItems = new ArrayList<>();
    } else {
      mItems.clear();
    }
    int size = list.size();
    List<ChinesSynchronousExerciseWorkSmallQuestionModel> dtList = new ArrayList<>();//单选
    List<ChinesSynchronousExerciseWorkSmallQuestionModel> dxList = new ArrayList<>();//多选
    List<ChinesSynchronousExerciseWorkSmallQuestionModel> pdList = new ArrayList<>();//判断
    List<ChinesSynchronousExerciseWorkSmallQuestionModel> tkList = new ArrayList<>();//填空
    List<ChinesSynchronousExerciseWorkSmallQuestionModel> wzList = new ArrayList<>();//未知
    for (int i = 0; i < size; i++) {
      ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean questionBean = list.get(i);
      String quesType = questionBean.getQueType();
      // An empty type shows a toast, finishes the screen and stops the loop. Models collected
      // before it still go through the grouping and rendering below.
      if (TextUtils.isEmpty(quesType)) {
        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
        finish();
        break;
      }

      ChinesSynchronousExerciseWorkSmallQuestionModel model = new ChinesSynchronousExerciseWorkSmallQuestionModel();
      // The sort is the 1-based position in server order (the third question gets 3), whichever
      // group it lands in. It is written to both the model and the bean so updateItem can match
      // refresh results by it.
      model.setSort(i + 1);
      questionBean.setSort(i + 1);
      String queId = questionBean.getQueId();
      model.setQueId(queId == null ? "" : queId);
      String queType = questionBean.getQueType();
      model.setQueType(queType == null ? "" : queType);
      boolean hasComplete = questionBean.isHasComplete();
      model.setHasComplete(hasComplete);

      //转换成已有类型处理
      quesType = getTempQueType(quesType);
      switch (quesType) {
        //单选
        case "010301":
          dtList.add(model);
          break;
        //多选
        case "010311":
          dxList.add(model);
          break;
        //判断
        case "010312":
          pdList.add(model);
          break;
        //填空
        case "010303":
          tkList.add(model);
          break;
        //未知
        default:
          wzList.add(model);
          break;
      }
    }

    //只为非空的题型添加标题，序号连续
    int index = 0;
    if (CollectionUtil.notEmpty(dtList)) {
      index++;
      ChinesSynchronousExerciseQuesTitleModel model = new ChinesSynchronousExerciseQuesTitleModel();
      ChinesSynchronousExerciseWorkQuestionModel quesModel = new ChinesSynchronousExerciseWorkQuestionModel();
      model.setTitleName(CommonUtils.getChineseIndexStr(index) + getResources().getString(R.string.student_question_type_single_choice));
      quesModel.setModels(dtList);
      mItems.add(model);
      mItems.add(quesModel);
    }

    if (CollectionUtil.notEmpty(dxList)) {
      index++;
      ChinesSynchronousExerciseQuesTitleModel model = new ChinesSynchronousExerciseQuesTitleModel();
      ChinesSynchronousExerciseWorkQuestionModel quesModel = new ChinesSynchronousExerciseWorkQuestionModel();
      model.setTitleName(CommonUtils.getChineseIndexStr(index) + getResources().getString(R.string.student_question_type_multiple_choice));
      quesModel.setModels(dxList);
      mItems.add(model);
      mItems.add(quesModel);
    }

    if (CollectionUtil.notEmpty(pdList)) {
      index++;
      ChinesSynchronousExerciseQuesTitleModel model = new ChinesSynchronousExerciseQuesTitleModel();
      ChinesSynchronousExerciseWorkQuestionModel quesModel = new ChinesSynchronousExerciseWorkQuestionModel();
      model.setTitleName(CommonUtils.getChineseIndexStr(index) + getResources().getString(R.string.student_question_type_judge));
      quesModel.setModels(pdList);
      mItems.add(model);
      mItems.add(quesModel);
    }

    if (CollectionUtil.notEmpty(tkList)) {
      index++;
      ChinesSynchronousExerciseQuesTitleModel model = new ChinesSynchronousExerciseQuesTitleModel();
      ChinesSynchronousExerciseWorkQuestionModel quesModel = new ChinesSynchronousExerciseWorkQuestionModel();
      model.setTitleName(CommonUtils.getChineseIndexStr(index) + getResources().getString(R.string.student_question_type_fill_blank));
      quesModel.setModels(tkList);
      mItems.add(model);
      mItems.add(quesModel);
    }

    if (CollectionUtil.notEmpty(wzList)) {
      index++;
      ChinesSynchronousExerciseQuesTitleModel model = new ChinesSynchronousExerciseQuesTitleModel();
      ChinesSynchronousExerciseWorkQuestionModel quesModel = new ChinesSynchronousExerciseWorkQuestionModel();
      model.setTitleName(CommonUtils.getChineseIndexStr(index) + getResources().getString(R.string.student_question_type_unknown));
      quesModel.setModels(wzList);
      mItems.add(model);
      mItems.add(quesModel);
    }

    showQuesInfo();
  }

  /**
   * Maps three listed codes to the single-choice code, one to the judge code and seven to the
   * fill-blank code. Any other input, including the target codes themselves, is returned
   * unchanged.
   */
  private String getTempQueType(String quesType) {
    if (TextUtils.equals(quesType, "030303") || TextUtils.equals(quesType, "030311")
            || TextUtils.equals(quesType, "030314")) {
      quesType = "010301";//单选
    } else if (TextUtils.equals(quesType, "030306")) {
      quesType = "010312";//判断
    } else if (TextUtils.equals(quesType, "030302") || TextUtils.equals(quesType, "030305")
            || TextUtils.equals(quesType, "030307") || TextUtils.equals(quesType, "030308")
            || TextUtils.equals(quesType, "030310") || TextUtils.equals(quesType, "030315")
            || TextUtils.equals(quesType, "030316")) {
      quesType = "010303";//填空
    }
    return quesType;
  }

  private void showQuesInfo() {
    //计算GridLayoutManager整行的列数
    int screenWidth = TDevice.getScreenWidth();
    int totalHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.dimen_120);
    int availableWidth = screenWidth - totalHorizontalMargin;
    int itemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_135);
    int spanCount = availableWidth / itemWidth;

    // The adapter and its binders, including spanCount and the click callback, are created only on
    // the first call. Later calls just notify, because mItems is the same list refilled in place.
    if (mAdapter == null) {
      mAdapter = new MultiTypeAdapter(mItems);
      mAdapter.register(ChinesSynchronousExerciseQuesTitleModel.class, new BigQuestionLabelItemViewBinder());
      mAdapter.register(ChinesSynchronousExerciseWorkQuestionModel.class, new QuestionModelItemViewBinder(spanCount, pos -> {
        // pos from the grid binder goes straight to the answering screen as the starting question
        // position.
        DoChineseSynchronousExerciseActivity.start(_this(), mWorkId, mTitleName, pos, mChinesSynchronousExerciseWorkResponse, false, false, mWorkType, mTeacherName);
      }));
      mAdapter.setItems(mItems);
      mRvQuesViewContainer.setAdapter(mAdapter);
    } else {
      mAdapter.notifyDataSetChanged();
    }
    //200毫秒后滚动
    mRvQuesViewContainer.postDelayed(() -> mRvQuesViewContainer.scrollToPosition(0), 200);
  }

  //未开始作答: 开始作答
  //正在作答且已完成所有题目 : 提交作答
  //正在作答未完成所有题目：继续作答
  private void updateBtnSubmitStatus() {
    if (mExecuteTime == 0) {
      mBtnSubmit.setText(getResources().getString(R.string.student_start_do_work));
      currentSubmitStatus = SUBMIT_STATUS_OFF;
      mQuesCount = getQuesCount();//更新题目数量
    } else {
      if (!hasCompleteAll()) {
        mBtnSubmit.setText(getResources().getString(R.string.student_go_on_do_work));
        currentSubmitStatus = SUBMIT_STATUS_OFF;
      } else {
        //提交按钮可以点击
        mBtnSubmit.setText(getResources().getString(R.string.student_submit_work));
        currentSubmitStatus = SUBMIT_STATUS_ON;
      }

    }
    // OFF (start or continue) gets the yellow selector and ON (submit) gets the red one, so colour
    // tracks the click action in initEvent.
    if (currentSubmitStatus == SUBMIT_STATUS_OFF) {
      CommonUtils.setViewBackground(mBtnSubmit, R.drawable.bg_yellow_btn_selector);
      mBtnSubmit.setTextColor(getResources().getColor(R.color.color_yellow_btn_text));
    } else {
      CommonUtils.setViewBackground(mBtnSubmit, R.drawable.bg_red_btn_selector);
      mBtnSubmit.setTextColor(getResources().getColor(R.color.color_yellow_btn_disable));
    }
  }

  //是否所有题目已完成
  public boolean hasCompleteAll() {
    mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    if (mCacheData != null) {
      mChinesSynchronousExerciseWorkResponse = mCacheData;
    }
    if (mChinesSynchronousExerciseWorkResponse == null) {
      return false;
    }

    ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
    if (dataBean == null) {
      return false;
    }
    List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
    if (CollectionUtil.isEmpty(quesBeanList)) {
      return false;
    }
    int quesCount = quesBeanList.size();
    int hasComplete = 0;
    for (int i = 0; i < quesCount; i++) {
      ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);
      if (quesBean != null && quesBean.isHasComplete()) {
        hasComplete++;
      }
    }
    mQuesCount = quesCount;//总题目数量
    mHasCompleteCount = hasComplete;//完成题目数量
    return hasComplete == quesCount;
  }

  //题目总数量
  public int getQuesCount() {
    mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    if (mCacheData != null) {
      mChinesSynchronousExerciseWorkResponse = mCacheData;
    }
    if (mChinesSynchronousExerciseWorkResponse == null) {
      return 0;
    }

    ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
    if (dataBean == null) {
      return 0;
    }
    List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
    if (CollectionUtil.isEmpty(quesBeanList)) {
      return 0;
    }
    return quesBeanList.size();
  }


  //第一道未完成题目的位置
  public int getCurrentUndoQuesPosition() {
    mCacheData = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    if (mCacheData != null) {
      mChinesSynchronousExerciseWorkResponse = mCacheData;
    }

    if (mChinesSynchronousExerciseWorkResponse == null) {
      return 0;
    }

    ChinesSynchronousExerciseWorkResponse.DataBean dataBean = mChinesSynchronousExerciseWorkResponse.getData();
    if (dataBean == null) {
      return 0;
    }
    List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
    if (CollectionUtil.isEmpty(quesBeanList)) {
      return 0;
    }
    int position = 0;
    int quesCount = quesBeanList.size();
    for (int i = 0; i < quesCount; i++) {
      ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);
      if (quesBean != null && !quesBean.isHasComplete()) {
        position = i;
        break;
      }
    }
    return position;
  }

  /**
   * Runs on the main thread. Null or empty answer data is ignored. Otherwise the response is
   * re-pointed to the latest cache before the grid items are updated.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChinesSynchronousExerciseRefreshEvent(ChinesSynchronousExerciseRefreshEvent event) {

    ChinesSynchronousExerciseAnswerModel data = event.getAnswerModel();
    List<SynchronousExerciseAnswerModel.QueAnswerArrayBean> resultData;
    if (data == null) {
      return;
    }

    resultData = data.getQueAnswerArray();
    if (CollectionUtil.isEmpty(resultData)) {
      return;
    }

    ChinesSynchronousExerciseWorkResponse info = ChinesSynchronousExerciseHomeWorkDisCacheUtil.getCurrentChinesSynchronousExerciseHomeWorkCache(mWorkId, false);
    if (info != null) {
      mChinesSynchronousExerciseWorkResponse = info;
    }
    updateItem(resultData);
  }

  //更新题目完成状态
  private void updateItem(List<SynchronousExerciseAnswerModel.QueAnswerArrayBean> resultData) {
    int size = CollectionUtil.size(resultData);
    for (int i = 0; i < size; i++) {
      SynchronousExerciseAnswerModel.QueAnswerArrayBean queAnswerArrayBean = resultData.get(i);
      String queId = queAnswerArrayBean.getQuestionId();
      boolean hasComplete = queAnswerArrayBean.isIsFinished();
      // The result's id is compared to the 1-based sort set in convertData. For example, a result
      // for the third question in server order must carry 3 to match.
      int sort = queAnswerArrayBean.getId();

      //更新
      int size1 = mItems.size();
      for (int j = 0; j < size1; j++) {
        Object obj = mItems.get(j);
        if (obj instanceof ChinesSynchronousExerciseWorkQuestionModel) {
          ChinesSynchronousExerciseWorkQuestionModel workQuestionModel = (ChinesSynchronousExerciseWorkQuestionModel) obj;
          List<ChinesSynchronousExerciseWorkSmallQuestionModel> smallQuestionModels = workQuestionModel.getModels();
          for (ChinesSynchronousExerciseWorkSmallQuestionModel questionModel : smallQuestionModels) {
            if (TextUtils.equals(questionModel.getQueId(), queId) && sort == questionModel.getSort()) {
              questionModel.setHasComplete(hasComplete);
              break;
            }
          }
        }
      }
    }
    //刷新
    if (mAdapter != null) {
      // The adapter is re-fed the same list and fully redrawn. The button state is then recomputed
      // from the reloaded cache.
      mAdapter.setItems(mItems);
      mAdapter.notifyDataSetChanged();
    }
    //更新
    updateBtnSubmitStatus();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHwSubmitEvent(UpdateHomeworkEvent<ChinesSynchronousExerciseSubmitResponse> event) {
    if (event == null) {
      return;
    }
    if (event.event == 15) {
      finish();
    }
  }
}
