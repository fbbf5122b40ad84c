/*
 * BaseException subtype for a reply of the wrong class; each constructor only hands the URL,
 * optional request id and message to the parent.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base.exception;

import androidx.annotation.Keep;

@Keep
public class ResponseCastException extends BaseException {
    public ResponseCastException(String reqUrl, String message) {
        super(reqUrl, message);
    }

    public ResponseCastException(String reqUrl, String reqId, String message) {
        super(reqUrl, reqId, message);
    }
}
