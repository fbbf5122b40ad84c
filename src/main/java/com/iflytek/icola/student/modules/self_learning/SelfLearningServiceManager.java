/*
 * Static facade over SelfLearningService. Each method turns a request object into its parameter
 * map through getParams and passes that map to the matching endpoint, returning the Observable as
 * it comes. The service proxy is created from the shared Retrofit instance on first use and kept
 * in a static field for every later call.
 */
package com.iflytek.icola.student.modules.self_learning;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.self_learning.model.request.GetDoWorkQuesRequest;
import com.iflytek.icola.student.modules.self_learning.model.request.GetSelfLearningSubjectListRequest;
import com.iflytek.icola.student.modules.self_learning.model.request.GetUnitListRequest;
import com.iflytek.icola.student.modules.self_learning.model.request.SubmitDoWorkRequest;
import com.iflytek.icola.student.modules.self_learning.model.response.GetDoWorkQuesResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.SubmitDoWorkResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SelfLearningServiceManager {
    /**
     * Null until the first getService call and never reset after that.
     */
    private static SelfLearningService mService;

    /**
     * Builds the proxy once from RetrofitUtils.getRetrofit() and reuses it afterwards, so a
     * different Retrofit instance returned later is not picked up.
     */
    private static SelfLearningService getService() {
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(SelfLearningService.class);
        }
        return mService;
    }

    /**
     * Nothing is sent until the returned Observable is subscribed, because Retrofit's RxJava
     * adapter defers the call until subscription.
     */
    public static Observable<Result<GetSelfLearningSubjectListResponse>> getSelfLearningSubjectList(GetSelfLearningSubjectListRequest request) {
        return getService().getSelfLearningSubjectList(request.getParams());
    }

    public static Observable<Result<GetUnitListResponse>> getSelfLearningUnitList(GetUnitListRequest request) {
        return getService().getSelfLearningUnitList(request.getParams());
    }

    public static Observable<Result<GetDoWorkQuesResponse>> getSelfLearningQuesList(GetDoWorkQuesRequest request) {
        return getService().getSelfLearningQuesList(request.getParams());
    }

    /**
     * The submission fields come entirely from request.getParams(); this method adds and checks
     * nothing.
     */
    public static Observable<Result<SubmitDoWorkResponse>> submitDoWorkInfo(SubmitDoWorkRequest request) {
        return getService().submitDoWorkInfo(request.getParams());
    }
}
