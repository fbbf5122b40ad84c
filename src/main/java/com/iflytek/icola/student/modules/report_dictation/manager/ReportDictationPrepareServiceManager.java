/*
 * Exposes each dictation endpoint as a static method that turns a request object's parameter map
 * into a call on one shared Retrofit service proxy. Each method returns the adapter's Observable
 * of Result, so the HTTP call runs when it is subscribed. Failures also arrive inside the Result,
 * not as an Observable error. The class cannot be instantiated.
 */
package com.iflytek.icola.student.modules.report_dictation.manager;

import com.iflytek.icola.colorful_homework.model.request.BatchViewStuWorkRequest;
import com.iflytek.icola.colorful_homework.model.request.LookWorkRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.report_dictation.manager.service.ReportDictationPrepareWorkService;
import com.iflytek.icola.student.modules.report_dictation.vo.request.ReportDictationPrepareRequest;
import com.iflytek.icola.student.modules.report_dictation.vo.request.ReportDictationSubmitRequest;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ReportDictationPrepareServiceManager {

    /**
     * Built on first use and then reused by every static method below.
     */
    private static ReportDictationPrepareWorkService mReportDictationPrepareWorkService;

    // 禁止实例化
    private ReportDictationPrepareServiceManager() {
        // Throws even when called through reflection, so the class is only used through its static
        // methods.
        throw new RuntimeException("you cannot new PersonalizedExerciseServiceManager!");
    }

    /**
     * Creates the proxy from RetrofitUtils.getRetrofit() on the first call only; later calls
     * return the same instance.
     */
    private static ReportDictationPrepareWorkService getReportDictationPrepareWorkService() {
        if (mReportDictationPrepareWorkService == null) {
            mReportDictationPrepareWorkService = RetrofitUtils.getRetrofit().create(ReportDictationPrepareWorkService.class);
        }
        return mReportDictationPrepareWorkService;
    }

    /**
     * 获取默写详情
     */
    public static Observable<Result<ReportDictationPrepareResponse>> getReportDictationPrepareWork(ReportDictationPrepareRequest request) {
        // getParams() supplies the key/value map that the service sends as form-encoded POST
        // fields.
        return getReportDictationPrepareWorkService().getReportDictationPrepareWork(request.getParams());
    }

    /**
     * 提交默写
     */
    public static Observable<Result<ReportDictationSubmitResponse>> submitReportDictationWork(ReportDictationSubmitRequest request) {
        return getReportDictationPrepareWorkService().submitReportDictationWork(request.getParams());
    }

    /**
     * 获取学生提交列表
     */
    public static Observable<Result<LookWorkResponse>> getStudentSubmitNames(LookWorkRequest request) {
        // Posts to the lookWork endpoint, not a dictation one, but goes through the same shared
        // proxy.
        return getReportDictationPrepareWorkService().iGetStudentSubmitNames(request.getParams());
    }

    /**
     * 获取每一个学生的答案
     */
    public static Observable<Result<BatchViewStuWorkResponse>> getStudentAnswerDetail(BatchViewStuWorkRequest request) {
        return getReportDictationPrepareWorkService().iGetStudentsAnswerDetail(request.getParams());
    }

    /**
     * 获取默写班级统计
     */
    public static Observable<Result<StuGetClassStatModel>> stuGetClassStat(BaseRequest request) {
        // Accepts any BaseRequest, since only its parameter map is used.
        return getReportDictationPrepareWorkService().stuGetClassStat(request.getParams());
    }

}
