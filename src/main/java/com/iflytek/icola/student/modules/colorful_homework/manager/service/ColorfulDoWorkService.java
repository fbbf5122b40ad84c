/*
 * Retrofit interface with one call. It posts the doWork fields form-encoded and emits the reply
 * wrapped in a Result, so HTTP and network failures arrive inside it.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager.service;

import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ColorfulDoWorkService {

    //dowork请求
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<ColorfulDoWorkResponse>> getDoWork(@FieldMap Map<String, String> data);
}
