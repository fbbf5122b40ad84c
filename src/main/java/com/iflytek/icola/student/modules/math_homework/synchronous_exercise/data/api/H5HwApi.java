/*
 * Sends the student's homework requests to the server: fetching a work, submitting answers,
 * reading class statistics and reading a report. Each public method takes its endpoint from the
 * lazily created H5HwService, choosing it by the isSync and isRevise flags. It builds the form
 * fields from an anonymous BaseRequest whose private fields hold the values, turned into a map by
 * getParams(). The first three methods hand the call to NetWorks.simpleSendRequest with the
 * caller's INetOut and return the Disposable, which the caller disposes to stop the request.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.api;

import com.iflytek.icola.h5hw.data.bean.H5HwStats;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.service.H5HwService;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.H5HwReportResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.H5HwReportPresenterRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

public class H5HwApi {
    /**
     * Shared by every method and set on the first getService call, then reused.
     */
    private static H5HwService mService;

    /**
     * Builds the Retrofit proxy from RetrofitUtils' Retrofit only when none exists yet.
     */
    private static H5HwService getService() {
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(H5HwService.class);
        }
        return mService;
    }

    /**
     * isSync true posts to the interactive endpoint with the work id and the current student's id;
     * false posts to the personal-work endpoint with the work id only. The two branches spell the
     * field differently (workid and workId), so keep each spelling as it stands.
     */
    public static Disposable doH5Work(String hwId, boolean isSync, INetOut<H5HwWork> out) {
        if (isSync) {
            return NetWorks.simpleSendRequest(getService().doSyncWork(new BaseRequest() {
                private String workid = hwId; //作业id
                private String studentid = StudentModuleManager.getInstance().getCurrentUserId();//学生id
            }.getParams()), out);
        } else {
            return NetWorks.simpleSendRequest(getService().doIndividualWork(new BaseRequest() {
                private String workId = hwId; //作业id
            }.getParams()), out);
        }
    }

    /**
     * Picks one of four endpoints: sync or individual, each as first submission or revision. Both
     * sync branches share one request carrying the whole submit JSON as text.
     */
    public static Disposable submitWork(String eWorkId, JSONObject eSubmitJson, boolean isRevise, boolean isSync, INetOut<H5HwStatusChangeEvent> out) {
        if (isSync) {
            BaseRequest request = new BaseRequest() {
                private String workid = eWorkId; //作业id
                private String studentid = StudentModuleManager.getInstance().getCurrentUserId();
                private String submitjson = eSubmitJson.toString();//提交答案json
            };
            if (isRevise) {
                return NetWorks.simpleSendRequest(getService().submitSyncReviseWork(request.getParams()), out);
            } else {
                return NetWorks.simpleSendRequest(getService().submitSyncWork(request.getParams()), out);
            }
        } else {
            if (isRevise) {
                return NetWorks.simpleSendRequest(getService().submitIndividualReviseWork(new BaseRequest() {
                    private String workId = eWorkId; //作业id
                    // The individual revision sends only the "ques" array rather than the whole
                    // JSON, so eSubmitJson must contain that key: optJSONArray returns null when
                    // it is missing.
                    private String queJson = eSubmitJson.optJSONArray("ques").toString();//提交答案json
                }.getParams()), out);
            } else {
                return NetWorks.simpleSendRequest(getService().submitIndividualWork(new BaseRequest() {
                    private String workId = eWorkId; //作业id
                    private String submitJson = eSubmitJson.toString();//提交答案json
                }.getParams()), out);
            }
        }
    }

    /**
     * The caller builds the request, so the caller decides which fields the statistics call sends.
     */
    public static Disposable getStuClassStat(BaseRequest request, INetOut<H5HwStats> out) {
        return NetWorks.simpleSendRequest(getService().getStuClassStat(request.getParams()), out);
    }

    /**
     * Returns the Observable without subscribing, so nothing is sent until the caller subscribes
     * and reads the Result itself.
     */
    public static Observable<Result<H5HwReportResponse>> getWorkDetail2(H5HwReportPresenterRequest request) {
        return getService().getWorkDetail(request.getParams());
    }
}
