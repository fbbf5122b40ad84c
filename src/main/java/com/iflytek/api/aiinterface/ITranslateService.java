/*
 * Retrofit endpoint that posts a translation request and returns the result, with the leading
 * slash resolving the path from the host root.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.fanyi.TranslateRequest;
import com.iflytek.mode.response.fanyi.TranslateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ITranslateService {

    @POST("/v2/itrans")
    Call<TranslateResponse> itrans (@Body TranslateRequest request);
}
