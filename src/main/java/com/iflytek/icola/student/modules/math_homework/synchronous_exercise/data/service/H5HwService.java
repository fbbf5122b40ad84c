/*
 * Declares the form-encoded POST endpoints that H5HwApi calls, each taking its fields from a
 * string map. Paths under stuHomework serve interactive works and paths under personalWork serve
 * personal works. Every response comes wrapped in Retrofit's Result, so HTTP and network failures
 * arrive as values instead of stream errors.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.service;

import com.iflytek.icola.h5hw.data.bean.H5HwStats;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.lib_base.net.core.EncryptedNetResult;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.H5HwReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Only doSyncWork's body is typed EncryptedNetResult, and getWorkDetail's body is
 * H5HwReportResponse itself with no AppNetResult wrapper. Callers must unwrap those two
 * differently from the rest.
 */
public interface H5HwService {
    /**
     * 互动式作业获取作业
     */
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<EncryptedNetResult<H5HwWork>>> doSyncWork(@FieldMap Map<String, String> params);

    /**
     * 个人自主作业获取作业
     */
    @FormUrlEncoded
    @POST("personalWork/doWork")
    Observable<Result<AppNetResult<H5HwWork>>> doIndividualWork(@FieldMap Map<String, String> params);


    /**
     * 互动式作业提交全部作业
     */
    @FormUrlEncoded
    @POST("stuHomework/submitWork")
    Observable<Result<AppNetResult<H5HwStatusChangeEvent>>> submitSyncWork(@FieldMap Map<String, String> params);


    /**
     * 个人作业提交全部作业
     */
    @FormUrlEncoded
    @POST("personalWork/submitWork")
    Observable<Result<AppNetResult<H5HwStatusChangeEvent>>> submitIndividualWork(@FieldMap Map<String, String> params);

    /**
     * 互动式作业提交二次作业
     */
    @FormUrlEncoded
    @POST("stuHomework/submitReviseWork")
    Observable<Result<AppNetResult<H5HwStatusChangeEvent>>> submitSyncReviseWork(@FieldMap Map<String, String> params);


    /**
     * 个人作业提交二次作业
     */
    @FormUrlEncoded
    @POST("personalWork/submitReviseWork")
    Observable<Result<AppNetResult<H5HwStatusChangeEvent>>> submitIndividualReviseWork(@FieldMap Map<String, String> params);

    /**
     * 互动式获得统计结果
     */
    @FormUrlEncoded
    @POST("stuHomework/getStuClassStat")
    Observable<Result<AppNetResult<H5HwStats>>> getStuClassStat(@FieldMap Map<String, String> params);

    //获取报告(新版)
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<H5HwReportResponse>> getWorkDetail(@FieldMap Map<String, String> params);
}
