/*
 * Declares a second mapping onto stuHomework/doWork with the same path and form encoding as
 * DoWorkService. The only difference is that Retrofit converts the reply into an intensive
 * training work response.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EnIntensiveTrainingDoWorkService {
    @FormUrlEncoded
    @POST("stuHomework/doWork")
    Observable<Result<EnglishIntensiveTrainingWorkResponse>> getEnglishIntensiveTrainingWork(@FieldMap Map<String, String> map);
}
