/*
 * Static gateway that turns request objects into Rx streams for the four homework endpoints. Each
 * public method reads its request's parameter map through getParams. It hands that map to a lazily
 * created Retrofit service proxy, which is built once from RetrofitUtils.getRetrofit() and reused
 * for every later call. The returned Observables are cold Retrofit calls wrapped in Result, so
 * nothing is sent until something subscribes. HTTP and network failures reach the subscriber
 * inside Result rather than as a stream error.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.manager.service.ChinesSynchronousExerciseWorkService;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseRequest;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseSubmitRequest;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChinesSynchronousExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.request.ChineseSynchronousExerciseWorkReportDetailRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ChinesSynchronousExerciseServiceManager
{
    /**
     * Cached service proxy shared by all calls; stays null until the first request.
     */
    private static ChinesSynchronousExerciseWorkService getChinesSynchronousExerciseWorkService;

    private ChinesSynchronousExerciseServiceManager()
    {
        // Throwing from the private constructor blocks even reflective instantiation, so the class
        // is reachable only through its static methods.
        throw new RuntimeException("you cannot new ChinesSynchronousExerciseServiceManager!");
    }

    private static ChinesSynchronousExerciseWorkService getChinesSynchronousExerciseWorkService()
    {
        // The first call builds the proxy from the shared Retrofit instance; later calls return
        // the cached one.
        if (getChinesSynchronousExerciseWorkService == null)
        {
            getChinesSynchronousExerciseWorkService = RetrofitUtils.getRetrofit().create(ChinesSynchronousExerciseWorkService.class);
        }
        return getChinesSynchronousExerciseWorkService;
    }

    public static Observable<Result<ChinesSynchronousExerciseWorkResponse>> geChinesSynchronousExerciseWork(ChinesSynchronousExerciseRequest request)
    {
        return getChinesSynchronousExerciseWorkService().getChinesSynchronousExercise(request.getParams());
    }

    public static Observable<Result<ChinesSynchronousExerciseSubmitResponse>> submitChinesSynchronousExerciseWork(ChinesSynchronousExerciseSubmitRequest request)
    {
        return getChinesSynchronousExerciseWorkService().getChinesSynchronousExerciseSubmitWork(request.getParams());
    }

    /**
     * Revision submissions reuse the submit response type but go to the separate revise endpoint.
     */
    public static Observable<Result<ChinesSynchronousExerciseSubmitResponse>> submitChinesSynchronousExerciseReviseWork(ChinesSynchronousExerciseSubmitReviseRequest request)
    {
        return getChinesSynchronousExerciseWorkService().getChinesSynchronousExerciseSubmitReviseWork(request.getParams());
    }

    public static Observable<Result<ChinesSynchronousExerciseWorkReportDetailResponse>> getChinesSynchronousExerciseWorkReportDetail(ChineseSynchronousExerciseWorkReportDetailRequest request)
    {
        return getChinesSynchronousExerciseWorkService().getChinesSynchronousExerciseWorkReportDetail(request.getParams());
    }
}
