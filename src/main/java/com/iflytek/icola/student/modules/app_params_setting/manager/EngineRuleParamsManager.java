/*
 * Static gateway for the two engine-parameter calls: each method takes its request's params and
 * passes them to a Retrofit-built EngineRuleParamsService, returning the service's Observable of
 * Result unchanged. The service is created on first use and cached in a static field shared by
 * both methods.
 */
package com.iflytek.icola.student.modules.app_params_setting.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.app_params_setting.manager.service.EngineRuleParamsService;
import com.iflytek.icola.student.modules.app_params_setting.request.GetConfigureEngineRequest;
import com.iflytek.icola.student.modules.app_params_setting.request.GetEngineRuleRequest;
import com.iflytek.icola.student.modules.app_params_setting.response.GetConfigureEngineResponse;
import com.iflytek.icola.student.modules.app_params_setting.response.GetEngineRuleResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class EngineRuleParamsManager {
    private static EngineRuleParamsService mEngineRuleParamsService;

    /**
     * Throwing here means the class is only used through its static methods.
     */
    private EngineRuleParamsManager() {
        throw new RuntimeException("you cannot new EngineRuleParamsManager!");
    }

    private static EngineRuleParamsService getEngineRuleParamsService() {
        // Built once from the shared Retrofit instance in RetrofitUtils, then reused by both
        // request methods.
        if (mEngineRuleParamsService == null) {
            mEngineRuleParamsService = RetrofitUtils.getRetrofit().create(EngineRuleParamsService.class);
        }
        return mEngineRuleParamsService;
    }

    public static Observable<Result<GetEngineRuleResponse>> getEngineRule(GetEngineRuleRequest request) {
        return getEngineRuleParamsService().getEngineRule(request.getParams());
    }

    public static Observable<Result<GetConfigureEngineResponse>> getConfigureEngine(GetConfigureEngineRequest request) {
        return getEngineRuleParamsService().getConfigureEngine(request.getParams());
    }
}
