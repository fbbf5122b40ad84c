/*
 * Posts the handwriting request given at construction to a fixed endpoint and wraps the parsed
 * reply in a RecognitionResult. The recognition category travels in the request's own type field.
 * The constructor attaches a new BaseBean, so the base parameters and any generated requestId are
 * fixed when the object is built, and every subscription resends that same requestId.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk;

import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseBean;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ResponseCastException;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RecognitionResult;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RequestUtil;

import io.reactivex.Observable;

/**
 * 手写识别SDK，通过接口去请求（v2/wr）。
 */
public class RecognitionSDK implements IRecognize {

    private static final String URL = "http://api.service.example/";
    private static final String PATH = "v2/wr";

    private final HandWriteRequest mRequest;

    public RecognitionSDK(HandWriteRequest request) {
        request.setBase(BaseBean.newBaseBean());
        mRequest = request;
    }

    @Override
    public Observable<RecognitionResult> recognize(String type) {
        // A reply of any class other than HandWriteResponse becomes a ResponseCastException
        // carrying the URL and request id, instead of a ClassCastException.
        return RequestUtil.request(URL + PATH, mRequest, HandWriteResponse.class).map(response -> {
            if (!(response instanceof HandWriteResponse)) {
                throw new ResponseCastException(URL + PATH, mRequest.getRequestId(), "HandWriteResponse");
            }
            return new RecognitionResult((HandWriteResponse) response);
        });
    }
}
