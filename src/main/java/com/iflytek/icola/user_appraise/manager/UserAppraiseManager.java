/*
 * Static entry point that turns a UserAppraiseRequest into the Retrofit call for the appraisal
 * endpoint. It returns an Observable that does nothing until a caller subscribes.
 */
package com.iflytek.icola.user_appraise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.user_appraise.manager.service.UserAppraiseService;
import com.iflytek.icola.user_appraise.model.UserAppraiseResponse;
import com.iflytek.icola.user_appraise.model.request.UserAppraiseRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class UserAppraiseManager {
    private static final String TAG = UserAppraiseManager.class.getName();
    /**
     * Throwing here keeps the class purely static, so even reflection cannot create a usable
     * instance.
     */
    private UserAppraiseManager() {
        throw new RuntimeException("you cannot new UserAppraiseManager!");
    }

    private static UserAppraiseService getUserAppraiseService() {
        // The service is fetched by this class's name as its tag on each call.
        return RetrofitUtils.getServices(TAG, UserAppraiseService.class);
    }

    public static Observable<Result<UserAppraiseResponse>> getAppEval(UserAppraiseRequest request) {
        return getUserAppraiseService().getAppEval(request.getParams());
    }
}
