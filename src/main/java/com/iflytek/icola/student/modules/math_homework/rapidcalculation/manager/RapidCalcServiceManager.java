/*
 * Static holder that lazily creates a RapidCalcService proxy and forwards both report calls to it.
 * Both methods take the same RapidCalcDetailRequest, so a caller can build one request and fire
 * the header and detail calls side by side, as the detail presenter does.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service.RapidCalcService;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.RapidCalcDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcReportHeadResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcServiceManager {

    /**
     * Throws so no instance can be created; the class is only a static facade.
     */
    private RapidCalcServiceManager() {
        throw new RuntimeException("you cannot new RapidCalcServiceManager!");
    }

    private static RapidCalcService rapidCalcService;

    /**
     * Built on first use from the shared Retrofit instance and then reused by both calls.
     */
    private static RapidCalcService getRapidCalcService() {
        if (rapidCalcService == null) {
            rapidCalcService = RetrofitUtils
                    .getRetrofit()
                    .create(RapidCalcService.class);
        }
        return rapidCalcService;
    }

    /**
     *
     * 获取作业详情
     */
    public static Observable<Result<RapidCalcDetailResponse>> getStuHomeWorkDetail(RapidCalcDetailRequest request) {
        return getRapidCalcService().getStuHomeWorkDetail(request.getParams());
    }

    /**
     *
     * 获取报告头部内容
     */
    public static Observable<Result<RapidCalcReportHeadResponse>> getHomeworkReportHead(RapidCalcDetailRequest request) {
        // Sends the same params as the detail call, but to the class-statistics endpoint.
        return getRapidCalcService().getHomeworkReportHead(request.getParams());
    }
}
