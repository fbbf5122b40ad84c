package com.iflytek.base.exception;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request as the screens see it: a code and a message.
 */
public class ApiException extends Exception {
    /** No connection, a timeout or another transport failure. */
    public static final int NETWORK_ERROR = 1002;
    /** Anything else that went wrong on this side. */
    public static final int UNKNOWN = 1000;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's error code for an HTTP or server error, NETWORK_ERROR for a transport failure,
     * UNKNOWN otherwise; an ApiException stays as it is.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code());
        }
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ApiException(se.getMessage(), se.getErrCode());
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR);
        }
        return new ApiException(e, UNKNOWN);
    }
}
