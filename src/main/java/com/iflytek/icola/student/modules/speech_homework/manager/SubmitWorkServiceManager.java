/*
 * Sends student homework submissions through one cached StuHomeworkService proxy, covering
 * ordinary and revised submissions and two rapid calculation submit paths. Each public method
 * passes its request's getParams map as form fields and returns the Observable that Retrofit
 * builds, which makes no request until it is subscribed. submitWork and submitRapidCalcNewWork hit
 * the same submitWork endpoint and differ only in the response type that Retrofit parses.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.RapidCalcChangeDataSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.RapidCalcNewSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.RapidCalcNewSubmitResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.service.StuHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.SubmitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SubmitWorkServiceManager {
    private static StuHomeworkService mStuHomeworkService;

    private SubmitWorkServiceManager() {
        throw new RuntimeException("you cannot new SubmitWorkServiceManager!");
    }

    private static StuHomeworkService getStuHomeworkService() {
        if (mStuHomeworkService == null) {
            mStuHomeworkService = RetrofitUtils.getRetrofit().create(StuHomeworkService.class);
        }
        return mStuHomeworkService;
    }

    public static Observable<Result<SubmitWorkResponse>> submitWork(SubmitWorkRequest request) {
        return getStuHomeworkService().submitWork(request.getParams());
    }

    /**
     * The service method declares a HashMap parameter, so this compiles only because getParams
     * returns a HashMap or a subtype of it.
     */
    public static Observable<Result<RapidCalcNewSubmitResponse>> submitRapidCalcNewWork(RapidCalcNewSubmitRequest request) {
        return getStuHomeworkService().submitRapidCalcNewWork(request.getParams());
    }

    /**
     * Unlike the other three methods, this one posts to the aiabilityplatform path rather than
     * stuHomework.
     */
    public static Observable<Result<RapidCalcNewSubmitResponse>> submitRapidCalcChangeData(RapidCalcChangeDataSubmitRequest request) {
        return getStuHomeworkService().submitRapidCalcChangeData(request.getParams());
    }

    /**
     * Takes the same request type as submitWork but posts to submitReviseWork.
     */
    public static Observable<Result<SubmitWorkResponse>> submitReviseWork(SubmitWorkRequest request) {
        return getStuHomeworkService().submitReviseWork(request.getParams());
    }
}
