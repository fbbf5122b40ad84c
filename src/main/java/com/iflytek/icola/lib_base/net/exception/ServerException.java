package com.iflytek.icola.lib_base.net.exception;

/**
 * The server answered with a code other than success. It keeps the raw JSON body, so that callers
 * can read fields that their error case carries.
 */
public class ServerException extends RuntimeException {
    private final int code;
    private final String response;

    public ServerException(int code, String msg, String response) {
        super(msg);
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the raw JSON body of the response
     */
    public String getResponse() {
        return response;
    }
}
