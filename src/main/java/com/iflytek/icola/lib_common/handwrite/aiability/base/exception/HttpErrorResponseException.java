/*
 * Distinct BaseException subtype so this failure can be caught apart from others; both
 * constructors simply forward the URL, optional request id and message.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base.exception;

import androidx.annotation.Keep;

@Keep
public class HttpErrorResponseException extends BaseException {
    public HttpErrorResponseException(String reqUrl, String message) {
        super(reqUrl, message);
    }

    public HttpErrorResponseException(String reqUrl, String reqId, String message) {
        super(reqUrl, reqId, message);
    }
}
