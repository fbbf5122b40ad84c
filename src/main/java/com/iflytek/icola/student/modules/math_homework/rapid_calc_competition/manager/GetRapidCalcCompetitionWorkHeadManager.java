/*
 * Static gateway for the work head request: getWorkHeadDetail extracts the request's params and
 * passes them to a Retrofit service proxy, returning an Observable of Result.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service.GetRapidCalcCompetitionWorkHeadService;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.GetRapidCalcCompetitionWorkHeadResquest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.GetRapidCalcCompetitionWorkHeadResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetRapidCalcCompetitionWorkHeadManager {
    /**
     * Throwing here stops instantiation even through reflection, so the class is used only through
     * its static members.
     */
    private GetRapidCalcCompetitionWorkHeadManager(){
        throw new RuntimeException("you cannot new GetRapidCalcCompetitionWorkHeadManager!");
    }

    /**
     * Created on first use from the shared Retrofit instance and reused afterwards.
     */
    private static GetRapidCalcCompetitionWorkHeadService mGetRapidCalcCompetitionWorkHeadService;
    private static GetRapidCalcCompetitionWorkHeadService getGetRapidCalcCompetitionWorkHeadService(){
        if(mGetRapidCalcCompetitionWorkHeadService == null){
            mGetRapidCalcCompetitionWorkHeadService = RetrofitUtils.getRetrofit().create(GetRapidCalcCompetitionWorkHeadService.class);

        }
        return mGetRapidCalcCompetitionWorkHeadService;
    }

    /**
     * data must be non-null because getParams is called on it directly; no request is sent here,
     * only when the returned Observable is subscribed.
     */
    public static Observable<Result<GetRapidCalcCompetitionWorkHeadResponse>> getWorkHeadDetail(GetRapidCalcCompetitionWorkHeadResquest data){
        return getGetRapidCalcCompetitionWorkHeadService().getWorkHeadDetail(data.getParams());
    }
}
