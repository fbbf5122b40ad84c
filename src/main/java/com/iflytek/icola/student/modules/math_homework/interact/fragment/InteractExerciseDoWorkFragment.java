/*
 * Shows the web page where a student answers interactive-lesson questions and links that page to
 * the app. newInstance packs the arguments, initData reads them back, and initView subscribes to
 * events and loads the page for the chosen question. The page then calls JsNative through the
 * "AppCommonInterface" name to read the question list and stored answers, report a faulty
 * question, signal the timer start and hand over an answer, which is posted as an event. Answers
 * that arrive in a refresh event are written onto the shared question list, so the page's later
 * reads return them.
 */
package com.iflytek.icola.student.modules.math_homework.interact.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.math_homework.interact.model.InteractExerciseAnswerModel;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractDoWorkStartTimeClockEvent;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseDoWorkCacheEvent;
import com.iflytek.icola.student.modules.math_homework.interact.util.InteractExerciseRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：互动课-做题 webView（只做答题）
 */

public class InteractExerciseDoWorkFragment extends JsSDKWebViewFragment {
    //题目id
    private static final String EXTRA_QUESTION_ID = "question_id";
    //题目序号
    private static final String EXTRA_QUESTION_SORT = "question_sort";
    //作业类型
    private static final String EXTRA_HOME_WORK_TYPE = "work_type";
    //作业id
    private static final String EXTRA_WORK_Id = "workId";
    //整体数据集合
    private List<TopicPreviewResponse.DataBean.QuesBean> mQuesBeanList;

    //题目id
    private String mQuesId;
    //题目序号
    private int mQuesPosition;
    //作业类型
    private int mWorkType;
    //作业id
    private String mWorkId;

    /**
     * initView joins this to getDomain1(), so the loaded address is domain1, then the
     * pre-environment domain, then this path, then the query string.
     */
    private static final String URL_SUFFIX_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD";
    private static final String URL_SUFFIX_ACROSS_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForPad";

    //整体数据集合
    private final static String EXTRA_QUESTION_MY_ANSWER = "question_my_answer";

    /**
     * 创建本对象的方法
     *
     * @param mQuesBeanList 题目集合
     */
    public static InteractExerciseDoWorkFragment newInstance(String quesId, int quesPosition, int workType,
                                                             String workId,
                                                             List<TopicPreviewResponse.DataBean.QuesBean> mQuesBeanList) {
        // Every value goes into the arguments Bundle rather than fields, so initData can read it
        // back when the fragment is created.
        InteractExerciseDoWorkFragment doWorkFragment = new InteractExerciseDoWorkFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_QUESTION_ID, quesId);
        bundle.putInt(EXTRA_QUESTION_SORT, quesPosition);
        bundle.putInt(EXTRA_HOME_WORK_TYPE, workType);
        bundle.putString(EXTRA_WORK_Id, workId);
        // putParcelableArrayList needs an ArrayList of Parcelable items, so the given list is
        // copied into one; a null list throws here, so callers must pass a list.
        bundle.putParcelableArrayList(EXTRA_QUESTION_MY_ANSWER, new ArrayList<>(mQuesBeanList));
        doWorkFragment.setArguments(bundle);

        return doWorkFragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle data = getArguments();
        // Without arguments, every field keeps its default: the ids and the list stay null, and
        // the position and work type stay 0.
        if (data == null) {
            return;
        }
        mQuesId = data.getString(EXTRA_QUESTION_ID);
        mQuesPosition = data.getInt(EXTRA_QUESTION_SORT);
        mWorkType = data.getInt(EXTRA_HOME_WORK_TYPE);
        mWorkId = data.getString(EXTRA_WORK_Id);
        mQuesBeanList = data.getParcelableArrayList(EXTRA_QUESTION_MY_ANSWER);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        WebSettings webSettings = mWebViewEx.getSettings();
        // DOM storage is turned on so the page's script can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // The page reaches the JsNative methods under this name, for example
        // AppCommonInterface.getQuesByAppQuickMatch().
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // This registration pairs with the unregister in onDestroyView, so refresh events reach
        // the fragment only while its view exists.
        EventBus.getDefault().register(this);
        // index is zero-based and upIndex is one-based: for position 2 the URL carries
        // index=2&upIndex=3, and subIndex is always -1.
        int upIndex = mQuesPosition + 1;
        // requireNonNull throws if the fragment is not attached to an activity when the URL is
        // built.
        loadUrl(H5Domain.getDomain1() + URL_SUFFIX_DO_WORK
                + "?workType=" + mWorkType
                + "&index=" + mQuesPosition
                + "&upIndex=" + upIndex + "&subIndex=-1"
                + "&orientation=" + CommonUtils.isScreenOrientationVertical(Objects.requireNonNull(getActivity())));
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before super so that no refresh event lands on a fragment whose view
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The answers the screen saved from this page, kept so that the page reads them back
     * (getQueAnswerQuickMatch).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractExerciseRefreshEvent(InteractExerciseRefreshEvent event) {
        // Both loops run over every item, so all entries that match an answer are updated, not
        // just the first.
        for (InteractExerciseAnswerModel.QueAnswerArrayBean answer : event.getAnswerModel().getQueAnswerArray()) {
            for (TopicPreviewResponse.DataBean.QuesBean ques : mQuesBeanList) {
                // An entry matches only when both the question id and the sort number agree; one
                // question id listed under sorts 1 and 2 counts as two separate entries.
                if (TextUtils.equals(ques.getQueId(), answer.getQuestionId()) && ques.getSort() == answer.getId()) {
                    ques.setHasComplete(answer.isIsFinished());
                    // The answer is kept as a Gson JSON string, and getQueAnswerQuickMatch parses
                    // it back and returns it unchanged.
                    ques.setMyAnswer(new Gson().toJson(answer));
                }
            }
        }
    }

