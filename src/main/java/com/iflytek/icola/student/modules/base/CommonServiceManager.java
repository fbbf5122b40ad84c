/*
 * Static gateway to CommonService that returns raw Observables rather than taking callbacks. It
 * creates its own proxy on first use, turns each request object into its parameter map and returns
 * the Observable unsubscribed.
 */
package com.iflytek.icola.student.modules.base;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.base.vo.request.GetWorkBaseInfoRequest;
import com.iflytek.icola.student.modules.base.vo.request.ReceiveWorkBeansRequest;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class CommonServiceManager {



    /**
     * Kept apart from CommonApi's field, so each class builds and holds its own proxy of the same
     * interface.
     */
    private static CommonService sCommonService;


    private CommonServiceManager() {
        // Throwing stops instantiation; the class is used only through its static methods.
        throw new RuntimeException("you cannot new CommonServiceManager!");
    }

    private static CommonService getCommonService() {
        if (sCommonService == null) {
            sCommonService = RetrofitUtils.getRetrofit().create(CommonService.class);
        }
        return sCommonService;
    }


    /**
     * 领取今日作业豆子
     */
    public static Observable<Result<ReceiveWorkBeansRepsonse>> receiveWorkBeans(ReceiveWorkBeansRequest receiveWorkBeansRequest) {
        // The returned Observable sends nothing until subscribed, so the caller controls when the
        // request is made.
        return getCommonService().receiveWorkBeans(receiveWorkBeansRequest.getParams());
    }


    /**
     * Like receiveWorkBeans, only the request's parameter map is passed to the service.
     */
    public static Observable<Result<GetWorkBaseInfoResponse>> getWorkBaseInfo(GetWorkBaseInfoRequest request) {
        return getCommonService().getWorkBaseInfo(request.getParams());
    }
}
