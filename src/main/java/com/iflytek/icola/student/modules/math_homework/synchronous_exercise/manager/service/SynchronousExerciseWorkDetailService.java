/*
 * Retrofit interface for the report-detail call: the map's entries are posted as URL-encoded form
 * fields to the getWorkDetail path under stuHomework, and the reply is parsed into
 * SynchronousExerciseWorkReportDetailResponse inside an RxJava Result.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service;

import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkReportDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SynchronousExerciseWorkDetailService {
    /**
     * 获取作业详情
     *
     * @param params 接口全参数
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<SynchronousExerciseWorkReportDetailResponse>> getRapidCalcCompetitionWorkReportDetail(@FieldMap Map<String, String> params);
}
