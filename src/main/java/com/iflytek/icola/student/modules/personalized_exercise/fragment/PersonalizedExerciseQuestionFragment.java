/*
 * Shows one question of a personalized exercise in a web view and bridges the page to native code.
 * newInstance packs the question id, position, work id and question list into arguments, and
 * initData reads them back. initView registers on EventBus and loads the page with the position as
 * its index, and the page then calls the JsNative methods exposed as AppCommonInterface. Those
 * methods return the question list and stored answers as JSON strings. They report faulty
 * questions, start the timer and save answers by opening a screen or posting EventBus events.
 */
package com.iflytek.icola.student.modules.personalized_exercise.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseCacheEvent;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseStartTimeClockEvent;
import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizedExerciseQuestionFragment extends JsSDKWebViewFragment {

    /**
     * initView puts H5Domain.getDomain1() in front of this, so the final URL is domain1, then the
     * pre-environment domain, then this path.
     */
    private static final String URL_SUFFIX_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD";
    //跨端对齐的h5
    private static final String URL_SUFFIX_ACROSS_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForPad";

    private String mQuesId;

    /**
     * Sent to the page as the index query parameter; stays 0 when no arguments were set.
     */
    private int mQuesPosition;

    /**
     * Forwarded to ResourceErrorActivity when the page reports a faulty question.
     */
    private String mWorkId;

    /**
     * Question list restored from arguments; the bridge reads completion flags, sort, ids and
     * stored answers from it, and it is null when arguments are missing.
     */
    private List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> mQuesBeanList;

    /**
     * newInstance writes and initData reads under these keys, so both must use the same constants.
     */
    private static final String EXTRA_QUESTION_ID = "question_id";
    private static final String EXTRA_QUESTION_SORT = "question_sort";
    private static final String EXTRA_WORK_Id = "workId";
    /**
     * Holds the whole question list, not a single answer.
     */
    private static final String EXTRA_QUESTION_MY_ANSWER = "question_my_answer";

    /**
     * Copies quesList into a new ArrayList because putParcelableArrayList needs one; a null
     * quesList throws NullPointerException here.
     */
    public static PersonalizedExerciseQuestionFragment newInstance(String quesId, int position, String workId,List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> quesList) {
        PersonalizedExerciseQuestionFragment questionFragment = new PersonalizedExerciseQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_ID, quesId);
        bundle.putInt(EXTRA_QUESTION_SORT, position);
        bundle.putString(EXTRA_WORK_Id,workId);
        bundle.putParcelableArrayList(EXTRA_QUESTION_MY_ANSWER, new ArrayList<>(quesList));
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: null ids, position 0 and a null list,
        // which the bridge methods catch with CollectionUtil.isEmpty.
        if (bundle != null) {
            String quesid = bundle.getString(EXTRA_QUESTION_ID);
            int quesPosition = bundle.getInt(EXTRA_QUESTION_SORT);
            String workId = bundle.getString(EXTRA_WORK_Id);
            mQuesId = quesid;
            mQuesPosition = quesPosition;
            mWorkId = workId;
            mQuesBeanList = bundle.getParcelableArrayList(EXTRA_QUESTION_MY_ANSWER);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Turns on DOM storage for the page, then exposes a JsNative instance as the JavaScript
        // object AppCommonInterface. The page can call only the methods marked
        // @JavascriptInterface.
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with unregister in onDestroyView, so the subscription lasts only as long as the
        // view.
        EventBus.getDefault().register(this);
        // With mQuesPosition 3 the query becomes ?workType=95&index=3&orientation= followed by the
        // value from isScreenOrientationVertical; the work type 95 matches the one passed to
        // ResourceErrorActivity.
        String url = H5Domain.getDomain1() + URL_SUFFIX_DO_WORK + "?workType=95&index=" + mQuesPosition + "&orientation=" + CommonUtils.isScreenOrientationVertical(getActivity());
        loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The WebView calls these methods from the page's JavaScript on a background thread, not the
     * main thread. Results go back to the page as strings, and side effects go out as an activity
     * start or EventBus posts.
     */
    class JsNative {
        @JavascriptInterface
        public void uploadErrorQuestion(String jsonData) {
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            // Expects JSON with a questionId field. An empty payload stops early, a missing field
            // makes getString throw a JSONException that is caught and printed, and an empty id
            // opens nothing.
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String questionId = jsonObject.getString("questionId");
                if (TextUtils.isEmpty(questionId)) {
                    return;
                }
                // Opens the error-report screen for the current work with work type 95.
                ResourceErrorActivity.start(getActivity(), mWorkId, questionId, 95,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            // Only posts an empty event; any timing work is left to EventBus subscribers.
            EventBus.getDefault().post(new PersonalizedExerciseStartTimeClockEvent());
        }

        /**
         * 获取题目的个数，他所对应的id和sort
         */
        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            // With no questions the page gets an empty string rather than "[]".
            if (CollectionUtil.isEmpty(mQuesBeanList)) {
                return "";
            }
            String huTongString = "";
            try {
                JSONArray jsonArray = new JSONArray();
                int quesListSize = CollectionUtil.size(mQuesBeanList);
                // Builds one object per question in list order. For example, a completed question
                // with sort 2 and queId "q1" becomes {"isConfirm":true,"id":2,"questionId":"q1"},
                // so id here carries the sort value.
                for (int i = 0; i < quesListSize; i++) {
                    JSONObject jsonObject = new JSONObject();
                    PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    jsonObject.put("isConfirm",quesBean.isHasComplete());
                    jsonObject.put("id",quesBean.getSort());
                    jsonObject.put("questionId",quesBean.getQueId());
                    jsonArray.put(jsonObject);
                }
                huTongString = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return huTongString;
        }

        /**
         * 获取题目的作答信息
         * @param position 题目的sort位置
         */
        @JavascriptInterface
        public String getQueAnswerQuickMatch(int position) {
            if(CollectionUtil.isEmpty(mQuesBeanList)){
                return "";
            }
            JSONArray jSonArray = new JSONArray();
            String answerJsonString = "";
            try {
                int size = CollectionUtil.size(mQuesBeanList);
                // Returns one entry for every question in list order, in a single array.
                for (int i = 0; i < size; i++) {
                    PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    String myAnswer = quesBean.getMyAnswer();
                    // A question without a stored answer gets a placeholder that is unconfirmed,
                    // not right and has an empty answer; its id comes from getId, not getSort as
                    // in getQuesByAppQuickMatch.
                    if(TextUtils.isEmpty(myAnswer)){
                        JSONObject jSonObject = new JSONObject();
                        jSonObject.put("questionId",quesBean.getQueId());
                        jSonObject.put("isRight",false);
                        jSonObject.put("id",quesBean.getId());
                        jSonObject.put("isConfirm",false);
                        jSonObject.put("answer", "");
                        jSonArray.put(jSonObject);
                    }else {
                        // A stored answer must be a JSON object string. One malformed answer ends
                        // the loop in the catch below, so the whole call returns an empty string.
                        jSonArray.put(new JSONObject(myAnswer));
                    }
                }
                answerJsonString = jSonArray.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
            return answerJsonString;
        }

        /**
         * @param answerJson 答题的结果jSON结构
         * {"questionId":"0d5bf4b0218a420ab338542e1fd2d140","isRight":true,"id":6,"isConfirm":true,"answer":"1,2,3,4"}
         */
        @JavascriptInterface
        public void saveQueInfoQuickMatch(String answerJson) {
            if(TextUtils.isEmpty(answerJson)){
                return;
            }
            // Gson maps the payload onto AnswerModel, and the result is posted as a
            // PersonalizedExerciseCacheEvent; nothing is written to disk here. Malformed JSON
            // makes Gson throw a JsonSyntaxException, which this method does not catch.
            AnswerModel answerModel = new Gson().fromJson(answerJson,AnswerModel.class);
            // fromJson can return null, for example for the text null, and such a result is
            // dropped without posting.
            if(answerModel == null){
                return;
            }
            EventBus.getDefault().post(new PersonalizedExerciseCacheEvent(answerModel));
        }
    }
}
