/*
 * Static entry point that lazily builds one Retrofit-backed MathDoWorkService and forwards its
 * three form POST calls to it. Each method turns its request object into a field map through
 * getParams. Callers get a cold Observable of Result: nothing is sent until a subscriber attaches,
 * so the presenters wrap these calls and subscribe to them.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request.MathCorrectingRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.service.MathDoWorkService;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.MathDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.MathSubmitRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.MathSubmitResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class MathDoWorkServiceManager {

    /**
     * Throws so the class cannot be instantiated, even through reflection; every member is static.
     */
    private MathDoWorkServiceManager() {
        throw new RuntimeException("you cannot new MathDoWorkServiceManager!");
    }

    /**
     * Cached proxy shared by all three calls; it stays null until the getter first runs.
     */
    private static MathDoWorkService mathDoWorkService;

    /**
     * Creates the proxy from the shared Retrofit instance on first use and reuses it afterwards,
     * so Retrofit must be configured before any request method is called.
     */
    private static MathDoWorkService getMathDoWorkService() {
        if (mathDoWorkService == null) {
            mathDoWorkService = RetrofitUtils
                    .getRetrofit()
                    .create(MathDoWorkService.class);
        }
        return mathDoWorkService;
    }

    /**
     * 提交作业
     */
    public static Observable<Result<MathSubmitResponse>> submitHomeWork(MathSubmitRequest request) {
        // The request's getParams map becomes the form fields of the POST; Result wraps the
        // outcome, so HTTP failures arrive as values rather than as stream errors.
        return getMathDoWorkService().submitHomeWork(request.getParams());
    }

    /**
     * 获取AI评语
     */
    public static Observable<Result<MathRapidCorrectingResponse>> getAiResult(MathCorrectingRequest request) {
        return getMathDoWorkService().getAiResult(request.getParams());
    }

    /**
     * 获取作业内容
     */
    public static Observable<Result<MathDoWorkResponse>> getWorkInfo(MathDoWorkRequest request) {
        return getMathDoWorkService().getWorkInfo(request.getParams());
    }

}
