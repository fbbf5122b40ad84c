/*
 * Subtype of BaseException that callers can catch on its own; both constructors only forward the
 * URL, the optional request id and the message.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base.exception;

import androidx.annotation.Keep;

@Keep
public class EmptyResponseException extends BaseException {
    public EmptyResponseException(String reqUrl, String message) {
        super(reqUrl, message);
    }

    public EmptyResponseException(String reqUrl, String reqId, String message) {
        super(reqUrl, reqId, message);
    }
}
