/*
 * Declares a Retrofit endpoint that posts the revised work as form fields to
 * stuHomework/submitReviseWork and emits the submit result wrapped in a Result.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SubmitRapidCalcCompetitionWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubmitRapidCalcCompetitionReviseWorkService {
    /**
     * The caller supplies every field in the map, and nothing here adds fields beyond what
     * Retrofit's form encoding produces.
     */
    @POST("stuHomework/submitReviseWork")
    @FormUrlEncoded
    Observable<Result<SubmitRapidCalcCompetitionWorkResponse>> submitReviseWork(@FieldMap Map<String, String> map);
}
