/*
 * Shows the answering page in a WebView and connects it to the app. newInstance stores an
 * H5HwPageParam in the arguments, and initData reads it back. initView builds the page URL from
 * the param's work type and question index, so it depends on mPageParam already being set.
 * initWebView registers a JsNative object as "AppCommonInterface". Through it the page reads
 * questions and saved answers from the param's work, pushes answer results and the timer start to
 * a host activity that implements H5HwDoWorkView, reports faulty questions, and opens micro-course
 * videos.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwResult;
import com.iflytek.icola.h5hw.ui.contract.H5HwDoWorkView;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.model.bean.H5RecommendMicroCourse;
import com.iflytek.icola.synchronous_exercise.BaseSynchronousExerciseWebViewFragment;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做题页面
 */
public class H5HwDoWorkFragment extends BaseSynchronousExerciseWebViewFragment {
    private static final String EXTRA_PAGE_PARAM = "extraPageParam";
    /**
     * Goes after H5Domain.getDomain1() in initView, followed by the query string.
     */
    private static final String URL_SUFFIX_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD";
    private static final String URL_SUFFIX_ACROSS_DO_WORK = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForPad";
    /**
     * Null until initData reads the arguments; initView and every bridge method dereference it
     * without a check.
     */
    private H5HwPageParam mPageParam;

    public static H5HwDoWorkFragment newInstance(H5HwPageParam pageParam){
        H5HwDoWorkFragment fragment = new H5HwDoWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAGE_PARAM, pageParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPageParam = arguments.getParcelable(EXTRA_PAGE_PARAM);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        //开启本地存储
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // The page's scripts reach these methods under the name AppCommonInterface, so the name
        // must match on both sides.
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Values are appended without URL encoding. For example, work type 103 and index parts 2,
        // 0 and 1 give "?workType=103&index=2&upIndex=0&subIndex=1&orientation=" followed by the
        // orientation value. requireNonNull throws if the fragment has no activity.
        StringBuilder wholeUrl = new StringBuilder();
        wholeUrl.append(H5Domain.getDomain1())
                .append(URL_SUFFIX_DO_WORK)
                .append("?workType=")
                .append(mPageParam.getWorkType())
                .append("&index=")
                .append(mPageParam.getIndex().main)
                .append("&upIndex=")
                .append(mPageParam.getIndex().up)
                .append("&subIndex=")
                .append(mPageParam.getIndex().sub)
                .append("&orientation=")
                .append(CommonUtils.isScreenOrientationVertical(Objects.requireNonNull(getActivity())));

        loadUrl(wholeUrl.toString());
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so anything that
     * touches the host activity goes through runOnUiThread.
     */
    class JsNative {
        public JsNative() {
        }

        /**
         * 上传错题，学生手动报错
         */
        @JavascriptInterface
        public void uploadErrorQuestion(String questionMsg) {
            if (TextUtils.isEmpty(questionMsg)) {
                return;
            }
            String mQuestionId;
            try {
                JSONObject object = new JSONObject(questionMsg);
                mQuestionId = object.getString("questionId");
                if (TextUtils.isEmpty(mQuestionId)) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ResourceErrorActivity.start(getActivity(),
                    mPageParam.getWorkId(), mQuestionId,
                    mPageParam.getWorkType(), 0);
        }

        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            Activity activity = getActivity();
            if (activity instanceof H5HwDoWorkView) {
                activity.runOnUiThread(((H5HwDoWorkView) activity)::startTimer);
            }
        }

        /**
         * H5调读题
         */
        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            String result = "[]";
            if (CollectionUtil.isEmpty(mPageParam.getWork().ques)) {
                return result;
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (H5HwQues que : mPageParam.getWork().ques) {
                    jsonArray.put(que.toQuesJSON());
                }
                result = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }


        /**
         * H5调作答答案
         */
        @JavascriptInterface
        public String getQueAnswerQuickMatch(int type) {
            String result = "[]";
            if (CollectionUtil.isEmpty(mPageParam.getWork().ques)) {
                return result;
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (H5HwQues que : mPageParam.getWork().ques) {
                    if(que.isMultiQues()){
                        for (H5HwQues childQue : que.subQues) {
                            jsonArray.put(childQue.toH5AnswerJSON(true));
                        }
                        continue;
                    }
                    jsonArray.put(que.toH5AnswerJSON(true));
                }
                result = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * H5调设置答案
         */
        @JavascriptInterface
        public void saveQueInfoQuickMatch(String answer) {
            if (TextUtils.isEmpty(answer)) {
                return;
            }
            H5HwResult h5HwResult = null;
            try {
                Gson gson = new Gson();
                h5HwResult = gson.fromJson(answer, H5HwResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (h5HwResult == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity instanceof H5HwDoWorkView) {
                H5HwResult finalH5HwResult = h5HwResult;
                activity.runOnUiThread(() -> ((H5HwDoWorkView) activity).updateResult(finalH5HwResult));
            }
        }

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void h5WatchWeike(String json){
            H5RecommendMicroCourse h5CurWeikeDetail = GsonUtils.fromJson(json, H5RecommendMicroCourse.class);
            if(h5CurWeikeDetail != null){
                //播放微课
                MicroCourseStuActivity.start(getBaseActivity(), "", h5CurWeikeDetail.getQueId());

            }
        }

    }
}
