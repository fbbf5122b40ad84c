/*
 * Declares a Retrofit endpoint that posts form fields to stuHomework/getWorkDetail and emits the
 * parsed work report detail wrapped in a Result.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkReportDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetRapidCalcCompetitionWorkDetailService {
    /**
     * Each map entry is sent as one form field, and the path is resolved against the base URL of
     * the Retrofit instance that builds this interface.
     */
    @POST("stuHomework/getWorkDetail")
    @FormUrlEncoded
    Observable<Result<GetRapidCalcCompetitionWorkReportDetailResponse>> getRapidCalcCompetitionWorkReportDetail(@FieldMap Map<String, String> map);
}
