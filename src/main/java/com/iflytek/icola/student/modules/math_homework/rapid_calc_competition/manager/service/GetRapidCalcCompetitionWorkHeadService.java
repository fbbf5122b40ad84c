/*
 * Declares a Retrofit endpoint that posts form fields to stuHomework/getStuClassStat and emits the
 * class header response wrapped in a Result.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetRapidCalcCompetitionWorkHeadService {
    /**
     * Because of the Result wrapper, HTTP and network failures arrive as emitted values rather
     * than as stream errors.
     */
    @POST("stuHomework/getStuClassStat")
    @FormUrlEncoded
    Observable<Result<GetRapidCalcCompetitionWorkHeadResponse>> getWorkHeadDetail(@FieldMap Map<String, String> map);
}
