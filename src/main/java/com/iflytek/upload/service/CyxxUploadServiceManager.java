/*
 * Static entry point for the upload service: the Retrofit implementation of CyxxUploadService is
 * built on first use and then reused. getEPASToken turns a CyxxEpasRequest into its form-field map
 * and calls the endpoint.
 */
package com.iflytek.upload.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.upload.bean.CyxxEpasRequest;
import com.iflytek.upload.bean.CyxxEpasResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class CyxxUploadServiceManager {
    private static CyxxUploadService mathListService;

    /**
     * Throws so the class cannot be instantiated, including by reflection.
     */
    private CyxxUploadServiceManager() {
        throw new RuntimeException("you cannot new MainHomeServiceManager!");
    }

    /**
     * Lazily created from the shared Retrofit instance on the first call, then cached in the
     * static field.
     */
    private static CyxxUploadService getUploadServiceService() {
        if (mathListService == null) {
            mathListService = RetrofitUtils.getRetrofit().create(CyxxUploadService.class);
        }
        return mathListService;
    }

    /**
     * 获取token
     * @param request
     * @return
     */
    public static Observable<Result<CyxxEpasResponse>> getEPASToken(CyxxEpasRequest request) {
        return getUploadServiceService().getEPASToken(request.getParams());
    }
}
