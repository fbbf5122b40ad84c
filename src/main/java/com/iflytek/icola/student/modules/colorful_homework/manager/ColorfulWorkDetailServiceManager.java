/*
 * Sends the work-detail request for colorful homework through a ColorfulWorkDetailService proxy.
 * The proxy is built lazily from the shared Retrofit instance and cached statically. getWorkDetail
 * reuses GetWorkDetailRequest from the speech homework module and posts its getParams map
 * form-encoded.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.colorful_homework.manager.service.ColorfulWorkDetailService;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * @Description 用于请求加载一项作业的详情的service
 */
public class ColorfulWorkDetailServiceManager {

    /**
     * Any instantiation, including by reflection, throws a RuntimeException.
     */
    private ColorfulWorkDetailServiceManager() {
        throw new RuntimeException("you cannot new ColorfulWorkDetailServiceManager!");
    }

    private static ColorfulWorkDetailService mColorfulWorkDetailService;

    private static ColorfulWorkDetailService getColorfulWorkDetailService() {
        if (mColorfulWorkDetailService == null) {
            mColorfulWorkDetailService = RetrofitUtils.getRetrofit().create(ColorfulWorkDetailService.class);
        }
        return mColorfulWorkDetailService;
    }

    /**
     * A failed call is reported inside the emitted Result rather than through onError, so
     * subscribers must check the Result for an error.
     */
    public static Observable<Result<ColorfulWorkDetailResponse>> getWorkDetail(GetWorkDetailRequest request) {
        return getColorfulWorkDetailService().getWorkDetail(request.getParams());
    }
}