    /**
     * 互动课-练习js通知原生标识
     */
    class JsNative {
        /**
         * 次方法用于js通过"AppCommonInterface.uploadErrorQuestion(quesInfo)"调用
         *
         * @param quesInfo 题目详情
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void uploadErrorQuestion(String quesInfo) {
            // A null or empty payload is ignored, and no feedback screen opens.
            if (TextUtils.isEmpty(quesInfo)) {
                return;
            }
            try {
                // 设置反馈信息字段，需要提交任务所属类型、question ID，
                JSONObject jsonObject = new JSONObject(quesInfo);
                // getString throws JSONException when "questionId" is missing, and the catch below
                // swallows it, so nothing opens.
                final String questionId = jsonObject.getString("questionId");
                if (TextUtils.isEmpty(questionId)) {
                    return;
                }

                // The feedback screen gets the work id and work type held by this fragment, the
                // question id taken from the page, and a fixed 0.
                ResourceErrorActivity.start(getActivity(), mWorkId, questionId, mWorkType, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 用于js通过接口"AppCommonInterface.startWorkTimerQuickMatch()"调用
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            // The event carries no data; what happens next is up to the subscribers of
            // InteractDoWorkStartTimeClockEvent.
            EventBus.getDefault().post(new InteractDoWorkStartTimeClockEvent());
        }

        /**
         * 用于js通过接口"AppCommonInterface.getQuesByAppQuickMatch()"调用
         * 获取所有题目内容
         *
         * @return json字符串
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            // With no questions this returns an empty string rather than "[]".
            if (CollectionUtil.isEmpty(mQuesBeanList)) {
                return "";
            }
            String questions = "";
            try {
                JSONArray quesArray = new JSONArray();
                int quesSize = CollectionUtil.size(mQuesBeanList);
                for (int i = 0; i < quesSize; i++) {

                    JSONObject obj = new JSONObject();
                    TopicPreviewResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    // isConfirm reflects hasComplete, which onInteractExerciseRefreshEvent sets
                    // from the answer's finished flag.
                    obj.put("isConfirm", quesBean.isHasComplete());
                    obj.put("id", quesBean.getSort());
                    obj.put("questionId", quesBean.getQueId());
                    obj.put("quesTitle", quesBean.getQueTitle());
                    quesArray.put(obj);
                }
                // If put throws, questions stays "", so the page gets either the whole array or
                // nothing.
                questions = quesArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return questions;
        }

        /**
         * 用于js通过接口"AppCommonInterface.getQueAnswerQuickMatch()"调用
         * 获取所有题目答案
         *
         * @return json字符串
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String getQueAnswerQuickMatch(int workType) {
            // An empty list gives "", the same result as a failure further down.
            if (CollectionUtil.isEmpty(mQuesBeanList)) {
                return "";
            }
            String answers = "";
            try {
                JSONArray quesArray = new JSONArray();
                int quesSize = CollectionUtil.size(mQuesBeanList);
                for (int i = 0; i < quesSize; i++) {
                    TopicPreviewResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(i);
                    String myAnswer = quesBean.getMyAnswer();
                    // A question with no stored answer gets a placeholder with the same keys,
                    // marked as unconfirmed and wrong with an empty answer, so the page receives
                    // one item per question.
                    if (TextUtils.isEmpty(myAnswer)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("questionId", quesBean.getQueId());
                        jsonObject.put("isRight", false);
                        jsonObject.put("id", quesBean.getSort());
                        jsonObject.put("isConfirm", false);
                        jsonObject.put("answer", "");
                        quesArray.put(jsonObject);
                    } else {
                        // A stored answer is passed through as written by Gson in the refresh
                        // handler, so its keys follow the answer bean's fields.
                        quesArray.put(new JSONObject(myAnswer));
                    }
                }
                answers = quesArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return answers;
        }

        /**
         * 用于js通过接口"AppCommonInterface.saveQueInfoQuickMatch(info)"调用
         * 把当前题目答案发送到主页面
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void saveQueInfoQuickMatch(String info) {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            // Malformed JSON makes fromJson throw, and nothing here catches it; input such as the
            // text null yields null, which the check below ignores.
            InteractExerciseAnswerModel quesInfoBean = new Gson().fromJson(info, InteractExerciseAnswerModel.class);
            if (quesInfoBean == null) {
                return;
            }
            // The answer is only posted here; it reaches mQuesBeanList only if a refresh event
            // carrying it comes back.
            EventBus.getDefault().post(new InteractExerciseDoWorkCacheEvent(quesInfoBean));
        }
    }
}
