/*
 * Retrofit interface for two endpoints, wrongBook/setMaster and wrongBook/stuWrongBook, each
 * posting its params map as form fields. Result delivers network failures and HTTP error codes as
 * values, not as onError.
 */
package com.iflytek.icola.student.modules.errorbook.manager.service;

import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SetMasterService {
    @FormUrlEncoded
    @POST("wrongBook/setMaster")
    Observable<Result<SetMasterResponse>> getSetMaster(@FieldMap Map<String, String> params);

    /**
     * Shares SetMasterService with setMaster, so both calls go through the single proxy that
     * SetMasterManager caches.
     */
    @FormUrlEncoded
    @POST("wrongBook/stuWrongBook")
    Observable<Result<GetStuErrorBookResponse>> getStuErrorBook(@FieldMap Map<String, String> params);

}
