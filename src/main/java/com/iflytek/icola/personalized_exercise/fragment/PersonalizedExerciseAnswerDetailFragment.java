/*
 * Fragment that opens a homework answer report page in its WebView, with the local asset serving
 * of its base class. newInstance puts homework, student, question index and role into arguments.
 * initData copies them into fields, and initView builds the query URL from those fields and loads
 * it. The page calls back through a JavaScript object named AppCommonInterface, which forwards
 * question IDs to an optional QueIdReturn listener.
 */
package com.iflytek.icola.personalized_exercise.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.icola.lib_common.const_p.H5Domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizedExerciseAnswerDetailFragment extends BasePersonalizedExerciseWebViewFragment {
    /**
     * Both role constants hold the same path, so the teacher flag does not change which page
     * loads.
     */
    private static final String URL_SUFFIX_STUDENT = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";
    private static final String URL_SUFFIX_TEACHER = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";


    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_STU_ID = "stuId";
    private static final String EXTRA_QUE_INDEX = "queIndex";
    private static final String EXTRA_IS_TEACHER = "is_teacher";

    public static PersonalizedExerciseAnswerDetailFragment newInstance(String homeworkId, String stuId, int queIndex, boolean isTeacher) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HOMEWORK_ID, homeworkId);
        bundle.putString(EXTRA_STU_ID, stuId);
        bundle.putInt(EXTRA_QUE_INDEX, queIndex);
        bundle.putBoolean(EXTRA_IS_TEACHER, isTeacher);
        PersonalizedExerciseAnswerDetailFragment personalizedExerciseAnswerDetailFragment = new PersonalizedExerciseAnswerDetailFragment();
        personalizedExerciseAnswerDetailFragment.setArguments(bundle);
        return personalizedExerciseAnswerDetailFragment;
    }

    private String mHomeworkId;
    private String mStuId;
    private int mQueIndex;
    private boolean isTeacher;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHomeworkId = bundle.getString(EXTRA_HOMEWORK_ID);
            mStuId = bundle.getString(EXTRA_STU_ID);
            // The index defaults to 0 when absent; the strings stay null and the flag false.
            mQueIndex = bundle.getInt(EXTRA_QUE_INDEX, 0);
            isTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Enables DOM storage and registers the bridge on the WebView the parent's initWebView
        // made, which is why super runs first.
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        // Values are joined without URL encoding, and a null ID appears as "null". With stuId
        // "s1", homeworkId "h1" and queIndex 2 this ends
        // "?studentId=s1&workId=h1&index=2&workType=95&showWeikeResource=true".
        loadUrl(H5Domain.getDomain1() + (isTeacher ? URL_SUFFIX_TEACHER : URL_SUFFIX_STUDENT)
        + "?studentId=" + mStuId + "&workId=" + mHomeworkId + "&index=" + mQueIndex + "&workType=95&showWeikeResource=true");
    }

    /**
     * Methods here are called by page JavaScript on a WebView background thread, so listeners run
     * off the UI thread.
     */
    class JsNative {
        @JavascriptInterface
        public void getCurrentQueId(String queId) {
            if (mQueIdReturn != null) {
                mQueIdReturn.returnId(queId);
            }
        }

        @JavascriptInterface
        public void h5WatchWeike(String json) {
            // Expects JSON with a "queId" string; a missing key throws JSONException, which is
            // printed and then ignored.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String queId = jsonObject.getString("queId");
                if (TextUtils.isEmpty(queId)) {
                    return;
                }
                if (mQueIdReturn != null) {
                    mQueIdReturn.showMicroCourse(queId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Host callback for the page's current question and its micro-course request.
     */
    public interface QueIdReturn {
        void returnId(String queId);

        void showMicroCourse(String queId);
    }

    /**
     * Optional; while it is null, bridge calls are dropped.
     */
    private QueIdReturn mQueIdReturn;

    public void setQueIdReturn(QueIdReturn queIdReturn) {
        mQueIdReturn = queIdReturn;
    }
}
