/*
 * Static facade over HomeWorkService. It creates the service proxy from the shared Retrofit
 * instance on first use, then forwards each request's params map to the matching endpoint. Callers
 * get an Observable that is not yet subscribed and must subscribe to send the call.
 */
package com.iflytek.icola.student.api_service.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.api_service.HomeWorkService;
import com.iflytek.icola.student.modules.class_circle.material.model.request.FeedbackStatusRequest;
import com.iflytek.icola.student.modules.class_circle.material.model.request.SetMasterLevelRequest;
import com.iflytek.icola.student.modules.class_circle.material.model.response.FeedbackStatusResponse;
import com.iflytek.icola.student.modules.class_circle.material.model.response.SetMasterLevelResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class HomeWorkServiceManager {

    /**
     * Cached proxy: it stays null until the first call, then is reused for the rest of the
     * process.
     */
    private static HomeWorkService sHomeWorkService;

    private HomeWorkServiceManager() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static HomeWorkService getHomeWorkService() {
        if (sHomeWorkService == null) {
            // Built from RetrofitUtils.getRetrofit() directly, so it uses that instance's base URL
            // and converters.
            sHomeWorkService = RetrofitUtils.getRetrofit().create(HomeWorkService.class);
        }

        return sHomeWorkService;
    }

    /**
     * 设置掌握度
     */
    public static Observable<Result<SetMasterLevelResponse>> setMasterLevel(SetMasterLevelRequest setMasterLevelRequest) {
        // Converts the request to its form map at call time, so changes made to the request after
        // this call do not affect what is sent.
        return getHomeWorkService().setMasterLevel(setMasterLevelRequest.getParams());
    }

    /**
     * 获取反馈状态
     */
    public static Observable<Result<FeedbackStatusResponse>> feedbackStatus(FeedbackStatusRequest feedbackStatusRequest) {
        return getHomeWorkService().feedbackStatus(feedbackStatusRequest.getParams());
    }
}
