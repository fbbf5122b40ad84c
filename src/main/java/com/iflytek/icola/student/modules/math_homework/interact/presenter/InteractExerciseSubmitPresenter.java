/*
 * Turns a fetched question list into the JSON answer payload and sends it as either a normal or a
 * revision submission. It also counts total and completed questions for the view. Both request
 * methods follow the same steps: notify the view that submission started, send the request through
 * NetWorks, then pass either the response body or the ApiException back through the shared
 * onSubmitWorkReturned / onSubmitWorkError callbacks. buildSubmitJson picks its output shape from
 * whether a work id is given: a wrapping object with time and ques, or a bare question array. The
 * presenter keeps no state of its own beyond the view reference from BasePresenter.
 */
package com.iflytek.icola.student.modules.math_homework.interact.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.modules.math_homework.interact.ivew.IInteractExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.math_homework.interact.manager.InteractExerciseServiceManager;
import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.request.InteractExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class InteractExerciseSubmitPresenter extends BasePresenter<IInteractExerciseSubmitWorkView> {

    public InteractExerciseSubmitPresenter(IInteractExerciseSubmitWorkView view) {
        super(view);
    }

    /**
     * The view gets onSubmitWorkStart before the request is built or sent, so any loading state
     * appears even if sending fails at once. On success only the parsed response body reaches the
     * view, not the surrounding Result.
     */
    public void requestSubmitData(final String workId, final String answers) {
        mView.get().onSubmitWorkStart();
        InteractExerciseSubmitRequest request = new InteractExerciseSubmitRequest(workId, answers);
        NetWorks.getInstance().commonSendRequest(InteractExerciseServiceManager.getInteractExerciseSubmitData(request)).subscribe(new MvpSafetyObserver<Result<InteractExerciseSubmitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<InteractExerciseSubmitResponse> result) {
                mView.get().onSubmitWorkReturned(result.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onSubmitWorkError(apiException);
            }

            // Left empty, so there is no shared final step: the success and error callbacks each
            // report to the view on their own.
            @Override
            protected void onDone() {

            }
        });
    }

    /**
     * Same flow as requestSubmitData but sends the revise request type. It reports through the
     * same view callbacks, so the view cannot tell from the callback which of the two submissions
     * answered.
     */
    public void requestSubmitReviseData(final String workId, final String answers) {
        mView.get().onSubmitWorkStart();
        InteractExerciseSubmitReviseRequest request = new InteractExerciseSubmitReviseRequest(workId, answers);
        NetWorks.getInstance().commonSendRequest(InteractExerciseServiceManager.getInteractExerciseSubmitReviseData(request)).subscribe(new MvpSafetyObserver<Result<InteractExerciseSubmitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<InteractExerciseSubmitResponse> result) {
                mView.get().onSubmitWorkReturned(result.response().body());
            }

            @Override
            public void onError(ApiException apiException) {
                mView.get().onSubmitWorkError(apiException);
            }

            @Override
            protected void onDone() {

            }
        });
    }

    /**
     * Returns "" in four cases: the response is null, its data is null, its question list is
     * empty, or any exception is thrown while building. For example, with a work id, a stored time
     * of 35 and one question whose myAnswer is null, the result holds
     * {"time":35,"ques":[{"queTitle":…,"queId":…,"isRight":false,"answer":[{"value":"","isRight":false}]}]}.
     * With no work id, the same question comes back inside a bare array, keyed "id" instead of
     * "queTitle".
     */
    public String buildSubmitJson(@Nullable String workId, TopicPreviewResponse topicPreviewResponse) {
        if (topicPreviewResponse == null)
            return "";
        TopicPreviewResponse.DataBean topicPreviewData = topicPreviewResponse.getData();
        if (topicPreviewData == null)
            return "";

        List<TopicPreviewResponse.DataBean.QuesBean> questions = topicPreviewData.getQuestions();
        if (CollectionUtil.isEmpty(questions))
            return "";
        Gson gson = new Gson();
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The same flag also decides which key carries the question title inside each question
            // object below.
            boolean isReviseSubmit = TextUtils.isEmpty(workId);//为空时只返回题目数组
            if (!isReviseSubmit) {
                resultJson.put("time", new HomeWorkExecuteTimeSp(workId).get().intValue());//有作业id时才传时间
                // The array is attached before it is filled, because JSONObject keeps the array
                // reference and the questions added in the loop therefore show up in resultJson.
                resultJson.put("ques", jsonArray);
            }
            final int size = CollectionUtil.size(questions);
            for (int i = 0; i < size; i++) {
                TopicPreviewResponse.DataBean.QuesBean quesBean = questions.get(i);
                JSONObject quesJson = new JSONObject();
                if (isReviseSubmit) {
                    // In the bare-array form, the value from getQueTitle is written under "id";
                    // queId is still added separately on the next step.
                    quesJson.put("id", quesBean.getQueTitle());
                } else {
                    quesJson.put("queTitle", quesBean.getQueTitle());
                }
                quesJson.put("queId", quesBean.getQueId());
                // myAnswer is itself a JSON string. Gson returns null for a null or empty string,
                // which leads to the placeholder branch. Malformed text throws, which is caught
                // below and makes the whole method return "".
                InteractExerciseAnswerModel.QueAnswerArrayBean queAnswerArray = gson.fromJson(quesBean.getMyAnswer(), InteractExerciseAnswerModel.QueAnswerArrayBean.class);
                // A question with no parsed answer counts as not right.
                quesJson.put("isRight", queAnswerArray != null ? queAnswerArray.isIsRight() : false);
                JSONArray answerJsonArray = new JSONArray();
                // Each provided answer becomes one {value, isRight} entry in the same order as the
                // parsed list.
                if (queAnswerArray != null) {
                    final List<InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> provideAnswer = queAnswerArray.getProvideAnswer();
                    int answerSize = CollectionUtil.size(provideAnswer);
                    for (int j = 0; j < answerSize; j++) {
                        InteractExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = provideAnswer.get(j);
                        JSONObject answerJson = new JSONObject();
                        answerJson.put("value", provideAnswerBean.getStuAnswer());
                        answerJson.put("isRight", provideAnswerBean.isIsRight());
                        answerJsonArray.put(answerJson);
                    }
                } else {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("value", "");
                    answerJson.put("isRight", false);
                    answerJsonArray.put(answerJson);
                }
                quesJson.put("answer", answerJsonArray);
                jsonArray.put(quesJson);
            }
            return isReviseSubmit ? jsonArray.toString() : resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives 0 when the response, its data or its question list is null. Otherwise every list entry
     * counts, whether answered or not.
     */
    public int getTotalCount(TopicPreviewResponse topicPreviewResponse) {
        if (topicPreviewResponse == null) return 0;
        TopicPreviewResponse.DataBean topicPreviewData = topicPreviewResponse.getData();
        if (topicPreviewData == null) return 0;
        List<TopicPreviewResponse.DataBean.QuesBean> questions = topicPreviewData.getQuestions();
        if (questions == null) return 0;
        return questions.size();
    }

    /**
     * Counts entries whose isHasComplete is true and gives 0 on the same null cases as
     * getTotalCount. For example, 5 questions with 3 marked complete gives 3, which can be shown
     * against the total of 5.
     */
    public int getCompleteCount(TopicPreviewResponse topicPreviewResponse) {
        if (topicPreviewResponse == null) return 0;
        TopicPreviewResponse.DataBean topicPreviewData = topicPreviewResponse.getData();
        if (topicPreviewData == null) return 0;
        List<TopicPreviewResponse.DataBean.QuesBean> questions = topicPreviewData.getQuestions();
        if (questions == null) return 0;
        int count = 0;
        for (TopicPreviewResponse.DataBean.QuesBean question : questions) {
            if (question.isHasComplete())
                count += 1;
        }
        return count;
    }

}
