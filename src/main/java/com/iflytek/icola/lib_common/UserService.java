/*
 * Retrofit endpoints for phone verification. They cover requesting a validation code, binding a
 * phone number and unbinding it. Each is a form-encoded POST of a string map that returns an
 * `Observable` of a Retrofit `Result`.
 */
package com.iflytek.icola.lib_common;

import com.iflytek.icola.lib_common.model.response.BindPhoneResponse;
import com.iflytek.icola.lib_common.model.response.GetValidateCodeResponse;
import com.iflytek.icola.lib_common.model.response.UnBindPhoneResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * `UserServiceManager` obtains the implementation through `RetrofitUtils`; paths resolve against
 * that instance's base URL.
 */
public interface UserService {

    /**
     * 获取验证码
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST("user/getValidateCode")
    Observable<Result<GetValidateCodeResponse>> getValidateCode(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Observable<Result<BindPhoneResponse>> bindPhone(@FieldMap Map<String, String> params);

    /**
     * 解绑手机号
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST("user/unbindPhone")
    Observable<Result<UnBindPhoneResponse>> unBindPhone(@FieldMap Map<String, String> params);
}
