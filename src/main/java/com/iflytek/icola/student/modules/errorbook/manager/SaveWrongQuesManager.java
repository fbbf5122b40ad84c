/*
 * Static gateway to the saveWrongQues endpoint. The request's getParams map goes to a
 * SaveWrongQuesService proxy, which is created from the shared Retrofit instance on first use and
 * cached in a static field.
 */
package com.iflytek.icola.student.modules.errorbook.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.errorbook.manager.service.SaveWrongQuesService;
import com.iflytek.icola.student.modules.errorbook.response.request.SaveWrongQuesRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.SaveWrongQuesResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SaveWrongQuesManager {
    private static SaveWrongQuesService mSaveWrongQuesService;

    /**
     * Throwing keeps the class static-only, even against a reflective call to the private
     * constructor.
     */
    private SaveWrongQuesManager() {
        throw new RuntimeException("you cannot new SaveWrongQuesManager!");
    }

    private static SaveWrongQuesService saveWrongQuesService() {
        if (mSaveWrongQuesService == null) {
            mSaveWrongQuesService = RetrofitUtils.getRetrofit().create(SaveWrongQuesService.class);
        }
        return mSaveWrongQuesService;
    }

    /**
     * Returns the Observable unsubscribed; a null request fails at getParams before any service
     * call.
     */
    public static Observable<Result<SaveWrongQuesResponse>> saveWrongQues(SaveWrongQuesRequest request) {
        return saveWrongQuesService().saveWrongQues(request.getParams());
    }
}
