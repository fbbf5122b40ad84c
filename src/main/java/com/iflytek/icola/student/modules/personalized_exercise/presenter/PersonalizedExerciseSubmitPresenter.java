/*
 * Submits a student's personalized exercise answers and builds the answer payload from a loaded
 * work response. submitData and submitReviseData share one flow: start callback, a request from
 * context, work id and answer string, a send through NetWorks, then success or error back to the
 * same view callbacks. buildSubmitJson turns the work response's question list into the answer
 * string those methods take, and getCompleteCount and getTotalCount count questions from the same
 * response.
 */
package com.iflytek.icola.student.modules.personalized_exercise.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.manager.PersonalizedExerciseServiceManager;
import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseSubmitRequest;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class PersonalizedExerciseSubmitPresenter extends BasePresenter<IPersonalizedExerciseSubmitWorkView> {

    public PersonalizedExerciseSubmitPresenter(IPersonalizedExerciseSubmitWorkView view) {
        super(view);
    }

    /**
     * 提交作业
     */
    public void submitData(Context context, String workId, String answer) {
        // The view is told a submit has begun before the request is built.
        mView.get().onSubmitWorkStart();
        PersonalizedExerciseSubmitRequest request =
                new PersonalizedExerciseSubmitRequest(context, workId, answer);
        // On success the view gets the parsed submit body; on failure it gets the ApiException.
        NetWorks.getInstance()
                .commonSendRequest(PersonalizedExerciseServiceManager.submitPersonalizedExerciseWork
                        (request))
                .subscribe(new MvpSafetyObserver<Result<PersonalizedExerciseSubmitResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<PersonalizedExerciseSubmitResponse> result) {
                        PersonalizedExerciseSubmitPresenter.this.mView.get().onSubmitWorkReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        PersonalizedExerciseSubmitPresenter.this.mView.get().onSubmitWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }

    /**
     * 重练提交作业
     */
    public void submitReviseData(Context context, String workId, String answer) {
        // Uses the same view callbacks as submitData, so the view cannot tell from the callbacks
        // which of the two submits produced a result; only the request type and service method
        // differ.
        mView.get().onSubmitWorkStart();
        PersonalizedExerciseSubmitReviseRequest request =
                new PersonalizedExerciseSubmitReviseRequest(context, workId, answer);
        NetWorks.getInstance()
                .commonSendRequest(PersonalizedExerciseServiceManager.submitPersonalizedExerciseReviseWork
                        (request))
                .subscribe(new MvpSafetyObserver<Result<PersonalizedExerciseSubmitResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<PersonalizedExerciseSubmitResponse> result) {
                        PersonalizedExerciseSubmitPresenter.this.mView.get().onSubmitWorkReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        PersonalizedExerciseSubmitPresenter.this.mView.get().onSubmitWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }

    /**
     * 构建上传json；有 reviseTimeUserId 时带上耗时返回对象，否则只返回题目数组
     */
    public String buildSubmitJson(@Nullable String reviseTimeUserId, PersonalizedExerciseWorkResponse response) {
        // A null response, null data or an empty question list all yield "", so the caller gets an
        // empty string rather than "[]" when there is nothing to send.
        if (response == null) {
            return "";
        }
        PersonalizedExerciseWorkResponse.DataBean data = response.getData();
        if (data == null) {
            return "";
        }
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> ques = data.getQues();
        if (CollectionUtil.isEmpty(ques)) {
            return "";
        }
        Gson gson = new Gson();
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            // The times key is only added when a non-empty reviseTimeUserId is given; its value is
            // the stored execute time for that key, narrowed with intValue().
            if (!TextUtils.isEmpty(reviseTimeUserId)) {
                HomeWorkExecuteTimeSp executeTimeSp = new HomeWorkExecuteTimeSp(reviseTimeUserId);
                jo.put("times", executeTimeSp.get().intValue());
            }
            // The array is attached before it is filled, and this works because the JSONObject
            // keeps a reference to ja, so the questions added below also appear in jo.toString().
            jo.put("ques", ja);
            int quesSize = CollectionUtil.size(ques);
            for (int i = 0; i < quesSize; i++) {
                PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = ques.get(i);
                JSONObject quesOb = new JSONObject();
                quesOb.put("id", quesBean.getId());
                quesOb.put("queId", quesBean.getQueId());
                quesOb.put("queType", quesBean.getQueType());

                // The question's stored myAnswer string is parsed with Gson; a malformed string
                // throws, is caught below, and makes the whole method return "".
                AnswerModel.QueAnswerArrayBean queAnswerArrayBean = gson.fromJson(quesBean.getMyAnswer(),
                        AnswerModel.QueAnswerArrayBean.class);
                // When the answer parses to null, isRight is written as false and answer stays an
                // empty array.
                quesOb.put("isRight", queAnswerArrayBean != null && queAnswerArrayBean.isIsRight());
                JSONArray myAnswer = new JSONArray();
                if (queAnswerArrayBean != null) {
                    List<AnswerModel.QueAnswerArrayBean.ProvideAnswerBean> prAnswerList =
                            queAnswerArrayBean.getProvideAnswer();
                    int length = CollectionUtil.size(prAnswerList);
                    // Each provided answer becomes one {value, isRight} object in the order the
                    // list holds them.
                    for (int j = 0; j < length; j++) {
                        AnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = prAnswerList.get(j);
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("value", provideAnswerBean.getStuAnswer());
                        resultOb.put("isRight", provideAnswerBean.isIsRight());
                        myAnswer.put(resultOb);
                    }
                }
                quesOb.put("answer", myAnswer);
                ja.put(quesOb);
            }
            // Example: two questions and no reviseTimeUserId return a bare array
            // [{id,queId,queType,isRight,answer},{...}]; with a reviseTimeUserId the same array is
            // wrapped as {"times":N,"ques":[...]}.
            return TextUtils.isEmpty(reviseTimeUserId) ? ja.toString() : jo.toString();
        } catch (Exception e) {
            // Any JSON or parse failure is only printed, and the method falls through to return
            // "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Counts the non-null questions whose isHasComplete is true, for example 3 of 5 entries,
     * giving 3; a null response, null data or an empty list give 0.
     */
    public int getCompleteCount(PersonalizedExerciseWorkResponse response) {
        if (response == null) return 0;
        PersonalizedExerciseWorkResponse.DataBean data = response.getData();
        if (data == null) return 0;
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> quesBeans = data.getQues();
        if (quesBeans == null || quesBeans.isEmpty()) return 0;
        int completeCount = 0;
        for (PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean : quesBeans) {
            if (quesBean != null && quesBean.isHasComplete())
                completeCount++;
        }
        return completeCount;

    }


    /**
     * Returns the raw list size, null entries included, so it can exceed what getCompleteCount
     * could ever reach; a null response, null data or an empty list give 0.
     */
    public int getTotalCount(PersonalizedExerciseWorkResponse response) {
        if (response == null) return 0;
        PersonalizedExerciseWorkResponse.DataBean data = response.getData();
        if (data == null) return 0;
        List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> quesBeans = data.getQues();
        if (quesBeans == null || quesBeans.isEmpty()) return 0;
        return quesBeans.size();
    }
}
