/*
 * Retrofit interface that posts form fields to stuHomework/getWorkCount; the returned Observable
 * emits one Result holding either the parsed count response or the error.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.student.modules.speech_homework.vo.response.GetWorkCountResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetWorkCountService {
    @FormUrlEncoded
    @POST("stuHomework/getWorkCount")
    Observable<Result<GetWorkCountResponse>> getWorkCount(@FieldMap Map<String, String> map);
}
