/*
 * Retrofit interface for the update endpoint: getUpdateInfo sends the given map as form-encoded
 * fields in a POST to Update/getUpdateInfo and returns an Observable of the wrapped Result.
 */
package com.iflytek.icola.update;

import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateApiService {
    
    @FormUrlEncoded
    @POST("Update/getUpdateInfo")
    Observable<Result<GetUpdateInfoResponse>> getUpdateInfo(@FieldMap Map<String, String> params);
    
}
