/*
 * Declares two form-encoded POST endpoints: one for the latest evaluation rule and one for the
 * latest engine configuration. Each takes its form fields from a map and returns an Observable
 * that emits the response wrapped in a Retrofit Result.
 */
package com.iflytek.icola.student.modules.app_params_setting.manager.service;

import com.iflytek.icola.student.modules.app_params_setting.response.GetConfigureEngineResponse;
import com.iflytek.icola.student.modules.app_params_setting.response.GetEngineRuleResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EngineRuleParamsService {

    /**
     * 获取当前最新的评测规则
     */
    @FormUrlEncoded
    @POST("configure/getEngineRule")
    public Observable<Result<GetEngineRuleResponse>> getEngineRule(@FieldMap Map<String, String> map);

    /**
     * 获取当前最新的引擎配置
     */
    @FormUrlEncoded
    @POST("configure/getConfigureEngine")
    public Observable<Result<GetConfigureEngineResponse>> getConfigureEngine(@FieldMap Map<String, String> map);
}
