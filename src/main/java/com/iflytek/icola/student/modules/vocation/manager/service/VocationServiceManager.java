/*
 * Lazily creates one Retrofit implementation of the vacation service and reuses it. It forwards a
 * work-list request's params to that service and returns the Observable without subscribing to it.
 */
package com.iflytek.icola.student.modules.vocation.manager.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.vocation.manager.request.GetWorkListRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class VocationServiceManager {
    private static VacationService mService = null;

    private static VacationService getService() {
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(VacationService.class);
        }

        return mService;
    }

    public static Observable<Result<HomeworkListResponse>>getStuWorkListByPackage(GetWorkListRequest request){
        // The params map comes from the request's base class and is sent as form fields.
        return getService().getStuWorkListByPackage(request.getParams());
    }

}
