/*
 * Declares the token endpoint as a form-encoded POST to oss/getResToken, sending each map entry as
 * a field. Wrapping the body in Result lets the caller receive the response or error as a value.
 */
package com.iflytek.upload.service;

import com.iflytek.upload.bean.CyxxEpasResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CyxxUploadService {
    @POST("oss/getResToken")
    @FormUrlEncoded
    Observable<Result<CyxxEpasResponse>> getEPASToken(@FieldMap Map<String, String> map);
}
