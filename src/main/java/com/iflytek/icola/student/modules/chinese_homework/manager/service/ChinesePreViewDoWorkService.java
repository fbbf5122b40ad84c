/*
 * Retrofit declaration of the form-encoded POST to stuHomework/doWork, where each map entry
 * becomes one form field and the reply is parsed as ChineseSpeechCardInfoResponse.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager.service;

import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChinesePreViewDoWorkService {
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<ChineseSpeechCardInfoResponse>> getDoWork(@FieldMap Map<String, String> params);
}
