/*
 * Static entry point that turns a DoWorkRequest into a Retrofit call and returns it as an RxJava
 * Observable of Result<SynchronousDoWorkResponse>. The SynchronousDoWorkService proxy is created
 * from the shared RetrofitUtils instance on first use. It is then kept in a static field and
 * reused, so callers never build the proxy themselves.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.service.SynchronousDoWorkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousDoWorkServiceManager {
    private static SynchronousDoWorkService mSynchronousDoWorkService;
    /**
     * The constructor is private and throws, so even a reflective instantiation fails and the
     * class can only be used through its static methods.
     */
    private SynchronousDoWorkServiceManager() {
        throw new RuntimeException("you cannot new SynchronousDoWorkServiceManager!");
    }

    private static SynchronousDoWorkService getSynchronousDoWorkService() {
        // The proxy is built only on the first call and reused afterwards, so later calls skip
        // Retrofit's proxy creation.
        if (mSynchronousDoWorkService == null) {
            mSynchronousDoWorkService = RetrofitUtils.getRetrofit().create(SynchronousDoWorkService.class);
        }
        return mSynchronousDoWorkService;
    }
    /**
     * 同步练习做卷
     *
     * @param doWorkRequest 传入请求参数
     */
    public static Observable<Result<SynchronousDoWorkResponse>> getDoWork(DoWorkRequest doWorkRequest) {
        // Only the request's params map is sent as form fields; the returned Observable is cold,
        // so nothing goes over the network until a subscriber attaches.
        return getSynchronousDoWorkService().getDoWork(doWorkRequest.getParams());
    }
}
