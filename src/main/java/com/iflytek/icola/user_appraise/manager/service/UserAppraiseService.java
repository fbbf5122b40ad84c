/*
 * Retrofit definition of the appraisal call: a form-encoded POST to ncet/evaluateApp whose fields
 * come from the given map, wrapped in a Result so HTTP failures arrive as values.
 */
package com.iflytek.icola.user_appraise.manager.service;

import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserAppraiseService {

    /**
     * 获取用户评价
     */
    @FormUrlEncoded
    @POST("ncet/evaluateApp")
    Observable<Result<UserAppraiseResponse>> getAppEval(@FieldMap Map<String, String> params);
}
