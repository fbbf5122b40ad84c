/*
 * Shared result strings plus the numeric success code 200.
 */
package com.iflytek.base.app;

public class Constant {

    public static String SUCCESS = "success";
    public static String ERROR = "error";

    /**
     * 返回码
     */
    public interface CODE {
        int SUCCESS_CODE_200 = 200;
    }
}
