/*
 * Retrofit interface for stuHomework/getUnitWorks: map entries become URL-encoded form fields of a
 * POST, and a null map, key or value makes Retrofit reject the call.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.student.modules.speech_homework.vo.response.UnitWorksVoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetUnitWorksService {
    @FormUrlEncoded
    @POST("stuHomework/getUnitWorks")
    Observable<Result<UnitWorksVoResponse>> getUnitWorks(@FieldMap Map<String, String> map);
}
