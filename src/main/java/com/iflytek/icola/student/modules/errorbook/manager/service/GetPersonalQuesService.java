/*
 * Retrofit interface posting the params map as form fields to wrongBook/getPersonalQues. Wrapping
 * in Result delivers network failures and HTTP error codes as values instead of onError.
 */
package com.iflytek.icola.student.modules.errorbook.manager.service;

import com.iflytek.icola.student.modules.errorbook.response.response.GetPersonalQuesResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetPersonalQuesService {
    @FormUrlEncoded
    @POST("wrongBook/getPersonalQues")
    Observable<Result<GetPersonalQuesResponse>> getPersonalQues(@FieldMap Map<String, String> params);
}
