/*
 * Static gateway for two calls that share one request type and one response type. Both methods
 * pass the request's params to the same lazily created Retrofit service proxy and differ only in
 * which service method they invoke.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service.RapidCalcCompetitionService;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.RapidCalcCompetitionRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcCompetitionManager {
    /**
     * Throws to block instantiation, so only the static members are used.
     */
    private RapidCalcCompetitionManager(){
        throw new RuntimeException("you cannot new RapidCalcCompetitionManager!");
    }

    private static RapidCalcCompetitionService mRapidCalcCompetitionService;
    /**
     * Both public methods go through this getter, so the first of them to run creates the proxy
     * from the shared Retrofit instance.
     */
    private static RapidCalcCompetitionService getRapidCalcCompetitionService(){
        if(mRapidCalcCompetitionService == null){
            mRapidCalcCompetitionService = RetrofitUtils.getRetrofit().create(RapidCalcCompetitionService.class);

        }
        return mRapidCalcCompetitionService;
    }

    /**
     * No request is sent until the Observable is subscribed; data must be non-null.
     */
    public static Observable<Result<RapidCalcCompetitionWorkResponse>> getDoWork(RapidCalcCompetitionRequest data){
        return getRapidCalcCompetitionService().getDoWork(data.getParams());
    }
    /**
     * Same params as getDoWork, but routed to the service's getReviseWork endpoint.
     */
    public static Observable<Result<RapidCalcCompetitionWorkResponse>> getReviseWork(RapidCalcCompetitionRequest data){
        return getRapidCalcCompetitionService().getReviseWork(data.getParams());
    }

}
