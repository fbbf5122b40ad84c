/*
 * Fragment that shows interactive personalised exercise pages in its WebView, with the base class
 * serving listed scripts and styles from assets. One factory sets up the teacher view and one the
 * student view, and the student one also says whether answers are open. initData fixes the work
 * type and reads arguments, and initView picks among three URLs. Teachers, and students with open
 * answers, get the report page. Other students get the practice page with report and orientation
 * flags. A JavaScript bridge named AppCommonInterface passes question IDs, error reports and
 * micro-course requests to an optional QueIdReturn listener.
 */
package com.iflytek.icola.personalized_exercise.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizedInteractionExerciseAnswerDetailFragment extends BasePersonalizedExerciseWebViewFragment {

    private static final String TAG = "PersonalizedInteractionExerciseAnswerDetailFragment";

    /**
     * Teacher and student report constants hold the same path; only the unopened-answer case loads
     * a different page.
     */
    private static final String URL_SUFFIX_STUDENT = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";
    private static final String URL_SUFFIX_UNOPEN_ANSWER = H5Domain.getPreEnvironmentDomain() + "/doSyncPracticeWorkForHD";
    private static final String URL_SUFFIX_TEACHER = H5Domain.getPreEnvironmentDomain() + "/studentViewReportNew";

    private static final String EXTRA_HOMEWORK_ID = "homeworkId";
    private static final String EXTRA_STU_ID = "stuId";
    private static final String EXTRA_QUE_INDEX = "queIndex";
    private static final String EXTRA_IS_TEACHER = "is_teacher";

    /**
     * Only newInstanceStu writes this key, so teacher instances read false.
     */
    private static final String EXTRA_OPEN_ANSWER = "extraAnswer";

    private String mHomeworkId;
    private String mStuId;
    private int mQueIndex;
    private int workType;
    private boolean isTeacher;

    /**
     * False means the student has not been given the answers and gets the practice page.
     */
    private boolean openAnswer = false;

    /**
     * Teacher-or-student factory that leaves the open-answer flag unset.
     */
    public static PersonalizedInteractionExerciseAnswerDetailFragment newInstance(String homeworkId, String stuId, int queIndex, boolean isTeacher) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HOMEWORK_ID, homeworkId);
        bundle.putString(EXTRA_STU_ID, stuId);
        bundle.putInt(EXTRA_QUE_INDEX, queIndex);
        bundle.putBoolean(EXTRA_IS_TEACHER, isTeacher);
        PersonalizedInteractionExerciseAnswerDetailFragment personalizedExerciseAnswerDetailFragment = new PersonalizedInteractionExerciseAnswerDetailFragment();
        personalizedExerciseAnswerDetailFragment.setArguments(bundle);
        return personalizedExerciseAnswerDetailFragment;
    }

    /**
     * Student factory; forces the teacher flag to false so initView takes the student branch.
     */
    public static PersonalizedInteractionExerciseAnswerDetailFragment newInstanceStu(String homeworkId, String stuId, int queIndex, boolean openAnswer) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HOMEWORK_ID, homeworkId);
        bundle.putString(EXTRA_STU_ID, stuId);
        bundle.putInt(EXTRA_QUE_INDEX, queIndex);
        bundle.putBoolean(EXTRA_IS_TEACHER, false);
        bundle.putBoolean(EXTRA_OPEN_ANSWER,openAnswer);
        PersonalizedInteractionExerciseAnswerDetailFragment personalizedExerciseAnswerDetailFragment = new PersonalizedInteractionExerciseAnswerDetailFragment();
        personalizedExerciseAnswerDetailFragment.setArguments(bundle);
        return personalizedExerciseAnswerDetailFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // The work type is set before the arguments are read and is the same for every instance;
        // it goes into both URLs and error reports.
        workType = CommonAppConst.WorkType.PERSONALIZED_EXERCISE_HOME_WORK_INTERACTIVE;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHomeworkId = bundle.getString(EXTRA_HOMEWORK_ID);
            mStuId = bundle.getString(EXTRA_STU_ID);
            // A missing index falls back to 0, which makes upIndex 1 in initView.
            mQueIndex = bundle.getInt(EXTRA_QUE_INDEX, 0);
            isTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
            openAnswer = bundle.getBoolean(EXTRA_OPEN_ANSWER);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebViewEx.getSettings().setDomStorageEnabled(true);
        // Must follow super.initWebView so mWebViewEx exists before DOM storage is set and the
        // bridge is added.
        mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
    }

    @Override
    public void initView() {
        super.initView();
        if (isTeacher) {
            // upIndex is the 1-based form of the index: queIndex 2 gives
            // "index=2&upIndex=3&subIndex=-1". Values are concatenated unencoded, so a null ID
            // shows as "null".
            loadUrl(H5Domain.getDomain1() + URL_SUFFIX_TEACHER + "?studentId=" + mStuId + "&workId=" + mHomeworkId + "&index=" + mQueIndex + "&upIndex="+(mQueIndex+1)+ "&subIndex=-1&workType=" + workType + "&showWeikeResource=true");
        } else {
            if (openAnswer) {
                // Same query as the teacher branch; only the role decides between the two
                // constants, which hold the same path.
                loadUrl(H5Domain.getDomain1() + URL_SUFFIX_STUDENT + "?studentId=" + mStuId + "&workId=" + mHomeworkId + "&index=" + mQueIndex + "&upIndex="+(mQueIndex+1)+ "&subIndex=-1&workType=" + workType + "&showWeikeResource=true");
            }else {
                // Uses Uri.Builder so each query value is encoded, unlike the concatenated URLs
                // above.
                Uri.Builder builder = Uri.parse(H5Domain.getDomain1()).buildUpon();
                // appendEncodedPath adds the suffix as it is, without encoding it again.
                builder.appendEncodedPath(URL_SUFFIX_UNOPEN_ANSWER);
                builder.appendQueryParameter("studentId",mStuId);
                builder.appendQueryParameter("workId", mHomeworkId);
                builder.appendQueryParameter("index", String.valueOf(mQueIndex));
                builder.appendQueryParameter("upIndex",String.valueOf(mQueIndex+1));
                builder.appendQueryParameter("subIndex", "-1");
                builder.appendQueryParameter("workType", String.valueOf(workType));
                builder.appendQueryParameter("isViewReport", "true");
                // Sends "true" or "false" for vertical orientation; requireNonNull throws if the
                // fragment is not attached to an activity.
                builder.appendQueryParameter("orientation", String.valueOf(CommonUtils.isScreenOrientationVertical(Objects.requireNonNull(getActivity()))));
                MyLogUtil.i(TAG, "url:" + builder.toString());
                loadUrl(builder.toString());
            }
        }
    }

    /**
     * Called by page JavaScript on a WebView background thread, so listener callbacks arrive off
     * the UI thread.
     */
    class JsNative {
        @JavascriptInterface
        public void getCurrentQueId(String queId) {
            MyLogUtil.d("数据回来了" + queId);
            if (mQueIdReturn != null) {
                mQueIdReturn.returnId(queId);
            }
        }

        @JavascriptInterface
        public void uploadErrorQuestion(String questionJson) {
            if (TextUtils.isEmpty(questionJson)) return;

            try {
                JSONObject jsonObj = new JSONObject(questionJson);

                String questionId = jsonObj.getString("questionId");
                if (TextUtils.isEmpty(questionId)) return;

                if (mQueIdReturn != null) {
                    mQueIdReturn.startFeedBackView(mHomeworkId, questionId, workType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void h5WatchWeike(String json) {
            // Expects JSON with "queId"; a missing key throws JSONException, which is printed and
            // then ignored.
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
     * Hosts must implement all three callbacks, including the error-feedback one that the
     * non-interactive fragment lacks.
     */
    public interface QueIdReturn {
        void returnId(String queId);

        void showMicroCourse(String queId);

        void startFeedBackView(String homeworkId,String questionId,int workType);
    }

    /**
     * Left null until setQueIdReturn is called; until then every bridge call is ignored.
     */
    private QueIdReturn mQueIdReturn;

    public void setQueIdReturn(QueIdReturn queIdReturn) {
        mQueIdReturn = queIdReturn;
    }
}
