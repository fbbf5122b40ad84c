/*
 * Builds the answer payload for a Chinese synchronous exercise and sends it, reporting the outcome
 * to a submit view. buildSubmitJson turns a loaded work response into a JSON string. submitData
 * and submitReviseData both take that kind of string, together with the work result id and the
 * time used, and differ only in the request class and service call they use. Both report through
 * the same start, returned and error callbacks. getCompleteCount and getTotalCount read the same
 * work response, and getTempQueType rewrites certain question type codes as other codes.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.iview.IChinesSynchronousExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager.ChinesSynchronousExerciseServiceManager;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseSubmitRequest;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SynchronousExerciseAnswerModel;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

/**
 * 语文同步练习提交presenter
 */
public class ChinesSynchronousExerciseSubmitPresenter extends BasePresenter<IChinesSynchronousExerciseSubmitWorkView> {

    /**
     * Holds the same view object given to the constructor; the network callbacks below reach the
     * view through mView.get().
     */
    IChinesSynchronousExerciseSubmitWorkView localView  ;

    public ChinesSynchronousExerciseSubmitPresenter(IChinesSynchronousExerciseSubmitWorkView mView) {
        super(mView);
        this.localView = mView;
    }

    /**
     * The view gets the start callback before the request is sent, then the response body on
     * success or the ApiException on failure.
     */
    public void submitData(Context context,String workResultId, String submitJson,String timesUsed) {
        mView.get().onSubmitWorkStart();
        ChinesSynchronousExerciseSubmitRequest req = new ChinesSynchronousExerciseSubmitRequest(context,workResultId,submitJson,timesUsed);
        NetWorks.getInstance().commonSendRequest(
                ChinesSynchronousExerciseServiceManager.submitChinesSynchronousExerciseWork(req)
        ).subscribe(new MvpSafetyObserver<Result<ChinesSynchronousExerciseSubmitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ChinesSynchronousExerciseSubmitResponse> chineseSynchronousExerciseSubmitResponseResult) {
                mView.get().onSubmitWorkReturned(chineseSynchronousExerciseSubmitResponseResult.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSubmitWorkError(e);
            }
        });
    }

    /**
     * Same flow and view callbacks as submitData, so the view cannot tell from its callbacks which
     * of the two calls ran.
     */
    public void submitReviseData(Context context,String workResultId, String submitJson,String timesUsed) {
        mView.get().onSubmitWorkStart();
        ChinesSynchronousExerciseSubmitReviseRequest req = new ChinesSynchronousExerciseSubmitReviseRequest(context,workResultId,submitJson,timesUsed);
        NetWorks.getInstance().commonSendRequest(
                ChinesSynchronousExerciseServiceManager.submitChinesSynchronousExerciseReviseWork(req)
        ).subscribe(new MvpSafetyObserver<Result<ChinesSynchronousExerciseSubmitResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ChinesSynchronousExerciseSubmitResponse> chineseSynchronousExerciseSubmitResponseResult) {
                mView.get().onSubmitWorkReturned(chineseSynchronousExerciseSubmitResponseResult.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSubmitWorkError(e);
            }
        });
    }

    /**
     * Produces {"times": n, "ques": [{"id": ..., "answer": [{"type": ..., "value": ...}]}]}, and
     * returns "" when the response, its data or its question list is missing or empty, or when
     * building throws, so "" is the single failure signal.
     */
    public String buildSubmitJson(@Nullable  String workResultId, ChinesSynchronousExerciseWorkResponse response) {
        if (response == null) {
            return "";
        }

        ChinesSynchronousExerciseWorkResponse.DataBean data = response.getData();
        if (data == null) {
            return "";
        }

        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeans = data.getQues();
        if (CollectionUtil.isEmpty(quesBeans)) {
            return "";
        }
        Gson gson = new Gson();
        JSONObject topJsonObject = new JSONObject();
        JSONArray juQuesJsonArray = new JSONArray();
        try {
            // The "times" key is written only for a non-empty workResultId and is otherwise
            // absent; its value is the count stored in HomeWorkExecuteTimeSp for that id.
            if (!TextUtils.isEmpty(workResultId))
            topJsonObject.put("times", new HomeWorkExecuteTimeSp(workResultId).get().intValue());
            // The array is attached before it is filled, and questions appended to it later still
            // show up because the object holds the array itself.
            topJsonObject.put("ques", juQuesJsonArray);

            int size = CollectionUtil.size(quesBeans);
            for (int i = 0; i < size; i++) {
                ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
                JSONObject quesJO = new JSONObject();

                quesJO.put("id", quesBean.getQueId());
                String quesType = quesBean.getQueType();
                // myAnswer is itself a JSON string; Gson returns null for a null or empty string,
                // which leads to the else branch, while malformed JSON throws and makes the whole
                // method return "".
                SynchronousExerciseAnswerModel.QueAnswerArrayBean quesJson = gson.fromJson(quesBean.getMyAnswer(),
                        SynchronousExerciseAnswerModel.QueAnswerArrayBean.class);
                JSONArray answerJA = new JSONArray();
                if(quesJson != null) {
                    // Each provided answer becomes one entry tagged with the question's type, e.g.
                    // type "T" with answers "a" and "b" gives
                    // [{"type":"T","value":"a"},{"type":"T","value":"b"}]; an empty list leaves
                    // the answer array empty.
                    List<SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean> list = quesJson.getProvideAnswer();
                    int listSize = CollectionUtil.size(list);
                    for (int i1 = 0 ; i1 < listSize ; i1++) {
                        SynchronousExerciseAnswerModel.QueAnswerArrayBean.ProvideAnswerBean provideAnswerBean = list.get(i1);
                        JSONObject answerJO = new JSONObject();
                        answerJO.put("type", quesType);
                        answerJO.put("value", provideAnswerBean.getStuAnswer());
                        answerJA.put(answerJO);
                    }
                } else {
                    JSONObject answerJO = new JSONObject();
                    answerJO.put("type", quesType);
                    answerJO.put("value", "");
                    answerJA.put(answerJO);
                }
                // A question whose answer parsed to null gets one answer entry with an empty value.
                quesJO.put("answer", answerJA);
                juQuesJsonArray.put(quesJO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        String submitJson = topJsonObject.toString();
        return submitJson;
    }

    // 已做的题目数量
    public int getCompleteCount(ChinesSynchronousExerciseWorkResponse response) {
        if(response == null)
            return 0;
        ChinesSynchronousExerciseWorkResponse.DataBean data = response.getData();
        if(data == null)
            return 0;
        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> ques = data.getQues();
        if(ques == null || ques.isEmpty())
            return 0;
        int completeCount = 0;
        for(ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean item : ques) {
            if(item == null)
                continue;
            if(item.isHasComplete()) {
                completeCount++;
            }
        }

        return completeCount;
    }

    // 作业题目总数量
    public int getTotalCount(ChinesSynchronousExerciseWorkResponse response) {
        if(response == null)
            return 0;
        ChinesSynchronousExerciseWorkResponse.DataBean data = response.getData();
        if(data == null)
            return 0;
        List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> ques = data.getQues();
        if(ques == null || ques.isEmpty())
            return 0;

        return ques.size();
    }

    // 将题型映射为对应的通用题型，其余题型原样返回
    public String getTempQueType(String queType) {
        // For example, "030306" becomes "010312" and "030305" becomes "010303"; any code not
        // listed, null included, is returned as it came, since TextUtils.equals handles null
        // without throwing.
        String rep = queType;
        if(TextUtils.equals(queType, "030303")
                || TextUtils.equals(queType, "030311")
                || TextUtils.equals(queType, "030314")) {
            rep = "010301";
        } else if(TextUtils.equals(queType, "030306")) {
            rep = "010312";
        }else if(TextUtils.equals(queType, "030302")
                || TextUtils.equals(queType, "030305")
                || TextUtils.equals(queType, "030307")
                || TextUtils.equals(queType, "030308")
                || TextUtils.equals(queType, "030310")
                || TextUtils.equals(queType, "030315")
                || TextUtils.equals(queType, "030316")) {
            rep = "010303";
        }

        return rep;
    }
}
