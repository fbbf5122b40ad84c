/*
 * Shows the revision screen of a personalized exercise: it groups the questions by type into
 * header and grid pairs, tracks how many are complete, and submits the revised answers. Question
 * data comes from the intent's parcelable response. A disk cache copy for the same work id
 * replaces it whenever one exists, and the cache is read again on resume, on refresh events and
 * before the answer screen is opened. Tapping a grid cell, or the bottom button while questions
 * are still incomplete, opens DoPersonalizedExerciseActivity. Once every question is complete, the
 * button instead asks for confirmation and submits through the presenter, which reports back
 * through onSubmitWorkStart, onSubmitWorkReturned and onSubmitWorkError. On success, or on error
 * code -2006, the cache is cleared, an UpdateHomeworkEvent with code 14 is posted, the report
 * screen opens and this screen finishes.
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
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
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
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.presenter.PersonalizedExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.BigQuestionLabelItemViewBinder;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.QuestionModelItemViewBinder;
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
 * 个性化练习订正页
 */
public class PersonalizedExerciseReviseHomeActivity extends StudentBaseMvpActivity implements IPersonalizedExerciseSubmitWorkView {
    private RecyclerView mRvQuesViewContainer;
    private String mWorkId;//作业ID
    private String mTitleName;//标题
    private String mSubjectCode;//学科code
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_SUBJECT_CODE = "subject_code";
    private static final String EXTRA_PERSONALIZED_EXERCISE_WORK_RESPONSE = "personalizedExerciseWorkResponse";//个性化练习题目数据
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    private Gson mMyAnswerGson;
    private TextView mBtnSubmit;
    /**
     * Holds SUBMIT_STATUS_OFF or SUBMIT_STATUS_ON and is only changed by updateBtnSubmitStatus;
     * the bottom button's click handler reads it to choose between submitting and opening the
     * answer screen.
     */
    private int currentSubmitStatus=0;//默认是待提交
    private static final int SUBMIT_STATUS_OFF = 0;//继续提交
    private static final int SUBMIT_STATUS_ON = 1;//点击提交
    /**
     * Reloaded from the disk cache in initData, getCompleteCount and getCurrentUndoQuesPosition;
     * whenever it is non-null it replaces mPersonalizedExerciseWorkResponse, so cached progress
     * wins over the intent data.
     */
    private PersonalizedExerciseWorkResponse mCacheData;
    /**
     * Only assigned inside getCompleteCount, and only when the question list is non-empty, so it
     * stays 0 until that method has counted real data.
     */
    private int mQuesCount;//总题数
    private int mHasCompleteCount;//已完成题数
    private PersonalizedExerciseWorkResponse mPersonalizedExerciseWorkResponse;
    /**
     * Grid list of the type group currently being built; createObject replaces it at every type
     * change, so each small question lands in the group of its run.
     */
    private List<PersonalizedExerciseWorkSmallQuestionModel>   mQuesModels;
    private PersonalizedExerciseWorkQuestionModel   doWorkQuestionModel=null;
    private PersonalizedExerciseSubmitPresenter mPersonalizedExerciseSubmitPresenter;

