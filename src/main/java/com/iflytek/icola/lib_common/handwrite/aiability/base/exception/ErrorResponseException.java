/*
 * Separate BaseException subtype for this failure kind; its two constructors pass the URL,
 * optional request id and message unchanged to the parent.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base.exception;

import androidx.annotation.Keep;

@Keep
public class ErrorResponseException extends BaseException {
    public ErrorResponseException(String reqUrl, String message) {
        super(reqUrl, message);
    }

    public ErrorResponseException(String reqUrl, String reqId, String message) {
        super(reqUrl, reqId, message);
    }
}
