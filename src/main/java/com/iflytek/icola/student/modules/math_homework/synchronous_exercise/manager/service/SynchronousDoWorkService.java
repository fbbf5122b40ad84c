/*
 * Retrofit interface for the do-work call: each map entry is sent as a URL-encoded form field in a
 * POST to the doWork path under stuHomework, and the reply arrives wrapped in an RxJava Result.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service;

import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SynchronousDoWorkService {
    /**
     * 同步练习做卷
     *
     * @param params 接口全参数
     */
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<SynchronousDoWorkResponse>> getDoWork(@FieldMap Map<String, String> params);
}
