/*
 * Retrofit declarations of the five work package endpoints, all POST; each reply is wrapped in the
 * adapter's Result so HTTP and network failures arrive as items rather than stream errors, with
 * AppNetResult wrapping the payload.
 */
package com.iflytek.icola.lib_common.work_package.model.service;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.lib_common.work_package.model.bean.PackageSign;
import com.iflytek.icola.lib_common.work_package.model.bean.WorkPackage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WorkPackageService {

    /**
     * Form-encoded: each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("workPackage/getPackageSign")
    Observable<Result<AppNetResult<PackageSign>>> getPackageSign(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("workPackage/getStuWorkPackageList")
    Observable<Result<AppNetResult<List<WorkPackage>>>> getStuWorkPackageList(@FieldMap Map<String, String> params);

    /**
     * No FormUrlEncoded here, since Retrofit rejects a form-encoded method that has no fields.
     */
    @POST("workPackage/getTeaWorkPackageList")
    Observable<Result<AppNetResult<List<WorkPackage>>>> getTeaWorkPackageList();

    @FormUrlEncoded
    @POST("workPackage/deleteWorkPackage")
    Observable<Result<AppNetResult<Object>>> deleteWorkPackage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("workPackage/sendWorkPackage")
    Observable<Result<AppNetResult<Object>>> sendWorkPackage(@FieldMap Map<String, String> params);
}
