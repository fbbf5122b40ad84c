/*
 * Unchecked exception that carries a server error code, a message also passed to RuntimeException,
 * and an optional user-facing displayMessage.
 */
package com.iflytek.base.exception;

/**
 * 异常处理
 */
public class ServerException extends RuntimeException{

    //服务器返回数据
    private String data;
    //服务器异常
    private int errCode;
    //服务器异常信息
    private String message;

    //服务器界面显示异常
    private String displayMessage;

    public ServerException(int errCode,String message) {
        super(message);
        this.errCode = errCode;
        this.message = message;
    }

    /**
     * With the two-argument constructor, displayMessage stays null, so callers that show it need a
     * fallback.
     */
    public ServerException(int errCode,String message,String displayMessage){
        super(message);
        this.errCode = errCode;
        this.message = message;
        this.displayMessage = displayMessage;
    }

    public String getData() {
        return data;
    }

    public int getErrCode(){
        return  errCode;
    }

    /**
     * Returns the stored message field, which is the same text handed to super.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getDisplayMessage(){
        return displayMessage;
    }
}