    /**
     * 进去订正页
     * @param context
     * @param workId
     * @param subjectCode
     * @param title
     * @param personalizedExerciseWorkResponse
     * @param needClearStack
     */
    public static void start(Context context, String workId, String subjectCode, String title, PersonalizedExerciseWorkResponse personalizedExerciseWorkResponse,boolean needClearStack) {
        // With needClearStack, FLAG_ACTIVITY_CLEAR_TOP clears any activities that sit above an
        // existing instance of this screen in the task.
        Intent intent = new Intent(context, PersonalizedExerciseReviseHomeActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_PERSONALIZED_EXERCISE_WORK_RESPONSE, personalizedExerciseWorkResponse);
        if (needClearStack) {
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
        return R.layout.student_activity_personalized_exercise_revise_home_work;
    }

    @Override
    public void initData() {
        Intent mIntent= getIntent();
        if(mIntent!=null){
            mWorkId=mIntent.getStringExtra(EXTRA_HOME_WORK_ID);
            mTitleName=mIntent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mSubjectCode=mIntent.getStringExtra(EXTRA_SUBJECT_CODE);
            mPersonalizedExerciseWorkResponse= mIntent.getParcelableExtra(EXTRA_PERSONALIZED_EXERCISE_WORK_RESPONSE);
            // Every cache read in this class passes true as the second argument, so all of them
            // address the same cache entry for mWorkId.
            mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId,true);
        }
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        ((LeftIconRightTextHeader) mHeader).getTvTitle().setText(getResources().getString(R.string.student_label_revise));
        TextView tvRight = ((LeftIconRightTextHeader) mHeader).getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.student_color_app_status_bar));
        tvRight.setText(getResources().getString(R.string.student_btn_submit_text));
        // The header's submit text starts hidden; its click listener shows the same confirmation
        // dialog as the bottom button.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message formats mQuesCount and mHasCompleteCount, the values from the most
                // recent getCompleteCount call.
                new CommonAlertDialog.Builder(_this())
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
        });
        mRvQuesViewContainer=$(R.id.recycler_view);
        mBtnSubmit = $(R.id.btn_submit);
        // Runs after mRvQuesViewContainer is assigned, because showQuesInfo sets the adapter on
        // that view.
        dealData();
    }
    @Override
    public void initEvent() {
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the back arrow through onBackPressed, so it also asks for confirmation
                // before the screen closes.
                onBackPressed();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SUBMIT_STATUS_ON is only set when the complete count has reached mQuesCount;
                // otherwise the answer screen opens at the first incomplete question.
                if (currentSubmitStatus == SUBMIT_STATUS_ON) {
                    /**提交*/
                    new CommonAlertDialog.Builder(_this())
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
                    // For example, with five questions where the first two are complete,
                    // getCurrentUndoQuesPosition returns 2 and the answer screen starts at the
                    // third question.
                    DoPersonalizedExerciseActivity.start(_this(), mWorkId, mTitleName, getCurrentUndoQuesPosition(), mPersonalizedExerciseWorkResponse, mSubjectCode,true,false);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recounts from the cache on every resume, so returning from the answer screen updates the
        // button label, colors and submit state.
        updateBtnSubmitStatus();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen closes only when the dialog's confirm
        // button calls finish.
        new CommonAlertDialog.Builder(_this())
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build().show();
    }

    /**
     * 提交作业
     */
    private void submitHomeWorkData() {
        // The presenter is created on first use and again whenever the previous one reports that
        // it is detached.
        if (mPersonalizedExerciseSubmitPresenter == null || mPersonalizedExerciseSubmitPresenter.isDetached()) {
            mPersonalizedExerciseSubmitPresenter = new PersonalizedExerciseSubmitPresenter(this);
        }
        // The submit JSON is an empty string when there is no data or when building it throws; it
        // is sent either way.
        mPersonalizedExerciseSubmitPresenter.submitReviseData(_this(), mWorkId, getPersonalizedExerciseSubmitJson());
    }
    @Override
    public void onSubmitWorkStart() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }
    @Override
    public void onSubmitWorkReturned(PersonalizedExerciseSubmitResponse personalizedExerciseSubmitResponse) {
        dismissDefaultLoadingDialog();
        //清除缓存
        PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId, true);
        // Code 14 is also handled by onSubmitPersonalizedExerciseFinishEvent in this class, which
        // calls finish as well.
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, personalizedExerciseSubmitResponse, mWorkId));
        PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId, mSubjectCode,mTitleName, false);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        // Error -2006 is handled like a success. Its cause is expected to be a ServerException
        // whose body parses as DuplicateCommitHomeworkErrorResponse. Only the right rate is taken
        // from that body and placed into an otherwise empty submit response, then the same cache
        // clearing, event and report navigation follow as in onSubmitWorkReturned.
        if (e.getCode() == -2006) {
            String response = ((ServerException) e.getCause()).getResponse();
            double rightRate = new Gson().fromJson(response, DuplicateCommitHomeworkErrorResponse.class).getData().getRightRate();
            //清除缓存
            PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId, true);
            PersonalizedExerciseSubmitResponse personalizedExerciseSubmitResponse=new PersonalizedExerciseSubmitResponse();
            PersonalizedExerciseSubmitResponse.DataBean param=new PersonalizedExerciseSubmitResponse.DataBean();
            param.setRightRate(rightRate);
            personalizedExerciseSubmitResponse.setData(param);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, personalizedExerciseSubmitResponse, mWorkId));
            PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId, mSubjectCode,mTitleName, false);
            finish();
        }
    }
    /**
     * 拼装提交的json数据
     */
    private String getPersonalizedExerciseSubmitJson() {
        // Returns an empty string when the response, its data or its question list is missing.
        String submitJson = "";
        if (null == mPersonalizedExerciseWorkResponse) {
            return submitJson;
        }
        PersonalizedExerciseWorkResponse.DataBean data =mPersonalizedExerciseWorkResponse.getData();
        if (null == data) {
            return submitJson;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> ques = data.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return submitJson;
        }
        // One Gson instance is created lazily and reused for every answer parsed in later submits.
        if (null == mMyAnswerGson) {
            mMyAnswerGson = new Gson();
        }
        JSONArray quesArr = new JSONArray();
        // Each question becomes an object with id, queId, queType, isRight and an answer array
        // holding one value and isRight pair per provided answer. For example, a stored answer
        // with two provided answers yields an answer array of two objects.
        try {
            int queSize = CollectionUtil.size(ques);
            for (int i = 0; i < queSize; i++) {
                PersonalizedExerciseWorkResponse.DataBean.QuesBean queBean = ques.get(i);
                JSONObject targetJson = new JSONObject();
                targetJson.put("id", queBean.getId());
                targetJson.put("queId", queBean.getQueId());
                targetJson.put("queType", queBean.getQueType());
                String myAnswerStr = queBean.getMyAnswer();
                // myAnswer is a JSON string stored on the question; Gson returns null for a null
                // string, and that case submits isRight false with an empty answer array.
                AnswerModel.QueAnswerArrayBean myAnswer = mMyAnswerGson.fromJson(myAnswerStr, AnswerModel.QueAnswerArrayBean.class);
                targetJson.put("isRight", myAnswer != null && myAnswer.isIsRight());
                JSONArray provideAnswerArr = new JSONArray();
                if (null != myAnswer) {
                    List<AnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswerBeanList = myAnswer.getProvideAnswer();
                    int provideAnswerSize = CollectionUtil.size(provideAnswerBeanList);
                    for (int m = 0; m < provideAnswerSize; m++) {
                        AnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswer = provideAnswerBeanList.get(m);
                        JSONObject pStuAnswerJson = new JSONObject();
                        pStuAnswerJson.put("value", provideAnswer.getStuAnswer());
                        pStuAnswerJson.put("isRight", provideAnswer.isIsRight());
                        provideAnswerArr.put(pStuAnswerJson);
                    }
                }
                targetJson.put("answer", provideAnswerArr);
                quesArr.put(targetJson);
            }
            submitJson = quesArr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return submitJson;
    }
    private void dealData() {
        // The cache read in initData takes priority over the parcelable from the intent.
        if (null != mCacheData) {
            mPersonalizedExerciseWorkResponse = mCacheData;
        }
        dismissDefaultLoadingDialog();
        PersonalizedExerciseWorkResponse.DataBean data =mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return;
        }
        // The cast requires getQues to return an ArrayList.
        ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queList = (ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean>) data.getQues();
        if (CollectionUtil.isEmpty(queList)) {
            return;
        }
        convertData(queList);
    }
    /**
     * 转换服务器数据到适配器加载的数据
     */
    private void convertData(ArrayList<PersonalizedExerciseWorkResponse.DataBean.QuesBean> quesBeanList) {
        // Consecutive questions of the same type share one group made of a title item and a grid
        // item. For example, the types choice, choice, fill blank, choice give three groups
        // numbered 1, 2 and 3 in temSort order, because a type that reappears after a different
        // one starts a new group.
        String temType = "";
        int temSort = 1;
        if (null == mItems) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int quesSize = quesBeanList.size();
        for (int m = 0; m < quesSize; m++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeanList.get(m);
            String quesType = quesBean.getQueType();
            // An empty type shows a toast, finishes the screen and stops the loop; the groups
            // built so far are still passed to showQuesInfo.
            if (TextUtils.isEmpty(quesType)) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
                this.finish();
                break;
            }
            // temType starts as an empty string and the check above rejects empty types, so the
            // first question always opens a group and createObject runs before the first add to
            // mQuesModels.
            if (!TextUtils.equals(temType, quesType)) {
                temType = quesType;
                PersonalizedExerciseQuesTitleModel quesTitle = new PersonalizedExerciseQuesTitleModel();
                // The three known type codes get their own title strings, and any other code gets
                // the unknown title; every branch calls createObject to start a fresh grid list.
                if (TextUtils.equals(quesType, "020300")) {//选择题
                    quesTitle.setTitleName(CommonUtils.getChineseIndexStr(temSort) + getResources().getString(R.string.student_question_type_choice));
                    createObject();
                } else if (TextUtils.equals(quesType, "020307")) {//判断题
                    quesTitle.setTitleName(CommonUtils.getChineseIndexStr(temSort) + getResources().getString(R.string.student_question_type_judge));
                    createObject();
                } else if (TextUtils.equals(quesType, "020301")) {//填空题
                    quesTitle.setTitleName(CommonUtils.getChineseIndexStr(temSort) + getResources().getString(R.string.student_question_type_fill_blank));
                    createObject();
                } else {
                    quesTitle.setTitleName(CommonUtils.getChineseIndexStr(temSort) + getResources().getString(R.string.student_question_type_unknown));
                    createObject();
                }
                temSort++;
                mItems.add(quesTitle);
                mItems.add(doWorkQuestionModel);
            }
            PersonalizedExerciseWorkSmallQuestionModel smallQuestionModel = new PersonalizedExerciseWorkSmallQuestionModel();
            // The sort number counts from 1 across the whole list rather than per group, and it is
            // also written back onto the response bean.
            smallQuestionModel.setSort(m + 1);
            quesBean.setSort(m + 1);
            smallQuestionModel.setQueId(quesBean.getQueId() == null ? "" : quesBean.getQueId());
            smallQuestionModel.setQueType(quesBean.getQueType() == null ? "" : quesBean.getQueType());
            smallQuestionModel.setHasComplete(quesBean.isHasComplete());
            mQuesModels.add(smallQuestionModel);
        }
        showQuesInfo();
    }

    /**
     * 初始化数据
     */
    public void createObject() {
        mQuesModels = new ArrayList<>();
        doWorkQuestionModel = new PersonalizedExerciseWorkQuestionModel();
        doWorkQuestionModel.setModels(mQuesModels);
    }

    private void showQuesInfo() {
        int quesSpace = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        int screenWidth = TDevice.getScreenWidth();
        int quesWidth = getResources().getDimensionPixelSize(R.dimen.dimen_135);
        // Columns are the usable width divided by the cell width, using integer division. If the
        // dimensions resolved to 120 and 135 pixels on a 1080 pixel screen, that gives 960 / 135 =
        // 7.
        int spanCount = (screenWidth - quesSpace) / quesWidth;
        if (null == mAdapter) {
            // The adapter is only built on the first call; its click listener passes the grid
            // cell's question index on to the answer screen.
            mAdapter= new MultiTypeAdapter(mItems);
            mAdapter.register(PersonalizedExerciseQuesTitleModel.class, new BigQuestionLabelItemViewBinder());
            mAdapter.register(PersonalizedExerciseWorkQuestionModel.class, new QuestionModelItemViewBinder(spanCount, new QuestionModelItemViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(int quesIndex) {
                    DoPersonalizedExerciseActivity.start(_this(), mWorkId, mTitleName,quesIndex, mPersonalizedExerciseWorkResponse, mSubjectCode,true,false);
                }
            }));
            mAdapter.setItems(mItems);
            mRvQuesViewContainer.setAdapter(mAdapter);
        } else {
            // Later calls reuse the same mItems list, which convertData clears and refills, so a
            // notify is enough.
            mAdapter.notifyDataSetChanged();
        }
        // The scroll is delayed by 200 ms so that it runs after the list has been laid out.
        mRvQuesViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRvQuesViewContainer.scrollToPosition(0);
            }
        }, 200);
    }

    /**
     * 更新按钮状态
     */
    private void updateBtnSubmitStatus() {
        // Zero complete gives the start label, a partial count gives the continue label, and
        // anything else enables submitting. With no questions, both counts are 0, so the start
        // label is shown while the colors take the all-complete branch.
        int completeCount = getCompleteCount();
        if (completeCount == 0) {
            mBtnSubmit.setText(getResources().getString(R.string.student_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else if (completeCount < mQuesCount) {
            mBtnSubmit.setText(getResources().getString(R.string.student_go_on_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_OFF;
        } else {
            mBtnSubmit.setText(getResources().getString(R.string.student_submit_revise_work));
            currentSubmitStatus = SUBMIT_STATUS_ON;
        }
        // The red background and its matching text color are used only when the complete count
        // equals mQuesCount; otherwise the yellow style is used.
        CommonUtils.setViewBackground(mBtnSubmit, (completeCount == mQuesCount) ? R.drawable.bg_red_btn_selector : R.drawable.bg_yellow_btn_selector);
        mBtnSubmit.setTextColor((completeCount == mQuesCount) ? getResources().getColor(R.color.color_yellow_btn_disable) : getResources().getColor(R.color.color_yellow_btn_text));
    }

    /**
     * Besides returning the count, this reloads the cache, may replace
     * mPersonalizedExerciseWorkResponse, and sets mQuesCount and mHasCompleteCount, which the
     * confirmation dialogs read. The early returns of 0 leave both counters unchanged.
     */
    public int getCompleteCount() {
        mCacheData = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId,true);
        if (null != mCacheData) {
            mPersonalizedExerciseWorkResponse = mCacheData;
        }
        if (mPersonalizedExerciseWorkResponse == null) {
            return 0;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return 0;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queList = data.getQues();
        if (CollectionUtil.isEmpty(queList)) {
            return 0;
        }
        mQuesCount = queList.size();
        int completeCount = 0;
        for (int i = 0; i < mQuesCount; i++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean que = queList.get(i);
            // Null entries are counted in mQuesCount but never as complete, so a list that
            // contains one can never reach the submit state.
            if (null != que && que.isHasComplete()) {
                completeCount++;
            }
        }
        mHasCompleteCount = completeCount;
        return completeCount;
    }

    /**
     * Returns the index of the first non-null question that is not complete; it returns 0 when
     * there is no data or every question is complete.
     */
    public int getCurrentUndoQuesPosition() {
        mCacheData =PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId,true);
        if (null != mCacheData) {
            mPersonalizedExerciseWorkResponse = mCacheData;
        }
        if (mPersonalizedExerciseWorkResponse == null) {
            return 0;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mPersonalizedExerciseWorkResponse.getData();
        if (data == null) {
            return 0;
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> queList = data.getQues();
        if (CollectionUtil.isEmpty(queList)) {
            return 0;
        }
        int queSize = queList.size();
        int currentUndoQuesPosition = 0;
        for (int m = 0; m < queSize; m++) {
            PersonalizedExerciseWorkResponse.DataBean.QuesBean que = queList.get(m);
            if (que != null && !que.isHasComplete()) {
                currentUndoQuesPosition = m;
                break;
            }
        }
        return currentUndoQuesPosition;
    }

    /**
     * Events without an answer model or with an empty answer array are ignored. Otherwise the
     * cache is reloaded first, so the button counts computed at the end of updateItem match the
     * saved progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedExerciseRefreshEvent(PersonalizedExerciseRefreshEvent event) {
        AnswerModel answerModel = event.getAnswerModel();
        if (null == answerModel) {
            return;
        }
        List<AnswerModel.QueAnswerArrayBean> queAnswerArray = answerModel.getQueAnswerArray();
        if (CollectionUtil.isEmpty(queAnswerArray)) {
            return;
        }
        PersonalizedExerciseWorkResponse currentHomeWorkCache = PersonalizedExerciseHomeWorkDisCacheUtil.getCurrentPersonalizedExerciseHomeWorkCache(mWorkId,true);
        if (null != currentHomeWorkCache) {
            mPersonalizedExerciseWorkResponse = currentHomeWorkCache;
        }
        updateItem(queAnswerArray);
    }

    /**
     * For each answer, the first grid cell with the same question id in every group gets its
     * completion flag set to the answer's finished state; answers with no matching cell change
     * nothing.
     */
    private void updateItem(List<AnswerModel.QueAnswerArrayBean> addParts) {
        int addPartSize = CollectionUtil.size(addParts);
        for (int i = 0; i < addPartSize; i++) {
            AnswerModel.QueAnswerArrayBean answer = addParts.get(i);
            String queId = answer.getQuestionId();
            boolean checked = answer.isIsFinished();
            answer.getId();
            int oldSize = mItems.size();
            for (int k = 0; k < oldSize; k++) {
                Object objItem = mItems.get(k);
                if (objItem instanceof PersonalizedExerciseWorkQuestionModel) {
                    PersonalizedExerciseWorkQuestionModel QuestionModel = (PersonalizedExerciseWorkQuestionModel) objItem;
                    List<PersonalizedExerciseWorkSmallQuestionModel> smallQuestionModelList = QuestionModel.getModels();
                    for (PersonalizedExerciseWorkSmallQuestionModel smallQuestionModelBean : smallQuestionModelList) {
                        if (TextUtils.equals(smallQuestionModelBean.getQueId(), queId)) {
                            smallQuestionModelBean.setHasComplete(checked);
                            // This break only leaves the cell loop, so the search goes on in the
                            // remaining groups.
                            break;
                        }
                    }
                }
            }
        }
        // The adapter is null when convertData returned early, and then only the button is
        // refreshed.
        if (mAdapter != null) {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
        // The button state is recomputed from the cached response, not from the grid flags that
        // were just set.
        updateBtnSubmitStatus();
    }
    /**
     * 接收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitPersonalizedExerciseFinishEvent(UpdateHomeworkEvent<PersonalizedExerciseSubmitResponse> homeWorkEvent) {
        if (null == homeWorkEvent) {
            return;
        }
        // Only code 14 is handled, and it finishes the screen; this code matches the event this
        // activity posts after submitting.
        switch (homeWorkEvent.event) {
            case 14:
                finish();
                break;
        }
    }
}
