/*
 * Declares two Retrofit form-POST endpoints, one for doing the work and one for revising it, which
 * take the same field map and return the same response type.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service;

import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RapidCalcCompetitionService {
    @POST("stuHomework/doWork")
    @FormUrlEncoded
    Observable<Result<RapidCalcCompetitionWorkResponse>> getDoWork(@FieldMap Map<String, String> map);

    /**
     * This endpoint shares its response type with getDoWork, which lets
     * RapidCalcCompetitionPresenter route both results through one view callback.
     */
    @POST("stuHomework/doReviseWork")
    @FormUrlEncoded
    Observable<Result<RapidCalcCompetitionWorkResponse>> getReviseWork(@FieldMap Map<String, String> map);
}
