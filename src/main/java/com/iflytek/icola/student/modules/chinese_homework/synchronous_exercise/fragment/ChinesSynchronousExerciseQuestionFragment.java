/*
 * Shows one synchronous-exercise question in a WebView and bridges that page to the native side.
 * newInstance packs the ids, position, work type and the full question list into the arguments,
 * and initData unpacks them. initWebView exposes JsNative to the page, and initView registers on
 * EventBus and loads the H5 page. The page then calls back through JsNative to fetch the questions
 * and answers as JSON, report a question error, start the timer and save answers; the last two are
 * posted as EventBus events.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseCacheEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event.ChinesSynchronousExerciseStartTimeClockEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model.ChinesSynchronousExerciseAnswerModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChinesSynchronousExerciseQuestionFragment extends JsSDKWebViewFragment {

    /**
     * These argument keys are shared by newInstance and initData; a key changed in one place must
     * change in the other.
     */
    private static final String EXTRA_QUESTION_ID = "question_id";
    private static final String EXTRA_QUESTION_SORT = "question_sort";
    private static final String EXTRA_WORK_Id = "workId";
    private static final String EXTRA_WORK_TYPE = "workType";
    // 作答中的url
    private static final String URL_SUFFIX_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD";
    private static final String URL_SUFFIX_ACROSS_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForPad";
    private static final String EXTRA_QUESTION_MY_ANSWER = "question_my_answer";

    private String mQuesId;
    private int mQuesPosition;
    private int mWorkType;
    private String mWorkId;
    /**
     * Holds the whole question list of the work, so the page can request every question and
     * answer, not just this fragment's question.
     */
    private List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> mQuesBeanList;

    public static ChinesSynchronousExerciseQuestionFragment newInstance(String quesId, int quesSort, String workId, List<ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean> quesBeanList,int workType) {
        ChinesSynchronousExerciseQuestionFragment fragment = new ChinesSynchronousExerciseQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_ID, quesId);
        bundle.putInt(EXTRA_QUESTION_SORT, quesSort);
        bundle.putString(EXTRA_WORK_Id, workId);
        bundle.putInt(EXTRA_WORK_TYPE, workType);
        // putParcelableArrayList needs an ArrayList of Parcelable items, so the list is copied
        // into one; a null list throws here.
        bundle.putParcelableArrayList(EXTRA_QUESTION_MY_ANSWER, new ArrayList<>(quesBeanList));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, so the list stays null and the
        // list-returning bridge methods answer with an empty string.
        if (arguments != null) {
            mQuesId = arguments.getString(EXTRA_QUESTION_ID);
            mQuesPosition = arguments.getInt(EXTRA_QUESTION_SORT);
            mWorkType = arguments.getInt(EXTRA_WORK_TYPE);
            mWorkId = arguments.getString(EXTRA_WORK_Id);
            mQuesBeanList = arguments.getParcelableArrayList(EXTRA_QUESTION_MY_ANSWER);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The H5 page can use DOM storage, and its scripts see JsNative as the global
        // AppCommonInterface.
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }


    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroyView, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
        // 只有 302 和 203 原样传给H5，其他类型传 0
        int appWorkType = 203;
        // For example, a work type of 105 reaches the last branch and the page receives
        // workType=0.
        if (mWorkType == 302) {
            appWorkType = 302;
        } else if (mWorkType != 203) {
            appWorkType = 0;
        }
        // The orientation boolean is appended as true or false; requireNonNull throws when the
        // fragment has no activity.
        String url = H5Domain.getDomain1() + URL_SUFFIX_DO_WORK
                + "?workType=" + appWorkType
                + "&index=" + mQuesPosition
                + "&orientation=" + CommonUtils.isScreenOrientationVertical(Objects.requireNonNull(getActivity()));
        loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 与H5作答的交互js代码
     */
    class JsNative {

        /**
         * 跳转纠错台
         */
        @JavascriptInterface
        public void uploadErrorQuestion(String newsDataJson) {
            // Expects a JSON object with a questionId; if the key is missing, getString throws,
            // the exception is caught and logged, and no screen opens.
            if (TextUtils.isEmpty(newsDataJson)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(newsDataJson);
                String questionId = jsonObject.getString("questionId");
                if (TextUtils.isEmpty(questionId)) {
                    return;
                }
                // Opens the error-report screen for this work with the question id sent by the
                // page and the fragment's work type.
                ResourceErrorActivity.start(getActivity(), mWorkId, questionId, mWorkType, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*
         *快速匹配计时
         */
        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            // Only posts a payload-free event; any timing is left to its subscribers.
            EventBus.getDefault().post(new ChinesSynchronousExerciseStartTimeClockEvent());
        }

        /*
         *返回所有的题目
         *
         */
        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            // A null or empty list answers with an empty string rather than an empty JSON array.
            if (CollectionUtil.isEmpty(mQuesBeanList)) {
                return "";
            }
            String result = "";
            try {
                JSONArray jsonArray = new JSONArray();
                int size = CollectionUtil.size(mQuesBeanList);
                // Builds one entry per question, for example
                // {"isConfirm":true,"id":2,"questionId":"q9"}, where id is the question's sort
                // value; a JSONException leaves the result empty.
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    jsonObject.put("isConfirm", quesBean.isHasComplete());
                    jsonObject.put("id", quesBean.getSort());
                    jsonObject.put("questionId", quesBean.getQueId());
                    jsonArray.put(jsonObject);
                }
                result = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 返回所有的作答，没有作答时答对情况返回 false
         */

        @JavascriptInterface
        public String getQueAnswerQuickMatch(int workType) {
            if (CollectionUtil.isEmpty(mQuesBeanList)) {
                return "";
            }
            String result = "";
            try {
                JSONArray jsonArray = new JSONArray();
                int size = CollectionUtil.size(mQuesBeanList);
                for (int i = 0; i < size; i++) {
                    ChinesSynchronousExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    String myAnswer = quesBean.getMyAnswer();
                    // An unanswered question gets a placeholder entry marked unconfirmed and not
                    // right, with an empty answer and the bean's own id.
                    if (TextUtils.isEmpty(myAnswer)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("questionId", quesBean.getQueId());
                        jsonObject.put("isRight", false);
                        jsonObject.put("id", quesBean.getId());
                        jsonObject.put("isConfirm", false);
                        jsonObject.put("answer", "");
                        jsonArray.put(jsonObject);
                    } else {
                        // A saved answer is passed on as the JSON object the page stored earlier;
                        // if any stored answer fails to parse, the catch below leaves the whole
                        // result empty.
                        jsonArray.put(new JSONObject(myAnswer));
                    }
                }
                result = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 保存做题信息
         */

        @JavascriptInterface
        public void saveQueInfoQuickMatch(String answerJsonStr) {
            // Parses the page's answer JSON with Gson and forwards it as a cache event; an empty
            // string or the JSON literal null produces no event.
            if (TextUtils.isEmpty(answerJsonStr)) {
                return;
            }
            ChinesSynchronousExerciseAnswerModel answerModel = new Gson().fromJson(answerJsonStr, ChinesSynchronousExerciseAnswerModel.class);
            if (answerModel == null) {
                return;
            }
            // JavaScript bridge calls arrive off the main thread, so subscribers get the event on
            // that thread unless their thread mode says otherwise.
            EventBus.getDefault().post(new ChinesSynchronousExerciseCacheEvent(answerModel));
        }

    }

}
