/*
 * Retrofit declaration of the form-encoded POST to stuHomework/getUnitWorks; the map entries
 * become form fields, and the reply is parsed as ChineseUnitWorksResponse inside a Result.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager.service;

import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseUnitWorksResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetChineseUnitWorksService {
    @FormUrlEncoded
    @POST("stuHomework/getUnitWorks")
    Observable<Result<ChineseUnitWorksResponse>> getUnitWorks(@FieldMap Map<String, String> params);
}
