/*
 * Retrofit interface with two methods that post the same form fields to stuHomework/getWorkDetail.
 * Each method has Retrofit convert the reply into a different response type.
 */
package com.iflytek.icola.student.modules.speech_homework.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetWorkDetailService {
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<RapidCalcCompetitionReportAnswerDetailResponse>> getRapidCalcCompetitionReportAnswerDetail(@FieldMap Map<String, String> map);

    /**
     * Sends the same POST as the method above; only the type the reply is converted into differs.
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<WorkDetailResponse>> getWorkDetail(@FieldMap Map<String, String> map);
}
