/*
 * Retrofit interface for the four form-encoded POST endpoints of the personalized exercise
 * feature: fetch a practice, submit it, submit a revision and fetch the report detail. Each method
 * sends every entry of the given map as a URL-encoded form field. The reply is wrapped in Result,
 * so HTTP and network failures arrive as Result values rather than as stream errors.
 */
package com.iflytek.icola.student.modules.personalized_exercise.manager.service;

import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PersonalizedExerciseWorkService {
    /**
     * 获取个性化练习
     *
     * @return 拉取个性化练习
     */
    @FormUrlEncoded
    @POST("personalWork/doWork")
    Observable<Result<PersonalizedExerciseWorkResponse>> getPersonalizedExercise(@FieldMap Map<String, String> request);

    /**
     * 提交个性化练习
     *
     * @return 提交个性化练习
     */
    @FormUrlEncoded
    @POST("personalWork/submitWork")
    Observable<Result<PersonalizedExerciseSubmitResponse>> getPersonalizedExerciseSubmitWork(@FieldMap Map<String, String> request);

    /**
     * 提交个性化订正练习
     *
     * @return 提交个性化订正练习
     */
    @FormUrlEncoded
    @POST("personalWork/submitReviseWork")
    Observable<Result<PersonalizedExerciseSubmitResponse>> getPersonalizedExerciseSubmitReviseWork(@FieldMap Map<String, String> request);

    /**
     * 获取个性化练习成绩报告详情
     *
     * @return 获取个性化练习成绩报告详情
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<PersonalizedExerciseWorkReportDetailResponse>> getPersonalizedExerciseWorkReportDetail(@FieldMap Map<String, String> request);
}
