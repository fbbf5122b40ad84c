/*
 * Retrofit declaration of three POST endpoints. Each sends its parameter map as form-encoded
 * fields and wraps the reply in Result, so network failures arrive as values instead of stream
 * errors.
 */
package com.iflytek.icola.real_name_auth.mananger;

import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;
import com.iflytek.icola.real_name_auth.RealNameAuthResponse;
import com.iflytek.icola.real_name_auth.RealNameCheckResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RealNameAuthService {

    @FormUrlEncoded
    @POST("NationPublic/realNameAuth")
    Observable<Result<RealNameAuthResponse>> getRealNameAuth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("NationPublic/checkRealAuth")
    Observable<Result<RealNameCheckResponse>> getRealNameCheck(@FieldMap Map<String, String> params);

    /**
     * Shared by both certification query paths in RealNameAuthManager.
     */
    @FormUrlEncoded
    @POST("user/queryUserCertification")
    Observable<Result<QueryUserCertificationResponse>> queryUserCertification(@FieldMap Map<String, String> params);
}
