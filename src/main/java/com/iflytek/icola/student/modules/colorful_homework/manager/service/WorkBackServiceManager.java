/*
 * Static entry point for the workBack call. It lazily creates its own CheckHomeWorkService proxy
 * from the shared Retrofit instance and caches it, separate from the one
 * CheckHomeWorkServiceManager keeps. workBack posts the request's getParams map form-encoded and
 * returns a cold Observable of a Result.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.request.WorkBackRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class WorkBackServiceManager {
    private WorkBackServiceManager() {
        throw new UnsupportedOperationException("you cannot new WorkBackServiceManager!");
    }

    /**
     * The field and the accessor share the name checkHomeWorkService; the parenthesized call in
     * workBack resolves to the method.
     */
    private static CheckHomeWorkService checkHomeWorkService = null;

    private static CheckHomeWorkService checkHomeWorkService() {
        if (checkHomeWorkService == null) {
            checkHomeWorkService = RetrofitUtils.getRetrofit().create(CheckHomeWorkService.class);
        }
        return checkHomeWorkService;
    }

    public static Observable<Result<WorkBackResponse>> workBack(WorkBackRequest request) {
        return checkHomeWorkService().workBack(request.getParams());
    }
}
