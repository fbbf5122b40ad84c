/*
 * Retrofit interface for automatic login: it posts form-encoded fields to user/sso/atlogin on the
 * shared base URL and wraps the reply in a Result.
 */
package com.iflytek.icola.module_user_student;

import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 自动登录 retrofit service
 */

public interface AtLoginService {
    @POST("user/sso/atlogin")
    @FormUrlEncoded
    Observable<Result<LoginResponse>> getAtLogin(@FieldMap Map<String, String> map);
}
