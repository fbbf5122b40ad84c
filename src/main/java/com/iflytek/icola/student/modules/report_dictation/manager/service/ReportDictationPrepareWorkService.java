/*
 * Declares the Retrofit POST endpoints behind the service manager. Each sends a form-encoded body
 * built from the given map and wraps the typed response in the RxJava2 adapter's Result, so HTTP
 * and network failures come back as values.
 */
package com.iflytek.icola.student.modules.report_dictation.manager.service;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportDictationPrepareWorkService {
    /**
     * FormUrlEncoded is required for FieldMap; each map entry becomes one form field, and paths
     * resolve against the Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("dictation/doWork")
    Observable<Result<ReportDictationPrepareResponse>> getReportDictationPrepareWork(
            @FieldMap Map<String, String> paramsMap);
    @FormUrlEncoded
    @POST("dictation/submitWork")
    Observable<Result<ReportDictationSubmitResponse>> submitReportDictationWork(
            @FieldMap Map<String, String> paramsMap);
    /**
     * The only endpoint here outside the dictation path; its LookWorkResponse type comes from the
     * colorful_homework module.
     */
    @FormUrlEncoded
    @POST("TeaHomeWork/lookWork")
    Observable<Result<LookWorkResponse>> iGetStudentSubmitNames(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("dictation/batchDictateWork")
    Observable<Result<BatchViewStuWorkResponse>> iGetStudentsAnswerDetail(@FieldMap Map<String, String> paramsMap);

    /**
     * Fetches class statistics into StuGetClassStatModel, a model of this module.
     */
    @FormUrlEncoded
    @POST("dictation/stuGetClassStat")
    Observable<Result<StuGetClassStatModel>> stuGetClassStat(@FieldMap Map<String, String> paramsMap);
}
