/*
 * Retrofit interface for the class-statistics call: the given map is posted as URL-encoded form
 * fields to the getStuClassStat path under stuHomework, and the reply is parsed into
 * SynchronousExerciseWorkHeadResponse inside a Result.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service;

import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkHeadResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SynchronousExerciseWorkHeadService {
    /**
     * 获取学生班级统计
     *
     * @param params 接口全参数
     */
    @FormUrlEncoded
    @POST("stuHomework/getStuClassStat")
    Observable<Result<SynchronousExerciseWorkHeadResponse>> getWorkHeadDetail(@FieldMap Map<String, String> params);
}
