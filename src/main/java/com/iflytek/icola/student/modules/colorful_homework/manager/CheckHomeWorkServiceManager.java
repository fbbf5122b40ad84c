/*
 * Static entry point for the lookWork and batchViewStuWork calls. On first use it creates one
 * CheckHomeWorkService proxy from the shared Retrofit instance and caches it. Each call then
 * passes the request's getParams map to the matching form-encoded POST. The returned Observables
 * are cold, so nothing is sent until a subscriber attaches.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager;

import com.iflytek.icola.colorful_homework.model.request.BatchViewStuWorkRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.colorful_homework.manager.service.CheckHomeWorkService;
import com.iflytek.icola.student.modules.colorful_homework.model.LookWorkResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.request.LookWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class CheckHomeWorkServiceManager {
    /**
     * Throws even when called by reflection, so only the static methods are ever used.
     */
    private CheckHomeWorkServiceManager() {
        throw new UnsupportedOperationException("you cannot new CheckHomeWorkServiceManager!");
    }

    /**
     * Filled lazily by checkHomeWorkService and null until the first call.
     */
    private static CheckHomeWorkService hwDetailService = null;

    private static CheckHomeWorkService checkHomeWorkService() {
        if (hwDetailService == null) {
            hwDetailService = RetrofitUtils.getRetrofit().create(CheckHomeWorkService.class);
        }
        return hwDetailService;
    }

    /**
     * Because the response is wrapped in Result, HTTP and network failures arrive inside the
     * Result instead of through onError.
     */
    public static Observable<Result<LookWorkResponse>> lookWork(LookWorkRequest request) {
        return checkHomeWorkService().lookWork(request.getParams());
    }


    public static Observable<Result<BatchViewStuWorkResponse>> batchViewStuWork(BatchViewStuWorkRequest request) {
        return checkHomeWorkService().batchViewStuWork(request.getParams());
    }
}
