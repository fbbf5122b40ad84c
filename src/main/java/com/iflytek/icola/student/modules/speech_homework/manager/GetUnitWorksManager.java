/*
 * Fetches the unit works list by turning a GetUnitWorkRequest into its param map and posting it to
 * getUnitWorks. The Retrofit proxy is made once and then reused.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetUnitWorksService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetUnitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.UnitWorksVoResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetUnitWorksManager {
    private static GetUnitWorksService mGetUnitWorksService;

    /**
     * Throws so that the class only serves through its static methods.
     */
    private GetUnitWorksManager() {
        throw new RuntimeException("you cannot new GetUnitWorksManager!");
    }

    private static GetUnitWorksService getUnitWorksService() {
        if (mGetUnitWorksService == null) {
            mGetUnitWorksService = RetrofitUtils.getRetrofit().create(GetUnitWorksService.class);
        }
        return mGetUnitWorksService;
    }

    /**
     * Network failures arrive wrapped in the Result rather than as an onError signal, so
     * subscribers must check Result.isError.
     */
    public static Observable<Result<UnitWorksVoResponse>> getUnitWorks(GetUnitWorkRequest request) {
        return getUnitWorksService().getUnitWorks(request.getParams());
    }
}
