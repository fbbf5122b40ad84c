/*
 * Retrofit declaration of the four homework endpoints. Each method sends a form-encoded POST whose
 * fields come straight from the given map. Paths resolve against the base URL of the Retrofit
 * instance that creates the proxy. Each method yields an Observable of Result, so callers receive
 * the raw response or the network error as data.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager.service;

import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChinesSynchronousExerciseWorkService
{
    @POST("stuHomework/doWork")
    @FormUrlEncoded
    Observable<Result<ChinesSynchronousExerciseWorkResponse>> getChinesSynchronousExercise(@FieldMap Map<String, String> params);

    @POST("stuHomework/submitWork")
    @FormUrlEncoded
    Observable<Result<ChinesSynchronousExerciseSubmitResponse>> getChinesSynchronousExerciseSubmitWork(@FieldMap Map<String, String> params);

    /**
     * Same response type as plain submission; only the path differs, so a revision reply is parsed
     * like a first submission reply.
     */
    @POST("stuHomework/submitReviseWork")
    @FormUrlEncoded
    Observable<Result<ChinesSynchronousExerciseSubmitResponse>> getChinesSynchronousExerciseSubmitReviseWork(@FieldMap Map<String, String> params);

    @POST("stuHomework/getWorkDetail")
    @FormUrlEncoded
    Observable<Result<ChinesSynchronousExerciseWorkReportDetailResponse>> getChinesSynchronousExerciseWorkReportDetail(@FieldMap Map<String, String> params);

}
