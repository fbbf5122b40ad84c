/*
 * Maps getWorkBooks onto a form-encoded POST to stuHomework/getWorkBooks, sending each map entry
 * as one field and wrapping the parsed WorkBookResponse or the failure in a Result.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkBookResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetWorkBooksService {
    @FormUrlEncoded
    @POST("stuHomework/getWorkBooks")
    Observable<Result<WorkBookResponse>> getWorkBooks(@FieldMap Map<String, String> map);
}
