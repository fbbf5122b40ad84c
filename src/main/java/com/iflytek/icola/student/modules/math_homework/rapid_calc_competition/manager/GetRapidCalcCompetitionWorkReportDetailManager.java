/*
 * Static gateway for the work report detail request: the public method extracts the request's
 * params and passes them to a lazily created Retrofit service proxy. The result is an Observable
 * of Result, in which Result wraps either the HTTP response or the error thrown while making the
 * call.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service.GetRapidCalcCompetitionWorkDetailService;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.GetRapidCalcCompetitionWorkReportDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkReportDetailResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetRapidCalcCompetitionWorkReportDetailManager {
    /**
     * The constructor throws, so the class exposes only static members and cannot be instantiated
     * even through reflection.
     */
    private GetRapidCalcCompetitionWorkReportDetailManager(){
        throw new RuntimeException("you cannot new GetRapidCalcCompetitionWorkReportDetailManager!");
    }
    private static GetRapidCalcCompetitionWorkDetailService mGetRapidCalcCompetitionWorkDetailService;
    /**
     * Creates the proxy from RetrofitUtils' Retrofit on the first call; later calls return the
     * cached one.
     */
    private static GetRapidCalcCompetitionWorkDetailService getGetRapidCalcCompetitionWorkDetailService(){
        if(mGetRapidCalcCompetitionWorkDetailService == null){
            mGetRapidCalcCompetitionWorkDetailService = RetrofitUtils.getRetrofit().create(GetRapidCalcCompetitionWorkDetailService.class);
        }
        return mGetRapidCalcCompetitionWorkDetailService;
    }
    /**
     * A null data throws at once; otherwise the call runs only once the Observable is subscribed.
     */
    public static Observable<Result<GetRapidCalcCompetitionWorkReportDetailResponse>> getRapidCalcCompetitionWorkDetail(GetRapidCalcCompetitionWorkReportDetailRequest data){
        return getGetRapidCalcCompetitionWorkDetailService().getRapidCalcCompetitionWorkReportDetail(data.getParams());
    }
}
