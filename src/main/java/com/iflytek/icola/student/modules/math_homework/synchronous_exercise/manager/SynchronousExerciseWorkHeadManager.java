/*
 * Static gateway for the class-statistics request behind the head of the report. It turns a
 * SynchronousExerciseWorkHeadRequest into an Observable of
 * Result<SynchronousExerciseWorkHeadResponse> by way of a lazily created Retrofit proxy of
 * SynchronousExerciseWorkHeadService. The proxy lives in a static field and is shared by every
 * caller once it has been created.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service.SynchronousExerciseWorkHeadService;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.SynchronousExerciseWorkHeadResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.request.SynchronousExerciseWorkHeadRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousExerciseWorkHeadManager {
    private static SynchronousExerciseWorkHeadService mSynchronousExerciseWorkHeadService;

    /**
     * The constructor is private and throws, so instances cannot be made even by reflection; all
     * access goes through the static methods.
     */
    private SynchronousExerciseWorkHeadManager() {
        throw new RuntimeException("you cannot new SynchronousExerciseWorkHeadManager!");
    }

    private static SynchronousExerciseWorkHeadService getSynchronousExerciseWorkHeadService() {
        // The proxy is created from the shared Retrofit instance on the first request and reused
        // afterwards.
        if (mSynchronousExerciseWorkHeadService == null) {
            mSynchronousExerciseWorkHeadService = RetrofitUtils.getRetrofit().create(SynchronousExerciseWorkHeadService.class);
        }
        return mSynchronousExerciseWorkHeadService;
    }
    /**
     * 获取同步练习做卷上面布局
     */
    public static Observable<Result<SynchronousExerciseWorkHeadResponse>> getWorkHeadDetail(SynchronousExerciseWorkHeadRequest synchronousExerciseWorkHeadRequest) {
        // Only the params map of the request object is passed on, and the call runs when the
        // returned Observable is subscribed to.
        return getSynchronousExerciseWorkHeadService().getWorkHeadDetail(synchronousExerciseWorkHeadRequest.getParams());
    }
}
