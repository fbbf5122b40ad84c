/*
 * Retrofit endpoints for math answer correction and Chinese composition correction, each posting a
 * request body and returning a typed response.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.pigai.ChineseCorrectRequest;
import com.iflytek.mode.request.pigai.CorrectRequest;
import com.iflytek.mode.response.pigai.ChineseCorrectionResponse;
import com.iflytek.mode.response.pigai.CorrectiongResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ICorrectService {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/v2/correct/math")
    Call<CorrectiongResponse> mathJieDa (@Body CorrectRequest request);

    @POST("/v2/tcc")
    Call<ChineseCorrectionResponse> chineseCompositionCorrect (@Body ChineseCorrectRequest request);
}
