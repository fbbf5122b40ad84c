/*
 * Static gateway to the getPersonalQues endpoint. The request's getParams map goes to a
 * GetPersonalQuesService proxy, which is created from the shared Retrofit instance on first use
 * and cached in a static field.
 */
package com.iflytek.icola.student.modules.errorbook.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.errorbook.manager.service.GetPersonalQuesService;
import com.iflytek.icola.student.modules.errorbook.response.request.GetPersonalQuesRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.GetPersonalQuesResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetPersonalQuesManager {
    private static GetPersonalQuesService mGetPersonalQuesService;

    /**
     * Throwing keeps the class static-only, even against a reflective call to the private
     * constructor.
     */
    private GetPersonalQuesManager() {
        throw new RuntimeException("you cannot new GetPersonalQuesManager!");
    }

    private static GetPersonalQuesService geGetPersonalQuesService() {
        if (mGetPersonalQuesService == null) {
            mGetPersonalQuesService = RetrofitUtils.getRetrofit().create(GetPersonalQuesService.class);
        }
        return mGetPersonalQuesService;
    }

    /**
     * Returns the Observable unsubscribed; a null request fails at getParams before any service
     * call.
     */
    public static Observable<Result<GetPersonalQuesResponse>> getPersonalQues(GetPersonalQuesRequest request) {
        return geGetPersonalQuesService().getPersonalQues(request.getParams());
    }
}
