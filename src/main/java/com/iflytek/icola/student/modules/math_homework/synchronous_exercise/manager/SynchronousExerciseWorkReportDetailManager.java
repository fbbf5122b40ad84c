/*
 * Static gateway for fetching the detail of a synchronous exercise report. A
 * SynchronousExerciseWorkReportDetailRequest is reduced to its params map and handed to a
 * SynchronousExerciseWorkDetailService proxy. The proxy is built lazily from the shared
 * RetrofitUtils instance and kept in a static field. The result is a cold Observable of
 * Result<SynchronousExerciseWorkReportDetailResponse> that presenters send through NetWorks.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service.SynchronousExerciseWorkDetailService;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.SynchronousExerciseWorkReportDetailRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousExerciseWorkReportDetailManager {
    private static SynchronousExerciseWorkDetailService mSynchronousExerciseWorkDetailService;

    /**
     * The constructor is private and throws, so the class works only through its static members,
     * and reflective instantiation fails too.
     */
    private SynchronousExerciseWorkReportDetailManager() {
        throw new RuntimeException("you cannot new SynchronousExerciseWorkReportDetailManager!");
    }

    private static SynchronousExerciseWorkDetailService getSynchronousExerciseWorkDetailService() {
        // The proxy is built on the first call and then served from the static field on every
        // later call.
        if (mSynchronousExerciseWorkDetailService == null) {
            mSynchronousExerciseWorkDetailService = RetrofitUtils.getRetrofit().create(SynchronousExerciseWorkDetailService.class);
        }
        return mSynchronousExerciseWorkDetailService;
    }

    /**
     * 获取同步练习作业报告详情
     */
    public static Observable<Result<SynchronousExerciseWorkReportDetailResponse>> getSynchronousExerciseWorkDetail(SynchronousExerciseWorkReportDetailRequest synchronousExerciseWorkReportDetailRequest) {
        // The request's params map becomes the form fields of the POST; the network call happens
        // only once the Observable is subscribed.
        return getSynchronousExerciseWorkDetailService().getRapidCalcCompetitionWorkReportDetail(synchronousExerciseWorkReportDetailRequest.getParams());
    }
}
