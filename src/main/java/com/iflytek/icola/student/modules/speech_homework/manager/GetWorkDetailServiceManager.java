/*
 * Wraps the getWorkDetail endpoint for two callers: one reads the reply as speech homework work
 * detail, the other as a rapid calculation competition answer report. Both share one lazily
 * created service proxy and send the request's params as form fields, so the only difference is
 * how Retrofit parses the same reply.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetWorkDetailService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkDetailServiceManager {
    private static GetWorkDetailService mGetWorkDetailService;

    private GetWorkDetailServiceManager() {
        throw new RuntimeException("you cannot new GetWorkDetailServiceManager!");
    }

    /**
     * Built once on first call, then returned for both public methods.
     */
    private static GetWorkDetailService getWorkDetailService() {
        if (mGetWorkDetailService == null) {
            mGetWorkDetailService = RetrofitUtils.getRetrofit().create(GetWorkDetailService.class);
        }
        return mGetWorkDetailService;
    }

    public static Observable<Result<WorkDetailResponse>> gettWorkDetail(GetWorkDetailRequest request) {
        return getWorkDetailService().getWorkDetail(request.getParams());
    }

    /**
     * Uses the same request type and endpoint as gettWorkDetail; only the response type differs.
     */
    public static Observable<Result<RapidCalcCompetitionReportAnswerDetailResponse>> getRapidCalcCompetitionReportAnswerDetail(GetWorkDetailRequest request) {
        return getWorkDetailService().getRapidCalcCompetitionReportAnswerDetail(request.getParams());
    }
}
