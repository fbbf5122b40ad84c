/*
 * Generic holder pairing a created view with a result code that stays "failed" until setResultCode
 * replaces it.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class ViewResult <T>{
    private T mView;
    private String mResultCode = "failed";

    public void setView(T view){
        mView = view;
    }

    public T getView(){
        return mView;
    }

    public void setResultCode(String resultCode) {
        this.mResultCode = resultCode;
    }

    public String getResultCode() {
        return this.mResultCode;
    }
}
