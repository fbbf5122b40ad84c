/*
 * Retrofit declaration of the white-list endpoint: a form-encoded POST to
 * homeWork/getWhiteHeaders, whose Result wrapper carries HTTP errors as values instead of failing
 * the stream.
 */
package com.iflytek.icola.lib_base.util.whitelist;

import com.iflytek.icola.lib_base.net.core.AppNetResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WhiteListService {

    @POST("homeWork/getWhiteHeaders")
    @FormUrlEncoded
    Observable<Result<AppNetResult<List<WhiteLink>>>> getWhiteList(@FieldMap Map<String, String> params);
}
