package com.iflytek.icola.lib_base.net;

/**
 * The envelope every API answer comes in: {"code":..,"msg":..,"data":..}. Only code 1 is success;
 * subclasses declare their own data.
 */
public class BaseResponse {
    public int code;
    public String msg;

    public boolean isOK() {
        return code == 1;
    }
}
