/*
 * Requests the work count by sending a GetWorkCountRequest's params as form fields to
 * getWorkCount. The service proxy is created from the shared Retrofit instance on first use and
 * stored statically.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetWorkCountService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkCountRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GetWorkCountResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkCountServiceManager {
    private static GetWorkCountService mGetWorkCountService;

    /**
     * Throws so that the class can only be used through its static methods.
     */
    private GetWorkCountServiceManager() {
        throw new RuntimeException("you cannot new GetWorkCountServiceManager!");
    }

    private static GetWorkCountService getWorkCountService() {
        if (mGetWorkCountService == null) {
            mGetWorkCountService = RetrofitUtils.getRetrofit().create(GetWorkCountService.class);
        }
        return mGetWorkCountService;
    }

    /**
     * Each subscription sends a new POST, and transport errors come back inside the Result rather
     * than through onError.
     */
    public static Observable<Result<GetWorkCountResponse>> getWorkCount(GetWorkCountRequest request) {
        return getWorkCountService().getWorkCount(request.getParams());
    }
}
