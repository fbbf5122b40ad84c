/*
 * Retrofit declaration of the form-encoded POST to stuHomework/getWorkBooks; each map entry is
 * sent as a form field, and the reply is parsed as GetChineseWorkBooksResponse inside a Result.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager.service;

import com.iflytek.icola.student.modules.chinese_homework.model.response.GetChineseWorkBooksResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetChineseWorkBooksService {
    @FormUrlEncoded
    @POST("stuHomework/getWorkBooks")
    Observable<Result<GetChineseWorkBooksResponse>> getWorkBooks(@FieldMap Map<String, String> params);
}
