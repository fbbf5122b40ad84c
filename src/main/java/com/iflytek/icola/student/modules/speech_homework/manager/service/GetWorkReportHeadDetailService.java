/*
 * Retrofit interface whose single method posts form fields to stuHomework/getStuClassStat and
 * converts the reply into a SpeechReportHeadInfoResponse wrapped in a Result.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetWorkReportHeadDetailService {
    @FormUrlEncoded
    @POST("stuHomework/getStuClassStat")
    Observable<Result<SpeechReportHeadInfoResponse>> gettWorkReportHeadDetail(@FieldMap Map<String, String> map);
}
