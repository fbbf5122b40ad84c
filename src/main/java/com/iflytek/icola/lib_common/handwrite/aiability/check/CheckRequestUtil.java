/*
 * Sends a grading request through RequestUtil to a host chosen by a global release flag plus a
 * fixed path. It then narrows the generic reply to CheckResponse, and the caller receives the
 * result as an Observable.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check;

import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ResponseCastException;
import com.iflytek.icola.lib_common.handwrite.aiability.request.AIAbilityBaseData;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RequestUtil;

import io.reactivex.Observable;

/**
 * 数学、语文、英语判题
 */
public class CheckRequestUtil {

    private static final String URL = "http://api.service.example/";
    private static final String URL_DEBUG = "http://172.31.63.21:8086/";
    private static final String PATH = "v2/correct/math";

    public static Observable<CheckResponse> request(CheckRequest request, String simTag) {
        // The flag is read on every call, so changing it affects only requests made afterwards.
        String url = AIAbilityBaseData.sReleaseURL ? URL : URL_DEBUG;

        return RequestUtil.request(url + PATH, request, CheckResponse.class).map(response -> {
            // If the reply is not a CheckResponse, the exception thrown inside map ends the stream
            // with an error; that error carries the host URL without the path, plus the request
            // id.
            if (!(response instanceof CheckResponse)){
                throw new ResponseCastException(url, request.getRequestId(), "CheckResponse");
            }
            return (CheckResponse) response;
        });

    }
}
