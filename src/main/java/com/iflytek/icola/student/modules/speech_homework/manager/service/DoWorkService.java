/*
 * Retrofit interface that posts the given map as URL-encoded form fields to stuHomework/doWork,
 * relative to the Retrofit base URL, and parses the reply as a speech card response.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DoWorkService {
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<EnglishSpeechCardInfoResponse>> getDoWork(@FieldMap Map<String, String> map);
}
