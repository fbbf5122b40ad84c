/*
 * Shows a finished homework's detail page in a WebView. newInstance packs the work id, work type,
 * question index and openAnswer flag into the arguments, and initData reads them back along with
 * the current student id. initView then loads one of two pages. The first is the analysis report,
 * which shows correctness and explanations. The second is the answering page in view-report mode,
 * which hides them. A JsNative bridge registered as "AppCommonInterface" lets the page report a
 * faulty question and open a micro-course video.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.model.bean.H5RecommendMicroCourse;
import com.iflytek.icola.synchronous_exercise.BaseSynchronousExerciseWebViewFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析页面
 */
public class H5HwWorkDetailFragment extends BaseSynchronousExerciseWebViewFragment {
    private static final String TAG = "H5HwWorkDetailFragment";
    private static final String URL_SUFFIX = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew"; //查看详细报告
    private static final String URL_SUFFIX_UNOPEN_ANSWER = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD"; //没显示答案的查看详情页面
    private static final String EXTRA_HOMEWORK_ID = "extraHwId";
    private static final String EXTRA_HOMEWORK_TYPE = "extraHwType";
    private static final String EXTRA_QUE_INDEX = "extraQueIndex";
    private static final String EXTRA_OPEN_ANSWER = "extraAnswer";
    private String mHwId;
    private int mHwType;
    /**
     * Both URL branches in initView read its main, up and sub parts, so it must not be null.
     */
    private H5HwQuesIndex mQueIndex;
    private String mStuId;
    /**
     * Stays false when arguments are missing, which selects the page that hides answers.
     */
    private boolean openAnswer = false;

    /**
     * @param homeWorkId 作业id
     * @param openAnswer 是否显示答案(true 查看解析页面  false 显示答题情况页面)
     */
    public static H5HwWorkDetailFragment newInstance(String homeWorkId, int homeWorkType, H5HwQuesIndex queIndex, boolean openAnswer) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HOMEWORK_ID, homeWorkId);
        bundle.putInt(EXTRA_HOMEWORK_TYPE, homeWorkType);
        bundle.putParcelable(EXTRA_QUE_INDEX, queIndex);
        bundle.putBoolean(EXTRA_OPEN_ANSWER,openAnswer);
        H5HwWorkDetailFragment fragment = new H5HwWorkDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mHwId = arguments.getString(EXTRA_HOMEWORK_ID);
            mHwType = arguments.getInt(EXTRA_HOMEWORK_TYPE);
            mQueIndex = arguments.getParcelable(EXTRA_QUE_INDEX);
            openAnswer = arguments.getBoolean(EXTRA_OPEN_ANSWER);
        }
        // Read outside the arguments check, so the student id is set even without arguments.
        mStuId = StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        //开启本地存储
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Built by plain concatenation without encoding, and workType is fixed at 103 instead of
        // mHwType. For example, main 1, up 0 and sub 2 give
        // "&index=1&upIndex=0&subIndex=2&workType=103&showWeikeResource=true".
        if(openAnswer){ //查看解析页面，能看到对错和解析
            String url = H5Domain.getDomain1() + URL_SUFFIX  +
                    "?studentId=" + mStuId +
                    "&workId=" + mHwId +
                    "&index=" + mQueIndex.main +
                    "&upIndex=" + mQueIndex.up +
                    "&subIndex=" + mQueIndex.sub +
                    "&workType=103" +
                    "&showWeikeResource=true";
            loadUrl(url);
        }else{//不能看到答案和对错
            // Uri.Builder encodes each query value. This branch passes the real mHwType, adds
            // isViewReport=true and orientation, and requireNonNull throws if the fragment is
            // detached.
            Uri.Builder builder = Uri.parse(H5Domain.getDomain1()).buildUpon();
            builder.appendEncodedPath(URL_SUFFIX_UNOPEN_ANSWER);
            builder.appendQueryParameter("studentId", mStuId);
            builder.appendQueryParameter("workId", mHwId);
            builder.appendQueryParameter("index", String.valueOf(mQueIndex.main));
            builder.appendQueryParameter("upIndex", String.valueOf(mQueIndex.up));
            builder.appendQueryParameter("subIndex", String.valueOf(mQueIndex.sub));
            builder.appendQueryParameter("workType", String.valueOf(mHwType));
            builder.appendQueryParameter("isViewReport", String.valueOf(true));
            builder.appendQueryParameter("orientation", String.valueOf(CommonUtils.isScreenOrientationVertical(Objects.requireNonNull(getActivity()))));
            // Logs the full URL, including the student and work ids.
            MyLogUtil.i(TAG, "url:" + builder.toString());
            loadUrl(builder.toString());
        }
    }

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
                    mHwId, mQuestionId, mHwType, 0);
        }

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void h5WatchWeike(String json){
            // Only a parsed, non-null detail opens the video, passing an empty first argument and
            // the question id.
            H5RecommendMicroCourse h5CurWeikeDetail = GsonUtils.fromJson(json, H5RecommendMicroCourse.class);
            if(h5CurWeikeDetail != null){
                //播放微课
                MicroCourseStuActivity.start(getBaseActivity(), "", h5CurWeikeDetail.getQueId());
            }
        }
    }
}
