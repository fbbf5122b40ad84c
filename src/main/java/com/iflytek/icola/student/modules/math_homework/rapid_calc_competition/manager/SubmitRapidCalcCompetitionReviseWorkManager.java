/*
 * Static gateway for submitting revised work: submitReviseWork hands the request's params to a
 * Retrofit service proxy and returns an Observable of Result. The proxy is created once, on the
 * first submission, and shared by later ones.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.manager.service.SubmitRapidCalcCompetitionReviseWorkService;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request.SubmitRapidCalcCompetitionReviseWorkResquest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SubmitRapidCalcCompetitionWorkResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SubmitRapidCalcCompetitionReviseWorkManager {
    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private SubmitRapidCalcCompetitionReviseWorkManager(){
        throw new RuntimeException("you cannot new SubmitRapidCalcCompetitionReviseWorkManager!");
    }

    private static SubmitRapidCalcCompetitionReviseWorkService mSubmitRapidCalcCompetitionReviseWorkService;
    /**
     * Checks for null so the proxy is created from RetrofitUtils' Retrofit only on the first call;
     * later calls return the cached instance.
     */
    private static SubmitRapidCalcCompetitionReviseWorkService getSubmitRapidCalcCompetitionReviseWorkService(){
        if(mSubmitRapidCalcCompetitionReviseWorkService == null){
            mSubmitRapidCalcCompetitionReviseWorkService = RetrofitUtils.getRetrofit().create(SubmitRapidCalcCompetitionReviseWorkService.class);

        }
        return mSubmitRapidCalcCompetitionReviseWorkService;
    }

    /**
     * data must be non-null, since getParams is called on it directly. Nothing is sent until the
     * Observable is subscribed, and Result wraps either the HTTP response or the error thrown
     * while making the call.
     */
    public static Observable<Result<SubmitRapidCalcCompetitionWorkResponse>> submitReviseWork(SubmitRapidCalcCompetitionReviseWorkResquest data){
        return getSubmitRapidCalcCompetitionReviseWorkService().submitReviseWork(data.getParams());
    }
}
