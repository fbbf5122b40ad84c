/*
 * Retrofit endpoint that posts an OCR request and returns its response, with the path resolved
 * from the host root.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.ocr.OcrRequest;
import com.iflytek.mode.response.ocr.OcrResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IOCRService {

    @POST("/v2/ocr")
    Call<OcrResponse> ocr (@Body OcrRequest request);
}
