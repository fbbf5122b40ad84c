/*
 * Sends one OCR request to a fixed endpoint and turns the parsed reply into a RecognitionResult
 * tagged with the caller's category. The constructor attaches a new BaseBean, so the base
 * parameters and any generated requestId are fixed when the object is built, not when recognize
 * runs.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk;

import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseBean;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ResponseCastException;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model.OcrRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model.OcrResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RecognitionResult;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RequestUtil;

import io.reactivex.Observable;

/**
 * OCR识别SDK，通过接口去请求（v2/ocr）。
 */
public class OcrRecognitionSDK implements IRecognize {

    private static final String URL = "http://api.service.example/";
    private static final String PATH = "v2/ocr";

    private final OcrRequest mRequest;

    public OcrRecognitionSDK(OcrRequest request) {
        request.setBase(BaseBean.newBaseBean());
        mRequest = request;
    }

    @Override
    public Observable<RecognitionResult> recognize(String category) {
        // RequestUtil already fails on HTTP errors, empty bodies and non-success codes. This map
        // only guards the cast, and nothing is sent until the Observable is subscribed.
        return RequestUtil.request(URL + PATH, mRequest, OcrResponse.class).map(response -> {
            if (!(response instanceof OcrResponse)) {
                throw new ResponseCastException(URL + PATH, mRequest.getRequestId(), "OcrResponse");
            }
            return new RecognitionResult((OcrResponse) response, category);
        });
    }
}
